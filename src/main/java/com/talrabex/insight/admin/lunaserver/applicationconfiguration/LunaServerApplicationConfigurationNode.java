/*
 * Shows a server's application configurations as a two-column table of attribute and value under a
 * tree node, and turns menu commands into calls on the owning LunaServerNode.
 * updateInformationDisplay fetches the server's current configuration list, sorts it
 * case-insensitively by attribute and loads it into the inherited table model. The New, Edit and
 * Delete command strings handed to the popup builders are the same strings actionPerformed
 * matches, so the two must change together.
 */
package com.talrabex.insight.admin.lunaserver.applicationconfiguration;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * The Application Configurations Node for the tree view.
 */
public class LunaServerApplicationConfigurationNode extends TableDisplayControlPanelNode
{
	protected LunaServerNode lunaServerNode = null;

	/**
	 * Compares attributes after upper-casing them, so "alpha" sorts before "Beta"; the record's
	 * own compareTo puts "Beta" first. Elements of any other type make the cast throw.
	 */
	private static Comparator attributeComparator = new Comparator()
	{
		public int compare(Object object1, Object object2)
		{
			return ((LunaServerApplicationConfiguration)object1).attribute.toUpperCase().
						compareTo(((LunaServerApplicationConfiguration)object2).attribute.toUpperCase());
		}
	};


	public LunaServerApplicationConfigurationNode(LunaServerNode lunaServerNode)
	{
		super(lunaServerNode.getLunaServer().getInsightAdministrator(),
			  "Application Configuration", false);

		this.lunaServerNode = lunaServerNode;

		// The column order must match getTableData: index 0 holds the attribute and index 1 the
		// value.
		columnNames = new Object[] { "Attribute", "Value" };

	}

	public void updateInformationDisplay()
	{
		Object[][] data = getTableData(lunaServerNode.getLunaServer().getApplicationConfigurations());

		// Every refresh replaces all rows, rebuilding them from the server's list.
		tableModel.setDataVector(data, columnNames);
	}

	private Object[][] getTableData(Vector data)
	{
		Object[][] tableData = new Object[data.size()][columnNames.length];

		// Sorts the given Vector in place, so the caller's list is reordered as well as the table
		// rows.
		Collections.sort(data, attributeComparator);

		for(int h = 0; h < data.size(); h++)
		{
			LunaServerApplicationConfiguration appConfig =
										(LunaServerApplicationConfiguration) data.elementAt(h);

			// Stores the record itself rather than its name. The table shows it through toString,
			// which returns the attribute, and the Edit and default actions cast selected items
			// back to the record.
			tableData[h][0] = appConfig;
			tableData[h][1] = appConfig.attributeValue;
		}

		return tableData;

	}

	public JPopupMenu getPopup()
	{
		JPopupMenu pop = new JPopupMenu();

		pop.add(
				lunaServerNode.getAdminAccount().createPermittedServerMenuItem(
											"New...",
											"New Application Configuration Command",
											lunaServerNode
											)
               );

		return pop;

	}


	/**
	 * Read access is taken from the administered server's admin account, not from this node.
	 */
	public boolean hasReadPermission()
	{
		return lunaServerNode.getAdministeredServer().getAdminAccount().
						hasServerPermission(AdminAccount.READ_PERMISSION);
	}

    public ImageIcon getIcon()
    {
        // The icon is loaded on first use and cached in treeIcon for later calls.
        if(treeIcon == null)
            treeIcon = IconMaker.createImage("images/user-server-users-node-icon.gif");

        return treeIcon;
    }

	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selItemCount)
	{
        return AdministeredServerNode.createServerNodePopupMenu(listener, selItemCount,
									lunaServerNode.getAdminAccount(),
									"New Application Configuration Command",
									"Edit Application Configuration Command",
									"Delete Application Configuration Command");
	}

	public void actionPerformed(String command, Vector selArray)
	{
		if (command.equals("New Application Configuration Command"))
		{
			lunaServerNode.createNewApplicationConfiguration();
		}
		else if (command.equals("Delete Application Configuration Command"))
		{
			// Delete accepts any non-empty selection; a null or empty selection does nothing.
			if(selArray != null && selArray.size() > 0)
			{
				lunaServerNode.removeApplicationConfigurations(selArray);
			}
		}
		else if (command.equals("Edit Application Configuration Command"))
		{
			// Edit runs only when exactly one row is selected; a multiple selection is ignored.
			if(selArray != null && selArray.size() == 1)
			{
				lunaServerNode.editApplicationConfiguration((LunaServerApplicationConfiguration)
															selArray.firstElement());
			}
		}
	}

	// the default item action edits the given configuration
	public void defaultItemAction(Object userObject)
	{
		// A null item means nothing was chosen, so no editor opens.
		if(userObject != null)
		{
			lunaServerNode.editApplicationConfiguration((LunaServerApplicationConfiguration) userObject);
		}
	}

	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	public static void debugOut(String message, int debugLevel)
	{
		Debug.debugOut("LunaServerApplicationConfigurationsNode: " + message, debugLevel);
	}

}  // end class LunaServerApplicationConfigurationNode
