/*
 * Holds a collection's two MEDE approval levels, one for committing to inverted data and one for
 * committing to source data, and lets the admin UI edit them. getEditComponent fills a fresh edit
 * component with the current values; save then parses the edited text back and asks the
 * collection's server either to commit this object or to cancel the edit. Equality compares only
 * the two current levels, and both identifiers are the same fixed string for every instance.
 */
package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

public class CcMedeApprovalLevels extends EditableDataObject implements IndexedObject, DatabaseRecord
{
    // Primary Key
    protected Integer uniqueCollectionID;
    /**
     * Owning collection; its server receives the commit or cancel from save and cancel.
     */
    protected Collection collection;

    /**
     * -1 means no level is set; the record handler writes no row for a level below zero.
     */
    protected int invertedDataApprovalLevel = -1;
    protected int sourceDataApprovalLevel = -1;
    /**
     * The original pair keeps the levels as loaded from the database, so the record handler can
     * look up the stored rows by their old values while the current pair holds edits.
     */
    protected int originalInvertedDataApprovalLevel = -1;
    protected int originalSourceDataApprovalLevel = -1;

    /**
     * Set by getEditComponent and read by save, so save needs getEditComponent to have run first;
     * cancel clears it.
     */
    protected CcMedeApprovalLevelsEditComponent editComponent = null;


    public CcMedeApprovalLevels(Integer uniqueCollectionID, Collection collection)
    {
        this.uniqueCollectionID = uniqueCollectionID;
        this.collection = collection;
    }

    public Integer getUniqueCollectionID()
    {
        return uniqueCollectionID;
    }

    public com.talrabex.insight.admin.collserver.collection.Collection getCollection()
    {
        return collection;
    }

    public String toString()
    {
        return getName();
    }

    public String getName()
    {
       // The name shows only the inverted-data level followed by a space, e.g. level 3 gives "3 ";
       // the node's table puts this object in its first column, so this text is what that cell
       // shows.
       return invertedDataApprovalLevel + " ";
    }

    public int getIndex()
    {
        return -1;
    }


    public EditComponent getEditComponent()
    {
        // A new component is built on every call, replacing any earlier one, so text typed into an
        // older component is no longer read by save.
        editComponent = new CcMedeApprovalLevelsEditComponent();

        editComponent.getInvertedDataApprovalLevelField().setText("" + invertedDataApprovalLevel);
        editComponent.getSourceDataApprovalLevelField().setText("" + sourceDataApprovalLevel);
        editComponent.getInvertedDataApprovalLevelField().selectAll();
        editComponent.getInvertedDataApprovalLevelField().requestFocus();

        return editComponent;
    }

    public void save()
    {
        debugOut("Save...", 3);

        // Reset here; within this method only the inherited hasChanged calls can set it again
        // before the commit-or-cancel choice below.
        requiresCommit = false;

        // Check for inserts/updates
        try
        {
            if (hasChanged(invertedDataApprovalLevel + "", editComponent.getInvertedDataApprovalLevelField().getText() + ""))
            {
                // Example: stored -1 and field text "4" differ, so the level becomes 4; text "abc"
                // throws in parseInt and the catch sets the level to -1, which the handler then
                // treats as unset.
                invertedDataApprovalLevel = Integer.parseInt(editComponent.getInvertedDataApprovalLevelField().getText());
            }
        }
        catch(Exception e)
        {
            invertedDataApprovalLevel = -1;
        }

        try
        {
            if (hasChanged(sourceDataApprovalLevel + "", editComponent.getSourceDataApprovalLevelField().getText() + ""))
            {
                sourceDataApprovalLevel = Integer.parseInt(editComponent.getSourceDataApprovalLevelField().getText());
            }
        }
        catch (Exception e)
        {
            sourceDataApprovalLevel = -1;
        }

        // Commit or cancel the edit
        creationCompleted = true;
        if (requiresCommit)
        {
            // Only the current pair was changed above; the original pair is left as loaded, which
            // is what the handler's getRecord searches by.
            collection.getServer().commitDataObject(this);
        }
        else
        {
            collection.getServer().cancelEdit(this);
        }
    }

    public void cancel()
    {
        debugOut("Cancel...", 3);
        editComponent = null;
        collection.getServer().cancelEdit(this);
    }

    public String getEditWindowTitle()
    {
        return "Edit Inscribe Approval Levels";
    }

    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif");
    }

    public String getUniqueIdentifier()
    {
        return "approval-levels";
    }

    public String getOriginalUniqueIdentifier()
    {
        return "approval-levels";
    }

    public boolean equals(Object anObject)
    {
        if(anObject instanceof CcMedeApprovalLevels)
        {
            CcMedeApprovalLevels item = (CcMedeApprovalLevels) anObject;

            // Only the two current levels count; the collection ID and the originals are ignored,
            // so two collections with the same levels compare equal.
            return (invertedDataApprovalLevel == item.invertedDataApprovalLevel)
                    && (sourceDataApprovalLevel == item.sourceDataApprovalLevel);
        }
        else
        {
            return super.equals(anObject);
        }
    }


    public boolean equalsRecord(DatabaseRecord aRecord)
    {
        // Used for determining equality between a recordSaveList item and
        // a table item in the record handling logic.

        if(aRecord instanceof CcMedeApprovalLevels)
        {
            CcMedeApprovalLevels item = (CcMedeApprovalLevels) aRecord;

            // Same test as equals, but a record of any other type is never equal here instead of
            // falling back to the superclass test.
            return (invertedDataApprovalLevel == item.invertedDataApprovalLevel)
                    && (sourceDataApprovalLevel == item.sourceDataApprovalLevel);
        }
        else
        {
            return false;
        }
    }


    public static void debugOut(String msg)
    {
        debugOut(msg, 2);
    }

    public static void debugOut(String msg, int level)
    {
        Debug.debugOut("CcMedeApprovalLevels: " + msg, level);
    }

}
