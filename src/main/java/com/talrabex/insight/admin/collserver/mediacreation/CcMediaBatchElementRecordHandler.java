/*
 * Reads and writes rows of the CCMEDIABATCHELEMENTS table, where each media batch element is keyed
 * by BatchID plus BatchElementID. Each operation gets a connector from the base class, sets an SQL
 * string, runs it and closes the connector. On any exception it logs the error, closes the
 * connector if one was obtained and returns without rethrowing, so callers cannot tell that an
 * insert or delete failed. Reads turn result rows into CcMediaSourceRecord objects tied to the
 * given batch and its collection. getNextBatchElementID derives a new ID from the current maximum
 * and falls back to the inherited getNextValidID when that query fails.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

public class CcMediaBatchElementRecordHandler extends DatabaseRecordHandler
{

	public CcMediaBatchElementRecordHandler(AdministeredServerConnector conn)
	{
		super(conn);

		// Assigned after super(conn), so the base constructor runs before COMPONENT_CODE holds
		// this handler's code.
		COMPONENT_CODE = "CcMediaBatchElementRH";
	}

	//End public CcMediaBatchElementRecordHandler()

	public void doInsert(DatabaseRecord record)
	{
		debugOut("in doInsert()");

		DatabaseConnector conn = null;

		try
		{
			// The cast throws ClassCastException for any other record type; the catch below logs
			// it and nothing is inserted.
			CcMediaBatchElement element = (CcMediaBatchElement) record;

			// fl collects the column list and vl the matching value list; each appendFieldAndValue
			// call extends both, which keeps the columns and values in the same order.
			StringBuffer fl = new StringBuffer();
			StringBuffer vl = new StringBuffer();

			SqlQueryGenerator sqlUtil = getQueryGeneratorUtil();

			// field types: 2 = numeric, 1 = text
			sqlUtil.appendFieldAndValue(fl, "BatchElementID", 2, vl, element.getBatchElementID()+"");
			sqlUtil.appendFieldAndValue(fl, "BatchID", 2, vl, element.getBatchID()+"");
			sqlUtil.appendFieldAndValue(fl, "ElementStatus", 2, vl, element.getStatus()+"");
			sqlUtil.appendFieldAndValue(fl, "SrcFilepath", 1, vl, element.getSrcFilepath());
			sqlUtil.appendFieldAndValue(fl, "SrcFilename", 1, vl, element.getSrcFilename());
			sqlUtil.appendFieldAndValue(fl, "DestMediaID", 2, vl, element.getDestMediaID()+"");
			sqlUtil.appendFieldAndValue(fl, "ObjectKeyFieldID", 2, vl, element.getObjectKeyFieldID()+"");
			sqlUtil.appendFieldAndValue(fl, "ObjectKey", 1, vl, element.getObjectKey());
			sqlUtil.appendFieldAndValue(fl, "ProcessedTimestamp", 1, vl, element.getProcessedTimestamp());
			sqlUtil.appendFieldAndValue(fl, "LastPublishedTimestamp", 1, vl, element.getLastPublishedTimestamp());

			conn = getDatabaseConnector();

			// The statement becomes INSERT INTO CCMEDIABATCHELEMENTS (columns) VALUES (values),
			// with the ten columns appended above.
			conn.setQuery("INSERT INTO CCMEDIABATCHELEMENTS ("
							+ fl.toString() + ")" + " VALUES (" + vl.toString() + ")");

			// Queries are logged at level 3, while entry messages sent through debugOut(msg) use
			// level 2.
			debugOut("Insert media batch element query:\n" + conn.getQuery(), 3);

			conn.runUpdateQuery();
			conn.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in doInsert():\n" + InsightUtilities.getStackTrace(e));
			if(conn != null) conn.close();
		}
	}

	//End public void doInsert()

	public void doDelete(DatabaseRecord record)
	{
		debugOut("in doDelete()");

		DatabaseConnector conn = null;

		try
		{
			CcMediaBatchElement element = (CcMediaBatchElement) record;

			conn = getDatabaseConnector();

			// Only the row matching both keys is removed; for example, BatchID 5 and
			// BatchElementID 12 give WHERE BatchID = 5 AND BatchElementID = 12.
			conn.setQuery("DELETE FROM CCMEDIABATCHELEMENTS" +
							" WHERE BatchID = " + element.getBatchID() +
							" AND BatchElementID = " + element.getBatchElementID());

			debugOut("Delete batch element query: \n" + conn.getQuery(), 3);

			conn.runUpdateQuery();
			conn.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in doDelete():\n" + InsightUtilities.getStackTrace(e));
			if(conn != null) conn.close();
		}
	}

	//End public void doDelete()

	public void deleteBatchElements(CcMediaBatch batch)
	{
		debugOut("in deleteBatchElements()");

		DatabaseConnector conn = null;

		try
		{
			conn = getDatabaseConnector();

			// Removes every element row of the batch; clearRecords runs the same statement when
			// only the numeric ID is available.
			conn.setQuery("DELETE FROM CCMEDIABATCHELEMENTS" +
							" WHERE BatchID = " + batch.getBatchID());
			debugOut("Delete batch elements query: \n" + conn.getQuery(), 3);

			conn.runUpdateQuery();
			conn.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in deleteBatchElements():\n" + InsightUtilities.getStackTrace(e));
			if(conn != null) conn.close();
		}
	}

	public void clearRecords(int batchID)
	{
		debugOut("in clearRecords()");

		DatabaseConnector conn = null;

		try
		{
			conn = getDatabaseConnector();

			conn.setQuery("DELETE FROM CCMEDIABATCHELEMENTS" +
							" WHERE BatchID = " + batchID);

			debugOut("deleteElementsQuery query: \n" + conn.getQuery(), 3);

			conn.runUpdateQuery();
			conn.close();
		}
		catch(Exception e)
		{
			// Unlike the other methods, this logs only the exception's toString, not its stack
			// trace.
			debugOut("Exception in clearRecords(): " + e);
			if(conn != null) conn.close();
		}
	}

	public Vector getRecords()
	{
		// The no-argument form returns an empty Vector; element rows are read per batch through
		// getRecords(CcMediaBatch).
		return new Vector(0);
	}

	public Vector getRecords(CcMediaBatch batch)
	{
		debugOut("in getRecords()");

		Vector retVal = new Vector();

		DatabaseConnector conn = null;

		try
		{
			SqlQueryGenerator queryGen = getQueryGenerator();

			// Selects all columns of the batch's rows, ordered by BatchElementID, so the returned
			// Vector follows element order.
			queryGen.addTable("CCMEDIABATCHELEMENTS", null, "*");
			queryGen.appendToWhere("BatchID = " + batch.getBatchID());
			queryGen.addOrderBy("CCMEDIABATCHELEMENTS", "BatchElementID");

			conn = getDatabaseConnector();

			conn.setQuery(queryGen.getQuery());

			debugOut("Batch elements query: \n" + conn.getQuery(), 3);

			conn.runQuery();

			// Each row read through more() and next() becomes one CcMediaSourceRecord that shares
			// the passed batch and its collection.
			while(conn.more())
			{
				CcMediaSourceRecord item = new CcMediaSourceRecord(batch.getCollection(),
																   batch,
																   conn.getLongField("BatchElementID"),
																   conn.getIntegerField("ElementStatus"),
																   conn.getFieldByName("SrcFilepath"),
																   conn.getFieldByName("SrcFilename"),
																   conn.getLongField("DestMediaID"),
																   conn.getIntegerField("ObjectKeyFieldID"),
																   conn.getFieldByName("ObjectKey"),
																   conn.getFieldByName("ProcessedTimestamp"),
																   conn.getFieldByName("LastPublishedTimestamp")
																  );

				retVal.add(item);

				conn.next();
			}

			conn.close();
		}
		catch(Exception e)
		{
			// retVal still holds any records added before the exception, so the caller may receive
			// a partial list.
			debugOut("Exception in getRecords():\n" + InsightUtilities.getStackTrace(e));
			if(conn != null) conn.close();
		}

		return retVal;
	}

	/** Looks up the stored copy of the given batch element; null if not found. */
	public DatabaseRecord getRecord(DatabaseRecord record)
	{
		debugOut("in getRecord()");

		CcMediaSourceRecord retVal = null;

		DatabaseConnector conn = null;

		try
		{
			// Only BatchID and BatchElementID of the passed element form the lookup key; every
			// other value comes from the stored row.
			CcMediaBatchElement element = (CcMediaBatchElement) record;

			SqlQueryGenerator queryGen = getQueryGenerator();

			queryGen.addTable("CCMEDIABATCHELEMENTS", null, "*");
			queryGen.appendToWhere("BatchID = " + element.getBatchID());
			queryGen.appendToWhere("BatchElementID = " + element.getBatchElementID());

			conn = getDatabaseConnector();
			conn.setQuery(queryGen.getQuery());

			debugOut("Find batch element query: \n" + conn.getQuery(), 3);

			conn.runQuery();

			// Only the first matching row is used; with no match, retVal stays null.
			if (conn.more())
			{
				retVal = new CcMediaSourceRecord(element.getBatch().getCollection(),
												 element.getBatch(),
												 conn.getLongField("BatchElementID"),
												 conn.getIntegerField("ElementStatus"),
												 conn.getField("SrcFilepath"),
												 conn.getField("SrcFilename"),
												 conn.getLongField("DestMediaID"),
												 conn.getIntegerField("ObjectKeyFieldID"),
												 conn.getField("ObjectKey"),
												 conn.getFieldByName("ProcessedTimestamp"),
												 conn.getFieldByName("LastPublishedTimestamp")
				);
			}

			conn.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in getRecord():\n" + InsightUtilities.getStackTrace(e));
			if(conn != null) conn.close();
		}

		return retVal;
	}

	public long getNextBatchElementID(int batchID)
	{
		DatabaseConnector conn = getDatabaseConnector();

		try
		{
			// A positive batchID limits the maximum to that batch; zero or a negative value takes
			// the maximum across all batches.
			if(batchID > 0)
			{
				conn.setQuery("SELECT MAX(BatchElementID) AS MaxBatchElementID FROM CCMEDIABATCHELEMENTS" +
								" WHERE BatchID = " + batchID);
			}
			else
			{
				conn.setQuery("SELECT MAX(BatchElementID) AS MaxBatchElementID FROM CCMEDIABATCHELEMENTS");
			}

			conn.runQuery();

			debugOut("Get max BatchElementID query:\n" + conn.getQuery());

			long maxID = 0;

			if(conn.more())
			{
				maxID = conn.getIntegerField("MaxBatchElementID");
			}

			conn.close();

			// For example, if the largest stored BatchElementID is 7, the next ID is 8; if no row
			// comes back, maxID stays 0 and the result is 1.
			return maxID + 1;
		}
		catch(Exception e)
		{
			debugOut("Exception in getNextBatchElementID():\n" + InsightUtilities.getStackTrace(e));
		}
		finally
		{
			// Runs on both the return path and the exception path.
			conn.close();
		}

		// fall back to scanning for a free ID
		return getNextValidID();
	}

	public String getNextValidIDQuery()
	{
		// Lists the existing IDs of all batches in ascending order, under the column name
		// AdministeredServerConnector.CANDIDATE_INDEX_NAME.
		String query = "SELECT BatchElementID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
					   " FROM CCMEDIABATCHELEMENTS" +
					   " ORDER BY BatchElementID";

		return query;
	}

	//End public String getNextValidIDQuery()

	public void updateMaxIDValue(long value)
	{
	}

	//End public void updateMaxIDValue()

	public void debugOut(String msg)
	{
		// Messages sent without an explicit level are logged at level 2.
		debugOut(msg, 2);
	}

	public void debugOut(String msg, int level)
	{
		Debug.debugOut("CcMediaBatchElementRH: " + msg, level);
	}

	//End public void debugOut()
}
