package com.talrabex.insight.admin.userserver.share;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.userserver.UserServer;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUser;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;

/**
 * UserServerShare is the administrative object representing an user Share
 * in an Insight or Extended User Server repository.  The share is
 * identified by a descriptive name, has an owner and holds a set of users
 * with their privileges.
 */
public class UserServerShare extends EditableDataObject
    implements IndexedObject, DatabaseRecord {

    /**
     * The unique Index of this share record.
     */
    protected int shareID;

    /**
     * The parent UserServer object that created this object.
     */
    protected UserServer userServer;

    /**
     * Index and identifier of the current owner of this user share.
     */
    protected int ownerID = -1;

    /**
     * The human friendly name for this user share
     */
    protected String shareName = "";

    /**
     * The codekey (legacy/vestigial structure for the user share) of this
     * share record.
     */
    protected String legacyCodeKey = "";

    /**
     * Creation date.
     */
    protected String createdTimestamp = "";

    /**
     * Last modified date.
     */
    protected String modifiedTimestamp = "";

    /**
     * A reference to the Set of users in this Share
     */
    protected Set users = new HashSet();


    /**
     * The edit component used to display the properties of this object.
     */
    protected UserServerShareEditComponent editComponent;


    /**
     * Creates a new share object for an existing share record.
     *
     * @param userServer object.
     * @param shareID unique share group Index.
     * @param ownerID unique id of the current owner of this user share.
     * @param shareName human friendly share name.
     * @param legacyCodeKey legacy/vestigial structure for the user share
     *                      (null is stored as an empty string).
     * @param createdTimestamp  Creation date (null for now)
     * @param modifiedTimestamp  Last modified date (null for now)
     */
    public UserServerShare(UserServer userServer, int shareID,
            int ownerID, String shareName, String legacyCodeKey,
            String createdTimestamp, String modifiedTimestamp) {
        this.userServer = userServer;
        this.shareID = shareID;

        this.ownerID = ownerID;
        this.shareName = shareName;
        // Null is stored as an empty string so equalsRecord compares two strings.
        this.legacyCodeKey = (legacyCodeKey != null) ? legacyCodeKey : "";

        // A single timestamp fills both null dates, so a new record gets equal created and
        // modified values.
        String now = (new SimpleDate()).get();
        this.createdTimestamp = ((createdTimestamp != null) ? createdTimestamp : now );
        this.modifiedTimestamp = ((modifiedTimestamp != null) ? modifiedTimestamp : now);
    }


    /**
     * Creates a new share object for an to-be-created share.
     *
     * @param userServer object.
     * @param shareID unique share group Index and identifier.
     */
    public UserServerShare(UserServer userServer, int shareID ) {
    	this.userServer = userServer;
    	this.shareID = shareID;
    	// Both dates start at the same instant; shareName stays "" and ownerID stays -1 until
    	// save.
    	String now = (new SimpleDate()).get();
    	this.createdTimestamp = ( now );
    	this.modifiedTimestamp = ( now);
    }

    /**
     * Returns the human friendly name of this group.
     *
     * @return the human friendly name of this group.
     */
    public String getName() {
        return shareName;
    }

    /**
     * Returns the legacy codekey of this group.
     *
     * @return the legacy codekey of this group.
     */
    public String getCodeKey() {
        return legacyCodeKey;
    }

    /**
     * Adds the specified user to this share.
     *
     * @param usis a user to add to this share.
     */
    public void addUserInShare(UserInShare usis) {
        users.add(usis);
    }

    public EditComponent getEditComponent() {
        // A fresh component is built on each call and replaces the previous one; save and cancel
        // read whichever was built last.
        editComponent = new UserServerShareEditComponent(this);
        editComponent.getShareNameField().setText(shareName);
        List mUsers = userServer.getUsers();
        Collections.sort( mUsers );
        Iterator i = mUsers.iterator();
        UserServerUser  ownerOfShare = null;
	    while( i.hasNext() ){
	    	UserServerUser temp = (UserServerUser) i.next();
            editComponent.getShareOwnerComboBox().addItem( temp );
            // Every user is listed, but only the one whose index matches ownerID is preselected.
            if( temp.getIndex() == this.ownerID ){
                ownerOfShare = temp;
            }
         }

        if( ownerOfShare != null ){
	    	editComponent.getShareOwnerComboBox().setSelectedItem( ownerOfShare );
        }
        else{
	    	// With no matching owner, the first user in sorted order is selected, and save will
	    	// then store that user as owner.
	    	editComponent.getShareOwnerComboBox().setSelectedIndex( 0 );
	    }

	    // Make a sorted vector since the set has no defined ordering
        Vector sortedListVector = new Vector( users );
        Collections.sort( sortedListVector );
        Iterator i2 = sortedListVector.iterator();
	    while( i2.hasNext() ){
	    	UserInShare temp = (UserInShare) i2.next();
	    	// List entries are copies, so privilege edits in the dialog leave this share's users
	    	// untouched until save replaces the set.
	    	UserInShare tempClone = new UserInShare( temp.userID, temp.loginName, temp.writePriv, temp.deletePriv, temp.createPriv );
	    	DefaultListModel dlm = (DefaultListModel) editComponent.getShareUsersList().getModel();
	    	dlm.addElement( tempClone );
        }

        return editComponent;
    }

    /**
     * Executes the rules for a save operation on this object.
     */
    public void save() {

        debugOut("Save...", 3);

        // Reset before the comparisons below so a commit reflects only changes found in this save.
        requiresCommit = false;
        if (hasChanged(shareName, editComponent.getShareNameField().getText()))
        {
            shareName = editComponent.getShareNameField().getText();
        }

        UserServerUser temp = ( UserServerUser ) editComponent.getShareOwnerComboBox().getSelectedItem();
        if( hasChanged( ownerID, temp.getIndex() ) ){
        	ownerID = temp.getIndex();
        }

        // toArray copies the model, so sorting this list later does not reorder the dialog.
        List newListUsers = Arrays.asList( ((DefaultListModel)editComponent.getShareUsersList().getModel()).toArray() );

        if( requiresCommit || !shareUsersAreEqual( newListUsers ) ){
        	// The set is rebuilt from the dialog's entries; entries sharing a login name collapse
        	// into one.
        	users = new HashSet( newListUsers );
            requiresCommit = true;
        }

        // Set on every save, whether or not anything is committed.
        creationCompleted = true;

        if (requiresCommit) {
            // The modified date moves only when something is committed.
            modifiedTimestamp = ( new SimpleDate()).get();
            userServer.commitDataObject(this);
        }
        else {
            // Nothing changed, so the edit is dropped instead of written.
            userServer.cancelEdit(this);
        }
    }

    /**
     * Executes the rules for a cancel operation on this object.
     */
    public void cancel() {
        debugOut("Cancel...", 3);
        editComponent = null;
        userServer.cancelEdit(this);
    }

    /**
     * Returns the edit window title for the object.
     */
    public String getEditWindowTitle() {
        return "Edit User Share - " + getName();
    }

    /**
     * Returns the edit window icon for the object.
     */
    public ImageIcon getEditWindowIcon() {
        return IconMaker.createImage("images/user-server-user-groups-node-icon.gif");
    }

    /**
     * Returns the unique ShareID of this record.
     */
    public int getIndex() {
        return shareID;
    }

    /**
     * Compares the attributes and users of this object with those of the
     * specified database record.
     *
     * @return if the database record is the same as the local attributes.
     */
    public boolean equalsRecord(DatabaseRecord record) {
        UserServerShare dbRecord = (UserServerShare) record;

        // Record IDs and both timestamps must match too, so a record whose modified date moved is
        // never equal.
        if (shareName.equals(dbRecord.shareName) == true
            && shareID == dbRecord.shareID
            && ownerID == dbRecord.ownerID &&
            stringsAreEqual( createdTimestamp, dbRecord.createdTimestamp ) &&
            stringsAreEqual( modifiedTimestamp, dbRecord.modifiedTimestamp ) &&
            stringsAreEqual( legacyCodeKey, dbRecord.legacyCodeKey )) {

            // Check that the users and their permissions are the same.
            List oldUsers  = new ArrayList( dbRecord.users );

            return( shareUsersAreEqual( oldUsers ) );
        }

        return false;
    }

    /**
     * Returns if the two lists hold the same users with the same privileges.
     * Sorts the specified list in place.
     *
     * @param comparisonList the users to compare with the users of this share.
     * @return true if both hold the same users with the same privileges.
     */
    private boolean shareUsersAreEqual( List comparisonList ){
         // Unequal sizes return before any sorting, leaving comparisonList in its original order.
         if( users.size() != comparisonList.size() ) return false;
         //Order by login name
         List cloneMUsers = new ArrayList( users );
         Collections.sort( cloneMUsers );
         // Both lists sort by login name, so equal sets line up position by position.
         Collections.sort( comparisonList );
         //Each position must hold the same user with the same privileges.
         for( int i = 0; i < cloneMUsers.size(); i++ ){
        	 UserInShare mUser = (UserInShare ) cloneMUsers.get(i);
        	 UserInShare dbRecordUser = (UserInShare ) comparisonList.get(i);
        	// equals checks only the login name, so each privilege flag is compared separately
        	// below.
        	if( mUser.equals( dbRecordUser ) ){
        		if( mUser.isCreatePriv() != dbRecordUser.isCreatePriv()
        				|| mUser.isWritePriv() != dbRecordUser.isWritePriv()
        						|| mUser.isDeletePriv() != dbRecordUser.isDeletePriv() ){
        			return false;
        		}
        	}
        	else{
        		return false;
        	}
        }
         return true;
    }


    /**
     * Returns the human friendly name of this group.
     *
     * @return the human friendly name of this group.
     */
    public String toString() {
        return shareName;
    }

    /**
     * Returns the string naming the unique identifier for this object.
     *
     * @return the unique index of this record.
     */
    public String getUniqueIdentifier() {
        // An index of 42 gives "42".
        return ("" + getIndex());
    }

    /**
     * Outputs the specified debugging statement.
     *
     * @param s debugging statement to print out.
     */
    static public void debugOut(String s) {
        // Messages without a level are logged at level 2.
        debugOut(s, 2);
    }

    /**
     * Outputs the specified debugging statement if the current
     * debug level is equal to or above the specified level.
     *
     * @param s debugging statement to print out.
     * @param level debugging level.
     */
    static public void debugOut(String s, int level) {
        Debug.debugOut("UserServerShare: " + s, level);
    }
}
