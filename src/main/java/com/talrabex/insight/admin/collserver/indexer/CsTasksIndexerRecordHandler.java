package com.talrabex.insight.admin.collserver.indexer;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.admin.collserver.table.CsTableInfo;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 * Reads and sets the GenerateDocument flag on ISDOCUMENTS rows for the indexer.
 */
public class CsTasksIndexerRecordHandler
{
	AdministeredServerConnector serverConnector = null;

	/**
	* Constructor for the CsTasksIndexerRecordHandler class
	*
	**/
	public CsTasksIndexerRecordHandler(CollectionServerConnector colSrvConn)
	{
		serverConnector = colSrvConn;
	}

	/**
	 * A method to acquire IDs from the database records for all
	 * table items that will be indexed for a collection
	 *
	 * @param collectionId	The Integer ID for the collection
	 *
	 * @return	A Vector of CsTableInfo items
	 */
	public Vector getMpdsToIndex(Integer collectionId)
	{
		Vector ids = new Vector();
		DatabaseConnector dbConnector = getDatabaseConnector();
		SqlQueryGenerator queryGenerator = getQueryGenerator();

		queryGenerator.addTable("ISDOCUMENTS",
								null,
								new String[] {"DocumentID",
											  "DocumentName"});
		// Links each document to its group so the results can be filtered by the group's
		// collection.
		queryGenerator.addJoin("ISDOCUMENTS",
							   "TargetGroupID",
							   "IRGROUPS",
							   "GroupID",
							   0);
		// collectionId is joined into the SQL as text. A null value becomes the word null.
		queryGenerator.appendToWhere("IRGROUPS.UniqueCollectionID = " + collectionId);
		// The rows, and so the returned Vector, come back in ascending DocumentID order.
		queryGenerator.addOrderBy("ISDOCUMENTS", "DocumentID");

		dbConnector.setQuery(queryGenerator.getQuery());
		debugOut("mpdsToIndex query: \n" + dbConnector.getQuery());
		dbConnector.runQuery();
		if (dbConnector.more())
		{
			while (dbConnector.more())
			{
				int mpdId = -1;
				String mpdName = "";
				// A row whose fields cannot be read is dropped by forcing the id to -1. A stored
				// DocumentID of -1 is dropped the same way.
				try
				{
					mpdId = dbConnector.getIntegerFieldByName("DocumentID");
					mpdName = dbConnector.getFieldByName("DocumentName");
				}
				catch (Exception ex)
				{
					mpdId = -1;
					mpdName = "";
				}
				if (mpdId != -1)
				{
					ids.addElement(new CsTableInfo(mpdId, mpdName));
				}

				dbConnector.next();
			}
		}
		dbConnector.close();
		return ids;
	}

	/**
	 * A method to reset a set of database records to have an update flag of 1
	 *
	 * @param mpdsToReset	An array of CsTableInfo items, as returned from a
	 * 						prior getMpdsToIndex() method call
	 */
	public void setGenerateDocumentFlag(Object[] mpdsToReset)
	{
		CsTableInfo mpd = null;
		DatabaseConnector dbConnector = getDatabaseConnector();

		String resetQuery = "";
		// Runs one UPDATE per element, and each element must be a CsTableInfo. An empty array runs
		// no query, but the connector is still closed.
		for (int i = 0; i < mpdsToReset.length; i++)
		{
			mpd = (CsTableInfo) mpdsToReset[i];
			// getTableId holds the DocumentID read in getMpdsToIndex.
			int mpdId = mpd.getTableId();

			resetQuery = "UPDATE ISDOCUMENTS SET GenerateDocument = 1 WHERE DocumentID = " + mpdId + ";";
			dbConnector.setQuery(resetQuery);

			debugOut("reset query: \n" + dbConnector.getQuery());
			dbConnector.runUpdateQuery();
		}
		dbConnector.close();
	}

	/**
	 * A method to reset all of the records in the DB to have GenerateDocument = 0
	 */
	public void resetGenerateDocumentFlag()
	{
		DatabaseConnector dbConnector = getDatabaseConnector();

		String resetQuery = "";
		// The statement has no WHERE clause, so it clears the flag on every document in every
		// collection.
		resetQuery = "UPDATE ISDOCUMENTS SET GenerateDocument = 0";
		dbConnector.setQuery(resetQuery);
		debugOut("reset query: \n" + dbConnector.getQuery());
		dbConnector.runUpdateQuery();

		dbConnector.close();
	}

	/**
	* Convienience method to get the DatabaseConnector
	*/
	public DatabaseConnector getDatabaseConnector()
	{
		return serverConnector.getDatabaseConnector();
	}

	/**
	* Convienience method to get the Query Generator
	*/
	public SqlQueryGenerator getQueryGenerator()
	{
		return serverConnector.getQueryGenerator();
	}

    protected void debugOut(String message, int level)
    {
		      Debug.debugOut("IndexerRecordHandler: " + message, level);
    }

    /**
     * The default level here is 3, while the other classes in this package use 2.
     */
    protected void debugOut(String message)
    {
		      Debug.debugOut("IndexerRecordHandler: " + message, 3);
    }
}
