/*
 * Reads and writes ISJOINS rows for collection joins, building queries with SqlQueryGenerator or
 * plain SQL strings and running them through DatabaseConnector. Rows come back as CcJoinRecord
 * objects built from raw IDs, and getJoinManager hands them to a CcJoinManager together with the
 * collection's table records and the highest join ID. Each insert and delete of a single join
 * clears the field handler's join names for both values 2 and 1 afterwards. Every method catches
 * its own exceptions and logs them, so a failure reaches the caller as a partial or empty Vector,
 * a null record, or 0.
 */
package com.talrabex.insight.admin.collserver.join;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.List;
import java.util.Vector;

public class CcJoinRecordHandler
    extends DatabaseRecordHandler {

    /**********************************************************************
     * Constructors
     **********************************************************************/
    public CcJoinRecordHandler(AdministeredServerConnector serverConnector) {
	super(serverConnector);
	COMPONENT_CODE = "CcJoinRecordHandler";
    }

    /**********************************************************************
     * Methods
     **********************************************************************/

    /*
     * Doesn't support getting all records for this handler, since need a mandatory Collection ID.
     */
    public Vector getRecords() {
// Callers get null here, not an empty Vector, and must use an overload that takes a collection ID.
return null;
    }

		public Vector getRecords(Integer uniqueCollectionID) {
			// A join type of -1 means no JoinType condition is added.
			return getRecords(uniqueCollectionID, -1);
		}

    public Vector getRecords(Integer uniqueCollectionID, int joinType) {
			debugOut("in getRecords()");
			Vector joins = new Vector();

			try{
			SqlQueryGenerator qg = getQueryGenerator();
			qg.addTable("ISJOINS", null, "*");
			qg.appendToWhere( "UniqueCollectionID = "+uniqueCollectionID);

			// For example, a join type of 1 adds the condition "ISJOINS.JoinType = 1" after the
			// collection condition.
			if(joinType != -1)
				qg.appendToWhere( "ISJOINS.JoinType = "+joinType);

			// Ordering by JoinID returns the records in ascending ID order.
			qg.addOrderBy("ISJOINS", "JoinID");

			DatabaseConnector dcon = getDatabaseConnector();
			dcon.setQuery(qg.getQuery());
			debugOut("Fetch join records query: \n"+dcon.getQuery(), 3);
			dcon.runQuery();
			// Each record holds only raw table and next-join IDs; callers resolve them with
			// setTables and setNextJoin(List).
			while(dcon.more()){
				CcJoinRecord newRecord = new CcJoinRecord(
					uniqueCollectionID,
					dcon.getIntegerField("JoinID"),
					dcon.getIntegerField("StartTableID"),
					dcon.getField("StartFieldName"),
					dcon.getIntegerField("EndTableID"),
					dcon.getField("EndFieldName"),
					dcon.getIntegerField("NextJoin"),
					dcon.getIntegerField("JoinType"));

				joins.addElement(newRecord);
				dcon.next();
			}
			dcon.close();

			}catch(Exception ex){
				// After a failure, the Vector still holds every record built before the exception.
				debugOut("Exception in getRecords(): "+InsightUtilities.getStackTrace(ex));
			}

			return joins;
    }

    public DatabaseRecord getRecord(DatabaseRecord recToFind) {
			debugOut("in getRecord()");
			CcJoinRecord joinRecord = null;

			try{
			// A record that is not a CcJoinRecord fails this cast; the catch logs it and the
			// method returns null.
			CcJoinRecord candidate = (CcJoinRecord) recToFind;
			SqlQueryGenerator qg = getQueryGenerator();
			qg.addTable("ISJOINS", null, "*");

			// The lookup is keyed on both the collection ID and the join ID, so an ID from another
			// collection does not match.
			qg.appendToWhere("UniqueCollectionID = " + candidate.getUniqueCollectionID());
			qg.appendToWhere("JoinID = "+candidate.getJoinID());

			DatabaseConnector dcon = getDatabaseConnector();
			dcon.setQuery(qg.getQuery());
			debugOut("Find join record query: \n"+dcon.getQuery(), 3);
			dcon.runQuery();
			// Only the first matching row is read.
			if(dcon.more()){
				joinRecord = new CcJoinRecord(
					candidate.getUniqueCollectionID(),
					dcon.getIntegerField("JoinID"),
					dcon.getIntegerField("StartTableID"),
					dcon.getField("StartFieldName"),
					dcon.getIntegerField("EndTableID"),
					dcon.getField("EndFieldName"),
					dcon.getIntegerField("NextJoin"),
					dcon.getIntegerField("JoinType"));
			}
			dcon.close();
			}catch(Exception ex){
				debugOut("Exception in getRecord(): "+InsightUtilities.getStackTrace(ex));
			}

			// The result is null when no row matched or any step threw an exception.
			return joinRecord;
    }

    public void doInsert(DatabaseRecord recToInsert){
			debugOut("in doInsert()");
			try{
				CcJoinRecord joinRecord = (CcJoinRecord) recToInsert;
				StringBuffer fields = new StringBuffer();
				StringBuffer values = new StringBuffer();

				SqlQueryGenerator qg = getQueryGeneratorUtil();
				// Every value is passed as a string except the collection ID, which is unboxed
				// with intValue. A null collection ID therefore throws before the INSERT runs, and
				// nothing is written.
				qg.appendFieldAndValue( fields, "JoinID", 2, values, joinRecord.getJoinID()+"");
				qg.appendFieldAndValue( fields, "StartTableID", 2, values, joinRecord.getStartTableID()+"");
				qg.appendFieldAndValue( fields, "StartFieldName", 1, values, joinRecord.getStartFieldName());
				qg.appendFieldAndValue( fields, "EndTableID", 2, values, joinRecord.getEndTableID()+"");
				qg.appendFieldAndValue( fields, "EndFieldName", 1, values, joinRecord.getEndFieldName());
				qg.appendFieldAndValue( fields, "NextJoin", 2, values, joinRecord.getNextJoinID()+"");
				qg.appendFieldAndValue( fields, "JoinType", 2, values, joinRecord.getJoinType()+"");
				qg.appendFieldAndValue( fields, "UniqueCollectionID", 2, values, joinRecord.getUniqueCollectionID().intValue());

				// The field names and values gathered above are put together as INSERT INTO
				// ISJOINS (fields) VALUES (values).
				StringBuffer query = new StringBuffer("INSERT INTO ");
				query.append("ISJOINS");
				query.append(" (");
				query.append(fields.toString());
				query.append(")");
				query.append(" VALUES (");
				query.append(values.toString());
				query.append(")");

				DatabaseConnector dcon = getDatabaseConnector();
				dcon.setQuery(query.toString());
				debugOut("Insert join:\n"+dcon.getQuery(), 3);
				dcon.runUpdateQuery();
				dcon.close();

				//Clean out the join name field tables - a new one needs to be created with the new join info.
				((CollectionServerConnector) serverConnector).fieldHandler.clearJoinNames(2);
				((CollectionServerConnector) serverConnector).fieldHandler.clearJoinNames(1);
			}catch(Exception ex){
				debugOut("Exception in doInsert(): "+InsightUtilities.getStackTrace(ex));
			}
    }

    public void doDelete(DatabaseRecord recToDelete){
			debugOut("in doDelete()");

			try{
			CcJoinRecord joinToDelete = (CcJoinRecord) recToDelete;
			DatabaseConnector dcon = getDatabaseConnector();
			// The delete matches on both the join ID and the collection ID, so the same ID in
			// another collection is left alone.
			dcon.setQuery("DELETE FROM ISJOINS"
				+" WHERE JoinID = "+joinToDelete.getJoinID()
				+" AND UniqueCollectionID = " + joinToDelete.getUniqueCollectionID());
				debugOut("Delete join query: \n"+dcon.getQuery(), 3);
			dcon.runUpdateQuery();
			dcon.close();

			//Clean out the join name field tables - a new one needs to be created with the new join info.
			((CollectionServerConnector) serverConnector).fieldHandler.clearJoinNames(2);
			((CollectionServerConnector) serverConnector).fieldHandler.clearJoinNames(1);
			}catch(Exception ex){
				debugOut("Exception in doDelete(): "+InsightUtilities.getStackTrace(ex));
			}

    }

    public void updateMaxIDValue(long newMax){
			//Nothing to do: the max join ID is read from the database when needed.
    }

    /**
     * Lists every JoinID in ascending order under the candidate index alias, with no collection
     * filter, so the candidates span all collections.
     */
    public String getNextValidIDQuery(){
			StringBuilder query = new StringBuilder("SELECT ");
			query.append( "JoinID");
			query.append( " AS ");
			query.append( AdministeredServerConnector.CANDIDATE_INDEX_NAME);
			query.append( " FROM ");
			query.append( "ISJOINS");
			query.append(" ORDER BY ");
			query.append( "JoinID");
			return query.toString();
    }

		public CcJoinManager getJoinManager(Collection collection, int joinTypes) {
			// With a collection, the manager gets that collection's joins of the given types, its
			// table records and the highest join ID; without one, it gets only the highest ID.
			if( collection != null)
				return new CcJoinManager( collection, getRecords( collection.getUniqueCollectionID(), joinTypes), ((CollectionServerConnector)serverConnector).getTableRecords(collection), joinTypes, getMaxJoinID());
			else
				return new CcJoinManager( getMaxJoinID());
		}

		/**
		 * First deletes every ISJOINS row of the manager's join type and collection, then
		 * reinserts the manager's joins one by one. Each doInsert
		 * catches its own errors, so one failed insert doesn't stop the rest, and the deleted rows
		 * are not restored.
		 */
		public void saveJoins(CcJoinManager joinManager) {
			debugOut("in saveJoins().");

			try{
			if( joinManager != null) {
				DatabaseConnector dcon = getDatabaseConnector();
				// Only the rows matching both the manager's join type and its collection are
				// removed; a null collection throws here, before anything is deleted.
				dcon.setQuery("DELETE FROM ISJOINS WHERE JoinType="+joinManager.getJoinsType()
					+" AND UniqueCollectionID="+joinManager.getCollection().getUniqueCollectionID());
				debugOut("Delete joins:\n"+dcon.getQuery(), 3);
				dcon.runUpdateQuery();
				dcon.close();

				List joins = joinManager.getJoins();

				// Joins are inserted in the order the manager's list holds them.
				for( int i = 0; i < joins.size(); i++) {
					doInsert( (CcJoinRecord)joins.get(i));
				}
			}
			}catch(Exception ex){
				debugOut("Exception in saveJoins(): "+InsightUtilities.getStackTrace(ex));
			}
		}

		protected int getMaxJoinID() {
			int maxID = 0;

			try{
				DatabaseConnector dcon = getDatabaseConnector();
				// The maximum is taken over the whole table, across all collections.
				dcon.setQuery("SELECT MAX(JoinID) AS MaxID FROM ISJOINS");
				debugOut("Get max Join ID query:\n"+dcon.getQuery(), 3);
				dcon.runQuery();

				if( dcon.more())
					maxID = (int) dcon.getLongField("MaxID");
				dcon.close();
			}catch(Exception ex){
				debugOut("Exception in getMaxJoinID(): "+InsightUtilities.getStackTrace(ex));
			}

			// Stays 0 when no row comes back or the query throws.
			return maxID;
		}

}
