/*
 * Names a collection by four ID strings. toKeyString joins them into one string that key
 * comparison and the group files rely on.
 */
package com.talrabex.insight.server;

/**
 * Something that names a collection by its institution ID, collection ID, unique collection ID
 * and virtual collection ID.
 */
public interface CollectionKey
{
  public String getInstitutionID();

  public String getCollectionID();

  public String getCollectionUniqueID();

  public String getVCID();

  /**
   * Returns the key parts as one string (see CollectionKeyWrapper).
   */
  public String toKeyString();
}
