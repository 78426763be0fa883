package com.talrabex.insight.admin.lunaserver.sharedmediacollection;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.IndexedStringObject;
import com.talrabex.insight.admin.ListItemSelector;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerMediaCollection;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * A shared media collection on a LunaServer, administered via the LunaAdmin tool
 */
public class LunaServerSharedMediaCollection extends EditableDataObject
    implements IndexedObject, IndexedStringObject, DatabaseRecord
{
    // Record type identifiers used for any record type combo boxes inside for edit components..
    public static final String RECORD_TYPE_MEDIACOLLECTION = "Media Collection";

    /** The connection to the administered server */
    protected LunaServer lunaServer;

    /** The name of the Media Collection */
    protected String collectionName = "";

    /** The ID of this Media Collection */
    protected String id = null;

    /** The edit component for this Media Collection */
    protected LunaServerSharedMediaCollectionEditComponent editComponent = null;

    /** The itemSelector used to show this collection in a combobox */
    protected ListItemSelector itemSelector = null;

    /** the Available Locals */
    protected Vector availableLocales = null;

    /** The set of ids for the credentials that belong to this collection */
    protected Set credentials = new HashSet();


    /**
     * Constructs a new LunaServerSharedMediaCollection
     */
    public LunaServerSharedMediaCollection(LunaServer lunaServer, String id, String name)
    {
        // The server connection is kept for cancel(), which hands this collection back to it.
        this.lunaServer = lunaServer;

        // A null id or name is stored as "", so getIndex, equals and the window title never see
        // null from this constructor.
        this.id = (id == null ? "" : id);
        this.collectionName = (name == null ? "" : name);
    }


    public LunaServerSharedMediaCollection(int id, LunaServer lunaServer)
    {
        this.lunaServer = lunaServer;
        this.id = "" + id;
    }

    /**
     * Adds the credentialIndex to this LunaServerSharedMediaCollection's list
     */
    public void addCredentialIndex(int credentialIndex)
    {
        // The set holds Integer objects, so adding the same credential index twice keeps a single
        // entry.
        credentials.add(new Integer(credentialIndex));
    }

    /**
     * Converts a LunaServerSharedMediaCollection to a String (human-readable form)
     */
    public String toString()
    {
        return getName();
    }


//=========================================================
// gets/sets
//=========================================================

    /** Returns this collection's name */
    public String getName()
    {
        return collectionName;
    }

    /** Returns the integer index of this collection */
    public int getIndex()
    {
        // The integer index is computed from the characters of the string id, not parsed from it.
        return getStringIDSimple(id);
    }

    /** Returns the String index of this collection */
    public String getStringIndex()
    {
        return id;
    }

    /**
     * Gets the EditComponent for this LunaServerSharedMediaCollection
     */
    public EditComponent getEditComponent()
    {
        // Every call builds a new edit component, replacing any one held from an earlier call.
        editComponent = new LunaServerSharedMediaCollectionEditComponent();
        editComponent.getCollectionIdField().setText(id);
        editComponent.getCollectionNameField().setText(collectionName);

        return editComponent;
    }

    /**
     * Saving is not supported for shared media collections; does nothing
     *
     */
    public void save()
    {
    }

    /**
     * Cancels editing of this collection on the server...does any cleanup as necessary
     *
     */
    public void cancel()
    {
        debugOut("Cancel...", 3);
        // The held component is dropped; the next getEditComponent builds a fresh one.
        editComponent = null;
        lunaServer.cancelEdit(this);
    }

    /**
     * Gets the edit window title
     * @return The edit window title
     */
    public String getEditWindowTitle()
    {
        return "Edit Media Collection - " + collectionName;
    }

    /**
     * Gets the edit window icon
     * @return The edit window icon
     */
    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/user-server-collections-node-icon.gif");
    }

    /**
     * Gets the edit component's unique identifier
     * @return The edit component's unique identifier
     */
     public String getUniqueIdentifier()
     {
        // The unique identifier is the decimal text of the computed index, e.g. "96236" for id
        // "AB".
        return "" + getIndex();
     }


    /**
     * Determines equality of collections.
     * A collection equals another LunaServerSharedMediaCollection or a
     * LunaServerMediaCollection if their ids are equal.
     */
    public boolean equals(Object otherObject)
    {
        if (otherObject instanceof LunaServerSharedMediaCollection)
        {
            LunaServerSharedMediaCollection that = (LunaServerSharedMediaCollection)otherObject;
            // Only the ids are compared; the names play no part in equality.
            return stringsAreEqual(this.id, that.id);
        }
        else if (otherObject instanceof LunaServerMediaCollection)
        {
            LunaServerMediaCollection that = (LunaServerMediaCollection)otherObject;
            // Equality also holds across types, so a shared collection matches a media collection
            // with the same id.
            return stringsAreEqual(this.id, that.getID());
        }
        else
        {
            return super.equals(otherObject);
        }
    }

    public boolean equalsRecord (DatabaseRecord otherObject)
    {
        LunaServerSharedMediaCollection record = null;
        if (otherObject == null) {
            return false;
        }
        else if (otherObject instanceof LunaServerSharedMediaCollection) {
            record = (LunaServerSharedMediaCollection)otherObject;
        }
        else {
            return false;
        }
        // Unlike equals, this requires a shared collection on the other side and compares the
        // names as well as the ids.
        return (stringsAreEqual(this.id, record.id) && stringsAreEqual(this.collectionName, record.collectionName));
    }


    public String getID() {
       return id;
    }

    /**
     * Computes an integer equivalent for a string id.
     */
    public int getStringIDSimple(String id)
    {
        int intID = 0;
        for (int i = 0; i < id.length(); i++) {
            // Each character is weighted by its distance from the end times 491. For "AB":
            // 65*2*491 + 66*1*491 = 63830 + 32406 = 96236. An empty id gives 0, and long ids can
            // wrap past the int range.
            intID += id.charAt(i) * (id.length() - i) * 491;
        }
        return intID;
    }


    /**
     * Outputs a debug statement
     * @param message The debug message to output
     */
    public static void debugOut(String message)
    {
        debugOut(message, 2);
    }

    /**
     * Outputs a debug statement
     * @param message The debug message to output
     * @param debugLevel The debug level to set for this message stmt
     */
    public static void debugOut(String message, int debugLevel)
    {
        // The prefix marks these lines in the shared debug output.
        Debug.debugOut("LunaServerCollection: "+message, debugLevel);
    }

}
