/*
 * Classifies a media file by the extension of its path and, for video, reads the frame size from
 * the file's own header bytes. getMetadata must run first, since it sets the fields the getters
 * return. It checks the caller's extra extensions before the ImageFile format table. It hands
 * MPEG, MOV and AVI files to readFrameSize, which opens the file and picks a byte scan, a fixed
 * seek or the recursive QuickTime atom walk. A header that cannot be read is only logged, and the
 * size stays 0 x 0.
 */
package com.talrabex.insight.client.media;

import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.ImageFile;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The media type, format and frame size of a media file, told by its file name extension. The
 * frame size is read from the headers of video files (MPEG, QuickTime, AVI); it is 0 x 0 for
 * all other media.
 */
public class MediaFileMetadata
{
	/**
	 * The extensions (with the dot, lower case) of the media files that are not still images.
	 */
	public static List NON_IMAGE_FILE_EXTS = new ArrayList(Arrays.asList(new String[] {
		".mp3",
		".wav",
		".aif",
		".aiff",
		".mpg",
		".mpeg",
		".mov",
		".qt",
		".avi"
	}));

	protected String filePath;
	protected String[] miscFileExtensions;

	protected String fileFormatExtension = "";
	/**
	 * Until getMetadata runs, the object reports a still image (1) of unknown format (-1) at 0 x
	 * 0.
	 */
	protected int mediaType = 1;
	protected int mediaFormat = -1;
	protected int mediaWidth = 0;
	protected int mediaHeight = 0;

	/**
	 * @param miscFileExtensions extensions (with or without the dot) of further non-image media
	 */
	public MediaFileMetadata(String filePath, String[] miscFileExtensions)
	{
		this.filePath = filePath;
		this.miscFileExtensions = miscFileExtensions;
	}

	/**
	 * Reads the metadata; call it before the getters. A file of an extension not known as other
	 * media is taken as a still image.
	 */
	public void getMetadata()
	{
		String name = new File(filePath).getName();
		// Only the last dot counts, so "clip.final.MOV" gives "mov". A name without a dot gives
		// "", which matches no format table entry and leaves a still image with format -1.
		fileFormatExtension = name.lastIndexOf('.') == -1 ? "" :
				name.substring(name.lastIndexOf('.') + 1).toLowerCase();

		// The caller's extensions are checked before the format table, so listing "mov" here makes
		// a .mov file type 5 with the MISC format, and no frame size is read.
		for(int i = 0; miscFileExtensions != null && i < miscFileExtensions.length; i++)
		{
			String ext = miscFileExtensions[i].startsWith(".") ?
					miscFileExtensions[i].substring(1) : miscFileExtensions[i];
			if(ext.equalsIgnoreCase(fileFormatExtension))
			{
				mediaType = 5;
				mediaFormat = ImageFile.getFormatTypeToInt("MISC");
				return;
			}
		}

		// Aliases resolve too: "tif" gives 2 and so "TIFF", and "aif" gives 8 and so "AIFF". The
		// tests below therefore compare only canonical names.
		mediaFormat = ImageFile.getFormatTypeToInt(fileFormatExtension);
		String format = ImageFile.getFormatTypeToString(mediaFormat);
		if(format.equals("MP3") || format.equals("WAV") || format.equals("AIFF"))
		{
			mediaType = 2;
		}
		else if(format.equals("MPEG") || format.equals("MOV") || format.equals("AVI"))
		{
			mediaType = 3;
			try
			{
				readFrameSize(format);
			}
			catch(IOException e)
			{
				// A file too short for its header ends readFully or readInt with an EOFException,
				// which is logged here instead of being passed to the caller.
				Debug.debugOut("MediaFileMetadata: frame size of " + filePath + " not read: " + e);
			}
		}
	}

	/**
	 * Reads the frame size from the header: the MPEG sequence header, the AVI main header or the
	 * first QuickTime track header with a size.
	 */
	protected void readFrameSize(String format) throws IOException
	{
		// The file is opened only for the three video formats, and the finally block closes it,
		// also after the early return from the MPEG scan.
		RandomAccessFile in = new RandomAccessFile(filePath, "r");
		try
		{
			if(format.equals("MPEG"))
			{
				// 00 00 01 B3, then 12 bits width and 12 bits height
				byte[] head = new byte[(int)Math.min(in.length(), 65536)];
				in.readFully(head);
				// The bound i + 6 < length keeps the four marker bytes and the three size bytes
				// inside the buffer. Only the first 64 KiB are searched, so a marker further in
				// leaves 0 x 0.
				for(int i = 0; i + 6 < head.length; i++)
				{
					if(head[i] == 0 && head[i + 1] == 0 && head[i + 2] == 1 && (head[i + 3] & 0xff) == 0xb3)
					{
						// Width is byte 4 followed by the high nibble of byte 5; height is the low
						// nibble of byte 5 followed by byte 6. For example, bytes 0x16 0x01 0x20
						// give 0x160 = 352 by 0x120 = 288.
						mediaWidth = ((head[i + 4] & 0xff) << 4) | ((head[i + 5] & 0xff) >> 4);
						mediaHeight = ((head[i + 5] & 0x0f) << 8) | (head[i + 6] & 0xff);
						return;
					}
				}
			}
			else if(format.equals("AVI"))
			{
				// RIFF....AVI LIST....hdrl avih...., then width and height at 32 and 36 of the header
				in.seek(24);
				// Offset 24 is where the fixed chunk layout described above places the main
				// header's type. Any other layout leaves the size at 0 x 0.
				if(readType(in).equals("avih"))
				{
					in.seek(64);
					// AVI integers are little-endian while RandomAccessFile reads big-endian,
					// hence reverseBytes. The height follows at offset 68.
					mediaWidth = Integer.reverseBytes(in.readInt());
					mediaHeight = Integer.reverseBytes(in.readInt());
				}
			}
			else
			{
				// Every video format other than MPEG and AVI lands here, so MOV files are walked
				// from the first byte to the end.
				readQuickTimeAtoms(in, 0, in.length());
			}
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Walks the atoms from start to end, into moov and trak, until a tkhd atom holds a size.
	 */
	protected void readQuickTimeAtoms(RandomAccessFile in, long start, long end) throws IOException
	{
		long pos = start;
		// The walk stops as soon as any tkhd has set a width, including in the caller's loop after
		// a nested call returns. The test pos + 8 <= end requires room for a full size and type.
		while(mediaWidth == 0 && pos + 8 <= end)
		{
			in.seek(pos);
			// The 32-bit size is unsigned, so the mask keeps sizes above 2 GiB positive.
			long size = in.readInt() & 0xffffffffL;
			String type = readType(in);
			int header = 8;
			// A size of 1 means a 64-bit size follows the type, and 0 means the atom runs to the
			// end of its parent. Both cases change where the contents begin.
			if(size == 1)
			{
				size = in.readLong();
				header = 16;
			}
			else if(size == 0)
			{
				size = end - pos;
			}
			// A size that cannot even hold the atom's own header would misplace the next position,
			// so the walk of this level ends.
			if(size < header)
				return;

			if(type.equals("moov") || type.equals("trak"))
			{
				// Only moov and trak are entered. Each nested walk is bounded by that atom's own
				// end, so it never reads past its parent.
				readQuickTimeAtoms(in, pos + header, pos + size);
			}
			else if(type.equals("tkhd"))
			{
				// version 0 has 32-bit times, version 1 64-bit; width and height are 16.16 numbers
				int version = in.read();
				// The version is the first byte after the header. The width sits 76 bytes after
				// the header for version 0 and 88 for version 1, because the wider times push it
				// 12 bytes further.
				in.seek(pos + header + (version == 1 ? 88 : 76));
				// The unsigned shift keeps the integer part of the 16.16 value: 0x01400000 gives
				// 320.
				mediaWidth = in.readInt() >>> 16;
				mediaHeight = in.readInt() >>> 16;
			}
			// Advancing by the full size skips the atom's contents, including any that a nested
			// walk has already read.
			pos += size;
		}
	}

	protected static String readType(RandomAccessFile in) throws IOException
	{
		byte[] type = new byte[4];
		in.readFully(type);
		// ISO-8859-1 maps each byte to exactly one char, so the four bytes compare exactly with
		// the four-letter atom names.
		return new String(type, "ISO-8859-1");
	}

	/**
	 * 1 still image, 2 audio, 3 video, 5 other media (a miscellaneous file extension).
	 */
	public int getMediaType()
	{
		return mediaType;
	}

	public String getMediaTypeName()
	{
		return getMediaTypeName(mediaType);
	}

	/**
	 * The name of the media type, also the name of its directory in a media batch's destination.
	 */
	public static String getMediaTypeName(int mediaType)
	{
		return ImageFile.getMediaTypeToString(mediaType);
	}

	/**
	 * The ImageFile format code, -1 for an unknown format.
	 */
	public int getMediaFormat()
	{
		return mediaFormat;
	}

	/**
	 * The file name extension, lower case, without the dot.
	 */
	public String getFileFormatExtension()
	{
		return fileFormatExtension;
	}

	public int getMediaWidth()
	{
		return mediaWidth;
	}

	public int getMediaHeight()
	{
		return mediaHeight;
	}
}
