package com.talrabex.insight.core.jpeg2000;

import ij.ImagePlus;

import java.io.IOException;

/**
 * Writes one JPEG 2000 (.jp2) file.
 */
public interface IJPEG2KImageEncoder
{
	/**
	 * Encodes the image held in memory.
	 */
	public void encode(ImagePlus image, IJPEG2KEncodeParam param) throws IOException;

	/**
	 * Encodes the image read from the file.
	 */
	public void encode(String srcFilePath, IJPEG2KEncodeParam param) throws IOException;
}
