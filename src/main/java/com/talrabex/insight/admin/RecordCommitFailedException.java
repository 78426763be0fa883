/*
 * An exception whose message alone says whether a new record could not be created or an existing
 * one could not be saved, chosen by whether a backup was given.
 */
package com.talrabex.insight.admin;

/**
 * Thrown when a record could not be written, or did not read back as written. When the record
 * existed before, its backup has been written back.
 */
public class RecordCommitFailedException extends Exception
{
	/**
	 * @param  attemptedRecord  the record that was to be written
	 * @param  backupRecord     the record as it was before, or null for a new record
	 */
	public RecordCommitFailedException(DatabaseRecord attemptedRecord, DatabaseRecord backupRecord)
	{
		super((backupRecord == null)
			? "The record could not be created."
			: "The record could not be saved; its previous values have been kept.");
	}
}
