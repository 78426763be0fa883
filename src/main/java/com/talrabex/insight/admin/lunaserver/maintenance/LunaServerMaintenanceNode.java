package com.talrabex.insight.admin.lunaserver.maintenance;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * The LunaServerMaintenanceNode is used in Luna Insight Administrator's
 * JTree implementation.  The LunaServerMaintenanceNode lets the Administration Tool
 * send a maintenance request to a Luna Server
 */

public class LunaServerMaintenanceNode
	extends ControlPanelNode
	implements ActionListener
{
	/**
	 * Writes debugging output
	 * @param output
	 */
	public static void debugOut(String output)
	{
		debugOut(output, 2);
	}

	public static void debugOut(String output, int level)
	{
		Debug.debugOut("LunaServerMaintenanceNode: " + output, level);
	}

	protected LunaServerNode lunaServerNode = null;
	protected LunaServerMaintenanceDisplay maintenanceDisplay = null;

	public LunaServerMaintenanceNode(LunaServerNode lunaServerNode)
	{
		// The owning administrator comes from the server behind lunaServerNode, which must not be
		// null.
		super(lunaServerNode.getLunaServer().getInsightAdministrator(), "Server Maintenance Mode", false);

		this.lunaServerNode = lunaServerNode;
	}

	public JComponent getDisplayComponent()
	{
		// The node shows only an empty label. The real window is opened through
		// launchMaintenanceSetup.
		return new JLabel();
	}

	public JPopupMenu getPopup()
	{
		JPopupMenu menu = new JPopupMenu();
		menu.add(lunaServerNode.getAdminAccount().createPermittedServerMenuItem("Run...",
				"Open Maintenance Command", lunaServerNode));

		return menu;
	}

	public boolean hasReadPermission()
	{
		if (lunaServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION))
		{
			return true;
		}
		return false;
	}

	/**
	 *  Gets the ImageIcon for the control panel tree node.
	 *  @return a unzoomed ImageIcon to be used as an icon in the given control panel
	 *		window title.
	 */
	public ImageIcon getIcon()
	{
		// The icon is created once and cached in treeIcon.
		if (treeIcon == null)
		{
			treeIcon = IconMaker.createImage("images/collection-creation-indexer-icon.gif");
		}

		return treeIcon;
	}

	/**
	 * Determines which ActionEvent occured
	 * @param event - the ActionEvent
	 */
	public void actionPerformed(ActionEvent event)
	{
		// maintenanceDisplay is non-null here, because this node listens only to buttons of
		// displays that launchMaintenanceSetup has created.
		if (event.getSource() == maintenanceDisplay.getStartButton())
		{
			runMaintenance();
		}
	}

	/**
	 *  Runs the maintenance request.
	 *  @param object - If nonNull, runs the maintenance request.
	 */
	public void defaultItemAction(Object object)
	{
		// runMaintenance reads the window's fields, so launchMaintenanceSetup must have created
		// the window first.
		if (object != null)
		{
			runMaintenance();
		}
	}

	public void launchMaintenanceSetup()
	{
		// Each node has at most one open window. A closed one is rebuilt, and an open one is only
		// brought forward.
		if (maintenanceDisplay == null || maintenanceDisplay.isClosed())
		{
            maintenanceDisplay = new LunaServerMaintenanceDisplay(insightAdministrator);
			maintenanceDisplay.setFrameIcon(getIcon());

            // The fields start with the server's stored address and port. The user may edit them
            // before sending.
            maintenanceDisplay.getServerHost().setText(lunaServerNode.getLunaServer().getLunaServerAddress());
            maintenanceDisplay.getServerPort().setText(lunaServerNode.getLunaServer().getLunaServerPort());

			maintenanceDisplay.getStartButton().addActionListener(this);
			maintenanceDisplay.show();
		}
		else
		{
			InsightAdministrator.getInsightAdministrator().setSelectedFrame(maintenanceDisplay);
		}
	}

	public void runMaintenance()
	{
		// Uses the text as currently typed, not the stored server values.
		LunaServerMaintenance maintenance = new LunaServerMaintenance(lunaServerNode.getLunaServer(),
			maintenanceDisplay.getServerHost().getText(),
			maintenanceDisplay.getServerPort().getText() );

		maintenance.sendRequest();
		// The window is always disposed, because sendRequest never throws.
		maintenanceDisplay.dispose();
	}
}
