package com.talrabex.insight.admin.catalog;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.collserver.CollectionServer;

import javax.swing.ImageIcon;

/**
 * Data holder for one catalog template, tied to the collection server it was read from. Editing
 * hooks are inert, and templates sort by name.
 */
public class CatalogTemplate extends EditableDataObject implements Comparable
{
    /**
	* An Integer identifying the template in the Catalog database
	*/
    protected Integer templateID;

    /**
	* The name of the template
	*/
    protected String name;
    
    /**
     * Used by the tree node to reach the administrator and the server node, so it must be non-null
     * there.
     */
    protected CollectionServer server;

    public CatalogTemplate(Integer templateID, String name, CollectionServer server)
    {
        this.templateID = templateID;
        this.name = name;
        this.server = server;
    }

   /**
    * Gets the templateID attribute of the CatalogTemplate object
    *
    * @return   The templateID value
    */
    public Integer getTemplateID()
    {
        return templateID;
    }

   /**
    * Gets the name attribute of the CatalogTemplate object
    *
    * @return   The name value
    */
    public String getName()
    {
        return name;
    }
        
    public CollectionServer getServer()
    {
    	return server;
    }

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
     * Throws ClassCastException for a non-template and NullPointerException when either name is
     * null. Templates with equal names compare as 0.
     */
    public int compareTo(Object o)
    {
        return name.compareTo(((CatalogTemplate)o).getName());
    }
}
