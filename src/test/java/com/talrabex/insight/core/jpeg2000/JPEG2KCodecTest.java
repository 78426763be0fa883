/*
 * Encodes a 64 by 48 RGB image with an orange rectangle to a JPEG 2000 file in a temporary folder.
 * It reads the file back with ImageIO and checks only the width and height. JPEG2KCodec.configure
 * runs before the encoder is created and the default encode parameters are fetched.
 */
package com.talrabex.insight.core.jpeg2000;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ij.ImagePlus;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JPEG2KCodecTest
{
	@TempDir
	File dir;

	@Test
	void encodesAnImageThatReadsBackAtItsSize() throws Exception
	{
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(8, 8, 40, 20);
		g.dispose();
		String destPath = new File(dir, "image.jp2").getPath();

		JPEG2KCodec.configure();
		JPEG2KCodec.createJPEG2KEncoder(destPath).encode(new ImagePlus("image", image),
				JPEG2KCodec.getDefaultJPEG2KEncodeParam());

		// If no registered reader accepts the .jp2 file, ImageIO.read returns null and the size
		// checks fail with a NullPointerException.
		BufferedImage read = ImageIO.read(new File(destPath));
		assertEquals(64, read.getWidth());
		assertEquals(48, read.getHeight());
	}
}
