/*
 * Holds one media file of a collection, identified by mediaID. The full constructor stores size,
 * format, type, lpsId, filename and dimensions, and turns a null format or filename into an empty
 * string. The short constructor sets only the id, the collection and the MVI and MPD flags, and
 * leaves the other fields at their declared defaults. equals compares the id alone, while
 * equalsRecord compares the stored attributes.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.server.Debug;

public class CsMediaFile implements IndexedObject, DatabaseRecord
{
    protected long mediaID;
    protected Collection collection;
    protected int resolutionSize = 0; //Size of Jpeg; 0 if not applicable.
    protected String format = new String("JPEG");
    protected int mediaType = 1;
    protected int lpsId = 0; // 0 = Unknown or not set.
    protected String filename = new String("");
    protected int width = 0;
    protected int height = 0;
    protected String objectKey = new String("");
    protected int mappingFieldId = 0;
    protected boolean isMVI = false;
    protected boolean isMPD = false;

    public CsMediaFile(Collection collection, long mediaID, int resolutionSize, String format, int mediaType, int lpsId, String filename, int width, int height)
    {
        this.collection = collection;
        this.mediaID = mediaID;
        this.resolutionSize = resolutionSize;
        // Turning null into an empty string means getName and the field comparisons in
        // equalsRecord never receive null from this constructor.
        if (format == null)
            this.format = "";
        else
            this.format = format;
        this.mediaType = mediaType;
        this.lpsId = lpsId;
        if (filename == null)
            this.filename = "";
        else
            this.filename = filename;
        this.width = width;
        this.height = height;
    }

    public CsMediaFile(long mediaID, Collection collection, long isMVIFlag, long isMPDFlag)
    {
        this.mediaID = mediaID;
        this.collection = collection;
        // Any nonzero flag counts as true, so 1 and -1 both set isMVI.
        isMVI = (isMVIFlag != 0L);
        isMPD = (isMPDFlag != 0L);
    }

    public String toString()
    {
        // This goes through getIndex, so the printed id is the int-narrowed value.
        return "ID - " + Long.toString(getIndex());
    }

    public String getName()
    {
        return this.filename;
    }

    /**
     * A null key is stored as an empty string, and the mapping field id is stored as given.
     */
    public void setObjectKey(String objectKey, int mappingFieldId)
    {
        if (objectKey == null)
            this.objectKey = "";
        else
            this.objectKey = objectKey;

        this.mappingFieldId = mappingFieldId;
    }

    public int getIndex()
    {
        // The cast keeps only the low 32 bits. For example, an id of 4294967301 (2^32 + 5) yields
        // index 5.
        return ((int)mediaID);
    }

    public boolean equals(Object o)
    {
        if (o instanceof CsMediaFile)
        {
            CsMediaFile tmpFile = (CsMediaFile)o;
            // Only the id is compared, so two records for the same file with different attributes
            // are still equal here.
            return (mediaID == tmpFile.mediaID);
        }
        else
            return super.equals(o);
    }

    public boolean isMVI()
    {
        return isMVI;
    }

    public boolean isMPD()
    {
        return isMPD;
    }

    public boolean equalsRecord(DatabaseRecord o)
    {
        if (o instanceof CsMediaFile)
        {
            CsMediaFile tmpFile = (CsMediaFile)o;
            // The collection, object key, mapping field and MVI and MPD flags are left out of this
            // comparison.
            return ((mediaID == tmpFile.mediaID) &&
					(resolutionSize == tmpFile.resolutionSize) &&
					(EditableDataObject.stringsAreEqual(format, tmpFile.format)) &&
					(mediaType == tmpFile.mediaType) &&
					(lpsId == tmpFile.lpsId) &&
					(EditableDataObject.stringsAreEqual(filename, tmpFile.filename)) &&
					(width == tmpFile.width) &&
					(height == tmpFile.height));
        }
        else
        {
            return false;
        }
    }

    public long getMediaID()
    {
        return this.mediaID;
    }


    public static void debugOut(String message)
    {
        debugOut(message, 2);
    }

    public static void debugOut(String message, int level)
    {
        Debug.debugOut("CsMediaFile: " + message, level);
    }
}
