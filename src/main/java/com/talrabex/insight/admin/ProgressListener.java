package com.talrabex.insight.admin;

/**
 * Is told the progress of a long-running job.
 */
public interface ProgressListener
{
	/** Names the step now running. */
	public void setMessage(String message);

	/** The step has reached value, between min and max. */
	public void setProgress(int min, int max, int value);

	/** The step is done. */
	public void progressComplete();
}
