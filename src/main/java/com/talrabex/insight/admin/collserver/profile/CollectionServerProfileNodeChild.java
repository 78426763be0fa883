package com.talrabex.insight.admin.collserver.profile;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.NodeChild;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
  * CollectionServerProfileNodeChild instances are used to show CollectionServerProfiles.
  */
public class CollectionServerProfileNodeChild extends
    TableDisplayControlPanelNode implements ActionListener, NodeChild
{
    protected CollectionServerNode collectionServerNode = null;
    protected int highestProfileId = 0;
    protected int collectionId = -1;
    protected boolean supportsMpd = true;
    protected boolean supportsMede = true;



    /**
     * Creates a new CollectionServerProfileNodeChild instance.
     */
    public CollectionServerProfileNodeChild(InsightAdministrator adminAccount,
                                            CollectionServerProfileNode parent,
                                            int collectionId,
                                            String name,
                                            boolean supportsMultipleSelection) {
        super(adminAccount, name, supportsMultipleSelection);
        this.collectionId = collectionId;
        this.name = name;
        collectionServerNode = parent.getCollectionServerNode();

        //set our array of column names
        if (name.equals("Personal Collections")) {
            // The personal collections node gets a fifteenth column. getTableData fills index 14
            // only under the same name test, so the two checks must stay in step.
            columnNames = new Object[] {"ProfileID",
                                        "Display Name",
                                        "Save Groups",
                                        "Delete Groups",
                                        "SPSNum",
                                        "Export",
                                        "Export Presentation",
                                        "Edit Virtual Collections",
                                        "Max Size",
                                        "Source Export",
                                        "HTML Eport",
                                        "EditLink",
                                        "EditMvi",
                                        "EditMpd",
                                        "Edit Personal Collections"};
        }
        else {
            // Column order must match the indexes getTableData writes, 0 through 13.
            columnNames = new Object[] {"ProfileID",
                                        "Display Name",
                                        "Save Groups",
                                        "Delete Groups",
                                        "SPSNum",
                                        "Export",
                                        "Export Presentation",
                                        "Edit Virtual Collections",
                                        "Max Size",
                                        "Source Export",
                                        "HTML Eport",
                                        "EditLink",
                                        "EditMvi",
                                        "EditMpd"};
        }
    }

    @Override
    public int getDeterminantIndex() {
        // The collection id given to the constructor is this node's determinant index.
        return this.collectionId;
    }

    /**
     * Gets the data and updates the display of the table.
     */
    @Override
	public void updateInformationDisplay() {

        // Set the data for the table.
        if (this.tableModel == null)
            this.createInformationModel();

        // get a new Vector of profiles from the server
        Vector v = this.collectionServerNode.getCollectionServer().getProfiles(this.collectionId);
        // setDataVector replaces every row at once. columnNames sets the headers for the rows
        // built from this collection's profiles.
        this.tableModel.setDataVector(getTableData(v), this.columnNames);
    }

    /**---------------------------------------------------------
     * Gets the profile data for this collection
     * @return a double Object Array representing the various profiles associated with this
     * collection.
     */
    private Object[][] getTableData(Vector vector) {
        Object[][] baseData = null;

        // With no profiles there is no row to read the MPD flag from, so the connector is asked
        // instead. A profile created from an empty node carries this value.
        if (vector.size() == 0) {
            this.supportsMpd =
                 this.collectionServerNode.getCollectionServer().
                 getCollectionServerConnector().getSupportsMpd();
        }
        //create the primary array and initialize the subarrays
        baseData = new Object[vector.size()][this.columnNames.length];

        //populate the data
        for (int i = 0; i < vector.size(); i++) {
            // Each element must be a CollectionServerProfile. The profile itself fills column 0,
            // and its toString must parse as an int for highestProfileId, or parseInt throws and
            // the table is not refreshed. highestProfileId only ever grows.
            CollectionServerProfile prof = (CollectionServerProfile)vector.elementAt(i);
            // Each row overwrites the flag, so after the loop it holds the value of the last
            // profile listed. New profiles are created with that value.
            this.supportsMpd = prof.getSupportsMpd();
            //load data in the appropriate columns
            baseData[i][0] = prof;
            //try to initialize the highestID
            highestProfileId = Math.max(highestProfileId,
                                         Integer.parseInt(prof.toString()));
            baseData[i][1] = prof.getDisplayName();
            baseData[i][2] = new Boolean(prof.getSaveGroups());
            baseData[i][3] = new Boolean(prof.getDeleteGroups());
            baseData[i][4] = new Integer(prof.getSpsNum());
            baseData[i][5] = this.convertExportPriv(prof.getExportPriv());
            baseData[i][6] = this.convertExportPresentationPriv(prof.getExportPresentationPriv());
            baseData[i][7] = new Boolean(prof.isEditVC());
            // Max Size reuses the export size labels, so the same 0–8 scale applies; for example,
            // 3 shows "up to 768 pixels".
            baseData[i][8] = this.convertExportPriv(prof.getEditMaxViewableSize());
            baseData[i][9] = new Boolean(prof.isExportSource());
            baseData[i][10] = new Boolean(prof.getHtmlExport());
            baseData[i][11] = new Boolean(prof.getEditLinkPriv());
            baseData[i][12] = new Boolean(prof.getEditMviPriv());
            baseData[i][13] = new Boolean(prof.getEditMpdPriv());

            // This must use the same name test as the constructor. Writing index 14 into the
            // 14-column layout would throw ArrayIndexOutOfBoundsException.
            if (this.name.equals("Personal Collections")) {
                baseData[i][14] = new Boolean(prof.editPersonalCollections);
            }
        }

        return baseData;
    }

    /**
     * Gets a popup menu with the contained options.
     * @return a popup menu holding the "New..." option.
     */
    @Override
	public JPopupMenu getPopup() {
        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem menuItem;

        //load the popup menu with options based on admin perms

        //load the New option
        menuItem = this.collectionServerNode.getAdminAccount().
                        createPermittedServerMenuItem(
                            "New...",
                            "New Profile Command",
                            this);
        popupMenu.add(menuItem);
        return popupMenu;
    }

    /**
     * Returns whether or not this node subclass supports the <i>read</i>
     * privilege on this server.
     */
    @Override
	public boolean hasReadPermission() {
        // Read access depends on server permission 1 of the account reached through the
        // administered server.
        return this.collectionServerNode.
                getAdministeredServer().getAdminAccount().
                hasServerPermission(AdminAccount.READ_PERMISSION);
    }

    /**
     * Returns the ImageIcon displayed in the JTree for this node.
     * @return ImageIcon the icon displayed in the JTree.
     */
    @Override
	public ImageIcon getIcon() {
        if (this.treeIcon == null) {
            // Loaded once and cached in treeIcon for later calls.
            this.treeIcon = IconMaker.createImage("images/" +
                                          "collection-server-profiles-node-child-icon.gif");
         }
         return this.treeIcon;
     }

    /**
     * Returns a JPopupMenuitem ocntaining options specific to this
     * CollectionServer node.
     * @return JPopupMenu the menu options specific to this node.
     */
    @Override
	public JPopupMenu getDisplayPopupMenu(ActionListener actionListener, int selectedCount) {
         JPopupMenu displayPopup = new JPopupMenu();
         JMenuItem menuItem;

         // add new option
         menuItem = new JMenuItem("New");
         // Action command strings must match the ones tested in actionPerformed(String, Vector).
         menuItem.setActionCommand("New Profile Command");
         menuItem.addActionListener(actionListener);
         displayPopup.add(menuItem);

         // add edit option
         menuItem = new JMenuItem("Edit");
         menuItem.setActionCommand("Edit Profile Command");
         menuItem.addActionListener(actionListener);

         // enable the edit option only if one item from the table is selected
         if (selectedCount != 1)  {
             // Edit works on exactly one profile, matching the size() == 1 check in
             // actionPerformed.
             menuItem.setEnabled(false);
         }
         displayPopup.add(menuItem);

         // add delete option
         menuItem = new JMenuItem("Delete");
         menuItem.setActionCommand("Delete Profile Command");
         menuItem.addActionListener(actionListener);
  	     // Delete accepts any nonzero selection.
  	     if (selectedCount == 0) {
             menuItem.setEnabled(false);
         }
         displayPopup.add(menuItem);
         return displayPopup;
     }

    /**
    * Handles the new, delete and edit profile commands.
    * @param actionCommand the command to handle
    * @param objects the selected profiles
    */
    @Override
    public void actionPerformed(String actionCommand, Vector objects) {

        //create a new profile
        if (actionCommand.equals("New Profile Command")) {
            // The id comes from the server connector, not from highestProfileId. The new profile
            // takes this node's collection id and its current MPD and MEDE flags.
            debugOut("in actionPerformed, CollectionServerNode.COMMAND_NEW_PROFILE");
            // get the next ID from the server
            int idInt = collectionServerNode.getCollectionServer().
                        getCollectionServerConnector().
                        getNextValidProfileID();
            //add the new profile
            collectionServerNode.getCollectionServer().addDataObject(
                            new CollectionServerProfile(collectionServerNode.getCollectionServer(),
                                                        idInt,
                                                        collectionId,
                                                        this.supportsMpd,
                                                        this.supportsMede));

        }
        else if (actionCommand.equals("Delete Profile Command")) {
            debugOut("in actionPerformed, CollectionServerNode.COMMAND_DELETE_PROFILE");
            // A null or empty selection is ignored. Several profiles can be removed in one call.
            if (objects != null && objects.size() > 0)
              this.collectionServerNode.removeProfile(objects);
        }
        else if (actionCommand.equals("Edit Profile Command")) {
             debugOut("in actionPerformed, CollectionServerNode.COMMAND_EDIT_PROFILE");
             // Anything but a single selection is ignored. The element must be a
             // CollectionServerProfile or the cast throws.
             if (objects != null && objects.size() == 1)
                collectionServerNode.editProfile((
                                               (CollectionServerProfile)objects.firstElement()));
        }
    }

    /**
    * Handles the new profile command from the popup menu.
    * @param event ActionEvent
    */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Only New is handled from the tree popup. An empty Vector is passed because no table rows
        // apply.
        String command = event.getActionCommand();

        //create a new profile
        if (command.equals("New Profile Command"))
            actionPerformed("New Profile Command", new Vector());
    }

    /**
     *overrides from the NodeChild interface
     */
     @Override
     public void defaultItemAction(Object object) {
         //get the table rrow chosen
         //get the data obj from that row that corresponds to the col index
         //send it on the the node to perform the editing
         if (object != null && object instanceof EditableDataObject) {
            // The instanceof test admits any EditableDataObject, but the object must also be a
            // CollectionServerProfile or the cast throws ClassCastException.
            collectionServerNode.editProfile((
                                          (CollectionServerProfile)object));
         }
     }

    /**
     * Converts an int into a viable string for the display
     * @param int exportPriv - what to convert
     * @return String - the converted String for display
     */
    private String convertExportPriv(int exportPriv) {
        // Each step doubles the size: 0 is 96 and 8 is 96 × 2^8 = 24576. Values outside 0–8 show
        // an empty cell.
        String toReturn = "";
        if (exportPriv == 0) {
            toReturn = "up to 96 pixels";
        }
        else if (exportPriv == 1) {
            toReturn = "up to 192 pixels";
        }
        else if (exportPriv == 2) {
            toReturn = "up to 384 pixels";
        }
        else if (exportPriv == 3) {
            toReturn = "up to 768 pixels";
        }
        else if (exportPriv == 4) {
            toReturn = "up to 1536 pixels";
        }
        else if (exportPriv == 5) {
            toReturn = "up to 3072 pixels";
        }
        else if (exportPriv == 6) {
            toReturn = "up to 6144 pixels";
        }
        else if (exportPriv == 7) {
            toReturn = "up to 12288 pixels";
        }
        else if (exportPriv == 8) {
            toReturn = "up to 24576 pixels";
        }
        return toReturn;
    }

    /**
     * Converts an int into a viable string for the display
     * @param int exportPresentationPriv - what to convert
     * @return String - the converted String for display
     */
    private String convertExportPresentationPriv(int exportPresentationPriv) {
         // 0 means no presentation export. Values outside 0–8 show an empty cell.
         String toReturn = "";
         if (exportPresentationPriv == 0) {
             toReturn = "None";
         }
         else if (exportPresentationPriv == 1) {
             toReturn = "640 X 480";
         }
         else if (exportPresentationPriv == 2) {
             toReturn = "800 X 600";
         }
         else if (exportPresentationPriv == 3) {
             toReturn = "1024 X 768";
         }
         else if (exportPresentationPriv == 4) {
             toReturn = "1152 X 864";
         }
         else if (exportPresentationPriv == 5) {
             toReturn = "1280 X 960";
         }
         else if (exportPresentationPriv == 6) {
             toReturn = "1280 X 1024";
         }
         else if (exportPresentationPriv == 7) {
             toReturn = "1600 X 1024";
         }
         else if (exportPresentationPriv == 8) {
             toReturn = "1600 X 1200";
         }
         return toReturn;
     }


    /**
      * This method gets the string representation of this object,
      * which is the node name.
      * @return String the node name
      */
    @Override
	public String toString() {
          return name;
    }

    /**
     * Writes a debug message at level 2.
     */
    public static void debugOut(String s) {
        debugOut(s, 2);
    }

    /**
     * Writes to stdout if debugging is turned on at the specified level; if
     * debugging is not turned on at that level, this method does nothing at all.
     * Top-level debug: 2
     * @param level int
     * The debug level
     */
    public static void debugOut(String s, int level) {
        // The class name prefix keeps these messages apart in shared debug output. Debug decides
        // by level whether anything is printed.
        Debug.debugOut("CollectionServerProfileNodeChild: " + s,level);
    }
}
