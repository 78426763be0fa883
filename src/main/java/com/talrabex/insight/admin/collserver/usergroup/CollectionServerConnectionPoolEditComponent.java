/*
 * Builds a two-row labelled form for a connection pool. Each cell gets a fresh GridBagConstraints,
 * so no setting carries over from one cell to the next. A verifier is attached to each field, and
 * the caller fills and reads both fields through the getters.
 */
package com.talrabex.insight.admin.collserver.usergroup;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Form for a connection pool: its name and the maximum number of connections.
 */
public class CollectionServerConnectionPoolEditComponent extends EditComponent
{
	/**
	 * Created without a column count, so the width comes only from the preferred sizes set in
	 * initComponents.
	 */
	private JTextField poolNameField = new JTextField();
	private JTextField maxConnectionsField = new JTextField();

	public CollectionServerConnectionPoolEditComponent()
	{
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());

		poolNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		// A Swing InputVerifier that rejects the text keeps the focus in its field. With these
		// verifiers, a maximum such as ten written in words cannot be tabbed away from.
		maxConnectionsField.setInputVerifier(new IntegerJTextComponentVerifier());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(new JLabel("Pool Name:"), gridBagConstraints);

		// The fixed 200 by 21 size gives this column its width. HORIZONTAL fill stretches the
		// field further only when the cell is wider.
		poolNameField.setPreferredSize(new Dimension(200, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(poolNameField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(new JLabel("Maximum Connections:"), gridBagConstraints);

		maxConnectionsField.setPreferredSize(new Dimension(200, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(maxConnectionsField, gridBagConstraints);
	}

	public JTextField getPoolNameField()
	{
		return poolNameField;
	}

	public JTextField getMaxConnectionsField()
	{
		return maxConnectionsField;
	}
}
