/*
 * Loads and saves field definitions for a collection server: the IRFIELDS row of each field, its
 * link row in ISENTITYFIELDS, and the lookup lists a field editor needs (tables, join paths,
 * hierarchies, entity types and field groups). getRecords(templateID) first refills the hierarchy,
 * entity-type and field-group vectors held in instance fields. It then queries the fields and
 * builds one CollectionServerField per row, handing each the same shared lookup vectors.
 * getTableNames and getJoinNames keep their results in fields until the matching clear method
 * nulls them. getRecord reuses whatever hierarchyValues and fieldGroupNames the last getRecords
 * call left, so calling getRecords first matters. Every statement opens its own connector from
 * getDatabaseConnector, and exceptions are caught and logged through debugOut rather than thrown
 * to the caller.
 */
package com.talrabex.insight.admin.collserver.field;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////////////
public class CollectionServerFieldRecordHandler extends DatabaseRecordHandler
{
    /**
     * Join type codes. getJoinNames puts them straight into the JoinType filter of its ISJOINS
     * query, and they also choose which of the two join caches is read and filled.
     */
    public static final int JOIN_TYPE_INSIGHT = 1;
    public static final int JOIN_TYPE_INSCRIBE = 2;

    /**
     * Cache for getTableNames. Null means not loaded yet, and clearTableNames resets it to null.
     */
    protected Vector tableNames = null;
    /**
     * Cache of JOIN_TYPE_INSIGHT joins for getJoinNames. Null until the first load or after
     * clearJoinNames.
     */
    protected Vector insightJoinTables = null;
    /**
     * Cache of JOIN_TYPE_INSCRIBE joins, handled the same way as insightJoinTables.
     */
    protected Vector inscribeJoinTables = null;

    ///////////////////////////////////////////////////////////////////////////////
    public void clearTableNames(){ tableNames = null; }

    ///////////////////////////////////////////////////////////////////////////////
    public void clearJoinNames(int joinType)
    {
        // Any code other than the two constants leaves both caches untouched.
        if (joinType == JOIN_TYPE_INSCRIBE){ inscribeJoinTables = null; }
        else if (joinType == JOIN_TYPE_INSIGHT){ insightJoinTables = null; }
    }

    ///////////////////////////////////////////////////////////////////////////////
    public Vector getJoinNames(int joinType)
    {
        // A cached vector is returned even when it is empty. A join type other than the two
        // constants never has a cache, so it queries on every call.
        if(joinType == JOIN_TYPE_INSCRIBE && inscribeJoinTables != null){ return inscribeJoinTables; }
        else if(joinType == JOIN_TYPE_INSIGHT && insightJoinTables != null){ return insightJoinTables; }

        DatabaseConnector dbc = null;
        // Created before the try, so a failed query still yields an empty vector, and that empty
        // vector is what gets cached below.
        Vector joins = new Vector();

        try
        {
            dbc = getDatabaseConnector();
            // ISTABLES is joined twice, once as T1 for the start table and once as T2 for the end
            // table, so each join row carries both table names.
            dbc.setQuery("SELECT J.*, T1.TableName AS StartTableName, T2.TableName AS EndTableName "+
                            "FROM ISJOINS J, ISTABLES T1, ISTABLES T2 "+
                            "WHERE (J.StartTableID = T1.TableID AND J.EndTableID=T2.TableID AND J.JoinType="+joinType+")");

            dbc.runQuery();

            if(dbc.more())
            {
                while(dbc.more())
                {
                    int joinID = dbc.getIntegerFieldByName("JoinID");

                    // Builds a label such as "ORDERS => CUSTOMERS" from a join whose start table
                    // is ORDERS and whose end table is CUSTOMERS.
                    StringBuffer buf = new StringBuffer(dbc.getFieldByName("StartTableName"));
                    buf.append(" => ").append(dbc.getFieldByName("EndTableName"));

                    joins.addElement(new CollectionServerFieldTableInfo(joinID, buf.toString()));

                    dbc.next();
                }
            }
        }
        catch(Exception e){}
        finally
        {
            // Runs on success and after an exception alike, so the connector is released either
            // way.
            if(dbc != null)  dbc.close();
        }

        // The result is cached even if the query threw partway. Whatever was collected stays in
        // use until clearJoinNames is called.
        if(joinType == JOIN_TYPE_INSCRIBE) inscribeJoinTables = joins;
        else if(joinType == JOIN_TYPE_INSIGHT) insightJoinTables = joins;

        return joins;
    }

    ///////////////////////////////////////////////////////////////////////////////
    public Vector getTableNames()
    {
        // Returns the cached list without touching the database. Call clearTableNames to force a
        // reload.
        if (tableNames != null)
            return tableNames;

        DatabaseConnector dbc = getDatabaseConnector();

        try
        {
            // The vector is assigned to the field before the query runs. If the query fails, a
            // non-null but partial or empty list stays cached.
            tableNames = new Vector();
            SqlQueryGenerator gen = getQueryGenerator();
            gen.addTable("ISTABLES", null , new String [] {"TableName", "TableID"});
            gen.addOrderBy("ISTABLES", "TableID");
            dbc.setQuery(gen.getQuery());

            dbc.runQuery();

            // tabSet.add returns false for an element equal to one already added, using
            // CollectionServerFieldTableInfo's equals and hashCode. Only the first such entry in
            // TableID order reaches tableNames.
            Set tabSet = new HashSet();

            if(dbc.more())
            {
                while(dbc.more())
                {
                    int tableID = dbc.getIntegerFieldByName("TableID");
                    String tableName = dbc.getFieldByName("TableName");

                    CollectionServerFieldTableInfo info = new CollectionServerFieldTableInfo(tableID, tableName);
                    if (tabSet.add(info))
                        tableNames.addElement(info);

                    dbc.next();
                }
            }
        }
        catch(Exception e){}
        finally
        {
            if(dbc != null)  dbc.close();
        }

        return tableNames;
    }

    /**
     * Lookup lists rebuilt by getRecords and exposed through the getters below. getRecords
     * replaces each with a new Vector, so references handed out earlier keep their old contents.
     */
    Vector hierarchyValues = new Vector();
    Vector fieldGroupNames = new Vector();
    Vector entityTypeNames = new Vector();

    ///////////////////////////////////////////////////////////////////////////////
    /**
      * Initializes the handler
      */
    public CollectionServerFieldRecordHandler(AdministeredServerConnector databaseConnector)
    {
        super(databaseConnector);
        // Sets the inherited component code after the base constructor has stored the connector.
        COMPONENT_CODE = "CollectionServerFieldRecordHandler";
    }


    ///////////////////////////////////////////////////////////////////////////////
    /**
      * Insert the given record into the database
      * @param record    the CollectionServerField record to insert.
      */
    @Override
    public void doInsert(DatabaseRecord record)
    {
        debugOut("in doInsert()");

        // The cast sits outside the try, so a record of another type throws ClassCastException to
        // the caller instead of being logged.
        CollectionServerField serverField = (CollectionServerField) record;
        try
        {
            DatabaseConnector connector = getDatabaseConnector();
            java.lang.StringBuffer irFieldsInsertStatement = new java.lang.StringBuffer("");

            irFieldsInsertStatement.append("INSERT INTO IRFIELDS ");
            irFieldsInsertStatement.append("( FieldID, FieldGroupID, DisplayName, ");
            // The PreferredFieldName column is listed only for a non-null, non-empty name. The
            // identical test in the VALUES part must stay in step, or the column and value lists
            // would misalign.
            if (serverField.getPreferredFieldName() != null && !serverField.getPreferredFieldName().equals(""))
            {
                irFieldsInsertStatement.append("PreferredFieldName, ");
            }
            irFieldsInsertStatement.append("FieldType, FieldName, TableID, JoinPath, ");
            // The grouping columns are added only when the grouping table id is non-zero and the
            // grouping name is not empty. The same condition guards their values below.
            if (serverField.getGroupingTableId()!= 0 && !serverField.getGroupingFieldName().equals(""))
            {
                irFieldsInsertStatement.append("GroupingTableId, GroupingFieldName , ");
            }
            irFieldsInsertStatement.append("DelimiterType, DisplayOrder, ");
            irFieldsInsertStatement.append("DataFieldSearchable, ");
            irFieldsInsertStatement.append("KeywordSearchable, DisplayedInData, ");
            irFieldsInsertStatement.append("SearchPick, LongString, IsDate, HierarchyMode");
            irFieldsInsertStatement.append(", HierarchyID");
            irFieldsInsertStatement.append(", SelectListBehavior");
            irFieldsInsertStatement.append(")");

            irFieldsInsertStatement.append(" VALUES(");
            // Numbers are appended bare and text is quoted with escapeQuotes. For example, field
            // 105 in group 7 named O'Brien starts the list as "105, 7, 'O''Brien', ".
            irFieldsInsertStatement.append(serverField.getFieldId() +", ");
            irFieldsInsertStatement.append(serverField.getFieldGroupId() + ", ");
            irFieldsInsertStatement.append("'"+escapeQuotes(serverField.getDisplayName()) + "', ");
            if (serverField.getPreferredFieldName() != null && !serverField.getPreferredFieldName().equals(""))
            {
                irFieldsInsertStatement.append("'" + escapeQuotes(serverField.getPreferredFieldName()) + "', ");
            }
            irFieldsInsertStatement.append(serverField.getFieldType() + ", ");
            irFieldsInsertStatement.append("'" + escapeQuotes(serverField.getFieldName()) + "', ");
            irFieldsInsertStatement.append(serverField.getTableId() + ", ");
            irFieldsInsertStatement.append(serverField.getJoinId() + ", ");
            if (serverField.getGroupingTableId()!= 0 && !serverField.getGroupingFieldName().equals(""))
            {
                irFieldsInsertStatement.append(serverField.getGroupingTableId() + ", ");
                irFieldsInsertStatement.append("'" + escapeQuotes(serverField.getGroupingFieldName()) + "', ");
            }
            irFieldsInsertStatement.append(serverField.getDelimiterType() + ", ");
            irFieldsInsertStatement.append(serverField.getDisplayOrder() + ", ");
            // Boolean flags become ints through the inherited convertToInt. The order here must
            // match the column order above: DataFieldSearchable, KeywordSearchable (from
            // getSearchable), DisplayedInData, SearchPick.
            irFieldsInsertStatement.append(convertToInt(serverField.getDataFieldSearchable()) + ", ");
            irFieldsInsertStatement.append(convertToInt(serverField.getSearchable()) + ", ");
            irFieldsInsertStatement.append(convertToInt(serverField.getDisplayedInData()) + ", ");
            irFieldsInsertStatement.append(convertToInt(serverField.getSearchPick()) + ", ");
            // getStringType supplies the value for the LongString column.
            irFieldsInsertStatement.append(serverField.getStringType() + ", ");
            irFieldsInsertStatement.append(convertToInt(serverField.getIsDate()) + ", ");
            irFieldsInsertStatement.append(serverField.getHierarchyMode() + "");
            // HierarchyID holds the field's hierarchy id only when HierarchyMode is non-zero. With
            // mode 0 it is written as 0 whatever getHierarchyId returns.
            if (serverField.getHierarchyMode() != 0)
                irFieldsInsertStatement.append(", " + serverField.getHierarchyId());
            else
                irFieldsInsertStatement.append(", 0");
            // Reads the selectListSetting field directly for the SelectListBehavior column.
            irFieldsInsertStatement.append(", " + serverField.selectListSetting);
            irFieldsInsertStatement.append(")");

            connector.setQuery(irFieldsInsertStatement.toString());
            debugOut("insertField DML statement: \n"+connector.getQuery(), 3);
            connector.runUpdateQuery();
            // The IRFIELDS connector is closed before the link-table statement, which opens its
            // own.
            connector.close();

            // isNewField decides between inserting a new ISENTITYFIELDS link row and updating the
            // existing one. It is cleared after the insert, so a second doInsert on the same
            // object takes the update path.
            if (serverField.isNewField)
            {
                // Insert new ISEntityField
                DatabaseConnector connector2 = getDatabaseConnector();
                StringBuffer names =new StringBuffer();
                StringBuffer values =new StringBuffer();

                SqlQueryGenerator gen = getQueryGeneratorUtil();
                // appendFieldAndValue adds a column name to names and its value to values, keeping
                // the two buffers in parallel for the INSERT built below.
                gen.appendFieldAndValue(names, "EntityTypeID", 2, values, serverField.getEntityTypeId());
                gen.appendFieldAndValue(names, "FieldID", 2, values, serverField.getFieldId());
                gen.appendFieldAndValue(names, "FieldTableID", 2, values, serverField.getTableId());
                gen.appendFieldAndValue(names, "JoinID", 2, values, serverField.getJoinId());

                connector2.setQuery("INSERT INTO ISENTITYFIELDS ("+names+") VALUES ("+values+")");
                debugOut("insertEntityField DML statement: \n"+connector2.getQuery(), 3);
                connector2.runUpdateQuery();
                connector2.close();
                serverField.isNewField = false;
            }
            else
            {
                DatabaseConnector connector2 = getDatabaseConnector();
                // Only FieldTableID and JoinID are changed for the existing link. The entity type
                // of the field keeps its stored value.
                connector2.setQuery("UPDATE ISENTITYFIELDS SET FieldTableID = "+serverField.getTableId()+", JoinID = "+serverField.getJoinId()+
                             " WHERE FieldID = "+serverField.getFieldId());
                connector2.runUpdateQuery();
                connector2.close();
            }
        }
        catch(Exception e)
        {
            // Exceptions are logged and not rethrown, so callers cannot tell from the return
            // whether either statement ran.
            debugOut("Exception in doInsert(): "+e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
      * Deletes the specified data record
      * @param  record        the record to delete
      */
    @Override
    public void doDelete(DatabaseRecord record)
    {
        debugOut("in doDelete()");

        CollectionServerField serverField = (CollectionServerField) record;
        try
        {
            DatabaseConnector connector = getDatabaseConnector();
            // The row is chosen by getIndex(), while doInsert and getRecord key on getFieldId().
            connector.setQuery("DELETE FROM IRFIELDS WHERE FieldID = "+serverField.getIndex());
            debugOut("deleteField DML: \n"+connector.getQuery(), 3);
            connector.runUpdateQuery();
            connector.close();
            // The ISENTITYFIELDS link row is removed only in DELETE_MODE_DELETE. In any other mode
            // only the IRFIELDS row is deleted.
            if ( serverField.getDeleteMode() == CollectionServerField.DELETE_MODE_DELETE )
            {
                String entityFieldQueryString = "DELETE FROM ISENTITYFIELDS WHERE FieldID = "+serverField.getIndex();
                DatabaseConnector connector2 = getDatabaseConnector();
                connector2.setQuery(entityFieldQueryString);
                debugOut("deleteEntityFieldQuery query: \n"+connector2.getQuery(), 3);
                connector2.runUpdateQuery();
                connector2.close();
            }
        }
        catch(Exception e)
        {
            debugOut("Exception in doDelete(): "+e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
      * Gets all records.
      * @return Vector containing the records.
      */
    @Override
    public Vector getRecords() {
        // With a null template, each "TemplateID = " clause in getRecords reads "TemplateID =
        // null", which matches no row under SQL comparison rules.
        return getRecords(null);
    }
    ///////////////////////////////////////////////////////////////////////////////
    /**
      * Gets all records.
      * @return Vector containing the records.
      */
    public Vector getRecords(Integer templateID)
    {
        // Runs four queries in order: hierarchies, entity types for the template, field groups,
        // then fields. The first three fill instance fields that every built field shares.
        debugOut("in getRecords()");

        Vector fieldRecords = new Vector();

        // set some dummy values
        int fieldID = -1;
        // These locals live outside the row loop. A row whose read throws partway keeps the values
        // read for the previous row, or these defaults on the first row.
        String fieldName = "";
        String displayName = "";
        String preferredName = "";
        int fieldGroupID = -1;
        int delimiterType = -1;
        int isLongString = -1;
        int tableID = -1;
        int joinPath = -1;
        int hierarchyMode = -1;
        int hierarchyID = -1;
        int type = -1;
        boolean keywordSearchable = false;
        boolean displayedInData = false;
        boolean searchPick = false;
        boolean searchable = false;
        boolean dataFieldSearchable = false;
        boolean isDate = false;
        int displayOrder = -1;
        int groupingTableId = -1;
        String groupingFieldName = "";


        // Get Heirarchies Values...
        DatabaseConnector connector = getDatabaseConnector();
        try
        {

            // A fresh vector is made on every call, so hierarchy entries are never duplicated
            // across repeated getRecords calls.
            hierarchyValues = new Vector();
            SqlQueryGenerator gen = getQueryGenerator();
            gen.addTable("ISHIERARCHIES", null , new String [] {"HierarchyName", "HierarchyID"});
            gen.addOrderBy("ISHIERARCHIES", "HierarchyID");
            connector.setQuery(gen.getQuery());
            debugOut("Hierarchies query: \n" + connector.getQuery(), 3);

            connector.runQuery();
            while (connector.more())
            {
                int hierId = connector.getIntegerFieldByName("HierarchyID");
                String hierarchyName = connector.getFieldByName("HierarchyName");

                CollectionServerFieldTableInfo info = new CollectionServerFieldTableInfo(hierId, hierarchyName);
                hierarchyValues.addElement(info);
                connector.next();
            }
        }
        catch (Exception e)
        {
            debugOut("Caught exception: " + e);
        }
        connector.close();

        // *****************************************************************
        // Get Record Type values...
        DatabaseConnector connector2 = getDatabaseConnector();
        try
        {
            entityTypeNames = new Vector();
            SqlQueryGenerator gen = getQueryGenerator();
            gen.addTable("ISENTITYTYPES", null , "*");
            // The join through ISTEMPLATEENTITYTYPEMAP limits entity types to those mapped to
            // templateID.
            gen.addJoin("ISENTITYTYPES","ISTEMPLATEENTITYTYPEMAP","EntityTypeID",0);
            gen.appendToWhere("ISTEMPLATEENTITYTYPEMAP.TemplateID = "+templateID);
            gen.addOrderBy("ISENTITYTYPES", "EntityTypeID");
            connector2.setQuery(gen.getQuery());
            debugOut("Record types query: \n" + connector2.getQuery(), 3);
            connector2.runQuery();
            while (connector2.more())
            {
                int typeID = connector2.getIntegerFieldByName("EntityTypeID");
                // EntityTypeDisplayName, not an internal name, becomes the label of each entry.
                String typeName = connector2.getFieldByName("EntityTypeDisplayName");

                CollectionServerFieldTableInfo info = new CollectionServerFieldTableInfo(typeID, typeName);
                entityTypeNames.addElement(info);
                connector2.next();
            }
        }
        catch (Exception e)
        {
            debugOut("Caught exception: " + e);
        }
        connector2.close();

        // *****************************************************************
        // Get FieldGroup Names
        DatabaseConnector connector3 = getDatabaseConnector();
        try {
            fieldGroupNames = new Vector();
            SqlQueryGenerator gen = getQueryGenerator();

            // Keeps groups that no field uses, plus groups used by a field linked to an entity
            // type of this template. For example, a group with no fields is listed, while a group
            // whose fields all belong to other templates is left out.
            String query = "SELECT * FROM IRFIELDGROUPS WHERE " +
                    "(FieldGroupID NOT IN (SELECT DISTINCT FieldGroupID FROM IRFIELDS)) " +
                    "OR " +
                    "(FieldGroupID IN (" +
                    "SELECT DISTINCT FieldGroupID FROM " +
                        "IRFIELDS, ISENTITYFIELDS, ISTEMPLATEENTITYTYPEMAP " +
                        "WHERE " +
                        "IRFIELDS.FieldID = ISENTITYFIELDS.FieldID AND " +
                        "ISENTITYFIELDS.EntityTypeID = ISTEMPLATEENTITYTYPEMAP.EntityTypeID AND " +
                        "TemplateID = " + templateID +
                        ")) " +
                    "ORDER BY " + "IRFIELDGROUPS" + ".FieldGroupID";

            connector3.setQuery(query);

            debugOut("FieldGroups query: \n" + connector3.getQuery(), 3);

            connector3.runQuery();

            while (connector3.more())
            {
                int fieldGroupId = connector3.getIntegerFieldByName("FieldGroupID");
                displayName = connector3.getFieldByName("DisplayName");
                displayOrder = connector3.getIntegerFieldByName("DisplayOrder");
                CollectionServerFieldTableInfo info = new CollectionServerFieldTableInfo(fieldGroupId, displayName);
                // Display order is kept on each group entry alongside its id and name.
                info.setDisplayOrder(displayOrder);
                fieldGroupNames.addElement(info);
                connector3.next();
            }
        }
        catch (Exception e)
        {
            debugOut("Caught exception: " + e);
        }
        connector3.close();

        // *****************************************************************


        DatabaseConnector connector4 = getDatabaseConnector();
        try
        {
            SqlQueryGenerator gen = getQueryGenerator();
            String selectedFields = "*";
            gen.addTable("IRFIELDS", null, selectedFields);

            // Adds FieldID as ofid to the generated select, so this branch carries the same sort
            // key as the hand-written branch of the union.
            gen.addIsolatedSelection("IRFIELDS.FieldID AS ofid");
            gen.addJoin("IRFIELDS", "ISENTITYFIELDS", "FieldID", 0);
            gen.addJoin("ISENTITYFIELDS", "ISTEMPLATEENTITYTYPEMAP", "EntityTypeID", 0);
            gen.appendToWhere("ISTEMPLATEENTITYTYPEMAP.TemplateID = "+templateID);

            // The first branch lists fields with no ISENTITYFIELDS link. The second, built by gen,
            // lists fields linked to this template's entity types. The wrapping select names the
            // union MaxUnion so both branches sort together by ofid, and UNION drops rows repeated
            // in both.
            String query = "SELECT * FROM (SELECT IRFIELDS.*, FieldID as ofid FROM IRFIELDS WHERE (FieldID NOT IN (SELECT FieldID FROM ISENTITYFIELDS)) " +
                    "UNION " + gen.getQuery() + ") MaxUnion ORDER BY ofid";

            connector4.setQuery(query);
            debugOut("Fields query: \n" + connector4.getQuery(), 3);

            connector4.runQuery();
            while (connector4.more())
            {
                // Reset for every row, so a row whose read fails before SelectListBehavior gets 0
                // here.
                int selectable = 0;
                try
                {
                    fieldID = connector4.getIntegerFieldByName("FieldID");
                    fieldName = connector4.getFieldByName("FieldName");
                    displayName = connector4.getFieldByName("DisplayName");
                    try
                    {
                        // PreferredFieldName is read under its own catch, so if it cannot be read
                        // the name becomes empty and the rest of the row still loads.
                        preferredName = connector4.getFieldByName("PreferredFieldName");
                    }
                    catch (Exception e2)
                    {
                        preferredName = "";
                    }
                    fieldGroupID = connector4.getIntegerFieldByName("FieldGroupID");
                    delimiterType = connector4.getIntegerFieldByName("DelimiterType");
                    isLongString = connector4.getIntegerFieldByName("LongString");
                    tableID = connector4.getIntegerFieldByName("TableID");
                    joinPath = connector4.getIntegerFieldByName("JoinPath");
                    hierarchyMode = connector4.getIntegerFieldByName("HierarchyMode");
                    hierarchyID = connector4.getIntegerFieldByName("HierarchyID");
                    keywordSearchable = convertToBoolean(connector4.getIntegerFieldByName("KeywordSearchable"));
                    displayedInData = convertToBoolean(connector4.getIntegerFieldByName("DisplayedInData"));
                    searchPick = convertToBoolean(connector4.getIntegerFieldByName("SearchPick"));
                    type = connector4.getIntegerFieldByName("FieldType");
                    dataFieldSearchable = convertToBoolean(connector4.getIntegerFieldByName("DataFieldSearchable"));
                    isDate = convertToBoolean(connector4.getIntegerFieldByName("IsDate"));
                    displayOrder = connector4.getIntegerFieldByName("DisplayOrder");
                    try
                    {
                        // The grouping columns are optional. If they cannot be read, the row keeps
                        // the previous values and only a debug line is written.
                        groupingTableId = connector4.getIntegerFieldByName("GroupingTableID");
                        groupingFieldName = connector4.getFieldByName("GroupingFieldName");
                    }
                    catch (Exception e2)
                    {
                        debugOut("GroupingTableID and GroupingFieldName do not exist");
                    }
                    selectable = connector4.getIntegerFieldByName("SelectListBehavior");
                }
                catch (Exception e3)
                {
                    debugOut("Exception in get record: " + e3);
                }

                CollectionServerField serverField = null;
                // The template comes from the server node's catalog template for templateID.
                // getTableNames and getJoinNames are cached, so only the first row actually
                // queries them, and every field shares the same lookup vectors.
                serverField = new CollectionServerField(((CollectionServer) serverConnector.getAdministeredServer()).getServerNode().getCatalogTemplateNode(templateID).getTemplate(),
                        fieldID, fieldName, displayName, preferredName, fieldGroupID, delimiterType, isLongString, tableID,
                        joinPath, hierarchyMode, hierarchyID, keywordSearchable, displayedInData, searchPick, searchable,
                        type, dataFieldSearchable, isDate, displayOrder, groupingTableId, groupingFieldName,
                        getTableNames(), hierarchyValues, getJoinNames(JOIN_TYPE_INSIGHT), fieldGroupNames);

                serverField.setSelectListSettings(selectable);
                if (serverField != null)
                {
                    fieldRecords.addElement(serverField);
                }
                connector4.next();
            }
            // Reached only when the loop finishes without an exception.
            connector4.close();
        }
        catch (Exception e)
        {
            debugOut("Exception in getRecord, and end of method");
        }
        // Returns whatever rows were built before any failure, or an empty vector.
        return(fieldRecords);
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
      * Returns a record
      * @param  passedRecord        record to be retrieved
      */
    @Override
    public DatabaseRecord getRecord(DatabaseRecord passedRecord)
    {
        debugOut("in getRecord(record)");

        CollectionServerField serverField = null;


        // set some dummy values
        int fieldID = -1;
        String fieldName = "";
        String displayName = "";
        String preferredName = "";
        int fieldGroupID = -1;
        int delimiterType = -1;
        int isLongString = -1;
        int tableID = -1;
        int joinPath = -1;
        int hierarchyMode = 0;
        int hierarchyID = -1;
        boolean keywordSearchable = false;
        boolean displayedInData = false;
        boolean searchPick = false;
        boolean searchable = false;
        int type = -1;
        boolean dataFieldSearchable = false;
        boolean isDate = false;
        int displayOrder = -1;
        int groupingTableId = -1;
        String groupingFieldName = "";
        int selectable = 0;

        // Starts as the passed record's index and is replaced by the FieldID from the row once one
        // is found.
        int recordIndex = passedRecord.getIndex();

        DatabaseConnector connector = getDatabaseConnector();
        SqlQueryGenerator gen = getQueryGenerator();
        gen.addTable("IRFIELDS", null, "*");
        // Looks the row up by getFieldId(). With no match, nothing is built and the method returns
        // null.
        gen.appendToWhere("FieldID = "+((CollectionServerField) passedRecord).getFieldId());
        gen.addOrderBy("IRFIELDS", "FieldID");
        connector.setQuery(gen.getQuery());
        debugOut("CollectionServer field query: \n" + connector.getQuery(), 3);

        connector.runQuery();
        // Only the first returned row is used.
        if (connector.more() && serverField == null)
        {
            try
            {
                recordIndex = connector.getIntegerFieldByName("FieldID");
                fieldName = connector.getFieldByName("FieldName");
                displayName = connector.getFieldByName("DisplayName");
                try
                {
                    preferredName = connector.getFieldByName("PreferredFieldName");
                }
                catch (Exception e2)
                {
                    preferredName = "";
                }
                fieldGroupID = connector.getIntegerFieldByName("FieldGroupID");
                delimiterType = connector.getIntegerFieldByName("DelimiterType");
                isLongString = connector.getIntegerFieldByName("LongString");
                tableID = connector.getIntegerFieldByName("TableID");
                joinPath = connector.getIntegerFieldByName("JoinPath");
                hierarchyMode = connector.getIntegerFieldByName("HierarchyMode");
                hierarchyID = connector.getIntegerFieldByName("HierarchyID");
                keywordSearchable = convertToBoolean(connector.getIntegerFieldByName("KeywordSearchable"));
                displayedInData = convertToBoolean(connector.getIntegerFieldByName("DisplayedInData"));
                searchPick = convertToBoolean(connector.getIntegerFieldByName("SearchPick"));
                type = connector.getIntegerFieldByName("FieldType");
                dataFieldSearchable = convertToBoolean(connector.getIntegerFieldByName("DataFieldSearchable"));
                isDate = convertToBoolean(connector.getIntegerFieldByName("IsDate"));
                displayOrder = connector.getIntegerFieldByName("DisplayOrder");
                try
                {
                    groupingTableId = connector.getIntegerFieldByName("GroupingTableID");
                    groupingFieldName = connector.getFieldByName("GroupingFieldName");
                }
                catch (Exception e2)
                {
                    debugOut("GroupingTableID and GroupingFieldName do not exist");
                }
                selectable = connector.getIntegerFieldByName("SelectListBehavior");
            }
            catch (Exception e)
            {
                debugOut("Caught exception in getRecord(record)");
            }
            // Keeps the template of the passed record. hierarchyValues and fieldGroupNames are
            // whatever the last getRecords left, or the empty vectors created with the handler.
            serverField = new CollectionServerField(((CollectionServerField) passedRecord).getTemplate(),
                    recordIndex, fieldName, displayName, preferredName, fieldGroupID, delimiterType, isLongString, tableID,
                    joinPath, hierarchyMode, hierarchyID, keywordSearchable, displayedInData, searchPick, searchable, type,
                    dataFieldSearchable, isDate, displayOrder, groupingTableId, groupingFieldName,
                    getTableNames(), hierarchyValues, getJoinNames(JOIN_TYPE_INSIGHT), fieldGroupNames);

            serverField.setSelectListSettings(selectable);
        }
        // Closed whether or not a row was found.
        connector.close();
        return(serverField);
    }


    ///////////////////////////////////////////////////////////////////////////////
    public Vector getHierarchyValues()
    {
        // Returns the live vector from the last getRecords call. It is empty before the first
        // call.
        return hierarchyValues;
    }

    ///////////////////////////////////////////////////////////////////////////////
    public Vector getFieldGroupNames()
    {
        return fieldGroupNames;
    }

    ///////////////////////////////////////////////////////////////////////////////
    public Vector getEntityTypeNames()
    {
        return entityTypeNames;
    }

    ///////////////////////////////////////////////////////////////////////////////
    @Override
    public String getNextValidIDQuery()
    {
        // Gathers every id used in IRFIELDGROUPS, ISENTITYTYPES, IRFIELDS and ISENTITYFIELDS into
        // one ascending column, so a candidate id is checked against all four tables at once. For
        // example, groups {1, 2}, types {2, 5} and fields {7} yield 1, 2, 5, 7.
        return "SELECT " + AdministeredServerConnector.CANDIDATE_INDEX_NAME + " FROM " +
            "(SELECT FieldGroupID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
            " FROM IRFIELDGROUPS" +
            " UNION SELECT EntityTypeID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
            " FROM ISENTITYTYPES" +
            " UNION SELECT FieldID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
            " FROM IRFIELDS" +
            " UNION SELECT FieldID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
            " FROM ISENTITYFIELDS" +
            ") MaxUnion ORDER BY " + AdministeredServerConnector.CANDIDATE_INDEX_NAME;

    }

    ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void updateMaxIDValue(long newValue)
    {
        DatabaseConnector dbc = null;
        // Stays 0 when IRMAXIDS returns no row.
        long currentValue = 0;

        try
        {
            dbc = getDatabaseConnector();
            SqlQueryGenerator gen = getQueryGenerator();
            gen.addTable("IRMAXIDS", null, new String [] {"MaxFieldID"});
            dbc.setQuery(gen.getQuery());
            dbc.runQuery();
            if(dbc.more())
                currentValue = dbc.getIntegerField("MaxFieldID", 0);
            dbc.close();

            // if the new value is larger then the old value in the database
            if((newValue > currentValue) && (currentValue != 0))
            {
                dbc = getDatabaseConnector();
                // The UPDATE has no WHERE clause, so every row of IRMAXIDS receives the new value.
                dbc.setQuery("UPDATE IRMAXIDS SET MaxFieldID = "+newValue);
                dbc.runUpdateQuery();
                dbc.close();
            }

        }
        catch (Exception ex)
        {
            debugOut("Exception in updateMaxIDValue():\n" + InsightUtilities.getStackTrace(ex));
        }
        finally
        {
            if (dbc != null)  dbc.close();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
      * Doubles single quotes so the value can be placed inside an SQL string literal.
      */
    private static String escapeQuotes(String value)
    {
        // Doubles each single quote, so It's becomes It''s inside the quoted literal. A null value
        // is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
