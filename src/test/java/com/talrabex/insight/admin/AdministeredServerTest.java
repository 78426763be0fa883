/*
 * Drives the real InsightAdministrator against a local MariaDB database named insight_us. Each
 * test registers a server under the tree root's child 1, which is the user-server root. The tests
 * cover restart persistence, refused names, login, editing admin accounts with their permission
 * bits, disabled items for a limited account, and the backend properties file. UI steps run on the
 * event thread through onEdt. An option pane opened by a step is answered by a watcher started
 * just before that step, and its message is read once the onEdt block has returned. The cleanup
 * after each test keeps only account 1.
 */
package com.talrabex.insight.admin;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Registering, connecting to and administering a user server (insight_us) from the program's start.
 */
public class AdministeredServerTest
{
	/**
	 * Removes accounts that a test created through the dialog or through direct SQL, so the next
	 * test again finds one account row, the one logged in as admin/admin.
	 */
	@AfterEach
	public void removeTestAccounts()
	{
		sql("insight_us", "DELETE FROM IAADMINISTRATIONACCOUNTS WHERE AdminID <> 1");
	}

	@Test
	public void registeredServerComesBackAfterRestartAndCanBeEditedAndRemoved() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		onEdt(() -> {
			AdministeredServerNode node = register(ia, 1, "Users A", "insight_us");
			assertEquals("Users A", node.getText());
		});
		// restartAdministrator keeps the store file that the first instance wrote, so the
		// registered server must come back from it.
		InsightAdministrator again = restartAdministrator();
		onEdt(() -> {
			ControlPanelNode root = (ControlPanelNode) again.getTreeModel().getChild(again.getTreeModel().getRoot(), 1);
			assertEquals(1, root.getChildCount());
			AdministeredServerNode node = (AdministeredServerNode) root.getChildAt(0);
			// The connect string carries DB_SUFFIX, exactly as register typed it.
			assertEquals("localhost:3306/insight_us" + DB_SUFFIX, node.getAdministeredServer().getConnectString());

			item(node.getPopup(), "Edit...").doClick(0);
			EditDialog dialog = editDialog(again);
			((AdministeredServerEditComponent) dialog.getEditComponent()).getNameField().setText("Users B");
			click(dialog, "Save");
			assertEquals("Users B", node.getText());
			// The rename must also reach the list of existing user-server names, not only the
			// node's text.
			assertEquals(1, InsightAdministrator.getExistingUserServerNames(null).size());
			assertEquals("Users B", InsightAdministrator.getExistingUserServerNames(null).get(0));
		});
		// Remove opens a confirmation that blocks the event thread, so its answerer has to be
		// running before the click.
		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			ControlPanelNode root = (ControlPanelNode) again.getTreeModel().getChild(again.getTreeModel().getRoot(), 1);
			AdministeredServerNode node = (AdministeredServerNode) root.getChildAt(0);
			item(node.getPopup(), "Remove").doClick(0);
			assertEquals(0, root.getChildCount());
		});
		// Waits until the confirmation has been answered, so the store is read only after the
		// removal has finished.
		confirm.call();
		Properties store = new Properties();
		store.load(new FileInputStream(InsightAdministrator.STORE_FILENAME));
		// After the only server is removed the store has no entries; printing it shows what was
		// left behind if the test fails.
		assertTrue(store.isEmpty(), store.toString());
	}

	@Test
	public void duplicateOrEmptyNameIsRefused() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		onEdt(() -> { register(ia, 1, "Users A", "insight_us"); });
		// Both a duplicate of the registered name and a name that is only blank must be refused
		// with the same warning.
		for(String name : new String[] {"Users A", " "})
		{
			Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
			onEdt(() -> {
				ControlPanelNode root = (ControlPanelNode) ia.getTreeModel().getChild(ia.getTreeModel().getRoot(), 1);
				item(root.getPopup(), "Register new...").doClick(0);
				EditDialog dialog = editDialog(ia);
				((AdministeredServerEditComponent) dialog.getEditComponent()).getNameField().setText(name);
				click(dialog, "Save");
				// The dialog is still open after Save, which shows the save was refused; Cancel
				// closes it without adding a second node.
				assertTrue(dialog.isVisible());
				click(dialog, "Cancel");
				assertEquals(1, root.getChildCount());
			});
			assertTrue(warning.call().startsWith("This field must be given a"));
		}
	}

	@Test
	public void loginShowsChildrenAndWrongPasswordIsRefused() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		// The Callable form of onEdt hands the registered node back to the test thread.
		AdministeredServerNode node = onEdt(() -> register(ia, 1, "Users A", "insight_us"));
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			login(ia, node, "admin", "wrong");
			// A refused login must not add any child nodes under the server node.
			assertEquals(0, node.getChildCount());
		});
		assertEquals("That is not a valid username and password combination.", warning.call());
		onEdt(() -> {
			login(ia, node, "admin", "admin");
			assertTrue(node.getAdministeredServer().isConnected());
			assertTrue(node.getChildAt(0) instanceof AdminAccountsNode);
			assertEquals("Users A (admin)", node.getText());
			// After disconnecting, the children shown while connected are removed again.
			item(node.getPopup(), "Disconnect").doClick(0);
			assertEquals(0, node.getChildCount());
		});
	}

	@Test
	public void adminAccountsAreCreatedEditedAndDeletedWithTheirPermissionBits() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		AdministeredServerNode node = onEdt(() -> register(ia, 1, "Users A", "insight_us"));
		onEdt(() -> {
			login(ia, node, "admin", "admin");
			AdminAccountsNode accounts = (AdminAccountsNode) node.getChildAt(0);
			// Only account 1 exists before the new account is created.
			assertEquals(1, table(accounts).getRowCount());

			item(accounts.getPopup(), "New...").doClick(0);
			EditDialog dialog = editDialog(ia);
			// The username field is found as the one text field that is not a password field.
			find(dialog, JTextField.class, f -> !(f instanceof JPasswordField)).setText("clerk");
			find(dialog, JPasswordField.class, f -> true).setText("pw");
			find(dialog, JCheckBox.class, b -> "Read".equals(b.getText())).setSelected(true);
			click(dialog, "Save");
			assertEquals(2, table(accounts).getRowCount());
		});
		// rows() joins the columns with '|': username "clerk", password "pw", server permissions 1
		// from the Read box alone, account permissions 0.
		assertEquals("clerk|pw|1|0", rows("insight_us",
			"SELECT Username, Password, ServerAdminPermissions, AccountAdminPermissions FROM IAADMINISTRATIONACCOUNTS WHERE AdminID = 2").get(0));

		onEdt(() -> {
			AdminAccountsNode accounts = (AdminAccountsNode) node.getChildAt(0);
			// Row 1 is the new account, since row 0 holds account 1; table() adds that row to the
			// selection.
			ControlPanelTable t = table(accounts, 1);
			tableCommand(accounts, t, "Edit...");
			EditDialog dialog = editDialog(ia);
			find(dialog, JCheckBox.class, b -> "Delete".equals(b.getText())).setSelected(true);
			click(dialog, "Save");
		});
		// Read gave 1; also checking Delete raises the stored value to 9, so Delete adds a bit
		// worth 8.
		assertEquals("9", rows("insight_us", "SELECT ServerAdminPermissions FROM IAADMINISTRATIONACCOUNTS WHERE AdminID = 2").get(0));

		// Delete asks for confirmation, so its answerer is started before the command.
		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			AdminAccountsNode accounts = (AdminAccountsNode) node.getChildAt(0);
			tableCommand(accounts, table(accounts, 1), "Delete");
		});
		confirm.call();
		// Only the row of account 1 is left after the delete.
		assertEquals(1, rows("insight_us", "SELECT AdminID FROM IAADMINISTRATIONACCOUNTS").size());
	}

	@Test
	public void accountWithoutPermissionsGetsDisabledMenuItems()
	{
		// The account is inserted directly into the table with AdminID 7, and removed again by the
		// cleanup after the test.
		sql("insight_us", "INSERT INTO IAADMINISTRATIONACCOUNTS VALUES (7, 'reader', 'r', 1, 1, NULL)");
		InsightAdministrator ia = startAdministrator();
		AdministeredServerNode node = onEdt(() -> register(ia, 1, "Users A", "insight_us"));
		onEdt(() -> {
			login(ia, node, "reader", "r");
			AdminAccountsNode accounts = (AdminAccountsNode) node.getChildAt(0);
			assertFalse(item(accounts.getPopup(), "New...").isEnabled());
			ControlPanelTable t = table(accounts, 0);
			// getDisplayPopupMenu(t, 1) builds the popup that one selected row would show, without
			// selecting a row.
			assertFalse(item(accounts.getDisplayPopupMenu(t, 1), "Edit...").isEnabled());
			assertFalse(item(accounts.getDisplayPopupMenu(t, 1), "Delete").isEnabled());
		});
	}

	@Test
	public void defaultBackendPropertiesAreSavedAndReloaded() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		AdministeredServerNode node = onEdt(() -> register(ia, 1, "Users A", "insight_us"));
		// The file is deleted first, so what is loaded below can only come from this Save.
		File backend = new File("InsightBackend.dat");
		backend.delete();
		onEdt(() -> {
			node.getAdministeredServer().editDefaultConfigurationFileProperties();
			EditDialog dialog = editDialog(ia);
			DefaultConfigurationFilePropertiesEditComponent form = (DefaultConfigurationFilePropertiesEditComponent) dialog.getEditComponent();
			// The first combo box of the form chooses the connector, and it is saved under the
			// DatabaseConnector key.
			find(form, javax.swing.JComboBox.class, c -> true).setSelectedItem("JDBC");
			form.getJdbcDriverNameField().setText("org.mariadb.jdbc.Driver");
			form.getJdbcUrlPrefixField().setText("jdbc:mariadb://");
			form.getUsernameField().setText("root");
			form.getPasswordField().setText("secret");
			form.getDebugFilenameField().setText("backend-debug.txt");
			click(dialog, "Save");
		});
		Properties saved = new Properties();
		saved.load(new FileInputStream(backend));
		assertEquals("org.mariadb.jdbc.Driver", saved.getProperty("JDBCDriverName"));
		assertEquals("JDBC", saved.getProperty("DatabaseConnector"));
		// Opening the editor again must fill the form from the saved file.
		onEdt(() -> {
			node.getAdministeredServer().editDefaultConfigurationFileProperties();
			DefaultConfigurationFilePropertiesEditComponent form = (DefaultConfigurationFilePropertiesEditComponent) editDialog(ia).getEditComponent();
			assertEquals("org.mariadb.jdbc.Driver", form.getJdbcDriverNameField().getText());
		});
	}
}
