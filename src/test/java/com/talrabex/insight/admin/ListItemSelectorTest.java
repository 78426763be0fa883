/*
 * Checks ListItemSelector with items that carry both a number index and a string index ("S" plus
 * the number). The test finds the selector's lists and buttons by walking its component tree,
 * moves an item across with the ">" button and reads back the chosen indices.
 */
package com.talrabex.insight.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

class ListItemSelectorTest
{
	/**
	 * The number index and the "S" string index let one item type serve both the number mode and
	 * the string mode of the selector.
	 */
	static class Item implements IndexedObject, IndexedStringObject
	{
		final int index;

		Item(int index)
		{
			this.index = index;
		}

		public int getIndex()
		{
			return index;
		}

		public String getStringIndex()
		{
			return "S" + index;
		}

		public String toString()
		{
			return "item " + index;
		}
	}

	/**
	 * Walks the whole tree, and looks inside a match too, so a list nested in a scroll pane is
	 * found.
	 */
	private static void collect(Container c, Class<?> type, List<Component> found)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				found.add(child);
			if (child instanceof Container)
				collect((Container) child, type, found);
		}
	}

	@Test
	void chosenIndicesComeBackUnchangedAndFollowMoves()
	{
		Vector items = new Vector(List.of(new Item(1), new Item(2), new Item(3), new Item(4)));
		// Chosen in an order other than the items' order, plus an index no item has.
		ListItemSelector selector = new ListItemSelector("From", "To", items, new Vector(List.of(3, 1, 9)));

		// The chosen indices keep the given order 3, 1 rather than the items' order, and 9 is
		// dropped because no item has it.
		assertEquals(List.of(3, 1), selector.getChosenItemIndices());
		assertEquals(List.of("S3", "S1"), selector.getChosenItemIndices(1));

		List<Component> lists = new Vector<>();
		collect(selector, JList.class, lists);
		List<Component> buttons = new Vector<>();
		collect(selector, JButton.class, buttons);
		JList from = (JList) lists.get(0);
		// Items 2 and 4 are left in the from list, which the test takes to be the first JList
		// found.
		assertEquals(2, from.getModel().getSize());

		// Move "item 4" (second in the from list) across with the ">" button.
		from.setSelectedIndex(1);
		for (Component b : buttons)
		{
			if (">".equals(((JButton) b).getText()))
				((JButton) b).doClick();
		}

		// The moved item is appended after the chosen indices that were there before.
		assertEquals(List.of(3, 1, 4), selector.getChosenItemIndices());
		assertEquals(3, selector.getChosenItems().length);
		// Only item 2 is left to choose from.
		assertEquals(1, from.getModel().getSize());
	}

	@Test
	void stringModeMatchesByStringIndex()
	{
		Vector items = new Vector(List.of(new Item(1), new Item(2)));
		// The trailing 1 selects the string mode, so the chosen "S2" is matched against
		// getStringIndex.
		ListItemSelector selector = new ListItemSelector("From", "To", items, new Vector(List.of("S2")), 1);

		assertEquals(List.of("S2"), selector.getChosenItemIndices(1));
	}
}
