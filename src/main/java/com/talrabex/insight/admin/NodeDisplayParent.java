package com.talrabex.insight.admin;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * The node behind a <code>ControlPanelTable</code>. The table asks it for the popup of the
 * selected rows and hands it the commands chosen there and double-clicks on rows.
 */
public interface NodeDisplayParent
{
	/**
	 * Returns the popup for the given number of selected rows, or null for none. Its items send
	 * their commands to the given listener.
	 */
	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount);

	/**
	 * Carries out a popup command on the data objects of the selected rows.
	 */
	public void actionPerformed(String command, Vector items);

	/** The action of a double-click on a row, with the row's data object. */
	public void defaultItemAction(Object item);

	/** The action of a double-click on a row that holds no data object. */
	public void defaultItemAction();
}
