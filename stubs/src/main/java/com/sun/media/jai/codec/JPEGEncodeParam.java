// Stands in for com.sun.media.jai.codec.JPEGEncodeParam of the JAI codec library (jai_codec 1.1),
// which no registry serves. Only the members the program calls; the "encode" operation of the JAI
// stand-in passes the quality to the javax.imageio JPEG writer.
package com.sun.media.jai.codec;

/**
 * Settings for JPEG encoding.
 */
public class JPEGEncodeParam
{
	/** 0 (smallest file) to 1 (best image). */
	protected float quality = 0.75f;

	public JPEGEncodeParam()
	{
	}

	public void setQuality(float quality)
	{
		this.quality = quality;
	}

	public float getQuality()
	{
		return quality;
	}
}
