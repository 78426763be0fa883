/*
 * Builds the Swing form used to edit one collection record. It is a two-column GridBagLayout, with
 * right-aligned labels in column 0 and input controls in column 1 over rows 0 to 10, plus a
 * full-width panel at the bottom that the owner fills with a member selector. The name, ID and
 * institution fields get non-empty verifiers, the address field an address verifier, and the port
 * field an integer verifier. A listener on the type combo box enables or disables the ID field and
 * the management checkbox, and the virtual checkbox toggles the virtual-ID field and the member
 * panel. UserServerCollection fills the controls through the protected getters and reads them back
 * on save.
 */
package com.talrabex.insight.admin.userserver.collection;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.InetAddressJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Provides the GUI editor for collections
 */

public class UserServerCollectionEditComponent extends EditComponent
{

    /**
     * Creates the editor form
     */
    public UserServerCollectionEditComponent()
    {
        // All controls exist once the constructor returns, so the getters hand out live controls
        // right away.
        initComponents ();
    }

    /**
     * Creates every control before laying any out, so each field is non-null by the time a
     * listener or getter touches it.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        collectionNameLabel = new JLabel();
        collectionNameField = new JTextField();
        collectionIdLabel = new JLabel();
        collectionIdField = new JTextField();
        collectionUniqueIdLabel = new JLabel();
        collectionUniqueIdField = new JTextField();
        institutionIdLabel = new JLabel();
        institutionIdField = new JTextField();
        addressLabel = new JLabel();
        addressField = new JTextField();
        portLabel = new JLabel();
        portField = new JTextField();
        localeLabel = new JLabel();
        localeComboBox = new JComboBox();
        recordTypeComboBox = new JComboBox();
        recordTypeLabel = new JLabel();
        medeEnabledCheckBox = new JCheckBox();
        virtualCheckBox = new JCheckBox();
        virtualCollectionMemberSelectionPanel = new JPanel();
        virtualCollectionIDField = new JTextField();

        // Each add below takes its own GridBagConstraints: labels anchor EAST in column 0 and
        // inputs fill HORIZONTAL in column 1, all with 3-pixel insets.
        setLayout(new GridBagLayout());

        collectionNameLabel.setText("Collection Name:");

        // gridx and gridy are left at RELATIVE here, which puts the name label at row 0, column 0
        // and the field added next just to its right.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.insets = new Insets (3, 3, 3, 3);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        add(collectionNameLabel, gridBagConstraints1);

        // Gives the input column a preferred width of at least 100 pixels, which the other fields
        // match through HORIZONTAL fill.
        collectionNameField.setPreferredSize(new Dimension(100, 22));
        // The verifier is consulted when focus leaves the field, so an empty name is checked
        // before the user moves on.
        collectionNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints ();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets (3, 3, 3, 3);
        add(collectionNameField, gridBagConstraints2);

        collectionIdLabel.setText("Collection ID:");
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints ();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets = new Insets (3, 3, 3, 3);
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        add(collectionIdLabel, gridBagConstraints3);

        // Same non-empty check as the name; save reads this field only for the Collection type.
        collectionIdField.setInputVerifier(new NonEmptyJTextComponentVerifier());
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints ();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets (3, 3, 3, 3);
        add(collectionIdField, gridBagConstraints4);

        collectionUniqueIdLabel.setText("Browser Unique CID:");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints ();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.insets = new Insets (3, 3, 3, 3);
        gridBagConstraints5.anchor = GridBagConstraints.EAST;
        add(collectionUniqueIdLabel, gridBagConstraints5);

        // No verifier, so the unique ID may be left blank.
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints ();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets (3, 3, 3, 3);
        add(collectionUniqueIdField, gridBagConstraints6);

        institutionIdLabel.setText("Institution ID:");
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints ();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.insets = new Insets (3, 3, 3, 3);
        gridBagConstraints7.anchor = GridBagConstraints.EAST;
        add(institutionIdLabel, gridBagConstraints7);

        institutionIdField.setInputVerifier(new NonEmptyJTextComponentVerifier());
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints ();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.insets = new Insets (3, 3, 3, 3);
        add(institutionIdField, gridBagConstraints8);

        addressLabel.setText("Address:");
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints ();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 4;
        gridBagConstraints9.insets = new Insets (3, 3, 3, 3);
        gridBagConstraints9.anchor = GridBagConstraints.EAST;
        add(addressLabel, gridBagConstraints9);

        // Checked as a network address when focus leaves the field.
        addressField.setInputVerifier(new InetAddressJTextComponentVerifier());
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints ();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 4;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.insets = new Insets (3, 3, 3, 3);
        add(addressField, gridBagConstraints10);

        portLabel.setText("Port:");
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints ();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 5;
        gridBagConstraints11.insets = new Insets (3, 3, 3, 3);
        gridBagConstraints11.anchor = GridBagConstraints.EAST;
        add(portLabel, gridBagConstraints11);

        // Integer check at the form; save still catches a failed parse and keeps the old port.
        portField.setInputVerifier(new IntegerJTextComponentVerifier());
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints ();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 5;
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.insets = new Insets (3, 3, 3, 3);
        add(portField, gridBagConstraints12);

        localeLabel.setText("Locale:");
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints ();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 6;
        gridBagConstraints13.insets = new Insets (3, 3, 3, 3);
        gridBagConstraints13.anchor = GridBagConstraints.EAST;
        add(localeLabel, gridBagConstraints13);

        // The model and selection are set later by the owner from the user server's locale list.
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints ();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 6;
        gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.insets = new Insets (3, 3, 3, 3);
        add(localeComboBox, gridBagConstraints14);

        recordTypeLabel.setText("Type:");
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints ();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 7;
        gridBagConstraints15.insets = new Insets (3, 3, 3, 3);
        gridBagConstraints15.anchor = GridBagConstraints.EAST;
        add(recordTypeLabel, gridBagConstraints15);

        // Starts empty; the owner installs the three type names in a fixed order so the index
        // matches the stored recordType.
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints ();
        gridBagConstraints16.gridx = 1;
        gridBagConstraints16.gridy = 7;
        gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.insets = new Insets (3, 3, 3, 3);
        add(recordTypeComboBox, gridBagConstraints16);

        // Compares the selected item with the Collection type name. For any other type, the ID
        // field and its label are disabled and the management box is forced checked and disabled.
        // Choosing Master Server, for example, leaves it ticked and greyed. save ignores both
        // controls for those types.
        recordTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (UserServerCollection.RECORD_TYPE_COLLECTION.equals(recordTypeComboBox.getSelectedItem()))
                {
                    collectionIdField.setEnabled(true);
                    collectionIdLabel.setEnabled(true);
                    medeEnabledCheckBox.setEnabled(true);
                } else
                {
                    collectionIdField.setEnabled(false);
                    collectionIdLabel.setEnabled(false);
                    medeEnabledCheckBox.setSelected(true);
                    medeEnabledCheckBox.setEnabled(false);
                }
            }
        });


        medeEnabledCheckBox.setText("Enable Collection Management");
        // Routes clicks to a handler that writes the checkbox's own state back through
        // setMedeEnabled.
        medeEnabledCheckBox.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
                medeEnabledCheckBoxActionPerformed (evt);
            }}
        );

        // The checkboxes sit in column 0 of rows 8 and 9 with HORIZONTAL fill, in place of a
        // label.
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints ();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 8;
        gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints19.insets = new Insets (3, 3, 3, 3);
        add(medeEnabledCheckBox, gridBagConstraints19);

        virtualCheckBox.setText("Virtual - Virtual Collection ID:");
        // A click calls setVirtual with the new state, which also greys out or restores the
        // virtual-ID field and the member selector.
        virtualCheckBox.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
                virtualCheckBoxActionPerformed (evt);
            }}
        );

        GridBagConstraints gridBagConstraints20 = new GridBagConstraints ();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 9;
        gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints20.insets = new Insets (3, 3, 3, 3);
        add(virtualCheckBox, gridBagConstraints20);

        // The virtual collection ID field shares row 9 with the virtual checkbox that labels it.
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints ();
        gridBagConstraints21.gridx = 1;
        gridBagConstraints21.gridy = 9;
        gridBagConstraints21.fill = GridBagConstraints.BOTH;
        gridBagConstraints21.insets = new Insets (3, 3, 3, 3);
        add(virtualCollectionIDField, gridBagConstraints21);

        // The member panel spans both columns (gridwidth 2) at row 10 and fills BOTH ways. It
        // stays empty until the owner adds its selector.
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints ();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 10;
        gridBagConstraints22.gridwidth = 2;
        gridBagConstraints22.fill = GridBagConstraints.BOTH;
        gridBagConstraints22.insets = new Insets (3, 3, 3, 3);
        add(virtualCollectionMemberSelectionPanel, gridBagConstraints22);
    }//GEN-END:initComponents

    private void medeEnabledCheckBoxActionPerformed (ActionEvent evt){//GEN-FIRST:event_medeEnabledCheckBoxActionPerformed
        setMedeEnabled(medeEnabledCheckBox.isSelected());
        if(medeEnabledCheckBox.isSelected())
        {
        }
    }//GEN-LAST:event_medeEnabledCheckBoxActionPerformed

    private void virtualCheckBoxActionPerformed (ActionEvent evt){//GEN-FIRST:event_virtualCheckBoxActionPerformed
        setVirtual(virtualCheckBox.isSelected());
        if(virtualCheckBox.isSelected())
        {
        }
    }//GEN-LAST:event_virtualCheckBoxActionPerformed

    /**
     * Only sets the tick; the enabled state is changed only by the type listener.
     */
    protected void setMedeEnabled(boolean enabled)
    {
        medeEnabledCheckBox.setSelected(enabled);
    }

    /**
     * Sets the tick and enables or disables the ID field and each component already in the member
     * panel. A component added to the panel afterwards keeps its own enabled state, which is why
     * the owner adds the selector before calling this.
     */
    protected void setVirtual(boolean enabled)
    {
        virtualCheckBox.setSelected(enabled);
        virtualCollectionIDField.setEnabled(enabled);
        Component comps[] = virtualCollectionMemberSelectionPanel.getComponents();
        for(int i = 0; i < comps.length; i++)
            comps[i].setEnabled(enabled);
    }

    /**
     * Protected getters give the same-package owner direct access to each control for filling and
     * reading back.
     */
    protected JTextField getCollectionNameField()
    {
        return collectionNameField;
    }

    protected JTextField getCollectionIdField()
    {
        return collectionIdField;
    }

    protected JTextField getCollectionUniqueIdField()
    {
        return collectionUniqueIdField;
    }

    protected JTextField getInstitutionIdField()
    {
        return institutionIdField;
    }

    protected JTextField getAddressField()
    {
        return addressField;
    }

    protected JTextField getPortField()
    {
        return portField;
    }

    /**
     * Items are display strings, so the owner maps the selected index back to a Locale through its
     * own list.
     */
    protected JComboBox getLocaleComboBox()
    {
        return localeComboBox;
    }

    /**
     * Index 0 means Collection; the owner compares the selected index with 0 to decide which
     * fields to save.
     */
    protected JComboBox getRecordTypeComboBox()
    {
        return recordTypeComboBox;
    }

    protected JCheckBox getMedeEnabledCheckBox()
    {
        return medeEnabledCheckBox;
    }

    protected JCheckBox getVirtualCheckBox()
    {
        return virtualCheckBox;
    }

    protected JTextField getVirtualCollectionIDField()
    {
        return virtualCollectionIDField;
    }

    /**
     * Returns the container the owner adds the member selector to.
     */
    protected JPanel getVirtualCollectionMemberSelectionPanel()
    {
        return virtualCollectionMemberSelectionPanel;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel collectionNameLabel;
    /**
     * Controls are assigned once in initComponents and shared by the layout code, the listeners
     * and the getters.
     */
    private JTextField collectionNameField;
    private JLabel collectionIdLabel;
    private JTextField collectionIdField;
    private JLabel collectionUniqueIdLabel;
    private JTextField collectionUniqueIdField;
    private JLabel institutionIdLabel;
    private JTextField institutionIdField;
    private JLabel addressLabel;
    private JTextField addressField;
    private JLabel portLabel;
    private JTextField portField;
    private JLabel localeLabel;
    private JComboBox localeComboBox;
    /**
     * Read both by the type listener, through its selected item, and by the owner, through its
     * selected index.
     */
    private JComboBox recordTypeComboBox;
    private JLabel recordTypeLabel;
    private JCheckBox medeEnabledCheckBox;
    private JCheckBox virtualCheckBox;
    private JPanel virtualCollectionMemberSelectionPanel;
    private JTextField virtualCollectionIDField;
    // End of variables declaration//GEN-END:variables

}
