package com.talrabex.insight.admin;

import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.EnhancedProperties;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * This class represents a configuration file of the default ImageServer instance
 * to be controlled by the <code>InsightAdministrator</code>.
 * This class is invoked and controlled by <code>AdministeredServer</code> and
 * should NOT be invoked directly.
 *
 * @see com.talrabex.insight.admin.AdministeredServerConfigurationFileProperties
 * @see com.talrabex.insight.admin.DefaultConfigurationFilePropertiesEditComponent
 * @see com.talrabex.insight.admin.AdministeredServer
 */
public class DefaultConfigurationFileProperties extends AdministeredServerConfigurationFileProperties
{
	/**
	 * Set only by getEditComponent() and cleared by cancel(). save() reads it without a null
	 * check, so save() must follow a getEditComponent() call with no cancel() in between.
	 */
	protected DefaultConfigurationFilePropertiesEditComponent editComponent = null;
	/**
	 * Every field starts as an empty string rather than null. refresh() uses the current value as
	 * the default for a missing key, so a key absent from the file reads back as "" and commit()
	 * never passes null to setProperty().
	 */
	protected String databaseConnector = "";
	protected String globalEscapeDelimiter = "";
	protected String unicodeFieldPrefix = "";
	protected String jdbcDriverName = "";
	protected String jdbcUrlPrefix = "";
	protected String username = "";
	protected String password = "";
	protected String debugFilename = "";
	protected String debugModeOn = "";


	/**
	 * Constructs a DefaultConfigurationFileProperties object for the instance
	 * met by the given <code>AdministeredServer</code> managed by the given configuration
	 * file, and reads the file.
	 *
	 * @param server			the <code>AdministeredServer</code> managed by the given
	 *							configuration file name
	 * @param configFileName	the name of the configuration file managed by the
	 *							given <code>AdministeredServer</code>
	 */
	public DefaultConfigurationFileProperties(AdministeredServer server, String configFileName)
	{
		super(server, configFileName);
		// Java runs field initializers before the rest of this constructor, so refresh() sees the
		// "" defaults. Keys missing from the file stay empty instead of null.
		refresh();
	}


	/**
	 * Commits the configuration file managed by this DefaultConfigurationFileProperties
	 * object to disk.
	 */
	public void commit()
	{
		debugOut("in commit()");
		// These key names must match the ones read in refresh(). A renamed key is written under
		// one name and read under another.
		Properties properties = new Properties();
		properties.setProperty("DatabaseConnector", databaseConnector);
		properties.setProperty("GlobalEscapeDelimiter", globalEscapeDelimiter);
		properties.setProperty("UnicodeFieldPrefix", unicodeFieldPrefix);
		properties.setProperty("JDBCDriverName", jdbcDriverName);
		properties.setProperty("JDBCUrlPrefix", jdbcUrlPrefix);
		properties.setProperty("DefaultUsername", username);
		properties.setProperty("DefaultPassword", password);
		properties.setProperty("DatabaseDebugFilename", debugFilename);
		properties.setProperty("DatabaseDebugMode", debugModeOn);

		FileOutputStream fileOutputStream = null;
		try
		{
			fileOutputStream = new FileOutputStream(configFileName);
			// store() rewrites the whole file with only these nine keys, plus the comment and a
			// timestamp line. Any other keys that were in the file are lost. A write failure is
			// logged and reported to the user.
			properties.store(fileOutputStream, "InsightBackend Configuration");
			fileOutputStream.close();
		}
		catch (Exception e)
		{
			debugOut("Exception while trying to write user server data to disc: " + e);
			server.getInsightAdministrator().showWarningDialog("The configuration file " + configFileName + " could not be written.", "Save Failed");
		}
		finally
			{ try { if (fileOutputStream != null) { fileOutputStream.close(); } } catch(Exception e){} }
	}


	/**
	 * Re-reads the configuration file into this DefaultConfigurationFileProperties
	 * object.
	 */
	public void refresh()
	{
		debugOut("in refresh()");

		Properties properties = new EnhancedProperties();
		// Try to read the configuration file
		try
		{
			debugOut("Configuration file is "+configFileName+".");
			// A missing or unreadable file is caught below and leaves properties empty. Every
			// field then keeps its current value. Only IOException is caught.
			FileInputStream inputStream = new FileInputStream(configFileName);
			properties.load(inputStream);
			inputStream.close();
		}
		catch(IOException e)
			{ debugOut("Cannot read configuration file!"); }

		if (properties != null)
		{
			// Each lookup defaults to the field's current value, so a key missing from the file
			// keeps the old value instead of clearing it.
			databaseConnector = properties.getProperty("DatabaseConnector", databaseConnector);
			debugFilename = properties.getProperty("DatabaseDebugFilename", debugFilename);
			debugModeOn = properties.getProperty("DatabaseDebugMode", debugModeOn);
			globalEscapeDelimiter = properties.getProperty("GlobalEscapeDelimiter", globalEscapeDelimiter);
			unicodeFieldPrefix = properties.getProperty("UnicodeFieldPrefix", unicodeFieldPrefix);
			jdbcDriverName = properties.getProperty("JDBCDriverName", jdbcDriverName);
			jdbcUrlPrefix = properties.getProperty("JDBCUrlPrefix", jdbcUrlPrefix);
			username = properties.getProperty("DefaultUsername", username);
			password = properties.getProperty("DefaultPassword", password);
		}
	}


	/**
	 * Gets the <code>EditComponent</code> that allows the user to edit the configuration
	 * file managed by this DefaultConfigurationFileProperties object.
	 */
	public EditComponent getEditComponent()
	{
		// A new component is built on every call and replaces the previous one. save() and
		// cancel() act on the latest one.
		editComponent = new DefaultConfigurationFilePropertiesEditComponent();
		// The combo box is not editable, so a value not in its list, such as "" from a missing
		// key, leaves the model's first item "JDBC" selected. No item event fires then, so the
		// JDBC fields stay enabled.
		editComponent.getDatabaseConnectorComboBox().setSelectedItem(databaseConnector);
		editComponent.getGlobalEscapeDelimiterField().setText(globalEscapeDelimiter);
		editComponent.getUnicodeFieldPrefixField().setText(unicodeFieldPrefix);
		editComponent.getJdbcDriverNameField().setText(jdbcDriverName);
		editComponent.getJdbcUrlPrefixField().setText(jdbcUrlPrefix);
		editComponent.getUsernameField().setText(username);
		editComponent.getPasswordField().setText(password);
		editComponent.getDebugFilenameField().setText(debugFilename);
		// Only the exact string "1" checks the box. "", "0", "true" and any other value leave it
		// unchecked.
		editComponent.getDebugModeCheckBox().setSelected("1".equals(debugModeOn));

		return editComponent;
	}


	/**
	 * Applies any changes made in the <code>EditComponent</code> to the configuration
	 * file managed by this DefaultConfigurationFileProperties object
	 * and signals the <code>AdministeredServer</code> to commit the information to
	 * disk.
	 */
	public void save()
	{
		debugOut("Save...", 3);

		// Cleared first. Nothing else in this method sets it, only the hasChanged() calls below,
		// so it decides commit versus cancel for this save alone.
		requiresCommit = false;
		if (hasChanged(databaseConnector, editComponent.getDatabaseConnectorComboBox().getSelectedItem()))
			{ databaseConnector = (String)editComponent.getDatabaseConnectorComboBox().getSelectedItem(); }
		if (hasChanged(globalEscapeDelimiter, editComponent.getGlobalEscapeDelimiterField().getText()))
			{ globalEscapeDelimiter = editComponent.getGlobalEscapeDelimiterField().getText(); }
		if (hasChanged(unicodeFieldPrefix, editComponent.getUnicodeFieldPrefixField().getText()))
			{ unicodeFieldPrefix = editComponent.getUnicodeFieldPrefixField().getText(); }
		if (hasChanged(jdbcDriverName, editComponent.getJdbcDriverNameField().getText()))
			{ jdbcDriverName = editComponent.getJdbcDriverNameField().getText(); }
		if (hasChanged(jdbcUrlPrefix, editComponent.getJdbcUrlPrefixField().getText()))
			{ jdbcUrlPrefix = editComponent.getJdbcUrlPrefixField().getText(); }
		if (hasChanged(username, editComponent.getUsernameField().getText()))
			{ username = editComponent.getUsernameField().getText(); }
		if (hasChanged(password, editComponent.getPasswordField().getText()))
			{ password = editComponent.getPasswordField().getText(); }
		if (hasChanged(debugFilename, editComponent.getDebugFilenameField().getText()))
			{ debugFilename = editComponent.getDebugFilenameField().getText(); }
		// The comparison is made as booleans. A stored "yes" with the box left unchecked counts as
		// unchanged and stays "yes". A real change writes "1" or "0".
		if (hasChanged("1".equals(debugModeOn), editComponent.getDebugModeCheckBox().isSelected()))
			{ debugModeOn = editComponent.getDebugModeCheckBox().isSelected() ? "1" : "0"; }

		// Set whether or not anything changed, before choosing between commit and cancel.
		creationCompleted = true;
		if (requiresCommit)
			{ server.commitDefaultConfigurationFileProperties(); }
		else
			{ server.cancelDefaultConfigurationFilePropertiesEdit(); }
	}


	/**
	 * Discards any changes made in the <code>EditComponent</code> to the configuration
	 * file managed by this DefaultConfigurationFileProperties object
	 * and signals the <code>AdministeredServer</code> to cancel changes.
	 */
	public void cancel()
	{
		debugOut("Cancel...", 3);
		editComponent = null;
		server.cancelDefaultConfigurationFilePropertiesEdit();
	}


	/**
	 * Gets the edit window title to be used if this DefaultConfigurationFileProperties
	 * object invokes an <code>EditWindow</code>.
	 */
	public String getEditWindowTitle()
	{
		return "Edit Props File - " + configFileName;
	}


	/**
	 * Gets the edit window icon to be used if this DefaultConfigurationFileProperties
	 * object invokes an <code>EditWindow</code>.
	 */
	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/default-config-file-properites-icon.gif");
	}


	/**
	 * The default level is 2. save() and cancel() log at level 3.
	 */
	public static void debugOut(String message)
	{ debugOut(message, 2); }

	public static void debugOut(String message, int debugLevel)
	{ Debug.debugOut("DefaultConfigurationFileProperties: " + message, debugLevel); }

}
