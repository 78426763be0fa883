// Stands in for javax.media.jai.JAI of Java Advanced Imaging (JAI 1.1), which no registry serves.
// Only the create forms and operations the program calls ("fileload", "crop", "boxfilter",
// "scale", "lookup", "encode", "filestore"), done at once with Java 2D and javax.imageio.
package javax.media.jai;

import com.sun.media.jai.codec.JPEGEncodeParam;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ByteLookupTable;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.image.LookupOp;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Runs imaging operations by name. Failures are thrown as runtime exceptions, as in JAI.
 */
public class JAI
{
	/**
	 * "fileload": reads the image file at the given path.
	 */
	public static RenderedOp create(String opName, Object param)
	{
		if(!opName.equalsIgnoreCase("fileload"))
			throw new IllegalArgumentException("Operation not supported: " + opName);
		BufferedImage image;
		try
		{
			image = ImageIO.read(new File((String)param));
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
		if(image == null)
			throw new IllegalArgumentException("Unable to read image file: " + param);
		return new RenderedOp(toWorkingImage(image));
	}

	/**
	 * "crop" (x, y, width, height), "scale" (x scale, y scale, x translation, y translation,
	 * interpolation) and "lookup" (table) on the first source of the block.
	 */
	public static RenderedOp create(String opName, ParameterBlock args, RenderingHints hints)
	{
		BufferedImage source = ((RenderedOp)args.getSource(0)).image;
		if(opName.equalsIgnoreCase("crop"))
		{
			int x = Math.round(args.getFloatParameter(0));
			int y = Math.round(args.getFloatParameter(1));
			int width = Math.round(args.getFloatParameter(2));
			int height = Math.round(args.getFloatParameter(3));
			// The result starts at the origin and shares its pixels with the source, unlike JAI,
			// whose crop keeps the source's coordinates.
			return new RenderedOp(source.getSubimage(x, y, width, height));
		}
		if(opName.equalsIgnoreCase("scale"))
		{
			float scaleX = args.getFloatParameter(0);
			float scaleY = args.getFloatParameter(1);
			// This stub ignores the x and y translations (parameters 2 and 3) and the hints,
			// unlike JAI, which shifts the result by the translations. Every interpolation other
			// than bicubic is drawn as nearest neighbour, bilinear included.
			Interpolation interpolation = (Interpolation)args.getObjectParameter(4);
			// the destination size as JAI computes it for a source at the origin
			int width = (int)Math.ceil(source.getWidth() * scaleX - 0.5);
			int height = (int)Math.ceil(source.getHeight() * scaleY - 0.5);
			BufferedImage dest = new BufferedImage(width, height, source.getType());
			Graphics2D g = dest.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					interpolation.type == Interpolation.INTERP_BICUBIC ?
					RenderingHints.VALUE_INTERPOLATION_BICUBIC :
					RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			g.drawImage(source, 0, 0, width, height, null);
			g.dispose();
			return new RenderedOp(dest);
		}
		if(opName.equalsIgnoreCase("lookup"))
		{
			LookupTableJAI table = (LookupTableJAI)args.getObjectParameter(0);
			LookupOp op = new LookupOp(new ByteLookupTable(0, table.data), null);
			return new RenderedOp(op.filter(source, null));
		}
		throw new IllegalArgumentException("Operation not supported: " + opName);
	}

	/**
	 * "filestore": writes the source to the file path in the named format.
	 */
	public static RenderedOp create(String opName, RenderedOp source, Object path, Object format)
	{
		if(!opName.equalsIgnoreCase("filestore"))
			throw new IllegalArgumentException("Operation not supported: " + opName);
		try
		{
			if(!ImageIO.write(source.image, (String)format, new File((String)path)))
				throw new IllegalArgumentException("No writer for format " + format);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return source;
	}

	/**
	 * "encode": writes the source to the stream in the named format; for JPEG with the quality of
	 * the encode parameter. The stream is left open.
	 */
	public static RenderedOp create(String opName, RenderedOp source, Object stream, Object format,
			Object param)
	{
		if(!opName.equalsIgnoreCase("encode"))
			throw new IllegalArgumentException("Operation not supported: " + opName);
		try
		{
			ImageWriter writer = ImageIO.getImageWritersByFormatName((String)format).next();
			ImageWriteParam writeParam = writer.getDefaultWriteParam();
			if(param instanceof JPEGEncodeParam)
			{
				writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				writeParam.setCompressionQuality(((JPEGEncodeParam)param).getQuality());
			}
			ImageOutputStream out = ImageIO.createImageOutputStream((OutputStream)stream);
			writer.setOutput(out);
			writer.write(null, new IIOImage(source.image, null, null), writeParam);
			out.flush();
			out.close();
			writer.dispose();
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return source;
	}

	/**
	 * "boxfilter" (width, height, key x, key y): each pixel becomes the mean of the box around
	 * it. Java 2D places the key at the box centre; pixels the box does not fit are kept.
	 */
	public static RenderedOp create(String opName, RenderedOp source, Object width, Object height,
			Object keyX, Object keyY)
	{
		if(!opName.equalsIgnoreCase("boxfilter"))
			throw new IllegalArgumentException("Operation not supported: " + opName);
		int w = ((Integer)width).intValue();
		int h = ((Integer)height).intValue();
		float[] box = new float[w * h];
		Arrays.fill(box, 1f / (w * h));
		ConvolveOp op = new ConvolveOp(new Kernel(w, h, box), ConvolveOp.EDGE_NO_OP, null);
		return new RenderedOp(op.filter(source.image, null));
	}

	/**
	 * Grey and RGB images are kept; every other kind is drawn into an RGB image, on which all the
	 * operations above work.
	 */
	private static BufferedImage toWorkingImage(BufferedImage image)
	{
		if(image.getType() == BufferedImage.TYPE_INT_RGB || image.getType() == BufferedImage.TYPE_BYTE_GRAY)
			return image;
		// Alpha and any other band layout are lost here, unlike JAI's fileload, which keeps the
		// file's own colour model.
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return rgb;
	}
}
