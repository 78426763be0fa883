package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 * The CcBatchProfileRecordHandler class is used for reading and writing media batch profile records in the database.
 */
public class CcBatchProfileRecordHandler extends DatabaseRecordHandler
{
	/**
	 * Constructor.
	 *
	 * @param pConnector  A reference to the AdministeredServerConnector which created this
	 * CcBatchProfileRecordHandler.
	 */
	public CcBatchProfileRecordHandler(AdministeredServerConnector pConnector)
	{
		super(pConnector);
		COMPONENT_CODE = "CcBatchProfileRecordHandler";
	}

	/**
	 * Inserts a batch profile record and its resolutions into the database.
	 *
	 * @param pRecord  The profile to insert.
	 */
	public void doInsert(DatabaseRecord pRecord)
	{
    debugOut("in doInsert()");

    try
    {
      CcBatchProfile profile = (CcBatchProfile)pRecord;
      DatabaseConnector connector = getDatabaseConnector();

      // Write the profile information to the database
      String insertProfileQuery = "INSERT INTO CCMEDIABATCHPROFILES"
          + " (ProfileID, ProfileName, URLPrefix, SidUrlPrefix, PreserveFilenames, PreserveDirStructure"
          + ") VALUES (" +
          profile.profileID + ", " +
          prepForInsertQuery(profile.profileName) + ", " +
          prepForInsertQuery(profile.urlPrefix) + ", " +
          prepForInsertQuery(profile.sidUrlPrefix) + ", " +
          (profile.preserveFilenames ? 1 : 0) + ", " +
          (profile.preserveDirStructure ? 1 : 0) +
          ")";

      // The profile row goes in before its resolutions. If this insert throws, the outer catch
      // skips clearing and rewriting them.
      connector.setQuery(insertProfileQuery);
      debugOut("insertProfileQuery query: \n" + connector.getQuery(), 3);
      connector.runUpdateQuery();
      connector.close();

      // Clear any existing resolutions of this profile before writing them again
      ((CollectionServerConnector)serverConnector).clearResolutionRecords(profile.profileID);

      // A null resolution list writes nothing, and null entries are skipped. Old resolution rows
      // were cleared just above, so the rows written here replace them.
      Vector resolutionsToWrite = (profile.resolutions != null) ? profile.resolutions : new Vector();
      for (int i = 0; i < resolutionsToWrite.size(); i++)
      {
        CcBatchProfileResolution resolution = (CcBatchProfileResolution)resolutionsToWrite.elementAt(i);

        if (resolution != null)
        {
          try
          {
            ((CollectionServerConnector)serverConnector).commitRecord(resolution);
          }
          catch (Exception ex)
          {
            debugOut("Exception while writing resolution to the database: " + ex);
            // Resetting profile.resolutions does not stop this loop. It still runs over the
            // original vector held in resolutionsToWrite, so later resolutions are still written.
            profile.resolutions = new Vector();
          }
        }
      }
    }
    catch (Exception e)
    {
      debugOut("Exception in doInsert(): " + e);
    }
	}

	/**
	 * Deletes a batch profile record and its resolutions from the database.
	 *
	 * @param pRecord  The record to delete.
	 */
	public void doDelete(DatabaseRecord pRecord)
	{
		debugOut("in doDelete()");

		try
		{
			DatabaseConnector connector = getDatabaseConnector();

			// Delete all resolutions for this profile
      String deleteProfileResolutionsQuery = "DELETE FROM CCIMAGECREATIONRESOLUTIONS"
          + " WHERE ResolutionSetID = " + pRecord.getIndex();

      // Resolutions are deleted before the profile, keyed by a ResolutionSetID equal to the
      // profile's index. If this statement throws, the profile row is left in place.
      connector.setQuery(deleteProfileResolutionsQuery);
      debugOut("deleteProfileResolutionsQuery query: \n" + connector.getQuery(), 3);
      connector.runUpdateQuery();
			connector.close();

			// Now, delete the profile itself
			String deleteProfileQuery = "DELETE FROM CCMEDIABATCHPROFILES"
          + " WHERE ProfileID = "
          + pRecord.getIndex();

      // The same connector is set up again after close for the second statement.
      connector.setQuery(deleteProfileQuery);
      debugOut("deleteProfileQuery query: \n" + connector.getQuery(), 3);
      connector.runUpdateQuery();
			connector.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in doDelete(): " + e);
		}
	}

	/**
	 * Gets a list of all of the batch profile records in the database, ordered by profile ID.
	 *
	 * @return  A list of batch profiles together with their resolutions.
	 */
	public Vector getRecords()
	{
    debugOut("in getRecords()");
	
    Vector recordVect = new Vector();

    try
    {
      DatabaseConnector connector = getDatabaseConnector();
      SqlQueryGenerator queryGen = getQueryGenerator();
      CcBatchProfile profile = null;
			Vector resolutionRecords = null; 

      queryGen.addTable("CCMEDIABATCHPROFILES", null, "*");
      queryGen.addOrderBy("CCMEDIABATCHPROFILES", "ProfileID");
			connector.setQuery(queryGen.getQuery());
			debugOut("Profiles query: \n" + connector.getQuery(), 3);
			connector.runQuery();

      if (connector.more())
      {
        while (connector.more())
        {
          // doInsert stores the flags as 1 or 0; any other stored value reads as false.
          profile = new CcBatchProfile(
              (CollectionServer)serverConnector.getAdministeredServer(),
              connector.getIntegerFieldByName("ProfileID"),
              connector.getFieldByName("ProfileName"),
              connector.getFieldByName("URLPrefix"),
              connector.getFieldByName("SidURLPrefix"),
              connector.getIntegerFieldByName("PreserveFilenames") == 1,
              connector.getIntegerFieldByName("PreserveDirStructure") == 1, new Vector(0));

					// Resolutions are read with one extra query per profile. A null result keeps
					// the empty Vector passed to the constructor.
					resolutionRecords = ((CollectionServerConnector)serverConnector).getResolutionRecords(profile.profileID);

					if (resolutionRecords != null)
          {
						profile.setResolutions(resolutionRecords);
          }

          recordVect.addElement(profile);
          connector.next();
        }
      }

      connector.close();
    }
    catch (Exception e)
    {
      // On failure, the profiles read before the error are still returned.
      debugOut("Exception in getRecords(): " + e);
    }

    return recordVect;
	}

	/**
	 * Gets a batch profile record from the database.
	 *
	 * @param pRecord  The record whose index identifies the profile.
	 *
	 * @return  The complete record, null if not found.
	 */
	public DatabaseRecord getRecord(DatabaseRecord pRecord)
	{
    debugOut("in getRecord()");

    CcBatchProfile profile = null;
		Vector resolutionRecords = null;
    int index = pRecord.getIndex();

    try
    {
      DatabaseConnector connector = getDatabaseConnector();
      SqlQueryGenerator queryGen = getQueryGenerator();

      queryGen.addTable("CCMEDIABATCHPROFILES", null, "*");
      queryGen.appendToWhere("ProfileID = " + index);
			connector.setQuery(queryGen.getQuery());
			debugOut("Profile query: \n" + connector.getQuery(), 3);
			connector.runQuery();

      // Only the first matching row is used; no match leaves profile null.
      if (connector.more())
      {
        profile = new CcBatchProfile(
            (CollectionServer)serverConnector.getAdministeredServer(),
            connector.getIntegerFieldByName("ProfileID"),
            connector.getFieldByName("ProfileName"),
            connector.getFieldByName("URLPrefix"),
            connector.getFieldByName("SidURLPrefix"),
            connector.getIntegerFieldByName("PreserveFilenames") == 1,
            connector.getIntegerFieldByName("PreserveDirStructure") == 1, new Vector(0));

				resolutionRecords = ((CollectionServerConnector)serverConnector).getResolutionRecords(profile.profileID);

				if (resolutionRecords != null)
        {
					profile.setResolutions(resolutionRecords);
        }

        connector.next();
      }

      connector.close();
    }
    catch (Exception e)
    {
      debugOut("Exception in getRecords(): " + e);
    }

    return profile;
	}

  /**
   * Tries to find a CcBatchProfile record with the given ID.
   *
   * @param pProfileID  the ID of the CcBatchProfile record to find
   *
   * @return  the CcBatchProfile which has the given ID, or null if
   * not found
   */
  public CcBatchProfile getBatchProfileRecord(int pProfileID)
  {
    debugOut("in getBatchProfileRecord()");

    CcBatchProfile profile = null;

    try
    {
      DatabaseConnector connector = getDatabaseConnector();
      SqlQueryGenerator queryGen = getQueryGenerator();

      queryGen.addTable("CCMEDIABATCHPROFILES", null, "*");
      queryGen.appendToWhere("ProfileID = " + pProfileID);
      connector.setQuery(queryGen.getQuery());
      debugOut("Profile query: \n" + connector.getQuery(), 3);
      connector.runQuery();

      if (connector.more())
      {
        // Unlike getRecord, this does not load resolutions; the returned profile holds only an
        // empty Vector.
        profile = new CcBatchProfile(
            (CollectionServer)serverConnector.getAdministeredServer(),
            connector.getIntegerFieldByName("ProfileID"),
            connector.getFieldByName("ProfileName"),
            connector.getFieldByName("URLPrefix"),
            connector.getFieldByName("SidURLPrefix"),
            connector.getIntegerFieldByName("PreserveFilenames") == 1,
            connector.getIntegerFieldByName("PreserveDirStructure") == 1, new Vector(0));
      }

      connector.close();
    }
    catch (Exception e)
    {
      debugOut("Exception in getBatchProfileRecord(): "
          + InsightUtilities.getStackTrace(e));
    }

    return profile;
  }

  /**
   * Gets a database query which selects all of the IDs of the batch profile records in the database.
   *
   * @return  The query used to grab all of the IDs of all batch profiles in the database.
   */
  public String getNextValidIDQuery()
  {
    // IDs are aliased to CANDIDATE_INDEX_NAME and sorted ascending.
    return "SELECT ProfileID AS " +
        AdministeredServerConnector.CANDIDATE_INDEX_NAME +
        " FROM CCMEDIABATCHPROFILES" +
        " ORDER BY ProfileID";
  }

  /**
   * Does nothing for batch profiles.
   * @param index the new maximum ID value
   */
  public void updateMaxIDValue(long index)
  {    }
}
