/*
 * Wraps an existing CollectionServerConfiguration so its personal-collection access settings can
 * be edited on their own. Getters read through to the wrapped configuration. getEditComponent
 * builds an editor filled from the settings node, and save copies values that differ back onto the
 * wrapped configuration. A commit goes to the wrapped object only when something changed. In both
 * cases the edit on the wrapper is closed, and the parent node is updated only when something
 * changed.
 */
package com.talrabex.insight.admin.collserver.collection;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfiguration;

/**
* <code>PersonalCollectionAccessSettingsConfiguration</code> is a fake <code>EditableDataObject</code>
* that allows the user to edit the PC access settings for a given Collection Server Configuration
* when they edit them from the <code>PersonalCollectionSettingsNode</code>
*/
public class PersonalCollectionAccessSettingsConfiguration extends CollectionServerConfiguration
{
	private CollectionServerConfiguration config;
	private PersonalCollectionSettingsNode settingsNode;

	public PersonalCollectionAccessSettingsConfigurationEditComponent editComponent = null;

	public PersonalCollectionAccessSettingsConfiguration(CollectionServerConfiguration config,
													   PersonalCollectionSettingsNode settingsNode)
	{
		super();
		this.config = config;
		this.settingsNode = settingsNode;
	}

	public int getPcOwnerID()
	{
		return config.getPcOwnerID();
	}

	public int getPcOwnerUserGroupID()
	{
		return config.getPcOwnerUserGroupID();
	}

	public int getPcUserGroupMemberPrivs()
	{
		return config.getPcUserGroupMemberPrivs();
	}

	public int getPcNonUserGroupMemberPrivs()
	{
		return config.getPcNonUserGroupMemberPrivs();
	}

	/**
	 * The prefix keeps the wrapper's identifier different from the wrapped configuration's. For a
	 * configuration identified as "X", this returns "PC-ACCESS-SETTINGS" followed by X.
	 */
	public String getUniqueIdentifier()
	{
		return "PC-ACCESS-SETTINGS" + config.getUniqueIdentifier();
	}

	public String getOriginalUniqueIdentifier()
	{
		return "PC-ACCESS-SETTINGS" + config.getOriginalUniqueIdentifier();
	}

	public EditComponent getEditComponent()
	{
        // A new editor is built on every call and stored in the field. save reads that field, so
        // save depends on this having run and on cancel not having cleared it since.
        editComponent = new PersonalCollectionAccessSettingsConfigurationEditComponent(this);
        editComponent.setUserGroups(settingsNode.getPersonalCollectionUserGroups(), settingsNode.getCurrentGroupIndex());
        editComponent.setUsers(settingsNode.getCollectionServerUsers(), settingsNode.getCurrentUserIndex());
        editComponent.setPermissions(getPcUserGroupMemberPrivs(), getPcNonUserGroupMemberPrivs());
        
        return editComponent;
	}

	public void cancel()
	{
        debugOut("Cancel...", 3);

        // Drops the editor so a later edit starts from a freshly built one.
        editComponent = null;

        config.getCollection().getServer().cancelEdit(this);
	}

	public void save()
	{
        debugOut("Save...", 3);

        // Cleared before the four comparisons, so only what they leave in it decides the commit
        // below.
        requiresCommit = false;

        // Each setter writes straight to the wrapped configuration, and only for a value the
        // editor reports as changed.
        if(hasChanged(getPcOwnerID(), editComponent.getSelectedOwnerId()))
        	config.setPcOwnerID(editComponent.getSelectedOwnerId());

        if(hasChanged(getPcOwnerUserGroupID(), editComponent.getSelectedGroupId()))
        	config.setPcOwnerUserGroupID(editComponent.getSelectedGroupId());

        if(hasChanged(getPcUserGroupMemberPrivs(), editComponent.getGroupPrivs()))
        	config.setPcUserGroupMemberPrivs(editComponent.getGroupPrivs());

        if(hasChanged(getPcNonUserGroupMemberPrivs(), editComponent.getOtherPrivs()))
        	config.setPcNonUserGroupMemberPrivs(editComponent.getOtherPrivs());

        creationCompleted = true;

        // The value is captured before cancelEdit runs, so the commit and the parent update both
        // follow the outcome of the comparisons.
        boolean hasChanged = requiresCommit; // Remember whether anything changed.

        if (hasChanged)
        {
            // Commit the wrapped configuration, not this wrapper.

            config.getCollection().getServer().commitDataObject(config);
        }

        config.getCollection().getServer().cancelEdit(this);

        if (hasChanged)
        {
            try
            {
                // Any exception from the parent update is swallowed, so a failure here does not
                // affect the commit that has already been made.
                config.getCollection().getServer().updateParentNode(this);
            }
            catch (Exception ex)
            {/*Ignore*/}
        }
	}

	public PersonalCollectionSettingsNode getSettingsNode()
	{
    	return settingsNode;
	}

    public String getEditWindowTitle()
    {
        return "Access Settings";
    }
}
