/*
 * Shows one labelled User ID field, which carries an integer verifier. The field is created in
 * initComponents and reached through the protected getter by code in this package or a subclass.
 */
package com.talrabex.insight.admin.lunaserver.mediagroup;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The edit panel for a LunaServerMediaGroup: only its owner, the user ID, can be changed.
 */
public class LunaServerMediaGroupEditComponent extends EditComponent
{
    private JLabel userIdLabel;
    private JTextField userIdField;

    public LunaServerMediaGroupEditComponent()
    {
        super();
        initComponents();
    }

    private void initComponents()
    {
        userIdLabel = new JLabel();
        userIdField = new JTextField();

        setLayout(new GridBagLayout());

        userIdLabel.setText("User ID:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // No gridx or gridy is set, so the label and then the field fall into one row, left to
        // right, in the order they are added.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(userIdLabel, gridBagConstraints);

        // save() reads the field with Integer.parseInt, so only an integer may leave the field.
        userIdField.setInputVerifier(new IntegerJTextComponentVerifier());
        // The field has no column count, so the 100 by 22 preferred size alone fixes its width.
        userIdField.setPreferredSize(new Dimension(100, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(userIdField, gridBagConstraints);
    }

    protected JTextField getUserIdField()
    { return userIdField; }

}
