/*
 * Holds one media group row of a Luna server and lets an admin edit its user ID. The record
 * handler builds instances from database rows, and the groups node shows them in a table. Editing
 * runs getEditComponent, then save or cancel, and each of those hands the object back to its
 * LunaServer to commit or drop the edit. equals and getIndex go by the numeric id alone,
 * equalsRecord compares every stored column, and sorting uses the display name.
 */
package com.talrabex.insight.admin.lunaserver.mediagroup;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

public class LunaServerMediaGroup extends EditableDataObject
                                  implements IndexedObject, DatabaseRecord, Comparable
{
    protected int id;
    protected int userId;
    protected String displayName = "";
    protected String password = "";
    protected String description = "";
    protected int folderId = 0;
    protected boolean isPubliclyViewable = false;
    protected String name = null;

    protected LunaServerMediaGroupEditComponent editComponent = null;
    protected LunaServer lunaServer;

    /**
     * Creates a LunaServerMediaGroup object from passed parameters.
     */
    public LunaServerMediaGroup(LunaServer lunaServer, int id, int userId, String displayName, String password, String description, int folderId, boolean isPubliclyViewable, String name)
    {
        // Null strings from a database row become empty strings, so later concatenation and
        // comparison do not meet null for these fields.
        this.lunaServer = lunaServer;

        this.id = id;
        this.userId = userId;
        this.displayName = (displayName == null ? "" : displayName);
        this.password = (password == null ? "" : password);
        this.description = (description == null ? "" : description);
        this.folderId = folderId;
        this.isPubliclyViewable = isPubliclyViewable;
        this.name = (name == null ? "" : name);
    }

    /**
     * Only id and server are set here, so name stays null, unlike the full constructor, which
     * turns a null name into an empty string.
     */
    public LunaServerMediaGroup(int id, LunaServer lunaServer)
    {
        this.id = id;
        this.lunaServer = lunaServer;
    }

    public String toString()
    {
        return getName();
    }


// DatabaseRecord Interface Concrete Implementations

    public String getName()
    {
        return displayName;
    }

    public int getIndex()
    {
        return id;
    }

    public int getMediaGroupId()
    {
        return id;
    }

// EditableDataObject Abstract Implementations

    public EditComponent getEditComponent()
    {
        // Each call builds a fresh component and keeps it in editComponent, which save reads
        // later; only the user ID is loaded into it.
        editComponent = new LunaServerMediaGroupEditComponent();
        editComponent.getUserIdField().setText(Integer.toString(userId) );
        return editComponent;
    }

    public void save()
    {
        debugOut("Save...", 3);

        // Cleared before the comparison, so the commit-or-cancel choice below depends only on this
        // save's check of the user ID field.
        requiresCommit = false;

        // This needs a prior getEditComponent call, because cancel sets editComponent to null.
        // Integer.parseInt throws NumberFormatException on text such as "12a", and that exception
        // leaves save unhandled.
        String fieldValue = editComponent.getUserIdField().getText();
        if (hasChanged(userId, Integer.parseInt(fieldValue)))
        {
            userId = Integer.parseInt(fieldValue);

        }

        creationCompleted = true;

        // Whether requiresCommit is true here depends on the hasChanged check above; true commits
        // this object through lunaServer, false cancels the edit.
        if (requiresCommit)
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
        editComponent = null;
        lunaServer.cancelEdit(this);
    }

    public String getEditWindowTitle()
    {
        return "Edit Media Group - " + displayName;
    }

    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/user-server-users-node-icon.gif");
    }

    public String getUniqueIdentifier()
    {
        return "" + getIndex();
    }

// Additional Methods

    public boolean equals(Object obj)
    {
        if (obj instanceof LunaServerMediaGroup)
        {
            // Only ids are compared, so two copies of the same row with different field values are
            // equal here; equalsRecord is the field-by-field check.
            LunaServerMediaGroup comparableObject = (LunaServerMediaGroup)obj;
            return this.id == comparableObject.id;
        }
        else
        {
            return super.equals(obj);
        }
    }

    public boolean equalsRecord(DatabaseRecord record)
    {
        if (record instanceof LunaServerMediaGroup)
        {
            LunaServerMediaGroup testRecord = (LunaServerMediaGroup)record;

            // The record handler uses this after a commit to confirm that the row read back
            // matches every column of the record it wrote.
            return (id == testRecord.id &&
                    userId == testRecord.userId &&
                    stringsAreEqual(displayName, testRecord.displayName) &&
                    stringsAreEqual(password, testRecord.password) &&
                    stringsAreEqual(description, testRecord.description) &&
                    folderId == testRecord.folderId &&
                    isPubliclyViewable == testRecord.isPubliclyViewable &&
                    stringsAreEqual(name, testRecord.name));
        }
        else
        {
            return false;
        }
    }

    public static void debugOut(String message) { debugOut(message, 2); }

    public static void debugOut(String message, int level)
    {
        Debug.debugOut("LunaServerPresentation: " + message, level);
    }

    public int compareTo(Object object)
    {
        // String.compareTo makes the order case-sensitive, with uppercase before lowercase; an
        // argument of another type throws ClassCastException.
        return displayName.compareTo(((LunaServerMediaGroup) object).displayName);
    }

}
