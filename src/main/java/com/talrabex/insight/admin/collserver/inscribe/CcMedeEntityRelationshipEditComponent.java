/*
 * Lays out a two-column form for an Inscribe record relationship, with four combo boxes, one
 * integer field and one check box, and hands each control out through getters for other code to
 * fill and read. addRow shares one GridBagConstraints and a row counter, so the six rows take grid
 * rows 0 to 5 in call order.
 */
package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The form of an Inscribe record relationship (CcMedeEntityRelationship): the record type, the
 * related record type, the join and source map table that link them, and how related records are
 * used.
 */
public class CcMedeEntityRelationshipEditComponent extends EditComponent
{
	private JComboBox entityTypeComboBox = new JComboBox();
	private JComboBox relEntityTypeComboBox = new JComboBox();
	private JComboBox joinComboBox = new JComboBox();
	private JComboBox sourceMapTableComboBox = new JComboBox();
	private JTextField relatedEntitiesAllowedField = new JTextField(5);
	private JCheckBox publishRelatedMediaCheckBox = new JCheckBox("Publish Related Media");

	/**
	 * Shared across addRow calls, which reset gridy, gridx, anchor and fill each time; only the
	 * insets carry over.
	 */
	private GridBagConstraints c = new GridBagConstraints();
	private int row = 0;

	public CcMedeEntityRelationshipEditComponent()
	{
		super();
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());
		c.insets = new Insets(3, 3, 3, 3);

		// The number of related records allowed must be an integer; the combo boxes get no
		// verifier.
		relatedEntitiesAllowedField.setInputVerifier(new IntegerJTextComponentVerifier());

		// Row order here is screen order: both record type boxes come before the join and source
		// map table boxes.
		addRow("Record Type:", entityTypeComboBox);
		addRow("Related Record Type:", relEntityTypeComboBox);
		addRow("Join:", joinComboBox);
		addRow("Source Map Table:", sourceMapTableComboBox);
		addRow("Related Records Allowed:", relatedEntitiesAllowedField);
		addRow(null, publishRelatedMediaCheckBox);
	}

	private void addRow(String label, JComponent field)
	{
		c.gridy = row++;
		if (label != null)
		{
			c.gridx = 0;
			c.anchor = GridBagConstraints.EAST;
			c.fill = GridBagConstraints.NONE;
			add(new JLabel(label), c);
		}
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		// The check box keeps its natural width; the combo boxes and the text field stretch across
		// column 1.
		c.fill = (field instanceof JCheckBox) ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
		add(field, c);
	}

	/** Items read "entityTypeID - name". */
	public JComboBox getEntityTypeComboBox()
	{
		return entityTypeComboBox;
	}

	/** Items read "entityTypeID - name". */
	public JComboBox getRelEntityTypeComboBox()
	{
		return relEntityTypeComboBox;
	}

	/** "None", then items reading "joinID - name". */
	public JComboBox getJoinComboBox()
	{
		return joinComboBox;
	}

	/** "None", then items reading "tableID - name". */
	public JComboBox getSourceMapTableComboBox()
	{
		return sourceMapTableComboBox;
	}

	public JTextField getRelatedEntitiesAllowedField()
	{
		return relatedEntitiesAllowedField;
	}

	public JCheckBox getPublishRelatedMediaCheckBox()
	{
		return publishRelatedMediaCheckBox;
	}
}
