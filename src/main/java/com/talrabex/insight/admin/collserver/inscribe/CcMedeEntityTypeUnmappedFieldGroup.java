/*
 * Holds a field group's name, ID and display order, set once in the constructor and read through
 * getters; toString returns only the name, so a list or combo box holding these objects shows the
 * group name.
 */
package com.talrabex.insight.admin.collserver.inscribe;

/**
 * A field group (IRFIELDGROUPS) that no record type uses yet. A new record type can take over its
 * ID and display order; the record type form lists these groups by name.
 */
public class CcMedeEntityTypeUnmappedFieldGroup
{
	protected String name;
	protected int id;
	protected int displayOrder;

	public CcMedeEntityTypeUnmappedFieldGroup(String name, int id, int displayOrder)
	{
		this.name = name;
		this.id = id;
		this.displayOrder = displayOrder;
	}

	public String getName()
	{
		return name;
	}

	/** The field group ID. */
	public int getId()
	{
		return id;
	}

	public int getDisplayOrder()
	{
		return displayOrder;
	}

	public String toString()
	{
		return name;
	}
}
