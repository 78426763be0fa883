// Stands in for javax.media.jai.RenderedOp of Java Advanced Imaging (JAI 1.1), which no registry
// serves. Only the members the program calls; the image is held as a java.awt BufferedImage.
package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * The result of a JAI operation. Unlike JAI, the operation is run at once, not deferred.
 */
public class RenderedOp
{
	/** The rendered pixels; null after dispose. */
	BufferedImage image;

	RenderedOp(BufferedImage image)
	{
		this.image = image;
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	/**
	 * Returns the held image itself, unlike JAI, which copies the pixels.
	 */
	public BufferedImage getAsBufferedImage()
	{
		return image;
	}

	/**
	 * Releases the pixels.
	 */
	public void dispose()
	{
		if(image != null)
			image.flush();
		image = null;
	}
}
