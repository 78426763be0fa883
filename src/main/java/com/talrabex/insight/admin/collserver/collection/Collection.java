package com.talrabex.insight.admin.collserver.collection;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.collserver.CollectionServer;

import javax.swing.ImageIcon;

/**
 * One collection on a collection server. It carries several distinct IDs, its template and its
 * VCID. The editing hooks are inert and collections sort by name.
 */
public class Collection extends EditableDataObject implements Comparable
{
	/**
	* The "not applicable" VCID value.
	*/
	public static final String VCID_NA = "NA";

    /**
	* The CollectionServer that the collection is managed by
	*/
    protected CollectionServer server;

	/**
	* The name of the collection
	*/
	protected String name;

	/**
	* The internal unique Collection Server collection ID for the collection.
	*/
	protected Integer uniqueCollectionID;

	/**
	* The internal collection ID for the collection.
	*/
	protected Integer collectionID;


	/**
	* The user-specific collection ID.
	*/
	protected Integer userCollectionID;

	/**
	* Whether or not this is a personal collection.
	*/
	protected boolean isPersonalCollection;

	/**
	* The template this collection was instanciated from, if any.
	*/
	protected Integer templateID;

	/**
	* The VCID value for this collection.
	*/
	protected String vcID;

	/**
	* Creates a new Collection object
	*
	* @param collectionID An Integer identifying the collection in the Collection Server database
	* @param name the name of the collection
	*/
	public Collection(Integer uniqueCollectionID, 
			Integer collectionID, Integer userCollectionID,
			Integer templateID,
			String name, boolean isPersonalCollection, String vcID,
            CollectionServer server)
	{
		// No argument is validated. Any ID, templateID, vcID or server may be null as passed.
		this.uniqueCollectionID = uniqueCollectionID;
		this.collectionID = collectionID;
		this.userCollectionID = userCollectionID;
        this.server = server;
		this.name = name;
		this.isPersonalCollection = isPersonalCollection;
		this.templateID = templateID;
		this.vcID = vcID;
	}

    /**
	* Gets the uniqueCollectionID attribute of the Collection object
	*
	* @return The uniqueCollectionID value
	*/
	public Integer getUniqueCollectionID()
	{
		return uniqueCollectionID;
	}

	/**
	* Gets the userCollectionID attribute of the Collection object
	*
	* @return The userCollectionID value
	*/
	public Integer getUserCollectionID()
	{
		return userCollectionID;
	}

	public Integer getTemplateID()
	{
		return templateID;
	}

    public CollectionServer getServer()
    {
        return server;
    }

    /**
	* Gets the name attribute of the Collection object
	*
	* @return The name value
	*/
	public String getName()
	{
		return name;
	}

	public boolean isPersonalCollection()
	{
		return isPersonalCollection;
	}

	/**
	* Compares to objects to each other for sorting purposes.  If the other object
	* isn't of class Collection a classCastException will be thrown.
    * <p>
	* Comparison is based on collection name.
	*
	* @param the other Collection object to compare to
	* @return a value less than 0 if this collection's name sorts before the other
	* one, 0 if equal, a value greater than 0 if it sorts after
	*/
	public int compareTo(Object other)
	{
		// Throws ClassCastException for a non-Collection and NullPointerException when either name
		// is null. Two collections with the same name compare as 0.
		return name.compareTo(((Collection)other).getName());
	}

    /**
     * Returns null and does nothing on save or cancel, so a Collection itself is never edited
     * through this object.
     */
    public EditComponent getEditComponent()
    {
        return null;
    }

    public void save() { }

    public void cancel() { }

    public String getEditWindowTitle()
    {
        return null;
    }

    public ImageIcon getEditWindowIcon()
    {
        return null;
    }

    /**
     * May hold VCID_NA when no VCID applies. Nothing here sets that value itself.
     */
    public String getVCID() 
    {
    	return vcID;
	}

    public Integer getCollectionID() 
    {
    	return collectionID;
	}
}
