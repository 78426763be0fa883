/*
 * Holds the four parts of a collection key (institution, collection, collection unique ID and
 * vcID), parsed from one key string, and joins them back into one string through
 * CollectionKeyWrapper.
 */
package com.talrabex.insight.server;

/**
 * An image of an image group file, known by the key of the collection it comes from.
 */
public class ImageInGroup implements CollectionKey
{
  protected String institutionID;
  protected String collectionID;
  protected String collectionUniqueID;
  protected String vcID;

  /**
   * Reads the image's collection key from its key string (see CollectionKeyWrapper).
   */
  public ImageInGroup(String keyString)
  {
    // split reads SEPARATOR as a regular expression, and the limit -1 keeps trailing empty parts,
    // so a key ending in an empty vcID still gives four parts; a string with fewer than four parts
    // throws ArrayIndexOutOfBoundsException.
    String[] parts = keyString.split(CollectionKeyWrapper.SEPARATOR, -1);
    institutionID = parts[0];
    collectionID = parts[1];
    collectionUniqueID = parts[2];
    vcID = parts[3];
  }

  public String getInstitutionID()
  {
    return institutionID;
  }

  public String getCollectionID()
  {
    return collectionID;
  }

  public String getCollectionUniqueID()
  {
    return collectionUniqueID;
  }

  public String getVCID()
  {
    return vcID;
  }

  public String toKeyString()
  {
    return CollectionKeyWrapper.toKeyString(this);
  }
}
