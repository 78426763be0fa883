/*
 * Translates between numeric media type and format codes and their names, using fixed arrays whose
 * positions are the codes. Media type codes start at 1 and format codes at 0. Format lookups also
 * accept alias spellings through a second pair of parallel arrays. getGeneralFormatString chains a
 * lookup in each direction to turn any spelling into the canonical name.
 */
package com.talrabex.insight.server;

/**
 * The media type and format codes of media files, as stored in IRIMAGEFILES and IRSPS (the
 * codes as numbers, the formats also as their names).
 */
public class ImageFile
{
  /**
   * The media type names; the code of each is its index + 1 (1 image, 2 audio, 3 video,
   * 4 QTVR, 5 other media named by the miscellaneous file extensions).
   */
  protected static final String[] MEDIA_TYPES = {
    "IMAGE",
    "AUDIO",
    "VIDEO",
    "QTVR",
    "MISC"
  };

  /**
   * The format names, indexed by format code (0 JPEG, 1 SID, 13 JP2 for the derivative images).
   * "SOURCE" names the untouched copy of a source image.
   */
  protected static final String[] FORMAT_TYPES = {
    "JPEG",
    "SID",
    "TIFF",
    "GIF",
    "PNG",
    "BMP",
    "MP3",
    "WAV",
    "AIFF",
    "MPEG",
    "MOV",
    "AVI",
    "QTVR",
    "JP2",
    "MISC",
    "SOURCE"
  };

  /**
   * Other spellings of the formats (they are also file extensions), with the code of each in
   * FORMAT_ALIAS_CODES.
   */
  protected static final String[] FORMAT_ALIASES = {
    "JPG",
    "JPE",
    "TIF",
    "AIF",
    "MPG",
    "QT",
    "J2K",
    "MRSID"
  };

  /**
   * This array runs parallel to FORMAT_ALIASES: the alias at index i stands for
   * FORMAT_TYPES[FORMAT_ALIAS_CODES[i]]. For example, "QT" at index 5 gives 10, which is "MOV".
   */
  protected static final int[] FORMAT_ALIAS_CODES = {
    0,
    0,
    2,
    8,
    9,
    10,
    13,
    1
  };

  public static String[] getMediaTypeStrings()
  {
    // The array itself is returned and every lookup reads it, so callers must not write into it.
    return MEDIA_TYPES;
  }

  public static String[] getFormatTypeStrings()
  {
    return FORMAT_TYPES;
  }

  /**
   * Returns the code of the media type name (any case), or -1 for an unknown name.
   */
  public static int getMediaTypeToInt(String mediaType)
  {
    for(int i = 0; i < MEDIA_TYPES.length; i++)
    {
      // equalsIgnoreCase is false for null, so a null name gives -1.
      if(MEDIA_TYPES[i].equalsIgnoreCase(mediaType))
        return i + 1;
    }
    return -1;
  }

  /**
   * Returns the name of the media type code, or "" for an unknown code.
   */
  public static String getMediaTypeToString(int mediaType)
  {
    // 0 and anything above 5 are unknown, so 6 gives "".
    if(mediaType < 1 || mediaType > MEDIA_TYPES.length)
      return "";
    return MEDIA_TYPES[mediaType - 1];
  }

  /**
   * Returns the code of the format name or other spelling (any case), or -1 for an unknown
   * format.
   */
  public static int getFormatTypeToInt(String format)
  {
    for(int i = 0; i < FORMAT_TYPES.length; i++)
    {
      // Canonical names are tried before aliases, so "jpg" reaches 0 only through the alias table.
      if(FORMAT_TYPES[i].equalsIgnoreCase(format))
        return i;
    }
    for(int i = 0; i < FORMAT_ALIASES.length; i++)
    {
      if(FORMAT_ALIASES[i].equalsIgnoreCase(format))
        return FORMAT_ALIAS_CODES[i];
    }
    return -1;
  }

  /**
   * Returns the name of the format code, or "" for an unknown code.
   */
  public static String getFormatTypeToString(int format)
  {
    if(format < 0 || format >= FORMAT_TYPES.length)
      return "";
    return FORMAT_TYPES[format];
  }

  /**
   * Returns the format name for any spelling of a format, e.g. "JPEG" for "jpg"; "" for an
   * unknown format.
   */
  public static String getGeneralFormatString(String format)
  {
    // An unknown name passes -1 through to "", so "xyz" gives "".
    return getFormatTypeToString(getFormatTypeToInt(format));
  }
}
