/*
 * Shows one catalog template as a node in the administrator's control-panel tree. The constructor
 * builds five child nodes and passes each one this node. The node's own popup and label are both
 * empty. actionPerformed turns the "New" menu commands into creation calls on the collection
 * server node, passing the template's ID. It finds that server node through the template's server
 * on every call.
 */
package com.talrabex.insight.admin.catalog;

import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldGroupsNode;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldNode;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityFieldsNode;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityRelationshipsNode;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityTypesNode;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * Node that represents a Catalog object
 */

public class CatalogTemplateNode extends ControlPanelNode implements ActionListener {

    // The popup menu commands

	public static final String COMMAND_NEW_ENTITY_TYPE 				= "New Entity Type Command";
    /**
     * actionPerformed matches these strings with equals, so each value must stay distinct. Of the
     * entity-type, relationship, field and field-group groups, only the New commands are acted on
     * in this class.
     */
    public static final String COMMAND_DELETE_ENTITY_TYPE 			= "Delete Entity Type Command";
    public static final String COMMAND_EDIT_ENTITY_TYPE 			= "Edit Entity Type Command";
    public static final String COMMAND_DELETE_ENTITY_FIELD 			= "Delete Entity Field Command";
    public static final String COMMAND_EDIT_ENTITY_FIELD 			= "Edit Entity Field Command";

    public static final String COMMAND_NEW_ENTITY_RELATIONSHIP 		= "New Entity Relationship Command";
    public static final String COMMAND_DELETE_ENTITY_RELATIONSHIP 	= "Delete Entity Relationship Command";
    public static final String COMMAND_EDIT_ENTITY_RELATIONSHIP 	= "Edit Entity Relationship Command";

    public static final String COMMAND_NEW_FIELD 					= "New Field Command";
    public static final String COMMAND_DELETE_FIELD 				= "Delete Field Command";
    public static final String COMMAND_EDIT_FIELD 					= "Edit Field Command";
    
    public static final String COMMAND_NEW_FIELD_GROUP 				= "New Field Group Command";
    public static final String COMMAND_DELETE_FIELD_GROUP 			= "Delete Field Group Command";
    public static final String COMMAND_EDIT_FIELD_GROUP 			= "Edit Field Group Command";
    
  
    /**
     * Left null until getDisplayComponent first asks for it. createInformationModel then sets it
     * to an empty string, so it is never rebuilt after that.
     */
    protected String labelText;
    /**
	* The CatalogTemplate object represented by the node
	*/
    protected CatalogTemplate template;

    /**
     * Public handles to the five children the constructor creates, for code that needs one
     * particular child. Nothing in this class reassigns them after construction.
     */
    public CcMedeEntityTypesNode medeEntityTypesNode = null;
    public CcMedeEntityFieldsNode entityFieldsNode = null;
    public CcMedeEntityRelationshipsNode medeEntityRelationshipsNode = null;
    public CollectionServerFieldNode fieldNode = null;
    public CollectionServerFieldGroupsNode fieldGroupsNode = null;

    /**
	* Creates a new CatalogTemplateNode object
	*
	* @param template The CatalogTemplate object to be represented by the node
	*/
    public CatalogTemplateNode(CatalogTemplate template)
    {
        // The administrator is reached through the template's server, so the template and its
        // server must both be non-null here.
        super(template.getServer().getInsightAdministrator(), template.getName(), true);

        // The template is assigned before any child is built, so a child calling getTemplate()
        // from its own constructor already sees it.
        this.template = template;
        
        // Children are added in this sequence: field groups, entity types, fields, entity fields,
        // relationships.
        fieldGroupsNode = new CollectionServerFieldGroupsNode(this);
        add(fieldGroupsNode);
        
        medeEntityTypesNode = new CcMedeEntityTypesNode(this);
        add(medeEntityTypesNode);
        
        fieldNode = new CollectionServerFieldNode(this);
        add(fieldNode);
        
        entityFieldsNode = new CcMedeEntityFieldsNode(this);
        add(entityFieldsNode);
        
        medeEntityRelationshipsNode = new CcMedeEntityRelationshipsNode(this);
        add(medeEntityRelationshipsNode);
        
    }

    /**
	* Gets the catalogTemplate object represented by the node
	*
	* @return The CatalogTemplate object
	*/
    public CatalogTemplate getTemplate()
    {
        return template;
    }

    /**
     * Not cached: each call goes through the template's server, so it returns whatever server node
     * that server holds at the time.
     */
    public CollectionServerNode getCollectionServerNode()
    {
        return template.getServer().getServerNode();
    }

    /**
     * Returns a new, empty menu on each call; this node offers no menu items of its own.
     */
    public JPopupMenu getPopup()
    {
        return new JPopupMenu();
    }

    public JComponent getDisplayComponent()
    {
        // Builds the label text on first use only. Every call still returns a new JLabel, here
        // always with empty text.
        if (labelText == null)
            createInformationModel();

        return new JLabel(labelText);
    }

    protected void createInformationModel()
    {
        labelText = "";
    }

    /**
     * Only the four New commands trigger work; any other command, such as a delete or edit
     * constant, is only logged. The entity-type test stands apart from the chain that follows it.
     * Because the strings are distinct, at most one creation call runs for any command.
     */
    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        debugOut("Received action: " + command);

        // catalog template nodes

        if (command.equals(COMMAND_NEW_ENTITY_TYPE))
        	getCollectionServerNode().createNewMedeEntityType(template.getTemplateID());
        
        // Starts an if/else chain in which the first matching command wins; each branch hands the
        // template ID to the server node.
        if (command.equals(COMMAND_NEW_ENTITY_RELATIONSHIP))
        	getCollectionServerNode().createNewMedeEntityRelationship(template.getTemplateID());

        else if (command.equals(COMMAND_NEW_FIELD))
        	getCollectionServerNode().createNewField(template.getTemplateID());
        
        else if (command.equals(COMMAND_NEW_FIELD_GROUP))
        	getCollectionServerNode().createNewFieldGroup(template.getTemplateID());
    }

    /**
     * Uses debug type 2 when no type is given.
     */
    public static void debugOut(String out)
    {
        debugOut(out, 2);
    }

    public static void debugOut(String out, int type)
    {
        // Prefixes the class name so these lines can be told apart in the shared Debug output.
        Debug.debugOut("CatalogTemplateNode: " + out, type);
    }
}
