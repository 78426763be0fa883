/*
 * Decides whether two collection keys name the same collection by comparing their joined key
 * strings.
 */
package com.talrabex.insight.server;

/**
 * Compares collection keys.
 */
public class CollectionKeyDistributor
{
  /**
   * Two keys agree when they name the same collection, that is when their key strings are equal.
   */
  public static boolean keysAgree(CollectionKey a, CollectionKey b)
  {
    // Both sides go through CollectionKeyWrapper, not each key's own toKeyString, so both are
    // joined the same way.
    return CollectionKeyWrapper.toKeyString(a).equals(CollectionKeyWrapper.toKeyString(b));
  }
}
