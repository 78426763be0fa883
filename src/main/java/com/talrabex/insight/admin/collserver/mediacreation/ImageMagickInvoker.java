package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.InsightUtilities;

import java.io.File;
import java.io.FileWriter;

/**
 * Generates an imagemagickinvoke.bat file which calls convert.exe
 * if needed.  Then invokes convert.exe as a process given the
 * source filename, filter name, new size and desitination filename.
 */
public class ImageMagickInvoker {
	
	public static final String IM_INVOKER = "imagemagickinvoke.bat";
	
	//determines if this invoker has been generated yet.
	protected static boolean IM_INVOKER_CREATED = false;
	/**
	 * %1 to %4 are filled by generate in the order filter, size, source, destination. start /WAIT
	 * keeps the batch file running until convert exits.
	 */
	protected static String IM_INVOKER_CONTENTS = "start /MIN /WAIT .\\ImageMagick\\convert.exe" +
												" -filter %1" +
												" -resize %2" +
												" %3 %4";
	protected static Object IM_INVOKER_LOCK_OBJ = new Object();

    public static void debugOut(String msg)
    {
        debugOut(msg, 2);
    }
    public static void debugOut(String msg, int level)
    {
        Debug.debugOut("ImageMagickInvoker: " + msg, level);
    }
    
    /**
     * Invokes the ImageMagick convert process on a src image to create a new derived image.
     * The exit value of the IM convert process is returned.
     */
    public static int generate(String fromFile, String toFile, String filterName, String sizePercent) {
    	// 2 is returned when the invoker can't be written or anything throws.
    	int convertExitValue = 2;//if error, set to 2.
    	if (writeImageMagickInvoker()) {
	    	try {
		    	// This order must match %1 to %4 in IM_INVOKER_CONTENTS.
		    	String[] pieces = {IM_INVOKER, filterName, sizePercent, fromFile, toFile};
				// The joined string is only for logging; exec receives the array.
				StringBuffer invokeCommandBuf = new StringBuffer();
				for (int p = 0; p < pieces.length; p++) {
					if (invokeCommandBuf.length() > 0)
						invokeCommandBuf.append(" ");
					invokeCommandBuf.append(pieces[p]);
				}
				
				debugOut("Invoking convert process with command:\n" + invokeCommandBuf.toString());
				
				Process proc = null;
				//hold the invoker lock while starting the process.
				synchronized(IM_INVOKER_LOCK_OBJ) {
					// The launch holds the lock used to write the file, so it can't be rewritten
					// mid-start. Waiting is outside the lock, so several conversions can run at
					// once.
					proc = Runtime.getRuntime().exec(pieces);
				}
				
				debugOut("Waiting for ImageMagick convert process to complete.");
				proc.waitFor();
				convertExitValue = proc.exitValue();
				debugOut("Convert process completed, exit value: " + convertExitValue);
	    	}
	    	catch (Exception exc) {
	    		debugOut("Exception in generate() exc:\n" + InsightUtilities.getStackTrace(exc));
	    	}
    	}
    	return convertExitValue;
    }
    
    /**
     * Writes an invoker file which calls convert.exe, unless it already exists.
     * Returns true if the invoker exists or was created, false if not.
     */
    protected static boolean writeImageMagickInvoker() {
    	try {
    		synchronized(IM_INVOKER_LOCK_OBJ) {
    			File invoker = new File(IM_INVOKER);
    			// Existence is checked again on every call, so a deleted file is written anew. The
    			// path is relative to the working directory.
    			if (IM_INVOKER_CREATED)
    				IM_INVOKER_CREATED = invoker.exists();
	    		if (!IM_INVOKER_CREATED) {
		    		// On the first call the flag is false, so any existing file is replaced once
		    		// per JVM.
		    		if (invoker.exists())
		    			invoker.delete();
		    		
		            FileWriter writer = new FileWriter(IM_INVOKER, false);
		            writer.write(IM_INVOKER_CONTENTS);
			        writer.flush();
		            writer.close();
		            IM_INVOKER_CREATED = true;
	    		}
    		}
    	}
    	catch (Exception exc) {
    		debugOut("IM_INVOKER (" + IM_INVOKER + ") not written exc:\n" + InsightUtilities.getStackTrace(exc));
    	}
    	return IM_INVOKER_CREATED;
    }
}
