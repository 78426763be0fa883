package com.talrabex.insight.admin.lunaserver;

import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

//##################################################
//CLASS: LunaServersRootNode
//##################################################
public class LunaServersRootNode extends ControlPanelNode
{
    //######################################
    // Member Variables
    //######################################

    /** The text used to represent this node. */

    protected String labelText = null;

    //######################################
    // Constructor(s)
    //######################################

    public LunaServersRootNode(InsightAdministrator administrator,
        String nodeLabel)
    {
        super(administrator, nodeLabel, true);
    }

    //######################################
    // Protected Methods
    //######################################

	protected void createInformationModel()
	{
	    // Empty text leaves the display panel blank. getDisplayComponent builds it only while
	    // labelText is null.
	    this.labelText = "";
	}

    //######################################
    // Public Overridden Methods
    //######################################

    public JPopupMenu getPopup()
    {
	    // A fresh menu is built on each call. Its single item sends "New Luna Server Command" to
	    // the administrator, so that command is handled there, not by this node.
	    JPopupMenu menu = new JPopupMenu();
        JMenuItem item;

        item = new JMenuItem("Register new...");
	    item.setActionCommand("New Luna Server Command");
	    item.addActionListener(insightAdministrator);

        menu.add(item);

	    return menu;
    }

	public JComponent getDisplayComponent()
	{
	    if (labelText == null)
	        createInformationModel();

	    return new JLabel(labelText);
	}

	public ImageIcon getIcon()
	{
	    // The icon is loaded on first use and cached in treeIcon.
	    if (treeIcon == null)
			treeIcon = IconMaker.createImage("images/LUNA-Windows-Icon-16x16.gif");

		return treeIcon;
	}

    //######################################
    // Utter Static Debug Functions
    //######################################

    /**
    * Prints out a debug message at the default ("all LUNA Administrator messages") debug level.
    *
    * @param debugText The message to print to the log file.
    */
    public static void debugOut(String debugText)
    {
    	// Level 2 is the default level for this class's messages.
    	debugOut(debugText, 2);
    }

    /**
    * Prints out a debug message
    *
    * @param debugText The message to print to the log file.
    * @param debugLevel The debug level of the message being printed (all
    * messages at or less than this current debug level and greater than or equal
    * to zero will be printed).
    */
    public static void debugOut(String debugText, int debugLevel)
    {
        // The prefix marks this class's lines in the shared debug log.
        Debug.debugOut("LunaServersRootNode: " + debugText, debugLevel);
    }
}
