package com.talrabex.insight.admin.collserver.mpd;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.admin.collserver.table.CsTableInfo;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 *  This is the DatabaseRecordHandler for the MPD (ISDOCUMENTS) table.
 */
public class CsMpdRecordHandler extends DatabaseRecordHandler {
	private int documentId = 0;
	protected AdministeredServerConnector serverConnector = null;
	/** Holds the MPD level data */
	protected Vector levelData = new Vector();

	/**
	 * Filled by getRecords and passed to every CsMpd built afterwards.
	 */
	protected Vector groupList = new Vector();

	/**
	 * Filled by getRecords with the collection's fields and passed to every CsMpd built
	 * afterwards.
	 */
	protected Vector fieldList = new Vector();

	/**
	 * Constructs a CsMpdRecordHandler.
	 * @param serverConnector the CollectionServerConnector for this handler
	 */
	public CsMpdRecordHandler(CollectionServerConnector serverConnector) {
		super(serverConnector);
		// The connector is kept here as well as passed to super. getDatabaseConnector and
		// getQueryGenerator delegate to it, and getRecord uses it to reach the CollectionServer.
		this.serverConnector = serverConnector;
	}

	/**
	 *  Inserts a new mpd.
	 *  @param obj The DatabaseRecord to be inserted.  This should be a CsMpd.
	 */
	public void doInsert(DatabaseRecord obj) {

		CsMpd mpd = (CsMpd)obj;
		String [] levelNames = mpd.getLevelNames();
		int [] levelFieldIds = mpd.getLevelFieldIds();

		DatabaseConnector databaseConnector = getDatabaseConnector();

		StringBuffer insertQuery = new StringBuffer();

		insertQuery.append("INSERT INTO ISDOCUMENTS ");
		insertQuery.append("(DocumentID, DocumentName, LinkVisibilityMode, GenerateDocument,");
		insertQuery.append(" TargetGroupID, IdentityFieldID, ");
		// This check must match the one in the VALUES part, so that IdentityValue has a column
		// only when it also has a value.
		if (mpd.getIdentityValue()!=null)
			insertQuery.append("IdentityValue, ");
		// The column list built here and the value list built below must use the same conditions
		// in the same order, or values land in the wrong columns.
		for (int i=0; i<mpd.getLevelNames().length; i++)
			if (levelNames[i]!=null && (!levelNames[i].equals("") || !levelNames[i].equals("null")))
				insertQuery.append("LevelName" + (i+1) + ", ");
		for (int i=0; i<mpd.getLevelFieldIds().length; i++)
			if (levelNames[i]!=null && (!levelNames[i].equals("") || !levelNames[i].equals("null")))
				insertQuery.append("LevelFieldID" + (i+1) + ", ");
		insertQuery.append(" MaxLevelCount) ");

		// The document id comes from the record and is written as an unquoted number.
		insertQuery.append("VALUES(" + mpd.getDocumentId() + ", ");
		// Text values go through escapeQuotes so an apostrophe stays inside the SQL literal, e.g.
		// O'Neil becomes 'O''Neil'.
		insertQuery.append("'" + escapeQuotes(mpd.getDocumentName()) + "', ");
		// Every insert sets LinkVisibilityMode to 0 and GenerateDocument to 1; neither value is
		// taken from the CsMpd.
		insertQuery.append("0, ");
		insertQuery.append("1, ");
		insertQuery.append("" + mpd.getTargetGroupId() + ", ");
		insertQuery.append("" + mpd.getIdentityFieldId() + ", ");
		if (mpd.getIdentityValue()!=null)
			insertQuery.append("'" + escapeQuotes(mpd.getIdentityValue()) + "', ");
		// Level names are written in LevelName1..N order, matching the LevelNameN columns added
		// above.
		for (int i=0; i<((CsMpd)obj).getLevelNames().length; i++)
				if (levelNames[i]!=null && (!levelNames[i].equals("") || !levelNames[i].equals("null")))
					insertQuery.append("'" + escapeQuotes(levelNames[i]) + "', ");
		for (int i=0; i<((CsMpd)obj).getLevelFieldIds().length; i++)
				if (levelNames[i]!=null && (!levelNames[i].equals("") || !levelNames[i].equals("null")))
					insertQuery.append("" + levelFieldIds[i] + ", ");
		// MaxLevelCount counts the non-null level names up to the first empty one; null entries
		// are skipped without ending the count. For example, {"A", null, "C", "", "E"} gives 2.
		int j=0;
		String [] levelNames2 = mpd.getLevelNames();
		for (int i=0; i<levelNames2.length; i++) {
			if (levelNames2[i]!=null) {
				// If the name is a zero length string, then that
				// is the last level. Stop here and get the max level count.
				if (levelNames2[i].length()<=0)
					break;
				j++;
			}
		}
		insertQuery.append("" + j + ")");

		databaseConnector.setQuery(insertQuery.toString());

		// Execute the query
		databaseConnector.runUpdateQuery();

		// Close the database connection
		databaseConnector.close();
	}


	/**
	 *  Deletes the specified mpd along with its image mappings.
	 *  @param obj The CsMpd whose id is to be deleted.
	 */
	public void doDelete(DatabaseRecord obj) {
		SqlQueryGenerator sqlQueryGenerator = getQueryGenerator();
		debugOut("doDelete");

		int documentId = ((CsMpd)obj).getDocumentId();

		// Image mappings are removed before the ISDOCUMENTS row itself.
		DatabaseConnector databaseConnector = getDatabaseConnector();
		DatabaseConnector deleteConnector = getDatabaseConnector();
		// delete the mpd image mappings first
		sqlQueryGenerator.addTable("IRIMAGETODOCUMENTMAP", null, "ImageID");
		sqlQueryGenerator.appendToWhere("IRIMAGETODOCUMENTMAP.DocumentID = " + documentId + "");
		databaseConnector.setQuery(sqlQueryGenerator.getQuery());
		databaseConnector.runQuery();
		if(databaseConnector.more()) {
			//for each ImageID delete its group and document mappings
			while(databaseConnector.more()) {
				try {
					long imageID = databaseConnector.getLongField("ImageID");

					// Only group-image rows with MpdSeries = 1 are removed for each image mapped
					// to this document.
					deleteConnector.setQuery("DELETE FROM IRGROUPIMAGEMAP WHERE MpdSeries = 1 and ImageID=" + imageID);

					deleteConnector.runUpdateQuery();
					deleteConnector.setQuery("DELETE FROM IRIMAGETODOCUMENTMAP WHERE DocumentID=" + documentId + " and ImageID=" + imageID);
					deleteConnector.runUpdateQuery();
				} catch (Exception e) { }
				databaseConnector.next();
			}
	  }
		deleteConnector.close();
		databaseConnector.setQuery("DELETE " +
      "FROM ISDOCUMENTS " +
      "WHERE DocumentID = " + documentId + "");

    debugOut("MpdDeleteRecords query: \n" + databaseConnector.getQuery(), 3);
		databaseConnector.runUpdateQuery();
		databaseConnector.close();
	}


	/**
	 *   Loads the mpd with the document id of the given record.
	 *   Returns null if there is no such mpd.
	 *   @param obj The CsMpd identifying the mpd to be loaded.
	 *   @return DatabaseRecord The loaded mpd
	 */
	public DatabaseRecord getRecord(DatabaseRecord obj) {
		CsMpd mpd=null;
		Integer uniqueCollectionID = ((CsMpd)obj).getUniqueCollectionID();
		// The collection lookup sits outside the try, so a failure here reaches the caller instead
		// of producing null.
		Collection coll = ((CollectionServer)serverConnector.getAdministeredServer()).getServerNode().getCollectionNode(uniqueCollectionID).getCollection();

		try {
			String documentName = "";
			int documentId = 0;
			int groupId=0;
			int displayMode=0;
			int targetGroupId=0;
			int identityFieldId=0;
			String identityValue="";
			// The level arrays are sized from the levelData cached by the last getRecords call,
			// not from the table.
			String [] levelNames = new String[levelData.size()];
			int [] levelFieldIds = new int[levelData.size()];

			DatabaseConnector databaseConnector = getDatabaseConnector();
			SqlQueryGenerator sqlQueryGenerator = getQueryGenerator();

			sqlQueryGenerator.addTable("ISDOCUMENTS", null, "*");
			sqlQueryGenerator.appendToWhere("ISDOCUMENTS.DocumentID = " + ((CsMpd)obj).getDocumentId() + "");
			databaseConnector.setQuery(sqlQueryGenerator.getQuery());

			databaseConnector.runQuery();
			// With no matching row, mpd stays null and null is returned.
			if(databaseConnector.more()) {
				// If reading fails after this point, the caught exception leaves the passed-in
				// record as the return value.
				mpd = (CsMpd)obj;
				while(databaseConnector.more()) {
					try {
						documentName = databaseConnector.getFieldByName("DocumentName");
					} catch (Exception e) { }
					try {
						documentId = databaseConnector.getIntegerFieldByName("documentID");
					} catch (Exception e) { }
					try {
						targetGroupId = databaseConnector.getIntegerFieldByName("TargetGroupID");
					} catch (Exception e) { }
					try {
						identityFieldId = databaseConnector.getIntegerFieldByName("IdentityFieldId");
					} catch (Exception e) { }
					try {
						identityValue = databaseConnector.getFieldByName("IdentityValue");
					} catch (Exception e) { }
					for (int i=0; i<levelData.size(); i++) {
						try {
							levelNames[i] = databaseConnector.getFieldByName("LevelName" + (i+1));
							levelFieldIds[i] = databaseConnector.getIntegerFieldByName("LevelFieldID" + (i+1));
						} catch (Exception e) { }
					}
					databaseConnector.next();
				}
				// A new CsMpd replaces the passed-in record and carries the values of the last row
				// read.
				mpd = new CsMpd(uniqueCollectionID, coll, documentName, documentId, targetGroupId, identityFieldId, identityValue, levelNames, levelFieldIds, levelData, groupList, fieldList);
			}

			// Close the database connection
			databaseConnector.close();

		} catch (Exception e) {
		}
		return mpd;
	}


	/**
	 *   Loads all mpds for all collections.  Returns an empty Vector if there
	 *   are no mpds.
	 *   @return Vector The array of mpd objects
	 */
	public Vector getRecords() {
		return getRecords(null);
	}


	/**
	 *   Loads all mpds for the desired Collection.  Returns an empty Vector if
	 *   there are no mpds.  Returns all mpds if uniqueCollectionID is null.
	 *   @param uniqueCollectionID The collectionID for the sets
	 *   @return Vector The array of mpd objects
	 */
	public Vector getRecords(Integer uniqueCollectionID) {

		// Initialize the vector we are going to return
		Vector vecData = new Vector();

		// Initialize some primitives and objects
		int intEntryCount = 0;
		String [] levelNames;
		int [] levelFieldIds;

		String documentName = "";
		int documentId = 0;
		int groupId=0;
		int displayMode=0;
		int targetGroupId=0;
		int identityFieldId=0;
		String identityValue="";

		// With document id -1, getMpdLevelData takes its no-row branch when no ISDOCUMENTS row has
		// that id, and returns one blank entry per LevelName column. That entry count sets the
		// size of every level array below.
		Vector levelData = getMpdLevelData(-1);
		Vector groupList = getMpdGroupList(uniqueCollectionID);

		Vector fieldList = getFieldList(uniqueCollectionID);

		// These are kept on the handler because getRecord sizes its level arrays from levelData
		// and passes all three lists to the CsMpd it builds. A getRecord call made before
		// getRecords reads no level columns.
		this.levelData = levelData;
		this.groupList = groupList;
		this.fieldList = fieldList;
		levelNames = new String[levelData.size()];
		levelFieldIds = new int[levelData.size()];

		CsMpd mpd = null;

		// Open a connection to the database
		DatabaseConnector databaseConnector = getDatabaseConnector();

		SqlQueryGenerator sqlQueryGenerator = getQueryGenerator();

		sqlQueryGenerator.addTable("ISDOCUMENTS", null, "*");
			// The join through TargetGroupID supplies each mpd's UniqueCollectionID from its
			// target group in IRGROUPS.
			sqlQueryGenerator.addTable("IRGROUPS", null, "UniqueCollectionID");

			sqlQueryGenerator.addJoin("ISDOCUMENTS", "TargetGroupID",
									 "IRGROUPS", "GroupID",
									 0);

		// With a null id no collection filter is added, so mpds from all collections are returned.
		if (uniqueCollectionID!=null) {
			sqlQueryGenerator.appendToWhere("IRGROUPS.UniqueCollectionID = " + uniqueCollectionID);
		}

		databaseConnector.setQuery(sqlQueryGenerator.getQuery());
		databaseConnector.runQuery();

		// Lets iterate over the results
		if(databaseConnector.more()) {
			while(databaseConnector.more()) {
				Collection coll=null;
			 	String [] levelNames2;
				int [] levelFieldIds2;
				intEntryCount=0;
				mpd=null;
				levelNames2 = new String[levelData.size()];
			 	levelFieldIds2 = new int[levelData.size()];


				try {
					// The parameter is reused to hold each row's own collection id, so every CsMpd
					// is tied to its row's collection.
					uniqueCollectionID = new Integer(databaseConnector.getIntegerFieldByName("UniqueCollectionID"));
					coll = ((CollectionServer)serverConnector.getAdministeredServer()).getServerNode().getCollectionNode(uniqueCollectionID).getCollection();
					documentName = databaseConnector.getFieldByName("DocumentName");
					try {
						documentId = databaseConnector.getIntegerFieldByName("documentID");
					} catch (Exception e) { documentId=0; }
					try {
						targetGroupId = databaseConnector.getIntegerFieldByName("TargetGroupID");
					} catch (Exception e) { targetGroupId=0; }
					try {
						identityFieldId = databaseConnector.getIntegerFieldByName("IdentityFieldId");
					} catch (Exception e) { identityFieldId=0; }
					try {
						identityValue = databaseConnector.getFieldByName("IdentityValue");
					} catch (Exception e) { identityValue=""; }
					for (int i=0; i<levelData.size(); i++) {
						try {
							levelNames2[i] = databaseConnector.getFieldByName("LevelName" + (i+1));
							levelFieldIds2[i] = databaseConnector.getIntegerFieldByName("LevelFieldID" + (i+1));
						} catch (Exception e) {
							levelNames2[i] = "";
							levelFieldIds2[i] = 0;
						}
					}
					vecData.addElement( new CsMpd(uniqueCollectionID, coll, documentName, documentId, targetGroupId, identityFieldId, identityValue, levelNames2, levelFieldIds2,
						 					levelData, groupList, fieldList) );

				} catch(Exception e) { }
				databaseConnector.next();
			}
    }
    // Close the database connection
    databaseConnector.close();
    return vecData;
	}

 	public Vector getFieldList(Integer uniqueCollectionID) {
		Vector m_vecData = new Vector();

		int intEntryCount = 0;
		CsTableInfo tableRow = null;

		// Open a connection to the database
		DatabaseConnector databaseConnector = getDatabaseConnector();
		SqlQueryGenerator sqlQueryGenerator = getQueryGenerator();

		sqlQueryGenerator.addTable("IRFIELDS", null, new String[] {"FieldID" , "DisplayName"});

		sqlQueryGenerator.addJoin("IRFIELDS", "FieldID",
								 "SLSTANDARDFIELDS", "StandardFieldID",
								 0);

		// Only fields of the collection's native standard, for configuration VCID 'NA', are
		// listed, ordered by DisplayName.
		sqlQueryGenerator.appendToWhere("SLSTANDARDFIELDS.StandardID IN (SELECT NativeStandardID FROM " +
			 "IRCOLLECTIONCONFIGURATIONINFO" + " WHERE " +
			 "IRCOLLECTIONCONFIGURATIONINFO" + ".UniqueCollectionID = "  + uniqueCollectionID + " AND " +
			"IRCOLLECTIONCONFIGURATIONINFO" + ".VCID = " + prepForInsertQuery("NA") + ")");

		sqlQueryGenerator.addOrderBy("IRFIELDS", "DisplayName");

		databaseConnector.setQuery(sqlQueryGenerator.getQuery());
		debugOut("MpdGetFieldList query: \n" + databaseConnector.getQuery(), 3);
		databaseConnector.runQuery();
		// Lets iterate over the results
		if(databaseConnector.more()) {
			while(databaseConnector.more()) {
				try {
					int fieldId = databaseConnector.getIntegerFieldByName("FieldID");
					String displayName = databaseConnector.getFieldByName("DisplayName");
					tableRow = new CsTableInfo( fieldId, displayName);
					m_vecData.addElement(tableRow);
				} catch (Exception e) {}
				databaseConnector.next();
			}
		}

		// Close the database connection
		databaseConnector.close();

		return m_vecData;
	}


 	public Vector getLevelFieldList(Integer uniqueCollectionID) {
		Vector m_vecData = new Vector();

		int intEntryCount = 0;
		CsTableInfo tableRow = null;

		// Open a connection to the database
		DatabaseConnector databaseConnector = getDatabaseConnector();
		SqlQueryGenerator sqlQueryGenerator = getQueryGenerator();

		sqlQueryGenerator.addTable("IRFIELDS", null, new String[] {"FieldID" , "DisplayName"});

		sqlQueryGenerator.addJoin("IRFIELDS", "FieldID",
								 "SLSTANDARDFIELDS", "StandardFieldID",
								 0);

		sqlQueryGenerator.appendToWhere("SLSTANDARDFIELDS.StandardID IN (SELECT NativeStandardID FROM " +
			 "IRCOLLECTIONCONFIGURATIONINFO" + " WHERE " +
			 "IRCOLLECTIONCONFIGURATIONINFO" + ".UniqueCollectionID = "  + uniqueCollectionID + " AND " +
			"IRCOLLECTIONCONFIGURATIONINFO" + ".VCID = " + prepForInsertQuery("NA") + ")");

		// Same as getFieldList, but only fields with FieldType 2 are offered as level fields.
		sqlQueryGenerator.appendToWhere("IRFIELDS.FieldType = 2");

		sqlQueryGenerator.addOrderBy("IRFIELDS", "DisplayName");

		databaseConnector.setQuery(sqlQueryGenerator.getQuery());
		debugOut("MpdGetLevelFieldList query: \n" + databaseConnector.getQuery(), 3);
		databaseConnector.runQuery();
		// Lets iterate over the results
		if(databaseConnector.more()) {
			while(databaseConnector.more()) {
				try {
					int fieldId = databaseConnector.getIntegerFieldByName("FieldID");
					String displayName = databaseConnector.getFieldByName("DisplayName");
					tableRow = new CsTableInfo( fieldId, displayName);
					m_vecData.addElement(tableRow);
				} catch (Exception e) {}
				databaseConnector.next();

			}
		}

		// Close the database connection
		databaseConnector.close();

		return m_vecData;
	}

	public Vector getMpdLevelData() {
		return getMpdLevelData(-1);
	}
	/**
	 *  This method gets a Vector of the MPD level data.
	 *  Because this data is stored in N columns (for a
	 *  maximum of N levels) in the DB, the table must be
	 *  examined before the information can be retrieved.
	 *  If we don't do it this way, the user has to specify
	 *  the size of N, which is either a priori knowledge
	 *  or something defined in code. This way we can just
	 *  run the method and see how many columns there are
	 *  in the result set and get a Vector of the level
	 *  names.
	 */
	public Vector getMpdLevelData(int documentId) {
		// Records the id whose level data was loaded most recently.
		this.documentId=documentId;
		int count=1;
		Vector m_vecData = new Vector();
		CsTableInfo tableRow = null;
		String name="";
		int id=0;

		DatabaseConnector databaseConnector = getDatabaseConnector();
		SqlQueryGenerator sqlQueryGenerator = getQueryGenerator();

		sqlQueryGenerator.addTable("ISDOCUMENTS", null, "*");
		sqlQueryGenerator.appendToWhere("ISDOCUMENTS.DocumentId = " + documentId);
		databaseConnector.setQuery(sqlQueryGenerator.getQuery());

		databaseConnector.runQuery();
		// For an existing row, LevelNameN and LevelFieldIdN are read for N = 1, 2, ... until a
		// read throws. The column that does not exist ends the loop.
		if(databaseConnector.more()) {
			while(true) {
				try {
					name = databaseConnector.getFieldByName("LevelName" + count);
					// count is incremented only after both columns for level N are read, so the
					// name and the id use the same N.
					id = databaseConnector.getIntegerFieldByName("LevelFieldId" + (count++));
					m_vecData.addElement(new CsTableInfo( id, name));
				} catch (Exception e) {break; }
			}
		} else {
			// If we get here then this is a new MPD and we need
			// to get the form mpd level columns.
			String [] strColumnNames = databaseConnector.getFieldNames();
			for(int i = 0; (strColumnNames != null) && (i < strColumnNames.length); i++) {
				// Get the column names and report.
				if (strColumnNames[i].toUpperCase().startsWith("LEVELNAME")) {
					m_vecData.addElement(new CsTableInfo( 0, ""));
				}
			}
		}
		// Close the database connection
		databaseConnector.close();
		return m_vecData;
	}


	public Vector getMpdGroupList(Integer uniqueCollectionID) {
		Vector m_vecData = new Vector();
		CsTableInfo tableRow = null;

		DatabaseConnector databaseConnector = getDatabaseConnector();
		SqlQueryGenerator sqlQueryGenerator = getQueryGenerator();

		sqlQueryGenerator.addTable("IRGROUPS", null, new String[] {"Name" , "GroupID" });
		sqlQueryGenerator.appendToWhere("IRGROUPS.UniqueCollectionID = " + uniqueCollectionID);
		// Only groups of GroupType 1 in the collection are offered as mpd target groups.
		sqlQueryGenerator.appendToWhere("IRGROUPS.GroupType = 1");

		databaseConnector.setQuery(sqlQueryGenerator.getQuery());
		databaseConnector.runQuery();
		if (databaseConnector.more()) {
			String name="";
			int id=0;
			while(databaseConnector.more()) {
				try {
					name = databaseConnector.getFieldByName("Name");
					id = databaseConnector.getIntegerFieldByName("GroupID");
				} catch (Exception e) {
					debugOut("Exception in MpdGroupList" + e);
				}

				m_vecData.addElement(new CsTableInfo(id, name));
				databaseConnector.next();
			}
		}

		// Close the database connection
		databaseConnector.close();
		return m_vecData;
	}

	public int getGroupId(int documentId)
	{
		int ret=0;
		DatabaseConnector databaseConnector = getDatabaseConnector();
		SqlQueryGenerator sqlQueryGenerator = getQueryGenerator();

			sqlQueryGenerator.addTable("ISDOCUMENTS", null, "TargetGroupID" );
			sqlQueryGenerator.appendToWhere("ISDOCUMENTS.DocumentId = " + documentId);


		databaseConnector.setQuery(sqlQueryGenerator.getQuery());
		databaseConnector.runQuery();
		// Only the first matching row is read. Returns 0 when the document is missing or its
		// TargetGroupID cannot be read.
		if (databaseConnector.more()) {
				try {
					ret = databaseConnector.getIntegerFieldByName("TargetGroupId");
				} catch (Exception e) {
					debugOut("Exception in MpdGroupId" + e);
				}
		}

		// Close the database connection
		databaseConnector.close();
		return ret;
	}


	//===============================================================================================
	// Overrided methods
	//-----------------------------------------------------------------------------------------------

	/**
	 *  Returns a query used to find available table_index values.
	 *  @return The query used to select the document ids of the table.  This query selects
	 *  an integer column named by AdministeredServerConnector.CANDIDATE_INDEX_NAME.
	 */
  	public String getNextValidIDQuery() {
		// Ids are returned in ascending order under the alias named by CANDIDATE_INDEX_NAME, as
		// the method's contract requires.
		return "SELECT DocumentID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
		 			" FROM " + "ISDOCUMENTS" +
		 			" ORDER BY DocumentID";
	}

	public void updateMaxIDValue(long maxID) { }


	//===============================================================================================
	// Get Methods
	//-----------------------------------------------------------------------------------------------

	public DatabaseConnector getDatabaseConnector() {
		return serverConnector.getDatabaseConnector();
	}

	public SqlQueryGenerator getQueryGenerator() {
		return serverConnector.getQueryGenerator();
	}


	//===============================================================================================
	// Utility methods
	//-----------------------------------------------------------------------------------------------

	/**
	 *	Doubles single quotes so the value can be embedded in a quoted SQL literal.
	 *	A null value is returned unchanged.
	 *
	 *	@param strValue 	The String to be escaped.
	 */
	private static String escapeQuotes(String strValue) {
		// A null value stays null. Each single quote is doubled, e.g. a'b becomes a''b.
		return strValue == null ? null : strValue.replace("'", "''");
	}

	/**
	 *	Utility method to facilitate debugOut from the Configuration Module.
	 *
	 *	@param strDebugText 		The String to be dumped to the debug output.
	 *	@param intDebugLevel		The Integer level of the debug output.
	 */
	protected void debugOut(String strDebugText, int intDebugLevel) {

		Debug.debugOut("MpdRecordHandler: " + strDebugText, intDebugLevel);
	}


	/**
	 *	Utility method to facilitate debugOut from the Configuration Module.
	 *
	 *	@param strDebugText 	The String to be dumped to the debug output.
	 */
	protected void debugOut(String strDebugText) {

		// Messages without an explicit level are logged at level 3.
		Debug.debugOut("MpdRecordHandler: " + strDebugText, 3);
	}
}
