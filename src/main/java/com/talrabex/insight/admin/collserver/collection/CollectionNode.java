/*
 * Shows one collection-server collection as a tree node. The constructor picks the child nodes
 * from the collection's properties. Personal collections get a personal-collection settings node.
 * Other collections get user groups, table records, joins and, when the admin account allows it, a
 * tasks subtree. The server version and MEDE support add further children. actionPerformed routes
 * creation and task commands to the collection server node or its CollectionServer, usually
 * passing the collection's unique ID.
 */
package com.talrabex.insight.admin.collserver.collection;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfigurationNode;
import com.talrabex.insight.admin.collserver.indexer.CsTasksInvokeIndexerNode;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeApprovalLevelsNode;
import com.talrabex.insight.admin.collserver.join.CcJoinsNode;
import com.talrabex.insight.admin.collserver.measurement.CsMeasurementToolSettingsNode;
import com.talrabex.insight.admin.collserver.mediacreation.CcMediaBatchesNode;
import com.talrabex.insight.admin.collserver.mediacreation.CsMediaGroupsNode;
import com.talrabex.insight.admin.collserver.mpd.CsMpdNode;
import com.talrabex.insight.admin.collserver.objectmediamap.CcObjectMediaMapNode;
import com.talrabex.insight.admin.collserver.table.CcTableRecordsNode;
import com.talrabex.insight.admin.collserver.task.CsTasksNode;
import com.talrabex.insight.admin.collserver.usergroup.CollectionServerUserGroupsNode;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * Node that represents a Collection Server collection
 */

public class CollectionNode extends ControlPanelNode implements ActionListener {

    // The popup menu commands

	public static final String CONVERT_TO_INSTITUTIONAL_CAPTION = "Convert to institutional collection";

	/**
	 * These are action-command strings matched by equals in actionPerformed, so their values must
	 * not repeat. Many of them, such as the delete and edit commands, CONVERT_TO_INSTITUTIONAL and
	 * EDIT_PC_ACCESS_SETTINGS, have no branch in this class.
	 */
	public static final String COMMAND_NEW_MEDIA_GROUP 					= "New Media Group Command";
    public static final String COMMAND_DELETE_MEDIA_GROUP 				= "Delete Media Group Command";
    public static final String COMMAND_EDIT_MEDIA_GROUP 				= "Edit Media Group Command";
    public static final String COMMAND_CONVERT_TO_INSTITUTIONAL 		= "New Configuration Conversion Command";
    public static final String COMMAND_NEW_CONFIGURATION 				= "New Configuration Command";
    public static final String COMMAND_DELETE_CONFIGURATION 			= "Delete Configuration Command";
    public static final String COMMAND_EDIT_CONFIGURATION 				= "Edit Configuration Command";

    public static final String COMMAND_EDIT_PC_ACCESS_SETTINGS 			= "Edit PC Access Settings Command";

    public static final String COMMAND_NEW_USER_GROUP 					= "New User Group Command";
    public static final String COMMAND_DELETE_USER_GROUP 				= "Delete User Group Command";
    public static final String COMMAND_EDIT_USER_GROUP 					= "Edit User Group Command";

    public static final String COMMAND_NEW_MPD 							= "New Mpd Command";
    public static final String COMMAND_DELETE_MPD 						= "Delete Mpd Command";
    public static final String COMMAND_EDIT_MPD 						= "Edit Mpd Command";

    public static final String COMMAND_NEW_MPDT 						= "New Mpdt Command";

    public static final String COMMAND_EDIT_MEDE_APPROVAL_LEVELS 		= "Edit MEDE Approval Levels Command";

    public static final String COMMAND_EDIT_TASK_SET_INDEXER 			= "Edit set-indexer";
    public static final String COMMAND_EDIT_TASK_INVOKE_INDEXER 		= "Edit invoke-indexer";

    public static final String COMMAND_NEW_MEDIA_BATCH 					= "New-media-batch";

    public static final String COMMAND_EDIT_MEDIA_BATCH 				= "Edit-media-batch";

    public static final String COMMAND_DELETE_MEDIA_BATCH 				= "Delete-media-batch";

    public static final String COMMAND_EDIT_TASK_OBJECT_IMAGE_MAP 		= "Edit-map-objects-images";

    public static final String COMMAND_EDIT_MEASUREMENT_TOOL_SETTINGS 	= "Edit-measurement-tool-settings";

    public static final String COMMAND_NEW_TABLE_RECORD 				= "New Table Record Command";
    public static final String COMMAND_DELETE_TABLE_RECORD 				= "Delete Table Record Command";
    public static final String COMMAND_EDIT_TABLE_RECORD 				= "Edit Table Record Command";
    
    public static final String COMMAND_EDIT_TASK_INSIGHT_JOINS 			= "Edit-insight-joins";
    public static final String COMMAND_EDIT_TASK_INSCRIBE_JOINS 		= "Edit-inscribe-joins";

    /**
     * Set lazily to an empty string by createInformationModel the first time the display component
     * is requested.
     */
    protected String labelText;
	/**
	* The collection object represented by the node
	*/
    protected Collection collection;

    /**
     * Handles to the child nodes. A child not created for this collection stays null:
     * pcSettingsNode for non-personal collections; userGroupsNode, tableRecordsNode, joinsNode and
     * all task nodes for personal ones; mpdNode and medeApprovalLevelsNode when the server does
     * not qualify. Callers must check for null.
     */
    public CsMediaGroupsNode mediaGroupsNode = null;
    public CollectionServerConfigurationNode configurationsNode = null;
    public PersonalCollectionSettingsNode pcSettingsNode = null;
    public CollectionServerUserGroupsNode userGroupsNode = null;

    public CsMpdNode mpdNode = null;
    public CcMedeApprovalLevelsNode medeApprovalLevelsNode = null;
    public CsTasksNode tasksNode = null;
    public CsTasksInvokeIndexerNode indexerNode = null;
    public CcMediaBatchesNode mediaBatchesNode = null;
    public CcObjectMediaMapNode objectImageMapNode = null;
    public CsMeasurementToolSettingsNode measurementToolSettingsNode = null;
    public CcTableRecordsNode tableRecordsNode = null;
	public CcJoinsNode joinsNode = null;

    /**
	* Creates a new CollectionNode object
	*
	* @param collection The Collection object to be represented by the node
	*/
    public CollectionNode(Collection collection)
    {
        // The collection, its server and that server's administrator must be non-null when the
        // node is built.
        super(collection.getServer().getInsightAdministrator(), collection.getName(), true);

        // The collection is stored before any child is constructed, so children built with this
        // node can already reach it.
        this.collection = collection;

        // The configurations node is added first for every collection.
        configurationsNode = new CollectionServerConfigurationNode(this);
        add(configurationsNode);
        
        // The personal and non-personal cases are exclusive, so exactly one of pcSettingsNode and
        // userGroupsNode is created.
        if (collection.isPersonalCollection())
        {
            pcSettingsNode = new PersonalCollectionSettingsNode(this);
        	add(pcSettingsNode);
        }

		if (!collection.isPersonalCollection())
		{
			userGroupsNode = new CollectionServerUserGroupsNode(this);
			add(userGroupsNode);
		}
		
        mediaGroupsNode = new CsMediaGroupsNode(this);
        add(mediaGroupsNode);

        // Table records and joins are added after media groups and only for non-personal
        // collections.
        if (!collection.isPersonalCollection())
        {
			tableRecordsNode = new CcTableRecordsNode(this);
			add(tableRecordsNode);
			
			joinsNode = new CcJoinsNode(this, 0);
			add(joinsNode);
		}
        
        // The float compare admits 3.5 itself. A server reporting 3.4 gets no MPD node; one
        // reporting 3.5 or above does.
        if (collection.getServer().getCollectionServerVersion() >= 3.5f)
        {
        	mpdNode = new CsMpdNode(this);
        	add(mpdNode);
        }

        // The approval-levels child is present only when the server reports MEDE as enabled.
        if (collection.getServer().isMedeEnabled())
        {
	        medeApprovalLevelsNode = new CcMedeApprovalLevelsNode(this);
	        add(medeApprovalLevelsNode);
        }
        
        // Every collection gets a measurement tool settings node, added after any MPD or
        // approval-levels node.
        measurementToolSettingsNode = new CsMeasurementToolSettingsNode(this);
        add(measurementToolSettingsNode);

		// server permission 17 is required for the task nodes
		if (!collection.isPersonalCollection()
			&& getCollectionServerNode().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION | AdminAccount.TASK_PERMISSION))
		{
	        // The tasks node is added directly under this node. Indexer, media batches and
	        // object-media map are added beneath it, not beside it. For non-personal collections
	        // the server node is fetched during construction, so it must already exist then. The
	        // && short-circuit skips that lookup for personal collections.
	        tasksNode = new CsTasksNode(this);
	        add(tasksNode);

	        // create the indexer root nodes

	        indexerNode = new CsTasksInvokeIndexerNode(
				getCollectionServerNode().getCollectionServer().getInsightAdministrator(), this, "Invoke Indexer",
				0, false);

			// The indexer node gets its administrator through the server node's CollectionServer,
			// not through collection.getServer() as the super call does.
			tasksNode.add(indexerNode);

	        mediaBatchesNode = new CcMediaBatchesNode(this);
	        tasksNode.add(mediaBatchesNode);

			objectImageMapNode = new CcObjectMediaMapNode(this, 0);
	        tasksNode.add(objectImageMapNode);
		}
    }

    public Collection getCollection()
    {
        return collection;
    }

    /**
     * Not cached: each call resolves the server node again through the collection's server.
     */
    public CollectionServerNode getCollectionServerNode()
    {
        return collection.getServer().getServerNode();
    }
    
    /**
     * Returns a new, empty menu on each call.
     */
    public JPopupMenu getPopup()
    {
		return new JPopupMenu();
    }

    public JComponent getDisplayComponent()
    {
        // The text is built only once, but each call returns a new JLabel holding that empty text.
        if (labelText == null)
            createInformationModel();

		JLabel displayComponent = new JLabel(labelText);
        return displayComponent;
    }

    protected void createInformationModel()
    {
        labelText = "";
    }

    /**
     * The first matching branch wins. Most branches pass getUniqueCollectionID to the server node.
     * The object-image mapping and the two join commands go to the server node's CollectionServer
     * instead, and the join branches pass the whole Collection. Unmatched commands are only logged
     * at type 2.
     */
    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        debugOut("Received action: " + command);

        // collection nodes

        if (command.equals(COMMAND_NEW_MEDIA_GROUP))
        	getCollectionServerNode().createNewMediaGroup(collection.getUniqueCollectionID());

        else if (command.equals(COMMAND_NEW_CONFIGURATION))
            getCollectionServerNode().createNewConfiguration(collection.getUniqueCollectionID());

		else if (command.equals(COMMAND_NEW_USER_GROUP))
            getCollectionServerNode().createNewUserGroup(collection.getUniqueCollectionID());

		else if (command.equals(COMMAND_NEW_MPD))
            getCollectionServerNode().createNewMpd(collection.getUniqueCollectionID());

		else if (command.equals(COMMAND_NEW_MPDT))
            getCollectionServerNode().createNewMpdTemplate(collection.getUniqueCollectionID());

		else if (command.equals(COMMAND_EDIT_TASK_SET_INDEXER))
            getCollectionServerNode().manageSetIndexer(collection.getUniqueCollectionID());

		else if (command.equals(COMMAND_EDIT_TASK_INVOKE_INDEXER))
            getCollectionServerNode().editInvokeIndexer(collection.getUniqueCollectionID());

		else if (command.equals(COMMAND_NEW_MEDIA_BATCH))
            getCollectionServerNode().createNewMediaBatch(collection.getUniqueCollectionID());

		else if (command.equals(COMMAND_EDIT_TASK_OBJECT_IMAGE_MAP))
            getCollectionServerNode().getCollectionServer().manageObjectImageMappings(collection.getUniqueCollectionID());

		else if (command.equals(COMMAND_NEW_TABLE_RECORD))
            getCollectionServerNode().createNewTableRecord(collection.getUniqueCollectionID());
		
		else if (command.equals(COMMAND_EDIT_TASK_INSCRIBE_JOINS))
            getCollectionServerNode().getCollectionServer().editInscribeJoins(collection);
		
		else if (command.equals(COMMAND_EDIT_TASK_INSIGHT_JOINS))
            getCollectionServerNode().getCollectionServer().editInsightJoins(collection);
            
    }

    /**
     * Defaults the debug type to 2.
     */
    public static void debugOut(String out)
    {
        debugOut(out, 2);
    }

    public static void debugOut(String out, int type)
    {
        // Prefixes each message with the class name before it reaches the shared Debug output.
        Debug.debugOut("CollectionNode: " + out, type);
    }
}
