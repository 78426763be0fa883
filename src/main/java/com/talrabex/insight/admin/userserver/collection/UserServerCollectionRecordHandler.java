/*
 * Stores and loads collection records for a user server across three tables. COLLECTIONS holds one
 * row per record, keyed by ServerID. VIRTUALCOLLECTIONMAP links a virtual collection's ServerID to
 * the ServerIDs of its members. USERGROUPSERVERMAP links a ServerID to user group IDs. An insert
 * writes the COLLECTIONS row first and then one row per mapping entry, a delete removes all three
 * sets by ServerID, and reads build UserServerCollection objects from COLLECTIONS before attaching
 * the mapping rows to them by ServerID. The insert, delete and read methods send their statements
 * one after another through a single DatabaseConnector, closing it after each one before setting
 * the next query.
 */
package com.talrabex.insight.admin.userserver.collection;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.userserver.UserServer;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class UserServerCollectionRecordHandler extends DatabaseRecordHandler
{
	public UserServerCollectionRecordHandler(AdministeredServerConnector serverConnector)
	{
		super(serverConnector);
		COMPONENT_CODE = "UserServerCollectionRecordHandler";
	}
	
    /**
     * Resolves the CollectionID according to the record type and normalises the MedeEnabled flag.
     * It then inserts the COLLECTIONS row, one VIRTUALCOLLECTIONMAP row per entry of
     * virtualCollections and one USERGROUPSERVERMAP row per entry of userGroups, all keyed by
     * ausc.serverID as the record already holds it. Any exception is logged and not rethrown, so
     * rows written before it stay in place and the caller is not told.
     */
    public void doInsert(DatabaseRecord record)
    {
    	debugOut("in doInsert()");

    	try
    	{
    		UserServerCollection ausc = (UserServerCollection)record;
			DatabaseConnector dbc = getDatabaseConnector();
			
			String collectionID = null;
			Integer id = null;
			
			// If the collection being installed is a Collection
			if (ausc.recordType == 0)
			{
				// Type 0 keeps its own CollectionID. The other types take a supplied initial ID or
				// a generated negative one.
				collectionID = ausc.getCollectionID();
				
			}
			else 
			{
				// Otherwise, if an initial collection ID has been provided, use it
				if (ausc.initialCollectionID != null)
				{
					collectionID = ausc.initialCollectionID;
					
				}
				// Get the next available collection ID
				else
				{
					// Generated IDs come from getNextCollectionIDForServer. For example, when the
					// lowest numeric CollectionID is -7 the new one is -8. The value is also
					// written back into ausc.collectionID, so the caller sees it.
					id = getNextCollectionIDForServer(ausc);
					
					// Null means reading the existing IDs failed, and the method returns before
					// writing anything.
					if (id != null)
					{
						ausc.collectionID = collectionID = id.toString();
					}
					else
					{
						// Bail b/c something went wrong
						return;
					}
				}
			}

			int medeEnabled = 0;
			// If the collection type is Collection, keep the medeEnabled
			// flag set by the UI
			if (ausc.recordType == 0)
			{
				medeEnabled = ausc.medeEnabled ? 1 : 0;
			}
			// Otherwise enabled
			else
			{
				medeEnabled = 1;
			}
			// Writes the normalised flag back, so a type 1 or 2 record ends up with medeEnabled
			// true in memory as well as in the row.
			ausc.medeEnabled = medeEnabled == 1;
    		
    		// Add collections record
			dbc.setQuery("INSERT INTO COLLECTIONS"
					+ " (ServerID, InstitutionID, CollectionID, CollectionUniqueID,"
					+ " CollectionName, ServerAddress, ServerPort, MedeEnabled,"
					+ " IsVirtualCollection, VCID, LanguageCode, CountryCode, Type)"
					+ " VALUES ("
					+ ausc.serverID + ", "
					+ prepForInsertQuery(ausc.institutionID) + ", "
					+ prepForInsertQuery(collectionID) + ", "
					+ prepForInsertQuery(ausc.getCollectionUniqueID()) + ", "
					+ prepForInsertQuery(ausc.collectionName) + ", "
					+ prepForInsertQuery(ausc.address) + ", "
					+ ausc.port + ", "
					+ medeEnabled + ", "
					+ (ausc.virtual ? 1 : 0) + ", "
					+ prepForInsertQuery(ausc.vcID) + ", "
					+ prepForInsertQuery(ausc.getLocaleLanguage()) + ", "
					+ prepForInsertQuery(ausc.getLocaleCountry()) + ", "
					+ ausc.recordType + ")");
			
			debugOut("insertCollectionQuery query: \n" + dbc.getQuery(), 3);
			
			// Booleans are stored as 0/1 integers and string fields pass through
			// prepForInsertQuery, while the numeric fields are concatenated directly into the
			// statement.
			dbc.runUpdateQuery();
			// The connector is closed after every statement and then reused with a new query for
			// the next one.
			dbc.close();

			// Insert virtual-to-physical collection mappings in VirtualCollectionMap
			Enumeration collEnum = ausc.virtualCollections.elements();
			while (collEnum.hasMoreElements())
			{
				// Each entry is cast to Integer and stored as the CollectionServerID paired with
				// this record's ServerID; when virtualCollections is empty, no mapping rows are
				// inserted.
				Integer colID = (Integer)collEnum.nextElement();
				
				dbc.setQuery("INSERT INTO VIRTUALCOLLECTIONMAP"
						+ " (VirtualCollectionServerID, CollectionServerID)"
						+ " VALUES ("
						+ ausc.serverID + ", "
						+ colID + ")");
				
				debugOut("insertMappingsQuery query: \n" + dbc.getQuery(), 3);
				
				dbc.runUpdateQuery();
				dbc.close();
			}
			

			// Insert userGroup-to-server mappings in UserGroupServerMap
			Iterator groupIter = ausc.userGroups.iterator();
			while (groupIter.hasNext())
			{
				// Each user group ID gets its own row pairing it with this record's ServerID, and
				// the cast requires Integer entries.
				Integer grpID = (Integer)groupIter.next();
				
				dbc.setQuery("INSERT INTO USERGROUPSERVERMAP"
						+ " (ServerID, GroupID)"
						+ " VALUES ("
						+ ausc.serverID + ", "
						+ grpID + ")");
				
				debugOut("insertMappingsQuery query: \n" + dbc.getQuery(), 3);
				
				dbc.runUpdateQuery();
				dbc.close();
			}
    	}
    	catch (Exception ex)
    	{
    		debugOut("Exception in doInsert(): " + ex);
    	}
    }

    /**
     * Removes the COLLECTIONS row and both mapping sets for record.getIndex(), which is taken as
     * the ServerID. Only mappings where this record is the virtual side are deleted, not rows that
     * list it as a member CollectionServerID. A failure in one statement skips the remaining
     * deletes and is only logged.
     */
    public void doDelete(DatabaseRecord record)
    {
    	debugOut("in doDelete()");

    	try
    	{
		    DatabaseConnector dbc = getDatabaseConnector();
		    
			dbc.setQuery("DELETE FROM COLLECTIONS"
					+ " WHERE ServerID = " + record.getIndex());
			
			debugOut("deleteCollectionQuery query: \n" + dbc.getQuery(), 3);
			
			dbc.runUpdateQuery();
			dbc.close();

			// Delete VirtualCollectionMap
			dbc.setQuery("DELETE FROM VIRTUALCOLLECTIONMAP"
					+ " WHERE VirtualCollectionServerID = " + record.getIndex());
			
			debugOut("deleteMappingsQuery query: \n" + dbc.getQuery(), 3);
			
			dbc.runUpdateQuery();
			dbc.close();
			
			// Delete Usergroup map
			dbc.setQuery("DELETE FROM USERGROUPSERVERMAP"
					+ " WHERE ServerID = " + record.getIndex());
			
			debugOut("deleteMappingsQuery query: \n" + dbc.getQuery(), 3);
			
			dbc.runUpdateQuery();
			dbc.close();
    	}
    	catch (Exception ex)
    	{
    		debugOut("Exception in doDelete(): " + ex);
    	}
    }

    /**
     * Return a Vector of all records (as DatabaseRecords); This method calls
     * getRecords(boolean) with true -- meaning Servers are included in the 
     * Vector of collection records by default.
     */
    public Vector getRecords()
    {
    	return getRecords(true);
    }
    
    /**
     * Loads every COLLECTIONS row into a Hashtable keyed by ServerID, leaving out Type 2 rows when
     * includeServers is false. It then runs the two mapping queries and adds each mapping to the
     * record whose ServerID it names. The Vector is filled only at the end, so a failure before
     * that returns it empty.
     */
    public Vector getRecords(boolean includeServers)
    {

    	debugOut("in getRecords()");
    	
		Vector records = new Vector();
    	Hashtable collectionHash = new Hashtable();
    	
    	try
    	{
			int serverID;
			DatabaseConnector dbc = getDatabaseConnector();
			
			SqlQueryGenerator query = getQueryGenerator();
			query.addTable("COLLECTIONS", null, "*");
			
			// Optionally omit Servers (Type 2) from the returned
			// Collections vector
			if (!includeServers)
			{
				query.appendToWhere("COLLECTIONS.Type <> 2");
			}
			
			query.addOrderBy("COLLECTIONS", "CollectionName");		
			
			dbc.setQuery(query.getQuery());
			
			debugOut("Collections query: \n" + dbc.getQuery(), 3);
			
			dbc.runQuery();
			
			if (dbc.more())
			{
				while (dbc.more())
				{
					UserServerCollection ausc = new UserServerCollection(
							(UserServer)serverConnector.getAdministeredServer(),
							dbc.getIntegerFieldByName("ServerID"),
							dbc.getFieldByName("InstitutionID"),
							dbc.getFieldByName("CollectionID"),
							dbc.getFieldByName("CollectionUniqueID"),
							dbc.getFieldByName("CollectionName"),
							dbc.getFieldByName("ServerAddress"),
							dbc.getIntegerFieldByName("ServerPort"),
							dbc.getIntegerFieldByName("MedeEnabled") == 1,
							dbc.getIntegerFieldByName("IsVirtualCollection") == 1,
							dbc.getFieldByName("VCID"),
							dbc.getFieldByName("LanguageCode"),
							dbc.getFieldByName("CountryCode"),
							dbc.getIntegerFieldByName("Type"));
					
					// A duplicate ServerID would replace the earlier object in the hash.
					collectionHash.put(new Integer(ausc.serverID), ausc);
					
					dbc.next();
				}
			}

			dbc.close();

			SqlQueryGenerator query2 = getQueryGenerator();
			query2.addTable("VIRTUALCOLLECTIONMAP", null, "*");
			query2.addOrderBy("VIRTUALCOLLECTIONMAP", "VirtualCollectionServerID");		

			dbc.setQuery(query2.getQuery());
			
			debugOut("Collections query: \n" + dbc.getQuery(), 3);
			
			dbc.runQuery();

			if (dbc.more())
			{
				UserServerCollection ausc = null;
				int vcServerID;
				int colServerID;
						
				
				// Loop over the retrieved mappings
				while (dbc.more())
				{
					vcServerID = dbc.getIntegerFieldByName("VirtualCollectionServerID");
					colServerID = dbc.getIntegerFieldByName("CollectionServerID");
					
					// Find the virtual collection this mapping belongs to
					ausc = (UserServerCollection)collectionHash.get(new Integer(vcServerID));
					// Mappings whose virtual side was not loaded, for example a Type 2 record
					// skipped when includeServers is false, are only logged.
					if (null != ausc) {
						ausc.addVirtualCollectionIndex(colServerID);
					} else {
						debugOut("Could not find collection with VirtualCollectionServerID: " + vcServerID);
					}
					
					dbc.next();
				}
			}
			else
			{
				debugOut("Could not find virtual collection mappings.");
			}
			
			dbc.close();

			// Get Usergroup-to-server mappings
			SqlQueryGenerator userGroupQ = getQueryGenerator();
			userGroupQ.addTable("USERGROUPSERVERMAP", null, "*");
			dbc.setQuery(userGroupQ.getQuery());
			dbc.runQuery();
			
			UserServerCollection ausc;
			int gotID;
			
			while (dbc.more())
			{
				serverID = dbc.getIntegerFieldByName("ServerID");
				gotID = dbc.getIntegerFieldByName("GroupID");
				
				ausc = (UserServerCollection)collectionHash.get(new Integer(serverID));
				// Group rows for ServerIDs not in the hash are dropped without logging, unlike
				// unmatched virtual mappings.
				if (null != ausc)
				{
					ausc.addUserGroupIndex(gotID);
				}
				
				dbc.next();
			}

			dbc.close();

			// Add all records to the vector
			Enumeration en = collectionHash.elements();
			while (en.hasMoreElements())
			{
				records.addElement(en.nextElement());
			}
    	}
    	catch (Exception ex)
    	{
    		debugOut("Exception in getRecords(): " + ex);
    	}
    	
    	return records;
    }

    /**
     * Return a single UserServerCollection by its index
     */
    public DatabaseRecord getRecord(DatabaseRecord record)
    {
    	
    	debugOut("in getRecord()");
    	
    	UserServerCollection ausc = null;
		// The record argument is used only for its index, which serves as the ServerID in all
		// three queries. The result is a new object, and it is null when no COLLECTIONS row has
		// that ServerID.
		int index = record.getIndex();

    	try
    	{
    		DatabaseConnector dbc = getDatabaseConnector();
    		
			SqlQueryGenerator query = getQueryGenerator();
			query.addTable("COLLECTIONS", null, "*");
			query.appendToWhere("ServerID = " + index);
			
			dbc.setQuery(query.getQuery());
			
			debugOut("Collection query: \n" + dbc.getQuery(), 3);
			
			dbc.runQuery();
			
			if (dbc.more())
			{
				ausc = new UserServerCollection(
						(UserServer)serverConnector.getAdministeredServer(),
						dbc.getIntegerFieldByName("ServerID"),
						dbc.getFieldByName("InstitutionID"),
						dbc.getFieldByName("CollectionID"),
						dbc.getFieldByName("CollectionUniqueID"),
						dbc.getFieldByName("CollectionName"),
						dbc.getFieldByName("ServerAddress"),
						dbc.getIntegerFieldByName("ServerPort"),
						dbc.getIntegerFieldByName("MedeEnabled") == 1,
						dbc.getIntegerFieldByName("IsVirtualCollection") == 1,
						dbc.getFieldByName("VCID"),
						dbc.getFieldByName("LanguageCode"),
						dbc.getFieldByName("CountryCode"),
						dbc.getIntegerFieldByName("Type"));
				
				dbc.next();
			}

			dbc.close();

			
			// possibly a server record -- do a mapping look-up
			SqlQueryGenerator query2 = getQueryGenerator();
			query2.addTable("VIRTUALCOLLECTIONMAP", null, "*");
			query2.appendToWhere("VirtualCollectionServerID = " + index);
			
			dbc.setQuery(query2.getQuery());
			
			debugOut("Collections query: \n" + dbc.getQuery(), 3);
			
			dbc.runQuery();
			
			if (dbc.more())
			{
				while (dbc.more())
				{
					// Store the data in the current virtual collection
					ausc.addVirtualCollectionIndex(dbc.getIntegerFieldByName("CollectionServerID"));
					dbc.next();
				}
			}
			else
			{
				debugOut("Could not find any virtual collection mappings.");
			}
			
			dbc.close();

			// Get Usergroup-to-server mappings
			SqlQueryGenerator userGroupQ = getQueryGenerator();
			userGroupQ.addTable("USERGROUPSERVERMAP", null, "*");
			userGroupQ.appendToWhere("ServerID = " + index);
			dbc.setQuery(userGroupQ.getQuery());
			dbc.runQuery();
			
			while (dbc.more())
			{
				ausc.addUserGroupIndex(dbc.getIntegerFieldByName("GroupID"));
				dbc.next();
			}

			dbc.close();
    	}
    	catch(Exception ex)
    	{
    		debugOut("Exception in getRecord(): " + ex);
    	}

    	return ausc;
    }

    
    /**
     * Returns the next available collection ID: one less than the lowest
     * numeric CollectionID in the COLLECTIONS table, and at most -3.
     * Returns null if reading the IDs fails.
     */
    protected Integer getNextCollectionIDForServer(UserServerCollection ausc)
    {
		DatabaseConnector dbc = null;    	
		Integer thisInt = null;        
        // Starting at -2 makes -2 the ceiling: non-numeric IDs are skipped through
        // NumberFormatException, and only values below -2 replace it. For example, IDs "12", "-4"
        // and "abc" leave ret at -4, so -5 is returned, while a table with no numeric ID below -2
        // yields -3.
        Integer ret = new Integer(-2);

        try
        {
        	// Failures here or in runQuery are not caught in this method. They propagate after the
        	// finally block, and doInsert's handler logs them.
        	dbc = getDatabaseConnector();
           
			SqlQueryGenerator query = getQueryGenerator();
			query.addTable("COLLECTIONS", null, new String[] {"CollectionID"});
			
			dbc.setQuery(query.getQuery());
			
			dbc.runQuery();
			
			while (dbc.more())
			{
				try 
				{
					thisInt = new Integer(dbc.getField("CollectionID"));
					
					if (thisInt.compareTo(ret) < 0) {
						ret = thisInt;
					}
				} 
				catch (NumberFormatException ex) 
				{
				} 
				catch (Exception ex) 
				{
					debugOut("Exception in getNextCollectionIDForServer " 
							+ InsightUtilities.getStackTrace(ex));
					
					// If we got to this catch(), something serious has gone
					// wrong, so return null
			   		return null;
				}
				
				dbc.next();
				
			}
        }
        finally
        {
        	// Runs on the normal path and on the early null return alike, so the connector is
        	// closed in both cases.
        	if (dbc != null)
			{
				dbc.close();
			}
        }
        
        return new Integer(ret.intValue()-1);
    }
    
	/** 
	 * Not used by this handler.
	 */
	public void updateMaxIDValue(long maxIDValue)
	{
	}
	
 	/*
 	 * This query is used for fetching a list of all the valid IDs (indices)
 	 * from the COLLECTIONS table.
 	 */
 	public String getNextValidIDQuery()
 	{
 		// Selects every ServerID in ascending order, aliased to
 		// AdministeredServerConnector.CANDIDATE_INDEX_NAME so the caller can read it by that
 		// column name.
 		return "SELECT ServerID AS " 
 			+ AdministeredServerConnector.CANDIDATE_INDEX_NAME  
 			+ " FROM " + "COLLECTIONS" 
 			+ " ORDER BY ServerID";
 	}

}
