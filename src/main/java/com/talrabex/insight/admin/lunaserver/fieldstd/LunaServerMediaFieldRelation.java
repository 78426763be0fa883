/*
 * Represents one mapping row from a source standard and field to a destination standard id and
 * field name, built either from a numeric source id or, when loading, from stored values. getName
 * and toString show the source id and field name. equals matches relations by source standard id
 * alone, whereas equalsRecord requires all four columns to agree. Field lookup, addField, save and
 * the edit component do nothing or return null.
 */
package com.talrabex.insight.admin.lunaserver.fieldstd;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

/**
 * A field standard relations is a many-to-many mapping between fields in one
 * field standard and fields in another field standard.
 */
public class LunaServerMediaFieldRelation extends EditableDataObject implements IndexedObject, DatabaseRecord
{
    public static void debugOut(String msg)
    {
        debugOut(msg, 2);
    }

    public static void debugOut(String msg, int level)
    {
        Debug.debugOut("LunaServerMediaFieldRelation: " + msg, level);
    }

    //Database Fields
    protected String sourceStandardId;
    /**
     * Neither constructor sets this, so it stays "" and getName ends with ":".
     */
    protected String sourceFieldName = "";
    protected int destStandardId = 0;
    protected String destFieldName = "";

    protected LunaServer lunaServer;

    public LunaServerMediaFieldRelation(int srcId, LunaServer lunaServer)
    {
       // The numeric id is kept as its decimal string, e.g. 42 becomes "42".
       sourceStandardId = String.valueOf(srcId);
       this.lunaServer = lunaServer;
    }

    /**
     * This constructor is used for loading
     */
    public LunaServerMediaFieldRelation(LunaServer lunaServer,
                                        String srcId,
                                        int destinationId,
                                        String destinationName)
    {
        this.lunaServer = lunaServer;
        // Null source id or destination name is stored as "", so getName prints ":" rather than
        // "null:".
        sourceStandardId = srcId == null ? "" : srcId;
        destStandardId = destinationId;
        destFieldName = destinationName == null ? "" : destinationName;
    }

    public String toString() { return getName(); }

    public String getName()
    {
        // Source "42" with the empty field name gives "42:".
        return sourceStandardId + ":" + sourceFieldName;
    }

    public int getDestStandardId() { return destStandardId; }
    public String getSourceStandardId() { return sourceStandardId; }
    public String getDestFieldName() { return destFieldName; }

    public LunaServerMediaField getField(int idx)
    {
        return null;
    }

    public void addField(LunaServerMediaField field){}


    // edit controller methods
    public int getIndex() { return  0;}
    public EditComponent getEditComponent() { return null; }
    public void save(){}

    public void cancel()
    {
        debugOut("Cancel...", 3);
    }

    public String getEditWindowTitle()
    {
        return "Edit Field Standard Relation - " + sourceStandardId;
    }

    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/collection-server-field-standards-node-icon.gif");
    }

    /**
     * Used by threads to uniquely identify threads associated with a given DataObject.
     * @return The index of this object as a string.
     */
    public String getUniqueIdentifier()
    {
        // getIndex returns 0 here, so this yields "0".
        return  "" + getIndex();
    }

    public boolean equals(Object obj)
    {
        if(obj instanceof LunaServerMediaFieldRelation)
        {
            LunaServerMediaFieldRelation oFieldRel = (LunaServerMediaFieldRelation)obj;

            // Only the source standard id is compared, so relations from the same source are equal
            // even when their destinations differ.
            return stringsAreEqual(sourceStandardId, oFieldRel.sourceStandardId);
        }

        return super.equals(obj);

    }

    public boolean equalsRecord(DatabaseRecord obj)
    {
        if(obj instanceof LunaServerMediaFieldRelation)
        {
            LunaServerMediaFieldRelation oFieldRel = (LunaServerMediaFieldRelation)obj;
            // Unlike equals, all four columns must match, so the same source with a different
            // destination is a different record.
            return (   (  stringsAreEqual(sourceStandardId, oFieldRel.sourceStandardId)
                       && stringsAreEqual(sourceFieldName, oFieldRel.sourceFieldName)
                       && destStandardId == oFieldRel.destStandardId
                       && stringsAreEqual(destFieldName, oFieldRel.destFieldName))
                   );
       }

       return false;
    }

}
