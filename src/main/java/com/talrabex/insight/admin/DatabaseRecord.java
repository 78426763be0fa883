package com.talrabex.insight.admin;

/**
 * A record of one database table, as managed by a <code>DatabaseRecordHandler</code>.
 */
public interface DatabaseRecord
{
	/** The record's ID in its table. */
	public int getIndex();

	/**
	 * Whether the given record holds the same values as this one. A commit counts as
	 * successful only when the record read back equals the one written.
	 */
	public boolean equalsRecord(DatabaseRecord record);
}
