// Stands in for com.sun.image.codec.jpeg.JPEGImageEncoder, the JPEG codec of JDK 1.2 to 6 that
// Java 7 dropped. Only the members the program calls; the encoding is done by the javax.imageio
// JPEG writer.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes images as JPEG to one stream, which it leaves open.
 */
public class JPEGImageEncoder
{
	protected OutputStream dest;

	JPEGImageEncoder(OutputStream dest)
	{
		this.dest = dest;
	}

	/**
	 * The image is ignored in this stub, unlike the JDK codec, which fits the default parameters
	 * to the image's colour type.
	 */
	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image)
	{
		return new JPEGEncodeParam();
	}

	public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException
	{
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		writeParam.setCompressionQuality(param.quality);
		ImageOutputStream out = ImageIO.createImageOutputStream(dest);
		writer.setOutput(out);
		writer.write(null, new IIOImage(image, null, null), writeParam);
		out.flush();
		out.close();
		writer.dispose();
	}
}
