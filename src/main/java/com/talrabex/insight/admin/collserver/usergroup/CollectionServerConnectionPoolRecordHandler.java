package com.talrabex.insight.admin.collserver.usergroup;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 * Reads and writes connection pools in the IRCONNECTIONPOOLS table, which has the columns
 * ConnectionPoolID, PoolName and MaximumConnections. Every method logs its failures and returns
 * normally, so callers only see an empty or null result.
 */
public class CollectionServerConnectionPoolRecordHandler extends DatabaseRecordHandler	
{
	/**
	 * Constructor
	 */
	public CollectionServerConnectionPoolRecordHandler(AdministeredServerConnector connector)
	{
		super(connector);
		// Tag for this handler.
		COMPONENT_CODE = "CollectionServerConnectionPoolRecordHandler";
	}	
	
	/**
     * Perform an actual insert query on the database (IRCONNECTIONPOOLS table),
     * to add this object to the database.
	 * 
     * @param 	record  database record (Object) to get info from, to determine the 
     *					type of query (its table, fields, and values) to insert into 
     *					the database
	 */
	public void doInsert(DatabaseRecord record)
	{			
		debugOut("in doInsert()");
	
		try
		{
			// A record of any other type throws ClassCastException here, which is caught and
			// logged, so no row is inserted.
			CollectionServerConnectionPool connPool = (CollectionServerConnectionPool)record;

			// Insert the connection pool record...
			DatabaseConnector dbConnector = getDatabaseConnector();
			// Only PoolName goes through prepForInsertQuery; the two numbers are written in
			// directly. Pool 3 with limit 50 becomes "... VALUES (3, <prepared name>, 50)".
			dbConnector.setQuery("INSERT INTO IRCONNECTIONPOOLS"
				+ " (ConnectionPoolID, PoolName, MaximumConnections) VALUES ("
				+ connPool.connectionPoolID 
				+ ", " + prepForInsertQuery(connPool.poolName)
				+ ", " + connPool.maxConnections									
				+ ")");
		 	debugOut("insertConnectionPoolQuery query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runUpdateQuery();
    		dbConnector.close();
		}
 		catch (Exception err)
		{
			debugOut("Exception in doInsert(): " + err);
		}
	}

	/**
     * Perform an actual delete query on the database (IRCONNECTIONPOOLS table),
	 * to delete this object from database.
	 */
	public void doDelete(DatabaseRecord record)
	{			
		debugOut("in doDelete()");
	
		try
		{
			// Remove the connection pool record...
			DatabaseConnector dbConnector = getDatabaseConnector();
			// Rows are matched by getIndex() alone, so any record whose index equals a pool ID
			// deletes that pool.
			dbConnector.setQuery("DELETE FROM IRCONNECTIONPOOLS"
				+ " WHERE ConnectionPoolID"
                + " = " + record.getIndex());
		 	debugOut("deleteConnectionPoolQuery query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runUpdateQuery();
    		dbConnector.close();
		}
 		catch (Exception err)
		{
			debugOut("Exception in doDelete(): " + err);
		}
	}	
	
    /**
     * Retrieve a list of all this type of record in the database (from IRCONNECTIONPOOLS table)
	 * 
     * @return  Vector of all DatabaseRecords (CollectionServerConnectionPool 
	 *			objects) of this type, in the database
    **/
    public Vector getRecords()
    {
        debugOut("in getRecords()");
		// An empty Vector, not null, is returned when the table is empty or the query fails.
		Vector records = new Vector();
		CollectionServerConnectionPool connPoolRec = null;
        
        try
        {   
            // Setup query...
 			DatabaseConnector dbConnector = getDatabaseConnector();
			SqlQueryGenerator qGen = getQueryGenerator();
			qGen.addTable("IRCONNECTIONPOOLS", null, "*");
			// Ordered by ID, so the pool list and its table display are in ascending ID order.
			qGen.addOrderBy("IRCONNECTIONPOOLS", 
                "ConnectionPoolID");
            dbConnector.setQuery(qGen.getQuery());

			debugOut("Connection pools query: \n" + dbConnector.getQuery(), 3);

			// Run the query and add resultant objects to master list...
			dbConnector.runQuery();
			if (dbConnector.more())
			{
                while (dbConnector.more())
                {
                    // Every pool is bound to the server this connector administers, so later saves
                    // and cancels on it go to that server.
                    connPoolRec = new CollectionServerConnectionPool((CollectionServer)serverConnector.getAdministeredServer(), 
                        dbConnector.getIntegerFieldByName("ConnectionPoolID"),
                        dbConnector.getFieldByName("PoolName"),
                        dbConnector.getIntegerFieldByName("MaximumConnections"));                         
                    records.addElement(connPoolRec);  
                    // Advances the cursor. Without this step the loop would never end.
                    dbConnector.next();
                }
			}
			dbConnector.close();
        }
        catch (Exception err)
        {
            debugOut("Exception in getRecords(): " + err);
        }
        
        return(records);
    }
    
    /**
     * Retrieve a single specific DatabaseRecord (CollectionServerConnectionPool)
     * object in the database (IRCONNECTIONPOOLS table)
	 * 
	 * @param	record		Comparable DatabaseRecord to search for (We mainly
	 *						just use the incoming record to get the index 
	 *						number of the desired record.)
	 * @return  the requested CollectionServerConnectionPool object, if one
	 *			exists in the database with that index; or null otherwise
    **/
    public DatabaseRecord getRecord(DatabaseRecord record)
    {
        debugOut("in getRecord()");
        // Remains null when no row has the ID or when the query fails.
        CollectionServerConnectionPool pool = null;
		int searchID = record.getIndex();
        
        try
        {   
            // Setup query...
 			DatabaseConnector dbConnector = getDatabaseConnector();
			SqlQueryGenerator qGen = getQueryGenerator();
			qGen.addTable("IRCONNECTIONPOOLS", null, "*");
			qGen.appendToWhere("ConnectionPoolID" + 
				" = " + searchID);
            dbConnector.setQuery(qGen.getQuery());

			debugOut("Connection pool query: \n" + dbConnector.getQuery(), 3);

			// Run the query and build the resultant object...
			dbConnector.runQuery();
			// Only the first matching row is read.
			if (dbConnector.more())
			{
                pool = new CollectionServerConnectionPool((CollectionServer)serverConnector.getAdministeredServer(), 
                    dbConnector.getIntegerFieldByName("ConnectionPoolID"),
                    dbConnector.getFieldByName("PoolName"),
                    dbConnector.getIntegerFieldByName("MaximumConnections"));
						
				dbConnector.next();
			}
			dbConnector.close();
        }
        catch (Exception err)
        {
            debugOut("Exception in getRecords(): " + err);
        }
        
        return(pool);        
    }		
	
	/** Not used for this database table.
	**/
	public void updateMaxIDValue(long newIndexMax)
	{
	}
	
	/**
	 * Returns the query used to find candidate IDs for new connection pools.
	 */
	public String getNextValidIDQuery()
	{
		// Lists every existing pool ID in ascending order under the column alias
		// AdministeredServerConnector.CANDIDATE_INDEX_NAME. The result is "SELECT ConnectionPoolID
		// AS <that alias> FROM IRCONNECTIONPOOLS ORDER BY ConnectionPoolID".
		String query = new StringBuilder().append("SELECT ").append("ConnectionPoolID").append(
			" AS ").append(
			AdministeredServerConnector.CANDIDATE_INDEX_NAME).append(
			" FROM ").append("IRCONNECTIONPOOLS").append(" ORDER BY ").append(
			"ConnectionPoolID").toString();
		return(query);
	}	
}
