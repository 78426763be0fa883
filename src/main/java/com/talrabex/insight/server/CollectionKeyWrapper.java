/*
 * Joins the four parts of a collection key with "~" into one string used for comparison and
 * storage.
 */
package com.talrabex.insight.server;

/**
 * Writes a collection key as one string: the institution ID, collection ID, unique collection ID
 * and virtual collection ID joined by "~", for example "inst~coll~12~NA".
 */
public class CollectionKeyWrapper
{
  public static final String SEPARATOR = "~";

  public static String toKeyString(CollectionKey key)
  {
    // String concatenation turns a null part into "null", for example "inst~coll~null~NA".
    return key.getInstitutionID() + SEPARATOR + key.getCollectionID() + SEPARATOR
        + key.getCollectionUniqueID() + SEPARATOR + key.getVCID();
  }
}
