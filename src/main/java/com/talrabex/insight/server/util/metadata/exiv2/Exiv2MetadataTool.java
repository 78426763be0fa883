/*
 * Wraps the exiv2 program so that tags can be read from one file and written into another.
 * copyAllTags parses the Exif and IPTC listings of the source into the tags field, leaving out the
 * orientation, and then calls copyTags. copyTags writes the held tags into the destination in a
 * single exiv2 run, so the tags a later copyTags writes are those of the last copyAllTags, until
 * init clears them. Every call goes through run, which starts the process, collects its standard
 * output and logs a non-zero exit.
 */
package com.talrabex.insight.server.util.metadata.exiv2;

import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.util.metadata.Iptc;
import com.talrabex.insight.server.util.metadata.Tag;
import com.talrabex.insight.server.util.metadata.tool.MetadataTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A metadata tool that runs the exiv2 program. Tags are read from its plain value listings
 * (<code>exiv2 -pv</code> for Exif, <code>exiv2 -pi</code> for IPTC) and written back with its
 * modify commands (<code>exiv2 -M"set key type value"</code>).
 */
public class Exiv2MetadataTool implements MetadataTool
{
	/** The exiv2 program, found on the PATH. */
	public static final String EXIV2 = "exiv2";

	/**
	 * The key is compared against parsed tags both when reading the orientation and when leaving
	 * it out of a copy.
	 */
	public static final String ORIENTATION_KEY = "Exif.Image.Orientation";

	/** The tags read by the last copyAllTags. */
	protected List tags = new ArrayList();

	public String getOrientation(String filePath) throws Exception
	{
		// The -g option narrows the listing to the orientation key; the loop below still keeps
		// only a tag whose key matches exactly.
		List exif = new Exiv2CommandOutputParser().parse("Exif",
				run(new String[] {EXIV2, "-pv", "-g", ORIENTATION_KEY, filePath}));
		// The parser may return null, which is treated like an empty listing, so the result is
		// null.
		for(int i = 0; exif != null && i < exif.size(); i++)
		{
			Tag tag = (Tag)exif.get(i);
			if(ORIENTATION_KEY.equals(tag.getKey()))
				return tag.getValue();
		}
		return null;
	}

	public void init()
	{
		tags = new ArrayList();
	}

	public void copyAllTags(String srcFilePath, String destFilePath) throws Exception
	{
		// Starting from an empty list means that tags from an earlier source are never mixed into
		// this copy.
		tags = new ArrayList();
		Exiv2CommandOutputParser parser = new Exiv2CommandOutputParser();
		List exif = parser.parse("Exif", run(new String[] {EXIV2, "-pv", srcFilePath}));
		for(int i = 0; exif != null && i < exif.size(); i++)
		{
			// The program turns the derivative's pixels upright by the source's orientation; a
			// copied orientation would have viewers turn the image again.
			if(!ORIENTATION_KEY.equals(((Tag)exif.get(i)).getKey()))
				tags.add(exif.get(i));
		}
		// IPTC tags are added after the Exif ones, so copyTags sets the Exif keys first and then
		// adds the IPTC keys.
		List iptc = parser.parse("Iptc", run(new String[] {EXIV2, "-pi", srcFilePath}));
		if(iptc != null)
			tags.addAll(iptc);
		copyTags(destFilePath);
	}

	/**
	 * Exif tags are set; IPTC tags are added, since an IPTC key may repeat. exiv2 skips a tag it
	 * cannot write and writes the others.
	 */
	public void copyTags(String destFilePath) throws Exception
	{
		// Without held tags, exiv2 is not run at all.
		if(tags.isEmpty())
			return;
		List command = new ArrayList();
		command.add(EXIV2);
		for(int i = 0; i < tags.size(); i++)
		{
			Tag tag = (Tag)tags.get(i);
			// Each tag becomes one argument, such as "-Mset Exif.Image.Orientation Short 6".
			// ProcessBuilder passes it without a shell, so blanks inside a value stay within that
			// one argument.
			command.add("-M" + (tag instanceof Iptc ? "add " : "set ") + tag.getKey() + " " +
					tag.getType() + " " + tag.getValue());
		}
		command.add(destFilePath);
		run((String[])command.toArray(new String[command.size()]));
	}

	/**
	 * Runs exiv2 and returns what it printed; its error messages are dropped.
	 */
	protected String run(String[] command) throws IOException, InterruptedException
	{
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.redirectError(ProcessBuilder.Redirect.DISCARD);
		Process process = builder.start();
		// Standard output is read to the end before waitFor, so a long listing cannot fill the
		// pipe and stall the process while it is being waited for.
		String output = new String(process.getInputStream().readAllBytes());
		int exitCode = process.waitFor();
		// A failed run is only logged at level 3; whatever output was collected is still returned
		// to the caller.
		if(exitCode != 0)
			Debug.debugOut("Exiv2MetadataTool: " + String.join(" ", command) + ": exit code " + exitCode, 3);
		return output;
	}
}
