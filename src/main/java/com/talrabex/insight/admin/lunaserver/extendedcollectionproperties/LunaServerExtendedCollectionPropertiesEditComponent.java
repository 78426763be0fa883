package com.talrabex.insight.admin.lunaserver.extendedcollectionproperties;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edit Component for LunaServerExtendedCollectionProperties
 */
public class LunaServerExtendedCollectionPropertiesEditComponent extends EditComponent
{
	public LunaServerExtendedCollectionPropertiesEditComponent()
	{
		// All child components exist once the constructor returns, so the getters never return
		// null.
		initComponents();
	}

	/**
	 * This initializer runs before the constructor body, so initComponents() already sees 30 even
	 * though the field is declared after the constructor.
	 */
	protected int columnSize = 30;

    /**
     * the Featured Media Group label
     */
    private JLabel mediaGroupLabel;

    /**
     * the Featured Media Group combo box
     */
	private JComboBox mediaGroupComboBox;

    /**
     * the Introduction Text label
     */
    private JLabel introductionTextLabel;

    /**
     * the Introduction Text field
     */
	private JTextField introductionTextField;

    /**
     * the Theme label
     */
    private JLabel themeLabel;

    /**
     * the Theme field
     */
	private JTextField themeField;

    /**
     * the Header Graphic URL label
     */
    private JLabel headerGraphicUrlLabel;

    /**
     * the Header Graphic URL field
     */
	private JTextField headerGraphicUrlField;

    /**
     * the 'Use As Default' field
     */
	private JCheckBox useAsDefaultCheckBox;


	/**
	 * Labels go in grid column 0 and inputs in column 1. Rows 1 to 5 run media group,
	 * introduction, header URL, theme, then the checkbox.
	 */
	private void initComponents()
	{
		//Create the components
		introductionTextLabel = new JLabel();
		introductionTextField = new JTextField();
		headerGraphicUrlLabel = new JLabel();
		headerGraphicUrlField = new JTextField();
		themeLabel = new JLabel();
		themeField = new JTextField();
		useAsDefaultCheckBox = new JCheckBox();
		mediaGroupLabel = new JLabel();
		mediaGroupComboBox = new JComboBox();

		//Set up the layout
		setLayout(new java.awt.GridBagLayout());

		// Add Featured Media Group to the panel
		mediaGroupLabel.setText("Featured Media Group:");
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.anchor = java.awt.GridBagConstraints.EAST;
		add(mediaGroupLabel, gridBagConstraints7);

		mediaGroupComboBox.setMaximumSize(new java.awt.Dimension(200, 27));
		GridBagConstraints gridBagConstraints77 = new GridBagConstraints();
		gridBagConstraints77.gridx = 1;
		gridBagConstraints77.gridy = 1;
		// The combo box spans four columns, wider than the single-column text fields below it.
		gridBagConstraints77.gridwidth = 4;
		gridBagConstraints77.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints77.insets = new java.awt.Insets(3, 3, 3, 3);
		add(mediaGroupComboBox, gridBagConstraints77);

		// Add Introduction Text  to the panel
		introductionTextLabel.setText("Introduction Text:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		add(introductionTextLabel, gridBagConstraints);

		// The field is 30 columns wide. The header URL field uses the same width.
		introductionTextField.setColumns(columnSize);
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
		add(introductionTextField, gridBagConstraints1);

		// Add Header Graphic URL to the panel
		headerGraphicUrlLabel.setText("Header Graphic URL:");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 3;
		gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
		add(headerGraphicUrlLabel, gridBagConstraints3);

		headerGraphicUrlField.setColumns(columnSize);
		// An empty header URL keeps focus in its field. The introduction field has no verifier and
		// may be left empty.
		headerGraphicUrlField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 3;
		gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
		add(headerGraphicUrlField, gridBagConstraints4);

		// Add Theme to the panel
		themeLabel.setText("Theme:");
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 4;
		gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.insets = new java.awt.Insets(3, 3, 3, 3);
		add(themeLabel, gridBagConstraints5);

		// Theme gets the same non-empty rule. An object opened with theme "" must be given one
		// before focus can leave this field.
		themeField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 4;
		gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.insets = new java.awt.Insets(3, 3, 3, 3);
		add(themeField, gridBagConstraints6);

   		// add Use As Default to the panel
   		useAsDefaultCheckBox.setText("Use as Default");
		// The listener runs on every click, whether the box is being checked or cleared.
		useAsDefaultCheckBox.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					useAsDefaultCheckBoxActionPerformed(evt);
					// This is a modal message with a single OK button, anchored to the checkbox.
					// It appears after the state update above.
					javax.swing.JOptionPane.showConfirmDialog(useAsDefaultCheckBox, "Only 1 default collection is required.", "Use as Default", javax.swing.JOptionPane.DEFAULT_OPTION, javax.swing.JOptionPane.INFORMATION_MESSAGE);

				}
			});
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 5;
		// The checkbox sits under the inputs in column 1, with no label in column 0.
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.insets = new java.awt.Insets(3, 3, 3, 3);
		add(useAsDefaultCheckBox, gridBagConstraints2);

	}

	private void useAsDefaultCheckBoxActionPerformed(java.awt.event.ActionEvent evt)
	{
		updateUseAsDefaultCheckBox();
	}

	/**
	 * Updates the useAsDefaultCheckBox; a selected box is set selected again.
	 */
	protected void updateUseAsDefaultCheckBox()
	{
		// keep use as default selected if it is selected
    	if(useAsDefaultCheckBox.isSelected()) { useAsDefaultCheckBox.setSelected(true); }
	}

	/**
	 * get a reference to the introduction text textfield
	 */
	protected JTextField getIntroductionTextField()
	{
		// The getters are protected so that classes in this package can fill and read the fields.
		return introductionTextField;
	}

	/**
	 * get a reference to the theme textfield
	 */
	protected JTextField getThemeField()
	{
		return themeField;
	}

	/**
	 * get a reference to the header graphic url textfield
	 */
	protected JTextField getHeaderGraphicUrlField()
	{
		return headerGraphicUrlField;
	}

	/**
	 * get a reference to the 'use as default' checkbox
	 */
	protected JCheckBox getUseAsDefaultCheckBox()
	{
		return useAsDefaultCheckBox;
	}
	/**
	 * get a reference to the featured media group combo box
	 */
	protected JComboBox getMediaGroupComboBox()
	{
		return mediaGroupComboBox;
	}
}
