/*
 * Presents another table model's rows in sorted order without moving them: rowIndexes maps each
 * shown row to a model row, and every cell access goes through that map. reindex rebuilds the map
 * from the model. It runs at construction, on every change event from the model and on every sort
 * request, after which listeners are told that all data changed. Edits through setValueAt reach
 * the model, whose change event then re-sorts the rows.
 */
package com.talrabex.insight.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted by one column. Clicking a column
 * header of a table that shows it sorts by that column. Numbers are compared by value, other
 * values of one Comparable class (but strings) by compareTo, and anything else by toString()
 * ignoring case; empty cells come first.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener
{
	protected TableModel model = null;

	/** The model row shown in each row of this model. */
	protected int[] rowIndexes = new int[0];

	/** The column sorted by, or -1 while the rows are in the model's order. */
	protected int sortColumn = -1;

	protected boolean ascending = true;

	public TableSorter(TableModel model)
	{
		this.model = model;
		model.addTableModelListener(this);
		// The sorter stays registered with the model, so every change there reaches tableChanged
		// and re-sorts the rows.
		reindex();
	}

	public int getRowCount()
	{
		return model.getRowCount();
	}

	public int getColumnCount()
	{
		return model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column)
	{
		// Every cell method maps the shown row through rowIndexes. Example: with rowIndexes {2, 0,
		// 1}, shown row 0 reads model row 2.
		return model.isCellEditable(rowIndexes[row], column);
	}

	public Object getValueAt(int row, int column)
	{
		return model.getValueAt(rowIndexes[row], column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		model.setValueAt(value, rowIndexes[row], column);
	}

	/**
	 * The wrapped model changed: the rows are sorted again by the same column, while it exists,
	 * and the change is passed on (as a change of all rows, since the sorted order can differ
	 * from the model's).
	 */
	public void tableChanged(TableModelEvent e)
	{
		// Example: the rows are sorted by column 3 and the model shrinks to 2 columns. The sort is
		// dropped rather than reading a missing column.
		if (sortColumn >= model.getColumnCount())
		{
			sortColumn = -1;
		}
		reindex();

		if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
		{
			// A structure event makes the JTable rebuild its columns, while a data event only
			// refreshes the rows.
			fireTableStructureChanged();
		}
		else
		{
			fireTableDataChanged();
		}
	}

	/**
	 * Sorts the rows by the given column.
	 */
	public void sortByColumn(int column, boolean ascending)
	{
		sortColumn = column;
		this.ascending = ascending;
		reindex();
		fireTableDataChanged();
	}

	/**
	 * Makes a click on a column header of the table sort the rows by that column. A further click
	 * on the same column reverses the order.
	 *
	 * @param  table      a table showing this model
	 * @param  ascending  the order of the first sort by a column
	 */
	public void addMouseListenerToHeaderInTable(final JTable table, final boolean ascending)
	{
		final JTableHeader header = table.getTableHeader();

		header.addMouseListener(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					int viewColumn = header.columnAtPoint(e.getPoint());
					if (viewColumn == -1)
					{
						return;
					}

					// sortColumn holds a model index, so a header the user has dragged to another
					// position still sorts the column it shows.
					int column = table.convertColumnIndexToModel(viewColumn);
					if (column == sortColumn)
					{
						// The parameter ascending hides the field, so the current order is read as
						// TableSorter.this.ascending. The unqualified name in the else branch is
						// the parameter.
						sortByColumn(column, !TableSorter.this.ascending);
					}
					else
					{
						sortByColumn(column, ascending);
					}
				}
			});
	}

	/**
	 * Rebuilds the row order from the model, sorted by the sort column if there is one. The sort
	 * is stable, so equal rows keep the model's order.
	 */
	protected void reindex()
	{
		// Boxed Integers are used because Arrays.sort takes a Comparator only for object arrays,
		// and that sort is stable.
		Integer[] rows = new Integer[model.getRowCount()];
		for (int i = 0; i < rows.length; i++)
		{
			rows[i] = Integer.valueOf(i);
		}

		if (sortColumn >= 0)
		{
			Arrays.sort(rows,
				new Comparator()
				{
					public int compare(Object a, Object b)
					{
						int result = compareValues(
							model.getValueAt(((Integer) a).intValue(), sortColumn),
							model.getValueAt(((Integer) b).intValue(), sortColumn));

						// Negating the result reverses the order but keeps 0 for equal rows, so
						// ties keep the model's order in both directions.
						return ascending ? result : -result;
					}
				});
		}

		rowIndexes = new int[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			rowIndexes[i] = rows[i].intValue();
		}
	}

	protected int compareValues(Object a, Object b)
	{
		if (a == null)
		{
			return (b == null) ? 0 : -1;
		}
		if (b == null)
		{
			return 1;
		}
		if ((a instanceof Number) && (b instanceof Number))
		{
			// Numbers of different classes compare by value: Integer 9 sorts before Long 10, where
			// comparing the text would put "10" first.
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		// The same-class test keeps compareTo from being handed another type. Strings are left for
		// the case-insensitive fallback below.
		if ((a instanceof Comparable) && !(a instanceof String) && (a.getClass() == b.getClass()))
		{
			return ((Comparable) a).compareTo(b);
		}

		// Example: "apple" sorts before "Banana", though plain compareTo would put the capital
		// letter first.
		return a.toString().compareToIgnoreCase(b.toString());
	}
}
