/*
 * Groups media fields under one field standard, identified by a string id and carrying a display
 * name. Fields enter through addField, which creates the list on first use and skips duplicates,
 * and are found by getField using each field's standard id and field name. equals compares
 * standard ids only, while equalsRecord also requires the names to match. The edit-controller
 * methods do nothing or return fixed values.
 */
package com.talrabex.insight.admin.lunaserver.fieldstd;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * A class to wrap the field standard data objects.  Basically this class is a
 * wrapper for the Field-Standard-Name/Value mapping.
 */
public class LunaServerMediaFieldStandard extends EditableDataObject implements IndexedObject, DatabaseRecord
{
    public static void debugOut(String msg) { debugOut(msg, 2); }

    public static void debugOut(String msg, int level)
    {
        Debug.debugOut("LunaServerMediaFieldStandard: " + msg, level);
    }

    // database fields
    protected String standardId;
    protected String standardName = "";

    // member fields
    protected List standardFields = null;
    protected LunaServer lunaServer;

    public LunaServerMediaFieldStandard(String id, LunaServer lunaServer)
    {
       standardId = id;
       this.lunaServer = lunaServer;
    }

    /**
     * This constructor is used for loading
     */
    public LunaServerMediaFieldStandard(LunaServer lunaServer, String id, String name)
    {
        this.lunaServer = lunaServer;
        standardId = id;
        // A null name is stored as "", so toString and the edit window title never show "null".
        standardName = name == null ? "" : name;
    }

    public String toString() { return getName(); }
    public String getName() { return standardName; }
    public String getStandardID() { return standardId; }
    /**
     * Returns null, not an empty list, until the first addField call, so callers must handle null.
     */
    public List getFields() { return standardFields; }

    /**
     * Returns the field of this fieldstandard whose standard id and field name
     * equal the given ones, or null if there is none.
     */
    public LunaServerMediaField getField(String standID, String fieldName)
    {
        LunaServerMediaField msnFieldRet = null;
        LunaServerMediaField sField;
        int idx=0;
        boolean objectsAreEqual = false;

        // Scans in insertion order and stops at the first match, so among duplicate id-and-name
        // pairs the earliest added field wins; a null list or no match returns null.
        while( (standardFields != null) && (idx < standardFields.size() ) && !objectsAreEqual)
        {
            sField = (LunaServerMediaField)standardFields.get(idx);

            String sStandID = sField.getStandardId();
            String nameField = sField.getFieldName();

            // Both standard id and field name must match; the display name plays no part.
            if( stringsAreEqual(sStandID, standID) &&
                stringsAreEqual(nameField, fieldName) )
            {
                objectsAreEqual = true;
                msnFieldRet = sField;
            }

            idx++;
        }

        return msnFieldRet;
    }

    public void addField(LunaServerMediaField field)
    {
        if(standardFields == null)
        { standardFields = new ArrayList(); }

        // contains calls the field's equals, which goes through equalsRecord, so a field whose
        // database columns all match one already present is not added again.
        if(!standardFields.contains(field))
        { standardFields.add(field); }
    }

    // edit controller methods
    public int getIndex() { return  -1; }
    public EditComponent getEditComponent()
    {return null;
    }

    public void save()
    {

    }

    public void cancel()
    {
        debugOut("Cancel...", 3);
    }

    public String getEditWindowTitle()
    {
        return "Edit Field Standard - " + standardName;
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
        // getIndex is fixed at -1, so this returns "-1".
        return  "" + getIndex();
    }

    public boolean equals(Object obj)
    {
        if(obj instanceof LunaServerMediaFieldStandard)
        {
            LunaServerMediaFieldStandard oFieldStand = (LunaServerMediaFieldStandard)obj;

            // Only ids are compared, so two standards with the same id but different names are
            // equal here.
            return stringsAreEqual(standardId, oFieldStand.standardId);
        }

        return super.equals(obj);
    }

    public boolean equalsRecord(DatabaseRecord obj)
    {
        if(obj instanceof LunaServerMediaFieldStandard)
        {
            LunaServerMediaFieldStandard oFieldStand = (LunaServerMediaFieldStandard)obj;

            // Both id and name must match for the records to be the same.
            return (stringsAreEqual(standardId, oFieldStand.standardId)
                   && stringsAreEqual(standardName, oFieldStand.standardName) );
        }
        
        return false;
    }

}
