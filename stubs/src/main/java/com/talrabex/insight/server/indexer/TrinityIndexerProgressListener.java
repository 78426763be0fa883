// Stands in for the collection server's indexing engine (its progress listener interface), which
// cannot be had. Only the methods that the program and the stand-in indexers call.
package com.talrabex.insight.server.indexer;

/**
 * Receives the progress of an indexing run.
 */
public interface TrinityIndexerProgressListener
{
	public void setBorderTitle(String title);

	public void setValueIndexingFieldText(String text);

	public void setValuePb3Maximum(int maximum);

	public void setValuePb3Value(int value);

	public void setTermIndexingFieldText(String text);

	public void setTermPb3Maximum(int maximum);

	public void setTermPb3Value(int value);

	public void setDestinationTablesStatusText(String text);

	/** Called when the run ends; the listener relabels its cancel button. */
	public void setCancelButtonText(String text);

	/** Reports a failure; the listener cancels the indexers. */
	public void indexerFailure(String message);

	public void stopTimer();

	public void stopRemainingTimeTimer();
}
