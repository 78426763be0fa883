/*
 * Builds the Swing form for editing one credential-to-collection mapping: two text fields for max
 * resolution and max export resolution, and a check box for collection annotation.
 * LunaServerCredentialCollectionMap creates a fresh form and fills it through the protected
 * getters. On save it reads the same widgets back and parses the field text with Integer.parseInt.
 * All widgets are created in the constructor, so the getters return non-null components from then
 * on.
 */
package com.talrabex.insight.admin.lunaserver.mediacollection;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class LunaServerCredentialCollectionMapEditComponent extends EditComponent
{
	// Variables declaration
	private JLabel maxResolutionLabel;
	/**
	 * An InputVerifier is attached to this field during construction, and the map class parses its
	 * text with Integer.parseInt on save.
	 */
	private JTextField maxResolutionField;
	private JLabel maxExportResolutionLabel;
	private JTextField maxExportResolutionField;
	private JCheckBox annotationEnabledCheckBox;
	// End of variables declaration

	/** Creates new form LunaServerCredentialCollectionMapEditComponent */
	public LunaServerCredentialCollectionMapEditComponent()
	{
		// Every widget is built here, before any getter can be called, so the map class can fill
		// the form right after construction.
		initComponents();
	}

	private void initComponents()
	{
		maxResolutionLabel = new JLabel();
		maxResolutionField = new JTextField();
		maxExportResolutionLabel = new JLabel();
		maxExportResolutionField = new JTextField();
		annotationEnabledCheckBox = new JCheckBox();

		// Grid positions: labels go in column 0 and editors in column 1, in rows 1 to 3. Each cell
		// is padded by 3 pixels on every side.
		setLayout(new GridBagLayout());

		maxResolutionLabel.setText("Max Resolution:");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
		add(maxResolutionLabel, gridBagConstraints1);

		// Swing consults the InputVerifier when focus tries to leave the field; if the verifier
		// rejects the text, focus stays in the field.
		maxResolutionField.setInputVerifier(new IntegerJTextComponentVerifier());
		// Five columns sets the field's preferred width, and HORIZONTAL fill lets it stretch to
		// the width of its cell.
		maxResolutionField.setColumns(5);
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(3, 3, 3, 3);
		add(maxResolutionField, gridBagConstraints2);

		maxExportResolutionLabel.setText("Max Export Resolution:");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.insets = new Insets(3, 3, 3, 3);
		add(maxExportResolutionLabel, gridBagConstraints3);

		maxExportResolutionField.setInputVerifier(new IntegerJTextComponentVerifier());
		maxExportResolutionField.setColumns(5);
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.insets = new Insets(3, 3, 3, 3);
		add(maxExportResolutionField, gridBagConstraints4);

		annotationEnabledCheckBox.setText("Collection Annotation Enabled");
		// Each click is routed through annotationEnabledCheckBoxActionPerformed to
		// updateAnnotationEnabledCheckBox. The selection state itself is read by the map class
		// when it saves.
		annotationEnabledCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				annotationEnabledCheckBoxActionPerformed(evt);
			}
		});

		// The check box sits in column 1 of row 3, under the two text fields, with nothing in
		// column 0 beside it. BOTH fill lets it grow in either direction within its cell.
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 3;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.insets = new Insets(3, 3, 3, 3);
		add(annotationEnabledCheckBox, gridBagConstraints5);
	}

	private void annotationEnabledCheckBoxActionPerformed(ActionEvent evt) 
	{
		updateAnnotationEnabledCheckBox();
	}

/**
 * Gets the maximum resolution field for this edit component.
 * @return the JTextField for the max resolution
 */
	protected JTextField getMaxResolutionField() 
	{
		// The widgets stay private, but these protected getters let
		// LunaServerCredentialCollectionMap, in the same package, load values into them and read
		// them back.
		return maxResolutionField;	
	}
	
/**
 * Gets the maximum export resolution field for this edit component.
 * @return the JTextField for the max export resolution
 */
	protected JTextField getMaxExportResolutionField() 
	{
		return maxExportResolutionField;	
	}

/**
 * Gets the annotation enabled check box for this edit component.
 * @return the JCheckBox for the annotation enabled field
 */
	protected JCheckBox getAnnotationEnabledCheckBox() 
	{
		return annotationEnabledCheckBox;	
	}

/**
 * Updates the annotation enabled check box for this edit component.
 */
	protected void updateAnnotationEnabledCheckBox() 
	{
		if(annotationEnabledCheckBox.isSelected())
		annotationEnabledCheckBox.setSelected(true);
	}

}

//	End of class
