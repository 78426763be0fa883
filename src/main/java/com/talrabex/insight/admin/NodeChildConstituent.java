package com.talrabex.insight.admin;

/**
 * An object shown by one <code>NodeChild</code> of a <code>NodeParent</code>.
 */
public interface NodeChildConstituent
{
	/** The determinant index of the child node that shows this object. */
	public int getParentNodeID();
}
