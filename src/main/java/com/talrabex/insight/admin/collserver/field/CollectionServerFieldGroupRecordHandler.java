/*
 * Stores and loads field groups in the IRFIELDGROUPS table through the connector that the base
 * handler supplies, and keeps the FieldGroupID of member rows in IRFIELDS pointed at them.
 * Inserting writes the group row and then updates each listed field; deleting removes the row and
 * resets its members to group 0. Both read paths build CollectionServerFieldGroup objects from
 * result rows and fill their field lists through getFieldIdsInGroup, which runs one extra IRFIELDS
 * query per group. It also builds the SQL that lists every ID already taken across groups, entity
 * types and fields, and raises the stored maximum entity-type ID in IRMAXIDS.
 */
package com.talrabex.insight.admin.collserver.field;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.catalog.CatalogTemplate;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Database record handler for CollectionServerFieldGroups.  <p>
 *
 *
 */

public class CollectionServerFieldGroupRecordHandler extends DatabaseRecordHandler {

    public CollectionServerFieldGroupRecordHandler(AdministeredServerConnector connector) {
        super(connector);
        COMPONENT_CODE = "CollectionServerFieldGroupRecordHandler";
    }

    /**
     * Insert a new CollectionServerFieldGroup into the database and assign its fields to it.
     *
     * @param rec the CollectionServerFieldGroup to insert into the database
     */
    public void doInsert(DatabaseRecord rec) {
        debugOut("in doInsert()");
        try {
            // A record of any other type throws ClassCastException here, which the catch below
            // only logs, so nothing is written.
            CollectionServerFieldGroup gr = (CollectionServerFieldGroup) rec;
            DatabaseConnector conn = getDatabaseConnector();

            // Numeric values are concatenated directly while the display name goes through
            // prepForInsertQuery; for group 12, type 1, order 3 this yields VALUES (12, <prepared
            // name>, 1, 3).
            String insertFieldGroupQuery =
                "INSERT INTO IRFIELDGROUPS " +
                "(FieldGroupID, DisplayName, FieldGroupType, DisplayOrder) " +
                "VALUES (" + gr.fieldGroupID + ", " + prepForInsertQuery(gr.displayName) + ", " + gr.fieldGroupType + ", " + gr.displayOrder + ")";
            conn.setQuery(insertFieldGroupQuery);
            debugOut("insertFieldGroupQuery query: \n" + conn.getQuery(), 3);
            // The group row is written before any member update, so an exception in the loop
            // leaves the group row and the fields already updated in place, with the error only
            // logged.
            conn.runUpdateQuery();
            conn.close();

            // Each element is cast to Integer as a field ID and gets its own UPDATE; fields [5, 9]
            // for group 12 set FieldGroupID=12 on FieldID 5 and then 9.
            for (Enumeration e = gr.fields.elements() ; e.hasMoreElements() ;) {
                Integer field = (Integer) e.nextElement();

                String updateFieldsQuery =
                    "UPDATE IRFIELDS " +
                    "SET FieldGroupID=" + gr.fieldGroupID +
                    " WHERE (FieldID=" + field + ")";
                // Each statement is set, run and closed in turn on the same connector object.
                conn.setQuery(updateFieldsQuery);
                conn.runUpdateQuery();
                conn.close();
            }
        } catch (Exception e) {
            debugOut("Exception in doInsert(): " + e);
        }
    }

    /**
     * Delete the CollectionServerFieldGroup from the database.
     *
     * @param rec the CollectionServerFieldGroup to delete from the database
     */
    public void doDelete(DatabaseRecord rec) {
        debugOut("in doDelete()");
        try {
            DatabaseConnector conn = getDatabaseConnector();

            // The group is located by rec.getIndex(), not by the fieldGroupID field, so any record
            // whose index is the group ID can be passed.
            String deleteFieldGroupQuery = "DELETE FROM IRFIELDGROUPS " +
                                           "WHERE FieldGroupID = " + rec.getIndex();
            conn.setQuery(deleteFieldGroupQuery);
            debugOut("deleteFieldGroupQuery query: \n" + conn.getQuery(), 3);
            conn.runUpdateQuery();
            conn.close();

            // Member fields are kept, not deleted; their FieldGroupID becomes 0, so they are then
            // treated as belonging to group 0.
            String updateFieldsQuery =
                "UPDATE IRFIELDS " +
                "SET FieldGroupID=0" +
                " WHERE (FieldGroupID=" + rec.getIndex() + ")";
            conn.setQuery(updateFieldsQuery);
            conn.runUpdateQuery();
            conn.close();

        } catch (Exception e) {
            debugOut("Exception in doDelete(): " + e);
        }
    }

    /**
     * Does nothing...
     * use getRecords(templateID)
     */
    public Vector getRecords() {
        // Returns null rather than an empty Vector, so callers of this overload must check for
        // null.
        return null;
    }

    /**
     * Get all of the CollectionServerFieldGroups in the database.
     *
     * @param templateID - the ID of the current template, so that the group has the correct template
     * @return the Vector of CollectionServerFieldGroups in the database
     */
    public Vector getRecords(Integer templateID) {
        debugOut("in getRecords()");
        Vector groups = new Vector();
        try {
            DatabaseConnector conn = getDatabaseConnector();
            SqlQueryGenerator qg = getQueryGenerator();

            // Keeps groups that no IRFIELDS row references at all, plus groups holding a field
            // whose entity type is mapped to templateID; an empty group therefore appears under
            // every template.
            final String qry = "SELECT * FROM IRFIELDGROUPS " +
                                       "WHERE (FieldGroupID NOT IN (SELECT DISTINCT FieldGroupID FROM IRFIELDS)) " +
                                       "OR " +
                                       "(FieldGroupID IN (SELECT DISTINCT FieldGroupID " +
                                                          "FROM IRFIELDS, ISENTITYFIELDS, ISTEMPLATEENTITYTYPEMAP " +
                                                          "WHERE IRFIELDS.FieldID = ISENTITYFIELDS.FieldID " +
                                                             "AND ISENTITYFIELDS.EntityTypeID = ISTEMPLATEENTITYTYPEMAP.EntityTypeID " +
                                                             "AND TemplateID = " + templateID + ")" +
                                       ")";

            conn.setQuery(qry);
            debugOut("Field groups query: \n" + conn.getQuery(), 3);
            conn.runQuery();
            if (conn.more()) {
                while (conn.more()) {
                    // Each group gets the template reached through the collection server's catalog
                    // template node for templateID; if that lookup throws, the catch ends the loop
                    // and the groups built so far are returned.
                    CollectionServerFieldGroup record = new CollectionServerFieldGroup(
                        ((CollectionServer) serverConnector.getAdministeredServer()).getServerNode().getCatalogTemplateNode(templateID).getTemplate(),
                        conn.getIntegerFieldByName("FieldGroupID"),
                        conn.getFieldByName("DisplayName"),
                        conn.getIntegerFieldByName("FieldGroupType"),
                        conn.getIntegerFieldByName("DisplayOrder")
                    );
                    // Issues one IRFIELDS query per group to attach its field IDs.
                    record.setFields(getFieldIdsInGroup(record));
                    groups.addElement(record);
                    conn.next();
                }
            }
            conn.close();
        } catch (Exception e) {
            // After an exception, the partly filled vector is still returned, never null.
            debugOut("Exception in getRecords(): " + e);
        }
        return groups;
    }


    /**
     * Get a CollectionServerFieldGroup from the database.
     *
     * @param rec the CollectionServerFieldGroup to retrieve
     * @return the complete CollectionServerFieldGroup
     */
    public DatabaseRecord getRecord(DatabaseRecord rec) {
        debugOut("in getRecord()");
        CollectionServerFieldGroup group = null;
        int id = rec.getIndex();
        // This cast runs outside the try, so a record of another type throws ClassCastException to
        // the caller instead of being logged.
        CatalogTemplate template = ((CollectionServerFieldGroup) rec).getTemplate();
        try {
            DatabaseConnector conn = getDatabaseConnector();
            SqlQueryGenerator qg = getQueryGenerator();

            qg.addTable("IRFIELDGROUPS", null, "*");
            // Matches a single FieldGroupID; when no row matches, group stays null.
            qg.appendToWhere("FieldGroupID = " + id);
            conn.setQuery(qg.getQuery());
            debugOut("FieldGroup query: \n" + conn.getQuery(), 3);
            conn.runQuery();
            if (conn.more()) {
                group = new CollectionServerFieldGroup(template,
                    conn.getIntegerFieldByName("FieldGroupID"),
                    conn.getFieldByName("DisplayName"),
                    conn.getIntegerFieldByName("FieldGroupType"),
                    conn.getIntegerFieldByName("DisplayOrder")
                );
                conn.next();
            }
            conn.close();
            // When no row matched, group is null here, so this call throws; the catch logs it and
            // the method returns null.
            group.setFields(getFieldIdsInGroup(group));
        } catch (Exception e) {
            debugOut("Exception in getRecords(): " + e);
        }
        return group;
    }

   /**
    * SQL Query used to find the next valid (not chosen yet by another server) group
    * index.
    *
    * @return the SQL to select the next ID
    */
    public String getNextValidIDQuery() {
        // Unions the IDs from IRFIELDGROUPS, ISENTITYTYPES, IRFIELDS and ISENTITYFIELDS under one
        // column name, sorted ascending, so a new group ID is checked against entity type and
        // field IDs as well as group IDs; UNION also drops duplicates.
        StringBuffer buff = new StringBuffer();
        buff.append("SELECT ");
        buff.append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);
        buff.append(" FROM (SELECT FieldGroupID AS ");
        buff.append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);
        buff.append(" FROM ");
        buff.append("IRFIELDGROUPS");
        buff.append(" UNION SELECT EntityTypeID AS ");
        buff.append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);
        buff.append(" FROM ");
        buff.append("ISENTITYTYPES");
        buff.append(" UNION SELECT FieldID AS ");
        buff.append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);
        buff.append(" FROM ");
        buff.append("IRFIELDS");
        buff.append(" UNION SELECT FieldID AS ");
        buff.append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);
        buff.append(" FROM ");
        buff.append("ISENTITYFIELDS");
        // MaxUnion names the derived table, which SQL requires for a subquery in FROM on many
        // databases.
        buff.append(") MaxUnion ORDER BY ");
        buff.append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);

        return buff.toString();
    }

   /**
    *  Gets a Vector of the IDs of the fields associated with a CollectionServerFieldGroup
    *
    * @param group the group to find the fields for
    *
    * @return a Vector of Integer field IDs which are in the group
    */
    protected Vector getFieldIdsInGroup(CollectionServerFieldGroup group) throws Exception {
        // Lets getRecord pass an unfound group and get an empty list.
        if (group == null) {
            return new Vector();
        }

        Vector fields = new Vector();

        DatabaseConnector conn = getDatabaseConnector();
        SqlQueryGenerator qg = getQueryGenerator();

        // Selects the IRFIELDS rows whose FieldGroupID equals the group's, ordered by FieldID, so
        // the returned IDs are in ascending order.
        qg.addTable("IRFIELDS", null, "*");
        qg.addOrderBy("IRFIELDS", "FieldID");
        qg.appendToWhere("FieldGroupID = " + group.fieldGroupID);
        conn.setQuery(qg.getQuery());
        conn.runQuery();
        if (conn.more()) {
            while (conn.more()) {
                int fieldId = conn.getIntegerFieldByName("FieldID");

                String fieldName = conn.getFieldByName("FieldName");
                String displayName = conn.getFieldByName("DisplayName");

                CollectionServerField field = new CollectionServerField(
                    group.getTemplate(),
                    fieldId,
                    null, null,
                    null,
                    null,
                    null
                );

                // The vector holds Integer values from field.getIndex(), matching the Integer
                // casts doInsert applies to gr.fields.
                fields.addElement(new Integer(field.getIndex()));
                conn.next();
            }
        }
        conn.close();

        return fields;
    }


    /**
     * Checks the index value against the IRMAXIDS table<BR><BR>
     * If the index value is greater than the value stored in the
     * IRMAXIDS table, that value is updated in the database.
     *
     * @param newMaxID The new maximum ID value.  This is only updated
     * 		if this value is greater than the value in the database.
     */
    public void updateMaxIDValue(long newMaxID) {
        DatabaseConnector connector = null;
        try {
            connector = getDatabaseConnector();
            SqlQueryGenerator sqlGenerator = getQueryGenerator();

            // Reads only the MaxEntityTypeID column, and only the first row is used.
            sqlGenerator.addTable("IRMAXIDS", null, new String[] {"MaxEntityTypeID"});
            connector.setQuery(sqlGenerator.getQuery());

            connector.runQuery();
            // Stays 0 when IRMAXIDS returns no row.
            int maxEntityTypeValueInDb = 0;
            if (connector.more()) {
                maxEntityTypeValueInDb = connector.getIntegerField("MaxEntityTypeID", 0);
            }
            connector.close();
            // Updates only when the new value is strictly greater and the stored value is nonzero;
            // stored 40 and new 55 gives 55, stored 40 and new 40 gives no change, and a stored 0
            // is never raised.
            if((newMaxID > maxEntityTypeValueInDb) && (maxEntityTypeValueInDb != 0)) {
                connector = getDatabaseConnector();
                // The UPDATE has no WHERE clause, so it sets MaxEntityTypeID on every IRMAXIDS
                // row.
                connector.setQuery("UPDATE IRMAXIDS SET MaxEntityTypeID = " + newMaxID);
                connector.runUpdateQuery();
                connector.close();
            }
        } catch (Exception e) {
            debugOut("Exception in updateMaxIDValue():\n" + InsightUtilities.getStackTrace(e));
        } finally {
            // Closes whichever connector was obtained last, so a failure during either query still
            // releases it.
            if (connector != null) {
              connector.close();
            }
        }
    }
}
// end of class
