// Stands in for the collection server's indexing engine (its record indexer), which cannot be
// had. It builds no index: it reads the collection's records (the entities of DTVALUETOENTITYMAP)
// through the connection it is given and reports its progress through the listener, so that the
// program's indexer screens run to their end.
package com.talrabex.insight.server.inscribe;

import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.DatabaseConnectorGenerator;
import com.talrabex.insight.server.indexer.TrinityIndexerProgressListener;

import java.io.File;

/**
 * Indexes the records of one collection. Of its settings the stand-in uses the collection, the
 * value and term flags and the connection.
 */
public class EntityIndexer
{
	protected Integer uniqueCollectionID;
	protected boolean valueIndexing;
	protected boolean termIndexing;
	protected String connectString;
	protected DatabaseConnectorGenerator generator;
	protected TrinityIndexerProgressListener progressListener;
	protected volatile boolean indexCancelled = false;

	public EntityIndexer(Integer uniqueCollectionID, boolean valueIndexing, boolean termIndexing, boolean bulkIndexing,
						 String bulkFilePathname, int batchSize, int queryMode, String globalEscapeDelimiter,
						 String unicodeFieldPrefix, String dateFormatString, File diacriticsFile,
						 boolean automaticallyPostChanges, boolean saveTemporaryTables, int retryCount,
						 String connectString, DatabaseConnectorGenerator generator)
	{
		this.uniqueCollectionID = uniqueCollectionID;
		this.valueIndexing = valueIndexing;
		this.termIndexing = termIndexing;
		this.connectString = connectString;
		this.generator = generator;
	}

	public void setProgressListener(TrinityIndexerProgressListener progressListener)
	{
		this.progressListener = progressListener;
	}

	/**
	 * Stops a running go() at the next record.
	 */
	public void setIndexCancelled(boolean indexCancelled)
	{
		this.indexCancelled = indexCancelled;
	}

	/**
	 * Counts the collection's records, walks them and reports each on the value and term
	 * progress bars (as far as those are on). A failure goes to indexerFailure.
	 */
	public void go()
	{
		DatabaseConnector dbc = null;
		String where = " FROM DTVALUETOENTITYMAP WHERE UniqueCollectionID = ?";

		try
		{
			progressListener.setBorderTitle("Indexing the records of collection " + uniqueCollectionID);
			dbc = generator.getConnector(connectString);
			dbc.setQuery("SELECT COUNT(DISTINCT EntityID) AS RecordCount" + where);
			dbc.runQuery(uniqueCollectionID);
			int count = dbc.more() ? dbc.getIntegerField("RecordCount") : 0;
			dbc.close();

			if (valueIndexing)
				progressListener.setValuePb3Maximum(count);
			if (termIndexing)
				progressListener.setTermPb3Maximum(count);

			dbc.setQuery("SELECT DISTINCT EntityID" + where + " ORDER BY EntityID");
			dbc.runQuery(uniqueCollectionID);
			for (int done = 1; dbc.more() && !indexCancelled; done++)
			{
				String record = "Record " + done + " of " + count;
				if (valueIndexing)
				{
					progressListener.setValueIndexingFieldText(record);
					progressListener.setValuePb3Value(done);
				}
				if (termIndexing)
				{
					progressListener.setTermIndexingFieldText(record);
					progressListener.setTermPb3Value(done);
				}
				dbc.next();
			}
		}
		catch (Exception e)
		{
			progressListener.indexerFailure("Indexing the records of collection " + uniqueCollectionID + " failed: " + e);
		}
		finally
		{
			if (dbc != null)
				dbc.close();
		}
	}
}
