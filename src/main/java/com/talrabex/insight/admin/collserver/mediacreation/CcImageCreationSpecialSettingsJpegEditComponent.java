/*
 * Builds a titled JPEG settings panel with a compression field, a brightness field and an
 * edge-threshold field, each of the last two paired with a check box, plus a force-upsize check
 * box, on a four-row grid. The constructor builds everything in one pass. addRow places each label
 * and field pair, and enableWithCheckBox ties each optional field's enabled state to its box. The
 * component keeps no values of its own; other code reads and writes the widgets through the
 * protected getters.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerRangeJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The EditComponent for the special JPEG settings of a resolution: the compression, and the
 * brightness and edge threshold, each used only when its check box is selected.
 */
public class CcImageCreationSpecialSettingsJpegEditComponent extends EditComponent
{
	/**
	 * Inner panel that carries the titled border and the grid of rows; the component itself holds
	 * only this panel, in one default cell.
	 */
	private JPanel jpegPanel;
	private JLabel jpegCompressionLabel;
	private JTextField jpegCompressionField;
	private JCheckBox useBrightnessCheckBox;
	private JTextField brightnessField;
	private JCheckBox trimEdgesCheckBox;
	private JTextField edgeThresholdField;
	private JCheckBox forceUpsizeCheckBox;

	public CcImageCreationSpecialSettingsJpegEditComponent()
	{
		initComponents();
	}

	private void initComponents()
	{
		jpegPanel = new JPanel();
		jpegCompressionLabel = new JLabel();
		jpegCompressionField = new JTextField();
		useBrightnessCheckBox = new JCheckBox();
		brightnessField = new JTextField();
		trimEdgesCheckBox = new JCheckBox();
		edgeThresholdField = new JTextField();
		forceUpsizeCheckBox = new JCheckBox();

		setLayout(new GridBagLayout());
		jpegPanel.setLayout(new GridBagLayout());
		jpegPanel.setBorder(new TitledBorder(" JPEG File Settings"));

		// Compression runs from 0 (best quality) to 100; the media creator turns it into a quality
		// of 1 - compression / 100.
		jpegCompressionLabel.setText("JPEG Compression:");
		// The range verifier bounds the compression text by the two given integers, 0 and 100.
		jpegCompressionField.setInputVerifier(new IntegerRangeJTextComponentVerifier(new Integer(0), new Integer(100)));
		addRow(0, jpegCompressionLabel, jpegCompressionField);

		// The media creator limits the brightness offset to -256 .. 256.
		useBrightnessCheckBox.setText("Brightness:");
		brightnessField.setInputVerifier(new IntegerRangeJTextComponentVerifier(new Integer(-256), new Integer(256)));
		addRow(1, useBrightnessCheckBox, brightnessField);

		// The edge threshold is the number of pixels cut from every side.
		trimEdgesCheckBox.setText("Trim Edges, Threshold:");
		// Only a lower bound of 0 is given here; the upper bound is null, where the other two
		// fields pass a number.
		edgeThresholdField.setInputVerifier(new IntegerRangeJTextComponentVerifier(new Integer(0), null));
		addRow(2, trimEdgesCheckBox, edgeThresholdField);

		forceUpsizeCheckBox.setText("Force Upsize");
		// The upsize box has no value field, so it is placed by hand in column 0 of row 3 rather
		// than through addRow; its bottom inset of 10 leaves extra space below the last row.
		GridBagConstraints upsizeConstraints = new GridBagConstraints();
		upsizeConstraints.gridx = 0;
		upsizeConstraints.gridy = 3;
		upsizeConstraints.anchor = GridBagConstraints.WEST;
		upsizeConstraints.insets = new Insets(3, 3, 10, 3);
		jpegPanel.add(forceUpsizeCheckBox, upsizeConstraints);

		// A value field is editable (and verified) only while its check box is selected; the
		// settings object selects the boxes after building this component.
		enableWithCheckBox(useBrightnessCheckBox, brightnessField);
		enableWithCheckBox(trimEdgesCheckBox, edgeThresholdField);

		// Default constraints put the panel in a single centred cell of this component's grid.
		add(jpegPanel, new GridBagConstraints());
	}

	/**
	 * Puts the label, left-aligned, in column 0 and the field in column 1 of the given row of
	 * jpegPanel. The field gets a fixed 50 by 21 preferred and minimum size, so a GridBagLayout
	 * that is short of room does not shrink it below that.
	 */
	private void addRow(int row, JComponent label, JTextField field)
	{
		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.gridx = 0;
		labelConstraints.gridy = row;
		labelConstraints.anchor = GridBagConstraints.WEST;
		labelConstraints.insets = new Insets(3, 3, 3, 3);
		jpegPanel.add(label, labelConstraints);

		field.setPreferredSize(new Dimension(50, 21));
		field.setMinimumSize(new Dimension(50, 21));
		GridBagConstraints fieldConstraints = new GridBagConstraints();
		fieldConstraints.gridx = 1;
		fieldConstraints.gridy = row;
		fieldConstraints.insets = new Insets(3, 3, 3, 3);
		jpegPanel.add(field, fieldConstraints);
	}

	/**
	 * Makes the field follow the box both now and later: the item listener fires on user clicks
	 * and also on setSelected calls that change the state, so boxes selected in code after
	 * construction still enable their fields.
	 */
	private void enableWithCheckBox(final JCheckBox checkBox, final JTextField field)
	{
		// Initial sync; without it a field would keep its default enabled state until its box
		// first changed.
		field.setEnabled(checkBox.isSelected());
		checkBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				field.setEnabled(checkBox.isSelected());
			}
		});
	}

	/**
	 * Protected getters give subclasses and same-package code direct access to the widgets, which
	 * is how values get in and out of this form.
	 */
	protected JTextField getJpegCompressionField() { return jpegCompressionField; }
	protected JTextField getBrightnessField() { return brightnessField; }
	protected JTextField getEdgeThresholdField() { return edgeThresholdField; }
	protected JCheckBox getUseBrightnessCheckBox() { return useBrightnessCheckBox; }
	protected JCheckBox getTrimEdgesCheckBox() { return trimEdgesCheckBox; }
	protected JCheckBox getForceUpsizeCheckBox() { return forceUpsizeCheckBox; }
}
