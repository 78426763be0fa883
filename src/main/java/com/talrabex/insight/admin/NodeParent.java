/*
 * Keeps a tree node's children in step with a list of determinants that the subclass supplies.
 * refreshChildNodes clears the children, asks getChildDeterminants for the current list and lets
 * createNewNodeChild build one child per distinct determinant index, then may reload the tree.
 * getNodeChild finds a child by its determinant index. That lookup serves both the duplicate check
 * during a rebuild and updateNodeChild, which routes a constituent to the child whose index equals
 * its parent node ID.
 */
package com.talrabex.insight.admin;

import java.util.Vector;

import javax.swing.tree.MutableTreeNode;

/**
 * A tree node whose children are built from a list of determinants, one child per determinant
 * index (for example one node per collection). Constituents are routed to the child whose
 * determinant index equals their parent node ID.
 */
public abstract class NodeParent extends ControlPanelNode
{
	public NodeParent(InsightAdministrator insightAdministrator, String name, boolean allowsChildren)
	{
		super(insightAdministrator, name, allowsChildren);
	}

	/**
	 * Returns the <code>NodeChildDeterminant</code>s to build the children from.
	 */
	public abstract Vector getChildDeterminants();

	/**
	 * Creates the child for one determinant, or returns null when that determinant gets no child.
	 */
	public abstract NodeChild createNewNodeChild(int determinant, String name);

	/**
	 * Rebuilds the children and reloads the tree below this node.
	 */
	public void refreshChildNodes()
	{
		refreshChildNodes(true);
	}

	/**
	 * Rebuilds the children from the current determinants. A determinant whose index already
	 * has a child gets no second one.
	 *
	 * @param  reloadTree  whether to reload the tree below this node; false while the node is
	 *                     being built and is not in the tree yet
	 */
	public void refreshChildNodes(boolean reloadTree)
	{
		// Clearing first means the duplicate check below sees only children added in this pass, so
		// two determinants with index 3 give one child, named after the first of them.
		removeAllChildren();

		Vector determinants = getChildDeterminants();
		// A null list leaves the node with no children at all.
		if (determinants != null)
		{
			for (int i = 0; i < determinants.size(); i++)
			{
				NodeChildDeterminant determinant = (NodeChildDeterminant) determinants.elementAt(i);

				if (getNodeChild(determinant.getNodeChildIndex()) == null)
				{
					NodeChild child = createNewNodeChild(determinant.getNodeChildIndex(), determinant.getNodeChildName());
					if (child != null)
					{
						add((MutableTreeNode) child);
					}
				}
			}
		}

		if (reloadTree)
		{
			insightAdministrator.reloadTreeModel(this);
		}
	}

	/**
	 * Updates the display of the child that shows the given constituent, if there is one.
	 */
	public void updateNodeChild(NodeChildConstituent constituent)
	{
		NodeChild child = getNodeChild(constituent.getParentNodeID());
		if (child != null)
		{
			child.updateInformationDisplay();
		}
	}

	/**
	 * Returns the child with the given determinant index, or null.
	 */
	protected NodeChild getNodeChild(int determinantIndex)
	{
		// A linear scan over every child; each child must be a NodeChild, or the cast throws
		// ClassCastException.
		for (int i = 0; i < getChildCount(); i++)
		{
			NodeChild child = (NodeChild) getChildAt(i);
			if (child.getDeterminantIndex() == determinantIndex)
			{
				return child;
			}
		}

		return null;
	}
}
