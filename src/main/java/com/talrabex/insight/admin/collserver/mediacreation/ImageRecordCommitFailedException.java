/*
 * Checked exception that carries the message of a failed media record write and supplies the text
 * and fixed title of the warning dialog shown for it.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

/**
 * Thrown by the media creator when the database records of the media it created could not all be
 * written. The creator shows the message in a warning dialog and closes.
 */
public class ImageRecordCommitFailedException extends Exception
{
	public ImageRecordCommitFailedException(String message)
	{
		super(message);
	}

	/**
	 * Returns the text of the warning dialog.
	 */
	public String getWarningMessage()
	{
		return getMessage();
	}

	/**
	 * Returns the title of the warning dialog.
	 */
	public String getWarningTitle()
	{
		return "Media Record Commit Failure";
	}
}
