/*
 * Picks the MetadataTool implementation. Callers get it through getMetadataTool and not by naming
 * the exiv2 class.
 */
package com.talrabex.insight.server.util.metadata.tool;

import com.talrabex.insight.server.util.metadata.exiv2.Exiv2MetadataTool;

/**
 * Gives the metadata tool of this machine.
 */
public class MetadataToolFactory
{
	/**
	 * Returns a new tool that runs the exiv2 program (found on the PATH).
	 */
	public static MetadataTool getMetadataTool()
	{
		// Every call makes a new instance, so the tags held between copyAllTags and copyTags are
		// never shared by two callers.
		return new Exiv2MetadataTool();
	}
}
