package com.talrabex.insight.admin.collserver.config;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.NodeChildDeterminant;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.admin.collserver.mediacreation.CsMediaGroup;
import com.talrabex.insight.admin.collserver.profile.CollectionServerProfile;
import com.talrabex.insight.client.DefaultCollectionConfiguration;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 *	A node under a collection that represents a single collection server configuration.
 */
public class CollectionServerConfiguration extends EditableDataObject implements IndexedObject,
																				DatabaseRecord,
																				NodeChildDeterminant
{
	/**
	 * Each label's position is the stored initialActivity value: getEditComponent selects
	 * initialActivityOptions[initialActivity] and save stores the selected index, so 1 maps to "1
	 * - Search Menu". Adding an option widens the accepted range in both places.
	 */
	protected static final String[] initialActivityOptions = { "0 - None",
															   "1 - Search Menu" };

	/** The maximum number of characters for language and country locale code. */
	public static final int MAX_LOCALE_CODE_LENGTH = 5;

	/**
	 * Collection ID used before a real one is known; the field defaults and
	 * setConfigurationProperties fall back to it when the collectionID key is missing.
	 */
	public static final String NEW_COLLECTION_ID = "0";

	/**
	 * Parent collection; every server call in this class goes through collection.getServer(), so
	 * it must be set before editing, saving or cancelling. The name-and-userCollection constructor
	 * leaves it null.
	 */
	protected Collection collection;
	/**
	 * Key passed to the server when listing media groups for the initial-group combo box.
	 */
	protected Integer uniqueCollectionID;

	/**
	 * Live identity fields; save overwrites them from the form, and getUniqueIdentifier joins them
	 * with hyphens.
	 */
	public String institutionID = "";
	public String collectionID = NEW_COLLECTION_ID;
	public String vcID = "NA";

	/**
	 * Identity as it was at load or creation, kept apart from the live fields so
	 * getOriginalUniqueIdentifier still names the record after save changes its IDs.
	 */
	public String originalInstitutionID = "";
	public String originalCollectionID = NEW_COLLECTION_ID;
	public String originalVcID = "NA";

	/**
	 * Filled from the parent's template ID or from the nativeStandardID property.
	 */
	public int nativeStandardID = 0;
	public String collectionName = DefaultCollectionConfiguration.COLLECTION_NAME;
	public int initialActivity = DefaultCollectionConfiguration.INITIAL_ACTIVITY;
	public String initialGroupOpen = DefaultCollectionConfiguration.INITIAL_GROUP_OPEN;
	/**
	 * Stored as 1 or 0 rather than as a boolean; the edit form ticks its check box only for
	 * exactly 1.
	 */
	public int displayArtistStories = DefaultCollectionConfiguration.DISPLAY_ARTIST_STORIES
																			? 1
																			: 0;
	/**
	 * Reported as the tree index by getNodeChildIndex; save updates it whenever a numeric
	 * collection ID is entered.
	 */
	private int userCollection = 0;
    public int largeThumbnailThreshold = DefaultCollectionConfiguration.LARGE_THUMBNAIL_THRESHOLD;
    public int dragSpeedCoefficient = DefaultCollectionConfiguration.DRAG_SPEED_COEFFICIENT;
	/**
	 * A 1 or 0 flag, derived from the boolean default in the same way as displayArtistStories.
	 */
	public int initialGroupROnly = DefaultCollectionConfiguration.INITIAL_GROUP_RONLY ? 1 : 0;
	public String helpGroup = DefaultCollectionConfiguration.HELP_GROUP;
	public String helpImage = DefaultCollectionConfiguration.HELP_IMAGE;
	public int simultaneousIWLoads = DefaultCollectionConfiguration.SIMULTANEOUS_IW_LOADS;
	public int simultaneousGWLoads = DefaultCollectionConfiguration.SIMULTANEOUS_GW_LOADS;
	/**
	 * 1 only when the default image scale mode is 2, otherwise 0; the form shows it as a check
	 * box.
	 */
	public int fastScaling = (DefaultCollectionConfiguration.IMAGE_SCALE_MODE == 2 ? 1 : 0);
	public String shortDescription = DefaultCollectionConfiguration.SHORT_DESCRIPTION;
	public String longDescriptionUrl = DefaultCollectionConfiguration.LONG_DESCRIPTION_URL;
	/**
	 * Matched as text against the profile IDs the server lists, both in getEditComponent and in
	 * save.
	 */
	private int thumbCacheProfileId = 0;
	/** The remote launch base URL for the Inline Viewer. */
	public String remoteLaunchBaseURL = "";
	/** The remote launch hyperlink template for the Inline Viewer. */
	public String remoteLaunchHyperlinkTemplate = "";

	/** Indicates that this CS is using locale editing */
	public boolean localeEditingEnabled = true;
	/** The two letter ISO language code */
	public String languageCode = "en";
	/** The two letter ISO country code */
	public String countryCode = "US";
	/** Indicates that this CS is using the copyright statement */
	public boolean copyrightStmtEnabled = true;
	/** The copyright statement to show in the client */
	public String copyrightStmt = "";
	/** Indicates that the server is using ForceCollectionName */
	public boolean forceCollectionNameEnabled = true;
	/** The value to display for ForceCollectionName */
	public boolean forceCollectionName = false;

	/**
	 * Indicates that this collection configuration is associated with a
	 * personal collection (it is a personal collection)
	 */
	private boolean isPersonalCollection = false;
	/** the user ID of the personal collection owner (account holder) */
	private int pcOwnerID = 0;
	/** the user group ID who "owns" the personal collection */
	private int pcOwnerUserGroupID = 0;
	/** the privileges that the above mentioned user group owners will receive */
	private int pcUserGroupMemberPrivs = 0;
	/** the privileges that non of the above mentioned user group owners will receive */
	private int pcNonUserGroupMemberPrivs = 0;

	/**
	 * Set to the current date by the two creating constructors; setConfigurationProperties uses
	 * the stored value and falls back to the current date only when the key is missing.
	 * equalsRecord compares it as text.
	 */
	public String createdTimestamp = "";

	/**
	 * Companion objects built with a back reference to this configuration; they hold the settings
	 * that the delegating getters below read.
	 */
	public CollectionServerConfigurationVisualAttributes visualAttributes = null;
	public CollectionServerConfigurationBrowserAttributes browserAttributes = null;
	/**
	 * Form built by getEditComponent and read by save, which needs it to be non-null; cancel
	 * resets it to null.
	 */
	public CollectionServerConfigurationEditComponent editComponent = null;
	/**
	 * Edit target opened by showNewInstitutionIDDialog.
	 */
	public CollectionServerConfigurationInstitutionID institutionIDEditor = null;

	/**
	 * Profile made by createNewProfileButtonPressed, kept so that cancel can close its edit
	 * dialog; it is cleared after that.
	 */
	protected CollectionServerProfile newProfile = null;

	/**
	 * Set to true once setConfigurationProperties has run.
	 */
	protected boolean fromProperties = false;

	/**
	 *	No-arg constructor.
	 */
	public CollectionServerConfiguration()
	{
		//Do nothing
	}

	/**
	 *	Creates a configuration for the given collection, using default values.
	 */
	public CollectionServerConfiguration(Collection parentCollection)
	{
		// The IDs come from the parent, so a new configuration starts under that collection.
		// originalCollectionID is copied next, so the original identifier equals the live one
		// until the user edits it.
		uniqueCollectionID = parentCollection.getUniqueCollectionID();
		collectionID = parentCollection.getCollectionID().toString();
		originalCollectionID = collectionID;
		nativeStandardID = parentCollection.getTemplateID();
		collection = parentCollection;

		// The attribute objects are built here so that the delegating getters return real values
		// rather than the 0 or "" fallbacks.
		visualAttributes = new CollectionServerConfigurationVisualAttributes(this);
		browserAttributes = new CollectionServerConfigurationBrowserAttributes(this);
		// Starts with the parent's user collection ID as the tree index.
		setUserCollection(parentCollection.getUserCollectionID());

        // set the collection created time to the current date/time...
        createdTimestamp = new SimpleDate().get();

    	//add the New Institution ID node to the tree
    	institutionIDEditor = new CollectionServerConfigurationInstitutionID(this);
	}

	/**
	 * The attribute objects and institutionIDEditor are built before setConfigurationProperties runs, because
	 * that method fills visualAttributes and browserAttributes first. Reversing the order would
	 * dereference null.
	 */
	public CollectionServerConfiguration(Integer uniqueCollectionID, Collection parentCollection, Hashtable properties)
	{
		// The unique ID comes from the caller rather than from the parent collection.
		this.uniqueCollectionID = uniqueCollectionID;
		collection = parentCollection;

		visualAttributes = new CollectionServerConfigurationVisualAttributes(this);
		browserAttributes = new CollectionServerConfigurationBrowserAttributes(this);

		institutionIDEditor = new CollectionServerConfigurationInstitutionID(this);

		setConfigurationProperties(properties);
	}

	/**
	 * This form sets no collection, attribute objects or institutionIDEditor. Methods that reach the server
	 * through the collection cannot be used on such an instance. The delegating getters fall back
	 * to 0, "" or false.
	 */
	public CollectionServerConfiguration(String collName, int userCollection)
	{
		// Only the name, userCollection and timestamp are set; every other field keeps its
		// initialiser value.
		collectionName = collName;
		setUserCollection(userCollection);

        // set the collection created time to the current date/time...
        createdTimestamp = new SimpleDate().get();
	}

	public Integer getUniqueCollectionID()
	{
		return uniqueCollectionID;
	}

	/** Gets the native standard ID for this collection. */
	public int getNativeStandardID()
	{
		return nativeStandardID;
	}

	public Collection getCollection()
	{
		return collection;
	}

	/**
	 *	Sets this configuration's values from the given properties, using defaults for missing keys.
	 */
	public void setConfigurationProperties(Hashtable properties)
	{
		// Missing keys fall back to 0, "" or false here, not to the DefaultCollectionConfiguration
		// values the field initialisers use; an absent initialActivity gives 0, for example. A
		// present value must already be the Integer, String or Boolean it is cast to, or a
		// ClassCastException ends the load part way through.
		fromProperties = true;

		//Set visual attributes
		visualAttributes.setVisualAttributes(properties);
		browserAttributes.setBrowserAttributes(properties);

		institutionID = (properties.get("institutionID") != null) ? (String) properties.get("institutionID") : "";
		collectionID = (properties.get("collectionID") != null) ? (String) properties.get("collectionID") : NEW_COLLECTION_ID;
		vcID = (properties.get("vcID") != null) ? (String) properties.get("vcID") : "NA";

		// Copied after the IDs are read, so the original identifier matches the loaded one; "AB",
		// "12" and "NA" give "AB-12-NA" for both.
		originalInstitutionID = institutionID;
		originalCollectionID = collectionID;
		originalVcID = vcID;

		collectionName = (properties.get("collectionName") != null) ? (String) properties.get("collectionName") : "";
		initialActivity = (properties.get("initialActivity") != null) ? ((Integer) properties.get("initialActivity")).intValue() : 0;
		initialGroupOpen = (properties.get("initialGroupOpen") != null) ? (String) properties.get("initialGroupOpen") : "";
		nativeStandardID = (properties.get("nativeStandardID") != null) ? ((Integer) properties.get("nativeStandardID")).intValue() : 0;
		displayArtistStories = (properties.get("displayArtistStories") != null) ? ((Integer) properties.get("displayArtistStories")).intValue() : 0;
		// Goes through the setter, so the value feeds getNodeChildIndex.
		setUserCollection((properties.get("userCollection") != null) ? ((Integer) properties.get("userCollection")).intValue() : 0);
        largeThumbnailThreshold = (properties.get("largeThumbnailThreshold") != null) ? ((Integer) properties.get("largeThumbnailThreshold")).intValue() : 0;
        dragSpeedCoefficient = (properties.get("dragSpeedCoefficient") != null) ? ((Integer) properties.get("dragSpeedCoefficient")).intValue() : 0;
		initialGroupROnly = (properties.get("initialGroupROnly") != null) ? ((Integer) properties.get("initialGroupROnly")).intValue() : 0;
		helpGroup = (properties.get("helpGroup") != null) ? (String) properties.get("helpGroup") : "";
		helpImage = (properties.get("helpImage") != null) ? (String) properties.get("helpImage") : "";
		simultaneousIWLoads = (properties.get("simultaneousIWLoads") != null) ? ((Integer) properties.get("simultaneousIWLoads")).intValue() : 0;
		simultaneousGWLoads = (properties.get("simultaneousGWLoads") != null) ? ((Integer) properties.get("simultaneousGWLoads")).intValue() : 0;
		remoteLaunchBaseURL = (properties.get("remoteLaunchBaseURL") != null)
				? (String) properties.get("remoteLaunchBaseURL") : "";
		remoteLaunchHyperlinkTemplate = (properties.get("remoteLaunchHyperlinkTemplate") != null)
				? (String) properties.get("remoteLaunchHyperlinkTemplate") : "";
		fastScaling = (properties.get("fastScaling") != null) ? ((Integer) properties.get("fastScaling")).intValue() : 0;
		shortDescription = (properties.get("shortDescription") != null) ? (String) properties.get("shortDescription") : "";
		longDescriptionUrl = (properties.get("longDescriptionUrl") != null) ? (String) properties.get("longDescriptionUrl") : "";
		setThumbCacheProfileId((properties.get("thumbCacheProfileId") != null) ? ((Integer) properties.get("thumbCacheProfileId")).intValue() : 0);

		localeEditingEnabled = properties.get("localeEditingEnabled") != null
				? ((Boolean)properties.get("localeEditingEnabled")).booleanValue()
				: false;
		languageCode = properties.get("languageCode") != null
				? (String) properties.get("languageCode") : "";
		countryCode = properties.get("countryCode") != null
				? (String) properties.get("countryCode") : "";
		copyrightStmtEnabled = properties.get("CopyrightStmtEnabled") != null
				? ((Boolean)properties.get("CopyrightStmtEnabled")).booleanValue()
				: false;
		copyrightStmt = properties.get("CopyrightStatement") != null
				? (String) properties.get("CopyrightStatement") : "";
		forceCollectionNameEnabled = properties.get("ForceCollectionNameEnabled") != null
				? ((Boolean)properties.get("ForceCollectionNameEnabled")).booleanValue()
				: false;
		forceCollectionName = properties.get("ForceCollectionNameDisplay") != null
				? ((Boolean)properties.get("ForceCollectionNameDisplay")).booleanValue()
				: false;

		// The personal collection ownership and privilege values are read here, but they are
		// neither shown in the edit form nor compared in equalsRecord.
		setPersonalCollection((properties.get("isPersonalCollection") != null)
				? ((Boolean)properties.get("isPersonalCollection")).booleanValue() : false);
		setPcOwnerID(properties.get("pcOwnerID") != null
				? ((Integer)properties.get("pcOwnerID")).intValue() : 0);
		setPcOwnerUserGroupID(properties.get("pcOwnerUserGroupID") != null
				? ((Integer)properties.get("pcOwnerUserGroupID")).intValue() : 0);
		setPcUserGroupMemberPrivs(properties.get("pcUserGroupMemberPrivs") != null
				? ((Integer)properties.get("pcUserGroupMemberPrivs")).intValue() : 0);
		setPcNonUserGroupMemberPrivs(properties.get("pcNonUserGroupMemberPrivs") != null
				? ((Integer)properties.get("pcNonUserGroupMemberPrivs")).intValue() : 0);

        // A missing timestamp is replaced with the current date.
        createdTimestamp = (properties.get("createdTimestamp") != null )
				? (String) properties.get("createdTimestamp")
				: new SimpleDate().get();
	}

	public String toString()
	{
		// Returns the institution ID alone, unlike getName, which returns the collection name.
		return institutionID;
	}

	/**
	 *	Returns the object's name
	 */
	public String getName()
	{
		return collectionName;
	}

	public String getInstitutionID()
	{
		return institutionID;
	}

	public String getCollectionID()
	{
		return collectionID;
	}

	public String getVCID()
	{
		return vcID;
	}

	public int getIndex()
	{
		// Parses collectionID as the index: "12" gives 12, while a non-numeric ID such as "abc"
		// gives 0 because the exception is swallowed.
		int index = 0;

		try
		{
			index = Integer.parseInt(collectionID);
		}
		catch (Exception ex)
		{
			//Ignore and use 0
		}

		return index;
	}

	/** Overridden method from NodeChildDeterminant. */
	public String getNodeChildName()
	{
		return collectionName;
	}

	/** Overridden method from NodeChildDeterminant. */
	public int getNodeChildIndex()
	{
		// The tree index is userCollection, not the value from getIndex.
		return getUserCollection();
	}

	public String getUniqueIdentifier()
	{
		// Joins the live IDs with hyphens, so the defaults give "-0-NA".
		// showNewInstitutionIDDialog looks this configuration's dialog up under this string, so
		// the key changes whenever save changes an ID.
		return institutionID + "-" + collectionID + "-" + vcID;
	}

	public String getOriginalUniqueIdentifier()
	{
		// Same form as getUniqueIdentifier, but built from the IDs captured at load or creation.
		return originalInstitutionID + "-" + originalCollectionID + "-" + originalVcID;
	}

	/**
	 *	Returns a CollectionServerConfigurationEditComponent
	 */
	public EditComponent getEditComponent()
	{
		// A new form is built on every call and stored in editComponent, replacing any earlier
		// one; save reads whichever form was built last.
		editComponent = new CollectionServerConfigurationEditComponent(this);

		editComponent.getInstitutionIdField().setText(institutionID);
		editComponent.getCollectionIdField().setText(collectionID);
		editComponent.getVCIdField().setText(vcID);
		editComponent.getCollectionNameField().setText(collectionName);
		editComponent.getShortDescriptionField().setText(shortDescription);
		editComponent.getLongDescriptionUrlField().setText(longDescriptionUrl);

		// Options are added in array order, so the combo box index equals the initialActivity
		// value.
		for (int i = 0; i < initialActivityOptions.length; i++)
		{
			editComponent.getInitialActivityComboBox().addItem(initialActivityOptions[i]);
		}

		// A stored value outside the options, such as 5, leaves the combo box on its default
		// selection.
		if (initialActivity >= 0 && initialActivity < initialActivityOptions.length)
		{
			editComponent.getInitialActivityComboBox().setSelectedItem(initialActivityOptions[initialActivity]);
		}

		// Group names are fetched from the server; the stored initialGroupOpen is selected only if
		// it matches a listed name exactly.
		Vector groups = collection.getServer().getMediaGroups(uniqueCollectionID, 1);

		for (int i = 0; i < groups.size(); i++)
		{
			String groupName = ((CsMediaGroup)groups.elementAt(i)).getName();

			editComponent.getInitialGroupOpenComboBox().addItem(groupName);

			if (initialGroupOpen.equals(groupName))
			{
				editComponent.getInitialGroupOpenComboBox().setSelectedItem(initialGroupOpen);
			}
		}

		editComponent.getInitialGroupReadOnlyCheckBox().setSelected(initialGroupROnly == 1);
		editComponent.getDisplayArtistStoriesCheckBox().setSelected(displayArtistStories == 1);
		editComponent.getLargeThumbnailThresholdField().setText("" + largeThumbnailThreshold);
		editComponent.getDragSpeedCoefficientField().setText("" + dragSpeedCoefficient);
		editComponent.getHelpGroupField().setText(helpGroup);
		editComponent.getHelpImageField().setText(helpImage);
		editComponent.getSimultaneousIWLoadsField().setText("" + simultaneousIWLoads);
		editComponent.getSimultaneousGWLoadsField().setText("" + simultaneousGWLoads);
		editComponent.getRemoteLaunchBaseURLField().setText(remoteLaunchBaseURL);
		editComponent.getRemoteLaunchHyperlinkTemplateField()
				.setText(remoteLaunchHyperlinkTemplate);

		// A non-numeric collection ID becomes -1 here before the profile lookup.
		int collID = -1;

		try
		{
			collID = Integer.parseInt(collectionID);
		}
		catch (Exception ex)
		{
			//Ignore and use -1
		}

		Vector profiles = collection.getServer().getProfiles(collID);

		// When the server lists profiles, the create-profile button is removed and the profile IDs
		// fill the combo box, where a stored ID of 7 is matched as the text "7". With no profiles
		// the button stays and the combo box gets no items here.
		if (profiles != null && profiles.size() > 0)
		{
			editComponent.removeCreateProfileButton();
			for (int i = 0; i < profiles.size(); i++)
			{
				String profileId = ((CollectionServerProfile)profiles.elementAt(i)).getProfileId() + "";
				editComponent.getThumbCacheProfileIdComboBox().addItem(profileId);
				if (profileId.equals(getThumbCacheProfileId() + ""))
				{
					editComponent.getThumbCacheProfileIdComboBox().setSelectedItem(profileId);
				}
			}
		}

		editComponent.getFastScalingCheckBox().setSelected(fastScaling == 1);

		// set locale fields, or remove them
		// if locale editing is not enabled on this connected server
		if (localeEditingEnabled) {
			editComponent.getLanguageCodeField().setText(languageCode);
			editComponent.getCountryCodeField().setText(countryCode);
		} else {
			// save checks the same three flags before reading these fields, so fields removed here
			// are never read back.
			editComponent.removeLocaleFields();
		}

		// set copyright statement, or remove copyright statement fields
		// if copyright statement is not enabled on this connected server
		if (copyrightStmtEnabled) {
			editComponent.getCopyrightStmtField().setText(copyrightStmt);
		} else {
			editComponent.removeCopyrightStmtFields();
		}

		// set force collection name, or remove force collection name fields
		// if force collection name is not enabled on this connected server
		if (forceCollectionNameEnabled) {
			editComponent.getForceCollectionNameCheckBox().setSelected(forceCollectionName);
		} else {
			editComponent.removeForceCollectionNameFields();
		}

		// Selects the whole name text in the form.
		editComponent.getCollectionNameField().selectAll();

		return editComponent;
	}

	public void save()
	{
		// getEditComponent must have run first, since every value below is read from
		// editComponent. requiresCommit is reset before the checks, and at the end it decides
		// between commit and cancelEdit.
		debugOut("Save...", 3);

        // if a property on this collection configuration has changed then commit the changes,
        // otherwise cancel it as no real changes were made...

        requiresCommit = false;

		// Each field is compared with its form value and overwritten only when hasChanged reports
		// a difference.
		if (hasChanged(institutionID, editComponent.getInstitutionIdField().getText()))
		{
			institutionID = editComponent.getInstitutionIdField().getText();
		}

		if (hasChanged(collectionID, editComponent.getCollectionIdField().getText()))
		{
			// A numeric collection ID also updates userCollection: entering "15" sets both to 15,
			// while "x" sets collectionID to "x" and leaves userCollection unchanged.
			collectionID = editComponent.getCollectionIdField().getText();
			try
            {
				setUserCollection(Integer.parseInt(editComponent.getCollectionIdField().getText()));
			}
			catch (Exception ex)
			{
				//Do nothing
			}
		}

		if (hasChanged(vcID, editComponent.getVCIdField().getText()))
		{
			vcID = editComponent.getVCIdField().getText();
		}

		if (hasChanged(collectionName, editComponent.getCollectionNameField().getText()))
		{
			collectionName = editComponent.getCollectionNameField().getText();
		}

		if (hasChanged(shortDescription, editComponent.getShortDescriptionField().getText()))
		{
			shortDescription = editComponent.getShortDescriptionField().getText();
		}

		if (hasChanged(longDescriptionUrl, editComponent.getLongDescriptionUrlField().getText()))
		{
			longDescriptionUrl = editComponent.getLongDescriptionUrlField().getText();
		}

		// Compared as the text of the selected index. An index of -1 (no selection) or one past
		// the options is ignored, so the old value stays.
		if (hasChanged(initialActivity + "", editComponent.getInitialActivityComboBox().getSelectedIndex() + ""))
		{
			int index = editComponent.getInitialActivityComboBox().getSelectedIndex();

			if (index >= 0 && index < initialActivityOptions.length)
			{
				initialActivity = index;
			}
		}

		// The selected item is cast to String; the combo box holds the group names added in
		// getEditComponent.
		if (hasChanged(initialGroupOpen, editComponent.getInitialGroupOpenComboBox().getSelectedItem()))
		{
			initialGroupOpen = (String)editComponent.getInitialGroupOpenComboBox().getSelectedItem();
		}

		// Check boxes map to 1 when ticked and 0 otherwise, and are compared as text with the
		// stored flag.
		if (hasChanged(initialGroupROnly + "", editComponent.getInitialGroupReadOnlyCheckBox().isSelected() ? "1" : "0"))
		{
			initialGroupROnly = editComponent.getInitialGroupReadOnlyCheckBox().isSelected() ? 1 : 0;
		}

		if (hasChanged(displayArtistStories + "", editComponent.getDisplayArtistStoriesCheckBox().isSelected() ? "1" : "0"))
		{
			displayArtistStories = editComponent.getDisplayArtistStoriesCheckBox().isSelected() ? 1 : 0;
		}


		// Numeric text fields keep the old value when the text does not parse; "12a" leaves
		// largeThumbnailThreshold as it was.
		if (hasChanged(largeThumbnailThreshold + "", editComponent.getLargeThumbnailThresholdField().getText()))
		{
			String newThreshold = editComponent.getLargeThumbnailThresholdField().getText();
			try
			{
				largeThumbnailThreshold = Integer.parseInt(newThreshold);
			}
			catch (Exception exception)
			{
                //invalid value, leave it alone
			}
		}

		if (hasChanged(dragSpeedCoefficient + "", editComponent.getDragSpeedCoefficientField().getText()))
		{
			String newCoeff = editComponent.getDragSpeedCoefficientField().getText();
			try
			{
				dragSpeedCoefficient = Integer.parseInt(newCoeff);
			}
			catch (Exception exception)
			{
                //invalid value, leave it alone
			}
		}

		if (hasChanged(helpGroup, editComponent.getHelpGroupField().getText()))
		{
			helpGroup = editComponent.getHelpGroupField().getText();
		}

		if (hasChanged(helpImage, editComponent.getHelpImageField().getText()))
		{
			helpImage = editComponent.getHelpImageField().getText();
		}

		// Same parse rule as above: text that is not an integer is dropped silently.
		if (hasChanged(simultaneousIWLoads + "", editComponent.getSimultaneousIWLoadsField().getText()))
		{
			String iwLoads = editComponent.getSimultaneousIWLoadsField().getText();
			try
			{
				simultaneousIWLoads = Integer.parseInt(iwLoads);
			}
			catch (Exception ex)
			{
				//Leave it alone
			}
		}

		if (hasChanged(simultaneousGWLoads + "", editComponent.getSimultaneousGWLoadsField().getText()))
		{
			String gwLoads = editComponent.getSimultaneousGWLoadsField().getText();
			try
			{
				simultaneousGWLoads = Integer.parseInt(gwLoads);
			}
			catch (Exception ex)
			{
				//Leave it alone
			}
		}

		if (hasChanged(remoteLaunchBaseURL, editComponent.getRemoteLaunchBaseURLField().getText()))
		{
			remoteLaunchBaseURL = editComponent.getRemoteLaunchBaseURLField().getText();
		}
		if (hasChanged(remoteLaunchHyperlinkTemplate
				, editComponent.getRemoteLaunchHyperlinkTemplateField().getText()))
		{
			remoteLaunchHyperlinkTemplate = editComponent.getRemoteLaunchHyperlinkTemplateField()
					.getText();
		}

		// The selected profile ID text is parsed. With no selection, parseInt receives null and
		// throws, so the stored ID stays.
		if (hasChanged(getThumbCacheProfileId() + "", editComponent.getThumbCacheProfileIdComboBox().getSelectedItem()))
		{
			String selItem = (String)editComponent.getThumbCacheProfileIdComboBox().getSelectedItem();
			try
			{
				setThumbCacheProfileId(Integer.parseInt(selItem));
			}
			catch (Exception ex)
			{
				//Leave it alone
			}
		}

		if (hasChanged(fastScaling + "", editComponent.getFastScalingCheckBox().isSelected() ? "1" : "0"))
		{
			fastScaling = editComponent.getFastScalingCheckBox().isSelected() ? 1 : 0;
		}

		// Skipped when the locale fields were removed from the form, matching getEditComponent.
		if (localeEditingEnabled)
		{
			if (hasChanged(languageCode, editComponent.getLanguageCodeField().getText()))
			{
				languageCode = editComponent.getLanguageCodeField().getText();
			}
			if (hasChanged(countryCode, editComponent.getCountryCodeField().getText()))
			{
				countryCode = editComponent.getCountryCodeField().getText();
			}
		}

		if (copyrightStmtEnabled)
		{
			if (hasChanged(copyrightStmt, editComponent.getCopyrightStmtField().getText()))
			{
				copyrightStmt = editComponent.getCopyrightStmtField().getText();
			}
		}

		if (forceCollectionNameEnabled)
		{
			// Booleans are compared directly here rather than as text.
			if (hasChanged(forceCollectionName, editComponent.getForceCollectionNameCheckBox().isSelected()))
			{
				forceCollectionName = editComponent.getForceCollectionNameCheckBox().isSelected();
			}
		}

		// Marked complete before the commit or cancel call below.
		creationCompleted = true;

		// commit this data object, if the properties have changed
		if (requiresCommit)
        {
			collection.getServer().commitDataObject(this);
		}
		else
		{
			collection.getServer().cancelEdit(this);
		}

		// Each open visual or browser attribute dialog is looked up in the server's dialog cache
		// by that object's unique identifier and cancelled, so it does not stay open once this
		// configuration is saved.
		if (visualAttributes != null)
		{
			EditDialog existingDialog = (EditDialog)collection.getServer()
				.getEditDialogCache(visualAttributes).get(visualAttributes.getUniqueIdentifier());

			if (existingDialog != null)
			{
				existingDialog.cancel();
			}
		}

		if (browserAttributes != null)
		{
			EditDialog existingDialog = (EditDialog)collection.getServer()
				.getEditDialogCache(browserAttributes).get(browserAttributes.getUniqueIdentifier());

			if (existingDialog != null)
			{
				existingDialog.cancel();
			}
		}
	}

	/**
	 *	Cancel this object's creation.  Calls collection server's
	 *	cancelEdit() method.
	 */
	public void cancel()
	{
		debugOut("Cancel...", 3);
		// Drops the form, so save needs a new one from getEditComponent before it can run again.
		editComponent = null;

		collection.getServer().cancelEdit(this);

		// Closes the open attribute dialogs the same way save does.
		if (visualAttributes != null)
		{
			EditDialog existingDialog = (EditDialog)collection.getServer()
				.getEditDialogCache(visualAttributes).get(visualAttributes.getUniqueIdentifier());

			if (existingDialog != null)
			{
				existingDialog.cancel();
			}
		}

		if (browserAttributes != null)
		{
			EditDialog existingDialog = (EditDialog)collection.getServer()
				.getEditDialogCache(browserAttributes).get(browserAttributes.getUniqueIdentifier());

			if (existingDialog != null)
			{
				existingDialog.cancel();
			}
		}

		//Check for a new profile created from this configuration, yank the profile edit dialog

		if (newProfile != null)
		{
			// Closes the edit dialog of a profile started from this configuration's form, then
			// forgets the profile so that a second cancel skips it.
			EditDialog existingDialog = (EditDialog)collection.getServer()
				.getEditDialogCache(newProfile).get(newProfile.getUniqueIdentifier());

			if (existingDialog != null)
			{
				existingDialog.cancel();
			}

			newProfile = null;
		}
	}

	public String getEditWindowTitle()
	{
		return collectionName;
	}

	public ImageIcon getEditWindowIcon()
	{
		// Loads the icon image on each call.
		return IconMaker.createImage("images/collection-server-configurations-node-icon.gif");
	}

	/**
	 *	Show the Visual Attributes dialog
	 */
	public void showVisualAttributesDialog()
	{
		// Opens the attribute object in its own dialog through the server; this needs both the
		// collection and the attribute objects to be set.
		collection.getServer().editDataObject(visualAttributes);
	}

	/**
	 *	Show the Browser Attributes dialog
	 */
	public void showBrowserAttributesDialog()
	{
		collection.getServer().editDataObject(browserAttributes);
	}

	public void showNewInstitutionIDDialog()
	{
		// Opens the institution ID editor, then closes this configuration's own dialog, found
		// under the current unique identifier.
		collection.getServer().editDataObject(institutionIDEditor);

		EditDialog existingDialog = (EditDialog)collection.getServer()
			.getEditDialogCache(this).get(getUniqueIdentifier());

			if (existingDialog != null)
			{
				existingDialog.cancel();
			}
	}

	/**
	 * Adds a new CollectionServerProfile data object to the tree if the user wants
	 * to create a thumbnail profile for this collection server configuration.
	 */
	public void createNewProfileButtonPressed()
	{
		// A non-numeric collection ID becomes 0 here, unlike the -1 used in getEditComponent.
		int collID = 0;
		try {
			collID = Integer.parseInt(collectionID);
		} catch (Exception ex){}

		// The profile takes the next valid ID from the server connector and a reference to the
		// current form. It is stored in newProfile so that cancel can close its dialog.
		int profileId = collection.getServer().getCollectionServerConnector().getNextValidProfileID();
		newProfile = new CollectionServerProfile(collection.getServer(), profileId, collID, true, true);
		newProfile.configurationEditComponent = editComponent;
		collection.getServer().addDataObject(newProfile);
	}

	public boolean equals(Object obj)
	{
		// Another configuration is compared only through its collectionID field; any other object
		// goes to the inherited equals.
		if (obj instanceof CollectionServerConfiguration)
		{
			CollectionServerConfiguration comp = (CollectionServerConfiguration)obj;

			return (collectionID == comp.collectionID);
		}

		return super.equals(obj);
	}

	public boolean equalsRecord(DatabaseRecord obj)
	{
		if (obj instanceof CollectionServerConfiguration)
		{
			CollectionServerConfiguration c = (CollectionServerConfiguration) obj;
			// Locale codes count only when this instance has locale editing enabled; otherwise
			// localeTest stays true.
			boolean localeTest = true;

			// only compare locale fields if locale editing is enabled on the connected server
			if (localeEditingEnabled) {
				localeTest = (stringsAreEqual(languageCode, c.languageCode)
							  && stringsAreEqual(countryCode, c.countryCode));
			}

			return (stringsAreEqual(institutionID, c.institutionID)
				&& stringsAreEqual(collectionID, c.collectionID)
				&& stringsAreEqual(vcID, c.vcID)
				&& stringsAreEqual(collectionName, c.collectionName)
				&& initialActivity == c.initialActivity
				&& stringsAreEqual(initialGroupOpen, c.initialGroupOpen)
				&& displayArtistStories == c.displayArtistStories
				&& getUserCollection() == c.getUserCollection()
                && largeThumbnailThreshold == c.largeThumbnailThreshold
                && dragSpeedCoefficient == c.dragSpeedCoefficient
				&& initialGroupROnly == c.initialGroupROnly
				&& stringsAreEqual(helpGroup, c.helpGroup)
				&& stringsAreEqual(helpImage, c.helpImage)
				&& simultaneousIWLoads == c.simultaneousIWLoads
				&& simultaneousGWLoads == c.simultaneousGWLoads
				&& stringsAreEqual(remoteLaunchBaseURL, c.remoteLaunchBaseURL)
				&& stringsAreEqual(remoteLaunchHyperlinkTemplate, c.remoteLaunchHyperlinkTemplate)
				&& fastScaling == c.fastScaling
				&& stringsAreEqual(shortDescription, c.shortDescription)
				&& stringsAreEqual(longDescriptionUrl, c.longDescriptionUrl)
				&& getThumbCacheProfileId() == c.getThumbCacheProfileId()
				&& localeTest
				&& visualAttributes.equalsRecord(c.visualAttributes)
				&& browserAttributes.equalsRecord(c.browserAttributes)
				&& stringsAreEqual(createdTimestamp, c.createdTimestamp));
		}

		// Any other record type is never equal.
		return false;
	}

	//Delegate to the VisualAttributes Object

	public int getVerticalBarX()
	{
		// Reads the field from the attribute object at call time, so changes made in its dialog
		// show here without copying; without the object it returns 0.
		return (visualAttributes != null ? visualAttributes.verticalBarX : 0);
	}

	public int getHorizontalBarY()
	{
		return (visualAttributes != null ? visualAttributes.horizontalBarY : 0);
	}

	public int getBackgroundColorR()
	{
		return (visualAttributes != null ? visualAttributes.backgroundColorR : 0);
	}

	public int getBackgroundColorG()
	{
		return (visualAttributes != null ? visualAttributes.backgroundColorG : 0);
	}

	public int getBackgroundColorB()
	{
		return (visualAttributes != null ? visualAttributes.backgroundColorB : 0);
	}

	public int getDefaultViewResolution()
	{
		return (visualAttributes != null ? visualAttributes.defaultViewResolution : 0);
	}

	public int getGroupTopInset()
	{
		return (visualAttributes != null ? visualAttributes.groupTopInset : 0);
	}

	public int getGroupLeftInset()
	{
		return (visualAttributes != null ? visualAttributes.groupLeftInset : 0);
	}

	public int getGroupSpacingH()
	{
		return (visualAttributes != null ? visualAttributes.groupSpacingH : 0);
	}

	public int getGroupSpacingV()
	{
		return (visualAttributes != null ? visualAttributes.groupSpacingV : 0);
	}

	public int getMenuXPosition()
	{
		return (visualAttributes != null ? visualAttributes.menuXPosition : 0);
	}

  public int getMaximumWindows()
	{
		return (visualAttributes != null ? visualAttributes.maximumWindows : 0);
	}

	public int getInterWindowSpacing()
	{
		return (visualAttributes != null ? visualAttributes.interWindowSpacing : 0);
	}

	public int getMinImageWindowSizeWidth()
	{
		return (visualAttributes != null ? visualAttributes.minImageWindowSizeWidth : 0);
	}

	public int getMinImageWindowSizeHeight()
	{
		return (visualAttributes != null ? visualAttributes.minImageWindowSizeHeight : 0);
	}

	public String getBgUrl()
	{
		// String values fall back to "" when the object is absent.
		return (visualAttributes != null ? visualAttributes.bgUrl : "");
	}

	public int getMacWidthAdjustment()
	{
		return (visualAttributes != null ? visualAttributes.macWidthAdjustment : 0);
	}

	//Gets the image browser attributes

	public int getSort1FieldID()
	{
		// Browser getters follow the same pattern: they return the live field, or 0, "" or false
		// when the object is absent.
		return (browserAttributes != null ? browserAttributes.sort1FieldID : 0);
	}

	public int getSort2FieldID()
	{
		return (browserAttributes != null ? browserAttributes.sort2FieldID : 0);
	}

	public int getSort3FieldID()
	{
		return (browserAttributes != null ? browserAttributes.sort3FieldID : 0);
	}

	public int getSort4FieldID()
	{
		return (browserAttributes != null ? browserAttributes.sort4FieldID : 0);
	}

	public int getThumbnail1FieldID()
	{
		return (browserAttributes != null ? browserAttributes.thumbnail1FieldID : 0);
	}

	public int getThumbnail2FieldID()
	{
		return (browserAttributes != null ? browserAttributes.thumbnail2FieldID : 0);
	}

	public int getThumbnail3FieldID()
	{
		return (browserAttributes != null ? browserAttributes.thumbnail3FieldID : 0);
	}

	public int getThumbnail4FieldID()
	{
		return (browserAttributes != null ? browserAttributes.thumbnail4FieldID : 0);
	}

	public String getRtlUrl()
	{
		return (browserAttributes != null ? browserAttributes.rtlUrl : "");
	}

	public String getRtlImage()
	{
		return (browserAttributes != null ? browserAttributes.rtlImage : "");
	}

	public String getBgLoading()
	{
		return (browserAttributes != null ? browserAttributes.bgLoading : "");
	}

	public String getBgMenu()
	{
		return (browserAttributes != null ? browserAttributes.bgMenu : "");
	}

	public String getBgProgressOn()
	{
		return (browserAttributes != null ? browserAttributes.bgProgressOn : "");
	}

	public String getBgProgressOff()
	{
		return (browserAttributes != null ? browserAttributes.bgProgressOff : "");
	}

	public String getBgGroupLeft()
	{
		return (browserAttributes != null ? browserAttributes.bgGroupLeft : "");
	}

	public String getBgGroupLeftNS()
	{
		return (browserAttributes != null ? browserAttributes.bgGroupLeftNS : "");
	}

	public String getBgGroupRight()
	{
		return (browserAttributes != null ? browserAttributes.bgGroupRight : "");
	}

	public String getBgGWBottom()
	{
		return (browserAttributes != null ? browserAttributes.bgGWBottom : "");
	}

	public String getBgGWTop()
	{
		return (browserAttributes != null ? browserAttributes.bgGWTop : "");
	}

	public String getBgGroupLeftHtml()
	{
		return (browserAttributes != null ? browserAttributes.bgGroupLeftHtml : "");
	}

	public boolean getBrowserSecurity()
	{
		return (browserAttributes != null ? browserAttributes.browserSecurity : false);
	}

	/** Returns this collection's copyright statement.
	 * @return this collection's copyright statement
	 */
	public String getCopyrightStmt()
	{
		return copyrightStmt;
	}

	/** Determines if the client regards the collection name. */
	public boolean forceCollectionName()
	{
		return forceCollectionName;
	}

	/**
	 *	For debugging
	 */
	public static void debugOut(String msg)
	{
		// Uses verbosity 2 by default.
		debugOut(msg, 2);
	}

	/**
	 *	For debugging
	 */
	public static void debugOut(String msg, int verbosity)
	{
		// Prefixes the class name so that messages from this class can be told apart in the shared
		// debug output.
		Debug.debugOut("CollectionServerConfiguration: " + msg, verbosity);
	}

    /** Sets the owner user/account ID */
	public void setPcOwnerID(int pcOwnerID) {
		this.pcOwnerID = pcOwnerID;
	}

	/** gets the owner user/account ID */
	public int getPcOwnerID() {
		return pcOwnerID;
	}

	/** Sets the user group ID who "owns" the personal collection */
	public void setPcOwnerUserGroupID(int ownerUserGroupID) {
		this.pcOwnerUserGroupID = ownerUserGroupID;
	}

	/** Gets the user group ID who "owns" the personal collection */
	public int getPcOwnerUserGroupID() {
		return pcOwnerUserGroupID;
	}

	/** Sets the privileges that the above mentioned user group owners will receive. */
	public void setPcUserGroupMemberPrivs(int userGroupMemberPrivs) {
		this.pcUserGroupMemberPrivs = userGroupMemberPrivs;
	}

	/** Gets the privileges that the above mentioned user group owners will receive. */
	public int getPcUserGroupMemberPrivs() {
		return pcUserGroupMemberPrivs;
	}

	/** Sets the privileges that non of the above mentioned user group owners will receive. */
	public void setPcNonUserGroupMemberPrivs(int nonUserGroupMemberPrivs) {
		this.pcNonUserGroupMemberPrivs = nonUserGroupMemberPrivs;
	}

	/** Gets the privileges that non of the above mentioned user group owners will receive. */
	public int getPcNonUserGroupMemberPrivs() {
		return pcNonUserGroupMemberPrivs;
	}

	/**
	 * Sets whether this collection configuration is associated with a
	 * personal collection or not
	 */
	public void setPersonalCollection(boolean personalCollection) {
		this.isPersonalCollection = personalCollection;
	}

	/**
	 * Indicates if this collection configuration is associated with a
	 * personal collection or not
	 */
	public boolean isPersonalCollection() {
		return isPersonalCollection;
	}

	/**
	 *	Sets the userCollection field.
	 */
	public void setUserCollection(int userCollection)
	{
		// save also calls this when a numeric collection ID is entered, so the tree index follows
		// the ID.
		this.userCollection = userCollection;
	}

	/**
	 *	Returns the index of this item relative to its siblings
	 */
	public int getUserCollection()
	{
		// Read by getNodeChildIndex and compared in equalsRecord.
		return userCollection;
	}

	/**
	 * Set the thumbnail cache profile ID
	 */
	public void setThumbCacheProfileId(int thumbCacheProfileId) {this.thumbCacheProfileId = thumbCacheProfileId;}

	/**
	 * Get the thumbnail cache profile ID
	 */
	public int getThumbCacheProfileId() {return thumbCacheProfileId;}

}
