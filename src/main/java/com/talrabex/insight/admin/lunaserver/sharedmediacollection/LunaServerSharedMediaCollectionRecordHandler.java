package com.talrabex.insight.admin.lunaserver.sharedmediacollection;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides connections to the a LunaServer's tables.
 */
public class LunaServerSharedMediaCollectionRecordHandler extends DatabaseRecordHandler
{

    /**
     * Construcs a handler for the LunaServer's shared media collection tables
     */
    public LunaServerSharedMediaCollectionRecordHandler(AdministeredServerConnector serverConnector)
    {
        super(serverConnector);
        COMPONENT_CODE = "LunaServerSharedMediaCollectionRecordHandler";
    }
    
    

    /**
     * Insertion is not supported; only logs the call
     *
     * @param record The record to insert
     */
    public void doInsert(DatabaseRecord record)
    {
        debugOut("in doInsert()");
    }


    /**
     * Deletion is not supported; only logs the call
     *
     * @param record The record to delete
     */
    public void doDelete(DatabaseRecord record)
    {
        debugOut("in doDelete()");
    }
    
    
    /**
     * Gets all shared media collections in the LunaServer
     *
     * @return all shared media collections
     */
    public Vector getRecords()
    {
    	// The flag is ignored by the overload, so both forms return every shared collection.
    	return getRecords(true);
    }


    /**
     * Gets the shared media collections in the LunaServer, along with the
     * credentials mapped to each of them.
     *
     * @param enabledOnly Not used
     *
     * @return A vector of shared media collections
     */
    public Vector getRecords(boolean enabledOnly)
    {
        debugOut("in getRecords()");
        Vector result = new Vector();

        try{

        	// The map is keyed by the string id. getID is never null because the constructor
        	// stores a null id as "", and Hashtable rejects null keys. A repeated id replaces the
        	// earlier row.
        	Hashtable collections = new Hashtable();
            DatabaseConnector dbCon = getDatabaseConnector();
            SqlQueryGenerator sqlQuery = getQueryGenerator();  

            sqlQuery.addTable("SHAREDMEDIACOLLECTIONS", null, "*");
            // The name ordering is lost once the map is flattened below, because Hashtable
            // enumeration follows no order.
            sqlQuery.addOrderBy("SHAREDMEDIACOLLECTIONS", "CollectionName");

            dbCon.setQuery(sqlQuery.getQuery());
            debugOut("Media Collections query: \n" + dbCon.getQuery(), 3);

            //get the data
            dbCon.runQuery();

            if (dbCon.more()) {
                // add each record to the collections
                while (dbCon.more())
                {
                    LunaServerSharedMediaCollection collection = new LunaServerSharedMediaCollection((LunaServer)serverConnector.getAdministeredServer(), 
                    												dbCon.getFieldByName("ID"),
                    												dbCon.getFieldByName("CollectionName"));
                    collections.put(collection.getID(), collection);

                    dbCon.next();
                }
            }

            // The first result is closed before the same connector runs the second query.
            dbCon.close();
            
            SqlQueryGenerator sqlQuery2 = getQueryGenerator();  

            sqlQuery2.addTable("CREDENTIALCOLLECTIONMAP", null, "*");
            
            dbCon.setQuery(sqlQuery2.getQuery());

            //get the data
            dbCon.runQuery();
        
            // add each mapped credential to its collection
            while (dbCon.more())
            {
               String collectionID = dbCon.getFieldByName("CollectionID");
               // A credential whose CollectionID matches no loaded collection is skipped by the
               // null check below.
               int credentialID = dbCon.getIntegerFieldByName("CredentialID");
               LunaServerSharedMediaCollection collection =
            	   (LunaServerSharedMediaCollection)collections.get(collectionID);
            		  if(collection != null)
            			collection.addCredentialIndex(credentialID);
              
               dbCon.next();
            }

            // The second result is closed before the map is flattened.
            dbCon.close();
            
        	// flatten collections to Vectors
            Enumeration e = collections.elements();
            LunaServerSharedMediaCollection c = null;
            // The result is filled only after both queries have finished, so any exception above
            // leaves it empty rather than partly filled.
            while(e.hasMoreElements())
            {
                c = (LunaServerSharedMediaCollection)e.nextElement();
                result.addElement(c);
            }
        }
        catch (Exception e) {
                // The exception is logged, not rethrown; callers get an empty Vector.
                debugOut("Exception in getRecords(): "+e);
        }
        
        return result;
    }


    /**
     * Gets the database record associated with the specified collection
     *
     * @param record The collection to return the db record for
     *
     * @return The record for the specified collection
     */
    public DatabaseRecord getRecord(DatabaseRecord record)
    {
        debugOut("in getRecord()");
        LunaServerSharedMediaCollection result = null;
        int collectionID = record.getIndex();

        try {

            DatabaseConnector dbCon = getDatabaseConnector();
            SqlQueryGenerator sqlQuery = getQueryGenerator();

            sqlQuery.addTable("SHAREDMEDIACOLLECTIONS", null, "*");
            sqlQuery.appendToWhere("ID = " + collectionID);
            dbCon.setQuery(sqlQuery.getQuery());
            debugOut("Collection query: \n" + dbCon.getQuery(), 3);

            //get the data
            dbCon.runQuery();


            // Only the first matching row is read. The result stays null when no row matches or
            // the query throws.
            if (dbCon.more()) {

                    result = new LunaServerSharedMediaCollection((LunaServer)serverConnector.getAdministeredServer(), 
							dbCon.getFieldByName("ID"),
							dbCon.getFieldByName("CollectionName"));

                dbCon.next();
            }

            dbCon.close();
        }
        catch (Exception e) {
            debugOut("Exception in getRecord(): "+e);
        }
        
        return result;
    }



    /**
     * Returns a query which returns all the assigned IDs in the table.
     *
     * @return A query that returns all the ServerIDs in the shared media collections table
     */
    public String getNextValidIDQuery()
    {
        // ServerID values are returned in ascending order under the connector's candidate index
        // column name.
        return "SELECT ServerID AS "+AdministeredServerConnector.CANDIDATE_INDEX_NAME+
                " FROM "+"SHAREDMEDIACOLLECTIONS"+
                " ORDER BY ServerID";
    }


    /**
     * Does nothing for shared media collections.
     *
     * @param newNextMaxValue The new MAX ID value
     */
    public void updateMaxIDValue(long newNextMaxValue)
    {
    }

	
}
