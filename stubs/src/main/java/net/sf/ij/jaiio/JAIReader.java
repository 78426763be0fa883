// Stands in for net.sf.ij.jaiio.JAIReader of the "JAI Image I/O" plugins for ImageJ, which no
// registry serves. Only the member the program calls; the images are read with javax.imageio
// (with the jai-imageio plugins on the class path) and handed to ImageJ.
package net.sf.ij.jaiio;

import ij.ImagePlus;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads image files that ImageJ's own opener cannot.
 */
public class JAIReader
{
	/**
	 * Returns every image of the file (e.g. each page of a TIFF), titled with the file name.
	 */
	public static ImagePlus[] read(File file) throws Exception
	{
		ImageInputStream in = ImageIO.createImageInputStream(file);
		try
		{
			Iterator readers = ImageIO.getImageReaders(in);
			if(!readers.hasNext())
				throw new IOException("Unsupported image file: " + file);
			ImageReader reader = (ImageReader)readers.next();
			reader.setInput(in);
			ImagePlus[] images = new ImagePlus[reader.getNumImages(true)];
			for(int i = 0; i < images.length; i++)
				images[i] = new ImagePlus(file.getName(), reader.read(i));
			reader.dispose();
			return images;
		}
		finally
		{
			in.close();
		}
	}
}
