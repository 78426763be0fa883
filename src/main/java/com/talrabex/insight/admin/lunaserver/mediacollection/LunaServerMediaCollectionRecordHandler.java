package com.talrabex.insight.admin.lunaserver.mediacollection;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LunaServerMediaCollectionRecordHandler extends DatabaseRecordHandler
{

    public LunaServerMediaCollectionRecordHandler(AdministeredServerConnector serverConnector)
    {
        super(serverConnector);
        COMPONENT_CODE = "LunaServerMediaCollectionRecordHandler";
    }

    public void doInsert(DatabaseRecord record)
    {
        debugOut("in doInsert()");
        try
        {
            // A record of any other type fails this cast; the exception is caught below and only
            // logged.
            LunaServerMediaCollection lsmc = (LunaServerMediaCollection)record;

            DatabaseConnector connector = getDatabaseConnector();

            // The column list and the VALUES list must stay in the same order, thirty entries
            // each. String fields pass through prepForInsertQuery while int fields are appended as
            // plain numbers, so adding a field means editing both lists at the same position.
            connector.setQuery("INSERT INTO MEDIACOLLECTIONS (id, serverId, UNIQUECOLLECTIONID, INSTITUTIONID, vcid, standardName, collectionName, userId, userName, COLLECTIONID, " +
                    " groupName, groupKeycode, groupProfileId, sessionCodeKey, sessionGroupName, serverAddress, serverPort, VIRTUALCOLLECTION, " +
                    " LANGUAGECODE, countryCode, COPYRIGHTSTATEMENT, medeEnabled, type, abbreviatedName, sortOrder, publicCollection, userCollection, " +
                    " profileId, totalMediaCount, collectionType) " +
                    "VALUES (" +
                    prepForInsertQuery(lsmc.id) + ", " +
                    lsmc.serverId + ", " +
                    prepForInsertQuery(lsmc.uid) + ", " +
                    prepForInsertQuery(lsmc.iid) + ", " +
                    prepForInsertQuery(lsmc.vcid) + ", " +
                    prepForInsertQuery(lsmc.standardName) + ", " +
                    prepForInsertQuery(lsmc.collectionName) + ", " +
                    lsmc.userId + ", " +
                    prepForInsertQuery(lsmc.userName) + ", " +
                    lsmc.cid + ", " +
                    prepForInsertQuery(lsmc.groupName) + ", " +
                    prepForInsertQuery(lsmc.groupKeycode) + ", " +
                    lsmc.groupProfileId + ", " +
                    prepForInsertQuery(lsmc.sessionCodeKey) + ", " +
                    prepForInsertQuery(lsmc.sessionGroupName) + ", " +
                    prepForInsertQuery(lsmc.serverAddress) + ", " +
                    lsmc.serverPort + ", " +
                    lsmc.virtual + ", " +
                    prepForInsertQuery(lsmc.lang) + ", " +
                    prepForInsertQuery(lsmc.countryCode) + ", " +
                    prepForInsertQuery(lsmc.copyright) + ", " +
                    lsmc.medeEnabled + ", " +
                    lsmc.type + ", " +
                    prepForInsertQuery(lsmc.abbreviatedName) + ", " +
                    lsmc.sortOrder + ", " +
                    lsmc.publicCollection + ", " +
                    lsmc.userCollection + ", " +
                    lsmc.profileId + ", " +
                    lsmc.totalMediaCount + ", " +
                    prepForInsertQuery(lsmc.collectionType) + ")");
            
            debugOut("insertCollectionQuery query: \n" + connector.getQuery(), 3);

            connector.runUpdateQuery();
            connector.close();
        }
        catch(Exception e)
        {
            // The exception is logged at the default level and not rethrown, so the caller gets no
            // signal that the row was not written.
            debugOut("Exception in doInsert(): " + e);
        }
    }

    public void doDelete(DatabaseRecord dr)
    {
        debugOut("in doDelete()");
        try
        {
            DatabaseConnector connector = getDatabaseConnector();

            // Doubling each single quote keeps an id such as a'b inside the literal as WHERE ID =
            // 'a''b'; every row with that id is removed.
            connector.setQuery("DELETE " +
                       "FROM MEDIACOLLECTIONS " +
                       "WHERE ID = '" + String.valueOf(((LunaServerMediaCollection)dr).getID()).replace("'", "''") + "'");


            debugOut("deleteCollectionQuery query: \n" + connector.getQuery(), 3);

            connector.runUpdateQuery();
            connector.close();
        }
        catch(Exception e)
        {
            debugOut("Exception in doDelete(): " + e);
        }
    }

    public Vector getRecords()
    {
    	// Delegates with includeCredentialsData set to true.
    	return getRecords(true);
    }

    public Vector getRecords(boolean includeCredentialsData)
    {
        debugOut("in getRecords()");

        Vector records = new Vector();
        
        try {
			// Maps each collection's string id to its object so the credential rows read
			// afterwards can find their collection; a later row with the same id replaces the
			// earlier one.
			Hashtable collectionsMapByID = new Hashtable();
			
			DatabaseConnector connector = getDatabaseConnector();

			SqlQueryGenerator queryGenerator = getQueryGenerator();
			queryGenerator.addTable("MEDIACOLLECTIONS", null, "*");
			queryGenerator.addOrderBy("MEDIACOLLECTIONS", "CollectionName");

			connector.setQuery(queryGenerator.getQuery());

			debugOut("Media Collections query: \n" + connector.getQuery(), 3);

			connector.runQuery();

			// Get the top level collection info before grabbing the credential map info.
			LunaServerMediaCollection mediaCollection = null;
			if (connector.more()) {
				while (connector.more()) {
					// Column names here must match those written by doInsert. Integer columns use
					// getIntegerField and the rest use getFieldByName, and any null string the
					// connector returns is stored as an empty string by the constructor.
					mediaCollection = new LunaServerMediaCollection((LunaServer) serverConnector.getAdministeredServer(), connector.getFieldByName("id"), connector.getIntegerField("serverId"), connector.getFieldByName("UNIQUECOLLECTIONID"), connector.getFieldByName("INSTITUTIONID"), connector.getFieldByName("vcid"), connector.getFieldByName("standardName"),
					connector.getFieldByName("collectionName"), connector.getIntegerField("userId"), connector.getFieldByName("userName"),
					connector.getIntegerField("COLLECTIONID"), connector.getFieldByName("groupName"), connector.getFieldByName("groupKeycode"), connector.getIntegerField("groupProfileId"),
					connector.getFieldByName("sessionCodeKey"), connector.getFieldByName("sessionGroupName"), connector.getFieldByName("serverAddress"), connector.getIntegerField("serverPort"),
					connector.getIntegerField("VIRTUALCOLLECTION"), connector.getFieldByName("LANGUAGECODE"), connector.getFieldByName("countryCode"), connector.getFieldByName("COPYRIGHTSTATEMENT"), connector.getIntegerField("medeEnabled"), connector.getIntegerField("type"),
					connector.getFieldByName("abbreviatedName"), connector.getIntegerField("sortOrder"), connector.getIntegerField("publicCollection"), connector.getIntegerField("userCollection"),
					connector.getIntegerField("profileId"), connector.getIntegerField("totalMediaCount"), connector.getFieldByName("collectionType"));

					collectionsMapByID.put(mediaCollection.id, mediaCollection);

					connector.next();
				}
			}

			connector.close();

			// The credential query runs only after every collection is in the map, because each
			// credential row is attached by looking up its collection there.
			queryGenerator = getQueryGenerator();
			queryGenerator.addTable("CREDENTIALCOLLECTIONMAP", null, "*");

			connector.setQuery(queryGenerator.getQuery());
			connector.runQuery();

			String keyID = "";
			int index = 0;
			while(connector.more())
			{
				// The CollectionID column is matched against the string id field, not the int cid;
				// rows whose value is not a key in the map are skipped.
				keyID = connector.getFieldByName("CollectionID");
				index = connector.getIntegerFieldByName("CredentialID");
				mediaCollection = (LunaServerMediaCollection)collectionsMapByID.get(keyID);
				if(mediaCollection != null)
					mediaCollection.addCredentialIndex(index);
				connector.next();
			}

			connector.close();

			// Records are copied out only at the end, so an exception at any earlier step leaves
			// the returned vector empty; their order is the Hashtable's enumeration order.
			Enumeration collectionsEnum = collectionsMapByID.elements();

			while(collectionsEnum.hasMoreElements())
			{
				records.addElement(collectionsEnum.nextElement());
			}
        }
        catch(Exception e)
        {
            debugOut("Exception in getRecords(): " + e);
        }

    	return records;
    }

    public DatabaseRecord getRecord(DatabaseRecord drTemplate)
    {
        debugOut("in getRecord()");

        LunaServerMediaCollection mediaCollection = null;
        // Only the template's id is used; its other fields play no part in the lookup.
        String templateID = ((LunaServerMediaCollection)drTemplate).getID();
        try {
            DatabaseConnector connector = getDatabaseConnector();

            SqlQueryGenerator queryGenerator = getQueryGenerator();
			queryGenerator.addTable("MEDIACOLLECTIONS", null, "*");
			// The same quote doubling as in doDelete keeps the id inside the string literal.
			queryGenerator.appendToWhere("ID = '" + String.valueOf(templateID).replace("'", "''") + "'");

			connector.setQuery(queryGenerator.getQuery());
			debugOut("Collection query: \n" + connector.getQuery(), 3);
			connector.runQuery();

			// Only the first matching row is read; with no match, or after an exception, the
			// method returns null.
			if(connector.more())
			{
				mediaCollection = new LunaServerMediaCollection((LunaServer)serverConnector.getAdministeredServer(),
                                connector.getFieldByName("id"),
                                connector.getIntegerField("serverId"),
                                connector.getFieldByName("UNIQUECOLLECTIONID"),
                                connector.getFieldByName("INSTITUTIONID"),
                                connector.getFieldByName("vcid"),
                                connector.getFieldByName("standardName"),
                                connector.getFieldByName("collectionName"),
                                connector.getIntegerField("userId"),
                                connector.getFieldByName("userName"),
                                connector.getIntegerField("COLLECTIONID"),
                                connector.getFieldByName("groupName"),
                                connector.getFieldByName("groupKeycode"),
                                connector.getIntegerField("groupProfileId"),
                                connector.getFieldByName("sessionCodeKey"),
                                connector.getFieldByName("sessionGroupName"),
                                connector.getFieldByName("serverAddress"),
                                connector.getIntegerField("serverPort"),
                                connector.getIntegerField("VIRTUALCOLLECTION"),
                                connector.getFieldByName("LANGUAGECODE"),
                                connector.getFieldByName("countryCode"),
                                connector.getFieldByName("COPYRIGHTSTATEMENT"),
                                connector.getIntegerField("medeEnabled"),
                                connector.getIntegerField("type"),
                                connector.getFieldByName("abbreviatedName"),
                                connector.getIntegerField("sortOrder"),
                                connector.getIntegerField("publicCollection"),
                                connector.getIntegerField("userCollection"),
                                connector.getIntegerField("profileId"),
                                connector.getIntegerField("totalMediaCount"),
                                connector.getFieldByName("collectionType"));

				connector.next();
			}

	        connector.close();
        }
        catch(Exception e)
        {
            debugOut("Exception in getRecord(): " + e);
        }

        return mediaCollection;
    }

    public String getNextValidIDQuery()
    {
        // Lists every ServerID in ascending order under the alias
        // AdministeredServerConnector.CANDIDATE_INDEX_NAME; it reads ServerID, not the string id
        // column.
        return "SELECT ServerID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
               " FROM " + "MEDIACOLLECTIONS" +
               " ORDER BY ServerID";
    }

    public void updateMaxIDValue(long newMaxValue) {};

}
