/*
 * Holds one stop word, its numeric ID and its collection server, and drives its own edit cycle.
 * getEditComponent builds a fresh editor filled with the current text. save copies the field text
 * back when it differs and then either commits through the server or cancels the edit, while
 * cancel drops the editor and tells the server to cancel. Identity is the ID: equals compares IDs
 * only, whereas equalsRecord also compares the term text.
 */
package com.talrabex.insight.admin.collserver.stoplist;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

public class CcStopWord extends EditableDataObject implements IndexedObject, DatabaseRecord
{
	protected CollectionServer collectionServer = null;
	protected int stopWordID;
	protected String stopWord = "";
	protected CcStopWordEditComponent editComponent = null;

	public CcStopWord(CollectionServer collectionServer, int stopWordID, String stopWord)
	{
		this.collectionServer = collectionServer;
		this.stopWordID = stopWordID;
		// A null term becomes an empty string, so getName, toString and the edit title show text
		// rather than null.
		this.stopWord = stopWord == null ? "" : stopWord;
	}

	/**
	  *	Constructs a CcStopWord with the given ID and collection server and an empty stop word.<br>
	  */
	public CcStopWord(int stopWordID, CollectionServer collectionServer)
	{
		this.stopWordID = stopWordID;
		this.collectionServer = collectionServer;
	}

	public String toString()
	{
		return(getName());
	}

	public String getName()
	{
		return(stopWord);
	}

	public int getIndex()
	{
		return(stopWordID);
	}

	public EditComponent getEditComponent()
	{
		// A new editor replaces any earlier one on each call and save reads from this latest
		// instance, so save needs this method to have run first.
		editComponent = new CcStopWordEditComponent();

		editComponent.getStopWordField().setText(stopWord);
		editComponent.getStopWordField().selectAll();
		editComponent.getStopWordField().requestFocus();

		return(editComponent);
	}

	public void save()
	{
		debugOut("Save...", 3);

		// Cleared first so a value left from an earlier save cannot force a commit; this method
		// sets it nowhere else, so the branch below follows what the hasChanged call leaves in it.
		requiresCommit = false;

		if (hasChanged(stopWord, editComponent.getStopWordField().getText()))
			stopWord = editComponent.getStopWordField().getText();

		creationCompleted = true;

		if (requiresCommit)
			collectionServer.commitDataObject(this);
		else
			collectionServer.cancelEdit(this);
	}

	public void cancel()
	{
		debugOut("Cancel...", 3);

		editComponent = null;
		collectionServer.cancelEdit(this);
	}

	public String getEditWindowTitle()
	{
		return("Edit Stop Word - " + stopWord);
	}

	public ImageIcon getEditWindowIcon()
	{
		return(IconMaker.createImage("images/collection-server-stop-list-node-icon.gif"));
	}

	public String getUniqueIdentifier()
	{
		// The ID as text, so ID 17 gives "17".
		return(getIndex() + "");
	}

	public boolean equals(Object o)
	{
		if (o instanceof CcStopWord)
		{
			CcStopWord csw = (CcStopWord)o;

			return(stopWordID == csw.stopWordID);
		}
		else
			return(super.equals(o));
	}

	public boolean equalsRecord(DatabaseRecord record)
	{
		if (record instanceof CcStopWord)
		{
			CcStopWord csw = (CcStopWord)record;

			return(stopWordID == csw.stopWordID && stringsAreEqual(stopWord, csw.stopWord));
		}
		else
			return(false);
	}

	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	public static void debugOut(String message, int debugLevel)
	{
		Debug.debugOut("CcStopWord: " + message, debugLevel);
	}
}
