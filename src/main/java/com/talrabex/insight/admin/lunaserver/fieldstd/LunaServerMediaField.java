/*
 * Holds one media field's database columns as an editable admin data object, filled by one of
 * three constructors depending on how much a server query returns. Getters expose each column;
 * toString shows the display name and getIndex the field id. Equality runs through equalsRecord,
 * which compares every database column except standardId, while compareTo orders fields by a
 * string built from standardId and field name. save and cancel only log, and getEditComponent
 * returns null, so no edit panel is offered.
 */
package com.talrabex.insight.admin.lunaserver.fieldstd;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 *  A class to wrap the field standard data objects associated with a
 *  collection.
 */
public class LunaServerMediaField extends EditableDataObject
 implements IndexedObject, DatabaseRecord, Comparable, ActionListener
{
    /**
     * Logs at level 2 by default.
     */
    public static void debugOut(String msg)
    {
        debugOut(msg, 2);
    }

    public static void debugOut(String msg, int level)
    {
        // Prefixes the class name so this class's messages can be told apart in the shared Debug
        // output.
        Debug.debugOut("LunaServerMediaField: " + msg, level);
    }

    //Database fields
    protected String institutionId = "";
    /**
     * Ids and sort positions start at -1 and the other ints at 0; the shorter constructors leave
     * them there, so equalsRecord compares these defaults too.
     */
    protected int uniqueCollectionId = -1;
    protected int collectionId = -1;
    protected String standardId = "";
    protected int fieldID = -1;
    protected String displayName = "";
    protected String fieldName = "";
    protected String w4Type = "";
    protected int fieldtype = -1;
    protected int dateField = 0;
    protected int previewField = 0;
    protected int previewFieldSort = -1;
    protected int summaryDescriptionField = 0;
    protected int summaryDescriptionFieldSort = -1;
    protected String standardField = "";
    protected String displayTitleField = "";
    protected int standardFieldId = -1;
    protected int displayOrder = -1;
    protected int sortable = 0;
    protected int defaultCollectionSort = -1;

    protected LunaServer server;
    protected int selectListSetting = 1;
    protected boolean toStringFieldDisplayName = false;

    protected Vector collectionFields = new Vector();

    protected LunaServerMediaFieldRelation mediaFieldRelation;

    public LunaServerMediaField(LunaServer server, LunaServerMediaFieldStandard fStand, int fid){}

    public LunaServerMediaField(LunaServer server,
                                String standardId,
                                int fieldID,
                                String fieldName)
    {
       this.server = server;
       this.standardId = standardId;
       this.fieldID = fieldID;
       this.fieldName = fieldName;
       // Display name copies the field name, so toString shows the field name for fields built
       // this way.
       this.displayName = fieldName;
    }

    /**
     * A new instance from a server - uesed to pull back media fields for a collection
     */
    public LunaServerMediaField(LunaServer server,
                                 String institutionId,
                                 int uniqueCollectionId,
                                 int collectionId,
                                 int fieldID,
                                 String displayName,
                                 String fieldName)
    {
       this.server = server;

       this.institutionId = institutionId;
       this.uniqueCollectionId = uniqueCollectionId;
       this.collectionId = collectionId;
       // The standard id is derived, not passed: institution "A", collection 3 and unique id 7
       // give "A~3~7".
       standardId = institutionId + "~" + collectionId + "~" + uniqueCollectionId;
       this.fieldID = fieldID;
       this.fieldName = fieldName;
       this.displayName = displayName;
    }

    /**
     * A new instance from a server - used to pull back all media fields; particularly for the
     * field standards
     */
    public LunaServerMediaField(LunaServer server,
                               String institutionId, int uniqueCollectionId, int collectionId,
                               int fieldID, String displayName, String fieldName,
                               String w4Type, int fieldtype, int dateField,
                               int previewField, int previewFieldSort, int summaryDescriptionField,
                               int summaryDescriptionFieldSort, String standardField, String displayTitleField,
                               int standardFieldId, int displayOrder, int sortable,
                               int defaultCollectionSort)
    {
         this.server = server;
         this.institutionId = institutionId;
         this.uniqueCollectionId = uniqueCollectionId;
         this.collectionId = collectionId;
         // The standard id is derived, not passed: institution "A", unique id 7 and collection 3
         // give "A~7~3".
         this.standardId = institutionId + "~" + uniqueCollectionId + "~" + collectionId;
         this.fieldID = fieldID;
         this.displayName = displayName;
         this.fieldName = fieldName;
         this.w4Type = w4Type;
         this.fieldtype = fieldtype;
         this.dateField = dateField;
         this.previewField = previewField;
         this.previewFieldSort = previewFieldSort;
         this.summaryDescriptionField = summaryDescriptionField;
         this.summaryDescriptionFieldSort = summaryDescriptionFieldSort;
         this.standardField = standardField;
         this.displayTitleField = displayTitleField;
         this.standardFieldId = standardFieldId;
         this.displayOrder = displayOrder;
         this.sortable = sortable;
         this.defaultCollectionSort = defaultCollectionSort;
    }


    public LunaServer getServer()    { return server; }
    public String getInstitutionId() { return institutionId; }
    public int getUniqueCollectionId() { return uniqueCollectionId; }
    public int getCollectionId() { return collectionId; }
    public String getStandardId() { return standardId; }
    public int getFieldId() { return fieldID; }
    public String getDisplayName() { return displayName; }
    public String getFieldName() { return fieldName; }
    public String getW4Type() { return w4Type; }
    public int getFieldtype() { return fieldtype; }
    public int getDateField() { return dateField; }
    public int getPreviewField() { return previewField; }
    public int getPreviewFieldSort() { return previewFieldSort; }
    public int getSummaryDescriptionField() { return summaryDescriptionField; }
    public int getSummaryDescriptionFieldSort() { return summaryDescriptionFieldSort; }
    public String getStandardField() { return standardField; }
    public String getDisplayTitleField() { return displayTitleField; }
    public int getStandardFieldId() { return standardFieldId; }
    public int getDisplayOrder() { return displayOrder; }
    public int getSortable() { return sortable; }
    public int getDefaultCollectionSort() { return defaultCollectionSort; }

    /**
     * A table cell holding the field object itself renders this display name through the default
     * renderer's toString.
     */
    public String toString() { return getDisplayName(); }
    /**
     * The field id doubles as the index, so fields with the same id share an index.
     */
    public int getIndex() { return getFieldId(); }

    public EditComponent getEditComponent() {return null;}

    public void save() {
       debugOut("Save.", 3);
    }

    public void cancel() {
       debugOut("Cancel...", 3);
    }

    public String getEditWindowTitle() { return "Edit - " + getFieldName(); }
    public ImageIcon getEditWindowIcon() { return IconMaker.createImage("images/collection-server-field-standards-node-icon.gif"); }

    /**
     * Joins standard id and display name, e.g. "A~3~7 : Title".
     */
    public String getUniqueIdentifier() { return getStandardId() + " : " + getDisplayName(); }

    public boolean equals(Object obj)
    {
        // Any DatabaseRecord argument is judged by equalsRecord, so a record of another type
        // compares unequal; list contains checks and thumbnail matching depend on this.
        if(obj instanceof DatabaseRecord)
        {
            return equalsRecord((DatabaseRecord)obj);
        }

        // Non-record objects fall back to the superclass comparison.
        return super.equals(obj);
    }

    public int compareTo(Object obj)
    {
        // The argument must be a LunaServerMediaField or the cast throws ClassCastException; the
        // order is the String order of getComparableValue.
        return getComparableValue().compareTo(((LunaServerMediaField)obj).getComparableValue());
    }

    /**
     * Used to determine this object's relative order in arrays.
     * @return The value to be compared against.
     */
    public String getComparableValue()
    {
        // Standard "A~3~7" and name "title" give "StandID-A~3~7:FieldName-title"; the standard id
        // comes first, so fields group by standard, then by name, using case-sensitive String
        // order.
        return  "StandID-" + getStandardId()
                + ":FieldName-" + getFieldName();
    }

    // **** DatabaseRecord interface ****

    public boolean equalsRecord(DatabaseRecord obj)
    {
        if(obj instanceof LunaServerMediaField)
        {
            LunaServerMediaField oField = (LunaServerMediaField)obj;

            // Ints compare by value and strings after institutionId use equals directly; server
            // and standardId are left out, so fields loaded with identical columns match even
            // through different LunaServer instances.
            return ( (  stringsAreEqual(getInstitutionId(), oField.getInstitutionId())
                     && getUniqueCollectionId() == oField.getUniqueCollectionId()
                     && getCollectionId() == oField.getCollectionId()
                     && getFieldId() == oField.getFieldId()
                     && getDisplayName().equals(oField.getDisplayName())
                     && getFieldName().equals(oField.getFieldName())
                     && getW4Type().equals(oField.getW4Type())
                     && getFieldtype() == oField.getFieldtype()
                     && getDateField() == oField.getDateField()
                     && getPreviewField() == oField.getPreviewField()
                     && getPreviewFieldSort() == oField.getPreviewFieldSort()
                     && getSummaryDescriptionField() == oField.getSummaryDescriptionField()
                     && getSummaryDescriptionFieldSort() == oField.getSummaryDescriptionFieldSort()
                     && getStandardField().equals(oField.getStandardField())
                     && getDisplayTitleField().equals(oField.getDisplayTitleField())
                     && getStandardFieldId() == oField.getStandardFieldId()
                     && getDisplayOrder() == oField.getDisplayOrder()
                     && getSortable() == oField.getSortable()
                     && getDefaultCollectionSort() == oField.getDefaultCollectionSort())
                   );
        }

        // A record of any other type never matches.
        return false;
    }

    /**
     * Events are ignored; the listener interface carries no behavior here.
     */
    public void actionPerformed(ActionEvent e) {}
}
