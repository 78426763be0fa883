/*
 * Lays out a two-column grid form of eight field-choice combo boxes, twelve text fields and a
 * security check box, and exposes each control through a getter. The form holds no configuration
 * of its own: other code fills the combo boxes and reads or writes every value through the
 * returned controls. Rows follow the order of the addRow calls, so moving a call moves its row on
 * the form.
 */
package com.talrabex.insight.admin.collserver.config;

import com.talrabex.insight.admin.EditComponent;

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
 * Form for the browser attributes of a collection configuration: the four sort fields and four
 * thumbnail label fields (combo boxes of CollectionServerField), the RTL and background image
 * settings, and browser security.
 */
public class CollectionServerConfigurationBrowserEditComponent extends EditComponent
{
	/**
	 * These start empty; the items are added through the getters by the code that loads a
	 * configuration.
	 */
	private JComboBox sort1ComboBox = new JComboBox();
	private JComboBox sort2ComboBox = new JComboBox();
	private JComboBox sort3ComboBox = new JComboBox();
	private JComboBox sort4ComboBox = new JComboBox();
	private JComboBox thumbnail1ComboBox = new JComboBox();
	private JComboBox thumbnail2ComboBox = new JComboBox();
	private JComboBox thumbnail3ComboBox = new JComboBox();
	private JComboBox thumbnail4ComboBox = new JComboBox();
	private JTextField rtlUrlField = new JTextField();
	private JTextField rtlImageField = new JTextField();
	private JTextField bgLoadingField = new JTextField();
	private JTextField bgMenuField = new JTextField();
	private JTextField bgProgressOnField = new JTextField();
	private JTextField bgProgressOffField = new JTextField();
	private JTextField bgGroupLeftField = new JTextField();
	private JTextField bgGroupLeftNSField = new JTextField();
	private JTextField bgGroupRightField = new JTextField();
	private JTextField bgGWBottomField = new JTextField();
	private JTextField bgGWTopField = new JTextField();
	private JTextField bgGroupLeftHtmlField = new JTextField();
	/**
	 * The check box carries its own caption, which is why its row has no label.
	 */
	private JCheckBox securityCheckBox = new JCheckBox("Browser Security");

	/** The next free row of the grid. */
	private int row = 0;

	public CollectionServerConfigurationBrowserEditComponent()
	{
		initComponents();
	}

	private void initComponents()
	{
		// The order of these calls sets the rows, 0 through 20, from top to bottom.
		setLayout(new GridBagLayout());

		addRow("Default Sort Field 1:", sort1ComboBox);
		addRow("Default Sort Field 2:", sort2ComboBox);
		addRow("Default Sort Field 3:", sort3ComboBox);
		addRow("Default Sort Field 4:", sort4ComboBox);
		addRow("Thumb Data Field 1:", thumbnail1ComboBox);
		addRow("Thumb Data Field 2:", thumbnail2ComboBox);
		addRow("Thumb Data Field 3:", thumbnail3ComboBox);
		addRow("Thumb Data Field 4:", thumbnail4ComboBox);
		addRow("RTL URL:", rtlUrlField);
		addRow("RTL Image:", rtlImageField);
		addRow("Loading Background:", bgLoadingField);
		addRow("Menu Background:", bgMenuField);
		addRow("Progress On Background:", bgProgressOnField);
		addRow("Progress Off Background:", bgProgressOffField);
		addRow("Group Left Background:", bgGroupLeftField);
		addRow("Group Left Background (Not Searchable):", bgGroupLeftNSField);
		addRow("Group Right Background:", bgGroupRightField);
		addRow("Garden Walk Bottom Background:", bgGWBottomField);
		addRow("Garden Walk Top Background:", bgGWTopField);
		addRow("Group Left Background (HTML):", bgGroupLeftHtmlField);
		// With a null label, column 0 of the last row stays empty, so the check box lines up with
		// the fields above it.
		addRow(null, securityCheckBox);
	}

	/**
	 * Places an optional right-aligned label in column 0 and the control in column 1 of the
	 * current row, then advances the row so every call gets a line of its own.
	 */
	private void addRow(String labelText, JComponent field)
	{
		GridBagConstraints gridBagConstraints;

		if(labelText != null)
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = row;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(3, 3, 3, 3);
			add(new JLabel(labelText), gridBagConstraints);
		}

		// Only text fields get a preferred width of 250 pixels; combo boxes keep the preferred
		// size their items give them.
		if(field instanceof JTextField)
		{
			field.setPreferredSize(new Dimension(250, 21));
		}

		// A new constraints object is made for the field so that none of the label's settings
		// carry over to it.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(field, gridBagConstraints);

		row++;
	}

	/**
	 * The getters return the live controls on the form, so changes made through them show on
	 * screen at once.
	 */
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

	/**
	 * The thumbnail combo boxes, like the sort ones, offer whatever items the caller adds.
	 */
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

	/**
	 * Text read from these fields is taken as typed; the form checks none of them.
	 */
	public JTextField getRtlUrlField()
	{
		return rtlUrlField;
	}

	public JTextField getRtlImageField()
	{
		return rtlImageField;
	}

	public JTextField getBgLoadingField()
	{
		return bgLoadingField;
	}

	public JTextField getBgMenuField()
	{
		return bgMenuField;
	}

	public JTextField getBgProgressOnField()
	{
		return bgProgressOnField;
	}

	public JTextField getBgProgressOffField()
	{
		return bgProgressOffField;
	}

	public JTextField getBgGroupLeftField()
	{
		return bgGroupLeftField;
	}

	public JTextField getBgGroupLeftNSField()
	{
		return bgGroupLeftNSField;
	}

	public JTextField getBgGroupRightField()
	{
		return bgGroupRightField;
	}

	public JTextField getBgGWBottomField()
	{
		return bgGWBottomField;
	}

	public JTextField getBgGWTopField()
	{
		return bgGWTopField;
	}

	public JTextField getBgGroupLeftHtmlField()
	{
		return bgGroupLeftHtmlField;
	}

	/**
	 * isSelected on this box gives the browser security choice as currently shown.
	 */
	public JCheckBox getSecurityCheckBox()
	{
		return securityCheckBox;
	}
}
