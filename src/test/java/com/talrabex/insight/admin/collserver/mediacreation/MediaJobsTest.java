/*
 * Exercises the media-job screens of collection 41 through the real UI: each test starts the
 * program, registers insight_cs and logs in through collection, then clicks popup items and dialog
 * buttons on the event thread inside onEdt. Warning and confirmation dialogs are answered by
 * answerNextOptionPane callables armed before the click, and the message each returns is asserted
 * after the onEdt block ends; answerNextFileChooser plays the same part for file choosers. Results
 * are read from the database as rows with columns joined by bars, and removeMediaRows deletes
 * everything the tests add, including the whole profile and resolution tables.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.ControlPanelTable;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The media jobs of a collection (insight_cs, collection 41) from the program's start: media
 * groups, batch profiles, media batches, publishing a batch, and the media-generation setting.
 */
public class MediaJobsTest
{
	static final String DB = "insight_cs";

	@BeforeEach
	public void addCollection()
	{
		// The schema's IRMAXIDS row, which other test classes remove.
		sql(DB, "DELETE FROM IRMAXIDS", "INSERT INTO IRMAXIDS () VALUES ()");
		// Collection 41 is the one collection() opens in every test.
		sql(DB, "INSERT INTO IRCOLLECTIONCONFIGURATIONINFO (UniqueCollectionID, CollectionID, UserCollection, NativeStandardID,"
			+ " CollectionName, IsPersonalCollection, VCID) VALUES (41, '41', 0, 1, 'Media Test', 0, 'NA')");
	}

	@AfterEach
	public void removeMediaRows()
	{
		// Child rows are deleted before the rows they are selected through: elements before
		// batches, group members before groups.
		sql(DB, "DELETE FROM CCMEDIABATCHELEMENTS WHERE BatchID IN (SELECT BatchID FROM CCMEDIABATCHES WHERE UniqueCollectionID = 41)",
			"DELETE FROM CCMEDIABATCHES WHERE UniqueCollectionID = 41",
			"DELETE FROM CCMEDIABATCHPROFILES", "DELETE FROM CCIMAGECREATIONRESOLUTIONS",
			"DELETE FROM IRGROUPIMAGEMAP WHERE GroupID IN (SELECT GroupID FROM IRGROUPS WHERE UniqueCollectionID = 41)",
			"DELETE FROM IRGROUPS WHERE UniqueCollectionID = 41",
			"DELETE FROM IRSPS WHERE SPSNum = 90",
			"DELETE FROM IRCOLLECTIONMEDIAMAP WHERE UniqueCollectionID = 41", "DELETE FROM IRIMAGEFILES WHERE ImageID IN (601, 602)",
			"DELETE FROM IRCOLLECTIONCONFIGURATIONINFO WHERE UniqueCollectionID = 41");
	}

	@Test
	public void mediaGroupsAreCreatedEditedAndDeleted() throws Exception
	{
		// Two media of collection 41, so the group form has media to add.
		sql(DB, "INSERT INTO IRIMAGEFILES (ImageID, ResolutionSize, Format, MediaType, Filename) VALUES (601, 0, 'JPEG', 1, 'a.jpg'), (602, 0, 'JPEG', 1, 'b.jpg')",
			"INSERT INTO IRCOLLECTIONMEDIAMAP (UniqueCollectionID, MediaID) VALUES (41, 601), (41, 602)");
		InsightAdministrator ia = startAdministrator();
		CsMediaGroupsNode groups = onEdt(() -> collection(ia).mediaGroupsNode);
		String media = "SELECT Name, ImageID FROM IRGROUPIMAGEMAP JOIN IRGROUPS USING (GroupID) WHERE ImageID IN (601, 602) ORDER BY ImageID";

		// Answers the warning of the first, empty Save; the later saves in this block raise no
		// dialog.
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			item(groups.getPopup(), "New...").doClick(0);
			EditDialog dialog = editDialog(ia);
			click(dialog, "Save");
			// The empty name keeps the dialog open.
			assertTrue(dialog.isVisible());
			for(String name : new String[] {"Maps", "Plans"})
			{
				if(name.equals("Plans"))
					item(groups.getPopup(), "New...").doClick(0);
				// A new group is temporary, which needs a parent permanent group; these are collection groups.
				CsMediaGroupEditComponent form = (CsMediaGroupEditComponent) editDialog(ia).getEditComponent();
				form.getNameField().setText(name);
				// Type index 0 is stored as GroupType 1, as the rows below show.
				form.getTypeComboBox().setSelectedIndex(0);
				// Only Maps takes all media with ">>", so Plans stays empty and Maps holds 601 and
				// 602.
				if(name.equals("Maps"))
					click(form, ">>");
				click(editDialog(ia), "Save");
			}
		});
		assertEquals("This field must be given a value.", warning.call());
		assertEquals(Arrays.asList("Maps|1|NA", "Plans|1|NA"), rows(DB, "SELECT Name, GroupType, VCID FROM IRGROUPS WHERE UniqueCollectionID = 41 ORDER BY Name"));
		assertEquals(Arrays.asList("Maps|601", "Maps|602"), rows(DB, media));

		// Renamed, made permanent and one medium taken out.
		onEdt(() -> {
			tableCommand(groups, table(groups, row(groups, "Maps")), "Edit...");
			CsMediaGroupEditComponent form = (CsMediaGroupEditComponent) editDialog(ia).getEditComponent();
			form.getNameField().setText("Site Maps");
			// Type index 1 is stored as GroupType 2.
			form.getTypeComboBox().setSelectedIndex(1);
			// Selecting the first entry of the panel's second list and clicking "<" takes 601 out,
			// leaving 602.
			findAll(form.getConstituentImageSelectionPanel(), JList.class, l -> true).get(1).setSelectedIndex(0);
			click(form, "<");
			click(editDialog(ia), "Save");
		});
		assertEquals(Arrays.asList("Plans|1", "Site Maps|2"), rows(DB, "SELECT Name, GroupType FROM IRGROUPS WHERE UniqueCollectionID = 41 ORDER BY Name"));
		assertEquals(Arrays.asList("Site Maps|602"), rows(DB, media));

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> tableCommand(groups, table(groups, row(groups, "Site Maps")), "Delete"));
		confirm.call();
		assertEquals(Arrays.asList("Plans"), rows(DB, "SELECT Name FROM IRGROUPS WHERE UniqueCollectionID = 41"));
		// Deleting the group also removed its member rows.
		assertEquals(0, rows(DB, "SELECT GroupID FROM IRGROUPIMAGEMAP WHERE ImageID IN (601, 602)").size());
	}

	@Test
	public void batchProfilesAreCreatedEditedWithJpegSettingsAndDeleted() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		CcMediaBatchesNode batches = onEdt(() -> collection(ia).mediaBatchesNode);
		// The block returns the batch form so later blocks reuse it while its dialog stays open.
		CcMediaBatchEditComponent batchForm = onEdt(() -> {
			item(batches.getPopup(), "New").doClick(0);
			CcMediaBatchEditComponent form = (CcMediaBatchEditComponent) editDialog(ia).getEditComponent();
			// The built-in profiles head the list; without the licence the first has JPEG resolutions only.
			assertEquals("Default JPEG", form.getProfileComboBox().getItemAt(0).toString());
			for(String name : new String[] {"Web", "Print"})
			{
				click(form, "New...");
				EditDialog dialog = editDialog(ia);
				CcBatchProfileEditComponent profileForm = (CcBatchProfileEditComponent) dialog.getEditComponent();
				profileForm.getProfileNameField().setText(name);
				// The button's label carries spaces; each click adds one resolution, so every
				// profile gets sizes 0 and 1.
				click(dialog, "   Add   ");
				click(dialog, "   Add   ");
				List<JRadioButton> sid = findAll(dialog, JRadioButton.class, b -> "SID".equals(b.getText()));
				// The second SID button belongs to the second resolution, stored with MediaType 1
				// while the first keeps 0.
				sid.get(1).doClick(0);
				// Without the licence JP2 cannot be chosen.
				assertFalse(find(dialog, JRadioButton.class, b -> "JP2".equals(b.getText())).isEnabled());
				click(dialog, "Save");
				// After Save the new profile is the batch form's selection.
				assertEquals(name, form.getProfileComboBox().getSelectedItem().toString());
			}
			return form;
		});
		// A resolution's ResolutionSetID equals the ProfileID of its profile.
		assertEquals(Arrays.asList("Print|0", "Print|1", "Web|0", "Web|1"), rows(DB, "SELECT ProfileName, MediaType"
			+ " FROM CCMEDIABATCHPROFILES JOIN CCIMAGECREATIONRESOLUTIONS ON ResolutionSetID = ProfileID ORDER BY ProfileName, ResolutionSize"));

		// A second profile of the same name is refused.
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			click(batchForm, "New...");
			((CcBatchProfileEditComponent) editDialog(ia).getEditComponent()).getProfileNameField().setText("Web");
			click(editDialog(ia), "Save");
			// The duplicate name keeps the profile dialog on top, recognised by its title, and
			// Cancel closes it.
			assertTrue(editDialog(ia).getTitle().startsWith("Media Batch Profile"));
			click(editDialog(ia), "Cancel");
		});
		assertEquals("This field must be given a unique value.", warning.call());

		// The JPEG settings of Web's first resolution: a compression above 100 is refused.
		warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			selectProfile(batchForm, "Web");
			click(batchForm, "Edit...");
			EditDialog profileDialog = editDialog(ia);
			// Settings opens the JPEG settings of the first resolution as a further edit dialog.
			click(profileDialog, "Settings");
			EditDialog jpegDialog = editDialog(ia);
			CcImageCreationSpecialSettingsJpegEditComponent jpeg = (CcImageCreationSpecialSettingsJpegEditComponent) jpegDialog.getEditComponent();
			jpeg.getJpegCompressionField().setText("150");
			click(jpegDialog, "Save");
			// 150 is refused and the dialog stays open; the second Save stores 30 with brightness
			// on at -20.
			assertTrue(jpegDialog.isVisible());
			jpeg.getJpegCompressionField().setText("30");
			jpeg.getUseBrightnessCheckBox().setSelected(true);
			jpeg.getBrightnessField().setText("-20");
			click(jpegDialog, "Save");
			click(profileDialog, "Save");
		});
		assertEquals("This field must be given an integer value between 0 and 100.", warning.call());
		// The values land on Web's resolution 0 only.
		assertEquals(Arrays.asList("30|1|-20"), rows(DB, "SELECT JpegCompression, JpegBrightnessEnabled, JpegBrightness"
			+ " FROM CCIMAGECREATIONRESOLUTIONS JOIN CCMEDIABATCHPROFILES ON ResolutionSetID = ProfileID WHERE ProfileName = 'Web' AND ResolutionSize = 0"));

		// A profile that a stored batch uses is not deleted.
		sql(DB, "INSERT INTO CCMEDIABATCHES (UniqueCollectionID, BatchID, BatchName, ResolutionProfileID)"
			+ " SELECT 41, 9042, 'Uses Web', ProfileID FROM CCMEDIABATCHPROFILES WHERE ProfileName = 'Web'");
		// The refusal lists the IDs of the batches using the profile in brackets; Cancel then
		// closes the profile dialog.
		warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			selectProfile(batchForm, "Web");
			click(batchForm, "Edit...");
			click(editDialog(ia), "Delete");
			click(editDialog(ia), "Cancel");
		});
		// Batch 9042 was inserted directly with Web's ProfileID, so the refusal names it.
		assertEquals("The profile Web is used by the media batches [9042] and cannot be deleted.", warning.call());

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			selectProfile(batchForm, "Print");
			click(batchForm, "Edit...");
			click(editDialog(ia), "Delete");
		});
		confirm.call();
		// Deleting Print also removed its two resolutions; the two left belong to Web.
		assertEquals(Arrays.asList("Web"), rows(DB, "SELECT ProfileName FROM CCMEDIABATCHPROFILES"));
		assertEquals(2, rows(DB, "SELECT ResolutionSize FROM CCIMAGECREATIONRESOLUTIONS").size());
		// The combo box keeps Web plus the built-in entries ahead of it, three items in all.
		onEdt(() -> assertEquals(3, batchForm.getProfileComboBox().getItemCount()));
	}

	@Test
	public void mediaBatchesAreCreatedFilledFromAMappingFileAndDeleted() throws Exception
	{
		// Tree has 1 in its last column; choosing it below brings up the LPS directory button.
		sql(DB, "INSERT INTO CCMEDIABATCHPROFILES VALUES (5, 'Tree', '', '', 0, 1)");
		// The files are created empty, since only their names are listed and matched.
		File dir = Files.createTempDirectory("media").toFile();
		File sources = new File(dir, "scans");
		File lps = new File(dir, "out/a/b");
		sources.mkdirs();
		lps.mkdirs();
		for(String name : new String[] {"page_001.jpg", "page_002.tif", "notes.txt"})
			new File(sources, name).createNewFile();
		File mapping = new File(dir, "mapping.properties");
		FileWriter w = new FileWriter(mapping);
		// Each line maps a source's base name to an object key.
		w.write("page_001=OBJ-1\npage_002=OBJ-2\n");
		w.close();

		InsightAdministrator ia = startAdministrator();
		CcMediaBatchesNode batches = onEdt(() -> collection(ia).mediaBatchesNode);

		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			for(String name : new String[] {"Batch A", "Batch B"})
			{
				item(batches.getPopup(), "New").doClick(0);
				EditDialog dialog = editDialog(ia);
				// Batch A's dialog is saved once while empty to raise the warning, then filled in
				// the same dialog.
				if(name.equals("Batch A"))
				{
					click(dialog, "Save");
					assertTrue(dialog.isVisible());
				}
				CcMediaBatchEditComponent form = (CcMediaBatchEditComponent) dialog.getEditComponent();
				form.getBatchNameField().setText(name);
				form.getDestinationField().setText(new File(dir, "out").getPath());
				click(dialog, "Save");
			}
		});
		assertEquals("This field must be given a value.", warning.call());
		// A batch saved without choosing a profile gets profile -2.
		assertEquals(Arrays.asList("Batch A|-2", "Batch B|-2"), rows(DB, "SELECT BatchName, ResolutionProfileID FROM CCMEDIABATCHES WHERE UniqueCollectionID = 41 ORDER BY BatchName"));

		// Armed before "Add Files..." is clicked; it answers with the scans directory.
		Callable<Void> chooser = answerNextFileChooser(sources);
		onEdt(() -> {
			// Row 0 is Batch A, as the rows asserted afterwards show.
			tableCommand(batches, table(batches, 0), "Edit media batch");
			EditDialog dialog = editDialog(ia);
			CcMediaBatchEditComponent form = (CcMediaBatchEditComponent) dialog.getEditComponent();
			form.getMappingFileField().setText(mapping.getPath());
			click(form, "Load");
			assertEquals(2, form.getObjectLinksList().getModel().getSize());
			click(form, "Add Files...");
		});
		// Waits until the answer is posted; the next block then finds the directory's three files
		// listed.
		chooser.call();
		onEdt(() -> {
			CcMediaBatchEditComponent form = (CcMediaBatchEditComponent) editDialog(ia).getEditComponent();
			assertEquals(3, form.getSourceFilesList().getModel().getSize());
			// The two pages named in the mapping file move to the process list.
			click(form, "Match All");
			assertEquals(2, form.getProcessList().getModel().getSize());
			// notes.txt has no object key and stays behind as the only source file.
			assertEquals("notes.txt", form.getSourceFilesList().getModel().getElementAt(0).toString());

			// A profile that preserves the directory structure offers the LPS directory editor.
			selectProfile(form, "Tree");
			assertTrue(form.getLpsDirStructureButton().isVisible());
			click(form, "LPS Directory Structure...");
			EditDialog lpsDialog = editDialog(ia);
			List<JTextField> paths = findAll(lpsDialog, JTextField.class, f -> true);
			// The first field takes the destination and the second the deeper LPS folder; the form
			// then shows the part between them, a/b.
			paths.get(0).setText(new File(dir, "out").getPath());
			paths.get(1).setText(lps.getPath());
			click(lpsDialog, "Save");
			assertEquals("a/b", form.getLpsDirectoryField().getText());
			click(editDialog(ia), "Save");
		});
		assertEquals(Arrays.asList("Batch A|a/b|5"), rows(DB, "SELECT BatchName, LPSDir, ResolutionProfileID FROM CCMEDIABATCHES WHERE BatchName = 'Batch A'"));
		// Saved elements start with status 0.
		assertEquals(Arrays.asList("OBJ-1|page_001.jpg|0", "OBJ-2|page_002.tif|0"), rows(DB, "SELECT ObjectKey, SrcFilename, ElementStatus"
			+ " FROM CCMEDIABATCHELEMENTS JOIN CCMEDIABATCHES USING (BatchID) WHERE BatchName = 'Batch A' ORDER BY ObjectKey"));

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		// Row 0 is again Batch A; deleting it also removes its elements.
		onEdt(() -> tableCommand(batches, table(batches, 0), "Delete media batch"));
		confirm.call();
		assertEquals(Arrays.asList("Batch B"), rows(DB, "SELECT BatchName FROM CCMEDIABATCHES WHERE UniqueCollectionID = 41"));
		assertEquals(0, rows(DB, "SELECT BatchElementID FROM CCMEDIABATCHELEMENTS WHERE SrcFilename LIKE 'page_%'").size());
	}

	@Test
	public void publishingABatchAddsItsProcessedMediaToANewCollectionGroup() throws Exception
	{
		// Elements 1 and 2 have status 1 and element 3 status 2, so only media 501 and 502 are
		// published and get a LastPublishedTimestamp.
		sql(DB, "INSERT INTO CCMEDIABATCHES (UniqueCollectionID, BatchID, BatchName, ResolutionProfileID, DestDir, LPSDir)"
			+ " VALUES (41, 9041, 'Done', -2, '/media/out', 'D9041')",
			"INSERT INTO CCMEDIABATCHELEMENTS (BatchElementID, BatchID, ElementStatus, SrcFilename, DestMediaID)"
			+ " VALUES (1, 9041, 1, 'a.jpg', 501), (2, 9041, 1, 'b.jpg', 502), (3, 9041, 2, 'c.jpg', 503)",
			"INSERT INTO IRSPS (SPSNum, ResolutionSize, CollectionId, MediaType, Format, URL)"
			+ " VALUES (90, 1, 41, 1, 'JPEG', 'http://img/one'), (90, 0, 41, 1, 'SID', 'http://img/sid')");
		InsightAdministrator ia = startAdministrator();
		CcMediaBatchesNode batches = onEdt(() -> collection(ia).mediaBatchesNode);

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			tableCommand(batches, table(batches, 0), "Publish media");
			// The publish dialog is an internal frame of the desktop, found by its class.
			CcPublishMediaBatchDialog dialog = (CcPublishMediaBatchDialog) frame(ia, CcPublishMediaBatchDialog.class);
			find(dialog, JTextField.class, f -> true).setText("Web Group");
			click(dialog, "Publish To New");
		});
		// The confirmation names the new group.
		assertTrue(confirm.call().contains("to collection group \"Web Group\""));
		onEdt(() -> {
			CcPublishMediaBatchUrlListDialog urls = (CcPublishMediaBatchUrlListDialog) frame(ia, CcPublishMediaBatchUrlListDialog.class);
			// The location shown is the batch's DestDir in quotes.
			assertEquals("\"/media/out\"", urls.getCurrentLocationLabel().getText());
			// One line per SPS row of the collection: the resolution-1 JPEG row is labelled "Size
			// 1:" and the SID row "SIDS:".
			assertEquals("Size 1:   http://img/one\nSIDS:    http://img/sid\n", urls.getUrlListTextArea().getText());
		});
		assertEquals(Arrays.asList("501", "502"), rows(DB, "SELECT ImageID FROM IRGROUPIMAGEMAP JOIN IRGROUPS USING (GroupID)"
			+ " WHERE Name = 'Web Group' AND GroupType = 1 ORDER BY ImageID"));
		// Element 3 with status 2 keeps no publish timestamp.
		assertEquals(2, rows(DB, "SELECT BatchElementID FROM CCMEDIABATCHELEMENTS WHERE BatchID = 9041 AND LastPublishedTimestamp IS NOT NULL").size());
	}

	@Test
	public void mediaGenerationMethodIsChosenInTheSettingsMenuAndKept()
	{
		InsightAdministrator ia = startAdministrator();
		// With no value stored the method reads 1, shown as "Use ImageJ".
		assertEquals(1, ia.readMediaGenerationConfigurationValue());
		onEdt(() -> {
			menuItem(ia.getFrame().getJMenuBar(), "Settings", "Media Generation...").doClick(0);
			EditDialog dialog = editDialog(ia);
			assertTrue(find(dialog, JRadioButton.class, b -> "Use ImageJ".equals(b.getText())).isSelected());
			click(dialog, "Use mbconvert utility");
			// Save closes the dialog once the value is valid.
			click(dialog, "Save");
			assertFalse(dialog.isVisible());
		});
		// The restart reads the store again, so 2 shows that the choice was written out.
		InsightAdministrator again = restartAdministrator();
		assertEquals(2, again.readMediaGenerationConfigurationValue());
		onEdt(() -> {
			menuItem(again.getFrame().getJMenuBar(), "Settings", "Media Generation...").doClick(0);
			assertTrue(find(editDialog(again), JRadioButton.class, b -> "Use mbconvert utility".equals(b.getText())).isSelected());
		});
	}

	/** Registers insight_cs, logs in as admin and returns the node of collection 41. */
	static CollectionNode collection(InsightAdministrator ia)
	{
		// Runs no onEdt of its own; every caller calls it inside an onEdt block.
		AdministeredServerNode node = register(ia, 0, "Media", DB);
		login(ia, node, "admin", "admin");
		return ((CollectionServerNode) node).getCollectionNode(41);
	}

	/** The table row of the group of the given name (the groups come in no set order). */
	static int row(CsMediaGroupsNode groups, String name)
	{
		ControlPanelTable t = table(groups);
		// Returns the first row whose first column is the name and fails the test if none matches.
		for(int r = 0; r < t.getRowCount(); r++)
		{
			if(t.getValueAt(r, 0).toString().equals(name))
				return r;
		}
		throw new AssertionError("no group " + name);
	}

	static void selectProfile(CcMediaBatchEditComponent form, String name)
	{
		// The loop does not stop at a match, so the last matching item ends selected; with no
		// match the selection stays as it was.
		for(int i = 0; i < form.getProfileComboBox().getItemCount(); i++)
		{
			if(form.getProfileComboBox().getItemAt(i).toString().equals(name))
				form.getProfileComboBox().setSelectedIndex(i);
		}
	}

	static JInternalFrame frame(InsightAdministrator ia, Class<?> type)
	{
		// Hidden frames of the type are skipped; the first visible one is returned.
		for(JInternalFrame f : ia.getDesktop().getAllFrames())
		{
			if(type.isInstance(f) && f.isVisible())
				return f;
		}
		throw new AssertionError("no " + type.getSimpleName() + " open");
	}

	/**
	 * Answers the next file chooser that appears with the given files, from another thread.
	 */
	static Callable<Void> answerNextFileChooser(File... files)
	{
		Thread t = new Thread(() -> {
			// Polls every 50 ms for up to 20 seconds; on timeout or interrupt the thread ends
			// without answering and the callable still returns.
			long end = System.currentTimeMillis() + 20000;
			while(System.currentTimeMillis() < end)
			{
				for(Window w : Window.getWindows())
				{
					if(w instanceof JDialog && w.isShowing())
					{
						List<JFileChooser> choosers = findAll((JDialog) w, JFileChooser.class, c -> true);
						if(!choosers.isEmpty())
						{
							JFileChooser fc = choosers.get(0);
							// The chooser is a Swing component, so its selection and approval are
							// posted to the event thread rather than made from this one.
							SwingUtilities.invokeLater(() -> { fc.setSelectedFiles(files); fc.approveSelection(); });
							return;
						}
					}
				}
				// Returning here stops the polling after the first chooser found.
				try { Thread.sleep(50); } catch(InterruptedException e) { return; }
			}
		});
		t.start();
		// The callable only joins the polling thread, so it returns once the answer is posted, not
		// once the chooser has closed.
		return () -> { t.join(); return null; };
	}
}
