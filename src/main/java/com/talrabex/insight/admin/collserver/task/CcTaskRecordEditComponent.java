/*
 * Lays out the task form in a four-row grid: name, wrapped description, a column of three item
 * check boxes, and a titled assign-to panel that spans both columns. The caller reads and sets
 * every value through the getters, and places its own selector inside the assign-to panel. Only
 * the name field carries an input verifier.
 */
package com.talrabex.insight.admin.collserver.task;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The form of a task (CcTaskRecord): its name, description, the items it holds and the accounts
 * it is assigned to. CcTaskRecord fills it and adds the account selector to the assign-to panel.
 */
public class CcTaskRecordEditComponent extends EditComponent
{
	private JLabel nameLabel = new JLabel("Task Name:");
	private JTextField nameField = new JTextField(25);
	private JLabel descriptionLabel = new JLabel("Description:");
	private JTextArea descriptionTextArea = new JTextArea(4, 25);
	private JLabel itemsLabel = new JLabel("Task Items:");
	private JCheckBox invokeIndexerCheckBox = new JCheckBox("Invoke Indexer");
	private JCheckBox createImagesCheckBox = new JCheckBox("Create Images");
	private JCheckBox mapObjectsCheckBox = new JCheckBox("Map Objects to Images");
	/**
	 * With BorderLayout, a component added without a constraint goes to the center and fills the
	 * whole bordered area.
	 */
	private JPanel assignToPanel = new JPanel(new BorderLayout());

	public CcTaskRecordEditComponent()
	{
		super();
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// The shared constraints keep these insets for every cell. Each later step resets gridx,
		// gridy, anchor and fill itself, because the object keeps their last values.
		c.insets = new Insets(3, 3, 3, 3);

		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		add(nameLabel, c);

		// A task needs a name, since the task lists show it by name.
		nameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(nameField, c);

		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.NONE;
		add(descriptionLabel, c);

		descriptionTextArea.setLineWrap(true);
		descriptionTextArea.setWrapStyleWord(true);
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		add(new JScrollPane(descriptionTextArea), c);

		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.NONE;
		add(itemsLabel, c);

		// The nested grid has its own constraints, with gridx fixed at 0 and gridy left RELATIVE.
		// Each check box therefore goes just below the previous one, in the order they are added.
		JPanel itemsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints ic = new GridBagConstraints();
		ic.gridx = 0;
		ic.anchor = GridBagConstraints.WEST;
		itemsPanel.add(invokeIndexerCheckBox, ic);
		itemsPanel.add(createImagesCheckBox, ic);
		itemsPanel.add(mapObjectsCheckBox, ic);
		// fill is still NONE from the items label step, so the check box column keeps its
		// preferred size instead of stretching.
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		add(itemsPanel, c);

		assignToPanel.setBorder(BorderFactory.createTitledBorder("Assign To"));
		c.gridx = 0;
		c.gridy = 3;
		// This is set last, because on the shared constraints an earlier gridwidth of 2 would have
		// made the name and description cells span both columns.
		c.gridwidth = 2;
		c.fill = GridBagConstraints.BOTH;
		add(assignToPanel, c);
	}

	public JTextField getNameField()
	{
		return nameField;
	}

	public JTextArea getDescriptionTextArea()
	{
		return descriptionTextArea;
	}

	public JCheckBox getInvokeIndexerCheckBox()
	{
		return invokeIndexerCheckBox;
	}

	public JCheckBox getCreateImagesCheckBox()
	{
		return createImagesCheckBox;
	}

	public JCheckBox getMapObjectsCheckBox()
	{
		return mapObjectsCheckBox;
	}

	/**
	 * The panel that holds the account selector.
	 */
	public JPanel getAssignToPanel()
	{
		return assignToPanel;
	}
}
