package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.ObjectListItemSelector;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfiguration;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Allow group creation and editing for the CollectionServer module.
 */
public class CsMediaGroup extends EditableDataObject implements IndexedObject, DatabaseRecord
{
	protected Integer uniqueCollectionID;
	protected int groupID;
	protected String groupName = "";
	protected int base = 0;
	//types 1=collection groups, 2=permanent, 3=temporary, 0-Invalid
	protected int groupType = 3;
	/**
	 * "NA" marks no virtual collection. The edit list always offers it at index 0.
	 */
	protected String vcID = "NA";
	protected String createdTimestamp  = "";
	protected String lastModifiedTimestamp  = "";

	/**
	 * Built as groupID + "-" + vcID at construction, e.g. group 5 with "NA" gives "5-NA". It is
	 * not rebuilt when save() changes vcID.
	 */
	protected String uniqueGroupID = "";
	protected Vector constituentMediaIndices = new Vector();
	protected CollectionServer collectionServer;
	protected CsMediaGroupEditComponent editComponent = null;
	protected ObjectListItemSelector constituentMediaSelector = null;

        /**
	 * @param collectionServer The collection server.
	 * @param uniqueCollectionID
	 * @param newGroupID The groupID #.
	 * @param newGroupName The name of this group.
	 * @param newBase The base of this group (the permanent group used to create it), if any.
	 * @param newGroupType The type of this group (1=collection group, 2=permanent group, 3=temporary group).
	 * @param newVCID The virtual collection ID of this group, if appropriate.
	 */
	public CsMediaGroup(
		CollectionServer collectionServer,
		Integer uniqueCollectionID,
		int newGroupID,
		String newGroupName,
		int newBase,
		int newGroupType,
		String newVCID,
		String newCreatedTimestamp,
		String newLastModifiedTimestamp)
	{
		this.collectionServer = collectionServer;
		this.uniqueCollectionID = uniqueCollectionID;

		groupID = newGroupID;
		groupName = (newGroupName == null ? "" : newGroupName);
		base = newBase;
		groupType = newGroupType;
		vcID = (newVCID == null ? "" : newVCID);
		// Uses newVCID, not the normalized vcID, so a null argument yields "7-null" while vcID
		// becomes "".
		uniqueGroupID = newGroupID + "-" + newVCID;
		// One timestamp is read, so both defaults match when both arguments are null.
		String ts = new SimpleDate().get();
		createdTimestamp = (newCreatedTimestamp == null ? ts : newCreatedTimestamp);
		lastModifiedTimestamp = (newLastModifiedTimestamp == null ? ts : newLastModifiedTimestamp);

	}

	/**
	 * Name "", type 3 (temporary) and vcID "NA" come from the field initializers, so uniqueGroupID
	 * ends in "-NA".
	 */
	public CsMediaGroup(Integer uniqueCollectionID, int groupID, CollectionServer collectionServer)
	{
		this.groupID = groupID;
		this.collectionServer = collectionServer;
		this.uniqueCollectionID = uniqueCollectionID;
		this.uniqueGroupID = groupID + "-" + vcID;

		String ts = new SimpleDate().get();
		createdTimestamp = ts;
		lastModifiedTimestamp = ts;
	}

	/**
	 * Adds a constituent media file, unless it is already present.
	 */
	public void addConstituentMediaIndex(long newConstituentMediaIndex, long resolutionSize, long mediaType)
	{
		CsMediaFile tempMediaFile = new CsMediaFile(
				newConstituentMediaIndex,
				collectionServer.getServerNode().getCollectionNode(uniqueCollectionID ).getCollection(),
				resolutionSize,mediaType);

		// Duplicate detection uses CsMediaFile.equals on the freshly built object.
		if (!constituentMediaIndices.contains(tempMediaFile))
			constituentMediaIndices.addElement(tempMediaFile);
	}

	public String toString()
	{
		return getName();
	}

	public String getName()
	{
		return groupName;
	}

	public int getGroupID()
	{
		return groupID;
	}

	public String getVCID()
	{
		return vcID;
	}

	public Integer getUniqueCollectionID()
	{
		return uniqueCollectionID;
	}

	/**
	 * @return The index of this object in the list. Since we are a subset
	 * of the actual list, this will be our group ID.
	 */
	public int getIndex()
	{
		// getUniqueIdentifier and equals also key on the group ID.
		return getGroupID();
	}

	public EditComponent getEditComponent()
	{
		editComponent = new CsMediaGroupEditComponent();

		//set the name
		editComponent.getNameField().setText(groupName);

		//set the type
		editComponent.getTypeComboBox().setModel(
			new javax.swing.DefaultComboBoxModel(
				new String[] {
					"Collection Group",
					"Permanent Group",
					"Temporary Group" }));
		// Type 1..3 maps to index 0..2. Type 0 gives index -1, which clears the selection.
		editComponent.getTypeComboBox().setSelectedIndex(groupType - 1);

		//set list of permanent groups (potential bases for this group)
		//and also set the selected base (if there is one)
		CsMediaGroup tempGroup;
		CsMediaGroup selectedBase = null;
		Vector mediaGroups = collectionServer.getMediaGroups(uniqueCollectionID);
		Vector permGroups = new Vector();
		for (Enumeration e = mediaGroups.elements(); e.hasMoreElements();)
		{
			tempGroup = (CsMediaGroup) e.nextElement();
			// only consider permanent groups as bases, and don't consider the current group as a base (to avoid cycles)
			if (tempGroup.groupType == 2 && groupID != tempGroup.groupID)
			{
				permGroups.addElement(tempGroup);

				//if this temporary group refers to this permanent group
				//as its base, then this becomes the selected base...
				//might be nice at some point to have a hashtable here
				//so we don't need to search for a base each time
				if (tempGroup.groupID == base)
				{
					selectedBase = tempGroup;
				}
			}
		}
		editComponent.getBaseComboBox().setModel(new javax.swing.DefaultComboBoxModel(permGroups));
		//set the selected base
		editComponent.getBaseComboBox().setSelectedItem(selectedBase);

		//set virtual collection ID
		Vector virtualCollections = collectionServer.getConfigurations(uniqueCollectionID, false);
		CollectionServerConfiguration virtualCollection;
		Vector virtualCollectionIDs = new Vector();
		virtualCollectionIDs.addElement("NA");
		String selectedVCID = null;

		for (Enumeration e = virtualCollections.elements(); e.hasMoreElements();)
		{
			virtualCollection = (CollectionServerConfiguration) e.nextElement();
			// Null and "NA" IDs are skipped, so "NA" appears only once, at index 0.
			if (virtualCollection.vcID != null && !virtualCollection.vcID.equals("NA"))
			{
				virtualCollectionIDs.addElement(virtualCollection.vcID);
				if (virtualCollection.vcID.equals(vcID))
				{
					selectedVCID = virtualCollection.vcID;
				}
			}
		}
		editComponent.getVCIDComboBox().setModel(new javax.swing.DefaultComboBoxModel(virtualCollectionIDs));
		if (selectedVCID != null)
		{
			editComponent.getVCIDComboBox().setSelectedItem(selectedVCID);
		}
		else
		{
			editComponent.getVCIDComboBox().setSelectedIndex(0); // which corresponds to "NA"
		}

		//set the available images
		Vector constituentMedia = collectionServer.getMediaFiles(uniqueCollectionID);
		// The chosen side starts from the current constituents; save() compares against
		// getChosenItems().
		constituentMediaSelector = new ObjectListItemSelector("Available Media:", "Constituent Media:",
																						constituentMedia,
																						constituentMediaIndices);
		constituentMediaSelector.setMoveAllButtonsVisible(true);
		editComponent.getConstituentImageSelectionPanel().add(constituentMediaSelector);

		//enable the base combo box according to the selected type
		editComponent.setEnabledFieldsAppropriately();

		return editComponent;
	}

	/**
	 * Applies the values from the edit component and commits the group if it changed.
	 */
	public void save()
	{
		debugOut("Save...", 3);

		// Cleared first, so only this save decides whether a commit follows.
		requiresCommit = false;

		if (hasChanged(groupName, editComponent.getNameField().getText()))
		{
			groupName = editComponent.getNameField().getText();
		}

		// Index plus one maps the combo back to type 1..3.
		if (hasChanged(groupType, editComponent.getTypeComboBox().getSelectedIndex() + 1))
		{
			groupType = editComponent.getTypeComboBox().getSelectedIndex() + 1;
		}

		if (groupType == 3)
		{
			int baseGroupID = ((CsMediaGroup)editComponent.getBaseComboBox().getSelectedItem()).groupID;
			if (hasChanged(base, baseGroupID))
			{
				base = baseGroupID;
			}
		}
		else
		{
			// Any non-temporary type stores base 0 whatever the disabled combo still shows.
			base = 0;   // have to do this, or a hidden combo selected value could get saved
		}

		// No selection counts as "NA".
		String s = (String) editComponent.getVCIDComboBox().getSelectedItem();
		String tempString = "NA";
		if (s != null)
			tempString = s;
		if (hasChanged(vcID, tempString))
		{
			vcID = tempString;
		}
		// An empty vcID is forced to "NA" and always commits.
		if (vcID == null || vcID.length() == 0)
		{
			vcID = "NA";
			requiresCommit = true;
		}

		if (hasChanged(constituentMediaIndices, constituentMediaSelector.getChosenItems()))
		{
			// if the chosen item is in the prev set, preserve its isMPD and isMVI flags.
			Vector constituentMediaChosenItems = constituentMediaSelector.getChosenItems();

			// Chosen items are matched to old entries by mediaID and copy the first match's flags.
			// New items keep their own.
			for (int chosen = 0;
					chosen < constituentMediaChosenItems.size();
					chosen++)
			{
				CsMediaFile constituentMediaChosenItem = (CsMediaFile)constituentMediaChosenItems.elementAt(chosen);

				for (int inner = 0; inner < constituentMediaIndices.size(); inner++)
				{
					CsMediaFile constituentMedia = (CsMediaFile)constituentMediaIndices.elementAt(inner);

					if ( constituentMediaChosenItem.mediaID ==
										constituentMedia.mediaID)
					{
						constituentMediaChosenItem.isMPD = constituentMedia.isMPD;
						constituentMediaChosenItem.isMVI = constituentMedia.isMVI;
						break;
					}
				}
			}
			// The selector's vector itself becomes the constituent list.
			constituentMediaIndices = constituentMediaChosenItems;
		}

		creationCompleted = true;
		if (requiresCommit)
		{
			// Only committed saves refresh the modified time. An unchanged save cancels the edit.
			lastModifiedTimestamp = new SimpleDate().get();
			collectionServer.commitDataObject(this);
		}
		else
		{
			collectionServer.cancelEdit(this);
		}
	} // END save()

	public void cancel()
	{
		debugOut("Cancel...", 3);
		editComponent = null;
		collectionServer.cancelEdit(this);
	}

	public String getEditWindowTitle()
	{
		return "Edit Media Group - " + groupName;
	}

	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/collection-server-media-groups-node-icon.gif");
	}

	/** DatabaseRecord Method */
	public String getUniqueIdentifier()
	{
		return "" + getIndex();
	}

	public String getUniqueGroupID()
	{
		return  uniqueGroupID;
	}

	/**
	 * Two groups are equal if they have the same group ID.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof CsMediaGroup)
		{
			CsMediaGroup myObj = (CsMediaGroup)obj;
			return (
				(groupID == myObj.groupID));
		}
		// Non-group objects fall back to the superclass comparison.
		return super.equals(obj);
	}

	/**
	 * DatabaseRecord Method - Compares all CsMediaGroup fields; the other group's media list must be
	 * fully contained in this one, and for VC non "NA" the lists must match both ways.
	 */
	public boolean equalsRecord(DatabaseRecord record)
	{
        boolean returnCode = true;
                if (record instanceof CsMediaGroup)
        {
            CsMediaGroup myObj = (CsMediaGroup)record;

			// If vcID is not NA then the other group must contain all of this group's media
			returnCode = (!vcID.equals("NA") && !myObj.constituentMediaIndices.containsAll(constituentMediaIndices))? false:true;

            // Timestamps take part, so groups differing only in modification time are not equal
            // records. With this {A,B} and other {A} it is true under "NA" and false under a real
            // vcID, where both lists must hold the same media.
            returnCode = (returnCode &&  (groupID == myObj.groupID)
            			&& stringsAreEqual(groupName, myObj.groupName)
                        && (base == myObj.base)
                        && (groupType == myObj.groupType)
                        && stringsAreEqual(vcID, myObj.vcID)
                        && stringsAreEqual(createdTimestamp, myObj.createdTimestamp)
                        && stringsAreEqual(lastModifiedTimestamp, myObj.lastModifiedTimestamp)
						&& (constituentMediaIndices.containsAll(myObj.constituentMediaIndices))
						&& (vcID.equals("NA")  || myObj.constituentMediaIndices.containsAll(constituentMediaIndices))
						);

            return returnCode;
        }
        else
            return false;
    }

    //
    // Debug methods
    //

    /**
     * Print a debug comment with "CsMediaGroup" prepended.  Prints using default
     * value for "importance" which is set to 2.
     *
     * @param message The message to print.
     */
    public static void debugOut(String message)
    {
        debugOut(message, 2);
    }

    /**
     * Print a debug comment with "CsMediaGroup" prepended.
     *
     * @param message The message to print.
     * @param importance The level of importance of this message.  Debug
     * may be configured to only print messages of a certain level or higher
     * in importance.  See the Debug class for more information.
     */
    public static void debugOut(String message, int importance)
    {
        Debug.debugOut("CsMediaGroup: " + message, importance);
    }
    //- End debug methods
}
