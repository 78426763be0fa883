/*
 * Holds one change as the two objects, in the order given, and a MAP or UNMAP type. ManyToManyMap
 * compares these objects by identity, in either order, when it looks for a matching change.
 */
package com.talrabex.insight.admin.manytomanymap;

/**
 * One change of a ManyToManyMap: the pair of objects and whether they were mapped or unmapped.
 * Object A is the first object handed to map or unmap, object B the second.
 */
public class MapRecord
{

	public static final int MAP = 0;
	public static final int UNMAP = 1;

	protected Object objectA;
	protected Object objectB;
	/**
	 * Only MAP or UNMAP are ever passed in by ManyToManyMap.
	 */
	protected int mappingType;


	public MapRecord(Object objectA, Object objectB, int mappingType)
	{
		this.objectA = objectA;
		this.objectB = objectB;
		this.mappingType = mappingType;
	}


	public Object getObjectA()
	{
		return objectA;
	}


	public Object getObjectB()
	{
		return objectB;
	}


	/**
	 * MAP (0) when the pair was mapped, UNMAP (1) when it was unmapped.
	 */
	public int getMappingType()
	{
		return mappingType;
	}

}
