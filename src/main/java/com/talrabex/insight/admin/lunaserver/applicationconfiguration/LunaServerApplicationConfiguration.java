/*
 * Holds one application configuration entry for a LunaServer: an attribute name and its value,
 * which can be edited through a form. getEditComponent fills a new edit component from the two
 * fields. save copies any changed text back and asks the server either to commit the record or to
 * cancel the edit; cancel drops the component and cancels. equals matches on the attribute alone,
 * equalsRecord on both attribute and value, and compareTo orders records by attribute,
 * case-sensitively.
 */
package com.talrabex.insight.admin.lunaserver.applicationconfiguration;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

public class LunaServerApplicationConfiguration extends EditableDataObject
	implements IndexedObject, DatabaseRecord, Comparable
{
	/**
	 * The owning server; save and cancel both report back to it, so it must be non-null before
	 * either runs.
	 */
	protected LunaServer lunaServer;
	/**
	 * Defaulting to "" keeps instances from the one-argument constructor non-null, which
	 * compareTo, getName and the edit fields depend on.
	 */
	protected String attribute = "";
	protected String attributeValue = "";

	/**
	 * Set by getEditComponent and cleared by cancel. save reads its fields, so save needs an
	 * earlier getEditComponent call with no cancel in between.
	 */
	protected LunaServerApplicationConfigurationEditComponent editComponent = null;


	/**
	 * This constructor builds the Application Configuration with the supplied field values
	 */
	public LunaServerApplicationConfiguration(LunaServer server,
											  String attribute,
											  String attributeValue)
	{
		this.lunaServer = server;
		// Null arguments become "", so a missing database column still gives a printable,
		// comparable record.
		this.attribute = ((attribute != null) ? attribute : "");
		this.attributeValue = ((attributeValue != null) ? attributeValue : "");

	} // end constructor

	// constructor
	public LunaServerApplicationConfiguration(LunaServer server)
	{
		lunaServer = server;

	}

	// override toString to get the attribute
	public String toString()
	{
	    return getName();
	}

	public String getName()
	{
	    return attribute;

	}

	public int getIndex()
	{
	    return 0;

	}

	// Overridden methods from EditableDataObject
	public EditComponent getEditComponent()
	{
		// A fresh component is built on every call, and the most recent one is the one save reads
		// from.
		editComponent = new LunaServerApplicationConfigurationEditComponent();

		editComponent.getAttributeField().setText(attribute);
		editComponent.getAttributeValueField().setText(attributeValue);

		return editComponent;
	}

	public void save()
	{
		debugOut("Save...", 3);

		// Cleared before the two hasChanged checks and read after them, so it decides whether this
		// save commits the record or cancels the edit.
		requiresCommit = false;

		if(hasChanged(attribute, editComponent.getAttributeField().getText()))
		{
			attribute = editComponent.getAttributeField().getText();
		}

		if(hasChanged(attributeValue, editComponent.getAttributeValueField().getText()))
		{
			attributeValue = editComponent.getAttributeValueField().getText();
		}

		creationCompleted = true;

		if(requiresCommit)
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
		return "Edit Application Configuration - " + attribute;
	}

	/**
	 * Gets some icon to be used on the Edit Data Object Window Frame
	 */
	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/user-server-users-node-icon.gif");
	}

	public String getUniqueIdentifier()
	{
		// getIndex returns 0 here, so this identifier is "0" for every instance.
		return (getIndex() + "");
	}

	public boolean equals(Object obj)
	{
		if(obj instanceof LunaServerApplicationConfiguration)
		{
			LunaServerApplicationConfiguration otherAppConfig = (LunaServerApplicationConfiguration) obj;

			// Only the attribute decides equality here. Two records with the same attribute but
			// different values are equal, yet equalsRecord reports them as different.
			return (stringsAreEqual(attribute, otherAppConfig.attribute));
		}

		return super.equals(obj);
	}

	/**
	 * Compares this Application Configuration with another record and returns true if the
	 * records represent the same Attribute and Attribute Value.
	 */
	public boolean equalsRecord(DatabaseRecord otherRecord)
	{
		if(otherRecord instanceof LunaServerApplicationConfiguration)
		{
			LunaServerApplicationConfiguration otherAppConfig =
														(LunaServerApplicationConfiguration) otherRecord;

			return (stringsAreEqual(attribute, otherAppConfig.attribute) &&
					stringsAreEqual(attributeValue, otherAppConfig.attributeValue));
		}

		return false;
	}


	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	public static void debugOut(String message, int debugLevel)
	{
		Debug.debugOut("LunaServerApplicationConfiguration: " + message, debugLevel);
	}

	/**
	 * To be used for sorting by attribute (natural order)
	 */
	public int compareTo(Object other)
	{
		// Case-sensitive: "Beta" sorts before "alpha" because 'B' (66) is less than 'a' (97). The
		// tree node sorts with its own case-insensitive comparator instead. A non-configuration
		// argument throws ClassCastException.
		return this.attribute.compareTo(((LunaServerApplicationConfiguration) other).attribute);
	}

}  // end class LunaServerApplicationConfiguration
