/*
 * Gives each item an integer key by which selectors match it and return it.
 */
package com.talrabex.insight.admin;

/**
 * An object identified by an integer index, such as the items of a <code>ListItemSelector</code>,
 * which lists them by their toString().
 */
public interface IndexedObject
{
	public int getIndex();
}
