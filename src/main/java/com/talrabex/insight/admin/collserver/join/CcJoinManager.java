/*
 * Keeps one collection's join records and tables, resolves each join's tables and next join when
 * loaded, and answers what the join editor asks of them. The constructor links the records, then
 * snapshots them as strings; hasChanged compares a fresh snapshot with that one, so adds, removals
 * and edits all count. getJoinPaths walks the next-join links to group joins into chains, and
 * removeJoin cuts any link pointing at a removed join so those chains stay valid. The second
 * constructor only serves new join IDs.
 */
package com.talrabex.insight.admin.collserver.join;

import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.admin.collserver.table.CcTableRecord;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * The joins of one type (1 field joins, 2 record joins) of one collection, as the join editor
 * changes them. The loaded joins get their tables and next joins resolved, and each path is a
 * chain from a join that no other join leads to, along the next joins to its end.
 */
public class CcJoinManager
{
	protected Collection collection = null;
	protected List joins = new Vector();
	protected List tables = new Vector();
	protected int joinsType = 0;
	protected int maxJoinID = 0;

	/** The joins as loaded, to tell whether anything has changed. */
	protected Set loadedState = new HashSet();

	public CcJoinManager(Collection collection, Vector joins, Vector tableRecords, int joinsType, int maxJoinID)
	{
		this.collection = collection;
		this.joins = joins;
		this.tables = tableRecords;
		this.joinsType = joinsType;
		this.maxJoinID = maxJoinID;

		// Every record is given its tables first, and then a second pass gives every record its
		// next join from the same list.
		for (int i = 0; i < joins.size(); i++)
			((CcJoinRecord)joins.get(i)).setTables(tableRecords);
		for (int i = 0; i < joins.size(); i++)
			((CcJoinRecord)joins.get(i)).setNextJoin(joins);

		// Taken after the links are resolved, so hasChanged compares against the values as loaded.
		loadedState = getState();
	}

	/** A manager that only hands out join IDs above the given maximum. */
	public CcJoinManager(int maxJoinID)
	{
		// Here collection is null, type is 0 and the join and table lists stay empty.
		this.maxJoinID = maxJoinID;
	}

	/** Returns the join with the given ID, or null. */
	public static CcJoinRecord getJoin(List joins, int joinID)
	{
		// A null list is treated as empty, giving null.
		for (int i = 0; joins != null && i < joins.size(); i++)
		{
			CcJoinRecord join = (CcJoinRecord)joins.get(i);
			if (join.getJoinID() == joinID)
				return join;
		}
		return null;
	}

	/** Each call hands out the next ID above the highest one in use. */
	public int getNextJoinID()
	{
		// With maxJoinID 12 the calls return 13, then 14; the counter never goes down, even when a
		// join is removed.
		return ++maxJoinID;
	}

	public int getJoinsType()
	{
		return joinsType;
	}

	public List getJoins()
	{
		return joins;
	}

	public Collection getCollection()
	{
		return collection;
	}

	/** The collection's tables, from which joins are built. */
	public List getTables()
	{
		return tables;
	}

	/** The first table marked as primary object table, or null. */
	public CcTableRecord getPrimaryObjectTable()
	{
		for (int i = 0; i < tables.size(); i++)
		{
			CcTableRecord table = (CcTableRecord)tables.get(i);
			if (table.isPrimaryObjectTable())
				return table;
		}
		return null;
	}

	/**
	 * Returns a List of Lists of CcJoinRecord: one per join that no other join leads to, holding
	 * that join and its next joins in order. A chain that comes back to a join stops there.
	 */
	public List getJoinPaths()
	{
		// Any join named as another's next join cannot start a path. Example: A leads to B, B to
		// C, and D leads nowhere; the targets are {B, C}, so the paths are [A, B, C] and [D].
		Set targets = new HashSet();
		for (int i = 0; i < joins.size(); i++)
		{
			CcJoinRecord next = ((CcJoinRecord)joins.get(i)).getNextJoin();
			if (next != null)
				targets.add(next);
		}

		List paths = new Vector();
		for (int i = 0; i < joins.size(); i++)
		{
			CcJoinRecord join = (CcJoinRecord)joins.get(i);
			// A loop in which every join is a target, such as A to B and B to A, gives no path at
			// all.
			if (targets.contains(join))
				continue;

			List path = new Vector();
			// The contains check ends a chain that returns to a join already on it, so a loop
			// cannot run forever.
			while (join != null && !path.contains(join))
			{
				path.add(join);
				join = join.getNextJoin();
			}
			paths.add(path);
		}
		return paths;
	}

	public void addJoin(CcJoinRecord join)
	{
		joins.add(join);
	}

	/** Removes the join and the links other joins have to it. */
	public void removeJoin(CcJoinRecord join)
	{
		joins.remove(join);
		// The removed join's own next join stays in the list and, if nothing else leads to it,
		// starts its own path.
		join.setNextJoin((CcJoinRecord)null);
		for (int i = 0; i < joins.size(); i++)
		{
			CcJoinRecord other = (CcJoinRecord)joins.get(i);
			if (other.getNextJoin() == join)
				other.setNextJoin((CcJoinRecord)null);
		}
	}

	/** Whether a join was added, removed or changed since the joins were loaded. */
	public boolean hasChanged()
	{
		// A set of lines is compared, so list order does not matter; adding a join and removing it
		// again gives back the loaded state and false.
		return !getState().equals(loadedState);
	}

	/** One line per join with every column the joins are saved with. */
	protected Set getState()
	{
		Set state = new HashSet();
		for (int i = 0; i < joins.size(); i++)
		{
			CcJoinRecord join = (CcJoinRecord)joins.get(i);
			// Changing any one value, for example a join's end field name, changes that join's
			// line, so the sets differ.
			state.add(join.getJoinID() + "|" + join.getStartTableID() + "|" + join.getStartFieldName() + "|" +
					  join.getEndTableID() + "|" + join.getEndFieldName() + "|" + join.getNextJoinID());
		}
		return state;
	}
}
