/*
 * Loads join rows from ISJOINS, joined twice to ISTABLES to pick up the start and end table names,
 * and turns each row into a CollectionServerJoin. Insert, delete, single-record lookup and ID
 * handling do nothing here.
 */
package com.talrabex.insight.admin.collserver.join;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.backend.DatabaseConnector;

import java.util.Vector;

public class CollectionServerJoinRecordHandler extends DatabaseRecordHandler {
	
	public CollectionServerJoinRecordHandler(AdministeredServerConnector serverConnector) {
		super(serverConnector);
		COMPONENT_CODE = "CollectionServerJoinRecordHandler";
	}
	
	public void doInsert(DatabaseRecord record) {}
	public void doDelete(DatabaseRecord record) {}
	
	public Vector getRecords() {
		return getRecords(-1);
	}
	
	/**
	 * A joinType of -1 returns every type; any other value adds a filter, so 2 ends the query with
	 * " AND JoinType=2)". Both branches add the closing parenthesis that the WHERE clause opened.
	 */
	public Vector getRecords(int joinType) {
		debugOut("in " + "getRecords" + "()");
		Vector joins = new Vector();
		try {
			DatabaseConnector dbc = getDatabaseConnector();
			String query = "SELECT J.*, T1.TableName AS StartTableName, T2.TableName AS EndTableName FROM ISJOINS J, ISTABLES T1, ISTABLES T2 WHERE (J.StartTableID = T1.TableID AND J.EndTableID=T2.TableID";
			if (joinType != -1) {
				query += " AND JoinType=" + joinType + ")";
			}
			else {
				query += ")";
			}
			dbc.setQuery(query);
			debugOut("Joins query is:\n" + dbc.getQuery());
			dbc.runQuery();
			if (dbc.more()) {
				while (dbc.more()) {
					// The owning server is taken from the connector and cast to CollectionServer
					// for every join built.
					joins.addElement(
						new CollectionServerJoin(
							(CollectionServer)serverConnector.getAdministeredServer(),
							dbc.getIntegerFieldByName("JoinID"),
							dbc.getIntegerFieldByName("StartTableID"), dbc.getFieldByName("StartTableName"), dbc.getFieldByName("StartFieldName"),
							dbc.getIntegerFieldByName("EndTableID"), dbc.getFieldByName("EndTableName"), dbc.getFieldByName("EndFieldName"),
							dbc.getIntegerFieldByName("NextJoin"),
							dbc.getIntegerFieldByName("JoinType")));
					dbc.next();
				}
			}
			// Reached only when no exception occurs.
			dbc.close();
		}
		catch (Exception e) {
			// Errors are logged, not thrown, and the caller gets whatever rows were read before
			// the failure, possibly none.
			debugOut("Exception in " + "getRecords" + "(): " + e);
		}
		return joins;
	}
	
	public DatabaseRecord getRecord(DatabaseRecord record) {
		debugOut("in " + "getRecord" + "()");
		return null;
	}
	
	public String getNextValidIDQuery() {
		return "";
	}
	
	public void updateMaxIDValue(long nextValidID) {}
}
