/*
 * Builds a Swing editor for a collection's joins: a JTree of CcJoinSubNode objects filled from the
 * manager's join paths, with a CcJoinEditPanel shown beneath the tree while a join is being
 * edited. Join records become nodes through getNode, which caches every node it creates in nodes
 * so that equal records can be mapped back to one node. prependJoin and editJoin load the panel.
 * applyJoinEdits registers the edited join with the manager and attaches it to the tree, while
 * deleteJoin removes one. Both of these finish through cancelEditJoin, which clears the panel and
 * relays out. save writes the joins through the server connector only when the manager reports
 * changes, then closes the editor through cancel.
 */
package com.talrabex.insight.admin.collserver.join;

import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.ControlTreeRenderer;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.SaveCancelController;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.admin.collserver.table.CcTableRecord;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CcJoinsEditComponent
	extends EditComponent
	implements SaveCancelController, TreeSelectionListener, MouseListener, ActionListener {
	/**
	 * Initial size set in initComponents; doLayout splits this area between the tree and the edit
	 * panel.
	 */
	public static final Dimension DEFAULT_SIZE = new Dimension(507, 320);

	protected CollectionServer server;
	protected CcJoinManager manager;

	protected JScrollPane treeScrollPane;
	protected JTree joinTree;
	protected DefaultTreeModel treeModel;
	protected CcJoinSubNode rootNode;

	protected JScrollPane subPanelScroller;
	protected CcJoinEditPanel joinEditPanel;

	public static void debugOut(String s) {
		debugOut(s, 2);
	}
	public static void debugOut(String s, int debugLevel) {
		Debug.debugOut("CcJoinsEditComponent: " + s, debugLevel);
	}

	/**
	 * Every node made by getNode, including sub-roots; the root node is built directly and is
	 * never in this list, so findNodeWithEndEquals and getNode cannot return it.
	 */
	protected List nodes = new Vector();
	
	public CcJoinsEditComponent(CollectionServer server, CcJoinManager manager) {
		this.server = server;
		this.manager = manager;
		initComponents();
	}
	
	public CollectionServer getCollectionServer() {
		return server;
	}
	
	public CcJoinManager getManager() {
		return manager;
	}
	
	public JTree getJoinTree() {
		return joinTree;
	}

	/**
	 * Requires server and manager to be set first, as the constructor does. In inscribe mode the
	 * root record has no tables at all. Otherwise its end table is the primary object table with
	 * an empty field name.
	 */
	protected void initComponents() {
		setLayout(null);
		setSize(DEFAULT_SIZE);
		CcJoinRecord joinRecord = null;
		if (manager.getJoinsType() == CollectionServerNode.JOIN_MODE_INSCRIBE) {
			joinRecord = new CcJoinRecord(
				manager.getCollection().getUniqueCollectionID(), -1,
				null, null, null, null, manager.getJoinsType());
		}
		else {
			joinRecord = new CcJoinRecord(
				manager.getCollection().getUniqueCollectionID(), -1,
				null, null, manager.getPrimaryObjectTable(), "", manager.getJoinsType());
			// Start table copies the end table, so the root record names the primary object table
			// on both sides.
			joinRecord.setStartTable(joinRecord.getEndTable());
		}
		rootNode = new CcJoinSubNode(joinRecord, this, true);
		treeModel = new DefaultTreeModel(rootNode);
		joinTree = new JTree(treeModel);
		joinTree.setCellRenderer(new ControlTreeRenderer());
		joinTree.putClientProperty("JTree.lineStyle", "Angled");
		joinTree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);
		joinTree.addTreeSelectionListener(this);
		joinTree.addMouseListener(this);
		joinTree.setVisible(true);
		joinTree.setShowsRootHandles(false);
		// Children are added before the root is expanded, so the expansion covers the loaded
		// paths.
		addJoinNodes();
		rootNode.expandNode();

		treeScrollPane = new JScrollPane();
		treeScrollPane.setViewportView(joinTree);
		this.add(treeScrollPane, BorderLayout.CENTER);
		
		joinEditPanel = new CcJoinEditPanel(this);
		subPanelScroller = new JScrollPane();
		subPanelScroller.setViewportView(joinEditPanel);
		add(subPanelScroller);
	}
	
	/**
	 * Places both scroll panes by hand because the layout manager is null. While a join is edited,
	 * the panel has a fixed height of 165 at the bottom and the tree fills the rest; with a height
	 * of 320 and zero insets, the panel sits at y=155 and the tree is 155 high.
	 */
	public void doLayout() {
		Insets insets = getInsets();
		int x = insets.left;
		int y = insets.top;
		int width = getWidth() - insets.left - insets.right;
		int height = getHeight() - insets.top - insets.bottom;
		
		if (joinEditPanel.isEditingJoin()) {
			int panelHeight = 165;
			y = getHeight() - insets.bottom - 165;
			subPanelScroller.setBounds(x, y, width, panelHeight);

			y = insets.top;
			int treeHeight = subPanelScroller.getY() - y;
			treeScrollPane.setBounds(x, y, width, treeHeight);
			
			treeScrollPane.doLayout();
			subPanelScroller.doLayout();
		}
		else {
			treeScrollPane.setBounds(x, y, width, height);
			treeScrollPane.doLayout();
		}
	}
	
	/**
	 * In inscribe mode each path's first join hangs under the first node whose end table equals
	 * its start table, or else under a new sub-root attached to the root. The path's remaining
	 * joins are then chained beneath it. Other modes chain each path from the root downward.
	 */
	protected void addJoinNodes() {
		List paths = manager.getJoinPaths();
		if (manager.getJoinsType() == CollectionServerNode.JOIN_MODE_INSCRIBE) {
			for (int i = 0; i < paths.size(); i++) {
				List path = (List)paths.get(i);
				// Empty paths are skipped in inscribe mode.
				if (path.size() > 0) {
					CcJoinRecord currentJoin = (CcJoinRecord)path.get(0);
					CcJoinSubNode currentNode = getNode(currentJoin, true);
					CcJoinSubNode existingPathNode = findNodeWithEndEquals(currentJoin.getStartTable());
					CcJoinSubNode lastNode;
					if (existingPathNode == null) {
						CcJoinSubNode linkingNode = rootNode;
						// Passing false always creates a fresh sub-root, even if an equal record
						// is already cached; the sub-root still joins the nodes list, so later
						// paths can attach to it.
						CcJoinSubNode subRootNode = getNode(new CcJoinRecord(
							manager.getCollection().getUniqueCollectionID(), -1,
							null, null, currentJoin.getStartTable(), currentJoin.getStartFieldName(),
							manager.getJoinsType()), false);
						subRootNode.setSubRoot(true);
						currentNode.setSubRootNode(subRootNode);
						linkingNode.add(subRootNode);
						linkingNode = subRootNode;
						linkingNode.add(currentNode);
						lastNode = currentNode;
					}
					else {
						existingPathNode.add(currentNode);
						lastNode = currentNode;
					}
					for (int j = 1; j < path.size(); j++) {
						currentJoin = (CcJoinRecord)path.get(j);
						currentNode = getNode(currentJoin, true);
						lastNode.add(currentNode);
						lastNode = currentNode;
					}
				}
			}
		}
		else {
			for (int i = 0; i < paths.size(); i++) {
				List path = (List)paths.get(i);
				CcJoinSubNode linkingNode = rootNode;
				// Walks the path backwards, so for a path [A, B, C] the tree becomes root, C, B,
				// A, with the first record deepest.
				for (int j = path.size() - 1; j >= 0; j--) {	
					CcJoinSubNode node = getNode((CcJoinRecord)path.get(j), true);
					linkingNode.add(node);
					linkingNode = node;
				}
			}
		}
	}
	
	/**
	 * Linear scan in creation order; nodes with no end table are skipped, and null is returned
	 * when nothing matches.
	 */
	protected CcJoinSubNode findNodeWithEndEquals(CcTableRecord table) {
		CcJoinSubNode node = null;
		for (int i = 0; i < nodes.size(); i++) {
			CcJoinSubNode currentNode = (CcJoinSubNode)nodes.get(i);
			CcTableRecord endTable = currentNode.getJoinRecord().getEndTable();
			if (endTable != null && endTable.equals(table)) {
				node = currentNode;
				break;
			}
		}
		return node;
	}
	
	/**
	 * With checkForExisting true, the first cached node whose record passes equalsRecord is
	 * returned. Otherwise, or when none matches, a new node is made and appended to nodes, so
	 * calls with false can produce duplicates.
	 */
	protected CcJoinSubNode getNode(CcJoinRecord joinRecord, boolean checkForExisting) {
		CcJoinSubNode node = null;
		if (checkForExisting) {
			for (int i = 0; i < nodes.size(); i++) {
				CcJoinSubNode currentNode = (CcJoinSubNode)nodes.get(i);
				if (currentNode.getJoinRecord().equalsRecord(joinRecord)) {
					node = currentNode;
					break;
				}
			}
		}
		if (node == null) {
			node = new CcJoinSubNode(joinRecord, this);
			nodes.add(node);
		}
		return node;
	}
	
	/**
	 * Creates a join with a fresh ID from the manager but does not add it to the tree; only
	 * applyJoinEdits does that. For type 2 the new join starts at the parent's end table and
	 * field. For any other type it ends at the parent's start table and field.
	 */
	public void prependJoin(CcJoinSubNode parentNode) {
		CcJoinSubNode node;
		int newJoinID = manager.getNextJoinID();
		switch(manager.getJoinsType()) {
			case 2:
				node = getNode(new CcJoinRecord(
					manager.getCollection().getUniqueCollectionID(),
					newJoinID,
					parentNode.getJoinRecord().getEndTable(), parentNode.getJoinRecord().getEndFieldName(),
					null, null,
					manager.getJoinsType()), false);
				// For type 2 the last flag is true only when prepending to the root.
				joinEditPanel.setJoinToEdit(node, parentNode, (parentNode == rootNode));
				break;
				
			default:
				node = getNode(new CcJoinRecord(
					manager.getCollection().getUniqueCollectionID(),
					newJoinID,
					null, null,
					parentNode.getJoinRecord().getStartTable(), parentNode.getJoinRecord().getStartFieldName(),
					manager.getJoinsType()), false);
				joinEditPanel.setJoinToEdit(node, parentNode, true);
				break;
		}
		// Relayout so that the now-active edit panel gets its space.
		doLayout();
	}
	
	public void editJoin(CcJoinSubNode node) {
		joinEditPanel.setJoinToEdit(node, null, (manager.getJoinsType() == CollectionServerNode.JOIN_MODE_INSIGHT));
		doLayout();
	}
	
	/**
	 * In inscribe mode the sub-root's child count is read before the removal, so a count of 1
	 * means this node is its only child. In that case the sub-root is removed as well.
	 */
	public void deleteJoin(CcJoinSubNode node) {
		boolean deleteSubRoot = false;
		CcJoinSubNode subRootNode = null;
		if (manager.getJoinsType() == CollectionServerNode.JOIN_MODE_INSCRIBE) {
			subRootNode = node.getSubRootNode();
			if (subRootNode != null && subRootNode.getChildCount() == 1) {
				deleteSubRoot = true;
			}
		}
		manager.removeJoin(node.getJoinRecord());
		node.removeFromParent();
		if (deleteSubRoot) {
			subRootNode.removeFromParent();
		}
		// Nodes were detached directly rather than through the model, so the whole model must be
		// reloaded for the JTree to show it.
		treeModel.reload();
		cancelEditJoin();
	}
	
	/**
	 * Does nothing to the tree or manager unless the panel holds both an edited node and a target
	 * node, yet it always reloads and closes the editor. In inscribe mode a target that is an
	 * ordinary join with no next join gets the edited join as its next join. A root target gets a
	 * new sub-root that holds the edited node. In other modes the edited join links to the target
	 * unless the target is the root.
	 */
	public void applyJoinEdits() {
		CcJoinSubNode edited = joinEditPanel.getEditedJoin();
		if (edited != null) {
			CcJoinSubNode subNode = joinEditPanel.getNextJoin();
			if (subNode != null) {
				if (manager.getJoinsType() == CollectionServerNode.JOIN_MODE_INSCRIBE) {
					if (subNode != rootNode && !subNode.isSubRoot() && subNode.getJoinRecord().getNextJoin() == null) {
						subNode.getJoinRecord().setNextJoin(edited.getJoinRecord());
					}
					if (subNode == rootNode) {
						CcJoinSubNode newSubRoot = getNode(new CcJoinRecord(
							manager.getCollection().getUniqueCollectionID(), -1,
							null, null, edited.getJoinRecord().getStartTable(),
							edited.getJoinRecord().getStartFieldName(), manager.getJoinsType()), false);
						newSubRoot.setSubRoot(true);
						edited.setSubRootNode(newSubRoot);
						subNode.add(newSubRoot);
						subNode = newSubRoot;
					}
				}
				else {
					if (subNode != rootNode) {
						edited.getJoinRecord().setNextJoin(subNode.getJoinRecord());
					}
				}
				manager.addJoin(edited.getJoinRecord());
				subNode.add(edited);
			}
		}
		treeModel.reload();
		cancelEditJoin();
	}
	
	/**
	 * A null node closes the panel, and doLayout then recomputes the split.
	 */
	public void cancelEditJoin() {
		joinEditPanel.setJoinToEdit(null, null, (manager.getJoinsType() == CollectionServerNode.JOIN_MODE_INSIGHT));
		doLayout();
	}
	
	/**
	 * Writes nothing when the manager reports no change, but always closes the editor through
	 * cancel.
	 */
	public void save() {
		debugOut("Save.", 3);
		

		debugOut("Changes detected? " + manager.hasChanged());
		if (manager.hasChanged()) {
			server.getCollectionServerConnector().saveJoins(manager);
		}
		cancel();
	}

	/**
	 * Type 2 closes the inscribe-join editor on the server; any other type closes the insight-join
	 * editor.
	 */
	public void cancel() {
		switch (manager.getJoinsType()) {
			case 2:
				server.cancelEditInscribeJoins();
				break;
			
			default:
				server.cancelEditInsightJoins();
				break;
		}
	}
	
	public EditComponent getEditComponent() {
		return this;
	}
	
	public String getWindowTitle() {
		switch (manager.getJoinsType()) {
			case 2:
				return "Edit Record Joins";
			
			default:
				return "Edit Field Joins";
		}
	}
	
	public ImageIcon getWindowIcon() {
		return IconMaker.createImage("images/collection-server-field-standards-node-icon.gif");
	}

	public String getSaveButtonText() {
		return "Save";
	}
	
	public String getCancelButtonText() {
		return "Cancel";
	}
	
	/**
	 * Nodes that are not ControlPanelNode are ignored; displayNodeInfo is empty here, so selection
	 * only repaints.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)joinTree.getLastSelectedPathComponent();
		if (node instanceof ControlPanelNode) {
			displayNodeInfo((ControlPanelNode)node);
		}
		repaint();
	}

	protected void displayNodeInfo(ControlPanelNode node) {
	}

	protected void refreshDisplayedInfo() {
	}
	
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	/**
	 * Selecting the row under the pointer first makes the popup act on that node; presses off any
	 * row do nothing.
	 */
	public void mousePressed(MouseEvent e) {
		maybeShowPopup(e);
	}
	
	private void maybeShowPopup(MouseEvent e) {
		TreePath path = joinTree.getPathForLocation(e.getX(), e.getY());
		if (path != null) {
			joinTree.setSelectionPath(path);
			// Only button 3 opens a popup, and nodes returning no popup show nothing.
			if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
				TreeNode node = (TreeNode)path.getLastPathComponent();
				if (node instanceof ControlPanelNode) {
					JPopupMenu popup = ((ControlPanelNode)node).getPopup();
					if (popup != null) {
						popup.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			}
		}
	}
	
	public void actionPerformed(ActionEvent e) {}
}
