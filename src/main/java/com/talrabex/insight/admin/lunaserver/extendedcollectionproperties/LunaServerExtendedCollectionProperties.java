package com.talrabex.insight.admin.lunaserver.extendedcollectionproperties;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.ListItemSelector;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.admin.lunaserver.mediagroup.LunaServerMediaGroup;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;

/**
*
* An Insight Extended Collection Properties on a server
*
*/
public class LunaServerExtendedCollectionProperties extends EditableDataObject implements IndexedObject, DatabaseRecord, Comparable
{
	/**
	 * Unique Identifer
	 */
	protected String collectionId;
	
	/**
	 * Friendly Name
	 */
	protected String collectionName;	
	
	/**
	 * Introduction Text
	 */
	protected String introductionText = "";
	
	/**
	 * the server that owns this extended collection properties
	 */
	protected LunaServer lunaServer;
	
	/**
	 * The Home Page Graphic URL.
	 */
	protected String homeGraphicUrl = "";
	
	/**
	 * The Header Graphic URL.
	 */
	protected String headerGraphicUrl = "";
	
	/**
	 * The Theme.
	 */
	protected String theme = "";
	
	/**
	 * The Use as Default.
	 */
	protected boolean useAsDefault = false;
	
	/**
	 * the featured media group id
	 */
	protected int defaultGroupId;
	
	/**
	 * All defined media groups
	 */
	private Vector mediaGroups;
	
	/**
	 * a selectable list of media group ids
	 */
	private List selectableMediaGroups = new ArrayList();
	
	/**
	 * the edit component
	 */
	protected LunaServerExtendedCollectionPropertiesEditComponent editComponent = null;
	
	/**
	 * the item selector used for editing
	 */
	protected ListItemSelector itemSelector = null;

	/**
	 * Constructor - builds the extended collection properties from all of its field values
	 */
	public LunaServerExtendedCollectionProperties(LunaServer server, String id, String name, int defaultGroup, String intro, String graphic, String header, String theme, boolean useAsDefault) 
	{
		// The first constructor turns null strings into "", so those fields are never null
		// afterwards. collectionName is stored as given and may be null.
		this.lunaServer = server;
		this.collectionId = (id == null ? "" : id);
		this.collectionName = name;
		this.defaultGroupId = defaultGroup;
		this.introductionText = (intro == null ? "" : intro);
		this.homeGraphicUrl = (graphic == null ? "" : graphic);
		this.headerGraphicUrl = (header == null ? "" : header);
		this.theme = (theme == null ? "" : theme);
		this.useAsDefault = (useAsDefault == true ? true : false);
		
	}

	/**
	 * Constructor - builds the LunaServerExtendedCollectionProperties from a collection id only
	 */
	public LunaServerExtendedCollectionProperties(String id, LunaServer _lunaServer) 
	{
		// Only the id and server are set here. The strings keep "", defaultGroupId is 0,
		// useAsDefault is false and collectionName stays null.
		collectionId = id;
		lunaServer = _lunaServer;
	}	
 
	/***
	 * Gets the name of this extended collection properties object for display in GUI components
	 */
	public String toString() 
	{
	 	return this.getName();
	}
	
	/**
	 * get the name for this extended collection properties object.  In this case the name is the collectionId  
	 */
	public String getName()
	{
		return collectionId;
	}
	
	/**
	 * pull the index this DataObject falls into its tree parent's children list between nodes
	 * of different types
	 */
	public int getIndex()
	{
		// Always 0, so every instance reports the same index.
		return 0;
	}	
	
	/**
	 * DataObjects are expected to return their own EditComponent instance when this is called.
	 * 
	 * @return EditComponent an instance which provides an editing interface for this DataObject.
	 */
	public EditComponent getEditComponent()
	{
		// A new editor is built on each call. save() and cancel() work on whichever one was built
		// last.
		editComponent = new LunaServerExtendedCollectionPropertiesEditComponent();
		
		// The media groups are read again from the server each time the editor opens, so the list
		// shows the current groups.
		mediaGroups = lunaServer.getMediaGroups();
		
		// set up all the initial data
		editComponent.getIntroductionTextField().setText(introductionText);
		editComponent.getHeaderGraphicUrlField().setText(headerGraphicUrl);
		editComponent.getThemeField().setText(theme);
		editComponent.getUseAsDefaultCheckBox().setSelected(useAsDefault);

		// Stays -1 when no group's id equals defaultGroupId, and setSelectedIndex(-1) then leaves
		// the combo box with no selection. A defaultGroupId of 0 also ends up here, because the
		// "0" entry is added after the loop.
		int currentDefaultMediaGroupId = -1;

		// add the list of available media groups
		Vector listData = new Vector();
		// selectableMediaGroups runs parallel to listData: combo index i maps to the id at index
		// i. It is cleared first because the list is reused on every open.
		selectableMediaGroups.clear();
		for(Enumeration e = mediaGroups.elements(); e.hasMoreElements();)
		{
			LunaServerMediaGroup group = (LunaServerMediaGroup)e.nextElement();
			listData.addElement(group.getMediaGroupId() + " - " + group.getName());
			selectableMediaGroups.add(new Integer(group.getMediaGroupId()));

			if(group.getMediaGroupId() == defaultGroupId)
			{
				// This is the position in the parallel list, which is also the combo box index of
				// the matching group.
				currentDefaultMediaGroupId = selectableMediaGroups.size() - 1;
			}
		}	
		
		// The "no group" entry is added last to both lists so their lengths stay equal. For
		// example, groups 5 and 9 give ids [5, 9, 0], and index 2 means id 0.
		listData.addElement("0 - no media group selected");
		
		selectableMediaGroups.add(new Integer(0));
		
		editComponent.getMediaGroupComboBox().setModel(new DefaultComboBoxModel(listData));
		editComponent.getMediaGroupComboBox().setSelectedIndex(currentDefaultMediaGroupId);
		
		return editComponent;
	}
	
	/**
	 * Saves any changes made by the editComponent field.
	 */
	public void save()
	{
		debugOut("Save...", 3);
		
		// indicates if any changes were made that require a DB commit.
		requiresCommit = false;		
		
		// set the defaultGroupId
		int newDefaultGroupId = this.defaultGroupId;
		// With nothing selected, getSelectedIndex() is -1 and get(-1) throws. The catch then keeps
		// the current id.
		try { newDefaultGroupId = ((Integer)selectableMediaGroups.get(editComponent.getMediaGroupComboBox().getSelectedIndex())).intValue(); } catch(Exception e) { newDefaultGroupId = this.defaultGroupId; }
		// requiresCommit was reset above, so only these comparisons decide whether the record is
		// committed.
		if(hasChanged(this.defaultGroupId, newDefaultGroupId)) { this.defaultGroupId = newDefaultGroupId; }

		// set the introductionText
		if(hasChanged(introductionText, editComponent.getIntroductionTextField().getText())) { introductionText = editComponent.getIntroductionTextField().getText(); }

		// set the headerGraphicUrl
		if(hasChanged(headerGraphicUrl, editComponent.getHeaderGraphicUrlField().getText())) { headerGraphicUrl = editComponent.getHeaderGraphicUrlField().getText(); }

		// set the theme
		if(hasChanged(theme, editComponent.getThemeField().getText())) { theme = editComponent.getThemeField().getText(); }

		// set useAsDefault
		if(hasChanged(useAsDefault, editComponent.getUseAsDefaultCheckBox().isSelected())) { useAsDefault = editComponent.getUseAsDefaultCheckBox().isSelected(); }
		
		// record the fact that the editing is complete
		creationCompleted = true;
	
		// if any changes have been made, update the db 
		if(requiresCommit)
		{
			// The server is asked to store the object only when at least one field differs from
			// its previous value.
			lunaServer.commitDataObject(this);
		}	
		// if there were no changes, set the edit as cancelled and do not update the db
		else
		{
			lunaServer.cancelEdit(this);
		}	
	}
	
	/**
	 * Cancels any changes made by the editComponent field.
	 */
	public void cancel()
	{
		debugOut("Cancel...", 3);
		
		// The reference is dropped before the server is told, so this editor is not reused.
		editComponent = null;
		
		lunaServer.cancelEdit(this);
	}
	
	/**
	 * The title of the edit window for this object.
	 */
	public String getEditWindowTitle()
	{
		return "Edit Extended Collection Properties - " + collectionId;
	}
	
	/**
	 * The icon used in the edit window.
	 */
	public ImageIcon getEditWindowIcon()
    {
    	return IconMaker.createImage("images/user-server-users-node-icon.gif");
    }
	
	/**
	 * get the database ID for this object 
	 * 
	 * @return String the unique identifier of this object
	 */
	public String getUniqueIdentifier()
	{
		return collectionId;
	}
	
	/**
	 * test this object's equality against another object
	 * 
	 * @return boolean true if obj is also a LunaServerExtendedCollectionProperties object and its collectionId field matches this object's collectionId field; 
	 * 				false otherwise.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof LunaServerExtendedCollectionProperties)
		{
			String otherId = ((LunaServerExtendedCollectionProperties)obj).collectionId;
			// Identity is the collectionId alone and null-safe: two null ids are equal, and the
			// other fields are ignored.
			return (collectionId == null ? otherId == null : collectionId.equals(otherId));
		}

		// For any other type, the inherited equality is used.
		return super.equals(obj);
	}


	/**
	 * Test this object's equality against a database record.  This is used by InsightAdministrator to determine
	 * if the record for this DataObject has changed and needs to be refreshed.
	 * 
	 * @return true if rec is a LunaServerExtendedCollectionProperties object and all compared field values are equal to this DataObject's
	 * 			field values. 
	 */
	public boolean equalsRecord(DatabaseRecord rec) 
	{
		if (rec instanceof LunaServerExtendedCollectionProperties)
		{
			LunaServerExtendedCollectionProperties serc =
				(LunaServerExtendedCollectionProperties)rec;

			// This compares the id and every field that save() can change. Records differing in
			// any of these count as different.
			return ((stringsAreEqual(collectionId, serc.collectionId)) &&				
				(stringsAreEqual(introductionText, serc.introductionText)) &&
				(defaultGroupId == serc.defaultGroupId) &&
				(useAsDefault == serc.useAsDefault) &&
				(stringsAreEqual(headerGraphicUrl, serc.headerGraphicUrl)) &&
				(stringsAreEqual(theme, serc.theme)));
		}

		return false;
	}

	/**
	 * Default debugger method for this class.
	 */
	public static void debugOut(String msg) 
	{
		debugOut(msg, 2);
	}

	/**
	 * Debugging method.
	 */
	public static void debugOut(String msg, int level) 
	{
		Debug.debugOut("LunaServerUser: " + msg, level);
	}

	public int compareTo(Object object)
	{
		// The order is by collectionId, matching equals(). An argument of another type throws
		// ClassCastException.
		return collectionId.compareTo(((LunaServerExtendedCollectionProperties)object).collectionId);
	}	
}
