package com.talrabex.insight.admin.collserver.task;

import com.talrabex.insight.admin.EditComponent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * An edit component specific to OPEN collection calibration tasks (viewing,
 * editing, and completing OPEN calibration tasks)
 */
public class CcTaskOpenItemEditComponent extends EditComponent implements
		CcTaskItemListener
{
	/** The item reference for this component */
	protected CcTaskItem taskItem = null;

	/**
	 * Constructs an edit component for the given item
	 */
	public CcTaskOpenItemEditComponent(CcTaskItem item, String taskItemName, boolean itemComplete)
	{
		// The item must be set before the Start button can be pressed, because the button handler
		// dereferences it.
		taskItem = item;

		// Set up the component
		initComponents();

		// set the label and complete status
		itemNameLabel.setText(taskItemName);
		// The initial completed state comes from the itemComplete argument, not from the item.
		// Later changes arrive through taskItemCompleted.
		if (itemComplete)
			itemCompletedLabel.setText("[completed]");
		else
			itemCompletedLabel.setText("");
	}

	/**
	 * Sets the item number to display in the number label to the left
	 */
	public void setNumberLabel(int number)
	{
		// For example, 3 gives "3. ".
		itemNumberLabel.setText(number + ". ");
	}

	/**
	 * Update the view components to indicate completion
	 */
	@Override
	public void taskItemCompleted(CcTaskItem taskItem)
	{
		// The item argument is ignored. Any completion event received marks this row as completed.
		itemCompletedLabel.setText("[completed]");
		itemCompletedLabel.repaint();
	}

	private void initComponents()//GEN-BEGIN:initComponents
	{
		itemNumberLabel = new JLabel();
		itemNameLabel = new JLabel();
		itemStartButton = new JButton();
		itemCompletedLabel = new JLabel();

		setLayout(new GridBagLayout());

		// The ". . ." and "1. " texts are placeholders that the constructor and setNumberLabel
		// replace.
		itemNumberLabel.setText("1. ");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		add(itemNumberLabel, gridBagConstraints1);

		itemNameLabel.setText(". . .");
		itemNameLabel.setPreferredSize(new Dimension(150, 17));
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new Insets(3, 3, 3, 3);
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		add(itemNameLabel, gridBagConstraints2);

		itemStartButton.setText("Start");
		itemStartButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				itemStartButtonActionPerformed(e);
			}
		});

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();

		gridBagConstraints4.gridx = 6;
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.insets = new Insets(3, 3, 3, 3);
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		add(itemStartButton, gridBagConstraints4);

		itemCompletedLabel.setText(". . .");
		itemCompletedLabel.setPreferredSize(new Dimension(68, 17));
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();

		// The columns run in gridx order, not the order the components are added: number (0), name
		// (2), completed (4), Start (6). The odd columns are empty.
		gridBagConstraints3.gridx = 4;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.insets = new Insets(3, 3, 3, 3);
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		add(itemCompletedLabel, gridBagConstraints3);

	}//GEN-END:initComponents

	private void itemStartButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_itemStartButtonActionPerformed
	{
		System.out.println("Task item started...");
		// The collection server's current admin account is recorded as the one who completes the
		// item.
		taskItem.startTaskItem(taskItem.getTaskRecord().collectionServer.getAdminAccount());
	}
//GEN-LAST:event_itemStartButtonActionPerformed

	private JButton itemStartButton;
	private JLabel itemNumberLabel;
	private JLabel itemNameLabel;
	private JLabel itemCompletedLabel;

	/**
	 * Gets the value of itemNumberLabel
	 */
	protected JLabel getItemNumberLabel()
	{
		return this.itemNumberLabel;
	}

	/**
	 * Gets the value of itemNameLabel
	 */
	protected JLabel getItemNameLabel()
	{
		return this.itemNameLabel;
	}

	/**
	 * Gets the value of itemCompletedLabel
	 */
	protected JLabel getItemCompletedLabel()
	{
		return this.itemCompletedLabel;
	}

}
