/*
 * Adapts an ObjectListItemSelector so that callers work with item keys instead of item objects.
 * The constructor turns the given keys into the matching items for the initial chosen list, and
 * the getters turn the chosen items back into keys. The mode picks the key, an Integer from
 * getIndex or a String from getStringIndex, and must match the type of the keys passed in and read
 * back.
 */
package com.talrabex.insight.admin;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListModel;

/**
 * An <code>ObjectListItemSelector</code> for <code>IndexedObject</code>s whose chosen items are
 * given and read back as their indices. In mode 1 the items are matched by the string index of
 * <code>IndexedStringObject</code> instead.
 */
public class ListItemSelector extends JPanel
{
	/** Items are matched by IndexedObject.getIndex() (as Integers). */
	private static final int INTEGER_INDEX_MODE = 0;

	/** Items are matched by IndexedStringObject.getStringIndex(). */
	private static final int STRING_INDEX_MODE = 1;

	protected ObjectListItemSelector selector = null;

	public ListItemSelector(String fromTitle, String toTitle, Vector items, Vector chosenIndices)
	{
		this(fromTitle, toTitle, items, chosenIndices, INTEGER_INDEX_MODE);
	}

	/**
	 * The keys of the table (Integers) are the indices of the chosen items.
	 */
	public ListItemSelector(String fromTitle, String toTitle, Vector items, Hashtable chosenItems)
	{
		// Only the table's keys are used; a Hashtable has no defined key order, so the initial
		// chosen order follows its iteration order.
		this(fromTitle, toTitle, items, new Vector(chosenItems.keySet()), INTEGER_INDEX_MODE);
	}

	/**
	 * @param  items          the items to choose from
	 * @param  chosenIndices  the indices of the items chosen at the start, Integers in mode 0 and
	 *                        Strings in mode 1; the chosen list keeps their order
	 * @param  mode           INTEGER_INDEX_MODE or STRING_INDEX_MODE
	 */
	public ListItemSelector(String fromTitle, String toTitle, Vector items, Vector chosenIndices, int mode)
	{
		selector = new ObjectListItemSelector(fromTitle, toTitle, items, getItems(items, chosenIndices, mode));

		setLayout(new BorderLayout());
		add(selector, BorderLayout.CENTER);
	}

	/**
	 * Returns the indices (Integers) of the chosen items, in the order of the chosen list.
	 */
	public Vector getChosenItemIndices()
	{
		return getChosenItemIndices(INTEGER_INDEX_MODE);
	}

	/**
	 * Returns the indices of the chosen items: Integers in mode 0, Strings in mode 1.
	 */
	public Vector getChosenItemIndices(int mode)
	{
		Vector chosen = selector.getChosenItems();
		Vector indices = new Vector();
		for (int i = 0; i < chosen.size(); i++)
		{
			indices.addElement(getIndex(chosen.elementAt(i), mode));
		}

		return indices;
	}

	public IndexedObject[] getChosenItems()
	{
		Vector chosen = selector.getChosenItems();
		IndexedObject[] items = new IndexedObject[chosen.size()];
		// Every chosen item must be an IndexedObject, or copyInto throws ArrayStoreException.
		chosen.copyInto(items);

		return items;
	}

	public ListModel getToListModel()
	{
		return selector.getToListModel();
	}

	private static Object getIndex(Object item, int mode)
	{
		if (mode == STRING_INDEX_MODE)
		{
			return ((IndexedStringObject) item).getStringIndex();
		}

		// Any mode other than STRING_INDEX_MODE falls back to integer keys, boxed as Integer so
		// that equals can compare them with the given Integer keys.
		return Integer.valueOf(((IndexedObject) item).getIndex());
	}

	/**
	 * Returns the items with the given indices, in the order of the indices. Indices that no
	 * item has are left out.
	 */
	private static Vector getItems(Vector items, Vector indices, int mode)
	{
		Vector found = new Vector();
		if ((items == null) || (indices == null))
		{
			return found;
		}

		for (int i = 0; i < indices.size(); i++)
		{
			for (int j = 0; j < items.size(); j++)
			{
				// The outer loop runs over the keys, so the result keeps their order: items A(1),
				// B(2), C(3) with keys [3, 1] give [C, A]. A key that no item has is skipped, and
				// only the first matching item is taken for each key.
				if (getIndex(items.elementAt(j), mode).equals(indices.elementAt(i)))
				{
					found.addElement(items.elementAt(j));
					break;
				}
			}
		}

		return found;
	}
}
