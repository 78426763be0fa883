/*
 * Runs one collection's indexing job on its own low-priority thread. The constructor only stores
 * the options. run reads query settings from the collection server. When the server reports both
 * the Mede and Inscribe-compliant flags, it builds an entity indexer and takes value, term and
 * incremental work away from the Trinity indexer. It then wires one progress dialog to both
 * indexers, runs the entity indexer first and the Trinity indexer second, then clears the server's
 * generate-document flag and stops the dialog's timers.
 */
package com.talrabex.insight.admin.collserver.indexer;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.task.CcTaskItem;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.indexer.TrinityIndexer;
import com.talrabex.insight.server.indexer.TrinityIndexerProgressListener;
import com.talrabex.insight.server.inscribe.EntityIndexer;

import java.io.File;
import java.util.List;

public class CsTasksInvokeIndexer extends Thread {
    /**
     * Logs at the default debug level of 2.
     */
    public static void debugOut(String message)
    {
        debugOut(message, 2);
    }

    /**
     * Prefixes the class name so these messages can be told apart in the shared debug output.
     */
    public static void debugOut(String message, int debugLevel)
    {
        Debug.debugOut("CsTasksInvokeIndexer: "+message, debugLevel);
    }
	protected Integer uniqueCollectionID = null;
	protected List selectedFieldIDs;
	protected boolean valueIndexing = false;
	protected boolean termIndexing = false;
	protected boolean incrementalIndexing = false;
	protected boolean bulkIndexing = false;
	protected String bulkFilePathname = null;
	protected boolean browserIndexing = false;
	/**
	 * Passed unchanged to both the Trinity indexer and the progress dialog.
	 */
	protected int maxChars;
	protected boolean hierarchyIndexing = false;
	protected boolean multipageDocumentIndexing = false;
	protected boolean fuzzyDateIndexing = false;
	protected boolean updateThumbnailCaches = false;
	protected File diacriticsFile = null;
	protected boolean automaticallyPostChanges = false;
	protected boolean saveTemporaryTables = false;
	protected CollectionServer collectionServer = null;
	protected InsightAdministrator insightAdministrator = null;
	protected CsTasksInvokeIndexerNode indexerNode = null;
	protected TrinityIndexerProgressListener progressListener = null;
	/**
	 * Set in run to the Trinity indexer it builds, so it stays null until run reaches that step.
	 */
	protected TrinityIndexer ti = null;
	/**
	 * Set only on the entity-indexer path in run, so it stays null when the server lacks either
	 * flag.
	 */
	protected EntityIndexer mei = null;
	/**
	 * These defaults are always overwritten by the constructor's arguments.
	 */
	protected String serverAddress = TrinityIndexer.DEFAULT_SERVER_ADDRESS;
	protected int serverPort = TrinityIndexer.DEFAULT_SERVER_PORT;
	/**
	 * Handed to the progress dialog in run, so it is null there unless setTaskItem was called
	 * before start.
	 */
	protected CcTaskItem taskItem;

	public CsTasksInvokeIndexer(Integer uniqueCollectionID, InsightAdministrator insightAdministrator, CsTasksInvokeIndexerNode indexerNode, List selectedFieldIDs, boolean valueIndexing, boolean termIndexing, boolean incrementalIndexing, boolean bulkIndexing, String bulkFilePathname, boolean browserIndexing, int maxChars, boolean hierarchyIndexing, boolean multipageDocumentIndexing, boolean fuzzyDateIndexing, boolean updateThumbnailCaches, String serverAddress, int serverPort, File diacriticsFile, boolean automaticallyPostChanges, boolean saveTemporaryTables, CollectionServer collectionServer)
	{
		this.uniqueCollectionID = uniqueCollectionID;
		this.insightAdministrator = insightAdministrator;
		this.indexerNode = indexerNode;
		this.selectedFieldIDs = selectedFieldIDs;
		this.valueIndexing = valueIndexing;
		this.termIndexing = termIndexing;
		this.incrementalIndexing = incrementalIndexing;
		this.bulkIndexing = bulkIndexing;
		this.bulkFilePathname = bulkFilePathname;
		this.browserIndexing = browserIndexing;
		this.maxChars = maxChars;
		this.hierarchyIndexing = hierarchyIndexing;
		this.multipageDocumentIndexing = multipageDocumentIndexing;
		this.fuzzyDateIndexing = fuzzyDateIndexing;
		this.updateThumbnailCaches = updateThumbnailCaches;
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.diacriticsFile = diacriticsFile;
		this.automaticallyPostChanges = automaticallyPostChanges;
		this.saveTemporaryTables = saveTemporaryTables;
		this.collectionServer = collectionServer;
	}

	/**
	 * Call this before start(): run reads the field once, when it builds the dialog.
	 */
	public void setTaskItem(CcTaskItem taskItem)
	{
		this.taskItem = taskItem;
	}

	public void run()
	{
		debugOut("Starting the indexer as a separate thread");
		try
		{
			// A failure to lower the priority is ignored, and indexing continues at the thread's
			// current priority.
			setPriority(MIN_PRIORITY);
		}
		catch (Exception e)
		{}
		// The same batch size and retry count go to both indexers.
		int batchSize = 100;
		int queryMode = collectionServer.getQueryMode();
		String globalEscapeDelimiter = collectionServer.getGlobalEscapeDelimiter();
		String unicodeFieldPrefix = collectionServer.getUnicodeFieldPrefix();
		String dateFormatString = TrinityIndexer.DEFAULT_DATE_FORMAT_STRING;
		int retryCount = 3;
		// Local copies, so turning work off for the Trinity indexer leaves the fields unchanged
		// for the getters and the dialog.
		boolean valueIndexing = this.valueIndexing;
		boolean termIndexing = this.termIndexing;
		boolean incrementalIndexing = this.incrementalIndexing;
		EntityIndexer indexer = null;
		// Example: with value and term indexing requested and both server flags true, the entity
		// indexer gets value=true and term=true, and the Trinity indexer gets false for value,
		// term and incremental.
		if (collectionServer.isMedeEnabled() && collectionServer.getCollectionServerInscribeCompliant())
		{
			debugOut("preparing Entity indexer with query mode: "+queryMode+" GlobalEscapeDelimiter: "+globalEscapeDelimiter+" UnicodeFieldPrefix: "+unicodeFieldPrefix);
			indexer = new EntityIndexer(uniqueCollectionID, this.valueIndexing, this.termIndexing, bulkIndexing, bulkFilePathname, batchSize, queryMode, globalEscapeDelimiter, unicodeFieldPrefix, dateFormatString, diacriticsFile, automaticallyPostChanges, saveTemporaryTables, retryCount, collectionServer.getConnectString(), collectionServer.getCollectionServerConnector().getDatabaseConnectorGenerator());
			mei = indexer;
			// The entity indexer does the value and term indexing, so the Trinity indexer skips it
			valueIndexing = false;
			termIndexing = false;
			incrementalIndexing = false;
		}

        debugOut("preparing Trinity indexer with query mode "+queryMode+" GlobalEscapeDelimiter: "+globalEscapeDelimiter+" UnicodeFieldPrefix: "+unicodeFieldPrefix);

		// The flag argument after saveTemporaryTables is true when there is no entity indexer or
		// temporary tables are not saved. Example: with an entity indexer and
		// saveTemporaryTables=true it is false; without an entity indexer it is true either way.
		TrinityIndexer trinityIndexer = new TrinityIndexer(uniqueCollectionID, selectedFieldIDs, valueIndexing, termIndexing, incrementalIndexing, bulkIndexing, bulkFilePathname, browserIndexing, maxChars, hierarchyIndexing, multipageDocumentIndexing, fuzzyDateIndexing, updateThumbnailCaches, serverAddress, serverPort, batchSize, queryMode, globalEscapeDelimiter, unicodeFieldPrefix, dateFormatString, diacriticsFile, automaticallyPostChanges, saveTemporaryTables, indexer == null || !saveTemporaryTables, retryCount, collectionServer.getConnectString(), collectionServer.getCollectionServerConnector().getDatabaseConnectorGenerator());
		ti = trinityIndexer;
		// The dialog gets the originally requested flags, not the reduced locals, along with both
		// indexers; the entity indexer may be null here.
		progressListener = new CsTasksIndexerDisplayDialog(insightAdministrator.getFrame(), this.valueIndexing, this.termIndexing, this.incrementalIndexing, browserIndexing, maxChars, hierarchyIndexing, multipageDocumentIndexing, fuzzyDateIndexing, updateThumbnailCaches, trinityIndexer, indexer);
		((CsTasksIndexerDisplayDialog)progressListener).setTaskItem(taskItem);
		// Attaching the listener before go lets the dialog follow the entity phase as well as the
		// Trinity phase that follows it.
		if (indexer != null)
		{
	        debugOut("invoking Entity indexer with query mode "+queryMode+" GlobalEscapeDelimiter: "+globalEscapeDelimiter+" UnicodeFieldPrefix: "+unicodeFieldPrefix);
			indexer.setProgressListener(progressListener);
			indexer.go();
		}
        debugOut("invoking Trinity indexer with query mode "+queryMode+" GlobalEscapeDelimiter: "+globalEscapeDelimiter+" UnicodeFieldPrefix: "+unicodeFieldPrefix);
		trinityIndexer.setProgressListener(progressListener);
		trinityIndexer.go();
		// Reached only if both go calls return without throwing; an exception would skip this
		// reset and leave the dialog's timers running.
		collectionServer.resetGenerateDocumentFlag();
		progressListener.stopRemainingTimeTimer();
		progressListener.stopTimer();
		debugOut("Indexing process is either successfully completed or successfully cancelled.");
	}

    /**
     * This and the following getters return the requested options as stored by the constructor,
     * not the values run actually passed to the Trinity indexer.
     */
    public boolean getValueIndexing() {
        return valueIndexing;
    }

    public boolean getTermIndexing() {
        return termIndexing;
    }

    public boolean getIncrementalIndexing() {
        return incrementalIndexing;
    }

    public boolean getHierarchyIndexing() {
        return hierarchyIndexing;
    }

    public boolean getMultipageDocumentIndexing() {
        return multipageDocumentIndexing;
    }

    public boolean getFuzzyDateIndexing() {
        return fuzzyDateIndexing;
    }

    public boolean getUpdateThumbnailCaches() {
        return updateThumbnailCaches;
    }

    public boolean getAutomaticallyPostChanges() {
        return automaticallyPostChanges;
    }

    public boolean getSaveTemporaryTables() {
        return saveTemporaryTables;
    }
}
