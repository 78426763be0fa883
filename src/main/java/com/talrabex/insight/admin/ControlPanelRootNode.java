package com.talrabex.insight.admin;

import com.talrabex.insight.client.IconMaker;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/***************************************************
 * <B>Title</B>: ControlPanelRootNode.java
 * <p> 
 * <B>Description</B>: A generic root node for use in the Insight Administrator
 * application's Control Panel.  This node is intended for use only as a root node, 
 * and contains little to no information.
 * 
 ***************************************************/

public class ControlPanelRootNode extends ControlPanelNode
{

	protected String labelText = null;
	
	public ControlPanelRootNode(InsightAdministrator insightAdministrator, String name)
	{
		super(insightAdministrator, name, true);
	}
	
	protected void createInformationModel()
	{
		// An empty string, not null, marks the model as built, so the check in getDisplayComponent
		// runs it only once.
		labelText = "";		
	}
	
	public JPopupMenu getPopup() 
	{
		// A new, empty menu is returned on every call.
		return new JPopupMenu();
	}
	
	public JComponent getDisplayComponent() 
	{
		if(labelText == null) createInformationModel();
		
		return new JLabel(labelText);
	}
	
	public ImageIcon getIcon()
	{
		if(treeIcon == null)
		{
			// The icon is loaded on first use and cached in treeIcon afterwards.
			treeIcon = IconMaker.createImage("images/root-node-icon.gif");
		}
		
		return treeIcon;
	}

}
