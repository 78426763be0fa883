package com.talrabex.insight.admin.collserver.config;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.admin.collserver.profile.CollectionServerProfile;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads and writes the collection configurations in the IRCOLLECTIONCONFIGURATIONINFO table,
 * one row per configuration, keyed by UniqueCollectionID, InstitutionID, CollectionID and VCID.
 * The visual and browser attributes of a configuration are columns of the same row.
 */
public class CollectionServerConfigurationRecordHandler extends DatabaseRecordHandler
{
	protected static final String TABLE = "IRCOLLECTIONCONFIGURATIONINFO";

	/** Text columns and the configuration property key each is read into. */
	protected static final String[][] STRING_COLUMNS = {
		{"InstitutionID", "institutionID"}, {"CollectionID", "collectionID"}, {"VCID", "vcID"},
		{"CollectionName", "collectionName"}, {"InitialGroupOpen", "initialGroupOpen"},
		{"HelpGroup", "helpGroup"}, {"HelpImage", "helpImage"},
		{"RemoteLaunchBaseURL", "remoteLaunchBaseURL"},
		{"RemoteLaunchHyperlinkTemplate", "remoteLaunchHyperlinkTemplate"},
		{"ShortDescription", "shortDescription"}, {"LongDescriptionURL", "longDescriptionUrl"},
		{"CreatedTimestamp", "createdTimestamp"}, {"BgUrl", "bgUrl"},
		{"RtlUrl", "rtlUrl"}, {"RtlImage", "rtlImage"}, {"BgLoading", "bgLoading"}, {"BgMenu", "bgMenu"},
		{"BgProgressOn", "bgProgressOn"}, {"BgProgressOff", "bgProgressOff"},
		{"BgGroupLeft", "bgGroupLeft"}, {"BgGroupLeftNS", "bgGroupLeftNS"}, {"BgGroupRight", "bgGroupRight"},
		{"BgGWBottom", "bgGWBottom"}, {"BgGWTop", "bgGWTop"}, {"BgGroupLeftHtml", "bgGroupLeftHtml"}};

	/** Integer columns and the configuration property key each is read into. */
	protected static final String[][] INTEGER_COLUMNS = {
		{"InitialActivity", "initialActivity"}, {"NativeStandardID", "nativeStandardID"},
		{"DisplayArtistStories", "displayArtistStories"}, {"UserCollection", "userCollection"},
		{"LargeThumbnailThreshold", "largeThumbnailThreshold"}, {"DragSpeedCoefficient", "dragSpeedCoefficient"},
		{"InitialGroupROnly", "initialGroupROnly"}, {"SimultaneousIWLoads", "simultaneousIWLoads"},
		{"SimultaneousGWLoads", "simultaneousGWLoads"}, {"FastScaling", "fastScaling"},
		{"ThumbCacheProfileID", "thumbCacheProfileId"}, {"PcOwnerID", "pcOwnerID"},
		{"PcOwnerUserGroupID", "pcOwnerUserGroupID"}, {"PcUserGroupMemberPrivs", "pcUserGroupMemberPrivs"},
		{"PcNonUserGroupMemberPrivs", "pcNonUserGroupMemberPrivs"},
		{"VerticalBarX", "verticalBarX"}, {"HorizontalBarY", "horizontalBarY"},
		{"BackgroundColorR", "backgroundColorR"}, {"BackgroundColorG", "backgroundColorG"},
		{"BackgroundColorB", "backgroundColorB"}, {"DefaultViewResolution", "defaultViewResolution"},
		{"GroupTopInset", "groupTopInset"}, {"GroupLeftInset", "groupLeftInset"},
		{"GroupSpacingH", "groupSpacingH"}, {"GroupSpacingV", "groupSpacingV"},
		{"MenuXPosition", "menuXPosition"}, {"MaximumWindows", "maximumWindows"},
		{"InterWindowSpacing", "interWindowSpacing"}, {"MinImageWindowSizeWidth", "minImageWindowSizeWidth"},
		{"MinImageWindowSizeHeight", "minImageWindowSizeHeight"}, {"MacWidthAdjustment", "macWidthAdjustment"},
		{"Sort1FieldID", "sort1FieldID"}, {"Sort2FieldID", "sort2FieldID"},
		{"Sort3FieldID", "sort3FieldID"}, {"Sort4FieldID", "sort4FieldID"},
		{"Thumbnail1FieldID", "thumbnail1FieldID"}, {"Thumbnail2FieldID", "thumbnail2FieldID"},
		{"Thumbnail3FieldID", "thumbnail3FieldID"}, {"Thumbnail4FieldID", "thumbnail4FieldID"}};

	/** 0/1 columns and the configuration property key each is read into as a Boolean. */
	protected static final String[][] FLAG_COLUMNS = {
		{"IsPersonalCollection", "isPersonalCollection"}, {"BrowserSecurity", "browserSecurity"}};

	public CollectionServerConfigurationRecordHandler(AdministeredServerConnector serverConnector)
	{
		super(serverConnector);
		COMPONENT_CODE = "CollectionServerConfigurationRecordHandler";
	}

	/**
	 * Inserts the whole row of the configuration. The locale, copyright and force-name columns
	 * are written only when the server has them.
	 */
	public void doInsert(DatabaseRecord record)
	{
		debugOut("in doInsert()");
		DatabaseConnector dc = null;

		try
		{
			CollectionServerConfiguration c = (CollectionServerConfiguration)record;
			SqlQueryGenerator qg = getQueryGeneratorUtil();

			// With no media group to choose, the form leaves the initial group null. It is stored
			// as "", the value a configuration reads for a missing group.
			if(c.initialGroupOpen == null)
			{
				c.initialGroupOpen = "";
			}

			StringBuffer names = new StringBuffer();
			StringBuffer values = new StringBuffer();

			qg.appendFieldAndValue(names, "UniqueCollectionID", 2, values, c.getUniqueCollectionID().intValue());
			qg.appendFieldAndValue(names, "InstitutionID", 1, values, c.institutionID);
			qg.appendFieldAndValue(names, "CollectionID", 1, values, c.collectionID);
			qg.appendFieldAndValue(names, "VCID", 1, values, c.vcID);
			qg.appendFieldAndValue(names, "CollectionName", 1, values, c.collectionName);
			qg.appendFieldAndValue(names, "InitialActivity", 2, values, c.initialActivity);
			qg.appendFieldAndValue(names, "InitialGroupOpen", 1, values, c.initialGroupOpen);
			qg.appendFieldAndValue(names, "NativeStandardID", 2, values, c.nativeStandardID);
			qg.appendFieldAndValue(names, "DisplayArtistStories", 2, values, c.displayArtistStories);
			qg.appendFieldAndValue(names, "UserCollection", 2, values, c.getUserCollection());
			qg.appendFieldAndValue(names, "LargeThumbnailThreshold", 2, values, c.largeThumbnailThreshold);
			qg.appendFieldAndValue(names, "DragSpeedCoefficient", 2, values, c.dragSpeedCoefficient);
			qg.appendFieldAndValue(names, "InitialGroupROnly", 2, values, c.initialGroupROnly);
			qg.appendFieldAndValue(names, "HelpGroup", 1, values, c.helpGroup);
			qg.appendFieldAndValue(names, "HelpImage", 1, values, c.helpImage);
			qg.appendFieldAndValue(names, "SimultaneousIWLoads", 2, values, c.simultaneousIWLoads);
			qg.appendFieldAndValue(names, "SimultaneousGWLoads", 2, values, c.simultaneousGWLoads);
			qg.appendFieldAndValue(names, "RemoteLaunchBaseURL", 1, values, c.remoteLaunchBaseURL);
			qg.appendFieldAndValue(names, "RemoteLaunchHyperlinkTemplate", 1, values, c.remoteLaunchHyperlinkTemplate);
			qg.appendFieldAndValue(names, "FastScaling", 2, values, c.fastScaling);
			qg.appendFieldAndValue(names, "ShortDescription", 1, values, c.shortDescription);
			qg.appendFieldAndValue(names, "LongDescriptionURL", 1, values, c.longDescriptionUrl);
			qg.appendFieldAndValue(names, "ThumbCacheProfileID", 2, values, c.getThumbCacheProfileId());
			qg.appendFieldAndValue(names, "IsPersonalCollection", 2, values, convertToInt(c.isPersonalCollection()));
			qg.appendFieldAndValue(names, "PcOwnerID", 2, values, c.getPcOwnerID());
			qg.appendFieldAndValue(names, "PcOwnerUserGroupID", 2, values, c.getPcOwnerUserGroupID());
			qg.appendFieldAndValue(names, "PcUserGroupMemberPrivs", 2, values, c.getPcUserGroupMemberPrivs());
			qg.appendFieldAndValue(names, "PcNonUserGroupMemberPrivs", 2, values, c.getPcNonUserGroupMemberPrivs());
			qg.appendFieldAndValue(names, "CreatedTimestamp", 1, values, c.createdTimestamp);

			if(c.localeEditingEnabled)
			{
				qg.appendFieldAndValue(names, "LanguageCode", 1, values, c.languageCode);
				qg.appendFieldAndValue(names, "CountryCode", 1, values, c.countryCode);
			}
			if(c.copyrightStmtEnabled)
			{
				qg.appendFieldAndValue(names, "CopyrightStatement", 1, values, c.copyrightStmt);
			}
			if(c.forceCollectionNameEnabled)
			{
				qg.appendFieldAndValue(names, "ForceCollectionNameDisplay", 2, values, convertToInt(c.forceCollectionName));
			}

			// Visual attributes
			qg.appendFieldAndValue(names, "VerticalBarX", 2, values, c.getVerticalBarX());
			qg.appendFieldAndValue(names, "HorizontalBarY", 2, values, c.getHorizontalBarY());
			qg.appendFieldAndValue(names, "BackgroundColorR", 2, values, c.getBackgroundColorR());
			qg.appendFieldAndValue(names, "BackgroundColorG", 2, values, c.getBackgroundColorG());
			qg.appendFieldAndValue(names, "BackgroundColorB", 2, values, c.getBackgroundColorB());
			qg.appendFieldAndValue(names, "DefaultViewResolution", 2, values, c.getDefaultViewResolution());
			qg.appendFieldAndValue(names, "GroupTopInset", 2, values, c.getGroupTopInset());
			qg.appendFieldAndValue(names, "GroupLeftInset", 2, values, c.getGroupLeftInset());
			qg.appendFieldAndValue(names, "GroupSpacingH", 2, values, c.getGroupSpacingH());
			qg.appendFieldAndValue(names, "GroupSpacingV", 2, values, c.getGroupSpacingV());
			qg.appendFieldAndValue(names, "MenuXPosition", 2, values, c.getMenuXPosition());
			qg.appendFieldAndValue(names, "MaximumWindows", 2, values, c.getMaximumWindows());
			qg.appendFieldAndValue(names, "InterWindowSpacing", 2, values, c.getInterWindowSpacing());
			qg.appendFieldAndValue(names, "MinImageWindowSizeWidth", 2, values, c.getMinImageWindowSizeWidth());
			qg.appendFieldAndValue(names, "MinImageWindowSizeHeight", 2, values, c.getMinImageWindowSizeHeight());
			qg.appendFieldAndValue(names, "MacWidthAdjustment", 2, values, c.getMacWidthAdjustment());
			qg.appendFieldAndValue(names, "BgUrl", 1, values, c.getBgUrl());

			// Browser attributes
			qg.appendFieldAndValue(names, "Sort1FieldID", 2, values, c.getSort1FieldID());
			qg.appendFieldAndValue(names, "Sort2FieldID", 2, values, c.getSort2FieldID());
			qg.appendFieldAndValue(names, "Sort3FieldID", 2, values, c.getSort3FieldID());
			qg.appendFieldAndValue(names, "Sort4FieldID", 2, values, c.getSort4FieldID());
			qg.appendFieldAndValue(names, "Thumbnail1FieldID", 2, values, c.getThumbnail1FieldID());
			qg.appendFieldAndValue(names, "Thumbnail2FieldID", 2, values, c.getThumbnail2FieldID());
			qg.appendFieldAndValue(names, "Thumbnail3FieldID", 2, values, c.getThumbnail3FieldID());
			qg.appendFieldAndValue(names, "Thumbnail4FieldID", 2, values, c.getThumbnail4FieldID());
			qg.appendFieldAndValue(names, "RtlUrl", 1, values, c.getRtlUrl());
			qg.appendFieldAndValue(names, "RtlImage", 1, values, c.getRtlImage());
			qg.appendFieldAndValue(names, "BgLoading", 1, values, c.getBgLoading());
			qg.appendFieldAndValue(names, "BgMenu", 1, values, c.getBgMenu());
			qg.appendFieldAndValue(names, "BgProgressOn", 1, values, c.getBgProgressOn());
			qg.appendFieldAndValue(names, "BgProgressOff", 1, values, c.getBgProgressOff());
			qg.appendFieldAndValue(names, "BgGroupLeft", 1, values, c.getBgGroupLeft());
			qg.appendFieldAndValue(names, "BgGroupLeftNS", 1, values, c.getBgGroupLeftNS());
			qg.appendFieldAndValue(names, "BgGroupRight", 1, values, c.getBgGroupRight());
			qg.appendFieldAndValue(names, "BgGWBottom", 1, values, c.getBgGWBottom());
			qg.appendFieldAndValue(names, "BgGWTop", 1, values, c.getBgGWTop());
			qg.appendFieldAndValue(names, "BgGroupLeftHtml", 1, values, c.getBgGroupLeftHtml());
			qg.appendFieldAndValue(names, "BrowserSecurity", 2, values, convertToInt(c.getBrowserSecurity()));

			dc = getDatabaseConnector();
			dc.setQuery("INSERT INTO " + TABLE + " (" + names + ") VALUES (" + values + ")");
			debugOut("Insert configuration query: \n" + dc.getQuery(), 3);
			dc.runUpdateQuery();
		}
		catch(Exception e)
		{
			debugOut("Exception in doInsert(): " + InsightUtilities.getStackTrace(e));
		}
		finally
		{
			if(dc != null)
				dc.close();
		}
	}

	/**
	 * Deletes the stored row of the configuration, found by the IDs it was loaded with.
	 */
	public void doDelete(DatabaseRecord record)
	{
		debugOut("in doDelete()");
		CollectionServerConfiguration c = (CollectionServerConfiguration)record;
		DatabaseConnector dc = getDatabaseConnector();

		try
		{
			dc.setQuery("DELETE FROM " + TABLE + " WHERE " +
				getKeyClause(c.getUniqueCollectionID(), c.originalInstitutionID, c.originalCollectionID, c.originalVcID));
			debugOut("Delete configuration query: \n" + dc.getQuery(), 3);
			dc.runUpdateQuery();
		}
		catch(Exception e)
		{
			debugOut("Exception in doDelete(): " + InsightUtilities.getStackTrace(e));
		}
		finally
		{
			dc.close();
		}
	}

	public Vector getRecords()
	{
		return getRecords(null, false);
	}

	/**
	 * Returns the configurations of a collection, or of every collection when the ID is null.
	 * With includePersonal the configurations of personal collections are left out and one
	 * "Personal Collections" entry (user collection 0, the collection ID of the personal
	 * collection profiles) stands for all of them.
	 */
	public Vector getRecords(Integer uniqueCollectionID, boolean includePersonal)
	{
		debugOut("in getRecords()");
		Vector configurations = new Vector();
		DatabaseConnector dc = getDatabaseConnector();

		try
		{
			SqlQueryGenerator qg = getQueryGenerator();
			qg.addTable(TABLE, null, "*");

			if(uniqueCollectionID != null)
			{
				qg.appendToWhere("UniqueCollectionID = " + uniqueCollectionID);
			}
			if(includePersonal)
			{
				qg.appendToWhere("IsPersonalCollection = 0");
			}

			qg.addOrderBy(TABLE, "UniqueCollectionID");
			qg.addOrderBy(TABLE, "CollectionID");
			qg.addOrderBy(TABLE, "InstitutionID");
			qg.addOrderBy(TABLE, "VCID");

			dc.setQuery(qg.getQuery());
			debugOut("Configurations query: \n" + dc.getQuery(), 3);
			dc.runQuery();

			while(dc.more())
			{
				configurations.addElement(readConfiguration(dc));
				dc.next();
			}
		}
		catch(Exception e)
		{
			// The configurations read before the failure are returned.
			debugOut("Exception in getRecords(): " + InsightUtilities.getStackTrace(e));
		}
		finally
		{
			dc.close();
		}

		if(includePersonal)
		{
			configurations.addElement(new CollectionServerConfiguration(CollectionServerProfile.PERSONAL_COLLECTIONS, 0));
		}

		return configurations;
	}

	/**
	 * Returns the stored row of the configuration, found by the IDs it was loaded with, or null.
	 */
	public DatabaseRecord getRecord(DatabaseRecord matchRecord)
	{
		CollectionServerConfiguration c = (CollectionServerConfiguration)matchRecord;

		return getRecord(c.getUniqueCollectionID(), c.originalInstitutionID, c.originalCollectionID, c.originalVcID);
	}

	/**
	 * Returns the row stored under the configuration's current IDs. When it equals the
	 * configuration, the commit has succeeded and the configuration's original IDs become the
	 * current ones, so the next commit replaces this row.
	 */
	public DatabaseRecord getUpdatedRecord(DatabaseRecord oldRecord)
	{
		CollectionServerConfiguration c = (CollectionServerConfiguration)oldRecord;
		DatabaseRecord stored = getRecord(c.getUniqueCollectionID(), c.institutionID, c.collectionID, c.vcID);

		if(stored != null && stored.equalsRecord(c))
		{
			c.originalInstitutionID = c.institutionID;
			c.originalCollectionID = c.collectionID;
			c.originalVcID = c.vcID;
		}

		return stored;
	}

	protected DatabaseRecord getRecord(Integer uniqueCollectionID, String institutionID, String collectionID, String vcID)
	{
		debugOut("in getRecord()");
		CollectionServerConfiguration configuration = null;
		DatabaseConnector dc = getDatabaseConnector();

		try
		{
			SqlQueryGenerator qg = getQueryGenerator();
			qg.addTable(TABLE, null, "*");
			qg.appendToWhere(getKeyClause(uniqueCollectionID, institutionID, collectionID, vcID));

			dc.setQuery(qg.getQuery());
			debugOut("Configuration query: \n" + dc.getQuery(), 3);
			dc.runQuery();

			if(dc.more())
			{
				configuration = readConfiguration(dc);
			}
		}
		catch(Exception e)
		{
			debugOut("Exception in getRecord(): " + InsightUtilities.getStackTrace(e));
		}
		finally
		{
			dc.close();
		}

		return configuration;
	}

	/**
	 * Builds the configuration of the current row. The locale, copyright and force-name settings
	 * are enabled when the row has their columns.
	 */
	protected CollectionServerConfiguration readConfiguration(DatabaseConnector dc) throws Exception
	{
		CollectionServerConnector conn = (CollectionServerConnector)serverConnector;
		Hashtable properties = new Hashtable();

		for(int i = 0; i < STRING_COLUMNS.length; i++)
		{
			conn.putConfigProperty(properties, STRING_COLUMNS[i][1], dc.getFieldByName(STRING_COLUMNS[i][0]));
		}
		for(int i = 0; i < INTEGER_COLUMNS.length; i++)
		{
			conn.putConfigProperty(properties, INTEGER_COLUMNS[i][1], new Integer(dc.getIntegerFieldByName(INTEGER_COLUMNS[i][0])));
		}
		for(int i = 0; i < FLAG_COLUMNS.length; i++)
		{
			conn.putConfigProperty(properties, FLAG_COLUMNS[i][1], new Boolean(dc.getIntegerFieldByName(FLAG_COLUMNS[i][0]) == 1));
		}

		try
		{
			conn.putConfigProperty(properties, "languageCode", dc.getFieldByName("LanguageCode"));
			conn.putConfigProperty(properties, "countryCode", dc.getFieldByName("CountryCode"));
			properties.put("localeEditingEnabled", Boolean.TRUE);
		}
		catch(Exception e)
		{
			properties.put("localeEditingEnabled", Boolean.FALSE);
		}

		try
		{
			conn.putConfigProperty(properties, "CopyrightStatement", dc.getFieldByName("CopyrightStatement"));
			properties.put("CopyrightStmtEnabled", Boolean.TRUE);
		}
		catch(Exception e)
		{
			properties.put("CopyrightStmtEnabled", Boolean.FALSE);
		}

		try
		{
			properties.put("ForceCollectionNameDisplay", new Boolean(dc.getIntegerFieldByName("ForceCollectionNameDisplay") == 1));
			properties.put("ForceCollectionNameEnabled", Boolean.TRUE);
		}
		catch(Exception e)
		{
			properties.put("ForceCollectionNameEnabled", Boolean.FALSE);
		}

		Integer uniqueCollectionID = new Integer(dc.getIntegerFieldByName("UniqueCollectionID"));
		Collection collection = ((CollectionServer)serverConnector.getAdministeredServer()).getServerNode().
			getCollectionNode(uniqueCollectionID).getCollection();

		return new CollectionServerConfiguration(uniqueCollectionID, collection, properties);
	}

	/**
	 * The WHERE condition selecting one configuration row.
	 */
	protected String getKeyClause(Integer uniqueCollectionID, String institutionID, String collectionID, String vcID)
	{
		return "UniqueCollectionID = " + uniqueCollectionID
			+ " AND InstitutionID = " + prepForInsertQuery(institutionID)
			+ " AND CollectionID = " + prepForInsertQuery(collectionID)
			+ " AND VCID = " + prepForInsertQuery(vcID);
	}

	public String getNextValidIDQuery()
	{
		return "SELECT UniqueCollectionID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
			" FROM " + TABLE + " ORDER BY UniqueCollectionID";
	}

	/**
	 * Configurations have no maximum ID to keep.
	 */
	public void updateMaxIDValue(long maxID)
	{
	}
}
