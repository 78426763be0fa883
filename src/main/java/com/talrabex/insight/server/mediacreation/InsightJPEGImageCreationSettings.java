package com.talrabex.insight.server.mediacreation;

import com.talrabex.insight.server.collectionmanagement.JPEGImageCreationSettings;

import java.io.Serializable;

/**
 * JPEG image creation settings whose compression level is taken from
 * the default JPEG compression values. These settings have no name.
 * <p>
 * @see JPEGImageCreationSettings
 *
 */
final class InsightJPEGImageCreationSettings implements JPEGImageCreationSettings,
															Serializable
{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	static final long serialVersionUID = -3216412292806089063L;
	protected int jpegCompression;
	protected boolean useBrightness = false;
	protected boolean automaticTrimEdges = false;
	protected boolean forceUpsize = false;
	protected int brightness = 0;
	protected int edgeThreshold = 0;

	/**
	 * Creates the settings using one of the default JPEG compression values.
	 * @param compressionValuesIndex Index into the default JPEG compression values.
	 */
	public InsightJPEGImageCreationSettings(int compressionValuesIndex)
	{
		// An index outside the bounds of DEFAULT_JPEG_COMPRESSIONS, including a negative one,
		// throws ArrayIndexOutOfBoundsException, so no instance is created.
		jpegCompression = DEFAULT_JPEG_COMPRESSIONS[compressionValuesIndex];
	}

	/**
	 * Gets the name of this creation settings. In this case, there
	 * is no name so an empty string is returned.
	 * @return The empty string.
	 */
    public String getName() { return ""; }

	/**
	 * @return The compression value of this object.
	 */
	public int getJpegCompression()
	{
		return jpegCompression;
	}

}
