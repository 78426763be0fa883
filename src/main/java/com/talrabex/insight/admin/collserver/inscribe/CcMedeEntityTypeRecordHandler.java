/*
 * Reads and writes entity type rows in ISENTITYTYPES, their template links in
 * ISTEMPLATEENTITYTYPEMAP and the related field groups in IRFIELDGROUPS, building each SQL
 * statement as a string. An insert writes the entity type row, then the template link, then
 * sometimes a new field group with the same id. A delete first removes dependent relationships and
 * fields through other handlers, then the type row and its links. Reads turn each result row into
 * a CcMedeEntityType and attach the template found through the collection server's node tree.
 * Every method catches its exceptions and only logs them, so callers get no signal that a
 * statement failed.
 */
package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 *  This class provides database specific calls to the Insight database to
 *  perform actions based on entity type records.
 */
public class CcMedeEntityTypeRecordHandler extends DatabaseRecordHandler {
  /**
   *  Constructor.
   *
   *@param  connector  The connector needed by the Record handler.
   */
  public CcMedeEntityTypeRecordHandler(AdministeredServerConnector connector) {
    super(connector);
    // Runs after super(), so it overwrites whatever value the base constructor left in the
    // inherited field.
    COMPONENT_CODE = "CcMedeEntityTypeRecordHandler";
  }


  /**
   *  Inserts a new Record into the database.
   *
   *@param  record  The Record to insert into the database
   */
  public void doInsert(DatabaseRecord record) {
    debugOut("in doInsert()");
    DatabaseConnector connector = getDatabaseConnector();
    try {
      // A record of another class throws ClassCastException here; the catch below logs it and
      // nothing is written.
      CcMedeEntityType recType = (CcMedeEntityType)record;
      int entityTypeID = recType.entityTypeID;
      int displayOrder = recType.displayOrder;
      CcMedeEntityTypeUnmappedFieldGroup unmappedFieldGroup = null;

      // an unsaved type takes the id and display order of the selected field group,
      // otherwise a new field group is created for it
      if (!recType.isSaved) {
        // With a selected group, the type reuses that group's id and display order and writes them
        // back into the record, and no new field group row is made. Without one, a field group is
        // built from the record's own name, id and order and inserted after the link row. A saved
        // record takes neither branch.
        if (recType.selectedFieldGroup != null) {
          entityTypeID = recType.selectedFieldGroup.getId();
          displayOrder = recType.selectedFieldGroup.getDisplayOrder();
          recType.entityTypeID = entityTypeID;
          recType.displayOrder = displayOrder;
        } else {
          unmappedFieldGroup = new CcMedeEntityTypeUnmappedFieldGroup(recType.displayName, recType.entityTypeID, recType.displayOrder);
        }
      }

      // Text values go through prepForInsertQuery, while booleans become 1 or 0, so isVocabulary
      // true writes 1 into IsVocabulary.
      String insertEntityTypeQuery =
          "INSERT INTO "
          + "ISENTITYTYPES"
          + " (EntityTypeID, EntityTypeName, EntityTypeDisplayName, EntityTableID, "
          + "EntityIDColumnName, RestrictionLevel, IsVocabulary, IsDependent, IsDupeCheckEnabled, "
          + "IsRefCheckEnabled, EntityTypeDisplayOrder, IsPreferredEntity) "
          + "VALUES ("
          + entityTypeID
          + ", "
          + prepForInsertQuery(recType.name)
          + ", "
          + prepForInsertQuery(recType.displayName)
          + ", "
          + recType.tableID
          + ", "
          + prepForInsertQuery(recType.columnName)
          + ", "
          + recType.restrictionLevel
          + ", "
          + (recType.isVocabulary ? 1 : 0)
          + ", "
          + (recType.isDependent ? 1 : 0)
          + ", "
          + (recType.isDupeCheckEnabled ? 1 : 0)
          + ", "
          + (recType.isRefCheckEnabled ? 1 : 0)
          + ", "
          + displayOrder
          + ", "
            + (recType.isPreferredEntity ? 1 : 0)
            + ")";

      connector.setQuery(insertEntityTypeQuery);
      debugOut(
          "insertEntityTypeQuery query: \n"
          + connector.getQuery(),
          3);
      connector.runUpdateQuery();
      // Closing after each statement lets the same connector take the next query.
      connector.close();

      // The three statements run one at a time with nothing undoing earlier ones, so a failure
      // here, such as a null template, leaves the ISENTITYTYPES row in place without a link.
      String insertIntoMapQuery = "INSERT INTO ISTEMPLATEENTITYTYPEMAP (TemplateID, EntityTypeID) VALUES (" +
          recType.getTemplate().getTemplateID() + ", " + entityTypeID + ")";

      connector.setQuery(insertIntoMapQuery);
      debugOut(
          "insertEntityTypeQuery query: \n"
          + connector.getQuery(),
          3);
      connector.runUpdateQuery();
      connector.close();

      if (unmappedFieldGroup != null) {
        // The new group takes the entity type's id, so getUnmappedFieldGroups will no longer list
        // it.
        String insertUnmappedFieldGroupQuery = "INSERT INTO IRFIELDGROUPS (FieldGroupID, DisplayName, FieldGroupType, DisplayOrder) "
            + "VALUES (" + unmappedFieldGroup.getId() + ", "
            + prepForInsertQuery(unmappedFieldGroup.getName()) + ", 2, " + unmappedFieldGroup.getDisplayOrder() + ")";

        connector.setQuery(insertUnmappedFieldGroupQuery);
        debugOut(
            "insertEntityTypeQuery query: \n"
            + connector.getQuery(),
            3);
        connector.runUpdateQuery();
        connector.close();
      }

    } catch (Exception ex) {
      debugOut("Exception in doInsert(): " + ex);
    } finally {
      // Runs after the per-statement closes as well, so on success the connector is closed a
      // second time.
      if (connector != null) {
        connector.close();
      }
    }
  }


  /**
   *  Deletes an entity type record from the database.
   *
   *@param  record   The Record to delete from database
   */
  public void doDelete(DatabaseRecord record) {
    debugOut("in doDelete()");
    DatabaseConnector connector = getDatabaseConnector();
    try {

      CcMedeEntityType entityType = (CcMedeEntityType)record;

      // Unless the record is save-only, relationships and fields of the type are deleted first
      // through handlers on serverConnector, which must be a CollectionServerConnector for these
      // casts to work.
      if (!entityType.isSaveOnly())
      {
        ((CollectionServerConnector)serverConnector).medeEntityRelationshipHandler.doDelete(entityType.entityTypeID);
        ((CollectionServerConnector)serverConnector).entityFieldHandler.doDelete(entityType.entityTypeID);
      }

      String deleteEntityTypeQuery =
          "DELETE FROM "
          + "ISENTITYTYPES"
          + " WHERE EntityTypeID = "
          + record.getIndex();

      connector.setQuery(deleteEntityTypeQuery);
      debugOut(
          "deleteEntityTypeQuery query: \n"
          + connector.getQuery(),
          3);
      connector.runUpdateQuery();
      connector.close();

      // Removes the type's links to every template, not just to one.
      String deleteFromMapQuery = "DELETE FROM ISTEMPLATEENTITYTYPEMAP Where EntityTypeID = " + record.getIndex();
      connector.setQuery(deleteFromMapQuery);
      debugOut(
          "deleteEntityTypeQuery query: \n"
          + connector.getQuery(),
          3);
      connector.runUpdateQuery();
      connector.close();

    } catch (Exception ex) {
      debugOut("Exception in doDelete(): " + ex);
    } finally {
      if (connector != null) {
        connector.close();
      }
    }
  }


  /**
   *  Not supported without a template id.
   *
   *@return    null.
   */
  public Vector getRecords() {
    // Callers must use the overload that takes a template id to get any records.
    return null;
  }

  /**
   *  Gets the entity type records, only those mapped to the given template
   *  if one is given.
   *
   *@return    A Vector of the entity type records.
   */
  public Vector getRecords(Integer templateID) {
    debugOut("in getRecords()");
    Vector results = new Vector();
    try {
      DatabaseConnector connector = getDatabaseConnector();
      SqlQueryGenerator generator = getQueryGenerator();

      generator.addTable("ISENTITYTYPES", null, "*");

      // Check to see if we should filter by template
      if (templateID != null) {
        generator.addJoin("ISENTITYTYPES", "ISTEMPLATEENTITYTYPEMAP", "EntityTypeID",
                          0);
        generator.appendToWhere("ISTEMPLATEENTITYTYPEMAP.TemplateID = " + templateID);
      }

      generator.addOrderBy("ISENTITYTYPES", "EntityTypeID");

      connector.setQuery(generator.getQuery());

      debugOut(
          "Record types query: \n"
          + connector.getQuery(),
          3);

      connector.runQuery();
      if (connector.more()) {
        // Each row becomes a record; EntityTableID falls back to -1, and a flag is true only when
        // its column holds exactly 1.
        while (connector.more()) {
          results.addElement(
              new CcMedeEntityType(
                  ((CollectionServer)serverConnector.getAdministeredServer()).getServerNode().getCatalogTemplateNode(templateID).getTemplate(),
                  connector.getIntegerFieldByName("EntityTypeID"),
                  connector.getFieldByName("EntityTypeName"),
                  connector.getFieldByName("EntityTypeDisplayName"),
                  connector.getIntegerField("EntityTableID", -1),
                  connector.getFieldByName("EntityIDColumnName"),
                  connector.getIntegerFieldByName("RestrictionLevel"),
                  connector.getIntegerFieldByName("IsVocabulary") == 1,
                  connector.getIntegerFieldByName("IsDependent") == 1,
                  connector.getIntegerFieldByName("IsDupeCheckEnabled") == 1,
                  connector.getIntegerFieldByName("IsRefCheckEnabled") == 1,
                  connector.getIntegerFieldByName("EntityTypeDisplayOrder"),
                  connector.getIntegerFieldByName("IsPreferredEntity") == 1
              ));
          connector.next();
        }
      }
      connector.close();
    } catch (Exception ex) {
      debugOut("Exception in getRecords(): " + ex);
    }
    return results;
  }

  /**
   *  Gets the CcMedeEntityType record whose index matches the record passed in.
   *
   *@param  type  The record to look up.
   *@return    The CcMedeEntityType record.
   */
  public DatabaseRecord getRecord(DatabaseRecord type) {
    debugOut("in getRecord()");
    CcMedeEntityType result = null;
    int index = type.getIndex();
    // The template comes from the passed record, while the query matches on EntityTypeID alone
    // without checking the template map.
    Integer templateID = ((CcMedeEntityType)type).getTemplate().getTemplateID();
    try {
      DatabaseConnector connector = getDatabaseConnector();
      SqlQueryGenerator generator = getQueryGenerator();

      generator.addTable("ISENTITYTYPES", null, "*");
      generator.appendToWhere("EntityTypeID = " + index);
      connector.setQuery(generator.getQuery());
      debugOut(
          "Record type query: \n"
          + connector.getQuery(),
          3);

      connector.runQuery();
      // Only the first matching row is used; with no row, or on an exception, null is returned.
      if (connector.more()) {
        result = new CcMedeEntityType(
            ((CollectionServer)serverConnector.getAdministeredServer()).getServerNode().getCatalogTemplateNode(templateID).getTemplate(),
            connector.getIntegerFieldByName("EntityTypeID"),
            connector.getFieldByName("EntityTypeName"),
            connector.getFieldByName("EntityTypeDisplayName"),
            connector.getIntegerField("EntityTableID", -1),
            connector.getFieldByName("EntityIDColumnName"),
            connector.getIntegerFieldByName("RestrictionLevel"),
            connector.getIntegerFieldByName("IsVocabulary") == 1,
            connector.getIntegerFieldByName("IsDependent") == 1,
            connector.getIntegerFieldByName("IsDupeCheckEnabled") == 1,
            connector.getIntegerFieldByName("IsRefCheckEnabled") == 1,
            connector.getIntegerFieldByName("EntityTypeDisplayOrder"),
            connector.getIntegerFieldByName("IsPreferredEntity") == 1
            );
        connector.next();
      }
      connector.close();
    } catch (Exception ex) {
      debugOut("Exception in getRecords(): " + ex);
    }
    return result;
  }

  /**
   *  Gets the field groups that have no entity type with the same id.
   *
   *@return    A List of CcMedeEntityTypeUnmappedFieldGroup.
   */
  public List getUnmappedFieldGroups() {
    DatabaseConnector connector = null;
    List result = new ArrayList();
    try
    {
      connector = getDatabaseConnector();
      // Selects field groups whose id matches no entity type id, which is the pairing doInsert
      // relies on when it gives a new group the type's id.
      String dbQuery = "SELECT FieldGroupID, DisplayName, DisplayOrder FROM IRFIELDGROUPS " +
          "WHERE FieldGroupID NOT IN (SELECT EntityTypeID FROM ISENTITYTYPES)";

      connector.setQuery(dbQuery);

      connector.runQuery();

      while (connector.more())
      {
        // Argument order is name, id, display order, the same as the constructor call in doInsert.
        result.add(new CcMedeEntityTypeUnmappedFieldGroup(
            connector.getStringField("DisplayName"),
            connector.getIntegerField("FieldGroupID"),
            connector.getIntegerField("DisplayOrder")
            ));
        connector.next();
      }
    }
    catch(Exception ex)
    {
      debugOut("Exception in getUnmappedFieldGroups(): " + ex);
    }
    finally
    {
      if (connector != null) connector.close();
    }

    return result;
  }

  /**
   * Only builds the query text, which is not run here. The UNION merges ids from field groups,
   * entity types and both field tables into one column, dropping duplicates, sorted ascending; for
   * example, group ids {3, 5} and entity type ids {5, 7} give 3, 5, 7 alongside the field ids.
   */
  public String getNextValidIDQuery()
  {
    StringBuilder  sb = new StringBuilder();
    sb.append("SELECT ");
    sb.append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);
    sb.append(" FROM (");
    sb.append("SELECT FieldGroupID AS ");
    sb.append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);
    sb.append(" FROM ");
    sb.append("IRFIELDGROUPS");
    sb.append(" UNION ");
    sb.append("SELECT EntityTypeID AS ");
    sb.append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);
    sb.append(" FROM ");
    sb.append("ISENTITYTYPES");
    sb.append(" UNION ");
    sb.append("SELECT FieldID AS ");
    sb.append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);
    sb.append(" FROM ");
    sb.append("IRFIELDS");
    sb.append(" UNION ");
    sb.append("SELECT FieldID AS ");
    sb.append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);
    sb.append(" FROM ");
    sb.append("ISENTITYFIELDS");
    // The derived table is given the alias MaxUnion, which SQL requires for a subquery in FROM,
    // and the outer ORDER BY sorts on the shared column name.
    sb.append(") MaxUnion ORDER BY ");
    sb.append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);

    return sb.toString();
  }

  /**
   * Gets the highest display order among the entity types.
   *
   * @return The highest display order, or 0 if none was found.
   */
  public long getMaxDisplayOrder() {
    // Stays 0 when the query returns no row or throws.
    long result = 0L;
    try {
      DatabaseConnector connector = getDatabaseConnector();
      connector.setQuery("SELECT MAX(EntityTypeDisplayOrder) AS MaxID FROM ISENTITYTYPES");
      debugOut("Get max DisplayOrder query:\n" + connector.getQuery(), 3);
      connector.runQuery();
      if (connector.more()) {
        result = connector.getLongField("MaxID");
      }
      connector.close();
    } catch (Exception ex) {
      debugOut("Exception in getMaxDisplayOrder(): " + InsightUtilities.getStackTrace(ex));
    }
    return result;
  }

  /**
   * Raises MaxEntityTypeID in the IRMAXIDS table to the given index when the
   * index is larger than the stored, non-zero value.
   */
  public void updateMaxIDValue(long newIndex) {
    DatabaseConnector connector = null;
    try {
      connector = getDatabaseConnector();
      SqlQueryGenerator generator = getQueryGenerator();
      // Stays 0 if IRMAXIDS has no row, and the read below also uses 0 when the column gives no
      // value.
      int currentMaxIDValue = 0;

      generator.addTable("IRMAXIDS", null, new String[]{"MaxEntityTypeID"});
      connector.setQuery(generator.getQuery());

      connector.runQuery();
      if (connector.more())
        currentMaxIDValue = connector.getIntegerField("MaxEntityTypeID", 0);

      connector.close();

      // Only raises a non-zero stored value: stored 40 with newIndex 52 becomes 52, while stored
      // 40 with newIndex 30, or stored 0 with any newIndex, is left unchanged.
      if (newIndex > currentMaxIDValue && currentMaxIDValue != 0) {
        connector = getDatabaseConnector();
        // The UPDATE has no WHERE clause, so it sets MaxEntityTypeID on every row of IRMAXIDS.
        String dbQuery = "UPDATE IRMAXIDS SET MaxEntityTypeID = " + newIndex;
        connector.setQuery(dbQuery);
        connector.runUpdateQuery();
        connector.close();
      }
    } catch (Exception ex) {
      debugOut("Exception in updateMaxIDValue():\n" + InsightUtilities.getStackTrace(ex));
    } finally {
      // The connector variable is reassigned for the update, so this closes whichever connector
      // was taken last.
      if (connector != null) connector.close();
    }
  }

}
