package com.talrabex.insight.admin;

/**
 * An object for which a <code>NodeParent</code> builds one child node.
 */
public interface NodeChildDeterminant
{
	/** The name of the child node. */
	public String getNodeChildName();

	/** The index that the child node takes as its determinant index. */
	public int getNodeChildIndex();
}
