/*
 * Checks the configuration-file editor reached from the user server node. A properties file and a
 * backend file are written side by side in a temporary folder, and the node is connected with the
 * properties file's path. The edit command is then run twice: once cancelled, once saved. The
 * dialog must fill its fields from both files, showing the username from the backend file as
 * disabled. Cancelling must leave the file's text unchanged. Saving must write the edited log name
 * and the colour picked through a nested colour chooser, keep the other keys and leave out the
 * backend file's keys.
 */
package com.talrabex.insight.admin.userserver.config;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static com.talrabex.insight.admin.userserver.UserServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.ColorChooserEditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.userserver.UserServerNode;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class UserServerConfigurationFileTest
{
	@TempDir
	Path folder;

	@Test
	public void configurationFileIsEditedWithItsColourAndCancelLeavesIt() throws Exception
	{
		File config = new File(folder.toFile(), "user-server.properties");
		Files.writeString(config.toPath(), "LogFilename=old-log.txt\nUserDatabaseConnect=localhost:3306/insight_us\n"
			+ "DebugLevel=2\nMultipleCollectionColorR=10\nMultipleCollectionColorG=20\nMultipleCollectionColorB=30\n");
		// The dialog shows the username from this file, but DefaultUsername must be absent from
		// the saved configuration, so this file's values are only displayed.
		Files.writeString(new File(folder.toFile(), "InsightBackend.dat").toPath(), "DatabaseConnector=JDBC\nDefaultUsername=root\n");
		// The raw text is kept so the cancel step is compared byte for byte, not just key by key.
		String before = Files.readString(config.toPath());
		InsightAdministrator ia = startAdministrator();
		UserServerNode server = connectedServer(ia, config.getPath());

		// Cancel leaves the file as it was.
		assertEquals(List.of(), answered(() -> {
			server.actionPerformed(new ActionEvent(server, 0, "Edit Configuration File Command"));
			EditDialog dialog = dialog(ia, UserServerConfigurationFilePropertiesEditComponent.class);
			UserServerConfigurationFilePropertiesEditComponent ec = (UserServerConfigurationFilePropertiesEditComponent) dialog.getEditComponent();
			assertEquals("old-log.txt", ec.getLogFileNameField().getText());
			// DebugLevel=2 in the file must come out as index 2 of the combo box.
			assertEquals(2, ec.getDebugLevelComboBox().getSelectedIndex());
			assertEquals("root", ec.getUsernameField().getText());
			assertFalse(ec.getUsernameField().isEnabled());
			ec.getLogFileNameField().setText("other.txt");
			dialog.cancel();
		}));
		assertEquals(before, Files.readString(config.toPath()));

		// Save writes the changed value and the colour picked in the colour chooser.
		assertEquals(List.of(), answered(() -> {
			server.actionPerformed(new ActionEvent(server, 0, "Edit Configuration File Command"));
			EditDialog dialog = dialog(ia, UserServerConfigurationFilePropertiesEditComponent.class);
			UserServerConfigurationFilePropertiesEditComponent ec = (UserServerConfigurationFilePropertiesEditComponent) dialog.getEditComponent();
			// The label is built from the R, G and B keys 10, 20 and 30 read from the file.
			assertEquals("[10, 20, 30]", ec.getMultipleCollectionBgColorRGBLabel().getText());
			ec.getLogFileNameField().setText("new-log.txt");
			// The colour button opens its own EditDialog holding a ColorChooserEditComponent.
			// Saving that inner dialog must update the outer form's label and swatch before the
			// outer save writes them.
			ec.getMultipleCollectionBgColorButton().doClick(0);
			EditDialog chooser = dialog(ia, ColorChooserEditComponent.class);
			((ColorChooserEditComponent) chooser.getEditComponent()).getColorChooser().setColor(new Color(200, 100, 50));
			chooser.save();
			assertEquals("[200, 100, 50]", ec.getMultipleCollectionBgColorRGBLabel().getText());
			assertEquals(new Color(200, 100, 50), ec.getMultipleCollectionBgColorDisplayPanel().getBackground());
			dialog.save();
		}));
		Properties saved = new Properties();
		saved.load(new FileInputStream(config));
		assertEquals("new-log.txt", saved.getProperty("LogFilename"));
		// The picked colour is split back over three keys, one per channel: 200, 100 and 50.
		assertEquals("200|100|50", saved.getProperty("MultipleCollectionColorR") + "|" + saved.getProperty("MultipleCollectionColorG")
			+ "|" + saved.getProperty("MultipleCollectionColorB"));
		assertEquals("localhost:3306/insight_us", saved.getProperty("UserDatabaseConnect"));
		// Keys the form never changed keep their values through the save.
		assertEquals("2", saved.getProperty("DebugLevel"));
		assertNull(saved.getProperty("DefaultUsername"));
		// The written text must also contain this heading, which the parsed properties above do
		// not show.
		assertTrue(Files.readString(config.toPath()).contains("InsightUserServer Configuration"));
	}
}
