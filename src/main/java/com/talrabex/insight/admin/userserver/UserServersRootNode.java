/*
 * Root of the admin tree under which registered UserServers appear. Its popup offers one item,
 * which sends the "New User Server Command" action to the InsightAdministrator, and it shows an
 * empty label and a cached icon.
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

/**
 * <B>UserServersRootNode</B> is the tree root for registered UserServers.
 * Its popup menu offers registering a new UserServer.
 *
 */
public class UserServersRootNode extends ControlPanelNode
{

  //**************
  // Variables
  //**************

  protected String labelText = null;


  //****************
  // Constructor
  //****************

  public UserServersRootNode(InsightAdministrator insightAdministrator, String nodeLabel)
  {
    super(insightAdministrator, nodeLabel, true);
  }


  //****************
  // Public Methods
  //****************

  protected void createInformationModel()
  {
    // The information panel is an empty label, built on first request.
    labelText = "";
  }

  public JPopupMenu getPopup()
  {
    // A new popup and menu item are built on every call; nothing is cached.
    JPopupMenu popup = new JPopupMenu();

    JMenuItem newConnectionItem = new JMenuItem("Register new...");

    // The administrator is the listener and is expected to recognise this exact command string.
    newConnectionItem.setActionCommand("New User Server Command");
    newConnectionItem.addActionListener(insightAdministrator);
    popup.add(newConnectionItem);

    return popup;
  }

  public JComponent getDisplayComponent()
  {
    if(labelText == null)
      createInformationModel();
    return new JLabel(labelText);
  }

  public ImageIcon getIcon()
  {
    // The icon image is loaded on first request and reused afterwards.
    if(treeIcon == null)
      treeIcon = IconMaker.createImage("images/user-servers-root-node-icon.gif");
    return treeIcon;
  }


  //********************
  // Debug Methods
  //********************

  public static void debugOut(String text)
  {
    // Defaults to debug level 2.
    debugOut(text, 2);
  }

  public static void debugOut(String text, int level)
  {
    Debug.debugOut("UserServersRootNode: " + text, level);
  }

}
