package com.talrabex.insight.admin;

import com.talrabex.insight.client.DisplayTableModel;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * <code>TableDisplayControlPanelNode</code> - A version of ControlPanelNode that
 * is meant to display a table of data.
 */
public abstract class TableDisplayControlPanelNode extends ControlPanelNode implements NodeDisplayParent
{
	protected ControlPanelTable oldTable = null;
	protected DisplayTableModel tableModel = new DisplayTableModel();
	protected Object[] columnNames = null;

	/**
	 * Creates a ControlPanelNode that is designed to display information
	 * in a table.
	 *
	 * @param insightAdmin the Insight Admin
	 * @param displayName the displayName for the tree
	 * @param expand if this node should be expanded in the tree
	 */
    public TableDisplayControlPanelNode(InsightAdministrator insightAdmin, String displayName, boolean expand)
    {
    	super(insightAdmin, displayName, expand);
    }

    /* (non-JavaDoc)
     * @see com.talrabex.insight.admin.ControlPanelNode#createInformationModel()
     */
   	protected void createInformationModel()
   	{
		// A fresh model on every call, which the subclass fills in updateInformationDisplay().
		tableModel = new DisplayTableModel();

		updateInformationDisplay();
	}

   	
  	public abstract void updateInformationDisplay();


  	public abstract boolean hasReadPermission();
  	

	/* (non-JavaDoc)
	 * @see com.talrabex.insight.admin.ControlPanelNode#getDisplayComponent()
	 */
	public final JComponent getDisplayComponent()
	{
		if(hasReadPermission()) {
			createInformationModel();

			int[] columnWidths = null;

			if(oldTable != null) {
				columnWidths = oldTable.getColumnWidths();
			}

			oldTable = new ControlPanelTable(tableModel, this);
			oldTable.setColumnWidths(columnWidths);

			return oldTable;

		} else {
			// Without read permission no model is built and oldTable keeps the last table shown.
			return new JLabel("You do not have permission to view this information.");
		}
	}


	public abstract JPopupMenu getDisplayPopupMenu(ActionListener listener, int index);


	public abstract void actionPerformed(String command, Vector items);


	public abstract void defaultItemAction(Object item);


	/* (non-JavaDoc)
	 * @see com.talrabex.insight.admin.NodeDisplayParent#defaultItemAction()
	 */
	public void defaultItemAction()
	{
	}


}
