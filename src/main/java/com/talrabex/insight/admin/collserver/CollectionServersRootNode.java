/*
 * Root tree node under which collection servers are listed. Its popup offers one "Register new..."
 * item, whose command goes to the administrator. The popup and the tree icon are each built on
 * first request and then reused.
 */
package com.talrabex.insight.admin.collserver;

import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.client.IconMaker;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CollectionServersRootNode extends ControlPanelNode
{
	protected String labelText = null;

	public CollectionServersRootNode(InsightAdministrator insightAdministrator, String title)
	{
		super(insightAdministrator, title, true);
	}

	protected JPopupMenu createPopupMenu()
	{
		JPopupMenu popup = new JPopupMenu();

		// The action command string is what the administrator, registered as listener below,
		// receives when this item is chosen.
		JMenuItem newServerMenuItem = new JMenuItem("Register new...");
		newServerMenuItem.setActionCommand("New Collection Server Command");
		newServerMenuItem.addActionListener(insightAdministrator);

		popup.add(newServerMenuItem);

		return popup;
	}

    protected void createInformationModel()
    {
        labelText = "";
    }

	public JPopupMenu getPopup()
	{
		// Caches the menu in the inherited popup field, so it is built once per node.
		if (popup == null)
			popup = createPopupMenu();

		return popup;
	}

    public JComponent getDisplayComponent()
    {
        if (labelText == null)
            createInformationModel();

        return new JLabel(labelText);
    }

	public ImageIcon getIcon()
    {
		// Loads the icon image only once; later calls return the same ImageIcon.
		if (treeIcon == null)
    		treeIcon = IconMaker.createImage("images/collection-servers-root-node-icon.gif");

		return treeIcon;
    }
}
