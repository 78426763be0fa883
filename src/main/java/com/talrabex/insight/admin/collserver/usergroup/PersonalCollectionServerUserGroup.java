package com.talrabex.insight.admin.collserver.usergroup;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.CollectionServer;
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
 * A user group of the personal collections. It is marked by collection id -1 instead of a
 * Collection object, and is identified by groupID.
 */
public class PersonalCollectionServerUserGroup extends EditableDataObject implements IndexedObject, DatabaseRecord {

    /** The collection id used for personal collection user groups*/
    public final static int PERSONAL_COLLECTION_USER_GROUP_UID = -1;
    /**
     * Both constructors set this to PERSONAL_COLLECTION_USER_GROUP_UID.
     */
    protected Integer uniqueCollectionID;
    /** The unique index for this object*/
    protected int groupID;
    /** The name of the CollectionServerUserGroup*/
    protected String groupName = "";
    /** The code key for the CollectionServerUserGroup*/
    protected String codeKey = "";
    /** The CollectionServer this group is associated with*/
    protected CollectionServer collectionServer;

    /** The IP address ranges for the CollectionServerUserGroup*/
    protected String ipAddressRange = "";
    /** The IP address ranges for this group... used for web browser users */
    protected String browserIpAddressRange = "0.0.0.0-255.255.255.255";
    /** The connection reserve for this CollectionServerUserGroup*/
    protected int connectionReserve = 0;
    /** The connection pool id for this collectionServerUserGroup*/
    protected int connectionPoolID = 0;
    /** The profile id for this collectionServerUserGroup*/
    protected int profileID = 0;
    /** The date that this object was created*/
    protected String createdTimestamp = "";

    /**
     * Reloaded from the server each time an edit component is built.
     */
    private Vector profiles;
    /**
     * Profile ids are added in the same order as the names in the profile combo box. save() maps
     * the selected combo index back to an id through this list.
     */
    private List selectableProfiles = new ArrayList();


    /** The edit component used while an EditWindow edits this group. The created timestamp and group id
     * cannot be changed there.
     */
    protected CollectionServerUserGroupEditComponent editComponent = null;

    /** Constructs a new PersonalCollectionServerUserGroup with the specified group id and server.
     *
     * @param groupID value of group id
     * @param collectionServer the collection server
     */
    public PersonalCollectionServerUserGroup(int groupID, CollectionServer collectionServer)
    {
        super();
        uniqueCollectionID = new Integer(PERSONAL_COLLECTION_USER_GROUP_UID);
        this.groupID = groupID;
        this.collectionServer = collectionServer;
        // A new group is stamped with the current time. Other fields keep their defaults.
        createdTimestamp = new SimpleDate().get();
    }


    /** Constructs a new PersonalCollectionServerUserGroup with the information given
        @param collectionServer value of CollectionServer
        @param groupID        value of group id
        @param groupName      value of group name
        @param codeKey        value of group code key
        @param connectionReserve  value of number of connections reserved
        @param connectionPoolID   value of connection pool id
        @param ipAddressRanges    value of ipAddress ranges
        @param browserIpAddressRanges value of browser ipAddress ranges
        @param profileID        value of default profile id
        @param createdTimestamp value of timestamp
    */
    public PersonalCollectionServerUserGroup(
            CollectionServer collectionServer,
            int groupID,
            String groupName, String codeKey, int connectionReserve,
            int connectionPoolID, String ipAddressRanges, String browserIpAddressRanges,
            int profileID, String createdTimestamp){
        super();
        uniqueCollectionID = new Integer(PERSONAL_COLLECTION_USER_GROUP_UID);
        this.collectionServer = collectionServer;
        this.groupID = groupID;
        // Null database values become "" so later equals and setText calls never see null. A null
        // timestamp becomes the current time.
        this.groupName = (groupName == null ? "" : groupName);
        this.codeKey = (codeKey == null ? "" : codeKey);
        this.profileID = profileID;
        this.connectionPoolID = connectionPoolID;
        this.connectionReserve = connectionReserve;
        this.ipAddressRange = (ipAddressRanges == null ? "" : ipAddressRanges);
        this.browserIpAddressRange = (browserIpAddressRanges == null ? "" : browserIpAddressRanges);
        this.createdTimestamp = (createdTimestamp == null ? new SimpleDate().get() : createdTimestamp);
    }

    /** Returns the collection id, which is PERSONAL_COLLECTION_USER_GROUP_UID for personal groups
     */
    public Integer getUniqueCollectionID()
    {
        return uniqueCollectionID;
    }

    /** Returns the groupName String so that this object has a display label in the tree.
     *
     * @returns the groupName String so that this object has a display
     */
    public String toString(){
        return getName();
    }

    /** Returns the group name */
    public String getName(){
        return groupName;
    }

    /**
     * Method getIndex returns the integer index of all IndexedObjects
     *
     * @returns the integer index of all IndexedObjects
     */
    public int getIndex(){
        return groupID;
    }

    /** Returns the group id for the CollectionServerUserGroup
        @return the group id */
    public int getGroupID()
    {
        return groupID;
    }

    /** Creates a Editable component for the CollectionServerUserGroup.
     *
     * @returns an EditComponent corresponding to the group object
     */
    public EditComponent getEditComponent()
    {
        // A new component is built on every call. save() and cancel() work on the latest one.
        editComponent = new CollectionServerUserGroupEditComponent();
        //Set the data in the component to be equal to the data in this object
        editComponent.getGroupNameField().setText(groupName);
        editComponent.getCodeKeyField().setText(codeKey);
        editComponent.getConnectionReserveField().setText(connectionReserve + "");

        // The range combo boxes offer each range already used by a personal group on this server,
        // once. If no such group uses this group's range, nothing is selected explicitly.
        Vector userGroups = collectionServer.getUserGroups(uniqueCollectionID);
        Vector existingIpRanges = new Vector();
        Vector existingBrowserIpRanges = new Vector();
        for(int i = 0; i < userGroups.size(); i++){
            // Every group returned for the personal id must be a
            // PersonalCollectionServerUserGroup, or the cast throws.
            PersonalCollectionServerUserGroup temp = (PersonalCollectionServerUserGroup)userGroups.elementAt(i);
            if (!existingIpRanges.contains(temp.ipAddressRange)) {
                existingIpRanges.addElement(temp.ipAddressRange);
                editComponent.getIpRangeComboBox().addItem(temp.ipAddressRange);
            }
            if (ipAddressRange.equals(temp.ipAddressRange)) {
                editComponent.getIpRangeComboBox().setSelectedItem(temp.ipAddressRange);
            }

            if (!existingBrowserIpRanges.contains(temp.browserIpAddressRange)) {
                existingBrowserIpRanges.addElement(temp.browserIpAddressRange);
                editComponent.getBrowserIpRangeComboBox().addItem(temp.browserIpAddressRange);
            }
            if (browserIpAddressRange.equals(temp.browserIpAddressRange)) {
                editComponent.getBrowserIpRangeComboBox().setSelectedItem(temp.browserIpAddressRange);
            }
        }

        Vector collectionServerConnectionPools = collectionServer.getConnectionPools();
        for (int i = 0; i < collectionServerConnectionPools.size(); i++) {
            int connid = ((CollectionServerConnectionPool)collectionServerConnectionPools.elementAt(i)).getIndex();
            String connName = ((CollectionServerConnectionPool)collectionServerConnectionPools.elementAt(i)).getName();
            // save() reads the id back from the text before the first space, so this format must
            // stay, for example pool 3 named "Main" gives "3 - Main", which parses back to 3.
            String temp = connid + " - " + connName;
            editComponent.getConnectionPoolComboBox().addItem(temp);
            if (connectionPoolID == connid) {
                editComponent.getConnectionPoolComboBox().setSelectedItem(temp);
            }
        }

        //populate list of selectable profiles
        int selectedProfile = -1;
        Vector profileNames = new Vector();
        profiles = collectionServer.getProfiles();
        selectableProfiles.clear();
        Enumeration e = profiles.elements();
        while(e.hasMoreElements()){
            CollectionServerProfile currProfile = (CollectionServerProfile)e.nextElement();
            String currProfName = "";
            // Only profiles with collectionId 0 are offered.
            if(currProfile.collectionId == 0){
                currProfName = currProfile.getDisplayName();
                if(currProfName == null || currProfName.length() == 0)
                    currProfName = "Profile (no name)";
                profileNames.addElement(currProfName);
                selectableProfiles.add(new Integer(currProfile.getProfileId()));
                if (currProfile.getProfileId() == profileID) {
                    // This is a combo index, not a profile id. It stays -1 when the current
                    // profile is not offered, and setSelectedIndex(-1) leaves the box with no
                    // selection.
                    selectedProfile = selectableProfiles.size()-1;
                }
            }
        }
        editComponent.getProfileComboBox().setModel(new DefaultComboBoxModel(profileNames));
        editComponent.getProfileComboBox().setSelectedIndex(selectedProfile);

        //Select the group name so that someone can easily start typing
        editComponent.getGroupNameField().selectAll();
        editComponent.getGroupNameField().requestFocus();
        return editComponent;
    }

    /** Saves the data out of the component into this object. If anything has changed, the contents of this
        object will be committed to the database*/
    public void save()
    {
        debugOut("Save...",3);
        // Cleared first, so only changes detected during this save decide whether the group is
        // committed.
        requiresCommit = false;
        if(hasChanged(groupName, editComponent.getGroupNameField().getText()))
        {
            groupName = editComponent.getGroupNameField().getText();
        }
        if(hasChanged(codeKey, editComponent.getCodeKeyField().getText()))
        {
            codeKey = editComponent.getCodeKeyField().getText();
        }
        try{
            // Text that is not a number leaves the old reserve unchanged, since the exception is
            // swallowed.
            if(hasChanged(connectionReserve, Integer.parseInt(editComponent.getConnectionReserveField().getText())))
            {
                connectionReserve = Integer.parseInt(editComponent.getConnectionReserveField().getText());
            }
        }
        catch(Exception exc){
        }
        if (hasChanged(ipAddressRange, editComponent.getIpRangeComboBox().getSelectedItem())) {
            ipAddressRange = (String)editComponent.getIpRangeComboBox().getSelectedItem();
        }
        if (hasChanged(browserIpAddressRange, editComponent.getBrowserIpRangeComboBox().getSelectedItem())) {
            browserIpAddressRange = (String)editComponent.getBrowserIpRangeComboBox().getSelectedItem();
        }
        // connectionPools
        String currentConnectionPoolStr = (String)editComponent.getConnectionPoolComboBox().getSelectedItem();
        int connectionPoolIDInt = connectionPoolID;
        try{
            // No selection, or text without a space, throws here and keeps the current pool id.
            connectionPoolIDInt = Integer.parseInt(currentConnectionPoolStr.substring(0, currentConnectionPoolStr.indexOf(' ')));
        }
        catch(Exception exc){
        }
        // The ids are compared as strings, so the comparison goes through the String hasChanged.
        if (hasChanged(connectionPoolID + "", connectionPoolIDInt + ""))
        {
            connectionPoolID = connectionPoolIDInt;
        }
        // profiles
        int curProfileId = profileID;
        try{
            // An index of -1, or one outside the list, throws and keeps the current profile.
            curProfileId = ((Integer)selectableProfiles.get(editComponent.getProfileComboBox().getSelectedIndex())).intValue();
        }
        catch(Exception exc){
            curProfileId = profileID;
        }
        if (hasChanged(profileID, curProfileId))
        {
            profileID = curProfileId;
        }

        // The edit is marked complete before it is committed or cancelled.
        creationCompleted = true;
        if(requiresCommit)
        {
            collectionServer.commitDataObject(this);
        }
        else
        {
            // An edit with no changes is handled as a cancel, so nothing is written.
            collectionServer.cancelEdit(this);
        }
    }

    /** Cancels all edits by letting the CollectionServer know*/
    public void cancel()
    {
        debugOut("Cancel...",3);
        editComponent = null;
        collectionServer.cancelEdit(this);
    }

    /** Returns the title for the edit window
        @return The edit window title*/
    public String getEditWindowTitle()
    {
        return "Edit User Group - " + groupName;
    }

    /** Returns the icon for the edit window
        @return The edit window icon*/
    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/collection-server-user-groups-node-icon.gif");
    }

    /** Returns the unique identifier of the object.
        @return the unique identifier of the object.*/
    public String getUniqueIdentifier()
    {
        // The group id as text, for example group 12 gives "12".
        return getIndex() + "";
    }

    /** Indicates if this object is equal to another object.
        @return True if these two objects represent the same CollectionServerUserGroup*/
    public boolean equals(Object obj)
    {
        if(obj instanceof PersonalCollectionServerUserGroup)
        {
            PersonalCollectionServerUserGroup userGroup = (PersonalCollectionServerUserGroup)obj;
            // Equality uses groupID only, while equalsRecord compares every stored field.
            return groupID == userGroup.groupID;
        }
        return super.equals(obj);
    }

    /** Indicates if this object is equal to another DatabaseRecord object.
        @return True if these two objects represent the same CollectionServerUserGroup, false if they are not
        the same or are not the same type of DatabaseRecord.*/
    public boolean equalsRecord(DatabaseRecord rec)
    {
        if(rec instanceof PersonalCollectionServerUserGroup)
        {
            PersonalCollectionServerUserGroup userGroup = (PersonalCollectionServerUserGroup)rec;

            // Every field written by the insert is compared here. Strings use stringsAreEqual.
            return groupID == userGroup.groupID
                    && stringsAreEqual(groupName, userGroup.groupName)
                    && stringsAreEqual(codeKey, userGroup.codeKey)
                    && connectionReserve == userGroup.connectionReserve
                    && stringsAreEqual(ipAddressRange, userGroup.ipAddressRange)
                    && stringsAreEqual(browserIpAddressRange, userGroup.browserIpAddressRange)
                    && connectionPoolID == userGroup.connectionPoolID
                    && profileID == userGroup.profileID
                    && stringsAreEqual(createdTimestamp, userGroup.createdTimestamp);
        }
        return false;
    }

    /** Convenience method for calling debugOut(msg, 2) */
    public static void debugOut(String msg)
    {
        debugOut(msg, 2);
    }

    /** Prints debug information to standard out.
        @param msg Debug string to print out
        @param level Level that this debug string falls under*/
    public static void debugOut(String msg, int level)
    {
        Debug.debugOut("PersonalCollectionServerUserGroup: " + msg, level);
    }

}
