/*
 * A control panel tree node labelled "Server Settings" that offers an empty popup menu and shows a
 * label whose text is built on first display.
 */
package com.talrabex.insight.admin;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class ServerSettingsNode extends ControlPanelNode
{
    protected String labelText;

	public ServerSettingsNode(InsightAdministrator insightAdmin)
	{
		super(insightAdmin, "Server Settings", true);
	}

	public JPopupMenu getPopup()
	{
                return new JPopupMenu();
        }

	/** @return The component to display in the main screen */
	public JComponent getDisplayComponent()
	{
            // Once createInformationModel has set the text it is no longer null, so it is built
            // only on the first call.
            if(labelText == null)
                createInformationModel();
            return new JLabel(labelText);
        }

	protected void createInformationModel()
	{
            labelText = "";
        }
}
