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

/**
 * This node lets the user create a new encryption
 */

public class EncryptionUtilityRootNode  extends ControlPanelNode
{

    /**
     * Text shown in the display component of this node; it stays empty
     * since this is a dummy node.
     */
    protected String labelText = null;

    public EncryptionUtilityRootNode(InsightAdministrator insightAdministrator, String text)
    {
        // Every instance is created with the third constructor argument set to true.
        super(insightAdministrator, text, true);
    }

    protected void createInformationModel()
    {
        // The label is set to the empty string, not null, so getDisplayComponent builds the model
        // only once.
        labelText = "";
    }

    /**
     * Returns a context popup menu intended for this Node only.
     *
     * @return A one item menu that sends the "New Encryption" action command
     */
    public JPopupMenu getPopup()
    {
        JPopupMenu popup = new JPopupMenu();

        JMenuItem menuItem = new JMenuItem("Show");
        // Listeners receive this action command, not the "Show" label, so the command must match
        // what the administrator handles.
        menuItem.setActionCommand("New Encryption");
        menuItem.addActionListener(insightAdministrator);
        popup.add(menuItem);

        return popup;
    }

    public JComponent getDisplayComponent()
    {
        if (labelText == null) {
            createInformationModel();
        }

        return new JLabel(labelText);
    }

    /**
    * Returns the icon used by this type of node.
    *
    * @return The ImageIcon used by this node type
    */
    public ImageIcon getIcon()
    {
        if(treeIcon == null) {
            // The icon is loaded once and kept in the inherited treeIcon for later calls.
            treeIcon = IconMaker.createImage("images/encryption-root-node-icon.gif");
        }

        return treeIcon;
    }


    /**
    * Prints a log message.
    *
    * @param msg The message to print.
    */
    public static void debugOut(String msg)
    {
        // Messages without a level are logged at level 2.
        debugOut(msg, 2);
    }


    /**
    * Prints a log message with an associated log level.
    *
    * @param msg The message to print.
    * @param logLevel The level of this message.
    */
    public static void debugOut(String msg, int logLevel)
    {
        Debug.debugOut("EncryptionUtilityRootNode: " + msg, logLevel);
    }
}
