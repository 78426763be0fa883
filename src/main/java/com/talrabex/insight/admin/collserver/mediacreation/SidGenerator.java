package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.InsightUtilities;

import java.io.File;
import java.io.FileWriter;

/**
 * <p>Purpose: This class invokes a .bat file that controls the
 * sid generation process.  It is not intended that the .bat
 * file actually do the work of creating a .sid.
 */
public class SidGenerator
{

	/**
	 * The file name of the batch file responsible for invoking compro
	 */
	public static final String SID_INVOKER = "sidgeninvoke.bat";


	/**
	 * Indicator to whether SID_INVOKER has been written and still exists.
	 */
	protected static boolean SID_INVOKER_CREATED = false;

	/**
	 * The line that SID_INVOKER will contain.
	 * <code>start /MIN /WAIT compro.exe -i %1 -o %2 -n %3 -c %4 -g %5 -w %6</code>
	 */
	protected static String SID_INVOKER_CONTENTS =
		"start /MIN /WAIT compro.exe -i %1 -o %2 -n %3 -c %4 -g %5 -w %6";

	/**
	 *	The object that will be synchronized on when writing or running sidgeninvoke.bat
	 */
	protected static Object SID_INVOKER_LOCK_OBJ = new Object();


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
		Debug.debugOut(("SidGenerator: " + message), debugLevel);
	}


	/**
	 * This method creates an array containing the sidgeninvoke.bat plus the arguments
	 * provided then executes that array using Runtime.exec().
	 * The SID generation process' exit value is returned.
	 *
	 * @return int	the exit value of the batch file process, or 2 if
	 *				the process could not be run
	 *
	 * @param 	sourceFileName String	path to tiff from which sid will be created
	 * @param 	destFileName String		path to sid that is to be created
	 * @param 	colorSpaceId int		number indicating color space
	 * @param 	sidCompressionFactor int		size of sid relative to size of tiff
	 * @param 	imageWidth int			width of resulting sid
	 * @param 	imageHeight int			height of resulting sid
	 */
	public static int generate(String sourceFileName, String destFileName,
							   int colorSpaceId, int sidCompressionFactor,
							   int imageWidth, int imageHeight)
	{
		// 2 stays the result when the batch file is missing and cannot be written, or when exec,
		// waitFor or exitValue throws.
		int retVal=2;

		// Ensure that SID_INVOKER exists.  Otherwise (re)write it.
		if (writeSidInvoker())
		{
			try
			{
				// Now that the .bat has been written, build an array for exec.
				String[] argsArr = new String[7];
				// Order matters: elements 1 to 6 fill %1 to %6 of SID_INVOKER_CONTENTS, so source,
				// destination, color space, compression, width and height go to -i, -o, -n, -c, -g
				// and -w.
				argsArr[0] = SID_INVOKER;
				argsArr[1] = sourceFileName;
				argsArr[2] = destFileName;
				// The int values are passed as their decimal text, e.g. 6 becomes "6".
				argsArr[3] = colorSpaceId+"";
				argsArr[4] = sidCompressionFactor+"";
				argsArr[5] = imageWidth+"";
				argsArr[6] = imageHeight+"";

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

				debugOut("Invoking SID generation process with command:\n" + buff.toString());

				Process proc = null;
				// Place a lock around multiple threads attempting to modify SID_INVOKER at once.
				synchronized (SID_INVOKER_LOCK_OBJ)
				{
					// Holds the lock that writeSidInvoker uses, so the file is not rewritten while
					// the process starts.
					proc = Runtime.getRuntime().exec(argsArr);
				}
				debugOut("Waiting for SID generation process to complete.");
				// Blocks until the batch file exits; /WAIT in its line makes that include
				// compro.exe.
				proc.waitFor();

				retVal = proc.exitValue();
				debugOut("SID generation process completed, exit value: " + retVal);
			}
			// General exception catch prevents the runtime exec script from ending
			// in the case that the batch file does not exist.
			catch (Exception exc)
			{
				debugOut("Exception in generate() exc:\n" + InsightUtilities.getStackTrace(exc));
			}
		}

		return retVal;
	}


	/**
	 * This method writes SID_INVOKER with the contents of SID_INVOKER_CONTENTS
	 * if it has not been written yet or no longer exists in the filesystem.
	 *
	 * @return boolean	boolean value that indicates whether SID_INVOKER
	 * 					has been written
	 *
	 */
	protected static boolean writeSidInvoker()
	{
		try
		{
			// Place a lock around multiple threads attempting to modify SID_INVOKER at once.
			synchronized (SID_INVOKER_LOCK_OBJ)
			{
				// If SID_INVOKER was written but has since been removed, it must be recreated.
				File sigenBat = new File (SID_INVOKER);

				// The flag is kept only while the file still exists; if the file was removed it
				// drops to false and the file is written again below.
				if (SID_INVOKER_CREATED)
				{
					SID_INVOKER_CREATED  = sigenBat.exists();
				}

				if (!SID_INVOKER_CREATED)
				{
					// A file left from earlier, with possibly different contents, is replaced
					// instead of trusted.
					if (sigenBat.exists())
					{
						sigenBat.delete();
					}

					FileWriter batWriter = new FileWriter(SID_INVOKER, false);
					batWriter.write(SID_INVOKER_CONTENTS);
					batWriter.flush();
					batWriter.close();
					// Set only after the file is closed, so a failed write leaves it false and the
					// next call tries again.
					SID_INVOKER_CREATED = true;
				}
			}
		}
		catch (Exception exc)
		{
			debugOut("SID_INVOKER (" + SID_INVOKER + ")"
				+ " not written exc:\n"
				+ InsightUtilities.getStackTrace(exc));
		}

		// False here makes generate skip exec and return 2.
		return SID_INVOKER_CREATED;
	}


	/**
	 * This main() method is solely for testing the class
	 *
	 * @param	args	String array of command-line arguments
	 */
	public static void main(String[] args)
	{
		Debug.setDebugLevel(3);

		// The numbers 6, 20, 2 and 4 fill %3 to %6: color space, compression factor, width and
		// height.
		debugOut("generate(\"\"E:\\ACME-ImageSource\\Tiffs\\M0252\\007.tif\"\", \"\"E:\\ACME-ImageOutput\\FromRobin\\SIDS\\D10007\\100075000.sid\"\", 6, 20, 2, 4): " +
				 generate("\"E:\\ACME-ImageSource\\Tiffs\\M0252\\007.tif\"", "\"E:\\ACME-ImageOutput\\FromRobin\\SIDS\\D10007\\100075000.sid\"", 6, 20, 2, 4));
	}
}
