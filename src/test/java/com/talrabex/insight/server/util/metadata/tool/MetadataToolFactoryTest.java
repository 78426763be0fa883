/*
 * Sets an Exif orientation on a generated JPEG with the exiv2 command line tool, then checks that
 * the factory's tool reads it back and that copyAllTags does not carry it to the other file.
 */
package com.talrabex.insight.server.util.metadata.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetadataToolFactoryTest
{
	@TempDir
	File dir;

	@Test
	void readsTheOrientationAndCopiesTheTags() throws Exception
	{
		File src = new File(dir, "src.jpg");
		File dest = new File(dir, "dest.jpg");
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpeg", src);
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "jpeg", dest);
		// Needs exiv2 on the path: start throws IOException if it is missing, and a nonzero exit
		// status fails the test.
		Process exiv2 = new ProcessBuilder("exiv2", "-Mset Exif.Image.Orientation 6", src.getPath())
				.inheritIO().start();
		assertEquals(0, exiv2.waitFor());

		MetadataTool tool = MetadataToolFactory.getMetadataTool();
		assertEquals("6", tool.getOrientation(src.getPath()));

		tool.init();
		tool.copyAllTags(src.getPath(), dest.getPath());
		// the orientation is not copied: the program writes derivatives upright
		assertNull(tool.getOrientation(dest.getPath()));
	}
}
