package com.talrabex.insight.admin;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/***************************************************
 * <B>Title</B>: ControlPanelNode.java
 * <p>
 * <B>Description</B>: An general extention of a DefaultMutableTreeNode, for use in the
 * Insight Administrator Control Panel.
 * 
 ***************************************************/

public abstract class ControlPanelNode extends DefaultMutableTreeNode implements ControlTreeRenderable
{

	// This is the text which will be displayed on the tree node
	protected String name = "";
	
	// Color for the tree node text
	protected Color textColor = null;
	
	// Background color for the tree node
	protected Color backgroundColor = null;
	
	// Icon for the tree node 
	protected ImageIcon treeIcon = null;
	
	// The eminent Insight Administrator
	protected InsightAdministrator insightAdministrator = null;
	
	// The popup menu which is associated with this node
	protected JPopupMenu popup = null;
	

	public ControlPanelNode(InsightAdministrator insightAdministrator, String name, boolean allowsChildren)	
	{
		// The name becomes both the tree node's user object and the name field. setText changes
		// only the field, so toString(), which DefaultMutableTreeNode takes from the user object,
		// keeps the original name.
		super(name, allowsChildren);
		this.name = name;
		this.insightAdministrator = insightAdministrator;
	}
	
	public abstract JPopupMenu getPopup();
	
	public abstract JComponent getDisplayComponent();

	public String getText() 
	{
		return name;
	}
	
	public void setText(String name) 
	{
		this.name = name;
	}
	
	public Color getTextColor() 
	{
		return textColor;
	}
	
	public void setTextColor(Color textColor) 
	{
		this.textColor = textColor;
	}
	
	public Color getBackgroundColor() 
	{
		return backgroundColor;
	}
	
	public void setBackgroundColor(Color backgroundColor) 
	{
		this.backgroundColor = backgroundColor;
	}
	
	/**
	 * This is null unless a subclass sets treeIcon, and the renderer then shows no icon for the
	 * node.
	 */
	public ImageIcon getIcon() 
	{
		return treeIcon;
	}
	
	public void expandNode()
	{
		// Only the topmost control window's tree is expanded or collapsed. With no window open,
		// the call does nothing.
		ControlWindow cw = insightAdministrator.getTopmostControlWindow();
		if(cw != null)
			cw.getControlTree().expandPath(new TreePath(getPath()));
	}
	
	public void collapseNode()
	{
		ControlWindow cw = insightAdministrator.getTopmostControlWindow();
		if(cw != null)
			cw.getControlTree().collapsePath(new TreePath(getPath()));
	}
	
				
}
