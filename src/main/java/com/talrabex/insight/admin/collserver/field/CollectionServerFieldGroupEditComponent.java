/*
 * Lays out a field group's editor on a GridBagLayout at fixed rows. Rows 0 to 2 pair a label with
 * the name field, the type combo box and the display order field. Row 3 is a panel that spans both
 * columns and fills in both directions, into which the group places its member selector. The name
 * field rejects empty text and the order field expects an integer, through input verifiers. Unlike
 * the row-counter forms, each row index is written out, so adding a row means moving the selection
 * panel's gridy as well.
 */
package com.talrabex.insight.admin.collserver.field;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form for a CollectionServerFieldGroup: name, type, display order and a panel in which the
 * group places the selector of its member fields.
 */
public class CollectionServerFieldGroupEditComponent extends EditComponent
{
    private JTextField displayNameField = new JTextField(20);
    private JComboBox fieldGroupTypeComboBox = new JComboBox();
    private JTextField displayOrderField = new JTextField(5);
    private JPanel fieldSelectionPanel = new JPanel(new BorderLayout());

    public CollectionServerFieldGroupEditComponent()
    {
        displayNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
        displayOrderField.setInputVerifier(new IntegerJTextComponentVerifier());

        setLayout(new GridBagLayout());
        addRow(0, "Display Name:", displayNameField);
        addRow(1, "Field Group Type:", fieldGroupTypeComboBox);
        addRow(2, "Display Order:", displayOrderField);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        // Spanning two columns and filling BOTH lets the selector take the full width and any
        // extra height.
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(3, 3, 3, 3);
        add(fieldSelectionPanel, constraints);
    }

    private void addRow(int row, String label, Component field)
    {
        // One constraints object serves both cells. GridBagLayout stores a copy when a component
        // is added, so changing gridx and fill afterwards does not affect the label already
        // placed.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = row;
        // Labels here are anchored WEST, at the left of column 0.
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(3, 3, 3, 3);
        add(new JLabel(label), constraints);

        constraints.gridx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(field, constraints);
    }

    public JTextField getDisplayNameField()
    {
        return displayNameField;
    }

    public JComboBox getFieldGroupTypeComboBox()
    {
        return fieldGroupTypeComboBox;
    }

    public JTextField getDisplayOrderField()
    {
        return displayOrderField;
    }

    /** The group adds its ListItemSelector to this panel. */
    public JPanel getFieldSelectionPanel()
    {
        return fieldSelectionPanel;
    }
}
