package com.talrabex.insight.admin;

/**
 * A child node that a <code>NodeParent</code> builds for one determinant. It shows the
 * constituents whose parent node ID equals its determinant index.
 */
public interface NodeChild
{
	/** The index of the determinant this node was built for. */
	public int getDeterminantIndex();

	/** Reloads the node's display from the server. */
	public void updateInformationDisplay();
}
