package com.talrabex.insight.core.jpeg2000;

import javax.imageio.ImageWriteParam;

/**
 * Settings for JPEG 2000 encoding.
 */
public interface IJPEG2KEncodeParam
{
	/**
	 * The settings as the JPEG 2000 ImageIO writer takes them.
	 */
	public ImageWriteParam getImageWriteParam();
}
