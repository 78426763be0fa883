/*
 * Builds a two-column form of eight labelled text fields, one per maximum ID, and exposes each
 * field through a getter so the owning object can fill it, set its verifier and read it back.
 * addRow places one label and one field per call, using the row counter so each call lands on the
 * next row down. The order of the addRow calls is therefore the order on screen.
 */
package com.talrabex.insight.admin.collserver.maxid;

import com.talrabex.insight.admin.EditComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The form of the collection server's maximum IDs. CsMaxIDs fills the fields and gives each the
 * verifier that refuses a value below the saved one.
 */
public class CsMaxIDsEditComponent extends EditComponent
{
    private JTextField maxGroupIDField = new JTextField(12);
    private JTextField maxBatchIDField = new JTextField(12);
    private JTextField maxMediaIDField = new JTextField(12);
    private JTextField maxUserIDField = new JTextField(12);
    private JTextField maxChangeIDField = new JTextField(12);
    private JTextField maxSearchQueryIDField = new JTextField(12);
    private JTextField maxLpsIDField = new JTextField(12);
    private JTextField maxEntityIDField = new JTextField(12);

    /**
     * The next free row; each addRow call takes it and moves it on by one.
     */
    private int row = 0;

    public CsMaxIDsEditComponent()
    {
        super();
        // Runs after the superclass constructor so the fields are added to a fully built panel.
        initComponents();
    }

    private void initComponents()
    {
        setLayout(new GridBagLayout());

        addRow("Maximum Group ID:", maxGroupIDField);
        addRow("Maximum Batch ID:", maxBatchIDField);
        addRow("Maximum Media ID:", maxMediaIDField);
        addRow("Maximum User ID:", maxUserIDField);
        addRow("Maximum Change ID:", maxChangeIDField);
        addRow("Maximum Search Query ID:", maxSearchQueryIDField);
        addRow("Maximum Lps ID:", maxLpsIDField);
        addRow("Maximum Entity ID:", maxEntityIDField);
    }

    /**
     * Builds fresh constraints on each call, so anchor or column settings from one row never carry
     * into the next.
     */
    private void addRow(String label, JTextField field)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        // With the calls in initComponents, the group ID lands in row 0 and the entity ID in row
        // 7.
        c.gridy = row++;
        c.anchor = GridBagConstraints.EAST;
        // gridx is left at its default, so the label takes the first cell of the new row; the
        // field then goes into column 1.
        add(new JLabel(label), c);

        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        add(field, c);
    }

    public JTextField getMaxGroupIDField()
    {
        return maxGroupIDField;
    }

    public JTextField getMaxBatchIDField()
    {
        return maxBatchIDField;
    }

    public JTextField getMaxMediaIDField()
    {
        return maxMediaIDField;
    }

    public JTextField getMaxUserIDField()
    {
        return maxUserIDField;
    }

    public JTextField getMaxChangeIDField()
    {
        return maxChangeIDField;
    }

    public JTextField getMaxSearchQueryIDField()
    {
        return maxSearchQueryIDField;
    }

    public JTextField getMaxLpsIDField()
    {
        return maxLpsIDField;
    }

    public JTextField getMaxEntityIDField()
    {
        return maxEntityIDField;
    }
}
