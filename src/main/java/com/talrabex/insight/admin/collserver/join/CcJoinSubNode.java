/*
 * A join-editor tree node that shows one CcJoinRecord and offers Add, Edit and Delete through a
 * popup menu. actionPerformed matches the menu's action commands and passes this node to the
 * matching CcJoinsEditComponent method. The label is worked out from the record's join type and
 * whether the node is the tree root. The sub-root flag and node are only stored here, for callers
 * to set and read.
 */
package com.talrabex.insight.admin.collserver.join;

import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class CcJoinSubNode extends ControlPanelNode implements ActionListener{

    public static void debugOut(String message) {
			debugOut(message, 2);
    }

    public static void debugOut(String message, int debugLevel) {
			Debug.debugOut("CcJoinSubNode: "+message, debugLevel);
    }

    /**
     * These command strings are attached to the popup items and compared in actionPerformed.
     */
    public static final String ADD_JOIN = "add-join";
    public static final String EDIT_JOIN = "edit-join";
    public static final String DELETE_JOIN = "delete-join";

    protected CollectionServer server;
    protected CcJoinRecord joinRecord;
    protected CcJoinsEditComponent joinsEditComponent;
    /**
     * Chooses which label form getName builds.
     */
    protected boolean isJoinTreeRoot;

    protected boolean subRoot;
    protected CcJoinSubNode subRootNode;

    public CcJoinSubNode(CcJoinRecord joinRecord, CcJoinsEditComponent joinsEditComponent){
	this(joinRecord, joinsEditComponent, false);
    }

    public CcJoinSubNode(CcJoinRecord joinRecord, CcJoinsEditComponent joinsEditComponent, boolean isJoinTreeRoot){
	// The node starts with empty text; setNodeName fills it in once the fields are set.
	super(InsightAdministrator.getInsightAdministrator(), "", true);

	this.joinRecord = joinRecord;
	this.joinsEditComponent = joinsEditComponent;
	this.isJoinTreeRoot = isJoinTreeRoot;

	// Requires a non-null edit component, which also supplies the server used to build menu items.
	server = this.joinsEditComponent.getCollectionServer();

	subRoot = false;
	subRootNode = null;
	// This must run last, because getName reads joinRecord and isJoinTreeRoot.
	setNodeName();
    }

    public JPopupMenu getPopup(){
	JPopupMenu popup = new JPopupMenu();

	// Add join is offered on every node.
	popup.add(server.getAdminAccount().createPermittedServerMenuItem("Add join", ADD_JOIN, this));

	// Edit and Delete appear only on leaf nodes that are not the tree root.
	if( isLeaf() && !isRoot()) {
	    popup.add(server.getAdminAccount().createPermittedServerMenuItem("Edit join", EDIT_JOIN, this));
	    popup.add(server.getAdminAccount().createPermittedServerMenuItem("Delete join", DELETE_JOIN, this));
	}

	return popup;
    }

    public JComponent getDisplayComponent(){
	return null;
    }

    public boolean isSubRoot(){
	return subRoot;
    }

    public void setSubRoot(boolean b){
	subRoot = b;
    }

    public CcJoinSubNode getSubRootNode(){
	return subRootNode;
    }

    public void setSubRootNode(CcJoinSubNode cjSubNode){
	subRootNode = cjSubNode;
    }

    public CcJoinRecord getJoinRecord(){
	return joinRecord;
    }

    public void setNodeName(){
	// The same label is stored as the node's user object.
	setText(getName());
	setUserObject( getText() );
    }

    public String getName(){
	StringBuffer buff = new StringBuffer();
	// The root of join type 2 reads "Record Joins" and any other root shows its start table. Other
	// nodes of type 2 show the end table, and the rest read like "Orders ( CustID to Customers.ID
	// )".
	if( isJoinTreeRoot) {
	    if(joinRecord.getJoinType() == 2) {
		buff.append("Record Joins");
	    }
	    else
		buff.append(joinRecord.getStartTableName());
	}
	else {
	    if(joinRecord.getJoinType() == 2)
		buff.append(joinRecord.getEndTableName());
	    else {
		buff.append(joinRecord.getStartTableName());
		buff.append(" ( "+joinRecord.getStartFieldName()+" to "+joinRecord.getEndTableName()+"."+joinRecord.getEndFieldName()+" )");
	    }
	}
	return buff.toString();
    }

    public void expandNode(){
	// Expands or collapses this node in the edit component's join tree, using the node's path from
	// the root.
	joinsEditComponent.getJoinTree().expandPath(new TreePath(this.getPath()));
    }

    public void collapseNode(){
	joinsEditComponent.getJoinTree().collapsePath(new TreePath(this.getPath()));
    }

    /**********************************************************************
     * Event methods
     **********************************************************************/
    public void actionPerformed(ActionEvent ev){
	String actionName = ev.getActionCommand();
	debugOut("Received command: "+actionName);

	if(actionName.equals(ADD_JOIN)){
	    // Adding a join from a node calls prependJoin, not an append.
	    joinsEditComponent.prependJoin(this);
	}
	else if(actionName.equals(EDIT_JOIN)){
	    joinsEditComponent.editJoin(this);
	}
	else if(actionName.equals(DELETE_JOIN)) {
	    joinsEditComponent.deleteJoin(this);
	}
    }
}
