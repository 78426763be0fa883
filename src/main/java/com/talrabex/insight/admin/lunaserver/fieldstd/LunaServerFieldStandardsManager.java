package com.talrabex.insight.admin.lunaserver.fieldstd;

import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.admin.manytomanymap.ManyToManyMap;
import com.talrabex.insight.server.Debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Manages the backend data structures that represent the RDBMS media field standards
**/
public class LunaServerFieldStandardsManager extends ManyToManyMap
{
	/**
	* Prints a debug message.
	* @param message The message to be printed out.
	**/
	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	/**
	* Prints a debug message.
	* @param message The message to be printed out.
	**/
	public static void debugOut(String message, int debugThreshhold)
	{
		Debug.debugOut("LunaServerFieldStandardsManager: " + message, debugThreshhold);
	}

	/**
	* LunaServer object those field standards we are managing are associated with.
	**/
	protected LunaServer server;

	/*
	 * List of field standards
	**/
	protected List fieldStandards;

	/*
	 * Reference to the standard that represents the field's collection
	**/
	protected LunaServerMediaFieldStandard collectionStandard;


	/**
	 * Creates a new instance of LunaServerFieldStandardsManager
	**/
	public LunaServerFieldStandardsManager(LunaServer newServer)
	{
		// Initialize variables
		fieldStandards = new Vector();
		collectionStandard = null;

		// Hold onto a reference to the LunaServer
		server = newServer;
	}

	/**
	 * Gets the Server object associated with this instance of LunaServerFieldStandardManager
	 * @return the Server object associated with this instance of LunaServerFieldStandardManager
	**/
	public LunaServer getServer()
	{
		return(server);
	}

	/**
	 * Gets a list of Fields associated with the field standard name that was passed in
	 * @return a list of Fields that correspond to the passed in standard name
	**/
	public List getFieldList(String standardName)
	{
		LunaServerMediaFieldStandard standard = getFieldStandard(standardName);

		return(getFieldList(standard));
	}

	/**
	 * Gets all fields associated with the passed in LunaServerMediaFieldStandard object
	 * @return a list of fields associated with the passed in field standard
	**/
	public List getFieldList(LunaServerMediaFieldStandard standard)
	{
		// standard must not be null. An unknown name passed to getFieldList(String) ends here as a
		// NullPointerException.
		return(standard.getFields());
	}

	/**
	 * Gets a list of LunaServerMediaFieldStandards the LunaServerFieldStandardsManager is managing
	 * @return a list of LunaServerMediaFieldStandards
	**/
	public List getFieldStandards()
	{
		// This returns the live list, not a copy. Changes made by callers change what this manager
		// holds.
		return(fieldStandards);
	}

	/**
	 * Gets the LunaServerMediaFieldStandard associated with the passed in standard name
	 * @return a LunaServerMediaFieldStandard associated with the passed in standard name
	**/
	public LunaServerMediaFieldStandard getFieldStandard(String standardName)
	{
		LunaServerMediaFieldStandard theStandard = null;

		Iterator fieldStdsIter = null;

		for(fieldStdsIter = fieldStandards.iterator(); fieldStdsIter.hasNext();)
		{
			LunaServerMediaFieldStandard currentStandard = (LunaServerMediaFieldStandard) fieldStdsIter.next();

			// The match is an exact, case-sensitive name comparison, and the first match wins. A
			// null name never matches, so the result is null.
			if(currentStandard.standardName.equals(standardName))
			{
				theStandard = currentStandard;
				break;
			}
		}

		return theStandard;
	}

	public List getMappingFieldStandards()
	{
		List list = new ArrayList();
		Iterator fieldStdsIter = null;
		for (fieldStdsIter = fieldStandards.iterator(); fieldStdsIter.hasNext();)
		{
			LunaServerMediaFieldStandard currentStandard = (LunaServerMediaFieldStandard) fieldStdsIter.next();
			// Standards whose ID text contains a tilde are left out. The rest are returned in list
			// order.
			if (currentStandard.getStandardID().toString().indexOf("~") < 0) {

				list.add(currentStandard);

			}


		}
		return list;
	}

	/**
	 * Adds a field standard to the list of field standards that the LunaServerFieldStandardsManager is managing
	**/
	public void addFieldStandard(String standardName, String standardId, String collectionId, int fieldType, int fieldLength, String fieldCode, String fieldName, int fieldFlags)
	{
		LunaServerMediaFieldStandard standard = null;
		LunaServerMediaField field = null;

		// Get the standard, lazy instantiate if necesary
		standard = getFieldStandard(standardName);
		// Standards are looked up by name only. If a standard with this name already exists, it is
		// reused even when standardId differs, and standardId is used only when a new one is
		// created.
		if(standard == null)
		{
			standard = new LunaServerMediaFieldStandard(this.server, standardId, standardName);
			this.fieldStandards.add(standard);
		}

		// Create the field if necesary
		if(standard.getField(standardId, fieldName) == null)
		{
			// A field is added only once per standard for a given standardId and field name.
			// Repeated calls with the same pair do nothing.
			field = new LunaServerMediaField(this.server, collectionId, fieldType, fieldLength, fieldFlags, fieldCode, fieldName);
			// The new field is also registered as an orphan in the map, so its removal is handled
			// the same way as for other touched entries.
			standard.addField(field);

			// Make note of this object we create as a "orphan".  This allows us to treat it
			// just like any other child 'somehow touched' node, and removal is handled automatically.
			addOrphan(field);
		}
	}
	
	/**
	 * Adds a field standard to the list of field standards that the LunaServerFieldStandardsManager is managing
	**/
	public void addFieldStandard(String standardName, String standardId, String fieldName, int fieldtype)
	{
		LunaServerMediaFieldStandard standard = null;
		LunaServerMediaField field = null;

		// Get the standard, lazy instantiate if necesary
		standard = getFieldStandard(standardName);
		if(standard == null)
		{
			standard = new LunaServerMediaFieldStandard(this.server, standardId, standardName);
			this.fieldStandards.add(standard);
		}

		// Create the field if necesary
		if(standard.getField(standardId, fieldName) == null)
		{
			// Unlike the overload above, this one builds the field without collection, length,
			// code or flags values.
			field = new LunaServerMediaField(this.server, standardId, fieldtype, fieldName);
			standard.addField(field);

			// Make note of this object we create as a "orphan".  This allows us to treat it
			// just like any other child 'somehow touched' node, and removal is handled automatically.
			addOrphan(field);
		}
	}

	public void setFieldMapping(String sourceFieldStandardName, String sourceFieldStandardID, String sourceFieldName, String destinationFieldStandardName, String destinationFieldStandardID, String destinationFieldName)
	{
		LunaServerMediaFieldStandard sourceStandard = null;
		LunaServerMediaFieldStandard destinationStandard = null;
		LunaServerMediaField sourceField = null;
		LunaServerMediaField destinationField = null;

		// Standards are looked up by name. If either name is unknown, no mapping is made and no
		// error is raised.
		sourceStandard = getFieldStandard(sourceFieldStandardName);
		destinationStandard = getFieldStandard(destinationFieldStandardName);

		// Only establish the mapping between existing standards
		if(sourceStandard != null && destinationStandard != null)
		{
			// A field that is not found comes back null, and mapFields then skips the mapping
			// without reporting it.
			sourceField = sourceStandard.getField(sourceFieldStandardID, sourceFieldName);
			destinationField = destinationStandard.getField(destinationFieldStandardID, destinationFieldName);

			mapFields(sourceField, destinationField);
		}
	}

	/**
	 * Maps the two fields to each other if both are non-null.
	**/
	public void mapFields(LunaServerMediaField field1, LunaServerMediaField field2)
	{
		if ((field1 != null) && (field2 != null))
		{
			super.map(field1, field2);
		}
	}

	/**
	 * Removes the mapping between the two fields if both are non-null.
	**/
	public void unmapFields(LunaServerMediaField field1, LunaServerMediaField field2)
	{
		if ((field1 != null) && (field2 != null))
		{
			super.unmap(field1, field2);
		}
	}

	/**
	 * Returns the fields mapped to the source field that belong to the destination standard.
	**/
	public List getMappedFields(LunaServerMediaField source, LunaServerMediaFieldStandard destinationStandard)
	{
		List list = new ArrayList();
		if ((source != null) && (destinationStandard != null))
		{
			// A null iterator from getMappings is treated as having no mappings, so the list comes
			// back empty.
			Iterator i = getMappings(source);
			while ((i != null) && i.hasNext())
			{
				LunaServerMediaField f = (LunaServerMediaField) i.next();
				if (destinationStandard.getStandardID().equals(f.getStandardId()))
				{
					list.add(f);
				} // if
			} // while
		} // if

		return list;
	}

	/**
	 * Returns the collection standard.
	**/
	public LunaServerMediaFieldStandard getCollectionStandard()
	{
		return(collectionStandard);
	}
}
