// Stands in for com.sun.image.codec.jpeg.JPEGEncodeParam, the JPEG codec of JDK 1.2 to 6 that
// Java 7 dropped. Only the members the program calls.
package com.sun.image.codec.jpeg;

/**
 * Settings for JPEG encoding.
 */
public class JPEGEncodeParam
{
	/** 0 (smallest file) to 1 (best image). */
	float quality = 0.75f;

	JPEGEncodeParam()
	{
	}

	/**
	 * Sets the quality. The javax.imageio writer always writes baseline tables, so forceBaseline
	 * has no further effect.
	 */
	public void setQuality(float quality, boolean forceBaseline)
	{
		this.quality = quality;
	}
}
