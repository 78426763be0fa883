/*
 * Acts as the admin tree node for one registered UserServer and turns popup commands into
 * operations on that server. connect shows a login dialog whose save step calls doConnect. A
 * successful login attaches seven child nodes and expands this node. The create, remove and edit
 * methods build or pass data objects to the UserServer. Removals ask for confirmation, then
 * refresh the matching child node's display. Image group file calls first check that the
 * configured path exists and warn when it does not.
 */
package com.talrabex.insight.admin.userserver;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdminAccountsNode;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.userserver.collection.UserServerCollection;
import com.talrabex.insight.admin.userserver.collection.UserServerCollectionsNode;
import com.talrabex.insight.admin.userserver.share.UserServerShare;
import com.talrabex.insight.admin.userserver.share.UserServerSharesNode;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUser;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUserGroup;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUserGroupsNode;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUserProfile;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUserProfilesNode;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUsersNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.ImageGroupFile;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.TreeNode;

public class UserServerNode extends AdministeredServerNode
{

  //**************
  // Constants
  //**************

  public static final String COMMAND_NEW_COLLECTION = "New Collection Command";
  /**
   * Action command strings compared with equals in actionPerformed. Only the NEW_* commands and
   * COMMAND_EDIT_IMAGE_GROUP_FILE_PATH are matched here; the rest reach the superclass.
   */
  public static final String COMMAND_DELETE_COLLECTION = "Delete Collection Command";
  public static final String COMMAND_EDIT_COLLECTION = "Edit Collection Command";

  public static final String COMMAND_NEW_USER = "New User Command";
  public static final String COMMAND_DELETE_USER = "Delete User Command";
  public static final String COMMAND_EDIT_USER = "Edit User Command";

  public static final String COMMAND_NEW_USER_GROUP = "New User Group Command";
  public static final String COMMAND_DELETE_USER_GROUP = "Delete User Group Command";
  public static final String COMMAND_EDIT_USER_GROUP = "Edit User Group Command";

  public static final String COMMAND_NEW_USER_SHARE = "New User Share Command";
  public static final String COMMAND_DELETE_USER_SHARE = "Delete User Share Command";
  public static final String COMMAND_EDIT_USER_SHARE = "Edit User Share Command";

  public static final String COMMAND_NEW_USER_PROFILE = "New User Profile Command";
  public static final String COMMAND_DELETE_USER_PROFILE = "Delete User Profile Command";
  public static final String COMMAND_EDIT_USER_PROFILE = "Edit User Profile Command";

  public static final String COMMAND_VIEW_RENAME_IGF = "view-rename-image-group-file";
  public static final String COMMAND_DELETE_IGF = "delete-image-group-file";
  public static final String COMMAND_EDIT_IMAGE_GROUP_FILE_PATH = "Edit Image Group File Path";
  /**
   * Key name for the stored image group file path setting.
   */
  public static final String STORE_USER_SERVER_IMAGE_GROUP_FILE_PATH = "US_IMAGE_GROUP_FILE_PATH";


  //**************
  // Variables
  //**************

  protected UserServer userServer = null;
  /**
   * Child nodes are created on the first successful connect and reused on later connects, so their
   * state survives a disconnect and reconnect.
   */
  protected UserServerCollectionsNode collectionsNode = null;
  protected UserServerUsersNode usersNode = null;
  protected UserServerUserGroupsNode groupsNode = null;
  protected UserServerSharesNode sharesNode = null;

  protected UserServerUserProfilesNode profilesNode = null;

  protected UsImageGroupFilesNode imageGroupFilesNode = null;


  //****************
  // Constructor
  //****************

  public UserServerNode(UserServer server)
  {
    // Registers this node with the server so the UserServer can reach its tree node.
    super(server);

    userServer = server;
    userServer.setNode(this);
  }


  //****************
  // Public Methods
  //****************

  protected void createInformationModel()
  {
    // The information panel for this node is an empty label; getDisplayComponent builds it on
    // first use.
    labelText = "";
  }


  public void actionPerformed(ActionEvent evt)
  {
    // "Remove Command" is matched as a literal rather than a constant; it unregisters the server
    // after a yes answer.
    if(evt.getActionCommand().equals("Remove Command"))
    {
      debugOut("Remove UserServer.");

      if (insightAdministrator.showYesNoConfirmDialog(
          "Are you sure you want to delete this UserServer registration?",
          "Delete Confirmation"))
      {
        // The node is removed from the tree and the store only when disconnect reports success;
        // otherwise the failure is just logged and the registration stays.
        if (userServer.disconnect())
        {
          // The parent is read before removeFromParent so that subtree can still be reloaded once
          // this node is detached.
          TreeNode removedTree = getParent();
          removeFromParent();
          insightAdministrator.reloadTreeModel(removedTree);
          // The server is dropped from the persisted store by name, so it will not reappear as a
          // registration.
          insightAdministrator.removeUserServerFromStore(userServer.getName());
        }
        else
          debugOut("Couldn't disconnect UserServer.");
      }
    }
    else if(evt.getActionCommand().equals(COMMAND_NEW_COLLECTION))
    {
      debugOut("Add a new collection.");
      createNewCollection();
    }
    else if(evt.getActionCommand().equals(COMMAND_NEW_USER))
    {
      debugOut("Add a new user.");
      createNewUser();
    }
    else if(evt.getActionCommand().equals(COMMAND_NEW_USER_GROUP))
    {
      debugOut("Add a new user group.");
      createNewUserGroup();
    }
    else if(evt.getActionCommand().equals(COMMAND_NEW_USER_SHARE))
    {
      debugOut("Add a new user share.");
      createNewUserShare();
    }
    else if(evt.getActionCommand().equals(COMMAND_NEW_USER_PROFILE))
    {
      debugOut("Add a new user profile.");
      createNewUserProfile();
    }
    else if(evt.getActionCommand().equals(COMMAND_EDIT_IMAGE_GROUP_FILE_PATH))
    {
      debugOut("Edit image group file path.");
      editImageGroupFilePath();
    }

    else
    {
       // Any command not matched above, including the edit and delete commands for individual
       // records, is handled by the superclass.
       super.actionPerformed(evt);
    }
  }

  /**
   * Makes a connection to the UserServer.
   * Uses the selected UserServer.
   */
  public void connect()
  {
    debugOut("Connect UserServer.");

     // getEditComponent creates the component and stores it in usce, and save reads from that
     // field, so save needs getEditComponent to have run first.
     EditableDataObject connectDialogObject = new EditableDataObject()
    {
      private UserServerConnectEditComponent usce = null;

      public EditComponent getEditComponent()
      {
        usce = new UserServerConnectEditComponent();

        // set data
        boolean passwordRemembered = userServer.isPasswordRemembered();

        String username = userServer.getAccountUsername();
        // The password field is filled only when the server remembers the password; otherwise it
        // starts blank.
        String password = "";

        if (passwordRemembered)
          password = userServer.getAccountPassword();

        usce.getUsernameField().setText(username);
        usce.getPasswordField().setText(password);
        usce.getRememberCheckBox().setSelected(passwordRemembered);
        // Selecting the prefilled username lets the user overwrite it by typing straight away.
        usce.getUsernameField().selectAll();
        return usce;
      }

      public void save()
      {
        // The password field's char array is turned into a String before it is handed to
        // doConnect.
        doConnect(usce.getUsernameField().getText(),
            new String(usce.getPasswordField().getPassword()),
            usce.getRememberCheckBox().isSelected());
      }

      public void cancel()
      {}

      public String getSaveButtonText()
      {
        return "Login";
      }

      public String getEditWindowTitle()
      {
        return "Login";
      }

      public ImageIcon getEditWindowIcon()
      {
        return IconMaker.createImage("images/user-server-node-icon.gif");
      }
    };

    // send up a dialog that will get a login.
    new EditDialog
      (insightAdministrator.getFrame(), true, connectDialogObject).show();
  }

  public void doConnect(String username, String password, boolean rememberPassword)
  {
    // If the server is already connected, only a warning is shown: no children are added and
    // refreshData is not called.
    if (userServer.isConnected())
    {
      insightAdministrator.showWarningDialog(
          "Already connected.  Disconnect first, and then try connecting again.",
          "Already Connected");
    }
    else
		{
      // The credentials are kept on the node before the attempt, so they hold the last values
      // entered even if the login fails.
      this.username = username;
      this.password = password;

      // The remember-password choice is stored before connecting, so it applies whether or not the
      // login succeeds.
      userServer.setPasswordRemembered(rememberPassword);
      if (userServer.connect(username, password))
      {
        // Each child is built once and then added. The order of these add calls fixes the order in
        // the tree: admin accounts, users, groups, profiles, shares, collections, image group
        // files.
        if (adminAccountsNode == null)
          adminAccountsNode = new AdminAccountsNode(this);
        add(adminAccountsNode);

        if (usersNode == null)
          usersNode = new UserServerUsersNode(this);
        add(usersNode);

        if (groupsNode == null)
          groupsNode = new UserServerUserGroupsNode(this);
        add(groupsNode);

        if (profilesNode == null)
          profilesNode = new UserServerUserProfilesNode(this);
        add(profilesNode);

        if (sharesNode == null)
          sharesNode = new UserServerSharesNode(this);
        add(sharesNode);

        if (collectionsNode == null)
          collectionsNode = new UserServerCollectionsNode(this);
        add(collectionsNode);

        if (imageGroupFilesNode == null)
          imageGroupFilesNode = new UsImageGroupFilesNode(this);
        add(imageGroupFilesNode);

        expandNode();
      }

      // Runs after both outcomes, so the label and tree reload reflect whatever connection state
      // resulted.
      refreshData();
    }
  }

  /** Disconnects the UserServer and removes this node's children.
   */
  public void disconnect()
  {
    debugOut("Disconnect UserServer.");

    // The boolean result of disconnect is ignored here, and the children are removed regardless,
    // unlike the Remove command, which acts only on success.
    userServer.disconnect();
    removeAllChildren();

    refreshData();
  }

  /**
   * Put this node's <CODE>UserServer</CODE>
   * properties up in a dialog to be edited.
   */
  public void edit()
  {
    debugOut("Edit UserServer.");
    userServer.edit();
  }

  /**
   * Refresh the node's TreeNode text and tell the InsightAdminstrator to reload
   * the tree model.
   */
  public void refreshData()
  {
    // The label becomes "name (username)" only when a username is set and the server is connected;
    // for example, server "Main" with account "admin" shows "Main (admin)". getAccountUsername
    // must not return null, or equals would throw.
    if(!userServer.getAccountUsername().equals("") && userServer.isConnected())
    {
      setText(userServer.getName() + " (" + userServer.getAccountUsername() + ")");
    }
    else
    {
      setText(userServer.getName());
    }

    // The reload goes through the administrator held by the UserServer, not the node's own field.
    userServer.getInsightAdministrator().reloadTreeModel(this);
  }

  //***********************
  // AdministeredServerNode interface
  //***********************

  public UserServer getUserServer()
  {   return userServer;  }

  public AdminAccount getAdminAccount()
  {   return userServer.getAdminAccount();   }

  //***********************
  // ControlPanelNode interface
  //***********************

  public JComponent getDisplayComponent()
  {
    // The label text is created once, then reused; each call still returns a new JLabel.
    if(labelText == null)
      createInformationModel();
    return new JLabel(labelText);
  }

  public ImageIcon getIcon()
  {
    // Connected and disconnected icons are cached separately, so each image is loaded at most once
    // and the icon follows the live connection state.
    if(userServer.isConnected())
    {
      if(treeIcon == null)
        treeIcon = IconMaker.createImage("images/user-server-node-icon.gif");
      return treeIcon;
    }
    else
    {
      if(disconnectedIcon == null)
        disconnectedIcon = IconMaker.createImage("images/disconnected-user-server-node-icon.gif");
      return disconnectedIcon;
    }
  }

  //*****************************
  // User Server Data Management
  //*****************************

  public void createNewCollection()
  {
    // A new collection gets the connector's next valid ID before it is added. Collection, user and
    // group constructors take (id, server), while the profile and share constructors take (server,
    // id).
    userServer.addDataObject(
        new UserServerCollection(userServer.getUserServerConnector().getNextValidCollectionID(), userServer));
  }

  public void removeCollections(Vector collections)
  {
    debugOut("Removing collections: " + collections);

    // Nothing is deleted unless the user confirms. Each element is cast to UserServerCollection,
    // so a Vector holding any other type throws ClassCastException partway through.
    if (insightAdministrator.showYesNoConfirmDialog(
        "Are you sure you want to delete the selected collections?",
        "Delete Confirmation"))
    {
        // Delete the collections from the database
        for (int i=0;i<collections.size();i++)
          userServer.removeDataObject((UserServerCollection) collections.elementAt(i));

        // Reselect the collections node - updates collections display properly
        collectionsNode.updateInformationDisplay();
    }


  }

  public void editCollection(UserServerCollection c)
  {
    debugOut("Editing collection: " + c);
    userServer.editDataObject(c);
  }

  public void createNewUser()
  {
    // The user ID comes from the connector's user handler before the object is added.
    userServer.addDataObject(
      new UserServerUser(userServer.getUserServerConnector().getNextValidUserID(), userServer));
  }

  public void removeUsers(Vector users)
  {
    debugOut("Removing users: " + users);

    // As with collections, deletion happens only after confirmation, and the users node display is
    // refreshed afterwards.
    if (insightAdministrator.showYesNoConfirmDialog(
        "Are you sure you want to delete the selected users?",
        "Delete Confirmation"))
    {
      // Delete the users from the database
      for (int i=0;i<users.size();i++)
        userServer.removeDataObject((UserServerUser) users.elementAt(i));

      // Reselect the users node - updates users display properly
      usersNode.updateInformationDisplay();
    }
  }



  public void editUser(UserServerUser u)
  {
      debugOut("Editing user: " + u);
      userServer.editDataObject(u);
  }

  public void createNewUserGroup()
    {
      // The group ID is taken from the group handler; this path runs for COMMAND_NEW_USER_GROUP.
      userServer.addDataObject(
         new UserServerUserGroup(userServer.getUserServerConnector().getNextValidUserGroupID(),userServer));
    }

  public void removeUserGroups(Vector groups)
  {
    debugOut("Removing groups: " + groups);

    // Groups are removed one by one via the UserServer after confirmation, then the groups node is
    // refreshed.
    if (insightAdministrator.showYesNoConfirmDialog(
        "Are you sure you want to delete the selected groups?",
        "Delete Confirmation"))
    {
      // Delete the selected groups from the list
      for (int i=0;i<groups.size();i++)
        userServer.removeDataObject((UserServerUserGroup) groups.elementAt(i));

      // Reselect the groups node - updates groups display properly
      groupsNode.updateInformationDisplay();
    }
  }

  public void editUserGroup(UserServerUserGroup g)
  {
    debugOut("Editing user group: " + g);
    userServer.editDataObject(g);
  }

  //***********************************
  //User Profile Data Management
  //***********************************

  public void createNewUserProfile()
  {
    // The profile constructor takes the server first and the ID second.
    userServer.addDataObject(
      new UserServerUserProfile(userServer, userServer.getUserServerConnector().getNextValidUserProfileID()));
  }

  public void removeUserProfiles(Vector profiles)
  {
    debugOut("Removing profiles: " + profiles);

    // Profiles are removed only after confirmation, and then the profiles node display is
    // refreshed.
    if (insightAdministrator.showYesNoConfirmDialog
        ("Are you sure you want to delete the selected profiles?",
        "Delete Confirmation"))
    {
      // Delete the selected user profiles from the list
      for (int i=0;i<profiles.size();i++)
        userServer.removeDataObject((UserServerUserProfile) profiles.elementAt(i));

      // Reselect the user profiles node - updates user profiles display properly
      profilesNode.updateInformationDisplay();
    }
  }

  public void editUserProfile(UserServerUserProfile p)
  {
    debugOut("Editing user profile: " + p);
    userServer.editDataObject(p);
  }

  //*****************************
  // Image Group File Management
  //*****************************

  public List getImageGroupFileList(String startPath, String fileName)
  {

    // When the configured path exists, the server's list is returned. Otherwise the user is warned
    // and an empty Vector, which implements List, is returned.
    if (userServer.doesImageGroupFilePathExist())
      return userServer.getImageGroupFileList(startPath, fileName);
    else
      insightAdministrator.showWarningDialog("Image group file path ("
          + userServer.getImageGroupFilePath()
          + ") is not valid.\n" +
          "Right-click on \"Image Group Files\" to set the path.",
          "Specify Image Group File Path");
    return new Vector(0);
  }

  public ImageGroupFile getImageGroupFile(String startPath, String origFileName,
                                          String igfFileName)
  {
    // Returns the server's file when the path exists; otherwise it warns and returns null, so
    // callers must handle null.
    if (userServer.doesImageGroupFilePathExist())
      return userServer.getImageGroupFile(startPath, origFileName, igfFileName);
    else
      insightAdministrator.showWarningDialog("Image group file path ("
          + userServer.getImageGroupFilePath()
          + ") is not valid.\n" +
          "Right-click on \"Image Group Files\" to set the path.",
          "Specify Image Group File Path");
    return null;
  }

  public void editImageGroupFile(ImageGroupFileDataObject imageGroupFile)
  {
    debugOut("Editing image group file: " + imageGroupFile);
    userServer.editDataObject(imageGroupFile);
  }

  public void deleteImageGroupFiles(String startPath,
                                    String fileName,
                                    Vector imageFiles)
  {
    debugOut("Deleting image group files: " + imageFiles);

    // No dialog appears for a null or empty selection. The prompt says "file" for one entry and
    // "files" otherwise, for example "files" for three.
    if (imageFiles != null && imageFiles.size() > 0
        && insightAdministrator.showYesNoConfirmDialog
        ("Are you sure you want to delete the selected image group file" +
        (imageFiles.size() == 1 ? "" : "s") + "?",
        "Delete Confirmation"))
    {
      for (int i = 0; (imageFiles != null) && i < imageFiles.size(); i++)
      {
        ImageGroupFileDataObject igfdo = (ImageGroupFileDataObject) imageFiles.get(i);

        // A failed delete only warns about that file; the loop goes on with the remaining files.
        if (!userServer.deleteImageGroupFile(startPath, fileName,
                                            igfdo.getImageGroupFile()))
          insightAdministrator.showWarningDialog
              ("Unable to delete image group file " + igfdo.getName(),
               "Deletion Error");
      }
    }
  }

  public void editImageGroupFilePath()
  {
    debugOut("Editing image group file path: ");
    // The path is edited through a new UsImageGroupFilePath wrapper built around this node, shown
    // via the server's edit mechanism.
    userServer.editDataObject(new UsImageGroupFilePath(this));
  }

  // ************
  // Utilities
  // ************
  protected Properties loadProperties(String fileName)
  {
    // Returns whatever was loaded; when the file can't be read, the error is logged and an empty
    // Properties is returned, not null.
    Properties dbProps = new Properties();
    try
    {
      FileInputStream fis = new FileInputStream(fileName);
      dbProps.load(fis);
      fis.close();
    }
    catch (IOException e)
    {
      debugOut("Cannot read configuration file. exc: " + e);
    }
    return dbProps;
  }


  //***********************************
  //User Share Data Management
  //***********************************

  public void createNewUserShare()
  {
    // The share constructor takes the server first and the ID second, like profiles.
    userServer.addDataObject(new UserServerShare(userServer,
                                                 userServer.getUserServerConnector().getNextValidShareID()));
  }

  public void removeUserShares(Vector shares)
  {
    debugOut("Removing shares: " + shares);

    // Shares are removed only after confirmation, then the shares node display is refreshed.
    if (insightAdministrator.showYesNoConfirmDialog(
        "Are you sure you want to delete the selected shares?",
        "Delete Confirmation"))
    {
      // Delete the selected shares from the list
      for (int i=0;i<shares.size();i++)
        userServer.removeDataObject((UserServerShare) shares.elementAt(i));

      // Reselect the shares node - updates shares display properly
      sharesNode.updateInformationDisplay();
    }
  }

  public void editUserShare(UserServerShare s)
  {
    debugOut("Editing user share: " + s);
    userServer.editDataObject(s);
  }



  //********************
  // Debug Methods
  //********************

  public static void debugOut(String text)
  {
    // The one-argument form logs at level 2.
    debugOut(text, 2);
  }

  public static void debugOut(String text, int level)
  {
    Debug.debugOut("UserServerNode: " + text, level);
  }

}
