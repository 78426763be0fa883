package com.talrabex.insight.admin.collserver.indexer;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;
import com.talrabex.insight.admin.collserver.task.CcTaskItem;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * Launches the indexer configuration GUI.  Allows the user to start the
 * indexer.
 */
public class CsTasksInvokeIndexerNode extends ControlPanelNode implements ActionListener
{
	/**
	 * Prints the passed in debug string to the debug outputs (or other sinks).
	 * Calls debugOut(debugString, 2)
	 *
	 * @param debugString The message that will be sent to the debug sinks.
	 */
    public static void debugOut(String debugString)
    {
	debugOut(debugString, 2);
    }

	/**
	 * Uses the Debug.debugOut to print a message to the debug outputs (or
	 * other sinks).
	 *
	 * @param debugString The message that will be sent to the debug sinks
	 * @param debugLevel The level at which the debug message will be output.
	 *                   (@see Debug.debugOut(String, int) for more details)
	 */
    public static void debugOut(String debugString, int debugLevel)
    {
	Debug.debugOut("CsTasksInvokeIndexerNode: " + debugString, debugLevel);
    }


    protected InsightAdministrator insightAdministrator = null;
    protected CollectionNode collectionNode = null;
    protected CollectionServer collectionServer = null;
    /** the indexer display being used for this indexing task */
    protected CsTasksInvokeIndexerDisplay indexerDisplay = null;
    /** the node index of this node relative to it's parent */
    protected int nodeChildIndex = -1;
	protected String taskName = "";     /*The name of this task */
	protected CcTaskItem taskItem;      /* the task for this indexing job */


    /** Creates a new controlPanel node that will invoke the indexer */
    public CsTasksInvokeIndexerNode(InsightAdministrator insightAdministrator, CollectionNode collectionNode, String display,
								    int nodeChildIndex, boolean nodeType)
    {
		super(insightAdministrator, display, nodeType);

        this.insightAdministrator = insightAdministrator;

		taskName = display;
        this.nodeChildIndex = nodeChildIndex;
        this.collectionNode = collectionNode;
		collectionServer = collectionNode.getCollectionServerNode().getCollectionServer();
    }

    /** Get the information panel for this node
     *
     * @return An empty label; this node has no information panel
     */
    public JComponent getDisplayComponent()
    {
		return new JLabel();
    }


    /**
     * Determines if the indexer display is currently open (visible)
     *
     * @return boolean representing whether the indexer display is open.  If
     *  true, it is open, otherwise it is closed.
     */
    public boolean isIndexerDisplayOpen()
    {
	return ((indexerDisplay != null) && !indexerDisplay.isClosed());
    }

    /**
     * Launches the indexer setup GUI.  Before launching the GUI, it gets the
     * list of the fields to index.
     */
    public void launchIndexerSetup(CcTaskItem taskItem)
    {
		this.taskItem = taskItem;

		// The indexer display is in Inscribe mode only when MEDE is enabled and the collection
		// server also reports Inscribe compliance; either being false gives the field-based mode.
		boolean inscribeCompliant = collectionServer.isMedeEnabled() && collectionServer.getCollectionServerInscribeCompliant();

		// A new display is built only when none exists or the last one was closed. Otherwise the
		// open frame is brought to the front, so repeated launches never open a second indexer
		// window.
		if(indexerDisplay == null || indexerDisplay.isClosed())         // see if the display needs to be redrawn
		{
	    	// get the multi-page documents and fields from the server
	    	// need to do this each time to get multi-page documents and
	    	// fields if they have changed

	    	Vector mpds = collectionServer.getMpdsToIndex(collectionNode.getCollection().getUniqueCollectionID());
		 	// Stays null in Inscribe mode, and the display is then constructed without a field
		 	// list.
		 	Vector fields = null;

			if ( !inscribeCompliant )
				fields = collectionServer.getFields(collectionNode.getCollection().getTemplateID());

			indexerDisplay = new CsTasksInvokeIndexerDisplay(insightAdministrator, mpds, fields, inscribeCompliant);
			// The display's task item is set only here, when a new display is built; later
			// launches on an open display change only this node's taskItem.
			indexerDisplay.setTaskItem(taskItem);     // set the task item that is generating the indexing job
			indexerDisplay.setFrameIcon(getIcon());
			// This node is the start button's listener, so actionPerformed below assumes
			// indexerDisplay is non-null.
			indexerDisplay.getStartButton().addActionListener(this);

	    	indexerDisplay.show();
		}
		else
		{
			InsightAdministrator.getInsightAdministrator().setSelectedFrame(indexerDisplay);
		}
    }

	/**
	 * Checks whether the user has at least read permission on the server.
	 */
	public boolean hasReadPermission()
	{
		return collectionServer.getServerNode().getAdministeredServer().getAdminAccount().
					hasServerPermission(AdminAccount.READ_PERMISSION);
	}


	/**
	 * Gets the icon associated with this node.
	 *
	 * @return The icon used by the UI to represent this item.
	 */
	public ImageIcon getIcon()
	{
		// The icon is loaded once and cached in treeIcon; launchIndexerSetup also uses it as the
		// frame icon.
		if (treeIcon == null)
		{
			treeIcon = IconMaker.createImage("images/collection-creation-indexer-icon.gif");
		}
		return treeIcon;
	}


	/**
	 * Handles the start button being pressed
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == indexerDisplay.getStartButton())
		{
		    String diacriticFileName = "";
		    int port = 0;

		    // check to see if a diacritic File name has been given
		    diacriticFileName = indexerDisplay.getDiacriticsFileTextField().getText();

		    // check to see if the port and host values were given
		    if (indexerDisplay.getUpdateThumbnailCachesCheckBox().isSelected())
		    {
				// Host and port are required only when thumbnail caches are to be updated;
				// otherwise both may be left empty.
				if (indexerDisplay.getServerPort().getText().equals("") ||
				indexerDisplay.getServerHost().getText().equals(""))
				{
			    	insightAdministrator.showWarningDialog("Host name and port number must be specified.", "Improper Host or Port");

			    	// Returning here leaves the display open so the user can fill in the missing
			    	// values.
			    	return;
				}
		    }

			doIndexing();
		}
    }

	public void doIndexing()
	{
 	    // tell the collection server about the multi-page documents
	    // that will be indexed
	    collectionServer.setGenerateDocumentFlag(indexerDisplay.getMultipageDocumentsList().getSelectedValues());

	    int port = 0;

	    // check to see if the port and host values were given
	    if (!indexerDisplay.getServerPort().getText().equals(""))
	    {
			// The port stays 0 when the field is empty. Non-numeric text makes parseInt throw
			// here, before the indexer is built or the display is disposed.
			port = Integer.parseInt(indexerDisplay.getServerPort().getText());
	    }

	    // kick off the indexer
	    // pass in the values selected in the indexer display
	    CsTasksInvokeIndexer indexer = new CsTasksInvokeIndexer(
			collectionNode.getCollection().getUniqueCollectionID(),
			insightAdministrator,
			this,
			indexerDisplay.getSelectedFieldIDs(),
			indexerDisplay.getValueIndexingCheckBox().isSelected(),
			indexerDisplay.getTermIndexingCheckBox().isSelected(),
			indexerDisplay.getIncrementalIndexingCheckBox().isSelected(),
			indexerDisplay.getBulkLoadingCheckBox().isSelected(),
			indexerDisplay.getBulkFilePathname(),
			indexerDisplay.getBrowserIndexingCheckBox().isSelected(),
			indexerDisplay.getMaxChars(),
			indexerDisplay.getHierarchyIndexingCheckBox().isSelected(),
			indexerDisplay.getMultipageDocumentGenerationCheckBox().isSelected(),
			indexerDisplay.getFuzzyDateIndexingCheckBox().isSelected(),
			indexerDisplay.getUpdateThumbnailCachesCheckBox().isSelected(),
			indexerDisplay.getServerHost().getText(),
			port,
			indexerDisplay.getDiacriticsFile(),
			indexerDisplay.getAutomaticallyPostChangesCheckBox().isSelected(),
			indexerDisplay.getSaveTemporaryTablesCheckBox().isSelected(),
			collectionServer
		    );
		// The task item is handed over before start so the running indexer can see it.
		indexer.setTaskItem(taskItem);                  // let the indexer have a handle to the task that's running it

		// Every setting has already been read into the constructor arguments above, so the display
		// can be disposed before the indexer starts.
		indexerDisplay.dispose();

	    indexer.start();

	    debugOut("Completed indexer");
	}


	public String toString()
	{
		return taskName;
	}


	/**
	 * Gets the popup menu associated with this node. Right clicking on the node
	 * will open this menu. currently it has the menu item "Run" which will invoke the
	 * node, opening the indexer creation GUI for setting up the indexing of the collection.
	 *
	 * @return The JPopupMenu being used by this node.
	 */
	public JPopupMenu getPopup()
	{
		JPopupMenu invokeIndexerNodesPopupMenu = new JPopupMenu();

		invokeIndexerNodesPopupMenu.add(collectionServer.getServerNode().getAdminAccount().
						createMenuItem("Run", "Edit invoke-indexer", collectionNode));

		return invokeIndexerNodesPopupMenu;
	}


	/**
	 * Does nothing; node contains no information that will be displayed
	 */
	public void updateInformationDisplay() {}
}
