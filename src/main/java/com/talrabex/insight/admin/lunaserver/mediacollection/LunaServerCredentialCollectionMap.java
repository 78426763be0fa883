package com.talrabex.insight.admin.lunaserver.mediacollection;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

/**
 * An object which represents a mapping of a credential to a media collection.
 */
public class LunaServerCredentialCollectionMap
	extends EditableDataObject
	implements IndexedObject, DatabaseRecord, Comparable
{
	/** General unique ID of the mapping. */
	protected String mapId;

	/** The LunaServer object reference. */
	protected LunaServer lunaServer;

	/** The credential ID for the mapping. */
	protected int credentialId = 0;

	/** The collection ID for the mapping. */
	protected String collectionId = "";
	
	/** The max resolution for the mapping. */
	protected int maxResolution = 0;
	
	/** The max export resolution for the mapping. */
	protected int maxExportResolution = 0;

	/** The credential name for the mapping. */
	protected String credentialName = "";

	/** The collection name for the mapping. */
	protected String collectionName = "";

	/** Toggles whether the collection is annotation enabled or not. */
	protected boolean annotationEnabled = false;

	/** The edit component used for object manipulation. */
	protected LunaServerCredentialCollectionMapEditComponent editComponent = null;


	/** Creates a new LunaServerCredentialCollectionMap with the specified parameters. */
	public LunaServerCredentialCollectionMap(LunaServer lunaServer, int credentialID, String collectionID,
		int maxResolution, int maxExportResolution, String credentialName, String collectionName, boolean annotationEnabled)
	{
		this.lunaServer = lunaServer;
		this.credentialId = credentialID;
		this.collectionId = collectionID;
		// mapId joins the credential and collection ids with a dash, so credential 12 and
		// collection "A7" give "12-A7". equals, compareTo, toString and getUniqueIdentifier all
		// use it, and it is set only here.
		this.mapId = credentialID + "-" + collectionID;
		this.maxResolution = maxResolution;
		this.maxExportResolution = maxExportResolution;
		this.credentialName = credentialName;
		this.collectionName = collectionName;
		this.annotationEnabled = annotationEnabled;
	}

	/** Gets the managed lunaserver object used by this object. */
	public LunaServer getLunaServer()
	{
		return lunaServer;
	}

	/** returns the map id. */
	@Override
	public String toString()
	{
		return getMapId();
	}

	/** returns the map id. */
	public String getMapId()
	{
		return mapId;
	}

	/** returns -1. */
	@Override
	public int getIndex()
	{
		return -1;
	}

	/** returns the collection id. */
	public String getCollectionId()
	{
		return collectionId;
	}

	/** Get the edit component which will allow this object to be edited (EditComponent). */
	@Override
	public EditComponent getEditComponent()
	{
		// A new form is built on every call and kept in editComponent. save() reads from this
		// field, so getEditComponent must be called before save.
		editComponent = new LunaServerCredentialCollectionMapEditComponent();

		// load the max resolution
		editComponent.getMaxResolutionField().setText(Integer.toString(maxResolution));
		
		//load the max export resolution
		editComponent.getMaxExportResolutionField().setText(Integer.toString(maxExportResolution));
		
		// Selecting the max resolution text lets typing replace the old value instead of adding to
		// it.
		editComponent.getMaxResolutionField().selectAll();

		// load the annotation enabled check box
		editComponent.getAnnotationEnabledCheckBox().setSelected(annotationEnabled);

		return editComponent;
	}

	/* Save the value of this object and inform the edit master that we're done with this object. (EditableDataObject). */
	@Override
	public void save()
	{
		debugOut("Save...", 3);

		// Cleared before the hasChanged checks, which are the only calls between here and the test
		// that picks commit or cancel.
		requiresCommit = false;

		// check to see if changes have been made and act on them
		if(hasChanged(maxResolution, Integer.parseInt(editComponent.getMaxResolutionField().getText())))
		{
			maxResolution = Integer.parseInt(editComponent.getMaxResolutionField().getText());
		}
		
		if(hasChanged(maxExportResolution, Integer.parseInt(editComponent.getMaxExportResolutionField().getText())))
		{
			maxExportResolution = Integer.parseInt(editComponent.getMaxExportResolutionField().getText());
		}	

		if(hasChanged(annotationEnabled, editComponent.getAnnotationEnabledCheckBox().isSelected()))
		{
			annotationEnabled = editComponent.getAnnotationEnabledCheckBox().isSelected();
		}

		creationCompleted = true;

		// tell the lunaserver we're finished, commit if needed
		if(requiresCommit)
		{
			lunaServer.commitDataObject(this);
		} else {
			lunaServer.cancelEdit(this);
		}
	}

	/** Commits this object through the lunaserver. */
	public void insert()
	{
		lunaServer.commitDataObject(this);
	}

	/** Informs the edit master that we're done with this object. */
	@Override
	public void cancel()
	{
		debugOut("Cancel...", 3);

		editComponent = null;

		lunaServer.cancelEdit(this);
	}

	/** Get the title for the edit window. */
	@Override
	public String getEditWindowTitle()
	{
		return "Edit Credential Collection Map- " + credentialId + "-" + collectionId;
	}

	/** Get an icon for this edit window. */
	@Override
	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/user-server-users-node-icon.gif");
	}

	/** Uses the mapId as the unique id. */
	@Override
	public String getUniqueIdentifier()
	{
		return getMapId();
	}

	/** Credential collection maps are equal when their map ids are equal (Object). */
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof LunaServerCredentialCollectionMap)
		{
			LunaServerCredentialCollectionMap map = (LunaServerCredentialCollectionMap)obj;

			// Only mapId counts, so two maps with different limits, names or flags are still
			// equal; equalsRecord compares those values.
			return (mapId.compareTo(map.mapId) == 0);
		}

		return super.equals(obj);
	}

	/** Compares this record with a database record. */
	public boolean equalsRecord(DatabaseRecord record)
	{
		if(record instanceof LunaServerCredentialCollectionMap)
		{
			LunaServerCredentialCollectionMap map = (LunaServerCredentialCollectionMap)record;

			// Names are not compared because they come from the joined credential and collection
			// tables and are not stored in this table.
			return (maxResolution == map.maxResolution &&
					maxExportResolution == map.maxExportResolution &&
					stringsAreEqual(mapId, map.mapId) &&
					annotationEnabled == map.annotationEnabled);
		}

		return false;
	}

	/** Prints the specified output at debug level 2. */
	public static void debugOut(String s)
	{
		debugOut(s, 2);
	}

	/** Prints the specified output at the specified debug level. */
	public static void debugOut(String s, int level)
	{
		Debug.debugOut("LunaServerCredentialCollectionMap: " + s, level);
	}

	/** Comparison of credential collection maps using Comparable. */
	public int compareTo(Object o)
	{
		// Any other type throws ClassCastException. The order is string order, so "10-x" sorts
		// before "9-x".
		return mapId.compareTo(((LunaServerCredentialCollectionMap)o).mapId);
	}
}
