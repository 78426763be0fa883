/*
 * Keeps one registered server: its registration values, the login of an admin account, and the
 * dialogs that edit its records and configuration files. Registration moves between the edit form
 * (save), the program's store (getStoreValues and setStoreValues) and the subclass (commitEdit,
 * saveToDisk). connect() sets adminAccount, and every permission check and record list reads it,
 * so they all answer no until a login succeeds. Record edits go through editDataObject, which
 * keeps at most one dialog per unique identifier. They end in commitDataObject, cancelEdit or
 * removeDataObject, which drop that dialog again, and every database call fetches the connector
 * through the subclass's getServerConnector.
 */
package com.talrabex.insight.admin;

import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * A server registered in the Insight Administrator: its registration (name, configuration file,
 * database connection settings), the login of an admin account, and the editing of the records of
 * its database through EditDialogs.
 */
public abstract class AdministeredServer extends EditableDataObject
{
	/** The registration values kept in the program's store, by key. */
	protected static final String[] STORE_KEYS = {"ConnectString", "DatabaseUsername", "DatabasePassword",
		"DatabaseConnector", "JDBCDriverName", "JDBCUrlPrefix", "GlobalEscapeDelimiter", "UnicodeFieldPrefix",
		"ConfigFilePath", "AccountUsername", "PasswordRemembered", "AccountPassword"};

	protected InsightAdministrator insightAdministrator = null;
	protected AdministeredServerEditComponent editComponent = null;
	protected AdministeredServerNode parentNode = null;
	protected EditDialog editDialog = null;
	protected AdministeredServerConnector serverConnector = null;
	protected AdministeredServerConfigurationFileProperties configFileProperties = null;

	/**
	 * Registration name, shown in the tree and part of getUniqueIdentifier.
	 */
	protected String name = "";
	protected String oldName = "";
	protected String connectString = "";
	protected String databaseUsername = "";
	protected String databasePassword = "";
	/**
	 * Default connector until the form or the store chooses another.
	 */
	protected String databaseConnector = AdministeredServerConnector.JDBC_CONNECTOR;
	protected String jdbcDriverName = "";
	protected String jdbcUrlPrefix = "";
	protected String globalEscapeDelimiter = "";
	protected String unicodeFieldPrefix = "";
	protected String configFilePath = "";

	/** The logged-in account, null while disconnected. */
	protected AdminAccount adminAccount = null;
	protected String accountUsername = "";
	protected String accountPassword = "";
	/**
	 * Decides whether getStoreValues keeps accountPassword.
	 */
	protected boolean passwordRemembered = false;

	/** Open edit dialogs of records that no subclass caches, by unique identifier. */
	protected Hashtable editDialogs = new Hashtable();
	/**
	 * Non-null while the configuration file dialog is open, so only one such dialog exists at a
	 * time; the default-file dialog below works the same way.
	 */
	protected EditDialog configFileDialog = null;
	protected DefaultConfigurationFileProperties defaultConfigFileProperties = null;
	protected EditDialog defaultConfigFileDialog = null;

	public AdministeredServer(String name, InsightAdministrator insightAdministrator)
	{
		this.name = name;
		this.oldName = name;
		this.insightAdministrator = insightAdministrator;
		// A server that already has a name comes from the store and is fully registered.
		creationCompleted = !"".equals(name);
	}

	public abstract AdministeredServerConnector getServerConnector();

	public abstract String getConnectStringKey();

	public abstract void edit();

	public abstract void commitEdit();

	public abstract void saveToDisk();

	public abstract boolean isNew();

	public abstract void refreshConfigurationFileProperties();

	public InsightAdministrator getInsightAdministrator()
	{
		return insightAdministrator;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return name;
	}

	public String getConnectString()
	{
		return connectString;
	}

	public String getConfigFilePath()
	{
		return configFilePath;
	}

	public String getUniqueIdentifier()
	{
		// Prefixing the class name means two kinds of server registered under the same name still
		// get different keys.
		return getClass().getName() + ":" + name;
	}

	public SqlQueryGenerator getQueryGenerator()
	{
		// A new generator on each call, built from the current escape delimiter and Unicode
		// prefix, so changes saved from the form apply to the next query.
		return new SqlQueryGenerator(AdministeredServerConnector.DEFAULT_QUERY_MODE, globalEscapeDelimiter, unicodeFieldPrefix);
	}

	public SqlQueryGenerator getQueryGeneratorUtil()
	{
		return getQueryGenerator();
	}

	//******************************************************
	// Registration
	//******************************************************

	/**
	 * Takes the registration from the edit component and hands it to commitEdit().
	 */
	public void save()
	{
		// Copies every field from the form with no checks here; of these, only the name, connect
		// string and connector fields carry input verifiers.
		name = editComponent.getNameField().getText();
		configFilePath = editComponent.getConfigFileNameField().getText();
		connectString = editComponent.getConnectStringField().getText();
		databaseUsername = editComponent.getDatabaseUsernameField().getText();
		databasePassword = editComponent.getDatabasePasswordField().getText();
		databaseConnector = (String) editComponent.getDatabaseConnectorComboBox().getSelectedItem();
		globalEscapeDelimiter = editComponent.getGlobalEscapeDelimiterField().getText();
		unicodeFieldPrefix = editComponent.getUnicodeFieldPrefixField().getText();
		jdbcDriverName = editComponent.getJdbcDriverNameField().getText();
		jdbcUrlPrefix = editComponent.getJdbcUrlPrefixField().getText();
		// The next connect builds its connector from the new settings.
		if(!isConnected())
			serverConnector = null;
		// Set before commitEdit, so from here on cancel() no longer takes the node out of the
		// tree.
		creationCompleted = true;
		commitEdit();
		// Cleared only after commitEdit returns, so commitEdit can still reach the dialog.
		editDialog = null;
	}

	/**
	 * Closes the registration dialog. A new registration that is cancelled leaves the tree.
	 */
	public void cancel()
	{
		editDialog = null;
		// A server never saved is a half-made registration. The getParent check skips a node
		// already out of the tree, and the parent is kept so the model can reload from it after
		// removal.
		if(!creationCompleted && parentNode != null && parentNode.getParent() != null)
		{
			TreeNode parent = parentNode.getParent();
			parentNode.removeFromParent();
			insightAdministrator.reloadTreeModel(parent);
		}
	}

	/** The registration as kept in the program's store. */
	protected Properties getStoreValues()
	{
		Properties p = new Properties();
		// Entries pair with STORE_KEYS by index, so this array must keep the same order and
		// length; a null value is stored as an empty string.
		String[] values = {connectString, databaseUsername, databasePassword, databaseConnector, jdbcDriverName,
			jdbcUrlPrefix, globalEscapeDelimiter, unicodeFieldPrefix, configFilePath, accountUsername,
			passwordRemembered ? "1" : "0", passwordRemembered ? accountPassword : ""};
		for(int i = 0; i < STORE_KEYS.length; i++)
			p.setProperty(STORE_KEYS[i], values[i] == null ? "" : values[i]);
		return p;
	}

	/** Sets the registration from the values kept in the program's store. */
	protected void setStoreValues(Properties p)
	{
		connectString = p.getProperty("ConnectString", "");
		databaseUsername = p.getProperty("DatabaseUsername", "");
		databasePassword = p.getProperty("DatabasePassword", "");
		databaseConnector = p.getProperty("DatabaseConnector", AdministeredServerConnector.JDBC_CONNECTOR);
		jdbcDriverName = p.getProperty("JDBCDriverName", "");
		jdbcUrlPrefix = p.getProperty("JDBCUrlPrefix", "");
		globalEscapeDelimiter = p.getProperty("GlobalEscapeDelimiter", "");
		unicodeFieldPrefix = p.getProperty("UnicodeFieldPrefix", "");
		configFilePath = p.getProperty("ConfigFilePath", "");
		accountUsername = p.getProperty("AccountUsername", "");
		// Only the exact text "1" turns remembering on; a missing key reads as false.
		passwordRemembered = "1".equals(p.getProperty("PasswordRemembered"));
		accountPassword = p.getProperty("AccountPassword", "");
	}

	//******************************************************
	// Login
	//******************************************************

	/**
	 * Logs in with the given account. A refused login is shown to the user.
	 */
	public boolean connect(String username, String password)
	{
		// Kept even when the login fails, so getAccountUsername returns the last name tried.
		accountUsername = username;
		accountPassword = password;
		try
		{
			adminAccount = getServerConnector().login(username, password);
		}
		catch(LoginFailedException e)
		{
			adminAccount = null;
			insightAdministrator.showWarningDialog(e.getMessage(), "Login Failed");
		}
		// A login that returns null without throwing also fails, but shows no warning.
		if(adminAccount == null)
			return false;
		// The account name (and a remembered password) come back after a restart.
		saveToDisk();
		return true;
	}

	public boolean disconnect()
	{
		// Clearing both makes isConnected false and drops the connector.
		adminAccount = null;
		serverConnector = null;
		return true;
	}

	public boolean isConnected()
	{
		return adminAccount != null;
	}

	public String getAccountUsername()
	{
		return accountUsername;
	}

	public String getAccountPassword()
	{
		return accountPassword;
	}

	public boolean isPasswordRemembered()
	{
		return passwordRemembered;
	}

	public void setPasswordRemembered(boolean remembered)
	{
		passwordRemembered = remembered;
	}

	/** The logged-in account. */
	public AdminAccount getAdminAccount()
	{
		return adminAccount;
	}

	public AdminAccount getAdminAccount(int adminID)
	{
		return getServerConnector().getAdminAccount(adminID);
	}

	/** The admin accounts of the server, or none without the account read permission. */
	public Vector getAdminAccounts()
	{
		// When not connected or without Read, the caller gets an empty list and no query runs.
		if(adminAccount == null || !adminAccount.hasAccountPermission(AdminAccount.READ_PERMISSION))
			return new Vector();
		// The wait cursor covers only the database read.
		insightAdministrator.showWaitCursor(true);
		Vector accounts = getServerConnector().getAdminAccountRecords();
		insightAdministrator.showWaitCursor(false);
		return accounts;
	}

	public boolean hasServerReadPermission(boolean showWarning)
	{
		return hasServerPermission(AdminAccount.READ_PERMISSION, showWarning);
	}

	public boolean hasServerEditPermission(boolean showWarning)
	{
		return hasServerPermission(AdminAccount.READ_PERMISSION | AdminAccount.EDIT_PERMISSION, showWarning);
	}

	protected boolean hasServerPermission(int mask, boolean showWarning)
	{
		// With no logged-in account every check fails and, if asked, warns.
		boolean permitted = adminAccount != null && adminAccount.hasServerPermission(mask);
		if(!permitted && showWarning)
			insightAdministrator.showWarningDialog("You do not have permission to do that on " + name + ".",
				"Permission Denied");
		return permitted;
	}

	//******************************************************
	// Records
	//******************************************************

	/**
	 * The table of open edit dialogs for the kind of the given object. Subclasses keep their own
	 * tables and hand the other kinds here.
	 */
	protected Hashtable getEditDialogCache(EditableDataObject dataObject)
	{
		// The methods below accept null from an override and then open dialogs without tracking
		// them.
		return editDialogs;
	}

	/** Opens the edit dialog of a new record. */
	public void addDataObject(EditableDataObject dataObject)
	{
		editDataObject(dataObject);
	}

	/** Opens the edit dialog of a record, or brings its open dialog to the front. */
	public void editDataObject(EditableDataObject dataObject)
	{
		Hashtable cache = getEditDialogCache(dataObject);
		// AdminAccount keys by adminID, so two objects for one account share a dialog.
		String key = dataObject.getUniqueIdentifier();
		EditDialog dialog = cache == null ? null : (EditDialog) cache.get(key);
		if(dialog != null)
		{
			insightAdministrator.setSelectedFrame(dialog);
			return;
		}
		dialog = new EditDialog(insightAdministrator.getFrame(), true, dataObject);
		// Stored before show(), so the entry exists while the dialog is up.
		if(cache != null)
			cache.put(key, dialog);
		dialog.show();
		insightAdministrator.setSelectedFrame(dialog);
	}

	/** Writes a saved record to the database and shows it in its node. */
	public void commitDataObject(EditableDataObject dataObject)
	{
		// The dialog entry is released before the write, so it is gone even if the commit fails;
		// the node is refreshed in both cases.
		forgetEditDialog(dataObject);
		try
		{
			getServerConnector().commitRecord((DatabaseRecord) dataObject);
		}
		catch(RecordCommitFailedException e)
		{
			insightAdministrator.showWarningDialog("The changes could not be saved to the database.", "Save Failed");
		}
		updateParentNode(dataObject);
	}

	public void cancelEdit(EditableDataObject dataObject)
	{
		forgetEditDialog(dataObject);
	}

	/** Deletes a record from the database, closing its edit dialog. */
	public void removeDataObject(EditableDataObject dataObject)
	{
		Hashtable cache = getEditDialogCache(dataObject);
		// Removed by key and closed before the delete, so no dialog stays open on a deleted
		// record, even when the delete then fails.
		EditDialog dialog = cache == null ? null : (EditDialog) cache.remove(dataObject.getUniqueIdentifier());
		if(dialog != null)
			dialog.closeDialog(null);
		try
		{
			getServerConnector().deleteRecord((DatabaseRecord) dataObject);
		}
		catch(RecordDeleteFailedException e)
		{
			insightAdministrator.showWarningDialog("The record could not be deleted from the database.", "Delete Failed");
		}
	}

	protected void forgetEditDialog(EditableDataObject dataObject)
	{
		Hashtable cache = getEditDialogCache(dataObject);
		if(cache != null)
			cache.values().removeIf(dialog -> ((EditDialog) dialog).dataObject == dataObject);
	}

	/** Redraws the node that lists the kind of the given record. */
	public void updateParentNode(EditableDataObject dataObject)
	{
		// Only admin accounts are handled here; other kinds leave the tree as it is, and nothing
		// happens before the accounts node exists.
		if(dataObject instanceof AdminAccount && parentNode != null && parentNode.adminAccountsNode != null)
			parentNode.adminAccountsNode.updateInformationDisplay();
	}

	//******************************************************
	// Configuration files
	//******************************************************

	/** Opens the server's configuration file for editing. */
	public void editConfigurationFileProperties()
	{
		if(configFileDialog != null)
		{
			insightAdministrator.setSelectedFrame(configFileDialog);
			return;
		}
		// Reloads the file first so the dialog shows its current contents.
		refreshConfigurationFileProperties();
		configFileDialog = new EditDialog(insightAdministrator.getFrame(), true, configFileProperties);
		configFileDialog.show();
	}

	public void commitConfigurationFileProperties()
	{
		configFileProperties.commit();
		// Clearing the field lets the next request open a new dialog instead of focusing a closed
		// one.
		configFileDialog = null;
	}

	public void cancelConfigurationFilePropertiesEdit()
	{
		configFileDialog = null;
	}

	/**
	 * Opens the backend defaults, InsightBackend.dat beside the server's configuration file.
	 */
	public void editDefaultConfigurationFileProperties()
	{
		if(defaultConfigFileDialog != null)
		{
			insightAdministrator.setSelectedFrame(defaultConfigFileDialog);
			return;
		}
		// getAbsoluteFile comes first so that a bare name like server.cfg still has a parent
		// folder, the working directory. For conf/server.cfg the defaults file is
		// conf/InsightBackend.dat under the working directory.
		File parent = new File(configFilePath).getAbsoluteFile().getParentFile();
		defaultConfigFileProperties = new DefaultConfigurationFileProperties(this,
			new File(parent, "InsightBackend.dat").getPath());
		defaultConfigFileDialog = new EditDialog(insightAdministrator.getFrame(), true, defaultConfigFileProperties);
		defaultConfigFileDialog.show();
	}

	public void commitDefaultConfigurationFileProperties()
	{
		defaultConfigFileProperties.commit();
		// Clearing the field lets the next request open a new dialog.
		defaultConfigFileDialog = null;
	}

	public void cancelDefaultConfigurationFilePropertiesEdit()
	{
		defaultConfigFileDialog = null;
	}
}
