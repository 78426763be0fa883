/*
 * Holds one stored relationship between an entity type and a related entity type, with its join
 * table, source map table, related-entity limit and publish-media flag, and drives the editing of
 * that relationship. getEditComponent fills combo boxes with "id - name" strings taken from the
 * template's server and the connector's field handler, and preselects the current values. save
 * parses the leading id back out of each selection, updates the fields, and then either commits
 * through the server or cancels. The original ids captured at construction keep the stored key
 * while the current ids are edited. save reads the component that getEditComponent builds, so
 * getEditComponent must run first.
 */
package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.catalog.CatalogTemplate;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldRecordHandler;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldTableInfo;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * <p>Title: CcMedeEntityRelationship.java</p>
 * <p>Description: Class representing a collection server entity relationship.</p>
 */

public class CcMedeEntityRelationship extends EditableDataObject implements IndexedObject, DatabaseRecord
{

  protected int entityTypeID;
  protected int relEntityTypeID;
  /**
   * A join or source map table id of 0 means none is set; save asks the connector for a fresh id
   * when it finds 0.
   */
  protected int joinID = 0;
  protected int sourceMapTableID = 0;
  protected boolean publishRelatedMedia = false;
  protected int relatedEntitiesAllowed = 0;
  protected CatalogTemplate catalogTemplate;
  protected CollectionServerConnector serverConnector;
  /**
   * These are set only in the constructors, so they keep the key the row was loaded under;
   * getOriginalUniqueIdentifier and the record handler's delete and lookup use them.
   */
  protected int originalEntityTypeID;
  protected int originalRelEntityTypeID;
  /**
   * Built by getEditComponent and cleared by cancel; save dereferences it, so it must be non-null
   * when save runs.
   */
  protected CcMedeEntityRelationshipEditComponent editComponent = null;
  /**
   * Optional display label; when it is null, toString falls back to the numeric id from getName.
   */
  private String entityTypeName;


  /**
   * Creates a new CcMedeEntityRelationship.
   */

  public CcMedeEntityRelationship(CollectionServerConnector serverConnector, CatalogTemplate template,
      int entityTypeID, int relEntityTypeID, int joinID, int sourceMapTableID, int relatedEntitiesAllowed,
      boolean publishRelatedMedia)
  {
    this.serverConnector = serverConnector;
    this.catalogTemplate = template;

    this.entityTypeID = entityTypeID;
    this.relEntityTypeID = relEntityTypeID;
    // Snapshot the key so that the row can still be matched in the database after the ids are
    // edited.
    originalEntityTypeID = entityTypeID;
    originalRelEntityTypeID = relEntityTypeID;
    this.joinID = joinID;
    this.sourceMapTableID = sourceMapTableID;
    this.relatedEntitiesAllowed = relatedEntitiesAllowed;

    this.publishRelatedMedia = publishRelatedMedia;
  }

  /**
   * Creates a new CcMedeEntityRelationship stub.
   */

  public CcMedeEntityRelationship(CollectionServerConnector serverConnector,
                                  int entityTypeID, int relEntityTypeID, CatalogTemplate template)
  {
    // Join, source map table, limit and flag keep their defaults of 0, 0, 0 and false, so a later
    // save allocates new join and table ids.
    this.serverConnector = serverConnector;
    this.catalogTemplate = template;
    this.entityTypeID = entityTypeID;
    this.relEntityTypeID = relEntityTypeID;
    originalEntityTypeID = entityTypeID;
    originalRelEntityTypeID = relEntityTypeID;
  }

  public CatalogTemplate getTemplate()
  {
    return catalogTemplate;
  }

  public void setEntityTypeName(String name)
  {
    entityTypeName = name;
  }

  public String toString()
  {
    return entityTypeName != null ? entityTypeName : getName();
  }

  public String getName()
  {
    return entityTypeID+"";
  }

  public int getIndex()
  {
    return entityTypeID;
  }

  public EditComponent getEditComponent()
  {
    // A new component is built on every call and replaces any earlier one; save reads whichever
    // component was built last.
    editComponent = new CcMedeEntityRelationshipEditComponent();

    // set the entity type values...
    Vector medeEntityTypes = catalogTemplate.getServer().getMedeEntityTypes(catalogTemplate.getTemplateID());

    for(int i=0; i < medeEntityTypes.size(); i++)
    {
      int id = ((CcMedeEntityType)medeEntityTypes.elementAt(i)).getIndex();
      String name = ((CcMedeEntityType)medeEntityTypes.elementAt(i)).getName();

      // The item for id 7 named Person is "7 - Person"; save depends on the text before the first
      // space being the id.
      String value = id+" - "+name;

      // set entity type combo box...
      editComponent.getEntityTypeComboBox().addItem(value);

      // Only a matching id is selected explicitly; a Swing combo box selects the first item added,
      // so with no match the first entity type stays selected.
      if(entityTypeID == id)
      {
        editComponent.getEntityTypeComboBox().setSelectedItem(value);
      }
      // set related entity type combo box...
      editComponent.getRelEntityTypeComboBox().addItem(""+value);

      if(relEntityTypeID == id)
      {
        editComponent.getRelEntityTypeComboBox().setSelectedItem(""+value);
      }

    }

    // "None" is added first, so it stays selected when joinID matches no table; it has no space,
    // so save parses it to 0.
    editComponent.getJoinComboBox().addItem("None");
    // Source map choices come from all record tables, while join choices are limited to
    // inscribe-type joins.
    Vector recordTables = serverConnector.fieldHandler.getTableNames();
    Vector tables = serverConnector.fieldHandler.getJoinNames(CollectionServerFieldRecordHandler.JOIN_TYPE_INSCRIBE);
    for(int i=0; i < tables.size(); i++)
    {
      CollectionServerFieldTableInfo joinInfo = (CollectionServerFieldTableInfo)tables.elementAt(i);
      int tableId = joinInfo.getTableId();
      String tableName = joinInfo.getName();
      String value = tableId + " - "+tableName;

      // set join combo box...
      editComponent.getJoinComboBox().addItem(value);

      if(joinID == tableId)
      {
        editComponent.getJoinComboBox().setSelectedItem(value);
      }
    }

    // set source map table combo box...
    editComponent.getSourceMapTableComboBox().addItem("None");
    for(int i=0; i < recordTables.size(); i++)
    {
      int id = ((CollectionServerFieldTableInfo)recordTables.elementAt(i)).getTableId();
      String name = ((CollectionServerFieldTableInfo)recordTables.elementAt(i)).getName();
      String value = id + " - "+name;

      editComponent.getSourceMapTableComboBox().addItem(value);

      if(sourceMapTableID == id)
      {
        editComponent.getSourceMapTableComboBox().setSelectedItem(value);
      }
    }

    // set publish related media checkbox...
    editComponent.getPublishRelatedMediaCheckBox().setSelected(publishRelatedMedia);

    // set related entities allowed...
    editComponent.getRelatedEntitiesAllowedField().setText(relatedEntitiesAllowed+"");

    return editComponent;
  }

  public void save()
  {
    debugOut("Save...", 3);

    // requiresCommit starts false here and is read at the end to choose between commit and cancel,
    // so only the comparisons in between can set it.
    requiresCommit = false;

    // if joinID equals 0, use the next join id from the connector
    if (joinID == 0)
    {
      // Ids are allocated before the combo boxes are read, so the selected item still decides the
      // final join and source map table values.
      joinID = catalogTemplate.getServer().getCollectionServerConnector().getNextJoinID();
    }
    if(sourceMapTableID == 0)
    {
      sourceMapTableID = catalogTemplate.getServer().getCollectionServerConnector().getNextValidTableRecordID();
    }

    String entityType = (String)editComponent.getEntityTypeComboBox().getSelectedItem();

    // Entity Type...
    int tempInt = entityTypeID;
    // Example: "12 - Name" gives substring(0, 2), which is "12", and the id becomes 12; with a
    // null selection or no space the exception is swallowed and the current id is kept.
    try { tempInt = Integer.parseInt(entityType.substring(0, entityType.indexOf(' '))); }
    catch (Exception e) { }
    if( hasChanged(""+entityTypeID, ""+tempInt) )
    {
      entityTypeID = tempInt;
    }

    String relEntityType = (String)editComponent.getRelEntityTypeComboBox().getSelectedItem();

    // Related Entity Type...
    tempInt = relEntityTypeID;
    try { tempInt = Integer.parseInt(relEntityType.substring(0, relEntityType.indexOf(' '))); }
    catch (Exception e) { }
    if( hasChanged(""+relEntityTypeID, ""+tempInt) )
    {
      relEntityTypeID = tempInt;
    }

    String join = (String)editComponent.getJoinComboBox().getSelectedItem();

    // JoinID...
    tempInt = joinID;
    // Unlike the entity type fields, a parse failure here gives 0: "None" makes substring(0, -1)
    // throw, and the join becomes 0.
    try { tempInt = Integer.parseInt(join.substring(0, join.indexOf(' '))); }
    catch (Exception e) { tempInt = 0;}
    if( hasChanged(""+joinID, ""+tempInt) )
    {
      joinID = tempInt;
    }

    String sourceMapTable = (String)editComponent.getSourceMapTableComboBox().getSelectedItem();

    // Source Map Table...
    tempInt = sourceMapTableID;
    // As with the join, selecting "None" makes the source map table id 0.
    try { tempInt = Integer.parseInt(sourceMapTable.substring(0, sourceMapTable.indexOf(' '))); }
    catch (Exception e) { tempInt = 0;}
    if( hasChanged(""+sourceMapTableID, ""+tempInt) )
    {
      sourceMapTableID = tempInt;
    }

    // Publish Related Media CheckBox...
    if( hasChanged(publishRelatedMedia, editComponent.getPublishRelatedMediaCheckBox().isSelected()) )
    {
      publishRelatedMedia = editComponent.getPublishRelatedMediaCheckBox().isSelected();
    }

    // Related Entities Allowed Field...
    try
    {
      // Text such as "abc" throws NumberFormatException, which is caught, so the limit stays
      // unchanged.
      if(hasChanged(relatedEntitiesAllowed, Integer.parseInt(editComponent.getRelatedEntitiesAllowedField().getText())))
      {
        relatedEntitiesAllowed = Integer.parseInt(editComponent.getRelatedEntitiesAllowedField().getText());
      }
    }
    catch(Exception e) { }

    creationCompleted = true;

    // Nothing is written when no field changed; the edit is cancelled through the server instead.
    if( requiresCommit )
    {
      catalogTemplate.getServer().commitDataObject(this);
    }
    else
    {
      catalogTemplate.getServer().cancelEdit(this);
    }

  }

  public void cancel()
  {
    debugOut("Cancel...", 3);

    editComponent = null;

    catalogTemplate.getServer().cancelEdit(this);
  }

  public String getEditWindowTitle()
  {
    return "Edit Record Relationship";
  }

  public ImageIcon getEditWindowIcon()
  {
    return IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif");
  }

  public String getUniqueIdentifier()
  {
    // Built from the current ids, so entity 3 related to 7 gives "3-7"; it changes when either id
    // is edited.
    return entityTypeID+"-"+relEntityTypeID;
  }

  public String getOriginalUniqueIdentifier()
  {
    return originalEntityTypeID+"-"+originalRelEntityTypeID;
  }

  public boolean equals(Object o)
  {
    if(o instanceof CcMedeEntityRelationship)
    {
      CcMedeEntityRelationship otherObject = (CcMedeEntityRelationship)o;

      // Only the key pair is compared, so two relationships with different joins or flags are
      // still equal.
      return (entityTypeID == otherObject.entityTypeID &&
              relEntityTypeID == otherObject.relEntityTypeID);
    }

    return super.equals(o);
  }

  public boolean equalsRecord(DatabaseRecord obj)
  {
    if(obj instanceof CcMedeEntityRelationship)
    {
      CcMedeEntityRelationship otherObject = (CcMedeEntityRelationship)obj;

      // Compares every stored column, unlike equals; any object that is not a relationship gives
      // false.
      return (entityTypeID == otherObject.entityTypeID &&
              relEntityTypeID == otherObject.relEntityTypeID &&
              joinID == otherObject.joinID &&
              sourceMapTableID == otherObject.sourceMapTableID &&
              relatedEntitiesAllowed == otherObject.relatedEntitiesAllowed &&
              publishRelatedMedia == otherObject.publishRelatedMedia);
    }

    return false;
  }


    /** Puts a message out using the Debug class.
    * @param msg The message to output.
    */
  public static void debugOut(String msg)
  {
    // Messages sent without a level are printed at level 2.
    debugOut(msg, 2);
  }

  /** Puts a message out using the Debug class.
    * @param msg The message to output.
    * @param level The level at which this message is printed.
    */
  public static void debugOut(String msg, int level)
  {
    Debug.debugOut("CcMedeEntityRelationship: "+msg, level);
  }

}
