/*
 * Drives the object-media mapping editor of collection 1 against seeded rows: seedData builds 55
 * objects with three values each and four media with real files, and clearData empties the tables
 * again. open runs the editor from its node and waits until its manager is populated and no fields
 * thread is running; press and confirm then map and unmap through synthetic mouse presses on the
 * west object thumbnails and the east media thumbnails, answering each confirmation. The tests
 * read captions and selected media from the thumbnails and the rows written on Save, and check
 * that Cancel writes nothing. Swing is touched only inside onEdt, while waitFor polls from the
 * test thread.
 */
package com.talrabex.insight.admin.collserver.objectmediamap;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static com.talrabex.insight.admin.collserver.CsStdTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.SaveCancelDialog;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.admin.collserver.mediacreation.CcMediaBatchesNode;
import com.talrabex.insight.admin.collserver.task.CcTaskOpenEditComponent;
import com.talrabex.insight.admin.collserver.task.CcTaskRecord;
import com.talrabex.insight.admin.manytomanymap.MappedThumbnail;

import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * From the program's start on insight_cs: the object-media mapping editor of the
 * collection "Art" (55 objects with Title, Page and Volume values, media 1001-1004, object 1
 * mapped to medium 1001).
 */
public class ObjectMediaMappingTest
{
	/**
	 * Emptied one by one by clearData, after clear().
	 */
	private static final String[] TABLES = { "IRTYPES", "DTVALUES", "DTVALUETOENTITYMAP", "ISCOLLECTIONENTITYMAP",
		"IROBJECTIMAGEMAP", "IRENTITYMEDIAMAP", "IRIMAGEFILES", "IRCOLLECTIONMEDIAMAP", "IRSPS", "IRLPS", "CCMEDIABATCHES", "CCMEDIABATCHELEMENTS" };

	@BeforeEach
	public void seedData() throws Exception
	{
		// Cleared first so rows left by an earlier run do not clash with the fixed IDs below.
		clearData();
		seed();
		// A relative folder under the working directory named after the LPS lps1 of the IRLPS row
		// below.
		File media = new File("media/lps1");
		media.mkdirs();
		for (int id = 1001; id <= 1004; id++)
			ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "jpg", new File(media, "m" + id + ".jpg"));
		StringBuilder values = new StringBuilder(), entities = new StringBuilder(), collection = new StringBuilder();
		for (int n = 1; n <= 55; n++)
		{
			// Object n gets value IDs n*10+1 to n*10+3: field 101 the text "Object n", field 102
			// the number n and field 103 the number 100+n; for n = 3 these are 31 "Object 3", 32
			// holding 3 and 33 holding 103.
			values.append(n > 1 ? ", " : "").append("(" + (n * 10 + 1) + ", 101, 'Object " + n + "', NULL, 1), ("
				+ (n * 10 + 2) + ", 102, NULL, " + n + ", 1), (" + (n * 10 + 3) + ", 103, NULL, " + (100 + n) + ", 1)");
			// Each object entity is linked to its three values; the first tuple gets no leading
			// comma.
			for (int f = 1; f <= 3; f++)
				entities.append(entities.length() > 0 ? ", " : "").append("(" + n + ", 1, " + (n * 10 + f) + ", 1)");
			collection.append(n > 1 ? ", " : "").append("(" + n + ", 1)");
		}
		// The SPS URL is a file URL of the media folder that holds lps1; only object 1 and medium
		// 1001 are mapped, in both mapping tables, so 54 objects and 3 media start as orphans.
		sql(DB, "INSERT INTO IRTYPES (TypeID, TypeCode) VALUES (1, 'TEXT'), (2, 'INTEGER')",
			"INSERT INTO ISENTITYTYPES (EntityTypeID, EntityTypeName, IsPreferredEntity) VALUES (1, 'Work', 1)",
			"INSERT INTO DTVALUES (ValueID, FieldID, ValueText, ValueNumber, UniqueCollectionID) VALUES " + values,
			"INSERT INTO DTVALUETOENTITYMAP (EntityID, EntityTypeID, ValueID, UniqueCollectionID) VALUES " + entities,
			"INSERT INTO ISCOLLECTIONENTITYMAP (EntityID, UniqueCollectionID) VALUES " + collection,
			"INSERT INTO IRLPS (LPSid, LPS) VALUES (1, 'lps1')",
			"INSERT INTO IRSPS (SPSNum, ResolutionSize, CollectionId, MediaType, Format, URL) VALUES (1, 0, 1, 1, 'JPEG', 'file:" + media.getParentFile().getAbsolutePath() + "')",
			"INSERT INTO IRIMAGEFILES (ImageID, ResolutionSize, Format, MediaType, LPSid, Filename) VALUES "
				+ "(1001, 0, 'JPEG', 1, 1, 'm1001.jpg'), (1002, 0, 'JPEG', 1, 1, 'm1002.jpg'), (1003, 0, 'JPEG', 1, 1, 'm1003.jpg'), (1004, 0, 'JPEG', 1, 1, 'm1004.jpg')",
			"INSERT INTO IRCOLLECTIONMEDIAMAP (UniqueCollectionID, MediaID) VALUES (1, 1001), (1, 1002), (1, 1003), (1, 1004)",
			"INSERT INTO IROBJECTIMAGEMAP (ObjectID, ImageID) VALUES (1, 1001)",
			"INSERT INTO IRENTITYMEDIAMAP (EntityTypeID, EntityID, MediaID) VALUES (1, 1, 1001)");
	}

	@AfterEach
	public void clearData()
	{
		// clear() comes from the shared support, then these tables.
		clear();
		for (String table : TABLES)
			sql(DB, "DELETE FROM " + table);
	}

	@Test
	public void editorPagesChangesCaptionsMapsUnmapsUndoesSavesAndCancels() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		CcObjectMediaMappingEditComponent editor = open(ia, server);

		onEdt(() -> {
			// The object pages hold 50 each, so 55 objects give pages of 50 and 5.
			assertEquals("55 total objects", editor.objectRecCountLabel.getText());
			assertEquals("4 total media", editor.imageRecCountLabel.getText());
			assertEquals("Sorting media records...", editor.progressPanel.progressBar.getString());
			assertEquals("Objects 1 - 50 of 55", editor.objRangeDataLabel.getText());
			// The captions start with field 102 and then the title: object 1 shows "1" and "Object
			// 1".
			assertEquals(List.of("1", "Object 1"), captions(editor, 0));
			editor.nextObjPageButton.doClick(0);
			assertEquals("Objects 51 - 55 of 55", editor.objRangeDataLabel.getText());
			assertEquals(5, editor.getWestThumbnails().size());
			assertEquals(List.of("51", "Object 51"), captions(editor, 0));
			editor.prevObjPageButton.doClick(0);
			click(editor, "Change data fields");
			CcObjectRecordFieldsSelector selector = editor.getFieldsSelector();
			// The combo box showing index 1 is moved to index 2; once applied, object 3 shows "3"
			// and "103", field 103 in place of the title.
			find(selector, JComboBox.class, b -> b.getSelectedIndex() == 1).setSelectedIndex(2);
			click(selector, "Apply Fields");
		});
		// Apply Fields runs on applyFieldsThread, which is null again once it has finished.
		waitFor(() -> onEdt(() -> editor.applyFieldsThread == null));
		onEdt(() -> assertEquals(List.of("3", "103"), captions(editor, 2)));

		// Object 3 becomes the anchor; media 1002 and 1003 are mapped to it, 1003 unmapped again,
		// and undo takes the unmapping back. Declining the confirmation leaves 1004 unmapped.
		onEdt(() -> press(editor.getWestThumbnails().get(2)));
		// A press on an unmapped medium asks to map it, a press on a mapped one asks to sever.
		assertEquals("You are about to map \"Object 3\" and \"Medium 1002\".\nDo you wish to proceed?", confirm(editor, 1002, JOptionPane.YES_OPTION));
		confirm(editor, 1003, JOptionPane.YES_OPTION);
		assertEquals("You are about to sever the mapping between \"Object 3\" and \"Medium 1003\".\nDo you wish to proceed?",
			confirm(editor, 1003, JOptionPane.YES_OPTION));
		confirm(editor, 1004, JOptionPane.NO_OPTION);
		onEdt(() -> {
			// Only 1002 is left selected for object 3.
			assertEquals(List.of(1002L), media(editor, true));
			// Undo takes back the last change, the unmapping of 1003.
			click(editor, "Undo");
			press(editor.getWestThumbnails().get(2));
			press(editor.getWestThumbnails().get(2));
			assertEquals(List.of(1002L, 1003L), media(editor, true));
			click(dialog(ia), "Save");
		});
		// Save writes both tables: the object rows and entity rows of type 1.
		assertEquals(List.of("1|1001", "3|1002", "3|1003"), rows(DB, "SELECT ObjectID, ImageID FROM IROBJECTIMAGEMAP ORDER BY ObjectID, ImageID"));
		assertEquals(List.of("1|1|1001", "1|3|1002", "1|3|1003"), rows(DB, "SELECT EntityTypeID, EntityID, MediaID FROM IRENTITYMEDIAMAP ORDER BY EntityID, MediaID"));

		// Unmapping object 1 from medium 1001 and cancelling writes nothing.
		CcObjectMediaMappingEditComponent second = open(ia, server);
		// The second editor starts from the saved rows; object 1 is the first west thumbnail.
		onEdt(() -> press(second.getWestThumbnails().get(0)));
		confirm(second, 1001, JOptionPane.YES_OPTION);
		onEdt(() -> click(dialog(ia), "Cancel"));
		assertEquals(List.of("1|1001", "3|1002", "3|1003"), rows(DB, "SELECT ObjectID, ImageID FROM IROBJECTIMAGEMAP ORDER BY ObjectID, ImageID"));
		// Cancel closes the editor, so no SaveCancelDialog is visible.
		assertNull(onEdt(() -> dialog(ia)));
	}

	@Test
	public void orphanedMediaAndObjectsAreShownUntilMappedAndABatchShowsItsDerivatives() throws Exception
	{
		// Batch 7 has processed medium 1002 into its destination folder, a local path.
		File batchMedia = new File("batch/Size0/lps1");
		// The batch's derivative of medium 1002 lies under its destination folder at Size0/lps1.
		batchMedia.mkdirs();
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "jpg", new File(batchMedia, "m1002.jpg"));
		sql(DB, "INSERT INTO CCMEDIABATCHES (UniqueCollectionID, BatchID, BatchName, ResolutionProfileID, DestDir, LPSDir, LogFilepath) VALUES (1, 7, 'Batch 7', -2, '"
				+ new File("batch").getAbsolutePath() + "', 'lps1', 'batch.log')",
			"INSERT INTO CCMEDIABATCHELEMENTS (BatchElementID, BatchID, ElementStatus, SrcFilename, DestMediaID) VALUES (1, 7, 1, 'scan.tif', 1002)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		CcObjectMediaMappingEditComponent editor = open(ia, server);

		onEdt(() -> {
			editor.showOrphanImgButton.doClick(0);
			// Orphans are media mapped to no object: 1002, 1003 and 1004.
			assertEquals("Images 1 - 3 of 3", editor.imgRangeDataLabel.getText());
			assertEquals(List.of(1002L, 1003L, 1004L), media(editor, false));
			editor.showOrphanObjButton.doClick(0);
			// Object 1 is mapped, so 54 orphan objects remain and object 2 comes first.
			assertEquals("Objects 1 - 50 of 54", editor.objRangeDataLabel.getText());
			assertEquals(List.of("2", "Object 2"), captions(editor, 0));
			press(editor.getWestThumbnails().get(0));
		});
		// Object 2 is the anchor; mapping 1003 to it takes 1003 out of the orphans once the list
		// is shown again.
		confirm(editor, 1003, JOptionPane.YES_OPTION);
		onEdt(() -> {
			editor.showOrphanImgButton.doClick(0);
			assertEquals(List.of(1002L, 1004L), media(editor, false));
		});
		// The loader threads put each orphan's image in its thumbnail.
		waitFor(() -> onEdt(() -> editor.getEastThumbnails().stream().allMatch(t -> ((CcMediaRecordThumbnail) t).getThumbnailImage() != null)));
		onEdt(() -> {
			editor.showAllImgButton.doClick(0);
			// Showing all media again lists the mapped 1001 as well.
			assertEquals(List.of(1001L, 1002L, 1003L, 1004L), media(editor, false));
			click(dialog(ia), "Cancel");
		});

		// The batch's "Map objects to media" opens the editor on the batch's processed media only.
		CcObjectMediaMappingEditComponent batchEditor = onEdt(() -> {
			CcMediaBatchesNode batches = server.getCollectionNode(1).mediaBatchesNode;
			tableCommand(batches, table(batches, 0), "Map objects to media");
			return find(dialog(ia), CcObjectMediaMappingEditComponent.class, e -> true);
		});
		// Only 1002, the medium of the batch's element, is shown.
		waitFor(() -> onEdt(() -> batchEditor.manager.isPopulated() && media(batchEditor, false).equals(List.of(1002L))));
		waitFor(() -> onEdt(() -> {
			CcMediaRecordThumbnail thumb = (CcMediaRecordThumbnail) batchEditor.getEastThumbnails().get(0);
			// The thumbnail has a real image once its icon has positive width.
			return thumb.getThumbnailImage() != null && thumb.getThumbnailImage().getIconWidth() > 0;
		}));
		onEdt(() -> click(dialog(ia), "Cancel"));
	}

	@Test
	public void mapTaskItemOpensTheEditorIsCancelledWithItAndCompletedByItsSave() throws Exception
	{
		// Task 1 has one item of type 3, assigned to account 1, with EndTime '0' and no lock
		// owner.
		sql(DB, "INSERT INTO CCTASKS (TaskID, TaskName, Description, StartTime, EndTime, LockOwnerAccountID) VALUES (1, 'Weekly', 'Map the art', '0', '0', 0)",
			"INSERT INTO CCTASKITEMS (TaskItemID, ItemName, ItemType, StartTime, EndTime, CompletedByAccountID) VALUES (1, '', 3, '0', '0', 0)",
			"INSERT INTO CCTASKITEMMAP (TaskID, TaskItemID) VALUES (1, 1)",
			"INSERT INTO CCTASKACCOUNTMAP (TaskID, AccountID) VALUES (1, 1)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		// editDataObject on the task shows CcTaskOpenEditComponent, whose Start opens the mapping
		// editor.
		CcTaskOpenEditComponent open = onEdt(() -> {
			CollectionServer cs = server.getCollectionServer();
			CcTaskRecord task = (CcTaskRecord) cs.getCollectionServerConnector().getTaskRecords().get(0);
			task.setIsOpeningTask(true);
			cs.editDataObject(task);
			CcTaskOpenEditComponent form = form(ia, CcTaskOpenEditComponent.class);
			click(form, "Start");
			return form;
		});
		// Start locks the task to account 1.
		assertEquals(List.of("1"), rows(DB, "SELECT LockOwnerAccountID FROM CCTASKS"));
		CcObjectMediaMappingEditComponent cancelled = find(onEdt(() -> dialog(ia)), CcObjectMediaMappingEditComponent.class, e -> true);
		waitFor(() -> onEdt(() -> cancelled.manager.isPopulated() && cancelled.applyFieldsThread == null));
		onEdt(() -> click(dialog(ia), "Cancel"));
		// Cancelling the editor releases the lock and leaves the item's EndTime at '0'.
		assertEquals(List.of("0"), rows(DB, "SELECT LockOwnerAccountID FROM CCTASKS"));
		assertEquals(List.of("0"), rows(DB, "SELECT EndTime FROM CCTASKITEMS"));

		CcObjectMediaMappingEditComponent editor = onEdt(() -> {
			// Start on the same form again opens a fresh editor.
			click(open, "Start");
			return find(dialog(ia), CcObjectMediaMappingEditComponent.class, e -> true);
		});
		waitFor(() -> onEdt(() -> editor.manager.isPopulated() && editor.applyFieldsThread == null));
		// Object 1 moves from medium 1001 to 1004: the saved mapping rows are deleted and new ones written.
		onEdt(() -> press(editor.getWestThumbnails().get(0)));
		confirm(editor, 1001, JOptionPane.YES_OPTION);
		confirm(editor, 1004, JOptionPane.YES_OPTION);
		onEdt(() -> click(dialog(ia), "Save"));
		// Both saved mappings now point at 1004; the row for 1001 is gone.
		assertEquals(List.of("1|1004"), rows(DB, "SELECT ObjectID, ImageID FROM IROBJECTIMAGEMAP"));
		assertEquals(List.of("1|1|1004"), rows(DB, "SELECT EntityTypeID, EntityID, MediaID FROM IRENTITYMEDIAMAP"));
		// Save sets the item's EndTime, releases the lock and marks the item completed on the open
		// form.
		assertNotEquals(List.of("0"), rows(DB, "SELECT EndTime FROM CCTASKITEMS"));
		assertEquals(List.of("0"), rows(DB, "SELECT LockOwnerAccountID FROM CCTASKS"));
		assertFalse(onEdt(() -> findAll(open, JLabel.class, l -> "[completed]".equals(l.getText())).isEmpty()));
	}

	/** Opens the editor through "Run" of the collection's "Map objects-to-media" node; waits until it is filled. */
	private static CcObjectMediaMappingEditComponent open(InsightAdministrator ia, CollectionServerNode server) throws Exception
	{
		// The dialog is searched for the editor right after "Run", on the event thread.
		CcObjectMediaMappingEditComponent editor = onEdt(() -> {
			item(node(server, CcObjectMediaMapNode.class).getPopup(), "Run").doClick(0);
			return find(dialog(ia), CcObjectMediaMappingEditComponent.class, e -> true);
		});
		// The editor fills its records in the background, so it is returned only once populated
		// and without a fields thread.
		waitFor(() -> onEdt(() -> editor.manager.isPopulated() && editor.applyFieldsThread == null));
		return editor;
	}

	private static SaveCancelDialog dialog(InsightAdministrator ia)
	{
		// Returns the first visible SaveCancelDialog, or null once it has closed.
		for (JInternalFrame f : ia.getDesktop().getAllFrames())
			if (f instanceof SaveCancelDialog && f.isVisible())
				return (SaveCancelDialog) f;
		return null;
	}

	/** A left press on the thumbnail, as the mouse gives it. */
	private static void press(Object thumb)
	{
		MappedThumbnail t = (MappedThumbnail) thumb;
		// Dispatched straight to the component as a single button-1 press at (5, 5) with click
		// count 1; no release or click event follows.
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	/** Presses the medium's thumbnail, answers the confirmation and returns its message. */
	private static String confirm(CcObjectMediaMappingEditComponent editor, long imageID, int answer) throws Exception
	{
		// Armed before the press so it is waiting when the confirmation appears.
		Callable<String> message = answerNextOptionPane(answer);
		onEdt(() -> {
			// Every thumbnail with the ID is pressed; the media IDs are unique, so one press.
			for (Object t : editor.getEastThumbnails())
				if (((CcMediaRecordThumbnail) t).getImageID() == imageID)
					press(t);
		});
		return message.call();
	}

	/** The IDs of the media shown, or of those selected (mapped to the anchor) among them. */
	private static List<Long> media(CcObjectMediaMappingEditComponent editor, boolean selectedOnly)
	{
		List<Long> ids = new ArrayList<>();
		// IDs come in the order of the east thumbnails.
		for (Object t : editor.getEastThumbnails())
			if (!selectedOnly || ((CcMediaRecordThumbnail) t).isSelected())
				ids.add(((CcMediaRecordThumbnail) t).getImageID());
		return ids;
	}

	private static List<String> captions(CcObjectMediaMappingEditComponent editor, int index)
	{
		List<String> texts = new ArrayList<>();
		// The texts of the west thumbnail's field labels, in their order; index counts from the
		// first object on the page.
		for (Object l : ((CcObjectRecordThumbnail) editor.getWestThumbnails().get(index)).fieldValueLabels)
			texts.add(((JLabel) l).getText());
		return texts;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 20000;
		// The condition runs on the calling thread, so callers wrap Swing reads in onEdt; it is
		// checked every 100 ms and fails the test after 20 seconds.
		while (!condition.getAsBoolean())
		{
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(100);
		}
	}
}
