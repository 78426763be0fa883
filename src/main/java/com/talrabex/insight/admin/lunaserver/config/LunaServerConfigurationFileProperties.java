/*
 * Holds the server-level settings of one configuration file, lets an administrator edit them in a
 * Swing panel, and writes them back. The constructor calls refresh(), which reads the file into
 * fields and also reads database defaults from InsightBackend.dat in the same directory.
 * getEditComponent() copies the fields into a new panel. save() copies changed panel values back
 * and asks the server to commit or cancel, and the server's commit path can then call commit() to
 * rewrite the file. The background colour is edited in a separate colour chooser dialog that reads
 * and writes the candidate colour fields through the ColorChooserParent callbacks.
 */
package com.talrabex.insight.admin.lunaserver.config;

import com.talrabex.insight.admin.AdministeredServer;
import com.talrabex.insight.admin.AdministeredServerConfigurationFileProperties;
import com.talrabex.insight.admin.ColorChooser;
import com.talrabex.insight.admin.ColorChooserParent;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.EnhancedProperties;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * This represents the Luna server's configuration file.  This
 * is how you edit server-level settings.
 */

public class LunaServerConfigurationFileProperties extends AdministeredServerConfigurationFileProperties implements ColorChooserParent
{
	/**
	 * Rebuilt on every getEditComponent() call and set to null by cancel(); setNewColor() checks
	 * it, so a colour chosen after a cancel changes only the candidate fields.
	 */
	protected LunaServerConfigurationFilePropertiesEditComponent editComponent = null;

	/**
	 * Stored in the file as "1" or "0"; refresh() treats any value other than "1" as false.
	 */
	protected boolean synchedFieldStandards = false;

	protected String defaultFuzzyDateHelpFile = null;

	protected String multipleCollectionImage = null;
	/**
	 * Saved colour channels, each written as a decimal string and read back with parseInt; they
	 * change only in save() or refresh().
	 */
	protected int mcBgColorR = 0;
	protected int mcBgColorG = 0;
	protected int mcBgColorB = 0;
	/**
	 * Colour picked in the chooser but not yet saved; save() copies it into the mcBgColor fields,
	 * and getEditComponent() resets it from them.
	 */
	protected int candidateMcBgColorR = 0;
	protected int candidateMcBgColorG = 0;
	protected int candidateMcBgColorB = 0;

	protected String logFileName = "insight-user-log.txt";
	/**
	 * Used directly as a combo box index in getEditComponent(); the file's help text gives the
	 * range 0 to 3.
	 */
	protected int debugLevel = 1;

	protected String connectString = "insight/Insight-User-Test/sql70=true";
	protected String sqlLevel = null;
	protected String useDistinctKeyword = null;

	/**
	 * Local overrides of the database settings; null means no override, and the panel then shows
	 * the matching default value.
	 */
	protected String databaseConnector = null;
	protected String jdbcDriverName = null;
	protected String jdbcUrlPrefix = null;
	protected String username = null;
	protected String password = null;
	protected String debugFilename = null;
	protected String debugModeOn = null;

	/**
	 * Read only from InsightBackend.dat and never written by commit(); they fill the panel when
	 * the matching override field is null.
	 */
	protected String defaultDatabaseConnector = null;
	protected String defaultJdbcDriverName = null;
	protected String defaultJdbcUrlPrefix = null;
	protected String defaultUsername = null;
	protected String defaultPassword = null;
	protected String defaultDebugFilename = null;
	protected String defaultDebugModeOn = null;

	/**
	 * Non-null while a colour chooser dialog is open; chooseBgColor() uses it to avoid opening a
	 * second dialog.
	 */
	protected EditDialog colorChooserEditDialog = null;


	public LunaServerConfigurationFileProperties(AdministeredServer server, String configFileName)
	{
		super(server, configFileName);
		// Loads the file at construction, so the fields hold file values, or the initializers
		// above when the file can't be read.
		refresh();
	}



	/**
	 * Saves the state of this configuration file properties object into the configuration file
	 * represented by this object.
     *
	 */
    public void commit()
    {
		debugOut("in commit()");

	    // A fresh property set is built from the fields, so the file is rewritten from in-memory
	    // state; keys not listed below are not carried over.
	    EnhancedProperties props = new EnhancedProperties();

		// Written as "1" or "0", matching refresh(), which sets the flag only when the stored
		// value equals "1".
		setRequiredProperty(props, "AssumeSynchronizedFieldStandards", (synchedFieldStandards ? "1" : "0"),
							"AssumeSynchronizedFieldStandards - This toggles the client startup optimization " +
							"that will assume that all collection servers implement their field standards in the " +
							"exact same way.  If you're not sure, disable this by putting a 0. The default is 0.");

		setOptionalProperty(props, "DefaultFuzzyDateHelpFile", defaultFuzzyDateHelpFile, "DefaultFuzzyDateHelpFile - Specify the path " +
							"to the default fuzzy date help file that should be used when the individual fuzzy date help files of each " +
							"selected collection server do not agree.");

		setOptionalProperty(props, "MultipleCollectionImage", multipleCollectionImage,
							"MultipleCollectionImage - The URL for the background image to load when multiple collections are selected.");

		// The three channels are separate keys so that refresh() can parse each as an int; only
		// the R key carries the shared description.
		setOptionalProperty(props, "MultipleCollectionColorR", (mcBgColorR + ""),
							"MultipleCollectionColor - The RGB values for the background color to use when multiple collection are selected.");
		setOptionalProperty(props, "MultipleCollectionColorG", (mcBgColorG + ""));
		setOptionalProperty(props, "MultipleCollectionColorB", (mcBgColorB + ""));

		setRequiredProperty(props, "LogFilename", logFileName,
							"LogFilename - the name of a text file to log activity to.  Default is insight-user-log.txt");

		setRequiredProperty(props, "DebugLevel", debugLevel + "",
							"DebugLevel - The level of debugging information provided on the server's console.  " +
							"0 = off, 1 = low, 2 = medium, 3 = high.  If this value is empty, it will not change the " +
							"default (or already set) debug level.  Use an empty value below if a database server (Insight Smart " +
							"Server) is creating a User Server.");

		setRequiredProperty(props, "UserDatabaseConnect", connectString,
							"UserDatabaseConnect - the database connect string for the Insight User Server.  See note above.");

		setOptionalProperty(props, "DatabaseQueryMode", sqlLevel,
							"DatabaseQueryMode - The level of SQL 92 compilance that the host database implements. " +
							"0 = ENTRY_LEVEL_SQL_92, 1 = INTERMEDIATE_LEVEL_SQL_92.");

		setOptionalProperty(props, "UseDistinctKeyword", useDistinctKeyword, "UseDistinctKeyword - Setting this value to 1 " +
							"indicates that the use of the DISTINCT keywords is authorized.");

		setOptionalProperty(props, "DatabaseConnector", databaseConnector,
							"DatabaseConnector - Specify the database connection to use.  Available options are JDBC, RDO " +
							"(default), and ADO.");

		setOptionalProperty(props, "JDBCDriverName", jdbcDriverName,
							"Classname of the JDBC driver to use if the DatabaseConnector is set to JDBC.  If the " +
							"DatabaseConnector is set to anything else, this will be ignored.");

		setOptionalProperty(props, "JDBCUrlPrefix", jdbcUrlPrefix);

		setOptionalProperty(props, "DefaultUsername", username, "Default username and password used to establish a " +
							"database connection.  If this parameter is not specified, the connection will be made " +
							"using DSN properties.");

		setOptionalProperty(props, "DefaultPassword", password);

		setOptionalProperty(props, "DatabaseDebugFilename", debugFilename,
							"DatabaseDebugFilename - the location of the text file to log database connection " +
							"activity. Default is c:\\\\temp\\\\DatabaseConnector.txt");

		setOptionalProperty(props, "DatabaseDebugMode", debugModeOn,
							"DatabaseDebugMode - indicates whether debug is active.  0 -> off, 1 -> on.  The " +
							"default is on.");

   		// A write failure is logged and reported to the user; the in-memory settings stay as they are.
   		try
		{
			// The whole file is rewritten with a fixed header comment passed to store().
			FileOutputStream fileStream = new FileOutputStream(configFileName);
    		props.store(fileStream, "InsightLunaServer Configuration");
			fileStream.close();
		}
		catch (Exception e)
	    {
    		debugOut("Exception while trying to write user server data to disc: " + e);
    		server.getInsightAdministrator().showWarningDialog("The configuration file " + configFileName + " could not be written.", "Save Failed");
		}

	}




	/**
	 * Loads the saved settings for this configuration file properties object from
	 * the configuration file it represents, and the default database settings
	 * from InsightBackend.dat in the same directory.
	 */
	public void refresh()
	{
		debugOut("in refresh()");

		// If loading fails, this empty set makes every getProperty below return its default, which
		// is the field's current value, so nothing changes.
		Properties props = new EnhancedProperties();

		try
		{
			debugOut("Configuration file is " + configFileName + ".");
			FileInputStream fileStream = new FileInputStream(configFileName);
			props.load(fileStream);
			fileStream.close();
		}
		catch (IOException e)
		{
			debugOut("Cannot read configuration file!");
		}

		if (props != null)
		{
			// The flag is touched only when the key exists, so a missing key keeps the current
			// value instead of resetting it to false.
			if (props.getProperty("AssumeSynchronizedFieldStandards") != null)
				synchedFieldStandards = props.getProperty("AssumeSynchronizedFieldStandards", "0").equals("1");

			defaultFuzzyDateHelpFile = props.getProperty("DefaultFuzzyDateHelpFile", defaultFuzzyDateHelpFile);

			multipleCollectionImage = props.getProperty("MultipleCollectionImage", multipleCollectionImage);

			// One parse failure resets all three channels: for example R=10, G="abc", B=20 gives
			// black (0,0,0), not (10,0,20).
			try
			{
				mcBgColorR = Integer.parseInt(props.getProperty("MultipleCollectionColorR", mcBgColorR + ""));
				mcBgColorG = Integer.parseInt(props.getProperty("MultipleCollectionColorG", mcBgColorG + ""));
				mcBgColorB = Integer.parseInt(props.getProperty("MultipleCollectionColorB", mcBgColorB + ""));
			}
			catch (Exception e)
			{
				debugOut("*********: " + e);
				mcBgColorR = 0;
				mcBgColorG = 0;
				mcBgColorB = 0;
			}

			logFileName = props.getProperty("LogFilename", logFileName);

			// A non-numeric DebugLevel, such as an empty value, is logged and the previous level
			// is kept.
			try { debugLevel = Integer.parseInt(props.getProperty("DebugLevel", debugLevel + "")); }
			catch (Exception e) { debugOut("Exception while parsing debugLevel: " + e); }

			connectString = props.getProperty("UserDatabaseConnect", connectString);

			sqlLevel = props.getProperty("DatabaseQueryMode", sqlLevel);
			useDistinctKeyword = props.getProperty("UseDistinctKeyword", useDistinctKeyword);

			// A key missing from the file leaves the field as it was, so it stays null unless set
			// earlier.
			databaseConnector = props.getProperty("DatabaseConnector", databaseConnector);
			debugFilename = props.getProperty("DatabaseDebugFilename", debugFilename);
			debugModeOn = props.getProperty("DatabaseDebugMode", debugModeOn);
			jdbcDriverName = props.getProperty("JDBCDriverName", jdbcDriverName);
			jdbcUrlPrefix = props.getProperty("JDBCUrlPrefix", jdbcUrlPrefix);
			username = props.getProperty("DefaultUsername", username);
			password = props.getProperty("DefaultPassword", password);
		}

		// now get info from InsightBackend.dat to show what default values
		// are in effect if no values are set on this object for the
		// properties of the same names.  Values set on this object
		// take the place of the defaults from the InsightBackend.dat file.
		// --- get path information from the config file name
		try
		{
			File configFile = new File(configFileName);

			// The defaults file is looked up next to the configuration file, in the directory
			// returned by getParent().
			String backendDatFilename = configFile.getParent() + File.separator + "InsightBackend.dat";
			Properties backendDatProps = new Properties();

			FileInputStream fileStream = new FileInputStream(backendDatFilename);
			backendDatProps.load(fileStream);
			fileStream.close();

			// Plain getProperty without a fallback, so a key missing from InsightBackend.dat
			// leaves its default null.
			defaultDatabaseConnector = backendDatProps.getProperty("DatabaseConnector");
			defaultJdbcDriverName = backendDatProps.getProperty("JDBCDriverName");
			defaultJdbcUrlPrefix = backendDatProps.getProperty("JDBCUrlPrefix");
			defaultUsername = backendDatProps.getProperty("DefaultUsername");
			defaultPassword = backendDatProps.getProperty("DefaultPassword");
			defaultDebugFilename = backendDatProps.getProperty("DatabaseDebugFilename");
			defaultDebugModeOn = backendDatProps.getProperty("DatabaseDebugMode");
		}
		catch (Exception e)
		{
			// If the defaults file can't be read, the defaults keep whatever values they had; the
			// settings read above are not affected.
			debugOut("Exception while loading InsightBackend.dat: " + e);
		}
	}


    /**
     * Returns the edit component that lets the user change this
     * configuration file's properties.
     */
    public EditComponent getEditComponent()
    {
		// A new panel each time, so no edits left from an earlier dialog carry over; the listeners
		// below are attached to this instance only.
		editComponent = new LunaServerConfigurationFilePropertiesEditComponent();

		editComponent.getAssumeSynchedFieldStandardsCheckBox().setSelected(synchedFieldStandards);

		editComponent.getDefaultFuzzyDateHelpFileField().setText(defaultFuzzyDateHelpFile);

		editComponent.getMultipleCollectionImageField().setText(multipleCollectionImage);

		editComponent.getMultipleCollectionBgColorButton().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				chooseBgColor();
			}
		});

		// The candidates start from the saved colour, so opening the editor discards any colour
		// picked earlier but not saved.
		candidateMcBgColorR = mcBgColorR;
		candidateMcBgColorG = mcBgColorG;
		candidateMcBgColorB = mcBgColorB;
		// Passing a null chooser only updates the candidates, the swatch and the RGB label;
		// editComponent has to be assigned before this call or the swatch is skipped.
		setNewColor(null, new Color(candidateMcBgColorR, candidateMcBgColorG, candidateMcBgColorB));

		editComponent.getLogFileNameField().setText(logFileName);

		editComponent.getDebugLevelComboBox().setSelectedIndex(debugLevel);

		editComponent.getDatabaseConnectStringField().setText(connectString);

		try
		{
			// A null or non-numeric sqlLevel throws inside parseInt and is swallowed, leaving the
			// combo box at its initial selection.
			editComponent.getSqlLevelComboBox().setSelectedIndex(Integer.parseInt(sqlLevel));
		}
		catch (Exception e) {}

		// Null and "0" both show as unchecked; only the exact string "1" checks the box.
		editComponent.getUseDistinctKeywordCheckBox().setSelected("1".equals(useDistinctKeyword));

		// Each database setting follows the same pattern: show the override if set, otherwise the
		// default from InsightBackend.dat, and check the enable box only when an override exists.
		String databaseConnectorToUse = (databaseConnector == null ? defaultDatabaseConnector : databaseConnector);
		editComponent.getDatabaseConnectorComboBox().setSelectedItem(databaseConnectorToUse);
		editComponent.getEnableDatabaseConnectorCheckBox().setSelected(databaseConnector != null);

		String driverNameToUse = (jdbcDriverName == null ? defaultJdbcDriverName : jdbcDriverName);
		editComponent.getJdbcDriverNameField().setText(driverNameToUse);
		editComponent.getEnableJdbcDriverNameCheckBox().setSelected(jdbcDriverName != null);

		String urlPrefixToUse = (jdbcUrlPrefix == null ? defaultJdbcUrlPrefix : jdbcUrlPrefix);
		editComponent.getJdbcUrlPrefixField().setText(urlPrefixToUse);
		editComponent.getEnableJdbcUrlPrefixCheckBox().setSelected(jdbcUrlPrefix != null);

		String usernameToUse = (username == null ? defaultUsername : username);
		editComponent.getUsernameField().setText(usernameToUse);
		editComponent.getEnableUsernameCheckBox().setSelected(username != null);

		String passwordToUse = (password == null ? defaultPassword : password);
		editComponent.getPasswordField().setText(passwordToUse);
		editComponent.getEnablePasswordCheckBox().setSelected(password != null);

		String debugFilenameToUse = (debugFilename == null ? defaultDebugFilename : debugFilename);
		editComponent.getDebugFilenameField().setText(debugFilenameToUse);
		editComponent.getEnableDebugFilenameCheckBox().setSelected(debugFilename != null);

		String debugModeOnToUse = (debugModeOn == null ? defaultDebugModeOn : debugModeOn);
		// Debug mode shows as on only for "1"; if both the override and the default are null, the
		// box is unchecked.
		editComponent.getDebugModeCheckBox().setSelected("1".equals(debugModeOnToUse));
		editComponent.getEnableDebugModeCheckBox().setSelected(debugModeOn != null);

		editComponent.getEditDefaultPropertiesButton().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				getAdministeredServer().editDefaultConfigurationFileProperties();
			}
		});

		// Runs after every enable box is set, so which fields are active matches the loaded state.
		editComponent.setOptionalFieldsEnabledAppropriately();

		editComponent.getDatabaseConnectStringField().selectAll();

		return editComponent;
    }




    /**
     * The edit component holds information that the user has
     * modified but not saved (yet).  When this method is called,
     * the changed values are copied into this object and the server
     * is asked to commit them if anything has changed.
     */
    public void save()
    {
		debugOut("Save...", 3);

		// Cleared before the comparisons below; its value at the end decides whether the server
		// commits or cancels the edit.
		requiresCommit = false;

		Object inactiveValue;
		String candidateValue;

		// Every field follows the same step: compare the stored value with the panel value and
		// copy the panel value only when they differ.
		if (hasChanged(synchedFieldStandards, editComponent.getAssumeSynchedFieldStandardsCheckBox().isSelected()))
		{
			synchedFieldStandards = editComponent.getAssumeSynchedFieldStandardsCheckBox().isSelected();
		}

		if (hasChanged(defaultFuzzyDateHelpFile, editComponent.getDefaultFuzzyDateHelpFileField().getText()))
		{
			defaultFuzzyDateHelpFile = editComponent.getDefaultFuzzyDateHelpFileField().getText();
		}

		if (hasChanged(multipleCollectionImage, editComponent.getMultipleCollectionImageField().getText()))
		{
			multipleCollectionImage = editComponent.getMultipleCollectionImageField().getText();
		}

		// Rebuilt through Color so the saved channels come from the candidate values the chooser
		// last reported.
		Color c = new Color(candidateMcBgColorR, candidateMcBgColorG, candidateMcBgColorB);

		if (hasChanged(mcBgColorR, c.getRed())) mcBgColorR = c.getRed();
		if (hasChanged(mcBgColorG, c.getGreen())) mcBgColorG = c.getGreen();
		if (hasChanged(mcBgColorB, c.getBlue())) mcBgColorB = c.getBlue();

		debugOut("mcBgColorR: " + mcBgColorR + ", mcBgColorG: " + mcBgColorG + ", mcBgColorB: " + mcBgColorB);

		if (hasChanged(logFileName, editComponent.getLogFileNameField().getText()))
		{
			logFileName = editComponent.getLogFileNameField().getText();
		}


		if (hasChanged(debugLevel, editComponent.getDebugLevelComboBox().getSelectedIndex()))
		{
			debugLevel = editComponent.getDebugLevelComboBox().getSelectedIndex();
		}

		if (hasChanged(connectString, editComponent.getDatabaseConnectStringField().getText()))
		{
			connectString = editComponent.getDatabaseConnectStringField().getText();
		}

		// The combo index is saved as a string, so choosing the second entry stores "1", the value
		// getEditComponent() parses back into an index.
		if (hasChanged(sqlLevel, (editComponent.getSqlLevelComboBox().getSelectedIndex() + "")))
		{
			sqlLevel = (editComponent.getSqlLevelComboBox().getSelectedIndex() + "");
		}

		// Compared as booleans, so a stored null and a stored "0" both count as off; a change is
		// written back as "1" or "0".
		if (hasChanged("1".equals(useDistinctKeyword), editComponent.getUseDistinctKeywordCheckBox().isSelected()))
		{
			useDistinctKeyword = (editComponent.getUseDistinctKeywordCheckBox().isSelected() ? "1" : "0");
		}


		inactiveValue = null;
		// An unchecked enable box gives null, which clears the override so the default from
		// InsightBackend.dat applies again.
		candidateValue = (editComponent.getEnableDatabaseConnectorCheckBox().isSelected() ?
							(String)editComponent.getDatabaseConnectorComboBox().getSelectedItem() : null);
		if (hasChanged(databaseConnector, candidateValue))
		{
			databaseConnector = candidateValue;
		}

		inactiveValue = null;
		candidateValue = (editComponent.getEnableJdbcDriverNameCheckBox().isSelected() ?
							editComponent.getJdbcDriverNameField().getText() : null);
		if (hasChanged(jdbcDriverName, candidateValue))
		{
			jdbcDriverName = candidateValue;
		}

		inactiveValue = null;
		candidateValue = (editComponent.getEnableJdbcUrlPrefixCheckBox().isSelected() ?
							editComponent.getJdbcUrlPrefixField().getText() : null);
		if (hasChanged(jdbcUrlPrefix, candidateValue))
		{
			jdbcUrlPrefix = candidateValue;
		}

		inactiveValue = null;
		candidateValue = (editComponent.getEnableUsernameCheckBox().isSelected() ? editComponent.getUsernameField().getText() : null);
		if (hasChanged(username,candidateValue))
		{
			username= candidateValue;
		}

		inactiveValue = null;
		candidateValue = (editComponent.getEnablePasswordCheckBox().isSelected() ? editComponent.getPasswordField().getText() : null);
		if (hasChanged(password, candidateValue))
		{
			password= candidateValue;
		}

		inactiveValue = null;
		candidateValue = (editComponent.getEnableDebugFilenameCheckBox().isSelected() ? editComponent.getDebugFilenameField().getText() : null);
		if (hasChanged(debugFilename, candidateValue))
		{
			debugFilename= candidateValue;
		}

		inactiveValue = null;
		// Three outcomes: override disabled gives null, override enabled gives "1" or "0" from the
		// mode check box.
		candidateValue = (editComponent.getEnableDebugModeCheckBox().isSelected() ?
							(editComponent.getDebugModeCheckBox().isSelected() ? "1" : "0") : null);
		if (hasChanged(debugModeOn, candidateValue))
		{
			debugModeOn = candidateValue;
		}


		creationCompleted = true;

		// Saving with no detected change goes through the cancel path.
		if (requiresCommit)
			server.commitConfigurationFileProperties();
		else
			server.cancelConfigurationFilePropertiesEdit();

		// An open colour chooser is closed after saving so it can't change the candidate colour of
		// a closed edit.
		if (colorChooserEditDialog != null) colorChooserEditDialog.cancel();
	}



    /**
     * If this object implements the editable interface and has an edit
     * component to do the editing, this method will cancel any current
     * edits to this edit component.
     */
    public void cancel()
    {
    	debugOut("Cancel...", 3);

	    // Dropping the panel stops later setNewColor() calls from updating a discarded component;
	    // the saved fields are not changed.
	    editComponent = null;

	    server.cancelConfigurationFilePropertiesEdit();

	    // Also closes any open colour chooser so its dialog doesn't outlive the cancelled edit.
	    if (colorChooserEditDialog != null) colorChooserEditDialog.cancel();
    }




    /**
     * getEditWindowIcon
     *
     * @return ImageIcon - the image icon to use to represent this edit dialog
     */
    public ImageIcon getEditWindowIcon()
    {
		return IconMaker.createImage("images/user-server-node-icon.gif");
    }




	/**
	 * Opens at most one chooser; if one is already open, that dialog is selected in the
	 * administrator window instead.
	 */
	public void chooseBgColor()
	{
		debugOut("in chooseBgColor()");

		if (colorChooserEditDialog == null)
		{
			ColorChooser colorChooser = new ColorChooser(this, "Multiple Collection Background Color", "");
			// The dialog is given a null first argument and false, and its ColorChooser reports
			// back through getColor(), setNewColor() and cancelColorChooserEdit() on this object.
			colorChooserEditDialog = new EditDialog(null, false, colorChooser);
			colorChooserEditDialog.show();
		}
		else
		{
			InsightAdministrator.getInsightAdministrator().setSelectedFrame(colorChooserEditDialog);
		}
	}

	/**
	 * Gives the chooser the candidate colour, not the saved one, so reopening the chooser shows
	 * the last pick even before saving.
	 */
	public Color getColor(ColorChooser colorChooser)
	{
		Color color = null;

		try
		{
			color = new Color(candidateMcBgColorR, candidateMcBgColorG, candidateMcBgColorB);
		}
		catch (IllegalArgumentException ex)
		{
			color = Color.black;
		}

		return color;
	}


	/**
	 * Called by the chooser with its selection and by getEditComponent() with a null chooser; a
	 * null colour is ignored.
	 */
	public void setNewColor(ColorChooser colorChooser, Color color)
	{
		if (color != null)
		{
			candidateMcBgColorR = color.getRed();
			candidateMcBgColorG = color.getGreen();
			candidateMcBgColorB = color.getBlue();

			if (editComponent != null)
			{
				editComponent.getMultipleCollectionBgColorDisplayPanel().setBackground(color);
				// The label shows the channels in the form "[r, g, b]", for example "[255, 128,
				// 0]".
				String rgbString = "["+color.getRed()+", "+color.getGreen()+", "+color.getBlue()+"]";
				editComponent.getMultipleCollectionBgColorRGBLabel().setText(rgbString);
			}
		}
	}

	/**
	 * Clearing the reference lets the next chooseBgColor() call open a fresh dialog.
	 */
	public void cancelColorChooserEdit(ColorChooser colorChooser)
	{
		colorChooserEditDialog = null;
	}



    /**
     * Messages without a level are logged at level 2; save() and cancel() log at level 3, and each
     * message is prefixed with the class name.
     */
    public static void debugOut(String out) { debugOut(out, 2); }
    public static void debugOut(String out, int level)	{ Debug.debugOut("LunaServerConfigurationFileProperties: " + out, level); }




}
