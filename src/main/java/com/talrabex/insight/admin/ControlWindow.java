package com.talrabex.insight.admin;

import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/***************************************************
 *
 * <p>Title: ControlWindow</p>
 * <p>Description: Insight Administrator's control panel frame.  This frame houses the Control Tree,
 * which is the main mode of interaction between the user and the function trees.
 *
 * Specialized version of a JInternalFrame.
 *
 ***************************************************/

public class ControlWindow
	extends JInternalFrame
	implements TreeSelectionListener,
		MouseListener
{

	/** The title of this frame. */
	protected static final String FRAME_TITLE = "Control Panel";

	/** Keeps track of the number of control panels. */
	protected static int instanceNumber = 1;


	//******************************************************
	// Debug methods
	//******************************************************

	/**
	 * Output debug information at the default debug level
	 */
	public static void debugOut(String debug)
	{
		debugOut(debug, 2);
	}


	/**
	 * Output debug information at a specified debug level
	 *
	 * @param  debug  A string describing the data being output.
	 * @param  debugLevel  Debug output Level.
	 */
	public static void debugOut(String debug, int debugLevel)
	{
		Debug.debugOut("ControlWindow: " + debug, debugLevel);
	}


	//******************************************************
	// --- Instance Variables ---
	//******************************************************

	/** Holds the contols nodes tree. */
	protected JTree controlTree = null;

	/** The tree scrollpane keeps the Control Tree contained within this Frame. */
	protected JScrollPane treeScrollPane = null;

	/**
	 * This holds what is in the right side of this frame; the data panel. This is a basic JScrollPane. The
	 * view may get changed per the window's needs.
	 */
	protected JScrollPane displayScrollPane = null;

	/** Component which displays information about a selected node. */
	protected JComponent infoComponent = null;

	/** The main JSplitPane, se above. This divides the tree from the panels on the right side. */
	protected JSplitPane splitPane = null;

	/** An instance of the InsightAdministrator object. */
	protected InsightAdministrator insightAdministrator = null;

	/** The root node of the control panel. */
	protected ControlPanelRootNode root = null;

	/** The tree model. */
	protected DefaultTreeModel treeModel = null;

	/** The default size for this window. */
	protected Dimension defaultSize = new Dimension(700, 500);


	//******************************************************
	// Public methods
	//******************************************************

	/**
	 * Creates a control panel window showing the given tree model.
	 *
	 * @param  insightAdministrator
	 * @param  treeModel
	 * @param  resizeable
	 */
	public ControlWindow(InsightAdministrator insightAdministrator,
						 DefaultTreeModel treeModel,
						 boolean resizeable)
	{
		// JInternalFrame takes (title, resizable, closable, maximizable, iconifiable). Resizable
		// is always true, and the resizeable parameter fills the closable slot.
		super(FRAME_TITLE, true, resizeable, true, true);

		String title = FRAME_TITLE;
		// The title depends on the shared counter, so it is set after construction. The first
		// window is "Main", later ones are numbered from 2. Nothing here lowers the count, so
		// numbers are not reused after a window closes.
		if (instanceNumber == 1)
			title = title + " - Main";
		else
			title = title + " - Instance " + instanceNumber;

		setTitle(title);
		instanceNumber++;

		this.insightAdministrator = insightAdministrator;

		// EVERY WINDOW has a tree and the scroll pane goes around them so we can view large trees with
		// ease.
		controlTree = new JTree(treeModel);
		controlTree.setCellRenderer(new ControlTreeRenderer());
		controlTree.putClientProperty("JTree.lineStyle", "Angled");
		// Single selection keeps getLastSelectedPathComponent in valueChanged matched to the one
		// node the user picked.
		controlTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		controlTree.addTreeSelectionListener(this);
		controlTree.addMouseListener(this);
		controlTree.setVisible(true);
		controlTree.setShowsRootHandles(false);

		treeScrollPane = new JScrollPane();
		treeScrollPane.setMinimumSize(new Dimension(50, 50));
		treeScrollPane.setPreferredSize(new Dimension(200, 100));
		treeScrollPane.add(controlTree);
		// The viewport view is what the scroll pane actually displays and scrolls.
		treeScrollPane.setViewportView(controlTree);

		displayScrollPane = new JScrollPane();
		displayScrollPane.setMinimumSize(new Dimension(50, 50));
		displayScrollPane.setPreferredSize(new Dimension(200, 100));

		// The tree goes on the left and the selected node's display component on the right.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScrollPane, displayScrollPane);
		splitPane.setDividerSize(5);

		getContentPane().add(splitPane);

		ImageIcon basicIcon = IconMaker.createImage("images/insight-icon.gif");
		// The application icon is scaled to 16x16 to fit the frame's title bar.
		if(basicIcon != null)
			setFrameIcon(new ImageIcon(basicIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH)));

		// Both sizes are set, because an internal frame that is never packed keeps whatever
		// setSize gives it.
		setPreferredSize(defaultSize);
		setSize(defaultSize);

		setVisible(true);
	}


	/**
	 * Get the contol panel's JTree.
	 *
	 * @return contol panel's JTree.
	 */
	public JTree getControlTree()
	{
		return controlTree;
	}


	/** Just checks in with every node selection. */
	public void valueChanged(TreeSelectionEvent e)
	{
		e.getPath();

		// The selected node that just got clicked.
		DefaultMutableTreeNode n = (DefaultMutableTreeNode)controlTree.getLastSelectedPathComponent();

		if(n instanceof ControlPanelNode)
		{
			displayNodeInfo((ControlPanelNode)n);
		}

		// Redraw the frame.
		repaint();
	}


	/**
	 * Display the node's JPanel version of itself. This method asks the specified node for an instance of
	 * the JPanel which houses data for the node. The panel instance is displayed in
	 * the right hand side of <code> this </code> window.
	 */
	protected void displayNodeInfo(ControlPanelNode node)
	{

		// A display component is requested on every selection, and nodes may build a new one each
		// time. A null return fails in refreshDisplayedInfo.
		infoComponent = node.getDisplayComponent();
		displayScrollPane.setViewportView(infoComponent);

		refreshDisplayedInfo();
	}


	/**
	 * Causes the infoComponent to do a doLayout() and re-validate. This allows the infoComponent to realize
	 * any changes in what it is displaying.
	 */
	protected void refreshDisplayedInfo()
	{
		infoComponent.invalidate();
		infoComponent.validate();
		infoComponent.doLayout();
		infoComponent.repaint();
		displayScrollPane.validate();
		displayScrollPane.doLayout();
	}


	/**  Selects the node under the mouse and shows its popup if needed. */
	public void mousePressed(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{

	}

	public void mouseClicked(MouseEvent e)
	{

	}

	public void mouseEntered(MouseEvent e)
	{}

	public void mouseExited(MouseEvent e)
	{

	}


	/**
	 * Displays the appropriate popup menu for the selected object
	 *
	 * @param  e
	 */
	private void maybeShowPopup(MouseEvent e)
	{
		TreePath path = controlTree.getPathForLocation(e.getX(), e.getY());

		if (path != null)
		{
			// Any button press on a row selects it first. That fires valueChanged, so the right
			// side shows the node before its popup opens.
			controlTree.setSelectionPath(path);

			// Right mouse button.
			if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
			{
				TreeNode currentSelNode = (TreeNode)path.getLastPathComponent();
				if (currentSelNode instanceof ControlPanelNode)
				{
					JPopupMenu popup = ((ControlPanelNode)currentSelNode).getPopup();
					if (popup != null)
						popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}

		}
	}


}
