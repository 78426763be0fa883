/*
 * Control-panel tree node whose popup holds a single "Show" item, which sends the "New Encryption"
 * action command to the administrator acting as its listener. Its display is a label built from
 * lazily set text, and its icon is loaded once and then cached in treeIcon.
 */
package com.talrabex.insight.admin.userserver;

import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class EncryptionUtilityRootNode extends ControlPanelNode
{
	/**
	 * Stays null until createInformationModel runs; getDisplayComponent checks this so the text is
	 * set only once.
	 */
	protected String labelText = null;

    public EncryptionUtilityRootNode(InsightAdministrator admin, String name)
    {
       	super(admin, name, true);
    }

    protected void createInformationModel() {
		labelText = "";
	}

    public JPopupMenu getPopup() {
     	JPopupMenu popUpMenu = new JPopupMenu();
		JMenuItem jmenuItem;
		jmenuItem = new JMenuItem("Show");
		jmenuItem.setActionCommand("New Encryption");
		jmenuItem.addActionListener(insightAdministrator);
		popUpMenu.add(jmenuItem);
		return popUpMenu;
	}

    public JComponent getDisplayComponent() {
       	if (labelText == null) {
       		createInformationModel();
        }
        // The text is empty, so a new empty label is returned on each call.
        return new JLabel(labelText);
    }

	public ImageIcon getIcon() {
		if (treeIcon == null) {
			treeIcon = IconMaker.createImage("images/encryption-root-node-icon.gif");
		}
		return treeIcon;
	}

	public static void debugOut(String out) {
		debugOut(out, 2);
	}


	public static void debugOut(String out, int level) {
		Debug.debugOut("EncryptionUtilityRootNode: " + out, level);
	}
}
