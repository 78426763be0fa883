package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Database table record handler for CsMediaGroup records.
 */
public class CsMediaGroupRecordHandler extends DatabaseRecordHandler {

	public CsMediaGroupRecordHandler(AdministeredServerConnector asc) {
		super(asc);
		COMPONENT_CODE = "CsMediaGroupRecordHandler";
	}
	
	/**
	 * Inserts a new CsMediaGroup record with media, if any, into the DB.
	 */
	public void doInsert(DatabaseRecord dr) {
		// The cast at the next step requires dr to be a CsMediaGroup; any other type throws, is
		// caught below, and nothing is inserted.
		String query = null;
		debugOut("in doInsert()");
		try {
			CsMediaGroup group = (CsMediaGroup) dr;
			
			DatabaseConnector db = getDatabaseConnector();
			
			//****** insert the group record
			query = "INSERT INTO IRGROUPS" + 
									" (UniqueCollectionID, GroupID, Name, Base, GroupType, VCID, CreatedTimestamp, LastModifiedTimestamp) " +
									"VALUES (" + group.getUniqueCollectionID() +
									", " + group.groupID +
									", " + prepForInsertQuery(group.groupName) +
									", " + prepForInsertQuery(group.base + "") +
									", " + group.groupType +
									", " + prepForInsertQuery(group.vcID) +
									", " + prepForInsertQuery(group.createdTimestamp) +
									", " + prepForInsertQuery(group.lastModifiedTimestamp) +
									")";
			// Numeric fields go into the statement bare and text fields through
			// prepForInsertQuery; base is concatenated with "" so it passes through as a String.
			db.setQuery(query);
			debugOut("insertGroupQuery query: \n" + db.getQuery(), 3);
			db.runUpdateQuery();
			// The same connector is closed after every statement and then reused for the next
			// query.
			db.close();
			
			//****** insert any group image mappings ******
			Enumeration mediaFiles = group.constituentMediaIndices.elements();
			CsMediaFile cmf;
			while (mediaFiles.hasMoreElements()) {
				// Every element of constituentMediaIndices must be a CsMediaFile; the flags are
				// written as 1 or 0, and ObjectID and AbsoluteOrder are always 0.
				cmf = (CsMediaFile) mediaFiles.nextElement();
				
				query = "INSERT INTO IRGROUPIMAGEMAP" + 
										" (GroupID, ImageID, MviSeries, MpdSeries, ObjectID, AbsoluteOrder) " +
										"VALUES (" + group.groupID +
										", " + cmf.getMediaID() +
										", " + (cmf.isMVI ? 1 : 0) +
										", " + (cmf.isMPD ? 1 : 0) +
										", 0" +
										", 0" +
										")";
				db.setQuery(query);
				debugOut("insertGroupImageMappingsQuery query: \n" + db.getQuery(), 3);
				db.runUpdateQuery();
				db.close();
			}
		}
		catch (Exception exc) {
			// An exception stops the remaining mapping inserts; rows already written stay in place
			// and the caller is not told.
			debugOut("Exception in doInsert(): " + InsightUtilities.getStackTrace(exc));
		}
	}
	
	/**
	 * Deletes a CsMediaGroup record and related constituent image mappings, if any,
	 * from the DB.
	 */
	public void doDelete(DatabaseRecord dr) {
		String query = null;
		debugOut("in doDelete()");
		try {
			DatabaseConnector db = getDatabaseConnector();
			
			//****** delete the group record
			query = "DELETE FROM IRGROUPS" +
										" WHERE GroupID" +
										" = " + dr.getIndex() +
										" AND UniqueCollectionID = " + ((CsMediaGroup) dr).getUniqueCollectionID() + 
										" AND VCID = " + prepForInsertQuery(((CsMediaGroup) dr).getVCID());
			// The row is matched on GroupID, collection and VCID together, so other rows with the
			// same GroupID are kept.
			db.setQuery(query);
			debugOut("deleteGroupQuery query: \n" + db.getQuery(), 3);
			db.runUpdateQuery();
			db.close();
			
			// check that there aren't any other groups left).
			query = "SELECT COUNT(*) AS GroupCount" + 
										" FROM IRGROUPS" +
										" WHERE GroupID" +
										" = " + dr.getIndex();
			// This count runs after the delete and covers every collection and VCID that shares
			// this GroupID.
			db.setQuery(query);
			debugOut("getGroupCount query: \n" + db.getQuery(), 3);
			db.runQuery();
			int groupCount = 0;
			if (db.more())
				groupCount = db.getIntegerFieldByName("GroupCount");
			// The count stays 0 when no row comes back. Mappings are kept only when two or more
			// rows remain: 2 left returns early, while 1 or 0 left goes on. A null VCID throws in
			// the "NA" check and is caught below.
			db.close();
			//If there are other groups in the mapping file make sure we don't delete the mapping
			//information until all groups are gone.
			if (groupCount > 1)
				return;
			
			//groups of a virtual collection keep their image mappings, which the "NA" group owns.
			if (!((CsMediaGroup)dr).getVCID().equals("NA"))
				return;
			
			//****** delete any group image mappings as well ******
			//Delete just the registered IMAGES NOT the actual MVI and MPD mappings.
			String deleteSqlQuery = "DELETE FROM IRGROUPIMAGEMAP" + 
															" WHERE GroupID = " + dr.getIndex();
			query = deleteSqlQuery + " AND MPDSERIES = 0 AND MVISERIES = 0";
			db.setQuery(query);
			debugOut("deleteGroupImageMappingsQuery query: \n" + db.getQuery(), 3);
			db.runUpdateQuery();
			db.close();
		}
		catch (Exception exc) {
			// Only the exception itself is logged, without a stack trace, and an earlier group
			// delete is not undone.
			debugOut("Exception in doDelete(): " + exc);
		}
		
	}
	
	/**
	 * Returns all media groups of all collections and types.
	 */
	public Vector getRecords() {
		// null and -1 act as wildcards for collection and group type.
		return getRecords(null, -1);
	}
	
	/**
	 * Calls getRecords(Integer uniqueCollID, int groupType) with the given collection id and -1 group type
	 * for all media groups of that collection.
	 */
	public Vector getRecords(Integer uniqueCollID) {
		return getRecords(uniqueCollID, -1);
	}

	/**
	 * Returns a Vector of CsMediaGroup records, without their media file indexes.
	 * If groupType == -1, then groups of all types are returned; if uniqueCollID is null,
	 * then groups of all collections are returned.
	 */	
	public Vector getRecords(Integer uniqueCollID, int groupType) {
		debugOut("in getRecords()");
		CsMediaGroup group;
		Vector groupList = new Vector();
		
		try {
			Hashtable hash = new Hashtable();
			
			DatabaseConnector db = getDatabaseConnector();
			SqlQueryGenerator sqg = getQueryGenerator();
			
			sqg.addTable("IRGROUPS", null, "*");
			
			if (groupType != -1)
				sqg.appendToWhere("IRGROUPS.GroupType = " + groupType);
			
			if (uniqueCollID != null)
				sqg.appendToWhere("IRGROUPS.UniqueCollectionID = " + uniqueCollID);
			sqg.addOrderBy("IRGROUPS", "GroupID");
			
			db.setQuery(sqg.getQuery());
			debugOut("Groups query: \n" + db.getQuery(), 3);
			db.runQuery();
			
			if (db.more()) {
				while (db.more()) {
					group = new CsMediaGroup((CollectionServer) serverConnector.getAdministeredServer(),
											new Integer(db.getIntegerFieldByName("UniqueCollectionID")),
											db.getIntegerFieldByName("GroupID"), 
											db.getFieldByName("Name"),
											db.getIntegerFieldByName("Base"),
											db.getIntegerFieldByName("GroupType"),
											db.getFieldByName("VCID"),
											db.getFieldByName("CreatedTimestamp"),
											db.getFieldByName("LastModifiedTimestamp"));
					
					//*note: adds the new group record to the hash and takes care of duplicate groups
					hash.put(new String(group.getUniqueGroupID()), group);
					db.next();
				}
			}
			db.close();
			
			//convert the temp hash into a vector
			Enumeration groups = hash.elements();
			// Hashtable enumeration order is unspecified, so the GroupID ordering from the query
			// is not kept in the returned Vector.
			while (groups.hasMoreElements())
				groupList.addElement(groups.nextElement());
		}
		catch (Exception exc) {
			// If the exception happens before the conversion, an empty Vector is returned, never
			// null.
			debugOut("Exception in getRecords(): " + exc);
		}
		
		return groupList;
	}
	
	/**
	 * Returns a CsMediaGroup record with its related media files indexes.
	 * This method only grabs the index of the media files associated with the mediaGroup record,
	 * not the actual MediaFile record.
	 */	
	public DatabaseRecord getRecord(DatabaseRecord dr) {
		debugOut("in getRecord()");
		
		CsMediaGroup csmg = null;
		int groupIndex = dr.getIndex();
		// dr must be a CsMediaGroup; only its index and VCID select the row, so the collection is
		// not part of the match.
		String vcid = ((CsMediaGroup)dr).getVCID();
		
		try {
			DatabaseConnector db = getDatabaseConnector();
			SqlQueryGenerator sqg = getQueryGenerator();
			
			sqg.addTable("IRGROUPS", null, "*");
			sqg.appendToWhere("GroupID = " + groupIndex);
			sqg.appendToWhere("VCID = " + prepForInsertQuery(vcid));
			
			db.setQuery(sqg.getQuery());
			debugOut("Group query: \n" + db.getQuery(), 3);
			db.runQuery();
			
			// Only the first matching row is used.
			if (db.more()) {
					
				//get the group record information
				csmg = new CsMediaGroup((CollectionServer) serverConnector.getAdministeredServer(),
											new Integer(db.getIntegerFieldByName("UniqueCollectionID")),
											db.getIntegerFieldByName("GroupID"), 
											db.getFieldByName("Name"),
											db.getIntegerFieldByName("Base"),
											db.getIntegerFieldByName("GroupType"),
											db.getFieldByName("VCID"),
											db.getFieldByName("CreatedTimestamp"),
											db.getFieldByName("LastModifiedTimestamp"));
				
				db.next();
			}
			
			db.close();
			
			SqlQueryGenerator sqg2 = getQueryGenerator();
			
			sqg2.addTable("IRGROUPIMAGEMAP", null, new String[] {"GroupID", "ImageID", "MVISERIES", "MPDSERIES"});
			// Mappings are looked up by GroupID alone. Because both series must be 0, the MVI and
			// MPD values passed to addConstituentMediaIndex are always 0.
			sqg2.appendToWhere("IRGROUPIMAGEMAP.GroupID = " + groupIndex);
			sqg2.appendToWhere("IRGROUPIMAGEMAP.MPDSERIES = 0");
			sqg2.appendToWhere("IRGROUPIMAGEMAP.MVISERIES = 0");
			sqg2.addOrderBy("IRGROUPIMAGEMAP", "ImageID");
			
			db.setQuery(sqg2.getQuery());
			debugOut("Constituent image query is:\n" + db.getQuery());
			db.runQuery();
			
			// When no group row was found, csmg is null, the mappings are skipped and null is
			// returned.
			if (db.more() && csmg != null) {
				while (db.more()) {
					csmg.addConstituentMediaIndex(	db.getLongField("ImageID"),
													(db.getLongField("MVISERIES")),
													(db.getLongField("MPDSERIES")));
					db.next();
				}
			}
			
			db.close();
		}
		catch (Exception exc) {
			// This returns whatever was built before the failure, which may be null or a group
			// with only some of its indexes.
			debugOut("Exception in getRecords(): " + exc);
		}
		
		return csmg;
		
	}
	
	public String getNextValidIDQuery() 
	{
		// This lists every existing GroupID in ascending order, across all collections.
		return "SELECT GroupID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
				" FROM IRGROUPS ORDER BY GroupID";
	}
	
	/**
	 * MAXGROUPID is only ever raised, never lowered.
	 */
	public void updateMaxIDValue(long maxGroupID) 
	{
		DatabaseConnector db = null;

		try
		{
			db = getDatabaseConnector();

			SqlQueryGenerator sqg = getQueryGenerator();
			sqg.addTable("IRMAXIDS", null, new String[] { "MAXGROUPID" } );
			db.setQuery(sqg.getQuery());
			db.runQuery();

			int currentMaxGroupID = 0;

			if (db.more())
			{
				currentMaxGroupID = db.getIntegerField("MAXGROUPID", 0);
			}
			db.close();

			// With a stored 40, an argument of 55 writes 55 and 30 changes nothing. A stored 0 or
			// no row means nothing is written. The UPDATE has no WHERE, so every IRMAXIDS row gets
			// the value.
			if ((maxGroupID > currentMaxGroupID) && (currentMaxGroupID != 0))
			{
				db = getDatabaseConnector();
				db.setQuery("UPDATE IRMAXIDS SET MAXGROUPID = " + maxGroupID);

				db.runUpdateQuery();
				db.close();
			}
		}
		catch (Exception exc)
		{
			debugOut("Exception in updateMaxIDValue():\n" +  InsightUtilities.getStackTrace(exc));
		}
		finally
		{
			if (db != null)
			{
				db.close();
			}
		}
	}
}
