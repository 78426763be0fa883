/*
 * Maps a pixel size to an index into PIXEL_SIZES by scanning the table upward for the first level
 * at least as large.
 */
package com.talrabex.insight.server.mediacreation;

/**
 * Resolution level arithmetic of media batch profiles.
 */
public class MediaBatchProfileResolution implements IMediaBatchProfileResolution
{
	/**
	 * Returns the resolution level whose range holds the size: level n covers
	 * PIXEL_SIZES[n - 1] + 1 to PIXEL_SIZES[n], level 0 everything up to PIXEL_SIZES[0]. Sizes
	 * above the top level belong to the top level.
	 */
	public static int determineResolutionForSize(int size)
	{
		for(int i = 0; i < PIXEL_SIZES.length; i++)
		{
			// Example: 500 is above 384 and within 768, giving 3; 96 gives 0, as do zero and
			// negative sizes.
			if(size <= PIXEL_SIZES[i])
				return i;
		}
		return PIXEL_SIZES.length - 1;
	}
}
