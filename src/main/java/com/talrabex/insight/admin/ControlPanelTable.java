package com.talrabex.insight.admin;

import com.talrabex.insight.client.DisplayTableModel;
import com.talrabex.insight.client.TableSorter;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/***************************************************
 *
 * <p>Title: ControlPanelTable</p>
 * <p>Description: This is the main Table that display tables on the right side
 * of the Insight administrator main frame.  Most of the code here is required in order
 * to make it so that the column widths remain when the model changes, and to provide
 * popup functionality.
 *
 ***************************************************/

public class ControlPanelTable extends JTable implements MouseListener, ActionListener
{

	protected NodeDisplayParent nodeDisplayParent = null;


	public ControlPanelTable(TableModel model, NodeDisplayParent nodeDisplayParent)
	{
		// The given model is wrapped in a TableSorter. getModel() therefore returns the sorter,
		// which the cast below relies on, and cell values are read through it.
		super(new TableSorter(model));

		// Initial column sizes come from the unwrapped model, and only when it is a
		// DisplayTableModel.
		if(model instanceof DisplayTableModel)
			((DisplayTableModel)model).updateColumnSizes(this);

		this.nodeDisplayParent = nodeDisplayParent;
		((TableSorter)getModel()).addMouseListenerToHeaderInTable(this, true);

		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// With auto-resize off, columns keep their preferred widths, which is what the width
		// saving in tableChanged restores.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		sizeColumnsToFit(-1);

		addMouseListener(this);
	}

	/**
	 * Returns the widths of all of the columns in this table, in order.
	 *
	 * @return the array of the column widths.
	 */
	public int[] getColumnWidths()
	{
		int[] columnWidths = null;

		TableColumnModel colModel = getColumnModel();
		// Preferred widths are recorded, not the current rendered widths.
		columnWidths = new int[colModel.getColumnCount()];

		for (int i=0; i < colModel.getColumnCount(); i++)
		{
			columnWidths[i] = colModel.getColumn(i).getPreferredWidth();
		}

		return columnWidths;
	}

	/**
	 * Given an array of column widths, sets the widths of all of the columns in
	 * this table to those widths, in order .
	 *
	 * @param  columnWidths  column widths in the order of the columns to be set
	 */
	public void setColumnWidths(int[] columnWidths)
	{
		if (columnWidths != null)
		{
			TableColumnModel colModel = getColumnModel();
			// A width array of a different length is ignored, so widths are kept only while the
			// column count is unchanged.
			if (columnWidths.length == colModel.getColumnCount())
			{
				for (int i=0; i < columnWidths.length; i++)
				{
					colModel.getColumn(i).setPreferredWidth(columnWidths[i]);
				}
			}
		}
	}

	/**
	 * Overload the parents tableChanged method to preserve the table column widths between table model
	 * changes.
	 *
	 * @param  event  the TableModelEvent to be processed
	 */
	public void tableChanged(TableModelEvent event)
	{
		// Widths are captured before super.tableChanged, because that call may rebuild the columns
		// at default widths.
		int[] colWidths = getColumnWidths();
		super.tableChanged(event);
		setColumnWidths(colWidths);
	}

	public void mouseEntered(MouseEvent e)
	{

	}

	public void mouseExited(MouseEvent e)
	{

	}

	public void mousePressed(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{

	}

	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2)
		{
			// we need to check if the objects in the selected rows are editable dataobjects
			boolean defaultWasCalled = false;
			for (int j = 0; j < getColumnCount(); j++)
			{
				// Only the first EditableDataObject found in the row is passed on. When the row
				// has none, the no-argument default action runs instead.
				if (getValueAt(getSelectedRow(), j) instanceof EditableDataObject)
				{
					nodeDisplayParent.defaultItemAction(getValueAt(getSelectedRow(), j));
					defaultWasCalled = true;
					break;
				}
			}

			if (!defaultWasCalled)
				nodeDisplayParent.defaultItemAction();

			return;
		}
	}

	/**
	 * Shows the popup menu for the selected rows on a right mouse button press.
	 *
	 * @param  e  the mouse event
	 */
	private void maybeShowPopup(MouseEvent e)
	{
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
		{
			Component comp = e.getComponent();
			if (comp instanceof JTable)
			{
				JTable table = (JTable)comp;
				int row = table.rowAtPoint(new Point(e.getX(), e.getY()));

				if (row != -1)
				{
					// With Ctrl or Shift held, the existing selection is kept so the popup can act
					// on several rows. Otherwise the right-clicked row becomes the only selection.
					if (!e.isControlDown() && !e.isShiftDown())
						table.setRowSelectionInterval(row, row);

					// The count passed here already reflects any selection change made just above.
					JPopupMenu popup = nodeDisplayParent.getDisplayPopupMenu(this, getSelectedRowCount());

					if (popup != null)
						popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}

	}

	public void actionPerformed(ActionEvent e)
	{
		int[] selectedRows = getSelectedRows();

		Vector selectedItemList = new Vector();

		// we need to check if the objects in the selected rows are editable dataobjects
		for (int j = 0; j < selectedRows.length; j++)
		{
			for (int i = 0; i < getColumnCount(); i++)
			{
				// Each selected row contributes at most one object, its first EditableDataObject.
				// Rows without one are skipped, so the list can be shorter than the selection or
				// empty.
				if (getValueAt(selectedRows[j], i) instanceof EditableDataObject)
				{
					selectedItemList.addElement(getValueAt(selectedRows[j], i));
					break;
				}
			}
		}

		nodeDisplayParent.actionPerformed(e.getActionCommand(), selectedItemList);
	}

}
