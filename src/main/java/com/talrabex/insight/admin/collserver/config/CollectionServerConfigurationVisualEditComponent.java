/*
 * Builds a two-column form for a collection configuration's visual settings. Column 0 holds a
 * right-aligned label and column 1 holds an editor that stretches across the column. Every row is
 * added once, in the constructor, using a row counter, so the order of the addRow calls fixes the
 * order on screen. Numeric fields also get an integer input verifier. The getters hand out the
 * live components: other code fills in values, reads them back and attaches the colour button's
 * action, and this class keeps no values of its own.
 */
package com.talrabex.insight.admin.collserver.config;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form for the visual attributes of a collection configuration. The background colour is shown
 * in a swatch with its RGB values; its button opens the colour chooser (the listener is added by
 * CollectionServerConfigurationVisualAttributes).
 */
public class CollectionServerConfigurationVisualEditComponent extends EditComponent
{
	/**
	 * A left-aligned flow with a 4-pixel horizontal gap and no vertical gap keeps the swatch, the
	 * RGB label and the button on one compact line inside a single grid cell.
	 */
	private JPanel bgColorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
	private JPanel bgColorDisplayPanel = new JPanel();
	private JLabel bgColorRGBLabel = new JLabel();
	private JButton bgColorButton = new JButton("Choose...");
	private JTextField bgImageUrlField = new JTextField();
	private JTextField verticalBarXField = new JTextField();
	private JTextField horizontalBarYField = new JTextField();
	private JTextField defaultViewResolutionField = new JTextField();
	private JTextField groupInsetsTopField = new JTextField();
	private JTextField groupInsetsLeftField = new JTextField();
	private JTextField groupSpacingHField = new JTextField();
	private JTextField groupSpacingVField = new JTextField();
	private JTextField menuPositionXField = new JTextField();
	private JTextField maxWindowsField = new JTextField();
	private JTextField interWindowSpacingField = new JTextField();
	private JTextField minImageWindowWidthField = new JTextField();
	private JTextField minImageWindowHeightField = new JTextField();
	private JTextField macWidthAdjustmentField = new JTextField();

	/** The next free row of the grid. */
	private int row = 0;

	public CollectionServerConfigurationVisualEditComponent()
	{
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());

		// An empty JPanel has no content to size itself from, so the swatch needs a fixed 40x21
		// size to be visible. The height of 21 matches the height that addRow gives to text
		// fields.
		bgColorDisplayPanel.setPreferredSize(new Dimension(40, 21));
		bgColorDisplayPanel.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
		bgColorPanel.add(bgColorDisplayPanel);
		bgColorPanel.add(bgColorRGBLabel);
		bgColorPanel.add(bgColorButton);

		addRow("Background Color:", bgColorPanel);
		addRow("Background Image URL:", bgImageUrlField);
		addNumberRow("Vertical Bar X:", verticalBarXField);
		addNumberRow("Horizontal Bar Y:", horizontalBarYField);
		addNumberRow("Default View Resolution:", defaultViewResolutionField);
		addNumberRow("Group Top Inset:", groupInsetsTopField);
		addNumberRow("Group Left Inset:", groupInsetsLeftField);
		addNumberRow("Group Spacing H:", groupSpacingHField);
		addNumberRow("Group Spacing V:", groupSpacingVField);
		addNumberRow("Menu X Position:", menuPositionXField);
		addNumberRow("Max Windows:", maxWindowsField);
		addNumberRow("Interwindow Spacing:", interWindowSpacingField);
		addNumberRow("Min Image Window Width:", minImageWindowWidthField);
		addNumberRow("Min Image Window Height:", minImageWindowHeightField);
		addNumberRow("Mac Width Adjustment:", macWidthAdjustmentField);
	}

	/**
	 * Adds a text field that must hold an integer.
	 */
	private void addNumberRow(String labelText, JTextField field)
	{
		// The verifier is attached before the field joins the grid. Swing consults an
		// InputVerifier when focus tries to leave the field.
		field.setInputVerifier(new IntegerJTextComponentVerifier());
		addRow(labelText, field);
	}

	private void addRow(String labelText, JComponent field)
	{
		// Each cell gets its own constraints object. The label is anchored EAST so that every
		// label sits against its editor.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(new JLabel(labelText), gridBagConstraints);

		// Only text fields are forced to 200x21. The colour panel keeps the preferred size
		// computed from its flow contents.
		if(field instanceof JTextField)
		{
			field.setPreferredSize(new Dimension(200, 21));
		}

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		// HORIZONTAL fill makes the editor stretch to the width of column 1, so the fields stay
		// aligned when the column widens.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(field, gridBagConstraints);

		// The counter advances only after both cells of a row are placed. For example, Background
		// Color takes row 0, the URL takes row 1 and Mac Width Adjustment takes row 14, leaving
		// row at 15.
		row++;
	}

	/**
	 * These getters return the very components shown on the form rather than copies, so any text
	 * or colour set through them appears immediately.
	 */
	public JButton getBgColorButton()
	{
		return bgColorButton;
	}

	public JPanel getBgColorDisplayPanel()
	{
		return bgColorDisplayPanel;
	}

	public JLabel getBgColorRGBLabel()
	{
		return bgColorRGBLabel;
	}

	public JTextField getBgImageUrlField()
	{
		return bgImageUrlField;
	}

	public JTextField getVerticalBarXField()
	{
		return verticalBarXField;
	}

	public JTextField getHorizontalBarY()
	{
		return horizontalBarYField;
	}

	public JTextField getDefaultViewResolution()
	{
		return defaultViewResolutionField;
	}

	public JTextField getGroupInsetsTopField()
	{
		return groupInsetsTopField;
	}

	public JTextField getGroupInsetsLeftField()
	{
		return groupInsetsLeftField;
	}

	public JTextField getGroupSpacingHField()
	{
		return groupSpacingHField;
	}

	public JTextField getGroupSpacingVField()
	{
		return groupSpacingVField;
	}

	public JTextField getMenuPositionXField()
	{
		return menuPositionXField;
	}

	public JTextField getMaxWindowsField()
	{
		return maxWindowsField;
	}

	public JTextField getInterWindowSpacingField()
	{
		return interWindowSpacingField;
	}

	public JTextField getMinImageWindowWidthField()
	{
		return minImageWindowWidthField;
	}

	public JTextField getMinImageWindowHeightField()
	{
		return minImageWindowHeightField;
	}

	public JTextField getMacWidthAdjustmentField()
	{
		return macWidthAdjustmentField;
	}
}
