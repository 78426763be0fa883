/*
 * Holds one Luna server credential's settings and moves them between its fields and an edit form.
 * getEditComponent builds a new form, fills it from the fields and adds a ListItemSelector
 * offering the server's own and shared media collections. save reads every widget back, rebuilds
 * the collection maps when the assigned collections differ, then either commits through the owning
 * LunaServer or ends the edit session there; cancel only ends the session. save reads
 * editComponent and itemSelector, so getEditComponent must run first. equals looks only at id,
 * equalsRecord compares all stored values, and compareTo orders by name.
 */
package com.talrabex.insight.admin.lunaserver.credential;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.ListItemSelector;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerCredentialCollectionMap;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Represents a credential config item of a Luna server.
 */
@SuppressWarnings ("unchecked")
public class LunaServerCredential extends EditableDataObject
                                  implements IndexedObject, DatabaseRecord, Comparable
{
    //*****************
    //Instance Variables
    //*****************

    protected int id;
    protected LunaServer lunaServer;
    protected String credentialName = "";
    protected boolean isExportAllowed = false;
    protected boolean isDefault = false;
    protected String description = "";
    // Neither value is changed anywhere in this class; save passes both into every new collection
    // map it creates.
    protected int defaultMaxResolution = 5;             //CANNOT BE VIEWED OR SET FOR THE MOMENT
    protected int defaultMaxExportResolution = 4;       //CANNOT BE VIEWED OR SET FOR THE MOMENT
    protected boolean isPublicContentAllowed = false;
    protected boolean isUploadAllowed = false;
    protected String uploadFormats = "";
    // Collection index strings, kept free of duplicates by addMediaCollectionIndex; save replaces
    // the whole Vector with the selector's chosen indices.
    protected Vector mediaCollections = new Vector();
    // Kept in step with mediaCollections by save: maps for dropped collections are removed and
    // each chosen collection gets a map.
    protected Vector credentialCollectionMaps = new Vector();           //LunaServerCredentialCollectionMap

    protected LunaServerCredentialEditComponent editComponent = null;
    protected ListItemSelector itemSelector = null;

    //*****************
    //Constructors
    //*****************

    public LunaServerCredential(LunaServer lunaServer, int id, String name, String desc,
                                boolean isExportAllowed, boolean defaultValue, boolean isPublicContentAllowed,
                                boolean isUploadAllowed, String uploadFormats)
    {
        this.lunaServer = lunaServer;
        this.id = id;
        // Null name or description becomes "", so getName, compareTo and the window title never
        // meet a null here.
        credentialName = name != null ? name : "";
        description = desc != null ? desc : "";
        isDefault = defaultValue;
        this.isExportAllowed = isExportAllowed;
        this.isPublicContentAllowed = isPublicContentAllowed;
        this.isUploadAllowed = isUploadAllowed;
        this.uploadFormats = uploadFormats;
    }

    // Every other field keeps its initializer: empty strings, false flags, empty Vectors.
    public LunaServerCredential(int credentialID, LunaServer ls)
    {
        id = credentialID;
        lunaServer = ls;
    }

    public void addMediaCollectionIndex(String index)
    {
        String collectionIndex = new String(index);
        // contains uses String.equals, so adding "12" twice leaves a single "12" even though each
        // call stores a new String object.
        if(!mediaCollections.contains(collectionIndex))
            mediaCollections.add(collectionIndex);
    }

    public void addCredentialCollectionMapIndex(LunaServerCredentialCollectionMap ccm)
    {
        // What counts as already present depends on LunaServerCredentialCollectionMap.equals.
        if(!credentialCollectionMaps.contains(ccm))
            this.credentialCollectionMaps.add(ccm);
    }

    // Returns the id as text, for example id 7 gives "7", the same value getUniqueIdentifier
    // gives.
    public String toString()
    {
        return(Integer.toString(getIndex()));
    }

    public String getName()
    {
        return(credentialName);
    }

    public int getIndex()
    {
        return(id);
    }

    public int getCredentialId()
    {
        return(id);
    }

    public EditComponent getEditComponent()
    {
        // A new form on each call replaces the stored one, so save reads whichever form was built
        // last.
        editComponent = new LunaServerCredentialEditComponent();

        //sets text field values
        editComponent.getCredentialField().setText(credentialName);
        editComponent.getDescriptionField().setText(description);
        editComponent.getExportAllowedCheckBox().setSelected(isExportAllowed);
        editComponent.getDefaultCheckBox().setSelected(isDefault);
        editComponent.getPublicContentAllowedCheckBox().setSelected(isPublicContentAllowed);
        editComponent.getUploadAllowedCheckBox().setSelected(isUploadAllowed);
        // Selecting the whole name lets the user's first keystroke replace it.
        editComponent.getCredentialField().selectAll();
        editComponent.getUploadFormatsField().setText(uploadFormats);

        // Copying into a new Vector keeps the shared collections from being appended to the
        // server's own list.
        Vector indexedObjects = new Vector(lunaServer.getMediaCollections());
        indexedObjects.addAll(lunaServer.getSharedMediaCollections());
        // The selector starts from the current mediaCollections; save asks it for
        // getChosenItemIndices with the same argument 1 used here.
        itemSelector = new ListItemSelector("Available Media Collections", "Assigned Media Collections",
                                            indexedObjects, mediaCollections,
                                            1);

        editComponent.getMediaCollectionsSelectionPanel().add(itemSelector);

        return(editComponent);
    }

    public void save()
    {
        debugOut("Save...", 3);
        // Cleared before the comparisons; the branch at the end commits only if it is true by
        // then.
        requiresCommit = false;

        if(hasChanged(credentialName, editComponent.getCredentialField().getText()))
            credentialName = editComponent.getCredentialField().getText();

        if(hasChanged(description, editComponent.getDescriptionField().getText()))
            description = editComponent.getDescriptionField().getText();

        if(hasChanged(isExportAllowed, editComponent.getExportAllowedCheckBox().isSelected()))
            isExportAllowed = editComponent.getExportAllowedCheckBox().isSelected();

        if(hasChanged(isDefault, editComponent.getDefaultCheckBox().isSelected()))
            isDefault = editComponent.getDefaultCheckBox().isSelected();

        if(hasChanged(isPublicContentAllowed, editComponent.getPublicContentAllowedCheckBox().isSelected()))
            isPublicContentAllowed = editComponent.getPublicContentAllowedCheckBox().isSelected();

        if(hasChanged(isUploadAllowed, editComponent.getUploadAllowedCheckBox().isSelected()))
            isUploadAllowed = editComponent.getUploadAllowedCheckBox().isSelected();

        if(hasChanged(uploadFormats, editComponent.getUploadFormatsField().getText()))
            uploadFormats = editComponent.getUploadFormatsField().getText();

        if(hasChanged(mediaCollections, itemSelector.getChosenItemIndices(1)))
        {
            // The selector's Vector becomes this object's list, replacing the old one.
            mediaCollections = itemSelector.getChosenItemIndices(1);
            
            // Removes maps whose collection is no longer chosen; with chosen "3" and "5", a map
            // for "4" is dropped.
            Iterator it = credentialCollectionMaps.iterator();
            while(it.hasNext())
            {
                LunaServerCredentialCollectionMap ccm = (LunaServerCredentialCollectionMap) it.next();
                if(!mediaCollections.contains(ccm.getCollectionId()))
                    it.remove();
            }
            // Offers a map for each chosen collection; addCredentialCollectionMapIndex skips any
            // already held, so surviving maps are kept.
            it = mediaCollections.iterator();
            while(it.hasNext())
            {
                addCredentialCollectionMapIndex(new LunaServerCredentialCollectionMap(lunaServer, id,
                    it.next().toString(), defaultMaxResolution, defaultMaxExportResolution,
                    credentialName, "", true));
            }
        }
        debugOut("itemSelector: " + itemSelector.getChosenItemIndices(1));

        // Set whether or not anything changed.
        creationCompleted = true;
        
        if(requiresCommit)
            lunaServer.commitDataObject(this);
        else
            lunaServer.cancelEdit(this); //we still need to cancel the edit "session"
    }


    public void cancel()
    {
        debugOut("Cancel...", 3);
        // Only the form reference is dropped; itemSelector keeps the last selector until the next
        // getEditComponent.
        editComponent = null;
        lunaServer.cancelEdit(this);
    }

    public String getEditWindowTitle()
    {
        return("Edit Credential - "+credentialName);
    }

    public ImageIcon getEditWindowIcon()
    {
        return(IconMaker.createImage("images/user-server-users-node-icon.gif"));
    }

    /**
    * Gets the identifier for this object: its index as a string.
    */
    public String getUniqueIdentifier()
    {
        return("" + getIndex());
    }

    // Identity by id alone: two objects with the same id but different names are equal here, while
    // equalsRecord tells them apart.
    public boolean equals(Object o)
    {
        if(o instanceof LunaServerCredential)
        {
            LunaServerCredential lsc = (LunaServerCredential) o;
            return(id == lsc.id);
        }
        else
            return(super.equals(o));
    }

    /** 
     * Compares the given credential to this object for its database values.
     */
    public boolean equalsRecord(DatabaseRecord record)
    {
        if(record instanceof LunaServerCredential)
        {
            LunaServerCredential lsc = (LunaServerCredential) record;
            // The two containsAll checks compare collections as sets, so ["1","2"] matches
            // ["2","1"]; credentialCollectionMaps are not compared.
            return(id == lsc.id
               && stringsAreEqual(credentialName, lsc.credentialName)
               && stringsAreEqual(description, lsc.description)
               && isDefault == lsc.isDefault
               && isExportAllowed == lsc.isExportAllowed
               && isPublicContentAllowed == lsc.isPublicContentAllowed
               && isUploadAllowed == lsc.isUploadAllowed
               && mediaCollections.containsAll(lsc.mediaCollections)
               && lsc.mediaCollections.containsAll(mediaCollections)
               && stringsAreEqual(uploadFormats, lsc.uploadFormats)
            );
        }

        return(false);
    }

    public static void debugOut(String message)
    {
        // The one-argument form logs at level 2; save's "Save..." message uses level 3.
        debugOut(message, 2);
    }

    public static void debugOut(String message, int level)
    {
        Debug.debugOut("LunaServerCredential: " + message, level);
    }

    public int compareTo(Object other)
    {
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha"; anything other than
        // a LunaServerCredential fails the cast with ClassCastException.
        return(credentialName.compareTo(((LunaServerCredential) other).credentialName));
    }

}
