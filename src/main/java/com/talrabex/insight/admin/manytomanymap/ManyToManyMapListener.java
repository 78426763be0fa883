/*
 * Callback through which a ManyToManyMap reports each altered pair.
 */
package com.talrabex.insight.admin.manytomanymap;

/**
 * Told by a ManyToManyMap whenever a pair is mapped or unmapped, including by an undo.
 */
public interface ManyToManyMapListener
{

	public void mapStateAltered(MapRecord record);

}
