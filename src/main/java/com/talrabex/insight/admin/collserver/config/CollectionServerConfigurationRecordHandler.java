/*
 * Maps collection server configurations to rows of one table through the DatabaseRecordHandler
 * hooks. doInsert writes a whole row, doDelete removes one, and getRecords and getRecord turn rows
 * into configurations through readConfiguration. Lookups bind the configuration's original IDs, so
 * a configuration whose IDs were edited still finds the row it was loaded from. getUpdatedRecord
 * moves those original IDs forward once the row stored under the new IDs matches. Every method
 * opens a DatabaseConnector and closes it in finally, and exceptions are only logged, so callers
 * see a failure only as a null, empty or partial result.
 */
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

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads and writes the collection configurations in the IRCOLLECTIONCONFIGURATIONINFO table,
 * one row per configuration, keyed by UniqueCollectionID, InstitutionID, CollectionID and VCID.
 * The visual and browser attributes of a configuration are columns of the same row.
 */
public class CollectionServerConfigurationRecordHandler extends DatabaseRecordHandler
{
	/**
	 * The table name is concatenated into every query built by this handler, including
	 * getNextValidIDQuery.
	 */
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
		// dc stays null until every value has been collected, so the finally block closes a
		// connector only if one was opened.
		debugOut("in doInsert()");
		DatabaseConnector dc = null;

		try
		{
			// A record of another type fails this cast. The ClassCastException is caught below and
			// only logged, so nothing is inserted.
			CollectionServerConfiguration c = (CollectionServerConfiguration)record;

			// With no media group to choose, the form leaves the initial group null. It is stored
			// as "", the value a configuration reads for a missing group.
			if(c.initialGroupOpen == null)
			{
				c.initialGroupOpen = "";
			}

			// names and values grow in step: the n-th column name belongs to the n-th value, and
			// the INSERT binds them by that position.
			StringBuffer names = new StringBuffer();
			Vector values = new Vector();

			appendFieldAndValue(names, "UniqueCollectionID", values, c.getUniqueCollectionID());
			appendFieldAndValue(names, "InstitutionID", values, c.institutionID);
			appendFieldAndValue(names, "CollectionID", values, c.collectionID);
			appendFieldAndValue(names, "VCID", values, c.vcID);
			appendFieldAndValue(names, "CollectionName", values, c.collectionName);
			appendFieldAndValue(names, "InitialActivity", values, c.initialActivity);
			appendFieldAndValue(names, "InitialGroupOpen", values, c.initialGroupOpen);
			appendFieldAndValue(names, "NativeStandardID", values, c.nativeStandardID);
			appendFieldAndValue(names, "DisplayArtistStories", values, c.displayArtistStories);
			appendFieldAndValue(names, "UserCollection", values, c.getUserCollection());
			appendFieldAndValue(names, "LargeThumbnailThreshold", values, c.largeThumbnailThreshold);
			appendFieldAndValue(names, "DragSpeedCoefficient", values, c.dragSpeedCoefficient);
			appendFieldAndValue(names, "InitialGroupROnly", values, c.initialGroupROnly);
			appendFieldAndValue(names, "HelpGroup", values, c.helpGroup);
			appendFieldAndValue(names, "HelpImage", values, c.helpImage);
			appendFieldAndValue(names, "SimultaneousIWLoads", values, c.simultaneousIWLoads);
			appendFieldAndValue(names, "SimultaneousGWLoads", values, c.simultaneousGWLoads);
			appendFieldAndValue(names, "RemoteLaunchBaseURL", values, c.remoteLaunchBaseURL);
			appendFieldAndValue(names, "RemoteLaunchHyperlinkTemplate", values, c.remoteLaunchHyperlinkTemplate);
			appendFieldAndValue(names, "FastScaling", values, c.fastScaling);
			appendFieldAndValue(names, "ShortDescription", values, c.shortDescription);
			appendFieldAndValue(names, "LongDescriptionURL", values, c.longDescriptionUrl);
			appendFieldAndValue(names, "ThumbCacheProfileID", values, c.getThumbCacheProfileId());
			// Boolean settings go through convertToInt before they are bound. readConfiguration
			// treats only a stored 1 as true.
			appendFieldAndValue(names, "IsPersonalCollection", values, convertToInt(c.isPersonalCollection()));
			appendFieldAndValue(names, "PcOwnerID", values, c.getPcOwnerID());
			appendFieldAndValue(names, "PcOwnerUserGroupID", values, c.getPcOwnerUserGroupID());
			appendFieldAndValue(names, "PcUserGroupMemberPrivs", values, c.getPcUserGroupMemberPrivs());
			appendFieldAndValue(names, "PcNonUserGroupMemberPrivs", values, c.getPcNonUserGroupMemberPrivs());
			appendFieldAndValue(names, "CreatedTimestamp", values, c.createdTimestamp);

			// Skipping an optional column removes its name and its value together, so the column
			// list and the placeholder count still match.
			if(c.localeEditingEnabled)
			{
				appendFieldAndValue(names, "LanguageCode", values, c.languageCode);
				appendFieldAndValue(names, "CountryCode", values, c.countryCode);
			}
			if(c.copyrightStmtEnabled)
			{
				appendFieldAndValue(names, "CopyrightStatement", values, c.copyrightStmt);
			}
			if(c.forceCollectionNameEnabled)
			{
				appendFieldAndValue(names, "ForceCollectionNameDisplay", values, convertToInt(c.forceCollectionName));
			}

			// Visual attributes
			appendFieldAndValue(names, "VerticalBarX", values, c.getVerticalBarX());
			appendFieldAndValue(names, "HorizontalBarY", values, c.getHorizontalBarY());
			appendFieldAndValue(names, "BackgroundColorR", values, c.getBackgroundColorR());
			appendFieldAndValue(names, "BackgroundColorG", values, c.getBackgroundColorG());
			appendFieldAndValue(names, "BackgroundColorB", values, c.getBackgroundColorB());
			appendFieldAndValue(names, "DefaultViewResolution", values, c.getDefaultViewResolution());
			appendFieldAndValue(names, "GroupTopInset", values, c.getGroupTopInset());
			appendFieldAndValue(names, "GroupLeftInset", values, c.getGroupLeftInset());
			appendFieldAndValue(names, "GroupSpacingH", values, c.getGroupSpacingH());
			appendFieldAndValue(names, "GroupSpacingV", values, c.getGroupSpacingV());
			appendFieldAndValue(names, "MenuXPosition", values, c.getMenuXPosition());
			appendFieldAndValue(names, "MaximumWindows", values, c.getMaximumWindows());
			appendFieldAndValue(names, "InterWindowSpacing", values, c.getInterWindowSpacing());
			appendFieldAndValue(names, "MinImageWindowSizeWidth", values, c.getMinImageWindowSizeWidth());
			appendFieldAndValue(names, "MinImageWindowSizeHeight", values, c.getMinImageWindowSizeHeight());
			appendFieldAndValue(names, "MacWidthAdjustment", values, c.getMacWidthAdjustment());
			appendFieldAndValue(names, "BgUrl", values, c.getBgUrl());

			// Browser attributes
			appendFieldAndValue(names, "Sort1FieldID", values, c.getSort1FieldID());
			appendFieldAndValue(names, "Sort2FieldID", values, c.getSort2FieldID());
			appendFieldAndValue(names, "Sort3FieldID", values, c.getSort3FieldID());
			appendFieldAndValue(names, "Sort4FieldID", values, c.getSort4FieldID());
			appendFieldAndValue(names, "Thumbnail1FieldID", values, c.getThumbnail1FieldID());
			appendFieldAndValue(names, "Thumbnail2FieldID", values, c.getThumbnail2FieldID());
			appendFieldAndValue(names, "Thumbnail3FieldID", values, c.getThumbnail3FieldID());
			appendFieldAndValue(names, "Thumbnail4FieldID", values, c.getThumbnail4FieldID());
			appendFieldAndValue(names, "RtlUrl", values, c.getRtlUrl());
			appendFieldAndValue(names, "RtlImage", values, c.getRtlImage());
			appendFieldAndValue(names, "BgLoading", values, c.getBgLoading());
			appendFieldAndValue(names, "BgMenu", values, c.getBgMenu());
			appendFieldAndValue(names, "BgProgressOn", values, c.getBgProgressOn());
			appendFieldAndValue(names, "BgProgressOff", values, c.getBgProgressOff());
			appendFieldAndValue(names, "BgGroupLeft", values, c.getBgGroupLeft());
			appendFieldAndValue(names, "BgGroupLeftNS", values, c.getBgGroupLeftNS());
			appendFieldAndValue(names, "BgGroupRight", values, c.getBgGroupRight());
			appendFieldAndValue(names, "BgGWBottom", values, c.getBgGWBottom());
			appendFieldAndValue(names, "BgGWTop", values, c.getBgGWTop());
			appendFieldAndValue(names, "BgGroupLeftHtml", values, c.getBgGroupLeftHtml());
			appendFieldAndValue(names, "BrowserSecurity", values, convertToInt(c.getBrowserSecurity()));

			dc = getDatabaseConnector();
			// One placeholder is written per collected value. For example, 71 values with all
			// optional columns give 71 question marks, and 67 values without them give 67.
			dc.setQuery("INSERT INTO " + TABLE + " (" + names + ") VALUES (" +
				String.join(", ", Collections.nCopies(values.size(), "?")) + ")");
			debugOut("Insert configuration query: \n" + dc.getQuery() + "\n" + values, 3);
			// The values are passed apart from the SQL text and fill the placeholders in list
			// order.
			dc.runUpdateQuery(values.toArray());
		}
		catch(Exception e)
		{
			// The failure is only logged, and doInsert returns normally whether or not the row was
			// written.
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
		// Unlike doInsert, the connector is opened before the try, so the finally block closes it
		// without a null check.
		DatabaseConnector dc = getDatabaseConnector();

		try
		{
			dc.setQuery("DELETE FROM " + TABLE + " WHERE " + getKeyClause());
			debugOut("Delete configuration query: \n" + dc.getQuery(), 3);
			// The four arguments bind in the placeholder order of getKeyClause: unique collection
			// ID, then institution, collection and VC ID.
			dc.runUpdateQuery(c.getUniqueCollectionID(), c.originalInstitutionID, c.originalCollectionID, c.originalVcID);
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

	/**
	 * Reads every configuration of every collection, with no Personal Collections entry added.
	 */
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

			// The UniqueCollectionID condition is added only when an ID is given, and the ID is
			// bound below under the same test, which keeps placeholders and arguments in step.
			if(uniqueCollectionID != null)
			{
				qg.appendToWhere("UniqueCollectionID = ?");
			}
			if(includePersonal)
			{
				qg.appendToWhere("IsPersonalCollection = 0");
			}

			// Sorting by UniqueCollectionID first groups the configurations by collection. Within
			// a collection they are ordered by CollectionID, InstitutionID and VCID.
			qg.addOrderBy(TABLE, "UniqueCollectionID");
			qg.addOrderBy(TABLE, "CollectionID");
			qg.addOrderBy(TABLE, "InstitutionID");
			qg.addOrderBy(TABLE, "VCID");

			dc.setQuery(qg.getQuery());
			debugOut("Configurations query: \n" + dc.getQuery(), 3);
			if(uniqueCollectionID != null)
			{
				dc.runQuery(uniqueCollectionID);
			}
			else
			{
				dc.runQuery();
			}

			// more() reports whether there is a current row and next() advances, so each row is
			// read before moving on. An empty result leaves the vector empty.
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

		// This entry is added after the finally block, so it is added even when the query failed.
		// With includePersonal the result is therefore never empty.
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

		// The cast is outside any try, so a record of another type throws to the caller instead of
		// being logged.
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
		// The lookup uses the current IDs, because a successful commit stored the row under them
		// rather than under the originals.
		DatabaseRecord stored = getRecord(c.getUniqueCollectionID(), c.institutionID, c.collectionID, c.vcID);

		// When the row is missing or differs, the original IDs stay unchanged, so
		// getRecord(matchRecord) keeps looking under the old IDs.
		if(stored != null && stored.equalsRecord(c))
		{
			c.originalInstitutionID = c.institutionID;
			c.originalCollectionID = c.collectionID;
			c.originalVcID = c.vcID;
		}

		return stored;
	}

	/**
	 * Returns the row matching all four key values, or null when none matches or the query fails.
	 */
	protected DatabaseRecord getRecord(Integer uniqueCollectionID, String institutionID, String collectionID, String vcID)
	{
		debugOut("in getRecord()");
		CollectionServerConfiguration configuration = null;
		DatabaseConnector dc = getDatabaseConnector();

		try
		{
			SqlQueryGenerator qg = getQueryGenerator();
			qg.addTable(TABLE, null, "*");
			qg.appendToWhere(getKeyClause());

			dc.setQuery(qg.getQuery());
			debugOut("Configuration query: \n" + dc.getQuery(), 3);
			dc.runQuery(uniqueCollectionID, institutionID, collectionID, vcID);

			// Only the first matching row is read; any further matches are ignored.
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
		// The cast requires the handler to have been built with a CollectionServerConnector. Every
		// value read below is passed to that connector's putConfigProperty with its property key.
		CollectionServerConnector conn = (CollectionServerConnector)serverConnector;
		Hashtable properties = new Hashtable();

		// Index 0 of each pair is the column name and index 1 the property key, so reading another
		// column takes only one more pair in the matching array.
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
			// A flag is true only for a stored 1, so 0, 2 or any other value reads as false.
			conn.putConfigProperty(properties, FLAG_COLUMNS[i][1], new Boolean(dc.getIntegerFieldByName(FLAG_COLUMNS[i][0]) == 1));
		}

		// Each optional group is probed by reading its columns. An exception means a column is
		// absent, and the group's enabled property is set to false instead.
		try
		{
			conn.putConfigProperty(properties, "languageCode", dc.getFieldByName("LanguageCode"));
			conn.putConfigProperty(properties, "countryCode", dc.getFieldByName("CountryCode"));
			// The flag is set only after both locale reads succeed, so a table with just one of
			// the two columns counts as lacking locale support.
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

		// The row's UniqueCollectionID selects the collection node in the administered server's
		// tree, and that node's collection is attached to the configuration.
		Integer uniqueCollectionID = new Integer(dc.getIntegerFieldByName("UniqueCollectionID"));
		Collection collection = ((CollectionServer)serverConnector.getAdministeredServer()).getServerNode().
			getCollectionNode(uniqueCollectionID).getCollection();

		return new CollectionServerConfiguration(uniqueCollectionID, collection, properties);
	}

	/**
	 * The WHERE condition selecting one configuration row; its parameters are the
	 * UniqueCollectionID, InstitutionID, CollectionID and VCID.
	 */
	protected String getKeyClause()
	{
		// Every caller binds the four placeholders in this order: unique collection ID,
		// institution ID, collection ID, VC ID.
		return "UniqueCollectionID = ? AND InstitutionID = ? AND CollectionID = ? AND VCID = ?";
	}

	/**
	 * Appends the column to names and its value to values, the parameters of an INSERT.
	 */
	protected void appendFieldAndValue(StringBuffer names, String column, Vector values, Object value)
	{
		// A separator is added only before the second and later columns, so the list never starts
		// with a comma. For example, after columns A and B the buffer reads "A, B".
		if(names.length() > 0)
		{
			names.append(", ");
		}
		names.append(column);
		values.addElement(value);
	}

	/**
	 * Lists every stored UniqueCollectionID in ascending order under the CANDIDATE_INDEX_NAME
	 * alias. One collection can have several configuration rows, so the same ID can appear more
	 * than once.
	 */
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
