package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.InsightUtilities;

import java.io.File;
import java.io.FileWriter;

/**
 * <p>Purpose: This class writes and invokes a .bat file that runs the mbconvert process.
 */
public class MBConvertInvoker
{

	/**
	 * The file name of the batch file responsible for invoking MBCONVERT
	 */
	public static final String MBC_INVOKER = "mbconvertinvoke.bat";

	/**
	 * The file name of the tool that creates jpegs from tiffs
	 */
	public static final String JPEG_CREATION_TOOL = "mbconvert";

	/**
	 * The beginning of the line that MBC_INVOKER will contain.
	 * <code>start /MIN /WAIT .\\MBCONVERT\\mbconvert.exe</code>
	 */
	protected static final String MBC_INVOKER_CONTENTS_BEGINNING =
		"start /MIN /WAIT .\\MBCONVERT\\" + JPEG_CREATION_TOOL + ".exe ";


	/**
	 *	The object that will be synchronized on when writing or running MBC_INVOKER
	 */
	protected static Object MBC_INVOKER_LOCK_OBJ = new Object();


	/**
	 * Sends debug message to stdout.
	 *
	 * @param	message String debug message
	 */
	public static void debugOut (String message)
	{
		debugOut(message, 2);
	}


	/**
	 * Sends debug message to stdout. For alternate debug levels
	 * optional debug level specifier can be appended.
	 *
	 * @param	message String debug message
	 * @param	debugLevel Numeric debug level specifier
	 */
	public static void debugOut (String message, int debugLevel)
	{
		Debug.debugOut(("MBConvertInvoker: " + message), debugLevel);
	}


	/**
	 * This method writes MBC_INVOKER with the arguments provided, then
	 * executes it using Runtime.exec().  The mbconvert process' exit
	 * value is returned.
	 *
	 * @return int	the exit value of the batch file process, or 2 if
	 *				the process could not be run
	 *
	 * @param 	arguments String of arguments to pass to mbconvert
	 */
	public static int generate(String arguments)
	{
		// 2 stays the result when the batch file cannot be written or when exec, waitFor or
		// exitValue throws.
		int retVal=2;

		// The batch file is rewritten on every call because the arguments are part of its single
		// line, not passed on the command line.
		// The lock is held until the process exits so no other call rewrites the file meanwhile.
		synchronized (MBC_INVOKER_LOCK_OBJ)
		{
		if (writeMBConverterInvoker(arguments))
		{
			try
			{
				// Now that the .bat has been written, build an array for exec.
				String[] argsArr = new String[1];
				// Only the batch file name is executed; the mbconvert arguments already sit inside
				// the file.
				argsArr[0] = MBC_INVOKER;

				// Build a string of all the args passed to this method for clear debug logging.
				StringBuffer buff = new StringBuffer();
				for (int i = 0; i < argsArr.length; i++)
				{
					if (buff.length() > 0)
					{
						buff.append(" ");
					}
					buff.append(argsArr[i]);
				}

				debugOut("Invoking convert process with command:\n" + buff.toString());

				Process proc = null;
				// Place a lock around multiple threads attempting to modify MBC_INVOKER at once.
				synchronized (MBC_INVOKER_LOCK_OBJ)
				{
					// Holds the same lock that writeMBConverterInvoker uses, so starting the
					// process does not overlap a rewrite of the file.
					proc = Runtime.getRuntime().exec(argsArr);
				}
				debugOut("Waiting for mbconvert process to complete.");
				// Blocks until the batch file exits; the /WAIT switch in its line makes it wait
				// for mbconvert itself.
				proc.waitFor();

				retVal = proc.exitValue();
				debugOut("Convert process completed, exit value: " + retVal);
			}
			// General exception catch prevents the runtime exec script from ending
			// in the case that the batch file does not exist.
			catch (Exception exc)
			{
				debugOut("Exception in generate() exc:\n" + InsightUtilities.getStackTrace(exc));
			}
		}
		}

		return retVal;
	}


	/**
	 * This method (re)writes MBC_INVOKER in the filesystem so that it
	 * contains MBC_INVOKER_CONTENTS_BEGINNING followed by the given arguments.
	 *
	 * @return boolean	boolean value that indicates whether MBC_INVOKER
	 * 					was written successfully
	 *
	 */
	protected static boolean writeMBConverterInvoker(String arguments)
	{
		boolean retVal = false;

		try
		{
			// Place a lock around multiple threads attempting to modify MBC_INVOKER at once.
			synchronized (MBC_INVOKER_LOCK_OBJ)
			{
				// Create a File object representing the MBC_INVOKER file
				File mbconBat = new File (MBC_INVOKER);

				// If this file exists, delete it
				if (mbconBat.exists())
				{
					// Deleting first and opening with append set to false both leave only the new
					// line in the file.
					mbconBat.delete();
				}
				// Write the MBC_INVOKER file with the tool name and arguments passed in
				FileWriter batWriter = new FileWriter(MBC_INVOKER, false);
				// Example: arguments "a.tif b.jpg" give the line start /MIN /WAIT
				// .\MBCONVERT\mbconvert.exe a.tif b.jpg
				batWriter.write(MBC_INVOKER_CONTENTS_BEGINNING + arguments);
				batWriter.flush();
				batWriter.close();
			}

			// True indicates MBC_INVOKER was written successfully
			retVal = true;
		}
		catch (Exception exc)
		{
			// Any failure returns false, so generate skips exec and returns 2.
			debugOut("MBC_INVOKER (" + MBC_INVOKER + ")"
				+ " not written exc:\n"
				+ InsightUtilities.getStackTrace(exc));
		}

		return retVal;
	}
}
