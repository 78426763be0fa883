package com.talrabex.insight.admin.collserver;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.ProgressListener;
import com.talrabex.insight.admin.RecordCommitFailedException;
import com.talrabex.insight.admin.RecordDeleteFailedException;
import com.talrabex.insight.admin.catalog.CatalogTemplate;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfiguration;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfigurationBrowserAttributes;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfigurationRecordHandler;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfigurationVisualAttributes;
import com.talrabex.insight.admin.collserver.field.CollectionServerField;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldGroup;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldGroupRecordHandler;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldRecordHandler;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandard;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardField;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardFieldRecordHandler;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardRecordHandler;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardsManager;
import com.talrabex.insight.admin.collserver.indexer.CsTasksIndexerRecordHandler;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeApprovalLevels;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeApprovalLevelsRecordHandler;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityField;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityFieldRecordHandler;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityRelationship;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityRelationshipRecordHandler;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityType;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityTypeRecordHandler;
import com.talrabex.insight.admin.collserver.join.CcJoinManager;
import com.talrabex.insight.admin.collserver.join.CcJoinRecord;
import com.talrabex.insight.admin.collserver.join.CcJoinRecordHandler;
import com.talrabex.insight.admin.collserver.lps.CcLpsData;
import com.talrabex.insight.admin.collserver.lps.CcLpsDataRecordHandler;
import com.talrabex.insight.admin.collserver.maxid.CsMaxIDs;
import com.talrabex.insight.admin.collserver.maxid.CsMaxIDsRecordHandler;
import com.talrabex.insight.admin.collserver.measurement.CsMeasurementToolSettings;
import com.talrabex.insight.admin.collserver.measurement.CsMeasurementToolSettingsRecordHandler;
import com.talrabex.insight.admin.collserver.mediacreation.CcBatchProfile;
import com.talrabex.insight.admin.collserver.mediacreation.CcBatchProfileRecordHandler;
import com.talrabex.insight.admin.collserver.mediacreation.CcBatchProfileResolution;
import com.talrabex.insight.admin.collserver.mediacreation.CcBatchProfileResolutionRecordHandler;
import com.talrabex.insight.admin.collserver.mediacreation.CcMediaBatch;
import com.talrabex.insight.admin.collserver.mediacreation.CcMediaBatchElement;
import com.talrabex.insight.admin.collserver.mediacreation.CcMediaBatchElementRecordHandler;
import com.talrabex.insight.admin.collserver.mediacreation.CcMediaBatchRecordHandler;
import com.talrabex.insight.admin.collserver.mediacreation.CsMediaFile;
import com.talrabex.insight.admin.collserver.mediacreation.CsMediaFileRecordHandler;
import com.talrabex.insight.admin.collserver.mediacreation.CsMediaGroup;
import com.talrabex.insight.admin.collserver.mediacreation.CsMediaGroupRecordHandler;
import com.talrabex.insight.admin.collserver.mpd.CsMpd;
import com.talrabex.insight.admin.collserver.mpd.CsMpdRecordHandler;
import com.talrabex.insight.admin.collserver.mpd.CsMpdTemplate;
import com.talrabex.insight.admin.collserver.mpd.CsMpdtRecordHandler;
import com.talrabex.insight.admin.collserver.objectmediamap.CcMediaRecord;
import com.talrabex.insight.admin.collserver.objectmediamap.CcObjectMediaMappingManager;
import com.talrabex.insight.admin.collserver.objectmediamap.CcObjectRecord;
import com.talrabex.insight.admin.collserver.profile.CollectionServerProfile;
import com.talrabex.insight.admin.collserver.profile.CollectionServerProfileRecordHandler;
import com.talrabex.insight.admin.collserver.sps.CcSpsData;
import com.talrabex.insight.admin.collserver.sps.CcSpsDataRecordHandler;
import com.talrabex.insight.admin.collserver.stoplist.CcStopWord;
import com.talrabex.insight.admin.collserver.stoplist.CcStopWordRecordHandler;
import com.talrabex.insight.admin.collserver.table.CcTableRecord;
import com.talrabex.insight.admin.collserver.table.CcTableRecordHandler;
import com.talrabex.insight.admin.collserver.task.CcTaskItem;
import com.talrabex.insight.admin.collserver.task.CcTaskItemRecordHandler;
import com.talrabex.insight.admin.collserver.task.CcTaskLockFailedException;
import com.talrabex.insight.admin.collserver.task.CcTaskRecord;
import com.talrabex.insight.admin.collserver.task.CcTaskRecordHandler;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerConnectionPool;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerConnectionPoolRecordHandler;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerUserGroup;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerUserGroupRecordHandler;
import com.talrabex.insight.admin.collserver.usergroup.PersonalCollectionServerUserGroup;
import com.talrabex.insight.admin.collserver.vocab.CsVocabValue;
import com.talrabex.insight.admin.collserver.vocab.CsVocabValueRecordHandler;
import com.talrabex.insight.admin.manytomanymap.MapRecord;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.Field;
import com.talrabex.insight.server.FieldValue;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.DatabaseConnectorGenerator;
import com.talrabex.insight.server.backend.JdbcConnectorError;
import com.talrabex.insight.server.backend.SqlBatchController;
import com.talrabex.insight.server.backend.SqlQueryGenerator;
import com.talrabex.insight.server.backend.TrinityConnector;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Administration connector for a Collection Server database.  Dispatches record
 * operations to the record handlers for the individual tables and provides
 * queries for media IDs, object-media mappings, collections and catalog templates.
 *
 *@see        DatabaseConnector
 *@see        CollectionServer
 *@see        TrinityConnector
 */
public class CollectionServerConnector
    extends AdministeredServerConnector
    implements CollectionServerTableNames
{
	/**
	 * Used when the preferred entity type lookup fails, and as the starting entityTypeID in the
	 * mapping writers. It is public and not final, so a change applies to every later use.
	 */
	public static int DEFAULT_OBJ_ENTITY_TYPE_ID = 1;

	/**
	 * Public and assigned in the constructor, so other admin classes can reach a handler directly
	 * instead of through the delegating methods below.
	 */
	public CollectionServerConfigurationRecordHandler configurationHandler = null;
	public CollectionServerProfileRecordHandler profileHandler = null;
	public CsFieldStandardRecordHandler fieldStandardHandler = null;
	public CsFieldStandardFieldRecordHandler fieldStandardFieldHandler = null;
	public CollectionServerConnectionPoolRecordHandler connectionPoolHandler = null;
	public CollectionServerUserGroupRecordHandler userGroupHandler = null;
	public CollectionServerFieldRecordHandler fieldHandler = null;
	public CollectionServerFieldGroupRecordHandler fieldGroupHandler = null;
	public CsMediaGroupRecordHandler mediaGroupHandler = null;
	public CsMediaFileRecordHandler mediaFileHandler = null;
	public CsVocabValueRecordHandler vocabValueHandler = null;
	public CsTasksIndexerRecordHandler taskIndexerHandler = null;
	public CcLpsDataRecordHandler lpsDataHandler = null;
	public CcSpsDataRecordHandler spsDataHandler = null;
	public CsMpdRecordHandler mpdHandler = null;
	public CsMpdtRecordHandler mpdtHandler = null;
	public CcTableRecordHandler tableRecordHandler = null;
	public CcJoinRecordHandler joinRecordHandler = null;
	public CcStopWordRecordHandler stopWordRecordHandler = null;

	public CcBatchProfileRecordHandler batchProfileRecordHandler = null;
	public CcBatchProfileResolutionRecordHandler resolutionRecordHandler = null;
	public CcMediaBatchRecordHandler mediaBatchRh = null;
	public CcMediaBatchElementRecordHandler mediaBatchElementRh = null;

	public CcTaskRecordHandler taskRecordHandler = null;
	public CcTaskItemRecordHandler taskItemRecordHandler = null;
	
	public CsMeasurementToolSettingsRecordHandler measurementToolSettingsHandler = null;
	public CsMaxIDsRecordHandler maxIDsHandler = null;
	
	public CcMedeEntityFieldRecordHandler entityFieldHandler = null;
	public CcMedeApprovalLevelsRecordHandler medeApprovalLevelsHandler = null;
	public CcMedeEntityTypeRecordHandler medeEntityTypeHandler = null;
	public CcMedeEntityRelationshipRecordHandler medeEntityRelationshipHandler = null;

	/**
	* Constructor.  Sets up this connector for the supplied Collection Server
	* using the supplied configuration properties.
	*
	* @param  group The Collection Server this connector communicates with.
	* @param  props Configuration properties for this connector.
	*/
	public CollectionServerConnector(CollectionServer group, Properties props)
	{ 
		// Prefix that debugOut puts on every log line from this connector.
		COMPONENT_CODE = "CollectionServerConnector";
		this.server = group;
		this.dbConnectorGenerator = DatabaseConnectorGenerator.getCustomGenerator(props);
		setConnectString(props.getProperty(group.getConnectStringKey()));

		// The order matters. With useDistinctKeyword off, the keyword is cleared even in MS Access
		// mode. With it on, Access mode gets DISTINCTROW in place of the inherited default.
		if (msAccessMode)
			distinctKeyword = "DISTINCTROW";

		if (!useDistinctKeyword)
			distinctKeyword = "";

		// Every handler gets this connector and is built once here. The exception is the
		// field-standard-field handlers that getFieldStandardFieldRecords and
		// getNextValidFieldStandardFieldID build per call.
		configurationHandler = new CollectionServerConfigurationRecordHandler(this);
		profileHandler = new CollectionServerProfileRecordHandler(this);
		fieldStandardHandler = new CsFieldStandardRecordHandler(this);
		fieldStandardFieldHandler = new CsFieldStandardFieldRecordHandler(this);
		connectionPoolHandler = new CollectionServerConnectionPoolRecordHandler(this);
		userGroupHandler = new CollectionServerUserGroupRecordHandler(this);
		fieldHandler = new CollectionServerFieldRecordHandler(this);
		fieldGroupHandler = new CollectionServerFieldGroupRecordHandler(this);
		mediaGroupHandler = new CsMediaGroupRecordHandler(this);
		mediaFileHandler = new CsMediaFileRecordHandler(this);
		vocabValueHandler = new CsVocabValueRecordHandler(this);
		taskIndexerHandler = new CsTasksIndexerRecordHandler(this);
		lpsDataHandler = new CcLpsDataRecordHandler(this);
		spsDataHandler = new CcSpsDataRecordHandler(this);
		mpdHandler = new CsMpdRecordHandler(this);
		mpdtHandler = new CsMpdtRecordHandler(this);
		tableRecordHandler = new CcTableRecordHandler(this);
		joinRecordHandler = new CcJoinRecordHandler(this);
		stopWordRecordHandler = new CcStopWordRecordHandler(this);
		resolutionRecordHandler = new CcBatchProfileResolutionRecordHandler(this);
		batchProfileRecordHandler = new CcBatchProfileRecordHandler(this);
		mediaBatchRh = new CcMediaBatchRecordHandler(this);
		mediaBatchElementRh = new CcMediaBatchElementRecordHandler(this);
		taskRecordHandler = new CcTaskRecordHandler(this);
		taskItemRecordHandler = new CcTaskItemRecordHandler(this);
		entityFieldHandler = new CcMedeEntityFieldRecordHandler(this);
		measurementToolSettingsHandler = new CsMeasurementToolSettingsRecordHandler(this);
		maxIDsHandler = new CsMaxIDsRecordHandler(this);
		medeApprovalLevelsHandler = new CcMedeApprovalLevelsRecordHandler(this);
		medeEntityTypeHandler = new CcMedeEntityTypeRecordHandler(this);
		medeEntityRelationshipHandler = new CcMedeEntityRelationshipRecordHandler(this);
	}

	/*===============================================================================*
    * Public Methods
    *===============================================================================*/

	/**
	 * Stores and updates a Collection Server-specific DatabaseRecord object within the database.
	 * @param record the record to update.
	 */
	public void commitRecord(DatabaseRecord record) throws RecordCommitFailedException
	{
		// A null record is ignored without an exception.
		if(record == null)
			return;

		// The first matching instanceof wins, so a class that extends another listed class has to
		// be tested before its parent. The visual and browser attribute records are never written
		// themselves; the configuration they reference is committed through configurationHandler
		// instead. Unlisted types fall through to AdministeredServerConnector.commitRecord.
		if(record instanceof CollectionServerConfiguration)
			configurationHandler.commitRecord(record);
		else if(record instanceof CollectionServerConfigurationVisualAttributes)
			configurationHandler.commitRecord(((CollectionServerConfigurationVisualAttributes)record).collectionServerConfiguration);
		else if(record instanceof CollectionServerConfigurationBrowserAttributes)
			configurationHandler.commitRecord(((CollectionServerConfigurationBrowserAttributes)record).collectionServerConfiguration);
		else if(record instanceof CollectionServerProfile)
			profileHandler.commitRecord(record);
		else if(record instanceof CsFieldStandard)
			fieldStandardHandler.commitRecord(record);
		else if(record instanceof CsFieldStandardField)
			fieldStandardFieldHandler.commitRecord(record);
		else if(record instanceof CollectionServerConnectionPool)
			connectionPoolHandler.commitRecord(record);
		else if(record instanceof CollectionServerUserGroup || record instanceof PersonalCollectionServerUserGroup)
			userGroupHandler.commitRecord(record);
		else if(record instanceof CollectionServerField)
			fieldHandler.commitRecord(record);
		else if(record instanceof CollectionServerFieldGroup)
			fieldGroupHandler.commitRecord(record);
		else if(record instanceof CsMediaGroup)
			mediaGroupHandler.commitRecord(record);
		else if(record instanceof CsMediaFile)
			mediaFileHandler.commitRecord(record);
		else if(record instanceof CsVocabValue)
			vocabValueHandler.commitRecord(record);
		else if(record instanceof CcLpsData)
			lpsDataHandler.commitRecord(record);
		else if(record instanceof CcSpsData)
			spsDataHandler.commitRecord(record);
		else if(record instanceof CcTableRecord)
			tableRecordHandler.commitRecord(record);
		else if(record instanceof CcJoinRecord)
			joinRecordHandler.commitRecord(record);
		else if(record instanceof CcStopWord)
			stopWordRecordHandler.commitRecord(record);
		else if(record instanceof CcMediaBatch)
			mediaBatchRh.commitRecord(record);
		else if(record instanceof CcMediaBatchElement)
			mediaBatchElementRh.commitRecord(record);
		else if(record instanceof CcBatchProfileResolution)
			resolutionRecordHandler.commitRecord(record);
		else if(record instanceof CcBatchProfile)
			batchProfileRecordHandler.commitRecord(record);
		else if(record instanceof CcTaskRecord)
			taskRecordHandler.commitRecord(record);
		else if(record instanceof CsMpd)
			mpdHandler.commitRecord(record);
		else if(record instanceof CsMpdTemplate)
			mpdtHandler.commitRecord(record);
		else if(record instanceof CcMedeEntityField)
			entityFieldHandler.commitRecord(record);
		else if(record instanceof CsMeasurementToolSettings)
			measurementToolSettingsHandler.commitRecord(record);
		else if(record instanceof CsMaxIDs)
			maxIDsHandler.commitRecord(record);
		else if (record instanceof CcMedeApprovalLevels)
			medeApprovalLevelsHandler.commitRecord(record);
		else if (record instanceof CcMedeEntityType)
			medeEntityTypeHandler.commitRecord(record);
		else if (record instanceof CcMedeEntityRelationship)
			medeEntityRelationshipHandler.commitRecord(record);
		else
			super.commitRecord(record);
	}

	/**
	 * Deletes a record from the database that is specific to the Collection Server.  This
	 * method should always be called instead of the deleteRecord method of a
	 * Record, since this method maintains the additional integrity of the database
	 * when records are deleted, and prevents database integrity constraints from
	 * being violated.
	 * @param record the record to delete.
	 */
	public void deleteRecord(DatabaseRecord record) throws RecordDeleteFailedException
	{
		if(record == null)
			return;

		// The dispatch covers fewer types than commitRecord. The configuration attribute records,
		// CsMpdTemplate, CsMeasurementToolSettings, CsMaxIDs and CcMedeApprovalLevels have no
		// branch here and go to AdministeredServerConnector.deleteRecord, as do unlisted types.
		// CcMedeEntityType is tested before CcMedeEntityField here, the reverse of commitRecord,
		// which matters only if one type extends the other.
		if(record instanceof CollectionServerConfiguration)
			configurationHandler.deleteRecord(record);
		else if(record instanceof CollectionServerProfile)
			profileHandler.deleteRecord(record);
		else if(record instanceof CsFieldStandard)
			fieldStandardHandler.deleteRecord(record);
		else if(record instanceof CsFieldStandardField)
			fieldStandardFieldHandler.deleteRecord(record);
		else if(record instanceof CollectionServerConnectionPool)
			connectionPoolHandler.deleteRecord(record);
		else if(record instanceof CollectionServerUserGroup || record instanceof PersonalCollectionServerUserGroup)
			userGroupHandler.deleteRecord(record);
		else if(record instanceof CollectionServerField)
			fieldHandler.deleteRecord(record);
		else if(record instanceof CollectionServerFieldGroup)
			fieldGroupHandler.deleteRecord(record);
		else if(record instanceof CsMediaGroup)
			mediaGroupHandler.deleteRecord(record);
		else if(record instanceof CsMediaFile)
			mediaFileHandler.deleteRecord(record);
		else if(record instanceof CsVocabValue)
			vocabValueHandler.deleteRecord(record);
		else if(record instanceof CcLpsData)
			lpsDataHandler.deleteRecord(record);
		else if(record instanceof CcSpsData)
			spsDataHandler.deleteRecord(record);
		else if(record instanceof CcTableRecord)
			tableRecordHandler.deleteRecord(record);
		else if(record instanceof CcJoinRecord)
			joinRecordHandler.deleteRecord(record);
		else if(record instanceof CcStopWord)
			stopWordRecordHandler.deleteRecord(record);
		else if(record instanceof CcMediaBatch)
			mediaBatchRh.deleteRecord(record);
		else if(record instanceof CcMediaBatchElement)
			mediaBatchElementRh.deleteRecord(record);
		else if(record instanceof CcBatchProfileResolution)
			resolutionRecordHandler.deleteRecord(record);
		else if(record instanceof CcBatchProfile)
			batchProfileRecordHandler.deleteRecord(record);
		else if(record instanceof CcTaskRecord)
			taskRecordHandler.deleteRecord(record);
		else if(record instanceof CsMpd)
			mpdHandler.deleteRecord(record);
		else if (record instanceof CcMedeEntityType)
			medeEntityTypeHandler.deleteRecord(record);
		else if (record instanceof CcMedeEntityField)
			entityFieldHandler.deleteRecord(record);
		else if (record instanceof CcMedeEntityRelationship)
			medeEntityRelationshipHandler.deleteRecord(record);
		else
			super.deleteRecord(record);
	}

	/**
	 * Returns the <code>Vector</code> of <code>CollectionServerConfiguration</code>
	 * objects for every configured Collection Server Collection.
	 * @param uniqueCollectionIdObj the uniqueCollectionID of the Collection.
	 * @return the Collection Server configurations.
	 */
	public Vector getConfigurationRecords(Integer uniqueCollectionIdObj, boolean includePersonal)
	{
		return configurationHandler.getRecords(uniqueCollectionIdObj, includePersonal);
	}

	/**
	 * Returns a <code>Vector</code> of all of the configured Collection Server Profiles.
	 * @return the list of all Collection Server Profiles.
	 */
	public Vector getProfileRecords()
	{
		return profileHandler.getRecords();
	}

	/**
	 * Returns a <code>Vector</code> of the configured Collection Server Profiles for the Collection.
	 * @param uniqueCollectionID the uniqueCollectionID of the Collection.
	 * @return the Collection Server Profiles.
	 */
	public Vector getProfileRecords(int uniqueCollectionID)
	{
		return profileHandler.getRecords(uniqueCollectionID);
	}

	/**
	 * Returns whether the Collection Server Profiles have MPD information.
	 * @return true if there are MPD records defined for the Collection Server.
	 */
	public boolean getSupportsMpd()
	{
		return profileHandler.getSupportsMpd();
	}
	
	/**
	 *	Returns the next valid Collection Server Profile id.
	 *	@return Next valid Collection Server Profile id
	 */
	public int getNextValidProfileID()
	{
		return profileHandler.getNextValidID();
	}

	/**
		* Adds a config property to the supplied property hash.
		* If the supplied propertyObj and/or the supplied key
		* is null, no property is added to the hash.
		* @param propHash Hash of config property to add the new property to.
		* @param key Property Key for the new property.
		* @param propertyObj Property Object or null for the new property.
		*/
	   public void putConfigProperty(Hashtable propHash, String key, Object propertyObj)
	   {
		   // java.util.Hashtable.put throws NullPointerException on a null key or value, so both
		   // are screened. A null propHash still throws.
		   if ((propertyObj != null) && (key != null))
		   {
			   propHash.put(key, propertyObj);
		   }
	   }

	/**
	 * Returns the <code>Vector</code> of <code>CollectionServerField</code>
	 * objects for every configured Collection Server Field.
	 * @param uniqueCollectionIdObj the uniqueCollectionID of the Collection.
	 * @return the Collection Server Field records.
	 */
	public Vector getFieldRecords(Integer uniqueCollectionIdObj)
	{
		return fieldHandler.getRecords(uniqueCollectionIdObj);
	}

	/**
	 *	Returns the next valid Collection Server Field ID.
	 *	@return Next valid Collection Server Field ID.
	 */
	public int getNextValidFieldID()
	{
		return fieldHandler.getNextValidID();
	}

	/*
	 *	Returns the list of CollectionServerFieldGroup records.
	 *
	 *	@return List of CollectionServerFieldGroup records.
	 */
	public Vector getFieldGroupRecords(Integer uniqueCollectionIdObj)
	{
		return fieldGroupHandler.getRecords(uniqueCollectionIdObj);
	}

	/**
	 *	Returns the next valid CollectionServer field group ID for this Collection
	 *	Server.
	 *
	 * 	@return The next valid CollectionServer field group ID for this Collection Server.
	 */
	public int getNextValidFieldGroupID()
	{
		return fieldGroupHandler.getNextValidID();
	}

	/**
	 * Returns the <code>JoinRecord</code>s for the Collection.
	 * @param uniqueCollectionID the Collection to search under.
	 * @return the join records.
	 */
	public Vector getJoinRecords(int uniqueCollectionID)
	{
		return joinRecordHandler.getRecords(uniqueCollectionID);
	}


	/**
	 *	Returns a JoinManager for the specified collection.
	 *	@param collection Collection to retrieve a JoinManager for.
	 *	@return JoinManager for the specified collection.
	 */
	public CcJoinManager getJoinManager(Collection collection, int preloadOption)
	{
		return joinRecordHandler.getJoinManager(collection, preloadOption);
	}


	/**
	 * Returns the next valid Join ID for the Collection.
	 * @return the next join ID.
	 */
	public int getNextJoinID()
	{
		// Builds a manager with no collection and preload option 0 only to ask it for the next
		// join ID.
		return joinRecordHandler.getJoinManager(null, 0).getNextJoinID();
	}


	/**
	 *	Saves the join statements to the database.
	 *	@param joinManager JoinManager that contains the new Join information.
	 */
	public void saveJoins(CcJoinManager joinManager)
	{
		joinRecordHandler.saveJoins(joinManager);
	}


	/**
	 * Returns the list of <code>CcTableRecord</code>s for a Collection.
	 * @param collection The Collection.
	 * @return the list of records.
	 */
	public Vector getTableRecords(Collection collection)
	{
		return tableRecordHandler.getRecords(collection);
	}

	/**
	 *	Returns the next valid table record ID.
	 *	@return The next valid table record ID.
	 */
	public int getNextValidTableRecordID()
	{
		return tableRecordHandler.getNextValidID();
	}

	/**
	 * Returns the list of all <code>CsFieldStandard</code>s on the server.
	 * @return the list of field standards records.
	 */
	public Vector getFieldStandardRecords()
	{
		return fieldStandardHandler.getRecords();
	}

	/**
	 *	Returns the next valid standard ID.
	 *	@return Next valid standard ID.
	 */
	public int getNextValidFieldStandardID()
	{
		return fieldStandardHandler.getNextValidID();

	}

	/**
	 *	Returns the next valid standard display order number.
	 *	@return Next valid standard display order number.
	 */
	public int getNextValidFieldStandardDisplayOrder()
	{
		return fieldStandardHandler.getNextValidDisplayOrder();

	}

	/**
	 * Returns the list of all <code>CsFieldStandardField</code>s for a given standard.
	 * @param fieldStandard the field standard.
	 * @return the list of records.
	 */
	public Vector getFieldStandardFieldRecords(CsFieldStandard fieldStandard)
	{
		// A new handler bound to fieldStandard is built on every call, so the records are scoped
		// to that standard rather than to the shared fieldStandardFieldHandler.
		return new CsFieldStandardFieldRecordHandler(this, fieldStandard).getRecords();
	}

	/**
	 *	Returns the next valid standard field ID for the specified standard.
	 *	@param fieldStandard Standard to find the next valid field ID for.
	 *	@return Next valid standard field ID.
	 */
	public int getNextValidFieldStandardFieldID(CsFieldStandard fieldStandard)
	{
		// As above, a fresh handler per call, so the ID is computed for this standard only.
		return new CsFieldStandardFieldRecordHandler(this, fieldStandard).getNextValidID();
	}

	/**
	 * Returns the standard field manager for the field standards.
	 * @return the manager.
	 */
	public CsFieldStandardsManager getFieldStandardsManager()
	{
		return fieldStandardHandler.getFieldStandardsManager();
	}

	/**
	 * Persists the standard field mappings to the database.
	 * @param fieldStandardsManager the manager data.
	 * @return true if successful.
	 */
	public boolean saveStandardFieldMappings(CsFieldStandardsManager fieldStandardsManager)
	{
		return fieldStandardHandler.saveStandardFieldMappings(fieldStandardsManager);
	}


	/**
	 *	Returns a Vector of all of the Collection Server Connection Pool records.
	 *	@return Vector of all Collection Server Connection Pool records.
	 */
	public Vector getConnectionPoolRecords()
	{
		return connectionPoolHandler.getRecords();
	}

	/**
	 * Returns the next valid CSCP record ID.
	 * @return the next valid ID.
	 */
	public int getNextValidConnectionPoolID()
	{
		return connectionPoolHandler.getNextValidID();
	}


	/**
	 *	Returns a Vector of all of the Collection Server User Group records.
	 *	@param  uniqueCollectionIdObj The uniqueCollectionID of the Collection Server.
	 *	@return Vector of all Collection Server User Group records.
	 */
	public Vector getUserGroupRecords(Integer uniqueCollectionIdObj)
	{
		return userGroupHandler.getRecords(uniqueCollectionIdObj);
	}

	/**
	 *	Returns the next valid CCUG record ID.
	 *	@return  The next valid CCUG record ID.
	 */
	public int getNextValidUserGroupID()
	{
		return userGroupHandler.getNextValidID();
	}


	/**
	 *	Returns the stored record for the supplied media group.
	 *	@param  mediaGroup The media group to look up.
	 *	@return  The media group record.
	 */
	public CsMediaGroup getMediaGroupRecord(CsMediaGroup mediaGroup)
	{
		return (CsMediaGroup)mediaGroupHandler.getRecord(mediaGroup);
	}

	/**
	* Calls the getRecords methods of mediaGroupHandler.  Gets the media group records,
	* optionally for an owner.
	* @param ownerId The id of the owner to get media groups for
	* @param fillIn fill-in option passed on to the handler
	* @return A Vector of CsMediaGroup objects
	*/
	public Vector getMediaGroupRecords(Integer ownerId, int fillIn)
	{
		return mediaGroupHandler.getRecords(ownerId, fillIn);
	}

	/**
	 *	Returns the next valid media groups ID.
	 *	@return  Next valid media groups ID.
	 */
	public int getNextValidMediaGroupID()
	{
		return mediaGroupHandler.getNextValidID();
	}

	/**
	* returns all the MediaFileRecords for a collection.
	*
	* @param ownerID A uniqueCollectionID which to get media file records for.
	* @return Vector of all the media file records.
	*/
	public Vector getMediaFileRecords(Integer ownerID)
	{
		return mediaFileHandler.getRecords(ownerID);
	}


	/**
	 * Returns the list of entity field records for the collection server.
	 * @return the list of entity field records.
	 */
	public Vector getEntityFieldRecords(Integer uniqueCollectionID)
	{
		return entityFieldHandler.getRecords(uniqueCollectionID);
	}
	/**
	 * Returns the next valid MEDE entity field ID.
	 * @return the next valid ID.
	 */
	public int getNextValidEntityFieldID()
	{
		return entityFieldHandler.getNextValidID();
	}

	/**
	 * Returns the Collection Server profiles for MEDE.
	 * @return the profiles.
	 */
	public Vector getMedeProfileRecords(int uniqueCollectionID)
	{
		// Same handler call as getProfileRecords(int), with the extra flag set to true.
		return profileHandler.getRecords(uniqueCollectionID, true);
	}


	/**
	 * Returns the configured approval levels for the Collection.
	 * @param uniqueCollectionID the Collection.
	 * @return the approval level records.
	 */
	public Vector getMedeApprovalLevelRecords(Integer uniqueCollectionID)
	{
		return medeApprovalLevelsHandler.getRecords(uniqueCollectionID);
	}

	/**
	 * Returns the configured MEDE entity types for the Collection.
	 * @param uniqueCollectionID the Collection.
	 * @return the entity type records.
	 */
	public Vector getMedeEntityTypeRecords(Integer uniqueCollectionID)
	{
		return medeEntityTypeHandler.getRecords(uniqueCollectionID);
	}

	/**
	 * Returns the next valid entity type record ID.
	 * @return the next valid ID.
	 */
	public int getNextValidMedeEntityTypeID()
	{
		return medeEntityTypeHandler.getNextValidID();
	}

	/**
	 * Returns the field groups that are not mapped to any MEDE entity type.
	 * @return the list of valid groups.
	 */
	public List getUnmappedFieldGroups()
	{
		return medeEntityTypeHandler.getUnmappedFieldGroups();
	}

	/**
	 * Returns the list of MEDE entity relationship records for the specific Collection.
	 * @param uniqueCollectionID the Collection to find records for
	 * @return the list of entity relationship records.
	 */
	public Vector getMedeEntityRelationshipRecords(Integer uniqueCollectionID)
	{
		return medeEntityRelationshipHandler.getRecords(uniqueCollectionID);
	}


	 /**
	 * Add a group of CsMediaFile records to the database.
	 * @param records list of records
	 */
	public void commitMediaFiles(Vector records)
	{
		mediaFileHandler.insertMultipleRecords(records);
	}



	/**
	 * Verifies the database entries for the files of a batch.
	 * @param files the list of files.
	 * @return true if successful.
	 */
	public boolean verifyBatchDatabaseEntries(List files)
	{
		return mediaFileHandler.verifyBatchDatabaseEntries(files);
	}



	/**
	 *	Retrieves a list of CollectionServerUser objects.
	 *	@return List of CollectionServerUser objects.
	 */
	public List getCollectionServerUserList()
	{
		DatabaseConnector conn = null;
		List userList = new ArrayList();

		try
		{
			SqlQueryGenerator query = getQueryGenerator();
			conn = getDatabaseConnector();

			// Reads every IRUSERS row. On an exception the users read so far are returned.
			query.addTable("IRUSERS", null, "*");

			conn.setQuery(query.getQuery());
			conn.runQuery();

			while (conn.more())
			{
				userList.add(new CollectionServerUser(conn.getIntegerFieldByName("UserID"),
							conn.getFieldByName("LoginName"),
							conn.getFieldByName("Organization"),
							conn.getFieldByName("Email"),
							conn.getFieldByName("Phone"),
							conn.getFieldByName("Address"),
							conn.getFieldByName("City"),
							conn.getFieldByName("State"),
							conn.getFieldByName("PostalCode"),
							conn.getFieldByName("Country"),
							conn.getFieldByName("FirstName"),
							conn.getFieldByName("LastName"),
							conn.getFieldByName("CreatedTimestamp")));

				conn.next();
			}
		}
		catch(Exception e)
		{
			debugOut("Exception in getCollectionServerUserList(): " + InsightUtilities.getStackTrace(e));
		}
		finally
		{
			// conn is still null if getQueryGenerator or getDatabaseConnector throws.
			if(conn != null)
				conn.close();
		}

		return userList;
	}
	
	/*
	* Returns the next media batch ID from IRMAXIDS and records it as the new maximum.
	*/
	public int getNextMediaBatchID()
	{
		DatabaseConnector conn = getDatabaseConnector();
		// The value returned if the select fails. If only the update fails, maxID + 1 is returned
		// without being recorded.
		int newID = 1;
		
		try 
		{
			conn.setQuery("SELECT MaxBatchID FROM IRMAXIDS");
			debugOut("Get next batch ID query:\n" + conn.getQuery(), 3);
			conn.runQuery();
			
			// Stays 0 when IRMAXIDS has no row. A stored zero or negative value leads to the same
			// LPS-data fallback.
			int maxID = 0;
			
			if(conn.more())
				maxID = conn.getIntegerField("MaxBatchID");
			
			conn.close();
			
			// fall back on the max ID of the LPS data if IRMAXIDS is not populated
			if(maxID <= 0)
				maxID = (int)lpsDataHandler.getMaxID();
			
			// Example: MaxBatchID 41 gives 42, which is then written back. The UPDATE has no WHERE
			// clause, so every IRMAXIDS row gets the new MaxBatchID, and with no row nothing is
			// stored.
			newID = maxID + 1;
			
			// update the MaxIDs table
			conn.setQuery("UPDATE IRMAXIDS SET MaxBatchID = " + newID);
			debugOut("Set max batch ID:\n" + conn.getQuery(), 3);
			conn.runUpdateQuery();
			conn.close();
			
		} 
		catch (Exception e) 
		{
			debugOut("Exception in getNextMediaBatchID(): " + InsightUtilities.getStackTrace(e)); 
		}
		
		conn.close();
		
		return newID;
	}
	
	/*
	* Returns the next media ID from IRMAXIDS, falling back on the highest media file ID
	* when none is stored, and records it as the new maximum.
	*/
	public long getNextMediaID()
	{
		DatabaseConnector conn = getDatabaseConnector();
		// Returned if the select fails. If only the update fails, maxID + 1 is returned without
		// being recorded.
		long newID = 1L;
		
		try 
		{
			conn.setQuery("SELECT MaxMediaID FROM IRMAXIDS");
			debugOut("Get next media ID query:\n" + conn.getQuery(), 3);
			conn.runQuery();
			
			long maxID = 0L;
			
			if(conn.more())
				maxID = conn.getLongField("MaxMediaID");
			
			conn.close();
			
			// fall back on the max ID of the media files if IRMAXIDS is not populated
			if(maxID <= 0L)
				maxID = mediaFileHandler.getMaxID();
			
			// Example: MaxMediaID 500 gives 501. When IRMAXIDS has no row or holds 0, the highest
			// media file ID is used instead, so 730 there gives 731. The UPDATE below writes every
			// IRMAXIDS row and inserts none.
			newID = maxID + 1L;
			
			// update the MaxIDs table
			conn.setQuery("UPDATE IRMAXIDS SET MaxMediaID = " + newID);
			debugOut("Set max media ID:\n" + conn.getQuery(), 3);
			conn.runUpdateQuery();
			conn.close();
			
		} 
		catch (Exception e) 
		{
			debugOut("Exception in getNextMediaID(): " + InsightUtilities.getStackTrace(e)); 
		}
		
		conn.close();
		
		return newID;
	}
	
	/*
	* Returns the first media ID at or above the suggested ID that is neither in use nor reserved,
	* and stores it as the reserved media ID.
	*/
	public long getNextAvailableMediaID(long suggestedID)
	{
		DatabaseConnector conn = getDatabaseConnector();
		// Example: suggestedID 100, with 100 and 101 in IRIMAGEFILES and 102 in
		// IRRESERVEDMEDIAIDS, yields 103. The scan below moves up one at a time and stops at the
		// first ID found in neither set.
		long newID = suggestedID;
		
		// Both sets key IDs as decimal strings (id + ""), and the scan builds its keys the same
		// way so the lookups match. The stored values are unused.
		Hashtable usedIDs = new Hashtable();	// used IDs
		Hashtable restIDs = new Hashtable();	// reserved IDs
		
		try 
		{
			// collect the media IDs in use from suggestedID on
			conn.setQuery("SELECT ImageID FROM IRIMAGEFILES WHERE ImageID >= " + suggestedID);
			debugOut("Get in use media ID query:\n" + conn.getQuery(), 3);
			conn.runQuery();
			
			for(;conn.more();conn.next())
			{
				usedIDs.put(conn.getLongField("ImageID") + "", "");
			}
			
			// collect the reserved media IDs from suggestedID on
			conn.setQuery("SELECT ReservedMediaID FROM IRRESERVEDMEDIAIDS WHERE ReservedMediaID >= " + suggestedID);
			debugOut("Get reserved media ID query:\n" + conn.getQuery(), 3);
			conn.runQuery();
			
			for(;conn.more();conn.next())
			{	
				restIDs.put(conn.getLongField("ReservedMediaID") + "", "");
			}
			
			
			// find the next available ID
			for(newID = suggestedID; (usedIDs.containsKey(newID + "")) || (restIDs.containsKey(newID + "")); newID++);
			
			
			// store newID in the reserved IDs table
			conn.setQuery("INSERT INTO IRRESERVEDMEDIAIDS (ReservedMediaID) VALUES (?)");
			// The INSERT just set adds newID as a new row of IRRESERVEDMEDIAIDS and leaves the
			// existing reservations in place.
			debugOut("Add reserved media ID query:\n" + conn.getQuery(), 3);
			conn.runUpdateQuery(newID);
			
			
			// update the MaxIDs table if newID is greater than MaxMediaID
			
			conn.setQuery("SELECT MaxMediaID FROM IRMAXIDS");
			debugOut("Get max media ID query:\n" + conn.getQuery(), 3);
			conn.runQuery();
			
			long maxID = 0L;
			
			if(conn.more())
				maxID = conn.getLongField("MaxMediaID");
			
			// A stored MaxMediaID of 0 is left alone, so getNextMediaID still takes its media-file
			// fallback later. Otherwise MaxMediaID only moves up. For example, max 90 and newID
			// 103 store 103, while max 200 and newID 103 leave 200.
			if((newID > maxID) && (maxID != 0L))
			{
				conn.setQuery("UPDATE IRMAXIDS SET MaxMediaID = " + newID);
				debugOut("Set max media ID:\n" + conn.getQuery(), 3);
				conn.runUpdateQuery();
			}
		} 
		catch (Exception e) 
		{
			debugOut("Exception in getNextAvailableMediaID(): " + InsightUtilities.getStackTrace(e)); 
			// getNextMediaID opens its own connector and ignores suggestedID, so the ID returned
			// on this path can be below the suggestion. It is also not written to
			// IRRESERVEDMEDIAIDS.
			newID = getNextMediaID();
		}
		finally
		{
			conn.close();
		}
		
		return newID;
	}


	/**
	 *	Returns this object's Collection Server Field Record Handler.
	 *	@return This object's Collection Server Field Record Handler.
	 */
	public CollectionServerFieldRecordHandler getFieldHandler()
	{
		return fieldHandler;
	}

	/**
	 * Returns the standard field record handler.
	 * @return the handler.
	 */
	public CsFieldStandardFieldRecordHandler getFieldStandardFieldHandler()
	{
		return fieldStandardFieldHandler;
	}


	/**
	 * Returns the entity type record handler.
	 * @return the handler.
	 */
	public CcMedeEntityTypeRecordHandler getEntityTypeHandler()
	{
		return medeEntityTypeHandler;
	}

	/**
	* Calls the getRecords methods of vocabValueHandler.
	* Returns the records inside of a vector
	*
	* @param ownerID the id to which this vocab value belongs
	* @return A vector of Values.
	*/
	public Vector getVocabValueRecords(int ownerID)
	{
		return vocabValueHandler.getRecords(ownerID);
	}

	/**
	* Return's the next valid ID for a vocab value for the given collectionServerID
	*
	* @param collectionServerID The ID of the collection server for which the new ID will be valid
	* @return Next valid ID
	*/
	public int getNextValidVocabValueID(int collectionServerID)
	{
		return vocabValueHandler.getNextValidID(collectionServerID);
	}



	/**
	 * Returns the LPS data records from the database.
	 *
	 * @return the LPS data records.
	 */
	public Vector getLpsDataRecords()
	{
		return lpsDataHandler.getRecords();
	}

	public int getNextValidLpsDataID()
	{
		return lpsDataHandler.getNextValidID();
	}

	/**
	 * Returns the SPS data records from the database.
	 *
	 * @return the SPS data records.
	 */
	public Vector getSpsDataRecords()
	{
		return spsDataHandler.getRecords();
	}

	public Vector getSpsDataRecordsBySpsNum()
	{
		return spsDataHandler.getRecords(true);
	}

	/**
	 * Returns the SPS data records from the database for the publish media dialog
	 *
	 * @return the SPS data records.
	 */
	public Vector getSpsDataRecordsForPublishDialog()
	{
		return spsDataHandler.getRecordsForPublishDialog();
	}


	/**
	 * Returns the next valid SPS number to use for the SPS record.
	 *
	 * @return the next valid SPS number.
	 */
	public int getValidSpsNumber()
	{
		return spsDataHandler.getValidSpsNumber();
	}


	public int getNextValidSpsDataID()
	{
		return spsDataHandler.getNextValidID();
	}


	/**
	 * Returns the list of <code>CcStopWord</code>s for the server.
	 * @return the list of stop words.
	 */
	public Vector getStopWordRecords()
	{
		return stopWordRecordHandler.getRecords();
	}

	/**
	* Get the next valid Batch Profile ID.
	* @return The next valid Batch profile ID
	*/
	public int getNextValidBatchProfileID()
	{
		return batchProfileRecordHandler.getNextValidID();
	}

	/**
	 * Returns a new <code>CcBatchProfile</code> with the next valid profile ID.
	 * @return the profile.
	 */
	public CcBatchProfile createNewBatchProfile()
	{
		// The ID is taken from the handler when the profile is created, not when it is committed.
		return new CcBatchProfile(getNextValidBatchProfileID(), (CollectionServer)server);
	}

	/**
	* Get all batch profile records.
	*
	* @return List of CcBatchProfile records
	*/
	public Vector getBatchProfileRecords()
	{
		return batchProfileRecordHandler.getRecords();
	}

	/**
	 * Gets a full record (with resolutions) for the profile.
	 * @param profileID the profile to find.
	 * @return the record.
	 */
	public CcBatchProfile getBatchProfileRecord(int profileID)
	{
		return batchProfileRecordHandler.getBatchProfileRecord(profileID);
	}

	/**
	 * Returns the measurement tool records from the database.
	 * @return the list of records.
	 */
	public Vector getMeasurementToolSettingsRecords(Integer uniqueCollectionIdObj)
	{
		return measurementToolSettingsHandler.getRecords(uniqueCollectionIdObj);
	}

	/**
	 * Returns the list of max ID records.
	 * @return the list of records.
	 */
	public Vector getMaxIDsRecords()
	{
		return maxIDsHandler.getRecords();
	}

	/**
	 * Returns the next valid CFSW ID.
	 * @return the next valid ID.
	 */
	public int getNextValidStopWordID()
	{
		return stopWordRecordHandler.getNextValidID();
	}

	/*
	 * Retreives a list of all the CCTASKS records.
	 */
	public Vector getTaskRecords()
	{
		return taskRecordHandler.getRecords();
	}

	public void lockTask(CcTaskRecord task, AdminAccount locker)
									throws CcTaskLockFailedException
	{
		taskRecordHandler.lockTask(task, locker);
	}

	/*
	 * Unlocks the task if the account has server permission 17 or is the one holding the lock.
	 */
	public void unlockTask(CcTaskRecord task, AdminAccount remover)
	{
		// An account holding server permission 17 unlocks any task. Anyone else must be the
		// current holder: the task is locked, has a locker, and that locker's index equals the
		// remover's. Any other caller returns silently and the lock stays.
		if ((remover.hasServerPermission(AdminAccount.READ_PERMISSION | AdminAccount.TASK_PERMISSION)) ||
			((task.isTaskLocked()) &&
		    	(task.getTaskLocker() != null) &&
		    	(task.getTaskLocker().getIndex() == remover.getIndex())))
			{
				taskRecordHandler.unlockTask(task);
			}
	}

	public int getNextValidTaskRecordID()
	{
		return taskRecordHandler.getNextValidID();
	}

	public void updateTaskStartTime(CcTaskRecord task)
	{
		taskRecordHandler.updateTaskStartTime(task);
	}

	public void updateTaskCompletionTime(CcTaskRecord task)
	{
		taskRecordHandler.updateTaskCompletionTime(task);
	}

	public int getNextValidTaskItemID()
	{
		return taskItemRecordHandler.getNextValidID();
	}

	public void updateTaskItemStartTime(CcTaskItem taskItem)
	{
		taskItemRecordHandler.updateTaskItemStartTime(taskItem);
	}

	public void updateTaskItemCompletionTime(CcTaskItem taskItem)
	{
		taskItemRecordHandler.updateTaskItemCompletionTime(taskItem);
	}

	/*
	* Gets all the media batch records.
	* @return A list of CcMediaBatch objects
	*/
	public List getMediaBatches(Integer uniqueCollectionID)
	{
		return mediaBatchRh.getRecords(uniqueCollectionID);
	}

	/**
	 * Returns the next valid batch element ID for the batch.
	 * @param batchID the batch for the element.
	 */
	public long getNextValidMediaBatchElementID(int batchID)
	{
		return mediaBatchElementRh.getNextBatchElementID(batchID);
	}

	/**
	 * Returns the list of <code>CcMediaBatchElement</code>s for the batch.
	 * @param batch the batch.
	 * @return the list of records.
	 */
	public List getMediaBatchElements(CcMediaBatch batch)
	{
		return mediaBatchElementRh.getRecords(batch);
	}

	/**
	 * Clears the records for the Media Batch.
	 * @param batchID the batch to use.
	 */
	public void clearBatchElementRecords(int batchID)
	{
		mediaBatchElementRh.clearRecords(batchID);
	}

	/*
	* Gets the MediaBatches who use a given profile
	*
	* @param profile The profile who's MediaBatches are being sought
	* @return A list of CcMediaBatch objects
	*/
	public List getMediaBatchesReferencingProfile(CcBatchProfile profile)
	{
		return mediaBatchRh.getRecordsReferencingProfile(profile);
	}

	/**
	 * Gets the Media Batch Resolution records for the specified Media Batch Profile
	 * @param profileID the Media Batch Profile ID to get resolutions for.
	 * @return the list of resolution records.
	 */
	public Vector getResolutionRecords(int profileID)
	{
		return resolutionRecordHandler.getRecordsForProfile(profileID);
	}

	/**
	 * Clears the resolution records for the Media Batch Profile.
	 * @param profileID the Media Batch Profile ID to clear resolutions for.
	 */
	public void clearResolutionRecords(int profileID)
	{
		resolutionRecordHandler.clearRecords(profileID);
	}

	/**
	 * Updates the media batch to be published.
	 * @param batch the batch to publish.
	 * @param group the target group where to persist the entries.
	 */
	public void publishMediaBatch(CcMediaBatch batch, CsMediaGroup group)
	{
		mediaBatchRh.publishMediaBatch(batch, group);
	}


	/**
	 * Returns the list of MPDs defined for the Collection.
	 * @param uniqueCollectionID the Collection.
	 * @return the list of MPDs.
	 */
	public Vector getMpds(Integer uniqueCollectionID)
	{
		return mpdHandler.getRecords(uniqueCollectionID);
	}


	/**
	 * Returns the list of MPDs that need to be indexed.
	 * @return the list of MPDs.
	 */
	public Vector getMpdsToIndex(Integer uniqueCollectionID)
	{
		return taskIndexerHandler.getMpdsToIndex(uniqueCollectionID);
	}

	/**
	 * Returns the MPD level data for the Collection.
	 * @param uniqueCollectionID the Collection.
	 * @return the list of MPD level data.
	 */
	public Vector getMpdLevelData(int uniqueCollectionID)
	{
		return mpdHandler.getMpdLevelData(uniqueCollectionID);
	}

	/**
	 * Returns the MPD groups available to the Collection.
	 * @param uniqueCollectionID the Collection.
	 * @return the list of groups.
	 */
	public Vector getMpdGroupList(Integer uniqueCollectionID)
	{
		return mpdHandler.getMpdGroupList(uniqueCollectionID);
	}

	/**
	 * Returns the group ID for the MPD.
	 * @param mpdID the MPD to use.
	 * @return the group ID.
	 */
	public int getMpdGroupId(int mpdID)
	{
		return mpdHandler.getGroupId(mpdID);
	}

	/**
	 * Returns the list of MPDT fields for the group.
	 * @param groupID the group to use.
	 * @return the list of fields.
	 */
	public Vector getMpdFieldList(Integer groupID)
	{
		return mpdHandler.getFieldList(groupID);
	}

	/**
	 * Returns the list of populated MPD level fields.
	 * @param uniqueCollectionID the Collection.
	 * @return the list of fields.
	 */
	public Vector getMpdLevelFieldList(Integer uniqueCollectionID)
	{
		return mpdHandler.getLevelFieldList(uniqueCollectionID);
	}


	/**
	 * Returns the next valid MPD ID.
	 * @return the next valid ID.
	 */
	public int getNextValidMpdId()
	{
		return mpdHandler.getNextValidID();
	}



	 /**
	   * Create and return a list of fields that are available for linking.
	   *
	   * @param uniqueCollectionID The uniqueCollectionID of the collection to get field data for.
	   * @return List of field objects
	   */
	  public List getFieldList(Integer uniqueCollectionID)
	  {

        DatabaseConnector conn = getDatabaseConnector();
	    List fieldList = new Vector();

		try
		{
			debugOut("in getFieldList().");
	      SqlQueryGenerator query = this.getQueryGenerator();
	      Field field;

	      query.addTable("IRFIELDS", null, "*"); 																					//from FIELDS
	      query.addTable("IRTYPES", null, "TypeCode"); 																			//from TYPES
	      query.addJoin("IRFIELDS", "FieldType", "IRTYPES", "TypeID", 0); 										// IRFIELD.FieldType = IRTYPES.TypeID

			// Only fields belonging to the native standard of the collection's configuration row
			// with VCID 'NA' are listed. uniqueCollectionID is concatenated as text, so a null
			// gives "= null", which in SQL matches no row.
			query.addJoin("IRFIELDS", "FieldID", "SLSTANDARDFIELDS", "StandardFieldID", 0);
			query.appendToWhere("SLSTANDARDFIELDS" + ".StandardID IN (" +
						   "SELECT NativeStandardID FROM " + "IRCOLLECTIONCONFIGURATIONINFO" +
						   " WHERE " + "IRCOLLECTIONCONFIGURATIONINFO" + ".UniqueCollectionID = " +
						   uniqueCollectionID + " AND " + "IRCOLLECTIONCONFIGURATIONINFO" + ".VCID = " +
						   query.prepStringForQuery("NA") + ")");

	      query.appendToWhere("(NOT " + "IRFIELDS" + ".FieldType = 0)");														//where FieldType <> 0
	      query.addOrderBy("IRFIELDS", "DisplayName");

	      conn.setQuery(query.getQuery());
	      debugOut("Field list query:\n" + conn.getQuery());
	      conn.runQuery();

	      if (conn.more())
	      {
	        while (conn.more())
	        {
	          field = new Field();

	          field.fieldID = conn.getIntegerFieldByName("FieldId");
	          field.fieldName = conn.getFieldByName("FieldName");
	          field.fieldDisplayName = conn.getFieldByName("DisplayName");
	          field.typeCode = conn.getFieldByName("TypeCode");
	          field.stringType = conn.getIntegerFieldByName("LongString");
	          field.pickable = conn.getBooleanField("SearchPick");
	          field.vocabulary = conn.getBooleanField("VocabField");
	          field.multiValue = conn.getBooleanField("MultiValue");

		      // IsDate, KeywordSearchable and HierarchyMode are each read in their own try. A
		      // database lacking one of these columns still yields the field: the first two keep
		      // the Field defaults, and HierarchyMode falls back to HIERARCHY_MODE_NONE.
		      try
		      {
		   		field.date = conn.getBooleanField("IsDate");
		   	  }
		   	  catch (Exception eek)
		   	  {}

	          // A FieldType that is not an integer becomes 0. A null string also throws
	          // NumberFormatException from Integer.parseInt and gives 0.
	          try
	          {field.fieldType = Integer.parseInt(conn.getFieldByName("FieldType"));}
	          catch (NumberFormatException nfe) {field.fieldType = 0;}

			  try
	          {field.keywordSearchable = conn.getBooleanField("KeywordSearchable");}
	          catch (Exception eek) {}

			  try
	          {field.hierarchyMode = conn.getIntegerFieldByName("HierarchyMode");}
	          catch (Exception eek) {field.hierarchyMode = Field.HIERARCHY_MODE_NONE;}

			  field.hierarchyName = "";

	          fieldList.add(field);
	          conn.next();
	        }
	      }
	    } // end of try block

	    catch (Exception a)
	    { debugOut("Exception in getFieldList(): " + InsightUtilities.getStackTrace(a));}

	    // On an exception the fields read so far are returned.
	    conn.close();
	    return fieldList;
	  } //end of method getFieldList()


	 /*
	  * Populates the supplied mapping manager with the object-media mappings, the object
	  * records, their field values and the media records, reusing one connector for all queries.
	  *
	  * @param mappingManager the manager to populate.
	  * @return the supplied manager.
	  */
	 public CcObjectMediaMappingManager populateObjectImageMappingManager(CcObjectMediaMappingManager mappingManager)
	 {
		 // Each helper closes dbc when it finishes, and getRecordCount closes it before each main
		 // query. The next step then sets a new query on the same connector, so this sequence
		 // relies on a closed connector accepting another setQuery.
		 DatabaseConnector dbc = getDatabaseConnector();		// will be reused for all queries

		 // The order is fixed. Field values are set by EntityID on existing object records, so
		 // addObjectRecords runs before setObjectFieldValues. Media records come last.
		 addObjectImageMappings(mappingManager, dbc);
		 addObjectRecords(mappingManager, dbc);
		 setObjectFieldValues(mappingManager, dbc);
		 addImageRecords(mappingManager, dbc);

		 dbc.close();

		 return mappingManager;
	 }


	 /*
	  * Adds the object-media mappings of the manager's media group, media batch or collection.
	  */
	 public void addObjectImageMappings(CcObjectMediaMappingManager mappingManager, DatabaseConnector dbc)
	 {
		 ProgressListener progressListener;
		 SqlQueryGenerator qg;
		 String query;
		 int totalMaps;
		 long start;

		 try
		 {
			 if(dbc == null)
			 	dbc = getDatabaseConnector();

			 progressListener = mappingManager.getProgressListener();

			 if(progressListener != null)
			 	progressListener.setMessage("Adding object-media mappings...");

			 qg = null;
			 // The scope follows the runtime type of getMediaGroup(). A CsMediaGroup selects
			 // through IRGROUPIMAGEMAP, and a CcMediaBatch selects through its elements'
			 // DestMediaID. Anything else, including null, selects the whole collection through
			 // ISCOLLECTIONENTITYMAP.
			 if(mappingManager.getMediaGroup() instanceof CsMediaGroup)
			 {
				CsMediaGroup mediaGroup = (CsMediaGroup)mappingManager.getMediaGroup();

				qg = this.getQueryGenerator();
				qg.addTable("IROBJECTIMAGEMAP", null, "*");
				qg.addJoin("IROBJECTIMAGEMAP", "IRGROUPIMAGEMAP", "ImageID", 0);
				qg.appendToWhere("IRGROUPIMAGEMAP" + ".GroupID = " + mediaGroup.getGroupID());
				query = qg.getQuery();
			 }
			 else if(mappingManager.getMediaGroup() instanceof CcMediaBatch)
			 {
				 CcMediaBatch mediaGroup = (CcMediaBatch)mappingManager.getMediaGroup();

				qg = this.getQueryGenerator();
				qg.addTable("IROBJECTIMAGEMAP", null, "*");
				qg.addJoin("IROBJECTIMAGEMAP", "ImageID", "CCMEDIABATCHELEMENTS", "DestMediaID", 0);
				qg.appendToWhere("CCMEDIABATCHELEMENTS" + ".BatchID = " + mediaGroup.getBatchID());
				query = qg.getQuery();
			 }
			 else
			 {
				qg = this.getQueryGenerator();
				qg.addTable("IROBJECTIMAGEMAP", null, "*");
				qg.addJoin("IROBJECTIMAGEMAP", "ObjectID", "ISCOLLECTIONENTITYMAP", "EntityID", 0);
				qg.appendToWhere("UniqueCollectionID = " + mappingManager.getUniqueCollectionID());
				query = qg.getQuery();
			 }

			 // The count runs first on the same connector and closes it before the main query is
			 // set. It only supplies the progress total, and a failed count gives 0.
			 totalMaps = getRecordCount(dbc, query);

			 dbc.setQuery(query);
			 debugOut("Get object/image mappings query:\n" + dbc.getQuery());
			 dbc.runQuery();
			 start = System.currentTimeMillis();
			 int progress = 0;
			 while(dbc.more())
			 {
				// Progress is reported before the row is counted, so it runs from 0 to total minus
				// 1, and progressComplete marks the end.
				if(progressListener != null)
				 	progressListener.setProgress(0, totalMaps, progress);
				 	
				mappingManager.addObjectImageMapping(dbc.getLongField("ObjectID"), dbc.getLongField("ImageID"), true);
				progress++;
				dbc.next();
			 }

			 if(progressListener != null)
			  	progressListener.progressComplete();

		 } catch(Exception e)
		 {
			 debugOut("Exception in addObjectImageMappings():\n" + InsightUtilities.getStackTrace(e));
		 }

		 // dbc is closed here even when the caller supplied it, on the exception path too. The
		 // populate sequence hands the same connector to the next step afterwards.
		 if(dbc != null)
			 dbc.close();
	 }

	 /**
	  * Adds a record for every preferred entity of the manager's collection.
	  */
	 public void addObjectRecords(CcObjectMediaMappingManager mappingManager, DatabaseConnector dbc)
	 {
		 ProgressListener progressListener;
		 SqlQueryGenerator qg;
		 String query;
		 int totalObjects;

		 try
		 {
			 if(dbc == null)
			 	dbc = getDatabaseConnector();

			 progressListener = mappingManager.getProgressListener();

			 if(progressListener != null)
			 	progressListener.setMessage("Adding object records...");

			 qg = this.getQueryGenerator();
			 // DISTINCT because an entity has one DTVALUETOENTITYMAP row per value. The count
			 // below passes true for both distinct flags so the progress total matches the rows
			 // returned.
			 qg.setDistinctKeyword("DISTINCT");
			 qg.addTable("DTVALUETOENTITYMAP", null, new String[] {"EntityID"});
			 qg.addJoin("DTVALUETOENTITYMAP", "ISENTITYTYPES", "EntityTypeID", 0);
			 // Only entities whose type has IsPreferredEntity = 1 become object records.
			 qg.appendToWhere("ISENTITYTYPES" + ".IsPreferredEntity = 1");
			 qg.appendToWhere("DTVALUETOENTITYMAP" + ".UniqueCollectionID = " + mappingManager.getUniqueCollectionID());
			 query = qg.getQuery();

			 totalObjects = getRecordCount(dbc, query, true, true);

			 dbc.setQuery(query);
			 debugOut("Get object records query:\n" + dbc.getQuery());
			 dbc.runQuery();

			 int progress = 0;
			 while(dbc.more())
			 {
				 if(progressListener != null)
				 	progressListener.setProgress(0, totalObjects, progress);

				 mappingManager.addObjectRecord(new CcObjectRecord(dbc.getLongField("EntityID")));
				 progress++;
				 dbc.next();
			 }

			 if(progressListener != null)
		       progressListener.progressComplete();

		 } catch(Exception e)
		 {
			 debugOut("Exception in addObjectRecords():\n" + InsightUtilities.getStackTrace(e));
		 }

		 if(dbc != null)
			 dbc.close();
	 }


	 public void setObjectFieldValues(CcObjectMediaMappingManager mappingManager)
	 {
		 // Passing null makes the two-argument form open, and then close, its own connector.
		 setObjectFieldValues(mappingManager, null);
	 }

	 /**
	  * Sets the values of the manager's fields on its object records and sorts the object records.
	  */
	 public void setObjectFieldValues(CcObjectMediaMappingManager mappingManager, DatabaseConnector dbc)
	 {
		 ProgressListener progressListener;
		 SqlQueryGenerator qg;
		 String query;
		 Field[] fields;
		 int totalValues;

		 try
		 {
			 if(dbc == null)
			 	dbc = getDatabaseConnector();

			 progressListener = mappingManager.getProgressListener();

			 if(progressListener != null)
			 	progressListener.setMessage("Setting object field values...");

			 // Called before getFields. The value query is then limited to the returned fields
			 // through createFieldIDClause.
			 mappingManager.setObjectRecordFields();
			 fields = mappingManager.getFields();

			 qg = this.getQueryGenerator();
			 qg.addTable("DTVALUETOENTITYMAP", null, new String[] {"EntityID"});
			 qg.addTable("DTVALUES", null, new String[] {"ValueText", "ValueNumber"});
			 qg.addTable("IRFIELDS", null, "FieldID");
			 qg.addTable("IRTYPES", null, "TypeCode");
			 qg.addJoin("DTVALUETOENTITYMAP", "DTVALUES", "ValueID", 0);
			 qg.addJoin("DTVALUES", "IRFIELDS", "FieldID", 0);
			 qg.addJoin("IRFIELDS", "FieldType", "IRTYPES", "TypeID", 0);
			 qg.appendToWhere(TrinityConnector.createFieldIDClause("DTVALUES", fields));
			 qg.appendToWhere("DTVALUES" + ".UniqueCollectionID = " + mappingManager.getUniqueCollectionID());
			 query = qg.getQuery();

			 totalValues = getRecordCount(dbc, query);

			 dbc.setQuery(query);
			 debugOut("Get field values query:\n" + dbc.getQuery());
			 dbc.runQuery();

			 int progress = 0;
			 while(dbc.more())
			 {
				 if(progressListener != null)
				 	progressListener.setProgress(0, totalValues, progress);

				 mappingManager.setFieldValue(dbc.getLongField("EntityID"), dbc.getIntegerField("FieldID"),
											  TrinityConnector.getFieldValue(dbc));
				 progress++;
				 dbc.next();
			 }

			 if(progressListener != null)
				progressListener.setMessage("Sorting object records...");

			 // Sorting runs once, after every value has been set.
			 mappingManager.sortObjectRecords();

			 if(progressListener != null)
			 	progressListener.progressComplete();

		 } catch(Exception e)
		 {
			 debugOut("Exception in setObjectFieldValues():\n" + InsightUtilities.getStackTrace(e));
		 }

		 if(dbc != null)
			 dbc.close();
	 }

	 /**
	  * Adds the media records of the manager's media batch, media group or collection
	  * and sorts them.
	  */
	 public void addImageRecords(CcObjectMediaMappingManager mappingManager, DatabaseConnector dbc)
	 {
		 ProgressListener progressListener;
		 SqlQueryGenerator qg;
		 String query;
		 int totalImages;

		 try
		 {
			 if(dbc == null)
			 	dbc = getDatabaseConnector();

			 progressListener = mappingManager.getProgressListener();

			 if(progressListener != null)
			 	progressListener.setMessage("Adding media records...");

			 qg = this.getQueryGenerator();
			 qg.setDistinctKeyword("DISTINCT");
			 qg.addTable("IRIMAGEFILES", null, new String[] {"ImageID", "Filename", "ResolutionSize", "MediaType"});
			 qg.addTable("IRSPS", null, new String[] {"URL"});
			 qg.addTable("IRLPS", null, new String[] {"LPS"});
			 qg.addJoin("IRIMAGEFILES", "IRLPS", "LPSid", 0);
			 qg.addJoin("IRIMAGEFILES", "IRSPS", new String[]{"ResolutionSize", "Format", "MediaType"}, 0);
			 // Only rows with ResolutionSize 0, or ResolutionSize 3 whose MediaType is not 1, are
			 // loaded.
			 qg.appendToWhere("(IRIMAGEFILES.ResolutionSize = 0 OR (IRIMAGEFILES.ResolutionSize = 3 AND IRIMAGEFILES.MediaType <> 1))");

			 if(mappingManager.getMediaGroup() instanceof CcMediaBatch)
			 {
			  	CcMediaBatch mediaGroup = (CcMediaBatch)mappingManager.getMediaGroup();

				qg.addJoin("IRIMAGEFILES", "ImageID", "CCMEDIABATCHELEMENTS", "DestMediaID", 0);
				qg.appendToWhere("CCMEDIABATCHELEMENTS" + ".BatchID = " + mediaGroup.getBatchID());
			 }
			 else if(mappingManager.getMediaGroup() instanceof CsMediaGroup)
			 {
				CsMediaGroup mediaGroup = (CsMediaGroup)mappingManager.getMediaGroup();

				qg.addJoin("IRIMAGEFILES", "IRGROUPIMAGEMAP", "ImageID", 0);
				qg.appendToWhere("IRGROUPIMAGEMAP.GroupID = " + mediaGroup.getGroupID());
			 }
			 else
			 {
				 qg.addJoin("IRIMAGEFILES", "ImageID", "IRCOLLECTIONMEDIAMAP", "MediaID", 0);
				 qg.appendToWhere("IRCOLLECTIONMEDIAMAP.UniqueCollectionID = " + mappingManager.getUniqueCollectionID());
			 }

			 // Ordered by ResolutionSize, so for an ImageID with both rows, the size-0 row reaches
			 // setImageData before the size-3 row.
			 qg.addOrderBy("IRIMAGEFILES", "ResolutionSize");
			 query = qg.getQuery();

			 totalImages = getRecordCount(dbc, query, true, true);

			 dbc.setQuery(query);
			 debugOut("Get image records query:\n" + dbc.getQuery());
			 dbc.runQuery();

			 String url = null;
			 int progress = 0;
			 while(dbc.more())
			 {
				 if(progressListener != null)
				 	progressListener.setProgress(0, totalImages, progress);

				 long imageID = dbc.getLongField("ImageID");

				 String file = dbc.getFieldByName("Filename");
				 int mediaType = dbc.getIntegerField("MediaType");
				 int resolutionSize = dbc.getIntegerField("ResolutionSize");

				 // for a media batch, use the batch element's source filename instead of the stored filename
				 CcMediaBatch mediaBatch = null;
				 if(mappingManager.getMediaGroup() instanceof CcMediaBatch)
				 {
					  mediaBatch = (CcMediaBatch)mappingManager.getMediaGroup();
					  // For a batch the URL is a local path: the destination directory, the
					  // relative directory of the batch's first resolution for this media type,
					  // the LPS, and the stored filename, joined with File.separator. On Unix,
					  // /out, full, lps1 and a.jpg give /out/full/lps1/a.jpg. The first resolution
					  // is used whatever the row's ResolutionSize. A batch with no resolutions
					  // throws here, which ends the loop through the outer catch.
					  url = ((CcMediaBatch)mappingManager.getMediaGroup()).getDestDir() +
					  				File.separator +
					  				((CcBatchProfileResolution)((CcMediaBatch)mappingManager.getMediaGroup()).getResolutions().get(0)).getRelativeDirectoryPath(mediaType) +
					  				File.separator + dbc.getFieldByName("LPS") +
					  				File.separator + file;
					  // The filename is replaced by the element's source name only after the URL
					  // is built. The URL therefore keeps the stored filename while the record
					  // shows the source name.
					  CcMediaBatchElement elem = mediaBatch.getBatchElement(imageID);
					  if(elem != null)
						  file = elem.getSrcFilename();	// source filename
				}
				else
				{
					// Non-batch URLs always join with '/'. A URL column value of base, LPS lps1
					// and file a.jpg give base/lps1/a.jpg.
					url = dbc.getFieldByName("URL") + "/" + dbc.getFieldByName("LPS") + "/" + file;
				}

				 // Given the WHERE filter above, the rows matched here are exactly the
				 // ResolutionSize 3 rows. They get an empty URL, while size-0 rows keep theirs.
				 if((resolutionSize > 0) && (mediaType != 1))
					url = "";	// for the derivatives

				 // mediaBatch is null for group and collection scopes, so those records get
				 // setMediaBatch(null).
				 mappingManager.setImageData(imageID, mediaType, url, file, true).setMediaBatch(mediaBatch);
				 progress++;
				 dbc.next();
			 }

			 if(progressListener != null)
				 progressListener.setMessage("Sorting media records...");

			 mappingManager.sortImageRecords();

			 if(progressListener != null)
				progressListener.progressComplete();

		 } catch(Exception e)
		 {
			 debugOut("Exception in addImageRecords():\n" + InsightUtilities.getStackTrace(e));
		 }

		 if(dbc != null)
	       dbc.close();
	 }

	 /**
	  * Gets the ID of the "preferred" entity type.
	  * @param uniqueCollectionID the Collection to search under.
	  * @return the entity type ID, or DEFAULT_OBJ_ENTITY_TYPE_ID if the lookup fails.
	  */
	 protected int getPreferredEntityTypeID(Integer uniqueCollectionID)
	 {
		 // Returned if the connector or the lookup throws.
		 int entityTypeID = DEFAULT_OBJ_ENTITY_TYPE_ID;
		 DatabaseConnector dbc = null;

		 try
		 {
			 dbc = getDatabaseConnector();

			 entityTypeID = TrinityConnector.getPreferredEntityTypeID(uniqueCollectionID, dbc, getQueryGenerator());
		 }
		 catch(Exception x)
		 {
			 debugOut("Exception while getting \"preferred\" entity type ID:\n" + InsightUtilities.getStackTrace(x));
		 }
		 finally
		 {
			 if (dbc != null)
			 	dbc.close();
		 }

		 return entityTypeID;
	 }

	 /**
	 * Writes the manager's added and removed object-media mappings to the database.
	 * @return true if successful.
	 */
	public boolean saveObjectImageMappings(CcObjectMediaMappingManager mappingManager)
	{
		debugOut("in saveObjectImageMappings()");
		try
		{
			// Commands are posted to the batch controller with 100 as its size argument.
			// executeRemainingCommands at the end sends whatever is still queued.
			SqlBatchController bc = new SqlBatchController(getDatabaseConnector(), 100);
			List changeList = mappingManager.getChanges();
			SqlQueryGenerator qg = getQueryGeneratorUtil();
			CcObjectRecord object;
			CcMediaRecord media;
			StringBuffer columns;
			StringBuffer values;
			int entityTypeID = DEFAULT_OBJ_ENTITY_TYPE_ID;	// default preferred entity type ID
			// MEDE entity-media rows are written only when the server is both MEDE-enabled and
			// Inscribe-compliant. The preferred entity type is then looked up once for the whole
			// save, falling back to DEFAULT_OBJ_ENTITY_TYPE_ID.
			boolean medeEnabled = ((CollectionServer)server).isMedeEnabled() &&
								  ((CollectionServer)server).getCollectionServerInscribeCompliant();

			if (medeEnabled)
			{
				entityTypeID = getPreferredEntityTypeID(mappingManager.getUniqueCollectionID());
			}

			for(Iterator c = changeList.iterator(); c.hasNext();)
			{
				// Mapping type 0 inserts and type 1 deletes. Records with any other type are
				// passed over.
				MapRecord record = (MapRecord)c.next();

				// A MapRecord may hold the object on either side. Whatever is on the other side is
				// cast to CcMediaRecord.
				if(record.getObjectA() instanceof CcObjectRecord)
				{
					object = (CcObjectRecord)record.getObjectA();
					media = (CcMediaRecord)record.getObjectB();
				}
				else
				{
					object = (CcObjectRecord)record.getObjectB();
					media = (CcMediaRecord)record.getObjectA();
				}

				// mapping type 0: mapping added
				if(record.getMappingType() == 0)
				{
					debugOut("Mapping ObjectID: " + object.getObjectID() + " to ImageID: " + media.getImageID());

					columns = new StringBuffer();
					values = new StringBuffer();

					qg.appendFieldAndValue(columns, "ObjectID", 2, values, object.getObjectID() + "");
					qg.appendFieldAndValue(columns, "ImageID", 2, values, media.getImageID() + "");

					bc.postSqlCommand("INSERT INTO " + "IROBJECTIMAGEMAP" + " (" + columns.toString() + ")"
																		  + " VALUES (" + values.toString() + ")");

					// add an entry to IRENTITYMEDIAMAP
					if (medeEnabled)
					{
						debugOut("Mapping EntityID: " + object.getObjectID() + " to MediaID: " + media.getImageID());

						columns = new StringBuffer();
						values = new StringBuffer();

						qg.appendFieldAndValue(columns, "EntityTypeID", 2, values, entityTypeID + "");
						qg.appendFieldAndValue(columns, "EntityID", 2, values, object.getObjectID() + "");
						qg.appendFieldAndValue(columns, "MediaID", 2, values, media.getImageID() + "");

						bc.postSqlCommand("INSERT INTO " + "IRENTITYMEDIAMAP" + " (" + columns.toString() + ")"
																		  	   	  + " VALUES (" + values.toString() + ")");

					}
				}
				// mapping type 1: mapping removed
				else if(record.getMappingType() == 1)
				{
					debugOut("Unmapping ObjectID: " + object.getObjectID() + " to ImageID: " + media.getImageID());
					bc.postSqlCommand("DELETE FROM " + "IROBJECTIMAGEMAP" +
											" WHERE ObjectID = " + object.getObjectID() +
											" AND ImageID = " + media.getImageID());
					
					// remove IRENTITYMEDIAMAP entry
					if (medeEnabled)
					{
						// This delete matches entity and media only, so rows of any entity type
						// for that pair are removed.
						debugOut("Unmapping EntityID: " + object.getObjectID() + " to MediaID: " + media.getImageID());
						
						bc.postSqlCommand("DELETE FROM " + "IRENTITYMEDIAMAP" +
												" WHERE EntityID = " + object.getObjectID() +
												" AND MediaID = " + media.getImageID());
					}
				}
			}

			bc.executeRemainingCommands();

		}
		catch(Exception e)
		{
			debugOut("Exception in saveObjectImageMappings(): " + InsightUtilities.getStackTrace(e));
			// On an exception false is returned. This method issues no rollback for commands
			// posted before the failure.
			return false;
		}

		return true;
	}


	/**
	 * Maps the objects whose key field value matches the object key of a batch element to the
	 * element's destination media in IROBJECTIMAGEMAP, and in IRENTITYMEDIAMAP when MEDE is enabled.
	 * @param batch the media batch whose elements are mapped.
	 */
	public void updateObjectImageMappings(CcMediaBatch batch)
	{
		DatabaseConnector dbc = null;
		DatabaseConnector dbc2 = null;

		try
		{
			dbc = getDatabaseConnector();
			dbc2 = getDatabaseConnector();

			String columnType = "nvarchar";
			int objectKeyMaxLength = 50;

			// Get the first ObjectKey's Columns Type and Size
			// will use them to "CAST" the ValueNumber field
			// so that the comparison between ValueText and ValueNumber can be done
			// with out a conversion error.
			dbc.setQuery("SELECT ObjectKey FROM " + "CCMEDIABATCHELEMENTS"
				+" WHERE " + "CCMEDIABATCHELEMENTS" + ".BatchID = " + batch.getBatchID() );

			// This query runs only for its result metadata: the type name and size of the
			// ObjectKey column, which the CAST conditions below reuse. Its rows are never read.
			// When the driver gives no metadata, the defaults nvarchar and 50 stand.
			dbc.runQuery();				
			String[] columnTypes = dbc.getColumnTypeNames();
			for (int i=0; (columnTypes != null) && (i<columnTypes.length); i++)
			{
				debugOut("columnTypeNames[" + i + "]: " + columnTypes[i]);
			}

			if ((columnTypes != null) && (columnTypes.length > 0))
				columnType = columnTypes[0];

			int[] columnSizes = dbc.getColumnSizes();
			for (int i=0; (columnSizes != null) && (i<columnSizes.length); i++)
			{
				debugOut("columnSizes[" + i + "]: " + columnSizes[i]);
			}

			if ((columnSizes != null) && (columnSizes.length > 0))
				objectKeyMaxLength = columnSizes[0];

			dbc.close();

			int entityTypeID = DEFAULT_OBJ_ENTITY_TYPE_ID;
			boolean medeEnabled = ((CollectionServer)server).isMedeEnabled() &&
								  ((CollectionServer)server).getCollectionServerInscribeCompliant();

			if (medeEnabled)
			{
				entityTypeID = getPreferredEntityTypeID(batch.getUniqueCollectionID());
			}

			SqlQueryGenerator qg = this.getQueryGenerator();
			int queryIndex = 0;

			qg.setDistinctKeyword("DISTINCT");
			qg.addTable("CCMEDIABATCHELEMENTS", null, "DestMediaID");
			qg.addTable("DTVALUETOOBJECT", null, "ObjectID");
			// Batch elements match values of their ObjectKeyFieldID field in the batch's
			// collection. The element's key is compared against both the text and the numeric form
			// of each value.
			qg.addJoin("CCMEDIABATCHELEMENTS", "ObjectKeyFieldID", "DTVALUES", "FieldID", 0);
			qg.addJoin("DTVALUES", "DTVALUETOOBJECT", "ValueID", 0);

			qg.appendToWhere("CCMEDIABATCHELEMENTS" + ".BatchID = " + batch.getBatchID() );
			qg.appendToWhere("DTVALUES" + ".UniqueCollectionID = " + batch.getUniqueCollectionID() );

			// the CAST/TRIM variants are tried in turn, falling back when the database rejects one
			queryIndex = qg.appendToWhere("CCMEDIABATCHELEMENTS" + ".ObjectKey IN (" + "DTVALUES" + ".ValueText, TRIM(CAST(CAST(" + "DTVALUES" + ".ValueNumber AS " + "CHAR" + " (" + objectKeyMaxLength + ")) AS " + columnType + " (" + objectKeyMaxLength + "))))" );
			// With a varchar ObjectKey of size 40, the first form reads ObjectKey IN
			// (DTVALUES.ValueText, TRIM(CAST(CAST(DTVALUES.ValueNumber AS CHAR (40)) AS varchar
			// (40)))). The number is cast to the key column's own type and length, so both sides
			// of IN compare as text.
			dbc.setQuery(qg.getQuery() );
			debugOut("Get mappings query:\n" + dbc.getQuery() );

			try
			{
				// Three forms of the ObjectKey condition are tried in turn: TRIM around a double
				// CAST, then the double CAST without TRIM, then a plain comparison with
				// ValueNumber. Only the first two are run with runQuerySafe and caught as
				// JdbcConnectorError. A failure of the last form is not retried. Each fallback
				// removes the previous condition by queryIndex before appending its own, so only
				// one form is ever in the WHERE clause.
				dbc.runQuerySafe();
			}
			catch (JdbcConnectorError je)
			{
				debugOut("TRIM is not supported.  Trying the query without TRIM");

				qg.removeWhereAppendage(queryIndex);
				queryIndex = qg.appendToWhere("CCMEDIABATCHELEMENTS" + ".ObjectKey IN (" + "DTVALUES" + ".ValueText, CAST(CAST(" + "DTVALUES" + ".ValueNumber AS " + "CHAR" + " (" + objectKeyMaxLength + ")) AS " + columnType + " (" + objectKeyMaxLength + ")))" );
				dbc.setQuery(qg.getQuery(true) );
				debugOut("Get mappings query:\n" + dbc.getQuery() );

				try
				{
					dbc.runQuerySafe();
				}
				catch (JdbcConnectorError jce)
				{
					debugOut("CAST is not supported.  Trying the query without CAST");

					qg.removeWhereAppendage(queryIndex);
					queryIndex = qg.appendToWhere("CCMEDIABATCHELEMENTS" + ".ObjectKey IN (" + "DTVALUES" + ".ValueText, " + "DTVALUES" + ".ValueNumber)" );
					dbc.setQuery(qg.getQuery(true) );
					debugOut("Get mappings query:\n" + dbc.getQuery() );
					dbc.runQuery();
				}
			}

			long objectID;
			long imageID;

			if(dbc.more())
			{
				// Inserts go through dbc2 because dbc is still iterating the matched rows, and
				// dbc2 is closed after each statement. Each matched pair is inserted as read. The
				// code does not first check for a pair already in IROBJECTIMAGEMAP or
				// IRENTITYMEDIAMAP.
				while(dbc.more())
				{
					objectID = dbc.getLongField("ObjectID");
					imageID = dbc.getLongField("DestMediaID");

					dbc2.setQuery("INSERT INTO " + "IROBJECTIMAGEMAP" +
						"(ObjectID, ImageID) VALUES (" +
						objectID + ", " + imageID + ")");
					dbc2.runUpdateQuery();
					dbc2.close();

					// insert into IRENTITYMEDIAMAP if mede is enabled
					if (medeEnabled)
					{
						dbc2.setQuery("INSERT INTO " + "IRENTITYMEDIAMAP" +
							"(EntityTypeID, EntityID, MediaID) VALUES (" +
							entityTypeID + ", " + objectID + ", " +
							imageID + ")");
						dbc2.runUpdateQuery();
						dbc2.close();
					}

					dbc.next();
				}
			}

			dbc.close();
		}
		catch( Exception e)
		{
			debugOut("Exception in updateImageObjectMappings():\n" + InsightUtilities.getStackTrace(e));
		}

	}

	/**
	* Returns the field values of the object as a list of <code>FieldValue</code>s.
	*/
	public List getObjectData(CcObjectRecord objectRecord)
	{
		List fields = new Vector();
		DatabaseConnector dbc = getDatabaseConnector();

		try
		{
			SqlQueryGenerator qg = this.getQueryGenerator();

			qg.addTable("DTVALUETOOBJECT", null, new String[]{"ObjectID"});
			qg.addTable("DTVALUES", null, new String[] {"ValueText", "ValueNumber"});
			qg.addTable("IRFIELDS", null, new String[] {"FieldID", "DisplayName"});
			qg.addTable("IRTYPES", null, "TypeCode");
			qg.addJoin("DTVALUETOOBJECT", "DTVALUES", "ValueID", 0);
			qg.addJoin("DTVALUES", "IRFIELDS", "FieldID", 0);
			qg.addJoin("IRFIELDS", "FieldType", "IRTYPES", "TypeID", 0);

			qg.appendToWhere("DTVALUETOOBJECT" + ".ObjectID = " + objectRecord.getObjectID());

			qg.addOrderBy("IRFIELDS", "DisplayOrder");				// order records by DisplayOrder
			// FieldID breaks ties in DisplayOrder so values of equal order keep a fixed sequence.
			qg.addOrderBy("IRFIELDS", "FieldID");

			dbc.setQuery(qg.getQuery());
			debugOut("Get object data query:\n" + dbc.getQuery());
			dbc.runQuery();

			while(dbc.more())
			{
				fields.add(new FieldValue(dbc.getFieldByName("DisplayName"),
						                  TrinityConnector.getFieldValue(dbc),
										  false));
				dbc.next();
			}

		} catch(Exception e)
		{
			debugOut("Exception in getObjectData():\n" + InsightUtilities.getStackTrace(e));
		}

		// Values read before an exception are still returned.
		dbc.close();
		return fields;
	}


	/**
	 * Returns the URL to a specific resolution of a media record.
	 * @param mediaRecord the media record.
	 * @param resolution the resolution size.
	 * @return the url of the media file.
	 */
	public String getImageFileUrl(CcMediaRecord mediaRecord, int resolution)
	{
		DatabaseConnector dbc = getDatabaseConnector();
		// Stays empty when no IRIMAGEFILES row matches the ImageID and resolution, or when the
		// lookup fails.
		String url = "";

		try
		{
			SqlQueryGenerator qg = this.getQueryGenerator();

			qg.setDistinctKeyword("DISTINCT");
			qg.addTable("IRIMAGEFILES", null, new String[] {"ImageID", "Filename", "MediaType"});
			qg.addTable("IRSPS", null, new String[] {"URL"});
			qg.addTable("IRLPS", null, new String[] {"LPS"});
			qg.addJoin("IRIMAGEFILES", "IRLPS", "LPSid", 0);
			qg.addJoin("IRIMAGEFILES", "IRSPS", new String[]{"ResolutionSize", "Format", "MediaType"}, 0);
			qg.appendToWhere("IRIMAGEFILES" + ".ResolutionSize = " + resolution);
			qg.appendToWhere("IRIMAGEFILES" + ".ImageID = " + mediaRecord.getImageID());
			dbc.setQuery(qg.getQuery());
			debugOut("Get image records query:\n" + dbc.getQuery());
			dbc.runQuery();

			if(dbc.more())
			{
				int mediaType = dbc.getIntegerField("MediaType");

				if(mediaRecord.getMediaBatch() != null)
				{
					// For a batch, the resolution number is used as an index into the batch's
					// resolutions. A number past the end throws before url is assigned, so "" is
					// returned. Batch paths use File.separator; other URLs use '/'.
					url = mediaRecord.getMediaBatch().getDestDir() +
					  File.separator +
					  ((CcBatchProfileResolution)mediaRecord.getMediaBatch().getResolutions().get(resolution)).getRelativeDirectoryPath(mediaType) +
					  File.separator + dbc.getFieldByName("LPS") +
					  File.separator + dbc.getFieldByName("Filename");
				}
				else
				{
					url = dbc.getFieldByName("URL") + "/" + dbc.getFieldByName("LPS") + "/" + dbc.getFieldByName("Filename");
				}

				debugOut("Image url: " + url);
			}
		} catch(Exception e)
		{
			debugOut("Exception in getImageFileUrl():\n" + InsightUtilities.getStackTrace(e));
		}

		dbc.close();
		return url;
	}

	/**
	 * Removes an image record from the database, along with the media batch elements,
	 * mappings and group entries referencing it, and deletes its files if it belongs to a media batch.
	 *
	 * @param uniqueCollectionIdObj The uniqueCollectionID of the Collection.
	 * @param mediaRecord The media record to remove.
	 */
	public void removeImageRecord(Integer uniqueCollectionIdObj, CcMediaRecord mediaRecord)
	{
		DatabaseConnector dbc = getDatabaseConnector();

		// After the files, rows are deleted in this order: batch elements, collection media map,
		// media files, object-image map, entity-media map when MEDE is on, and group-image map.
		// Each statement is closed before the next one is set.
		try
		{
			// remove any files associated with this media record if it is part of a media batch
			if(mediaRecord.getMediaBatch() != null)
			{
				List filePaths = new Vector(1);

				SqlQueryGenerator qg = this.getQueryGenerator();

				qg.setDistinctKeyword("DISTINCT");
				qg.addTable("IRIMAGEFILES", null, new String[]{"ImageID", "MediaType", "ResolutionSize", "Filename"});
				qg.addTable("IRSPS", null, new String[] {"URL"});
				qg.addTable("IRLPS", null, new String[] {"LPS"});
				qg.addJoin("IRIMAGEFILES", "IRLPS", "LPSid", 0);
				qg.addJoin("IRIMAGEFILES", "IRSPS", new String[]{"ResolutionSize", "Format", "MediaType"}, 0);
				qg.appendToWhere("IRIMAGEFILES" + ".ImageID = " + mediaRecord.getImageID());
				qg.addOrderBy("IRIMAGEFILES", "ResolutionSize");

				dbc.setQuery(qg.getQuery());
				debugOut("Get image file paths query:\n" + dbc.getQuery());
				dbc.runQuery();

				String path = null;
				List resolutions = mediaRecord.getMediaBatch().getResolutions();
				while(dbc.more())
				{
					int mediaType = dbc.getIntegerField("MediaType");
					int resolutionSize = dbc.getIntegerField("ResolutionSize");

					path = null;
					// Resolution sizes with no entry in the batch's resolutions get no path
					// instead of throwing. For example, with two resolutions, size 3 is skipped.
					if((resolutionSize >= 0) && (resolutionSize < resolutions.size()))
					{
						path = mediaRecord.getMediaBatch().getDestDir() +
											File.separator +
											((CcBatchProfileResolution)resolutions.get(resolutionSize)).getRelativeDirectoryPath(mediaType) +
											File.separator + dbc.getFieldByName("LPS") +
											File.separator + dbc.getFieldByName("Filename");
					}

					// Rows yielding the same path add it once, so each file is deleted once.
					if((path != null) && !filePaths.contains(path))
					{
						debugOut("Found image file: " + path);
						filePaths.add(path);
					}

					dbc.next();
				}

				dbc.close();

				for(Iterator f = filePaths.iterator(); f.hasNext(); )
				{
					// A failure on one file is logged and the remaining files are still tried. A
					// false result from File.delete is only logged.
					try
					{
						path = (String)f.next();
						boolean fileStatus = new File(path).delete();
						debugOut("Deleted image file: \"" + path + "\": " + fileStatus);
					} catch(Exception e)
					{
						debugOut("Deleted image file: \"" + path + "\": exc: " + InsightUtilities.getStackTrace(e));
					}
				}
			}

			// remove all references to the image from every batch it is apart of
			dbc.setQuery("DELETE FROM " + "CCMEDIABATCHELEMENTS" + " WHERE DestMediaID = " + mediaRecord.getImageID());
			debugOut("Delete from " + "CCMEDIABATCHELEMENTS" + " query:\n" + dbc.getQuery());
			dbc.runUpdateQuery();
			dbc.close();

			// remove the image from the collection media map
			dbc.setQuery("DELETE FROM " + "IRCOLLECTIONMEDIAMAP" + " WHERE MediaID = " + mediaRecord.getImageID());
			debugOut("Delete from " + "IRCOLLECTIONMEDIAMAP" + " query:\n" + dbc.getQuery());
			dbc.runUpdateQuery();
			dbc.close();

			// remove the image from the media files
			dbc.setQuery("DELETE FROM " + "IRIMAGEFILES" + " WHERE ImageID = " + mediaRecord.getImageID());
			debugOut("Delete from " + "IRIMAGEFILES" + " query:\n" + dbc.getQuery());
			dbc.runUpdateQuery();
			dbc.close();

			// remove the image from the object-image map
			dbc.setQuery("DELETE FROM " + "IROBJECTIMAGEMAP" + " WHERE ImageID = " + mediaRecord.getImageID());
			debugOut("Delete from " + "IROBJECTIMAGEMAP" + " query:\n" + dbc.getQuery());
			dbc.runUpdateQuery();
			dbc.close();

			boolean medeEnabled = ((CollectionServer)server).isMedeEnabled() &&
								  ((CollectionServer)server).getCollectionServerInscribeCompliant();
			
			// remove the image from the entity-image map
			if (medeEnabled)
			{
				int entityTypeID = getPreferredEntityTypeID(uniqueCollectionIdObj);

				dbc.setQuery("DELETE FROM " + "IRENTITYMEDIAMAP" + " WHERE MediaID = " + mediaRecord.getImageID());
				debugOut("Delete from " + "IRENTITYMEDIAMAP" + " query:\n" + dbc.getQuery());
				dbc.runUpdateQuery();
				dbc.close();
			}

			// remove all references to the image from any media groups
			dbc.setQuery("DELETE FROM " + "IRGROUPIMAGEMAP" + " WHERE ImageID = " + mediaRecord.getImageID());
			debugOut("Delete from " + "IRGROUPIMAGEMAP" + " query:\n" + dbc.getQuery());
			dbc.runUpdateQuery();

			dbc.close();
		} catch(Exception e)
		{
			debugOut("Exception in removeImageRecord():\n" + InsightUtilities.getStackTrace(e));
		}

		dbc.close();
	}


	/**
	 * Retrieves the collections on this server.  This only returns
	 * the basic details of the server (such as the Collection ID and name).
	 * @return the list of collections.
	 */
	public List getCollections()
	{
		DatabaseConnector conn = getDatabaseConnector();
		List collectionList = new ArrayList();

		try
		{
			SqlQueryGenerator qg = this.getQueryGenerator();

			qg.addTable("IRCOLLECTIONCONFIGURATIONINFO", null, "*");
			conn.setQuery(qg.getQuery());
			conn.runQuerySafe();

			while(conn.more())
			{
				// CollectionID is read as text and parsed. A non-numeric or null value throws, and
				// the collections read before it are returned.
				collectionList.add(new Collection(new Integer(conn.getIntegerFieldByName("UniqueCollectionID")),
								new Integer(Integer.parseInt(conn.getFieldByName("CollectionID"))),
								new Integer(conn.getIntegerFieldByName("UserCollection")),
								new Integer(conn.getIntegerFieldByName("NativeStandardID")),
								conn.getFieldByName("CollectionName"),
								conn.getBooleanField("IsPersonalCollection"),
								conn.getFieldByName("VCID"),
								((CollectionServer)server)));

				conn.next();
			}

			return collectionList;
		} catch(Exception e)
		{
			debugOut("Exception in getCollections():\n" + InsightUtilities.getStackTrace(e));
		}
		finally
		{
			if(conn != null)
				conn.close();
		}

		return collectionList;
	}

	/**
	 * Returns a minimal list of <code>CatalogTemplate</code>s.
	 * @return the list of catalog templates.
	 */
	public List getCatalogTemplates()
	{
		DatabaseConnector conn = getDatabaseConnector();
		List templateList = new ArrayList();

		try
		{
			SqlQueryGenerator qg = this.getQueryGenerator();

			qg.addTable("SLSTANDARDSLOOKUP", null, "*");
			qg.appendToWhere("Standard_Type = 1");

			conn.setQuery(qg.getQuery());
			conn.runQuerySafe();

			while(conn.more())
			{
				templateList.add(new CatalogTemplate(new Integer(conn.getIntegerFieldByName("StandardID")),
										  conn.getFieldByName("StandardName"),
										  ((CollectionServer)server)));

				conn.next();
			}

			return templateList;
		} catch(Exception e)
		{
			debugOut("Exception in getCatalogTemplates():\n" + InsightUtilities.getStackTrace(e));
		}
		finally
		{
			if(conn != null)
				conn.close();
		}

		return templateList;
	}

	/**
	 * Is this a Personal Collection Server?
	 * @return true if this is a personal collection server.
	 */
	public boolean isPersonalCollectionServer()
	{
		DatabaseConnector conn = getDatabaseConnector();
		boolean isPersonal = false;

		try
		{
			SqlQueryGenerator qg = this.getQueryGenerator();

			qg.addTable("IRVERSION", null, "*");
			// Any IRVERSION row with a nonzero flag makes this true. A failed query gives false.
			qg.appendToWhere("IsPersonalCollectionServer <> 0");

			conn.setQuery(qg.getQuery());
			conn.runQuery();

			if(conn.more())
				isPersonal = true;

		} catch(Exception e)
		{
			debugOut("Exception in isPersonalCollectionServer():\n" + InsightUtilities.getStackTrace(e));
		}
		finally
		{
			if(conn != null)
				conn.close();
		}

		return isPersonal;
	}

	/**
	 * Sets the generate document flag for the supplied items.
	 * @param fileContent the items to flag.
	 */
	public void setGenerateDocumentFlag(Object[] fileContent)
	{
		taskIndexerHandler.setGenerateDocumentFlag(fileContent);
	}

	/**
	 * Resets the generate document flag.
	 */
	public void resetGenerateDocumentFlag()
	{
		taskIndexerHandler.resetGenerateDocumentFlag();
	}


	/**
	 * 	Returns the total number of rows for the query
	 *
	 * 	@param conn DatabaseConnector with a valid open connection.
	 *  @param query Valid SQL query that you want a count for.
	 * 	@return Total rows for the query
	 */
	public int getRecordCount(DatabaseConnector conn, String query)
	{
		return getRecordCount(conn, query, false, false);
	}

	/**
	 * 	Returns the total number of rows for the query
	 *
	 * 	@param conn DatabaseConnector with a valid open connection.
	 *  @param query Valid SQL query that you want a count for.
	 * 	@return Total rows for the query
	 */
	public int getRecordCount(DatabaseConnector conn, String query, boolean distinctIn, boolean distinctOut)
	{
		// Stays 0 when conn is null or the count fails. The callers in this class use it only as a
		// progress total.
		int count = 0;

		if(conn != null)
		{
			try
			{
				// getCountQuery wraps the query into a count aliased ValueCount. distinctIn and
				// distinctOut pass through unchanged; the object and media queries, which select
				// DISTINCT, pass true for both.
				conn.setQuery(SqlQueryGenerator.getCountQuery(query, "ValueCount", distinctIn, distinctOut));
				conn.runQuery();
				count = conn.getIntegerField("ValueCount");
			}
			catch(Exception e)
			{
				count = 0;
				debugOut("Exception getting record count:\n" + InsightUtilities.getStackTrace(e));
			}
			// conn is closed whether or not the count worked. Callers set their main query on it
			// afterwards.
			conn.close();
		}

		return count;
	}


    protected void debugOut(String message, int level)
    {
        Debug.debugOut(COMPONENT_CODE + ": " + message, level);
    }

    protected void debugOut(String message)
    {
        // Logs at level 3, the same level the explicit-level calls in this class use.
        Debug.debugOut(COMPONENT_CODE + ": " + message, 3);
    }

} //end of class CollectionServerConnector
