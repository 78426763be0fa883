package com.talrabex.insight.admin.userserver.usergroup;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.userserver.ImageGroupFileDataObject;
import com.talrabex.insight.admin.userserver.UserServerNode;
import com.talrabex.insight.admin.userserver.share.UserServerShare;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Represents a user server share which has Image Group Files. The UsUserGroupNode has popup menu items
 * that represent actions for the <code>{@link UserServerNode}</code>. When the user
 * selects a menu item, a <code>Vector</code> containing the selected list of objects,
 * in this case <code>ImageGroupFileDataObject</code>s, is passed to the associated
 * <code>{@link UserServerNode}</code>.
 */
public class UsUserGroupNode extends TableDisplayControlPanelNode
{
	/**
	 * Calls {@link #debugOut(String, int)} at level 2.
	 */
	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	/**
	 * All debug printing originating in this class should use this method.
	 */
	public static void debugOut(String message, int level)
	{
		Debug.debugOut("UsUserGroupNode: " + message, level);
	}

	/** The parent UserServerNode. */
	protected UserServerNode serverNode = null;

	/** The associated user server share. */
	protected UserServerShare userShare = null;

	/**
	 * Creates a new UsUserGroupNode for the specified UserServerNode and UserServerShare.
	 *
	 * @param serverNode		The parent UserServerNode
	 * @param userShare			The associated UserServerShare
	 */
	public UsUserGroupNode(UserServerNode serverNode, UserServerShare userShare)
	{
		// serverNode and userShare are dereferenced here, before the fields are set, so both must
		// be non-null.
		super(serverNode.getUserServer().getInsightAdministrator(), userShare.getName(), false);
		this.serverNode = serverNode;
		this.userShare = userShare;
		// Column order must match the two cells filled per row in getTableData: index 0 holds the
		// data object and index 1 its last-modified value.
		columnNames = new Object[] {	"Image Group File Name",
										"Created/Modified"};
	}

	/**
	 * Returns the parent UserServerNode.
	 * @return the parent UserServerNode.
	 */
	public UserServerNode getServerNode()
	{
		return serverNode;
	}

	/**
	 * Returns the associated UserServerShare.
	 * @return the associated UserServerShare.
	 */
	public UserServerShare getUserShare()
	{
		return userShare;
	}

	/**
	 * Updates the Image Group file information displayed in the table.
	 * This method retrieves the image group files in the parent UserServerNode
	 * and updates the display.
	 *
	 * @see #getTableData(List)
	 */
	public void updateInformationDisplay()
	{
		// Each call fetches the file list again from the parent node for this share's name and
		// code key, then replaces the whole table contents.
		tableModel.setDataVector(getTableData(serverNode.getImageGroupFileList(userShare.getName(),
																userShare.getCodeKey())), columnNames);
	}

	/**
	 * Returns the Image Group File information stored in this UsUserGroupNode formatted
	 * so it can be passed to the DisplayControlPanel table model.
	 */
	private Object[][] getTableData(List list)
	{
		// The row count follows the list size, so an empty list gives a table with no rows.
		Object[][] data = new Object[list.size()][columnNames.length];

		for (int i = 0; list != null && i < list.size(); i++)
		{
			// The first cell holds the ImageGroupFileDataObject itself rather than its name. That
			// is why actionPerformed and defaultItemAction receive these objects from the
			// selection.
			ImageGroupFileDataObject object = new ImageGroupFileDataObject(this, userShare, (File)list.get(i));
			data[i][0] = object;
			data[i][1] = object.getLastModified();
		}

		return data;
	}

	/**
	 * This node has no tree popup menu.
	 *
	 * @return null
	 */
	public JPopupMenu getPopup()
	{
		return null;
	}

	/**
	 * Determines if the current logged in administrator has permission to view this node.
	 * @return true if administrator has permission, false if not.
	 */
	public boolean hasReadPermission()
	{
		// Visibility is decided by the administered server's admin account, not by anything on
		// this share.
		return serverNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	/**
	 * Returns the icon used to represent this node in the AdminTreePanel.
	 * The node icon is generated when the <code>IconMaker</code> class
	 * creates the image from the <code>String</code> path. This image is cached
	 * locally so the <code>IconMaker</code> class is only called once.
	 */
	public ImageIcon getIcon()
	{
		if (treeIcon == null)
		{
			// Loaded on the first call and kept in treeIcon, so later calls reuse it.
			treeIcon = IconMaker.createImage("images/us-user-group-node-icon.gif");
		}
		return treeIcon;
	}


	/**
	 * Returns the popup menu for this node. The popup menu contains the options:
	 * <ul>
	 * 	<li> View/Rename Image Group File
	 *	<li> Delete Image Group File(s)
	 * </ul>
	 *
	 * @param listener the ActionListener which receives the selected menu items
	 * @param numObjectsSelected the number of objects selected in the Insight Admin display
	 *
	 * @return the popup menu for this node.
	 */
	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int numObjectsSelected)
	{
		JPopupMenu displayPopup = new JPopupMenu();

		JMenuItem menuItem = serverNode.getAdminAccount().createPermittedServerMenuItem
														(	"View/Rename Image Group File",
															"view-rename-image-group-file",
															listener);
		// View/Rename acts on a single file, so it is enabled only when exactly one row is
		// selected.
		menuItem.setEnabled(numObjectsSelected == 1);
		displayPopup.add(menuItem);

		// One selected row gives "Delete Image Group File". Zero, or two or more, gives "Delete
		// Image Group Files".
		String deleteItemStr = "Delete Image Group File" + (numObjectsSelected == 1 ? "" : "s");
		menuItem = serverNode.getAdminAccount().createPermittedServerMenuItem
												(deleteItemStr, "delete-image-group-file", listener);
		// Delete handles any non-empty selection.
		menuItem.setEnabled(numObjectsSelected > 0);
		displayPopup.add(menuItem);

		return displayPopup;
	}

	/**
	 * Handles the selected popup menu option by passing the selected image group files
	 * to the parent UserServerNode. There are two menu options:
	 * <ol>
	 * <li> View/Rename Image Group File -- edits the first selected file
	 * <li> Delete Image Group Files -- deletes all selected files and refreshes the display
	 * </ol>
	 *
	 * @param actionCommand the command represented by the selected menu item.
	 * @param imageGroupFiles the list of selected image group files
	 */
	public void actionPerformed(String actionCommand, Vector imageGroupFiles)
	{
		debugOut("Received action: " + actionCommand);

		// These command strings must match the ones given to createPermittedServerMenuItem in
		// getDisplayPopupMenu.
		if (actionCommand.equals("view-rename-image-group-file"))
		{
			if (imageGroupFiles != null && imageGroupFiles.size() > 0)
			{
				// Only the first selected object is edited; any further selections are ignored.
				serverNode.editImageGroupFile((ImageGroupFileDataObject)imageGroupFiles.get(0));
			}
		}
		else if (actionCommand.equals("delete-image-group-file"))
		{
			if (imageGroupFiles != null && imageGroupFiles.size() > 0)
			{
				serverNode.deleteImageGroupFiles(userShare.getName(), userShare.getCodeKey(), imageGroupFiles);
				// The table is reloaded after deletion so removed files drop out of view. A null
				// or empty selection skips both the delete and the reload.
				updateInformationDisplay();
			}
		}
	}

	/**
	 * When the user double clicks or enters a selected ImageGroupFileDataObject, this method is called.
	 * It passes the selected ImageGroupFileDataObject to the parent UserServerNode editImageGroupFile method.
	 */

	public void defaultItemAction(Object selectedObject)
	{
		// Any other kind of selected object is ignored.
		if (selectedObject instanceof ImageGroupFileDataObject)
		{
			serverNode.editImageGroupFile((ImageGroupFileDataObject)selectedObject);
		}
	}
}
