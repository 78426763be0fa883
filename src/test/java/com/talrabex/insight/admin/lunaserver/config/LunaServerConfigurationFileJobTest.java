/*
 * Drives the Edit Configuration File form of a connected manager against real files. The test
 * writes the manager's configuration file and an InsightBackend.dat beside it, changes the form,
 * saves, and reads the file back with Properties. A second edit is cancelled, and the file text
 * must be unchanged. A third Save is made to fail by putting a directory where the file was, and
 * the failure must be reported in a warning.
 */
package com.talrabex.insight.admin.lunaserver.config;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.lunaserver.LunaServerJobSupport;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/**
 * The configuration file of a registered Luna manager: opened, changed and saved; a cancelled
 * edit leaves the file as it was.
 */
public class LunaServerConfigurationFileJobTest extends LunaServerJobSupport
{
	@Test
	public void changesAreSavedAndCancelLeavesTheFile() throws Exception
	{
		LunaServerNode node = startConnected();
		File file = new File(node.getLunaServer().getConfigFilePath());
		Files.writeString(file.toPath(), "LogFilename=luna-log.txt\nDebugLevel=1\nUserDatabaseConnect=host/luna\n");
		// The driver name comes from this second file in the same folder. The form shows it but
		// keeps the field disabled, and it is not written into the configuration file.
		Files.writeString(new File(file.getParentFile(), "InsightBackend.dat").toPath(), "JDBCDriverName=org.mariadb.jdbc.Driver\n");

		onEdt(() -> item(node.getPopup(), "Edit Configuration File...").doClick(0));
		EditDialog dialog = onEdt(() -> editDialog(ia));
		LunaServerConfigurationFilePropertiesEditComponent form = (LunaServerConfigurationFilePropertiesEditComponent) dialog.getEditComponent();
		onEdt(() -> {
			assertEquals("luna-log.txt", form.getLogFileNameField().getText());
			assertEquals("org.mariadb.jdbc.Driver", form.getJdbcDriverNameField().getText());
			assertFalse(form.getJdbcDriverNameField().isEnabled());
			// Index 3 of the debug level list is saved as DebugLevel=3.
			form.getDebugLevelComboBox().setSelectedIndex(3);
			// The username field stays disabled until this checkbox is clicked; its text is saved
			// under DefaultUsername.
			form.getEnableUsernameCheckBox().doClick(0);
			assertTrue(form.getUsernameField().isEnabled());
			form.getUsernameField().setText("luna");
			click(dialog, "Save");
		});
		Properties saved = new Properties();
		try(FileInputStream in = new FileInputStream(file))
		{
			saved.load(in);
		}
		assertEquals("3", saved.getProperty("DebugLevel"));
		assertEquals("luna", saved.getProperty("DefaultUsername"));
		// UserDatabaseConnect, which the form did not change, is kept in the saved file.
		assertEquals("host/luna", saved.getProperty("UserDatabaseConnect"));
		assertNull(saved.getProperty("JDBCDriverName"));

		// The exact text is compared, not just the properties, so a Cancel that rewrote the file
		// even in another order would also fail.
		String before = Files.readString(file.toPath());
		onEdt(() -> item(node.getPopup(), "Edit Configuration File...").doClick(0));
		EditDialog again = onEdt(() -> editDialog(ia));
		onEdt(() -> {
			((LunaServerConfigurationFilePropertiesEditComponent) again.getEditComponent()).getLogFileNameField().setText("other.txt");
			click(again, "Cancel");
		});
		assertEquals(before, Files.readString(file.toPath()));

		// A file that cannot be written is reported.
		onEdt(() -> item(node.getPopup(), "Edit Configuration File...").doClick(0));
		EditDialog blocked = onEdt(() -> editDialog(ia));
		// The dialog is opened first so the form loads from the file. The file is then replaced by
		// a directory of the same name, so the Save that follows cannot write it.
		Files.delete(file.toPath());
		file.mkdir();
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> click(blocked, "Save"));
		String reported = warning.call();
		// The directory is removed before the assertion, so it is gone even when the warning text
		// does not match.
		file.delete();
		assertEquals("The configuration file " + node.getLunaServer().getConfigFilePath() + " could not be written.", reported);
	}
}
