package com.talrabex.insight.server.mediacreation;

/**
 * The resolution levels of media batch profiles.
 */
public interface IMediaBatchProfileResolution
{
	/**
	 * The longer side in pixels of each resolution level, indexed by resolution number. Each
	 * level doubles the one below it (the same scale as the profiles' export sizes).
	 */
	public static final int[] PIXEL_SIZES = {
		96,
		192,
		384,
		768,
		1536,
		3072,
		6144,
		12288,
		24576
	};
}
