package com.talrabex.insight.admin;

import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 * Used to manage individual records in a table for the Insight Administrator.  Each database record
 * handler manages one type of table.  They handle all of the database interaction required to create,
 * delete, and update records in the table in its purview.
 */

public abstract class DatabaseRecordHandler
{
	/**
	 * This field is neither static nor final, so a subclass can assign its own prefix for debug
	 * output.
	 */
	public String COMPONENT_CODE = "DatabaseRecordHandler";

	public final static int DEBUG_LEVEL = 3;

	protected AdministeredServerConnector serverConnector = null;

    public DatabaseRecordHandler(AdministeredServerConnector serverConnector)
    {
	this.serverConnector = serverConnector;
    }

    public abstract void doInsert(DatabaseRecord newRecord);

    public abstract void doDelete(DatabaseRecord deleteRecord);

    public abstract Vector getRecords();

    /**
     * The default ignores maxRecords and returns every record.
     */
    public Vector getRecords(int maxRecords) { return getRecords(); }

    public abstract DatabaseRecord getRecord(DatabaseRecord matchRecord);

    /**
     * By default the re-read after a commit uses the same lookup as getRecord.
     */
    public DatabaseRecord getUpdatedRecord(DatabaseRecord oldRecord) { return getRecord(oldRecord); }

    public final void commitRecord(DatabaseRecord record) throws RecordCommitFailedException
    {
	debugOut("in commitRecord().");

	    //get the backup version of the record
	    debugOut("Getting backup record.");
	    // The backup must be read before the delete below. A null backup means the record did not
	    // exist yet, so this commit creates it.
	    DatabaseRecord backupRecord = getRecord(record);

	    //delete the old version of the record as it was passed into this routine
	    debugOut("Deleting current record.");
	    // An update is done as a delete followed by an insert of the whole record.
	    doDelete(record);

	    //create a new version of the record with the new data
	    debugOut("Inserting new record.");
	    doInsert(record);

	    //make sure that the changes were actually committed
	    debugOut("Retrieving updated record.");
	    DatabaseRecord newRecord = getUpdatedRecord(record);
	    // A commit counts as successful only if the record can be read back and equalsRecord
	    // matches it field for field.
	    if (newRecord != null && newRecord.equalsRecord(record))
	    {
		    //everything went fine
		    return;
	    }

	    //something went wrong in committing the data.

		if(newRecord == null)
			debugOut("Updated record: " + newRecord);
		else
			debugOut("updatedRecord.equalsRecord(record): " + newRecord.equalsRecord(record));

	    if (backupRecord != null)
	    {
		//we weren't creating a new record, so we need to restore the old one.
		debugOut("Commit failed, restoring backup record.");
		doDelete(record);
		doInsert(backupRecord);
	    }
	    else
	    {
		debugOut("Record could not be created.");
	    }

	    // This is thrown on every failed commit, whether or not a backup was reinserted.
	    throw new RecordCommitFailedException(record, backupRecord);
    }

    public final void deleteRecord(DatabaseRecord record) throws RecordDeleteFailedException
    {
	doDelete(record);
	//make sure that the changes were actually committed
	DatabaseRecord newRecord = getRecord(record);
	// A delete counts as successful only when the record can no longer be found.
	if (newRecord != null)
	{
	    debugOut("Record could not be deleted.");
	    throw new RecordDeleteFailedException(record);
	}
    }

    public abstract String getNextValidIDQuery();

    public abstract void updateMaxIDValue(long maxID);

    public String getNextValidIDQuery(int maxIDValue)
    {
	return getNextValidIDQuery();
    }

    public final int getNextValidID()
    {
	// -1 means no maximum. The default getNextValidIDQuery(int) ignores the value entirely.
	return getNextValidID(-1);
    }

    public final int getNextValidID(int maxIDValue)
    {
	debugOut("in getNextValidID()");
	// Any exception leaves the result at 0 and skips updateMaxIDValue, so callers get 0 on
	// failure.
	int newID = 0;

	try
	{
	    DatabaseConnector conn = getDatabaseConnector();
	    conn.setQuery(getNextValidIDQuery(maxIDValue));
	    conn.runQuery();

	    Vector takenIDs = new Vector();

	    if (conn.more())
	    {
		//we have IDs, put them all into the vector
		while (conn.more())
		{
		    // The ID query must return a column named CANDIDATE_INDEX_NAME.
		    takenIDs.addElement(new Integer(conn.getIntegerFieldByName(AdministeredServerConnector.CANDIDATE_INDEX_NAME)));
		    conn.next();
		}
	    }

	    conn.close();

	    //find the next valid id
	    newID = serverConnector.findFirstAvailableIndex(takenIDs);
	    updateMaxIDValue(newID);
	}
	catch (Exception e)
	{
	    debugOut("Exception in getNextValidID(): " + e );
	}

	return newID;
    }

    public DatabaseConnector getDatabaseConnector()
    {
	return serverConnector.getDatabaseConnector();
    }

    public SqlQueryGenerator getQueryGenerator()
    {
	return serverConnector.getQueryGenerator();
    }

    public SqlQueryGenerator getQueryGeneratorUtil()
    {
	return serverConnector.getQueryGeneratorUtil();
    }

    public int convertToInt(boolean value)
    {
	if (value)
	{
	    return 1;
	}
	else
	{
	    return 0;
	}
    }

    public boolean convertToBoolean(int value)
    {
	// Only 1 maps to true. 0, 2 and -1 all give false.
	if (value == 1)
	{
	    return true;
	}
	else
	{
	    return false;
	}
    }

    public String prepForInsertQuery(String str)
    {
	return getQueryGeneratorUtil().prepStringForQuery(str);
    }

    //******************************************************
    // Debug methods
    //******************************************************

    protected void debugOut(String debugStr, int debugLevel)
    {
	Debug.debugOut(COMPONENT_CODE + ": " + debugStr, debugLevel);
    }

    protected void debugOut(String debugStr)
    {
	// Unlike the window classes, which default to level 2, this uses DEBUG_LEVEL 3.
	Debug.debugOut(COMPONENT_CODE + ": " + debugStr, DEBUG_LEVEL);
    }

}
