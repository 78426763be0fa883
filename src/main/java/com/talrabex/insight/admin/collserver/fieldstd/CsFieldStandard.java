/*
 * Holds one field standard of a collection server: its name, type, version details, display order,
 * thumbnail cache flag, four sort field IDs, four thumbnail field IDs and the fields added to it.
 * getEditComponent builds a fresh edit panel from these values and from the server's field list.
 * save later reads that same panel back into the fields, so it needs getEditComponent to have run
 * first. save either commits through the collection server, with saveOnly raised during the call,
 * or ends the edit. equals, getIndex and getUniqueIdentifier use only the standard ID, while
 * equalsRecord compares most stored values.
 */
package com.talrabex.insight.admin.collserver.fieldstd;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class CsFieldStandard extends EditableDataObject implements IndexedObject, DatabaseRecord
{
	/**
	 * Type codes pair by position with standardTypeOptions. Each option text starts with its code
	 * followed by a space, and save parses that prefix back into the type.
	 */
	protected static final int[] standardTypeValues = { 1, 2, 3, 4 };
	protected static final String[] standardTypeOptions = { "" + standardTypeValues[0] + " - Catalog Template",
															"" + standardTypeValues[1] + " - Local",
															"" + standardTypeValues[2] + " - Published",
															"" + standardTypeValues[3] + " - Custom" };

	protected int standardID;
	protected CollectionServer collectionServer;
	protected String standardName = "";
	protected int type = 1;
	protected String version = "";
	protected String versionInfo = "";
	/**
	 * A negative value means no position. getEditComponent shows it as an empty field, and save
	 * stores -1 when the field is cleared.
	 */
	protected int orderPosition = 0;
	protected String descriptionUrl = "";
	protected boolean createThumbCache = true;

	protected boolean isMappingStandard = false;

	/**
	 * Each of these IDs selects the matching field in its combo box in getEditComponent. A value
	 * of 0 selects a field only if some field has ID 0.
	 */
	protected int thumbnail1FieldID = 0;
	protected int thumbnail2FieldID = 0;
	protected int thumbnail3FieldID = 0;
	protected int thumbnail4FieldID = 0;

	protected int sort1FieldID = 0;
	protected int sort2FieldID = 0;
	protected int sort3FieldID = 0;
	protected int sort4FieldID = 0;

	/**
	 * The first two constructors set this to the standard's own ID. The full constructor stores
	 * whatever it is given, which may be null.
	 */
	protected Integer parentStandardID = null;
	protected Integer standardCreatorID = null;

	protected boolean isTemplate = false;
	protected boolean isPCTemplate = false;
	protected boolean isPublished = false;

	protected String createdTimestamp = "";

	/**
	 * True only while save's commitDataObject call runs, so the server can tell a save commit
	 * apart through isSaveOnly.
	 */
	protected boolean saveOnly = false;

	/**
	 * Set by getEditComponent, read by save and cleared by cancel.
	 */
	protected CsFieldStandardEditComponent editComponent = null;
	/**
	 * Stays null until the first addField call, so getFields can return null.
	 */
	protected List standardFields = null;


	/**
	 * Sets only the ID and the server; every other value keeps its field default, and the
	 * timestamp is taken now.
	 */
	public CsFieldStandard(int effectiveStandardID, CollectionServer collectionServer)
	{
		this.standardID = effectiveStandardID;
		this.collectionServer = collectionServer;
		parentStandardID = new Integer(standardID);
		createdTimestamp = new SimpleDate().get();
	}

	/**
	 * A null name is stored as an empty string.
	 */
	public CsFieldStandard(CollectionServer collectionServer,
							 	 int standardID,
							 	 String name,
							 	 int type,
							 	 boolean forMapping)
	{
		this.collectionServer = collectionServer;
		this.standardID = standardID;
		this.standardName = (name==null)?"" : name;
		this.type = type;
		this.isMappingStandard = forMapping;
		parentStandardID = new Integer(standardID);
		createdTimestamp = new SimpleDate().get();
	}

	/**
	 * Null strings become empty, and a null timestamp is replaced with the current date.
	 */
	public CsFieldStandard(CollectionServer collectionServer,
                                     int standardID,
									 String name,
									 int type,
									 boolean forMapping,
                                     String version,
                                     String versionInfo,
                                     int orderPos,
                                     String descUrl,
                                     boolean createThumbCache,
                                     int thumb1FieldID,
                                     int thumb2FieldID,
                                     int thumb3FieldID,
                                     int thumb4FieldID,
                                     int sort1FieldID,
                                     int sort2FieldID,
                                     int sort3FieldID,
                                     int sort4FieldID,
                                     Integer parentStdID,
                                     Integer standardCreatorID,
                                     boolean isTemplate,
                                     boolean isPCTemplate,
                                     boolean isPublished,
                                     String timestamp)
	{
		this.collectionServer = collectionServer;
		this.standardID = standardID;
		this.standardName = (name==null)?"" : name;
		this.type = type;
		this.isMappingStandard = forMapping;
		this.version = (version==null)?"" : version;
		this.versionInfo = (versionInfo==null)?"" : versionInfo;
		this.orderPosition = orderPos;
		this.descriptionUrl = (descUrl==null)?"" : descUrl;
		this.createThumbCache = createThumbCache;

		this.thumbnail1FieldID = thumb1FieldID;
		this.thumbnail2FieldID = thumb2FieldID;
		this.thumbnail3FieldID = thumb3FieldID;
		this.thumbnail4FieldID = thumb4FieldID;

		this.sort1FieldID = sort1FieldID;
		this.sort2FieldID = sort2FieldID;
		this.sort3FieldID = sort3FieldID;
		this.sort4FieldID = sort4FieldID;

		this.parentStandardID = parentStdID;
		this.standardCreatorID = standardCreatorID;

		this.isTemplate = isTemplate;
		this.isPCTemplate = isPCTemplate;
		this.isPublished = isPublished;

		this.createdTimestamp = (timestamp==null)?(new SimpleDate().get()) : timestamp;
	}

	public String toString()
	{
		return getName();
	}

	public String getName()
	{
		return standardName;
	}

	public int getStandardID()
	{
		return standardID;
	}

	public boolean isMappingStandard()
	{
		return isMappingStandard;
	}

	public List getFields()
	{
		return standardFields;
	}

	/**
	 * Linear scan that returns the first field with the given ID, or null when none matches or no
	 * fields have been added.
	 */
	public CsFieldStandardField getField(int fieldID)
	{
		CsFieldStandardField fieldToGet = null;
		CsFieldStandardField curField = null;
		for (int i = 0; standardFields != null && i < standardFields.size(); i++)
		{
			curField = (CsFieldStandardField)standardFields.get(i);
			if (curField.getFieldID() == fieldID)
			{
				fieldToGet = curField;
				break;
			}
		}
		return fieldToGet;
	}

	/**
	 * contains uses the field's equals, so a field already equal to one in the list is not added
	 * twice.
	 */
	public void addField(CsFieldStandardField field)
	{
		if (standardFields == null)
		{
			standardFields = new ArrayList();
		}

		if (!standardFields.contains(field))
		{
			standardFields.add(field);
		}
	}

	/**
	 * The index is the standard ID, which also forms getUniqueIdentifier.
	 */
	public int getIndex()
	{
		return getStandardID();
	}

	/**
	 * A new component is built on every call and replaces the previous one, so save reads
	 * whichever panel was built last.
	 */
	public EditComponent getEditComponent()
	{
		editComponent = new CsFieldStandardEditComponent(this);
		editComponent.getStandardNameField().setText(standardName);

		// Custom (4) is offered only when the standard already has type 4, and in that case the
		// combo is locked. For example, type 2 gives chkIndex 2, so options 0 to 2 are added.
		editComponent.getTypeComboBox().setEnabled((type != 4));
		int chkIndex = (type == 4) ? 3 : 2;
		for (int i = 0; i <= chkIndex; i++)
		{
			editComponent.getTypeComboBox().addItem(standardTypeOptions[i]);
		}

		// Maps the code to its option by offset. Type 3 selects standardTypeOptions[2], "3 -
		// Published". Codes outside 1..4 select nothing explicitly.
		if (type >= standardTypeValues[0] && type <= standardTypeValues[standardTypeValues.length-1])
		{
			editComponent.getTypeComboBox().setSelectedItem(standardTypeOptions[type - standardTypeValues[0]]);
		}

		editComponent.getVersionField().setText(version);
		editComponent.getVersionInfoField().setText(versionInfo);
		editComponent.getDescriptionUrlField().setText(descriptionUrl);
		editComponent.getOrderPositionField().setText(orderPosition < 0 ? "" : ""+orderPosition);
		editComponent.getCreateThumbCacheCheckBox().setSelected(createThumbCache);

		// Every field from the server goes into all eight combo boxes. Each combo selects the
		// field whose ID equals its stored ID; if none matches, that combo keeps its default
		// selection.
		Vector fields = collectionServer.getFieldStandardFields(this);
		CsFieldStandardField curField = null;
		int curFldID;
		for (int i = 0; i < fields.size(); i++)
		{
			curField = (CsFieldStandardField)fields.elementAt(i);
			curField.toStringFieldDisplayName = true;
			curFldID = curField.fieldID;

			editComponent.getSort1ComboBox().addItem(curField);
			editComponent.getSort2ComboBox().addItem(curField);
			editComponent.getSort3ComboBox().addItem(curField);
			editComponent.getSort4ComboBox().addItem(curField);

			if (sort1FieldID == curFldID) editComponent.getSort1ComboBox().setSelectedItem(curField);
			if (sort2FieldID == curFldID) editComponent.getSort2ComboBox().setSelectedItem(curField);
			if (sort3FieldID == curFldID) editComponent.getSort3ComboBox().setSelectedItem(curField);
			if (sort4FieldID == curFldID) editComponent.getSort4ComboBox().setSelectedItem(curField);

			editComponent.getThumbnail1ComboBox().addItem(curField);
			editComponent.getThumbnail2ComboBox().addItem(curField);
			editComponent.getThumbnail3ComboBox().addItem(curField);
			editComponent.getThumbnail4ComboBox().addItem(curField);

			if (thumbnail1FieldID == curFldID) editComponent.getThumbnail1ComboBox().setSelectedItem(curField);
			if (thumbnail2FieldID == curFldID) editComponent.getThumbnail2ComboBox().setSelectedItem(curField);
			if (thumbnail3FieldID == curFldID) editComponent.getThumbnail3ComboBox().setSelectedItem(curField);
			if (thumbnail4FieldID == curFldID) editComponent.getThumbnail4ComboBox().setSelectedItem(curField);
		}

		// Selecting and focusing the name lets typing replace it at once.
		editComponent.getStandardNameField().selectAll();
		editComponent.getStandardNameField().requestFocus();

		return editComponent;
	}

	/**
	 * Copies the panel's values into the fields, then commits or ends the edit. It uses
	 * editComponent directly, so getEditComponent must have run since the last cancel.
	 */
	public void save()
	{
		debugOut("Save...", 3);

		// Cleared first so that only this save's reads decide whether to commit.
		requiresCommit = false;

		if (hasChanged(standardName, editComponent.getStandardNameField().getText()))
		{
			standardName = editComponent.getStandardNameField().getText();
		}

		// Parses the text before the first space, so "3 - Published" gives 3. A null selection or
		// a bad number is caught, and the current type is kept.
		String typeStr = (String)editComponent.getTypeComboBox().getSelectedItem();
		int typeNum = type;
		try
		{
			typeNum = Integer.parseInt(typeStr.substring(0, typeStr.indexOf(' ')));
		}
		catch (Exception ex) {}

		if (hasChanged(type, typeNum))
		{
			type = typeNum;
		}

		if (hasChanged(version, editComponent.getVersionField().getText()))
		{
			version = editComponent.getVersionField().getText();
		}

		if (hasChanged(versionInfo, editComponent.getVersionInfoField().getText()))
		{
			versionInfo = editComponent.getVersionInfoField().getText();
		}

		if (hasChanged(descriptionUrl, editComponent.getDescriptionUrlField().getText()))
		{
			descriptionUrl = editComponent.getDescriptionUrlField().getText();
		}

		// A stored position of 5 with an empty field becomes -1 and forces a commit. A stored -1
		// with text forces a commit and parses it. A text that fails to parse leaves the old value
		// in place in both branches.
		String posStr = editComponent.getOrderPositionField().getText();
		if (orderPosition >= 0)
		{
			if (posStr.equals(""))
			{
				requiresCommit = true;
				orderPosition = -1;
			}
			else if (hasChanged(""+orderPosition, posStr))
			{
				try
				{
					orderPosition = Integer.parseInt(posStr);
				}
				catch (Exception ex) {}
			}
		}
		else if (!posStr.equals(""))
		{
			requiresCommit = true;
			try
			{
				orderPosition = Integer.parseInt(posStr);
			}
			catch (Exception ex) {}
		}

		if (hasChanged(isPublished, editComponent.getPublishedTemplateCheckBox().isSelected()))
		{
			isPublished = editComponent.getPublishedTemplateCheckBox().isSelected();
		}

		if (hasChanged(createThumbCache, editComponent.getCreateThumbCacheCheckBox().isSelected()))
		{
			createThumbCache = editComponent.getCreateThumbCacheCheckBox().isSelected();
		}

		// Each sort and thumbnail combo is read in its own try. A null selection throws and leaves
		// only that stored ID unchanged, without stopping the remaining reads.
		int selectedFldID;
		try
		{
			selectedFldID = ((CsFieldStandardField)editComponent.getSort1ComboBox().getSelectedItem()).fieldID;
			if (hasChanged(sort1FieldID, selectedFldID))
			{
				sort1FieldID = selectedFldID;
			}
		}
		catch (Exception ex) {}

		try
		{
			selectedFldID = ((CsFieldStandardField)editComponent.getSort2ComboBox().getSelectedItem()).fieldID;
			if (hasChanged(sort2FieldID, selectedFldID))
			{
				sort2FieldID = selectedFldID;
			}
		}
		catch (Exception ex) {}

		try
		{
			selectedFldID = ((CsFieldStandardField)editComponent.getSort3ComboBox().getSelectedItem()).fieldID;
			if (hasChanged(sort3FieldID, selectedFldID))
			{
				sort3FieldID = selectedFldID;
			}
		}
		catch (Exception ex) {}

		try
		{
			selectedFldID = ((CsFieldStandardField)editComponent.getSort4ComboBox().getSelectedItem()).fieldID;
			if (hasChanged(sort4FieldID, selectedFldID))
			{
				sort4FieldID = selectedFldID;
			}
		}
		catch (Exception ex) {}

		try
		{
			selectedFldID = ((CsFieldStandardField)editComponent.getThumbnail1ComboBox().getSelectedItem()).fieldID;
			if (hasChanged(thumbnail1FieldID, selectedFldID))
			{
				thumbnail1FieldID = selectedFldID;
			}
		}
		catch (Exception ex) {}

		try
		{
			selectedFldID = ((CsFieldStandardField)editComponent.getThumbnail2ComboBox().getSelectedItem()).fieldID;
			if (hasChanged(thumbnail2FieldID, selectedFldID))
			{
				thumbnail2FieldID = selectedFldID;
			}
		}
		catch (Exception ex) {}

		try
		{
			selectedFldID = ((CsFieldStandardField)editComponent.getThumbnail3ComboBox().getSelectedItem()).fieldID;
			if (hasChanged(thumbnail3FieldID, selectedFldID))
			{
				thumbnail3FieldID = selectedFldID;
			}
		}
		catch (Exception ex) {}

		try
		{
			selectedFldID = ((CsFieldStandardField)editComponent.getThumbnail4ComboBox().getSelectedItem()).fieldID;
			if (hasChanged(thumbnail4FieldID, selectedFldID))
			{
				thumbnail4FieldID = selectedFldID;
			}
		}
		catch (Exception ex) {}

		// Set before the commit or cancel call, so the server sees the object as completed either
		// way.
		creationCompleted = true;

		// saveOnly is true only for the duration of commitDataObject and is reset right after.
		// When nothing requires a commit, the edit is cancelled instead.
		if (requiresCommit)
		{
			saveOnly = true;
			collectionServer.commitDataObject(this);
			saveOnly = false;
		}
		else
		{
			collectionServer.cancelEdit(this);
		}
	}

	/**
	 * Drops the panel, so getEditComponent must run again before the next save.
	 */
	public void cancel()
	{
		debugOut("Cancel...", 3);

		editComponent = null;
		collectionServer.cancelEdit(this);
	}

	public String getEditWindowTitle()
	{
		return "Edit Field Standard - " + standardName;
	}

	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/collection-server-field-standards-node-icon.gif");
	}

	public String getUniqueIdentifier()
	{
		return ""+getIndex();
	}

	/**
	 * Two standards are equal when their IDs match, whatever their other values. Any other object
	 * falls back to the inherited equals.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof CsFieldStandard)
		{
			CsFieldStandard fieldStandardObj = (CsFieldStandard) obj;
			return (standardID == fieldStandardObj.standardID);
		}
		else
		{
			return super.equals(obj);
		}
	}

	/**
	 * Compares the ID, name, type, version, version info, order, description URL, thumbnail cache
	 * flag, the eight field IDs and the timestamp. The mapping, template and published flags and
	 * the parent and creator IDs are not compared. Any other record type gives false.
	 */
	public boolean equalsRecord(DatabaseRecord obj)
	{
		if (obj instanceof CsFieldStandard)
		{
			CsFieldStandard fieldStandardObj = (CsFieldStandard) obj;
			boolean ret = ( standardID == fieldStandardObj.standardID &&
							stringsAreEqual(standardName, fieldStandardObj.standardName) &&
							type == fieldStandardObj.type &&
							stringsAreEqual(version, fieldStandardObj.version) &&
							stringsAreEqual(versionInfo, fieldStandardObj.versionInfo) &&
							orderPosition == fieldStandardObj.orderPosition &&
							stringsAreEqual(descriptionUrl, fieldStandardObj.descriptionUrl) &&
							createThumbCache == fieldStandardObj.createThumbCache &&
							thumbnail1FieldID == fieldStandardObj.thumbnail1FieldID &&
							thumbnail2FieldID == fieldStandardObj.thumbnail2FieldID &&
							thumbnail3FieldID == fieldStandardObj.thumbnail3FieldID &&
							thumbnail4FieldID == fieldStandardObj.thumbnail4FieldID &&
						   	sort1FieldID == fieldStandardObj.sort1FieldID &&
							sort2FieldID == fieldStandardObj.sort2FieldID &&
							sort3FieldID == fieldStandardObj.sort3FieldID &&
							sort4FieldID == fieldStandardObj.sort4FieldID &&
							stringsAreEqual(createdTimestamp, fieldStandardObj.createdTimestamp));
			return ret;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Sets the order directly, without going through the panel or requiresCommit.
	 */
	public void setDisplayOrder(int order)
	{
		orderPosition = order;
	}

	public boolean isSaveOnly()
	{
		return this.saveOnly;
	}

	public int getType()
	{
		return this.type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * Uses debug level 2 when no level is given.
	 */
	public static void debugOut(String msg)
	{
		debugOut(msg, 2);
	}

	/**
	 * Prefixes the class name so that output from this class can be told apart in the shared debug
	 * log.
	 */
	public static void debugOut(String msg, int debugLevel)
	{
		Debug.debugOut("CsFieldStandard: " + msg, debugLevel);
	}
}
