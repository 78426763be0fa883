/*
 * Pairs a value's text with the field it belongs to, or only with a display name when no Field is
 * at hand.
 */
package com.talrabex.insight.server;

/**
 * One value of a record: the field it belongs to (when known), its display name and its text.
 */
public class FieldValue
{
  public Field field;
  public String displayName;
  public String value;

  /**
   * A value of the given field; the display name is the field's.
   */
  public FieldValue(Field field, String value)
  {
    this.field = field;
    // The display name is copied once, so a later change to the field's name does not show here. A
    // null field throws NullPointerException.
    this.displayName = field.fieldDisplayName;
    this.value = value;
  }

  /**
   * A value known only by the display name of its field. The flag is passed false by the
   * callers and is not used.
   */
  public FieldValue(String displayName, String value, boolean flag)
  {
    this.displayName = displayName;
    this.value = value;
  }
}
