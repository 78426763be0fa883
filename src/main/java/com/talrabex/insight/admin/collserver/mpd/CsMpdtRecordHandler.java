package com.talrabex.insight.admin.collserver.mpd;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Map;
import java.util.Vector;

/**
 * Reads and inserts ISDOCUMENTS rows for document templates. Delete, list and max-ID updates do
 * nothing here.
 */
public class CsMpdtRecordHandler
	extends DatabaseRecordHandler
	{

	private int documentId = 0;
	private CsMpdTemplate mpdt = null;
	
	private Vector mpdocs = new Vector(); //of CsMpDocs
	private Map docmap; //documentId to Collection
	
	protected AdministeredServerConnector serverConnector = null;
	protected Vector levelData = new Vector();
	protected Vector groupList = new Vector();
	protected Vector fieldList = new Vector();

	public CsMpdtRecordHandler(CollectionServerConnector serverConnector)
		{	
		super(serverConnector);
		this.serverConnector = serverConnector;
		}



	/**
	 * Inserts the document described by the template into ISDOCUMENTS.
	 */
	public void doInsert(DatabaseRecord result){
		mpdt  = (CsMpdTemplate) result;

		String name = mpdt.getIdValue();
	
		String[] levelNames = mpdt.getLevelNames();
		int[] levelFieldIds = mpdt.getLevelFieldIds();
		
		int documentID = mpdt.getDocumentId();
		int targetGroupId = mpdt.getTargetGroupId();
		int identityFieldId = mpdt.getIdentityFieldId();
		
		DatabaseConnector dbc = getDatabaseConnector();
		
		StringBuffer buf = new StringBuffer(); 
					
		buf.append("INSERT INTO ISDOCUMENTS ");
		buf.append("(DocumentID, DocumentName, LinkVisibilityMode, GenerateDocument,");
		buf.append(" TargetGroupID, IdentityFieldID, IdentityValue,");
		// A level counts only if its name is not null, not empty and not the literal text "null".
		// All four level loops use this same test so the column list and the value list stay
		// aligned.
		for (int i = 0; i < levelNames.length; i++) {
			if(null == levelNames[i] || levelNames[i].equals("") || levelNames[i].equals("null")){
				continue;
			}
			buf.append("LevelName" + (i+1) + ", ");
		}
		// This tests levelNames[i], not the field ID, so a field ID is written only for a level
		// whose name is written. levelFieldIds must be no longer than levelNames.
		for (int i = 0; i < levelFieldIds.length; i++) {
			if(null == levelNames[i] || levelNames[i].equals("") || levelNames[i].equals("null")){
				continue;
			}
			buf.append("LevelFieldID" + (i+1) + ", ");
		}
		// MaxLevelCount closes the column list, which absorbs the trailing ", " left by the level
		// loops.
		buf.append(" MaxLevelCount) ");
		
		// Values follow the column order above. Both DocumentName and IdentityValue get the
		// template's id value, and LinkVisibilityMode and GenerateDocument are fixed at 0.
		buf.append("VALUES("+documentID +", ");
		buf.append(prepForInsertQuery(name)+", ");
		buf.append("0, ");
		buf.append("0, ");
		buf.append(""+targetGroupId + ", ");
		buf.append("" + identityFieldId + ", ");
		buf.append(prepForInsertQuery(name)+", ");
		for (int i = 0; i < levelNames.length; i++) {
			if(null == levelNames[i] || levelNames[i].equals("") || levelNames[i].equals("null")){
				continue;
			}
			buf.append(prepForInsertQuery(levelNames[i])+", ");
		}
		
		for (int i = 0; i < levelFieldIds.length; i++) {
			if(null == levelNames[i] || levelNames[i].equals("") || levelNames[i].equals("null")){
				continue;
			}
			buf.append(""+levelFieldIds[i]+", ");
		}		
		
		// count non-null level names up to the first empty one
		int maxLevelCount = 0;
		// Example: names {"A", null, "B", "", "C"} give 2, because null is skipped, A and B are
		// counted, and "" stops the count. The text "null" counts here even though it gets no
		// column.
		for (int i = 0; i < levelNames.length; i++) {
			if(null!= levelNames[i]){
				if(levelNames[i].length() <= 0){
					break;
				}
				maxLevelCount++;
			}
		}
		
		buf.append(""+maxLevelCount+")");
		dbc.setQuery(buf.toString());
		dbc.runUpdateQuery();
		dbc.close();
		
	}
	
	/**
	 *  Stubbed out.
	 */
	public void doDelete(DatabaseRecord mpdoc){
	}
	
	/**
	* Retrieves one document record specified by its document ID from the database.
	*
	* @param  mpdocParams  the template holding the document ID to retrieve
	*
	* @return  the retrieved CsMpd, or null if no such document exists
	*/
	public com.talrabex.insight.admin.DatabaseRecord getRecord(com.talrabex.insight.admin.DatabaseRecord mpdocParams){
		CsMpd mpd = null;
		// The collection lookup is outside the try, so failures there reach the caller.
		Integer uniqueCollectionID = ((CsMpdTemplate)mpdocParams).getUniqueCollectionID();
		Collection collection = ((CollectionServer)serverConnector.getAdministeredServer())
								.getServerNode().getCollectionNode(uniqueCollectionID).getCollection();
		
		try {
			
			String documentName = "";
			int documentId = 0;
			int maxLevelCount = 0;
			int targetGroupId = 0;
			int identityFieldId = 0;
			String identityValue = "";
			// Level arrays are sized by levelData. While levelData is empty, no level columns are
			// read.
			String[] levelNames = new String[levelData.size()];
			int[] levelFieldIds = new int[levelData.size()];

			mpdt = (CsMpdTemplate) mpdocParams;
			DatabaseConnector dbc = getDatabaseConnector();
			SqlQueryGenerator sqlGen = getQueryGenerator();
		
			sqlGen.addTable("ISDOCUMENTS", null, "*");
			sqlGen.appendToWhere("ISDOCUMENTS." + "DocumentID = "+ mpdt.getDocumentId()+"");
		
			dbc.setQuery(sqlGen.getQuery());	
			dbc.runQuery();

			if(dbc.more())
				{
				// Every matching row overwrites the locals, so with several rows the last one
				// wins.
				while(dbc.more())
					{
					// get field values
					try
						{
						documentName = dbc.getFieldByName("DocumentName");
						}
					catch (Exception e)
						{
					
						}
					
					try
						{
						documentId = dbc.getIntegerFieldByName("documentID");			
						}
					catch (Exception e)
						{
					
						}
					try
						{
						targetGroupId = dbc.getIntegerFieldByName("TargetGroupID");			
						}
					catch (Exception e)
						{
					
						}
					try
						{
						identityFieldId = dbc.getIntegerFieldByName("IdentityFieldId");			
						}
					catch (Exception e)
						{
					
						}
					try
						{
						identityValue = dbc.getFieldByName("IdentityValue");			
						}
					catch (Exception e)
						{
					
						}

					// get level values
					for (int i = 0; i < levelData.size(); i++)
						{
						try
							{
							levelNames[i] = dbc.getFieldByName("LevelName"+(i+1));
							levelFieldIds[i] = dbc.getIntegerFieldByName("LevelFieldID"+(i+1));
							}
						catch (Exception e)
							{
							
							}
						}
					dbc.next();
					}
				
				// A CsMpd is built only when the query returned at least one row. Otherwise, or on
				// an exception before this point, null is returned.
				mpd = new CsMpd(uniqueCollectionID, collection, 
								documentName, 
								documentId,
								targetGroupId, 
								identityFieldId, 
								identityValue,
								levelNames,
								levelFieldIds,
								this.levelData,
								this.groupList,
								this.fieldList
								);			
				}
			
			dbc.close();
			}
		catch(Exception e)
			{
			}
		return mpd;
	}
	
	
	/**
	* Stubbed out.
	*/
	public java.util.Vector getRecords(){
		return null;
	}
	
	
	/**
	* Override from base class; does nothing.
	*
	* @param  highestIndexKeyUsed  the highest ID value that has been used so far.
	*/
	public void updateMaxIDValue(long highestIndexKeyUsed){
	}


	
	/**
	* Override from base class.
	*
	* @return  the query listing the document IDs in use.
	*/
	public String getNextValidIDQuery(){
		// Lists every DocumentID in use, ascending, under the CANDIDATE_INDEX_NAME column.
		return "SELECT DocumentID AS "+AdministeredServerConnector.CANDIDATE_INDEX_NAME+
		" FROM "+"ISDOCUMENTS"+" ORDER BY DocumentID";
	}
	
	
	
	/**
	* Override from base class.
	*
	* @return  the database connector of the server connector so it can be used internally.
	*/
	public DatabaseConnector getDatabaseConnector()
	{
		return serverConnector.getDatabaseConnector();
	}


	/**
	* Override from base class.
	*
	* @return  the query generator of the server connector so it can be used internally.
	*/
	public SqlQueryGenerator getQueryGenerator()
	{
		return serverConnector.getQueryGenerator();
	}
	
	
	/**
	* Print out a debug statement
	*/
	protected void debugOut(String msg, int debugLevel)
	{
		Debug.debugOut("MpdtRecordHandler: " + msg, debugLevel);
	}

	/**
	* Print out a debug statement at the default level
	*/
	protected void debugOut(String msg)
	{
		// Default debug level for this handler is 3.
		Debug.debugOut("MpdtRecordHandler: " + msg, 3);
	}

}
