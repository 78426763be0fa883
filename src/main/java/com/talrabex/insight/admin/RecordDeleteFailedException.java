/*
 * An exception with a fixed message; the record passed in is not kept.
 */
package com.talrabex.insight.admin;

/**
 * Thrown when a record is still found after it was deleted.
 */
public class RecordDeleteFailedException extends Exception
{
	public RecordDeleteFailedException(DatabaseRecord record)
	{
		super("The record could not be deleted.");
	}
}
