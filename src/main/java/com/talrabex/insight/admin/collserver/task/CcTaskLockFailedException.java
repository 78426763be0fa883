package com.talrabex.insight.admin.collserver.task;

/**
 * Indicates that a task lock request failed, and includes a string
 * indicating why it failed.
 */
public class CcTaskLockFailedException extends Exception
{
	/** the message detailing why the lock failed for display to the user */
	String lockFailedMessage;

	public CcTaskLockFailedException(String lockFailedMessage) {
		this.lockFailedMessage = lockFailedMessage;
	}

	@Override
	public String toString() {
		// Only the message given here is returned. No message reaches the Exception superclass, so
		// getMessage() is null.
		return lockFailedMessage;
	}
}
