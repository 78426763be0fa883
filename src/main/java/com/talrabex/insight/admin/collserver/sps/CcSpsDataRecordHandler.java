package com.talrabex.insight.admin.collserver.sps;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 * CcSpsDataRecordHandler manages the inserting, deleting and retrieving information 
 * for CcSpsData records.
 * 
 * @see DatabaseRecordHandler
 */
public class CcSpsDataRecordHandler extends DatabaseRecordHandler
{
    
    /**
     * Instantiates a new CcSpsDataRecordHandler.
     * 
     * @param rc The AdministeredServerConnector associated with this record 
     * handler.
     */
    public CcSpsDataRecordHandler(AdministeredServerConnector rc)
    {
        super(rc);
        
        // Identifies this handler by name.
        COMPONENT_CODE = "CcSpsDataRecordHandler";
    }
    
    /**
     * Stores a CcSpsData record into the database.
     * 
     * @param record The SPS data record to be stored.
     */
    public void doInsert(DatabaseRecord record)
    {
        debugOut("in doInsert()");
        
        try
        {
        	CcSpsData data = (CcSpsData)record;
            
    		DatabaseConnector dbconn = getDatabaseConnector();          
			// Numeric fields are placed in the SQL as they are. Only format and url go through
			// prepForInsertQuery.
			dbconn.setQuery(
				"INSERT INTO IRSPS " + 
				"(SPSNum, ResolutionSize, CollectionId, MediaType, Format, URL)" +
				" VALUES (" +
					data.spsNumber + ", " +
					data.resolutionSize + ", " +
					data.collectionID + ", " +
					data.mediaType + ", " +
					prepForInsertQuery(data.format) + ", " +
					prepForInsertQuery(data.url) +
				")");
			debugOut("insertSpsQuery query: \n" + dbconn.getQuery(), 3);
			dbconn.runUpdateQuery();
	        dbconn.close();
        }
        catch (Exception e)
        {
        	// A failure is only logged; the caller gets no sign that the insert did not happen.
        	debugOut("Exception in doInsert(): " + e);
        }
	    return;
    }
    
    /**
     * Deletes a CcSpsData record from the database.
     * 
     * @param record The SPS data record to be deleted.
     */
    public void doDelete(DatabaseRecord record)
    {
        debugOut("in doDelete()");
        
        try
        {
        	CcSpsData data = (CcSpsData)record;
            
    		DatabaseConnector dbconn = getDatabaseConnector();          
			// Matches on the original values, so the row as loaded is deleted even after the
			// fields were edited. URL is not part of the match, so every row with these five
			// values is removed.
			dbconn.setQuery("DELETE FROM IRSPS WHERE SPSNum = " + data.originalSpsNumber +
					" AND ResolutionSize=" + data.originalResolutionSize + " AND CollectionId=" +
					data.originalCollectionID + " AND MediaType=" + data.originalMediaType + 
					" AND Format=" + prepForInsertQuery(data.originalFormat));
			debugOut("deleteSpsQuery query: \n" + dbconn.getQuery(), 3);
			dbconn.runUpdateQuery();
	        dbconn.close();
        }
        catch (Exception e)
        {
        	debugOut("Exception in doDelete(): " + e);
        }
	    return;
    }
    
    /**
     * By default returns a flat vector of CcSpsData, with no grouping.
     */
    public Vector getRecords()
    {
    	return getRecords(false);
    }
    
    /**
     * Retrieves the data objects from the database that associate 
     * with a <code>CollectionServer</code> object.
     * 
     * @param groupBySpsNumber Whether to group the records into vectors by SPS number.
     * @return A vector of CcSpsData objects associated with the CollectionServer.
     */
    public Vector getRecords(boolean groupBySpsNumber)
    {
        debugOut("in getRecords()");

    	Vector spsDataVector = new Vector();
        
        try
        {
        	DatabaseConnector dbconn = getDatabaseConnector();
        	SqlQueryGenerator qg = getQueryGenerator();
        	
            qg.addTable("IRSPS", null, "*");
            // Ordering by SPSNum first is required for the grouping below, which starts a new
            // group whenever the SPS number changes between consecutive rows.
            qg.addOrderBy("IRSPS", "SPSNum");
            qg.addOrderBy("IRSPS", "ResolutionSize");
            qg.addOrderBy("IRSPS", "MediaType");
            dbconn.setQuery(qg.getQuery());
            debugOut("SPS query: \n" + dbconn.getQuery(), 3);
            dbconn.runQuery();
            // If there are no rows, the result is an empty vector.
            if (dbconn.more()) 
            {
            	// -1 marks that no group has been started yet.
            	int lastSpsNumber = -1;
            	Vector currentRecords = new Vector();
            	
            	// Only group by SPS number if it is requested.
                while (dbconn.more())
                {
                	CcSpsData csd = new CcSpsData((CollectionServer)serverConnector.getAdministeredServer(), 
                			dbconn.getIntegerFieldByName("SPSNum"), 
                			dbconn.getIntegerFieldByName("ResolutionSize"), 
                			dbconn.getIntegerFieldByName("CollectionId"), 
                			dbconn.getIntegerFieldByName("MediaType"), 
                			dbconn.getFieldByName("Format"),
                			dbconn.getFieldByName("URL"));
                	
                	// With grouping, the result is a Vector of Vectors of CcSpsData, one inner
                	// vector per SPS number. Without it, the result holds the CcSpsData objects
                	// directly. Callers must know which shape they asked for.
                	if (groupBySpsNumber)
                	{
	                	if (lastSpsNumber == -1)
	                	{
	                		lastSpsNumber = csd.spsNumber;
	                	}
	                	
	                	if (csd.spsNumber == lastSpsNumber)
	                	{
	                		currentRecords.addElement(csd);
	                	}
	                	else
	                	{
	                		// The SPS number changed, so the finished group is stored and a new
	                		// group starts with this row.
	                		if (currentRecords != null && currentRecords.size() > 0)
	                		{
	                			spsDataVector.addElement(currentRecords);
	                		}
	                		currentRecords = new Vector();
	                    	lastSpsNumber = csd.spsNumber;
	                		currentRecords.addElement(csd);
	                	}
                	}
                	else
                	{
                		spsDataVector.addElement(csd);	
                	}                	
                    
                    dbconn.next();
                }
                
                // Add the final record set.
                if (groupBySpsNumber)
                {
                    // The loop only stores a group when the number changes, so the last group is
                    // added here. For example, rows with numbers 1, 1, 2 give [[1, 1], [2]].
                    if (currentRecords != null && currentRecords.size() > 0)
	        		{
	        			spsDataVector.addElement(currentRecords);
	        		}
                }
            }
            dbconn.close();
        }
        catch (Exception e)
        {
        	// On an exception the rows collected so far are still returned, so the vector may be
        	// partial.
        	debugOut("Exception in getRecords(): " + e);
        }
        
        return spsDataVector;
    }
    
    /** 
     * Retrieves the list of all sps data.    
     * 
     * @return A vector of CcSpsData records suitable for the publish dialog.
     */
    public Vector getRecordsForPublishDialog()
    {
    	debugOut("in getRecordsForPublishDialog()");

    	Vector brv = new Vector();
        
        try
        {
        	DatabaseConnector dbconn = getDatabaseConnector();          
        	SqlQueryGenerator qg = getQueryGenerator();
        	
            qg.addTable("IRSPS", null, "*");
            // Sorted by media type, format, resolution and URL, with no grouping by SPS number.
            qg.addOrderBy("IRSPS", "MediaType");
            qg.addOrderBy("IRSPS", "Format");
            qg.addOrderBy("IRSPS", "ResolutionSize");
            qg.addOrderBy("IRSPS", "URL");
            dbconn.setQuery(qg.getQuery());

            debugOut("SPS query: \n" + dbconn.getQuery(), 3);
            dbconn.runQuery();
                        
            if (dbconn.more()) 
            {
            	int lastSpsNumber = -1;
            	
                while (dbconn.more()) 
                {
                    brv.addElement(new CcSpsData((CollectionServer)serverConnector.getAdministeredServer(),
                    	dbconn.getIntegerFieldByName("SPSNum"), 
                        dbconn.getIntegerFieldByName("ResolutionSize"),
                        dbconn.getIntegerFieldByName("CollectionId"),
                        dbconn.getIntegerFieldByName("MediaType"), 
                        dbconn.getFieldByName("Format"),
                        dbconn.getFieldByName("URL")));
	                
                    dbconn.next();
                }
            }
            dbconn.close();
        }
        catch (Exception e)
        {
            debugOut("Exception in getRecordsForPublishDialog(): " + e);
        }
        
        return brv;
    }    

    /**
     * Gets a specific sps data record by its original property values.
     * 
     * @param record The record whose stored counterpart is to be retrieved.
     *    
     * @return A DatabaseRecord for the selected record or null if not found.
     */
    public DatabaseRecord getRecord(DatabaseRecord record)
    {
        debugOut("in getRecord()");
        // Looks the row up by its original values, so it finds the stored row as it was loaded.
        return getTheRecord(((CcSpsData)record).originalSpsNumber, 
        	((CcSpsData)record).originalResolutionSize, ((CcSpsData)record).originalCollectionID, 
        	((CcSpsData)record).originalMediaType, ((CcSpsData)record).originalFormat);
    }
    
    /**
     * Gets an updated sps data record. 
     * 
     * @param record The record whose updated counterpart is to be retrieved.
     *    
     * @return A DatabaseRecord for the selected record or null if not found.
     */
    public DatabaseRecord getUpdatedRecord(DatabaseRecord record)
    {
        debugOut("in getUpdatedRecord()");
        // Looks the row up by the current values, so it finds the row as it should be after a
        // commit.
        return getTheRecord(((CcSpsData)record).spsNumber, 
        	((CcSpsData)record).resolutionSize, ((CcSpsData)record).collectionID, 
        	((CcSpsData)record).mediaType, ((CcSpsData)record).format);
    }
    
    /**
     * Gets the sps data record matching the given values. 
     * 
     * @param spsNumber      The SPS number.
     * @param resolutionSize The resolution size.
     * @param collectionID   The collection ID.
     * @param mediaType      The media type.
     * @param format         The format.
     *    
     * @return A DatabaseRecord for the selected record or null if not found.
     */
    public DatabaseRecord getTheRecord(int spsNumber, int resolutionSize, int collectionID, int mediaType, 
    	String format) 
    {
    	CcSpsData csd = null;
        
        try
        {
        	DatabaseConnector dbconn = getDatabaseConnector();
        	SqlQueryGenerator qg = getQueryGenerator();

            qg.addTable("IRSPS", null, "*");
            // URL is not part of the match.
            qg.appendToWhere("SPSNum = " + spsNumber);
            qg.appendToWhere("ResolutionSize = " + resolutionSize);
            qg.appendToWhere("CollectionId = " + collectionID);
            qg.appendToWhere("MediaType = " + mediaType);
            qg.appendToWhere("Format = " + prepForInsertQuery(format));
                                		
			dbconn.setQuery(qg.getQuery());
			debugOut("SPS query: \n" + dbconn.getQuery(), 3);
			dbconn.runQuery();
			
            // Only the first matching row is used. If there is no match, or an exception occurs,
            // null is returned.
            if (dbconn.more())
            {
	            csd = new CcSpsData((CollectionServer)serverConnector.getAdministeredServer(), 
            		dbconn.getIntegerFieldByName("SPSNum"), 
            		dbconn.getIntegerFieldByName("ResolutionSize"),
            		dbconn.getIntegerFieldByName("CollectionId"), 
            		dbconn.getIntegerFieldByName("MediaType"), 
            		dbconn.getFieldByName("Format"),
            		dbconn.getFieldByName("URL"));
                dbconn.next();
            }
            dbconn.close();
        }
        catch (Exception e)
        {
        	debugOut("Exception in getTheRecord(): " + e);
        }

        return csd;    	
    }
    
    /**
     * Returns a query capable of determining what the next valid SPS 
     * number can be.
     * 
     * @return A valid SPS number query.
     */
    public String getNextValidIDQuery()
    {
		// The SPS numbers are returned in ascending order under the candidate index column name.
		return "SELECT SPSNum AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
		    " FROM " + "IRSPS" + " ORDER BY SPSNum";
    } // end getNextValidIDQuery()
    
    public void updateMaxIDValue(long id)
    {
    }
    
    public int getValidSpsNumber()
    {
    	return 0;
    }
}
