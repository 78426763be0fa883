/*
 * Holds one Luna user's persisted fields, lets an administrator choose the user's credential in an
 * edit component, and hands the result to its LunaServer to commit or cancel. getEditComponent
 * must run before save. It fills the combo box from the server's credentials and builds
 * selectableCredentials alongside it, and save maps the combo's selected index through that list
 * back to a credential ID. Identity rests on the numeric id, which drives toString, getIndex,
 * getUniqueIdentifier and equals. equalsRecord compares every persisted field, and compareTo sorts
 * by username.
 */
package com.talrabex.insight.admin.lunaserver.user;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.ListItemSelector;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.admin.lunaserver.credential.LunaServerCredential;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;

/**
 * This class represents a Luna user, and it's main function is to maintain a glue between the tables in the database related to
 * the user and the user administration panel.
 */

public class LunaServerUser extends EditableDataObject implements IndexedObject, DatabaseRecord, Comparable {
    //~ Instance fields ******************************************************************************

    protected int id;
    /**
     * The owning server: it supplies the credential list for editing and receives the finished
     * object through commitDataObject or cancelEdit.
     */
    protected LunaServer lunaServer;
    /**
     * String fields start empty, so a user built with the short constructor can still be sorted
     * and compared without null checks.
     */
    protected String username = "";
    protected String password = "";
    protected String firstName = "";
    protected String lastName = "";
    protected String email = "";
    /**
     * Zero until set; getEditComponent preselects the credential whose ID matches this value, and
     * save may replace it with the chosen one.
     */
    protected int credentialId = 0;
    protected int defaultPageSize = 0;
    protected int defaultThumbnailSize = 0;
    protected int defaultGroupId = 0;
    protected int defaultPresentationId = 0;
    protected boolean minimalClientSide = false;
    protected boolean enabled = false;
    protected boolean domainAuthenticationRequired = false;
    protected String displayHelpfulTips = "";
    /**
     * Read by getAuthType, which keeps only the part after the last dot.
     */
    protected String authenticatorType = "";
    /**
     * Filled from lunaServer each time getEditComponent runs; null before the first call.
     */
    private Vector credentials;
    /**
     * Parallel to the combo box entries: position i holds the credential ID shown at combo index
     * i, which is how save turns a selected index back into an ID.
     */
    private List selectableCredentials = new ArrayList();
    /**
     * Created by getEditComponent and read by save; cancel sets it back to null.
     */
    protected LunaServerUserEditComponent editComponent = null;
    protected ListItemSelector itemSelector = null;

    //~ Constructors *********************************************************************************

    /**
     * Create a new LunaServerUser object.
     *
     * @param lunaServer                     The Luna Server this object is associated with.
     * @param id                             The id for this object.
     * @param credentialId                   The credential id.
     * @param username                       The user name.
     * @param password                       The password.
     * @param firstName                      The user's first name
     * @param lastName                       The user's last name.
     * @param email                          The user's email address.
     * @param defaultPageSize                The default page size.
     * @param defaultThumbnailSize           The default thumbnail size.
     * @param defaultGroupId                 The default group id.
     * @param defaultPresentationId          The default presentation id.
     * @param minimalClientSide              The minimal client side status.
     * @param enabled                        Whether this user is enabled or not.
     * @param domainAuthenticationRequired   Whether this user requires a domain or not.
     * @param displayHelpfulTips             Whether helpful tips are displayed for this user.
     * @param authenticatorType              The type of authentication required for this user.
     */
    public LunaServerUser(LunaServer lunaServer, int id, int credentialId, String username, String password, String firstName,
        String lastName, String email, int defaultPageSize, int defaultThumbnailSize, int defaultGroupId,
        int defaultPresentationId, boolean minimalClientSide, boolean enabled, boolean domainAuthenticationRequired,
        String displayHelpfulTips, String authenticatorType) {
        this.lunaServer = lunaServer;
        this.id = id;
        this.credentialId = credentialId;
        // Null strings from the caller become empty strings, which keeps getAuthType, compareTo
        // and equalsRecord from meeting null.
        this.username = (username == null) ? "" : username;
        this.password = (password == null) ? "" : password;
        this.firstName = (firstName == null) ? "" : firstName;
        this.lastName = (lastName == null) ? "" : lastName;
        this.email = (email == null) ? "" : email;
        this.defaultPageSize = defaultPageSize;
        this.defaultThumbnailSize = defaultThumbnailSize;
        this.defaultGroupId = defaultGroupId;
        this.defaultPresentationId = defaultPresentationId;
        this.minimalClientSide = minimalClientSide;
        this.enabled = enabled;
        this.domainAuthenticationRequired = domainAuthenticationRequired;
        this.displayHelpfulTips = (displayHelpfulTips == null) ? "" : displayHelpfulTips;
        this.authenticatorType = (authenticatorType == null) ? "" : authenticatorType;
    }

    /**
     * Creates a user object that only knows its id and Luna Server.
     *
     * @param id         The id for the user.
     * @param lunaServer The Luna Server this object is associated with.
     */
    public LunaServerUser(int id, LunaServer lunaServer) {
        // Only id and server are set, and every other field keeps its initializer (empty strings,
        // zeros, false). So equals against a full record of the same id succeeds, while
        // equalsRecord against it normally fails.
        this.id = id;
        this.lunaServer = lunaServer;
    }

    //~ Methods **************************************************************************************

    /** The to string method. */
    public String toString() {
        // Returns the numeric id as text, not the username; for id 42 this is "42".
        return Integer.toString(id);
    }

    /** @return Returns the name of the object. */
    public String getName() {
        return username;
    }

    /** @return Returns The authentication type of the object. */
    public String getAuthType() {
        // Returns the text after the last dot, so "a.b.Basic" gives "Basic". With no dot,
        // lastIndexOf gives -1, the start becomes 0 and the whole string is returned; an empty
        // type gives an empty string.
        return authenticatorType.substring(authenticatorType.lastIndexOf('.') + 1, authenticatorType.length());
    }

    /**
     * This method returns the index, needed for the IndexedObject interface. It will return the ID of the user.
     *
     * @return The user id as an index.
     */
    public int getIndex() {
        // Same value as getUserId; the record handler also reads it as the row key in its WHERE
        // clauses.
        return id;
    }

    /** @return Returns the id of the user. */
    public int getUserId() {
        return id;
    }

    /**
     * This method sets up the edit component for editing users.
     *
     * @return Returns the edit component for this object.
     *
     * @see #save
     */
    public EditComponent getEditComponent() {

        // A new component is built on every call, replacing any earlier one, so save always reads
        // the most recently shown editor.
        editComponent = new LunaServerUserEditComponent();

        credentials = lunaServer.getCredentials();
        Enumeration credentialEnum = credentials.elements();

        // Stays -1 when no credential matches credentialId, which leaves the combo box with no
        // selection.
        int selectedIndex = -1;
        Vector credentialNames = new Vector();
        LunaServerCredential credential;

        // Cleared so that repeated calls don't append to the previous list; stale entries would
        // shift the indices that save maps back to IDs.
        selectableCredentials.clear();

        while (credentialEnum.hasMoreElements()) {
            credential = (LunaServerCredential) credentialEnum.nextElement();

            // Entries read "<id> - <name>", and this list grows in step with selectableCredentials
            // so that their indices stay aligned.
            credentialNames.addElement(credential.getCredentialId() + " - " + credential.getName());
            selectableCredentials.add(new Integer(credential.getCredentialId()));

            // For example, credentials with IDs 4, 7 and 9 and a credentialId of 7 give
            // selectableCredentials [4, 7, 9] and a selected index of 1.
            if (credential.getCredentialId() == credentialId) {
                selectedIndex = selectableCredentials.size() - 1;
            }
        }

        // The model is replaced with the freshly built names, so the combo lists the server's
        // credentials as they stood at this call.
        editComponent.getCredentialComboBox().setModel(new DefaultComboBoxModel(credentialNames));
        editComponent.getCredentialComboBox().setSelectedIndex(selectedIndex);

        return editComponent;

    }

    /**
     * Saves the <code>Object</code> to the physical storage or transmits it to the <code>Object</code>.
     *
     * <p/>This method is responsible for tidying up the <code>Object</code> and updating the <code>Object</code>.
     *
     * <p/>This method will be called only after the edit component has been closed successfully.
     *
     * @see #getEditComponent
     */
    public void save() {

        debugOut("Save...", 3);
        // Cleared first so that only a change detected during this save leads to a commit;
        // otherwise the edit is cancelled below.
        requiresCommit = false;

        // put all the save-able data from the edit component into the class object
        // try to find the selected credentialID
        int selectedCredentialId;

        try {
            // Maps the combo's selected index through the parallel list. With nothing selected the
            // index is -1, get throws, and the catch keeps the current credentialId; a null
            // editComponent lands in the catch the same way.
            selectedCredentialId = ((Integer) selectableCredentials.get(
                editComponent.getCredentialComboBox().getSelectedIndex())).intValue();
        } catch (Exception e) {
            selectedCredentialId = credentialId;
        }

        // see if the value has changed
        if (hasChanged(credentialId, selectedCredentialId)) {
            // Only the credential is copied back from the editor; every other field keeps the
            // value it already had.
            this.credentialId = selectedCredentialId;
        }

        creationCompleted = true;

        // if changes exist, store the changes
        if (requiresCommit) {
            // A detected change is handed to the server for committing; without one, the server is
            // told to cancel the edit instead.
            lunaServer.commitDataObject(this);
        } else {
            lunaServer.cancelEdit(this);
        }
    }

    /** Tells the Luna Server to cancel the edit of this <code>Object</code>. */
    public void cancel() {
        debugOut("Cancel...", 3);
        // With the component dropped, a later save that runs without a fresh getEditComponent
        // falls into the catch and keeps the current credentialId.
        this.editComponent = null;

        lunaServer.cancelEdit(this);
    }

    /**
     * This method gets the window title that should be used in the edit window frame.
     *
     * @return String The edit component title.
     */
    public String getEditWindowTitle() {
        return "Edit User - " + username;
    }

    /**
     * This method return the window icon that should be used in the edit window frame.
     *
     * @return ImageIcon The edit component image icon.
     */
    public ImageIcon getEditWindowIcon() {
        // A new icon is loaded on every call; nothing is cached here.
        return IconMaker.createImage("images/user-server-users-node-icon.gif");
    }

    /**
     * Returns the key off of which selected objects should be compared.
     */
    public String getUniqueIdentifier() {
        // The id as a decimal string, so id 15 gives "15" and two objects for the same user
        // produce the same key.
        return getIndex() + "";
    }

    /**
     * This method is used to compare two LunaServerUser objects, and determine if they are equal.
     *
     * @param object The other object, being compared to.
     *
     * @return Whether or not the objects are equal.
     */
    public boolean equals(Object object) {
        if (object instanceof LunaServerUser) {
            LunaServerUser lunaServerUser = (LunaServerUser) object;

            // Two users are equal whenever their ids match, whatever their other fields;
            // equalsRecord is the field-by-field comparison.
            return (id == (lunaServerUser.id));
        }

        // Objects that are not users fall back to the inherited equality.
        return super.equals(object);
    }

    /**
     * The methods compares the attributes of a record that would be written in the database. Attributes that would not be
     * written out to the database are not tested.
     *
     * @param record The record to compare to.
     *
     * @return Whether or not the object has equal data fields to this object.
     */
    public boolean equalsRecord(DatabaseRecord record) {
        if (record instanceof LunaServerUser) {
            LunaServerUser lunaServerUser = (LunaServerUser) record;

            // Compares the id and every column the record handler writes to USERS; lunaServer and
            // the editing state are left out. Strings go through stringsAreEqual, and any single
            // difference makes the result false.
            return ((id == lunaServerUser.id) &&
                stringsAreEqual(username, lunaServerUser.username) &&
                stringsAreEqual(password, lunaServerUser.password) &&
                stringsAreEqual(firstName, lunaServerUser.firstName) &&
                stringsAreEqual(lastName, lunaServerUser.lastName) && stringsAreEqual(email, lunaServerUser.email) &&
                    (defaultPageSize == lunaServerUser.defaultPageSize) &&
                    (defaultThumbnailSize == lunaServerUser.defaultThumbnailSize) &&
                    (defaultGroupId == lunaServerUser.defaultGroupId) &&
                    (defaultPresentationId == lunaServerUser.defaultPresentationId) &&
                    (minimalClientSide == lunaServerUser.minimalClientSide) &&
                    (enabled == lunaServerUser.enabled) &&
                    (domainAuthenticationRequired == lunaServerUser.domainAuthenticationRequired) &&
                    stringsAreEqual(displayHelpfulTips, lunaServerUser.displayHelpfulTips) &&
                    stringsAreEqual(authenticatorType, lunaServerUser.authenticatorType));
        }

        // Records of any other type never match.
        return false;
    }

    /**
     * Passes along debug information to the shared debug output stream.
     *
     * @param message The debug message.
     */
    public static void debugOut(String message) {
        // Messages without a level are logged at level 2.
        debugOut(message, 2);
    }

    /**
     * Passes along debug information to the shared debug output stream.
     *
     * @param message    The debug message.
     * @param levelCode  The level of the message.
     */
    public static void debugOut(String message, int levelCode) {
        Debug.debugOut("LunaServerUser: " + message, levelCode);
    }

    /**
     * <code>compareTo</code> method is required by the Comparable interface. It tells this class to compare this object to
     * the object passed as a parameter.
     *
     * @param obj The object being compared to this object
     *
     * @return The comparison of the user names.
     */
    public int compareTo(Object obj) {
        // Orders users by username with String.compareTo, which is case-sensitive, so every
        // uppercase letter sorts before any lowercase one. Passing an object that is not a user
        // throws ClassCastException.
        return username.compareTo(((LunaServerUser) obj).username);
    }
}
