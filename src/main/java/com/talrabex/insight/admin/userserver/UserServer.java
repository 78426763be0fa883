package com.talrabex.insight.admin.userserver;

import com.talrabex.insight.admin.AdministeredServer;
import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.AdministeredServerEditComponent;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.userserver.collection.UserServerCollection;
import com.talrabex.insight.admin.userserver.config.UserServerConfigurationFileProperties;
import com.talrabex.insight.admin.userserver.share.UserServerShare;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUser;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUserGroup;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUserProfile;
import com.talrabex.insight.admin.verifier.NonDuplicateJTextComponentVerifier;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.ImageGroupFile;
import com.talrabex.insight.server.ImageGroupFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * An administered user manager server.
 */
public class UserServer extends AdministeredServer
{
    public static void debugOut(String s)
    {
        debugOut(s, 2);
    }


    public static void debugOut(String s, int threshold)
    {
        Debug.debugOut("UserServer: " + s, threshold);
    }

	/**
	 * The database key for the connect string.
	 */
	public static String USER_CONNECT_STRING_KEY = "UserDatabaseConnect";

	// Tables for holding cached UserServer data.
    private Vector userGroups = new Vector();
    private Hashtable collectionsTable = new Hashtable();
    private Hashtable usersTable = new Hashtable();
    private Hashtable groupsTable = new Hashtable();
    private Hashtable sharesTable = new Hashtable();
    private Hashtable profilesTable = new Hashtable();

    private Hashtable imageGroupFilesTable = new Hashtable();       // for group config files
    private Hashtable imageGroupFilePathsTable = new Hashtable();   // for group config path
    private ImageGroupFileManager igfManager = new ImageGroupFileManager(null, false);

    /**
     * Construct an unitialized UserServer to be registered at a later
     * time with the given InsightAdministrator.
     *
     * @param serverName The given text String.
     * @param parent     The parent InsightAdministrator.
     */
    public UserServer(String serverName, InsightAdministrator parent)
    {
        super(serverName, parent);
    }

    /**
     * Return the database key for the connect string.
     */
    public String getConnectStringKey()
    {
        return USER_CONNECT_STRING_KEY;
    }

    /**
     * Sets the parent node to the given UserServerNode. Overloads the base class to
     * set our parentNode data object to a UserServerNode type.
     *
	 * @param   usn  The UserServerNode to use as the parent node of this UserServer.
     */
    public void setNode(UserServerNode usn)
    {
		parentNode = usn;
    }

    /**
     * Edits the data object, allocating a new EditDialog if necessary.
     */
    public void edit()
    {
        // Only one dialog per server; a second edit brings the open dialog forward.
        if(editDialog == null)
        {
            // The name is captured before editing so commitEdit can remove the store entry under
            // the name the server had before a rename.
            oldName = getName();
            editDialog = new EditDialog(insightAdministrator.getFrame(), true, this);
            editDialog.show();
        }
        else
        {
            insightAdministrator.setSelectedFrame(editDialog);
        }
    }
    
    /**
     * Commits the data object variables in the current GUI fields to the store
     * if this dataobject creation does not have errors or has been completed.
     */
    public void commitEdit()
    {
        if (creationCompleted)
        {
            // Removal comes first so a renamed server is not left in the store under both names.
            insightAdministrator.removeUserServerFromStore(oldName);
            insightAdministrator.registerNewUserServer(this);
            
            parentNode.refreshData();
        }
    }

    /**
     * Get this UserServer's AdministeredServerConnector.
     *
     * @return The UserServerConnector created from this UserServer.
     */
    public AdministeredServerConnector getServerConnector()
    {
        return getUserServerConnector();
    }

    /**
     * Save this UserServer's data object to the disk.
     */
    public void saveToDisk()
    {
        if (creationCompleted)
        {
            // The server is stored by its current name and then registered again.
            insightAdministrator.removeUserServerFromStore(getName());
        }

        if (creationCompleted)
        {
            insightAdministrator.registerNewUserServer(this);
        }
    }

    /**
     * Get this UserServer's specific UserServerConnector.
     *
     * @return The UserServerConnector created from this UserServer.
     */
    public UserServerConnector getUserServerConnector()
    {
        if (serverConnector == null)
        {
            Properties props = new Properties();
            props.setProperty("DefaultUsername", databaseUsername);
            props.setProperty("DefaultPassword", databasePassword);
            props.setProperty("DatabaseConnector", databaseConnector);
            props.setProperty("JDBCDriverName", jdbcDriverName);
            props.setProperty("JDBCUrlPrefix", jdbcUrlPrefix);
            props.setProperty(getConnectStringKey(), connectString);

            // Built once and cached. Later changes to the database fields do not reach the
            // connector while serverConnector stays set. Properties rejects null values, so all
            // six values above must be non-null on the first call.
            serverConnector = new UserServerConnector(this, props);
        }

        return (UserServerConnector) serverConnector;
    }

	/**
	 * Create and return a UserServerNode edit component that will be used as the right-hand pane in
	 * the InsightAdministrator's display window. The created edit component provides user interface
	 * fields for editing the values of the various components of this UserServerNode.
	 */
	public EditComponent getEditComponent()
	{
		debugOut("in getEditComponent");
		
        // A new edit component is created and stored on every call. Fields left null or empty on
        // the server keep the component's defaults.
        editComponent = new AdministeredServerEditComponent(this);
        editComponent.getNameLabel().setText("User Manager Name:");
        editComponent.getNameField().
            setInputVerifier(new NonDuplicateJTextComponentVerifier(InsightAdministrator.getExistingUserServerNames(name)));
        editComponent.getNameField().setText(getName());

		// Fill out any additional information already known for this UserServerNode
		// (it may not all be filled out already if it is rather new).
        if(getConnectString() != null && getConnectString().length() > 0)
        {
            editComponent.getConnectStringField().setText(getConnectString());
        }
        if(databaseUsername != null && databaseUsername.length() > 0)
        {
            editComponent.getDatabaseUsernameField().setText(databaseUsername);
        }
        if(databasePassword != null && databasePassword.length() > 0)
        {
            editComponent.getDatabasePasswordField().setText(databasePassword);
        }
        if(databaseConnector != null && databaseConnector.length() > 0)
        {
            editComponent.getDatabaseConnectorComboBox().setSelectedItem(databaseConnector);
        }
        if(globalEscapeDelimiter != null && globalEscapeDelimiter.length() > 0)
        {
            editComponent.getGlobalEscapeDelimiterField().setText(globalEscapeDelimiter);
        }
        if(unicodeFieldPrefix != null && unicodeFieldPrefix.length() > 0)
        {
            editComponent.getUnicodeFieldPrefixField().setText(unicodeFieldPrefix);
        }
        if(jdbcDriverName != null && jdbcDriverName.length() > 0)
        {
            editComponent.getJdbcDriverNameField().setText(jdbcDriverName);
        }
        if(jdbcUrlPrefix != null && jdbcUrlPrefix.length() > 0)
        {
            editComponent.getJdbcUrlPrefixField().setText(jdbcUrlPrefix);
        }
        if(configFilePath != null && configFilePath.length() > 0)
        {
            editComponent.getConfigFileNameField().setText(configFilePath);
        }        

        editComponent.setJdbcFieldsAppropriately();

        // Select the name and show the start of the config file path.
        editComponent.getNameField().selectAll();
        // Caret at 0 shows the start of a long config path instead of its end.
        editComponent.getConfigFileNameField().setCaretPosition(0);
        
		return editComponent;
	}

	/**
	 * Return a String to be used as the display name of the Save button, depending on certain
	 * criteria about the UserServer currently being edited (probably just whether it is a new
	 * registration or not).
	 */
    public String getSaveButtonText()
    {
        if (isNew())
        {
            return "Save";
        }
        else
        {
            return "Save";
        }
    }

    /**
     * Determines if this UserSever object is a new UserServer registration or not.
     */
    public boolean isNew()
    {
        // Only an empty name counts as new. A null name returns false here.
        return ("".equals(getName()));
    }

    /**
     * Provides a String to be used as the title of EditWindows that display UserServer DataObjects.
     * This title will be different depending on whether the UserServer is a new UserServer
     * registration or is already an existing UserServer.
     */
    public String getEditWindowTitle()
    {
        if (isNew())
        {
            return "Register New User Manager";
        }
        else
        {
            return "Edit User Manager - " + getName();
        }
    }

	/**
	 * Return the icon to be used for the UserServer EditWindow.
	 */
	public ImageIcon getEditWindowIcon()
	{
        return IconMaker.createImage("images/user-server-node-icon.gif");
	}

	/**
	 * Return the UserServer's internal Hashtable to use for caching data. Used by UserServer
	 * children to retrieve the appropriate caching Hashtable. This method can return null
	 * if a given DataObject does not have any \"natural keys\" (object -> cacheKeyString) to
	 * use to cache this object when the object comes from the edit window.
	 *
	 * @param   dataObject   EditableDataObject to find the cache for
	 */
	protected Hashtable getEditDialogCache(EditableDataObject dataObject)
	{
		// A null object gets no cache. Otherwise the first matching type wins, and unmatched types
		// go to the base class.
		if(dataObject != null)
		{
			if(dataObject instanceof UserServerCollection)
			{
				return collectionsTable;
			}
			else if(dataObject instanceof UserServerUser)
			{
				return usersTable;
			}
			else if(dataObject instanceof UserServerUserGroup)
			{
				return groupsTable;
			}
            else if(dataObject instanceof UserServerUserProfile)
            {
                return profilesTable;
            }
            else if (dataObject instanceof ImageGroupFileDataObject)
            {
                return imageGroupFilesTable;
            }
            else if (dataObject instanceof UsImageGroupFilePath)
            {
                return imageGroupFilePathsTable;
            }            
            else if (dataObject instanceof UserServerShare)
            {
                return sharesTable; 
            } 
            else
			{
				return super.getEditDialogCache(dataObject);
			}
		}

		return null;
	}

	/**
	 * Updates the parent TableDisplayControlPanelNode.
	 *
	 * @param	dataObject		The EditableDataObject that needs its parent node updated.
	 */
	public void updateParentNode(EditableDataObject dataObject)
	{
		if(dataObject != null)
		{
			if(dataObject instanceof UserServerCollection)
			{
				// Update the display for this node.
				((UserServerNode) parentNode).collectionsNode.updateInformationDisplay();
			}
			else if(dataObject instanceof UserServerUser)
			{
				// Update the display for this node.
				((UserServerNode) parentNode).usersNode.updateInformationDisplay();
			}
			else if(dataObject instanceof UserServerUserGroup)
			{
				// Update the display for this node.
				((UserServerNode) parentNode).groupsNode.updateInformationDisplay();
			}
            else if(dataObject instanceof UserServerShare)
            {
                // Update the display for this node.
                ((UserServerNode) parentNode).sharesNode.updateInformationDisplay();
            }

            else if(dataObject instanceof UserServerUserProfile)
            {
                // Update the display for this node.
                ((UserServerNode) parentNode).profilesNode.updateInformationDisplay();
            }
            else if (dataObject instanceof ImageGroupFileDataObject)
            {
                // Update the display for this node.
                ((ImageGroupFileDataObject) dataObject).updateInformationDisplay();
            }
			else
			{
				// Let the base class deal with the rest.
				super.updateParentNode(dataObject);
			}
		}
	}

    /**
     * Gets the list of collections found in user manager database as CollectionRecord
     * objects (returns an empty Vector without read permission).
     *
     * @param detail    Passed on to the connector to choose full or partial collection data.
     * @return  A Vector of all the CollectionRecords found in the database.
     */
    public Vector getCollections(boolean detail)
    {
        if(hasServerReadPermission(true))
        {
            // Without read permission these getters return an empty collection and never touch the
            // database.
            insightAdministrator.showWaitCursor(true);
            Vector col = getUserServerConnector().getCollectionRecords(detail);
            insightAdministrator.showWaitCursor(false);
            return col;
        }

        return new Vector();
    }

    /**
	 * Get the locale language settings from the filenames at the given directory.
	 * May return null or an empty Vector if nothing could be read.
	 *
	 * @param    aPath    the path to scan for locale file names
	 * @param    lookForDirectories    if true, looking for directories in a Locale-Files directory
	 * @return   Vector   the vector of Locale objects to test
	 */
	private Vector getLocaleFileLanguages(String aPath, boolean lookForDirectories)
	{
		Vector localeVector = null;

		debugOut("Trying: " + aPath, 3);
		try
		{
			// Get a File object for the specified loadFilePath
			File path = new File(aPath);

			// Get an array of Files in the above path
			File[] files = path.listFiles();

			// Create a vector to return
			localeVector = new Vector();

			String filenameBody = "";

			// Loop through the files and get the locale extensions
			for (int i = 0; i < files.length; i++)
			{
				// Directory mode turns a folder such as "fr_CA" into tokens [fr, CA], giving
				// Locale("fr", "CA").
				filenameBody = files[i].getName();
				boolean processFile = false;

				if (lookForDirectories)
				{
					if(files[i].isDirectory())
					{
						processFile = true;
					}
				}
				else		// must be looking for xx_XX_xx.conf
				if(filenameBody.endsWith("conf"))
				{
					// The name is cut at its first dot. "xx_en_US.conf" becomes "xx_en_US", and
					// tokens [xx, en, US] give Locale("en", "US"). A name starting with a dot or
					// having none is skipped.
					int idx = filenameBody.indexOf(".");
					if (idx > 0)
					{
						processFile = true;
						filenameBody = filenameBody.substring(0, idx);
					}
				}
				if (processFile)
				{
					// save the received string
					debugOut("filenameBody is: " + filenameBody);

					// break up the received string into tokens
					Vector myTokens = new Vector();
					StringTokenizer stringTokenizer = new StringTokenizer(filenameBody, "_");
					while (stringTokenizer.hasMoreTokens())
					{
						myTokens.addElement(stringTokenizer.nextToken());
					}
					String tokenString0 = "";
					String tokenString1 = "";

					if (lookForDirectories)  // if looking in Locale-Files for directories, first token will be at index 0
					{
						if(myTokens.size() > 0)
							tokenString0 = (String) myTokens.elementAt(0);

						if(myTokens.size() > 1)
							tokenString1 = (String) myTokens.elementAt(1);
					}
					else // looking for xx_XX_xx.conf: skip xx_ and get locale
					{
						// The first token is a prefix, not part of the locale. A body with one
						// token gives Locale("", "").
						if(myTokens.size() > 1)
							tokenString0 = (String) myTokens.elementAt(1);

						if(myTokens.size() > 2)
							tokenString1 = (String) myTokens.elementAt(2);
					}
					localeVector.addElement(new Locale(tokenString0, tokenString1));
				}
			}
		}
		catch(Exception e)
		{
			debugOut("Exception in getLocaleFileLanguages");
		}
		return localeVector;
	}

    /**
     * Gets the locale language settings from the loadFilePath, falling back to the
     * collection languages. The list always contains en_US.
     *
     * @return Vector of Locale objects
     */
    public Vector getAvailableLocales()
    {
        debugOut("in getAvailableLocales()...", 2);

        Vector localeList = null;
        try {
            if (this.configFilePath != null && !this.configFilePath.equals(""))
            {
                String loadFilePath = this.getConfigFilePath();
                debugOut("loadFilePath is: " + loadFilePath, 3);
                if (loadFilePath != null)
                {
                    File pathToFile = new File(loadFilePath);
                    String pathToServer = pathToFile.getParent();
                    debugOut("pathToServer is: " + pathToServer, 3);
                    // Order of sources: folders under Locale-Files, then *.conf files beside the
                    // config file, then the collection languages from the database.
                    localeList = getLocaleFileLanguages(pathToServer + File.separator + "Locale-Files", true);
                    if ((localeList == null) || (localeList.size() <= 0))
                        localeList = getLocaleFileLanguages(pathToServer, false);
                }
                if ((localeList == null) || (localeList.size() <= 0))
                    localeList = getUserServerConnector().getCollectionsLanguages();
            }
            else
            {
                localeList = getUserServerConnector().getCollectionsLanguages();
            }
        } catch (Exception e) {
            debugOut("Exception in getAvailableLocales(): " + e, 3);
            // Falls back to the database only if the file scan failed before finding any locale.
            // An exception from this call leaves the method.
            if ((localeList == null) || (localeList.size() <= 0))
                localeList = getUserServerConnector().getCollectionsLanguages();
        }

        // Make sure we have en_US in the list, even if we just looked in the collection records
        try
        {
            if (localeList == null)
            {
                localeList = new Vector();
            }
            Locale en_US = new Locale("en", "US");
            // en_US is added only if missing, so it appears once and after any locales already
            // found.
            if (localeList.contains(en_US)==false)
            {
                localeList.addElement(en_US);
            }
        }
        catch (NullPointerException npex)
        {
            // do nothing, we just couldn't possibly find en_US anyway
        }
        return localeList;
    }


    /**
     * Gets the list of users found in user manager database as UserRecord
     * objects (returns an empty Vector without read permission).
     *
     * @return  A Vector of all the UserRecords found in the database.
     */
    public Vector getUsers()
    {
        if(hasServerReadPermission(true))
        {
            insightAdministrator.showWaitCursor(true);
            Vector users = getUserServerConnector().getUserRecords();
            insightAdministrator.showWaitCursor(false);
            return users;
        }

        return new Vector();
    }

    /**
     * Gets the list of user profiles found in user manager database as UserServerUserProfile
     * objects (returns an empty Vector without read permission).
     *
     * @return  A Vector of all the UserServerUserProfiles found in the database.
     */
    public Vector getUserProfiles()
    {
        if(hasServerReadPermission(true))
        {
            insightAdministrator.showWaitCursor(true);
            Vector profiles = getUserServerConnector().getUserProfileRecords();
            insightAdministrator.showWaitCursor(false);
            return profiles;
        }

        return new Vector();
    }

    /**
     * Calls getUserGroups(true), that is, refreshes user group data from the connected
     * database by default.
     */
    public Vector getUserGroups()
    {
        return getUserGroups(true);
    }

    /**
     * Gets the list of user group found in user manager database as UserGroupRecord
     * objects (returns an empty Vector without read permission).
     *
     * @param refresh  If true, reloads the user groups even when some are already cached.
     * @return  A Vector of all the UserGroupRecords found in the database.
     */
    public Vector getUserGroups(boolean refresh)
    {
        if(hasServerReadPermission(true))
        {
            // The cached Vector is reused only when refresh is false and it holds at least one
            // group. An empty cache always triggers a reload.
            if (refresh || userGroups == null || userGroups.size() == 0)
            {
                insightAdministrator.showWaitCursor(true);
                userGroups = getUserServerConnector().getUserGroupRecords();
                insightAdministrator.showWaitCursor(false);
            }

            return userGroups;
        }

        return new Vector();
    }

	/**
	 * Refresh the server's configuration information.
	 */
	public void refreshConfigurationFileProperties()
	{
		debugOut("in refreshConfigurationInformation()...");
		insightAdministrator.showWaitCursor(true);
		// A fresh properties object is built from the current configFilePath each time, so a
		// changed path is picked up.
		configFileProperties = new UserServerConfigurationFileProperties(this, configFilePath);
		configFileProperties.refresh();
		insightAdministrator.showWaitCursor(false);
	}


    /**
     * This method retrieves the ImageGroupFile files Path used by this UserServer.
     *
     * @return  The path of the ImageGroupFile files.
     */
    public String getImageGroupFilePath()
    {
        return igfManager.getGroupFilePath();
    }

    /**
     * This method sets the ImageGroupFile files Path used by this UserServer.
     *
     * @param path   The path of the ImageGroupFile files.
     */
    public void setImageGroupFilePath(String path) {
        // The false flag is passed through to the manager unchanged.
        igfManager.setGroupFilePath(path, false);
    }

    /**
     * Checks if the stored path for the image group file files is currently valid.
     *
     * @return  True if the image group file path exists.
     */
    public boolean doesImageGroupFilePathExist()
    {
        return igfManager.groupFilePathExists();
    }

    /**
     * Gets a List of information on the image group files found in this UserServer's image group
     * files path.
     *
     * @return  A List of image group file information.
     */
    public List getImageGroupFileList(String irf, String group)
    {
        // The 0 level argument is passed the same way by every image group file call in this
        // class.
        return igfManager.getImageGroupFileInfoList(irf, group, 0);
    }

    /**
     * This method is responsible for retrieving an image group file from the file system.
     *
     * @param   irf     The image relative path
     * @param   group   The group
     * @param   fname   The file name.
     * @return  Returns a new ImageGroupFile.
     */
    public ImageGroupFile getImageGroupFile(String irf, String group, String fname)
    {
        return igfManager.getImageGroupFile(irf, group, 0, fname);
    }

    /**
     * This method is responsible for renaming a image group file by reference.
     *
     * @param   irf         The image relative path
     * @param   group       The group
     * @param   igf         The image group file to rename.
     * @param   newname     The new group file name.
     * @return  True if the file was deleted and saved under the new name.
     */
    public boolean renameImageGroupFile(String irf, String group, ImageGroupFile igf, String newname)
    {
        // The old file is deleted before the renamed copy is saved. If the save fails, this
        // returns false with the original file already gone.
        if(deleteImageGroupFile(irf, group, igf))
        {
            igf.setGroupName(newname);
            if(igfManager.saveImageGroupFile(irf, group, 0, igf, true))
            {
                debugOut(igf.getGroupName() + " successfully renamed.");
                return true;
            }
            else
            {
                // By now the group name has been set to newname, so the message shows the new
                // name. The delete-failure branch below still shows the old one.
                debugOut("Could not save " + igf.getGroupName() + ".");
                return false;
            }
        }
        else
        {
            debugOut("Could not rename " + igf.getGroupName() + " to " + newname 
                     + "; " + igf.getGroupName() + " could not be deleted.");
            return false;
        }
    }

    /**
     * This method is responsible for deleting an ImageGroupFile from the file system.
     */
    public boolean deleteImageGroupFile(String irf, String group, ImageGroupFile igf)
    {
        // Removal is by the file's current group name, so call this before changing that name.
        return igfManager.deleteImageGroupFile("", "", irf, group, 0, igf.getGroupName(), true);
    }

    /**
     * Gets the list of user shares found in user manager database as UserShareRecord
     * objects (returns an empty List without read permission).
     *
     * @return  A List of all the UserSharesRecords found in the database.
     */
    public List getUserShares()
    {
        if(hasServerReadPermission(true))
        {
            insightAdministrator.showWaitCursor(true);
            Vector shares = getUserServerConnector().getUserShareRecords();
            insightAdministrator.showWaitCursor(false);
            return shares;
        }

        return new ArrayList();
    }
    
}
