/*
 * Exercises the in-memory many-to-many map on plain objects. It checks which objects are orphans,
 * which changes are recorded once recording is on, how undo walks them back, and that objects are
 * matched by identity rather than by equals. Mappings made before setRecordChanges(true) are the
 * loaded state and leave no change behind.
 */
package com.talrabex.insight.admin.manytomanymap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class ManyToManyMapTest
{
	/**
	 * Drains a raw iterator into a list, so orphan results can be compared with List.of.
	 */
	private static List<Object> list(Iterator i)
	{
		List<Object> l = new ArrayList<>();
		while (i.hasNext()) {
			l.add(i.next());
		}
		return l;
	}

	/** A pair mapped when loaded, unmapped, mapped again, and the undos that walk it back. */
	@Test
	void changesAreNetAndUndoRestoresMappingsOrphansAndChanges()
	{
		ManyToManyMap map = new ManyToManyMap();
		Object a = "a", b = "b", c = "c";
		map.addOrphan(a);
		map.addOrphan(b);
		map.addOrphan(c);
		map.map(a, b);
		map.setRecordChanges(true);
		List<MapRecord> told = new ArrayList<>();
		map.addManyToManyMapListener(told::add);

		// a and b are already mapped the other way round, so this records nothing and c stays the
		// only orphan.
		map.map(b, a);
		assertFalse(map.hasChangeHistory());
		assertEquals(List.of(c), list(map.getOrphans()));

		map.unmap(b, a);
		map.map(a, c);
		// After the unmap, a and b are both orphans; mapping a to c takes a and c out, which
		// leaves only b.
		assertEquals(List.of(b), list(map.getOrphans()));
		List<MapRecord> changes = map.getChanges();
		assertEquals(2, changes.size());
		assertSame(b, changes.get(0).getObjectA());
		assertEquals(MapRecord.UNMAP, changes.get(0).getMappingType());
		assertEquals(MapRecord.MAP, changes.get(1).getMappingType());

		// The undo returns the MAP of a to c. It leaves a with an empty list, not null, and makes
		// all three objects orphans again.
		assertSame(c, map.undoLastChange().getObjectB());
		assertEquals(List.of(), map.getMappingsList(a));
		assertEquals(3, list(map.getOrphans()).size());
		assertEquals(1, map.getChanges().size());

		map.undoLastChange();
		assertEquals(List.of(b), map.getMappingsList(a));
		assertFalse(map.hasChanged());
		assertNull(map.undoLastChange());
		// The listener heard the unmap, the map and both undos; the repeated map of b to a told it
		// nothing.
		assertEquals(4, told.size());
	}

	/** Objects are told apart by identity: records that compare equal stay separate objects. */
	@Test
	void equalObjectsAreDistinct()
	{
		ManyToManyMap map = new ManyToManyMap();
		Object field = new String("Title"), equalField = new String("Title"), other = "x";
		map.map(field, other);

		map.unmap(equalField, other);
		// equalField was never added, so the unmap finds nothing and the lookup gives null, while
		// field keeps its mapping to other.
		assertNull(map.getMappingsList(equalField));
		assertEquals(List.of(field), map.getMappingsList(other));
	}

	/** A removed object leaves no mapping, change or undo step behind. */
	@Test
	void removeObjectDropsItsMappingsAndChanges()
	{
		ManyToManyMap map = new ManyToManyMap();
		Object object = "object", medium = "medium";
		map.addOrphan(object);
		map.setRecordChanges(true);
		map.map(object, medium);

		map.removeObject(medium);
		assertEquals(List.of(object), list(map.getOrphans()));
		assertFalse(map.hasChanged());
		assertFalse(map.hasChangeHistory());
	}
}
