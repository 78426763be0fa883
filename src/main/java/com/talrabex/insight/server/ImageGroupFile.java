/*
 * Holds one image group in memory: a name, a creator and two Vectors. Callers fill and read the
 * Vectors directly, because the getters hand out the live Vectors and not copies.
 */
package com.talrabex.insight.server;

import java.util.Vector;

/**
 * The contents of an image group file (.igf): the group's name, who made it, its images and the
 * names of its image series (presentations). ImageGroupFileManager reads and writes it.
 */
public class ImageGroupFile
{
  protected String groupName;
  protected String creatorName;
  /** ImageInGroup elements. */
  protected Vector imagesInGroup = new Vector();
  /** The series names (Strings). */
  protected Vector imageSerieses = new Vector();

  public ImageGroupFile(String groupName, String creatorName)
  {
    this.groupName = groupName;
    this.creatorName = creatorName;
  }

  public String getGroupName()
  {
    return groupName;
  }

  /**
   * Sets the group name; the file is saved under this name (see ImageGroupFileManager).
   */
  public void setGroupName(String groupName)
  {
    this.groupName = groupName;
  }

  public String getCreatorName()
  {
    return creatorName;
  }

  /**
   * ImageGroupFileManager adds to this Vector when reading a file and casts each element to
   * CollectionKey when saving one, so only collection keys may be put in.
   */
  public Vector getImagesInGroup()
  {
    return imagesInGroup;
  }

  public Vector getImageSerieses()
  {
    return imageSerieses;
  }
}
