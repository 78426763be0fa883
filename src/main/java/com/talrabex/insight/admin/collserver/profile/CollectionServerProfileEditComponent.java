/*
 * Lays out a two-column form of fourteen label and widget rows for a collection-server profile;
 * addRow places each one at the current value of the row counter. The widgets are created as field
 * initializers, so they already exist when the constructor runs initComponents. Text fields get a
 * fixed 200 by 21 preferred size, while check boxes and combo boxes keep their own. Public getters
 * hand every widget, and the personal collection label, to the code that fills and reads the form.
 */
package com.talrabex.insight.admin.collserver.profile;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Form for a CollectionServerProfile. The size combo boxes are filled by the profile, which
 * stores the selected index. "Edit Virtual Collections" and "Source Export" are the Inscribe
 * privileges of the profile. The personal collection row is hidden by the profile for profiles
 * of institutional collections.
 */
public class CollectionServerProfileEditComponent extends EditComponent {
	private JTextField displayNameField = new JTextField();
	private JCheckBox saveGroups = new JCheckBox();
	private JCheckBox deleteGroups = new JCheckBox();
	private JTextField spsNum = new JTextField();
	private JComboBox exportPriv = new JComboBox();
	private JComboBox exportPresentationPriv = new JComboBox();
	private JCheckBox editVCPriv = new JCheckBox();
	private JComboBox editMaxViewableSize = new JComboBox();
	private JCheckBox exportSourcePriv = new JCheckBox();
	private JCheckBox htmlExport = new JCheckBox();
	private JCheckBox editLinkPriv = new JCheckBox();
	private JCheckBox editMviPriv = new JCheckBox();
	private JCheckBox editMpdPriv = new JCheckBox();
	/**
	 * Kept in a field, unlike the other labels, so a getter can reach it together with editPCPriv.
	 */
	private JLabel allowEditingPCLabel = new JLabel("Edit Personal Collections:");
	private JCheckBox editPCPriv = new JCheckBox();

	/** The next free row of the grid. */
	private int row = 0;

	public CollectionServerProfileEditComponent() {
		initComponents();
	}

	private void initComponents() {
		setLayout(new GridBagLayout());

		// The profile's save parses this number.
		spsNum.setInputVerifier(new IntegerJTextComponentVerifier());

		// The call order is the row order, because addRow takes its row from the counter;
		// inserting a call shifts every later row down by one.
		addRow(new JLabel("Display Name:"), displayNameField);
		addRow(new JLabel("Save Groups:"), saveGroups);
		addRow(new JLabel("Delete Groups:"), deleteGroups);
		addRow(new JLabel("SPS Number:"), spsNum);
		addRow(new JLabel("Export Size:"), exportPriv);
		addRow(new JLabel("Export Presentation Size:"), exportPresentationPriv);
		addRow(new JLabel("Max Viewable Size:"), editMaxViewableSize);
		addRow(new JLabel("Edit Virtual Collections:"), editVCPriv);
		addRow(new JLabel("Source Export:"), exportSourcePriv);
		addRow(new JLabel("HTML Export:"), htmlExport);
		addRow(new JLabel("Edit Links:"), editLinkPriv);
		addRow(new JLabel("Edit Managed Items:"), editMviPriv);
		addRow(new JLabel("Edit Multi-Page Documents:"), editMpdPriv);
		addRow(allowEditingPCLabel, editPCPriv);
	}

	/**
	 * Both cells of a row use the current counter value: the label goes right-aligned in column 0
	 * and the widget left-aligned in column 1.
	 */
	private void addRow(JLabel label, JComponent field) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(label, gridBagConstraints);

		// Only text fields get a preferred width; a JTextField built without columns or text would
		// otherwise lay out very narrow.
		if(field instanceof JTextField) {
			field.setPreferredSize(new Dimension(200, 21));
		}

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(field, gridBagConstraints);

		// The counter advances only after both cells are added, so the label and its widget share
		// a row.
		row++;
	}

	public JTextField getDisplayNameField() {
		return displayNameField;
	}

	public JCheckBox getSaveGroups() {
		return saveGroups;
	}

	public JCheckBox getDeleteGroups() {
		return deleteGroups;
	}

	public JTextField getSpsNum() {
		return spsNum;
	}

	public JComboBox getExportPriv() {
		return exportPriv;
	}

	public JComboBox getExportPresentationPriv() {
		return exportPresentationPriv;
	}

	public JCheckBox getEditVCPriv() {
		return editVCPriv;
	}

	public JComboBox getEditMaxViewableSize() {
		return editMaxViewableSize;
	}

	public JCheckBox getExportSourcePriv() {
		return exportSourcePriv;
	}

	public JCheckBox getHtmlExport() {
		return htmlExport;
	}

	public JCheckBox getEditLinkPriv() {
		return editLinkPriv;
	}

	public JCheckBox getEditMviPriv() {
		return editMviPriv;
	}

	public JCheckBox getEditMpdPriv() {
		return editMpdPriv;
	}

	public JLabel getAllowEditingPCLabel() {
		return allowEditingPCLabel;
	}

	public JCheckBox getEditPCPriv() {
		return editPCPriv;
	}
}
