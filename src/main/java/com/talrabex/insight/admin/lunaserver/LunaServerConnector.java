/*
 * Sets up a connector for one LunaServer. It takes the database connector generator and connect
 * string from the given properties, settles the DISTINCT keyword, and builds one record handler
 * per Luna record type, each given this connector. commitRecord and deleteRecord test the record's
 * class in turn and pass it to the first matching handler, falling back to the superclass. The get
 * methods just delegate reads to the handlers, and the maintenance attributes are looked up by
 * name through the maintenance handler.
 */
package com.talrabex.insight.admin.lunaserver;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.RecordCommitFailedException;
import com.talrabex.insight.admin.RecordDeleteFailedException;
import com.talrabex.insight.admin.lunaserver.applicationconfiguration.LunaServerApplicationConfiguration;
import com.talrabex.insight.admin.lunaserver.applicationconfiguration.LunaServerApplicationConfigurationRecordHandler;
import com.talrabex.insight.admin.lunaserver.credential.LunaServerCredential;
import com.talrabex.insight.admin.lunaserver.credential.LunaServerCredentialRecordHandler;
import com.talrabex.insight.admin.lunaserver.extendedcollectionproperties.LunaServerExtendedCollectionProperties;
import com.talrabex.insight.admin.lunaserver.extendedcollectionproperties.LunaServerExtendedCollectionPropertiesRecordHandler;
import com.talrabex.insight.admin.lunaserver.fieldstd.LunaServerFieldStandardsManager;
import com.talrabex.insight.admin.lunaserver.fieldstd.LunaServerMediaFieldsRecordHandler;
import com.talrabex.insight.admin.lunaserver.ipranges.LunaServerIPRanges;
import com.talrabex.insight.admin.lunaserver.ipranges.LunaServerIPRangesRecordHandler;
import com.talrabex.insight.admin.lunaserver.maintenance.LunaServerMaintenanceRecordHandler;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerCredentialCollectionMap;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerCredentialCollectionMapRecordHandler;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerMediaCollection;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerMediaCollectionRecordHandler;
import com.talrabex.insight.admin.lunaserver.mediagroup.LunaServerMediaGroup;
import com.talrabex.insight.admin.lunaserver.mediagroup.LunaServerMediaGroupRecordHandler;
import com.talrabex.insight.admin.lunaserver.presentation.LunaServerPresentation;
import com.talrabex.insight.admin.lunaserver.presentation.LunaServerPresentationRecordHandler;
import com.talrabex.insight.admin.lunaserver.sharedmediacollection.LunaServerSharedMediaCollectionRecordHandler;
import com.talrabex.insight.admin.lunaserver.user.LunaServerUser;
import com.talrabex.insight.admin.lunaserver.user.LunaServerUserRecordHandler;
import com.talrabex.insight.server.backend.DatabaseConnectorGenerator;

import java.util.Properties;
import java.util.Vector;

/**
 * Routes commits and deletes of the Luna record types to their own handlers and hands out their
 * records. Any other record type goes to the superclass.
 */
public class LunaServerConnector extends AdministeredServerConnector
{
	/** The APPLICATIONCONFIGURATION attributes read for the maintenance request. */
	public static final String ATTRIBUTE_MAINTENANCE_GUID = "MaintenanceGuid";
	/**
	 * getLunaServerAddress and getLunaServerPort pass these names to the maintenance handler, so
	 * renaming one changes which attribute those methods read.
	 */
	public static final String ATTRIBUTE_SERVER_ADDRESS = "LunaServerAddress";
	public static final String ATTRIBUTE_SERVER_PORT = "LunaServerPort";

	/**
	 * Each handler is assigned once, at the end of the constructor, and used by the routing and
	 * get methods below.
	 */
	protected LunaServerApplicationConfigurationRecordHandler applicationConfigurationHandler = null;
	protected LunaServerUserRecordHandler userHandler = null;
	protected LunaServerMediaGroupRecordHandler mediaGroupHandler = null;
	protected LunaServerPresentationRecordHandler presentationHandler = null;
	protected LunaServerMediaCollectionRecordHandler mediaCollectionHandler = null;
	protected LunaServerSharedMediaCollectionRecordHandler sharedMediaCollectionHandler = null;
	protected LunaServerCredentialRecordHandler credentialHandler = null;
	protected LunaServerCredentialCollectionMapRecordHandler credentialCollectionMapHandler = null;
	protected LunaServerExtendedCollectionPropertiesRecordHandler extendedCollectionPropertiesHandler = null;
	protected LunaServerIPRangesRecordHandler ipRangesHandler = null;
	protected LunaServerMediaFieldsRecordHandler mediaFieldsHandler = null;
	protected LunaServerMaintenanceRecordHandler maintenanceHandler = null;

	public LunaServerConnector(LunaServer lunaServer, Properties props)
	{
		super();

		// COMPONENT_CODE, server and dbConnectorGenerator are not declared here, so they are
		// inherited fields, set after the no-argument super().
		COMPONENT_CODE = "LunaServerConnector";
		server = lunaServer;
		dbConnectorGenerator = DatabaseConnectorGenerator.getCustomGenerator(props);

		// The connect string is read from the properties under the key that this LunaServer supplies.
		setConnectString(props.getProperty(lunaServer.getConnectStringKey()));

		// In msAccessMode the keyword becomes DISTINCTROW. The useDistinctKeyword test comes after
		// it, so when that flag is false the keyword ends up empty in either mode.
		if (msAccessMode)
		{
			distinctKeyword = "DISTINCTROW";
		}

		if (!useDistinctKeyword)
		{
			distinctKeyword = "";
		}

		// Every handler is built with this connector, and only after the connect string and
		// keyword above have been set.
		applicationConfigurationHandler = new LunaServerApplicationConfigurationRecordHandler(this);
		userHandler = new LunaServerUserRecordHandler(this);
		mediaGroupHandler = new LunaServerMediaGroupRecordHandler(this);
		presentationHandler = new LunaServerPresentationRecordHandler(this);
		mediaCollectionHandler = new LunaServerMediaCollectionRecordHandler(this);
		sharedMediaCollectionHandler = new LunaServerSharedMediaCollectionRecordHandler(this);
		credentialHandler = new LunaServerCredentialRecordHandler(this);
		credentialCollectionMapHandler = new LunaServerCredentialCollectionMapRecordHandler(this);
		extendedCollectionPropertiesHandler = new LunaServerExtendedCollectionPropertiesRecordHandler(this);
		ipRangesHandler = new LunaServerIPRangesRecordHandler(this);
		mediaFieldsHandler = new LunaServerMediaFieldsRecordHandler(this);
		maintenanceHandler = new LunaServerMaintenanceRecordHandler(this);
	}

	/**
	 * Commits a record to the handler of its type. Users, media groups and presentations are
	 * updated in place (their handlers' updateRecord), since only some of their columns are edited.
	 */
	public void commitRecord(DatabaseRecord record)
		throws RecordCommitFailedException
	{
		// A null record is ignored: nothing is committed and no exception is thrown.
		if (record != null)
		{
			// The first matching instanceof wins. Types with no branch here, such as shared media
			// collections, go to super.commitRecord. For example, a LunaServerCredential fails the
			// first four tests and reaches credentialHandler.commitRecord.
			if (record instanceof LunaServerApplicationConfiguration)
				applicationConfigurationHandler.commitRecord(record);
			else if (record instanceof LunaServerUser)
				userHandler.updateRecord(record);
			else if (record instanceof LunaServerMediaGroup)
				mediaGroupHandler.updateRecord(record);
			else if (record instanceof LunaServerPresentation)
				presentationHandler.updateRecord(record);
			else if (record instanceof LunaServerMediaCollection)
				mediaCollectionHandler.commitRecord(record);
			else if (record instanceof LunaServerCredential)
				credentialHandler.commitRecord(record);
			else if (record instanceof LunaServerCredentialCollectionMap)
				credentialCollectionMapHandler.commitRecord(record);
			else if (record instanceof LunaServerExtendedCollectionProperties)
				extendedCollectionPropertiesHandler.commitRecord(record);
			else if (record instanceof LunaServerIPRanges)
				ipRangesHandler.commitRecord(record);
			else
				super.commitRecord(record);
		}
	}

	/**
	 * Deletes a record through the handler of its type.
	 */
	public void deleteRecord(DatabaseRecord record)
		throws RecordDeleteFailedException
	{
		// Only five types have their own delete. Media groups, presentations, credential maps,
		// extended properties and shared collections all fall through to super.deleteRecord. A
		// null record is again ignored.
		if (record != null)
		{
			if (record instanceof LunaServerApplicationConfiguration)
				applicationConfigurationHandler.deleteRecord(record);
			else if (record instanceof LunaServerUser)
				userHandler.deleteRecord(record);
			else if (record instanceof LunaServerMediaCollection)
				mediaCollectionHandler.deleteRecord(record);
			else if (record instanceof LunaServerCredential)
				credentialHandler.deleteRecord(record);
			else if (record instanceof LunaServerIPRanges)
				ipRangesHandler.deleteRecord(record);
			else
				super.deleteRecord(record);
		}
	}

	public Vector getApplicationConfigurationRecords()
	{
		return applicationConfigurationHandler.getRecords();
	}

	public Vector getUserRecords()
	{
		return userHandler.getRecords();
	}

	public Vector getMediaGroupRecords()
	{
		return mediaGroupHandler.getRecords();
	}

	public Vector getPresentationRecords()
	{
		return presentationHandler.getRecords();
	}

	public Vector getMediaCollectionRecords()
	{
		return mediaCollectionHandler.getRecords();
	}

	public Vector getSharedMediaCollectionRecords()
	{
		return sharedMediaCollectionHandler.getRecords();
	}

	public Vector getCredentialRecords()
	{
		return credentialHandler.getRecords();
	}

	public int getNextValidCredentialID()
	{
		return credentialHandler.getNextValidID();
	}

	public Vector getCredentialCollectionMapRecords()
	{
		return credentialCollectionMapHandler.getRecords();
	}

	public Vector getExtendedCollectionPropertiesRecords()
	{
		return extendedCollectionPropertiesHandler.getRecords();
	}

	public Vector getIpRangeRecords()
	{
		return ipRangesHandler.getRecords();
	}

	public int getNextValidIpRangeID()
	{
		return ipRangesHandler.getNextValidID();
	}

	/**
	 * This is the no-argument form; the overload below passes a collection key to the same
	 * handler.
	 */
	public Vector getMediaFieldRecords()
	{
		return mediaFieldsHandler.getRecords();
	}

	/**
	 * @param colName the collection key "institution~collection~unique collection".
	 */
	public Vector getMediaFieldRecords(String colName)
	{
		return mediaFieldsHandler.getRecords(colName);
	}

	public LunaServerFieldStandardsManager getFieldStandardsManager()
	{
		return mediaFieldsHandler.getFieldStandardsManager();
	}

	/**
	 * The handler's result is returned as a boolean and not turned into an exception, so a caller
	 * has to check it to learn whether the save worked.
	 */
	public boolean saveStandardFieldMappings(LunaServerFieldStandardsManager manager)
	{
		return mediaFieldsHandler.saveStandardFieldMappings(manager);
	}

	/** The maintenance GUID, or null when the server has none. */
	public String getMaintenanceGuid()
	{
		// The three maintenance getters differ only in the attribute name they pass to the
		// handler.
		return maintenanceHandler.getAttributeValue(ATTRIBUTE_MAINTENANCE_GUID);
	}

	/** The address of the Luna web server, or null when the server has none. */
	public String getLunaServerAddress()
	{
		return maintenanceHandler.getAttributeValue(ATTRIBUTE_SERVER_ADDRESS);
	}

	/** The port of the Luna web server, or null when the server has none. */
	public String getLunaServerPort()
	{
		return maintenanceHandler.getAttributeValue(ATTRIBUTE_SERVER_PORT);
	}

}
