/*
 * Builds a two-column form of ten labelled controls for measurement settings and exposes each one
 * through a getter, so the owning object can fill the combo boxes and read the chosen values back.
 * addRow places one label and one control per call, taking the next row from a counter, so the
 * order of the calls in initComponents is the order on screen. The controls stretch to the width
 * of their column, while the labels stay right-aligned against them.
 */
package com.talrabex.insight.admin.collserver.measurement;

import com.talrabex.insight.admin.EditComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The form of a collection's measurement tool settings: the fields that hold an object's width and
 * height, their qualifier and metric fields, the qualifier values and the metric.
 * CsMeasurementToolSettings fills the combo boxes.
 */
public class CsMeasurementToolSettingsEditComponent extends EditComponent
{
	private JComboBox widthFieldComboBox = new JComboBox();
	private JComboBox widthQualifierFieldComboBox = new JComboBox();
	private JTextField widthQualifierValueField = new JTextField(20);
	private JComboBox widthMetricFieldComboBox = new JComboBox();
	private JComboBox heightFieldComboBox = new JComboBox();
	private JComboBox heightQualifierFieldComboBox = new JComboBox();
	private JTextField heightQualifierValueField = new JTextField(20);
	private JComboBox heightMetricFieldComboBox = new JComboBox();
	private JComboBox metricComboBox = new JComboBox();
	private JTextField metricNameMapField = new JTextField(20);

	/**
	 * The next free row; ten addRow calls take rows 0 to 9.
	 */
	private int row = 0;

	public CsMeasurementToolSettingsEditComponent()
	{
		super();
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());

		addRow("Width Field:", widthFieldComboBox);
		addRow("Width Qualifier Field:", widthQualifierFieldComboBox);
		addRow("Width Qualifier Value:", widthQualifierValueField);
		addRow("Width Metric Field:", widthMetricFieldComboBox);
		addRow("Height Field:", heightFieldComboBox);
		addRow("Height Qualifier Field:", heightQualifierFieldComboBox);
		addRow("Height Qualifier Value:", heightQualifierValueField);
		addRow("Height Metric Field:", heightMetricFieldComboBox);
		addRow("Metric:", metricComboBox);
		addRow("Metric Name Map:", metricNameMapField);
	}

	/**
	 * Takes any JComponent, so combo boxes and text fields share the same layout.
	 */
	private void addRow(String label, JComponent field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		// The label keeps the default gridx, so it takes the first cell of the new row and sits at
		// its right edge.
		c.gridy = row++;
		c.anchor = GridBagConstraints.EAST;
		add(new JLabel(label), c);

		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		// Fill is set only for the control, so combo boxes and text fields of different widths
		// line up to one column width.
		c.fill = GridBagConstraints.HORIZONTAL;
		add(field, c);
	}

	/** The field boxes hold items reading "fieldID - displayName"; all but width and height start with "None". */
	public JComboBox getWidthFieldComboBox()
	{
		return widthFieldComboBox;
	}

	public JComboBox getWidthQualifierFieldComboBox()
	{
		return widthQualifierFieldComboBox;
	}

	public JTextField getWidthQualifierValueField()
	{
		return widthQualifierValueField;
	}

	public JComboBox getWidthMetricFieldComboBox()
	{
		return widthMetricFieldComboBox;
	}

	public JComboBox getHeightFieldComboBox()
	{
		return heightFieldComboBox;
	}

	public JComboBox getHeightQualifierFieldComboBox()
	{
		return heightQualifierFieldComboBox;
	}

	public JTextField getHeightQualifierValueField()
	{
		return heightQualifierValueField;
	}

	public JComboBox getHeightMetricFieldComboBox()
	{
		return heightMetricFieldComboBox;
	}

	/** Items read "metric - name", e.g. "2 - Inches". */
	public JComboBox getMetricComboBox()
	{
		return metricComboBox;
	}

	public JTextField getMetricNameMapField()
	{
		return metricNameMapField;
	}
}
