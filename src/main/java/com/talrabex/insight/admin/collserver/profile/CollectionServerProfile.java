package com.talrabex.insight.admin.collserver.profile;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.NodeChildConstituent;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfigurationEditComponent;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.inscribe.MedePrivileges;
import com.talrabex.insight.server.profile.CollectionProfile;

import javax.swing.ImageIcon;

/**
 *	This class represents a Profile for a particular collection on an entire collection server.
 */
public class CollectionServerProfile extends EditableDataObject implements DatabaseRecord, NodeChildConstituent {

	/**
	 *	Name for profile to assign to personal collections
	 */
	public static final String PERSONAL_COLLECTIONS = "Personal Collections";


	/**
	 * 'Parent' collection server.
	 */
	protected CollectionServer collectionServer = null;

	/**
	 * Primary key profile
	 */
	public int      profileId = -1;

	/**
	 * Foreign key ID of owning collection
	 */
	public int      collectionId = -1;

	/**
	 * True if user can save groups
	 */
	public boolean  saveGroups = false;

	/**
	 * True if user can delete groups
	 */
	public boolean  deleteGroups = false;

	/**
	 * Number of items users can view at once (SPS)
	 */
	public int      spsNum = -1;

	/**
	 * Image size (causes loss of information)
	 */
	public int      exportPriv = 8;

	/**
	 * Presentation image export size (causes loss of information)
	 */
	public int      exportPresentationPriv = 8;

	/**
	 * Not Printing=0; Printing=1
	 */
	public int      printPriv = 0;

	/**
	 * Clients with this profile can edit captions/collection moves if true
	 */
	public boolean  editPriv = false;

	/**
	 * Clients with this profile can edit keywords if true
	 */
	public boolean  editVocabPriv = false;

	/**
	 * Image size (no loss of information)
	 */
	public int      editMaxViewableSize = 8;

	/**
	 * Clients with this profile can edit personal collections if true
	 */
	public boolean	editPersonalCollections = false;

	/**
	 * Clients with this profile can export HTML if true
	 */
	public boolean  htmlExport = false;

	/**
	 * Clients with this profile can make/break links in a hierarchy if true
	 */
	public boolean  editLinkPriv = false;

	/**
	 * Clients with this profile can attach/detach a managed item if true
	 */
	public boolean  editMviPriv = false;

	/**
	 * Clients with this profile can attach/detach metadata if true
	 */
	public boolean	editMpdPriv = false;

	/**
	 * Boolean for whether or not the current server supports the new mpd stuff
	 */
	public boolean supportsMpd = true;

	/**
	 * Display name, only used when displaying Personal collection  servers.
	 */
	public String 	displayName = "";

	/**
	 * Boolean for whether or not the current server supports MEDE permissions stuff
	 */
	public boolean	supportsMede = true;

	/**
	 * MEDE approval level
	 */
	public int		approvalLevel = 0;

	/**
	 * MEDE permissions bitmask
	 */
	public int		medePermissions = 0;


	/**
	 *	Permanent constructor
	 *
	 * @param profile corresponding master profile from which to create.
	 * @param collectionId ID of collection to which this profile will apply.
	 */
	public CollectionServerProfile (CollectionProfile profile, Integer collectionId) {
		// This constructor leaves collectionServer null, so save and cancel, which call into it,
		// need a profile built with a parent server. collectionId must not be null, since it is
		// unboxed here.
		profileId =                  profile.getId();
		this.collectionId =          collectionId.intValue();
		this.saveGroups =            profile.isSaveGroup();
		this.deleteGroups =          profile.isDeleteGroup();
		this.spsNum =                profile.getSps();
		this.exportPriv =            profile.getMaxExportSize();
		this.exportPresentationPriv= profile.getMaxPresentationExportSize();
		// The boolean print flag is stored as 1 (printing) or 0 (not printing) to match the int
		// field.
		this.printPriv =             profile.isPrint() ? 1 : 0;
		this.editPriv =              profile.isEdit();
		this.editVocabPriv =         profile.isEditVocab();
		this.editMaxViewableSize =   profile.getMaxViewableSize();
		this.htmlExport =            profile.isHTMLExport();
		this.editLinkPriv =          profile.isEditLink();
		this.editMviPriv =           profile.isEditMVI();
		this.editMpdPriv =           profile.isEditMPD();
		// Both support flags are forced true here, and approval level and MEDE permissions are
		// copied as given, without the zeroing the other constructors apply.
		this.supportsMede =			 true;
		this.supportsMpd =			 true;
		this.approvalLevel =		 profile.getApprovalLevel();
		this.medePermissions =		 profile.getMedePermissions();
		this.editPersonalCollections = profile.isEditPersonalCollections();
		// displayName is taken as the profile returns it; equalsRecord calls equals on it, so it
		// must not be null.
		this.displayName =			 profile.getDisplayName();
	}

    /**
     * Temporary edit component
     */
    private CollectionServerProfileEditComponent editComponent = null;

    /**
     * Public and never assigned within this class.
     */
    public CollectionServerConfigurationEditComponent configurationEditComponent = null;

	/**
	 * Permanent constructor
	 *
	 * @param collectionServer 'parent' collection server
	 */
	public CollectionServerProfile (CollectionServer collectionServer, int profileId, int collectionId,
									boolean saveGroups, boolean deleteGroups, int spsNum,
									int exportPriv, int exportPresentationPriv, int printPriv,
									boolean editPriv, boolean editVocabPriv, int editMaxViewableSize,
									boolean htmlExport, boolean editLinkPriv, boolean editMviPriv,
									boolean editMpdPriv, boolean supportsMpd, String displayName,
									boolean supportsMede, int approvalLevel, int medePermissions,
									boolean editPersonalCollections
	) {
		// Field-by-field constructor for a profile read from a collection server; argument order
		// must match every caller exactly, since most neighbours share a type.
		this.collectionServer =      collectionServer;
		this.profileId =             profileId;
		this.collectionId =          collectionId;
		this.saveGroups =            saveGroups;
		this.deleteGroups =          deleteGroups;
		this.spsNum =                spsNum;
		this.exportPriv =            exportPriv;
		this.exportPresentationPriv= exportPresentationPriv;
		this.printPriv =             printPriv;
		this.editPriv =              editPriv;
		this.editVocabPriv =         editVocabPriv;
		this.editMaxViewableSize =   editMaxViewableSize;
		this.htmlExport =            htmlExport;
		this.editLinkPriv =          editLinkPriv;
		this.editMviPriv =           editMviPriv;
		this.editMpdPriv =           editMpdPriv;
		this.editPersonalCollections = editPersonalCollections;
		this.supportsMpd =			 supportsMpd;
		this.approvalLevel=			 approvalLevel;
		this.medePermissions =		 medePermissions;
		this.supportsMede =			 supportsMede;
		// A server without MEDE support always ends up with approval level 0 and an empty
		// permission mask, whatever was passed in.
		if (!supportsMede) {
			this.approvalLevel=			 0;
			this.medePermissions =		 0;
		}
		// A null name becomes "" so getEditComponent and equalsRecord can use it directly.
		this.displayName =			 (displayName != null ? displayName : "");

	}

	/**
	 *	Temporary Constructor
	 *
	 * @param collectionServer 'parent' collection server
	 */
	public CollectionServerProfile (CollectionServer collectionServer, int profileId, int collectionId, boolean supportsMpd, boolean supportsMede) {
		// Only identity and support flags are set; every privilege keeps its declaration default:
		// booleans false, spsNum -1 (shown as a blank field) and the three size indexes 8.
		this.collectionServer = collectionServer;
		this.profileId = profileId;
		this.collectionId = collectionId;
		this.supportsMpd = supportsMpd;
		if (!supportsMpd) {
			this.editMpdPriv = false;
		}
		this.supportsMede = supportsMede;
		if (!supportsMede) {
			this.approvalLevel = 0;
			this.medePermissions = 0;
		}
	}

	/**
	 *	Gets a panel used for editing this object.
     *
	 * 	@return - an edit panel.
	 */
	public EditComponent getEditComponent() {
        // A fresh component is built on every call and replaces the previous one; save reads from
        // whichever was built last, so it must run after this and before cancel clears it.
        editComponent = new CollectionServerProfileEditComponent();

        // Only a profile with collection ID 0 shows the personal-collection controls.
        if (collectionId != 0) {
        	//hide the personal collection stuff
			editComponent.getEditPCPriv().setVisible(false);
			editComponent.getAllowEditingPCLabel().setVisible(false);
        }

		editComponent.getDisplayNameField().setText(displayName);
		editComponent.getSaveGroups().setSelected(saveGroups);
		editComponent.getDeleteGroups().setSelected(deleteGroups);
		// -1 means no value, so the field is left blank rather than showing "-1".
		if (spsNum != -1) {
			editComponent.getSpsNum().setText("" + spsNum);
		}

		// The stored value is an index into this list, not a pixel count; each step doubles, e.g.
		// index 3 is 96 * 2^3 = 768 pixels, and the default 8 is 24576.
		editComponent.getExportPriv().addItem(new String("up to    96 pixels"));
		editComponent.getExportPriv().addItem(new String("up to   192 pixels"));
		editComponent.getExportPriv().addItem(new String("up to   384 pixels"));
		editComponent.getExportPriv().addItem(new String("up to   768 pixels"));
		editComponent.getExportPriv().addItem(new String("up to  1536 pixels"));
		editComponent.getExportPriv().addItem(new String("up to  3072 pixels"));
		editComponent.getExportPriv().addItem(new String("up to  6144 pixels"));
		editComponent.getExportPriv().addItem(new String("up to 12288 pixels"));
		editComponent.getExportPriv().addItem(new String("up to 24576 pixels"));
		// JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or at
		// least the item count, so exportPriv must be 0 to 8 here.
		editComponent.getExportPriv().setSelectedIndex(exportPriv);

		// Index 0 means no presentation export; the default 8 selects "1600 X 1200".
		editComponent.getExportPresentationPriv().addItem(new String("None"));
		editComponent.getExportPresentationPriv().addItem(new String("640 X 480"));
		editComponent.getExportPresentationPriv().addItem(new String("800 X 600"));
		editComponent.getExportPresentationPriv().addItem(new String("1024 X 768"));
		editComponent.getExportPresentationPriv().addItem(new String("1152 X 864"));
		editComponent.getExportPresentationPriv().addItem(new String("1280 X 960"));
		editComponent.getExportPresentationPriv().addItem(new String("1280 X 1024"));
		editComponent.getExportPresentationPriv().addItem(new String("1600 X 1024"));
		editComponent.getExportPresentationPriv().addItem(new String("1600 X 1200"));
		// exportPresentationPriv must likewise lie in 0 to 8.
		editComponent.getExportPresentationPriv().setSelectedIndex(exportPresentationPriv);

		// Bit 128 backs the VC checkbox and 256 the source-export checkbox; save, isEditVC and
		// isExportSource use the same values and must stay in step with these.
		editComponent.getEditVCPriv().setSelected(MedePrivileges.hasMedePrivilege(medePermissions, 128));
		editComponent.getExportSourcePriv().setSelected(MedePrivileges.hasMedePrivilege(medePermissions, 256));

		// Same index-to-size scale as the export list; the stored value is the selected index.
		editComponent.getEditMaxViewableSize().addItem(new String("up to    96 pixels"));
		editComponent.getEditMaxViewableSize().addItem(new String("up to   192 pixels"));
		editComponent.getEditMaxViewableSize().addItem(new String("up to   384 pixels"));
		editComponent.getEditMaxViewableSize().addItem(new String("up to   768 pixels"));
		editComponent.getEditMaxViewableSize().addItem(new String("up to  1536 pixels"));
		editComponent.getEditMaxViewableSize().addItem(new String("up to  3072 pixels"));
		editComponent.getEditMaxViewableSize().addItem(new String("up to  6144 pixels"));
		editComponent.getEditMaxViewableSize().addItem(new String("up to 12288 pixels"));
		editComponent.getEditMaxViewableSize().addItem(new String("up to 24576 pixels"));
		editComponent.getEditMaxViewableSize().setSelectedIndex(editMaxViewableSize);

		editComponent.getHtmlExport().setSelected(htmlExport);
		editComponent.getEditLinkPriv().setSelected(editLinkPriv);
		editComponent.getEditMviPriv().setSelected(editMviPriv);
		editComponent.getEditMpdPriv().setSelected(editMpdPriv);
		// Without MPD support the checkbox is disabled but still shows the stored value, and save
		// still reads it back.
		editComponent.getEditMpdPriv().setEnabled(supportsMpd);

		editComponent.getEditPCPriv().setSelected(editPersonalCollections);

		return editComponent;
	}

	/**
	 * Called when the user has decided to save the changes made.
	 *
	 */
	public void save() {
		debugOut("Save...", 3);
		// Cleared first so that only changes detected during this save decide between commit and
		// cancel below.
		requiresCommit = false;

		// save never writes printPriv, editPriv, editVocabPriv, approvalLevel or any support flag;
		// they keep the values set at construction.
		if (hasChanged(editPersonalCollections, editComponent.getEditPCPriv().isSelected())) {
			editPersonalCollections = editComponent.getEditPCPriv().isSelected();
		}

		if (hasChanged(displayName, editComponent.getDisplayNameField().getText())) {
			displayName = editComponent.getDisplayNameField().getText();
		}

		if (hasChanged(new Boolean(saveGroups), new Boolean(editComponent.getSaveGroups().isSelected()))) {
			saveGroups = editComponent.getSaveGroups().isSelected();
		}

		if (hasChanged(new Boolean(deleteGroups), new Boolean(editComponent.getDeleteGroups().isSelected()))) {
			deleteGroups = editComponent.getDeleteGroups().isSelected();
		}

		// The field must hold a whole number: blank or non-numeric text makes parseInt throw
		// NumberFormatException before anything is committed.
		if (hasChanged(new Integer(spsNum), new Integer(Integer.parseInt(editComponent.getSpsNum().getText())))) {
			spsNum = Integer.parseInt(editComponent.getSpsNum().getText());
		}

		if (hasChanged(exportPriv, editComponent.getExportPriv().getSelectedIndex())) {
			exportPriv = editComponent.getExportPriv().getSelectedIndex();
		}

		if (hasChanged(exportPresentationPriv, editComponent.getExportPresentationPriv().getSelectedIndex())) {
			exportPresentationPriv = editComponent.getExportPresentationPriv().getSelectedIndex();
		}

		/*
		 * MEDE privileges: if a checkbox differs from the stored bitmask,
		 * add or remove the matching privilege bit via MedePrivileges.
		 */

		boolean editVC = editComponent.getEditVCPriv().isSelected();
		// Only bit 128 is passed to MedePrivileges here, and only when the checkbox differs from
		// the mask; no other bit is requested to change.
		if (hasChanged(new Boolean(MedePrivileges.hasMedePrivilege(medePermissions,128)),new Boolean(editVC))) {
			if (editVC) {
				medePermissions = MedePrivileges.addPrivileges(medePermissions,128);
			} else {
				medePermissions = MedePrivileges.removePrivileges(medePermissions,128);
			}
		}

		boolean exportSource = editComponent.getExportSourcePriv().isSelected();
		// Same pattern for bit 256, applied to the mask as already updated above.
		if (hasChanged(new Boolean(MedePrivileges.hasMedePrivilege(medePermissions,256)),new Boolean(exportSource))) {
			if (exportSource) {
				medePermissions = MedePrivileges.addPrivileges(medePermissions,256);
			} else {
				medePermissions = MedePrivileges.removePrivileges(medePermissions,256);
			}
		}

		if (hasChanged(editMaxViewableSize, editComponent.getEditMaxViewableSize().getSelectedIndex())) {
			editMaxViewableSize = editComponent.getEditMaxViewableSize().getSelectedIndex();
		}

		if (hasChanged(new Boolean(htmlExport), new Boolean(editComponent.getHtmlExport().isSelected()))) {
			htmlExport = editComponent.getHtmlExport().isSelected();
		}

		if (hasChanged(new Boolean(editLinkPriv), new Boolean(editComponent.getEditLinkPriv().isSelected()))) {
			editLinkPriv = editComponent.getEditLinkPriv().isSelected();
		}

		if (hasChanged(new Boolean(editMviPriv), new Boolean(editComponent.getEditMviPriv().isSelected()))) {
			editMviPriv = editComponent.getEditMviPriv().isSelected();
		}

		if (hasChanged(new Boolean(editMpdPriv), new Boolean(editComponent.getEditMpdPriv().isSelected()))) {
			editMpdPriv = editComponent.getEditMpdPriv().isSelected();
		}

		creationCompleted = true;
		// With no detected change the edit is cancelled instead of committed.
		if (requiresCommit) {
			collectionServer.commitDataObject(this);
		} else {
			collectionServer.cancelEdit(this);
		}
	}

	/**
	 *	Called when the user has decided to cancel the changes made.
	 */
	public void cancel() {
		debugOut("Cancel...", 3);
        // Dropping the component means save cannot run again until getEditComponent builds a new
        // one.
        editComponent = null;
        collectionServer.cancelEdit(this);
	}

	/**
	 *	Gets the title to display when this object is being edited.
	 *
	 * 	@return	- a window title.
	 */
	public String getEditWindowTitle() {
		return "Editing Profile";
	}

	/**
	 * Gets the window icon for an edit window of this <code>EditableDataObject</code>.
	 * @return - <code>Image</code> to use as an icon for this <code>EditableDataObject</code>'s edit window
	 */
	public ImageIcon getEditWindowIcon() {
		return IconMaker.createImage("images/collection-server-profiles-node-icon.gif");
	}

	/**
	 * Accessor for node index.
	 * @return always -1
	 */
	public int getIndex() {
		return -1;
	}

	/**
	 * Method implemented from the implementation of the <code>NodeChildConstituent</code> interface
	 * to allow <code>NodeChild</code>'s to establish a parent-child link with their parent during
	 * their initialization.
	 * <br/><br/>
	 * @return ID of the new parent
	 */
	public int getParentNodeID() {
		// The collection ID doubles as the parent node ID, so this profile attaches under its
		// collection's node.
		return collectionId;
	}

	/**
	 * Gets whether this <code>DatabaseRecord</code> is mostly equal to another one
	 * of the same type to a degree that can be used to determine whether this
	 * object in the collection server could be the same as the passed in one.
	 */
	public boolean equalsRecord(DatabaseRecord record) {
		// A null or differently typed record never matches. printPriv, the support flags,
		// approvalLevel and medePermissions are not compared, so records differing only in those
		// count as equal.
		if (record instanceof CollectionServerProfile) {
			CollectionServerProfile profile = (CollectionServerProfile)record;
			return ((displayName.equals(profile.displayName)) &&
					(profileId == profile.profileId)                                    //ID
					&& (collectionId == profile.collectionId)                           //Foreign Key
					&& (saveGroups == profile.saveGroups)                               //User can save groups
					&& (deleteGroups == profile.deleteGroups)                           //User can delete groups
					&& (spsNum == profile.spsNum)                                       //Number of files that can be viewed at once
					&& (exportPriv == profile.exportPriv)                               //Maximum image size that can be exported
					&& (exportPresentationPriv == profile.exportPresentationPriv)       //Maximum presentation size that can be exported
					&& (editPriv == profile.editPriv)                                   //User can edit caption data
					&& (editVocabPriv == profile.editVocabPriv)                         //User can edit controlled vocab data
					&& (editMaxViewableSize == profile.editMaxViewableSize)             //Maximum viewable image size
					&& (htmlExport == profile.htmlExport)                               //User can export html groups (with title and caption)
					&& (editLinkPriv == profile.editLinkPriv)                           //User can edit the link hierarchy
					&& (editMviPriv == profile.editMviPriv)                             //User can edit managed virtual items (move items between collections)
					&& (editMpdPriv == profile.editMpdPriv)								//User can edit managed property data
					&& (editPersonalCollections == profile.editPersonalCollections)		//User can edit personal collections
					);
		} // Default
		else {
			return false;
		}
	}

	/**
	 *	Returns the ID of this configuration.
	 *
	 * 	@return	- 'profile' ID.
	 */
	public int getProfileId() {
		return profileId;
	}

	/**
	 *	Returns the ID of the associated top-level collection.
	 *
	 * 	@return	- collection ID.
	 */
	public int getCollectionId() {
		return collectionId;
	}

	/**
	 *	gets whether users with this profile can save groups.
	 *
	 * 	@return	- true if groups can be saved.
	 */
	public boolean getSaveGroups() {
		return saveGroups;
	}

	/**
	 *	Gets whether users with this profile can delete groups.
	 *
	 * 	@return	- true if groups can be deleted.
	 */
	public boolean getDeleteGroups() {
		return deleteGroups;
	}

	/**
	 *	Gets number of images users can see at once with this profile.
	 *
	 * 	@return	- number of images.
	 */
	public int getSpsNum() {
		return spsNum;
	}
	/**
	 *	Gets image size allowed for exporting.
	 *
	 * 	@return	- max priv size.
	 */
	public int getExportPriv() {
		return exportPriv;
	}

	/**
	 *	Gets presentation image size allowed for exporting.
	 *
	 * 	@return	- max priv size.
	 */
	public int getExportPresentationPriv() {
		return exportPresentationPriv;
	}

	/**
	 *	Gets whether users with this profile can print.
	 *
	 * 	@return	- 0 (not printing) or 1 (printing).
	 */
	public int getPrintPriv() {
		return printPriv;
	}

	/**
	 *	Gets whether users with this profile can edit captions.
	 * 	@return	- true if user has editing privileges.
	 */
	public boolean getEditPriv() {
		return editPriv;
	}

	/**
	 *	Gets whether users with this profile can edit keywords.
	 *
	 * 	@return	- true if user can edit keywords.
	 */
	public boolean getEditVocabPriv() {
		return editVocabPriv;
	}

	/**
	 *	Gets maximum size users with this profile can view with this profile.
	 *
	 * 	@return	- max view size.
	 */
	public int getEditMaxViewableSize() {
		return editMaxViewableSize;
	}

	/**
	 *	Gets whether users with this profile can export files in html format.
	 *
	 * 	@return	- true if user has html export privileges.
	 */
	public boolean getHtmlExport() {
		return htmlExport;
	}

	/**
	 *	Gets whether users with this profile can edit the link hierarchy
	 *
	 * 	@return	- true if user has link privileges.
	 */
	public boolean getEditLinkPriv() {
		return editLinkPriv;
	}

	/**
	 *	Gets whether users with this profile can move files between parent
	 * 	collections.
	 * 	@return	- true if user has this link privilege.
	 */
	public boolean getEditMviPriv() {
		return editMviPriv;
	}

	/**
	 *	Gets whether users with this profile can attach/detach metadata.
	 *
	 * 	@return	- metadata edit privilege
	 */
	public boolean getEditMpdPriv() {
		return editMpdPriv;
	}

	/**
	 *	Gets whether the connected server supports the new mpd stuff.
	 *	If true, then the UI can present these settings to the user.
	 *
	 * 	@return	- true if server supports is
	 */
	public boolean getSupportsMpd() {
		return supportsMpd;
	}

	/**
	 *	Gets the display name (used for personal collections profiles)
	 *
	 * 	@return	- display name
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 *	Gets whether the connected server supports MEDE stuff.
	 *
	 * 	@return	- true if server supports MEDE
	 */
	public boolean getSupportsMede() {
		return supportsMede;
	}

	/**
	 *	Gets the approval level for users of this profile
	 *
	 * 	@return public int - the approval level
	 */
	public int getApprovalLevel() {
		return approvalLevel;
	}

	 /*
	 * Gets the MEDE permissions for users of this profile
	 *
	 * @return public int - the permissions bitmask
	 */
	 public int getMedePermissions() {
		 return medePermissions;
	 }

	 public boolean isEditVC() {
		 return MedePrivileges.hasMedePrivilege(medePermissions, 128);
	}

	public boolean isExportSource() {
		 return MedePrivileges.hasMedePrivilege(medePermissions, 256);
	}

	/**
	 * Gets a <code>String</code> representation of this profile.
	 * <br/><br/>
	 * @return <code>String</code> containing a representation of this profile.
	 */
	public String toString() {
		// Shows only the profile ID, so profiles of the same ID on different collections print
		// alike; use getUniqueIdentifier to tell them apart.
		return new String("" + profileId);
	}

	/**
	 * Returns a unique ID for this <code>CollectionServerProfile</code> which is made up by
	 * the ID of the associated <code>CollectionProfile</code> and the ID of the associated
	 * <code>Collection</code>;
	 */
	public String getUniqueIdentifier() {
		// E.g. profile 3 on collection 12 gives "3_12".
		return profileId + "_" + collectionId;
	}

	/**
	 * Prints out the given message as a debugging message.
	 *
	 * @param message String containing the message to print out.
	 */
	public static void debugOut(String message) {
		// Messages without a level go out at level 2; save and cancel log at level 3.
		debugOut(message, 2);
	}
	/**
	 * Prints out the given message as a debugging message.
	 *
	 * @param message String containing the message to print out.
	 * @param debugLevel int containing the debug level of this message.
	 */
	public static void debugOut(String message, int debugLevel) {
		Debug.debugOut("CollectionServerProfile: " + message, debugLevel);
	}
}
