package com.talrabex.insight.admin.collserver.vocab;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.NodeChildConstituent;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

/**
 * One vocabulary value, identified by the pair of field ID and value ID within that field.
 */
public class CsVocabValue
	extends EditableDataObject
	implements IndexedObject, DatabaseRecord, NodeChildConstituent
{
	protected int vocabValueID;
	protected CollectionServer collectionServer;

	protected String value = "";
	protected int fieldID = 0;

	protected CsVocabularyEditComponent editComponent = null;


//--Constructors-----------------------------------------------

 	public CsVocabValue(CollectionServer collectionServer, int fieldID, int id, String value)
 	{
		this.collectionServer = collectionServer;
		this.fieldID = fieldID;
		vocabValueID = id;
		// A null value is stored as "", so getName and toString never return null.
		this.value = (value != null) ? value : "";
 	}

	/**
	 * This constructor leaves value as "". New values start empty before the user edits them.
	 */
	public CsVocabValue(int fieldID, int id, CollectionServer collectionServer)
	{
		this.fieldID = fieldID;
		vocabValueID = id;
		this.collectionServer = collectionServer;
	}

//--Override / Implement---------------------------------------

	/**
 	 * Displays the value.
 	 */
	public String toString()
	{
		return getName();
	}

	//
	// NodeChildConstituent implementation
	//

	public String getName()
	{
		return value;
	}

	public int getIndex()
	{
		return vocabValueID;
	}

	public int getParentNodeID()
	{
		return fieldID;
	}

	//
	// EditableDataObject implementation
	//

	public EditComponent getEditComponent()
	{
		// A fresh edit component is made on every call, and save reads the text from it. save must
		// not run before this has been called or after cancel clears it.
		editComponent = new CsVocabularyEditComponent();

		editComponent.getValueField().setText(value);
		editComponent.getValueField().selectAll();
		editComponent.getValueField().requestFocus();

		return editComponent;
	}

	public void save()
	{
		debugOut("Save...", 3);
		// requiresCommit is cleared first. The commit below happens only if it is true again after
		// the hasChanged check.
		requiresCommit = false;

		if (hasChanged(value, editComponent.getValueField().getText()))
			value = editComponent.getValueField().getText();

		// Set whether or not a change was made, so the object counts as created after any save.
		creationCompleted = true;

		if(requiresCommit)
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
 		return "Edit Vocabulary Value - " + value;
 	}

 	public ImageIcon getEditWindowIcon()
 	{
 		return IconMaker.createImage("images/collection-server-vocab-values-node-icon.gif");
 	}

	//
	// DataObject implementation
	//

	public String getUniqueIdentifier()
	{
		// Field ID and value ID joined by a dash, e.g. field 12, value 3 gives "12-3".
		return fieldID + "-" + vocabValueID;
	}

	/**
 	 * Overridden for proper functionality in Collections and Lists.
	 *
	 * @param	sv	The object to test.
	 * @return	True if the objects are the same.
 	 */
	public boolean equals(Object sv)
	{
		if(sv instanceof CsVocabValue)
		{
			CsVocabValue v = (CsVocabValue)sv;

			// Equality uses only the two IDs. The value text is ignored here, but equalsRecord
			// also compares it.
			return fieldID == v.fieldID && vocabValueID == v.vocabValueID;
		}

		return super.equals(sv);
	}

 	//
	// DatabaseRecord implementation
	//

  	/**
   	 * Compares the given record to this instance to
	 * determine if it represents the same entity as this.
	 *
	 * @param	record	the object to compare to
	 */
	public boolean equalsRecord(DatabaseRecord record)
	{
		if(record instanceof CsVocabValue)
		{
			CsVocabValue vv = (CsVocabValue)record;

			return fieldID == vv.fieldID
					&& vocabValueID == vv.vocabValueID
					&& stringsAreEqual(value, vv.value);
		}

		return false;
	}

//--Static Methods---------------------------------------------

	/**
 	 * Prints a debugging message.
	 *
	 * @param	message	The message to displayed.
	 */
	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	/**
 	 * Prints a debugging message.
	 *
	 * @param	message	The message to displayed.
	 * @param	level	The debugging level.
	 */
	public static void debugOut(String message, int level)
	{
		Debug.debugOut("CsVocabValue: " + message, level);
	}
}
