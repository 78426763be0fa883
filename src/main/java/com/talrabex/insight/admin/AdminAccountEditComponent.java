/*
 * Builds a form for one admin account: a username, a password and two groups of permission check
 * boxes on a two-column GridBagLayout, with labels in column 0 and inputs in column 1. The
 * constructor first creates and places every widget through initComponents, and only then removes
 * the server check boxes that the given admin type may not see. Clicks on the permission boxes go
 * through small private handlers into updateServerReadPermissionCheckBox or
 * updateAccountReadPermissionCheckBox. Those two methods keep Read ticked whenever a higher
 * permission in the same group is ticked. The protected getters hand out the live widgets, so
 * other code can load values into the form and read them back.
 */
package com.talrabex.insight.admin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * The panel that allows the user to create and modify Account Admin accounts
 *
 */

public class AdminAccountEditComponent extends EditComponent {

	// Variables declaration - do not modify                     
    private javax.swing.JLabel usernameLabel;
    private javax.swing.JTextField usernameField;
    private javax.swing.JLabel passwordLabel;
    private javax.swing.JPasswordField passwordField;
    /**
     * serverPermissionsSeparator and accountPermissionsSeparator each span both columns, splitting
     * the form into credentials, server permissions and account permissions.
     */
    private javax.swing.JSeparator serverPermissionsSeparator;
    private javax.swing.JLabel serverAdminPermissionsLabel;
    private javax.swing.JCheckBox serverReadPermissionCheckBox;
    private javax.swing.JCheckBox serverEditPermissionCheckBox;
    private javax.swing.JCheckBox serverAddPermissionCheckBox;
    private javax.swing.JCheckBox serverDeletePermissionCheckBox;
    /**
     * Shown with the text "Collection Editor". The constructor takes it off the panel for admin
     * types 0 and 2, but the field and its getter stay live, and
     * updateServerReadPermissionCheckBox still reads its state.
     */
    private javax.swing.JCheckBox serverTaskMasterCheckBox;
    /**
     * Neither this box nor serverStudioCollectionDeleteCheckBox is checked by
     * updateServerReadPermissionCheckBox, so ticking them never forces Server Read on.
     */
    private javax.swing.JCheckBox serverStudioAuthenticationCheckBox;
    private javax.swing.JCheckBox serverStudioCollectionDeleteCheckBox;
    private javax.swing.JSeparator accountPermissionsSeparator;
    private javax.swing.JLabel accountAdminPermissionsLabel;
    /**
     * The four account boxes are never removed, whatever the admin type.
     */
    private javax.swing.JCheckBox accountReadPermissionCheckBox;
    private javax.swing.JCheckBox accountEditPermissionCheckBox;
    private javax.swing.JCheckBox accountAddPermissionCheckBox;
    private javax.swing.JCheckBox accountDeletePermissionCheckBox;
    // End of variables declaration         
    
    /**
     * This creates a new AdminAccountEditComponent for admin type 0
     *
     */
    public AdminAccountEditComponent() {
        // Delegates with type 0, so the Collection Editor box is removed and both studio boxes
        // stay on the panel.
        this(0);
    }

    /**
     * Create a new AdminAccountEditComponent and tweak it's display based on the level of the admin
     * editing this account
     * @param adminType - the type of the admin editing this account, used to figure out what options to show
     */
    public AdminAccountEditComponent(int adminType) {
        super();
        // Must come before the removals below, because the fields stay null until initComponents
        // runs and a box can only be taken off the panel once it has been added.
        initComponents();
        // type 0 hides the Collection Editor option, type 2 also hides the Insight Studio options
        if (adminType == 0) {
            this.remove(serverTaskMasterCheckBox);
        }
        // For type 2 the server group keeps only Read, Edit, Add and Delete.
        if (adminType == 2) {
            this.remove(serverTaskMasterCheckBox);
            this.remove(serverStudioAuthenticationCheckBox);
            this.remove(serverStudioCollectionDeleteCheckBox);
        }
    }
    
    /**
     * Creates every widget first and then adds each one with its own GridBagConstraints. Because
     * the constraints object is new for every widget, settings such as gridwidth = 2 on a
     * separator do not carry over to the widget added after it.
     */
    private void initComponents() {
        usernameLabel = new JLabel();
        usernameField = new JTextField();
        passwordLabel = new JLabel();
        passwordField = new JPasswordField();
        serverPermissionsSeparator = new JSeparator();
        serverAdminPermissionsLabel = new JLabel();
        serverReadPermissionCheckBox = new JCheckBox();
        serverEditPermissionCheckBox = new JCheckBox();
        serverAddPermissionCheckBox = new JCheckBox();
        serverDeletePermissionCheckBox = new JCheckBox();
        serverTaskMasterCheckBox = new JCheckBox();
        serverStudioAuthenticationCheckBox = new JCheckBox();
        serverStudioCollectionDeleteCheckBox = new JCheckBox();
        accountPermissionsSeparator = new JSeparator();
        accountAdminPermissionsLabel = new JLabel();
        accountReadPermissionCheckBox = new JCheckBox();
        accountEditPermissionCheckBox = new JCheckBox();
        accountAddPermissionCheckBox = new JCheckBox();
        accountDeletePermissionCheckBox = new JCheckBox();

        GridBagConstraints gridBagConstraints;

        // Grid plan: row 0 holds the username, row 1 the password and row 2 a separator. Row 3
        // holds the server label beside server Read, and rows 4 to 9 the other server boxes. Row
        // 10 holds a separator, row 11 the account label beside account Read, and rows 12 to 14
        // the other account boxes.
        setLayout(new GridBagLayout());

        usernameLabel.setText("Username:");
        // gridx and gridy are left at RELATIVE for the username pair. The label goes to row 0,
        // column 0, and the field added next is placed to its right in the same row, matching the
        // explicit columns used from row 1 on.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(usernameLabel, gridBagConstraints);

        // Only the username field is given a preferred size, 150 by 22. The password field below
        // also fills BOTH, so it takes the width of column 1 rather than a size of its own.
        usernameField.setPreferredSize(new Dimension(150, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(usernameField, gridBagConstraints);

        passwordLabel.setText("Password:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(passwordLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(passwordField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // gridwidth = 2 makes the separator cover both the label column and the input column.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Zero left and right insets let the line run the full width of both columns, unlike the
        // 3-pixel margin on every other widget.
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        add(serverPermissionsSeparator, gridBagConstraints);

        serverAdminPermissionsLabel.setText("Server Admin Permissions:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(serverAdminPermissionsLabel, gridBagConstraints);

        serverReadPermissionCheckBox.setText("Read");
        // Each permission box gets an anonymous ActionListener that forwards to a private handler.
        // ActionEvents come from user clicks or doClick, not from setSelected, so loading values
        // through the getters does not run the Read rules.
        serverReadPermissionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                serverReadPermissionCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        // Server Read shares row 3 with the group label, so the label lines up with the first box
        // of its group.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(serverReadPermissionCheckBox, gridBagConstraints);

        serverEditPermissionCheckBox.setText("Edit");
        serverEditPermissionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                serverEditPermissionCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(serverEditPermissionCheckBox, gridBagConstraints);

        serverAddPermissionCheckBox.setText("Add");
        serverAddPermissionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                serverAddPermissionCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(serverAddPermissionCheckBox, gridBagConstraints);

        serverDeletePermissionCheckBox.setText("Delete");
        serverDeletePermissionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                serverDeletePermissionCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(serverDeletePermissionCheckBox, gridBagConstraints);

        serverTaskMasterCheckBox.setText("Collection Editor");
        serverTaskMasterCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Unlike the two studio boxes below it, this box feeds the server Read rule.
                serverTaskMasterCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(serverTaskMasterCheckBox, gridBagConstraints);

        serverStudioAuthenticationCheckBox.setText("Insight Studio Access");
        serverStudioAuthenticationCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                serverStudioAuthenticationCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(serverStudioAuthenticationCheckBox, gridBagConstraints);

        // This is the longest text in column 1, so it likely sets that column's width, which the
        // username and password fields then stretch to fill.
        serverStudioCollectionDeleteCheckBox.setText("Insight Studio Collection and Template Delete");
        serverStudioCollectionDeleteCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                serverStudioCollectionDeleteCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(serverStudioCollectionDeleteCheckBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        add(accountPermissionsSeparator, gridBagConstraints);

        accountAdminPermissionsLabel.setText("Account Admin Permissions:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(accountAdminPermissionsLabel, gridBagConstraints);

        accountReadPermissionCheckBox.setText("Read");
        accountReadPermissionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accountReadPermissionCheckBoxActionPerformed(evt);
            }
        });

        // Account Read shares row 11 with its group label, mirroring server Read on row 3.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(accountReadPermissionCheckBox, gridBagConstraints);

        accountEditPermissionCheckBox.setText("Edit");
        accountEditPermissionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accountEditPermissionCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(accountEditPermissionCheckBox, gridBagConstraints);

        accountAddPermissionCheckBox.setText("Add");
        accountAddPermissionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accountAddPermissionCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(accountAddPermissionCheckBox, gridBagConstraints);

        accountDeletePermissionCheckBox.setText("Delete");
        accountDeletePermissionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accountDeletePermissionCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(accountDeletePermissionCheckBox, gridBagConstraints);

    }

    private void serverTaskMasterCheckBoxActionPerformed(ActionEvent evt) {
        // Collection Editor counts as a higher server permission, so ticking it forces Server Read
        // on.
        updateServerReadPermissionCheckBox();
    }

    private void serverStudioAuthenticationCheckBoxActionPerformed(ActionEvent evt) {
    }

    private void serverStudioCollectionDeleteCheckBoxActionPerformed(ActionEvent evt) {
    }

    /**
     * Delete, Add and Edit all call the same rule. Which box changed does not matter, because the
     * rule re-reads every box in the group.
     */
    private void accountDeletePermissionCheckBoxActionPerformed(ActionEvent evt) {
        updateAccountReadPermissionCheckBox();
    }

    private void accountAddPermissionCheckBoxActionPerformed(ActionEvent evt) {
        updateAccountReadPermissionCheckBox();
    }

    private void accountEditPermissionCheckBoxActionPerformed(ActionEvent evt) {
        updateAccountReadPermissionCheckBox();
    }

    private void accountReadPermissionCheckBoxActionPerformed(ActionEvent evt) {
        // The Read box runs the rule too. If the user unticks Read while Edit, Add or Delete is
        // still ticked, Read is ticked again at once. Read can only be cleared after every higher
        // account box is cleared.
        updateAccountReadPermissionCheckBox();
    }

    private void serverReadPermissionCheckBoxActionPerformed(ActionEvent evt) {
        // Same effect for the server group: unticking Read while Edit, Add, Delete or Collection
        // Editor is ticked is undone right away.
        updateServerReadPermissionCheckBox();
    }

    private void serverDeletePermissionCheckBoxActionPerformed(ActionEvent evt) {
        updateServerReadPermissionCheckBox();
    }

    private void serverAddPermissionCheckBoxActionPerformed(ActionEvent evt) {
        updateServerReadPermissionCheckBox();
    }

    private void serverEditPermissionCheckBoxActionPerformed(ActionEvent evt) {
        updateServerReadPermissionCheckBox();
    }

    /**
     * Update the Server Read CheckBox based on the selection of the other Server-level perm CheckBoxes
     *
     */
    protected void updateServerReadPermissionCheckBox() {
        // Only ever turns Read on, never off. Example: tick Add, and the condition is true, so
        // Read is selected. Untick Add later, and the condition is false, so nothing happens and
        // Read stays ticked. setSelected raises no ActionEvent, so this does not call back into
        // serverReadPermissionCheckBoxActionPerformed. serverTaskMasterCheckBox is read even when
        // it has been removed from the panel; it is still non-null, so there is no failure, and
        // only its current state counts.
        if (serverEditPermissionCheckBox.isSelected() ||
            serverAddPermissionCheckBox.isSelected() ||
            serverTaskMasterCheckBox.isSelected() ||
            serverDeletePermissionCheckBox.isSelected()){
            serverReadPermissionCheckBox.setSelected(true);
        }
    }

    /**
     * Update the Account Read CheckBox based on the selection of the other Account-level perm
     * CheckBoxes
     *
     */
    protected void updateAccountReadPermissionCheckBox() {
        // The same one-way rule applies to the account group, with Edit, Add and Delete as the
        // higher permissions. For example, ticking Delete selects account Read, and unticking
        // Delete afterwards leaves it selected.
        if (accountEditPermissionCheckBox.isSelected() ||
            accountAddPermissionCheckBox.isSelected() ||
            accountDeletePermissionCheckBox.isSelected()){
            accountReadPermissionCheckBox.setSelected(true);
        }
    }

    /**
     * This returns the <code>JTextField</code> that allows the user to enter the username for this
     * <code>AdminAccount</code>.
     *
     * @returns Returns the <code>JTextField</code> that allows the user to enter the username
     *          for this <code>AdminAccount</code>
     */
    protected JTextField getUsernameField() {
        // All getters return the live widgets, so reading or changing them acts directly on what
        // the form shows.
        return usernameField;
    }

    /**
     * This returns the <code>JPasswordField</code> that allows the user to enter the password for
     * this <code>AdminAccount</code>.
     *
     *
     * @returns Returns the <code>JPasswordField</code> that allows the user to enter the password
     *          for this <code>AdminAccount</code>
     */
    protected JPasswordField getPasswordField(){
        return passwordField;
    }

    /**
     * This returns the <code>JCheckBox</code> that represents the Read Server <code>Permission</code>
     *
     * @returns Returns the <code>JCheckBox</code> that represents the Read Server
     *          <code>Permission</code>
     */
    protected JCheckBox getServerReadPermissionCheckBox() {
        // Code that ticks Edit, Add, Delete or Collection Editor through these getters does not
        // trigger the Read rule. It has to call updateServerReadPermissionCheckBox itself if Read
        // should follow.
        return serverReadPermissionCheckBox;
    }

    /**
     * This returns the <code>JCheckBox</code> that represents the Edit Server <code>Permission</code>
     *
     * @returns Returns the <code>JCheckBox</code> that represents the Edit Server
     *          <code>Permission</code>
     */
    protected JCheckBox getServerEditPermissionCheckBox() {
        return serverEditPermissionCheckBox;
    }

    /**
     * This returns the <code>JCheckBox</code> that represents the Add Server <code>Permission</code>
     *
     * @returns Returns the <code>JCheckBox</code> that represents the Add Server
     *          <code>Permission</code>
     */
    protected JCheckBox getServerAddPermissionCheckBox(){
        return serverAddPermissionCheckBox;
    }

    /**
     * This returns the <code>JCheckBox</code> that represents the Delete Server <code>Permission</code>
     *
     * @returns Returns the <code>JCheckBox</code> that represents the Delete Server
     *          <code>Permission</code>
     */
    protected JCheckBox getServerDeletePermissionCheckBox() {
        return serverDeletePermissionCheckBox;
    }

    /**
     * This returns the <code>JCheckBox</code> that represents the Task Master Server <code>Permission</code>
     * (shown as "Collection Editor").
     *
     * @returns Returns the <code>JCheckBox</code> that represents the Task Master Server
     *          <code>Permission</code>
     */
    protected JCheckBox getServerTaskMasterCheckBox() {
        // Still returned for admin types 0 and 2, where the box is not on the panel. Its state
        // there is whatever code last set, starting unselected.
        return serverTaskMasterCheckBox;
    }

    /**
     * This returns the <code>JCheckBox</code> that represents the Insight Studio Authentication Server
     * <code>Permission</code>
     *
     * @returns Returns the <code>JCheckBox</code> that represents the Insight Studio Authentication Server
     *          <code>Permission</code>
     */
    protected JCheckBox getServerStudioAuthenticationCheckBox() {
        return serverStudioAuthenticationCheckBox;
    }

    /**
     * This returns the <code>JCheckBox</code> that represents the Insight Studio Collection and
     * Template Deletion Server <code>Permission</code>
     *
     * @returns Returns the <code>JCheckBox</code> that represents the Insight Studio Collection and
     *          Template Deletion Server <code>Permission</code>
     */
    protected JCheckBox getServerStudioCollectionDeleteCheckBox() {
        return serverStudioCollectionDeleteCheckBox;
    }

    /**
     * This returns the <code>JCheckBox</code> that represents the Read Account <code>Permission</code>
     *
     * @returns Returns the <code>JCheckBox</code> that represents the Read Account
     *          <code>Permission</code>
     */
    protected JCheckBox getAccountReadPermissionCheckBox() {
        // As with the server group, ticking account Edit, Add or Delete through a getter leaves
        // this box alone until updateAccountReadPermissionCheckBox is called.
        return accountReadPermissionCheckBox;
    }

    /**
     * This returns the <code>JCheckBox</code> that represents the Edit Account <code>Permission</code>
     *
     * @returns Returns the <code>JCheckBox</code> that represents the Edit Account
     *          <code>Permission</code>
     */
    protected JCheckBox getAccountEditPermissionCheckBox() {
        return accountEditPermissionCheckBox;
    }

    /**
     * This returns the <code>JCheckBox</code> that represents the Add Account <code>Permission</code>
     *
     * @returns Returns the <code>JCheckBox</code> that represents the Add Account
     *          <code>Permission</code>
     */
    protected JCheckBox getAccountAddPermissionCheckBox() {
        return accountAddPermissionCheckBox;
    }

    /**
     * This returns the <code>JCheckBox</code> that represents the Delete Account <code>Permission</code>
     *
     * @returns Returns the <code>JCheckBox</code> that represents the Delete Account
     *          <code>Permission</code>
     */
    protected JCheckBox getAccountDeletePermissionCheckBox() {
        return accountDeletePermissionCheckBox;
    }

}
