/*
 * Drives the administrator against a collection server database from registration and login
 * through server settings (connection pools, user groups, profiles, admin accounts) and
 * per-collection settings (configurations, personal collection access, user groups). Each test
 * starts the administrator, connects with connect, runs UI steps inside onEdt and checks the rows
 * of insight_cs afterwards. Tree nodes are found by their text or class with the two child
 * helpers, following the same paths a user would. Input mistakes are answered through
 * answerNextOptionPane callables registered before the step that raises them. fillDatabase and
 * restoreDatabase give every test the same seeded rows and IRVERSION flags.
 */
package com.talrabex.insight.admin.collserver;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.AdminAccountsNode;
import com.talrabex.insight.admin.AdministeredServerEditComponent;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.ColorChooserEditComponent;
import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.ControlPanelTable;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;
import com.talrabex.insight.admin.collserver.collection.PersonalCollectionSettingsNode;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfigurationBrowserEditComponent;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfigurationEditComponent;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfigurationInstitutionIDEditComponent;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfigurationNode;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfigurationVisualEditComponent;
import com.talrabex.insight.admin.collserver.profile.CollectionServerProfileEditComponent;
import com.talrabex.insight.admin.collserver.profile.CollectionServerProfileNode;
import com.talrabex.insight.admin.collserver.profile.CollectionServerProfileNodeChild;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerConnectionPoolEditComponent;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerConnectionPoolsNode;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerUserGroupEditComponent;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerUserGroupsNode;
import com.talrabex.insight.admin.collserver.usergroup.PersonalCollectionServerUserGroupsNode;

import java.awt.Color;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Collection servers (insight_cs) from the program's start: registration and login, and the
 * server and collection settings, driven through the real nodes and edit dialogs.
 */
public class CollectionServerTest
{
	static final String DB = "insight_cs";

	/**
	 * Tables emptied before and after every test; IRVERSION is not among them and is updated
	 * instead.
	 */
	static final String[] TABLES = {"IRCOLLECTIONCONFIGURATIONINFO", "IRUSERGROUPS", "IRCONNECTIONPOOLS",
		"IRPROFILE", "IRUSERS", "IRGROUPS"};

	/**
	 * Clears first so the fixed IDs below start from empty tables.
	 */
	@BeforeEach
	public void fillDatabase()
	{
		clearTables();
		// Seeds Art (UniqueCollectionID 1, with virtual collection VC1 as CollectionID 11), Maps
		// (2) and the personal collection Mine (3), owned by user 1 ann with owner group 5. User
		// groups with UniqueCollectionID -1 are the server-wide ones shown under Server Settings;
		// 7 and 8 belong to Art.
		sql(DB,
			"UPDATE IRVERSION SET IsPersonalCollectionServer = 1",
			// Two institutional collections (one with a virtual collection) and a personal one.
			"INSERT INTO IRCOLLECTIONCONFIGURATIONINFO (UniqueCollectionID, InstitutionID, CollectionID, VCID, CollectionName, UserCollection, CreatedTimestamp) VALUES "
				+ "(1, 'INST', 10, 'NA', 'Art', 10, NULL), (1, 'INST', 11, 'VC1', 'Art VC', 11, NULL), (2, 'INST', 20, 'NA', 'Maps', 20, NULL)",
			"INSERT INTO IRCOLLECTIONCONFIGURATIONINFO (UniqueCollectionID, InstitutionID, CollectionID, VCID, CollectionName, UserCollection, IsPersonalCollection, PcOwnerID, PcOwnerUserGroupID) VALUES "
				+ "(3, 'PC', 30, 'NA', 'Mine', 30, 1, 1, 5)",
			"INSERT INTO IRUSERS (UserID, LoginName) VALUES (1, 'ann'), (2, 'bob')",
			"INSERT INTO IRUSERGROUPS (UniqueCollectionID, GroupID, GroupName, IPAddressRanges, BrowserIPAddressRanges) VALUES "
				+ "(-1, 5, 'Readers', '10.0.0.1', '0.0.0.0-255.255.255.255'), (-1, 6, 'Writers', '10.0.0.2', '0.0.0.0-255.255.255.255'), "
				+ "(1, 7, 'Staff', '10.0.1.1', '0.0.0.0-255.255.255.255'), (1, 8, 'Guests', '10.0.1.2', '0.0.0.0-255.255.255.255')",
			"INSERT INTO IRCONNECTIONPOOLS VALUES (1, 'Main', 50), (2, 'Spare', 10)",
			"INSERT INTO IRPROFILE (ProfileID, CollectionID, SPSNum, DisplayName) VALUES (1, 10, 1, 'Art profile'), (2, 10, 2, 'Art guests'), (3, 0, 1, 'Personal')",
			"INSERT INTO IRGROUPS (UniqueCollectionID, GroupID, Name, GroupType, VCID) VALUES (1, 100, 'Art group', 1, 'NA'), (1, 101, 'Art VC group', 1, 'VC1')");
	}

	/**
	 * Also restores IRVERSION, since the version test lowers Version and fillDatabase raises the
	 * personal-collection flag.
	 */
	@AfterEach
	public void restoreDatabase()
	{
		clearTables();
		sql(DB, "UPDATE IRVERSION SET Version = '6.35', IsPersonalCollectionServer = 0");
	}

	void clearTables()
	{
		for(String table : TABLES)
			sql(DB, "DELETE FROM " + table);
	}

	/** A registered and connected collection server node. */
	AdministeredServerNode connect(InsightAdministrator ia)
	{
		AdministeredServerNode node = onEdt(() -> register(ia, 0, "Collections A", DB));
		onEdt(() -> login(ia, node, "admin", "admin"));
		return node;
	}

	/**
	 * Compares each child's exact text in order and returns the first match; every child must be a
	 * ControlPanelNode, and a missing one fails the test with an AssertionError naming the text.
	 */
	static ControlPanelNode child(TreeNode parent, String text)
	{
		for(int i = 0; i < parent.getChildCount(); i++)
		{
			if(((ControlPanelNode) parent.getChildAt(i)).getText().equals(text))
				return (ControlPanelNode) parent.getChildAt(i);
		}
		throw new AssertionError("no child " + text);
	}

	/**
	 * Returns the first child that is an instance of type, so a subclass also matches; no match
	 * fails the test.
	 */
	static <T> T child(TreeNode parent, Class<T> type)
	{
		for(int i = 0; i < parent.getChildCount(); i++)
		{
			if(type.isInstance(parent.getChildAt(i)))
				return type.cast(parent.getChildAt(i));
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Collections sit under "Collection Settings" and are matched by their collection name.
	 */
	static CollectionNode collection(AdministeredServerNode node, String name)
	{
		return (CollectionNode) child(child(node, "Collection Settings"), name);
	}

	/**
	 * Renames a registered server, logs in and out, has a login refused for a low version, and
	 * removes the server, checking the tree and the stored server names along the way.
	 */
	@Test
	public void registeredServerIsEditedConnectedRefusedBelowVersion5AndRemoved() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		// Registered only, not logged in, so the edit acts on the saved server entry.
		AdministeredServerNode node = onEdt(() -> register(ia, 0, "Collections A", DB));
		onEdt(() -> {
			item(node.getPopup(), "Edit...").doClick(0);
			EditDialog dialog = editDialog(ia);
			((AdministeredServerEditComponent) dialog.getEditComponent()).getNameField().setText("Collections B");
			click(dialog, "Save");
			assertEquals("Collections B", node.getText());
			// The renamed entry is also what getExistingCollectionServerNames reports, at its
			// first position.
			assertEquals("Collections B", InsightAdministrator.getExistingCollectionServerNames(null).get(0));

			login(ia, node, "admin", "admin");
			// Once logged in, the node's text carries the login name in parentheses.
			assertEquals("Collections B (admin)", node.getText());
			child(node, "Catalog Templates");
			child(node, "Server Settings");
			ControlPanelNode collections = child(node, "Collection Settings");
			// Three collection nodes for the four configuration rows seeded: Art's virtual
			// collection gets no node of its own.
			assertEquals(3, collections.getChildCount());
			assertEquals("Art", collections.getChildAt(0).toString());

			item(node.getPopup(), "Disconnect").doClick(0);
			// Disconnecting drops every child node.
			assertEquals(0, node.getChildCount());
		});

		// A version below 5.0 makes the next login refuse.
		sql(DB, "UPDATE IRVERSION SET Version = '4.9'");
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			login(ia, node, "admin", "admin");
			// The refused login leaves the server unconnected and adds no children.
			assertFalse(node.getAdministeredServer().isConnected());
			assertEquals(0, node.getChildCount());
		});
		assertEquals("Can only administer collection managers of version 5.0 and higher.  Version is 4.9", warning.call());

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			TreeNode root = node.getParent();
			// Remove asks for confirmation, answered YES, and takes the node off its parent; root
			// is read first, while the node still has a parent.
			item(node.getPopup(), "Remove").doClick(0);
			assertEquals(0, root.getChildCount());
		});
		confirm.call();
		// Removal also drops the entry from the stored server names.
		assertTrue(InsightAdministrator.getExistingCollectionServerNames(null).isEmpty());
	}

	@Test
	public void adminAccountsAreListedUnderServerSettings()
	{
		AdministeredServerNode node = connect(startAdministrator());
		onEdt(() -> {
			AdminAccountsNode accounts = child(child(node, "Server Settings"), AdminAccountsNode.class);
			assertEquals(1, table(accounts).getRowCount());
		});
	}

	/**
	 * Adds a virtual collection configuration to Maps with a non-integer collection ID first,
	 * renames it and deletes it.
	 */
	@Test
	public void configurationIsCreatedEditedAndDeleted() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		AdministeredServerNode node = connect(ia);
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			CollectionServerConfigurationNode configurations = collection(node, "Maps").configurationsNode;
			assertEquals(1, table(configurations).getRowCount());
			item(configurations.getPopup(), "New...").doClick(0);
			EditDialog dialog = editDialog(ia);
			CollectionServerConfigurationEditComponent form = (CollectionServerConfigurationEditComponent) dialog.getEditComponent();
			form.getInstitutionIdField().setText("INST");
			form.getVCIdField().setText("VC2");
			form.getCollectionNameField().setText("Maps VC");
			// "2x" is refused on the first Save; the same dialog stays open and takes "21".
			form.getCollectionIdField().setText("2x");
			click(dialog, "Save");
			assertTrue(dialog.isVisible());
			form.getCollectionIdField().setText("21");
			click(dialog, "Save");
			assertEquals(2, table(configurations).getRowCount());
		});
		assertEquals("This field must be given an integer value.", warning.call());
		// The new configuration inherits UniqueCollectionID 2 from Maps, and the collection ID
		// typed in is stored as UserCollection 21.
		assertEquals("Maps VC|21|2", rows(DB, "SELECT CollectionName, UserCollection, UniqueCollectionID FROM IRCOLLECTIONCONFIGURATIONINFO WHERE VCID = 'VC2'").get(0));

		onEdt(() -> {
			CollectionServerConfigurationNode configurations = collection(node, "Maps").configurationsNode;
			// Row 1 is the new VC2 configuration, below Maps' seeded row.
			ControlPanelTable t = table(configurations, 1);
			tableCommand(configurations, t, "Edit");
			EditDialog dialog = editDialog(ia);
			((CollectionServerConfigurationEditComponent) dialog.getEditComponent()).getCollectionNameField().setText("Maps Virtual");
			click(dialog, "Save");
		});
		assertEquals("Maps Virtual", rows(DB, "SELECT CollectionName FROM IRCOLLECTIONCONFIGURATIONINFO WHERE VCID = 'VC2'").get(0));
		// The edit replaced the row rather than adding one.
		assertEquals(5, rows(DB, "SELECT * FROM IRCOLLECTIONCONFIGURATIONINFO").size());

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CollectionServerConfigurationNode configurations = collection(node, "Maps").configurationsNode;
			tableCommand(configurations, table(configurations, 1), "Delete");
		});
		confirm.call();
		// Deleting removes the VC2 row only.
		assertTrue(rows(DB, "SELECT * FROM IRCOLLECTIONCONFIGURATIONINFO WHERE VCID = 'VC2'").isEmpty());
	}

	@Test
	public void visualAndBrowserAttributesAndNewInstitutionIDAreSavedWithTheConfiguration()
	{
		InsightAdministrator ia = startAdministrator();
		AdministeredServerNode node = connect(ia);
		onEdt(() -> {
			CollectionServerConfigurationNode configurations = collection(node, "Art").configurationsNode;
			tableCommand(configurations, table(configurations, 0), "Edit");
			EditDialog configDialog = editDialog(ia);

			// The dialogs nest, and editDialog(ia) is called anew after each click to reach the
			// latest one.
			click(configDialog, "Visual Attributes...");
			EditDialog visualDialog = editDialog(ia);
			CollectionServerConfigurationVisualEditComponent visual = (CollectionServerConfigurationVisualEditComponent) visualDialog.getEditComponent();
			visual.getBgColorButton().doClick(0);
			EditDialog colorDialog = editDialog(ia);
			((ColorChooserEditComponent) colorDialog.getEditComponent()).getColorChooser().setColor(new Color(10, 20, 30));
			click(colorDialog, "Save");
			// The chosen color shows as its RGB triple in the visual form's label once the chooser
			// saves.
			assertEquals("[10, 20, 30]", visual.getBgColorRGBLabel().getText());
			visual.getVerticalBarXField().setText("300");
			click(visualDialog, "Save");

			click(configDialog, "Browser Attributes...");
			EditDialog browserDialog = editDialog(ia);
			CollectionServerConfigurationBrowserEditComponent browser = (CollectionServerConfigurationBrowserEditComponent) browserDialog.getEditComponent();
			browser.getRtlUrlField().setText("http://rtl");
			browser.getSecurityCheckBox().setSelected(true);
			click(browserDialog, "Save");
			// The configuration dialog is cancelled, yet the row checked below holds the visual
			// and browser values, because each sub-dialog's Save writes on its own.
			click(configDialog, "Cancel");
		});
		// Color(10, 20, 30) lands in three separate columns, and the checked security box is
		// stored as BrowserSecurity 1.
		assertEquals("10|20|30|300|http://rtl|1", rows(DB, "SELECT BackgroundColorR, BackgroundColorG, BackgroundColorB, VerticalBarX, RtlUrl, BrowserSecurity "
			+ "FROM IRCOLLECTIONCONFIGURATIONINFO WHERE VCID = 'NA' AND UniqueCollectionID = 1").get(0));

		// A blank institution ID makes nothing, and the configuration edited after it keeps its one row.
		onEdt(() -> {
			CollectionServerConfigurationNode configurations = collection(node, "Art").configurationsNode;
			// The same table, set to row 1, is passed to both Edit commands.
			ControlPanelTable shown = table(configurations, 1);
			tableCommand(configurations, shown, "Edit");
			click(editDialog(ia), "New Institution ID...");
			// Saving the institution dialog with its field left empty adds no row, as the
			// single-row check below shows.
			click(editDialog(ia), "Save");
			tableCommand(configurations, shown, "Edit");
			EditDialog configDialog = editDialog(ia);
			((CollectionServerConfigurationEditComponent) configDialog.getEditComponent()).getCollectionNameField().setText("Art VC 2");
			click(configDialog, "Save");
		});
		// Exactly one row for CollectionID 11, still under INST and VC1, carrying the new name.
		assertEquals(List.of("INST|VC1|Art VC 2"), rows(DB, "SELECT InstitutionID, VCID, CollectionName FROM IRCOLLECTIONCONFIGURATIONINFO WHERE CollectionID = 11"));

		onEdt(() -> {
			CollectionServerConfigurationNode configurations = collection(node, "Art").configurationsNode;
			tableCommand(configurations, table(configurations, 1), "Edit");
			click(editDialog(ia), "New Institution ID...");
			EditDialog dialog = editDialog(ia);
			((CollectionServerConfigurationInstitutionIDEditComponent) dialog.getEditComponent()).getNewIIDField().setText("INST2");
			click(dialog, "Save");
		});
		// The virtual collection becomes the base configuration of institution INST2, with its media group.
		assertEquals("Art VC 2|11", rows(DB, "SELECT CollectionName, CollectionID FROM IRCOLLECTIONCONFIGURATIONINFO WHERE InstitutionID = 'INST2' AND VCID = 'NA'").get(0));
		// The group of VC1 (GroupID 101) follows it, its VCID becoming NA too.
		assertEquals("Art VC group", rows(DB, "SELECT Name FROM IRGROUPS WHERE GroupID = 101 AND VCID = 'NA'").get(0));
	}

	@Test
	public void profileIsCreatedFromAConfiguration()
	{
		InsightAdministrator ia = startAdministrator();
		AdministeredServerNode node = connect(ia);
		onEdt(() -> {
			CollectionServerConfigurationNode configurations = collection(node, "Maps").configurationsNode;
			tableCommand(configurations, table(configurations, 0), "Edit");
			EditDialog configDialog = editDialog(ia);
			click(configDialog, "Create Profile...");
			EditDialog profileDialog = editDialog(ia);
			CollectionServerProfileEditComponent form = (CollectionServerProfileEditComponent) profileDialog.getEditComponent();
			form.getDisplayNameField().setText("Maps profile");
			form.getSpsNum().setText("4");
			click(profileDialog, "Save");
			click(configDialog, "Cancel");
		});
		// The profile takes Maps' CollectionID 20 and ProfileID 4 after the seeded 1 to 3;
		// cancelling the configuration afterwards keeps it, since its own dialog already saved it.
		assertEquals("20|Maps profile|4", rows(DB, "SELECT CollectionID, DisplayName, SPSNum FROM IRPROFILE WHERE ProfileID = 4").get(0));
	}

	@Test
	public void personalCollectionIsConvertedToAnInstitutionalOne() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		AdministeredServerNode node = connect(ia);
		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CollectionNode mine = collection(node, "Mine");
			// A personal collection has no user groups node; the check after the conversion
			// expects one.
			assertNull(mine.userGroupsNode);
			CollectionServerConfigurationNode configurations = mine.configurationsNode;
			tableCommand(configurations, table(configurations, 0), "Convert to institutional collection");
		});
		confirm.call();
		assertEquals("0", rows(DB, "SELECT IsPersonalCollection FROM IRCOLLECTIONCONFIGURATIONINFO WHERE UniqueCollectionID = 3").get(0));
		// The collection is looked up again after the conversion before its user groups node is
		// checked.
		onEdt(() -> { assertNotNull(collection(node, "Mine").userGroupsNode); });
	}

	@Test
	public void personalCollectionAccessSettingsAreEdited() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		AdministeredServerNode node = connect(ia);
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			PersonalCollectionSettingsNode settings = collection(node, "Mine").pcSettingsNode;
			ControlPanelTable t = table(settings, 0);
			// Columns 2 and 3 show the owner's login name and the owner group's name, resolved
			// from PcOwnerID 1 and PcOwnerUserGroupID 5.
			assertEquals("ann", t.getValueAt(0, 2));
			assertEquals("Readers", t.getValueAt(0, 3));
			tableCommand(settings, t, "Edit...");
			EditDialog dialog = editDialog(ia);
			// The first combo with three items is taken as the owner combo; its index 2 saves
			// PcOwnerID 2, bob.
			JComboBox owner = find(dialog, JComboBox.class, c -> c.getItemCount() == 3);
			owner.setSelectedIndex(2);
			// The first other combo is the owner group; its index 2 saves group 6, Writers.
			findAll(dialog, JComboBox.class, c -> c != owner).get(0).setSelectedIndex(2);
			// "x" in the first text field fails the integer check and keeps the dialog open.
			find(dialog, javax.swing.JTextField.class, f -> true).setText("x");
			click(dialog, "Save");
			assertTrue(dialog.isVisible());
			// The two text fields hold the privileges for group members and for others, saved as 3
			// and 1.
			findAll(dialog, javax.swing.JTextField.class, f -> true).get(0).setText("3");
			findAll(dialog, javax.swing.JTextField.class, f -> true).get(1).setText("1");
			click(dialog, "Save");
			assertEquals("bob", table(settings, 0).getValueAt(0, 2));
		});
		assertEquals("This field must be given an integer value.", warning.call());
		assertEquals("2|6|3|1", rows(DB, "SELECT PcOwnerID, PcOwnerUserGroupID, PcUserGroupMemberPrivs, PcNonUserGroupMemberPrivs "
			+ "FROM IRCOLLECTIONCONFIGURATIONINFO WHERE UniqueCollectionID = 3").get(0));
	}

	@Test
	public void userGroupsOfACollectionAreCreatedEditedAndDeleted() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		AdministeredServerNode node = connect(ia);
		onEdt(() -> {
			CollectionServerUserGroupsNode groups = collection(node, "Art").userGroupsNode;
			// Art's two seeded groups, Staff and Guests.
			assertEquals(2, table(groups).getRowCount());
			item(groups.getPopup(), "New...").doClick(0);
			EditDialog dialog = editDialog(ia);
			CollectionServerUserGroupEditComponent form = (CollectionServerUserGroupEditComponent) dialog.getEditComponent();
			form.getGroupNameField().setText("Visitors");
			// Pool index 1 saves ConnectionPoolID 2, the Spare pool.
			form.getConnectionPoolComboBox().setSelectedIndex(1);
			// The IP range is set as the combo's selected item and stored as IPAddressRanges;
			// BrowserIPAddressRanges gets the full range without being set.
			form.getIpRangeComboBox().setSelectedItem("10.0.9.9");
			click(dialog, "Save");
			assertEquals(3, table(groups).getRowCount());
		});
		// The new group takes GroupID 1 and Art's UniqueCollectionID 1.
		assertEquals("1|Visitors|2|10.0.9.9|0.0.0.0-255.255.255.255", rows(DB,
			"SELECT UniqueCollectionID, GroupName, ConnectionPoolID, IPAddressRanges, BrowserIPAddressRanges FROM IRUSERGROUPS WHERE GroupID = 1").get(0));

		onEdt(() -> {
			CollectionServerUserGroupsNode groups = collection(node, "Art").userGroupsNode;
			// Row 0 is the new group, GroupID 1; renaming it to Guests, a name Art already has, is
			// accepted.
			tableCommand(groups, table(groups, 0), "Edit...");
			EditDialog dialog = editDialog(ia);
			((CollectionServerUserGroupEditComponent) dialog.getEditComponent()).getGroupNameField().setText("Guests");
			click(dialog, "Save");
		});
		assertEquals("Guests", rows(DB, "SELECT GroupName FROM IRUSERGROUPS WHERE GroupID = 1").get(0));

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CollectionServerUserGroupsNode groups = collection(node, "Art").userGroupsNode;
			// Deleting row 0 removes GroupID 1 and leaves the two seeded groups.
			tableCommand(groups, table(groups, 0), "Delete");
			assertEquals(2, table(groups).getRowCount());
		});
		confirm.call();
		assertTrue(rows(DB, "SELECT * FROM IRUSERGROUPS WHERE GroupID = 1").isEmpty());
	}

	@Test
	public void personalCollectionUserGroupIsCreatedWithAMistakeFirst() throws Exception
	{
		// Gives the server-wide groups ProfileID 3, the Personal profile, so the edit dialog has a
		// profile to show.
		sql(DB, "UPDATE IRUSERGROUPS SET ProfileID = 3 WHERE UniqueCollectionID = -1");
		InsightAdministrator ia = startAdministrator();
		AdministeredServerNode node = connect(ia);
		// A group opened again after a cancel still offers and shows its profile.
		onEdt(() -> {
			PersonalCollectionServerUserGroupsNode groups = child(child(node, "Server Settings"), PersonalCollectionServerUserGroupsNode.class);
			ControlPanelTable shown = table(groups, 0);
			tableCommand(groups, shown, "Edit...");
			click(editDialog(ia), "Cancel");
			// Opening the same row again after Cancel must still select the Personal profile.
			tableCommand(groups, shown, "Edit...");
			EditDialog dialog = editDialog(ia);
			assertEquals("Personal", ((CollectionServerUserGroupEditComponent) dialog.getEditComponent()).getProfileComboBox().getSelectedItem());
			click(dialog, "Cancel");
		});
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			PersonalCollectionServerUserGroupsNode groups = child(child(node, "Server Settings"), PersonalCollectionServerUserGroupsNode.class);
			// Readers and Writers, the two server-wide groups.
			assertEquals(2, table(groups).getRowCount());
			item(groups.getPopup(), "New...").doClick(0);
			EditDialog dialog = editDialog(ia);
			CollectionServerUserGroupEditComponent form = (CollectionServerUserGroupEditComponent) dialog.getEditComponent();
			form.getGroupNameField().setText("Owners");
			// "many" fails the integer check on ConnectionReserve; 3 then saves.
			form.getConnectionReserveField().setText("many");
			click(dialog, "Save");
			assertTrue(dialog.isVisible());
			form.getConnectionReserveField().setText("3");
			click(dialog, "Save");
			assertEquals(3, table(groups).getRowCount());
		});
		assertEquals("This field must be given an integer value.", warning.call());
		// A group made under Server Settings gets UniqueCollectionID -1 like the seeded
		// server-wide ones.
		assertEquals("-1|Owners|3", rows(DB, "SELECT UniqueCollectionID, GroupName, ConnectionReserve FROM IRUSERGROUPS WHERE GroupID = 1").get(0));
	}

	@Test
	public void connectionPoolsAreCreatedEditedAndDeleted() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		AdministeredServerNode node = connect(ia);
		onEdt(() -> {
			CollectionServerConnectionPoolsNode pools = child(child(node, "Server Settings"), CollectionServerConnectionPoolsNode.class);
			// Seeded pools 1 Main and 2 Spare.
			assertEquals(2, table(pools).getRowCount());
			item(pools.getPopup(), "New...").doClick(0);
			EditDialog dialog = editDialog(ia);
			CollectionServerConnectionPoolEditComponent form = (CollectionServerConnectionPoolEditComponent) dialog.getEditComponent();
			form.getPoolNameField().setText("Reserve");
			form.getMaxConnectionsField().setText("5");
			click(dialog, "Save");
			assertEquals(3, table(pools).getRowCount());

			// Row 2 is the new pool, which takes ConnectionPoolID 3.
			tableCommand(pools, table(pools, 2), "Edit...");
			dialog = editDialog(ia);
			((CollectionServerConnectionPoolEditComponent) dialog.getEditComponent()).getMaxConnectionsField().setText("7");
			click(dialog, "Save");
		});
		assertEquals("Reserve|7", rows(DB, "SELECT PoolName, MaximumConnections FROM IRCONNECTIONPOOLS WHERE ConnectionPoolID = 3").get(0));

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CollectionServerConnectionPoolsNode pools = child(child(node, "Server Settings"), CollectionServerConnectionPoolsNode.class);
			tableCommand(pools, table(pools, 2), "Delete");
		});
		confirm.call();
		// Deleting row 2 leaves the two seeded pools.
		assertEquals(2, rows(DB, "SELECT * FROM IRCONNECTIONPOOLS").size());
	}

	@Test
	public void profilesHaveAChildPerCollectionAndPersonalCollectionsAndAreEdited() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		AdministeredServerNode node = connect(ia);
		onEdt(() -> {
			CollectionServerProfileNode profiles = child(child(node, "Server Settings"), CollectionServerProfileNode.class);
			// Art, its virtual collection Art VC, Maps and the personal collections; Mine has no child.
			assertEquals(4, profiles.getChildCount());
			CollectionServerProfileNodeChild art = (CollectionServerProfileNodeChild) child(profiles, "Art");
			child(profiles, "Personal Collections");
			// Art's seeded profiles 1 and 2, both with CollectionID 10.
			assertEquals(2, table(art).getRowCount());

			item(art.getPopup(), "New...").doClick(0);
			EditDialog dialog = editDialog(ia);
			CollectionServerProfileEditComponent form = (CollectionServerProfileEditComponent) dialog.getEditComponent();
			form.getDisplayNameField().setText("Art editors");
			// Created under the Art child, the profile takes Art's CollectionID 10 and ProfileID 4
			// after the seeded 1 to 3.
			form.getSpsNum().setText("3");
			form.getEditVCPriv().setSelected(true);
			click(dialog, "Save");
			assertEquals(3, table(art).getRowCount());

			// Row 2 is the new profile; the edit adds the export privilege to the one set on
			// creation, so MEDEPermissions holds both bits.
			tableCommand(art, table(art, 2), "Edit");
			dialog = editDialog(ia);
			form = (CollectionServerProfileEditComponent) dialog.getEditComponent();
			form.getExportSourcePriv().setSelected(true);
			click(dialog, "Save");
		});
		// Edit Virtual Collections and Source Export are the Inscribe privilege bits 128 and 256.
		assertEquals("10|Art editors|3|384", rows(DB, "SELECT CollectionID, DisplayName, SPSNum, MEDEPermissions FROM IRPROFILE WHERE ProfileID = 4").get(0));

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CollectionServerProfileNode profiles = child(child(node, "Server Settings"), CollectionServerProfileNode.class);
			CollectionServerProfileNodeChild art = (CollectionServerProfileNodeChild) child(profiles, "Art");
			// Deleting row 2 removes profile 4 and leaves Art's two seeded profiles.
			tableCommand(art, table(art, 2), "Delete");
			assertEquals(2, table(art).getRowCount());
		});
		confirm.call();
		assertTrue(rows(DB, "SELECT * FROM IRPROFILE WHERE ProfileID = 4").isEmpty());
	}
}
