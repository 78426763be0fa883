/*
 * Value object for one join row, holding start and end table IDs, names and fields, the next
 * join's ID and the join type. Both constructors reset every field to zero or the empty string.
 * The full constructor also maps null names and fields to the empty string, so getName never
 * prints the word null. Identity rests on joinID alone.
 */
package com.talrabex.insight.admin.collserver.join;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.Debug;

public class CollectionServerJoin implements IndexedObject, DatabaseRecord {
	protected int joinID;
	protected CollectionServer collectionServer;
	protected int startTableID;
	protected String startTableName;
	protected String startField;
	protected int endTableID;
	protected String endTableName;
	protected String endField;
	protected int nextJoin;
	protected int joinType;
	
	public CollectionServerJoin(
		CollectionServer server, int newJoinID, int newStartTableID, String newStartTableName, String newStartField,
		int newEndTableID, String newEndTableName, String newEndField, int newNextJoinID, int newJoinType) 
	{
		// Defaults come first; the assignments below overwrite them, with strings passed through
		// null checks.
		startTableID = 0;
		startTableName = "";
		startField = "";
		endTableID = 0;
		endTableName = "";
		endField = "";
		nextJoin = 0;
		joinType = 0;
		collectionServer = server;
		joinID = newJoinID;
		startTableID = newStartTableID;
		startTableName = (newStartTableName == null) ? "" : newStartTableName;
		startField = (newStartField == null) ? "" : newStartField;
		endTableID = newEndTableID;
		endTableName = (newEndTableName == null) ? "" : newEndTableName;
		endField = (newEndField == null) ? "" : newEndField;
		nextJoin = newNextJoinID;
		joinType = newJoinType;
	}
	
	public CollectionServerJoin(int newJoinID, CollectionServer server) {
		startTableID = 0;
		startTableName = "";
		startField = "";
		endTableID = 0;
		endTableName = "";
		endField = "";
		nextJoin = 0;
		joinType = 0;
		joinID = newJoinID;
		collectionServer = server;
	}
	
	public String toString() {
		return getName();
	}
	
	public String getName() {
		// For example, start ORDERS.CUST_ID and end CUSTOMERS.ID gives "ORDERS.CUST_ID ->
		// CUSTOMERS.ID"; empty names still keep the dots, as in ". -> .".
		return startTableName + "." + startField + " -> " + endTableName + "." + endField;
	}
	
	public int getIndex() {
		return joinID;
	}
	
	/**
	 * Two joins with the same ID are equal even if their tables differ; other object types fall
	 * back to identity.
	 */
	public boolean equals(Object object) {
		if (object instanceof CollectionServerJoin) {
			CollectionServerJoin joinRecord = (CollectionServerJoin)object;
			return (joinID == joinRecord.joinID);
		}
		else {
			return super.equals(object);
		}
	}
	
	/**
	 * Same ID test as equals, but any other record type, or null, gives false.
	 */
	public boolean equalsRecord(DatabaseRecord record) {
		if (record instanceof CollectionServerJoin) {
			CollectionServerJoin recordJoin = (CollectionServerJoin)record;
			return (joinID == recordJoin.joinID);
		}
		else {
			return false;
		}
	}
	
	public static void debugOut(String s)
	{
		debugOut(s, 2);
	}

	public static void debugOut(String s, int debugLevel)
	{
		Debug.debugOut("CollectionServerJoin: " + s, debugLevel);
	}
}
