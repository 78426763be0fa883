/*
 * Shows a server's admin accounts as a two-column table node ("Admin Name", "Created") and turns
 * commands on it into calls on the owning AdministeredServerNode. updateInformationDisplay
 * rebuilds the table from the server's account list each time. It puts the AdminAccount object
 * itself in column 0, so that selected rows can be cast back in actionPerformed and
 * defaultItemAction. The menus and hasReadPermission all work from the account returned by the
 * server's getAdminAccount().
 */
package com.talrabex.insight.admin;

import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * A display node for the collection of admin accounts
 *
 */

public class AdminAccountsNode extends TableDisplayControlPanelNode {

    protected AdministeredServerNode serverNode = null;

    /**
     * Creates a new AdminAccountsNode
     *
     * @param server the AdministeredServerNode to which this node refers
     */
    public AdminAccountsNode(AdministeredServerNode server){
        super(server.getAdministeredServer().getInsightAdministrator(),
            "Admin Accounts", false);
        this.serverNode = server;
        // getTableData sizes every row from this array's length, so a new column needs both a name
        // here and a value there.
        columnNames = new Object[] {"Admin Name", "Created"};
    }

/**
 * Makes sure that the table display of admin accounts is in line with the list in the
 * AdministeredServer
 *
 */
    public void updateInformationDisplay() {
        tableModel.setDataVector(getTableData(serverNode.getAdministeredServer().getAdminAccounts()),
            columnNames);
    }

    private Object[][] getTableData(Vector accounts) {
        Object[][] data = null;
        if (accounts == null){
            // A null list gives a table with no rows instead of failing.
            data = new Object[0][0];
        } else{
            data = new Object[accounts.size()][columnNames.length];
            for (int i = 0; i < accounts.size(); i++){
                AdminAccount account = (AdminAccount) accounts.elementAt(i);
                // Column 0 holds the account object, not its name; the edit and delete commands
                // depend on this to cast selections back to AdminAccount.
                data[i][0] = account;
                // Converts createdTimestamp through SimpleDate for display only.
                data[i][1] = (new SimpleDate(account.createdTimestamp)).getFull();
            }
        }
        return data;
    }

    public JPopupMenu getPopup() {
        JPopupMenu menu = new JPopupMenu();

        // add the New... menu item
        menu.add(serverNode.getAdministeredServer().getAdminAccount().
            createPermittedAdminAccountMenuItem("New...",
                AdministeredServerNode.COMMAND_NEW_ADMIN_ACCOUNT, serverNode));

        return menu;
    }

    public boolean hasReadPermission(){
        // Uses the account-level READ_PERMISSION, not a server-level one.
        return serverNode.getAdministeredServer().getAdminAccount().hasAccountPermission(AdminAccount.READ_PERMISSION);
    }

    public ImageIcon getIcon() {
        // Loaded once on first request, then cached in treeIcon.
        if (treeIcon == null){
            treeIcon = IconMaker.createImage(
                "images/administered-server-accounts-node-icon.gif");
        }
        return treeIcon;
    }

    public JPopupMenu getDisplayPopupMenu(ActionListener listener, int displayType) {
        return AdministeredServerNode.createAdminAccountNodePopupMenu(listener, displayType,
            serverNode.getAdministeredServer().getAdminAccount(),
            AdministeredServerNode.COMMAND_NEW_ADMIN_ACCOUNT,
            "Edit Admin Account Command",
            "Delete Admin Account Command");
    }

    public void actionPerformed(String command, Vector selobjs) {
        if (command.equals(AdministeredServerNode.COMMAND_NEW_ADMIN_ACCOUNT)){
            serverNode.createNewAdminAccount();
        } else if (command.equals("Delete Admin Account Command")){
            // Delete accepts any number of selected accounts, while Edit below acts only when
            // exactly one is selected.
            if (selobjs != null && selobjs.size() > 0){
                serverNode.removeAdminAccounts(selobjs);
            }
        } else if (command.equals("Edit Admin Account Command")){
            if (selobjs != null && selobjs.size() == 1){
                serverNode.editAdminAccount((AdminAccount) selobjs.firstElement());
            }
        }
    }

    public void defaultItemAction(Object obj) {
        if (obj != null) {
            serverNode.editAdminAccount((AdminAccount) obj);
        }
    }

    public static void debugOut(String s){
        // Defaults to debug level 2; the overload below prefixes every message with the class
        // name.
        debugOut(s, 2);
    }

    public static void debugOut(String s, int level){
        Debug.debugOut("AdminAccountsNode: " + s, level);
    }

}
