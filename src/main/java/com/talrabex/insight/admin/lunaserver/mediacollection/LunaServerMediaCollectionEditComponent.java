/*
 * Builds the Swing panel for editing a media collection: a "Sort Order:" label and an
 * integer-verified text field side by side in a GridBagLayout. LunaServerMediaCollection fills the
 * field with the current sort order and reads it back in save through the package-visible getter,
 * so this field is the only value the panel edits.
 */
package com.talrabex.insight.admin.lunaserver.mediacollection;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JTextField;

/**
 * The edit panel for a LunaServerMediaCollection object.
 */
public class LunaServerMediaCollectionEditComponent extends EditComponent
{
	private javax.swing.JLabel sortOrderLabel;
	private javax.swing.JTextField sortOrderField;

	public LunaServerMediaCollectionEditComponent()
	{
		initComponents();
	}

	private void initComponents()
	{
		sortOrderLabel = new javax.swing.JLabel();
		sortOrderField = new javax.swing.JTextField();

		setLayout(new GridBagLayout());

		sortOrderLabel.setText("Sort Order:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		// Both components keep the default RELATIVE grid position, so the field follows the label
		// in the same row; EAST pushes the label against the field.
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		add(sortOrderLabel, gridBagConstraints);

		sortOrderField.setPreferredSize(new Dimension(100, 22));
		sortOrderField.setInputVerifier(new IntegerJTextComponentVerifier());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		add(sortOrderField, gridBagConstraints);
	}


	/**
	 * Protected access also reaches the same package, which is how LunaServerMediaCollection seeds
	 * and reads the field.
	 */
	protected JTextField getSortOrderField()
	{
		return sortOrderField;
	}

}
