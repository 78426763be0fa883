/*
 * An immutable value object. The constructor stores each argument in a private field with no check
 * or conversion, and each getter returns its field unchanged, so a profile's state never changes
 * after it is built.
 */
package com.talrabex.insight.server.profile;

/**
 * The privileges of a collection profile as the server sees them: a profile ID, the group,
 * print, edit and export rights, the size limits (indexes into the clients' size lists) and the
 * Inscribe approval level and permission bits. The admin builds a CollectionServerProfile from
 * it.
 */
public class CollectionProfile
{
	private int id;
	private String displayName;
	private boolean saveGroup;
	private boolean deleteGroup;
	private int sps;
	/**
	 * The three size limits are stored as plain ints, with no range check against the size lists.
	 */
	private int maxExportSize;
	private int maxPresentationExportSize;
	private int maxViewableSize;
	private boolean print;
	private boolean edit;
	private boolean editVocab;
	private boolean htmlExport;
	private boolean editLink;
	private boolean editMVI;
	private boolean editMPD;
	private boolean editPersonalCollections;
	private int approvalLevel;
	/**
	 * Privilege bits of the kind MedePrivileges tests, for example
	 * hasMedePrivilege(getMedePermissions(), 128); held as given.
	 */
	private int medePermissions;

	/**
	 * All eighteen arguments are positional and ten of them are booleans, so callers must pass
	 * them in exactly this order; swapping two booleans still compiles and gives the profile
	 * different rights.
	 */
	public CollectionProfile(int id, String displayName, boolean saveGroup, boolean deleteGroup, int sps,
		int maxExportSize, int maxPresentationExportSize, int maxViewableSize, boolean print, boolean edit,
		boolean editVocab, boolean htmlExport, boolean editLink, boolean editMVI, boolean editMPD,
		boolean editPersonalCollections, int approvalLevel, int medePermissions)
	{
		this.id = id;
		this.displayName = displayName;
		this.saveGroup = saveGroup;
		this.deleteGroup = deleteGroup;
		this.sps = sps;
		this.maxExportSize = maxExportSize;
		this.maxPresentationExportSize = maxPresentationExportSize;
		this.maxViewableSize = maxViewableSize;
		this.print = print;
		this.edit = edit;
		this.editVocab = editVocab;
		this.htmlExport = htmlExport;
		this.editLink = editLink;
		this.editMVI = editMVI;
		this.editMPD = editMPD;
		this.editPersonalCollections = editPersonalCollections;
		this.approvalLevel = approvalLevel;
		this.medePermissions = medePermissions;
	}

	public int getId() { return id; }

	public String getDisplayName() { return displayName; }

	public boolean isSaveGroup() { return saveGroup; }

	public boolean isDeleteGroup() { return deleteGroup; }

	public int getSps() { return sps; }

	public int getMaxExportSize() { return maxExportSize; }

	public int getMaxPresentationExportSize() { return maxPresentationExportSize; }

	public int getMaxViewableSize() { return maxViewableSize; }

	public boolean isPrint() { return print; }

	public boolean isEdit() { return edit; }

	public boolean isEditVocab() { return editVocab; }

	public boolean isHTMLExport() { return htmlExport; }

	public boolean isEditLink() { return editLink; }

	public boolean isEditMVI() { return editMVI; }

	public boolean isEditMPD() { return editMPD; }

	public boolean isEditPersonalCollections() { return editPersonalCollections; }

	public int getApprovalLevel() { return approvalLevel; }

	public int getMedePermissions() { return medePermissions; }
}
