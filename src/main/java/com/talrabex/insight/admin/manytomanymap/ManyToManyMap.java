/*
 * Keeps a symmetric many-to-many relation as an identity map from each known object to the list of
 * its partners. link and unlink update both lists together, so a pair appears once in each side's
 * list. map and unmap call them and pass a MapRecord to changeMade only when the relation really
 * changed; changeMade records the change if recording is on and always tells the listeners.
 * undoLastChange reverses the newest history record through the same link/unlink and toggleChange
 * steps, but does not put it back into the history.
 */
package com.talrabex.insight.admin.manytomanymap;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A many-to-many relation between arbitrary objects, the same in both directions: mapping a to b
 * also maps b to a. Objects are told apart by identity, not by equals, since the records mapped
 * here compare equal on their values. An object the map knows but that has no mappings is an
 * orphan.
 * <p>
 * While change recording is on, every map and unmap that alters the relation is kept in a history
 * for undo, and the net changes since recording began are kept for saving: one MapRecord per pair
 * whose state differs from the start, so mapping a pair and unmapping it again leaves no change.
 */
public class ManyToManyMap
{

	/**
	 * Every object the map knows, each with the list of the objects it is mapped to.
	 */
	protected Map mappings = new IdentityHashMap();
	/**
	 * The recorded changes, oldest first; undoLastChange takes them back from the end.
	 */
	protected List history = new ArrayList();
	/**
	 * The net changes since recording began, in the order the pairs first changed.
	 */
	protected List changes = new ArrayList();
	/**
	 * Off at the start, so the map can be filled without creating history or changes; turning it
	 * off later keeps the history already made.
	 */
	protected boolean recordChanges = false;
	protected List listeners = new ArrayList();


	public ManyToManyMap()
	{
	}


	/**
	 * Makes the object known to the map. It is an orphan until something is mapped to it; an object
	 * that already has mappings stays as it is.
	 */
	public void addOrphan(Object object)
	{
		// getMappingsOf puts an empty list in for an unknown object, and an empty list is all an
		// orphan is.
		getMappingsOf(object);
	}


	/**
	 * Maps a and b to each other. A pair that is already mapped is left alone.
	 */
	public void map(Object a, Object b)
	{
		if (link(a, b)) {
			changeMade(new MapRecord(a, b, MapRecord.MAP));
		}
	}


	/**
	 * Removes the mapping between a and b. An object left without mappings becomes an orphan. A pair
	 * that is not mapped is left alone.
	 */
	public void unmap(Object a, Object b)
	{
		if (unlink(a, b)) {
			changeMade(new MapRecord(a, b, MapRecord.UNMAP));
		}
	}


	/**
	 * Forgets the object and its mappings, without recording them as changes; the recorded changes
	 * that involve the object are dropped, so they are neither saved nor undone.
	 */
	public void removeObject(Object object)
	{
		// Each former partner's list must lose the object too, or the relation would stop being
		// symmetric. An unknown object gives null and the loop does nothing. Listeners are not
		// told.
		List mapped = (List)mappings.remove(object);
		for (int i = 0; (mapped != null) && (i < mapped.size()); i++) {
			removeIdentical((List)mappings.get(mapped.get(i)), object);
		}
		removeRecordsOf(history, object);
		removeRecordsOf(changes, object);
	}


	/**
	 * The known objects that have no mappings.
	 */
	public Iterator getOrphans()
	{
		// Collected into a new list, so later changes to the map do not disturb the returned
		// iterator.
		List orphans = new ArrayList();
		for (Iterator i = mappings.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry)i.next();
			if (((List)entry.getValue()).isEmpty()) {
				orphans.add(entry.getKey());
			}
		}
		return orphans.iterator();
	}


	/**
	 * The objects mapped to the object, or null if the map does not know it.
	 */
	public Iterator getMappings(Object object)
	{
		List mapped = getMappingsList(object);
		return (mapped == null) ? null : mapped.iterator();
	}


	/**
	 * A new list of the objects mapped to the object, in the order they were mapped; empty for an
	 * orphan, null if the map does not know the object.
	 */
	public List getMappingsList(Object object)
	{
		List mapped = (List)mappings.get(object);
		// A copy, so a caller cannot edit the map's own lists.
		return (mapped == null) ? null : new ArrayList(mapped);
	}


	/**
	 * Turns change recording on or off. Changes made while it is off are neither undoable nor
	 * reported by getChanges.
	 */
	public void setRecordChanges(boolean recordChanges)
	{
		this.recordChanges = recordChanges;
	}


	/**
	 * The net changes (MapRecords) since recording began.
	 */
	public List<MapRecord> getChanges()
	{
		// A copy, so callers cannot alter the net changes.
		return new ArrayList<MapRecord>(changes);
	}


	/**
	 * True if the relation differs from the one recording began with.
	 */
	public boolean hasChanged()
	{
		return !changes.isEmpty();
	}


	/**
	 * True if there is a change to undo.
	 */
	public boolean hasChangeHistory()
	{
		return !history.isEmpty();
	}


	/**
	 * Takes back the last recorded change and tells the listeners.
	 *
	 * @return the change taken back, or null if there was none
	 */
	public MapRecord undoLastChange()
	{
		if (history.isEmpty()) {
			return null;
		}
		// Undo does not go through changeMade, so the undone step is not recorded again; two undos
		// take back the two newest changes.
		MapRecord record = (MapRecord)history.remove(history.size() - 1);
		if (record.getMappingType() == MapRecord.MAP) {
			unlink(record.getObjectA(), record.getObjectB());
			// The net change is toggled as well. After map(a, b) the changes hold [MAP a-b];
			// undoing it unlinks the pair, toggleChange removes that record, and hasChanged turns
			// false.
			toggleChange(record.getObjectA(), record.getObjectB(), MapRecord.UNMAP);
		}
		else {
			link(record.getObjectA(), record.getObjectB());
			toggleChange(record.getObjectA(), record.getObjectB(), MapRecord.MAP);
		}
		fireMapStateAltered(record);
		return record;
	}


	public void addManyToManyMapListener(ManyToManyMapListener listener)
	{
		listeners.add(listener);
	}


	// ==================================================================
	// === INTERNALS ====================================================
	// ==================================================================

	/**
	 * The live list of the object's mappings, made (empty) when the object is new.
	 */
	protected List getMappingsOf(Object object)
	{
		List mapped = (List)mappings.get(object);
		if (mapped == null) {
			mapped = new ArrayList();
			mappings.put(object, mapped);
		}
		return mapped;
	}


	/**
	 * @return false if the pair was mapped already
	 */
	protected boolean link(Object a, Object b)
	{
		List mappedToA = getMappingsOf(a);
		// Only a's list is checked, which relies on b's list holding a exactly when a's list holds
		// b.
		if (indexOfIdentical(mappedToA, b) >= 0) {
			return false;
		}
		mappedToA.add(b);
		getMappingsOf(b).add(a);
		return true;
	}


	/**
	 * @return false if the pair was not mapped
	 */
	protected boolean unlink(Object a, Object b)
	{
		// An unknown a gives a null list, which removeIdentical treats as not found.
		if (!removeIdentical((List)mappings.get(a), b)) {
			return false;
		}
		removeIdentical((List)mappings.get(b), a);
		return true;
	}


	protected void changeMade(MapRecord record)
	{
		if (recordChanges) {
			history.add(record);
			toggleChange(record.getObjectA(), record.getObjectB(), record.getMappingType());
		}
		// Listeners hear of every real change, whether it was recorded or not.
		fireMapStateAltered(record);
	}


	/**
	 * Every change flips the pair's state, so a pair already among the net changes is back at its
	 * starting state, and a pair that is not there now differs from it.
	 */
	protected void toggleChange(Object a, Object b, int mappingType)
	{
		// Matches the pair in either order: with the changes holding [MAP a-b], unmap(b, a)
		// removes that record instead of adding UNMAP b-a.
		for (Iterator i = changes.iterator(); i.hasNext(); ) {
			MapRecord change = (MapRecord)i.next();
			if (((change.getObjectA() == a) && (change.getObjectB() == b)) ||
				((change.getObjectA() == b) && (change.getObjectB() == a))) {
				i.remove();
				return;
			}
		}
		// The record keeps the type of the change that first made the pair differ from the start.
		changes.add(new MapRecord(a, b, mappingType));
	}


	protected void fireMapStateAltered(MapRecord record)
	{
		for (int i = 0; i < listeners.size(); i++) {
			((ManyToManyMapListener)listeners.get(i)).mapStateAltered(record);
		}
	}


	protected static void removeRecordsOf(List records, Object object)
	{
		// Iterator.remove lets records be dropped during the walk.
		for (Iterator i = records.iterator(); i.hasNext(); ) {
			MapRecord record = (MapRecord)i.next();
			if ((record.getObjectA() == object) || (record.getObjectB() == object)) {
				i.remove();
			}
		}
	}


	protected static int indexOfIdentical(List list, Object object)
	{
		for (int i = 0; (list != null) && (i < list.size()); i++) {
			// Uses == rather than equals, to match the IdentityHashMap keys.
			if (list.get(i) == object) {
				return i;
			}
		}
		return -1;
	}


	protected static boolean removeIdentical(List list, Object object)
	{
		int index = indexOfIdentical(list, object);
		if (index < 0) {
			return false;
		}
		list.remove(index);
		return true;
	}

}
