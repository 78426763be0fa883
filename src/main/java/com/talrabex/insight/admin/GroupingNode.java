/*
 * Acts as a tree node that only groups other nodes, with an empty popup menu and a label that is
 * built lazily and is always blank.
 */
package com.talrabex.insight.admin;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * Empty placeholder node which does nothing but act as a container.
 */
public class GroupingNode
	extends ControlPanelNode
{
	protected String labelText;


	public GroupingNode(String name, InsightAdministrator iAdmin, boolean goLive)
	{
		super(iAdmin, name, true);
	}


	public JPopupMenu getPopup()
	{
		return new JPopupMenu();
	}


	public JComponent getDisplayComponent()
	{
		// The label text is created on first use, and each call builds a new JLabel from it.
		if (labelText == null)
		{
			createInformationModel();
		}

		return new JLabel(labelText);
	}


	protected void createInformationModel()
	{
		labelText = "";
	}


}
