/*
 * Reads and writes rows of the PRESENTATIONS table for LunaServerPresentation records, taking a
 * fresh DatabaseConnector in each method. Each operation builds its SQL text, runs it, logs any
 * exception through debugOut instead of throwing, and closes the connector in a finally block.
 * updateRecord ties the others together. It reads a backup copy with getRecord and writes the
 * change with doUpdate, or with doDelete then doInsert. It then reads the result back, and on a
 * mismatch it restores the backup and throws RecordCommitFailedException.
 */
package com.talrabex.insight.admin.lunaserver.presentation;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.RecordCommitFailedException;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * LunaServerPresentationRecordHandler allows LunaServerPresentations to be edited, commited,
 * created, and removed from the LunaServer database.
 */

public class LunaServerPresentationRecordHandler extends DatabaseRecordHandler
{
    /**
     *  The only constructor.
	 */
	public LunaServerPresentationRecordHandler(AdministeredServerConnector serverConnector)
	{
		super(serverConnector);
		
		COMPONENT_CODE = "LunaServerPresentationRecordHandler";
	}


	/**
	 * Writes every column of the presentation, its ID included, as one new row. A record that is
	 * not a LunaServerPresentation fails the cast, and that error is only logged.
	 */
	public void doInsert(DatabaseRecord record)
	{
		debugOut("in doInsert()");
		DatabaseConnector dcon = null;
		
		try
		{
			LunaServerPresentation pres = (LunaServerPresentation)record;
			dcon = getDatabaseConnector();
						
			StringBuffer fieldList = new StringBuffer();
			StringBuffer valueList = new StringBuffer();

			SqlQueryGenerator sqlQ = getQueryGeneratorUtil();
			// The order of these calls sets the column order of both lists used in the INSERT
			// below, so a new column must be added with one call here.
			sqlQ.appendFieldAndValue(fieldList, "ID", 2, valueList, pres.id);
			sqlQ.appendFieldAndValue(fieldList, "UserID", 2, valueList, pres.userId);	
			sqlQ.appendFieldAndValue(fieldList, "FolderID", 2, valueList, pres.folderId);	
			sqlQ.appendFieldAndValue(fieldList, "DisplayName", 1, valueList, pres.displayName);	
			sqlQ.appendFieldAndValue(fieldList, "Password", 1, valueList, pres.password);	
			sqlQ.appendFieldAndValue(fieldList, "Description", 1, valueList, pres.description);	
			sqlQ.appendFieldAndValue(fieldList, "Publiclyviewable", 2, valueList, pres.isPubliclyViewable);	
			sqlQ.appendFieldAndValue(fieldList, "Width", 2, valueList, pres.width);
			sqlQ.appendFieldAndValue(fieldList, "Height", 2, valueList, pres.height);
				
			String insertPresentationQuery = "INSERT INTO PRESENTATIONS (" + fieldList + ") " +
							"VALUES (" + valueList + ")";
			
			dcon.setQuery(insertPresentationQuery);
			debugOut("insertPresentationQuery query: \n" + dcon.getQuery(), 3);
			dcon.runUpdateQuery();
			dcon.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in doInsert(): " + e);
		}
		finally
		{
			if(dcon != null)
				dcon.close();
		}
	}


	/**
	 * Only the UserID column is written, matched by ID, and the other columns keep their stored
	 * values. UserID is the one field that the presentation's save() reads back from its edit
	 * component.
	 */
	public void doUpdate(DatabaseRecord record)
	{
		debugOut("in doUpdate()");
		DatabaseConnector dcon = null;
		
		try
		{
			LunaServerPresentation pres = (LunaServerPresentation)record;
			dcon = getDatabaseConnector();
			
			String updatePresentationQuery = "UPDATE PRESENTATIONS " +	
							"SET UserID = " + pres.userId + " " +
							"WHERE ID = " + pres.id;
			
			dcon.setQuery(updatePresentationQuery);
			debugOut("updatePresentationQuery query: \n" + dcon.getQuery(), 3);
			dcon.runUpdateQuery();
			dcon.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in doUpdate(): " + e);
		}
		finally
		{
			if(dcon != null)
				dcon.close();
		}
	}
	
	
	/**
	 * The row is chosen by getIndex() alone, so any DatabaseRecord can be passed here, not just a
	 * presentation.
	 */
	public void doDelete(DatabaseRecord record)
	{
		debugOut("in doDelete()");
		DatabaseConnector dcon = null;
		
		try
		{
            dcon = getDatabaseConnector();
            String deletePresentationQuery = "DELETE FROM PRESENTATIONS " +
							"WHERE ID = " + record.getIndex();
			
			dcon.setQuery(deletePresentationQuery);
			debugOut("deletePresentationQuery query: \n" + dcon.getQuery(), 3);
			dcon.runUpdateQuery();
			dcon.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in doDelete(): " + e);
		}
		finally
		{
			if(dcon != null)
				dcon.close();
		}
	}
	
	
	/**
	 * Loads every row as a LunaServerPresentation bound to the connector's administered server. If
	 * any step throws, the copy into the Vector is skipped and an empty Vector is returned.
	 */
	public Vector getRecords()
	{
		debugOut("in getRecords()");

		Vector returnVal = new Vector();
		DatabaseConnector dcon = null;
		
		try
		{    		
			// get the table information and put into a hashtable - use the index as the key
			Hashtable cache = new Hashtable();
				
			dcon = getDatabaseConnector();
			SqlQueryGenerator sqlQ = getQueryGenerator();
			sqlQ.addTable("PRESENTATIONS", null, "*");
			sqlQ.addOrderBy("PRESENTATIONS", "DISPLAYNAME");
	
			dcon.setQuery(sqlQ.getQuery());
			debugOut("Presentations query: \n" + dcon.getQuery(), 3);
			dcon.runQuery();
				
			while(dcon.more())	
			{
				// A stored PubliclyViewable of 1 maps to true, and any other value maps to false.
				LunaServerPresentation loadMe = new LunaServerPresentation(
					((LunaServer)serverConnector.getAdministeredServer()),
					dcon.getIntegerFieldByName("ID"),
                    dcon.getIntegerFieldByName("USERID"),
					dcon.getFieldByName("DisplayName"),
					dcon.getFieldByName("Password"),
                    dcon.getFieldByName("Description"),
					dcon.getIntegerFieldByName("FolderID"),	
					dcon.getIntegerFieldByName("PubliclyViewable") == 1 ? true : false,
					dcon.getIntegerFieldByName("Width"),
					dcon.getIntegerFieldByName("Height"));
	
    	       	cache.put(new Integer(loadMe.id), loadMe);
				
    	    	dcon.next();
			} 
	    	
	    	
	    	dcon.close();
			
			// copy hashtable info into vector.

			Enumeration en = cache.elements();
			
			while(en.hasMoreElements())
	    	{
	    	    returnVal.addElement(en.nextElement());
	    	}
		}
		catch(Exception e)
		{
			debugOut("Exception in getRecords(): " + e);
			
		}
		finally
		{
			if(dcon != null)
				dcon.close();
		}
		return returnVal;
		
	}


	/**
	 * Looks up the row whose ID equals targetRecord's index and builds a new presentation from the
	 * first match. Returns null when no row matches or the query throws.
	 */
	public DatabaseRecord getRecord(DatabaseRecord targetRecord)
	{
		debugOut("in getRecord()");
		
		LunaServerPresentation returnVal = null;
		
		final int id = targetRecord.getIndex();

		
		DatabaseConnector dcon = null;
		
		try
		{    	    
			dcon = getDatabaseConnector();
			SqlQueryGenerator sqlQ = getQueryGenerator();
			sqlQ.addTable("PRESENTATIONS", null, "*");
			sqlQ.appendToWhere("ID = " + id);

			dcon.setQuery(sqlQ.getQuery());
			debugOut("Presentation query: \n" + dcon.getQuery(), 3);
			dcon.runQuery();

			if(dcon.more())
			{
				returnVal = new LunaServerPresentation(((LunaServer)serverConnector.getAdministeredServer()),
                    dcon.getIntegerFieldByName("ID"),
                    dcon.getIntegerFieldByName("USERID"),
                    dcon.getFieldByName("DisplayName"),
                    dcon.getFieldByName("Password"),
                    dcon.getFieldByName("Description"),
                    dcon.getIntegerFieldByName("FolderID"),
                    dcon.getIntegerFieldByName("PubliclyViewable") == 1 ? true : false,
                    dcon.getIntegerFieldByName("Width"),
                    dcon.getIntegerFieldByName("Height"));
			

				dcon.next();
			}

			dcon.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in getRecord(): " + e);
		}
		finally
		{
			if(dcon != null)
				dcon.close();
		}

		return returnVal;
	}


	/**
	 *  Returns the query String to get the next valid id value.
	 */
	public String getNextValidIDQuery()
	{
		// Lists every existing ID in ascending order under the alias
		// AdministeredServerConnector.CANDIDATE_INDEX_NAME.
		return "SELECT ID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME + " " +
			"FROM " + "PRESENTATIONS" + " " +
			"ORDER BY ID";
	}


	public void updateMaxIDValue(long maxIDValue)
	{
		// nothing to update
	}


	public void updateRecord(DatabaseRecord targetRecord) throws RecordCommitFailedException
	{
		debugOut("in commitRecord().");
		debugOut("Getting backup record.");
		DatabaseRecord backupRecord = getRecord(targetRecord);
		DatabaseRecord updatedRecord = null;
		
		// A backup means the row already exists, so it is changed in place. Otherwise any row with
		// that ID is deleted before the full insert.
		if(backupRecord != null)
		{
			debugOut("Updating new record.");
			doUpdate(targetRecord);
			debugOut("Retrieving updated record.");
			updatedRecord = getUpdatedRecord(targetRecord);
		}
		else
		{
			debugOut("Deleting current record.");
			doDelete(targetRecord);
			debugOut("Inserting new record.");
			doInsert(targetRecord);
			debugOut("Retrieving updated record.");
			updatedRecord = getUpdatedRecord(targetRecord);
		}
		
		// The re-read record must match the target on every field that equalsRecord compares: ID,
		// user ID, name, password, description, folder, visibility, width and height. doUpdate
		// writes only UserID, so an existing row passes only if its other columns already match
		// the target.
		if(updatedRecord == null || !updatedRecord.equalsRecord(targetRecord))
		{
		    if(updatedRecord == null) debugOut("Updated record: " + updatedRecord);
		    else debugOut("updatedRecord.equalsRecord(record): " + updatedRecord.equalsRecord(targetRecord));
		    
			if(backupRecord != null)
			{
				debugOut("Commit failed, restoring backup record.");
				// Replaces the stored row with the row read before the change.
				doDelete(backupRecord);
				doInsert(backupRecord);
			}
			else
				debugOut("Record could not be created.");
			
			// backupRecord is null here when no row existed before the commit.
			throw new RecordCommitFailedException(targetRecord, backupRecord);
		}
	}
}
