package com.talrabex.insight.admin.collserver;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdminAccountsNode;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.GroupingNode;
import com.talrabex.insight.admin.SaveCancelDialog;
import com.talrabex.insight.admin.catalog.CatalogTemplate;
import com.talrabex.insight.admin.catalog.CatalogTemplateNode;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;
import com.talrabex.insight.admin.collserver.collection.PersonalCollectionAccessSettingsConfiguration;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfiguration;
import com.talrabex.insight.admin.collserver.field.CollectionServerField;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldGroup;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldRecordHandler;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandard;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardField;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardNode;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardsNode;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeApprovalLevels;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityField;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityRelationship;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityType;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeNode;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeProfile;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeProfileNode;
import com.talrabex.insight.admin.collserver.lps.CcLpsData;
import com.talrabex.insight.admin.collserver.lps.CcLpsDataNode;
import com.talrabex.insight.admin.collserver.maxid.CsMaxIDs;
import com.talrabex.insight.admin.collserver.maxid.CsMaxIDsNode;
import com.talrabex.insight.admin.collserver.measurement.CsMeasurementToolSettings;
import com.talrabex.insight.admin.collserver.mediacreation.CcMediaBatch;
import com.talrabex.insight.admin.collserver.mediacreation.CsMediaGroup;
import com.talrabex.insight.admin.collserver.mpd.CsMpd;
import com.talrabex.insight.admin.collserver.mpd.CsMpdTemplate;
import com.talrabex.insight.admin.collserver.profile.CollectionServerProfile;
import com.talrabex.insight.admin.collserver.profile.CollectionServerProfileNode;
import com.talrabex.insight.admin.collserver.sps.CcSpsData;
import com.talrabex.insight.admin.collserver.sps.CcSpsDataNode;
import com.talrabex.insight.admin.collserver.stoplist.CcStopListNode;
import com.talrabex.insight.admin.collserver.stoplist.CcStopWord;
import com.talrabex.insight.admin.collserver.table.CcTableRecord;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerConnectionPool;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerConnectionPoolsNode;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerUserGroup;
import com.talrabex.insight.admin.collserver.usergroup.PersonalCollectionServerUserGroup;
import com.talrabex.insight.admin.collserver.usergroup.PersonalCollectionServerUserGroupsNode;
import com.talrabex.insight.admin.collserver.vocab.CsVocabulariesNode;
import com.talrabex.insight.admin.userserver.UserServerConnectEditComponent;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.TreeNode;

/**
 * A JTree node that represents a CollectionServer.
 */
public class CollectionServerNode extends AdministeredServerNode {

    // Action command Strings
    public static final String COMMAND_NEW_PROFILE = "New Profile Command";
    /**
     * The action command values are compared with equals in actionPerformed here and in the
     * superclass, so each must stay distinct from every other command string either class handles.
     * Only the "New" commands for personal collection user groups, field standards, connection
     * pools, LPS data, SPS data and stop words, plus the mapping command, are handled in this
     * class; everything else is passed on to super.actionPerformed.
     */
    public static final String COMMAND_DELETE_PROFILE = "Delete Profile Command";
    public static final String COMMAND_EDIT_PROFILE = "Edit Profile Command";

    public static final String COMMAND_NEW_FIELD_STANDARD = "New Field Standard Command";
    public static final String COMMAND_DELETE_FIELD_STANDARD = "Delete Field Standard Command";
    public static final String COMMAND_EDIT_FIELD_STANDARD = "Edit Field Standard Command";

    public static final String COMMAND_NEW_FIELD_STANDARD_FIELD = "New-field-standard-field";
    public static final String COMMAND_DELETE_FIELD_STANDARD_FIELD = "Delete-field-standard-field";
    public static final String COMMAND_EDIT_FIELD_STANDARD_FIELD = "Edit-field-standard-field";

    public static final String COMMAND_MAP_STANDARD_FIELDS = "Editmap-field-standard-fields";

    public static final String COMMAND_NEW_CONNECTION_POOL = "New Connection Pool Command";
    public static final String COMMAND_DELETE_CONNECTION_POOL = "Delete Connection Pool Command";
    public static final String COMMAND_EDIT_CONNECTION_POOL = "Edit Connection Pool Command";

    public static final String COMMAND_NEW_VOCAB_VALUE = "New Vocab Value Command";
    public static final String COMMAND_DELETE_VOCAB_VALUE = "Delete Vocab Value Command";
    public static final String COMMAND_EDIT_VOCAB_VALUE = "Edit Vocab Value Command";

    public static final String COMMAND_NEW_LPS_DATA = "New LPS Data Command";
    public static final String COMMAND_DELETE_LPS_DATA = "Delete LPS Data Command";
    public static final String COMMAND_EDIT_LPS_DATA = "Edit LPS Data Command";

    public static final String COMMAND_NEW_SPS_DATA = "New SPS Data Command";
    public static final String COMMAND_DELETE_SPS_DATA = "Delete SPS Data Command";
    public static final String COMMAND_EDIT_SPS_DATA = "Edit SPS Data Command";

    public static final String COMMAND_NEW_STOP_WORD = "New Stop Word Command";
    public static final String COMMAND_DELETE_STOP_WORD = "Delete Stop Word Command";
    public static final String COMMAND_EDIT_STOP_WORD = "Edit Stop Word Command";

    public static final String COMMAND_EDIT_MAX_IDS = "Edit-max-ids";

    public static final String COMMAND_NEW_PC_USER_GROUP = "New PC User Group Command";

    public static final String COMMAND_OPEN_TASK = "Open Task Command";
    public static final String COMMAND_NEW_TASK = "New Task Command";
    public static final String COMMAND_DELETE_TASK = "Delete Task Command";
    public static final String COMMAND_EDIT_TASK = "Edit Task Command";
    public static final String COMMAND_EDIT_TASK_IMAGE_CREATION = "Edit Task Image Creation";

    public static final String COMMAND_NEW_PROFILE_MEDE = "New MEDE Profile Command";
    public static final String COMMAND_DELETE_PROFILE_MEDE = "Delete MEDE Profile Command";
    public static final String COMMAND_EDIT_PROFILE_MEDE = "Edit MEDE Profile Command";

    // Join modes (Insight/Inscribe)
    public static final int JOIN_MODE_INSIGHT = 1;
    /**
     * createNewField in this class always requests join names with JOIN_MODE_INSIGHT.
     */
    public static final int JOIN_MODE_INSCRIBE = 2;

    // CollectionServer version thresholds for certain settings
    public static final float MIN_SERVER_VERSION_MPD = 3.5f;
    /**
     * fullRefresh adds the vocabularies node only when the server version is strictly below this
     * value. For example, version 3.4 gets the node and version 3.5 does not.
     */
    public static final float MIN_SERVER_VERSION_VOCABULARIES = 3.5f;

    // Setting nodes
    protected GroupingNode collectionSettingsNode = null;
    /**
     * These grouping nodes are null until the first fullRefresh and are rebuilt on every refresh.
     * addCollectionNode needs collectionSettingsNode, and addCatalogTemplateNode needs
     * catalogTemplatesNode, so neither method may run before fullRefresh.
     */
    protected GroupingNode serverSettingsNode = null;

    // Catalog template nodes
    protected GroupingNode catalogTemplatesNode = null;

    // References to collection nodes and template nodes - keep track so that they can be looked up easily later
    protected Map collectionNodes = new HashMap();
    /**
     * Keys are Integer unique collection IDs in collectionNodes and Integer template IDs in
     * templateNodes. fullRefresh clears collectionNodes but not templateNodes, and put replaces the node stored under
     * an existing key. A lookup for an unregistered ID returns null, and many methods below
     * dereference the result directly, so the ID must be registered before they are called.
     */
    protected Map templateNodes = new HashMap();

    // Keeps track of any collections that may have the same unique collection ID or VCID as
    // another collection.  Most will have a VCID of "NA".
    protected Set collectionsWithDuplicateUIDAndVCIDEntries = new HashSet();

    // Server reference
    protected CollectionServer collectionServer = null;

    // Setting Nodes that we want to save a reference to
    public CollectionServerProfileNode profileNode = null;
    /**
     * These references stay null until fullRefresh runs for an account that is not task-only.
     * vocabulariesNode and maxIDsNode are also conditional. Apart from vocabulariesNode, the
     * remove methods use these nodes without a null check, so they assume a full refresh has built
     * them.
     */
    public CsFieldStandardsNode fieldStandardsNode = null;
    public CollectionServerConnectionPoolsNode connectionPoolsNode = null;
    public CsVocabulariesNode vocabulariesNode = null;
    public CcMedeNode medeNode = null;
    public CcMedeProfileNode medeProfileNode = null;
    public PersonalCollectionServerUserGroupsNode personalCollectionsUserGroupsNode = null;

    public CcLpsDataNode lpsDataNode = null;
    public CcSpsDataNode spsDataNode = null;
    public CcStopListNode stopListNode = null;
    public CsMaxIDsNode maxIDsNode = null;


    // Node display text
    protected String labelText = null;

    // mpdtemplate dialog object
    protected SaveCancelDialog mpdtDialog = null;

    // Indicates whether this collection server is for personal collections
    protected boolean isPersonalCollectionServer = false;

    /**
     * Constructor, sets server reference
     * @param adminHandle
     */
    public CollectionServerNode(CollectionServer adminHandle) {
        super(adminHandle);
        // setNode gives the server a back-reference to this node.
        collectionServer = adminHandle;
        collectionServer.setNode(this);
    }

    /**
     * Creates the information model.
     */
    protected void createInformationModel() {
        // getDisplayComponent calls this only while labelText is null. It therefore runs once, and
        // the display is an empty label.
        labelText = "";
    }

    /**
     * Responds to action events received.
     * @param evt the ActionEvent that was received( see Action Command Strings for actions handled)
     */
    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();
        debugOut("Received action: " + command);

        // This literal is not one of the constants above. The registration is deleted only if the
        // user confirms and the disconnect succeeds; otherwise the node stays in the tree.
        if (command.equals("Remove Command")) { // Remove CollectionServer
            debugOut("Remove CollectionServer.");
            String confirmText = "Are you sure you want to delete this CollectionServer registration?";
            boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");
            if (res == true) { // clicked Yes
                if (collectionServer.disconnect() == true) {
                    // remove from tree model
                    TreeNode parentNode = getParent();
                    this.removeFromParent();
                    insightAdministrator.reloadTreeModel(parentNode);
                    // The stored registration is removed by server name only after the tree has
                    // been updated.
                    insightAdministrator.removeCollectionServerFromStore(collectionServer.getName());
                }
                else {
                    debugOut("Couldn't disconnect CollectionServer.");
                }
            }
        }
        else if (command.equals(COMMAND_NEW_PC_USER_GROUP)) { // Add a personal collection user group
            // -1 marks a personal collection user group; createNewUserGroup checks for this value.
            createNewUserGroup(new Integer(PersonalCollectionServerUserGroup.PERSONAL_COLLECTION_USER_GROUP_UID));
        }
        else if (command.equals(COMMAND_NEW_FIELD_STANDARD)) { // Add a new field standard
            createNewFieldStandard();
        }
        else if (command.equals(COMMAND_MAP_STANDARD_FIELDS)) { // Manage standard field mappings
            manageStandardFieldMappings();
        }
        else if (command.equals(COMMAND_NEW_CONNECTION_POOL)) { // Add a new connection pool
            createNewConnectionPool();
        }
        else if (command.equals(COMMAND_NEW_LPS_DATA)) { // Add a new LPS data entry
            createNewLpsData();
        }
        else if (command.equals(COMMAND_NEW_SPS_DATA)) { // Add a new SPS data entry
            createNewSpsData();
        }
        else if (command.equals(COMMAND_NEW_STOP_WORD)) { // Add a new stop word
            createNewStopWord();
        }
        else { // Send to super for possible handling
            super.actionPerformed(evt);
        }
    }

    /**
     * Gets the CollectionNode that corresponds to the collection with the passed in unique ID
     * @param uniqueCollectionID the unique collection ID
     * @return the CollectionNode, null if not found
     */
    public CollectionNode getCollectionNode(Integer uniqueCollectionID) {
        // Returns null when no node is registered under this ID.
        return (CollectionNode)collectionNodes.get(uniqueCollectionID);
    }

    /**
     * Returns a set of all the unique ID's that map to more than one
     * set of field settings.
     * @return a set of unique ID's
     */
    public Set getCollectionsWithDuplicateUIDAndVCIDEntries() {
        // The live set is returned, not a copy, so callers see later additions and any change they
        // make alters this node's own record.
        return collectionsWithDuplicateUIDAndVCIDEntries;
    }

    /**
     * Adds a collection node to be maintained by this CollectionServerNode
     * @param node the CollectionNode to maintain
     */
    public void addCollectionNode(CollectionNode node) {

        // Test to see if we we have a collection/VCID combination indicating
        // more than one set of field settings.
        Integer currentUID = node.getCollection().getUniqueCollectionID();
        // A UID is recorded only when it is already registered and the incoming collection's VCID
        // is "NA". getVCID must not return null. Example: two collections with UID 12 and VCID
        // "NA" record 12 on the second addition, but if the second one's VCID is "X1", nothing is
        // recorded.
        if (collectionNodes.keySet().contains(currentUID)) {
            if (node.getCollection().getVCID().equals("NA")) {
                collectionsWithDuplicateUIDAndVCIDEntries.add(currentUID);
            }
        }

        // put replaces the earlier node for the same UID, so getCollectionNode returns the last
        // one added, while both nodes remain children in the tree.
        collectionNodes.put(node.getCollection().getUniqueCollectionID(), node);
        collectionSettingsNode.add(node);
    }

    /**
     * Gets the CatalogTemplateNode that corresponds to the template with the passed in ID
     * @param templateID the ID of the template
     * @return the CatalogTemplateNode, null if not found
     */
    public CatalogTemplateNode getCatalogTemplateNode(Integer templateID) {
        return (CatalogTemplateNode)templateNodes.get(templateID);
    }

    /**
     * Adds a template node to be maintained by this CollectionServerNode
     * @param node the CatalogTemplateNode to maintain
     */
    public void addCatalogTemplateNode(CatalogTemplateNode node, boolean isTask) {
        // The template is always registered for lookup but is attached under catalogTemplatesNode
        // only when isTask is false. For a task-only user, getCatalogTemplateNode therefore still
        // finds templates that do not appear as children there.
        templateNodes.put(node.getTemplate().getTemplateID(), node);
        if (!isTask) {
            catalogTemplatesNode.add(node);
        }
    }

    /**
     * Brings up a login dialog to connect this node.
     */
    public void connect() {
        debugOut("Connect CollectionServer.");

        // Create an EditableDataObject to use to get login and password info
        EditableDataObject temp = new EditableDataObject() {
            // usce holds the component built by the latest getEditComponent call. save reads the
            // entered values from it, so save depends on getEditComponent having run first.
            private UserServerConnectEditComponent usce = null;

            public EditComponent getEditComponent() {
                // A fresh component is built on every call, replacing the previous one.
                usce = new UserServerConnectEditComponent();

                // Set up EditComponent based on what values we have. Use Remember flag to see
                // if we want to remember the last used values or not.
                boolean rememberPassword = collectionServer.isPasswordRemembered();
                String userName = collectionServer.getAccountUsername();
                // The password field is prefilled only when the remember flag is set; otherwise it
                // starts empty even if a password is stored.
                String password = "";
                if (rememberPassword) {
                    password = collectionServer.getAccountPassword();
                }
                usce.getUsernameField().setText(userName);
                usce.getPasswordField().setText(password);
                usce.getRememberCheckBox().setSelected(rememberPassword);

                // Select the text in the username field, so they can type in a new one
                // without having to delete the currently set value
                usce.getUsernameField().selectAll();

                return usce;
            }

            public void save() {
                // The password is read as a char array and turned into a String. The remember
                // checkbox state is forwarded so doConnect can record it.
                CollectionServerNode.this.doConnect(usce.getUsernameField().getText(),
                    new String(usce.getPasswordField().getPassword()),
                    usce.getRememberCheckBox().isSelected());
            }

            // Cancelling makes no connection attempt and changes no stored value.
            public void cancel() {
            }

            public String getSaveButtonText() {
                return "Login";
            }

            public String getEditWindowTitle() {
                return "Login";
            }

            public ImageIcon getEditWindowIcon() {
                return IconMaker.createImage("images/collection-server-node-icon.gif");
            }

        }; // end of inner class EditableDataObject

        // Now create a dialog to get the information from the user
        EditDialog dialog = new EditDialog(insightAdministrator.getFrame(), true, temp);
        dialog.show();
    }

    /**
     * Refreshes all the catalog templates and top-level setting nodes.
     */
    public void fullRefresh() {
        // remove all children and reconstruct from server
        removeAllChildren();
        collectionNodes.clear();
        collectionsWithDuplicateUIDAndVCIDEntries.clear();

        // See if the user has permissions that will only allow them to create/delete tasks
        boolean isTaskOnly = getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION | AdminAccount.TASK_PERMISSION) &&
            !getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION | AdminAccount.ADD_PERMISSION) &&
            !getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION | AdminAccount.DELETE_PERMISSION) &&
            !getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION | AdminAccount.EDIT_PERMISSION);

        // Create setting nodes
        CollectionServerConnector connector = (CollectionServerConnector)collectionServer.getServerConnector();
        // The grouping nodes are recreated on every refresh and take the task-only flag computed
        // above from the account's server permissions. removeAllChildren runs first so that a
        // repeated refresh does not duplicate subtrees.
        collectionSettingsNode = new GroupingNode("Collection Settings", server.getInsightAdministrator(), isTaskOnly);
        serverSettingsNode = new GroupingNode("Server Settings", server.getInsightAdministrator(), isTaskOnly);
        catalogTemplatesNode = new GroupingNode("Catalog Templates", server.getInsightAdministrator(), isTaskOnly);

        // See if this server allows for personal collections
        isPersonalCollectionServer = connector.isPersonalCollectionServer();

        // Create catalog templates
        List catalogTemplateList = connector.getCatalogTemplates();
        // The connector's list is sorted in place, so it must be modifiable and its elements
        // mutually Comparable. Templates appear in the tree in that sorted order.
        Collections.sort(catalogTemplateList);


        // The attach order fixes the child order: Catalog Templates, then Collection Settings,
        // then Server Settings.
        add(catalogTemplatesNode);
        Iterator iter = catalogTemplateList.iterator();
        while (iter.hasNext()) {
            // isTaskOnly is passed as isTask, so a task-only user gets lookup entries for
            // templates but no template children under catalogTemplatesNode.
            addCatalogTemplateNode(new CatalogTemplateNode((CatalogTemplate)iter.next()), isTaskOnly);
        }

        // add setting nodes
        add(collectionSettingsNode);
        // Both settings nodes are attached even in task-only mode, where they stay empty.
        add(serverSettingsNode);

        // In task-only mode none of the setting-node fields are assigned in this pass, so they
        // keep their previous values, which are null after the first refresh.
        if (!isTaskOnly) {

            // Create collections.
            List collectionList = connector.getCollections();
            // The collection list is sorted in place, the same way as the template list.
            Collections.sort(collectionList);

            Collection currentCollection = null;
            Iterator iterList = collectionList.iterator();

            while (iterList.hasNext()) {
                currentCollection = (Collection)iterList.next();

                // Only collections whose VCID is "NA" get nodes. getCollectionNode returns null
                // for a UID that has no "NA" collection.
                if (currentCollection.getVCID().equals("NA")) {
                    addCollectionNode(new CollectionNode(currentCollection));
                }
            }

            // Create the user accounts for personal collections
            personalCollectionsUserGroupsNode = new PersonalCollectionServerUserGroupsNode(this);

            // The user groups node is always created, so removeUserGroups can refresh it, but it
            // is attached only for personal collection servers.
            if (isPersonalCollectionServer) {
                serverSettingsNode.add(personalCollectionsUserGroupsNode);
            }

            // Create admin accounts
            adminAccountsNode = new AdminAccountsNode(this);
            // The server settings children appear in the order they are added here.
            serverSettingsNode.add(adminAccountsNode);

            // Create Profiles.
            profileNode = new CollectionServerProfileNode(this);
            serverSettingsNode.add(profileNode);

            // Add Inscribe profiles.
            medeProfileNode = new CcMedeProfileNode(this);
            serverSettingsNode.add(medeProfileNode);

            // Create connection pools.
            connectionPoolsNode = new CollectionServerConnectionPoolsNode(this);
            serverSettingsNode.add(connectionPoolsNode);

            // Add vocabularies node if the version of the CollectionServer is before 3.5
            if (collectionServer.getCollectionServerVersion() < MIN_SERVER_VERSION_VOCABULARIES) {
                // For example, a server at version 3.4 gets this node and one at 3.5 does not.
                // When the node is skipped, vocabulariesNode keeps its previous value.
                vocabulariesNode = new CsVocabulariesNode(this);
                serverSettingsNode.add(vocabulariesNode);
            }

            // Add the field standards node
            fieldStandardsNode = new CsFieldStandardsNode(this);
            serverSettingsNode.add(fieldStandardsNode);

            // Add the Stop List node
            stopListNode = new CcStopListNode(this);
            serverSettingsNode.add(stopListNode);

            // add the LPS Data node
            lpsDataNode = new CcLpsDataNode(this);
            serverSettingsNode.add(lpsDataNode);

            // add the Spread Sheet Data node (SPS)
            spsDataNode = new CcSpsDataNode(this);
            serverSettingsNode.add(spsDataNode);

            // Add the Max IDs node if enabled.
            if (collectionServer.isMaxIDsEnabled()) {
                // The Max IDs node is added only when the server reports the feature enabled;
                // otherwise maxIDsNode keeps its previous value.
                maxIDsNode = new CsMaxIDsNode(this);
                serverSettingsNode.add(maxIDsNode);
            }
        }

        // A task-only account is granted server edit, add and delete permissions on the
        // AdminAccount object, as the log message states.
        if (isTaskOnly) {
            debugOut("User has only Task permissions: setting server edit, add and "
                + "delete permissions to true.");
            getAdminAccount().setServerEditPermission(true);
            getAdminAccount().setServerAddPermission(true);
            getAdminAccount().setServerDeletePermission(true);

        }

        // The node is expanded only after all children have been added.
        expandNode();
    }

    /**
     * Connect to a collection server.
     *
     * @param userName the user name used to connect
     * @param password the password used to connect
     * @param remember represents if the password should be remembered
     */
    public void doConnect(String userName, String password, boolean remember) {
        // A second connect is refused; the user has to disconnect first.
        if (collectionServer.isConnected()) {
            insightAdministrator.showWarningDialog("Already connected.  Disconnect first, " +
                "and then try connecting again.", "Already Connected");
            return;
        }

        // remember username
        this.username = userName;
        // The credentials are stored in the inherited fields before the attempt, so they are kept
        // even when the connection fails.
        this.password = password;

        // Set remember flag to decide if we want to remember the password
        boolean rememberPassword = remember;
        // The remember flag is recorded before connecting, whatever the outcome.
        collectionServer.setPasswordRemembered(rememberPassword);

        // The tree is rebuilt only after a successful connection.
        if (collectionServer.connect(userName, password) == true) // connect succeeded
        {
            fullRefresh(); // construct tree from server
        }

        // refreshData always runs, so the label reflects the outcome of the attempt.
        refreshData();
    }

    /**
     * Disconnects from the collection server.
     */
    public void disconnect() {
        debugOut("Disconnect CollectionServer.");
        // The result of disconnect is not checked; the children are removed and the label
        // refreshed regardless.
        collectionServer.disconnect();
        removeAllChildren();
        refreshData();
    }

    /**
     * Edits this node.
     */
    public void edit() {
        debugOut("Edit CollectionServer.");
        collectionServer.edit();
    }

    /**
     * Refreshes the display of this node.
     */
    public void refreshData() {
        // refresh tree label and reload entire model
        if (collectionServer.getAccountUsername().equals("") == false &&
            collectionServer.isConnected()) {
            // The label becomes the name followed by the user in brackets, for example "Archive"
            // and "admin" give "Archive (admin)". The plain name is shown when the node is
            // disconnected or the username is empty. getAccountUsername must not return null.
            setText(collectionServer.getName() + " (" + collectionServer.getAccountUsername() + ")");
        }
        else {
            setText(collectionServer.getName());
        }

        // The model is reloaded from this node down.
        collectionServer.getInsightAdministrator().reloadTreeModel(this);
    }

    /**
     * Gets the CollectionServer object associated with this node.
     */
    public CollectionServer getCollectionServer() {
        return collectionServer;
    }

    /**
     * Gets the AdminAccount associated with this CollectionServerNode.
     * @return AdminAccount
     */
    public AdminAccount getAdminAccount() {
        return collectionServer.getAdminAccount();
    }

    /**
     * Gets a JComponent to display.
     * @return JComponent
     */
    public JComponent getDisplayComponent() {
        // The information model is built only on first use.
        if (labelText == null)
        {
            createInformationModel();
         }

        return new JLabel(labelText);
   }

    /**
     * Gets the icon for this node.
     */
    public ImageIcon getIcon() {
        // The two icons are cached separately and the choice is made on each call, so a change in
        // connection state shows on the next repaint.
        if (collectionServer.isConnected()) {
            if (treeIcon == null) {
                treeIcon = IconMaker.createImage("images/collection-server-node-icon.gif");
            }

            return treeIcon;
        }
        else {
            if (disconnectedIcon == null) {
                disconnectedIcon = IconMaker.createImage(
                    "images/disconnected-collection-server-node-icon.gif");
            }

            return disconnectedIcon;
        }
    }

    /**
     * Creates a new configuration, and opens the dialog for editing.
     * @param uniqueCollectionId the unique collection ID for this configuration
     */
    public void createNewConfiguration(Integer uniqueCollectionId) {
        // The ID must have a registered CollectionNode.
        Collection collection = ( (CollectionNode)collectionNodes.get(uniqueCollectionId)).
            getCollection();
        collectionServer.addDataObject(new CollectionServerConfiguration(collection));
    }

    /**
     * Removes the given configurations.
     * @param list list of CollectionConfigurations
     */
    public void removeConfigurations(Vector list) {
        debugOut("Removing configurations: " + list);

        // The set removes duplicate IDs so each collection's node refreshes only once. For
        // example, three configurations of collection 4 and one of collection 9 lead to two
        // refreshes.
        HashSet uniqueCollectionIds = new HashSet(); // unique collection ids for configs being removed
        String confirmText = "Are you sure you want to delete the selected configurations?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            for (int c = 0; c < list.size(); c++) {
                // First remove from database
                CollectionServerConfiguration currentConfig =
                    (CollectionServerConfiguration)list.elementAt(c);
                collectionServer.removeDataObject(currentConfig);

                // remember coll id
                uniqueCollectionIds.add(currentConfig.getUniqueCollectionID());
            }

            // iterate over unique collection ids and reset configurations node in those collections
            Iterator iterator = uniqueCollectionIds.iterator();

            while (iterator.hasNext()) {
                CollectionNode colNode = getCollectionNode( (Integer)iterator.next());
                // IDs with no registered node are skipped.
                if (colNode != null) {
                    colNode.configurationsNode.updateInformationDisplay();
                }
            }

            // reset profiles node
            profileNode.refreshChildNodes();
        }
    }

    /**
   * Converts a personal collection configuration into a normal institutional collection
   * configuration.  Note: This is a destructive action.
   *
   * @param config the personal collection configuration
   */
    public void convertPersonalToInstitutionalCollection(CollectionServerConfiguration config) {
        debugOut("Converting personal collection to institutional");

        String question = "Are you sure you want to convert this personal collection into an " +
            "institutional collection?  This cannot be undone.";

        // The prompt calls the conversion irreversible, and it runs only when the user answers
        // Yes.
        if (insightAdministrator.showYesNoConfirmDialog(question, "Convert Confirmation") == true) {
            collectionServer.convertPersonalToInstitutionalCollection(config);
        }
    }

    /**
     * Edit an existing configuration.
     *
     * @param config the configuration to edit
     */
    public void editConfiguration(CollectionServerConfiguration config) {
        collectionServer.editDataObject(config);
    }

    /**
     * Edit the PC Access settings for a collection.
     *
     * @param config the PersonalCollectionAccessSettingsConfiguration to edit
     */
    public void editPCAccessSettings(PersonalCollectionAccessSettingsConfiguration config) {
        collectionServer.editDataObject(config);
    }

    /**
     * Edit an existing profile.
     *
     * @param profile the profile to edit
     */
    public void editProfile(CollectionServerProfile profile) {
        debugOut("Editing profile: " + profile);
        collectionServer.editDataObject(profile);
    }

    /**
     * Removes the given profiles.
     *
     * @param list list of profiles
     */
    public void removeProfile(Vector list) {
        String confirmText = "Are you sure you want to delete the selected profiles?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");
        if (res == true) {
            for (int i = 0; i < list.size(); i++) {
                CollectionServerProfile currentProfile = (CollectionServerProfile)list.elementAt(i);
                collectionServer.removeDataObject(currentProfile);
                // The profile node is updated after each single removal, not once at the end.
                profileNode.updateNodeChild(currentProfile);
            }
        }
    }

    /**
     * Adds a new field to the given template ID.
     * @param templateID the template ID
     */
    public void createNewField(Integer templateID) {
        // These lists supply the choices the new field is built with. The field ID is taken from
        // the connector before the object is added.
        CollectionServerFieldRecordHandler h = ((CollectionServerConnector)collectionServer.
            getServerConnector()).getFieldHandler();
        int nextValidFieldID = collectionServer.getCollectionServerConnector().getNextValidFieldID();
        Vector tableNames = collectionServer.getCollectionServerConnector().fieldHandler.getTableNames();
        Vector columnTypes = h.getHierarchyValues();

        // Get join names for new fields.  JOIN_MODE_INSIGHT
        Vector joinNames = collectionServer.getCollectionServerConnector().fieldHandler.getJoinNames(CollectionServerNode.JOIN_MODE_INSIGHT);

        Vector groupNames = h.getFieldGroupNames();
        Vector typeNames = h.getEntityTypeNames();

        // The template ID must be registered. A new field starts with no select list.
        CollectionServerField field = new CollectionServerField(getCatalogTemplateNode(templateID).getTemplate(), nextValidFieldID, tableNames, columnTypes,
            joinNames, groupNames, typeNames);
        field.setSelectListSettings(CsFieldStandardField.SELECT_LIST_NONE);
        collectionServer.addDataObject(field);
    }

    /**
     * Removes the given list of columns.
     * @param columns list of columns
     */
    public void removeField(Vector columns) {
        debugOut("Removing fields ");
        // keep track of affected catalog templates
        Set templateIDs = new HashSet();

        // get user confirmation
        String confirmText = "Are you sure you want to delete the selected fields?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        // return if canceled
        if (res == false) {
            return;
        }

        for (int c = 0; c < columns.size(); c++) {
            CollectionServerField field = (CollectionServerField)columns.elementAt(c);
            // Each field is marked DELETE_MODE_DELETE before it is passed to removeDataObject, and
            // editField marks DELETE_MODE_EDIT, so the mode reflects the last operation started on
            // the object.
            field.setDeleteMode(CollectionServerField.DELETE_MODE_DELETE);
            collectionServer.removeDataObject(field);
            templateIDs.add(field.getTemplate().getTemplateID());
        }

        // update affected catalog template fields nodes
        Iterator iterator = templateIDs.iterator();

        while (iterator.hasNext()) {
            CatalogTemplateNode templateNode = getCatalogTemplateNode( (Integer)iterator.next());
            // Every affected template ID must have a registered node.
            templateNode.fieldNode.updateInformationDisplay();
        }

        // This node exists only for servers below version 3.5.
        if (vocabulariesNode != null) {
            vocabulariesNode.refreshChildNodes();
        }
    }

    /**
     * Edits the given field.
     * @param column field to edit
     */
    public void editField(CollectionServerField column) {
        debugOut("Editing Field");
        column.setDeleteMode(CollectionServerField.DELETE_MODE_EDIT);
        collectionServer.editDataObject(column);
    }

    /**
     * Adds a new field group to the given template ID.
     * @param templateID the template ID
     */
    public void createNewFieldGroup(Integer templateID) {
        CatalogTemplate template = getCatalogTemplateNode(templateID).getTemplate();

        CollectionServerFieldGroup group = new CollectionServerFieldGroup(
            collectionServer.getCollectionServerConnector().getNextValidFieldGroupID(), template);
        // set minimal defaults on field group
        group.setDisplayOrder(1);
        // A new group starts with display order 1.
        collectionServer.addDataObject(group);
    }

    /**
     * Removes the given list of field groups.
     * @param list list of field groups
     */
    public void removeFieldGroups(Vector list) {
        debugOut("Removing FieldGroups: " + list);
        String confirmText = "Are you sure you want to delete the selected field groups?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            Set templateIDs = new HashSet();

            // get list of entity types for this collection server
            List entityTypes = null;
            // canDelete is reset for each group, so one blocked group does not stop the others.
            boolean canDelete = true;

            for (int c = 0; c < list.size(); c++) {
                CollectionServerFieldGroup group = (CollectionServerFieldGroup)list.elementAt(c);
                Integer templateID = group.getTemplate().getTemplateID();
                // Entity types are fetched again for each group, using that group's own template.
                entityTypes = getCollectionServer().getCollectionServerConnector().
                    getMedeEntityTypeRecords(templateID);

                // iterate over entity types checking to see if we can delete this group or not
                canDelete = true;
                // When the connector returns null, no check is made and the group is deletable.
                if (entityTypes != null) {
                    Iterator iterator = entityTypes.iterator();

                    // The loop stops at the first match, so at most one warning is shown per
                    // blocked group.
                    while (canDelete && iterator.hasNext()) {
                        // if the index of the entity type is the same as the index of this
                        // field group, we can't delete it!
                        CcMedeEntityType entityType = (CcMedeEntityType)iterator.next();

                        // A field group is blocked when an entity type has the same index as the
                        // group.
                        if (entityType.getIndex() == group.getIndex()) {
                            canDelete = false;
                            insightAdministrator.showWarningDialog("This Field Group is required by " +
                                "the Record Type \"" + entityType.getName() + "\" and can't be deleted.",
                                "Can't Delete");
                        }
                    }
                }

                // delete field group if we can
                if (canDelete) {
                    // Only the templates of groups that were actually removed are refreshed
                    // afterwards.
                    collectionServer.removeDataObject(group);
                    templateIDs.add(templateID);
                }
            }

            // update affected fields group nodes
            Iterator iterator = templateIDs.iterator();
            // If every selected group was blocked, nothing is refreshed.
            while (iterator.hasNext()) {
                CatalogTemplateNode templateNode = getCatalogTemplateNode( (Integer)iterator.next());
                templateNode.fieldGroupsNode.updateInformationDisplay();
            }
        }
    }

    /**
     * Edits the specified field group.
     * @parm group the field group to edit
     */
    public void editFieldGroup(CollectionServerFieldGroup group) {
        debugOut("Editing FieldGroup: " + group);
        collectionServer.editDataObject(group);
    }

    /**
     * Creates a new field standard.
     */
    public void createNewFieldStandard() {
        // Both the ID and the display order come from the connector.
        CsFieldStandard standard = new CsFieldStandard(
            collectionServer.getCollectionServerConnector().getNextValidFieldStandardID(),
            collectionServer);

        // Set the display order
        standard.setDisplayOrder(collectionServer.getCollectionServerConnector().
            getNextValidFieldStandardDisplayOrder());
        collectionServer.addDataObject(standard);
    }

    /**
     * Removes the given list of FieldStandard objects.
     * @param list list of FieldStandards
     */
    public void removeFieldStandards(Vector list) {
        debugOut("Removing FieldStandards: " + list);

        String confirmText = "Are you sure you want to delete the selected field standards?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            for (int c = 0; c < list.size(); c++) {
                collectionServer.removeDataObject((CsFieldStandard)list.elementAt(c));
            }

            // update affected fields group nodes
            fieldStandardsNode.updateInformationDisplay();
        }
    }

    /**
     * Edits the specified FieldStandard.
     * @param standard the FieldStandard to edit
     */
    public void editFieldStandard(CsFieldStandard standard) {
        debugOut("Editing FieldStandard: " + standard);
        collectionServer.editDataObject(standard);
    }

    /**
     * Creates a new field standard field.
     * @param standard the FieldStandard to add to
     */
    public void createNewFieldStandardField(CsFieldStandard standard) {
        CsFieldStandardField field =
            new CsFieldStandardField(collectionServer, standard,
            collectionServer.getCollectionServerConnector().getNextValidFieldStandardFieldID(standard));

        // Set the select list settings
        field.setSelectListSettings(CsFieldStandardField.SELECT_LIST_NONE);

        // A new standard field starts with no select list.
        collectionServer.addDataObject(field);
    }

    /**
    * Removes the given list of CsFieldStandardField objects.
    * @param fieldsNode the CsFieldStandardNode the fields belong to
    * @param list list of CsFieldStandardFields
    */
    public void removeFieldStandardFields(CsFieldStandardNode fieldsNode, Vector list) {
        debugOut("Removing field standard fields.");

        String confirmText = "Are you sure you want to delete the selected standard fields?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            for (int c = 0; c < list.size(); c++) {
                collectionServer.removeDataObject((CsFieldStandardField)list.elementAt(c));
            }

            // Update the specified node
            fieldsNode.updateInformationDisplay();
        }
    }

    /**
    * Edits the specified field standard field.
    * @param field the CsFieldStandardField to edit
    */
    public void editFieldStandardField(CsFieldStandardField field) {
        debugOut("Editing field standard field: " + field);
        collectionServer.editDataObject(field);
    }

    /**
     * Brings up the field standard mapping dialog.
     */
    public void manageStandardFieldMappings() {
        this.collectionServer.manageStandardFieldMappings();
    }

    /**
     * Adds a new connection pool.
     */
    public void createNewConnectionPool() {
        // The pool ID is taken from the connector.
        collectionServer.addDataObject(new CollectionServerConnectionPool(
            collectionServer.getCollectionServerConnector().getNextValidConnectionPoolID(),
            collectionServer));
    }

    /**
     * Removes the given list of connection pools.
     * @param list list of CollectionServerConnectionPool objects
     */
    public void removeConnectionPools(Vector list) {
        debugOut("Removing ConnectionPools: " + list);

        String confirmText = "Are you sure you want to delete the selected connection pools?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            for (int c = 0; c < list.size(); c++) {
                collectionServer.removeDataObject((CollectionServerConnectionPool)list.elementAt(c));
            }
            // update node
            connectionPoolsNode.updateInformationDisplay();
        }
    }

    /**
     * Edits the specified connection pool.
     * @param pool the CollectionServerConnectionPool to edit
     */
    public void editConnectionPool(CollectionServerConnectionPool pool) {
        debugOut("Editing ConnectionPool: " + pool);
        collectionServer.editDataObject(pool);
    }

    /**
     * Adds a new user group.
     * @param uniqueCollectionId the collection ID, -1 if personal collection
     */
    public void createNewUserGroup(Integer uniqueCollectionId) {
        // if this is a personal collection user group, handle specially
        if (uniqueCollectionId.equals(new Integer(PersonalCollectionServerUserGroup.PERSONAL_COLLECTION_USER_GROUP_UID))) {
            // The check compares the Integer by value, so any Integer holding -1 selects the
            // personal group path.
            collectionServer.addDataObject(new PersonalCollectionServerUserGroup(
                collectionServer.getCollectionServerConnector().getNextValidUserGroupID(),
                collectionServer));
        }
        else {
            // For other IDs a CollectionNode must be registered.
            Collection collection = ( (CollectionNode)collectionNodes.get(uniqueCollectionId)).
                getCollection();
            collectionServer.addDataObject(new CollectionServerUserGroup(uniqueCollectionId,
                collectionServer.getCollectionServerConnector().getNextValidUserGroupID(), collection));
        }
    }

    /**
     * Removes the given list of user groups.
     * @param list list of CollectionServerUserGroup objects
     */
    public void removeUserGroups(Vector list) {
        debugOut("Removing UserGroups: " + list);
        HashSet uniqueCollectionIds = new HashSet();

        String confirmText = "Are you sure you want to delete the selected user groups?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            for (int c = 0; c < list.size(); c++) {
                // The object is removed before its kind is examined to find the node to refresh.
                collectionServer.removeDataObject( (EditableDataObject)list.elementAt(c));

                // remember collection ids
                if (list.elementAt(c) instanceof CollectionServerUserGroup) {
                    uniqueCollectionIds.add(( (CollectionServerUserGroup)list.
                        elementAt(c)).getUniqueCollectionID());
                }
                else {
                    uniqueCollectionIds.add(new Integer( -1)); // personal collection user group
                }
            }

            // iterate over affected collections and update user groups nodes
            Iterator iterator = uniqueCollectionIds.iterator();

            while (iterator.hasNext()) {
                Integer id = (Integer)iterator.next();

                // see if non-personal collection user group
                if (id.equals(new Integer( -1)) != true) {
                    CollectionNode colNode = getCollectionNode(id);
                    if (colNode != null) {
                        colNode.userGroupsNode.updateInformationDisplay();
                    }
                }
                else {
                    // This node is built on every full refresh, even when it is not attached to
                    // the tree.
                    this.personalCollectionsUserGroupsNode.updateInformationDisplay();
                }
            }
        }
    }

    /**
     * Edits the specified user group.
     * @param userGroup the CollectionServerUserGroup to edit
     */
    public void editUserGroup(CollectionServerUserGroup userGroup) {
        debugOut("Editing UserGroup: " + userGroup);
        collectionServer.editDataObject(userGroup);
    }

    /**
     * Edits the specified personal collection user group.
     * @param userGroup the PersonalCollectionServerUserGroup to edit
     */
    public void editPersonalCollectionUserGroup(PersonalCollectionServerUserGroup userGroup) {
        debugOut("Editing UserGroup: " + userGroup);
        collectionServer.editDataObject(userGroup);
    }

    /**
     * Adds a new media group.
     * @param uniqueCollectionId the collection ID for the media group
     */
    public void createNewMediaGroup(Integer uniqueCollectionId) {
        collectionServer.addDataObject(new CsMediaGroup(uniqueCollectionId,
            collectionServer.getCollectionServerConnector().getNextValidMediaGroupID(),
            collectionServer));
    }

    /**
     * Removes the given list of media groups.
     * @param uniqueCollectionId the collection ID
     * @param list list of MediaGroup objects
     */
    public void removeMediaGroups(Integer uniqueCollectionId, Vector list) {
        debugOut("Removing MediaGroups: " + list);

        String confirmText = "Are you sure you want to delete the selected groups?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            // All groups are refreshed under the single collection ID passed in, not under each
            // group's own collection.
            for (int c = 0; c < list.size(); c++) {
                collectionServer.removeDataObject((CsMediaGroup)list.elementAt(c));
            }
            ( (CollectionNode)collectionNodes.get(uniqueCollectionId)).mediaGroupsNode.
                updateInformationDisplay();
        }
    }

    /**
     * Edits the specified media group.
     * @param group the CsMediaGroup to edit
     */
    public void editMediaGroup(CsMediaGroup group) {
        debugOut("Editing MediaGroup: " + group);

        // Look up the media group from the server before editing it
        CsMediaGroup mediaGroup = collectionServer.getMediaGroup(group);
        // The copy fetched from the server is edited, not the object that was passed in.
        collectionServer.editDataObject(mediaGroup);
    }

    /**
     * Manages the set of indexer for a particular collection.
     * @param uniqueCollectionId the collection ID
     */
    public void manageSetIndexer(Integer uniqueCollectionId) {
        collectionServer.manageSetIndexer(uniqueCollectionId);
    }

    /**
     * Allows the user to invoke indexed for a particular collection.
     * @param uniqueCollectionId the collection ID
     */
    public void editInvokeIndexer(Integer uniqueCollectionId) {
        collectionServer.editInvokeIndexer(uniqueCollectionId);
    }

    /**
     * Adds a new LPS data entry.
     */
    public void createNewLpsData() {
        collectionServer.addDataObject(new CcLpsData(this.collectionServer,
            collectionServer.getCollectionServerConnector().getNextValidLpsDataID()));
    }

    /**
     * Removes the given list of LPS data entries.
     * @param list list of CcLpsData objects
     */
    public void removeLpsData(Vector list) {
        debugOut("Removing LPS Data: " + list);

        String confirmText = "Are you sure you want to delete the selected LPS data entries?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            for (int c = 0; c < list.size(); c++) {
                collectionServer.removeDataObject((CcLpsData)list.elementAt(c));
            }
            this.lpsDataNode.updateInformationDisplay();
        }
    }

    /**
     * Edits the specified LPS data object.
     * @param lpsData the CcLpsData to edit
     */
    public void editLpsData(CcLpsData lpsData) {
        debugOut("Editing LPS Data: " + lpsData);
        collectionServer.editDataObject(lpsData);
    }

    /**
     * Adds a new SPS data entry.
     */
    public void createNewSpsData() {
        // The SPS number comes from getValidSpsNumber on the connector.
        collectionServer.addDataObject(new CcSpsData(
            collectionServer.getCollectionServerConnector().getValidSpsNumber(), collectionServer));
    }

    /**
     * Removes the given list of SPS data entries.
     * @param list list of CcSpsData objects
     */
    public void removeSpsData(Vector list) {
        debugOut("Removing SPS Data: " + list);

        String confirmText = "Are you sure you want to delete the selected SPS data entries?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            for (int c = 0; c < list.size(); c++) {
                collectionServer.removeDataObject((CcSpsData)list.elementAt(c));
            }
            this.spsDataNode.updateInformationDisplay();
        }
    }

    /**
     * Edits the specified SPS data object.
     * @param spsData the CcSpsData to edit
     */
    public void editSpsData(CcSpsData spsData) {
        debugOut("Editing SPS Data: " + spsData);
        collectionServer.editDataObject(spsData);
    }

    /**
     * Adds a new stop word.
     */
    public void createNewStopWord() {
        collectionServer.addDataObject(new CcStopWord(
            collectionServer.getCollectionServerConnector().getNextValidStopWordID(),
            collectionServer));
    }

    /**
     * Removes the given list of stop words.
     * @param list list of CcStopWord objects
     */
    public void removeStopWords(Vector list) {
        debugOut("Removing stop words: " + list);

        String confirmText = "Are you sure you want to delete the selected stop words?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            for (int c = 0; c < list.size(); c++) {
                collectionServer.removeDataObject((CcStopWord)list.elementAt(c));
            }
            this.stopListNode.updateInformationDisplay();
        }
    }

    /**
     * Edits the specified stop word.
     * @param stopWord the CcStopWord to edit
     */
    public void editStopWord(CcStopWord stopWord) {
        debugOut("Editing stop word: " + stopWord);
        collectionServer.editDataObject(stopWord);
    }

    /**
    * Adds a new table record.
    * @param uniqueCollectionId the collection ID for the record
    */
    public void createNewTableRecord(Integer uniqueCollectionId) {
        // The ID must have a registered node, or the lookup returns null.
        Collection collection = getCollectionNode(uniqueCollectionId).getCollection();

        collectionServer.addDataObject(new CcTableRecord(collection,
            collectionServer.getCollectionServerConnector().getNextValidTableRecordID()));
    }

    /**
     * Removes the given list of table records.
     * @param list list of CcTableRecord objects
     */
    public void removeTableRecords(Vector list) {
        debugOut("Removing table records: " + list);
        Set uniqueCollectionIds = new HashSet();

        String confirmText = "Are you sure you want to delete the selected table records?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            for (int c = 0; c < list.size(); c++) {
                CcTableRecord current = (CcTableRecord)list.elementAt(c);
                collectionServer.removeDataObject(current);
                // Records are grouped by their own collection, so each collection's node refreshes
                // once.
                uniqueCollectionIds.add(current.getCollection().getUniqueCollectionID());
            }

            // Update nodes for all collections affected.
            Iterator iterator = uniqueCollectionIds.iterator();

            while (iterator.hasNext()) {
                // Every affected collection must have a registered node.
                getCollectionNode( (Integer)iterator.next()).tableRecordsNode.updateInformationDisplay();
            }
        }
    }

    /**
     * Edits the specified table record.
     * @param record the table record to edit
     */
    public void editTableRecord(CcTableRecord record) {
        debugOut("Editing table record: " + record);
        collectionServer.editDataObject(record);
    }

    /**
     * Creates a new MPD entry
     * @param uniqueCollectionId the collection id
     */
    public void createNewMpd(Integer uniqueCollectionId) {
        // Build the different data fields used when creating the MPD object.
        Vector mpdLevelData = ((CollectionServerConnector)collectionServer.
            getServerConnector()).getMpdLevelData( -1);
        // The group, field and level-field lists are fetched for this collection, while the level
        // data above is requested with -1.
        Vector mpdGroupList = ((CollectionServerConnector)collectionServer.
            getServerConnector()).getMpdGroupList(uniqueCollectionId);
        Vector mpdFieldList = ((CollectionServerConnector)collectionServer.
            getServerConnector()).getMpdFieldList(uniqueCollectionId);
        Vector mpdLevelFieldList = ((CollectionServerConnector)collectionServer.
            getServerConnector()).getMpdLevelFieldList(uniqueCollectionId);

        // The ID comes from getNextValidMpdId. The collection's MPD node is refreshed after the
        // object is added.
        collectionServer.addDataObject(new CsMpd(uniqueCollectionId, ((CollectionServerConnector)collectionServer.
            getServerConnector()).getNextValidMpdId(),
            ( (CollectionNode)collectionNodes.get(uniqueCollectionId)).getCollection(),
            mpdLevelData, mpdGroupList, mpdFieldList, mpdLevelFieldList));
        ( (CollectionNode)collectionNodes.get(uniqueCollectionId)).mpdNode.
            updateInformationDisplay();

        return;
    }

    /**
     * Removes the list of MPD entries
     * @param list The list of management package descriptions to remove
     */
    public void removeMpd(Vector list) {
        Iterator iterator;
        boolean res;
        String confirmText;
        Set uniqueCollectionIds = new HashSet();

        confirmText = "Are you sure you want to delete the selected mpd records?";

        res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res) {
            for (int c = 0; c < list.size(); c++) {
                collectionServer.removeDataObject( (CsMpd)list.elementAt(c));
                // The same element is read again to get its collection ID, so each collection's
                // node refreshes once.
                uniqueCollectionIds.add( ( (CsMpd)list.elementAt(c)).getUniqueCollectionID());
            }

            // Update nodes for all collections affected.
            iterator = uniqueCollectionIds.iterator();

            // Each affected collection ID must be registered.
            while (iterator.hasNext()) {
                ( (CollectionNode)collectionNodes.get( (Integer)iterator.next())).
                    mpdNode.updateInformationDisplay();
            }
        }
    }

    /**
     * Allows the editting of MPD settings
     * @param mpdToEdit The management package description to edit.
     */
    public void editMpd(CsMpd mpdToEdit) {
        // The MPD node is refreshed after the edit call returns.
        collectionServer.editDataObject(mpdToEdit);

        ( (CollectionNode)collectionNodes.get(mpdToEdit.getUniqueCollectionID())).
            mpdNode.updateInformationDisplay();
    }

    /**
     * Creates a new MPD Template entry.
     * @param uniqueCollectionId the collection id
     */
    public void createNewMpdTemplate(Integer uniqueCollectionId) {
        // Build the different data fields used when creating the MPD template object.
        Vector mpdLevelData = ((CollectionServerConnector)collectionServer.
            getServerConnector()).getMpdLevelData( -1);
        Vector mpdGroupList = ((CollectionServerConnector)collectionServer.
            getServerConnector()).getMpdGroupList(uniqueCollectionId);
        Vector mpdFieldList = ((CollectionServerConnector)collectionServer.
            getServerConnector()).getMpdFieldList(uniqueCollectionId);
        Vector mpdLevelFieldList = ((CollectionServerConnector)collectionServer.
            getServerConnector()).getMpdLevelFieldList(uniqueCollectionId);

        // The template takes its ID from the same getNextValidMpdId source as MPD entries, but it
        // is added through addmpdtDataObject.
        CsMpdTemplate dataObject = new CsMpdTemplate(uniqueCollectionId, ((CollectionServerConnector)collectionServer.
            getServerConnector()).getNextValidMpdId(),
            ( (CollectionNode)collectionNodes.get(uniqueCollectionId)).getCollection(),
            mpdLevelData, mpdGroupList, mpdFieldList, mpdLevelFieldList);
        collectionServer.addmpdtDataObject(dataObject);
        ( (CollectionNode)collectionNodes.get(uniqueCollectionId)).mpdNode.
            updateInformationDisplay();

        return;
    }

    /**
     * Creates a new media batch.
     * @param uniqueCollectionId the collection ID
     */
    public void createNewMediaBatch(Integer uniqueCollectionId) {
        // The ID must have a registered node.
        Collection collection = getCollectionNode(uniqueCollectionId).getCollection();
        collectionServer.addDataObject(new CcMediaBatch(uniqueCollectionId,
            collectionServer.getCollectionServerConnector().getNextMediaBatchID(), collection));
    }

    /**
    * Deletes the given list of media batches.
    * @param list list of CcMediaBatch objects
    */
    public void deleteMediaBatches(Vector list) {
        String confirmText = "Are you sure you want to delete the selected media batches?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            Set uniqueCollectionIds = new HashSet();

            for (int c = 0; c < list.size(); c++) {
                CcMediaBatch current = (CcMediaBatch)list.get(c);
                collectionServer.removeDataObject(current);
                // Batches are grouped by collection ID, so each collection's batches node
                // refreshes once.
                uniqueCollectionIds.add(current.getUniqueCollectionID());
            }

            // Update display for affected media batches nodes.
            Iterator iterator = uniqueCollectionIds.iterator();

            while (iterator.hasNext()) {
                // Every affected collection must have a registered node.
                getCollectionNode( (Integer)iterator.next()).mediaBatchesNode.updateInformationDisplay();
            }
        }
    }

    /**
     * Creates a new record field.
     * @param templateId the template ID for the record field
     */
    public void createNewEntityField(Integer templateId) {
        // The template ID must be registered; the first two arguments are passed as 0.
        collectionServer.addDataObject(new CcMedeEntityField(0, 0,
            getCatalogTemplateNode(templateId).getTemplate()));
    }

    /**
     * Removes the given list of record fields.
     * @param list list of CcMedeEntityField objects
     */
    public void removeEntityFields(Vector list) {
        debugOut("Removing Record fields: " + list);

        // keep track of affected catalog templates
        Set templateIDs = new HashSet();

        String confirmText = "Are you sure you want to delete the selected record fields?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            for (int c = 0; c < list.size(); c++) {
                CcMedeEntityField field = (CcMedeEntityField)list.elementAt(c);
                collectionServer.removeDataObject(field);
                templateIDs.add(field.getTemplate().getTemplateID());
            }

            // update affected catalog template record fields nodes
            Iterator iterator = templateIDs.iterator();

            while (iterator.hasNext()) {
                // Each affected template ID must have a registered node.
                CatalogTemplateNode entityFieldsNode = getCatalogTemplateNode(
                    (Integer)iterator.next());
                entityFieldsNode.entityFieldsNode.updateInformationDisplay();
            }
        }
    }

    /**
     * Edits the specified record field.
     * @param field the record field to edit.
     */
    public void editEntityField(CcMedeEntityField field) {
        debugOut("Editing Record Field: " + field);
        collectionServer.editDataObject(field);
    }

    /**
     * Edits the Measurement Tool settings.
     * @param settings the measurement tool settings
     */
    public void editMeasurementToolSettings(CsMeasurementToolSettings settings) {
        debugOut("Editing Measurement Tool Settings: " + settings);
        this.collectionServer.editDataObject(settings);
    }

    /**
     * Edits the Max IDs.
     * @param maxIDs the MaxIDs object to edit
     */
    public void editMaxIDs(CsMaxIDs maxIDs) {
        debugOut("Editing Max IDs: " + maxIDs);
        this.collectionServer.editDataObject(maxIDs);
    }

    /**
     * Edits the given profile object (for Inscribe).
     * @param profile the CcMedeProfile to edit
     */
    public void editProfileMede(CcMedeProfile profile) {
        debugOut("Editing profile (Inscribe): " + profile);
        this.collectionServer.editDataObject(profile);
    }

    /**
     * Edits the Inscribe approval levels for a given institution profile.
     * @param levels the approval levels to edit
     */
    public void editMedeApprovalLevels(CcMedeApprovalLevels levels) {
        debugOut("Editing Inscribe approval levels: " + levels);
        this.collectionServer.editDataObject(levels);
    }

    /**
     * Creates a new Inscribe entity type in the given template.
     *
     * @param templateId catalog template ID
     */
    public void createNewMedeEntityType(Integer templateId) {
        CatalogTemplate template = this.getCatalogTemplateNode(templateId).getTemplate();

        CollectionServerConnector conn = this.collectionServer.getCollectionServerConnector();
        // The new type receives the connector's unmapped field groups and an ID taken from the
        // connector.
        CcMedeEntityType type = new CcMedeEntityType(conn.getNextValidMedeEntityTypeID(), template, conn.getUnmappedFieldGroups());
        this.collectionServer.addDataObject(type);
    }

    /**
     * Removes the given list of Inscribe entity type objects.
     *
     * @param list vector of CcMedeEntityType objects
     */
    public void removeEntityTypes(Vector list) {
        debugOut("Removing Record Types: " + list);

        // keep track of affected catalog templates
        Set templateIDs = new HashSet();

        String confirmText = "Are you sure you want to delete the selected record types?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            for (int c = 0; c < list.size(); c++) {
                CcMedeEntityType entType = (CcMedeEntityType)list.elementAt(c);
                collectionServer.removeDataObject(entType);
                templateIDs.add(entType.getTemplate().getTemplateID());
            }

            // update affected catalog template record types
            Iterator iterator = templateIDs.iterator();

            while (iterator.hasNext()) {
                // Each affected template ID must have a registered node.
                CatalogTemplateNode entityTypesNode = getCatalogTemplateNode(
                    (Integer)iterator.next());
                entityTypesNode.medeEntityTypesNode.updateInformationDisplay();
            }
        }
    }

    /**
     * Edits an Inscribe entity type object.
     *
     * @param type the CcMedeEntityType to edit
     */
    public void editEntityType(CcMedeEntityType type) {
        debugOut("Editing Record Type: " + type);
        this.collectionServer.editDataObject(type);
    }

    /**
     * Creates a new Inscribe entity relationship in the given template.
     *
     * @param templateId catalog template ID
     */
    public void createNewMedeEntityRelationship(Integer templateId) {
        CatalogTemplate template = this.getCatalogTemplateNode(templateId).getTemplate();
        // The template ID must be registered; the connector is passed together with two zero
        // values.
        this.collectionServer.addDataObject(new CcMedeEntityRelationship(
            this.collectionServer.getCollectionServerConnector(),
            0,
            0,
            template));
    }

    /**
     * Removes the given list of Inscribe entity relationship objects.
     *
     * @param list vector of CcMedeEntityRelationship objects
     */
    public void removeEntityRelationships(Vector list) {
        debugOut("Removing Record Relationships: " + list);

        // keep track of affected catalog templates
        Set templateIDs = new HashSet();

        String confirmText = "Are you sure you want to delete the selected record relationships?";
        boolean res = insightAdministrator.showYesNoConfirmDialog(confirmText, "Delete Confirmation");

        if (res == true) {
            for (int c = 0; c < list.size(); c++) {
                CcMedeEntityRelationship entRel = (CcMedeEntityRelationship)list.elementAt(c);
                collectionServer.removeDataObject(entRel);
                templateIDs.add(entRel.getTemplate().getTemplateID());
            }

            // update affected catalog template record relationships
            Iterator iterator = templateIDs.iterator();

            while (iterator.hasNext()) {
                // Each affected template ID must have a registered node.
                CatalogTemplateNode entityRelationshipsNode = getCatalogTemplateNode(
                    (Integer)iterator.next());
                entityRelationshipsNode.medeEntityRelationshipsNode.updateInformationDisplay();
            }
        }
    }

    /**
     * Edits an Inscribe entity relationship object.
     *
     * @param ent the CcMedeEntityRelationship to edit
     */
    public void editEntityRelationship(CcMedeEntityRelationship ent) {
        debugOut("Editing Record Relationship: " + ent);
        this.collectionServer.editDataObject(ent);
    }

    /**
     * Indicates if this is a personal collection server.
     */
    public boolean isPersonalCollectionServer() {
        return this.isPersonalCollectionServer;
    }


    /**
     * Outputs a debug message associated with this class.
     * @param message to output
     */
    public static void debugOut(String message) {
        // Messages without an explicit level are logged at level 2.
        debugOut(message, 2);
    }

    /**
     * Outputs a debug message with the debug level.
     * @param message to output
     * @param debugLevel of message, see values
     */
    public static void debugOut(String message, int debugLevel) {
        // Every message is prefixed with the class name so it can be told apart in the shared
        // debug output.
        Debug.debugOut("CollectionServerNode: " + message, debugLevel);
    }
}
