/*
 * Holds one media batch record: its settings, its lazily loaded elements, profile and resolutions,
 * and the Swing edit form that edits them. getEditComponent builds a fresh form and process list
 * from the current fields and elements. save then clears requiresCommit, copies each changed form
 * value back and compares the process list with the loaded elements. It commits the batch through
 * the collection server only if requiresCommit ended up true, and otherwise cancels the edit.
 * startBatchProcessing saves, closes the enclosing edit dialog and hands the batch to a
 * CcMediaCreator, so the form-reading methods expect getEditComponent to have run first.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.admin.collserver.field.CollectionServerField;
import com.talrabex.insight.admin.collserver.task.CcTaskItem;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.InsightUtilities;

import java.awt.Component;
import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;

public class CcMediaBatch extends EditableDataObject implements IndexedObject, DatabaseRecord
{
	/**
	 * Prefix and minimum digit count used by getPrecomputedLpsDir; both are static and non-final,
	 * so changing them affects every batch built afterwards.
	 */
	public static String PRECOMPUTED_LPS_DIR_PREFIX = "D";
	public static int PRECOMPUTED_LPS_DIR_DIGITS = 4;

	protected Integer uniqueCollectionID;
	protected Collection collection;
	protected int batchID;
	protected String batchName;
	protected int batchStatus;
	protected int resProfileID;
	protected String destDir;
	protected String lpsDir;
	protected String logFilepath;
	protected String mappingFilepath;
	protected int mappingFieldID;
	/**
 	* Whether this batch is used for book records rather than general media.
 	*/
	protected boolean isBookBatch;
	/**
	 * Null until getEditComponent runs and null again after cancel; getParentEditDialog then
	 * returns null.
	 */
	protected CcMediaBatchEditComponent editComponent = null;
	protected CcTaskItem taskItem;
	/**
	 * Null means not loaded yet; getBatchElements fills it from the connector, and save may
	 * replace it with the records rebuilt from the form.
	 */
	protected List batchElements = null;
	/**
	 * Both caches are filled on first use and then kept for the life of this object.
	 */
	protected CcBatchProfile batchProfile = null;
	protected List resolutions = null;
	/**
	 * Replaced by a new manager each time getEditComponent builds a form.
	 */
	protected CcMediaBatchProcessListManager processListManager = new CcMediaBatchProcessListManager(this);
	/**
	 * -1 means no starting media ID; the form shows only values above zero, and save turns a blank
	 * field back into -1.
	 */
	protected long startingMediaID = -1;



	/**
	* Gets if this batch is used only for creating book records
	* and not general media
	 */
	public boolean isBookBatch()
	{
		return (this.isBookBatch);
	}

	public void setIsbookBatch(boolean isBookBatch)
	{
		this.isBookBatch = isBookBatch;
	}


	/**
	 * Constructor for a batch with no stored settings: the string fields stay null and lpsDir gets
	 * the precomputed name derived from batchID.
	 */
	public CcMediaBatch(Integer uniqueCollectionID, int batchID, Collection collection)
	{
		this.uniqueCollectionID = uniqueCollectionID;
		this.batchID = batchID;
		this.collection = collection;

		lpsDir = getPrecomputedLpsDir();
	}



	/**
	 * Null strings become empty strings, and destDir also loses its trailing slashes.
	 */
	public CcMediaBatch(Integer uniqueCollectionID, Collection collection, int batchID, String batchName, int batchStatus, int resProfileID,
						String destDir, String lpsDir, String logFilepath, String mappingFilepath, int mappingFieldID, long starting_media_id, boolean isBookBatch)
	{
		this.uniqueCollectionID = uniqueCollectionID;
		this.collection = collection;
		this.batchID = batchID;
		this.batchName = batchName != null ? batchName : "";
		this.batchStatus = batchStatus;
		this.resProfileID = resProfileID;
		this.destDir = InsightUtilities.rightTrimSlashes(destDir != null ? destDir : "");
		this.lpsDir = lpsDir != null ? lpsDir : "";
		this.logFilepath = logFilepath != null ? logFilepath : "";
		this.mappingFilepath = mappingFilepath != null ? mappingFilepath : "";
		this.mappingFieldID = mappingFieldID;
		this.startingMediaID = starting_media_id;
		this.isBookBatch = isBookBatch;
	}


	public Integer getUniqueCollectionID()
	{
		return uniqueCollectionID;
	}


	public Collection getCollection()
	{
		return collection;
	}


	public CollectionServer getServer()
	{
		return collection.getServer();
	}


	public int getBatchID()	{
		return batchID;
	}


	public String getBatchName()
	{
		return batchName;
	}


	public int getBatchStatus()
	{
		return batchStatus;
	}


	public int getBatchProfileID()
	{
		return resProfileID;
	}


	public String getDestDir()
	{
		return destDir;
	}


	public String getLpsDir()
	{
		return lpsDir;
	}


	public String getLogFilepath()
	{
		return logFilepath;
	}


	public String getMappingFilepath()
	{
		return mappingFilepath;
	}


	public int getMappingFieldID()
	{
		return mappingFieldID;
	}


	public long getStartingMediaID()
	{
		return startingMediaID;
	}


	public void setBatchStatus(int batchStatus)
	{
		this.batchStatus = batchStatus;
	}


	public void setTaskItem(CcTaskItem taskItem)
	{
		this.taskItem = taskItem;
	}


	/**
	 * Returns null when no profile can be resolved for resProfileID.
	 */
	public String getUltimateUrlPrefix()
	{
		return (getBatchProfile() == null) ? null : getBatchProfile().urlPrefix;
	}


	public String getUltimateSidUrlPrefix()
	{
		return (getBatchProfile() == null) ? null : getBatchProfile().sidUrlPrefix;
	}


	/**
	 * Left-pads the batch ID with zeros to the minimum width and prepends the prefix, e.g. batchID
	 * 7 gives "7", then "0007", then "D0007". Longer IDs are not cut, so 12345 gives "D12345".
	 */
	public String getPrecomputedLpsDir()
	{
		StringBuffer pLpsDir = new StringBuffer(batchID + "");

		while (pLpsDir.length() < PRECOMPUTED_LPS_DIR_DIGITS) {
			pLpsDir.insert(0, '0');
		}
		pLpsDir.insert(0, PRECOMPUTED_LPS_DIR_PREFIX);

		return pLpsDir.toString();
	}


	/**
	 * Linear search that returns the first element with the given destination media ID, or null if
	 * none has it.
	 */
	public CcMediaBatchElement getBatchElement(long destMediaID)
	{
		// Called only for its side effect of loading batchElements before the loop reads the
		// field.
		getBatchElements();
		for (Iterator iter = batchElements.iterator(); iter.hasNext(); ) {
			CcMediaBatchElement batchElement = (CcMediaBatchElement)iter.next();
			if (batchElement.getDestMediaID() == destMediaID) {
				return batchElement;
			}
		}
		return null;
	}


	/**
	 * If the connector returns null, the field stays null and the next call asks the connector
	 * again.
	 */
	public List getBatchElements()
	{
		if (batchElements == null) {
			batchElements = collection.getServer().getCollectionServerConnector().getMediaBatchElements(this);
			return batchElements;
		}
		return batchElements;
	}


	/**
	 * Profile IDs that CcBatchProfile treats as default come from CcBatchProfile itself; every
	 * other ID is fetched as a record through the connector.
	 */
	public CcBatchProfile getBatchProfile()
	{
		if (batchProfile == null) {
			if (CcBatchProfile.isDefaultProfile(getBatchProfileID())) {
				batchProfile = CcBatchProfile.getDefaultProfile(collection.getServer(), getBatchProfileID());
			} else {
				batchProfile = collection.getServer().getCollectionServerConnector().getBatchProfileRecord(getBatchProfileID());
			}
		}
		return batchProfile;
	}


	/**
	 * Uses the same default-or-stored split as getBatchProfile but keeps its own cache; for
	 * default profiles it takes the profile's resolutions list.
	 */
	public List getResolutions()
	{
		if (resolutions == null) {
			if (CcBatchProfile.isDefaultProfile(getBatchProfileID())) {
				resolutions = CcBatchProfile.getDefaultProfile(collection.getServer(), getBatchProfileID()).resolutions;
			} else {
				resolutions = collection.getServer().getCollectionServerConnector().getResolutionRecords(getBatchProfileID());
			}
		}
		return resolutions;
	}


	/**
	 * Builds a new structure on each call, based on the current lpsDir.
	 */
	public CcMediaBatchLpsDirStructure getLpsDirStructure()
	{
		return new CcMediaBatchLpsDirStructure(collection.getServer(), this, "", lpsDir);
	}


	public String toString()
	{
		return getBatchName();
	}


	/**
	 * The batch ID doubles as the index and as the unique identifier string.
	 */
	public int getIndex()
	{
		return batchID;
	}


   	/**
   	 * Each call discards any earlier form and process list manager and builds new ones from the
   	 * current field values.
   	 */
   	public EditComponent getEditComponent()
	{
	    editComponent = new CcMediaBatchEditComponent(this);
	    processListManager = new CcMediaBatchProcessListManager(this);
	    Vector batchProfiles = collection.getServer().getBatchProfiles();

		// Add the default profiles to the vector.
	    batchProfiles.insertElementAt(CcBatchProfile.getDefaultProfile(collection.getServer(), -1), 0);
	    // Inserting -2 at the front after -1 leaves the order -2, -1, then the server's profiles.
	    batchProfiles.insertElementAt(CcBatchProfile.getDefaultProfile(collection.getServer(), -2), 0);

		CcBatchProfile selectedBatchProfile = null;

		for (int i = 0; i < batchProfiles.size(); i++)
		{
			CcBatchProfile profile = (CcBatchProfile)batchProfiles.get(i);

			// Null entries are skipped, so a default profile lookup that returns null adds
			// nothing.
			if (profile != null) {
				editComponent.getProfileComboBox().addItem(profile);

				// If several profiles share the index, the last one wins both the combo selection
				// and selectedBatchProfile.
				if (resProfileID == profile.getIndex()) {
					editComponent.getProfileComboBox().setSelectedItem(profile);
					selectedBatchProfile = profile;
				}
			}
		}

		editComponent.getBatchNameField().setText(batchName);
		editComponent.getDestinationField().setText(destDir);
		editComponent.getLpsDirectoryField().setText(lpsDir);
		editComponent.getLogFileField().setText(logFilepath);

		// Only positive IDs are shown, so the unset value -1 and zero leave the field blank.
		if (startingMediaID > 0)
		{
			editComponent.getStartingMediaIdField().setText(startingMediaID + "");
		}

		editComponent.getMappingFileField().setText(mappingFilepath);

		// The directory-structure button appears only when the selected profile preserves the
		// directory structure; with no match it stays hidden.
		if ((selectedBatchProfile != null) && selectedBatchProfile.preserveDirStructure) {
			editComponent.getLpsDirStructureButton().setVisible(true);
		} else {
			editComponent.getLpsDirStructureButton().setVisible(false);
		}

		// The mapping-field choices are the fields of the collection's template, with
		// mappingFieldID preselected when it matches.
		Vector fields = collection.getServer().getFields(collection.getTemplateID());
		for (int i = 0;i < fields.size(); i++)
		{
			CollectionServerField tempField = (CollectionServerField)fields.elementAt(i);
			editComponent.getFieldComboBox().addItem(tempField);

			if (mappingFieldID == tempField.getIndex())
			{
				editComponent.getFieldComboBox().setSelectedItem(tempField);
			}
		}

	    // Loads the elements if needed and wraps each non-null one in a process list item for the
	    // form.
	    getBatchElements();
		for (int i = 0; i < batchElements.size(); i++)
		{
			CcMediaBatchElement tempItem = (CcMediaBatchElement)batchElements.get(i);
			if (tempItem != null)
			{
				processListManager.addItemToProcessList(new CcMediaBatchProcessListItem(tempItem));
			}
		}
		return editComponent;
	}


	public void save()
	{
		debugOut("Save.", 3);
		// Reset so that only differences found during this save decide whether to commit.
		requiresCommit = false;

		if (hasChanged(batchName, editComponent.getBatchNameField().getText()))
		{
			batchName = editComponent.getBatchNameField().getText();
		}

		if (hasChanged(destDir, editComponent.getDestinationField().getText()))
		{
			destDir = editComponent.getDestinationField().getText();
		}

		if (hasChanged(lpsDir, editComponent.getLpsDirectoryField().getText()))
		{
			lpsDir = editComponent.getLpsDirectoryField().getText();
		}

		if (hasChanged(logFilepath, editComponent.getLogFileField().getText()))
		{
			logFilepath = editComponent.getLogFileField().getText();
		}


		// A blank field becomes "-1", the same text as the unset value, so clearing the field
		// while unset is not a change: -1 compared with "-1" matches.
		String media_id_string = editComponent.getStartingMediaIdField().getText();
		if (media_id_string == null || media_id_string.trim().equals(""))
		{
			media_id_string = "-1";
		}

		try
		{
			if (hasChanged(startingMediaID + "", media_id_string))
			{
				// Non-numeric text fails to parse and keeps the previous startingMediaID.
				startingMediaID = Long.parseLong(media_id_string);
			}
		}
		catch (Exception ex)
		{
		}

		if (hasChanged(mappingFilepath, editComponent.getMappingFileField().getText()))
		{
			mappingFilepath = editComponent.getMappingFileField().getText();
		}

		// With no selected field the cast or getIndex throws, the exception is swallowed and
		// mappingFieldID keeps its previous value.
		try
		{
			int mappingField = ((CollectionServerField)editComponent.getFieldComboBox().getSelectedItem()).getIndex();
			if (hasChanged(mappingFieldID, mappingField))
			{
				mappingFieldID = mappingField;
			}
		}
		catch (Exception ex)
		{
		}

		// Same pattern as the mapping field: a missing selection leaves resProfileID unchanged.
		try
		{
			int batchProfileID = ((CcBatchProfile)editComponent.getProfileComboBox().getSelectedItem()).getIndex();

			if (hasChanged(resProfileID, batchProfileID))
			{
				resProfileID = batchProfileID;
			}
		}
		catch (Exception ex)
		{
		}

		// Rebuilds every list entry as a CcMediaSourceRecord and keeps the new list only if
		// haveBatchElementsChanged reports a difference, which also sets requiresCommit.
		Vector updatedBatchElements = getUpdatedElementsFromEditComponent();
		if (haveBatchElementsChanged(batchElements, updatedBatchElements))
		{
			batchElements = updatedBatchElements;
		}

		// Marked complete before either the commit or the cancel path runs.
		creationCompleted = true;
		if (requiresCommit)
		{
			collection.getServer().commitDataObject(this);
		} else {
			// Nothing has changed so call cancel.
			cancelEdit();
		}
	}

	/**
	 * Drops the form reference and then cancels the server edit and any attached task item.
	 */
	public void cancel() {
		debugOut("Cancel.", 3);
		editComponent = null;
		cancelEdit();
	}

	/**
	 * A save that finds no changes reaches here too, so it also marks the attached task item
	 * cancelled.
	 */
	private void cancelEdit()
	{
		collection.getServer().cancelEdit(this);
		if (taskItem != null) {
			taskItem.setTaskItemCancelled();
		}
	}

	/**
	 * Gives "Media Batch" alone for a blank or null name, otherwise "Media Batch - " followed by
	 * the name.
	 */
	public String getEditWindowTitle()
	{
		String returnVal = "Media Batch";

		if ( (getBatchName() != null) && ( ! getBatchName().trim().equals("")))
		{
			returnVal += (" - " + getBatchName());
		}
		return returnVal;
	}


	/**
	* Returns the icon reference for this type of record
	*/

	public ImageIcon getEditWindowIcon()
	{
		return ((ImageIcon)(IconMaker
							.createImage("images/collection-server-field-groups-node-icon.gif")));
	}


	/**
	* Returns the index of this batch as its identifier string.
	*/
	public String getUniqueIdentifier()
	{
		return ("" + this.getIndex());
	}


	/**
	 * Any DatabaseRecord goes through equalsRecord, so records of other types compare unequal even
	 * if their index matches.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof DatabaseRecord) {
			return equalsRecord((DatabaseRecord)obj);
		}

		return super.equals(obj);
	}


	/**
	 * Returns whether this batch represents the same data element as rec.
	 */

	public boolean equalsRecord(DatabaseRecord rec)
	{
		// Two batches are equal when their batch IDs match, whatever their other settings.
		if (rec instanceof CcMediaBatch) {
			return (getBatchID() == ((CcMediaBatch)rec).getBatchID());
		}

		return false;
	}


	/**
	 * Saving comes first so the creator sees the form's values; the dialog is closed before the
	 * creator window is shown.
	 */
	public void startBatchProcessing()
	{
		debugOut("Start batch processing.");
		save();
		EditDialog ed = getParentEditDialog();

		if (ed != null) {
			ed.closeDialog(null);
		}

		CcMediaCreator creator = new CcMediaCreator(collection.getServer(), this);
		creator.setTaskItem(taskItem);
		creator.setResampleDuringResize(collection.getServer().getInsightAdministrator().readResampleDuringResize());
		creator.setProcessSourceImage(collection.getServer().getInsightAdministrator().readProcessSourceImage());
		creator.show();
	}


	/**
	 * Walks up the AWT parent chain from the form to the nearest EditDialog; returns null when
	 * there is no form or no enclosing dialog.
	 */
	protected EditDialog getParentEditDialog()
	{
		if (editComponent == null) {
			return null;
		}
		Component comp = editComponent.getParent();

		while (comp != null) {
			if (comp instanceof EditDialog) {
				return (EditDialog)comp;
			}
			comp = comp.getParent();
		}

		return null;
	}


	/**
	 * Reports a change at once if requiresCommit is already set or the sizes differ; otherwise
	 * every new element must be found in the old list. contains uses equalsRecord, which compares
	 * only element and batch IDs, so an element with the same IDs but another file or key counts
	 * as unchanged. Any change found sets requiresCommit.
	 */
	public boolean haveBatchElementsChanged(List oldBatchElements, List newBatchElements)
	{
		boolean haveElementsChanged = false;

		List oldElements = oldBatchElements;
		List newElements = newBatchElements;

	    if (requiresCommit || (oldElements.size() != newElements.size()))
	    {
			haveElementsChanged = true;
		}
		else
		{
			for (int i = 0;( ! haveElementsChanged) && i < newElements.size(); i++)
			{
				if ( ! oldElements.contains((CcMediaBatchElement)newElements.get(i)))
				{
					haveElementsChanged = true;
				}
			}
		}

		if (haveElementsChanged)
		{
			requiresCommit = true;
		}

	    return haveElementsChanged;
	}


	/**
	 * Reads the process list's DefaultListModel in display order, so it needs the form that
	 * getEditComponent built.
	 */
	protected Vector getUpdatedElementsFromEditComponent()
	{
		Vector updatedElements = new Vector();

		Enumeration processListElements = ((DefaultListModel)editComponent.getProcessList().getModel()).elements();

		while (processListElements.hasMoreElements()) {
			updatedElements.addElement(new CcMediaSourceRecord(collection, (CcMediaBatchProcessListItem)processListElements.nextElement()));
		}

		return updatedElements;
	}


	/**
	 * Writes lpsDir into the form, showing null as an empty field.
	 */
	public void updateEditComponentLpsDir()
	{
		editComponent.getLpsDirectoryField().setText(((lpsDir != null) ? lpsDir : ""));
	}


	/**
	 * These methods forward to the process list manager and do nothing if it is null.
	 */
	public void loadMappingFileIntoEditComponent()
	{
		if (processListManager != null)
		{
			processListManager.loadMappingFileIntoEditComponent();
		}
	}


	public void addMatchToProcessList()
	{
		if (processListManager != null)
		{
			processListManager.addMatchToProcessList();
		}
	}


	public void removeFromProcessList()
	{
		if (processListManager != null)
		{
			processListManager.removeFromProcessList();
		}
	}


	/**
	 * A null array adds nothing; each file is passed to the manager one at a time.
	 */
	public void addSourceFiles(File[] filesArray)
	{
		for (int i = 0; (filesArray != null) && (i < filesArray.length); i++)
		{
			addSourceFile(filesArray[i]);
		}
	}


	public void addSourceFile(File sourceFile)
	{
		if (processListManager != null)
		{
			processListManager.addSourceFiles(sourceFile);
		}
	}


	public void matchObjectsAndMedia()
	{
		if (processListManager != null)
		{
			processListManager.matchObjectsAndMedia();
		}
	}


	/**
	 * Messages default to debug level 2, while save and cancel log at level 3.
	 */
	public static void debugOut(String msg) { debugOut(msg, 2); }

	public static void debugOut(String msg, int debugLevel) {
		Debug.debugOut("CcMediaBatch: " + msg, debugLevel);
	}
}
