/*
 * Copies one file to another path through java.nio, replacing any existing target. A failure is
 * logged at the default debug level and reported to the caller as false instead of an exception.
 */
package com.talrabex.insight.core.util;

import com.talrabex.insight.server.Debug;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File utilities shared by the Insight programs.
 */
public class CoreUtilities
{
	/**
	 * Copies the file byte for byte, replacing the destination file. Returns false when the copy
	 * fails (e.g. the source is missing or the destination directory does not exist).
	 */
	public static boolean copyFileBytes(String fromPath, String toPath)
	{
		try
		{
			Files.copy(new File(fromPath).toPath(), new File(toPath).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			// Files.copy without COPY_ATTRIBUTES copies only the contents, not attributes such as
			// timestamps.
			return true;
		}
		catch(IOException e)
		{
			Debug.debugOut("CoreUtilities: copyFileBytes(\"" + fromPath + "\", \"" + toPath + "\"): " + e);
			return false;
		}
	}
}
