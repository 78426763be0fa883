package com.talrabex.insight.admin.collserver.mediacreation;

import java.io.File;

/**
 *  A wrapper class for java.io.File objects in a media batch source file list.
 */
public class CcMediaBatchSourceFileItem
{

  /** The file which this item represents. */
  protected File file = null;

  /**
   * A null file is allowed. Every getter then returns an empty string.
   */
  public CcMediaBatchSourceFileItem(File file)
  {
    this.file = file;
  }

  /** Gets the name of the file. */
  public String getFileName()
  {
    return (file != null ? file.getName() : "");
  }

  /** Gets the name of the file without the file extension. */
  public String getFileNameWithoutExtension()
  {
    // Splits at the last dot: "scan.v2.tif" gives "scan.v2", and a name with no dot is returned
    // whole.
    return (getFileName().lastIndexOf('.') != -1 ?
      getFileName().substring(0, getFileName().lastIndexOf('.')) :
      getFileName());
  }

  /** Gets just the file extension, including the leading dot ('.')
    * @return String file extension if any, or empty string if none. */
  public String getFileExtension()
  {
    // "scan.v2.tif" gives ".tif". A name with no dot gives "".
    return (getFileName().lastIndexOf('.') != -1 ?
      getFileName().substring(getFileName().lastIndexOf('.')) :
      "");
  }

  /** Gets the full filepath to the file. */
  public String getFilePath()
  {
    return (file != null ? file.getPath() : "");
  }

  /** Gets the parent of the file (i.e. its containing directory). */
  public String getFileParent()
  {
    // For a non-null file with no parent, java.io.File.getParent returns null, not "".
    return (file != null ? file.getParent() : "");
  }

  /** Returns the file name. */
  public String toString()
  {
    // The list shows the bare file name, without its directory.
    return getFileName();
  }
}
