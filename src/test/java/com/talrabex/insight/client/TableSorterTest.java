/*
 * Checks TableSorter as a sorted view over a DisplayTableModel, driven by synthetic mouse clicks
 * on the JTable header. A click sorts by that column: numbers by value, and text without regard to
 * case. A second click on the same column reverses the order. Replacing the model's data re-sorts
 * it under the last column and direction.
 */
package com.talrabex.insight.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

class TableSorterTest
{
	private static void clickHeader(JTable table, int column)
	{
		JTableHeader header = table.getTableHeader();
		// The click lands 5 pixels inside the column's left edge, so it hits that column and not
		// its neighbour.
		int x = header.getHeaderRect(column).x + 5;
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0L, 0, x, 5, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void headerClickSortsAndRowsMapBackToTheModel()
	{
		DisplayTableModel model = new DisplayTableModel();
		model.setDataVector(new Object[][] {{"b", 10}, {"C", 9}, {"a", 100}}, new Object[] {"Name", "Size"});
		TableSorter sorter = new TableSorter(model);
		JTable table = new JTable(sorter);
		sorter.addMouseListenerToHeaderInTable(table, true);

		// Numbers by value (9 < 10 < 100), not as text.
		clickHeader(table, 1);
		assertEquals(9, table.getValueAt(0, 1));
		// The name moves with its size, so whole rows are reordered and not single cells.
		assertEquals("C", table.getValueAt(0, 0));
		assertEquals(100, table.getValueAt(2, 1));

		// Text ignoring case; a second click on the same column reverses.
		clickHeader(table, 0);
		assertEquals("a", table.getValueAt(0, 0));
		assertEquals("C", table.getValueAt(2, 0));
		clickHeader(table, 0);
		// The second click sorts descending, so "C" comes first, ahead of "b" and "a" with case
		// ignored.
		assertEquals("C", table.getValueAt(0, 0));

		// New data from the model is sorted by the same column.
		model.setDataVector(new Object[][] {{"x", 1}, {"z", 2}, {"y", 3}, {"w", 4}}, new Object[] {"Name", "Size"});
		assertEquals(4, table.getRowCount());
		// The last column and the reversed direction still apply to the new data, giving z, y, x,
		// w. z's size of 2 shows the view still maps each row back to its model row.
		assertEquals("z", table.getValueAt(0, 0));
		assertEquals(2, table.getValueAt(0, 1));
		assertEquals("w", table.getValueAt(3, 0));
	}
}
