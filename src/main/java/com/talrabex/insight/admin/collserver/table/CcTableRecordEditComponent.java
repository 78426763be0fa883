/*
 * Builds the Swing form for editing a table record: a Table Information panel holding the name
 * field, above a Primary Object Table Information panel holding a check box and the key field.
 * Both panels and their contents use GridBagLayout with 3-pixel insets and cells filled in both
 * directions. The key field is enabled only while the check box is selected. setEnabledComponents
 * applies that rule at construction, on each check box action, and when CcTableRecord calls it
 * after loading values. CcTableRecord reads and writes the widgets through the protected getters.
 */
package com.talrabex.insight.admin.collserver.table;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.SingleWordJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CcTableRecordEditComponent extends EditComponent
{
	private JPanel tableInfoPanel;
	private JLabel tableNameLabel;
	private JTextField tableNameField;
	private JPanel primaryTableInfoPanel;
	private JCheckBox primaryObjectsTableCheckBox;
	private JLabel primaryObjectKeyLabel;
	private JTextField primaryObjectKeyField;

	public CcTableRecordEditComponent()
	{
		initComponents();
		// The check box starts unselected, so this leaves the key field disabled until a value is
		// loaded or the box is clicked.
		setEnabledComponents();
	}

	private void initComponents()
	{
		tableInfoPanel = new JPanel();
		tableNameLabel = new JLabel();
		tableNameField = new JTextField();
		primaryTableInfoPanel = new JPanel();
		primaryObjectsTableCheckBox = new JCheckBox();
		primaryObjectKeyLabel = new JLabel();
		primaryObjectKeyField = new JTextField();

        setLayout(new GridBagLayout());

		//====================
		// TABLE INFORMATION
		//====================
        tableInfoPanel.setLayout(new GridBagLayout());
        tableInfoPanel.setBorder(new TitledBorder("Table Information"));

        tableNameLabel.setText("Table Name:");
        // Labels in both panels get the same 130 by 17 preferred size; label and field here fall
        // into row 0 side by side through relative placement.
        tableNameLabel.setPreferredSize(new Dimension(130, 17));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        tableInfoPanel.add(tableNameLabel, gridBagConstraints);

        tableNameField.setPreferredSize(new Dimension(200, 21));
        // Swing consults this verifier before letting focus leave the field; a refusal keeps focus
        // in the field.
        tableNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        tableInfoPanel.add(tableNameField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        // With default relative grid positions this first panel lands in row 0 of the form.
        this.add(tableInfoPanel, gridBagConstraints);

		//=======================================
		// PRIMARY OBJECTS TABLE INFORMATION
		//=======================================
        primaryTableInfoPanel.setLayout(new GridBagLayout());
        primaryTableInfoPanel.setBorder(new TitledBorder("Primary Object Table Information"));

        primaryObjectsTableCheckBox.setText("Primary Objects Table");
		primaryObjectsTableCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				primaryObjectsTableCheckBoxActionPerformed(evt);
			}
		});
        gridBagConstraints = new GridBagConstraints();
        // Spanning two columns keeps the check box on its own row, above the label and field
        // placed in row 1.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        primaryTableInfoPanel.add(primaryObjectsTableCheckBox, gridBagConstraints);

        primaryObjectKeyLabel.setText("Primary Object Key:");
        primaryObjectKeyLabel.setPreferredSize(new Dimension(130, 17));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        primaryTableInfoPanel.add(primaryObjectKeyLabel, gridBagConstraints);

        primaryObjectKeyField.setPreferredSize(new Dimension(200, 21));
        primaryObjectKeyField.setInputVerifier(new SingleWordJTextComponentVerifier());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        primaryTableInfoPanel.add(primaryObjectKeyField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        // Row 2 leaves row 1 of the form empty; GridBagLayout gives an empty row no height, so the
        // two panels sit directly one above the other.
        this.add(primaryTableInfoPanel, gridBagConstraints);
	}

	private void primaryObjectsTableCheckBoxActionPerformed(ActionEvent evt)
	{
		setEnabledComponents();
	}

	private void isHierarchyCheckBoxActionPerformed(ActionEvent evt)
	{
		setEnabledComponents();
	}

	protected void setEnabledComponents()
	{
		// The only enabling rule: the key field follows the check box, while the table name field
		// stays enabled.
		primaryObjectKeyField.setEnabled(primaryObjectsTableCheckBox.isSelected());
	}

    /**
     * Protected so CcTableRecord, in the same package, can fill and read the field directly.
     */
    protected JTextField getTableNameField()
    {
        return(tableNameField);
    }

    protected JCheckBox getPrimaryObjectsTableCheckBox()
    {
		return(primaryObjectsTableCheckBox);
    }

    protected JTextField getPrimaryObjectKeyField()
    {
        return(primaryObjectKeyField);
    }
}
