/*
 * Stores and loads batch profile resolutions as rows of the CCIMAGECREATIONRESOLUTIONS table,
 * where each row is keyed by ResolutionSetID (the profile ID) and ResolutionSize (the resolution
 * number). Inserts build matching field and value lists through the query generator. Reads rebuild
 * CcBatchProfileResolution objects from MediaType and ResolutionSize, then attach JPEG settings
 * for format 0 or SID settings for format 1. Every database method gets a connector, sets one
 * query, runs it and closes it. Exceptions are only logged, so a failed read returns an empty
 * Vector or null and a failed write returns normally.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

public class CcBatchProfileResolutionRecordHandler 
    extends DatabaseRecordHandler 
{
	public CcBatchProfileResolutionRecordHandler(AdministeredServerConnector serverConnector) 
	{
		super(serverConnector);
		COMPONENT_CODE = "CcBatchProfileResolutionRecordHandler";
	}
	
    /**
     * Writes one row for the given resolution. The record must be a CcBatchProfileResolution; any
     * other type fails the cast, and that exception is logged like any other.
     */
    public void doInsert(DatabaseRecord record)
    {
		debugOut("in doInsert()");
        try 
        {
			CcBatchProfileResolution profileResolution = (CcBatchProfileResolution)record;
			DatabaseConnector databaseConnector = getDatabaseConnector();
			StringBuffer fields = new StringBuffer();
			StringBuffer values = new StringBuffer();
			SqlQueryGenerator qGen = getQueryGeneratorUtil();
			// field type 2 is numeric, 1 is text
			qGen.appendFieldAndValue(fields, "ResolutionSetID", 2, values, profileResolution.getProfileID()+"");
			qGen.appendFieldAndValue(fields, "ResolutionSize", 2, values, profileResolution.getResolutionNumber()+"");
			qGen.appendFieldAndValue(fields, "MediaType", 2, values, profileResolution.getFormat()+"");
			// These two columns are written with empty values whatever the format is.
			qGen.appendFieldAndValue(fields, "ResolutionPixelsIndex", 2, values, "");
			qGen.appendFieldAndValue(fields, "DirectoryName", 1, values, "");
			// Only format 0 adds the six JPEG columns and only format 1 adds the eight SID
			// columns. Any other format, such as 13, writes just the five common columns.
			if (profileResolution.getFormat() == 0)
			{
				qGen.appendFieldAndValue(fields, "JpegCompression", 2, values, profileResolution.getJpegSettings().jpegCompression+"");
				// Booleans are stored as 1 or 0. The readers below turn them back into booleans by
				// testing == 1.
				qGen.appendFieldAndValue(fields, "JpegBrightnessEnabled", 2, values, profileResolution.getJpegSettings().useBrightness ? "1" : "0");
				qGen.appendFieldAndValue(fields, "JpegEdgeTrimEnabled", 2, values, profileResolution.getJpegSettings().automaticTrimEdges ? "1" : "0");
				qGen.appendFieldAndValue(fields, "JpegForceUpsize", 2, values, profileResolution.getJpegSettings().forceUpsize ? "1" : "0");
				qGen.appendFieldAndValue(fields, "JpegBrightness", 2, values, profileResolution.getJpegSettings().brightness+"");
				qGen.appendFieldAndValue(fields, "JpegEdgeTrim", 2, values, profileResolution.getJpegSettings().edgeThreshold+"");
			}
			else if (profileResolution.getFormat() == 1)
			{
				qGen.appendFieldAndValue(fields, "SidCompressionEnabled", 2, values, profileResolution.getSidSettings().nonDefaultSidCompressionRatio ? "1" : "0");
				qGen.appendFieldAndValue(fields, "SidCompression", 2, values, profileResolution.getSidSettings().sidCompressionRatio+"");
				qGen.appendFieldAndValue(fields, "SidZoomLevelsEnabled", 2, values, profileResolution.getSidSettings().nonDefaultSidZoomLevels ? "1" : "0");
				qGen.appendFieldAndValue(fields, "SidZoomLevels", 2, values, profileResolution.getSidSettings().sidZoomLevels+"");
				qGen.appendFieldAndValue(fields, "SidGammaEnabled", 2, values, profileResolution.getSidSettings().nonDefaultSidGamma ? "1" : "0");
				qGen.appendFieldAndValue(fields, "SidGamma", 2, values, profileResolution.getSidSettings().sidGamma+"");
				qGen.appendFieldAndValue(fields, "SidWeightEnabled", 2, values, profileResolution.getSidSettings().nonDefaultSidWeight ? "1" : "0");
				qGen.appendFieldAndValue(fields, "SidWeight", 2, values, profileResolution.getSidSettings().sidWeight+"");
			}
            // The statement is built by plain string concatenation of the two buffers.
            databaseConnector.setQuery("INSERT INTO CCIMAGECREATIONRESOLUTIONS (" + fields.toString() + ")" + 
				" VALUES (" + values.toString() + ")");
            debugOut("Insert profile resolution query:\n" + 
							 databaseConnector.getQuery(), 3);
   
            databaseConnector.runUpdateQuery();
            // Reached only when the update succeeds. An exception jumps straight to the catch,
            // which logs it and does not rethrow.
            databaseConnector.close();
        } 
		catch (Exception e) 
		{
            debugOut("Exception in doInsert(): " + e);
        } 
    }
 
    /**
     * Deletes the single row that matches both the record's profile ID and its resolution number.
     */
    public void doDelete(DatabaseRecord record)
    {
		debugOut("in doDelete()");
        try 
        {
			 DatabaseConnector databaseConnector = getDatabaseConnector();
			 StringBuffer query = new StringBuffer();
			
			 query.append("DELETE FROM CCIMAGECREATIONRESOLUTIONS WHERE ResolutionSetID = ");
             query.append(((CcBatchProfileResolution)record).getProfileID());
             query.append(" AND ResolutionSize = ");
             query.append(((CcBatchProfileResolution)record).getResolutionNumber());
             
			 databaseConnector.setQuery(query.toString());
			 debugOut("deleteResolutionQuery query: \n" + databaseConnector.getQuery(), 3);
            	
			 databaseConnector.runUpdateQuery();
			 databaseConnector.close();
        }   
        catch (Exception e) 
        {
            debugOut("Exception in doDelete(): " + e);
        }
    }

    /**
     * Deletes every resolution row for one profile, because only ResolutionSetID is matched.
     */
    public void clearRecords(int profileID)
    {
		debugOut("in clearRecords()");
        try 
        {
			 DatabaseConnector databaseConnector = getDatabaseConnector();
			 StringBuffer query = new StringBuffer();
			
			 query.append("DELETE FROM CCIMAGECREATIONRESOLUTIONS WHERE ResolutionSetID = ");
             query.append(profileID);
             
			 databaseConnector.setQuery(query.toString());
			 debugOut("deleteResolutionsQuery query: \n" + databaseConnector.getQuery(), 3);
            	
			 databaseConnector.runUpdateQuery();
			 databaseConnector.close();
        }
        catch (Exception e) 
        {
            debugOut("Exception in doDelete(): " + e);
        }
    }
    

    /**
     * Loads every resolution of every profile, ordered by profile ID and then by resolution
     * number.
     */
    public Vector getRecords() 
    {
		debugOut("in getRecords()");
        Vector retVal = new Vector();

        try 
        {
			DatabaseConnector databaseConnector = getDatabaseConnector();
			SqlQueryGenerator qGen = getQueryGenerator();
            qGen.addTable("CCIMAGECREATIONRESOLUTIONS", null, "*");
            qGen.addOrderBy("CCIMAGECREATIONRESOLUTIONS", "ResolutionSetID");
            qGen.addOrderBy("CCIMAGECREATIONRESOLUTIONS", "ResolutionSize");
            databaseConnector.setQuery(qGen.getQuery());
            debugOut("Resolutions query: \n" + databaseConnector.getQuery(), 3);
            databaseConnector.runQuery();

         	if (databaseConnector.more()) 
        	{
                while (databaseConnector.more()) 
                {
                    // MediaType becomes the format and ResolutionSize becomes the resolution
                    // number. ResolutionSetID is not read, and no parent profile is attached here,
                    // unlike in getRecordsForProfile.
                    CcBatchProfileResolution resolution = new CcBatchProfileResolution((CollectionServer)serverConnector.getAdministeredServer(),
																   databaseConnector.getIntegerFieldByName("MediaType"),
																   databaseConnector.getIntegerFieldByName("ResolutionSize"));
					// The settings objects use their full constructors. A stored flag counts as
					// true only when it equals 1, so 0, 2 or -1 all read as false.
					if (resolution.getFormat() == 0)
					{
						resolution.setJpegSettings(new CcImageCreationSpecialSettingsJpeg(resolution, 
																						  databaseConnector.getIntegerFieldByName("JpegCompression"),
																						  databaseConnector.getIntegerFieldByName("JpegBrightnessEnabled") == 1,
																						  databaseConnector.getIntegerFieldByName("JpegEdgeTrimEnabled") == 1,
																						  databaseConnector.getIntegerFieldByName("JpegForceUpsize") == 1,
																						  databaseConnector.getIntegerFieldByName("JpegBrightness"),
																						  databaseConnector.getIntegerFieldByName("JpegEdgeTrim")));
					}
					else if (resolution.getFormat() == 1)
					{
						resolution.setSidSettings(new CcImageCreationSpecialSettingsSid(resolution, 
																						databaseConnector.getIntegerFieldByName("SidCompressionEnabled") == 1,
																						databaseConnector.getIntegerFieldByName("SidCompression"),
																						databaseConnector.getIntegerFieldByName("SidZoomLevelsEnabled") == 1,
																						databaseConnector.getIntegerFieldByName("SidZoomLevels"),
																						databaseConnector.getIntegerFieldByName("SidGammaEnabled") == 1,
																						databaseConnector.getIntegerFieldByName("SidGamma"),
																						databaseConnector.getIntegerFieldByName("SidWeightEnabled") == 1,
																						databaseConnector.getIntegerFieldByName("SidWeight")));
					}
					
                    retVal.addElement(resolution);
                    // Advancing the cursor on every pass is what ends the loop. Without it, the
                    // same row would be read forever.
                    databaseConnector.next();
                }
            }
            databaseConnector.close();
        }
        catch (Exception e) {
            debugOut("Exception in getRecords(): " + e);
        }

        // Empty when the table has no rows or when any exception was caught.
        return retVal;
    }


    /**
     * Same as getRecords but limited to one profile, with a parent attached and format 13 filtered
     * out when unlicensed.
     */
    public Vector getRecordsForProfile(int profileID) 
    {
		debugOut("in getRecords()");
        Vector retVal = new Vector();

        try 
        {
			DatabaseConnector databaseConnector = getDatabaseConnector();
			SqlQueryGenerator qGen = getQueryGenerator();

            qGen.addTable("CCIMAGECREATIONRESOLUTIONS", null, "*");
            qGen.addOrderBy("CCIMAGECREATIONRESOLUTIONS","ResolutionSetID");
            qGen.addOrderBy("CCIMAGECREATIONRESOLUTIONS", "ResolutionSize");
            // This adds the profile filter to the ordered query. For profileID 7 it adds the
            // condition ResolutionSetID=7.
            qGen.appendToWhere("ResolutionSetID="+profileID);

            databaseConnector.setQuery(qGen.getQuery());
            debugOut("Resolutions query: \n" + databaseConnector.getQuery());
            databaseConnector.runQuery();

            if (databaseConnector.more()) 
            {
                while (databaseConnector.more()) 
                {
					CcBatchProfileResolution resolution = new CcBatchProfileResolution((CollectionServer)serverConnector.getAdministeredServer(),
																   databaseConnector.getIntegerFieldByName("MediaType"),
																   databaseConnector.getIntegerFieldByName("ResolutionSize"));
					// The parent is a new CcBatchProfile built from the ID and null, not a profile
					// loaded from the database.
					resolution.setBatchProfileParent(new CcBatchProfile(profileID,null));

					if (resolution.getFormat() == 0)
					{
						resolution.setJpegSettings(new CcImageCreationSpecialSettingsJpeg(resolution, 
																						  databaseConnector.getIntegerFieldByName("JpegCompression"),
																						  databaseConnector.getIntegerFieldByName("JpegBrightnessEnabled") == 1,
																						  databaseConnector.getIntegerFieldByName("JpegEdgeTrimEnabled") == 1,
																						  databaseConnector.getIntegerFieldByName("JpegForceUpsize") == 1,
																						  databaseConnector.getIntegerFieldByName("JpegBrightness"),
																						  databaseConnector.getIntegerFieldByName("JpegEdgeTrim")));
					}
					else if (resolution.getFormat() == 1)
					{
						resolution.setSidSettings(new CcImageCreationSpecialSettingsSid(resolution, 
																						databaseConnector.getIntegerFieldByName("SidCompressionEnabled") == 1,
																						databaseConnector.getIntegerFieldByName("SidCompression"),
																						databaseConnector.getIntegerFieldByName("SidZoomLevelsEnabled") == 1,
																						databaseConnector.getIntegerFieldByName("SidZoomLevels"),
																						databaseConnector.getIntegerFieldByName("SidGammaEnabled") == 1,
																						databaseConnector.getIntegerFieldByName("SidGamma"),
																						databaseConnector.getIntegerFieldByName("SidWeightEnabled") == 1,
																						databaseConnector.getIntegerFieldByName("SidWeight")));
					}
					
					// format 13 resolutions are only listed when the JP2K encoder is licensed
					if ((resolution.getFormat() != 13) ||
						(InsightAdministrator.LICENSED_JP2K_ENCODER))
                    {
						// The filter runs after the settings are built. For example, a format 13
						// row is dropped when LICENSED_JP2K_ENCODER is false, and the cursor still
						// advances below.
						retVal.addElement(resolution);
					}

                    databaseConnector.next();
                }
            }
            databaseConnector.close();
        }
        catch (Exception e) 
        {
            debugOut("Exception in getRecords(): " + e);
        }

        return retVal;
    }

    /**
     * Looks up the row whose keys match the given record and returns a newly built resolution. It
     * returns null when no row matches or when an exception occurs.
     */
    public DatabaseRecord getRecord(DatabaseRecord record)
    {
		debugOut("in getRecord()");
        CcBatchProfileResolution resolution = null;

        int profileID = ((CcBatchProfileResolution)record).getProfileID();
        int resolutionNumber = ((CcBatchProfileResolution)record).getResolutionNumber();

        try 
        {
			DatabaseConnector databaseConnector = getDatabaseConnector();
			SqlQueryGenerator qGen = getQueryGenerator();
            qGen.addTable("CCIMAGECREATIONRESOLUTIONS",null,"*");
            qGen.appendToWhere("ResolutionSetID = "+profileID+" AND ResolutionSize = "+resolutionNumber);
            
            databaseConnector.setQuery(qGen.getQuery());
            debugOut("Resolution query: \n" + databaseConnector.getQuery(), 3);
            
            databaseConnector.runQuery(); 
            if(databaseConnector.more())
            {
                resolution = new CcBatchProfileResolution((CollectionServer)serverConnector.getAdministeredServer(),
                                                                   databaseConnector.getIntegerFieldByName("MediaType"),
                                                                   databaseConnector.getIntegerFieldByName("ResolutionSize"));
                                                                   
                if (resolution.getFormat() == 0)
                {
                    resolution.setJpegSettings(new CcImageCreationSpecialSettingsJpeg(resolution, 
                                                                                      databaseConnector.getIntegerFieldByName("JpegCompression"),
                                                                                      databaseConnector.getIntegerFieldByName("JpegBrightnessEnabled") == 1,
                                                                                      databaseConnector.getIntegerFieldByName("JpegEdgeTrimEnabled") == 1,
                                                                                      databaseConnector.getIntegerFieldByName("JpegForceUpsize") == 1,
                                                                                      databaseConnector.getIntegerFieldByName("JpegBrightness"),
                                                                                      databaseConnector.getIntegerFieldByName("JpegEdgeTrim")));
                }
                else if (resolution.getFormat() == 1)
                {
                    resolution.setSidSettings(new CcImageCreationSpecialSettingsSid(resolution, 
                                                                                    databaseConnector.getIntegerFieldByName("SidCompressionEnabled") == 1,
                                                                                    databaseConnector.getIntegerFieldByName("SidCompression"),
                                                                                    databaseConnector.getIntegerFieldByName("SidZoomLevelsEnabled") == 1,
                                                                                    databaseConnector.getIntegerFieldByName("SidZoomLevels"),
                                                                                    databaseConnector.getIntegerFieldByName("SidGammaEnabled") == 1,
                                                                                    databaseConnector.getIntegerFieldByName("SidGamma"),
                                                                                    databaseConnector.getIntegerFieldByName("SidWeightEnabled") == 1,
                                                                                    databaseConnector.getIntegerFieldByName("SidWeight")));
                }
                                                               
                // Only the first matching row is used. Advancing here has no effect on the result.
                databaseConnector.next();
            }	
            databaseConnector.close();       
        }
        catch (Exception e) {
            debugOut("Exception in getRecords(): " + e);
        }

        return resolution;
    }

    /**
     * Returns SQL that lists every ResolutionSetID under the candidate-index alias in ascending
     * order. A profile with three resolutions appears three times.
     */
    public String getNextValidIDQuery(){
        return ("SELECT ResolutionSetID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME+
                " FROM "+"CCIMAGECREATIONRESOLUTIONS"+" ORDER BY "+ "ResolutionSetID");
    }
    
    /**
     * Has an empty body, so calling it has no effect.
     */
    public void updateMaxIDValue(long maxID){}

}
