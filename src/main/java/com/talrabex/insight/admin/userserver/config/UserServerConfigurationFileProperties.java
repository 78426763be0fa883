/*
 * Holds a User Server's settings from its own configuration file, plus database defaults from
 * InsightBackend.dat in the same directory. The constructor sets built-in values and then calls
 * refresh, which overlays whatever keys the files supply. getEditComponent copies the fields into
 * a new Swing edit component, showing a backend default where an optional setting is unset. save
 * copies the component back, turning an optional setting to null when its enable box is unticked,
 * and then asks the server to commit or cancel. commit rewrites the file from the fields, and the
 * background color passes through candidate fields that the color dialog reads and sets before
 * save stores it.
 */
package com.talrabex.insight.admin.userserver.config;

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
 * The configurable properties of a Insight User Server that are stored in that server's configuration file
 * and NOT the InsightBackend configuration file.
 */
public class UserServerConfigurationFileProperties extends AdministeredServerConfigurationFileProperties implements ColorChooserParent
{
	/**
	 * Written as "1" or "0"; refresh replaces it only when the key is present in the file.
	 */
	protected boolean synchedFieldStandards;
	protected String defaultFuzzyDateHelpFile;
	protected String multipleCollectionImage;
	protected String logFileName;
	protected String connectString;
	/**
	 * Kept as the raw strings from the file; sqlLevel is parsed as a combo-box index, and
	 * useDistinctKeyword counts as on only when it equals "1".
	 */
	protected String sqlLevel, useDistinctKeyword;
	/**
	 * For each of these, null means this server's file does not override the setting;
	 * getEditComponent then shows the matching default value with its enable box unticked.
	 */
	protected String databaseConnector, jdbcDriverName, jdbcUrlPrefix, 
		username, password, debugFilename, debugModeOn;

	// Defaults from InsightBackend.dat file
	protected String defaultDatabaseConnector, defaultJdbcDriverName, defaultJdbcUrlPrefix, 
		defaultUsername, defaultPassword, defaultDebugFilename, defaultDebugModeOn;

	/**
	 * Created by getEditComponent and cleared by cancel; save reads every value from it, so
	 * getEditComponent must run before save.
	 */
	protected UserServerConfigurationFilePropertiesEditComponent editComponent;
	
	// debug level and data for the Multiple Collection Background Color
	protected int debugLevel, mcBgColorR, mcBgColorG, mcBgColorB;
	/**
	 * The color being edited: getEditComponent seeds it from the stored color, the dialog changes
	 * it through setNewColor, and only save copies it into mcBgColorR/G/B.
	 */
	protected int candidateMcBgColorR, candidateMcBgColorG, candidateMcBgColorB;
	/**
	 * Non-null while a color dialog is open, so chooseBgColor can bring that dialog forward
	 * instead of opening a second one.
	 */
	protected EditDialog colorChooserEditDialog;

	/**
	 * Initializes a new instance and reads the configurable property values from the 
	 * configuration file.
	 *
	 * @param server  The Insight administered User Server that this instance is providing
	 *                configurable properties for.
	 * @param configFileName The name of the properties file to be referenced.
	 */
	public UserServerConfigurationFileProperties(AdministeredServer server, String configFileName)
	{
		// The assignments below act as fallbacks: refresh passes each current field value as the
		// getProperty default, so a key missing from the file keeps the value set here.
		super(server, configFileName);
		editComponent = null;
		synchedFieldStandards = false;
		defaultFuzzyDateHelpFile = null;
		multipleCollectionImage = null;
		// Both stored and candidate colors start as black, [0, 0, 0].
		mcBgColorR = mcBgColorG = mcBgColorB = 0;
		candidateMcBgColorR = candidateMcBgColorG = candidateMcBgColorB = 0;
		logFileName = "insight-user-log.txt";
		debugLevel = 1;
		connectString = "insight/Insight-User-Test/sql70=true";
		sqlLevel = null;
		useDistinctKeyword = null;
		databaseConnector = jdbcDriverName = jdbcUrlPrefix = username = password = debugFilename = debugModeOn = null;
		defaultDatabaseConnector = defaultJdbcDriverName = defaultJdbcUrlPrefix = defaultUsername = defaultPassword = defaultDebugFilename = defaultDebugModeOn = null;
		colorChooserEditDialog = null;

		// Runs last so values from the files override the built-in ones above.
		refresh();
	}


	/**
	 * Writes the current property values to the configuration file.
	 */
	public void commit()
	{
		debugOut("in commit()");

		// A fresh property set is built from the fields alone, so the file written below holds
		// only the keys set here.
		EnhancedProperties properties = new EnhancedProperties();

		setRequiredProperty(properties,"AssumeSynchronizedFieldStandards",(synchedFieldStandards ? "1" : "0"), "AssumeSynchronizedFieldStandards - This toggles the client startup optimization "
													+"that will assume that all collection servers implement their field standards in the exact same way.  "
													+"If you're not sure, disable this by putting a 0. The default is 0.");
		setOptionalProperty(properties,"DefaultFuzzyDateHelpFile",defaultFuzzyDateHelpFile,
						"DefaultFuzzyDateHelpFile - Specify the path to the default fuzzy date help file that "
						+"should be used when the individual fuzzy date help files of each selected collection "
						+"server do not agree.");
		setOptionalProperty(properties,"MultipleCollectionImage",multipleCollectionImage,
						"MultipleCollectionImage - The URL for the background image to load when multiple "
						+"collections are selected.");
		// The int is turned into text with ""+, so 255 is stored as "255"; the G and B keys that
		// follow carry no comment text of their own.
		setOptionalProperty(properties,"MultipleCollectionColorR",""+mcBgColorR,
						"MultipleCollectionColor - The RGB values for the background color to use when multiple "
						+"collection are selected.");
		setOptionalProperty(properties,"MultipleCollectionColorG",""+mcBgColorG);
		setOptionalProperty(properties,"MultipleCollectionColorB",""+mcBgColorB);

		setRequiredProperty(properties,"LogFilename",logFileName,
						"LogFilename - the name of a text file to log activity to.  Default is insight-user-log.txt");

		setRequiredProperty(properties,"DebugLevel",""+debugLevel,
						"DebugLevel - The level of debugging information provided on the server's console.  "
						+"0 = off, 1 = low, 2 = medium, 3 = high.  If this value is empty, it will not change "
						+"the default (or already set) debug level.  Use an empty value below if a database " 
						+"server (Insight Smart Server) is creating a User Server.");

		setRequiredProperty(properties,"UserDatabaseConnect",connectString,
						"UserDatabaseConnect - the database connect string for the Insight User Server.  "
						+"See note above.");
		setOptionalProperty(properties,"DatabaseQueryMode",sqlLevel,
						"DatabaseQueryMode - The level of SQL 92 compilance that the host database implements. "
						+"0 = ENTRY_LEVEL_SQL_92, 1 = INTERMEDIATE_LEVEL_SQL_92.");
		setOptionalProperty(properties,"UseDistinctKeyword",useDistinctKeyword,
						"UseDistinctKeyword - Setting this value to 1 indicates that the use of the DISTINCT keywords is authorized.");

		setOptionalProperty(properties,"DatabaseConnector", databaseConnector,
			"DatabaseConnector - Specify the database connection to use.  Available options are "
			+"JDBC, RDO (default), and ADO.");

		setOptionalProperty(properties,"JDBCDriverName", jdbcDriverName,
			"Classname of the JDBC driver to use if the DatabaseConnector is set to JDBC.  "
			+"If the DatabaseConnector is set to anything else, this will be ignored.");
		setOptionalProperty(properties,"JDBCUrlPrefix",jdbcUrlPrefix);
		setOptionalProperty(properties,"DefaultUsername", username,
			"Default username and password used to establish a database connection.  If this "
			+"parameter is not specified, the connection will be made using DSN properties.");
		setOptionalProperty(properties,"DefaultPassword", password);
		setOptionalProperty(properties,"DatabaseDebugFilename",debugFilename,
						"DatabaseDebugFilename - the location of the text file to log database connection "
						+"activity. Default is c:\\\\temp\\\\DatabaseConnector.txt");
		setOptionalProperty(properties,"DatabaseDebugMode", debugModeOn,
						"DatabaseDebugMode - indicates whether debug is active.  0 -> off, 1 -> on.  "
						+"The default is on.");

		try
		{
			// FileOutputStream truncates an existing file, so the previous contents are replaced
			// by what store writes.
			FileOutputStream propertyFileStream = new FileOutputStream(configFileName);
			properties.store(propertyFileStream,"InsightUserServer Configuration");
			propertyFileStream.close();
		}
		catch(Exception e)
		{
			// On failure the fields keep their values; only the log message and the warning dialog
			// report it.
			debugOut("Exception while trying to write user server data to disc: "+e);
			server.getInsightAdministrator().showWarningDialog("The configuration file " + configFileName + " could not be written.", "Save Failed");
		}			
	}


	/**
	 * Reads the property values from the configuration file and the default database
	 * values from the InsightBackend.dat file in the same directory.
	 *
	 */
	public void refresh()
	{
		debugOut("in refresh()");

		Properties properties = new EnhancedProperties();

		try
		{
			debugOut("Configuration file is "+configFileName+".");
			// If the file cannot be opened, the IOException is caught, the property set stays
			// empty, and every field keeps its current value.
			FileInputStream propertyFileStream = new FileInputStream(configFileName);
			properties.load(propertyFileStream);
			propertyFileStream.close();
		}
		catch (IOException e)
		{
			debugOut("Cannot read configuration file!");
		}

		if(properties != null)
		{
			if(properties.getProperty("AssumeSynchronizedFieldStandards") != null)
				synchedFieldStandards = properties.getProperty("AssumeSynchronizedFieldStandards","0").equals("1") ? true : false;
			defaultFuzzyDateHelpFile = properties.getProperty("DefaultFuzzyDateHelpFile",defaultFuzzyDateHelpFile);
			multipleCollectionImage = properties.getProperty("MultipleCollectionImage",multipleCollectionImage);

			try
			{
				// If any of the three values fails to parse, for example "abc", the catch below
				// resets all three to 0, including components that already parsed.
				mcBgColorR = Integer.parseInt(properties.getProperty("MultipleCollectionColorR",""+mcBgColorR));
				mcBgColorG = Integer.parseInt(properties.getProperty("MultipleCollectionColorG",""+mcBgColorG));
				mcBgColorB = Integer.parseInt(properties.getProperty("MultipleCollectionColorB",""+mcBgColorB));
			}
			catch(Exception e)
			{
				debugOut("*********: "+e);
				mcBgColorR = mcBgColorG = mcBgColorB = 0;
			}

			logFileName = properties.getProperty("LogFilename",logFileName);
			try
			{
				// An unparsable level, for example "high", leaves debugLevel at its previous
				// value.
				debugLevel = Integer.parseInt(properties.getProperty("DebugLevel",""+debugLevel));
			}
			catch(Exception e)
			{
				debugOut("Exception while parsing debugLevel: "+e);
			}
			connectString = properties.getProperty("UserDatabaseConnect",connectString);
			sqlLevel = properties.getProperty("DatabaseQueryMode",sqlLevel);
			useDistinctKeyword = properties.getProperty("UseDistinctKeyword",useDistinctKeyword);
			
			databaseConnector = properties.getProperty("DatabaseConnector", databaseConnector);

			debugFilename = properties.getProperty("DatabaseDebugFilename",debugFilename);
			debugModeOn = properties.getProperty("DatabaseDebugMode",debugModeOn);
	
			jdbcDriverName = properties.getProperty("JDBCDriverName",jdbcDriverName);
			jdbcUrlPrefix = properties.getProperty("JDBCUrlPrefix",jdbcUrlPrefix);
			
			username = properties.getProperty("DefaultUsername",username);
			password = properties.getProperty("DefaultPassword",password);
		}

		// load the values from InsightBackend
		try
		{
			File configFile = new File(configFileName);
			// The backend file sits beside the configuration file, e.g. "/opt/insight/user.cfg"
			// gives "/opt/insight/InsightBackend.dat".
			String backendFilename = configFile.getParent() + File.separator + "InsightBackend.dat";

			Properties p = new Properties();
			FileInputStream fSt = new FileInputStream(backendFilename);
			p.load(fSt);
			fSt.close();

			// No fallback is given here, so a key absent from InsightBackend.dat leaves its
			// default field null.
			defaultDatabaseConnector = p.getProperty("DatabaseConnector");
			defaultJdbcDriverName = p.getProperty("JDBCDriverName");
			defaultJdbcUrlPrefix  = p.getProperty("JDBCUrlPrefix");
			defaultUsername = p.getProperty("DefaultUsername");
			defaultPassword = p.getProperty("DefaultPassword");
			defaultDebugFilename = p.getProperty("DatabaseDebugFilename");
			defaultDebugModeOn  = p.getProperty("DatabaseDebugMode");
		}
		catch (Exception e)
		{
			// A missing or unreadable backend file is only logged; the default fields keep their
			// earlier values.
			UserServerConfigurationFileProperties.debugOut("Exception while loading InsightBackend.dat: "+e);
		}
	}


	/**
	 * Returns an edit component built with the appropriate values
	 *
	 * @return	an EditComponent to edit the appropriate configurable properties
	 */
	public EditComponent getEditComponent()
	{
		// A new component is built on every call, replacing the reference that save and
		// setNewColor use.
		editComponent = new UserServerConfigurationFilePropertiesEditComponent();
		editComponent.getAssumeSynchedFieldStandardsCheckBox().setSelected(synchedFieldStandards);
		editComponent.getDefaultFuzzyDateHelpFileField().setText(defaultFuzzyDateHelpFile);
		editComponent.getMultipleCollectionImageField().setText(multipleCollectionImage);
		editComponent.getMultipleCollectionBgColorButton().addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					chooseBgColor();
				}
			});
		// Candidates restart from the stored color, so color picks from an earlier edit that was
		// never saved do not carry over.
		candidateMcBgColorR = mcBgColorR;
		candidateMcBgColorG = mcBgColorG;
		candidateMcBgColorB = mcBgColorB;
		// A null chooser is fine here; since editComponent is now set, this fills in the swatch
		// and RGB label.
		setNewColor(null, new Color(candidateMcBgColorR, candidateMcBgColorG, candidateMcBgColorB));
		editComponent.getLogFileNameField().setText(logFileName);
		// The level number doubles as the combo-box index, so level 2 selects the third entry.
		editComponent.getDebugLevelComboBox().setSelectedIndex(debugLevel);
		editComponent.getDatabaseConnectStringField().setText(connectString);
		try
		{
			// A null or non-numeric sqlLevel makes parseInt throw, and the empty catch leaves the
			// combo box at its initial selection.
			editComponent.getSqlLevelComboBox().setSelectedIndex(Integer.parseInt(sqlLevel));
		}
		catch (Exception e)
		{}
		editComponent.getUseDistinctKeywordCheckBox().setSelected("1".equals(useDistinctKeyword));

		// For each optional setting the widget shows the override if there is one, otherwise the
		// backend default, and the enable box is ticked only for an override; e.g. a null
		// databaseConnector with a backend "JDBC" shows JDBC with the box unticked.
		editComponent.getDatabaseConnectorComboBox().setSelectedItem(
			(databaseConnector == null) ? defaultDatabaseConnector : databaseConnector);
		editComponent.getEnableDatabaseConnectorCheckBox().setSelected(
			(databaseConnector != null));

		editComponent.getJdbcDriverNameField().setText(
			(jdbcDriverName == null) ? defaultJdbcDriverName : jdbcDriverName);
		editComponent.getEnableJdbcDriverNameCheckBox().setSelected(
			(jdbcDriverName != null) );

		editComponent.getJdbcUrlPrefixField().setText(
			(jdbcUrlPrefix == null) ? defaultJdbcUrlPrefix : jdbcUrlPrefix);
		editComponent.getEnableJdbcUrlPrefixCheckBox().setSelected( (jdbcUrlPrefix != null));

		editComponent.getUsernameField().setText(
			(username == null) ? defaultUsername : username);
		editComponent.getEnableUsernameCheckBox().setSelected( (username != null));

		editComponent.getPasswordField().setText(
			(password == null) ? defaultPassword : password);
		editComponent.getEnablePasswordCheckBox().setSelected( (password != null));

		editComponent.getDebugFilenameField().setText(
			(debugFilename == null) ? defaultDebugFilename : debugFilename);
		editComponent.getEnableDebugFilenameCheckBox().setSelected((debugFilename != null));

		// The checkbox reflects the effective value: it is ticked only when the override, or the
		// default if there is none, equals "1".
		editComponent.getDebugModeCheckBox().setSelected(
			"1".equals((debugModeOn == null) ? defaultDebugModeOn : debugModeOn));
		editComponent.getEnableDebugModeCheckBox().setSelected((debugModeOn != null));


		editComponent.getEditDefaultPropertiesButton().addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					getAdministeredServer().editDefaultConfigurationFileProperties();
				}
			});

		// Called after every enable box has been set, so it sees their final state.
		editComponent.setOptionalFieldsEnabledAppropriately();

		editComponent.getDatabaseConnectStringField().selectAll();

		return editComponent;
	}


	/**
	 * Stores the values contained on the edit component.
	 *
	 * @see EditComponent
	 */
	public void save()
	{
		// requiresCommit is cleared first and read at the end, once all the hasChanged comparisons
		// below have run, to pick between commit and cancel.
		debugOut("Save...", 3);
		requiresCommit = false;

		// save the properties
		if(hasChanged(synchedFieldStandards, editComponent.getAssumeSynchedFieldStandardsCheckBox().isSelected()))
		{
			synchedFieldStandards = editComponent.getAssumeSynchedFieldStandardsCheckBox().isSelected();
		}
		if(hasChanged(defaultFuzzyDateHelpFile, editComponent.getDefaultFuzzyDateHelpFileField().getText()))
		{
			defaultFuzzyDateHelpFile = editComponent.getDefaultFuzzyDateHelpFileField().getText();
		}
		if(hasChanged(multipleCollectionImage, editComponent.getMultipleCollectionImageField().getText()))
		{
			multipleCollectionImage = editComponent.getMultipleCollectionImageField().getText();
		}

		// The candidate components come from Color getters, so they are in 0–255 and this
		// constructor accepts them.
		Color cl = new Color(candidateMcBgColorR, candidateMcBgColorG, candidateMcBgColorB);
		if(hasChanged(mcBgColorR, cl.getRed()))
		{
			mcBgColorR = cl.getRed();
		}
		if(hasChanged(mcBgColorG, cl.getGreen()))
		{
			mcBgColorG = cl.getGreen();
		}
		if(hasChanged(mcBgColorB, cl.getBlue()))
		{
			mcBgColorB = cl.getBlue();
		}

		debugOut("mcBgColorR: "+mcBgColorR+", mcBgColorG: "+mcBgColorG+", mcBgColorB: "+mcBgColorB);

		if(hasChanged(logFileName, editComponent.getLogFileNameField().getText()))
		{
			logFileName = editComponent.getLogFileNameField().getText();
		}
		if(hasChanged(debugLevel, editComponent.getDebugLevelComboBox().getSelectedIndex()))
		{
			debugLevel = editComponent.getDebugLevelComboBox().getSelectedIndex();
		}
		if(hasChanged(connectString, editComponent.getDatabaseConnectStringField().getText()))
		{
			connectString = editComponent.getDatabaseConnectStringField().getText();
		}
		// The selection is stored as index text, e.g. the second entry becomes "1".
		if(hasChanged(sqlLevel, ""+editComponent.getSqlLevelComboBox().getSelectedIndex()))
		{
			sqlLevel = ""+editComponent.getSqlLevelComboBox().getSelectedIndex();
		}
		// Booleans are compared, so a null and a "0" both count as off; when the box matches, a
		// null value stays null instead of becoming "0".
		if(hasChanged(("1".equals(useDistinctKeyword)), editComponent.getUseDistinctKeywordCheckBox().isSelected()))
		{
			useDistinctKeyword = editComponent.getUseDistinctKeywordCheckBox().isSelected() ? "1" : "0";
		}

		// newValue stays null when the enable box is unticked, which returns the setting to the
		// not-overridden state that getEditComponent shows with an unticked box.
		String newValue = null;
		if (editComponent.getEnableDatabaseConnectorCheckBox().isSelected())
		{
			newValue = (String)editComponent.getDatabaseConnectorComboBox().getSelectedItem();
		}
		if(hasChanged(databaseConnector, newValue))
		{
			databaseConnector = newValue;
		}

		newValue = null;
		if (editComponent.getEnableJdbcDriverNameCheckBox().isSelected())
		{
			newValue = editComponent.getJdbcDriverNameField().getText();
		}
		if(hasChanged(jdbcDriverName, newValue))
		{
			jdbcDriverName = newValue;
		}

		newValue = null;
		if (editComponent.getEnableJdbcUrlPrefixCheckBox().isSelected())
		{
			newValue = editComponent.getJdbcUrlPrefixField().getText();
		}
		if(hasChanged(jdbcUrlPrefix, newValue))
		{
			jdbcUrlPrefix = newValue;
		}

		newValue = null;
		if (editComponent.getEnableUsernameCheckBox().isSelected())
		{
			newValue = editComponent.getUsernameField().getText();
		}
		if(hasChanged(username, newValue))
		{
			username = newValue;
		}

		newValue = null;
		if (editComponent.getEnablePasswordCheckBox().isSelected())
		{
			newValue = editComponent.getPasswordField().getText();
		}
		if(hasChanged(password, newValue))
		{
			password = newValue;
		}

		newValue = null;
		if (editComponent.getEnableDebugFilenameCheckBox().isSelected())
		{
			newValue = editComponent.getDebugFilenameField().getText();
		}
		if(hasChanged(debugFilename, newValue))
		{
			debugFilename = newValue;
		}

		newValue = null;
		if (editComponent.getEnableDebugModeCheckBox().isSelected())
		{
			// Debug mode becomes "1" or "0" only when its enable box is ticked; otherwise it
			// returns to null like the other optional settings.
			newValue = editComponent.getDebugModeCheckBox().isSelected() ? "1" : "0";
		}
		if(hasChanged(debugModeOn, newValue))
		{
			debugModeOn = newValue;
		}

		creationCompleted = true;
		
		// Either way the server is told the edit is over, by a commit or by a cancel.
		if(requiresCommit)
		{
			server.commitConfigurationFileProperties();
		}
		else
		{
			server.cancelConfigurationFilePropertiesEdit();
		}
		// An open color dialog is closed when the edit ends, so it cannot keep changing candidates
		// after the save.
		if (colorChooserEditDialog != null)
		{
			colorChooserEditDialog.cancel();
		}
	}


	/**
	 * Dismisses changes to the edit component that have not been saved.
	 *
	 */
	public void cancel()
	{
		debugOut("Cancel...", 3);
		// Dropping the component stops setNewColor from updating it; the stored fields are left as
		// they were.
		editComponent = null;
		server.cancelConfigurationFilePropertiesEdit();
		if (colorChooserEditDialog != null)
		{
			colorChooserEditDialog.cancel();
		}
	}


	/**
	 * Provides a small icon to display for windows that edit these server properties.
	 *
	 * @return  the icon to display for edit windows.
	 */
	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/user-server-node-icon.gif");
	}


	/**
	 * Pops up a Color Chooser dialog for choosing a background color for multiple collection mode.
	 *
	 */
	public void chooseBgColor()
	{
		debugOut("in chooseBgColor()");
		if(colorChooserEditDialog == null)
		{
			// This object is handed to the ColorChooser as its ColorChooserParent.
			colorChooserEditDialog = new EditDialog(null, false, new ColorChooser(this, "Multiple Collection Background Color", ""));
			colorChooserEditDialog.show();
		}
		else
		{
			// A dialog is already open, so it is brought forward instead of creating another.
			InsightAdministrator.getInsightAdministrator().setSelectedFrame(colorChooserEditDialog);
		}
	}


	/**
	 * Returns the candidate multiple collection background color so the colorChooser can show
	 * the color.
	 *
	 * @return  the candidate color, or black if its values are invalid
	 */
	public Color getColor(ColorChooser chooser)
	{
		Color cl = null;
		try
		{
			// Color throws IllegalArgumentException when a component lies outside 0–255, e.g. 300,
			// and black is returned instead.
			cl = new Color(candidateMcBgColorR, candidateMcBgColorG, candidateMcBgColorB);
		}
		catch(IllegalArgumentException e)
		{
			cl = Color.black;
		}
		return cl;
	}


	/**
	 * Sets the new candidate background color, showing the color and its RGB values
	 * in the editComponent.
	 *
	 * @param chooser  the ColorChooser calling this method.
	 * @param cl  the new background color
	 *
	 */
	public void setNewColor(ColorChooser chooser, Color cl)
	{
		// A null color is ignored, leaving the candidates unchanged.
		if(cl != null)
		{
			candidateMcBgColorR = cl.getRed();
			candidateMcBgColorG = cl.getGreen();
			candidateMcBgColorB = cl.getBlue();
			// The candidates are updated even with no edit component open; only the display waits
			// for one.
			if(editComponent != null)
			{
				editComponent.getMultipleCollectionBgColorDisplayPanel().setBackground(cl);
				// Shows the components as text, e.g. "[255, 128, 0]".
				String rgbText = "["+cl.getRed() +", "+cl.getGreen()+", "+cl.getBlue()+"]";
				editComponent.getMultipleCollectionBgColorRGBLabel().setText(rgbText);
			}
		}
	}


	/**
	 * Disposes of the ColorChooser
	 *
	 */
	public void cancelColorChooserEdit(ColorChooser cc)
	{
		// Clearing the reference lets the next chooseBgColor call open a fresh dialog.
		colorChooserEditDialog = null;
	}


	/**
	 * Calls UserServerConfigurationFileProperties.debugOut(String, 2)
	 *
	 * @param toOut  The String to deliver to standard out
	 *
	 * @see #debugOut(String, int)
	 */
	public static void debugOut(String toOut)
	{
		// Messages without an explicit level are logged at level 2.
		debugOut(toOut, 2);
	}


	/**
	 * Outputs the specified String, prefixed with the class name, at the given debugging level.
	 *
	 * @param toOut  The String to deliver to standard out.
	 * @param level  The debugging level of this output.
	 */
	public static void debugOut(String toOut, int level)
	{
		// The class-name prefix marks these lines in the shared debug output.
		Debug.debugOut("UserServerConfigurationFileProperties: "+toOut,level);
	}
}
