/*
 * Lays out a two-column form, one control per row, and hands each control out through a getter so
 * other code can fill the combo boxes and read back what the user entered. The constructor builds
 * every row through initComponents. addRow puts a label in column 0 and the control in column 1,
 * sharing one GridBagConstraints and a row counter between calls. The order of the addRow calls is
 * the top-to-bottom order on screen. Only the published check box gets a value here; every other
 * control starts empty until a caller sets it.
 */
package com.talrabex.insight.admin.collserver.fieldstd;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The form of a field standard (CsFieldStandard): its name, type, version, description URL and
 * display order, and the fields it sorts by and shows in thumbnails. CsFieldStandard fills the
 * combo boxes.
 */
public class CsFieldStandardEditComponent extends EditComponent
{
	private JTextField standardNameField = new JTextField(25);
	private JComboBox typeComboBox = new JComboBox();
	private JTextField versionField = new JTextField(25);
	private JTextField versionInfoField = new JTextField(25);
	private JTextField descriptionUrlField = new JTextField(25);
	private JTextField orderPositionField = new JTextField(5);
	private JCheckBox createThumbCacheCheckBox = new JCheckBox("Create Thumbnail Cache");
	private JCheckBox publishedTemplateCheckBox = new JCheckBox("Published Template");

	private JComboBox sort1ComboBox = new JComboBox();
	private JComboBox sort2ComboBox = new JComboBox();
	private JComboBox sort3ComboBox = new JComboBox();
	private JComboBox sort4ComboBox = new JComboBox();
	private JComboBox thumbnail1ComboBox = new JComboBox();
	private JComboBox thumbnail2ComboBox = new JComboBox();
	private JComboBox thumbnail3ComboBox = new JComboBox();
	private JComboBox thumbnail4ComboBox = new JComboBox();

	/**
	 * Shared by every addRow call, so each call sets gridy, gridx, anchor and fill again before
	 * adding; only the insets set in initComponents carry over unchanged to every row.
	 */
	private GridBagConstraints c = new GridBagConstraints();
	/**
	 * Grid row the next addRow call uses; it starts at 0 and grows by one per call, so the sixteen
	 * rows take rows 0 to 15, with Standard Name at 0 and Thumbnail Field 4 at 15.
	 */
	private int row = 0;

	/**
	 * Builds the form; only the published flag is taken from the standard here.
	 */
	public CsFieldStandardEditComponent(CsFieldStandard standard)
	{
		super();
		initComponents();
		// The flag is read directly, so a null standard throws NullPointerException here.
		publishedTemplateCheckBox.setSelected(standard.isPublished);
	}

	private void initComponents()
	{
		// The layout has to be in place before the first add, since every add passes
		// GridBagConstraints that only a GridBagLayout reads.
		setLayout(new GridBagLayout());
		c.insets = new Insets(3, 3, 3, 3);

		standardNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		// An empty position means none; CsFieldStandard.save stores it as -1.
		orderPositionField.setInputVerifier(new IntegerJTextComponentVerifier(true));

		addRow("Standard Name:", standardNameField);
		addRow("Type:", typeComboBox);
		addRow("Version:", versionField);
		addRow("Version Info:", versionInfoField);
		addRow("Description URL:", descriptionUrlField);
		addRow("Display Order:", orderPositionField);
		// With a null label column 0 stays empty, so the check box lines up under the other
		// controls in column 1.
		addRow(null, createThumbCacheCheckBox);
		addRow(null, publishedTemplateCheckBox);
		addRow("Sort Field 1:", sort1ComboBox);
		addRow("Sort Field 2:", sort2ComboBox);
		addRow("Sort Field 3:", sort3ComboBox);
		addRow("Sort Field 4:", sort4ComboBox);
		addRow("Thumbnail Field 1:", thumbnail1ComboBox);
		addRow("Thumbnail Field 2:", thumbnail2ComboBox);
		addRow("Thumbnail Field 3:", thumbnail3ComboBox);
		addRow("Thumbnail Field 4:", thumbnail4ComboBox);
	}

	private void addRow(String label, JComponent field)
	{
		// Takes the current row and then advances it, so rows follow call order; adding a row in
		// the middle moves every later row down one.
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
		// Check boxes keep their natural width, while text fields and combo boxes stretch across
		// column 1.
		c.fill = (field instanceof JCheckBox) ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
		add(field, c);
	}

	/**
	 * The getters return the live controls, not copies of their values, so a caller reads or
	 * changes what the form shows through them.
	 */
	public JTextField getStandardNameField()
	{
		return standardNameField;
	}

	/** Items read "type - name", e.g. "3 - Published". */
	public JComboBox getTypeComboBox()
	{
		return typeComboBox;
	}

	public JTextField getVersionField()
	{
		return versionField;
	}

	public JTextField getVersionInfoField()
	{
		return versionInfoField;
	}

	public JTextField getDescriptionUrlField()
	{
		return descriptionUrlField;
	}

	public JTextField getOrderPositionField()
	{
		return orderPositionField;
	}

	public JCheckBox getCreateThumbCacheCheckBox()
	{
		return createThumbCacheCheckBox;
	}

	public JCheckBox getPublishedTemplateCheckBox()
	{
		return publishedTemplateCheckBox;
	}

	/** The sort and thumbnail boxes hold the standard's CsFieldStandardField items. */
	public JComboBox getSort1ComboBox()
	{
		return sort1ComboBox;
	}

	public JComboBox getSort2ComboBox()
	{
		return sort2ComboBox;
	}

	public JComboBox getSort3ComboBox()
	{
		return sort3ComboBox;
	}

	public JComboBox getSort4ComboBox()
	{
		return sort4ComboBox;
	}

	public JComboBox getThumbnail1ComboBox()
	{
		return thumbnail1ComboBox;
	}

	public JComboBox getThumbnail2ComboBox()
	{
		return thumbnail2ComboBox;
	}

	public JComboBox getThumbnail3ComboBox()
	{
		return thumbnail3ComboBox;
	}

	public JComboBox getThumbnail4ComboBox()
	{
		return thumbnail4ComboBox;
	}
}
