/*
 * Builds a titled panel of three radio buttons in one ButtonGroup, so at most one generation
 * method can be selected at a time. Each button gets its own left-aligned grid row with wide side
 * insets. The buttons are created without text, and the protected getters let other code label and
 * select them.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.EditComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * The EditComponent of the media generation setting: one radio button per generation method. The
 * setting object gives the buttons their texts and selects the current method.
 */
public class InsightAdminMediaCreationConfigEditComponent extends EditComponent
{
	private ButtonGroup methodButtonGroup;
	private JRadioButton imageJButton;
	private JRadioButton imageMagickButton;
	private JRadioButton externalToolButton;

	public InsightAdminMediaCreationConfigEditComponent()
	{
		initComponents();
	}

	private void initComponents()
	{
		methodButtonGroup = new ButtonGroup();
		imageJButton = new JRadioButton();
		imageMagickButton = new JRadioButton();
		externalToolButton = new JRadioButton();

		setLayout(new GridBagLayout());
		setBorder(new TitledBorder(" JPEG Generation Method "));

		// One button per row, in the order ImageJ, JAI and ImageMagick, mbconvert.
		JRadioButton[] buttons = { imageJButton, imageMagickButton, externalToolButton };
		for (int i = 0; i < buttons.length; i++)
		{
			// Joining the group is what makes the choice exclusive; a ButtonGroup starts with no
			// button selected until one is chosen.
			methodButtonGroup.add(buttons[i]);
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = i;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.insets = new Insets(3, 10, 3, 10);
			add(buttons[i], constraints);
		}
	}

	protected JRadioButton getImageJButton()
	{
		return imageJButton;
	}

	protected JRadioButton getImageMagickButton()
	{
		return imageMagickButton;
	}

	protected JRadioButton getExternalToolButton()
	{
		return externalToolButton;
	}
}
