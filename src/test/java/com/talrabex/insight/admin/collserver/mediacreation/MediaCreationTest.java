/*
 * Sets up collection 42 with generated source images, processes its media batches through the
 * administrator's UI, then reads back the output folders, the batch log and the database rows.
 * Each test inserts its batch rows with addBatch before startWithMiscExtension restarts the
 * program, so the batch already exists when batchesNode registers the server and opens collection
 * 42. process drives the batches table, the batch editor and its Process button on the event
 * thread, then waits for the creator's thread; only after that are files and rows checked.
 * removeRows empties the shared tables again after every test.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.ControlPanelTable;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.client.media.MediaFileMetadata;
import com.talrabex.insight.server.util.metadata.tool.MetadataToolFactory;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Processing media batches of collection 42 (insight_cs) from the program's start: the batch
 * editor's "Process" runs the media creator, which writes the derivative files, the batch log and
 * the media rows. The sources are small images the test makes: a JPEG, a TIFF and, for a file of a
 * miscellaneous extension (pdf), a JPEG thumbnail.
 */
public class MediaCreationTest
{
	static final String DB = "insight_cs";

	/**
	 * JUnit makes a fresh directory for each test and deletes it afterwards, so the out folders of
	 * different tests never meet.
	 */
	@TempDir
	File dir;

	File sources;

	@BeforeEach
	public void addCollectionAndSources() throws Exception
	{
		sql(DB, "INSERT INTO IRCOLLECTIONCONFIGURATIONINFO (UniqueCollectionID, CollectionID, UserCollection, NativeStandardID,"
			+ " CollectionName, IsPersonalCollection, VCID) VALUES (42, '42', 0, 1, 'Creation Test', 0, 'NA')");
		sources = new File(dir, "sources");
		sources.mkdirs();
		// a.jpg is landscape 384x256 and b.tif portrait 256x384, so the scaled sizes checked later
		// show that the limit applies to the longer side whichever it is.
		ImageIO.write(image(384, 256), "jpeg", new File(sources, "a.jpg"));
		ImageIO.write(image(256, 384), "tiff", new File(sources, "b.tif"));
		// notes.jpg shares the base name of notes.pdf and gives that file its JPEG thumbnail.
		ImageIO.write(image(384, 256), "jpeg", new File(sources, "notes.jpg"));
		// The pdf holds plain text bytes; its MISC copy is later compared with exactly this
		// string.
		Files.write(new File(sources, "notes.pdf").toPath(), "%PDF-1.4 notes".getBytes());
	}

	@AfterEach
	public void removeRows()
	{
		// Elements are deleted before their batches because they are found through the batch's
		// collection; profiles, resolutions, image files, the media map and LPS rows are emptied
		// whole, not only those of collection 42.
		sql(DB, "DELETE FROM CCMEDIABATCHELEMENTS WHERE BatchID IN (SELECT BatchID FROM CCMEDIABATCHES WHERE UniqueCollectionID = 42)",
			"DELETE FROM CCMEDIABATCHES WHERE UniqueCollectionID = 42",
			"DELETE FROM CCMEDIABATCHPROFILES", "DELETE FROM CCIMAGECREATIONRESOLUTIONS",
			"DELETE FROM IRIMAGEFILES", "DELETE FROM IRCOLLECTIONMEDIAMAP", "DELETE FROM IRLPS",
			"DELETE FROM IRCOLLECTIONCONFIGURATIONINFO WHERE UniqueCollectionID = 42");
	}

	@Test
	public void eachGenerationMethodWritesTheJpegsTheLogAndTheMediaRows() throws Exception
	{
		// All three generation methods run in one program: batch 901 uses method 1, 902 method 0
		// and 903 method 2, each writing to an out folder named after its method, e.g. out1 for
		// batch 901.
		int[] methods = {1, 0, 2};
		for(int m = 0; m < methods.length; m++)
			addBatch(901 + m, -2, new File(dir, "out" + methods[m]), "a.jpg", "b.tif", "notes.pdf");
		InsightAdministrator ia = startWithMiscExtension("pdf");
		CcMediaBatchesNode batches = batchesNode(ia);
		for(int m = 0; m < methods.length; m++)
		{
			int batchID = 901 + m;
			File out = new File(dir, "out" + methods[m]);
			// Written before this batch is processed, so each batch runs under its own method.
			ia.writeMediaGenerationConfigurationValue(methods[m]);
			process(ia, batches, "Batch " + batchID);

			// Matches the LPS directory addBatch stores, D0 plus the batch ID.
			String lps = "D0" + batchID;
			for(int size = 0; size < 3; size++)
			{
				// a.jpg, b.tif and the thumbnail of notes.pdf, named batch code, size, sequence
				for(int seq = 0; seq < 3; seq++)
				{
					// Names are "0", the batch ID, the size digit, "00" and the sequence of the
					// source: batch 901, size 2, third source gives Size2/D0901/09012002.jpg.
					File jpeg = new File(out, "Size" + size + "/" + lps + "/0" + batchID + size + "00" + seq + ".jpg");
					BufferedImage written = ImageIO.read(jpeg);
					assertNotNull(written, methods[m] + ": " + jpeg);
					// The longer side doubles with each size, 96, 192 and 384, so a.jpg at size 0
					// becomes 96x64.
					assertEquals(96 << size, Math.max(written.getWidth(), written.getHeight()), methods[m] + ": " + jpeg);
				}
			}
			// The pdf itself is copied unchanged as resolution 3 with sequence 2, e.g.
			// MISC/D0901/09013002.pdf.
			assertEquals("%PDF-1.4 notes", new String(Files.readAllBytes(new File(out, "MISC/" + lps + "/0" + batchID + "3002.pdf").toPath())));
			String log = new String(Files.readAllBytes(new File(out, "batch.log").toPath()));
			// Splitting on the tab-delimited JPEG field gives one more piece than there are
			// fields, so 9 means three sizes of each of the three sources.
			assertEquals(9, log.split("\tJPEG\t").length - 1, log);
			// a.jpg at size 0 is logged as 96 by 64, b.tif at size 1 as 128 by 192.
			assertTrue(log.contains("0" + batchID + "0000.jpg\t96\t64"), log);
			assertTrue(log.contains("0" + batchID + "1001.jpg\t128\t192"), log);
			// rows joins the columns with a bar, so "1|1" is status 1 with a processed timestamp
			// set, once per element.
			assertEquals(Arrays.asList("1|1", "1|1", "1|1"), rows(DB, "SELECT ElementStatus, ProcessedTimestamp IS NOT NULL"
				+ " FROM CCMEDIABATCHELEMENTS WHERE BatchID = " + batchID));
			// The underscore in LIKE matches the one size digit, so this selects a.jpg's three
			// derivatives.
			assertEquals(Arrays.asList("0|JPEG|96|64", "1|JPEG|192|128", "2|JPEG|384|256"), rows(DB, "SELECT ResolutionSize, Format, Width, Height"
				+ " FROM IRIMAGEFILES WHERE Filename LIKE '0" + batchID + "_000.jpg' ORDER BY ResolutionSize"));
			// Sequence 2 with any extension selects the pdf's thumbnail derivatives at sizes 0 to
			// 2 and its own copy at size 3, the only one with another media type.
			assertEquals(Arrays.asList("0|1", "1|1", "2|1", "3|5"), rows(DB, "SELECT ResolutionSize, MediaType FROM IRIMAGEFILES"
				+ " WHERE LPSid = " + batchID + " AND Filename LIKE '0" + batchID + "_002.%' ORDER BY ResolutionSize"));
		}
		// the thumbnail search leaves the shared list of non-image extensions as it was
		assertFalse(MediaFileMetadata.NON_IMAGE_FILE_EXTS.contains(".pdf"));
	}

	@Test
	public void sidFilesComeFromTheirStandInAndJpeg2000NeedsTheLicence() throws Exception
	{
		// resolution 0 JPEG, 1 SID, 2 JPEG 2000
		sql(DB, "INSERT INTO CCMEDIABATCHPROFILES VALUES (7, 'Archive', '', '', 0, 0)",
			"INSERT INTO CCIMAGECREATIONRESOLUTIONS (ResolutionSetID, ResolutionSize, MediaType, JpegCompression) VALUES (7, 0, 0, 10)",
			"INSERT INTO CCIMAGECREATIONRESOLUTIONS (ResolutionSetID, ResolutionSize, MediaType) VALUES (7, 1, 1), (7, 2, 13)");
		File out = new File(dir, "out");
		// Unlike the other tests this batch uses profile 7, inserted just above.
		addBatch(904, 7, out, "a.jpg", "b.tif", "notes.pdf");
		InsightAdministrator ia = startWithMiscExtension("pdf");
		process(ia, batchesNode(ia), "Batch 904");

		// The MrSID encoder's stand-in copies the TIFF it is given (a.jpg is first saved as one).
		BufferedImage sid = ImageIO.read(new File(out, "SIDS/D0904/09041000.sid"));
		// The .sid files keep the full pixel size of their source: 384 is a.jpg's width and
		// b.tif's height.
		assertEquals(384, sid.getWidth());
		assertEquals(384, ImageIO.read(new File(out, "SIDS/D0904/09041001.sid")).getHeight());
		assertTrue(new File(out, "Size0/D0904/09040000.jpg").isFile());
		// Without the licence resolution 2 produces nothing, neither a JP2K folder nor a JP2 row,
		// and all three elements still end with status 1.
		assertFalse(new File(out, "JP2K").exists());
		assertEquals(Arrays.asList("0|JPEG|96|64", "1|SID|192|128"), rows(DB, "SELECT ResolutionSize, Format, Width, Height"
			+ " FROM IRIMAGEFILES WHERE Filename LIKE '0904_000.%' ORDER BY ResolutionSize"));
		assertEquals(0, rows(DB, "SELECT ImageID FROM IRIMAGEFILES WHERE Format = 'JP2'").size());
		assertEquals(Arrays.asList("1", "1", "1"), rows(DB, "SELECT ElementStatus FROM CCMEDIABATCHELEMENTS WHERE BatchID = 904"));
	}

	@Test
	public void theExifOrientationTurnsTheImageAndTheMetadataIsCopied() throws Exception
	{
		File a = new File(sources, "a.jpg");
		// The exiv2 command-line tool must be on the path; a.jpg gets EXIF orientation 6 and an
		// artist tag before the batch is added, and a non-zero exit fails the test.
		assertEquals(0, new ProcessBuilder("exiv2", "-Mset Exif.Image.Orientation 6", "-Mset Exif.Image.Artist Ann Lee", a.getPath())
			.inheritIO().start().waitFor());
		File out = new File(dir, "out");
		addBatch(905, -2, out, "a.jpg", "b.tif", "notes.pdf");
		InsightAdministrator ia = startWithMiscExtension("pdf");
		process(ia, batchesNode(ia), "Batch 905");

		File jpeg = new File(out, "Size0/D0905/09050000.jpg");
		BufferedImage written = ImageIO.read(jpeg);
		// The 384x256 source comes out upright, so size 0 is 64 wide and 96 high, and every size's
		// row has width and height swapped.
		assertEquals(64, written.getWidth());
		assertEquals(96, written.getHeight());
		assertEquals(Arrays.asList("0|64|96", "1|128|192", "2|256|384"), rows(DB, "SELECT ResolutionSize, Width, Height"
			+ " FROM IRIMAGEFILES WHERE Filename LIKE '0905_000.jpg' ORDER BY ResolutionSize"));
		// -Pv prints only the tag's value, compared after trimming the trailing newline.
		Process exiv2 = new ProcessBuilder("exiv2", "-Pv", "-g", "Exif.Image.Artist", jpeg.getPath()).start();
		assertEquals("Ann Lee", new String(exiv2.getInputStream().readAllBytes()).trim());
		// the pixels are upright, so the orientation is not copied
		assertNull(MetadataToolFactory.getMetadataTool().getOrientation(jpeg.getPath()));
	}

	@Test
	public void aMissingSourceIsLoggedAndMarkedAndTheRunWarns() throws Exception
	{
		File out = new File(dir, "out");
		// gone.jpg is never created, so element 4 has no source file.
		addBatch(906, -2, out, "a.jpg", "b.tif", "notes.pdf", "gone.jpg");
		InsightAdministrator ia = startWithMiscExtension("pdf");
		CcMediaBatchesNode batches = batchesNode(ia);
		// Armed before the run so it is already waiting when the warning appears.
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		process(ia, batches, "Batch 906");

		assertEquals("Could not create all media records in database.", warning.call());
		// Only element 4 gets status 2; the three existing sources still reach status 1.
		assertEquals(Arrays.asList("1|1", "2|1", "3|1", "4|2"), rows(DB, "SELECT BatchElementID, ElementStatus"
			+ " FROM CCMEDIABATCHELEMENTS WHERE BatchID = 906 ORDER BY BatchElementID"));
		String log = new String(Files.readAllBytes(new File(out, "batch.log").toPath()));
		assertTrue(log.contains("WARNING: Caught exception while loading image " + new File(sources, "gone.jpg").getPath()), log);
		assertTrue(log.contains("WARNING: Derivative image creation could not be completed."), log);
		// The failure does not stop the other derivatives: b.tif at size 2 (sequence 1) exists and
		// the rows below resolution 3 number nine, three sizes of three sources.
		assertTrue(new File(out, "Size2/D0906/09062001.jpg").isFile());
		assertEquals(9, rows(DB, "SELECT ImageID FROM IRIMAGEFILES WHERE LPSid = 906 AND ResolutionSize < 3").size());
	}

	/** A gradient image of the given size. */
	static BufferedImage image(int width, int height)
	{
		// An RGB type without alpha, which the JPEG and TIFF writers can both encode.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// The red-to-blue gradient gives the image varying pixels rather than one flat colour.
		g.setPaint(new GradientPaint(0, 0, Color.RED, width, height, Color.BLUE));
		g.fillRect(0, 0, width, height);
		g.dispose();
		return image;
	}

	/** Starts the program with the given miscellaneous file extensions in its store. */
	static InsightAdministrator startWithMiscExtension(String extensions) throws Exception
	{
		// The store file is overwritten with this one entry before the restart, which then starts
		// with these miscellaneous extensions.
		FileWriter w = new FileWriter(InsightAdministrator.STORE_FILENAME);
		w.write("MiscFileExtensions=" + extensions + "\n");
		w.close();
		return restartAdministrator();
	}

	/** Registers insight_cs, logs in as admin and returns the media batches node of collection 42. */
	static CcMediaBatchesNode batchesNode(InsightAdministrator ia)
	{
		// Registering and logging in build Swing nodes, so they run on the event thread.
		return onEdt(() -> {
			AdministeredServerNode node = register(ia, 0, "Creation", DB);
			login(ia, node, "admin", "admin");
			return ((CollectionServerNode) node).getCollectionNode(42).mediaBatchesNode;
		});
	}

	/** Adds a batch of the given profile, with the log out/batch.log, of the source files given. */
	void addBatch(int batchID, int profileID, File out, String... files)
	{
		// The destination is out, the LPS directory D0 plus the batch ID (D0901 for batch 901) and
		// the log out/batch.log, which the tests read back.
		sql(DB, "INSERT INTO CCMEDIABATCHES (UniqueCollectionID, BatchID, BatchName, ResolutionProfileID, DestDir, LPSDir, LogFilepath)"
			+ " VALUES (42, " + batchID + ", 'Batch " + batchID + "', " + profileID + ", '" + out.getPath() + "', 'D0" + batchID
			+ "', '" + new File(out, "batch.log").getPath() + "')");
		out.mkdirs();
		for(int i = 0; i < files.length; i++)
		{
			// Element IDs count from 1 in the order given and object keys from 0, so the third
			// file gets element 3 and OBJ-2; this order is also the sequence digit of its output
			// names.
			sql(DB, "INSERT INTO CCMEDIABATCHELEMENTS (BatchElementID, BatchID, SrcFilepath, SrcFilename, ObjectKey)"
				+ " VALUES (" + (i + 1) + ", " + batchID + ", '" + sources.getPath() + "', '" + files[i] + "', 'OBJ-" + i + "')");
		}
	}

	/** Opens the batch's editor from the batches table, clicks Process and waits for the creator. */
	static void process(InsightAdministrator ia, CcMediaBatchesNode batches, String name) throws Exception
	{
		// Every step up to finding the creator runs on the event thread.
		CcMediaCreator creator = onEdt(() -> {
			ControlPanelTable t = table(batches);
			for(int r = 0; r < t.getRowCount(); r++)
			{
				// Column 0 holds the batch name; every matching row is added to the selection.
				if(name.equals(t.getValueAt(r, 0).toString()))
					t.addRowSelectionInterval(r, r);
			}
			tableCommand(batches, t, "Edit media batch");
			// The Process click is expected to open a visible CcMediaCreator among the desktop's
			// internal frames; the first one found is returned.
			click(editDialog(ia), "Process");
			for(JInternalFrame f : ia.getDesktop().getAllFrames())
			{
				if(f instanceof CcMediaCreator && f.isVisible())
					return (CcMediaCreator) f;
			}
			throw new AssertionError("no media creator open");
		});
		// The join happens outside onEdt so the event thread stays free while the creation thread
		// runs; the asserts follow only once it has ended.
		creator.imageCreationThread.join();
	}
}
