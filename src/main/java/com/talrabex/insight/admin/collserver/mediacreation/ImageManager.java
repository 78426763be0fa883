package com.talrabex.insight.admin.collserver.mediacreation;

import com.sun.media.jai.codec.JPEGEncodeParam;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_ProfileGray;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.util.Comparator;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.media.jai.TileCache;
import javax.media.jai.TiledImage;
import javax.media.jai.operator.MedianFilterDescriptor;
import javax.media.jai.operator.TransposeDescriptor;

/**
* Class to manage image creation.
*
* This class is meant to be used as a singleton. It has the ability to do
* contrast increase and decrease, and brightness
* increase and decrease. In addition, this class is meant to neatly handle all image
* data, and disposal of image data for the life of the application.
*/
public class ImageManager implements TileCache
{
	/** The default image brightness used; used to re-set the image. */
	public static final int DEFAULT_BRIGHTNESS = 0;

	/** The default image contrast used; used to re-set the image. */
	public static final int DEFAULT_CONTRAST = 256;

	/** The maximum image brightness that can be set. */
	public static final int BRIGHTNESS_HIGH = 256;

	/** The minimum image brightness that can be set. */
	public static final int BRIGHTNESS_LOW = -256;

	/** The maximum image contrast that can be set. */
	public static final int CONTRAST_HIGH = 512;

	/** The minimum image contrast that can be set. */
	public static final int CONTRAST_LOW = 0;

	/** The increase amount for the slider. */
	public static final int STEP_VALUE = 10;

	/** The default value used when a contrast adjustment is not applied */
	public static final int DEFAULT_NO_CONTRAST = -1;

	/** The default value used when a brightness adjustment is not applied */
	public static final int DEFAULT_NO_BRIGHTNESS = -2;

	/** Vertical flip constant. */
	public static final int FLIP_VERTICAL = 0;

	/** Horizontal flip constant. */
	public static final int FLIP_HORIZONTAL = 1;

	/** Diagonal flip constant. */
	public static final int FLIP_DIAGONAL = 2;

	/** Anti-diagonal flip constant. */
	public static final int FLIP_ANTIDIAGONAL = 3;

	/** 90 degree rotation constant. */
	public static final int ROTATE_90 = 4;

	/** 180 degree rotation constant. */
	public static final int ROTATE_180 = 5;

	/** 270 degree rotation constant. */
	public static final int ROTATE_270 = 6;

	/** The median filter square mask size constant. */
	public static final int MEDIAN_SQUARE = 30;

	/** The median filter X mask size constant. */
	public static final int MEDIAN_X = 31;

	/** The median filter plus mask size constant. */
	public static final int MEDIAN_PLUS = 32;

	/** The median filter separable mask size constant. */
	public static final int MEDIAN_SEPARABLE = 33;

	/** The low pass filter kernel type size constant. */
	public static final int LOW_PASS = 10;

	/** The high pass filter kernel type size constant. */
	public static final int HIGH_PASS = 11;

	/** The laplacian filter kernel type size constant. */
	public static final int LAPLACIAN = 12;

	/** Low pass kernel data. */
	static final float[] lowPassData = { 1.0f/9.0f, 1.0f/9.0f, 1.0f/9.0f,
											1.0f/9.0f, 1.0f/9.0f, 1.0f/9.0f,
											1.0f/9.0f, 1.0f/9.0f, 1.0f/9.0f };

	/** High pass kernel data. */
	static final float[] highPassData = { -1.0f, -1.0f, -1.0f,
											-1.0f, 9.0f, -1.0f,
											-1.0f, -1.0f, -1.0f};

	/** Laplacian kernel data. */
	static final float[] laplacianData = { 1.0f, 2.0f, 1.0f,
										-2.0f, 5.0f, -2.0f,
										1.0f, -2.0f, 1.0f};


	/** The hints object to control AWT rendering */
	private static RenderingHints mRenderHints;

	/** The quality used to save files. This is a value between 0 and 1. */
	private static float mfSaveQuality;

	/** The size of the median filter square mask. */
	private static int miMedianMaskSize;

	/**
	 * The Interpolation object which dictates how scale changes cause
	 * image interpolation.
	 */
	private static Interpolation mInterpolation;

	/**
	 * The TileCache object used for caching data and image tiles.
	 */
	private static TileCache mTileCache;

	/**
	 * Instance of the JAI object, used for creating planar/rendered nodes
	 */
	private static JAI mJAI;

	/**
	 * Constructor. This is private as ImageManager is a singleton.
	 */
	private ImageManager() { init(); }

	//Instantiation will create a single ImageManger for the life of the application
	private static ImageManager mSingleInstance = new ImageManager();

	/**
	 * The way in which to get an instance of ImageManager
	 *
	 * @return		An instance of ImageManager
	 */
	public static ImageManager getInstance() { return mSingleInstance; }

	/**
	 * Initialize all instance-variables.
	 */
	private void init()
	{
		// Null means no hints; every op that passes mRenderHints then uses JAI defaults until
		// addRenderingHint creates the object. The fields set here are static, so each
		// construction overwrites them for every caller; only the singleton constructor runs this.
		mRenderHints = null;

		mfSaveQuality = 0.75f;
		miMedianMaskSize = 3;

		//use bilinear interpolation
		mInterpolation = Interpolation.getInstance( (Interpolation.INTERP_BILINEAR) );

		// The cache is capped at 48 MB (1024 * 1024 * 48 = 50,331,648 bytes) and 10 tiles. It is
		// installed on the private JAI instance only, so ops built with the static JAI.create do
		// not use it.
		mJAI = new JAI();
		mTileCache = mJAI.getTileCache();
		mTileCache.setMemoryCapacity(1024 * 1024 * 48);
		mTileCache.setTileCapacity(10);
		mJAI.setTileCache(mTileCache);
	}

	/**
	 * Returns the shared tile cache.
	 */
	public static TileCache getTileCache() { return mTileCache; }

	/**
	 * Overridden for JAI.
	 */
	public void setTileCapacity(int tileCapacity) { mTileCache.setTileCapacity(tileCapacity); }

	 /**
	 * Overridden for JAI.
	 */
	public int getTileCapacity() { return mTileCache.getTileCapacity(); }

	 /**
	 * Adds the whole image data of the given PlanarImage to the tile cache.
	 */
	public static void add(PlanarImage planarImage) { mTileCache.add(planarImage, planarImage.getMinX(), planarImage.getMinY(), planarImage.getData()); }

	 /**
	 * Overridden for JAI.
	 */
	public void add(RenderedImage renderedImage, int tileX, int tileY, Raster raster, Object obj) { mTileCache.add(renderedImage, tileX, tileY, raster, obj); }

	 /**
	 * Overridden for JAI.
	 */
	public Raster[] getTiles(RenderedImage renderedImage) { return mTileCache.getTiles(renderedImage); }

	 /**
	 * Overridden for JAI.
	 */
	public void addTiles(RenderedImage renderedImage, Point[] point, Raster[] raster, Object obj) { mTileCache.addTiles(renderedImage, point, raster, obj); }

	 /**
	 * Overridden for JAI.
	 */
	public Raster[] getTiles(RenderedImage renderedImage, Point[] point) { return mTileCache.getTiles(renderedImage, point); }

	 /**
	 * Overridden for JAI.
	 */
	public void memoryControl() { mTileCache.memoryControl(); }

	 /**
	 * Overridden for JAI.
	 */
	 public void setMemoryThreshold(float memoryThreshold) { mTileCache.setMemoryThreshold(memoryThreshold); }

	 /**
	 * Overridden for JAI.
	 */
	public float getMemoryThreshold() { return mTileCache.getMemoryThreshold(); }

	 /**
	 * Overridden for JAI.
	 */
	public void setTileComparator(Comparator comparator) { mTileCache.setTileComparator(comparator); }

	 /**
	 * Overridden for JAI.
	 */
	public Comparator getTileComparator() { return mTileCache.getTileComparator(); }

	 /**
	 * Overridden for JAI.
	 */
	public void add(RenderedImage renderedImage, int tileX, int tileY, Raster raster) { mTileCache.add(renderedImage, tileX, tileY, raster); }

	 /**
	 * Overridden for JAI.
	 */
	public void flush() { mTileCache.flush(); }

	 /**
	 * Overridden for JAI.
	 */
	public long getMemoryCapacity() { return mTileCache.getMemoryCapacity(); }

	 /**
	 * Overridden for JAI.
	 */
	public Raster getTile(RenderedImage renderedImage, int tileX, int tileY) { return mTileCache.getTile(renderedImage, tileX, tileY); }

	 /**
	 * Overridden for JAI.
	 */
	public void remove(RenderedImage renderedImage, int tileX, int tileY) { mTileCache.remove(renderedImage, tileX, tileY); }

	 /**
	 * Overridden for JAI.
	 */
	public void removeTiles(RenderedImage renderedImage) { mTileCache.removeTiles(renderedImage); }

	 /**
	 * Overridden for JAI.
	 */
	public void setMemoryCapacity(long memoryCapacity) { mTileCache.setMemoryCapacity(memoryCapacity); }

	/**
	 * Saves the given RenderedOp as a JPEG, using the quality level set by
	 * setSaveQuality().
	 *
	 * @param renderedOp	the image data
	 * @param filename		the path of the filename to save
	 *
	 */
	public void save(RenderedOp renderedOp, String filename)
	{
		// Uses whatever quality setSaveQuality last stored, 0.75 by default. Unlike the
		// PlanarImage overload, this path does not dispose the source.
		save(renderedOp, filename, mfSaveQuality);

		renderedOp = null;
	}

	/**
	 * Saves the given RenderedOp as a JPEG, using the desired level of quality.
	 *
	 * @param renderedOp		the image data
	 * @param filename			the path of the filename to save
	 * @param fJPEGQuality		the image quality factor, expressed
	 * 							as a float between 0 and 1.
	 *
	 */
	public void save(RenderedOp renderedOp, String filename, float fJPEGQuality)
	{
	   JPEGEncodeParam encodeParam = new JPEGEncodeParam();
	   encodeParam.setQuality(fJPEGQuality);

	   // createInstance renders a fresh PlanarImage from the op node, so the file holds the pixels
	   // as they are computed now.
	   mJAI.create("filestore", renderedOp.createInstance(), filename, "JPEG", encodeParam);

	   renderedOp = null;

	   encodeParam = null;
	}

	/**
	 * Saves the given PlanarImage as a JPEG, using the desired level of quality.
	 *
	 * @param planarImage		the image data
	 * @param filename			the path of the filename to save
	 * @param fJPEGQuality		the image quality factor, expressed
	 * 							as a float between 0 and 1.
	 *
	 */
	public void save(PlanarImage planarImage, String filename, float fJPEGQuality)
	{
	   JPEGEncodeParam encodeParam = new JPEGEncodeParam();
	   encodeParam.setQuality(fJPEGQuality);

	   mJAI.create("filestore", planarImage, filename, "JPEG", encodeParam);

	   // The source is disposed once the file is written, so callers must not use this PlanarImage
	   // afterwards.
	   planarImage.dispose();

	   encodeParam = null;
	   planarImage = null;
	}

	/**
	 * Performs a JAI operation of FLIP_VERTICAL, FLIP_HORIZONTAL, FLIP_DIAGONAL,
	 *or FLIP_ANTIDIAGONAL on the given PlanarImage.
	 *
	 * @param renderedOp 	The image being operated upon
	 * @param nFlipType		The flip type, FLIP_VERTICAL, FLIP_HORIZONTAL,
	 *						FLIP_DIAGONAL, or FLIP_ANTIDIAGONAL
	 * @return 				RenderedOp		the rendered operation
	 *
	 */
	public RenderedOp transpose(RenderedOp renderedOp, int nFlipType)
	{
			// The op is rendered into a new PlanarImage first so that the synchronized overload
			// always receives a concrete image.
			return transpose( (PlanarImage)renderedOp.createInstance(), nFlipType);
	}

	/**
	 * Performs a JAI operation of FLIP_VERTICAL, FLIP_HORIZONTAL, FLIP_DIAGONAL,
	 *or FLIP_ANTIDIAGONAL on the given PlanarImage.
	 *
	 * @param planarImage	The image being operated upon
	 * @param nFlipType		The flip type, FLIP_VERTICAL, FLIP_HORIZONTAL,
	 *						FLIP_DIAGONAL, or FLIP_ANTIDIAGONAL
	 * @return 				RenderedOp		the rendered operation
	 *
	 */
	public synchronized RenderedOp transpose(PlanarImage planarImage, int nFlipType)
	{
		// Rotations are accepted here as well as the four flips listed in the doc.
		ParameterBlock parameterBlock = new ParameterBlock();
		parameterBlock.addSource(planarImage);

		//unknown flip types fall back to a horizontal flip
		switch(nFlipType)
		{
			case FLIP_VERTICAL:
			{
				parameterBlock.add(TransposeDescriptor.FLIP_VERTICAL);
				break;
			}
			case FLIP_HORIZONTAL:
			{
				parameterBlock.add(TransposeDescriptor.FLIP_HORIZONTAL);
				break;
			}
			case FLIP_DIAGONAL:
			{
				parameterBlock.add(TransposeDescriptor.FLIP_DIAGONAL);
				break;
			}
			case FLIP_ANTIDIAGONAL:
			{
				parameterBlock.add(TransposeDescriptor.FLIP_ANTIDIAGONAL);
				break;
			}
			case ROTATE_90:
			{
				parameterBlock.add(TransposeDescriptor.ROTATE_90);
				break;
			}
			case ROTATE_180:
			{
				parameterBlock.add(TransposeDescriptor.ROTATE_180);
				break;
			}
			case ROTATE_270:
			{
				parameterBlock.add(TransposeDescriptor.ROTATE_270);
				break;
			}
			default:
			{
				parameterBlock.add(TransposeDescriptor.FLIP_HORIZONTAL);
				break;
			}
		}

		// mRenderHints may be null, which the JAI create call accepts.
		return mJAI.create("transpose", parameterBlock, mRenderHints);
	}

	/**
	 * Blurs the given RenderedOp with a box filter of the given mask size.
	 *
	 * @param renderedOp 	the image being operated upon
	 * @param nMaskWidth	the width of the box filter mask
	 * @param nMaskHeight	the height of the box filter mask
	 * @return 				RenderedOp		the given image with the operation
	 *										applied
	 *
	 */
	public RenderedOp blur(RenderedOp renderedOp, int nMaskWidth, int nMaskHeight)
	{
		ParameterBlock parameterBlock = new ParameterBlock();
		parameterBlock.addSource(renderedOp.createInstance());
		parameterBlock.add(nMaskWidth);
		parameterBlock.add(nMaskHeight);

		// The static JAI.create uses the default JAI instance and its cache, not mJAI.
		RenderedOp blurRenderedOp = JAI.create("BoxFilter", parameterBlock, mRenderHints);

		renderedOp = null;
		parameterBlock = null;

		return blurRenderedOp;
	}

	/**
	 * Applies a median filter to the given RenderedOp using the mask type.
	 * The available masks are square, x, plus, and square separable.
	 *
	 * @param renderedOp 		the image being operated upon
	 * @param median One of		the mask types: MEDIAN_SQUARE, MEDIAN_X,
	 *							MEDIAN_PLUS, or MEDIAN_SEPARABLE.
	 * @return 					RenderedOp		the given PlanarImage with the operation
	 *											applied
	 *
	 */
	public RenderedOp medianFilter(RenderedOp renderedOp, int median)
	{
		ParameterBlock parameterBlock = new ParameterBlock();
		parameterBlock.addSource(renderedOp.createInstance());

		// Any mask type other than the four MEDIAN_ constants falls back to the square mask.
		switch(median)
		{
			case MEDIAN_SQUARE:
			{
				parameterBlock.add(MedianFilterDescriptor.MEDIAN_MASK_SQUARE);
				break;
			}
			case MEDIAN_X:
			{
				parameterBlock.add(MedianFilterDescriptor.MEDIAN_MASK_X);
				break;
			}
			case MEDIAN_PLUS:
			{
				parameterBlock.add(MedianFilterDescriptor.MEDIAN_MASK_PLUS);
				break;
			}
			case MEDIAN_SEPARABLE:
			{
				parameterBlock.add(MedianFilterDescriptor.MEDIAN_MASK_SQUARE_SEPARABLE);
				break;
			}
			default:
			{
				parameterBlock.add(MedianFilterDescriptor.MEDIAN_MASK_SQUARE);
				break;
			}
		}

		// The mask size is shared state set by setMedianMaskSize and is 3 unless changed. It
		// applies to every later call.
		parameterBlock.add(miMedianMaskSize);

		RenderedOp medianRenderedOp = JAI.create("medianfilter", parameterBlock, mRenderHints);

		renderedOp = null;
		parameterBlock = null;

		return medianRenderedOp;
	}

	/**
	 * Increases the threshold of the given PlanarImage using the level (lvl) specified.
	 *
	 * @param planarImage 	the image being operated upon
	 * @param lvl			the desired threshold value to set
	 * @return 				RenderedOp		the given PlanarImage with the operation
	 * 										applied
	 */
	public RenderedOp increaseThreshold(PlanarImage planarImage, int lvl)
	{
		double[] low = new double[1];
		double[] high = new double[1];
		double[] map = new double[1];

		low[0] = 0.0;
		high[0] = 0.0;
		// JAI reads the three arrays in the order low, high, constants. Here the pixel range is
		// therefore 0 to lvl, and matching samples become 0.0. One-element arrays are applied to
		// every band.
		map[0] = new Integer(lvl).doubleValue();

		ParameterBlock parameterBlock = new ParameterBlock();
		parameterBlock.addSource(planarImage);
		parameterBlock.add(low);
		parameterBlock.add(map);
		parameterBlock.add(high);

		return JAI.create("threshold", parameterBlock, mRenderHints);
	}

	public RenderedOp convertWhiteToBlack(PlanarImage planarImage)
	{
		// The arrays hold one entry for each band of the image.
		int bands = (planarImage.getSampleModel()).getNumBands();

		double[] low = new double[bands];
		double[] high = new double[bands];
		double[] map = new double[bands];

		for (int i = 0; i < bands; i++)
		{
			// Samples from 253 to 255 are mapped to 0.
			low[i] = 253;
			high[i] = 255;
			map[i] = 0;
		}

		ParameterBlock parameterBlock = new ParameterBlock();
		parameterBlock.addSource(planarImage);
		parameterBlock.add(low);
		parameterBlock.add(high);
		parameterBlock.add(map);

		return JAI.create("threshold", parameterBlock, mRenderHints);
	}

	/**
	 * Decreases the threshold of the given PlanarImage using the level (lvl) specified.
	 *
	 * @param planarImage 	the image being operated upon
	 * @param lvl			the desired threshold value to set
	 * @return 				RenderedOp		the given PlanarImage with the operation
	 * 										applied
	 */
	public RenderedOp decreaseThreshold(PlanarImage planarImage, int lvl)
	{
		double[] low = new double[1];
		double[] high = new double[1];
		double[] map = new double[1];

		low[0] = 0.0;
		high[0] = 255;
		// Read in JAI's low, high, constants order, samples from 0 to lvl become 255. The single
		// entries apply to all bands.
		map[0] = new Integer(lvl).doubleValue();

		ParameterBlock parameterBlock = new ParameterBlock();
		parameterBlock.addSource(planarImage);
		parameterBlock.add(low);
		parameterBlock.add(map);
		parameterBlock.add(high);

		return JAI.create("threshold", parameterBlock, mRenderHints);
	}

	/**
	 * Adjusts the brightness of the image using the LookupTableJAI.
	 * This method is synchronized.
	 *
	 * @param planarImage	the image being operated upon
	 * @param levelBy	the level at which we want to re-adjust the brightness
	 * @return 				RenderedOp	the given PlanarImage with the operation
	 * 									applied
	 *
	 * @see javax.media.jai.LookupTableJAI
	 */
	 public synchronized PlanarImage adjustBrightness(PlanarImage planarImage, int levelBy)
	 {
		//create the byte data necessary for the table
		byte[] data = new byte[256];
		// Each input level is shifted by levelBy and clamped to 0..255. With levelBy 40, 10
		// becomes 50 and 230 becomes 255. With levelBy -40, 30 becomes 0.
		for (int i = 0; i < data.length; i++) { data[i] = clampByte(i + levelBy); }

		//create the lookup table and prepare it for the current image
		LookupTableJAI lookupJAI = new LookupTableJAI(data);
		ParameterBlock paramBlock0 = new ParameterBlock();
		paramBlock0.addSource(planarImage);
		paramBlock0.add(lookupJAI);

		//apply the JAI operation
		RenderedOp renderedOp = JAI.create("lookup", paramBlock0, null);

		//do some clean-up
		mTileCache.removeTiles(planarImage);
		// The source's cached tiles are dropped and the source is disposed, so callers must not
		// reuse the image they passed in.
		planarImage.dispose();
		planarImage = null;
		data = null;
		paramBlock0 = null;

		return renderedOp;
	 }

	/**
	  * Returns the clamped brightness value.
	  *
	  * @param ref	The value which will be clamped.
	  * @return int	The clamped brightness value.
	  */
	 public synchronized int getClampedBrightness(double ref)
	 {
		//normalize ref, then unclamp, then round to an int
		float fNormalized = (float)ref;
		// Maps the internal -256..256 range to -100..100: 128 gives 50, 256 gives 100, and -256
		// gives -100.
		return Math.round(( (fNormalized * 100.0f) / 256.0f));
	 }

	 /**
	  * Does not return an exact brightness value, but rather the value
	  * (clamped * 256) / 100.
	  *
	  * @param clamped	The clamped based brightness value
	  * @return double	The exact brightness value.
	  */
	 public synchronized double unclampBrightness(int clamped) { return ((double)clamped * 256.0) / 100.0; }

	/**
	 * Returns the clamped value for the actual brightness value passed as
	 * realBrightness, prefaced with the condition that realBrightness is
	 * periodically decreasing or increasing by 1.
	 *
	 * @param realBrightness	The approximated clamped brightness value.
	 * @return int	The actual brightness value which was approximated.
	 */
	 public synchronized int getClampedRealBrightness(int realBrightness)
	 {
		//if we already have the real brightness, then we'll just return it
		if ( ( (getClampedBrightness(realBrightness) % 10 == 0) ) )
		{
			return realBrightness;
		}

		//slight hiccup... find the real brightness
		if (realBrightness < 0)
		{
			return -getClampedRealBrightness(-realBrightness);
		}

		// Each step of 1 in the real value moves the clamped value by about 0.39, so the loop
		// reaches every integer and stops at the nearest multiple of 10 in its direction. For
		// example, 20 clamps to 8 and climbs to 25, which clamps to 10. 30 clamps to 12 and falls
		// to 26, which also clamps to 10.
		int nClampedBrightness = getClampedBrightness(realBrightness);
		if (nClampedBrightness % 10 < 5)
		{
			for (; (nClampedBrightness % 10) != 0; nClampedBrightness = getClampedBrightness(realBrightness))
			{
				realBrightness--;
			}
		}
		else
		{
			for (; (nClampedBrightness % 10) != 0; nClampedBrightness = getClampedBrightness(realBrightness))
			{
				realBrightness++;
			}
		}

		return realBrightness;
	 }

	 /**
	  * Returns the clamped contrast value.
	  *
	  * @param ref	The value which will be clamped.
	  * @return int	The clamped contrast value.
	  */
	 public synchronized int getClampedContrast(double ref)
	 {
		//normalize ref, then unclamp, then round to an int
		float fNormalized = (float)ref;
		// Maps the internal 0..512 range to -100..100: 0 gives -100, 256 gives 0, and 512 gives
		// 100.
		return Math.round(((fNormalized * 100.0f) / 256.0f) - 100.0f);
	 }

	 /**
	  * Does not return an exact contrast value, but rather the value
	  * ((clamped + 100) * 256) / 100.
	  *
	  * @param clamped	The clamped based contrast value
	  * @return double	The exact contrast value.
	  */
	 public synchronized double unclampContrast(int clamped) { return (((double)clamped + 100.0) * 256.0) / 100.0; }

	/**
	 * Returns the clamped value for the actual contrast value passed as
	 * realContrast, prefaced with the condition that realContrast is
	 * periodically decreasing or increasing by 1.
	 *
	 * @param realContrast	The approximated clamped contrast value.
	 * @return int	The actual contrast value which was approximated.
	 */
	 public synchronized int getClampedRealContrast(int realContrast)
	 {
		//if we already have the real contrast, then we'll just return it
		if ( (Math.abs( (getClampedContrast(realContrast) % 10) ) == 0) )
		{
			return realContrast;
		}

		//slight hiccup... find the real contrast
		int nClampedContrast = getClampedContrast(realContrast);
		// Java's % keeps the sign of the dividend, so negative clamped values give negative
		// remainders. The absolute value is used for the distance test.
		if (Math.abs(nClampedContrast % 10) < 5)
		{
			for (; (nClampedContrast % 10) != 0; nClampedContrast = getClampedContrast(realContrast))
			{
				// A negative remainder is moved up toward zero and a positive one down. For
				// example, 250 clamps to -2 and climbs to 255, which clamps to 0.
				if ( (nClampedContrast % 10) < 0)
				{
					realContrast++;
				}
				else
				{
					realContrast--;
				}
			}
		}
		else
		{
			// For example, 300 clamps to 17 and climbs to 306, which clamps to 20.
			for (; (nClampedContrast % 10) != 0; nClampedContrast = getClampedContrast(realContrast))
			{
				realContrast++;
			}
		}

		return realContrast;
	 }

	/** Compares the two given integers and returns the maximum integer value between the two. */
	private final int maxInt(int nVal0, int nVal1) { return nVal0 > nVal1 ? nVal0 : nVal1; }

	 /** Compares the two given integers and returns the minimum integer value between the two. */
	private final int minInt(int nVal0, int nVal1) { return nVal0 <= nVal1 ? nVal0 : nVal1; }

	/** Ensure a 0 to 255 byte range. */
	private final byte clampByte(int value)												{ return (value > 255 ? (byte)255 : (value < 0 ? (byte)0 : (byte)value)); }


    /**
     * Adjust the contrast of the given PlanarImage using the user specified value
     *
     * @param srcImage	The image data being adjusted.
     * @param sliderVal	The desired contrast to be set in the image.
     * @return PlanarImage 	The PlanarImage w/applied contrast.
     */
     public static final synchronized PlanarImage adjustContrast(PlanarImage srcImage, double sliderVal)
     {
		// Input is clamped to CONTRAST_LOW..CONTRAST_HIGH. Being static synchronized, this locks
		// the class, not the singleton used by the other synchronized methods.
		if (sliderVal > CONTRAST_HIGH) { sliderVal = CONTRAST_HIGH; }
		else if (sliderVal < CONTRAST_LOW) { sliderVal = CONTRAST_LOW; }

		// With srcMax at 0, the offset is always 0 and the scale is 256/sliderVal. 256 leaves
		// levels unchanged and 512 halves them. 128 doubles them, sending every level above 127 to
		// 255. 0 gives scale 0, which turns the whole image black.
		return getRescaledImage(srcImage, 0.0, sliderVal);
	 }


    /**
     * Rescales the given PlanarImage into an 8 bit image using the given
     * lower and upper bounds.
     *
     * @param srcImage 	The image data being adjusted
     * @param srcMax		The lower bound of the mapping
     * @param dstMax		The upper bound of the mapping
     * @return PlanarImage  The rescaled PlanarImage
     */
	public static final PlanarImage getRescaledImage(PlanarImage srcImage, double srcMax, double dstMax)
	{
		// For a non-null source of any data type, the source is always disposed before returning.
		// An unhandled type returns null after that disposal.
		if (srcImage == null) { return null; }

		//create our return Object
		RenderedOp returnImg = null;

		int nNumBands = srcImage.getSampleModel().getNumBands();
		int nDataType = srcImage.getSampleModel().getDataType();

		if (nDataType == DataBuffer.TYPE_BYTE)
		{
			double scaleFactor = 0;
			double offsetFactor = 0;
			if (srcMax != dstMax)
			{
				// The line through (srcMax, 0) and (dstMax, 256). For example, 0 and 512 give
				// scale 0.5 and offset 0, so level 200 becomes 100.
				scaleFactor = 256.0 / (dstMax - srcMax);
				offsetFactor = 256.0 - (scaleFactor * dstMax);
			}


			byte [][] lut = new byte[nNumBands][256];
			for ( int i = 0; i < 256; i++)
			{
				for (int j = 0; j < nNumBands; j++)
				{
					int index = (int)( (scaleFactor * i) + offsetFactor );
					int value = 0;
					// Results below srcMax become 0 and results above 255 become 255. Others
					// keep only their low 8 bits.
					if (index < (int)srcMax) { value = 0; }
					else if (index > 255) { value = 255; }
					else { value = index & 0xff; }

					// save the value to the tables
					lut[j][i] = (byte)(value);
				}
			}

			LookupTableJAI lookupTable = new LookupTableJAI(lut);
			ParameterBlock pb = new ParameterBlock();
			pb.addSource(srcImage);
			pb.add(lookupTable);

			returnImg = JAI.create("lookup", pb, null);
		}
		else if (nDataType == DataBuffer.TYPE_USHORT || nDataType == DataBuffer.TYPE_SHORT)
		{
		   double scaleFactor = 0;
		   double offsetFactor = 0;
		   if (srcMax != dstMax)
		   {
			  scaleFactor = 256.0 / (dstMax - srcMax);
			  offsetFactor = 256.0 - (scaleFactor * dstMax);
		   }

		   // Signed shorts run from -32768, so their table starts there.
		   int tableOffset = (nDataType == DataBuffer.TYPE_SHORT) ? Short.MIN_VALUE : 0;
		   byte [][] lut = new byte[nNumBands][65536];
		   for ( int i = 0; i < 65536; i++)
		   {
			  for (int j = 0; j < nNumBands; j++)
			  {
				 int index = i;
				 index = (int)( (scaleFactor * (i + tableOffset)) + offsetFactor );

				 // strip off the sign on an unsigned short and keep the
				 // bits on a byte
				 if (nDataType == DataBuffer.TYPE_USHORT)
				 {
					// Keeps an unsigned short result within 16 bits before the range tests.
					index = index & 0xffff;
				 }
				 int value = 0;
				 if (index < (int)srcMax) { value = 0; }
				 else if (index > 255) { value = 255; }
				 else { value = index & 0xff; }

				 // save the value to the tables
				 lut[j][i] = (byte)(value);
			  }
		   }

		   LookupTableJAI lookupTable = new LookupTableJAI(lut, tableOffset);
		   ParameterBlock pb = new ParameterBlock();
		   pb.addSource(srcImage);
		   pb.add(lookupTable);

		   returnImg = mJAI.create("lookup", pb, null);
		}
		else if (nDataType == DataBuffer.TYPE_FLOAT || nDataType == DataBuffer.TYPE_DOUBLE || nDataType == DataBuffer.TYPE_INT)
		{
		   /* used for scaling the input values */
		   double scaleFactor = 0;
		   double offsetFactor = 0;

		   if (srcMax != dstMax)
		   {
			  scaleFactor = 256.0 / (dstMax - srcMax);
			  offsetFactor = 256.0 - (scaleFactor * dstMax);
		   }

		   /*
			*  Create a rescaled image.
			*  this image is now like a grayscale image
			*  except the pixel values could be
			*  above or below the high and low
			*  values in the original image
			*/
		   ParameterBlock pb = new ParameterBlock();
		   pb.addSource(srcImage);
		   pb.add(new double[] {scaleFactor});
		   pb.add(new double[] {offsetFactor});
		   // Non-integer and int data are rescaled arithmetically instead of by table, because a
		   // lookup table over their value range is not practical.
		   RenderedOp rescaledImage = mJAI.create("rescale", pb, null);

		   /*
			*  Format the image. The type of a floating point image would
			*  need to be converted into an 8 bit unsigned byte image.
			*  Use the "format" operator
			*/
		   ParameterBlock pb2 = new ParameterBlock();
		   pb2.addSource(rescaledImage);
		   pb2.add(DataBuffer.TYPE_BYTE);
		   // The result is converted to an 8-bit byte image so all three branches return byte
		   // data.
		   returnImg = mJAI.create("format", pb2, null);
		}

		srcImage.dispose();

	  return returnImg;
   }

	/**
	 * Performs a JAI operation to scale a RenderedOp.
	 * Note: Only the width of the dimension is used.
	 *
	 * @param renderedOp		The image being operated upon
	 * @param dimension	The output dimension values. This can be synthesized
	 *						from a display component size.
	 * @return RenderedOp	The scaled image.
	 *
	 */
	public RenderedOp scale(RenderedOp renderedOp, Dimension dimension)
	{
		return scale((PlanarImage)renderedOp.createInstance(), dimension);
	}

	/**
	 * Performs a JAI operation to scale the given PlanarImage so that its longer
	 * side matches the width of the given dimension.
	 * Note: Only the width of the dimension is used.
	 *
	 * @param planarImage		The image being operated upon
	 * @param dimension	The output dimension values. This can be synthesized
	 *						from a display component size.
	 * @return RenderedOp	The scaled image.
	 *
	 */
	public RenderedOp scale(PlanarImage planarImage, Dimension dimension)
	{
		float scaleX = 0.0f, scaleY = 0.0f;

		// Scales the longer side to dimension.width and keeps the aspect ratio. 2000x1000 with
		// width 500 gives 0.25, so 500x250. A square image takes the height branch, which gives
		// the same factor.
		if (planarImage.getWidth() > planarImage.getHeight())
		{
			scaleX = (float)dimension.width / planarImage.getWidth();
			scaleY = scaleX;
		}
		else
		{
			scaleY = (float)dimension.width / planarImage.getHeight();
			scaleX = scaleY;
		}

		ParameterBlock parameterBlock = new ParameterBlock();
		parameterBlock.addSource(planarImage);
		parameterBlock.add(scaleX);
		parameterBlock.add(scaleY);
		parameterBlock.add(0.0f);
		parameterBlock.add(0.0f);
		parameterBlock.add(mInterpolation);

		RenderedOp scaledRenderedOp = mJAI.create("scale", parameterBlock, mRenderHints);

		// The source's tiles are dropped and the source is disposed. For the RenderedOp overload,
		// this is only the temporary instance, and the caller's op is not disposed.
		mTileCache.removeTiles(planarImage);
		planarImage.dispose();

		planarImage = null;
		parameterBlock = null;

		return scaledRenderedOp;
	}

	/**
	 * Performs a JAI convolution operation on the given image.
	 *
	 * @param planarImage		The image being operated upon
	 * @param nImageFilter Either LOW_PASS, HIGH_PASS, or LAPLACIAN, or the strength
	 *						of the custom kernel when bUseCustom is set.
	 * @param bUseCustom	Whether to build a custom kernel from nImageFilter
	 * @return RenderedOp	The image w/convolution operation applied
	 */
	public RenderedOp convolve(PlanarImage planarImage, int nImageFilter, boolean bUseCustom)
	{
		if (!bUseCustom)
		{
			// Unknown filter codes fall back to the low pass kernel.
			switch(nImageFilter)
			{
				case LOW_PASS:
				{
					return mJAI.create("convolve", planarImage, new KernelJAI(3, 3, lowPassData), mRenderHints);
				}
				case HIGH_PASS:
				{
					return mJAI.create("convolve", planarImage, new KernelJAI(3, 3, highPassData), mRenderHints);
				}
				case LAPLACIAN:
				{
					return mJAI.create("convolve", planarImage, new KernelJAI(3, 3, laplacianData), mRenderHints);
				}
				default:
				{
					return mJAI.create("convolve", planarImage, new KernelJAI(3, 3, lowPassData), mRenderHints);
				}
			}
		}
		else
		{
			/*There are nine kernel elements. The middle one is set from the strength,
			 *the others share the remainder equally.
			 */
			float[] kernelData = new float[9];

			//set how strong the middle element should be
			float fNewVal = 0.0f;
			// The centre weight is n/150 up to 150 and (n-125)/25 above. 75 gives 0.5, a blur. 150
			// gives 1.0, the identity. 200 gives 3.0, sharpening with -0.25 around it.
			if (nImageFilter > 150) { fNewVal = (float)((nImageFilter - 125.0f) / 25.0f); }
			else { fNewVal = (float)(nImageFilter / 150.0f); }

			//spread the remainder over the other elements
			float fDiffBy8 = (1.0f - fNewVal) / 8.0f;
			// The eight outer weights share 1 minus the centre, so the kernel always sums to 1 and
			// mean brightness is kept.
			for (int i = 0; i < 9; i++) { kernelData[i] = fDiffBy8; }
			kernelData[4] = fNewVal;

			return mJAI.create("convolve", planarImage, new KernelJAI(3, 3, 1, 1, kernelData), mRenderHints);
		}
	}

	/**
	 * Create a single-banded grayscale color model with which a profile can work.
	 * Pulls information from an existing image and returns a new tiled
	 * image.
	 *
	 * @param planarImage 	The image data whose wrapper and viewer gets created.
	 * @return TiledImage	The image redesigned for an ICC color model.
	 */
	public TiledImage getICCSingleBandedGrayscale(PlanarImage planarImage)
	{
	   int nWidth = planarImage.getWidth();
	   int nHeight = planarImage.getHeight();

	   ICC_ProfileGray	grayProfile = (ICC_ProfileGray)ICC_ProfileGray.getInstance( ColorSpace.CS_GRAY );
	   ICC_ColorSpace	colorSpace = new ICC_ColorSpace(grayProfile);
	   int[] nBits = { 8 };
	   // The model has one 8-bit gray component and takes the source's transparency setting.
	   ComponentColorModel componentColorModel = new ComponentColorModel(colorSpace, nBits, false, false, planarImage.getColorModel().getTransparency(), DataBuffer.TYPE_BYTE);
	   WritableRaster writableRaster = componentColorModel.createCompatibleWritableRaster(nWidth, nHeight);
	   // copyData fills the one-band byte raster from the source's data.
	   writableRaster = planarImage.copyData(writableRaster);

	   BufferedImage bufferedImage = new BufferedImage(nWidth, nHeight, BufferedImage.TYPE_BYTE_GRAY);
	   bufferedImage.setData(writableRaster);
	   // Passing false makes the TiledImage copy the data instead of sharing the BufferedImage's
	   // buffers.
	   return new TiledImage(bufferedImage, false);
	}

	/**
	 * Return a gray image of the given PlanarImage. This method would primarily be used
	 * for the display of a composite image in black and white.
	 *
	 * @param planarImage The image on which we are performing the "to gray" operation on
	 * @return PlanarImage	The same image but now in gray.
	 */
	public PlanarImage getCombinedGrayscale(PlanarImage planarImage)
	{
		PlanarImage op = planarImage.createSnapshot();
		// The bandcombine matrix has one column per band plus a final constant column. The image
		// needs at least three bands, or the writes below run past the row.
		double[][] matrix = new double[1][planarImage.getSampleModel().getNumBands() + 1];
		// These are the standard luma weights for red, green and blue in reverse band order, so
		// band 0 takes the blue weight. Index 3 is either the constant or a fourth band's weight,
		// and both are 0.
		matrix[0][0] = 0.114;
		matrix[0][1] = 0.587;
		matrix[0][2] = 0.299;
		matrix[0][3] = 0.0;

		ParameterBlock paramBlock = new ParameterBlock();
		paramBlock.addSource(op);
		paramBlock.add(matrix);

		return JAI.create("bandcombine", paramBlock, mRenderHints);
	}

	/** Add an AWT rendering hint. */
	public final void addRenderingHint(RenderingHints.Key key, Object value)
	{
		// The hints are static and shared, so a hint added here affects every later op that passes
		// mRenderHints. The lookup and rescale calls pass null and are never affected.
		if (mRenderHints == null) { mRenderHints = new RenderingHints(key, value); }
		else { mRenderHints.add( new RenderingHints(key, value) ); }
	}

	/** Remove an AWT rendering hint */
	public final void removeRenderingHint(Object key) { if (mRenderHints != null) { mRenderHints.remove(key); } }

	/** Clear all AWT rendering hints */
	public void clearRenderingHints() { if (mRenderHints != null) { mRenderHints.clear(); } }

	/**
	 * Set the Interpolation object to be used by this image editor. This should be only a
	 * near, bilinear, or bicubic interpolation.
	 *
	 * @param interpolation One of the Interpolation object to be used by this image editor.
	 */
	public void setInterpolation(Interpolation interpolation) { mInterpolation = interpolation; }

	/**
	 * Get the Interpolation object used by this image editor.
	 *
	 * @return 	Interpolation	the Interpolation object desired to be used. This should be
	 * 							be only a near, bilinear, or bicubic interpolation.
	 */
	public Interpolation getInterpolation() { return mInterpolation; }

	/**
	 * Set the image quality used when saving a new image. This value should
	 * be between 0 and 1, where 1 is the highest quality, and 0 is the lowest.
	 *
	 * @param fSaveQuality	the save quality
	 */
	public void setSaveQuality(float fSaveQuality) { mfSaveQuality = fSaveQuality; }

	/**
	 * This affects every later medianFilter call, and the value is passed to JAI unchecked.
	 */
	public void setMedianMaskSize(int maskSize) { miMedianMaskSize = maskSize; }
}
