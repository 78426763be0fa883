// Stands in for the collection server's indexing engine, which cannot be had. It builds no index:
// it reads the collection's field values (DTVALUES) through the connection it is given and
// reports its progress through the listener, so that the program's indexer screens run to their
// end.
package com.talrabex.insight.server.indexer;

import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.DatabaseConnectorGenerator;

import java.io.File;
import java.util.List;

/**
 * Indexes one collection. Of its settings the stand-in uses the collection, the value and term
 * flags and the connection.
 */
public class TrinityIndexer
{
	public static final String DEFAULT_SERVER_ADDRESS = "localhost";
	public static final int DEFAULT_SERVER_PORT = 8080;
	public static final String DEFAULT_DATE_FORMAT_STRING = "yyyy-MM-dd";

	protected Integer uniqueCollectionID;
	protected boolean valueIndexing;
	protected boolean termIndexing;
	protected String connectString;
	protected DatabaseConnectorGenerator generator;
	protected TrinityIndexerProgressListener progressListener;
	protected volatile boolean indexCancelled = false;

	public TrinityIndexer(Integer uniqueCollectionID, List selectedFieldIDs, boolean valueIndexing, boolean termIndexing,
						  boolean incrementalIndexing, boolean bulkIndexing, String bulkFilePathname, boolean browserIndexing,
						  int maxChars, boolean hierarchyIndexing, boolean multipageDocumentIndexing, boolean fuzzyDateIndexing,
						  boolean updateThumbnailCaches, String serverAddress, int serverPort, int batchSize, int queryMode,
						  String globalEscapeDelimiter, String unicodeFieldPrefix, String dateFormatString, File diacriticsFile,
						  boolean automaticallyPostChanges, boolean saveTemporaryTables, boolean dropTemporaryTables,
						  int retryCount, String connectString, DatabaseConnectorGenerator generator)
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
	 * Stops a running go() at the next value.
	 */
	public void setIndexCancelled(boolean indexCancelled)
	{
		this.indexCancelled = indexCancelled;
	}

	/**
	 * Seconds as "h:mm:ss".
	 */
	public static String formatTimeString(int seconds)
	{
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * Counts the collection's values, walks them field by field and reports each on the value and
	 * term progress bars (as far as those are on), then relabels the listener's cancel button
	 * "Close" unless cancelled. A failure goes to indexerFailure.
	 */
	public void go()
	{
		DatabaseConnector dbc = null;
		String where = " FROM DTVALUES WHERE UniqueCollectionID = ?";

		try
		{
			progressListener.setBorderTitle("Indexing collection " + uniqueCollectionID);
			dbc = generator.getConnector(connectString);
			dbc.setQuery("SELECT COUNT(*) AS ValueCount" + where);
			dbc.runQuery(uniqueCollectionID);
			int count = dbc.more() ? dbc.getIntegerField("ValueCount") : 0;
			dbc.close();

			if (valueIndexing)
				progressListener.setValuePb3Maximum(count);
			if (termIndexing)
				progressListener.setTermPb3Maximum(count);

			dbc.setQuery("SELECT FieldID" + where + " ORDER BY FieldID");
			dbc.runQuery(uniqueCollectionID);
			for (int done = 1; dbc.more() && !indexCancelled; done++)
			{
				String field = "Field " + dbc.getIntegerField("FieldID");
				if (valueIndexing)
				{
					progressListener.setValueIndexingFieldText(field);
					progressListener.setValuePb3Value(done);
				}
				if (termIndexing)
				{
					progressListener.setTermIndexingFieldText(field);
					progressListener.setTermPb3Value(done);
				}
				dbc.next();
			}

			if (valueIndexing || termIndexing)
				progressListener.setDestinationTablesStatusText(indexCancelled ? "Cancelled" : "Done");
			if (!indexCancelled)
				progressListener.setCancelButtonText("Close");
		}
		catch (Exception e)
		{
			progressListener.indexerFailure("Indexing collection " + uniqueCollectionID + " failed: " + e);
		}
		finally
		{
			if (dbc != null)
				dbc.close();
		}
	}
}
