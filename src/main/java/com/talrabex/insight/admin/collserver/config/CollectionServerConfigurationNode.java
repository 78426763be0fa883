/*
 * Shows every configuration of one collection as rows of an admin table, and passes menu commands
 * on those rows to the collection server node. updateInformationDisplay fetches the configurations
 * for the collection's unique ID, builds one row each through getTableData, then refreshes the
 * server node's profile children. The first cell of each row holds the configuration object
 * itself, and the casts in actionPerformed and defaultItemAction expect selections of those
 * objects. A personal collection gets no popup from getPopup, and its display menu offers a
 * convert command in place of New.
 */
package com.talrabex.insight.admin.collserver.config;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;
import com.talrabex.insight.admin.collserver.field.CollectionServerField;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class CollectionServerConfigurationNode extends TableDisplayControlPanelNode
{
	/**
	 * The collection whose configurations are listed; every server, account and field lookup
	 * starts from it.
	 */
	protected CollectionNode collectionNode;

	public CollectionServerConfigurationNode(CollectionNode cNode)
	{
		super(cNode.getCollectionServerNode().getCollectionServer().getInsightAdministrator(), "Collection Configuration", false);
		collectionNode = cNode;

		// The order here must match the column indices written in getTableData: 49 headers map to
		// indices 0 through 48, so inserting or removing a header shifts every later column.
		columnNames = new Object[] {
			"Institution ID",
			"Collection ID",
			"VC ID",
			"Collection Name",
			"Initial Activity",
			"Initial Group Open",
			"Display Artist Stories",
			"Vertical Bar X",
			"Horizontal Bar Y",
			"BG Color R",
			"BG Color G",
			"BG Color B",
			"User Collection",
			"Large Thumbnail Threshold",
			"Default View Resolution",
			"Group Top Inset",
			"Group Left Inset",
			"Group Spacing H",
			"Group Spacing V",
			"Menu X Position",
			"Max Windows",
			"Interwindow Spacing",
			"Min Image Window Width",
			"Min Image Window Height",
			"Drag Speed Coefficient",
			"Default Sort Field 1",
			"Default Sort Field 2",
			"Default Sort Field 3",
			"Default Sort Field 4",
			"Iniital Group ROnly",
			"Help Group",
			"Help Image",
			"Simultaneous IW Loads",
			"Simultaneous GW Loads",
			"Mac Width Adjustment",
			"Thumb Data Field 1",
			"Thumb Data Field 2",
			"Thumb Data Field 3",
			"Thumb Data Field 4",
			"BG URL",
			"Fast Scaling",
			"Short Description",
			"Long Description URL",
			"Browser RTL URL",
			"Browser RTL Image",
			"Web Initiated JVA URL",
			"Web Initiated JVA HTML Template",
			"Thumb Cache Profile ID",
			"Created"};
	}

	public void updateInformationDisplay()
	{
        Integer collID = collectionNode.getCollection().getUniqueCollectionID();
		// setDataVector replaces every existing row, so each call rebuilds the table from a fresh
		// server fetch.
		tableModel.setDataVector(getTableData(collectionNode.getCollectionServerNode().getCollectionServer().
            getConfigurations(collID, false)), columnNames);

        // Also refresh the sibling profiles node; failures are ignored.
		//
		try {
			// This runs after the table is filled, so an exception here cannot stop the table
			// update.
			collectionNode.getCollectionServerNode().profileNode.refreshChildNodes();

		} catch (Exception e) {
        }
	}

	private Object[][] getTableData(Vector cvConfigs)
	{
		// An empty configuration vector gives a zero-row array and an empty table.
		Object[][] data = new Object[cvConfigs.size()][columnNames.length];
		// The template's fields are used only to turn the stored sort and thumbnail field IDs into
		// field names.
		Vector fields = collectionNode.getCollectionServerNode().getCollectionServer().
		                               getFields(collectionNode.getCollection().getTemplateID());

		for (int i = 0 ; i < cvConfigs.size() ; ++i)
		{
			CollectionServerConfiguration cvConfig = (CollectionServerConfiguration)cvConfigs.elementAt(i);
			// The "Institution ID" column holds the configuration object rather than a number,
			// which is how a selected row is handed back as a CollectionServerConfiguration.
			data[i][0] = cvConfig;
			data[i][1] = cvConfig.collectionID;
			data[i][2] = cvConfig.vcID;
			data[i][3] = cvConfig.collectionName;
			// Numeric values are turned into strings by concatenating them with "".
			data[i][4] = "" + cvConfig.initialActivity;
			data[i][5] = cvConfig.initialGroupOpen;
			// Only the stored value 1 shows as checked; 0 or any other value shows unchecked.
			data[i][6] = (cvConfig.displayArtistStories == 1) ? new Boolean(true) : new Boolean(false);
			data[i][7] = "" + cvConfig.getVerticalBarX();
			data[i][8] = "" + cvConfig.getHorizontalBarY();
			data[i][9] = "" + cvConfig.getBackgroundColorR();
			data[i][10] = "" + cvConfig.getBackgroundColorG();
			data[i][11] = "" + cvConfig.getBackgroundColorB();
			data[i][12] = "" + cvConfig.getUserCollection();
			data[i][13] = "" + cvConfig.largeThumbnailThreshold;
			data[i][14] = "" + cvConfig.getDefaultViewResolution();
			data[i][15] = "" + cvConfig.getGroupTopInset();
			data[i][16] = "" + cvConfig.getGroupLeftInset();
			data[i][17] = "" + cvConfig.getGroupSpacingH();
			data[i][18] = "" + cvConfig.getGroupSpacingV();
			data[i][19] = "" + cvConfig.getMenuXPosition();
			data[i][20] = "" + cvConfig.getMaximumWindows();
			data[i][21] = "" + cvConfig.getInterWindowSpacing();
			data[i][22] = "" + cvConfig.getMinImageWindowSizeWidth();
			data[i][23] = "" + cvConfig.getMinImageWindowSizeHeight();
			data[i][24] = "" + cvConfig.dragSpeedCoefficient;

			// Blank defaults keep a cell from staying null when its ID matches no field. For
			// example, sort field 1 with ID 7 and no field with ID 7 shows an empty cell.
			data[i][25] = "";
			data[i][26] = "";
			data[i][27] = "";
			data[i][28] = "";

			data[i][35] = "";
			data[i][36] = "";
			data[i][37] = "";
			data[i][38] = "";

			// Each field is tested against all eight IDs, so one field can fill several columns.
			// If two fields share an ID, the later one in the vector wins.
			for (int f = 0 ; f < fields.size() ; ++f)
			{
				CollectionServerField field = (CollectionServerField)fields.elementAt(f);
				int fieldID = field.getFieldId();
				String fieldName = field.getFieldName();

				if (cvConfig.getSort1FieldID() == fieldID)
					data[i][25] = fieldName;

				if (cvConfig.getSort2FieldID() == fieldID)
					data[i][26] = fieldName;

				if (cvConfig.getSort3FieldID() == fieldID)
					data[i][27] = fieldName;

				if (cvConfig.getSort4FieldID() == fieldID)
					data[i][28] = fieldName;

				if (cvConfig.getThumbnail1FieldID() == fieldID)
					data[i][35] = fieldName;

				if (cvConfig.getThumbnail2FieldID() == fieldID)
					data[i][36] = fieldName;

				if (cvConfig.getThumbnail3FieldID() == fieldID)
					data[i][37] = fieldName;

				if (cvConfig.getThumbnail4FieldID() == fieldID)
					data[i][38] = fieldName;
					
			}

			// Like the other flags, read-only shows as checked only for the value 1.
			data[i][29] = (cvConfig.initialGroupROnly == 1) ? new Boolean(true) : new Boolean(false);
			data[i][30] = cvConfig.helpGroup;
			data[i][31] = cvConfig.helpImage;
			data[i][32] = "" + cvConfig.simultaneousIWLoads;
			data[i][33] = "" + cvConfig.simultaneousGWLoads;
			data[i][34] = "" + cvConfig.getMacWidthAdjustment();
			data[i][39] = "" + cvConfig.getBgUrl();
			data[i][40] = (cvConfig.fastScaling == 1) ? new Boolean(true) : new Boolean(false);
			data[i][41] = cvConfig.shortDescription;
			data[i][42] = cvConfig.longDescriptionUrl;
			data[i][43] = cvConfig.getRtlUrl();
			data[i][44] = cvConfig.getRtlImage();
			data[i][45] = "" + cvConfig.remoteLaunchBaseURL;
			data[i][46] = "" + cvConfig.remoteLaunchHyperlinkTemplate;
			data[i][47] = ""+cvConfig.getThumbCacheProfileId();
			// The creation timestamp is formatted by SimpleDate rather than shown raw.
			data[i][48] = new SimpleDate(cvConfig.createdTimestamp).getFull();
		}

		return data;
	}

	public JPopupMenu getPopup()
	{
		// Returning null gives personal collections no popup on this node.
		if (collectionNode.getCollection().isPersonalCollection())
			return null;
		JPopupMenu pMenu = new JPopupMenu();

		pMenu.add(collectionNode.getCollectionServerNode().getAdminAccount().
		          createPermittedServerMenuItem("New...", "New Configuration Command", collectionNode)
		        );

		return pMenu;
	}

	public boolean hasReadPermission()
	{
		// Read access is decided by the server-level permission of the administered server's
		// account, not by anything in this collection.
		return collectionNode.getCollectionServerNode().getAdministeredServer().
		        getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	public ImageIcon getIcon()
	{
		// The icon is loaded on first request and cached in treeIcon for later calls.
		if (treeIcon == null)
			treeIcon = IconMaker.createImage("images/collection-server-configurations-node-icon.gif");
		return treeIcon;
	}

	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectionCount)
	{
		// A personal collection turns the first menu item into a conversion command; Edit and
		// Delete stay the same in both cases.
		boolean leafNode = collectionNode.getCollection().isPersonalCollection();
		JPopupMenu menu = AdministeredServerNode.createServerNodePopupMenu(listener, selectionCount, collectionNode.getCollectionServerNode().getAdminAccount(),
															(leafNode) ? "Convert to institutional collection" : "New",
															(leafNode) ? "New Configuration Conversion Command" : "New Configuration Command",
															"Edit", "Edit Configuration Command",
															"Delete", "Delete Configuration Command");
		return menu;
	}

	public void actionPerformed(String command, Vector selection)
	{
		// These command strings must match the ones passed to createServerNodePopupMenu, or the
		// menu item does nothing.
		if (command.equals("New Configuration Command"))
                {
			collectionNode.getCollectionServerNode().createNewConfiguration(collectionNode.getCollection().getUniqueCollectionID());
                }

		else if (command.equals("Delete Configuration Command"))
                {
			// Delete accepts any number of selected configurations, while edit and convert below
			// act only when exactly one is selected.
			if ((selection != null) && (selection.size() > 0))
                        {
				collectionNode.getCollectionServerNode().removeConfigurations(selection);
                        }
                }

		else if (command.equals("Edit Configuration Command"))
                {
			if ((selection != null) && (selection.size() == 1))
                        {
				collectionNode.getCollectionServerNode().editConfiguration((CollectionServerConfiguration)selection.firstElement());
                        }
                }
		else if (command.equals("New Configuration Conversion Command"))
		{
			if ((selection != null) && (selection.size() == 1))
			{
				// Conversion is only offered from the personal-collection menu, and it acts on the
				// one selected configuration.
				collectionNode.getCollectionServerNode().convertPersonalToInstitutionalCollection((CollectionServerConfiguration)selection.firstElement());
			}
		}
	}

	public void defaultItemAction(Object item)
	{
		// A null item, meaning nothing was activated, is ignored.
		if (item != null)
			collectionNode.getCollectionServerNode().editConfiguration((CollectionServerConfiguration)item);
	}

	public static void debugOut(String msg)
	{
		// Messages without a priority are logged at priority 2.
		debugOut(msg, 2);
	}

	public static void debugOut(String msg, int priority)
	{
		// The class name prefix marks these lines in the shared debug output.
		Debug.debugOut("CollectionServerConfigurationNode: " + msg, priority);
	}
}
