/*
 * Reads and writes vocabulary values in the IRVOCABULARIES table, keyed by FieldID and
 * VocabValueID, while keeping the older IRVOCABULARY table in step. The older table stores the
 * field and table names with each value. Each getRecords call first runs syncFromOldToNew, which
 * rebuilds IRVOCABULARIES from the old table. Each doInsert and doDelete ends with
 * syncFromNewToOld, which rebuilds the old table from IRVOCABULARIES. This order matters: without
 * the second sync, the next getRecords could overwrite a write with the old table's rows. Every
 * method catches its exceptions and only logs them, so a caller sees an empty or partial vector,
 * null, or nothing.
 */
package com.talrabex.insight.admin.collserver.vocab;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlBatchController;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Vector;

public class CsVocabValueRecordHandler
	extends DatabaseRecordHandler
{
	/** Create a new Collection server vocab value record handler. */
	public CsVocabValueRecordHandler(AdministeredServerConnector collectionServerConnector)
	{
		super(collectionServerConnector);
		COMPONENT_CODE = "CsVocabValueRecordHandler";
	}

//--Override / Implement---------------------------------------

	/** Inserts the given record into the database. */
	public void doInsert(DatabaseRecord record)
	{
		debugOut("in doInsert()");

		try
		{
			// A record of any other type throws ClassCastException here, which the catch below
			// only logs.
			CsVocabValue value = (CsVocabValue)record;
			DatabaseConnector databaseConnector = getDatabaseConnector();
			// The two IDs are ints taken straight from the record, and the text is passed through
			// prepForInsertQuery before it is concatenated into the statement.
			String query = "INSERT INTO IRVOCABULARIES ("
							+ "FieldID, "
							+ "VocabValueID, "
							+ "VocabValue"
							+ ") "
							+ "VALUES ("
							+ value.fieldID + ", "
							+ value.vocabValueID + ", "
							+ prepForInsertQuery(value.value)
							+ ")";

			databaseConnector.setQuery(query);

			debugOut("insertVocabValueQuery query: \n" + databaseConnector.getQuery(), 3);

			databaseConnector.runUpdateQuery();

			databaseConnector.close();

			// Copies the new row into the old table, so that the next getRecords, which copies old
			// into new, keeps it.
			syncFromNewToOld();
		}
		catch(Exception e)
		{
			debugOut("Exception in doInsert(): " + e);
		}
	}

	/** Deletes the given record from the database. */
	public void doDelete(DatabaseRecord record)
	{
		debugOut("in doDelete()");

		try
		{
			// A record that is not a CsVocabValue is skipped without error, but the sync below
			// still runs.
			if(record instanceof CsVocabValue)
			{
				int fieldID = ((CsVocabValue)record).fieldID;
				int vocabValueID = ((CsVocabValue)record).vocabValueID;
				DatabaseConnector databaseConnector = getDatabaseConnector();
				// Removes every row that matches both key parts.
				String query = "DELETE FROM IRVOCABULARIES WHERE "
								+ "FieldID = " + fieldID
								+ " AND VocabValueID = " + vocabValueID;

				databaseConnector.setQuery(query);

				debugOut("deleteVocabValueQuery query: \n" + databaseConnector.getQuery(), 3);

				databaseConnector.runUpdateQuery();
				databaseConnector.close();
			}

			syncFromNewToOld();
		}
		catch(Exception e)
		{
			debugOut("Exception in doDelete(): " + e);
		}
	}

	/**
	 * -1 is the value getRecords(int) treats as "no FieldID filter", so values for all fields are
	 * returned.
	 */
	public Vector getRecords()
	{
		// get all...
		return getRecords(-1);
	}

	/** Retrieves all records for a given field. */
	public Vector getRecords(int fieldID)
	{
		debugOut("in getRecords()");
		Vector dbRecords = new Vector();
		// Only -1 disables the filter. Any other value, including 0, adds a FieldID condition.
		int filterFieldID = fieldID;

		try
		{
			// close the gap between the old and new vocab tables...
			syncFromOldToNew();

			// This read comes after the sync, so when the old table had rows, the VocabValueIDs
			// returned are the sequential ones that syncFromOldToNew just assigned.
			DatabaseConnector databaseConnector = getDatabaseConnector();
			SqlQueryGenerator queryGenerator = getQueryGenerator();
			String query = null;

			queryGenerator.addTable("IRVOCABULARIES", null, "*");

			if(filterFieldID != -1)
				queryGenerator.appendToWhere("FieldID = " + filterFieldID);

			// Sorting by FieldID and then by VocabValueID keeps each field's values together, in
			// ID order.
			queryGenerator.addOrderBy("IRVOCABULARIES", "FieldID");
			queryGenerator.addOrderBy("IRVOCABULARIES", "VocabValueID");

			query = queryGenerator.getQuery();

			databaseConnector.setQuery(query);

			debugOut("Vocab values query: \n" + databaseConnector.getQuery(), 3);

			databaseConnector.runQuery();

			if(databaseConnector.more())
			{
				while(databaseConnector.more())
				{
					// A null VocabValue column becomes "" through the CsVocabValue constructor.
					dbRecords.addElement(new CsVocabValue((CollectionServer)serverConnector.getAdministeredServer(), databaseConnector.getIntegerFieldByName("FieldID"), databaseConnector.getIntegerFieldByName("VocabValueID"), databaseConnector.getFieldByName("VocabValue")));

					// Advancing the cursor here is what ends the loop.
					databaseConnector.next();
				}
			}

			databaseConnector.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in getRecords(): " + e);
		}

		return dbRecords;
	}

	/** Retrieves one vocabulary value from the database. */
	public DatabaseRecord getRecord(DatabaseRecord record)
	{
		debugOut("in getRecord()");
		// Stays null when no row matches or when an exception occurs.
		CsVocabValue dbRecord = null;

		try
		{
			int fieldID = ((CsVocabValue)record).fieldID;
			int vocabValueID = ((CsVocabValue)record).vocabValueID;
			DatabaseConnector databaseConnector = getDatabaseConnector();
			SqlQueryGenerator queryGenerator = getQueryGenerator();
			String query = null;

			queryGenerator.addTable("IRVOCABULARIES", null, "*");
			// Both parts of the composite key are required. Unlike getRecords, no sync runs before
			// this lookup.
			queryGenerator.appendToWhere("FieldID = " + fieldID
											+ " AND VocabValueID = " + vocabValueID);

			query = queryGenerator.getQuery();

			databaseConnector.setQuery(query);

			debugOut("Vocab value query: \n" + databaseConnector.getQuery(), 3);

			databaseConnector.runQuery();

			// Only the first matching row is used.
			if(databaseConnector.more())
				dbRecord = new CsVocabValue((CollectionServer)serverConnector.getAdministeredServer(), databaseConnector.getIntegerFieldByName("FieldID"), databaseConnector.getIntegerFieldByName("VocabValueID"), databaseConnector.getFieldByName("VocabValue"));

			databaseConnector.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in getRecords(): " + e);
		}

		return dbRecord;
	}

	/**
	 * Returns a query string which returns us our next valid ID to use for
	 * inserting a new record into the database.
	 */
	public String getNextValidIDQuery()
	{
		// not implemented; IDs are only valid per field
		return "";
	}

	/**
	 * Returns a query string which returns us our next valid ID to use for
	 * inserting a new record into the database.
	 */
	public String getNextValidIDQuery(int fieldID)
	{
		// this value is actually a composite key comprised of the fieldID
		// and the vocabValueID
		return	"SELECT VocabValueID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME
				+ " FROM " + "IRVOCABULARIES"
				+ " WHERE FieldID = " + fieldID
				+ " ORDER BY VocabValueID";
	}

//--Private Helpers--------------------------------------------

	/** Copies values from the old vocab table to the new unified vocab table. */
	private void syncFromOldToNew()
	{
		debugOut("in syncFromOldToNew()");

		try
		{
			DatabaseConnector databaseConnector = getDatabaseConnector();
			// Joining on FieldName recovers each old value's FieldID. Old values whose field name
			// has no IRFIELDS row are dropped.
			String query = "SELECT F.FieldID, VO.VocabValue"
							+ " FROM IRFIELDS F, IRVOCABULARY VO"
							+ " WHERE F.FieldName = VO.FieldName"
							+ " ORDER BY FieldID";

			databaseConnector.setQuery(query);

			debugOut("getOldValuesQuery query: \n" + databaseConnector.getQuery(), 3);

			databaseConnector.runQuery();

			// build vector of most recent revision of vocab table...
			Vector vocabVector = new Vector();

			if(databaseConnector.more())
			{
				// Numbering runs across the whole result and does not restart for each field. For
				// example, rows with FieldIDs 4, 4 and 7 get VocabValueIDs 1, 2 and 3, so field
				// 7's first value gets 3.
				int newID = 1;

				while(databaseConnector.more())
				{
					CsVocabValue newValue = new CsVocabValue((CollectionServer)serverConnector.getAdministeredServer(), databaseConnector.getIntegerFieldByName("FieldID"), newID, databaseConnector.getFieldByName("VocabValue"));

					newID++;

					vocabVector.addElement(newValue);

					databaseConnector.next();
				}
			}

			// All rows are read into memory before the table is cleared.
			databaseConnector.close();

			// now push to db...
			if(vocabVector.size() > 0)
			{
				// The whole new table is cleared only when the old join produced rows. If it
				// produced none, IRVOCABULARIES is left as it is.
				query = "DELETE FROM IRVOCABULARIES";
				databaseConnector.setQuery(query);

				debugOut("clearVocabTableQuery query: \n" + databaseConnector.getQuery(), 3);

				databaseConnector.runUpdateQuery();

				databaseConnector.close();

				// Inserts are posted through a controller created with size 100, and
				// executeRemainingCommands is called after the loop to run whatever is still
				// queued.
				SqlBatchController batchController = new SqlBatchController(databaseConnector, 100);

				for (Enumeration e = vocabVector.elements(); e.hasMoreElements(); )
				{
					CsVocabValue newValue = (CsVocabValue)e.nextElement();

					query = "INSERT INTO IRVOCABULARIES ("
							+ "FieldID, "
							+ "VocabValueID, "
							+ "VocabValue"
							+ ") "
							+ "VALUES ("
							+ newValue.fieldID + ", "
							+ newValue.vocabValueID + ", "
							+ prepForInsertQuery(newValue.value)
							+ ")";

					batchController.postSqlCommand(query);
 				}

 				batchController.executeRemainingCommands();
			}
		}
		catch(Exception e)
		{
			debugOut("Exception in syncFromOldToNew(): " + e);
		}
	}

	/**
 	 * Copies values from the new unified and enhanced vocab table
 	 * to the old vocab table.
 	 */
	private void syncFromNewToOld()
	{
		debugOut("in syncFromNewToOld()");

		try
		{
			DatabaseConnector databaseConnector = getDatabaseConnector();
			// Joining with IRFIELDS and ISTABLES turns each FieldID into the field and table names
			// that the old layout stores.
			String query = "SELECT F.FieldName, T.TableName, VN.VocabValue"
							+ " FROM IRFIELDS F, ISTABLES T, IRVOCABULARIES VN"
							+ " WHERE F.FieldID = VN.FieldID"
							+ " AND T.TableID = F.TableID"
							+ " ORDER BY F.FieldID";

			databaseConnector.setQuery(query);

			debugOut("getNewValuesQuery query: \n" + databaseConnector.getQuery(), 3);

			databaseConnector.runQuery();

			// build vector of most recent revision of vocab table...
			Vector oldVocabVector = new Vector();

			if(databaseConnector.more())
			{
				while(databaseConnector.more())
				{
					OldVocabValueShell oldValue = new OldVocabValueShell(databaseConnector.getFieldByName("FieldName"), databaseConnector.getFieldByName("TableName"), databaseConnector.getFieldByName("VocabValue"));

					oldVocabVector.addElement(oldValue);
					databaseConnector.next();
				}
			}

			databaseConnector.close();

			// now push to db...
			if(oldVocabVector.size() > 0)
			{
				// As in syncFromOldToNew, the old table is cleared only when the new table
				// produced rows.
				query = "DELETE FROM IRVOCABULARY";
				databaseConnector.setQuery(query);

				debugOut("clearVocabTableQuery query: \n" + databaseConnector.getQuery(), 3);

				databaseConnector.runUpdateQuery();
				databaseConnector.close();

				SqlBatchController batchController = new SqlBatchController(databaseConnector, 100);

				for (int idx = 0; idx < oldVocabVector.size(); idx++)
				{
					OldVocabValueShell ovv = (OldVocabValueShell)oldVocabVector.elementAt(idx);

					// VocabularyID is the row's position in this result plus one, so the third row
					// gets 3, and old IDs are renumbered on every sync.
					query =	"INSERT INTO IRVOCABULARY ("
									+ "VocabularyID, "
									+ "FieldName, "
									+ "TableName, "
									+ "VocabValue"
									+ ") "
									+ "VALUES ("
									+ (idx + 1) + ", "
									+ prepForInsertQuery(ovv.fieldName) + ", "
									+ prepForInsertQuery(ovv.tableName) + ", "
									+ prepForInsertQuery(ovv.vocabValue)
									+ ")";

					batchController.postSqlCommand(query);
 				}

 				batchController.executeRemainingCommands();
			}
		}
		catch(Exception e)
		{
			debugOut("Exception in syncFromNewToOld(): " + e);
		}
	}

	/* Shell class used to temporarily hold a value read in from the
		old vocab table layout. */
	class OldVocabValueShell
	{
		/**
		 * Filled only in syncFromNewToOld from the IRFIELDS, ISTABLES and IRVOCABULARIES join. The
		 * three strings become the FieldName, TableName and VocabValue columns of one IRVOCABULARY
		 * row.
		 */
		protected String fieldName;
		protected String tableName;
		protected String vocabValue;

		public OldVocabValueShell(String fieldName, String tableName, String vocabValue)
		{
			this.fieldName = fieldName;
			this.tableName = tableName;
			this.vocabValue = vocabValue;
		}
	}

//--Abstract Interface Implementation Exclusions---------------

	public void updateMaxIDValue(long max) { }
}
