/*
 * Holds the object records and media records of one collection, plus the many-to-many links
 * between them that ManyToManyMap keeps. Each kind is stored twice: in a TreeMap keyed by ID for
 * lookup, and in a list that keeps insertion order until it is sorted. The add methods keep both
 * stores in step and register new records as orphans until they are mapped. The first setFields
 * call loads everything through the server connector, and later calls only reload object field
 * values. Query results come back sorted by one shared comparator: object records by sort string,
 * media records by image ID.
 */
package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.admin.ProgressListener;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.manytomanymap.ManyToManyMap;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Description : This class functions as the core of the Collection Creation Object-to-Image
 *               mapping facility.  It maps Object Records to Image Records through the
 *               ManyToManyMap class, then through this class is it possible to query this
 *               mapping database by text matching.
 */
public class CcObjectMediaMappingManager extends ManyToManyMap
{
    public static void debugOut(String s) { debugOut(s, 2); }

    public static void debugOut(String s, int debugLevel) { Debug.debugOut("CcObjectMediaMappingManager: " + s, debugLevel); }

    protected Integer uniqueCollectionID;
    protected CollectionServer server;
    protected Field[] fields;
    protected ProgressListener progressListener;
    /**
     * Keys are Long object IDs, so getObjectRecord boxes its long argument to match them.
     */
    protected Map objectMap = new TreeMap();
    protected Map imageMap = new TreeMap();
    /**
     * getAllObjectRecords returns this list itself, so sorting or editing it affects the manager.
     */
    protected List objectRecords = new Vector();
    protected List imageRecords = new Vector();
    protected Comparator comparator;
    protected Object mediaGroup = null;

    public CcObjectMediaMappingManager(Integer uniqueCollectionID,
                                       CollectionServer server)
    {
        this.server = server;
        this.uniqueCollectionID = uniqueCollectionID;

        comparator = new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                // The class of o1 picks the rule, and o2 is assumed to be the same class. For
                // media IDs 12 and 5 the result is 12 - 5 = 7, which is positive, so 5 sorts
                // first.
                return o1 instanceof CcObjectRecord ?
                        ((CcObjectRecord) o1).getSortString().compareTo(((CcObjectRecord) o2).getSortString()) :
                        (int) (((CcMediaRecord) o1).getImageID() - ((CcMediaRecord) o2).getImageID());
            }
        };
    }

    /**
     * Returns the collection ID associated with this manager.
     */
    public Integer getUniqueCollectionID() { return uniqueCollectionID; }

    public void setMediaGroup(Object mediaGroup) { this.mediaGroup = mediaGroup; }
    public Object getMediaGroup() { return mediaGroup; }

    public void setProgressListener(ProgressListener progressListener)
    {
        this.progressListener = progressListener;
    }

    public ProgressListener getProgressListener()
    {
        return progressListener;
    }

    public boolean isPopulated()
    {
        // The manager counts as populated when either list is non-empty, even if the other is
        // empty.
        return (!objectRecords.isEmpty()) || (!imageRecords.isEmpty());
    }

    public void setFields(Field[] fields)
    {
        this.fields = fields;

        if (!isPopulated())
        {
            // On the first load, the connector fills the records and mappings, and the manager is
            // then flagged as having record changes.
            server.getCollectionServerConnector().
                    populateObjectImageMappingManager(this);

            setRecordChanges(true);
        }
        else
        {
            // Records already exist, so only the object field values are reloaded for the new
            // field set.
            server.getCollectionServerConnector().
                    setObjectFieldValues(this);
        }
    }

    public void setObjectRecordFields()
    {
        // Each record gets fresh empty values for the current fields, which also clears its cached
        // sort string. setFields must have been called first, because a null array fails inside
        // CcObjectRecord.setFields.
        for (int i = 0; i < objectRecords.size(); i++)
        {
            ((CcObjectRecord) objectRecords.get(i)).setFields(getFields());
        }
    }

    public CollectionServer getServer() { return server; }
    public Field[] getFields() { return fields; }

    public void setFieldValue(long objectRecordID, int fieldID, String value)
    {
        // An unknown object ID is ignored without error.
        CcObjectRecord objectRecord = getObjectRecord(objectRecordID);
        if (objectRecord != null)
        {
            objectRecord.setFieldValue(fieldID, value);
        }
    }

    public CcMediaRecord setImageData(long imageID, int mediaType,
                                       String imageURL, String imagePath)
    {
        return setImageData(imageID, mediaType, imageURL, imagePath, false);
    }

    public CcMediaRecord setImageData(long imageID, int mediaType,
                                       String imageURL, String imagePath,
                                       boolean makeNewOnTheFly)
    {
        CcMediaRecord imageRecord = getImageRecord(imageID);

        // A missing record is created only when asked. Otherwise an unknown ID returns null and
        // nothing is stored.
        if (makeNewOnTheFly && imageRecord == null)
        {
            imageRecord = new CcMediaRecord(imageID);
            addImageRecord(imageRecord);
        }

        // Media data is written only while the record is incomplete, so a complete record keeps
        // its values but is still returned.
        if (imageRecord != null && !imageRecord.isRecordComplete())
        {
            imageRecord.setMediaType(mediaType);
            imageRecord.setImageUrl(imageURL);
            imageRecord.setImageFilename(imagePath);
        }

        return imageRecord;
    }

    public boolean addObjectRecord(CcObjectRecord objectRecord)
    {
        return addObjectRecord(objectRecord, true);
    }

    public boolean addObjectRecord(CcObjectRecord objectRecord, boolean add)
    {
        // A duplicate ID leaves both stores unchanged and returns false. With add set to false,
        // the record is stored but not registered as an orphan.
        Long index  = new Long(objectRecord.getObjectID());
        if (!objectMap.containsKey(index))
        {
            objectRecords.add(objectRecord);
            if (add) addOrphan(objectRecord);
            objectMap.put(index, objectRecord);
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean addImageRecord(CcMediaRecord imageRecord)
    {
        return addImageRecord(imageRecord, true);
    }

    public boolean addImageRecord(CcMediaRecord imageRecord, boolean add)
    {
        Long index = new Long(imageRecord.getImageID());
        if (!imageMap.containsKey(index))
        {
            imageRecords.add(imageRecord);
            if (add) addOrphan(imageRecord);
            imageMap.put(index, imageRecord);
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean removeImageRecord(CcMediaRecord imageRecord)
    {
        Long index = new Long(imageRecord.getImageID());
        // The record is removed from the lookup map, the list and the link structure. The method
        // returns true even when the ID was not present.
        imageMap.remove(index);
        imageRecords.remove(imageRecord);
        removeObject(imageRecord);
        return true;
    }

    public void addObjectImageMapping(long nObjectID, long nImageID)
    {
        addObjectImageMapping(nObjectID, nImageID, false);
    }

    public void addObjectImageMapping(long nObjectID, long nImageID,
                                      boolean makeNewOnTheFly)
    {
        CcObjectRecord objectRecord = getObjectRecord(nObjectID);
        CcMediaRecord imageRecord = getImageRecord(nImageID);

        // Without makeNewOnTheFly, an unknown ID leaves its record null when it is passed to map.
        if (makeNewOnTheFly)
        {
            if (objectRecord == null)
            {
                objectRecord = new CcObjectRecord(nObjectID);
                // Records created here skip orphan registration, because they are linked right
                // away by map below.
                addObjectRecord(objectRecord, false);
            }

            if (imageRecord == null)
            {
                imageRecord = new CcMediaRecord(nImageID);
                addImageRecord(imageRecord, false);
            }
        }

        map(objectRecord, imageRecord);
    }

    public CcObjectRecord getObjectRecord(long index)
    {
        return (CcObjectRecord) objectMap.get(new Long(index));
    }

    public CcMediaRecord getImageRecord(long index)
    {
        return (CcMediaRecord) imageMap.get(new Long(index));
    }

    public List getAllObjectRecords() { return objectRecords; }
    public List getAllImageRecords() { return imageRecords; }

    /**
     * Find an Object which has the text in its value for this field.
     *
     * @param field is the Field current selected.
     * @param text  is the text fragment to search for.
     */
    public List getMatchingObjectRecords(Field field, String text)
    {
        List matchingObjectRecords = new Vector();
        CcObjectRecord objRecord;

        // Linear search over all object records.

        for (int i = 0; i < objectRecords.size(); i++)
        {
            objRecord = (CcObjectRecord) objectRecords.get(i);
            // A record matches when its value for this field contains the text according to
            // InsightUtilities.indexOf. Records without the field never match.
            if (objRecord.contains(field.fieldID, text))
            {
                matchingObjectRecords.add(objRecord);
            }
        }

        // Matches are ordered by sort string, not by the order in which they were found.
        Collections.sort(matchingObjectRecords, comparator);

        return matchingObjectRecords;
    }

    /**
     * Find the image record with this image ID.
     *
     * @param imageID is the ID of the image to search for.
     */
    public List getMatchingImageRecords(long imageID)
    {
        // There is at most one result, so the sort has nothing to reorder.
        List matchingImageRecords = new Vector(1);
        CcMediaRecord imageRecord = getImageRecord(imageID);

        if (imageRecord != null) matchingImageRecords.add(imageRecord);

        Collections.sort(matchingImageRecords, comparator);

        return matchingImageRecords;
    }

    public List getOrphanedObjectRecords()
    {
        List orphanedObjectRecords = new ArrayList();

        // The inherited orphan set mixes both record kinds, so only object records are kept here.
        Iterator orphans = getOrphans();
        while (orphans.hasNext())
        {
            Object obj = orphans.next();
            if (obj instanceof CcObjectRecord)
            {
                orphanedObjectRecords.add(obj);
            }
        }

        Collections.sort(orphanedObjectRecords, comparator);

        return orphanedObjectRecords;
    }

    public List getOrphanedImageRecords()
    {
        List orphanedImageRecords = new ArrayList();

        Iterator orphans = getOrphans();
        while (orphans.hasNext())
        {
            Object obj = orphans.next();
            if (obj instanceof CcMediaRecord)
            {
                orphanedImageRecords.add(obj);
            }
        }

        Collections.sort(orphanedImageRecords, comparator);

        return orphanedImageRecords;
    }

    public void sortObjectRecords()
    {
        Collections.sort(objectRecords, comparator);
    }

    public void sortImageRecords()
    {
        Collections.sort(imageRecords, comparator);
    }

    public List getMappingsList(Object toFindKey)
    {
        // The superclass may return null for an unknown key, so sorting is done only when a list
        // comes back.
        List mappingsList = super.getMappingsList(toFindKey);

        if (mappingsList != null)
        {
            Collections.sort(mappingsList, comparator);
        }

        return mappingsList;
    }
}
