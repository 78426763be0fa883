/*
 * Holds one LPS entry, a numeric ID and a name, as an editable admin object. getEditComponent
 * builds a form filled with the current values and attaches a verifier that rejects an integer ID
 * already used by another entry in the collection server's LPS list. save copies the edited fields
 * back, then either commits through the collection server or cancels the edit. The ID given at
 * construction is kept as originalLpsID, so an entry whose ID was edited can still find its stored
 * row. save reads the editComponent field that getEditComponent sets, so it must come after that
 * call.
 */
package com.talrabex.insight.admin.collserver.lps;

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

/**
 * <p>Title: CcLpsData</p>
 * <p>Description: This class is an object to manage Collection Server Lps Data</p>
 */
public class CcLpsData extends EditableDataObject
                           implements IndexedObject, DatabaseRecord
{
    protected int lpsID;
    /**
     * Fixed at construction and never changed by save. getOriginalUniqueIdentifier, record
     * deletion and getRecord use it to address the row as it was stored.
     */
    protected int originalLpsID;
    protected String lpsName = "";

    protected CollectionServer collectionServer;
    protected CcLpsDataEditComponent editComponent = null;


	public CcLpsData(CollectionServer server, int id, String name)
	{
        collectionServer = server;
        lpsID = id;
        originalLpsID = id;
        lpsName = name == null? "":name;
	}

	/**
	 * Unlike the three-argument form, this leaves originalLpsID at 0 and lpsName as the empty
	 * string from its initializer.
	 */
	public CcLpsData(CollectionServer server, int id)
	{
        collectionServer = server;
        lpsID = id;
    }


    public String toString()
    {
        // Returns the ID as text. The node's table puts this object in its first column, so that
        // cell shows the ID.
        return getIndex() + "";
    }

    public String getName()
    {
		return lpsName;
    }

    public int getIndex()
    {
	    return lpsID;
	}

	public EditComponent getEditComponent()
	{
		// A new form is built on every call and replaces any earlier one. save and cancel work on
		// whichever form was built last.
		editComponent = new CcLpsDataEditComponent();
        editComponent.getLpsIDField().setText(lpsID + "");
        editComponent.getLpsField().setText(lpsName);
        editComponent.getLpsField().selectAll();
        editComponent.getLpsField().requestFocus();
        CustomVerificationChecker checker = new CustomVerificationChecker()
        {
            public boolean verify(String text)
            {
                // The list is read each time verify runs, so entries added since the form opened
                // are checked too.
                List existingLPS = collectionServer.getLpsData();
                if (existingLPS != null && existingLPS.size() != 0)
                {
                    for (int i = 0; i < existingLPS.size(); i++)
                    {
                        CcLpsData lps = (CcLpsData)existingLPS.get(i);
                        // Skips entries with this object's current ID, so keeping the same ID
                        // passes. For example, with IDs 3 and 5 and this entry at 3, typing "5"
                        // fails and typing "3" passes.
                        if (lps.lpsID != lpsID)
                        {
                            if (text.equals(lps.lpsID + ""))
                            {
                                //the id is already taken, invalid
                                return false;
                            }
                        }
                    }
                    return true;
                }
                else
                {
                    // no existing lps, valid
                    return true;
                }
            }
            public String getFailedMessage()
            {
                return "The entered LPS ID is already taken.";
            }
        };
        (editComponent.getLpsIDField()).setInputVerifier(
                            new CustomJTextComponentVerifier(checker, CustomJTextComponentVerifier.ALLOW_INT_ONLY));
		return editComponent;
	}

	public void save()
	{
		debugOut("Save...", 3);
        // Cleared at the start of every save. The branch at the end commits only if this flag has
        // become true again by then.
        requiresCommit = false;
        if (hasChanged(lpsName, editComponent.getLpsField().getText()))
        {
	        lpsName = editComponent.getLpsField().getText();
        }
        // if lps id changed, update
        if (hasChanged(lpsID + "", editComponent.getLpsIDField().getText()))
        {
	        // If the text is not an integer, the exception is swallowed and lpsID keeps its old
	        // value.
	        try
	        {
				lpsID = (Integer.parseInt(editComponent.getLpsIDField().getText()));
			}
			catch (Exception ex)
			{
			}
		}
		// Set whether the save ends in a commit or a cancel.
		creationCompleted = true;

		if(requiresCommit)
		{
			collectionServer.commitDataObject(this);
		}
		else
		{
		    collectionServer.cancelEdit(this);
		}
	}

    public void cancel()
    {
        debugOut("Cancel...", 3);
        editComponent = null;
        collectionServer.cancelEdit(this);
    }

	public String getEditWindowTitle()
	{
		return "Edit LPS Data";
	}

	public ImageIcon getEditWindowIcon()
	{
	    return IconMaker.createImage("images/collection-server-user-groups-node-icon.gif");
	}

    public String getUniqueIdentifier()
    {
        return lpsID + "";
    }

    public String getOriginalUniqueIdentifier()
    {
        return originalLpsID + "";
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof CcLpsData)
        {
            CcLpsData object = (CcLpsData)obj;
            // Identity depends on the ID alone. equalsRecord below also compares the name, to tell
            // a changed record from the stored one.
            return (lpsID == object.lpsID);
        }
        else return super.equals(obj);
    }

    public boolean equalsRecord(DatabaseRecord record)
    {
        if (record instanceof CcLpsData)
        {
            CcLpsData data = (CcLpsData)record;
            return ((lpsID == data.lpsID) &&
                    (stringsAreEqual(lpsName, data.lpsName)));
        }
        else return false;
    }

	public static void debugOut(String message)
	{
		// Uses indent level 2 by default.
		debugOut(message, 2);
	}


	public static void debugOut(String message, int indentLevel)
	{
		Debug.debugOut("CcLpsData: " + message, indentLevel);
	}

}
