/*
 * Stores and reads media file rows for a collection. insertMultipleRecords writes each CsMediaFile
 * to IRIMAGEFILES, maps each distinct media ID to its collection in IRCOLLECTIONMEDIAMAP, and
 * deletes its entry from IRRESERVEDMEDIAIDS, all on one connector. getRecords and getRecord read
 * rows back into CsMediaFile objects. getMaxID reports the highest stored image ID.
 * verifyBatchDatabaseEntries checks that every destination media ID has the same nonzero number of
 * resolution rows. Exceptions are caught and logged rather than thrown, so callers see an empty,
 * partial, zero or null result instead.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Encapsulates the handling of media filess.
 */

public class CsMediaFileRecordHandler extends DatabaseRecordHandler
{
	/**
	 * Sets COMPONENT_CODE after the super call, so this handler's value replaces anything the base
	 * constructor assigned.
	 */
	public CsMediaFileRecordHandler(AdministeredServerConnector serverConnector)
	{
		super(serverConnector);

		COMPONENT_CODE = "CsMediaFileRecordHandler";
	}

	/**
	 * Inserts multiple records using one DatabaseConnector, for better performance than calling doInsert on each record
	 * separately. Also, removes the records from the IRRESERVEDMEDIAIDS table and inserts them into the
	 * IRCOLLECTIONMEDIAMAP table.
	 */
	public void insertMultipleRecords(Vector records)
	{
		DatabaseConnector dbc = getDatabaseConnector();
		String query = null;
		CsMediaFile curFile = null;

		try
		{
			debugOut("Inserting " + records.size() + " media file records.", 2);
			// Holds media IDs already mapped in this batch, because several records can carry the
			// same media ID at different resolution sizes. Long wrappers make the set compare by
			// value.
			Set insertedMediaIDs = new HashSet();
			for (Enumeration e = records.elements(); e.hasMoreElements();)
			{
				curFile = (CsMediaFile)e.nextElement();

				// Values are concatenated straight into the SQL. String fields pass through
				// prepForInsertQuery, while numeric fields are inserted as they are.
				query =
					"INSERT INTO IRIMAGEFILES "
						+ "(ImageID, ResolutionSize, Format, MediaType, LPSid, Filename, Width, Height) "
						+ "VALUES ("
						+ curFile.mediaID
						+ ", "
						+ curFile.resolutionSize
						+ ", "
						+ prepForInsertQuery(curFile.format)
						+ ", "
						+ curFile.mediaType
						+ ", "
						+ curFile.lpsId
						+ ", "
						+ prepForInsertQuery(curFile.filename)
						+ ", "
						+ curFile.width
						+ ", "
						+ curFile.height
						+ ")"

				;

				debugOut("Insert media command:\n" + query, 2);
				dbc.setQuery(query);
				dbc.runUpdateQuery();
				// Records for media 7 at resolution sizes 0, 1 and 2 produce three image rows but
				// only one collection map row.
				if (!insertedMediaIDs.contains(new Long(curFile.mediaID)))
				{ // only create the collection map once per media ID
					dbc.setQuery(
						"INSERT INTO IRCOLLECTIONMEDIAMAP "
							+ "(UniqueCollectionID, MediaID) "
							+ "VALUES ("
							+ curFile.collection.getUniqueCollectionID()
							+ ", "
							+ curFile.mediaID
							+ ")");
					dbc.runUpdateQuery();
					insertedMediaIDs.add(new Long(curFile.mediaID));
				}

				// remove the contentid from the IRRESERVEDMEDIAIDS table
				dbc.setQuery("DELETE FROM IRRESERVEDMEDIAIDS WHERE ReservedMediaID = " + curFile.mediaID);
				// The delete runs for every record, so a repeated media ID just repeats a delete
				// of an already removed row.
				dbc.runUpdateQuery();
			}
		}
		catch (Exception e)
		{
			// An exception ends the loop, so the remaining records in the vector are not
			// processed. It is logged and not rethrown.
			debugOut("Exception in doInsert():\n" + InsightUtilities.getStackTrace(e), 2);
		}
		finally
		{
			// Closing in finally releases the connector whether or not the loop failed.
			dbc.close();
		}
	}

	/** Not doing anything - see insertMultipleRecords */
	public void doInsert(DatabaseRecord record)
	{
	}

	public void doDelete(DatabaseRecord record)
	{
		debugOut("in doDelete()");
	} // END doDelete(DatabaseRecord)

	/** Not supported anymore - use getRecords(Integer collectionNumber) */
	public Vector getRecords() {
		// Returns null rather than an empty vector, so callers must use the collection-number
		// overload.
		return null;
	}// END getRecords()

	public Vector getRecords(Integer key)
	{
		 // Defaults to returning only rows with ResolutionSize 0.
		 return getRecords(key,true);
	}

	public Vector getRecords(Integer collectionNumber, boolean showOnlyOriginalResolution)
	{
		debugOut("in getRecords()");

		DatabaseConnector dbc = null;
		SqlQueryGenerator query = null;
		Vector records = new Vector();
		long mediaID = 0;
		int resolutionSize;

		try
		{
			dbc = getDatabaseConnector();
			query = getQueryGenerator();
                        query = getQueryGenerator();
			query.addTable("IRIMAGEFILES", null, "*");
			// Joining on ImageID = MediaID keeps only media mapped to collectionNumber in
			// IRCOLLECTIONMEDIAMAP.
			query.addJoin("IRIMAGEFILES", "ImageID", "IRCOLLECTIONMEDIAMAP", "MediaID", 0);
			query.appendToWhere("IRCOLLECTIONMEDIAMAP.UniqueCollectionID =" + collectionNumber);
			if (showOnlyOriginalResolution)
				query.appendToWhere("(IRIMAGEFILES.ResolutionSize=0)");
			// Ordering by ImageID keeps the rows of one media ID next to each other.
			query.addOrderBy("IRIMAGEFILES", "ImageID");

			dbc.setQuery(query.getQuery());
			debugOut("Media files query is:\n" + dbc.getQuery());
			dbc.runQuery();

			if (dbc.more())
			{
				CsMediaFile curRecord = null;
				while (dbc.more())
				{
					mediaID = dbc.getLongField("ImageID");
					resolutionSize = dbc.getIntegerFieldByName("ResolutionSize");

					// The owning collection is looked up through the server node by
					// collectionNumber again for each row.
					records.addElement(new CsMediaFile(((CollectionServer)serverConnector.getAdministeredServer()).getServerNode().getCollectionNode(collectionNumber ).getCollection(),
									mediaID,
									resolutionSize,
									dbc.getFieldByName("Format"),
									dbc.getIntegerFieldByName("MediaType"),
									dbc.getIntegerFieldByName("LPSid"),
									dbc.getFieldByName("Filename"),
									dbc.getIntegerFieldByName("Width"),
									dbc.getIntegerFieldByName("Height")));

					dbc.next();
				}
			}
			dbc.close();
		}
		catch (Exception e)
		{
			// On failure, the records built before the exception are still returned.
			debugOut("Exception in getRecords(): " + e);
		}

		debugOut("size : " + records.size());
		return records;
	}

	public DatabaseRecord getRecord(DatabaseRecord record)
	{
		debugOut("in getRecord()");

		DatabaseConnector dbc = null;
		SqlQueryGenerator query = null;
		CsMediaFile actualRecord = null;
		// Only the passed record's media ID and resolution size form the lookup key. Its
		// collection is carried into the result unchanged.
		int mediaID = (int)((CsMediaFile)record).mediaID;
		int resolutionSize = ((CsMediaFile)record).resolutionSize;
		try
		{
			dbc = getDatabaseConnector();
			query = getQueryGenerator();
			query = getQueryGenerator();
			query.addTable("IRIMAGEFILES", null, "*");
			query.appendToWhere( "(IRIMAGEFILES.ImageID=" + mediaID  +")" +
							"AND (" +	"IRIMAGEFILES" + ".ResolutionSize=" + resolutionSize +")");
			query.addOrderBy("IRIMAGEFILES", "ImageID");
			dbc.setQuery(query.getQuery());
			debugOut("Media file query is:\n" + dbc.getQuery());
			dbc.runQuery();
			// Only the first matching row is used. The method returns null when no row matches or
			// the query fails.
			if (dbc.more())
			{
				actualRecord = new CsMediaFile(((CsMediaFile)record).collection,
												dbc.getLongField("ImageID"),
												dbc.getIntegerFieldByName("ResolutionSize"),
												dbc.getFieldByName("Format"),
												dbc.getIntegerFieldByName("MediaType"),
												dbc.getIntegerFieldByName("LPSid"),
												dbc.getFieldByName("Filename"),
												dbc.getIntegerFieldByName("Width"),
												dbc.getIntegerFieldByName("Height"));
			}
			dbc.close();
		}
		catch (Exception e)
		{
			debugOut("Exception in getRecord(): " + e);
		}

		return (actualRecord);
	} // END getRecord

	/**
	 * Not used by media files.
	 *
	 * @return An empty query.
	 */
	public String getNextValidIDQuery()
	{ // not used by media file
		return "";
	}

	public void updateMaxIDValue(long id)
	{ // not used by media file
	}

	/**
	 * Used to get the maximum image id currently in the database.
	 */
	public long getMaxID()
	{
		DatabaseConnector dbc = null;
		long maxID = 0;

		try
		{
			dbc = getDatabaseConnector();

			dbc.setQuery("SELECT MAX(ImageID) AS MaxID FROM IRIMAGEFILES");

			debugOut("Get max ID query:\n" + dbc.getQuery(), 3);
			dbc.runQuery();

			if (dbc.more())
			{
				// maxID stays 0 if no row comes back or the query throws.
				maxID = dbc.getLongField("MaxID");
			}

			dbc.close();
		}
		catch (Exception e)
		{
			debugOut("Exception in getMaxID(): " + InsightUtilities.getStackTrace(e));
		}

		return (maxID);
	} // END getMaxID()


	/** Media Source : Test for media at dest */
	public boolean verifyBatchDatabaseEntries(List records)
	{
		// A null list gives false. An empty list gives true, because the loop never runs.
		if (records == null)
			return false;

		DatabaseConnector dbc = getDatabaseConnector();

		// test to see if every item always has the same number of files.
		int previousFileCount = 0;
		// Lets the first record set the reference count without being compared.
		boolean atLeastOnce = false; // to find out if this is the first iteration

		for (int i = 0; i < records.size(); i++)
		{
			long mediaid = ((CcMediaSourceRecord)records.get(i)).getDestMediaID();

			int recordsReturned = 0;

			try
			{
				// Counts the rows at resolution sizes 0, 1 and 2 for this destination media ID.
				dbc.setQuery("SELECT COUNT(*) AS Count FROM IRIMAGEFILES "
				+ "WHERE ((ImageID=" + mediaid + ")" + " AND (ResolutionSize=0 OR ResolutionSize=1 OR ResolutionSize=2))");
				dbc.runQuery();
				if (dbc.more())
				{
					recordsReturned = dbc.getIntegerFieldByName("Count");
				}
			}
			catch (Exception e)
			{
				debugOut("Exception in verifyBatchDatabaseEntries(): " + e);
			} finally

			{
				dbc.close();
			}

			// Counts of 3, 3, 2 return false at the third record. Counts of 3, 3, 3 return true,
			// and any count of 0 returns false at once.
			if (recordsReturned == 0 || (atLeastOnce && previousFileCount != recordsReturned))
			{
				return false;
			}
			atLeastOnce = true;
			previousFileCount = recordsReturned;
		}
		dbc.close();
		return true;
	}

}
