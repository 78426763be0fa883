/*
 * Holds an int id and a name; toString returns the name, so lists and combo boxes show it
 * directly.
 */
package com.talrabex.insight.admin.collserver.table;

/**
 * An id and name pair as the MPD and indexer lists use it (an MPD, a field or a field group). The
 * name is what a combo box shows.
 */
public class CsTableInfo
{
	protected int tableId;
	protected String name;

	public CsTableInfo(int id, String name)
	{
		this.tableId = id;
		this.name = name;
	}

	public int getTableId()
	{
		return tableId;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return name;
	}
}
