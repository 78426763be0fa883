/*
 * Lays out a two-row form for one join's start and end table and field, with Apply and Cancel
 * beneath. setJoinToEdit fills both table boxes from the manager's tables, shows the join record's
 * values and decides which boxes may be changed; passing null clears the boxes and leaves no edit
 * in progress. On Apply the form is checked, written into the join record, the node renamed and
 * CcJoinsEditComponent.applyJoinEdits called, while Cancel only calls cancelEditJoin. editedJoin
 * and nextJoin stay set between these calls so the owning component can read them back.
 */
package com.talrabex.insight.admin.collserver.join;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.admin.collserver.table.CcTableRecord;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The part of the join editor in which one join's tables and fields are chosen. Apply writes them
 * into the join and hands it back to the CcJoinsEditComponent; Cancel drops the edit. The end
 * table of a field join (type 1) is fixed where it is set, since a field join ends where the join
 * after it starts; record joins (type 2) can end anywhere.
 */
public class CcJoinEditPanel extends JPanel implements ActionListener
{
	/**
	 * The owner that supplies the CcJoinManager and is told when an edit is applied or cancelled.
	 */
	protected CcJoinsEditComponent joinsEditComponent;
	/**
	 * Non-null exactly while an edit is in progress, which is what isEditingJoin reports.
	 */
	protected CcJoinSubNode editedJoin = null;
	protected CcJoinSubNode nextJoin = null;

	private JComboBox startTableComboBox = new JComboBox();
	private JTextField startFieldField = new JTextField(15);
	private JComboBox endTableComboBox = new JComboBox();
	private JTextField endFieldField = new JTextField(15);
	private JButton applyButton = new JButton("Apply");
	private JButton cancelButton = new JButton("Cancel");

	public CcJoinEditPanel(CcJoinsEditComponent joinsEditComponent)
	{
		this.joinsEditComponent = joinsEditComponent;

		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(3, 3, 3, 3);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridy = 0;
		add(new JLabel("Start Table:"), constraints);
		add(startTableComboBox, constraints);
		add(new JLabel("Field:"), constraints);
		add(startFieldField, constraints);
		constraints.gridy = 1;
		add(new JLabel("End Table:"), constraints);
		add(endTableComboBox, constraints);
		add(new JLabel("Field:"), constraints);
		add(endFieldField, constraints);
		constraints.gridy = 2;
		constraints.gridx = 2;
		add(applyButton, constraints);
		constraints.gridx = 3;
		add(cancelButton, constraints);

		applyButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	public boolean isEditingJoin()
	{
		return editedJoin != null;
	}

	/**
	 * Shows the given join for editing, or ends the edit when node is null.
	 *
	 * @param node the join to edit
	 * @param parent the node the join is added under on Apply, or null for a join already in the tree
	 * @param startTableEditable whether the start table can be chosen
	 */
	public void setJoinToEdit(CcJoinSubNode node, CcJoinSubNode parent, boolean startTableEditable)
	{
		editedJoin = node;
		nextJoin = parent;

		// Both boxes are emptied before the null check, so ending an edit also clears the lists
		// rather than leaving the last join's tables behind.
		startTableComboBox.removeAllItems();
		endTableComboBox.removeAllItems();
		if (node == null)
			return;

		// The items are added before anything is selected, so the join's own tables can be found
		// among them.
		List tables = joinsEditComponent.getManager().getTables();
		for (int i = 0; i < tables.size(); i++)
		{
			startTableComboBox.addItem(tables.get(i));
			endTableComboBox.addItem(tables.get(i));
		}

		CcJoinRecord join = node.getJoinRecord();
		startTableComboBox.setSelectedItem(join.getStartTable());
		startFieldField.setText(join.getStartFieldName());
		endTableComboBox.setSelectedItem(join.getEndTable());
		endFieldField.setText(join.getEndFieldName());

		startTableComboBox.setEnabled(startTableEditable);
		// In JOIN_MODE_INSCRIBE mode the end table is always open; in any other mode it can only
		// be chosen while the join has no end table yet, after which it stays fixed.
		endTableComboBox.setEnabled(joinsEditComponent.getManager().getJoinsType() == CollectionServerNode.JOIN_MODE_INSCRIBE || join.getEndTable() == null);
	}

	public CcJoinSubNode getEditedJoin()
	{
		return editedJoin;
	}

	/** The node the edited join is added under, or null. */
	public CcJoinSubNode getNextJoin()
	{
		return nextJoin;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelButton)
		{
			joinsEditComponent.cancelEditJoin();
			return;
		}

		// All four values must be present; a refused form returns before the record is touched, so
		// the join keeps its old values.
		if (startTableComboBox.getSelectedItem() == null || endTableComboBox.getSelectedItem() == null ||
			startFieldField.getText().length() == 0 || endFieldField.getText().length() == 0)
		{
			InsightAdministrator.showWarningDialog(this, "A join needs a start and an end table, each with a field.", "Form Validation Warning");
			return;
		}

		// Apply relies on setJoinToEdit having been given a node; the record is changed in place,
		// so the tree node and the manager's list see the new values at once.
		CcJoinRecord join = editedJoin.getJoinRecord();
		join.setStartTable((CcTableRecord)startTableComboBox.getSelectedItem());
		join.setStartFieldName(startFieldField.getText());
		join.setEndTable((CcTableRecord)endTableComboBox.getSelectedItem());
		join.setEndFieldName(endFieldField.getText());
		// Renamed after all four values are written, so the node's label is built from the new
		// tables and fields.
		editedJoin.setNodeName();
		// Called last, so the owner finds the record and node already updated.
		joinsEditComponent.applyJoinEdits();
	}
}
