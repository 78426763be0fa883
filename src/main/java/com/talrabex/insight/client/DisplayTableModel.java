/*
 * A DefaultTableModel whose cells the table never edits, with a helper that sizes a table's
 * columns to fit their text.
 */
package com.talrabex.insight.client;

import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * A table model for display only: its cells cannot be edited in the table. Cells show their
 * values' toString().
 */
public class DisplayTableModel extends DefaultTableModel
{
	/** Space added to the widest text of a column, for the cell borders. */
	protected static final int COLUMN_PADDING = 12;

	public DisplayTableModel()
	{
		super();
	}

	public boolean isCellEditable(int row, int column)
	{
		// Returning false for every cell keeps JTable from opening an editor; setValueAt on the
		// model still changes the data.
		return false;
	}

	/**
	 * Sets the preferred width of each column of the table to fit the widest of its header and
	 * cell texts, in the table's font.
	 */
	public void updateColumnSizes(JTable table)
	{
		FontMetrics metrics = table.getFontMetrics(table.getFont());
		TableColumnModel columnModel = table.getColumnModel();

		// The loop stops at the smaller of the two column counts, so a table showing fewer columns
		// than the model is not read past its end.
		for (int column = 0; (column < getColumnCount()) && (column < columnModel.getColumnCount()); column++)
		{
			int width = metrics.stringWidth(getColumnName(column));

			for (int row = 0; row < getRowCount(); row++)
			{
				Object value = getValueAt(row, column);
				if (value != null)
				{
					width = Math.max(width, metrics.stringWidth(String.valueOf(value.toString())));
				}
			}

			// Example: a header 40 pixels wide and a widest cell of 90 give a preferred width of
			// 102. Null cells are skipped.
			columnModel.getColumn(column).setPreferredWidth(width + COLUMN_PADDING);
		}
	}
}
