/*
 * Lays out two labeled approval-level text fields in a two-row grid and hands the fields out
 * through getters, so other code fills and reads them; both fields get the same integer verifier,
 * constructed with true.
 */
package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The form of a collection's Inscribe approval levels: the level at which edits are committed to
 * the inverted data and the level at which they are committed to the source data. An empty field
 * or -1 sets no level.
 */
public class CcMedeApprovalLevelsEditComponent extends EditComponent
{
	private JLabel invertedDataApprovalLevelLabel = new JLabel("Commit to Inverted Data at Approval Level:");
	private JTextField invertedDataApprovalLevelField = new JTextField(5);
	private JLabel sourceDataApprovalLevelLabel = new JLabel("Commit to Source Data at Approval Level:");
	private JTextField sourceDataApprovalLevelField = new JTextField(5);

	public CcMedeApprovalLevelsEditComponent()
	{
		super();
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());
		// A local constraints object: each cell sets gridx, gridy and anchor itself, and the
		// 3-pixel insets hold for all four cells.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);

		// CcMedeApprovalLevels.save parses these fields, and empty text means no level.
		invertedDataApprovalLevelField.setInputVerifier(new IntegerJTextComponentVerifier(true));
		sourceDataApprovalLevelField.setInputVerifier(new IntegerJTextComponentVerifier(true));

		c.gridx = 0;
		c.gridy = 0;
		// Labels sit right-aligned in column 0 and fields left-aligned in column 1; with no fill
		// the fields keep their 5-column width.
		c.anchor = GridBagConstraints.EAST;
		add(invertedDataApprovalLevelLabel, c);
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		add(invertedDataApprovalLevelField, c);

		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.EAST;
		add(sourceDataApprovalLevelLabel, c);
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		add(sourceDataApprovalLevelField, c);
	}

	public JTextField getInvertedDataApprovalLevelField()
	{
		return invertedDataApprovalLevelField;
	}

	public JTextField getSourceDataApprovalLevelField()
	{
		return sourceDataApprovalLevelField;
	}
}
