package com.talrabex.insight.admin.collserver.config;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.field.CollectionServerField;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * An object to hold the attributes that control the collection server
 * collection attributes as seen in the browser/lite application.
 */

public class CollectionServerConfigurationBrowserAttributes extends EditableDataObject
	implements IndexedObject, DatabaseRecord
{


/**
 * The CollectionServerConfiguration that these attributes belong to.
 */

public CollectionServerConfiguration collectionServerConfiguration;


/*
 * Field 1 is a thumbnail label
 */
protected int thumbnail1FieldID = 0;


/*
 * Field 2 is a thumbnail label
 */
protected int thumbnail2FieldID = 0;


/*
 * Field 3 is a thumbnail label
 */
protected int thumbnail3FieldID = 0;


/*
 * Field 4 is a thumbnail label
 */
protected int thumbnail4FieldID = 0;


/*
 * Field 1 is the sort field
 */
protected int sort1FieldID = 0;


/*
 * Field 2 is the sort field
 */
protected int sort2FieldID = 0;


/*
 * Field 3 is the sort field
 */
protected int sort3FieldID = 0;


/*
 * Field 4 is the sort field
 */
protected int sort4FieldID = 0;


/*
 * The location of the RTL URL
 */
protected String rtlUrl = "";


/*
 * The location of the RTL image
 */
protected String rtlImage = "";


/*
 * The background image that appears when loading images in the collection
 */
protected String bgLoading = "";


/*
 * The background image that appears behind the menu
 */
protected String bgMenu = "";


/*
 * The background image that appears behind the menu (progress on)
 */
protected String bgProgressOn = "";


/*
 * The background image that appears behind the menu (progress off)
 */
protected String bgProgressOff = "";


/*
 * The background image that appears behind the menu (left side)
 */
protected String bgGroupLeft = "";


/*
 * The background image that appears behind the menu (left side marked non-searchable)
 */
protected String bgGroupLeftNS = "";


/*
 * The background image that appears behind the menu (right side)
 */
protected String bgGroupRight = "";


/*
 * The background image that appears behind the garden walk (bottom)
 */
protected String bgGWBottom = "";


/*
 * The background image that appears behind the garden walk (top)
 */
protected String bgGWTop = "";


/*
 * The background image that appears behind the menu (left side in HTML)
 */
protected String bgGroupLeftHtml = "";


/*
 * Allows for security within an individual collection
 */
protected boolean browserSecurity = false;


/*
 * The edit component shown to the user while editing this object's attributes
 */
protected CollectionServerConfigurationBrowserEditComponent editComponent = null;


/**
 * Creates a new CollectionServerConfigurationBrowserAttributes
 *
 * @param collectionServerConfiguration the collectionServerConfiguration
 */

public CollectionServerConfigurationBrowserAttributes(CollectionServerConfiguration collectionServerConfiguration)
{
	// All field ids stay 0, strings stay "" and security stays off until setBrowserAttributes or
	// the editor supplies values.
	this.collectionServerConfiguration = collectionServerConfiguration;
}


/**
 * Creates a new CollectionServerConfigurationBrowserAttributes
 *
 * @param collectionServerConfiguration	the CollectionServerConfiguration
 * @param thumbnail1FieldID the first thumbnail label field id
 * @param thumbnail2FieldID the second thumbnail label field id
 * @param thumbnail3FieldID the third thumbnail label field id
 * @param thumbnail4FieldID the fourth thumbnail label field id
 * @param sort1FieldID		the first sort field id
 * @param sort2FieldID		the second sort field id
 * @param sort3FieldID		the third sort field id
 * @param sort4FieldID		the fourth sort field id
 * @param rtlUrl            the RTL URL
 * @param rtlImage          the RTL image name
 * @param bgLoading          the image name used in the Loading background
 * @param bgMenu          the image name used in the background of the menu
 * @param bgProgressOn          the image name used in the menu background (progress on)
 * @param bgProgressOff          the image name used in the menu background (progress off)
 * @param bgGroupLeft          the image name used in the left side of the collection background
 * @param bgGroupLeftNS          the image name used in the left side of the collection background (marked non-searchable)
 * @param bgGroupRight          the image name used in the right side of the collection background
 * @param bgGWBottom          the image name used in the bottom of the garden walk background
 * @param bgGWTop          the image name used in the top of the garden walk background
 * @param bgGroupLeftHtml          the image name used in the left side of the collection background in HTML
 * @param security          whether browser security is enabled
 */

public CollectionServerConfigurationBrowserAttributes(CollectionServerConfiguration collectionServerConfiguration,
		int thumbnail1FieldID, int thumbnail2FieldID, int thumbnail3FieldID, int thumbnail4FieldID,
		int sort1FieldID, int sort2FieldID, int sort3FieldID, int sort4FieldID,
		String rtlUrl, String rtlImage, String bgLoading,
		String bgMenu, String bgProgressOn,String bgProgressOff, String bgGroupLeft, String bgGroupLeftNS,
		String bgGroupRight, String bgGWBottom, String bgGWTop, String bgGroupLeftHtml, boolean security)
{
	// Strings are stored as given; a null here stays null, unlike in setBrowserAttributes, which
	// turns a missing value into "".
	this.collectionServerConfiguration = collectionServerConfiguration;
	this.thumbnail1FieldID = thumbnail1FieldID;
	this.thumbnail2FieldID = thumbnail2FieldID;
	this.thumbnail3FieldID = thumbnail3FieldID;
	this.thumbnail4FieldID = thumbnail4FieldID;
	this.sort1FieldID = sort1FieldID;
	this.sort2FieldID = sort2FieldID;
	this.sort3FieldID = sort3FieldID;
	this.sort4FieldID = sort4FieldID;
	this.rtlUrl = rtlUrl;
	this.rtlImage = rtlImage;
	this.bgLoading = bgLoading;
	this.bgMenu = bgMenu;
	this.bgProgressOn = bgProgressOn;
	this.bgProgressOff = bgProgressOff;
	this.bgGroupLeft = bgGroupLeft;
	this.bgGroupLeftNS = bgGroupLeftNS;
	this.bgGroupRight = bgGroupRight;
	this.bgGWBottom = bgGWBottom;
	this.bgGWTop = bgGWTop;
	this.bgGroupLeftHtml = bgGroupLeftHtml;
	this.browserSecurity = security;
}


/**
 * Takes new settings from a hashtable and uses them to set the object's attributes.
 *
 * @param attribs a hashtable containing the attributes
 */

public void setBrowserAttributes(
		Hashtable attribs)
{
	// Every key is optional. A missing key resets the attribute to 0, "" or false rather than
	// keeping its current value. A value of the wrong type throws ClassCastException, and
	// attributes assigned before it have already changed.
	thumbnail1FieldID = (attribs.get("thumbnail1FieldID") != null  ? ((Integer)attribs.get("thumbnail1FieldID")).intValue() : 0);
	thumbnail2FieldID = (attribs.get("thumbnail2FieldID") != null  ? ((Integer)attribs.get("thumbnail2FieldID")).intValue() : 0);
	thumbnail3FieldID = (attribs.get("thumbnail3FieldID") != null  ? ((Integer)attribs.get("thumbnail3FieldID")).intValue() : 0);
	thumbnail4FieldID = (attribs.get("thumbnail4FieldID") != null  ? ((Integer)attribs.get("thumbnail4FieldID")).intValue() : 0);
	sort1FieldID = (attribs.get("sort1FieldID") != null  ? ((Integer)attribs.get("sort1FieldID")).intValue() : 0);
	sort2FieldID = (attribs.get("sort2FieldID") != null  ? ((Integer)attribs.get("sort2FieldID")).intValue() : 0);
	sort3FieldID = (attribs.get("sort3FieldID") != null  ? ((Integer)attribs.get("sort3FieldID")).intValue() : 0);
	sort4FieldID = (attribs.get("sort4FieldID") != null  ? ((Integer)attribs.get("sort4FieldID")).intValue() : 0);
	rtlUrl = (attribs.get("rtlUrl") != null  ? (String)attribs.get("rtlUrl") : "");
	rtlImage = (attribs.get("rtlImage") != null  ? (String)attribs.get("rtlImage") : "");
	bgLoading = (attribs.get("bgLoading") != null  ? (String)attribs.get("bgLoading") : "");
	bgMenu = (attribs.get("bgMenu") != null  ? (String)attribs.get("bgMenu") : "");
	bgProgressOn = (attribs.get("bgProgressOn") != null  ? (String)attribs.get("bgProgressOn") : "");
	bgProgressOff = (attribs.get("bgProgressOff") != null  ? (String)attribs.get("bgProgressOff") : "");
	bgGroupLeft = (attribs.get("bgGroupLeft") != null  ? (String)attribs.get("bgGroupLeft") : "");
	bgGroupLeftNS = (attribs.get("bgGroupLeftNS") != null  ? (String)attribs.get("bgGroupLeftNS") : "");
	bgGroupRight = (attribs.get("bgGroupRight") != null  ? (String)attribs.get("bgGroupRight") : "");
	bgGWBottom = (attribs.get("bgGWBottom") != null  ? (String)attribs.get("bgGWBottom") : "");
	bgGWTop = (attribs.get("bgGWTop") != null  ? (String)attribs.get("bgGWTop") : "");
	bgGroupLeftHtml = (attribs.get("bgGroupLeftHtml") != null  ? (String)attribs.get("bgGroupLeftHtml") : "");
	browserSecurity = (attribs.get("browserSecurity") != null  ? ((Boolean)attribs.get("browserSecurity")).booleanValue() : false);
}


/**
 * Gets the string representation for use in lists, menus, etc.
 *
 * @return the string representation
 */

public String toString() {
	// Lists show the institution ID, while getName and the edit window title use the collection
	// name.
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
		// A null configuration and a non-numeric collectionID both land in the catch and give 0.
		// For example, "12" gives 12 but "A12" gives 0.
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
	// Example: institution "inst", collection "12" and VC "3" give "inst-12-3-B". The "-B" suffix
	// keeps this apart from CollectionServerConfigurationInstitutionID, which builds the same
	// prefix from the same configuration and ends with "-I".
	return (
		(collectionServerConfiguration != null ?
			collectionServerConfiguration.institutionID + "-" + collectionServerConfiguration.collectionID
							+ "-" + collectionServerConfiguration.vcID + "-B" : ""));
}


/** Gets the custom editor component for collection server CollectionServerConfiguration objects.
 *
 * @return A component for editing a CollectionServerConfiguration
 */

public EditComponent getEditComponent()
{
	// A fresh editor replaces any earlier one on every call. Save and cancel act on this field, so
	// they work with the most recently built editor.
	editComponent = new CollectionServerConfigurationBrowserEditComponent();

	// Only fields of the configuration's native standard are offered, so a stored id outside that
	// list is never preselected.
	Vector fields = collectionServerConfiguration.getCollection().getServer().getFields(new Integer(collectionServerConfiguration.nativeStandardID));
	for (int x = 0 ; x < fields.size() ; x++) {
		CollectionServerField f = (CollectionServerField)fields.elementAt(x);
		int id = f.getFieldId();

		// Every field goes into all eight combo boxes in the same order. A combo box whose stored
		// id matches no field keeps Swing's default selection, which is the first item added. A
		// stored 0 therefore shows as the first field and is saved as that field's id unless the
		// user picks another.
		editComponent.getSort1ComboBox().addItem(f);
		editComponent.getSort2ComboBox().addItem(f);
		editComponent.getSort3ComboBox().addItem(f);
		editComponent.getSort4ComboBox().addItem(f);
		if (sort1FieldID == id) {
			editComponent.getSort1ComboBox().setSelectedItem(f);
		}
		if (sort2FieldID == id) {
			editComponent.getSort2ComboBox().setSelectedItem(f);
		}
		if (sort3FieldID == id) {
			editComponent.getSort3ComboBox().setSelectedItem(f);
		}
		if (sort4FieldID == id) {
			editComponent.getSort4ComboBox().setSelectedItem(f);
		}

		editComponent.getThumbnail1ComboBox().addItem(f);
		editComponent.getThumbnail2ComboBox().addItem(f);
		editComponent.getThumbnail3ComboBox().addItem(f);
		editComponent.getThumbnail4ComboBox().addItem(f);
		if (thumbnail1FieldID == id) {
			editComponent.getThumbnail1ComboBox().setSelectedItem(f);
		}
		if (thumbnail2FieldID == id) {
			editComponent.getThumbnail2ComboBox().setSelectedItem(f);
		}
		if (thumbnail3FieldID == id) {
			editComponent.getThumbnail3ComboBox().setSelectedItem(f);
		}
		if (thumbnail4FieldID == id) {
			editComponent.getThumbnail4ComboBox().setSelectedItem(f);
		}
	}

	editComponent.getRtlUrlField().setText(rtlUrl);
	editComponent.getRtlImageField().setText(rtlImage);
	editComponent.getBgLoadingField().setText(bgLoading);
	editComponent.getBgMenuField().setText(bgMenu);
	editComponent.getBgProgressOnField().setText(bgProgressOn);
	editComponent.getBgProgressOffField().setText(bgProgressOff);
	editComponent.getBgGroupLeftField().setText(bgGroupLeft);
	editComponent.getBgGroupLeftNSField().setText(bgGroupLeftNS);
	editComponent.getBgGroupRightField().setText(bgGroupRight);
	editComponent.getBgGWBottomField().setText(bgGWBottom);
	editComponent.getBgGWTopField().setText(bgGWTop);
	editComponent.getBgGroupLeftHtmlField().setText(bgGroupLeftHtml);
	editComponent.getSecurityCheckBox().setSelected(browserSecurity);

	editComponent.getSort1ComboBox().requestFocus();
	return editComponent;
}


/**
 * Commits the changes to the collection server database.  Called when a user presses
 * the ok button in the edit window.
 */

public void save()
{
	debugOut("Save...", 3);
	// Cleared before any field is compared, so the choice at the end between commitDataObject and
	// cancelEdit rests only on the hasChanged comparisons below. A save in which every value
	// matches falls through to cancelEdit.
	requiresCommit = false;

	try {
		// Reads from the editor built by the last getEditComponent call, so that method must run
		// first. If nothing is selected, getFieldId on null throws and the empty catch leaves
		// sort1FieldID unchanged; the other seven combo boxes behave the same way.
		int sort1Select = ((CollectionServerField)editComponent.getSort1ComboBox().getSelectedItem()).getFieldId();
		if (hasChanged(sort1FieldID, sort1Select)) {
			sort1FieldID = sort1Select;
		}
	} catch (Exception e) {}
	try {
		int sort2Select = ((CollectionServerField)editComponent.getSort2ComboBox().getSelectedItem()).getFieldId();
		if (hasChanged(sort2FieldID, sort2Select)) {
			sort2FieldID = sort2Select;
		}
	} catch (Exception e) {}
	try {
		int sort3Select = ((CollectionServerField)editComponent.getSort3ComboBox().getSelectedItem()).getFieldId();
		if (hasChanged(sort3FieldID, sort3Select)) {
			sort3FieldID = sort3Select;
		}
	} catch (Exception e) {}
	try {
		int sort4Select = ((CollectionServerField)editComponent.getSort4ComboBox().getSelectedItem()).getFieldId();
		if (hasChanged(sort4FieldID, sort4Select)) {
			sort4FieldID = sort4Select;
		}
	} catch (Exception e) {}

	try {
		int thumb1Select = ((CollectionServerField)editComponent.getThumbnail1ComboBox().getSelectedItem()).getFieldId();
		if (hasChanged(thumbnail1FieldID, thumb1Select)) {
			thumbnail1FieldID = thumb1Select;
		}
	} catch (Exception e) {}
	try {
		int thumb2Select = ((CollectionServerField)editComponent.getThumbnail2ComboBox().getSelectedItem()).getFieldId();
		if (hasChanged(thumbnail2FieldID, thumb2Select)) {
			thumbnail2FieldID = thumb2Select;
		}
	} catch (Exception e) {}
	try {
		int thumb3Select = ((CollectionServerField)editComponent.getThumbnail3ComboBox().getSelectedItem()).getFieldId();
		if (hasChanged(thumbnail3FieldID, thumb3Select)) {
			thumbnail3FieldID = thumb3Select;
		}
	} catch (Exception e) {}
	try {
		int thumb4Select = ((CollectionServerField)editComponent.getThumbnail4ComboBox().getSelectedItem()).getFieldId();
		if (hasChanged(thumbnail4FieldID, thumb4Select)) {
			thumbnail4FieldID = thumb4Select;
		}
	} catch (Exception e) {}

	// Each text is stored exactly as typed, with no trimming, so a blank or space-only entry
	// replaces the previous value.
	if (hasChanged(rtlUrl, editComponent.getRtlUrlField().getText())) {
		rtlUrl = editComponent.getRtlUrlField().getText();
	}
	if (hasChanged(rtlImage, editComponent.getRtlImageField().getText())) {
		rtlImage = editComponent.getRtlImageField().getText();
	}
	if (hasChanged(bgLoading, editComponent.getBgLoadingField().getText())) {
		bgLoading = editComponent.getBgLoadingField().getText();
	}
	if (hasChanged(bgMenu, editComponent.getBgMenuField().getText())) {
		bgMenu = editComponent.getBgMenuField().getText();
	}
	if (hasChanged(bgProgressOn, editComponent.getBgProgressOnField().getText())) {
		bgProgressOn = editComponent.getBgProgressOnField().getText();
	}
	if (hasChanged(bgProgressOff, editComponent.getBgProgressOffField().getText())) {
		bgProgressOff = editComponent.getBgProgressOffField().getText();
	}
	if (hasChanged(bgGroupLeft, editComponent.getBgGroupLeftField().getText())) {
		bgGroupLeft = editComponent.getBgGroupLeftField().getText();
	}
	if (hasChanged(bgGroupLeftNS, editComponent.getBgGroupLeftNSField().getText())) {
		bgGroupLeftNS = editComponent.getBgGroupLeftNSField().getText();
	}
	if (hasChanged(bgGroupRight, editComponent.getBgGroupRightField().getText())) {
		bgGroupRight = editComponent.getBgGroupRightField().getText();
	}
	if (hasChanged(bgGWBottom, editComponent.getBgGWBottomField().getText())) {
		bgGWBottom = editComponent.getBgGWBottomField().getText();
	}
	if (hasChanged(bgGWTop, editComponent.getBgGWTopField().getText())) {
		bgGWTop = editComponent.getBgGWTopField().getText();
	}
	if (hasChanged(bgGroupLeftHtml, editComponent.getBgGroupLeftHtmlField().getText())) {
		bgGroupLeftHtml = editComponent.getBgGroupLeftHtmlField().getText();
	}
	if (hasChanged(browserSecurity, editComponent.getSecurityCheckBox().isSelected())) {
		browserSecurity = editComponent.getSecurityCheckBox().isSelected();
	}

	// Set on both paths, before either server call, whether or not any value changed.
	creationCompleted = true;
	if (requiresCommit) {
		collectionServerConfiguration.getCollection().getServer().commitDataObject(this);
	} else {
		collectionServerConfiguration.getCollection().getServer().cancelEdit(this);
	}
}


/**
 * Called when the user clicks on the cancel button in the edit GUI.
 */

public void cancel() {
	debugOut("Cancel...", 3);
	// The editor is dropped here, so save must not run again until getEditComponent has built a
	// new one.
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
	return (collectionServerConfiguration != null ? collectionServerConfiguration.collectionName : "") + " - Browser Insight Attributes";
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
	if (obj instanceof CollectionServerConfigurationBrowserAttributes) {
		CollectionServerConfigurationBrowserAttributes o = (CollectionServerConfigurationBrowserAttributes)obj;
		// Identity rests on the owning configuration alone, so two objects with different
		// attribute values but the same configuration are equal here. Use equalsRecord to compare
		// the stored values.
		return collectionServerConfiguration.equals(o.collectionServerConfiguration);
	}
	return super.equals(obj);
}


/**
 * Compares this <code>CollectionServerConfigurationBrowserAttributes</code>
 * to another database-related object.
 *
 * @param obj the other object
 * @return true if the other object has the same field value set
 */

public boolean equalsRecord(DatabaseRecord obj)
{
	if (obj instanceof CollectionServerConfigurationBrowserAttributes) {
		CollectionServerConfigurationBrowserAttributes o = (CollectionServerConfigurationBrowserAttributes)obj;
		// Compares every stored value but not the owning configuration, so records from two
		// different collections with identical settings match.
		return (
			thumbnail1FieldID == o.thumbnail1FieldID &&
			thumbnail2FieldID == o.thumbnail2FieldID &&
			thumbnail3FieldID == o.thumbnail3FieldID &&
			thumbnail4FieldID == o.thumbnail4FieldID &&
			sort1FieldID == o.sort1FieldID &&
			sort2FieldID == o.sort2FieldID &&
			sort3FieldID == o.sort3FieldID &&
			sort4FieldID == o.sort4FieldID &&
			stringsAreEqual(rtlUrl, o.rtlUrl) &&
			stringsAreEqual(rtlImage, o.rtlImage) &&
			stringsAreEqual(bgLoading, o.bgLoading) &&
			stringsAreEqual(bgMenu, o.bgMenu) &&
			stringsAreEqual(bgProgressOn, o.bgProgressOn) &&
			stringsAreEqual(bgProgressOff, o.bgProgressOff) &&
			stringsAreEqual(bgGroupLeft, o.bgGroupLeft) &&
			stringsAreEqual(bgGroupLeftNS, o.bgGroupLeftNS) &&
			stringsAreEqual(bgGroupRight, o.bgGroupRight) &&
			stringsAreEqual(bgGWBottom, o.bgGWBottom) &&
			stringsAreEqual(bgGWTop, o.bgGWTop) &&
			stringsAreEqual(bgGroupLeftHtml, o.bgGroupLeftHtml) &&
			browserSecurity == o.browserSecurity);
	}
	return false;
}


/** Sends a message to Debug.debugOut.
 *
 * @param message Message to send to Debug
 */

public static void debugOut(String message) {
	// The default level is 2; save and cancel log at level 3.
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
