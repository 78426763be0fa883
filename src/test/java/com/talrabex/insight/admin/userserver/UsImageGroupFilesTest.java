/*
 * Seeds a user, two shares and one collection, writes three image group files into a temporary
 * folder, and points a connected user server at that folder through its popup command. Each share
 * becomes a child node whose table lists that share's files. The test renames one file through its
 * view dialog and deletes another, checking the files on disk after each step. Option panes are
 * answered through answered, whose returned messages show whether any pane appeared.
 */
package com.talrabex.insight.admin.userserver;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static com.talrabex.insight.admin.userserver.UserServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.userserver.usergroup.UsUserGroupNode;
import com.talrabex.insight.server.ImageGroupFile;
import com.talrabex.insight.server.ImageGroupFileManager;
import com.talrabex.insight.server.ImageInGroup;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class UsImageGroupFilesTest
{
	/**
	 * JUnit creates this folder before the test and removes it afterwards, so the files written
	 * here do not outlive the run.
	 */
	@TempDir
	Path folder;

	@Test
	public void folderIsSetAndEachShareListsViewsRenamesAndDeletesItsFiles() throws Exception
	{
		resetDatabase(
			"INSERT INTO USERLIST (UserID, UserName, CreatedTimestamp) VALUES (1, 'amy', '')",
			"INSERT INTO USERSHARES (ShareID, ShareName, LegacyCodeKey, OwnerID, CreatedTimestamp, ModifiedTimestamp) "
				+ "VALUES (1, 'Photos', '', 1, '', ''), (2, 'Docs', 'dk', 1, '', '')",
			"INSERT INTO COLLECTIONS (ServerID, InstitutionID, CollectionID, CollectionUniqueID, CollectionName, VCID, Type) "
				+ "VALUES (1, 'inst', '10', 'u10', 'Alpha', 'NA', 0)");
		ImageGroupFileManager files = new ImageGroupFileManager(folder.toString(), false);
		for (String name : new String[] {"Trip", "Zoo"})
		{
			ImageGroupFile igf = new ImageGroupFile(name, "amy");
			// The image ID matches the seeded COLLECTIONS row (InstitutionID inst, CollectionID
			// 10, CollectionUniqueID u10, VCID NA), and the view dialog later shows that row's
			// name, Alpha.
			igf.getImagesInGroup().add(new ImageInGroup("inst~10~u10~NA"));
			files.saveImageGroupFile("Photos", "", 0, igf, true);
		}
		// Docs is saved with "dk", the LegacyCodeKey seeded for share 2, while Photos is saved
		// with an empty key.
		files.saveImageGroupFile("Docs", "dk", 0, new ImageGroupFile("Notes", "amy"), true);

		InsightAdministrator ia = startAdministrator();
		UserServerNode server = connectedServer(ia, "");
		UsImageGroupFilesNode igfNode = child(server, UsImageGroupFilesNode.class);

		// Set the folder from the node's popup; one child node per share appears.
		answered(() -> {
			igfNode.getDisplayComponent();
			server.actionPerformed(new ActionEvent(igfNode, 0, "Edit Image Group File Path"));
			EditDialog dialog = dialog(ia, UsImageGroupFilePathEditComponent.class);
			((UsImageGroupFilePathEditComponent) dialog.getEditComponent()).getPathField().setText(folder.toString());
			dialog.save();
		});
		// There is one child per seeded share: Photos and Docs.
		assertEquals(2, (int) onEdt(() -> igfNode.getChildCount()));
		Properties store = new Properties();
		// The chosen folder must also have been written to the administrator's store file.
		store.load(new FileInputStream(InsightAdministrator.STORE_FILENAME));
		assertTrue(store.containsValue(folder.toString()), store.toString());

		UsUserGroupNode photos = onEdt(() -> {
			for (int i = 0; i < igfNode.getChildCount(); i++)
				if (((UsUserGroupNode) igfNode.getChildAt(i)).getText().equals("Photos"))
					return (UsUserGroupNode) igfNode.getChildAt(i);
			return null;
		});
		JTable table = onEdt(() -> (JTable) photos.getDisplayComponent());
		// Photos holds Trip and Zoo; Notes was saved under Docs and is not listed here.
		assertEquals(2, table.getRowCount());

		// View and rename trip.igf: its author and the collection of its image are shown.
		ImageGroupFileDataObject trip = (ImageGroupFileDataObject) record(table, "trip.igf");
		// The empty list means the rename showed no option pane at all.
		assertEquals(List.of(), answered(() -> {
			photos.actionPerformed("view-rename-image-group-file", new Vector(List.of(trip)));
			EditDialog dialog = dialog(ia, ImageGroupFileEditComponent.class);
			ImageGroupFileEditComponent ec = (ImageGroupFileEditComponent) dialog.getEditComponent();
			assertEquals("amy", ec.getAuthorField().getText());
			assertEquals("Alpha", ec.getCollectionsList().getModel().getElementAt(0));
			ec.getIgfNameField().setText("Holiday");
			dialog.save();
		}));
		File photosFolder = new File(folder.toFile(), "Photos");
		assertTrue(new File(photosFolder, "Holiday.igf").isFile());
		assertFalse(new File(photosFolder, "Trip.igf").exists());

		// Delete zoo.igf.
		Object zoo = record(table, "zoo.igf");
		answered(() -> photos.actionPerformed("delete-image-group-file", new Vector(List.of(zoo))));
		assertFalse(new File(photosFolder, "Zoo.igf").exists());
		// The table drops the deleted row at once, going from 2 rows to 1.
		assertEquals(1, (int) onEdt(() -> table.getRowCount()));
	}
}
