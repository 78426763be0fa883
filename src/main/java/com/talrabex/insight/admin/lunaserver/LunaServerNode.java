package com.talrabex.insight.admin.lunaserver;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdminAccountsNode;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.lunaserver.applicationconfiguration.LunaServerApplicationConfiguration;
import com.talrabex.insight.admin.lunaserver.applicationconfiguration.LunaServerApplicationConfigurationNode;
import com.talrabex.insight.admin.lunaserver.credential.LunaServerCredential;
import com.talrabex.insight.admin.lunaserver.credential.LunaServerCredentialsNode;
import com.talrabex.insight.admin.lunaserver.extendedcollectionproperties.LunaServerExtendedCollectionProperties;
import com.talrabex.insight.admin.lunaserver.extendedcollectionproperties.LunaServerExtendedCollectionPropertiesNode;
import com.talrabex.insight.admin.lunaserver.fieldstd.LunaServerAllMediaFieldsNode;
import com.talrabex.insight.admin.lunaserver.fieldstd.LunaServerMediaFieldsNode;
import com.talrabex.insight.admin.lunaserver.ipranges.LunaServerIPRanges;
import com.talrabex.insight.admin.lunaserver.ipranges.LunaServerIPRangesNode;
import com.talrabex.insight.admin.lunaserver.maintenance.LunaServerMaintenanceNode;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerCredentialCollectionMap;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerCredentialCollectionMapsNode;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerMediaCollection;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerMediaCollectionsNode;
import com.talrabex.insight.admin.lunaserver.mediagroup.LunaServerMediaGroup;
import com.talrabex.insight.admin.lunaserver.mediagroup.LunaServerMediaGroupsNode;
import com.talrabex.insight.admin.lunaserver.presentation.LunaServerPresentation;
import com.talrabex.insight.admin.lunaserver.presentation.LunaServerPresentationsNode;
import com.talrabex.insight.admin.lunaserver.sharedmediacollection.LunaServerSharedMediaCollection;
import com.talrabex.insight.admin.lunaserver.sharedmediacollection.LunaServerSharedMediaCollectionsNode;
import com.talrabex.insight.admin.lunaserver.user.LunaServerUser;
import com.talrabex.insight.admin.lunaserver.user.LunaServerUsersNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.TreeNode;

//##################################################
//CLASS: LunaServerNode
//##################################################
public class LunaServerNode extends AdministeredServerNode
{
    //######################################
    // Public Constants
    //######################################
	public static final String COMMAND_NEW_APPLICATIONCONFIGURATION =
	    "New Application Configuration Command";

	public static final String COMMAND_DELETE_APPLICATIONCONFIGURATION =
	    "Delete Application Configuration Command";

	public static final String COMMAND_EDIT_APPLICATIONCONFIGURATION =
	    "Edit Application Configuration Command";

	public static final String COMMAND_NEW_MEDIACOLLECTION =
	    "New Media Collection Command";

	public static final String COMMAND_DELETE_MEDIACOLLECTION =
	    "Delete Media Collection Command";

	public static final String COMMAND_EDIT_MEDIACOLLECTION =
	    "Edit Media Collection Command";

	public static final String COMMAND_NEW_SHAREDMEDIACOLLECTION =
	    "NewShared Media Collection Command";

	public static final String COMMAND_DELETE_SHAREDMEDIACOLLECTION =
	    "DeleteShared Media Collection Command";

	public static final String COMMAND_EDIT_SHAREDMEDIACOLLECTION =
	    "EditShared Media Collection Command";

	public static final String COMMAND_NEW_USER =
	    "New User Command";

	public static final String COMMAND_DELETE_USER =
	    "Delete User Command";

	public static final String COMMAND_EDIT_USER =
	    "Edit User Command";

	public static final String COMMAND_EDIT_MEDIAGROUP =
	    "Edit Media Group Command";

	public static final String COMMAND_EDIT_PRESENTATION =
	    "Edit Presentation Command";

    public static final String COMMAND_NEW_IPRANGE =
        "New IP Range Command";

    public static final String COMMAND_DELETE_IPRANGE =
        "Delete IP Range Command";

    public static final String COMMAND_EDIT_IPRANGE =
        "Edit IP Range Command";

    public static final String COMMAND_NEW_CREDENTIAL =
    	"New Credential Command";

    public static final String COMMAND_DELETE_CREDENTIAL =
    	"Delete Credential Command";

    public static final String COMMAND_EDIT_CREDENTIAL =
        "Edit Credential Command";

    public static final String COMMAND_OPEN_MAINTENANCE=
	    "Open Maintenance Command";

    public static final String COMMAND_EDIT_CREDENTIAL_COLLECTION_MAP =
    	"Edit Credential Collection Map Command";

    public static final String COMMAND_EDIT_EXTENDED_COLLECTION_PROPERTIES =
    	"Edit Extended Collection Properties Command";

	/**
	 * This value is matched by exact string in actionPerformed, so it must equal the action
	 * command set by the menu item that fires it, even though its form differs from the other
	 * commands.
	 */
	public static final String COMMAND_MAP_STANDARD_FIELDS =
	    "Editmap-field-standard-fields";

    //######################################
    // Member Variables
    //######################################

    /** The LunaServer administered through this node. */
	protected LunaServer lunaServer = null;

	/**
	 * Child nodes are created on the first successful connect and kept afterwards. Disconnect
	 * detaches them from the tree but leaves these fields set, so a reconnect reuses the same
	 * instances.
	 */
	protected LunaServerApplicationConfigurationNode appConfigsNode = null;

	protected LunaServerMediaCollectionsNode collectionsNode = null;

	protected LunaServerSharedMediaCollectionsNode sharedCollectionsNode = null;

	protected LunaServerUsersNode usersNode = null;

	protected LunaServerMediaGroupsNode mediaGroupsNode = null;

	protected LunaServerPresentationsNode presentationsNode = null;

	protected LunaServerCredentialsNode credentialsNode = null;

    protected LunaServerCredentialCollectionMapsNode credentialCollectionMapsNode = null;

	protected LunaServerExtendedCollectionPropertiesNode extendedCollectionPropertiesNode = null;

	protected LunaServerIPRangesNode ipRangesNode = null;

	protected LunaServerMaintenanceNode maintenanceNode = null;

	protected LunaServerMediaFieldsNode mediaFieldNode = null;

	protected LunaServerAllMediaFieldsNode allMediaFieldNode = null;

    //######################################
    // Constructor(s)
    //######################################

	public LunaServerNode(LunaServer server)
	{
		super(server);

		lunaServer = server;

		// Links the server back to this node so each can reach the other.
		lunaServer.setNode(this);
	}

    //######################################
    // Methods
    //######################################

	protected void createInformationModel()
	{
	    // An empty label leaves the display panel for this node blank. getDisplayComponent calls
	    // this only while labelText is still null.
	    this.labelText = "";
	}

	/**
	 * Handles server removal and the new, maintenance and field-mapping commands. Any other
	 * command, including the edit and delete commands declared above, is passed to the superclass.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Remove this server registration.
		if (event.getActionCommand().equals("Remove Command"))
		{
	    	// The removal command is matched by its literal text, not by a constant of this class.
	    	debugOut("Remove LunaServer.");

	    	if (insightAdministrator.showYesNoConfirmDialog("Are you sure you want to delete this LunaServer registration?", "Delete Confirmation"))
	    	{
		    	// The node leaves the tree only when the server reports a successful disconnect.
		    	// Otherwise it stays and only a log line is written.
		    	if (lunaServer.disconnect())
		        {
                    // The parent is captured before removal because removeFromParent clears it,
                    // and the parent is what must be reloaded to show the change.
                    TreeNode parent = this.getParent();

                    this.removeFromParent();

                    insightAdministrator.reloadTreeModel(parent);
                    insightAdministrator.removeLunaServerFromStore(lunaServer.getName());
		        }
	    		else
		    		debugOut("Couldn't disconnect LunaServer.");
   			}
		}
		else if (event.getActionCommand().equals(COMMAND_NEW_APPLICATIONCONFIGURATION))
		{
	    	debugOut("Add a new application configuration attribute.");
			createNewApplicationConfiguration();
		}
		else if (event.getActionCommand().equals(COMMAND_NEW_MEDIACOLLECTION))
		{
	    	debugOut("Add a new media collection.");
			createNewCollection();
		}
		else if (event.getActionCommand().equals(COMMAND_NEW_USER))
		{
	    	debugOut("Add a new user.");
			createNewUser();
		}
	    else if (event.getActionCommand().equals(COMMAND_NEW_CREDENTIAL))
	    {
	        debugOut("Add a new credential.");
	        createNewCredential();
	    }
        else if (event.getActionCommand().equals(COMMAND_NEW_IPRANGE))
        {
            debugOut("Add a new IP range.");
            createNewIpRange();
        }
        else if (event.getActionCommand().equals(COMMAND_OPEN_MAINTENANCE))
        {
	    	debugOut("Open Maintenance Dialog");
            openMaintenance();
        }
				else if (event.getActionCommand().equals(COMMAND_MAP_STANDARD_FIELDS))
				{
					debugOut("Open manage field mappings Dialog");
					manageStandardFieldMappings();
				}
	    else
	        super.actionPerformed(event);
	}

	public void connect()
	{
    	debugOut("Connect LunaServer.");

    	// The EditableDataObject for this Luna Server connection.
    	EditableDataObject connectObject = new EditableDataObject()
    	{
    	    // getEditComponent creates this and save reads it, so save works only after the dialog
    	    // has asked for the edit component.
    	    private LunaServerConnectEditComponent usce = null;

            public EditComponent getEditComponent()
            {
                usce = new LunaServerConnectEditComponent();

                boolean passwordRemembered = lunaServer.isPasswordRemembered();
		        String username = lunaServer.getAccountUsername();
		        // The password field stays blank unless the server has a remembered password.
		        String password = "";

		        if (passwordRemembered)
		            password = lunaServer.getAccountPassword();

                usce.getUsernameField().setText(username);
                usce.getPasswordField().setText(password);
                usce.getRememberCheckBox().setSelected(passwordRemembered);
                // Selecting the username lets the user overwrite it by typing straight away.
                usce.getUsernameField().selectAll();

                return usce;
            }

            public void save()
            {
                // The password is read as a char array and turned into a String. The remember
                // choice is passed on so doConnect can store it.
                doConnect(usce.getUsernameField().getText(),
                    new String(usce.getPasswordField().getPassword()),
                    usce.getRememberCheckBox().isSelected());
            }

            public void cancel()
            { }

            public String getSaveButtonText()
            { return "Login"; }

            public String getEditWindowTitle()
            { return "Login"; }

            public ImageIcon getEditWindowIcon()
            { return IconMaker.createImage("images/user-server-node-icon.gif"); }
        };

        // The dialog's Login button calls save, which runs doConnect with the entered values.
        new EditDialog(insightAdministrator.getFrame(), true, connectObject).show();
	}

    /**
    * Attempts to connect to the LUNA Server.  If the connection is successful,
    * the nodes are created and display.  If the connection attempt is not successful,
    * nothing is created or displayed in the tree.
    *
    * @param username The username to connect with.
    * @param password The password to connect with.
    * @param rememberPassword True if we should persist the password, otherwise
    * false.
    */
    public void doConnect(String username, String password, boolean rememberPassword)
    {
		// A second connect on a live connection is refused with a warning and changes no state.
		if (lunaServer.isConnected())
		{
			insightAdministrator.showWarningDialog("Already connected.  Disconnect first, and then try connecting again.", "Already Connected");

			return;
		}

		// These are stored before the connect attempt, so they hold the last values entered even
		// when login fails. The remember flag is likewise set whatever the outcome.
		this.username = username;
		this.password = password;
		lunaServer.setPasswordRemembered(rememberPassword);

		// If the login is successful, start displaying the dependent nodes.
		if (lunaServer.connect(username, password))
		{
	    	// Each child node is built once and reused. The order of the add calls is the order
	    	// the nodes appear under the server in the tree.
	    	if (adminAccountsNode == null)
	    		adminAccountsNode = new AdminAccountsNode(this);

			add(adminAccountsNode);

	    	if (appConfigsNode == null)
	    		appConfigsNode = new LunaServerApplicationConfigurationNode(this);

			add(appConfigsNode);

	    	if (usersNode == null)
	    		usersNode = new LunaServerUsersNode(this);

			add(usersNode);

	    	if (mediaGroupsNode == null)
	    		mediaGroupsNode = new LunaServerMediaGroupsNode(this);

			add(mediaGroupsNode);

	    	if (presentationsNode == null)
	    		presentationsNode = new LunaServerPresentationsNode(this);

			add(presentationsNode);

	    	if (collectionsNode == null)
	    		collectionsNode = new LunaServerMediaCollectionsNode(this);

			add(collectionsNode);

			if (allMediaFieldNode == null)
				allMediaFieldNode = new LunaServerAllMediaFieldsNode(this);

			add(allMediaFieldNode);

	    	if (sharedCollectionsNode == null)
	    		sharedCollectionsNode = new LunaServerSharedMediaCollectionsNode(this);

			add(sharedCollectionsNode);

	    	if (credentialsNode == null)
	    		credentialsNode = new LunaServerCredentialsNode(this);

		        add(credentialsNode);

	    	if (credentialCollectionMapsNode == null)
	    		credentialCollectionMapsNode = new LunaServerCredentialCollectionMapsNode(this);

			add(credentialCollectionMapsNode);

			if (extendedCollectionPropertiesNode == null)
				extendedCollectionPropertiesNode = new LunaServerExtendedCollectionPropertiesNode(this);

		    add(extendedCollectionPropertiesNode);

	    	if (ipRangesNode == null)
	    		ipRangesNode = new LunaServerIPRangesNode(this);

		        add(ipRangesNode);

	    	if (maintenanceNode == null)
	    		maintenanceNode = new LunaServerMaintenanceNode(this);

		        add(maintenanceNode);

			expandNode();
		}

    	// This runs on failure too, so the label falls back to just the server name when no
    	// connection was made.
    	refreshData();
    }

	public void disconnect()
	{
    	debugOut("Disconnect LunaServer.");

		// The result of the server disconnect is not checked; the children are removed from the
		// tree whatever it returns.
		lunaServer.disconnect();

		// This detaches the child nodes but keeps the fields, so the next connect adds the same
		// instances back.
		removeAllChildren();

    	refreshData();
	}

	public void edit()
	{
    	debugOut("Edit LunaServer.");

		lunaServer.edit();
	}

    /**
    * Updates the node text with the server name, and the account username while
    * connected, then reloads this node in the tree.
    */
    public void refreshData()
    {
         // For example, a server named Main connected as admin shows as "Main (admin)". When
         // disconnected, or with an empty username, it shows just "Main". getAccountUsername must
         // not return null here.
         if (!lunaServer.getAccountUsername().equals("") && lunaServer.isConnected())
             setText(lunaServer.getName() +" ("+ lunaServer.getAccountUsername() +")");
         else
             setText(lunaServer.getName());

		 // The reload is needed so the tree shows the new text and the icon chosen by connection
		 // state.
		 lunaServer.getInsightAdministrator().reloadTreeModel(this);
    }

	public LunaServer getLunaServer()
	{
		return lunaServer;
	}

	public AdminAccount getAdminAccount()
	{
	    return lunaServer.getAdminAccount();
	}

	public JComponent getDisplayComponent()
	{
	    if (labelText == null)
	        createInformationModel();

		return new JLabel(labelText);
	}

	public ImageIcon getIcon()
	{
	    // Both icons are loaded once and cached. Which one is returned is decided on every call
	    // from the current connection state.
	    if (lunaServer.isConnected())
	    {
    		if (treeIcon == null)
    			treeIcon = IconMaker.createImage("images/user-server-node-icon.gif");

    		return treeIcon;
	    }
	    else
	    {
		    if (disconnectedIcon == null)
				disconnectedIcon = IconMaker.createImage("images/disconnected-user-server-node-icon.gif");

            return disconnectedIcon;
	    }
	}

		/**
		 * Reads the named file into a Properties set. On a read error it logs and returns whatever
		 * was loaded, which may be empty, so callers never see an IOException.
		 */
		protected Properties loadProperties(String filename)
	{
		Properties props = new Properties();

		try
		{
			FileInputStream is = new FileInputStream(filename);
			props.load(is);
			is.close();
		}
		catch(IOException exc)
		{
			debugOut("Cannot read configuration file. exc: "+ exc);
		}

		return props;
	}

    public void createNewApplicationConfiguration()
	{
        lunaServer.addDataObject(new LunaServerApplicationConfiguration(lunaServer));
	}

	/**
	* Called when the administrator requests that the selected attributes be
	* deleted.  Removes them from the LunaServer.
	*
	* @param vec A vector of LunaServerApplicationConfiguration objects to remove.
	*/
	public void removeApplicationConfigurations(Vector vec)
	{
		debugOut("Removing attribute: "+ vec);

		if (insightAdministrator.showYesNoConfirmDialog("Are you sure you want to delete the selected attributes?", "Delete Confirmation"))
		{
        	// Each element is cast to LunaServerApplicationConfiguration, so the vector must hold
        	// only that type. An empty vector still asks for confirmation and removes nothing.
        	for (int i = 0; i < vec.size();i++)
        		lunaServer.removeDataObject((LunaServerApplicationConfiguration) vec.elementAt(i));

            // appConfigsNode exists only after a successful connect, so this method relies on one
            // having happened.
            appConfigsNode.updateInformationDisplay();
		}
	}

    /**
    * Presents the LUNA server application configuration attribute editing user interface
    * and the save or cancel of that action.
    *
    * @param attribute The LUNA server application configuration attribute to edit.
    */
	public void editApplicationConfiguration(LunaServerApplicationConfiguration attribute)
	{
		debugOut("Editing attribute: "+ attribute);

	    lunaServer.editDataObject(attribute);
	}

	/**
	* Media collection creation is not allowed here; only logs the request.
	*/
	public void createNewCollection()
	{
	    debugOut("Media Collection creation not allowed");
	}

	/**
	* Called when the administrator requests that the selected media collections be
	* deleted.  Removes them from the LunaServer.
	*
	* @param vec A vector of LunaServerMediaCollection objects to remove.
	*/
	public void removeCollections(Vector vec)
	{
		debugOut("Removing media collections: "+ vec);

				            // Nothing is removed unless confirmed. The dialog warns that deletion
				            // must be followed by Merge and Load in the Publisher and a service
				            // restart.
				            if (insightAdministrator.showYesNoConfirmDialog("IMPORTANT\n\nAre you sure you want to delete the selected collections from LUNA?\n\nThis must be followed by running Merge and Load in the Publisher and restarting the LUNA service.\n\n", "Delete Confirmation"))
				            {
						        	// Every element must be a LunaServerMediaCollection, or the
						        	// cast fails.
						        	for (int i = 0; i < vec.size();i++)
			          		        lunaServer.removeDataObject((LunaServerMediaCollection) vec.elementAt(i));

						            // collectionsNode is set only by a successful connect.
						            collectionsNode.updateInformationDisplay();
						           }
	}

    /**
    * Presents the LUNA media collection editing user interface
    * and the save or cancel of that action.
    *
    * @param collection The LUNA media collection to edit.
    */
	public void editCollection(LunaServerMediaCollection collection)
	{
		debugOut("Editing extended collection properties: "+ collection);

	    lunaServer.editDataObject(collection);
	}

    /**
    * Shared media collection editing is not allowed; only logs the request.
    *
    * @param collection The LUNA shared media collection requested for editing.
    */
	public void editCollection(LunaServerSharedMediaCollection collection)
	{
		debugOut("Editing shared media collection: "+ collection);
		debugOut("Shared media collection editing not allowed");
	}

	/**
	* User creation is not allowed here; only logs the request.
	*/
	public void createNewUser()
	{
	    debugOut("User creation not allowed");
	}

	/**
	* Called when the administrator requests that the selected users be deleted.
	* Removes them from the LunaServer.
	*
	* @param vec A vector of LunaServerUser objects to remove.
	*/
	public void removeUsers(Vector vec)
	{
		debugOut("Removing users: "+ vec);

		// The warning spells out the side effect: media groups and presentations owned by these
		// users are left without an owner.
		if (insightAdministrator.showYesNoConfirmDialog("By deleting the users, you will orphan any media groups or presentations that are associated with these users.\n\nYou may reassign a new owner to the media groups and presentations.\n\nKeep track of the User ID\'s before deletion.\n", "Delete Confirmation"))
		{
        	// Every element must be a LunaServerUser, or the cast fails.
        	for (int i = 0; i < vec.size();i++)
        		lunaServer.removeDataObject((LunaServerUser) vec.elementAt(i));

            // usersNode is set only by a successful connect.
            usersNode.updateInformationDisplay();
        }
	}

    /**
    * Presents the LUNA user editing user interface and the save or cancel of that
    * action.
    *
    * @param user The LUNA user to edit.
    */
	public void editUser(LunaServerUser user)
	{
		debugOut("Editing user: "+ user);

	    lunaServer.editDataObject(user);
	}

    /**
    * Presents the LUNA media group editing user interface and the save or cancel
    * of that action.
    *
    * @param mediaGroup The LUNA media group to edit.
    */
	public void editMediaGroup(LunaServerMediaGroup mediaGroup)
	{
		debugOut("Editing media group: "+ mediaGroup);

	    lunaServer.editDataObject(mediaGroup);
	}

    /**
    * Presents the LUNA presentation editing user interface and the save or cancel
    * of that action.
    *
    * @param presentation The LUNA presentation to edit.
    */
	public void editPresentation(LunaServerPresentation presentation)
	{
		debugOut("Editing presentation: "+ presentation);

	    lunaServer.editDataObject(presentation);
	}

    /**
    * Creates a credential with the next valid credential ID and adds it to the
    * LunaServer.
    */
    public void createNewCredential()
    {
        lunaServer.addDataObject(new LunaServerCredential(lunaServer.getLunaServerConnector().getNextValidCredentialID(), lunaServer));
    }

    /**
     * Called when the administrator requests that the selected credentials be deleted.
     * Removes them from the LunaServer.
     *
     * @param vec A vector of LunaServerCredential objects to remove.
     */
    public void removeCredentials(Vector vec)
    {
        debugOut("Removing credentials: "+ vec);

        if (insightAdministrator.showYesNoConfirmDialog("Are you sure you want to delete the selected credentials?", "Delete Confirmation"))
        {
            // Every element must be a LunaServerCredential, or the cast fails.
            for (int i = 0; i < vec.size(); i++)
                lunaServer.removeDataObject((LunaServerCredential) vec.elementAt(i));

            // credentialsNode is set only by a successful connect.
            credentialsNode.updateInformationDisplay();
        }
    }

    /**
    * Presents the LUNA credential editing user interface and the save or cancel of that
    * action.
    *
    * @param credential The LUNA credential to edit.
    */
    public void editCredential(LunaServerCredential credential)
    {
        debugOut("Editing credential: "+ credential);

        lunaServer.editDataObject(credential);
    }

    /**
    * Presents the LUNA credential media collection map editing user interface
    * and the save or cancel of that action.
    *
    * @param credentialCollectionMap The LUNA credential media collection map to edit.
    */
    public void editCredentialCollectionMap(LunaServerCredentialCollectionMap credentialCollectionMap)
    {
        debugOut("Editing credential collection map: "+ credentialCollectionMap);

        lunaServer.editDataObject(credentialCollectionMap);
    }

	/**
	* Presents the LUNA extended collection properties editing user interface
	* and the save or cancel of that action.
	*
	* @param extendedCollectionProperties The LUNA extended collection properties to edit.
	*/
	public void editExtendedCollectionProperties(LunaServerExtendedCollectionProperties extendedCollectionProperties)
	{
		debugOut("Editing extended collection properties: "+ extendedCollectionProperties);

	    lunaServer.editDataObject(extendedCollectionProperties);
	}

	/**
	* Creates an IP range with the next valid IP range ID and adds it to the
	* LunaServer.
	*/
	public void createNewIpRange()
	{
		lunaServer.addDataObject(new LunaServerIPRanges(lunaServer.getLunaServerConnector().getNextValidIpRangeID(), lunaServer));
	}

	/**
	* Called when the administrator requests that the selected IP ranges be deleted.
	* Removes them from the LunaServer.
	*
	* @param vec A vector of LunaServerIPRanges objects to remove.
	*/
	public void removeIpRanges(Vector vec)
	{
		debugOut("Removing IP ranges: "+ vec);

		if (insightAdministrator.showYesNoConfirmDialog("Are you sure you want to delete the selected IP ranges?", "Delete Confirmation"))
		{
            // Every element must be a LunaServerIPRanges, or the cast fails.
            for (int i = 0; i < vec.size();i++)
                lunaServer.removeDataObject((LunaServerIPRanges) vec.elementAt(i));

            // ipRangesNode is set only by a successful connect.
            ipRangesNode.updateInformationDisplay();
        }
	}

    /**
    * Presents the LUNA IP range editing user interface
    * and the save or cancel of that action.
    *
    * @param ipRange The LUNA IP range to edit.
    */
	public void editIpRange(LunaServerIPRanges ipRange)
	{
		debugOut("Editing IP range: "+ ipRange);

	    lunaServer.editDataObject(ipRange);
	}

	/**
	* Lets the LunaServer manage the standard field mappings.
	*/
	public void manageStandardFieldMappings()
	{
		lunaServer.manageStandardFieldMappings();
	}

    public void openMaintenance()
    {
        // maintenanceNode is created only by a successful doConnect, so this command must not
        // arrive before the first connect.
        maintenanceNode.launchMaintenanceSetup();
    }

    //######################################
    // Utter Static Debug Functions
    //######################################

    /**
    * Prints out a debug message at the default ("all LUNA Administrator messages") debug level.
    *
    * @param debugText The message to print to the log file.
    */
    public static void debugOut(String debugText)
    {
    	// Level 2 is the default level for this class's messages.
    	debugOut(debugText, 2);
    }

    /**
    * Prints out a debug message
    *
    * @param debugText The message to print to the log file.
    * @param debugLevel The debug level of the message being printed (all
    * messages at or less than this current debug level and greater than or equal
    * to zero will be printed).
    */
    public static void debugOut(String debugText, int debugLevel)
    {
        // The prefix marks this class's lines in the shared debug log.
        Debug.debugOut("LunaServerNode: " + debugText, debugLevel);
    }
}
