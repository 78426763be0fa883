/*
 * Supplies a string key, used instead of the integer one when items are matched by string.
 */
package com.talrabex.insight.admin;

/**
 * An object identified by a string index. A <code>ListItemSelector</code> in mode 1 matches its
 * items by this index.
 */
public interface IndexedStringObject
{
	public String getStringIndex();
}
