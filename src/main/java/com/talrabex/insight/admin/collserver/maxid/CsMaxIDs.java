/*
 * Holds the highest IDs handed out so far by a collection server and lets an admin edit eight of
 * them in a form. The two constructors load the values; getEditComponent builds the form, fills it
 * from the current values and attaches one verifier per field that rejects a number below the
 * first record in the server's saved max-ID list. save() reads the form back, updates the fields,
 * and either commits this object to the server or cancels the edit. getEditComponent must run
 * before save(), since save() reads the form it stores.
 */
package com.talrabex.insight.admin.collserver.maxid;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.verifier.CustomJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.CustomVerificationChecker;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.List;

import javax.swing.ImageIcon;

public class CsMaxIDs extends EditableDataObject implements IndexedObject, DatabaseRecord
{
    /**
     * Server that owns this record: the verifiers read its saved max-ID list, and save() and
     * cancel() hand this object back to it to commit or cancel.
     */
    protected CollectionServer collectionServer;

    /**
     * Current values. The first seven here, plus maxEntityID, appear in the form, are compared by
     * equals and equalsRecord, and are printed by printContents.
     */
    protected long maxGroupID = 0;
    protected long maxBatchID = 0;
    protected long maxMediaID = 0;
    protected long maxUserID = 0;
    protected long maxChangeID = 0;
    protected long maxSearchQueryID = 0;
    protected long maxLpsID = 0;
    protected long maxCollectionID = 0;
    /**
     * maxCollectionID, maxUniqueCollectionID, maxStandardID, maxEntityTypeID, maxFieldID and
     * maxTableID are set only by the full constructor; nothing in this class shows, edits or
     * compares them.
     */
    protected long maxUniqueCollectionID = 0;
    protected long maxStandardID = 0;
    protected long maxEntityTypeID = 0;
    protected long maxEntityID = 0;
    protected long maxFieldID = 0;
    protected long maxTableID = 0;

    /**
     * Snapshot of the values passed to the full constructor. In this class they are only read by
     * printContents, and the verifiers do not use them as their lower bound.
     */
    protected long originalMaxGroupID = 0;
    protected long originalMaxBatchID = 0;
    protected long originalMaxMediaID = 0;
    protected long originalMaxUserID = 0;
    protected long originalMaxChangeID = 0;
    protected long originalMaxSearchQueryID = 0;
    protected long originalMaxLpsID = 0;
    protected long originalMaxCollectionID = 0;
    protected long originalMaxUniqueCollectionID = 0;
    protected long originalMaxStandardID = 0;
    protected long originalMaxEntityTypeID = 0;
    protected long originalMaxEntityID = 0;
    protected long originalMaxFieldID = 0;
    protected long originalMaxTableID = 0;

    /**
     * Form from the latest getEditComponent call; save() reads its text fields and cancel() clears
     * it.
     */
    protected CsMaxIDsEditComponent editComponent = null;

    /**
     * Leaves every current and original ID at 0.
     */
    public CsMaxIDs(CollectionServer collectionServer)
    {
        this.collectionServer = collectionServer;
    }

    /**
     * Each argument is written to both its current field and its original field, so the two sets
     * match until save() changes a current value.
     */
    public CsMaxIDs(CollectionServer collectionServer, long maxGroupID, long maxBatchID,
        long maxMediaID, long maxUserID, long maxChangeID, long maxSearchQueryID,
        long maxLpsID, long maxCollectionID, long maxUniqueCollectionID, long maxStandardID,
        long maxEntityTypeID, long maxEntityID, long maxFieldID, long maxTableID)
    {
        this.collectionServer = collectionServer;

        this.maxGroupID = maxGroupID;
        this.maxBatchID = maxBatchID;
        this.maxMediaID = maxMediaID;
        this.maxUserID = maxUserID;
        this.maxChangeID = maxChangeID;
        this.maxSearchQueryID = maxSearchQueryID;
        this.maxLpsID = maxLpsID;
        this.maxCollectionID = maxCollectionID;
        this.maxUniqueCollectionID = maxUniqueCollectionID;
        this.maxStandardID = maxStandardID;
        this.maxEntityTypeID = maxEntityTypeID;
        this.maxEntityID = maxEntityID;
        this.maxFieldID = maxFieldID;
        this.maxTableID = maxTableID;

        this.originalMaxGroupID = maxGroupID;
        this.originalMaxBatchID = maxBatchID;
        this.originalMaxMediaID = maxMediaID;
        this.originalMaxUserID = maxUserID;
        this.originalMaxChangeID = maxChangeID;
        this.originalMaxSearchQueryID = maxSearchQueryID;
        this.originalMaxLpsID = maxLpsID;
        this.originalMaxCollectionID = maxCollectionID;
        this.originalMaxUniqueCollectionID = maxUniqueCollectionID;
        this.originalMaxStandardID = maxStandardID;
        this.originalMaxEntityTypeID = maxEntityTypeID;
        this.originalMaxEntityID = maxEntityID;
        this.originalMaxFieldID = maxFieldID;
        this.originalMaxTableID = maxTableID;
    }


    /**
     * Shows only the group ID, for example "42".
     */
    public String toString()
    {
        return maxGroupID + "";
    }

    /**
     * Prints the eight editable current values, a line break, then the same eight original values
     * in the same order: group, batch, media, user, change, search query, lps, entity.
     */
    public String printContents()
    {
        return "CsMaxIDs[" + maxGroupID + ", " + maxBatchID + ", " + maxMediaID + ", "
            + maxUserID + ", " + maxChangeID + ", " + maxSearchQueryID + ", " + maxLpsID
            + ", " + maxEntityID +
            "; \nORIGINAL: " +
            originalMaxGroupID + ", " + originalMaxBatchID + ", " + originalMaxMediaID
            + ", " + originalMaxUserID + ", " + originalMaxChangeID + ", "
            + originalMaxSearchQueryID + ", " + originalMaxLpsID + ", "
            + originalMaxEntityID +
            "]";
    }

    /**
     * Always index 0, matching the verifiers, which read element 0 of the server's max-ID list as
     * the saved record.
     */
    public int getIndex()
    {
        return 0;
    }

    /**
     * Builds a fresh form on every call, replacing any earlier one stored in editComponent, so
     * save() always reads the most recently returned form.
     */
    public EditComponent getEditComponent()
    {
        editComponent = new CsMaxIDsEditComponent();

        // The fields are filled from the current values, not the originals, so reopening after
        // save() shows the saved numbers.
        editComponent.getMaxGroupIDField().setText(maxGroupID + "");
        editComponent.getMaxBatchIDField().setText(maxBatchID + "");
        editComponent.getMaxMediaIDField().setText(maxMediaID + "");
        editComponent.getMaxUserIDField().setText(maxUserID + "");
        editComponent.getMaxChangeIDField().setText(maxChangeID + "");
        editComponent.getMaxSearchQueryIDField().setText(maxSearchQueryID + "");
        editComponent.getMaxLpsIDField().setText(maxLpsID + "");
        editComponent.getMaxEntityIDField().setText(maxEntityID + "");


        // Each verifier gets its lower bound from the server when it runs, not when the form is
        // built, so a list updated after the form opens is still honoured.
        final CustomVerificationChecker maxGroupIDVerifier = new CustomVerificationChecker()
        {
            public boolean verify(String input)
            {
                List savedCsMaxIDs = collectionServer.getMaxIDs();
                // With no saved record, every input passes and any number can be entered.
                if (savedCsMaxIDs == null || savedCsMaxIDs.size() == 0)
                {
                    return true;
                }

                // The bound is the first saved record's current field; the cast requires that
                // element to be a CsMaxIDs.
                CsMaxIDs originalCsMaxIDs = (CsMaxIDs)savedCsMaxIDs.get(0);
                long inputValue = Long.parseLong(input);

                // Equal values pass: with a saved maxGroupID of 500, "500" and "501" are accepted
                // and "499" shows the failure message.
                return inputValue >= originalCsMaxIDs.maxGroupID;
            }

            public String getFailedMessage()
            {
                return "The maximum Group ID cannot be decreased.";
            }
        };

        editComponent.getMaxGroupIDField().setInputVerifier(
            new CustomJTextComponentVerifier(maxGroupIDVerifier, CustomJTextComponentVerifier.ALLOW_LONG_ONLY));


        // This and the five verifiers after it use the same rule as the group check, each against
        // its own field of the saved record.
        final CustomVerificationChecker maxBatchIDVerifier = new CustomVerificationChecker()
        {
            public boolean verify(String input)
            {
                List savedCsMaxIDs = collectionServer.getMaxIDs();
                if (savedCsMaxIDs == null || savedCsMaxIDs.size() == 0)
                {
                    return true;
                }

                CsMaxIDs originalCsMaxIDs = (CsMaxIDs)savedCsMaxIDs.get(0);
                long inputValue = Long.parseLong(input);

                return inputValue >= originalCsMaxIDs.maxBatchID;
            }

            public String getFailedMessage()
            {
                return "The maximum Batch ID cannot be decreased.";
            }
        };

        // ALLOW_LONG_ONLY is passed to the text-field verifier together with the range check, for
        // every field in this form.
        editComponent.getMaxBatchIDField().setInputVerifier(
            new CustomJTextComponentVerifier(maxBatchIDVerifier, CustomJTextComponentVerifier.ALLOW_LONG_ONLY));


        final CustomVerificationChecker maxMediaIDVerifier = new CustomVerificationChecker()
        {
            public boolean verify(String input)
            {
                List savedCsMaxIDs = collectionServer.getMaxIDs();
                if (savedCsMaxIDs == null || savedCsMaxIDs.size() == 0)
                {
                    return true;
                }

                CsMaxIDs originalCsMaxIDs = (CsMaxIDs)savedCsMaxIDs.get(0);
                long inputValue = Long.parseLong(input);

                return inputValue >= originalCsMaxIDs.maxMediaID;
            }

            public String getFailedMessage()
            {
                return "The maximum Media ID cannot be decreased.";
            }
        };

        editComponent.getMaxMediaIDField().setInputVerifier(
            new CustomJTextComponentVerifier(maxMediaIDVerifier, CustomJTextComponentVerifier.ALLOW_LONG_ONLY));


        final CustomVerificationChecker maxUserIDVerifier = new CustomVerificationChecker()
        {
            public boolean verify(String input)
            {
                List savedCsMaxIDs = collectionServer.getMaxIDs();
                if (savedCsMaxIDs == null || savedCsMaxIDs.size() == 0)
                {
                    return true;
                }

                CsMaxIDs originalCsMaxIDs = (CsMaxIDs)savedCsMaxIDs.get(0);
                long inputValue = Long.parseLong(input);

                return inputValue >= originalCsMaxIDs.maxUserID;
            }

            public String getFailedMessage()
            {
                return "The maximum User ID cannot be decreased.";
            }
        };

        editComponent.getMaxUserIDField().setInputVerifier(
            new CustomJTextComponentVerifier(maxUserIDVerifier, CustomJTextComponentVerifier.ALLOW_LONG_ONLY));


        final CustomVerificationChecker maxChangeIDVerifier = new CustomVerificationChecker()
        {
            public boolean verify(String input)
            {
                List savedCsMaxIDs = collectionServer.getMaxIDs();
                if (savedCsMaxIDs == null || savedCsMaxIDs.size() == 0)
                {
                    return true;
                }

                CsMaxIDs originalCsMaxIDs = (CsMaxIDs)savedCsMaxIDs.get(0);
                long inputValue = Long.parseLong(input);

                return inputValue >= originalCsMaxIDs.maxChangeID;
            }

            public String getFailedMessage()
            {
                return "The maximum Change ID cannot be decreased.";
            }
        };

        editComponent.getMaxChangeIDField().setInputVerifier(
            new CustomJTextComponentVerifier(maxChangeIDVerifier, CustomJTextComponentVerifier.ALLOW_LONG_ONLY));


        final CustomVerificationChecker maxSearchQueryIDVerifier = new CustomVerificationChecker()
        {
            public boolean verify(String input)
            {
                List savedCsMaxIDs = collectionServer.getMaxIDs();
                if (savedCsMaxIDs == null || savedCsMaxIDs.size() == 0)
                {
                    return true;
                }

                CsMaxIDs originalCsMaxIDs = (CsMaxIDs)savedCsMaxIDs.get(0);
                long inputValue = Long.parseLong(input);

                return inputValue >= originalCsMaxIDs.maxSearchQueryID;
            }

            public String getFailedMessage()
            {
                return "The maximum Search Query ID cannot be decreased.";
            }
        };

        editComponent.getMaxSearchQueryIDField().setInputVerifier(
            new CustomJTextComponentVerifier(maxSearchQueryIDVerifier, CustomJTextComponentVerifier.ALLOW_LONG_ONLY));


        // Same no-decrease rule for the lps ID.
        final CustomVerificationChecker maxLpsIDVerifier = new CustomVerificationChecker()
        {
            public boolean verify(String input)
            {
                List savedCsMaxIDs = collectionServer.getMaxIDs();
                if (savedCsMaxIDs == null || savedCsMaxIDs.size() == 0)
                {
                    return true;
                }

                CsMaxIDs originalCsMaxIDs = (CsMaxIDs)savedCsMaxIDs.get(0);
                long inputValue = Long.parseLong(input);

                return inputValue >= originalCsMaxIDs.maxLpsID;
            }

            public String getFailedMessage()
            {
                return "The maximum Lps ID cannot be decreased.";
            }
        };

        editComponent.getMaxLpsIDField().setInputVerifier(
            new CustomJTextComponentVerifier(maxLpsIDVerifier, CustomJTextComponentVerifier.ALLOW_LONG_ONLY));


        // Unlike the other seven, this check also accepts zero.
        final CustomVerificationChecker maxEntityIDVerifier = new CustomVerificationChecker()
        {
            public boolean verify(String input)
            {
                List savedCsMaxIDs = collectionServer.getMaxIDs();
                if (savedCsMaxIDs == null || savedCsMaxIDs.size() == 0)
                {
                    return true;
                }

                CsMaxIDs originalCsMaxIDs = (CsMaxIDs)savedCsMaxIDs.get(0);
                long inputValue = Long.parseLong(input);

                // With a saved maxEntityID of 120, "0" and "120" pass while "50" is rejected.
                return (inputValue == 0 || inputValue >= originalCsMaxIDs.maxEntityID);
            }

            public String getFailedMessage()
            {
                return "The maximum Entity ID cannot be decreased.";
            }
        };

        editComponent.getMaxEntityIDField().setInputVerifier(
            new CustomJTextComponentVerifier(maxEntityIDVerifier, CustomJTextComponentVerifier.ALLOW_LONG_ONLY));

        // The caller shows this form; its text is read back by save() or dropped by cancel().
        return editComponent;
    }

    /**
     * Copies each form field into its current value, then either commits this object or cancels
     * the edit with the server, depending on requiresCommit.
     */
    public void save()
    {
        debugOut("Save...", 3);
        // Cleared before the comparisons so that the commit-or-cancel branch at the end depends
        // only on what happens during this call.
        requiresCommit = false;

        // Each field has its own try block so one bad entry does not stop the rest: empty or
        // non-numeric text makes Long.parseLong throw, the exception is swallowed, and that value
        // stays as it was.
        try
        {
            // The stored value and the parsed form value go to the inherited hasChanged, and the
            // field is overwritten only when it reports a change.
            if (hasChanged(maxGroupID, Long.parseLong(editComponent.getMaxGroupIDField().getText())))
            {
                maxGroupID = Long.parseLong(editComponent.getMaxGroupIDField().getText());
            }
        }
        catch (Exception ex) { /* Do nothing */ }

        try
        {
            if (hasChanged(maxBatchID, Long.parseLong(editComponent.getMaxBatchIDField().getText())))
            {
                maxBatchID = Long.parseLong(editComponent.getMaxBatchIDField().getText());
            }
        }
        catch (Exception ex) { /* Do nothing */ }

        try
        {
            if (hasChanged(maxMediaID, Long.parseLong(editComponent.getMaxMediaIDField().getText())))
            {
                maxMediaID = Long.parseLong(editComponent.getMaxMediaIDField().getText());
            }
        }
        catch (Exception ex) { /* Do nothing */ }

        try
        {
            if (hasChanged(maxUserID, Long.parseLong(editComponent.getMaxUserIDField().getText())))
            {
                maxUserID = Long.parseLong(editComponent.getMaxUserIDField().getText());
            }
        }
        catch (Exception ex) { /* Do nothing */ }

        try
        {
            if (hasChanged(maxChangeID, Long.parseLong(editComponent.getMaxChangeIDField().getText())))
            {
                maxChangeID = Long.parseLong(editComponent.getMaxChangeIDField().getText());
            }
        }
        catch (Exception ex) { /* Do nothing */ }

        try
        {
            if (hasChanged(maxSearchQueryID, Long.parseLong(editComponent.getMaxSearchQueryIDField().getText())))
            {
                maxSearchQueryID = Long.parseLong(editComponent.getMaxSearchQueryIDField().getText());
            }
        }
        catch (Exception ex) { /* Do nothing */ }

        try
        {
            if (hasChanged(maxLpsID, Long.parseLong(editComponent.getMaxLpsIDField().getText())))
            {
                maxLpsID = Long.parseLong(editComponent.getMaxLpsIDField().getText());
            }
        }
        catch (Exception ex) { /* Do nothing */ }

        // Because its verifier allows it, a zero entity ID can reach this point and be stored.
        try
        {
            if (hasChanged(maxEntityID, Long.parseLong(editComponent.getMaxEntityIDField().getText())))
            {
                maxEntityID = Long.parseLong(editComponent.getMaxEntityIDField().getText());
            }
        }
        catch (Exception ex) { /* Do nothing */ }

        // Set even when no field changed or every parse failed.
        creationCompleted = true;
        // When requiresCommit is still false after the comparisons, the edit is handed back as
        // cancelled and nothing is committed.
        if (requiresCommit)
        {
            collectionServer.commitDataObject(this);
        }
        else
        {
            collectionServer.cancelEdit(this);
        }
    }

    /**
     * Drops the form and tells the server the edit was cancelled. A later save() without a new
     * getEditComponent call finds editComponent null, so each try block throws, every value stays
     * unchanged, and the edit is cancelled again.
     */
    public void cancel()
    {
        debugOut("Cancel...", 3);
        editComponent = null;
        collectionServer.cancelEdit(this);
    }

    public String getEditWindowTitle()
    {
        return "Edit Maximum IDs";
    }

    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif");
    }

    /**
     * A fixed identifier, so any two CsMaxIDs objects share it.
     */
    public String getUniqueIdentifier()
    {
        return "max-ids";
    }

    /**
     * Matches getUniqueIdentifier because the identifier never depends on the values being edited.
     */
    public String getOriginalUniqueIdentifier()
    {
        return "max-ids";
    }

    /**
     * Two CsMaxIDs are equal when the eight editable current values match; the six
     * constructor-only fields and all originals are ignored.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof CsMaxIDs)
        {
            CsMaxIDs compareObject = (CsMaxIDs)obj;

            return (maxGroupID == compareObject.maxGroupID
                && maxBatchID == compareObject.maxBatchID
                && maxMediaID == compareObject.maxMediaID
                && maxUserID == compareObject.maxUserID
                && maxChangeID == compareObject.maxChangeID
                && maxSearchQueryID == compareObject.maxSearchQueryID
                && maxLpsID == compareObject.maxLpsID
                && maxEntityID == compareObject.maxEntityID);
        }
        else
        {
            // Any other type falls back to the inherited equality.
            return super.equals(obj);
        }
    }

    /**
     * Same eight-field comparison as equals, except that records of any other type are never
     * equal.
     */
    public boolean equalsRecord(DatabaseRecord record)
    {
        if (record instanceof CsMaxIDs)
        {
            CsMaxIDs compareObject = (CsMaxIDs)record;

            return (maxGroupID == compareObject.maxGroupID
                && maxBatchID == compareObject.maxBatchID
                && maxMediaID == compareObject.maxMediaID
                && maxUserID == compareObject.maxUserID
                && maxChangeID == compareObject.maxChangeID
                && maxSearchQueryID == compareObject.maxSearchQueryID
                && maxLpsID == compareObject.maxLpsID
                && maxEntityID == compareObject.maxEntityID);
        }
        else
        {
            return false;
        }
    }

    /**
     * Logs at level 2; save() and cancel() use the two-argument form with level 3.
     */
    public static void debugOut(String msg)
    {
        debugOut(msg, 2);
    }

    /**
     * Prefixes the class name so these messages can be told apart in the shared debug output.
     */
    public static void debugOut(String msg, int debugLevel)
    {
        Debug.debugOut("CsMaxIDs: " + msg, debugLevel);
    }


}
