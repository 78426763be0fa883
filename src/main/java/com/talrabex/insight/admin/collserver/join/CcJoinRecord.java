/*
 * Models one join between a field of a start table and a field of an end table, scoped to one
 * collection, with the joins chained forward by next-join ID and linked back by prevJoin. The
 * constructor that takes raw IDs builds records straight from database columns, and it leaves the
 * table objects and the next join unset. Callers then resolve them with setTables and
 * setNextJoin(List). Until that happens, the name and ID getters fall back to the stored numeric
 * IDs. Each setter that takes an object also updates the matching ID field, so the two stay in
 * step.
 */
package com.talrabex.insight.admin.collserver.join;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldTableInfo;
import com.talrabex.insight.admin.collserver.table.CcTableRecord;
import com.talrabex.insight.admin.collserver.table.CcTableRecordHandler;
import com.talrabex.insight.server.Debug;

import java.util.List;

public class CcJoinRecord
	implements DatabaseRecord {

    //Debugging
    public static void debugOut(String message) {
			// Messages logged without a level use debug level 2.
			debugOut(message, 2);
    }

    public static void debugOut(String message, int debugLevel) {
			Debug.debugOut("CcJoinRecord: "+message, debugLevel);
    }

    /**********************************************************************
     * Members
     **********************************************************************/
    //Data members that link directly to database columns
    protected int joinID;

    //Represents the table the join starts from
    protected CcTableRecord startTable;
    /**
     * Kept in step with startTable by setStartTable, and read when startTable is null; it is 0
     * after a null table is set.
     */
    protected int startTableID;
    protected String startFieldName;

    //Represents the table the join ends at
    protected CcTableRecord endTable;
    protected int endTableID;
    protected String endFieldName;

    //Link to the next join; the ID is 0 if this is the end of the linked list
    protected CcJoinRecord nextJoin = null;
    /**
     * Copied from the next join's ID by setNextJoin and persisted as the NextJoin column; it is 0
     * when no next join is linked.
     */
    protected int nextJoinID;

    //The type of join this record represents
    protected int joinType;

		/**
		 * Scopes the join to one collection's join set; the handler puts it in every WHERE clause
		 * and INSERT for this record.
		 */
		protected Integer uniqueCollectionID = null;

    /**
     * The back link is set only by another record's setNextJoin and is never persisted.
     */
    protected CcJoinRecord prevJoin = null;

    /**********************************************************************
     * Constructors
     **********************************************************************/
		public CcJoinRecord(Integer inUniqueCollectionID, int inJoinID, CcTableRecord inStartTable, String inFromField, CcTableRecord inEndTable, String inToField, int inJoinType) {
			// A record built here has nextJoinID 0 and no next join until setNextJoin is called.
			joinID = inJoinID;
			startFieldName = inFromField;
			endFieldName = inToField;

			// Going through the setters also derives startTableID and endTableID from the tables;
			// a null table gives ID 0.
			setStartTable( inStartTable);
			setEndTable( inEndTable);

			joinType = inJoinType;

			uniqueCollectionID = inUniqueCollectionID;
		}

		/**
		 * Used for rows read from ISJOINS, where startTable, endTable and nextJoin stay null until
		 * they are resolved against lists of loaded records.
		 */
		public CcJoinRecord(Integer inUniqueCollectionID, int inJoinID, int inStartTableID, String inFromField, int inEndTableID, String inToField, int inNextJoinID, int inJoinType) {
			joinID = inJoinID;
			startTableID = inStartTableID;
			startFieldName = inFromField;
			endTableID = inEndTableID;
			endFieldName = inToField;
      nextJoinID = inNextJoinID;
			joinType = inJoinType;

			uniqueCollectionID = inUniqueCollectionID;
		}

    /**********************************************************************
     * Methods
     **********************************************************************/

		/*
		 * Returns the collection id for the unique join set for which this join belongs
		 */
		public Integer getUniqueCollectionID() {
			return( uniqueCollectionID);
		}

    public int getJoinID() {
			return joinID;
    }

    public CcTableRecord getStartTable() {
			return startTable;
    }

    public String getStartFieldName() {
			return startFieldName;
    }

    public CcTableRecord getEndTable() {
			return endTable;
    }

    public String getEndFieldName() {
			return endFieldName;
    }

    public int getNextJoinID() {
			return nextJoinID;
    }

    public CcJoinRecord getNextJoin() {
			return nextJoin;
    }

    public CcJoinRecord getPrevJoin() {
			return prevJoin;
    }

    public int getJoinType() {
			return joinType;
    }

		/**
		 * If the table is unresolved, the ID comes back as text, so a start table ID of 12 yields
		 * "12".
		 */
		public String getStartTableName() {
			if( startTable != null)
				return startTable.getTableName();
			else
				return startTableID+"";
		}

		public String getEndTableName() {
			if( endTable != null)
				return endTable.getTableName();
			else
				return endTableID+"";
		}

		/**
		 * Prefers the resolved table's own ID over the stored one, so the two can differ only when
		 * the table is null.
		 */
		public int getStartTableID() {
			if( startTable != null)
				return startTable.getTableID();
			else
				return startTableID;
		}

		public int getEndTableID() {
			if( endTable != null)
				return endTable.getTableID();
			else
				return endTableID;
		}

    public void setJoinID(int inJoinID) {
			joinID = inJoinID;
    }

    public void setStartFieldName( String fieldName) {
			startFieldName = fieldName;
    }

    public void setEndFieldName( String fieldName) {
			endFieldName = fieldName;
    }

		public void setStartTable(CcTableRecord table) {
			// The ID is reset first so that setting a null table leaves 0 behind, not the previous
			// table's ID.
			startTableID = 0;
			startTable = table;
			if( startTable != null)
				startTableID = startTable.getTableID();
		}

		public void setEndTable(CcTableRecord table) {
			endTableID = 0;
			endTable = table;
			if( endTable != null)
				endTableID = endTable.getTableID();
		}

    /**
     * The lookup uses the current nextJoinID; if getJoin yields null, the link is cleared and
     * nextJoinID becomes 0.
     */
    public void setNextJoin(List recordList) {
			CcJoinRecord nextJoinRecord = CcJoinManager.getJoin(recordList, getNextJoinID());
			setNextJoin(nextJoinRecord);
    }

    public void setNextJoin(CcJoinRecord joinRecord) {
			//Clear out the old next joins previous join
			if(nextJoin != null && nextJoin.getPrevJoin() == this) {
				nextJoin.setPrevJoin(null);
			}

			nextJoinID = 0;
			nextJoin = joinRecord;

			//Avoid circular links
			if( nextJoin == this)
				nextJoin = null;

			if(nextJoin != null) {
				nextJoinID = nextJoin.getJoinID();
				// Sets the reverse link on the new next join, so a later relink can find and clear
				// it.
				nextJoin.setPrevJoin(this);
			}
    }

		public void setPrevJoin( CcJoinRecord prevJoinRecord) {
			prevJoin = prevJoinRecord;
		}

    public void setTables(List tableRecords) {
			// Uses the current start and end IDs, so this works straight after the raw-ID
			// constructor, while both table objects are still null.
			CcTableRecord startTable = CcTableRecordHandler.getTable(tableRecords, getStartTableID());
			setStartTable( startTable);

			CcTableRecord endTable = CcTableRecordHandler.getTable(tableRecords, getEndTableID());
			setEndTable( endTable);
    }
	/*
	 * Indicates whether either table of this join is the primary object table
	 */
	public boolean linksToPrimaryObjectTable() {
		// True if either end's resolved table reports isPrimaryObjectTable; an unresolved table
		// counts as false.
		return( startTableLinksToPrimaryObjectTable() || endTableLinksToPrimaryObjectTable());
	}

	public boolean startTableLinksToPrimaryObjectTable() {
		return( (startTable != null) && startTable.isPrimaryObjectTable());
	}

	public boolean endTableLinksToPrimaryObjectTable() {
		return( (endTable != null) && endTable.isPrimaryObjectTable());
	}

	/*
	 * Swaps start and end table/field, unless this is the last join and its end table is the primary object table.
	 */
	public void swapTables() {
		// The last join in a chain whose end table is the primary object table keeps its
		// direction; every other join swaps. A join with a next join swaps even when its end is
		// the primary table.
		if( !endTableLinksToPrimaryObjectTable() || (getNextJoin() != null)) {

			// The start values are saved first because setStartTable overwrites startTable and
			// startTableID before the end side can take them.
			CcTableRecord tempTable = startTable;
			String tempField = startFieldName;

			setStartTable(endTable);
			setStartFieldName(endFieldName);

			setEndTable(tempTable);
			setEndFieldName(tempField);
		}
	}

	/*
	 * Returns the join ID as a string.
	 */
	public String toString() {
		return( getJoinID()+"");
	}

  public String getDisplayString(){
		StringBuffer buff = new StringBuffer();
		// An unresolved table is shown as its bracketed ID, giving for example "[12].CustID to
		// Orders.CustID".
		buff.append( (getStartTable() == null ? "["+getStartTableID()+"]" : getStartTable().getTableName())
			+"."+getStartFieldName());
		buff.append(" to ");
		buff.append( (getEndTable() == null ? "["+getEndTableID()+"]" : getEndTable().getTableName())
			+"."+getEndFieldName());
		return buff.toString();
  }

  public String getShortDisplayString(){
		StringBuffer buff = new StringBuffer();
		buff.append (getStartTable() == null ? "["+getStartTableID()+"]" : getStartTable().getTableName());
		buff.append(" => ");
		buff.append( (getEndTable() == null ? "["+getEndTableID()+"]" : getEndTable().getTableName()));
		return buff.toString();
  }

	public String getShortDisplayStringFromFieldTableInfos( List fieldTableInfos){
    StringBuffer buff = new StringBuffer();

		CollectionServerFieldTableInfo startTableInfo = null;
		// Searches the table infos in order and takes the first whose table ID matches; with no
		// match, the bracketed ID is used, as in getShortDisplayString.
		for( CollectionServerFieldTableInfo fti : (List<CollectionServerFieldTableInfo>)fieldTableInfos) {
			if(fti.getTableId() == getStartTableID()) {
				startTableInfo = fti;
				break;
			}
		}

		buff.append(startTableInfo == null ? "["+getStartTableID()+"]" : startTableInfo.getName());
    buff.append(" => ");

		CollectionServerFieldTableInfo endTableInfo = null;
		for( CollectionServerFieldTableInfo fti : (List<CollectionServerFieldTableInfo>)fieldTableInfos) {
			if(fti.getTableId() == getEndTableID()) {
				endTableInfo = fti;
				break;
			}
		}

    buff.append(endTableInfo == null ? "["+getEndTableID()+"]" : endTableInfo.getName());

    return buff.toString();
  }

	/**
	 * The join ID serves as the index, which is the same key that equalsRecord compares.
	 */
	public int getIndex() {
		return( joinID);
	}

	/**
	 * Two joins are equal when their join IDs match, whatever their collection IDs; any other
	 * record type is equal only to this same instance.
	 */
	public boolean equalsRecord(DatabaseRecord newRecord){
		if(newRecord instanceof CcJoinRecord) {
			CcJoinRecord cjr = (CcJoinRecord)newRecord;
			return (getJoinID() == cjr.getJoinID());
		}
		else
			return (newRecord == this);
	}
}
