/*
 * Reads and writes rows of the ISTABLES table for one collection, turning them into CcTableRecord
 * objects and back. Insert and delete build SQL from a record's fields, run it through a
 * DatabaseConnector, then clear the cached table names in the field handler of the shared
 * CollectionServerConnector. Listing merges rows linked to the entity types of the collection's
 * template with the collection's own ISTABLES rows, skipping table IDs already seen. Other methods
 * look up a single record, list every table ID in use across four ID columns, and raise the stored
 * maximum table ID. Exceptions in the database methods are logged through debugOut and not
 * rethrown.
 */
package com.talrabex.insight.admin.collserver.table;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;

public class CcTableRecordHandler extends DatabaseRecordHandler
{
	/**
	 * Linear search of a list expected to hold only CcTableRecord elements. It returns the first
	 * record whose table ID matches, or null when the list is null or empty or has no match. Any
	 * other element type throws ClassCastException.
	 */
	public static CcTableRecord getTable(List tables, int tableID)
	{
		for(int i=0; tables!=null && i<tables.size(); i++)
		{
			CcTableRecord table = (CcTableRecord)tables.get(i);

			if(table.getTableID() == tableID)
			{
				return table;
			}
		}

		return null;
	}

	public CcTableRecordHandler(AdministeredServerConnector serverConnector)
	{
		super(serverConnector);

		COMPONENT_CODE = "CcTableRecordHandler";
	}

	public void doInsert(DatabaseRecord record)
	{
		debugOut("in doInsert()");
		try
		{
			CcTableRecord trec = (CcTableRecord)record;
			StringBuffer names = new StringBuffer();
			StringBuffer values = new StringBuffer();

			SqlQueryGenerator util = this.getQueryGeneratorUtil();

			util.appendFieldAndValue(names, "TableID", 2, values, trec.getTableID()+"");
			util.appendFieldAndValue(names, "TableName", 1, values, trec.getTableName());
			// Booleans are written as the strings "1" and "0" for the Hierarchy and
			// IsPrimaryObjectTable columns.
			util.appendFieldAndValue(names, "Hierarchy", 2, values, ((trec.isHierarchy())? "1" : "0"));
			util.appendFieldAndValue(names, "ParentChild", 2, values, trec.getParentChildTableID()+"");
			util.appendFieldAndValue(names, "IsPrimaryObjectTable", 2, values, ((trec.isPrimaryObjectTable())? "1" : "0"));
			util.appendFieldAndValue(names, "PrimaryObjectKey", 1, values, trec.getPrimaryObjectKey());
			// The collection ID is passed as an int. intValue() throws NullPointerException if the
			// collection has no unique ID; the catch below takes it before any SQL runs, so
			// nothing is inserted.
			util.appendFieldAndValue(names, "UniqueCollectionID", 2, values, trec.getCollection().getUniqueCollectionID().intValue());

			DatabaseConnector dbConn = this.getDatabaseConnector();
			dbConn.setQuery("INSERT INTO ISTABLES ("+ names.toString() +")"+
							" VALUES ("+ values.toString() +")");

			debugOut("Insert table:\n"+ dbConn.getQuery(), 3);

			// The field handler's cached table names are cleared only after the update succeeds;
			// an exception skips the clearing.
			dbConn.runUpdateQuery();
			dbConn.close();

			((CollectionServerConnector)this.serverConnector).fieldHandler.clearTableNames();
		}
		catch(Exception ex)
		{
			debugOut("Exception in doInsert(): "+ InsightUtilities.getStackTrace(ex));
		}
	}

	public void doDelete(DatabaseRecord record)
	{
		debugOut("in doDelete()");
		try
		{
			CcTableRecord trec = (CcTableRecord)record;

			DatabaseConnector dbConn = this.getDatabaseConnector();
			// Rows are matched on both TableID and UniqueCollectionID, so the same table ID in
			// another collection is untouched. A null collection ID is concatenated as "null", and
			// "= null" matches no row in SQL.
			dbConn.setQuery("DELETE FROM ISTABLES"+
							" WHERE TableID = "+ trec.getTableID() +
							" AND UniqueCollectionID = "+ trec.getCollection().getUniqueCollectionID());
			debugOut("Delete table query: \n"+ dbConn.getQuery(), 3);
			dbConn.runUpdateQuery();
			dbConn.close();

			((CollectionServerConnector)this.serverConnector).fieldHandler.clearTableNames();
		}
		catch(Exception ex)
		{
			debugOut("Exception in doDelete(): "+ InsightUtilities.getStackTrace(ex));
		}
	}

	/**
	 * Without a collection there is nothing to list, so this overload returns null instead of an
	 * empty Vector.
	 */
	public Vector getRecords()
	{
		return null;
	}

	public Vector getRecords(Collection coll)
	{
		debugOut("in getRecords()");
		DatabaseConnector dbConn = null;
		Vector records = new Vector();
		try
		{
			Integer templateID = coll.getTemplateID();
			Integer collectionID = coll.getUniqueCollectionID();

			// This keeps rows mapped to the collection's template whose ISTABLES row is either
			// shared (null collection) or owned by this collection.
			String cJoinStr = "((ISTEMPLATEENTITYTYPEMAP.TemplateID = "+ templateID +")"+
										" AND (ISTABLES.UniqueCollectionID IS NULL OR ISTABLES.UniqueCollectionID = "+ collectionID +"))";


			SqlQueryGenerator gen = this.getQueryGenerator();
			gen.addIsolatedSelection("ISENTITYTYPES.EntityTableID AS TheTableID");
			gen.addIsolatedSelection("ISENTITYTYPES.EntityTypeName AS TypeName");

			gen.addTable("ISTABLES", null, "*");
			gen.addJoin("ISENTITYTYPES", "EntityTableID", "ISTABLES", "TableID", 1);

			gen.addJoin("ISENTITYTYPES", "ISTEMPLATEENTITYTYPEMAP", "EntityTypeID", 0);
			gen.appendToWhere(cJoinStr);
			String query = gen.getQuery();

			dbConn = this.getDatabaseConnector();
			dbConn.setQuery(query);

			debugOut("Table records query: \n"+ dbConn.getQuery(), 3);

			dbConn.runQuery();

			boolean pot;
			String pok = "";
			HashSet tableIDSet = new HashSet();
			while(dbConn.more())
			{
				try
				{
					// IsPrimaryObjectTable and PrimaryObjectKey are read inside guards. A missing
					// or unreadable column gives false or null instead of aborting the whole list.
					pot = dbConn.getBooleanField("IsPrimaryObjectTable");
				}
				catch(Exception e)
				{
					pot = false;
				}

				try
				{
					pok = dbConn.getFieldByName("PrimaryObjectKey");
				}
				catch(Exception e)
				{
					pok = null;
				}

				// TheTableID comes from ISENTITYTYPES.EntityTableID. Hierarchy and ParentChild
				// default to false and 0 when they are empty.
				CcTableRecord newRec = new CcTableRecord( coll,
														  dbConn.getIntegerField("TheTableID"),
														  dbConn.getFieldByName("TableName"),
														  dbConn.getBooleanField("Hierarchy", false),
														  dbConn.getIntegerField("ParentChild", 0),
														  pot,
														  pok,
														  dbConn.getFieldByName("TypeName"));
				records.addElement(newRec);

				// remember the entity type tables so they are not listed again below
				tableIDSet.add(new Integer(newRec.getTableID()));
				dbConn.next();
			}
			// The same connector is closed here and then reused for the second query.
			dbConn.close();


			// add the collection's own table records that have no entity type
			dbConn.setQuery("SELECT * FROM ISTABLES WHERE"+
							" UniqueCollectionID = "+ collectionID);

			debugOut("Table records query (Insight records): \n"+ dbConn.getQuery(), 3);

			dbConn.runQuery();

			Integer id;
			while(dbConn.more())
			{
				id = new Integer(dbConn.getIntegerField("TableID"));
				// Example: if the first pass returned IDs 5 and 7 and this collection owns rows 5
				// and 9, only 9 is added here, labelled "Insight Table Record".
				if(!tableIDSet.contains(id))
				{
					try
					{
						pot = dbConn.getBooleanField("IsPrimaryObjectTable");
					}
					catch(Exception e)
					{
						pot = false;
					}

					try
					{
						pok = dbConn.getFieldByName("PrimaryObjectKey");
					}
					catch(Exception e)
					{
						pok = null;
					}

					records.add(new CcTableRecord( coll,
								  				   id.intValue(),
												   dbConn.getFieldByName("TableName"),
												   dbConn.getBooleanField("Hierarchy", false),
												   dbConn.getIntegerField("ParentChild", 0),
												   pot,
												   pok,
												   "Insight Table Record"));
				}

				dbConn.next();
			}
			dbConn.close();
		}
		catch(Exception ex)
		{
			debugOut("Exception in getRecords(): "+ InsightUtilities.getStackTrace(ex));
		}
		finally
		{
			// Closes the connector on every path, so an exception in the middle of a read still
			// releases it.
			if(dbConn != null)
				dbConn.close();
		}

		// Records collected before an exception are still returned.
		return records;
	}

	public DatabaseRecord getRecord(DatabaseRecord record)
	{
		debugOut("in getRecord()");
		DatabaseRecord ret = null;
		try
		{
			CcTableRecord trec = (CcTableRecord)record;
			Integer collectionID = trec.getCollection().getUniqueCollectionID();

			String query;
			// The type name chooses the query. An empty name or "Insight Table Record" means a
			// plain ISTABLES row, looked up by collection and ID. Any other name means an
			// entity-type row, found through the ISENTITYTYPES join. A null name throws, is
			// logged, and the method returns null.
			boolean isType = (!trec.entityTypeName.equals("") && !trec.entityTypeName.equals("Insight Table Record"));
			if(!isType)
			{
				query = "SELECT * FROM ISTABLES WHERE UniqueCollectionID = "+ collectionID +" AND TableID = "+ trec.getTableID();
			}
			else
			{
				String cJoinStr = "((ISENTITYTYPES.EntityTableID = "+ trec.tableID +")"+
									" AND (ISTABLES.UniqueCollectionID IS NULL OR ISTABLES.UniqueCollectionID = "+ collectionID +"))";
				SqlQueryGenerator gen = this.getQueryGenerator();
				gen.addIsolatedSelection("ISENTITYTYPES.EntityTableID AS TheTableID");
				gen.addIsolatedSelection("ISENTITYTYPES.EntityTypeName AS TypeName");
				gen.addTable("ISTABLES", null, "*");
				gen.addJoin("ISENTITYTYPES", "EntityTableID", "ISTABLES", "TableID", 1);
				gen.appendToWhere(cJoinStr);

				query = gen.getQuery();
			}
			DatabaseConnector dbConn = this.getDatabaseConnector();
			dbConn.setQuery(query);

			debugOut("Find table record query: \n"+ dbConn.getQuery(), 3);

			dbConn.runQuery();
			boolean pot;
			String pok = "";
			// Only the first row is used; if there are no rows, ret stays null.
			if(dbConn.more())
			{
				try
				{
					pot = dbConn.getBooleanField("IsPrimaryObjectTable");
				}
				catch(Exception e)
				{
					pot = false;
				}

				try
				{
					pok = dbConn.getFieldByName("PrimaryObjectKey");
				}
				catch(Exception e)
				{
					pok = null;
				}

				if(isType)
				{
					// Unlike getRecords, Hierarchy and ParentChild are read here without default
					// values.
					ret = new CcTableRecord(trec.getCollection(),
											dbConn.getIntegerField("TheTableID"),
											dbConn.getFieldByName("TableName"),
											dbConn.getBooleanField("Hierarchy"),
											dbConn.getIntegerField("ParentChild"),
											pot,
											pok,
											dbConn.getFieldByName("TypeName"));
				}
				else
				{
					ret = new CcTableRecord( trec.getCollection(),
											 dbConn.getIntegerField("TableID"),
											 dbConn.getFieldByName("TableName"),
											 dbConn.getBooleanField("Hierarchy"),
											 dbConn.getIntegerField("ParentChild"),
											 pot,
											 pok,
											 "Insight Table Record");
				}
			}
			dbConn.close();
		}
		catch(Exception ex)
		{
			debugOut("Exception in getRecord(): "+ InsightUtilities.getStackTrace(ex));
		}

		return ret;
	}


	/**
	 * Gathers TableID from ISTABLES and IRFIELDS, EntityTableID from ISENTITYTYPES and
	 * FieldTableID from ISENTITYFIELDS. UNION removes duplicates and the result is sorted
	 * ascending, giving every table ID in use.
	 */
	public String getNextValidIDQuery()
	{
		return "SELECT "+ AdministeredServerConnector.CANDIDATE_INDEX_NAME +
				" FROM (SELECT TableID AS "+ AdministeredServerConnector.CANDIDATE_INDEX_NAME +
				" FROM ISTABLES"+
				" UNION SELECT EntityTableID AS "+ AdministeredServerConnector.CANDIDATE_INDEX_NAME +
				" FROM ISENTITYTYPES UNION SELECT TableID AS "+ AdministeredServerConnector.CANDIDATE_INDEX_NAME +
				" FROM IRFIELDS UNION SELECT FieldTableID AS "+ AdministeredServerConnector.CANDIDATE_INDEX_NAME +
				" FROM ISENTITYFIELDS) MaxUnion"+
				" ORDER BY "+ AdministeredServerConnector.CANDIDATE_INDEX_NAME;
	}

	public void updateMaxIDValue(long maxID)
	{
		DatabaseConnector dbConn = null;
		try
		{
			dbConn = this.getDatabaseConnector();

			SqlQueryGenerator gen = this.getQueryGenerator();
			gen.addTable("IRMAXIDS", null, new String[] {"MAXTABLEID"});
			dbConn.setQuery(gen.getQuery());
			dbConn.runQuery();

			int curID = 0;
			if(dbConn.more())
			{
				curID = dbConn.getIntegerField("MAXTABLEID", 0);
			}
			dbConn.close();

			// The stored maximum is raised only when maxID is larger and a non-zero value was
			// read. If IRMAXIDS has no row, or MAXTABLEID is empty or 0, nothing is written.
			// Example: stored 40 with maxID 55 is updated to 55; stored 40 with maxID 30 is left
			// alone.
			if(maxID > curID && curID != 0)
			{
				dbConn = this.getDatabaseConnector();
				// With no WHERE clause, this sets MAXTABLEID on every row of IRMAXIDS.
				dbConn.setQuery("UPDATE IRMAXIDS SET MAXTABLEID = "+ maxID);
				dbConn.runUpdateQuery();
				dbConn.close();
			}
		}
		catch(Exception ex)
		{
			debugOut("Exception in updateMaxIDValue():\n"+ InsightUtilities.getStackTrace(ex));
		}
		finally
		{
			if(dbConn != null)
				dbConn.close();
		}
	}
}
