/*
 * Builds the Swing form used to edit one Inscribe profile: an approval level text field and six
 * permission check boxes in a two-column GridBagLayout. CcMedeProfile fills the controls through
 * the getters and reads them back in its save method, so the form keeps no copy of the profile
 * itself. Every check box's action calls updatePermissionCheckBoxes, which turns Read on whenever
 * another permission is chosen, matching the profile's masks in which each permission includes the
 * Read bit.
 */
package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This JPanel allows the user to edit the variables of a CcMedeProfile.
 */
public class CcMedeProfileEditComponent extends EditComponent {
    // components

    private JLabel approvalLevelLabel;
    /**
     * Its text is parsed as an integer by the profile's save method.
     */
    private JTextField approvalLevelField;
    private JLabel medePermissionsLabel;
    /**
     * Read is the only box the form changes by itself; the other five follow the user's clicks
     * alone.
     */
    private JCheckBox readCheckBox;
    private JCheckBox editCheckBox;
    private JCheckBox addCheckBox;
    private JCheckBox deleteCheckBox;
    private JCheckBox entityMappingCheckBox;
    private JCheckBox mediaMappingCheckBox;

    public CcMedeProfileEditComponent() {
        super();
        // initComponents must run here, because the getters hand back the fields it creates and
        // would return null before it.
        initComponents();
    }

    private void initComponents() {
        approvalLevelLabel = new JLabel();
        approvalLevelField = new JTextField();
        medePermissionsLabel = new JLabel();
        readCheckBox = new JCheckBox();
        editCheckBox = new JCheckBox();
        addCheckBox = new JCheckBox();
        deleteCheckBox = new JCheckBox();
        entityMappingCheckBox = new JCheckBox();
        mediaMappingCheckBox = new JCheckBox();

        // Column 0 holds right-aligned labels and column 1 left-aligned inputs; only even row
        // numbers are used, and the odd rows hold nothing, so GridBagLayout gives them no height.
        setLayout(new GridBagLayout());

        approvalLevelLabel.setText("Inscribe Approval Level:");
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The larger bottom inset of 6 separates the approval level row from the permission rows
        // below.
        gridBagConstraints.insets = new Insets(3, 3, 6, 3);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(approvalLevelLabel, gridBagConstraints);

        // GridBagLayout sizes the field from its preferred size, so this fixes it at 50 by 21
        // pixels instead of the width of its current text.
        approvalLevelField.setPreferredSize(new Dimension(50, 21));
        // Swing asks this verifier before letting focus leave the field.
        approvalLevelField.setInputVerifier(new IntegerJTextComponentVerifier());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3, 3, 6, 3);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(approvalLevelField, gridBagConstraints);

        medePermissionsLabel.setText("Inscribe Permissions:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The label shares row 2 with the Read box, so it sits beside the first permission.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(medePermissionsLabel, gridBagConstraints);

        readCheckBox.setText("Read");
        // The action fires on user clicks; setSelected calls made by CcMedeProfile while filling
        // the form do not fire it, so the Read rule is not applied then.
        readCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                readCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // A zero bottom inset keeps the permission boxes stacked closely.
        gridBagConstraints.insets = new Insets(3, 3, 0, 3);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(readCheckBox, gridBagConstraints);

        editCheckBox.setText("Edit");
        editCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                editCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(3, 3, 0, 3);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(editCheckBox, gridBagConstraints);

        addCheckBox.setText("Add");
        addCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(3, 3, 0, 3);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(addCheckBox, gridBagConstraints);

        deleteCheckBox.setText("Delete");
        deleteCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                deleteCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.insets = new Insets(3, 3, 0, 3);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(deleteCheckBox, gridBagConstraints);

        entityMappingCheckBox.setText("Record to record mapping");
        entityMappingCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                entityMappingCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.insets = new Insets(3, 3, 0, 3);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(entityMappingCheckBox, gridBagConstraints);

        mediaMappingCheckBox.setText("Record to media mapping");
        mediaMappingCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                mediaMappingCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.insets = new Insets(3, 3, 0, 3);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(mediaMappingCheckBox, gridBagConstraints);
    }

    /*
     *	"Record to media mapping"
     */
    private void mediaMappingCheckBoxActionPerformed(ActionEvent evt) {
        // Each handler below does the same thing; the event itself is not used.
        updatePermissionCheckBoxes();
    }

    /*
     *	"Record to record mapping"
     */
    private void entityMappingCheckBoxActionPerformed(ActionEvent evt) {
        updatePermissionCheckBoxes();
    }

    /*
     *	"Delete"
     */
    private void deleteCheckBoxActionPerformed(ActionEvent evt) {
        updatePermissionCheckBoxes();
    }

    /*
     *	"Add"
     */
    private void addCheckBoxActionPerformed(ActionEvent evt) {
        updatePermissionCheckBoxes();
    }

    /*
     *	"Edit"
     */
    private void editCheckBoxActionPerformed(ActionEvent evt) {
        updatePermissionCheckBoxes();
    }

    /*
     *	"Read"
     */
    private void readCheckBoxActionPerformed(ActionEvent evt) {
        // Unchecking Read while another box is checked is undone at once, because this call
        // selects it again.
        updatePermissionCheckBoxes();
    }

    /*
     *	Selects Read whenever any other permission check box is selected.
     */
    protected void updatePermissionCheckBoxes() {
        // Only ever selects Read and never clears it, so unchecking Edit or another box leaves
        // Read checked; with nothing else checked, Read keeps whatever state the user gave it.
        if (editCheckBox.isSelected() || addCheckBox.isSelected() || deleteCheckBox.isSelected() || entityMappingCheckBox.isSelected() || mediaMappingCheckBox.isSelected()) {
            readCheckBox.setSelected(true);
        }
    }

    /**
     * The getters return the live controls, so values set on them show in the form and values read
     * come from what the user entered.
     */
    public JTextField getApprovalLevelField() {
        return approvalLevelField;
    }

    public JCheckBox getReadCheckBox() {
        return readCheckBox;
    }

    public JCheckBox getEditCheckBox() {
        return editCheckBox;
    }

    public JCheckBox getAddCheckBox() {
        return addCheckBox;
    }

    public JCheckBox getDeleteCheckBox() {
        return deleteCheckBox;
    }

    public JCheckBox getEntityMappingCheckBox() {
        return entityMappingCheckBox;
    }

    public JCheckBox getMediaMappingCheckBox() {
        return mediaMappingCheckBox;
    }
}
