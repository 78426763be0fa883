/*
 * Writes JPEG 2000 files through the ImageIO writer registered under the format name "jpeg2000".
 * configure must run first so that the plugin can be found. The static methods then hand out
 * default write settings wrapped as IJPEG2KEncodeParam, and an encoder bound to one destination
 * path. That encoder's encode methods turn an ImagePlus or an image file into a BufferedImage and
 * pass it to write.
 */
package com.talrabex.insight.core.jpeg2000;

import ij.ImagePlus;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * The JPEG 2000 codec, written on the JPEG 2000 ImageIO plugin (jai-imageio-jpeg2000).
 */
public class JPEG2KCodec
{
	/** The ImageIO format name of the plugin's writer. */
	public static final String FORMAT_NAME = "jpeg2000";

	/**
	 * Makes the plugin known to ImageIO; called once before the codec is used.
	 */
	public static void configure()
	{
		ImageIO.scanForPlugins();
	}

	/**
	 * Returns the writer's default settings (lossless encoding).
	 */
	public static IJPEG2KEncodeParam getDefaultJPEG2KEncodeParam()
	{
		// The settings come from a different writer instance than the one write uses later; only
		// the ImageWriteParam object is kept.
		final ImageWriteParam writeParam = getWriter().getDefaultWriteParam();
		return new IJPEG2KEncodeParam()
		{
			public ImageWriteParam getImageWriteParam()
			{
				return writeParam;
			}
		};
	}

	/**
	 * Returns an encoder that writes the file at destFilePath, replacing it.
	 */
	public static IJPEG2KImageEncoder createJPEG2KEncoder(String destFilePath)
	{
		return new JPEG2KImageEncoder(destFilePath);
	}

	protected static ImageWriter getWriter()
	{
		// Each call takes a new writer from the first registered provider. With no provider
		// registered, next() throws NoSuchElementException.
		return (ImageWriter)ImageIO.getImageWritersByFormatName(FORMAT_NAME).next();
	}

	protected static class JPEG2KImageEncoder implements IJPEG2KImageEncoder
	{
		protected String destFilePath;

		protected JPEG2KImageEncoder(String destFilePath)
		{
			this.destFilePath = destFilePath;
		}

		public void encode(ImagePlus image, IJPEG2KEncodeParam param) throws IOException
		{
			write(image.getBufferedImage(), param);
		}

		public void encode(String srcFilePath, IJPEG2KEncodeParam param) throws IOException
		{
			BufferedImage image = ImageIO.read(new File(srcFilePath));
			// ImageIO.read returns null when no reader knows the format, so that case is raised as
			// an IOException like any other read failure.
			if(image == null)
				throw new IOException("Unable to read image file: " + srcFilePath);
			write(image, param);
		}

		protected void write(BufferedImage image, IJPEG2KEncodeParam param) throws IOException
		{
			ImageWriter writer = getWriter();
			// Opening a FileOutputStream truncates an existing file, which is how the encoder
			// replaces the destination.
			FileOutputStream file = new FileOutputStream(destFilePath);
			ImageOutputStream out = ImageIO.createImageOutputStream(file);
			try
			{
				writer.setOutput(out);
				writer.write(null, new IIOImage(image, null, null), param.getImageWriteParam());
			}
			finally
			{
				// The image stream is closed first so that its buffered bytes reach the file
				// stream before that stream closes. The writer is then disposed, since each write
				// takes a fresh one.
				out.close();
				file.close();
				writer.dispose();
			}
		}
	}
}
