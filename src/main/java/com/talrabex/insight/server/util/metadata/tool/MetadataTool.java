package com.talrabex.insight.server.util.metadata.tool;

/**
 * Reads and copies the metadata (Exif, IPTC) of image files.
 */
public interface MetadataTool
{
	/**
	 * Returns the Exif orientation code of the file ("1" upright, "3" upside down, "6" to be
	 * turned right, "8" to be turned left), or null when the file has none.
	 */
	public String getOrientation(String filePath) throws Exception;

	/**
	 * Forgets the tags held from an earlier copy.
	 */
	public void init();

	/**
	 * Copies every tag of the source file but its orientation into the destination file, and holds
	 * them for copyTags.
	 */
	public void copyAllTags(String srcFilePath, String destFilePath) throws Exception;

	/**
	 * Copies the tags held from the last copyAllTags into the file.
	 */
	public void copyTags(String destFilePath) throws Exception;
}
