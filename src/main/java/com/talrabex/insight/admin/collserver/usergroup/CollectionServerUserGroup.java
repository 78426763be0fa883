package com.talrabex.insight.admin.collserver.usergroup;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfiguration;
import com.talrabex.insight.admin.collserver.profile.CollectionServerProfile;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;

/**
 * <b>CollectionServerUserGroup</b> is a class which contains information about one user group 
 * found in the IRUSERGROUPS database table, used in the Collection Server to control various 
 * permissions data for the associated users
 */
public class CollectionServerUserGroup extends EditableDataObject implements IndexedObject, DatabaseRecord
{
    /**
     * Passed to the server to look up this collection's user groups and configurations.
     */
    protected Integer uniqueCollectionID;
    
    protected Collection collection;
	
	/** The group ID number, a number that groups together all user IP address
	     ranges that should have the same permission/access criteria. */
	protected int groupID;
	
	/** The group name, a string used along with the groupID to identify the user
	 	group. */
	protected String groupName = "";
	
	/** A string that if used in the code system will issue a command to the Collection
	 	Server to assign the associated ip address range to this user group.  All addresses
		in this ip address range need to have the same permission/access criteria. */
	protected String codeKey = "";
	
	/** Reserved number of connections for this group. */
	protected int connectionReserve = 0;
	
	/** Connection Pool ID associated with this UserGroup. */
	protected int connectionPoolID = 0;
	
	/** A range of IP addresses that are associated with the user group; values 
		are comma separated and can be a single IP address, a range of IP addresses,
		or multiple single addresses and ranges of addresses.
		All addresses in this ip address range need to have the same permission/access criteria. */
	protected String ipAddressRange = "";
	
	/** A range of IP addresses to check against; allows additional security. */
	protected String browserIpAddressRange = "0.0.0.0-255.255.255.255";
	
	/**	 A DbAccountProfile to be used for all accounts in this UserGroup; 
	 	defaults to none selected. */
	protected int profileID = 0;
	
	/** A creation timestamp, formatted according to database rules. */
	protected String createdTimestamp = "";
	
	/**
	 * Rebuilt by getEditComponent(), and read by save().
	 */
	protected CollectionServerUserGroupEditComponent editComponent = null;
	
	/**
	 * The profile list loaded by the most recent getEditComponent() call.
	 */
	private Vector profiles;
	
	/**
	 * Runs parallel to the profile combo box: entry i holds the profile ID of combo item i. save()
	 * depends on the two lists keeping the same order.
	 */
	private List selectableProfiles = new ArrayList();
	
	/**
	 * Constructor
	 * 
	 * @param	uniqueCollectionID	unique id of collection
	 * @param 	collection	Collection object this information is associated with
     * @param 	groupID 	Number used to group together all user IP address ranges that should 
	 *						all have the same permission/access criteria
	 * @param   groupName	String name of this grouping
	 * @param 	codeKey 	A string that if used in the code system, will issue a command to the
	 *						Collection Server to assign the associated IP address range to this
	 *						user group; all addresses in the IP address range need to have the same
	 *						permission/access criteria
	 * @param 	ipAddressRange 	IP address range associated with this user group; all addresses 
	 *							in the IP address range need to have the same permission/access 
	 *							criteria
	 * @param 	createdTimestamp 	Date this user group was created (Date as String formatted 
	 *								in database format)
	 * @param	profileID	id of profile to be used for all accounts in this User Group
	 * @param	connectionReserve		Reserved number of connections
	 * @param	connectionPoolID		ID of the connection pool to use
	 */
	public CollectionServerUserGroup(Integer uniqueCollectionID, Collection collection, int groupID,
									 String groupName, String codeKey, int connectionReserve, int connectionPoolID,
									 String ipAddressRange, String browserIpAddressRange,
									 int profileID, String createdTimestamp)
	{
	    // Null strings become "", and that includes browserIpAddressRange, which then loses the
	    // full-range default. A null timestamp is replaced with the current time.
	    this.uniqueCollectionID = uniqueCollectionID;
        this.collection = collection;
		this.groupID = groupID;
		this.groupName = (groupName == null ? "" : groupName);
		this.codeKey = (codeKey == null ? "" : codeKey);
		this.profileID = profileID;
		this.connectionPoolID = connectionPoolID;
		this.connectionReserve = connectionReserve;
		this.ipAddressRange = (ipAddressRange == null ? "" : ipAddressRange);
		this.browserIpAddressRange = (browserIpAddressRange == null ? "" : browserIpAddressRange);
		this.createdTimestamp = (createdTimestamp == null ? (new SimpleDate()).get() : createdTimestamp);
	}
	
	/**
	 * Constructor which simply creates a new CollectionServerUserGroup with the given collection
	 * and current timestamp.  This is used as an early step in creating a new CollectionServerUserGroup;
	 * in this method's use, presumably details such as group name will be set later.
	 * 
	 * @param	uniqueCollectionID	unique id of collection
	 * @param	groupID		The ID number to use for this object, that has been found to be valid	 
     * @param 	collection	Collection object this information is associated with
	 */
	public CollectionServerUserGroup(Integer uniqueCollectionID, int groupID, Collection collection)
	{
	    this.uniqueCollectionID = uniqueCollectionID;
		this.groupID = groupID;
        this.collection = collection;
		this.createdTimestamp = (new SimpleDate()).get();
	}
	
	public Integer getUniqueCollectionID()
	{
	    return uniqueCollectionID;
	}
	
    public Collection getCollection()
    {
        return collection;
    }

	/**
	 * To make JList display this object with a readable String
	 * 
	 * @return	String
	 */
	public String toString()
	{
		return(getName());
	}	

	/**
     * Get the name of the user group; required by IndexedObject interface
     * 
     * @return	String name of user group
     */
    public String getName()
    {
    	return(groupName);
    }
	
	/**
     * Get the index of the user group; required by IndexedObject interface
     * 
     * @return	int  int index of user group
     */
    public int getIndex()
    {
    	return(groupID);
    }	
	
	/**
	 * Retrieve an EditComponent appropriate for editing this EditableDataObject
	 * 
	 * @return	EditComponent
	 */
	public EditComponent getEditComponent()
	{
		editComponent = new CollectionServerUserGroupEditComponent();
		editComponent.getGroupNameField().setText(groupName);
		editComponent.getCodeKeyField().setText(codeKey);
		editComponent.getConnectionReserveField().setText("" + connectionReserve);
		
		// The range choices are the distinct values used by every group in this collection. The
		// current value is selected only if some group in that list holds it; otherwise the combo
		// box keeps its first item.
		Vector groups = collection.getServer().getUserGroups(uniqueCollectionID);
		Vector addedIPItems = new Vector();
		Vector addedBIPItems = new Vector();
		
		for (int i = 0; i < groups.size(); i++)
		{
			CollectionServerUserGroup group = (CollectionServerUserGroup) groups.elementAt(i);
			// Vector.contains compares with equals(), so ranges are deduplicated by their text.
			if (!addedIPItems.contains(group.ipAddressRange)) 
			{
				addedIPItems.addElement(group.ipAddressRange);				
				editComponent.getIpRangeComboBox().addItem(group.ipAddressRange);
			}
			if (ipAddressRange.equals(group.ipAddressRange)) 
			{ 
				editComponent.getIpRangeComboBox().setSelectedItem(group.ipAddressRange); 
			}
			
			if (!addedBIPItems.contains(group.browserIpAddressRange))
			{
				addedBIPItems.addElement(group.browserIpAddressRange);
				editComponent.getBrowserIpRangeComboBox().addItem(group.browserIpAddressRange);
			}
			if (browserIpAddressRange.equals(group.browserIpAddressRange))
			{
				editComponent.getBrowserIpRangeComboBox().setSelectedItem(group.browserIpAddressRange);
			}
		}
		
		Vector connectionPools = collection.getServer().getConnectionPools();
		for (int i = 0; i < connectionPools.size(); i++)
		{
			int poolIndex = ((CollectionServerConnectionPool)connectionPools.elementAt(i)).getIndex();
			String poolName = ((CollectionServerConnectionPool)connectionPools.elementAt(i)).getName();
			// Each item reads "id - name", for example "3 - Main". save() parses the ID back from
			// the text before the first space, so the ID must stay first and be followed by a
			// space.
			String tempText = poolIndex + " - " + poolName;
			editComponent.getConnectionPoolComboBox().addItem(tempText);
			if (connectionPoolID == poolIndex)
			{
				editComponent.getConnectionPoolComboBox().setSelectedItem(tempText);
			}
		}
		
		// Add the available profiles to the combo box...
		// reset some data members
        int profileToSelect = -1;
        Vector profileStrings = new Vector();
        selectableProfiles.clear();
        
        // Collections the server node lists as having duplicate UID and VCID entries are offered
        // every profile. All other collections are offered only the profiles for their user
        // collection ID.
        if (collection != null && !collection.getServer().getServerNode().getCollectionsWithDuplicateUIDAndVCIDEntries().contains(uniqueCollectionID))
        {
            profiles = collection.getServer().getProfiles(collection.getUserCollectionID().intValue());
        }
        else
        {
            profiles = collection.getServer().getProfiles();
        }
        
        Vector configurations = collection.getServer().getConfigurations(uniqueCollectionID, false);
        
        for (Enumeration elem = profiles.elements(); elem.hasMoreElements();)
        {
        	CollectionServerProfile profile = (CollectionServerProfile)elem.nextElement();
        	// Profiles with collectionId 0 are never offered.
        	if (profile.collectionId != 0)
        	{
        		String stringToStore = profile.getDisplayName();
                
                // build displayName string if there is no name stored in the database
                // this string is made up of the profile ID and the name of the collection it applies to
                if (stringToStore == null || stringToStore.length() <= 0)
                {
                    Integer collectionId = new Integer(profile.getCollectionId());
                    String collectionName = "";
                    
                    for (Enumeration config = configurations.elements(); config.hasMoreElements();)
                    {
                        CollectionServerConfiguration configuration = (CollectionServerConfiguration)config.nextElement();
                        if (configuration != null && configuration.getUserCollection() == collectionId.intValue())
                        {
                            collectionName = configuration.collectionName;
                            break;
                        }
                    }
                    
                    // For example "12 - Collection: Art". The collection name stays "" when no
                    // configuration matches.
                    stringToStore = profile.getProfileId() + " - " + "Collection: " + collectionName;
                }
        		
        		profileStrings.addElement(stringToStore);  
                selectableProfiles.add(new Integer(profile.getProfileId()));
                
                if (profile.getProfileId() == profileID)
                {
                    // This is the combo index of the current profile. It stays -1, meaning nothing
                    // is selected, if that profile is not offered.
                    profileToSelect = selectableProfiles.size() - 1;
                }
        	}
        }
		
		// The model is replaced as a whole, so its item order matches selectableProfiles.
		editComponent.getProfileComboBox().setModel(new DefaultComboBoxModel(profileStrings));
        editComponent.getProfileComboBox().setSelectedIndex(profileToSelect);
	
		editComponent.getGroupNameField().selectAll();
		editComponent.getGroupNameField().requestFocus();
		return(editComponent);
	}	
	
	/**
	 * Save all information in the local EditComponent (generally stored in editComponent) 
	 * to make change(s) to this Collection Server User Group on either the Collection Server
	 * or the Database.  This method is called when the administrator has made any changes to
	 * various fields and presses the save button.  Generally Administrator DataObjects will
	 * overwrite and implement this method; it is assumed no characters used in any input 
	 * fields are illegal unless the appropriate code handles them
	 */
	public void save()
	{
		debugOut("Save...", 3);
		requiresCommit = false;
		if (hasChanged(groupName, editComponent.getGroupNameField().getText()))
		{
			groupName = editComponent.getGroupNameField().getText();			
		}
		if (hasChanged(codeKey, editComponent.getCodeKeyField().getText()))
		{
			codeKey = editComponent.getCodeKeyField().getText();			
		}
		try
		{
			if (hasChanged(connectionReserve, Integer.parseInt(editComponent.getConnectionReserveField().getText())))
			{
				connectionReserve = Integer.parseInt(editComponent.getConnectionReserveField().getText());
			}
		}
		catch (Exception e)
		{
			// Do nothing and leave the connection reserve at what it already
			// was if the input cannot be parsed as an integer
		}		
		
		// The selection is compared as an Object and only then cast to String.
		if (hasChanged(ipAddressRange, editComponent.getIpRangeComboBox().getSelectedItem()))
		{
			ipAddressRange = (String)editComponent.getIpRangeComboBox().getSelectedItem();
		}
		
		if (hasChanged(browserIpAddressRange, editComponent.getBrowserIpRangeComboBox().getSelectedItem()))
		{
			browserIpAddressRange = (String)editComponent.getBrowserIpRangeComboBox().getSelectedItem();
		}
		
		String tempText = (String)editComponent.getConnectionPoolComboBox().getSelectedItem();
		int tempIndex = connectionPoolID;
		try
		{
			// Parses the digits before the first space, so "3 - Main" gives 3. If nothing is
			// selected (null) or the text has no leading number, the pool ID stays as it was.
			tempIndex = Integer.parseInt(tempText.substring(0, tempText.indexOf(' ')));			
		}
		catch (Exception e)
		{
			// Do nothing and leave connectionPoolID index following exception
		}		
		// Compared as strings, for example "3" against "5".
		if (hasChanged("" + connectionPoolID, "" + tempIndex))
		{
			connectionPoolID = tempIndex;
		}
		
		 int index = profileID;
	        try
	        {
	            // A selected index of -1 makes get() throw, and the catch keeps the current
	            // profileID.
	            index = ((Integer)selectableProfiles.get(editComponent.getProfileComboBox().getSelectedIndex())).intValue();
	        }
	        catch (Exception e)
	        {
	            index = profileID;
	        }
	        if (hasChanged(profileID, index))
	        {
	            profileID = index;
	        }	
		
		creationCompleted = true;
		if (requiresCommit)
		{
			collection.getServer().commitDataObject(this);
		}
		else
		{
			collection.getServer().cancelEdit(this);
		}
	}

	/**
	 * Attempts to release any resources allocated to enable editing of this Collection
	 * Server User Group.
	 */
	public void cancel()
	{
		debugOut("Cancel...", 3);
		editComponent = null;
		collection.getServer().cancelEdit(this);
	}	
	
	/**
	 * @return	name of the Dialog window built/output by our edit component
	 */
	public String getEditWindowTitle()
	{
		return("Edit User Group - " + groupName);
	}

	/**
	 * @return	icon for the Dialog window built/output by our edit component
	 */
	public ImageIcon getEditWindowIcon()
	{
		return(IconMaker.createImage("images/collection-server-user-groups-node-icon.gif"));
	}

    public String getUniqueIdentifier()
    {
        return ("" + getIndex());
    }
    
    public boolean equals(Object otherObj)
    {
        if (otherObj instanceof CollectionServerUserGroup)
        {
            CollectionServerUserGroup other = (CollectionServerUserGroup)otherObj;
            // Equality uses groupID alone.
            return (groupID == other.groupID );
        }
        else
        {
            return (super.equals(otherObj));
        }
    }

    /**
     * Check whether this object is the same as another DatabaseRecord object
     *
     * @return  boolean, true if the objects have the same info (not just the same index)
    **/
    public boolean equalsRecord(DatabaseRecord record)
    {
        if (record instanceof CollectionServerUserGroup)
        {
            CollectionServerUserGroup other = (CollectionServerUserGroup)record;
            // createdTimestamp is compared too, so two groups that match in everything except
            // creation time are different records.
            return ((groupID == other.groupID ) &&
                     stringsAreEqual(groupName, other.groupName ) &&
                     stringsAreEqual(codeKey, other.codeKey ) &&
                     (connectionReserve == other.connectionReserve ) &&
                     stringsAreEqual(ipAddressRange, other.ipAddressRange ) &&  
                     stringsAreEqual(browserIpAddressRange, other.browserIpAddressRange ) &&                   
                     (connectionPoolID == other.connectionPoolID) &&
                     (profileID == other.profileID) &&
                     stringsAreEqual(createdTimestamp, other.createdTimestamp));
        }
        else
        {
            return (false);
        }
    }

    public static void debugOut(String outStr)
    {
        debugOut(outStr, 2);
    }

    public static void debugOut(String outStr, int debugLevel)
    {
            Debug.debugOut("CollectionServerUserGroup: " + outStr, debugLevel);
    }	
}
