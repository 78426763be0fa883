package com.talrabex.insight.admin.collserver.config;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.mediacreation.CsMediaGroup;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

/**
 * An object to hold the new Institution ID for a VC.
 */

public class CollectionServerConfigurationInstitutionID extends EditableDataObject
	implements IndexedObject, DatabaseRecord
{


/**
 * The CollectionServerConfiguration that these attributes belong to.
 */

public CollectionServerConfiguration collectionServerConfiguration;


/*
 * The new institution ID
 */
protected String newIID = "";


/*
 * The edit component shown to the user while editing this object's attributes
 */
protected CollectionServerConfigurationInstitutionIDEditComponent editComponent = null;


/**
 * Creates a new CollectionServerConfigurationInstitutionID
 *
 * @param collectionServerConfiguration the collectionServerConfiguration
 */

public CollectionServerConfigurationInstitutionID(CollectionServerConfiguration collectionServerConfiguration)
{
	this.collectionServerConfiguration = collectionServerConfiguration;
}


/**
 * Creates a new CollectionServerConfigurationInstitutionID
 *
 * @param collectionServerConfiguration    the CollectionServerConfiguration
 * @param newIID	new Institution ID
 */

public CollectionServerConfigurationInstitutionID(CollectionServerConfiguration collectionServerConfiguration,
									String newIID)
{
	this.collectionServerConfiguration = collectionServerConfiguration;
	this.newIID = newIID;
}


/**
 * Gets the string representation for use in lists, menus, etc.
 *
 * @return the string representation
 */

public String toString() {
	return (collectionServerConfiguration != null ? collectionServerConfiguration.institutionID : "");
}


public String getName() {
	return (collectionServerConfiguration != null ? collectionServerConfiguration.collectionName : "");
}


/**
 * Gets the index number of this collection in the collection table.
 *
 * @return the collectionID turned into an int or 0 if the collectionID
 * cannot be parsed as an int.
 */

public int getIndex()
{
	int index = 0;
	try {
		// A null configuration or a non-numeric collectionID yields 0.
		index = Integer.parseInt(collectionServerConfiguration.collectionID);
	} catch (Exception e) {}

	return index;
}


/**
 * Returns a string uniquely identifying this object's values.
 *
 * @return an string identifying this object's values
 */

public String getUniqueIdentifier()
{
	// Example: "inst-12-3-I". The "-I" suffix separates this from the browser attributes object
	// for the same configuration, which ends in "-B".
	return (
		(collectionServerConfiguration != null ?
			collectionServerConfiguration.institutionID + "-" + collectionServerConfiguration.collectionID
							+ "-" + collectionServerConfiguration.vcID + "-I" : ""));
}


/** Gets the custom editor component for CollectionServerConfiguration objects.
 *
 * @return A component for editing a CollectionServerConfiguration
 */

public EditComponent getEditComponent()
{
	editComponent = new CollectionServerConfigurationInstitutionIDEditComponent();

	collectionServerConfiguration.getCollection().getServer().getFields(new Integer(collectionServerConfiguration.nativeStandardID));
	// The field starts from newIID, which only the constructor sets. Save writes the typed ID to
	// the configuration, not to newIID.
	editComponent.getNewIIDField().setText(newIID);

	return editComponent;
}


/**
 * Commits the changes to the collection server database.  Called when a user presses the ok button
 * in the editor window.
 */

public void save()
{
	debugOut("Save...", 3);
	requiresCommit = true; // assume we will commit the data
	
	// This is the same object as the field, not a copy. The assignments below change the shared
	// configuration in memory, so they are made only when the commit goes ahead.
	CollectionServerConfiguration newCSC = collectionServerConfiguration; // same object, updated in place
	
	// The edit on this object is cancelled on every save, before the new ID is checked. Only the
	// configuration and the media group are committed.
	collectionServerConfiguration.getCollection().getServer().cancelEdit(this);
	
	// Must be read before vcID is overwritten with "NA" below, because the old VC ID is the key
	// for the media group lookup.
	String previousVcID = collectionServerConfiguration.vcID; // previous VC ID, used to look up the media group
	
	
	String enteredIID = editComponent.getNewIIDField().getText();
	
	// Only a blank or whitespace-only ID cancels the commit; any other text becomes the new
	// institution ID.
	if (enteredIID != null && enteredIID.trim().length() < 1) {
		requiresCommit = false; // reverse decision to commit the new data.
	}
	
	if (requiresCommit) {
			newCSC.institutionID = enteredIID;
			newCSC.originalInstitutionID = enteredIID;
			newCSC.vcID = "NA";
			CsMediaGroup oldMediaGroup = collectionServerConfiguration.getCollection().getServer().getMediaGroup(collectionServerConfiguration.uniqueCollectionID,previousVcID);
			// The replacement group copies the old group's collection id, group id and name, and
			// takes "NA" as its VC to match the vcID set above.
			CsMediaGroup newMediaGroup = new CsMediaGroup(collectionServerConfiguration.getCollection().getServer(), oldMediaGroup.getUniqueCollectionID(), oldMediaGroup.getGroupID(), oldMediaGroup.getName(), 0,1,"NA",null,null);
			// The configuration is committed before the media group.
			collectionServerConfiguration.getCollection().getServer().commitDataObject(newCSC);
			collectionServerConfiguration.getCollection().getServer().commitDataObject(newMediaGroup);
	} else {
		collectionServerConfiguration.getCollection().getServer().cancelEdit(newCSC);
	}
	
}


/**
 * Called when the user clicks on the cancel button in the edit GUI.
 */

public void cancel() {
	debugOut("Cancel...", 3);
	// Drops the editor, so save needs a new getEditComponent call first.
	editComponent = null;
	collectionServerConfiguration.getCollection().getServer().cancelEdit(this);
}


/**
 * Gets the title to be used on an edit window for this object.
 *
 * @return the edit window title
 */

public String getEditWindowTitle()
{
	return (collectionServerConfiguration != null ? collectionServerConfiguration.collectionName : "") + " - New Institution ID for VC";
}


/**
 * Gets the icon to be used on an edit window for this object.
 *
 * @return the edit window icon
 */

public ImageIcon getEditWindowIcon()
{
	return (IconMaker.createImage("images/collection-server-configurations-node-icon.gif"));
}


/**
 * Compares this object instance to another object.
 *
 * @param obj the other object
 * @return true if the objects are of the same type and have the same values
 */

public boolean equals(Object obj)
{
	if (obj instanceof CollectionServerConfigurationInstitutionID) {
		CollectionServerConfigurationInstitutionID o = (CollectionServerConfigurationInstitutionID)obj;
		return collectionServerConfiguration.equals(o.collectionServerConfiguration);
	}
	return super.equals(obj);
}


/**
 * Compares this <code>CollectionServerConfigurationInstitutionID</code>
 * to another database-related object.
 *
 * @param obj the other object
 * @return true if the other object has the same field value set
 */

public boolean equalsRecord(DatabaseRecord obj)
{
	if (obj instanceof CollectionServerConfigurationInstitutionID) {
		CollectionServerConfigurationInstitutionID o = (CollectionServerConfigurationInstitutionID)obj;
		// Only newIID is compared; the configuration and its IDs are not.
		return (
			stringsAreEqual(newIID, o.newIID));
	}
	return false;
}


/** Sends a message to Debug.debugOut.
 *
 * @param message Message to send to Debug
 */

public static void debugOut(String message) {
	debugOut(message, 2);
}


/** Sends a message to Debug.debugOut.
 *
 * @param message Message to send to Debug
 * @param out Debug Level
 */

public static void debugOut(String message, int out) {
	Debug.debugOut("CollectionServerConfigurationBrowserAttributes: " + message, out);
}


}
