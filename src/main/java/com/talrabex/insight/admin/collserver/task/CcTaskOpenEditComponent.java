/*
 * Builds a read-only view of an opened task: five labelled rows placed by one shared
 * GridBagConstraints, then a titled items panel that spans both columns below them. Every field is
 * made non-editable here, so the caller can only write to them through the getters. The item rows
 * themselves are added by the caller to the single-column items panel.
 */
package com.talrabex.insight.admin.collserver.task;

import com.talrabex.insight.admin.EditComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The read-only view of an opened task: its name, description, assigned accounts, start and
 * completion, and one row per task item (CcTaskOpenItemEditComponent) with its Start button.
 */
public class CcTaskOpenEditComponent extends EditComponent
{
	private JTextField nameField = new JTextField(25);
	private JTextArea descriptionTextArea = new JTextArea(3, 25);
	private JTextArea assignedToTextArea = new JTextArea(3, 25);
	private JTextField startedField = new JTextField(25);
	private JTextField completedField = new JTextField(25);
	/**
	 * GridLayout(0, 1) fixes one column and lets the rows grow, so every item row added goes below
	 * the last one and they all get the same height.
	 */
	private JPanel itemsPanel = new JPanel(new GridLayout(0, 1));

	public CcTaskOpenEditComponent()
	{
		super();
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// One constraints object is reused for every add. Each later step must reset every
		// property it depends on, while these insets carry into every cell.
		c.insets = new Insets(3, 3, 3, 3);

		nameField.setEditable(false);
		descriptionTextArea.setEditable(false);
		descriptionTextArea.setLineWrap(true);
		descriptionTextArea.setWrapStyleWord(true);
		assignedToTextArea.setEditable(false);
		startedField.setEditable(false);
		completedField.setEditable(false);

		addRow("Task Name:", nameField, 0, c);
		addRow("Description:", new JScrollPane(descriptionTextArea), 1, c);
		addRow("Assigned To:", new JScrollPane(assignedToTextArea), 2, c);
		addRow("Started:", startedField, 3, c);
		addRow("Completed:", completedField, 4, c);

		itemsPanel.setBorder(BorderFactory.createTitledBorder("Task Items"));
		// gridwidth 2 spans the label and field columns. It is set only after all rows are added,
		// because addRow never resets gridwidth and would otherwise inherit it.
		c.gridx = 0;
		c.gridy = 5;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.BOTH;
		add(itemsPanel, c);
	}

	/**
	 * Puts the label in column 0, anchored top-right so it lines up with the first line of a tall
	 * text area, and the field in column 1 filling its cell. For example, row 2 places Assigned To
	 * below Description.
	 */
	private void addRow(String label, JComponent field, int row, GridBagConstraints c)
	{
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.NONE;
		add(new JLabel(label), c);

		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		add(field, c);
	}

	public JTextField getNameField()
	{
		return nameField;
	}

	public JTextArea getDescriptionTextArea()
	{
		return descriptionTextArea;
	}

	public JTextArea getAssignedToTextArea()
	{
		return assignedToTextArea;
	}

	public JTextField getStartedField()
	{
		return startedField;
	}

	public JTextField getCompletedField()
	{
		return completedField;
	}

	/**
	 * The panel the item rows are added to, one below the other.
	 */
	public JPanel getItemsPanel()
	{
		return itemsPanel;
	}
}
