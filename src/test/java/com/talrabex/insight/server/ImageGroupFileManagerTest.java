/*
 * Works ImageGroupFileManager against a folder tree under a temporary root. A group file is
 * written in a share folder next to a non-group file, then listed, read, renamed by deleting it
 * and saving it under the new name, read again, and finally deleted. Every listing, read, save and
 * delete addresses the file by the same two folder names and a 0. The group name read back is the
 * file name without its .igf extension.
 */
package com.talrabex.insight.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageGroupFileManagerTest
{
	@TempDir
	Path root;

	@Test
	void readRenameAndDeleteAGroupFile() throws Exception
	{
		// The two levels below the root match the two folder names passed to each manager call.
		Path share = Files.createDirectories(root.resolve("Art 101").resolve("AK1"));
		Files.writeString(share.resolve("Week One.igf"),
				"CreatorName=jsmith\nImage.1=inst~coll~12~NA\nImage.2=inst~coll~13~NA\nSeries.1=Lecture 1\n");
		// This is not an .igf file, so the listing below must skip it and find only one entry.
		Files.writeString(share.resolve("notes.txt"), "not a group file");

		ImageGroupFileManager manager = new ImageGroupFileManager(null, false);
		manager.setGroupFilePath(root.toString(), false);
		// Once setGroupFilePath is given the root, the manager must find it present.
		assertTrue(manager.groupFilePathExists());

		List files = manager.getImageGroupFileInfoList("Art 101", "AK1", 0);
		assertEquals(1, files.size());
		ImageGroupFile igf = manager.getImageGroupFile("Art 101", "AK1", 0, ((File)files.get(0)).getName());
		assertEquals("Week One", igf.getGroupName());
		assertEquals("jsmith", igf.getCreatorName());
		// Index 1 holds Image.2, and toKeyString gives back the key text as it was written.
		assertEquals("inst~coll~13~NA", ((CollectionKey)igf.getImagesInGroup().get(1)).toKeyString());
		assertEquals("Lecture 1", igf.getImageSerieses().get(0));

		// a rename, the way the user server does it: delete under the old name, save under the new
		assertTrue(manager.deleteImageGroupFile("", "", "Art 101", "AK1", 0, igf.getGroupName(), true));
		igf.setGroupName("Week 1");
		assertTrue(manager.saveImageGroupFile("Art 101", "AK1", 0, igf, true));

		files = manager.getImageGroupFileInfoList("Art 101", "AK1", 0);
		assertEquals(1, files.size());
		ImageGroupFile renamed = manager.getImageGroupFile("Art 101", "AK1", 0, ((File)files.get(0)).getName());
		assertEquals("Week 1", renamed.getGroupName());
		assertEquals("jsmith", renamed.getCreatorName());
		assertEquals(2, renamed.getImagesInGroup().size());
		// The first key of the object in memory must agree with the first key read back from the
		// saved file.
		assertTrue(CollectionKeyDistributor.keysAgree((CollectionKey)igf.getImagesInGroup().get(0),
													  (CollectionKey)renamed.getImagesInGroup().get(0)));
		assertEquals(igf.getImageSerieses(), renamed.getImageSerieses());

		assertTrue(manager.deleteImageGroupFile("", "", "Art 101", "AK1", 0, "Week 1", true));
		// notes.txt is still in the folder but is not counted, so the listing is empty.
		assertEquals(0, manager.getImageGroupFileInfoList("Art 101", "AK1", 0).size());
	}
}
