package com.talrabex.insight.admin.collserver.fieldstd;

import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.manytomanymap.ManyToManyMap;
import com.talrabex.insight.server.Debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Holds the collection server's field standards and maps their fields to each other. Every field
 * added here becomes an object of the inherited many-to-many map, starting out as an orphan.
 */
public class CsFieldStandardsManager extends ManyToManyMap
{

////
// Constructor
////

/**
 *  Constructor for the CsFieldStandardsManager object
 *
 * @param  server  Description of the Parameter
 */
public CsFieldStandardsManager(CollectionServer server)
{
    this.server = server;
}


////
// Getters
////

/**
 *  Gets the server attribute of the CsFieldStandardsManager object
 *
 * @return    The server value
 */
public CollectionServer getServer()
{
    return server;
}

/**
 *  Gets the fieldList attribute of the CsFieldStandardsManager object
 *
 * @param  standardName  Description of the Parameter
 * @return               The fieldList value
 */
public List getFieldList(String standardName)
{
    // The name must belong to a known standard. An unknown name makes getFieldStandard return
    // null, and the overload below then throws NullPointerException.
    return getFieldList(getFieldStandard(standardName));
}

/**
 *  Gets the fieldList attribute of the CsFieldStandardsManager object
 *
 * @param  standard  Description of the Parameter
 * @return           The fieldList value
 */
public List getFieldList(CsFieldStandard standard)
{
    return standard.getFields();
}

/**
 *  Gets the fieldStandards attribute of the CsFieldStandardsManager object
 *
 * @return    The fieldStandards value
 */
public List getFieldStandards()
{
    return fieldStandards;
}

/**
 *  Gets the fieldStandard attribute of the CsFieldStandardsManager object
 *
 * @param  standardName  Description of the Parameter
 * @return               The fieldStandard value
 */
public CsFieldStandard getFieldStandard(String standardName)
{
    CsFieldStandard standard = null;

    boolean found = false;
    Iterator it = null;
    // Stops at the first standard whose name equals the argument, so with duplicate names the
    // earlier one wins. Returns null when nothing matches, including for a null name.
    for(it = fieldStandards.iterator(); it.hasNext() && !found;)
    {
        CsFieldStandard current = (CsFieldStandard)it.next();
        if(current.standardName.equals(standardName))
        {
            found = true;
            standard = current;
        }
    }

    return standard;
}

/**
 *  Gets the mappingFieldStandard attribute of the CsFieldStandardsManager
 *  object
 *
 * @return    The mappingFieldStandard value
 */
public CsFieldStandard getMappingFieldStandard()
{
    CsFieldStandard standard = null;

    boolean found = false;
    Iterator it = null;
    // A standard flagged as the mapping standard wins as soon as it is reached. If none is
    // flagged, the lowest standard ID wins, e.g. IDs 5, 2, 7 give 2, and on equal IDs the earlier
    // one is kept. An empty list gives null.
    for(it = fieldStandards.iterator(); it.hasNext() && !found;)
    {
        CsFieldStandard current = (CsFieldStandard)it.next();
        if(current.isMappingStandard())
        {
            standard = current;
            found = true;
        }
        else if((standard == null) ||
                (current.getStandardID() < standard.getStandardID()))
        {
            standard = current;
        }
    }

    return standard;
}


////
// Setters (and other data methods)
////

/**
 *  Description of the Method
 *
 * @param  standardName     Description of the Parameter
 * @param  standardID       Description of the Parameter
 * @param  type             Description of the Parameter
 * @param  isMappingStd     Description of the Parameter
 * @param  standardFieldID  Description of the Parameter
 * @param  fieldDisplayName Description of the Parameter
 * @param  fieldID          Description of the Parameter
 */
public void addFieldStandard(String standardName, int standardID, int type, boolean isMappingStd, String standardFieldID, String fieldDisplayName, int fieldID)
{
    // Standards are keyed by name. standardID, type and isMappingStd are used only when the name
    // is new, and later rows for the same name ignore them.
    CsFieldStandard fieldStandard = getFieldStandard(standardName);

    if(fieldStandard == null)
    {
        fieldStandard = new CsFieldStandard(server, standardID, standardName, type, isMappingStd);
        fieldStandards.add(fieldStandard);
    }

    // A fieldID already present in this standard is skipped, so a field is never added or
    // registered as an orphan twice.
    if(fieldStandard.getField(fieldID) == null)
    {
        CsFieldStandardField field = new
            CsFieldStandardField(server, fieldStandard, fieldID, standardFieldID, fieldDisplayName);
        fieldStandard.addField(field);

        // add the field as an orphan
        addOrphan(field);
    }
}

/**
 *  Sets the fieldMapping attribute of the CsFieldStandardsManager object
 *
 * @param  standardName1  Description of the Parameter
 * @param  fieldID1       Description of the Parameter
 * @param  standardName2  Description of the Parameter
 * @param  fieldID2       Description of the Parameter
 */
public void setFieldMapping(String standardName1, int fieldID1, String standardName2, int fieldID2)
{
    CsFieldStandard standard1 = getFieldStandard(standardName1);
    CsFieldStandard standard2 = getFieldStandard(standardName2);

    // Unknown standard names do nothing. An unknown field ID yields null, and mapFields then
    // ignores the pair.
    if((standard1 != null) && (standard2 != null))
    {
        mapFields(standard1.getField(fieldID1), standard2.getField(fieldID2));
    }
}

/**
 *  Description of the Method
 *
 * @param  left   Description of the Parameter
 * @param  right  Description of the Parameter
 */
public void mapFields(CsFieldStandardField left, CsFieldStandardField right)
{
    if((left != null) && (right != null))
    {
        super.map(left, right);
    }
}

/**
 *  Description of the Method
 *
 * @param  left   Description of the Parameter
 * @param  right  Description of the Parameter
 */
public void unmapFields(CsFieldStandardField left, CsFieldStandardField right)
{
    if((left != null) && (right != null))
    {
        super.unmap(left, right);
    }
}

/**
 *  Description of the Method
 *
 * @param  field     Description of the Parameter
 * @param  compStd  Description of the Parameter
 * @return           Description of the Return Value
 */
public List getMappedFields(CsFieldStandardField field, CsFieldStandard compStd)
{
    List mapped = new ArrayList();

    // Returns an empty list, never null, when either argument is null or nothing maps.
    if((field != null) && (compStd != null))
    {
        Iterator mappingsIt = getMappings(field);
        CsFieldStandardField current = null;

        while(mappingsIt != null && mappingsIt.hasNext())
        {
            current = (CsFieldStandardField)mappingsIt.next();

            // Only the mappings that point into compStd are kept. Mappings to other standards are
            // dropped.
            if(compStd.equals(current.getFieldStandard()))
            {
                mapped.add(current);
            }
        }
    }

    return mapped;

}


/**
 *  Gets the collectionStandard attribute of the CsFieldStandardsManager
 *  object
 *
 * @return    The collectionStandard value
 */
public CsFieldStandard getCollectionStandard()
{
    return collectionStandard;
}

/**
 *  Sets the collectionStandard attribute of the CsFieldStandardsManager
 *  object to the first field standard of type 1
 */
public void setCollectionStandard()
{
    CsFieldStandard standard = null;
    // Takes the first standard of type 1 in list order. If there is none, the previous
    // collectionStandard is left as it was rather than cleared.
    for(int i=0; i<fieldStandards.size(); i++)
    {
        standard = (CsFieldStandard)fieldStandards.get(i);
        if(standard.type == 1)
        {
            collectionStandard = standard;
            break;
        }
    }
}


////
// Member variables and other declarations.
//
    protected CollectionServer server;

    /**
     * getFieldStandards hands out this list itself, so callers that add to it change the manager.
     */
    protected List fieldStandards = new Vector();
    protected CsFieldStandard collectionStandard = null;


////
// Debug
////

   /**
    *  Prints the message to the log at the default debug level (2).
    *
    * @param  message  The message to print to the log.
    */
    public static void debugOut(String message)
    {
        debugOut(message, 2);
    }

   /**
    *  Prints the message to the log at the specified debug level.
    *
    * @param  message  The message to print to the log.
    * @param  debugLevel The level at which this message should be printed.
    */
    public static void debugOut(String message, int debugLevel)
    {
        Debug.debugOut("CsFieldStandardsManager: " + message, debugLevel);
    }
}
