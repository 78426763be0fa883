/*
 * Holds one IRFIELDS row as public fields. The only logic is that a field prints as its display
 * name.
 */
package com.talrabex.insight.server;

/**
 * A field of a collection as read from IRFIELDS. The values are public and set by the reader.
 */
public class Field
{
  /** Hierarchy modes, as stored in IRFIELDS.HierarchyMode. */
  public static final int HIERARCHY_MODE_NONE = 0;
  public static final int HIERARCHY_MODE_CURRENT_ONLY = 1;
  public static final int HIERARCHY_MODE_INCLUDE_CHILDREN = 2;
  public static final int HIERARCHY_MODE_INSCRIBE_ONLY = 3;

  public int fieldID;
  public String fieldName;
  public String fieldDisplayName;
  public String typeCode;
  public int stringType;
  public boolean pickable;
  public boolean vocabulary;
  public boolean multiValue;
  public boolean date;
  public boolean keywordSearchable;
  public int fieldType;
  /**
   * A field stays outside any hierarchy until the reader sets another mode.
   */
  public int hierarchyMode = HIERARCHY_MODE_NONE;
  public String hierarchyName;

  /**
   * Returns the display name, which is what combo boxes of fields show.
   */
  public String toString()
  {
    // Returns null while the display name has not been set.
    return fieldDisplayName;
  }
}
