/*
 * Holds one media collection row of a Luna server as an editable admin object. The long
 * constructor fills every column value. The record handler in this package reads and writes those
 * fields directly, and the collections node lists the objects in a table. Editing touches only the
 * sort order: getEditComponent builds a fresh panel seeded with sortOrder, and save reads it back
 * and then either commits through lunaServer or cancels the edit. Identity works at two levels:
 * equals and getIndex depend only on id, while equalsRecord compares every stored column value.
 */
package com.talrabex.insight.admin.lunaserver.mediacollection;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.IndexedStringObject;
import com.talrabex.insight.admin.ListItemSelector;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.admin.lunaserver.sharedmediacollection.LunaServerSharedMediaCollection;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;

public class LunaServerMediaCollection extends EditableDataObject implements IndexedObject, IndexedStringObject, DatabaseRecord
{
    public static final String RECORD_TYPE_MEDIACOLLECTION = "Media Collection";
    protected LunaServer lunaServer = null;
    protected String id = null;
    protected int serverId = 0;
    protected String uid = null;
    protected String iid = null;
    protected String vcid = null;
    protected String standardName = null;
    protected String collectionName = null;
    protected int userId = 0;
    protected String userName = null;
    protected int cid = 0;
    protected String groupName = null;
    protected String groupKeycode = null;
    protected int groupProfileId = 0;
    protected String sessionCodeKey = null;
    protected String sessionGroupName = null;
    protected String serverAddress = null;
    protected int serverPort = 0;
    protected int virtual = 0;
    protected String lang = null;
    protected String countryCode = null;
    protected String copyright = null;
    protected int medeEnabled = 0;
    protected int type = 0;
    protected String abbreviatedName = null;
    protected int sortOrder = 0;
    protected int publicCollection = 0;
    protected int userCollection = 0;
    protected int profileId = 0;
    protected int totalMediaCount = 0;
    protected String collectionType = null;
    /**
     * Created by getEditComponent and set to null by cancel; save reads from it, so save only
     * works after getEditComponent and before any cancel.
     */
    protected LunaServerMediaCollectionEditComponent editComponent = null;
    protected ListItemSelector itemSelector = null;
    protected Vector availableLocales = null;
    /**
     * Credential IDs mapped to this collection, stored as Integer; as a HashSet it keeps a
     * credential added twice only once. The record handler fills it from CREDENTIALCOLLECTIONMAP,
     * and equalsRecord does not compare it.
     */
    protected Set credentials = new HashSet();

    public LunaServerMediaCollection(LunaServer lunaServer,
                                     String id,
                                     int serverId,
                                     String uid,
                                     String iid,
                                     String vcid,
                                     String standardName,
                                     String collectionName,
                                     int userId,
                                     String userName,
                                     int cid,
                                     String groupName,
                                     String groupKeycode,
                                     int groupProfileId,
                                     String sessionCodeKey,
                                     String sessionGroupName,
                                     String serverAddress,
                                     int serverPort,
                                     int virtual,
                                     String lang,
                                     String countryCode,
                                     String copyright,
                                     int medeEnabled,
                                     int type,
                                     String abbreviatedName,
                                     int sortOrder,
                                     int publicCollection,
                                     int userCollection,
                                     int profileId,
                                     int totalMediaCount,
                                     String collectionType)
    {
        // Every String argument that is null is stored as "", so later comparisons and insert
        // values see an empty string instead of null; int arguments are stored as given.
        this.lunaServer = lunaServer;
        this.id = (id == null) ? "" : id;
        this.serverId = serverId;
        this.uid = (uid == null) ? "" : uid;
        this.iid = (iid == null) ? "" : iid;
        this.vcid = (vcid == null) ? "" : vcid;
        this.standardName = (standardName == null) ? "" : standardName;
        this.collectionName = (collectionName == null) ? "" : collectionName;
        this.userId = userId;
        this.userName = (userName == null) ? "" : userName;
        this.cid = cid;
        this.groupName = (groupName == null) ? "" : groupName;
        this.groupKeycode = (groupKeycode == null) ? "" : groupKeycode;
        this.groupProfileId = groupProfileId;
        this.sessionCodeKey = (sessionCodeKey == null) ? "" : sessionCodeKey;
        this.sessionGroupName = (sessionGroupName == null) ? "" : sessionGroupName;
        this.serverAddress = (serverAddress == null) ? "" : serverAddress;
        this.serverPort = serverPort;
        this.virtual = virtual;
        this.lang = (lang == null) ? "" : lang;
        this.countryCode = (countryCode == null) ? "" : countryCode;
        this.copyright = (copyright == null) ? "" : copyright;
        this.medeEnabled = medeEnabled;
        this.type = type;
        this.abbreviatedName = (abbreviatedName == null) ? "" : abbreviatedName;
        this.sortOrder = sortOrder;
        this.publicCollection = publicCollection;
        this.userCollection = userCollection;
        this.profileId = profileId;
        this.totalMediaCount = totalMediaCount;
        this.collectionType = (collectionType == null) ? "" : collectionType;
    }

    /**
     * Sets lunaServer and takes the index as the id; every other field keeps its declared default,
     * so strings stay null and ints stay 0.
     */
    public LunaServerMediaCollection(int newCollectionIndex, LunaServer lunaServer)
    {
    	this.lunaServer = lunaServer;
    	this.id = "" + newCollectionIndex;
    }

    public void addCredentialIndex(int credentialIndex)
    {
    	// The int is boxed so it can go into the Set; adding an index already present leaves the
    	// set unchanged.
    	credentials.add(new Integer(credentialIndex));
    }
    
    public int getCollectionID()
    {
    	return cid;
    }
    
    public String getUniqueCollectionID()
    {
    	return uid;
    }

    public String getInstitutionID()
    {
    	return iid;
    }
    
    public String toString()
    {
    	// Returning the name lets table and list cells that hold this object, such as the first
    	// column of the collections node, show the collection name rather than the id.
    	return getName();
    }

    public String getName()
    {
    	return collectionName;
    }

    public int getIndex()
    {
    	// The index is not the id parsed as a number but the weighted character sum from
    	// getStringIDSimple, so id "12" gives 72668, not 12.
    	return getStringIDSimple(id);
    }
    
    public String getStringIndex()
    {
    	return id;
    }

    public EditComponent getEditComponent()
    {
    	// A new panel is made on each call and replaces any earlier one, so save reads only the
    	// newest panel; its field starts with the current sortOrder.
    	editComponent = new LunaServerMediaCollectionEditComponent();
    	editComponent.getSortOrderField().setText(Integer.toString(sortOrder));
    	return editComponent;
    }


    public void save()
    {
       debugOut("Save...", 3);
    	// Cleared first so that only a change detected in this call leads to a commit; with no
    	// change the edit is cancelled instead of written.
    	requiresCommit = false;

    	// The field's verifier lets only int text through to Integer.parseInt.
    	if(hasChanged(sortOrder, Integer.parseInt(editComponent.getSortOrderField().getText())))
    	{
    		sortOrder = Integer.parseInt(editComponent.getSortOrderField().getText());
    	}

    	creationCompleted = true;

    	if(requiresCommit)
    	{
      	lunaServer.commitDataObject(this);
    	}
    	else
    	{
    		lunaServer.cancelEdit(this);
    	}
    }

    public void cancel()
    {
       debugOut("Cancel...", 3);
    	// With the panel dropped, a later save fails on a null editComponent unless
    	// getEditComponent is called again first.
    	editComponent = null;
    	lunaServer.cancelEdit(this);
    }



	public String getEditWindowTitle()
	{
		return "Edit Media Collection - " + collectionName;
	}

	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/user-server-collections-node-icon.gif");
	}

	public String getUniqueIdentifier()
	{
		// Built from the numeric index, turned back into text, so id "12" yields "72668" rather
		// than the id itself.
		return "" + getIndex();
	}
	
	public boolean equals(Object o)
	{
		// Equality depends only on id, so two collections with the same id but different names or
		// sort orders are equal. A shared media collection whose getID() matches also counts as
		// equal, and any other type falls back to the inherited equals.
		if(o instanceof LunaServerMediaCollection)
		{
			LunaServerMediaCollection smc = (LunaServerMediaCollection)o;
			return stringsAreEqual(id, smc.id);
		}
		else if(o instanceof LunaServerSharedMediaCollection)
		{
			LunaServerSharedMediaCollection lsmc = (LunaServerSharedMediaCollection)o;
			return stringsAreEqual(id, lsmc.getID());
		}
		
		return super.equals(o);
	}

    public boolean equalsRecord(DatabaseRecord dr)
    {
    	if(dr instanceof LunaServerMediaCollection)
    	{
    		LunaServerMediaCollection comparisonSerValObj = (LunaServerMediaCollection)dr;

    		// Compares all thirty column values the long constructor stores, field by field.
    		// lunaServer, credentials and the editing state are left out, so two records can match
    		// while their credential sets differ.
    		return (  (stringsAreEqual(id, comparisonSerValObj.id))
              && (serverId == comparisonSerValObj.serverId)
              && (stringsAreEqual(uid, comparisonSerValObj.uid))
              && (stringsAreEqual(iid, comparisonSerValObj.iid))
              && (stringsAreEqual(vcid, comparisonSerValObj.vcid))
              && (stringsAreEqual(standardName, comparisonSerValObj.standardName))
              && (stringsAreEqual(collectionName, comparisonSerValObj.collectionName))
              && (userId == comparisonSerValObj.userId)
              && (stringsAreEqual(userName, comparisonSerValObj.userName))
              && (cid == comparisonSerValObj.cid)
              && (stringsAreEqual(groupName, comparisonSerValObj.groupName))
              && (stringsAreEqual(groupKeycode, comparisonSerValObj.groupKeycode))
              && (groupProfileId == comparisonSerValObj.groupProfileId)
              && (stringsAreEqual(sessionCodeKey, comparisonSerValObj.sessionCodeKey))
              && (stringsAreEqual(sessionGroupName, comparisonSerValObj.sessionGroupName))
              && (stringsAreEqual(serverAddress, comparisonSerValObj.serverAddress))
              && (serverPort == comparisonSerValObj.serverPort)
              && (virtual == comparisonSerValObj.virtual)
              && (stringsAreEqual(lang, comparisonSerValObj.lang))
              && (stringsAreEqual(countryCode, comparisonSerValObj.countryCode))
              && (stringsAreEqual(copyright, comparisonSerValObj.copyright))
              && (medeEnabled == comparisonSerValObj.medeEnabled)
              && (type == comparisonSerValObj.type)
              && (stringsAreEqual(abbreviatedName, comparisonSerValObj.abbreviatedName))
              && (sortOrder == comparisonSerValObj.sortOrder)
              && (publicCollection == comparisonSerValObj.publicCollection)
              && (userCollection == comparisonSerValObj.userCollection)
              && (profileId == comparisonSerValObj.profileId)
              && (totalMediaCount == comparisonSerValObj.totalMediaCount)
              && (stringsAreEqual(collectionType, comparisonSerValObj.collectionType)));    		
    	}
    	else
    	{
                // Any other record type, including null, never matches.
                return false;
    	}
    }


//-----------------------------------------------------------------------------------------------------------
// public utility methods
//-----------------------------------------------------------------------------------------------------------
	public String getID() {
		return id;
	}


// Derives a numeric index from the string ID, weighting each character by its distance from the end.
public int getStringIDSimple(String stringID)
{
	// For "12", '1' is 49 and '2' is 50, so 49*2*491 + 50*1*491 = 48118 + 24550 = 72668. An empty
	// id gives 0, a null id throws NullPointerException, and the int sum wraps silently for long
	// ids. Distinct ids are not guaranteed distinct results.
	int numericalValue = 0;

   for(int i = 0; i < stringID.length(); i++)
   {
   	numericalValue = numericalValue + (stringID.charAt(i) * (stringID.length() - i) * 491);
   }

	return numericalValue;
}


//-----------------------------------------------------------------------------------------------------------
// Debugging methods
//-----------------------------------------------------------------------------------------------------------

    public static void debugOut(String outString) {
		// Defaults to level 2, and both overloads prefix each message with "LunaServerCollection:
		// " before handing it to Debug.
		debugOut(outString, 2);
	}

	public static void debugOut(String outString, int level) {
		Debug.debugOut("LunaServerCollection: " + outString, level);
	}


}
