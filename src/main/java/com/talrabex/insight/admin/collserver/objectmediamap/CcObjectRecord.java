/*
 * Holds one object data record: its ID, one FieldValue per configured field, and a cached sort
 * string built from those values. setFields must be called before any field lookup, because the
 * values array starts as null. Every change to a value clears the cache so that getSortString
 * rebuilds it. equals, hashCode and compareTo depend only on the object ID, and compareTo uses the
 * string "ObjectRecord-" plus that ID.
 */
package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.Field;
import com.talrabex.insight.server.FieldValue;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.TrinityConnector;

import java.util.ArrayList;
import java.util.List;

public class CcObjectRecord
    implements DatabaseRecord, Comparable
{
    public static final int MAXIMUM_SORT_FIELD_LENGTH = 30;

    public static void debugOut(String s) { debugOut(s, 2); }

    public static void debugOut(String s, int debugLevel) { Debug.debugOut("CcObjectRecord: " + s, debugLevel); }

    protected long objectID = 0;
    protected FieldValue[] fieldValues;
    protected String sortStr = null;

    /**
     * Constructor for this class.
     */
    public CcObjectRecord(long objectID)
    {
        this.objectID = objectID;
    }

    public long getObjectID() { return objectID; }
    public FieldValue[] getFieldValues() { return fieldValues; }

    public void setFields(Field[] fields)
    {
        // All values are replaced with empty strings, one per field in the given order. That order
        // also sets the order of parts in the sort string.
        fieldValues = new FieldValue[fields.length];
        for (int i = 0; i < fields.length; i++)
        {
            fieldValues[i] = new FieldValue(fields[i], "");
        }
        sortStr = null;
    }

    public void setFieldValue(int fieldID, String value)
    {
        // Every entry with this field ID is updated, including duplicates. An unknown ID changes
        // nothing and keeps the cache.
        List fieldValues = getFieldValues(fieldID);
        for (int i = 0; i < fieldValues.size(); i++)
        {
            ((FieldValue) fieldValues.get(i)).value = value;
            sortStr = null;
        }
    }

    public List getFieldValues(int fieldID)
    {
        List fieldValues = new ArrayList();
        FieldValue fieldValue;

        for (int i = 0; i < this.fieldValues.length; i++)
        {
            fieldValue = this.fieldValues[i];

            if (fieldValue.field.fieldID == fieldID)
            {
                fieldValues.add(fieldValue);
            }
        }

        return fieldValues;
    }

    /**
     * Only the first entry with this ID is returned, and null is returned when there is none.
     */
    public FieldValue getFieldValue(int fieldID)
    {
        FieldValue fieldValue = null;

        for (int i = 0; i < fieldValues.length; i++)
        {
            if (fieldValues[i].field.fieldID == fieldID)
            {
                fieldValue = fieldValues[i];
                break;
            }
        }

        return fieldValue;
    }

    public boolean contains(int fieldID, String text)
    {
        FieldValue fieldValue = getFieldValue(fieldID);

        if (fieldValue != null)
        {
            return (InsightUtilities.indexOf(fieldValue.value, text) > -1);
        }
        else
        {
            return false;
        }
    }

    public boolean equals(Object object)
    {
        // Another DatabaseRecord is compared by object ID through equalsRecord. Any other object
        // is compared by identity.
        return (object instanceof DatabaseRecord) ?
                    equalsRecord((DatabaseRecord) object) :
                        super.equals(object);
    }

    public int hashCode()
    {
        // The high and low 32 bits of the ID are folded together, so records that are equal by ID
        // share a hash code.
        return (int) (objectID ^ (objectID >>> 32));
    }

    public String getSortString()
    {
        // An empty cached string also counts as not yet built, so a record whose sort string is
        // empty rebuilds it on every call.
        if (sortStr == null || sortStr.length() == 0)
        {
            sortStr = "";
            for (int i = 0; i < fieldValues.length; i++)
            {
                // Each field's converted value is capped at MAXIMUM_SORT_FIELD_LENGTH characters
                // and appended in field order, so the first field's value decides most of the
                // ordering.
                sortStr =
                    sortStr + TrinityConnector.
                                convertSortValue(fieldValues[i].value,
                                                 MAXIMUM_SORT_FIELD_LENGTH);
            }
        }
        return sortStr;
    }

    public int compareTo(Object o)
    {
        // The comparison is between strings, so "ObjectRecord-10" sorts before "ObjectRecord-9".
        return (o instanceof CcObjectRecord) ?
            getComparableValue().compareTo(((CcObjectRecord) o).getComparableValue()) :
                    getComparableValue().compareTo(((CcMediaRecord) o).getComparableValue());
    }

    public String getComparableValue()
    {
        return "ObjectRecord-" + getObjectID();
    }

    /**
     * The long ID is narrowed to an int.
     */
    public int getIndex() { return (int) objectID; }

    public boolean equalsRecord(DatabaseRecord record)
    {
        // A record of any other class never counts as equal, even with the same number.
        if (record instanceof CcObjectRecord)
        {
            CcObjectRecord objectRecord = (CcObjectRecord) record;
            return this.getObjectID() == objectRecord.getObjectID();
        }
        else
        {
            return false;
        }
    }
}
