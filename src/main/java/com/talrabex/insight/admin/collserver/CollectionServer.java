/*
 * Represents one registered collection manager in the administration tool and fronts its database.
 * The connection settings inherited from AdministeredServer become a lazily built, cached
 * CollectionServerConnector. Every record-list method checks read permission, shows a wait cursor
 * around the connector call, and returns an empty Vector when reading is refused. Edits come back
 * through updateParentNode, which maps each data object class to the tree node that shows it under
 * the CollectionServerNode given to setNode. Dialogs that must stay single are held in fields or
 * Hashtables and are cleared only by the matching cancel or closed method, which their dialogs
 * have to call before a new one can open.
 */
package com.talrabex.insight.admin.collserver;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServer;
import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.AdministeredServerEditComponent;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.RecordCommitFailedException;
import com.talrabex.insight.admin.SaveCancelDialog;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;
import com.talrabex.insight.admin.collserver.collection.PersonalCollectionAccessSettingsConfiguration;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfiguration;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfigurationBrowserAttributes;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfigurationVisualAttributes;
import com.talrabex.insight.admin.collserver.field.CollectionServerField;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldGroup;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandard;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardField;
import com.talrabex.insight.admin.collserver.fieldstd.CsStandardFieldMappingEditComponent;
import com.talrabex.insight.admin.collserver.indexer.CsSetIndexerEditComponent;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeApprovalLevels;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityField;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityRelationship;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityType;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeProfile;
import com.talrabex.insight.admin.collserver.join.CcJoinsEditComponent;
import com.talrabex.insight.admin.collserver.lps.CcLpsData;
import com.talrabex.insight.admin.collserver.maxid.CsMaxIDs;
import com.talrabex.insight.admin.collserver.measurement.CsMeasurementToolSettings;
import com.talrabex.insight.admin.collserver.mediacreation.CcMediaBatch;
import com.talrabex.insight.admin.collserver.mediacreation.CcPublishMediaBatchDialog;
import com.talrabex.insight.admin.collserver.mediacreation.CsMediaGroup;
import com.talrabex.insight.admin.collserver.mpd.CsMpd;
import com.talrabex.insight.admin.collserver.mpd.CsMpdTemplate;
import com.talrabex.insight.admin.collserver.objectmediamap.CcObjectMediaMappingEditComponent;
import com.talrabex.insight.admin.collserver.objectmediamap.CcObjectMediaMappingManager;
import com.talrabex.insight.admin.collserver.objectmediamap.CcObjectRecordFieldsSelector;
import com.talrabex.insight.admin.collserver.profile.CollectionServerProfile;
import com.talrabex.insight.admin.collserver.sps.CcSpsData;
import com.talrabex.insight.admin.collserver.stoplist.CcStopWord;
import com.talrabex.insight.admin.collserver.table.CcTableRecord;
import com.talrabex.insight.admin.collserver.task.CcTaskItem;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerConnectionPool;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerUserGroup;
import com.talrabex.insight.admin.collserver.usergroup.PersonalCollectionServerUserGroup;
import com.talrabex.insight.admin.collserver.vocab.CsVocabValue;
import com.talrabex.insight.admin.verifier.NonDuplicateJTextComponentVerifier;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * An administered collection manager server, whose records are read and written through a
 * {@link CollectionServerConnector}.
 */
public class CollectionServer extends AdministeredServer
{
	/**
	 * Uses threshold 2; the two-argument form puts "CollectionServer: " in front of every message
	 * before passing it to Debug.
	 */
	public static void debugOut(String s)
	{
		debugOut(s, 2);
	}

	public static void debugOut(String s, int threshold)
	{
		Debug.debugOut("CollectionServer: " + s, threshold);
	}

	/**
	 * The database key for the connect string.
	 */
	public static String COLLECTION_CONNECT_STRING_KEY = "CollectionDatabaseConnect";

	// Settings read from IRVERSION at login.
	protected float collectionServerVersion = 0f;
	/**
	 * All of these stay off, and the version stays 0, until their setters run, so a server not yet
	 * logged in reports no optional features.
	 */
	protected boolean collectionServerInscribeCompliant = false;
	protected boolean medeEnabled = false;
	protected boolean measurementToolSettingEnabled = false;
	protected boolean maxIDsEnabled = false;

	/**
	 * One Hashtable of open edit dialogs per data object class, keyed by the unique identifier.
	 * Objects of different classes may share an identifier (for example an LPS entry and a stop
	 * word with the same ID), so each class gets its own table.
	 */
	private Hashtable editDialogCaches = new Hashtable();

	// The dialogs that are kept open once per server.
	protected SaveCancelDialog stdFieldMappingDialog = null;
	/**
	 * Each field is null while its dialog is closed; until the matching cancelEdit method resets
	 * it, later requests only call setSelectedFrame on the old dialog instead of opening a new
	 * one.
	 */
	protected SaveCancelDialog setIndexerDialog = null;
	protected SaveCancelDialog insightJoinsDialog = null;
	protected SaveCancelDialog inscribeJoinsDialog = null;

	// Object-media mapping dialogs, keyed by collection and media group or batch.
	private Hashtable objectImageMappingDialogs = new Hashtable();

	// Publish dialogs, keyed by media batch ID.
	private Hashtable publishMediaBatchDialogs = new Hashtable();

	/**
	 * Construct an unitialized CollectionServer to be registered at a later
	 * time with the given InsightAdministrator.
	 *
	 * @param serverName The given text String.
	 * @param parent     The parent InsightAdministrator.
	 */
	public CollectionServer(String serverName, InsightAdministrator parent)
	{
		super(serverName, parent);
	}

	/**
	 * Return the database key for the connect string.
	 */
	public String getConnectStringKey()
	{
		return COLLECTION_CONNECT_STRING_KEY;
	}

	/**
	 * Sets the parent node to the given CollectionServerNode.
	 *
	 * @param csn The CollectionServerNode to use as the parent node of this CollectionServer.
	 */
	public void setNode(CollectionServerNode csn)
	{
		// Stored in the inherited parentNode field, which commitEdit, saveToDisk's callers and
		// updateParentNode reach through getServerNode.
		parentNode = csn;
	}

	/**
	 * Returns the CollectionServerNode that shows this server in the tree.
	 */
	public CollectionServerNode getServerNode()
	{
		// The cast throws if parentNode holds another kind of node; setNode here accepts only a
		// CollectionServerNode.
		return (CollectionServerNode)parentNode;
	}

	/**
	 * Edits the data object, allocating a new EditDialog if necessary.
	 */
	public void edit()
	{
		// Only one dialog per server; a second edit brings the open dialog forward.
		if(editDialog == null)
		{
			// The name is captured before editing so commitEdit can remove the store entry under
			// the name the server had before a rename.
			oldName = getName();
			editDialog = new EditDialog(insightAdministrator.getFrame(), true, this);
			editDialog.show();
		}
		else
		{
			insightAdministrator.setSelectedFrame(editDialog);
		}
	}

	/**
	 * Commits the data object variables in the current GUI fields to the store
	 * if this dataobject creation does not have errors or has been completed.
	 */
	public void commitEdit()
	{
		if(creationCompleted)
		{
			// Removal comes first so a renamed server is not left in the store under both names.
			insightAdministrator.removeCollectionServerFromStore(oldName);
			insightAdministrator.registerNewCollectionServer(this);

			// Refreshing the node afterwards lets a changed name or setting show in the tree at
			// once.
			parentNode.refreshData();
		}
	}

	/**
	 * Get this CollectionServer's AdministeredServerConnector.
	 *
	 * @return The CollectionServerConnector created from this CollectionServer.
	 */
	public AdministeredServerConnector getServerConnector()
	{
		// Returns the same cached object as getCollectionServerConnector, typed as the base
		// connector.
		return getCollectionServerConnector();
	}

	/**
	 * Save this CollectionServer's data object to the disk.
	 */
	public void saveToDisk()
	{
		if(creationCompleted)
		{
			// Removing and then registering under the current name replaces the stored entry
			// instead of adding a second one.
			insightAdministrator.removeCollectionServerFromStore(getName());
			insightAdministrator.registerNewCollectionServer(this);
		}
	}

	/**
	 * Get this CollectionServer's specific CollectionServerConnector.
	 *
	 * @return The CollectionServerConnector created from this CollectionServer.
	 */
	public CollectionServerConnector getCollectionServerConnector()
	{
		// The settings are read only while serverConnector is null, so values changed after the
		// first call do not reach the cached connector.
		if(serverConnector == null)
		{
			Properties props = new Properties();
			// Every setting must be non-null here, because Properties is a Hashtable and rejects a
			// null value with a NullPointerException.
			props.setProperty("DefaultUsername", databaseUsername);
			props.setProperty("DefaultPassword", databasePassword);
			props.setProperty("DatabaseConnector", databaseConnector);
			props.setProperty("JDBCDriverName", jdbcDriverName);
			props.setProperty("JDBCUrlPrefix", jdbcUrlPrefix);
			// The connect string is stored under the key from getConnectStringKey, the same key
			// the base class asks for.
			props.setProperty(getConnectStringKey(), connectString);

			// Built once and cached, as for the other servers.
			serverConnector = new CollectionServerConnector(this, props);
		}

		// Cast back from the inherited field, which this method fills with a
		// CollectionServerConnector.
		return (CollectionServerConnector)serverConnector;
	}

	/**
	 * Create and return the edit component for the registration of this CollectionServer.
	 */
	public EditComponent getEditComponent()
	{
		debugOut("in getEditComponent");

		// A new component is built on every call and kept in editComponent, replacing any earlier
		// one.
		editComponent = new AdministeredServerEditComponent(this);
		editComponent.getNameLabel().setText("Collection Manager Name:");
		editComponent.getNameField().
			setInputVerifier(new NonDuplicateJTextComponentVerifier(InsightAdministrator.getExistingCollectionServerNames(name)));
		editComponent.getNameField().setText(getName());

		// Fields left null or empty keep the component's defaults.
		if(getConnectString() != null && getConnectString().length() > 0)
		{
			editComponent.getConnectStringField().setText(getConnectString());
		}
		if(databaseUsername != null && databaseUsername.length() > 0)
		{
			editComponent.getDatabaseUsernameField().setText(databaseUsername);
		}
		if(databasePassword != null && databasePassword.length() > 0)
		{
			editComponent.getDatabasePasswordField().setText(databasePassword);
		}
		if(databaseConnector != null && databaseConnector.length() > 0)
		{
			editComponent.getDatabaseConnectorComboBox().setSelectedItem(databaseConnector);
		}
		if(globalEscapeDelimiter != null && globalEscapeDelimiter.length() > 0)
		{
			editComponent.getGlobalEscapeDelimiterField().setText(globalEscapeDelimiter);
		}
		if(unicodeFieldPrefix != null && unicodeFieldPrefix.length() > 0)
		{
			editComponent.getUnicodeFieldPrefixField().setText(unicodeFieldPrefix);
		}
		if(jdbcDriverName != null && jdbcDriverName.length() > 0)
		{
			editComponent.getJdbcDriverNameField().setText(jdbcDriverName);
		}
		if(jdbcUrlPrefix != null && jdbcUrlPrefix.length() > 0)
		{
			editComponent.getJdbcUrlPrefixField().setText(jdbcUrlPrefix);
		}
		if(configFilePath != null && configFilePath.length() > 0)
		{
			editComponent.getConfigFileNameField().setText(configFilePath);
		}

		// Called after every field is filled, so it sees the final connector and JDBC values.
		editComponent.setJdbcFieldsAppropriately();

		// Selecting the whole name lets typing replace it, and moving the caret to 0 shows the
		// start of a long configuration path.
		editComponent.getNameField().selectAll();
		editComponent.getConfigFileNameField().setCaretPosition(0);

		return editComponent;
	}

	/**
	 * A collection manager has no configuration file of its own besides the backend defaults, so
	 * nothing is read here.
	 */
	public void refreshConfigurationFileProperties()
	{
	}

	/**
	 * The configuration file of a collection manager is the backend defaults file.
	 */
	public void editConfigurationFileProperties()
	{
		editDefaultConfigurationFileProperties();
	}

	/**
	 * Determines if this CollectionServer object is a new registration or not.
	 */
	public boolean isNew()
	{
		return ("".equals(getName()));
	}

	public String getEditWindowTitle()
	{
		if(isNew())
		{
			return "Register New Collection Manager";
		}
		else
		{
			return "Edit Collection Manager - " + getName();
		}
	}

	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/collection-server-node-icon.gif");
	}

	//*****
	//** Settings read at login
	//*****

	public float getCollectionServerVersion()
	{
		return collectionServerVersion;
	}

	public void setCollectionServerVersion(float version)
	{
		collectionServerVersion = version;
	}

	public boolean getCollectionServerInscribeCompliant()
	{
		return collectionServerInscribeCompliant;
	}

	public void setCollectionServerInscribeCompliant(boolean inscribeCompliant)
	{
		collectionServerInscribeCompliant = inscribeCompliant;
	}

	public boolean isMedeEnabled()
	{
		return medeEnabled;
	}

	public void setMedeEnabled(boolean enabled)
	{
		medeEnabled = enabled;
	}

	public void setMeasurementToolSettingEnabled(boolean enabled)
	{
		measurementToolSettingEnabled = enabled;
	}

	public boolean isMaxIDsEnabled()
	{
		return maxIDsEnabled;
	}

	public void setMaxIDsEnabled(boolean enabled)
	{
		maxIDsEnabled = enabled;
	}

	/**
	 * The SQL query mode handed to the indexers with the connect string.
	 */
	public int getQueryMode()
	{
		// Always the connector's default mode; this class keeps no setting of its own for it.
		return AdministeredServerConnector.DEFAULT_QUERY_MODE;
	}

	public String getGlobalEscapeDelimiter()
	{
		return globalEscapeDelimiter;
	}

	public String getUnicodeFieldPrefix()
	{
		return unicodeFieldPrefix;
	}

	//*****
	//** Edit framework
	//*****

	/**
	 * Return the Hashtable of open edit dialogs for the class of the given data object. Admin
	 * accounts use the base class's table.
	 *
	 * @param dataObject EditableDataObject to find the cache for
	 */
	public Hashtable getEditDialogCache(EditableDataObject dataObject)
	{
		if(dataObject != null)
		{
			// Admin accounts stay in the inherited table instead of the per-class tables below.
			if(dataObject instanceof AdminAccount)
			{
				return super.getEditDialogCache(dataObject);
			}

			// Keyed by getClass(), the exact runtime class, so an object of a subclass does not
			// share its superclass's table.
			Hashtable cache = (Hashtable)editDialogCaches.get(dataObject.getClass());

			// Tables are made on first request and never removed, so each class's table lasts as
			// long as this server object.
			if(cache == null)
			{
				cache = new Hashtable();
				editDialogCaches.put(dataObject.getClass(), cache);
			}

			return cache;
		}

		return null;
	}

	/**
	 * Edits the data object. The flag is the EditDialog's unused parent argument, so this is the
	 * same edit as editDataObject(dataObject).
	 */
	public void editDataObject(EditableDataObject dataObject, boolean noParentUsed)
	{
		editDataObject(dataObject);
	}

	/**
	 * Opens the editor of a multi-page document template. The template commits one document per
	 * matching value and changes its identifier with each, so its dialog is not cached.
	 */
	public void addmpdtDataObject(CsMpdTemplate template)
	{
		// The dialog is kept nowhere, so every call opens another one.
		EditDialog dialog = new EditDialog(insightAdministrator.getFrame(), true, template);
		dialog.show();
	}

	/**
	 * Updates the node that lists the given data object.
	 *
	 * @param dataObject The EditableDataObject that needs its parent node updated.
	 */
	public void updateParentNode(EditableDataObject dataObject)
	{
		if(dataObject == null)
		{
			return;
		}

		CollectionServerNode serverNode = getServerNode();

		// Subclasses are tested before their superclasses.
		if(dataObject instanceof PersonalCollectionAccessSettingsConfiguration)
		{
			((PersonalCollectionAccessSettingsConfiguration)dataObject).getSettingsNode().updateInformationDisplay();
		}
		else if(dataObject instanceof CollectionServerConfiguration)
		{
			updateConfigurationsNode((CollectionServerConfiguration)dataObject);
		}
		else if(dataObject instanceof CollectionServerConfigurationVisualAttributes)
		{
			updateConfigurationsNode(((CollectionServerConfigurationVisualAttributes)dataObject).collectionServerConfiguration);
		}
		else if(dataObject instanceof CollectionServerConfigurationBrowserAttributes)
		{
			updateConfigurationsNode(((CollectionServerConfigurationBrowserAttributes)dataObject).collectionServerConfiguration);
		}
		else if(dataObject instanceof CcMedeProfile)
		{
			serverNode.medeProfileNode.updateNodeChild((CcMedeProfile)dataObject);
		}
		else if(dataObject instanceof CollectionServerProfile)
		{
			serverNode.profileNode.updateNodeChild((CollectionServerProfile)dataObject);
		}
		else if(dataObject instanceof CollectionServerUserGroup)
		{
			// The collection's node must be in the tree, because the result of getCollectionNode
			// is used without a check.
			serverNode.getCollectionNode(((CollectionServerUserGroup)dataObject).getUniqueCollectionID()).
				userGroupsNode.updateInformationDisplay();
		}
		else if(dataObject instanceof PersonalCollectionServerUserGroup)
		{
			serverNode.personalCollectionsUserGroupsNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CollectionServerConnectionPool)
		{
			serverNode.connectionPoolsNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CsFieldStandard)
		{
			serverNode.fieldStandardsNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CsFieldStandardField)
		{
			serverNode.fieldStandardsNode.updateFieldStandardParentNode((CsFieldStandardField)dataObject);
		}
		else if(dataObject instanceof CollectionServerField)
		{
			// Fields, field groups and the entity records below are found through their catalog
			// template's node by template ID.
			serverNode.getCatalogTemplateNode(((CollectionServerField)dataObject).getTemplate().getTemplateID()).
				fieldNode.updateInformationDisplay();

			// The vocabularies node has one child per field.
			if(serverNode.vocabulariesNode != null)
			{
				serverNode.vocabulariesNode.refreshChildNodes();
			}
		}
		else if(dataObject instanceof CollectionServerFieldGroup)
		{
			serverNode.getCatalogTemplateNode(((CollectionServerFieldGroup)dataObject).getTemplate().getTemplateID()).
				fieldGroupsNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CcMedeEntityType)
		{
			serverNode.getCatalogTemplateNode(((CcMedeEntityType)dataObject).getTemplate().getTemplateID()).
				medeEntityTypesNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CcMedeEntityField)
		{
			serverNode.getCatalogTemplateNode(((CcMedeEntityField)dataObject).getTemplate().getTemplateID()).
				entityFieldsNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CcMedeEntityRelationship)
		{
			serverNode.getCatalogTemplateNode(((CcMedeEntityRelationship)dataObject).getTemplate().getTemplateID()).
				medeEntityRelationshipsNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CsVocabValue)
		{
			// vocabulariesNode is used without the null check of the fields branch, so vocabulary
			// values can be updated only while that node exists.
			serverNode.vocabulariesNode.updateNodeChild((CsVocabValue)dataObject);
		}
		else if(dataObject instanceof CcLpsData)
		{
			serverNode.lpsDataNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CcSpsData)
		{
			serverNode.spsDataNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CcStopWord)
		{
			serverNode.stopListNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CsMaxIDs)
		{
			serverNode.maxIDsNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CcTableRecord)
		{
			serverNode.getCollectionNode(((CcTableRecord)dataObject).getCollection().getUniqueCollectionID()).
				tableRecordsNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CsMediaGroup)
		{
			serverNode.getCollectionNode(((CsMediaGroup)dataObject).getUniqueCollectionID()).
				mediaGroupsNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CcMediaBatch)
		{
			serverNode.getCollectionNode(((CcMediaBatch)dataObject).getUniqueCollectionID()).
				mediaBatchesNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CsMpd)
		{
			serverNode.getCollectionNode(((CsMpd)dataObject).getUniqueCollectionID()).
				mpdNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CsMpdTemplate)
		{
			// Multi-page document templates are listed in the same node as the documents built
			// from them.
			serverNode.getCollectionNode(((CsMpdTemplate)dataObject).getUniqueCollectionID()).
				mpdNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CsMeasurementToolSettings)
		{
			serverNode.getCollectionNode(((CsMeasurementToolSettings)dataObject).getUniqueCollectionID()).
				measurementToolSettingsNode.updateInformationDisplay();
		}
		else if(dataObject instanceof CcMedeApprovalLevels)
		{
			serverNode.getCollectionNode(((CcMedeApprovalLevels)dataObject).getUniqueCollectionID()).
				medeApprovalLevelsNode.updateInformationDisplay();
		}
		else
		{
			// Any class not matched above falls through to the inherited handling.
			super.updateParentNode(dataObject);
		}
	}

	/**
	 * Updates the configurations node of the configuration's collection.
	 */
	private void updateConfigurationsNode(CollectionServerConfiguration configuration)
	{
		CollectionNode collectionNode = getServerNode().getCollectionNode(configuration.getUniqueCollectionID());

		// A collection that has no node in the tree is passed over quietly.
		if(collectionNode != null)
		{
			collectionNode.configurationsNode.updateInformationDisplay();
		}
	}

	//*****
	//** Record lists (an empty Vector without read permission)
	//*****

	/**
	 * Returns the configurations of a collection, or of all collections when the ID is null.
	 * With includePersonal the configurations of personal collections are replaced by one
	 * "Personal Collections" entry that stands for all of them.
	 */
	public Vector getConfigurations(Integer uniqueCollectionID, boolean includePersonal)
	{
		// Every list method below keeps this pattern: the permission check, a wait cursor wrapped
		// around the connector call, and a new empty Vector when reading is refused, so callers
		// can always iterate the result.
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector configurations = getCollectionServerConnector().getConfigurationRecords(uniqueCollectionID, includePersonal);
			insightAdministrator.showWaitCursor(false);
			return configurations;
		}

		return new Vector();
	}

	public Vector getConfigurations(boolean includePersonal)
	{
		// A null ID asks for the configurations of all collections.
		return getConfigurations(null, includePersonal);
	}

	/**
	 * Returns the profiles of the given collection (0 for the personal collections).
	 */
	public Vector getProfiles(int collectionID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector profiles = getCollectionServerConnector().getProfileRecords(collectionID);
			insightAdministrator.showWaitCursor(false);
			return profiles;
		}

		return new Vector();
	}

	public Vector getProfiles()
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector profiles = getCollectionServerConnector().getProfileRecords();
			insightAdministrator.showWaitCursor(false);
			return profiles;
		}

		return new Vector();
	}

	public Vector getMedeProfiles(int collectionID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector profiles = getCollectionServerConnector().getMedeProfileRecords(collectionID);
			insightAdministrator.showWaitCursor(false);
			return profiles;
		}

		return new Vector();
	}

	/**
	 * Returns the CollectionServerFields of the given catalog template, or of all templates when
	 * the ID is null.
	 */
	public Vector getFields(Integer templateID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector fields = getCollectionServerConnector().getFieldRecords(templateID);
			insightAdministrator.showWaitCursor(false);
			return fields;
		}

		return new Vector();
	}

	public Vector getFieldGroups(Integer templateID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector groups = getCollectionServerConnector().getFieldGroupRecords(templateID);
			insightAdministrator.showWaitCursor(false);
			return groups;
		}

		return new Vector();
	}

	public Vector getFieldStandards()
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector standards = getCollectionServerConnector().getFieldStandardRecords();
			insightAdministrator.showWaitCursor(false);
			return standards;
		}

		return new Vector();
	}

	public Vector getFieldStandardFields(CsFieldStandard fieldStandard)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector fields = getCollectionServerConnector().getFieldStandardFieldRecords(fieldStandard);
			insightAdministrator.showWaitCursor(false);
			return fields;
		}

		return new Vector();
	}

	public Vector getConnectionPools()
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector pools = getCollectionServerConnector().getConnectionPoolRecords();
			insightAdministrator.showWaitCursor(false);
			return pools;
		}

		return new Vector();
	}

	/**
	 * Returns the user groups of a collection; -1 gives the personal collection user groups.
	 */
	public Vector getUserGroups(Integer uniqueCollectionID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector groups = getCollectionServerConnector().getUserGroupRecords(uniqueCollectionID);
			insightAdministrator.showWaitCursor(false);
			return groups;
		}

		return new Vector();
	}

	public Vector getVocabValues(int fieldID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector values = getCollectionServerConnector().getVocabValueRecords(fieldID);
			insightAdministrator.showWaitCursor(false);
			return values;
		}

		return new Vector();
	}

	public Vector getLpsData()
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector lpsData = getCollectionServerConnector().getLpsDataRecords();
			insightAdministrator.showWaitCursor(false);
			return lpsData;
		}

		return new Vector();
	}

	public Vector getSpsData()
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector spsData = getCollectionServerConnector().getSpsDataRecords();
			insightAdministrator.showWaitCursor(false);
			return spsData;
		}

		return new Vector();
	}

	/**
	 * Returns the SPS records grouped by SPS number, a Vector of Vectors.
	 */
	public Vector getSpsDataBySpsNum()
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector spsData = getCollectionServerConnector().getSpsDataRecordsBySpsNum();
			insightAdministrator.showWaitCursor(false);
			return spsData;
		}

		return new Vector();
	}

	public Vector getStopWords()
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector stopWords = getCollectionServerConnector().getStopWordRecords();
			insightAdministrator.showWaitCursor(false);
			return stopWords;
		}

		return new Vector();
	}

	public Vector getTableRecords(Collection collection)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector records = getCollectionServerConnector().getTableRecords(collection);
			insightAdministrator.showWaitCursor(false);
			return records;
		}

		return new Vector();
	}

	/**
	 * Returns the media groups of a collection of the given group type (-1 for all types).
	 */
	public Vector getMediaGroups(Integer uniqueCollectionID, int groupType)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector groups = getCollectionServerConnector().getMediaGroupRecords(uniqueCollectionID, groupType);
			insightAdministrator.showWaitCursor(false);
			return groups;
		}

		return new Vector();
	}

	public Vector getMediaGroups(Integer uniqueCollectionID)
	{
		// -1 asks for media groups of every type.
		return getMediaGroups(uniqueCollectionID, -1);
	}

	/**
	 * Returns the stored media group, with the indexes of its media.
	 */
	public CsMediaGroup getMediaGroup(CsMediaGroup mediaGroup)
	{
		// This reads straight from the connector, with no permission check or wait cursor, unlike
		// the list methods.
		return getCollectionServerConnector().getMediaGroupRecord(mediaGroup);
	}

	/**
	 * Returns the collection's media group of type 1 that has the given VC ID, or null.
	 */
	public CsMediaGroup getMediaGroup(Integer uniqueCollectionID, String vcID)
	{
		// This goes through getMediaGroups, so without read permission the list is empty and the
		// result is null.
		Vector groups = getMediaGroups(uniqueCollectionID, 1);

		for(int i = 0; i < groups.size(); i++)
		{
			CsMediaGroup group = (CsMediaGroup)groups.elementAt(i);

			// Groups with no VC ID never match, a null vcID matches nothing, and the first match
			// wins.
			if(group.getVCID() != null && group.getVCID().equals(vcID))
			{
				return group;
			}
		}

		return null;
	}

	public Vector getMediaFiles(Integer uniqueCollectionID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector files = getCollectionServerConnector().getMediaFileRecords(uniqueCollectionID);
			insightAdministrator.showWaitCursor(false);
			return files;
		}

		return new Vector();
	}

	public Vector getMpds(Integer uniqueCollectionID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector mpds = getCollectionServerConnector().getMpds(uniqueCollectionID);
			insightAdministrator.showWaitCursor(false);
			return mpds;
		}

		return new Vector();
	}

	public Vector getMpdsToIndex(Integer uniqueCollectionID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector mpds = getCollectionServerConnector().getMpdsToIndex(uniqueCollectionID);
			insightAdministrator.showWaitCursor(false);
			return mpds;
		}

		return new Vector();
	}

	public Vector getMeasurementToolSettings(Integer uniqueCollectionID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector settings = getCollectionServerConnector().getMeasurementToolSettingsRecords(uniqueCollectionID);
			insightAdministrator.showWaitCursor(false);
			return settings;
		}

		return new Vector();
	}

	public Vector getMaxIDs()
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector maxIDs = getCollectionServerConnector().getMaxIDsRecords();
			insightAdministrator.showWaitCursor(false);
			return maxIDs;
		}

		return new Vector();
	}

	public Vector getMedeApprovalLevels(Integer uniqueCollectionID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector levels = getCollectionServerConnector().getMedeApprovalLevelRecords(uniqueCollectionID);
			insightAdministrator.showWaitCursor(false);
			return levels;
		}

		return new Vector();
	}

	public Vector getMedeEntityTypes(Integer templateID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector types = getCollectionServerConnector().getMedeEntityTypeRecords(templateID);
			insightAdministrator.showWaitCursor(false);
			return types;
		}

		return new Vector();
	}

	public Vector getMedeEntityRelationships(Integer templateID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector relationships = getCollectionServerConnector().getMedeEntityRelationshipRecords(templateID);
			insightAdministrator.showWaitCursor(false);
			return relationships;
		}

		return new Vector();
	}

	public Vector getEntityFields(Integer templateID)
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector fields = getCollectionServerConnector().getEntityFieldRecords(templateID);
			insightAdministrator.showWaitCursor(false);
			return fields;
		}

		return new Vector();
	}

	public Vector getBatchProfiles()
	{
		if(hasServerReadPermission(true))
		{
			insightAdministrator.showWaitCursor(true);
			Vector profiles = getCollectionServerConnector().getBatchProfileRecords();
			insightAdministrator.showWaitCursor(false);
			return profiles;
		}

		return new Vector();
	}

	//*****
	//** Writes done outside an edit dialog
	//*****

	/**
	 * Commits an LPS entry made by the media creator.
	 *
	 * @return false if the commit failed
	 */
	public boolean commitLpsRecord(CcLpsData lpsData)
	{
		try
		{
			// A failure is logged rather than shown, and the caller learns of it only through the
			// return value.
			getCollectionServerConnector().commitRecord(lpsData);
			return true;
		}
		catch(RecordCommitFailedException e)
		{
			// The record's index is logged so the failing LPS entry can be found.
			debugOut("Could not commit LPS record " + lpsData.getIndex() + ": " + e);
			return false;
		}
	}

	/**
	 * Commits the SPS entries made by the media creator, stopping at the first that fails.
	 *
	 * @return false if a commit failed
	 */
	public boolean commitSpsRecords(Vector spsRecords)
	{
		// Earlier records stay committed when a later one fails; with three records and the second
		// failing, the first is written, the second keeps its backup as the exception describes,
		// and the third is never tried.
		for(int i = 0; i < spsRecords.size(); i++)
		{
			try
			{
				// Each element is cast to CcSpsData, so the Vector must hold only those.
				getCollectionServerConnector().commitRecord((CcSpsData)spsRecords.elementAt(i));
			}
			catch(RecordCommitFailedException e)
			{
				debugOut("Could not commit SPS record: " + e);
				return false;
			}
		}

		return true;
	}

	public void commitMediaFiles(Vector mediaFiles)
	{
		getCollectionServerConnector().commitMediaFiles(mediaFiles);
	}

	public boolean verifyBatchDatabaseEntries(List files)
	{
		// Returns whatever the connector reports for the listed files, with no permission check.
		return getCollectionServerConnector().verifyBatchDatabaseEntries(files);
	}

	/**
	 * Makes a personal collection an institutional one and rebuilds the tree, where the collection
	 * then shows the institutional settings.
	 */
	public void convertPersonalToInstitutionalCollection(CollectionServerConfiguration configuration)
	{
		// The caller's object is changed in place before it is committed.
		configuration.setPersonalCollection(false);
		commitDataObject(configuration);

		// Both refreshes run after the commit, so the tree is rebuilt from the stored change.
		getServerNode().fullRefresh();
		getServerNode().refreshData();
	}

	public void setGenerateDocumentFlag(Object[] mpds)
	{
		// The flag calls go straight to the connector, with no permission check or wait cursor.
		getCollectionServerConnector().setGenerateDocumentFlag(mpds);
	}

	public void resetGenerateDocumentFlag()
	{
		getCollectionServerConnector().resetGenerateDocumentFlag();
	}

	//*****
	//** Dialogs
	//*****

	/**
	 * Shows the Manage Standard Field Mapping dialog, if it's not already shown.
	 */
	public void manageStandardFieldMappings()
	{
		// Unlike the indexer and join dialogs, this one checks edit permission first; without it
		// nothing opens.
		if(hasServerEditPermission(true))
		{
			if(stdFieldMappingDialog == null)
			{
				// The edit component works on the connector's field standards manager.
				stdFieldMappingDialog = new SaveCancelDialog(insightAdministrator.getFrame(), true,
					new CsStandardFieldMappingEditComponent(getCollectionServerConnector().getFieldStandardsManager()));
				stdFieldMappingDialog.show();
			}
			else
			{
				insightAdministrator.setSelectedFrame(stdFieldMappingDialog);
			}
		}
	}

	public void cancelEditStandardFieldMappings()
	{
		// Clearing the field lets the next call open a fresh dialog instead of selecting the old
		// one.
		stdFieldMappingDialog = null;
	}

	/**
	 * Shows the dialog choosing between the Insight and the Inscribe indexer. The mode is a setting
	 * of the whole server, so one dialog serves every collection.
	 */
	public void manageSetIndexer(Integer uniqueCollectionID)
	{
		if(setIndexerDialog == null)
		{
			// The edit component is built from this server itself rather than from a connector
			// manager.
			setIndexerDialog = new SaveCancelDialog(insightAdministrator.getFrame(), true, new CsSetIndexerEditComponent(this));
			setIndexerDialog.show();
		}
		else
		{
			insightAdministrator.setSelectedFrame(setIndexerDialog);
		}
	}

	public void cancelEditSetIndexer()
	{
		// The same reset as for the field mapping dialog; without it the indexer dialog can never
		// be opened again.
		setIndexerDialog = null;
	}

	/**
	 * Opens the indexer setup of the collection.
	 */
	public void editInvokeIndexer(Integer uniqueCollectionID)
	{
		// Passes no task item, unlike the task-driven overload below, and needs the collection's
		// node to be in the tree.
		getServerNode().getCollectionNode(uniqueCollectionID).indexerNode.launchIndexerSetup(null);
	}

	/**
	 * Starts the indexer step of a task: opens the indexer setup of an institutional collection,
	 * whose indexing completes the item. Picking no collection cancels the item.
	 */
	public void editInvokeIndexer(CcTaskItem taskItem)
	{
		// chooseCollection uses this text as the title of its chooser when there are several
		// collections.
		Collection collection = chooseCollection("Invoke Indexer");

		if(collection == null)
		{
			taskItem.setTaskItemCancelled();
			return;
		}

		getServerNode().getCollectionNode(collection.getUniqueCollectionID()).indexerNode.launchIndexerSetup(taskItem);
	}

	/**
	 * Opens the editor of the field joins (join type 1) of the collection.
	 */
	public void editInsightJoins(Collection collection)
	{
		if(insightJoinsDialog == null)
		{
			// One dialog serves all collections: once it is open, a request for another collection
			// only brings it forward, and it still edits the first collection's joins.
			insightJoinsDialog = new SaveCancelDialog(insightAdministrator.getFrame(), true,
				new CcJoinsEditComponent(this, getCollectionServerConnector().getJoinManager(collection, CollectionServerNode.JOIN_MODE_INSIGHT)));
			insightJoinsDialog.show();
		}
		else
		{
			insightAdministrator.setSelectedFrame(insightJoinsDialog);
		}
	}

	public void cancelEditInsightJoins()
	{
		insightJoinsDialog = null;
	}

	/**
	 * Opens the editor of the record joins (join type 2) of the collection.
	 */
	public void editInscribeJoins(Collection collection)
	{
		if(inscribeJoinsDialog == null)
		{
			// Same pattern as the Insight joins dialog, but with JOIN_MODE_INSCRIBE and its own
			// field, so both editors can be open at once.
			inscribeJoinsDialog = new SaveCancelDialog(insightAdministrator.getFrame(), true,
				new CcJoinsEditComponent(this, getCollectionServerConnector().getJoinManager(collection, CollectionServerNode.JOIN_MODE_INSCRIBE)));
			inscribeJoinsDialog.show();
		}
		else
		{
			insightAdministrator.setSelectedFrame(inscribeJoinsDialog);
		}
	}

	public void cancelEditInscribeJoins()
	{
		inscribeJoinsDialog = null;
	}

	/**
	 * Opens the object-media mapping editor for the whole collection.
	 */
	public void manageObjectImageMappings(Integer uniqueCollectionID)
	{
		manageObjectImageMappings(uniqueCollectionID, null);
	}

	/**
	 * Opens the object-media mapping editor for the media of a batch (or of the whole collection
	 * when the batch is null). One editor is kept per collection and batch.
	 */
	public void manageObjectImageMappings(Integer uniqueCollectionID, CcMediaBatch mediaBatch)
	{
		manageObjectImageMappings(uniqueCollectionID, mediaBatch, null);
	}

	/**
	 * Starts the object-media mapping step of a task: opens the mapping editor of an institutional
	 * collection, whose save completes the item and whose cancel cancels it. Picking no collection
	 * cancels the item.
	 */
	public void manageObjectImageMappings(CcTaskItem taskItem)
	{
		Collection collection = chooseCollection("Map Objects to Images");

		if(collection == null)
		{
			taskItem.setTaskItemCancelled();
			return;
		}

		manageObjectImageMappings(collection.getUniqueCollectionID(), null, taskItem);
	}

	/**
	 * The task item is given to the editor only when a new one is opened.
	 */
	private void manageObjectImageMappings(Integer uniqueCollectionID, CcMediaBatch mediaBatch, CcTaskItem taskItem)
	{
		// Collection 7 with no batch gives "7-"; with batch 12 it gives "7-", the batch's class
		// name and 12, so the whole-collection editor and each batch editor are kept apart.
		String key = getObjectImageMappingKey(uniqueCollectionID, mediaBatch);
		SaveCancelDialog dialog = (SaveCancelDialog)objectImageMappingDialogs.get(key);

		if(dialog == null)
		{
			// Each editor gets its own manager, built for the collection and this server.
			CcObjectMediaMappingManager manager = new CcObjectMediaMappingManager(uniqueCollectionID, this);
			manager.setMediaGroup(mediaBatch);

			CcObjectMediaMappingEditComponent editComponent = new CcObjectMediaMappingEditComponent(manager,
				new CcObjectRecordFieldsSelector(getCollectionServerConnector().getFieldList(uniqueCollectionID)));
			editComponent.setTaskItem(taskItem);
			dialog = new SaveCancelDialog(insightAdministrator.getFrame(), true, editComponent);
			// Stored before show(), so the dialog is already in the table while it is showing.
			objectImageMappingDialogs.put(key, dialog);
			dialog.show();
		}
		else
		{
			insightAdministrator.setSelectedFrame(dialog);
		}
	}

	public void cancelEditObjectImageMappings(Integer uniqueCollectionID, Object mediaGroup)
	{
		// The caller must pass the same collection ID and batch the editor was opened with;
		// otherwise the key differs and the dialog stays registered.
		objectImageMappingDialogs.remove(getObjectImageMappingKey(uniqueCollectionID, mediaGroup));
	}

	private String getObjectImageMappingKey(Integer uniqueCollectionID, Object mediaGroup)
	{
		// mediaGroup is typed Object, so a non-null value that is not an IndexedObject throws
		// ClassCastException; the class name keeps a batch apart from another kind of group with
		// the same index.
		return uniqueCollectionID + "-" + (mediaGroup == null ? "" :
			mediaGroup.getClass().getName() + ((IndexedObject)mediaGroup).getIndex());
	}

	/**
	 * Shows the dialog that publishes the media of a batch, once per batch.
	 */
	public void showPublishMediaBatchDialog(CcMediaBatch mediaBatch)
	{
		// Keyed by the batch index boxed as an Integer; Hashtable compares keys with equals, so a
		// new Integer with the same value finds the entry.
		CcPublishMediaBatchDialog dialog = (CcPublishMediaBatchDialog)publishMediaBatchDialogs.get(new Integer(mediaBatch.getIndex()));

		if(dialog == null)
		{
			dialog = new CcPublishMediaBatchDialog(this, mediaBatch);
			// Stored before show(), so a second request while the dialog shows brings it forward.
			publishMediaBatchDialogs.put(new Integer(mediaBatch.getIndex()), dialog);
			dialog.show();
		}
		else
		{
			insightAdministrator.setSelectedFrame(dialog);
		}
	}

	public void publishMediaBatchDialogClosed(CcMediaBatch mediaBatch)
	{
		// The closing dialog must call this, or the same batch can never open a fresh publish
		// dialog.
		publishMediaBatchDialogs.remove(new Integer(mediaBatch.getIndex()));
	}

	/**
	 * Starts the image creation step of a task: edits a new media batch of an institutional
	 * collection, whose processing completes the item. Picking no collection cancels the item.
	 */
	public void editImageCreation(CcTaskItem taskItem)
	{
		Collection collection = chooseCollection("Image Creation");

		if(collection == null)
		{
			taskItem.setTaskItemCancelled();
			return;
		}

		// The new batch takes the next batch ID from the connector and the Collection object held
		// by the collection's node, not the one returned by the chooser.
		CcMediaBatch mediaBatch = new CcMediaBatch(collection.getUniqueCollectionID(),
			getCollectionServerConnector().getNextMediaBatchID(),
			getServerNode().getCollectionNode(collection.getUniqueCollectionID()).getCollection());
		mediaBatch.setTaskItem(taskItem);
		// Handed to the inherited addDataObject as a new record, carrying the task item with it.
		addDataObject(mediaBatch);
	}

	/**
	 * The institutional collection a task step works on: the only one, or the one the user picks
	 * when there are several. Null when there is none or the user picks none.
	 */
	private Collection chooseCollection(String title)
	{
		// All collections are read through the connector, with no permission check.
		List collections = getCollectionServerConnector().getCollections();
		Vector choices = new Vector();
		Vector names = new Vector();

		for(int i = 0; i < collections.size(); i++)
		{
			Collection collection = (Collection)collections.get(i);

			// Only collections whose VC ID equals Collection.VCID_NA and that are not personal are
			// offered.
			if(Collection.VCID_NA.equals(collection.getVCID()) && !collection.isPersonalCollection())
			{
				choices.addElement(collection);
				names.addElement(collection.getName());
			}
		}

		// With no candidates the result is null, and with exactly one it is returned without
		// asking; one institutional collection among three personal ones is picked at once.
		if(choices.size() <= 1)
		{
			return (choices.isEmpty() ? null : (Collection)choices.firstElement());
		}

		// The chooser lists names with the first one preselected; JOptionPane returns the chosen
		// name, or null on cancel.
		Object name = JOptionPane.showInputDialog(insightAdministrator.getFrame(), "Collection:", title,
			JOptionPane.QUESTION_MESSAGE, null, names.toArray(), names.firstElement());

		// indexOf finds the first equal name, so when two collections share a name, picking either
		// returns the first of them.
		return (name == null ? null : (Collection)choices.elementAt(names.indexOf(name)));
	}
}
