package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.admin.VerticalStackResizeWidthLayout;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.Field;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * Panel offering OBJECT_RECORD_FIELDS combo boxes, each listing every field, plus Apply and Close
 * buttons that are forwarded to the edit component. Uses absolute positioning, so all geometry is
 * set in doLayout.
 */
public class CcObjectRecordFieldsSelector extends JPanel implements ActionListener
{
	public static void debugOut(String message)
	{
		debugOut(message, 2);	// default debug level.
	}

	public static void debugOut(String message, int level)	{ Debug.debugOut("CcObjectRecordFieldsSelector: "+ message, level); }

	/**
	 * Number of combo boxes built. The fields list needs at least this many entries, because box i
	 * starts with field i selected.
	 */
	protected static final int OBJECT_RECORD_FIELDS = 2;

	protected static final String APPLY_FIELDS_COMMAND = "apply-fields-command";
	protected static final String CANCEL_COMMAND = "cancel-command";

	/**
	 * With the 5px empty border and the 1px line border, the insets are 6 on each side, so the
	 * usable width is 310 - 12 = 298.
	 */
	protected static final Dimension DEFAULT_SIZE = new Dimension(310, 120);

	// the list of all possible fields, offered in each of the field
	// selection combo boxes.
	protected List fields;

	protected CcObjectMediaMappingEditComponent objMedEditComponent;

	protected JLabel fieldSelectionLabel;

	// holds OBJECT_RECORD_FIELDS JComboBoxes, each with all possible fields
	protected List fieldSelectionBoxes = new Vector(OBJECT_RECORD_FIELDS);

	protected JPanel fieldSelectionBoxPanel;

	protected JButton applyFieldsButton;
	protected JButton cancelButton;

	public CcObjectRecordFieldsSelector(List fields)
	{
		this.fields = fields;

		initComponents();
	}

	public void setObjectMediaMappingEditComponent(CcObjectMediaMappingEditComponent objMedEditComponent)
	{
		this.objMedEditComponent = objMedEditComponent;
	}

	protected void initComponents()
	{
		setLayout(null);	// do layout myself

		setSize(DEFAULT_SIZE);
		setBorder(new CompoundBorder(new EmptyBorder(5,5,5,5), BorderFactory.createLineBorder(Color.black)));

		// initialize the comoponents
		fieldSelectionLabel = createLabel("Select the object record fields.");
		fieldSelectionLabel.setBorder(new CompoundBorder(new MatteBorder(0,0,1,0, Color.black), new EmptyBorder(0, 4,0,0)));

		// After the stack layout runs, each combo box is told to lay out its own children, since
		// the layout manager does not do that.
		fieldSelectionBoxPanel = new JPanel(new VerticalStackResizeWidthLayout(2))
		{
			public void doLayout()
			{
				super.doLayout();

				// then tell all of the combo boxes to redo their layout: ProswingNonsense
				for (int i=0; i<fieldSelectionBoxes.size(); i++)
				{
					((JComboBox)fieldSelectionBoxes.get(i)).doLayout();
				}
			}
		};
		// This must come after the panel is created, because loading calls removeAll on it.
		loadFieldSelectionBoxPanel();
		fieldSelectionBoxPanel.setBorder(new EmptyBorder(2,2,2,2));
		fieldSelectionBoxPanel.setSize(fieldSelectionBoxPanel.getPreferredSize());

		applyFieldsButton = createButton("Apply Fields", APPLY_FIELDS_COMMAND);
		cancelButton = createButton("Close", CANCEL_COMMAND);

		// add all of the components
		add(fieldSelectionLabel);
		add(fieldSelectionBoxPanel);
		add(applyFieldsButton);
		add(cancelButton);
	} // end method initComponents()


	/**
	*	Overridden to layout out my components.
	*/
	public void doLayout()
	{
		int gap = 2;
		Insets insets = getInsets();
		int left = insets.left;
		int top = insets.top;
		int availableWidth = getWidth() - insets.left - insets.right;

		// Uses the label's current height, which createLabel fixed at its preferred size.
		fieldSelectionLabel.setBounds(left, top, getWidth() - insets.left - insets.right, fieldSelectionLabel.getHeight());

		cancelButton.setSize(cancelButton.getPreferredSize());
		applyFieldsButton.setSize(applyFieldsButton.getPreferredSize());

		// if there is not enough room to lay out the buttons side by side...
		if ((gap + applyFieldsButton.getWidth() + gap + cancelButton.getWidth() + gap) > availableWidth)
		{
			// make them equal width and lay them out on the same row.
			int buttonWidth = (availableWidth - gap*3) / 2;
			// Worked example: with an available width of 298, each button is (298 - 6) / 2 = 146
			// wide. Close sits at the right and Apply fills from the left up to Close.
			cancelButton.setBounds(getWidth() - insets.right - buttonWidth - gap, getHeight() - insets.bottom - cancelButton.getHeight() - gap, buttonWidth, cancelButton.getHeight());
			applyFieldsButton.setBounds(left + gap, cancelButton.getY(), cancelButton.getX() - gap - left - gap, applyFieldsButton.getHeight());
		}
		else	// there is enough room. lay them out side by side.
		{
			// lay out buttons:
			cancelButton.setLocation(getWidth() - insets.right - cancelButton.getWidth() - gap, getHeight() - insets.bottom - cancelButton.getHeight() - gap);
			applyFieldsButton.setLocation(cancelButton.getX() - gap - applyFieldsButton.getWidth(), cancelButton.getY());
		}

		// lay out the fieldSelectionBoxPanel:
		int boxPanelTop = top + (fieldSelectionLabel.getHeight() + 2);
		// The box panel takes the space between the label plus 2px and the buttons' top minus 2px.
		fieldSelectionBoxPanel.setBounds(left, boxPanelTop, (getWidth() - insets.left - insets.right), (applyFieldsButton.getY() - 2 - boxPanelTop));

		// lay out the combo boxes: ProswingNonsense
		fieldSelectionBoxPanel.doLayout();
		fieldSelectionBoxPanel.repaint();
	}

	/**
	 * Returns one entry per combo box, in box order. An entry is null if that box has no items.
	 */
	public Field[] getSelectedFields()
	{
		Field[] fields = new Field[fieldSelectionBoxes.size()];
		for (int i=0; i<fieldSelectionBoxes.size(); i++)
		{
			fields[i] = (Field)((JComboBox)fieldSelectionBoxes.get(i)).getSelectedItem();
		}
		return fields;
	}

	/**
	*	Updates my list of all possible fields. And will update the combo
	*	boxes to reflect any new fields. Will keep track of the fields
	*	currently selected in each combo box and reselect them if they
	*	are in the new list of fields.
	*/
	public void updateFieldList(java.util.List fields)
	{
		// Saved first, because reloading throws away the old boxes and their selections.
		Field[] selectedFields = getSelectedFields();

		this.fields = fields;	// update to the new list of fields
		loadFieldSelectionBoxPanel();

		int fieldIndex;
		for (int i=0; i<selectedFields.length || i<fieldSelectionBoxes.size(); i++)
		{
			// Matches on fieldID, so selections survive even when the new list holds different
			// Field objects. If there is no match, the box keeps its default.
			fieldIndex = getFieldIndex(selectedFields[i]);
			if (fieldIndex > -1 )
			{
				((JComboBox)fieldSelectionBoxes.get(i)).setSelectedIndex(fieldIndex);
			}
		}
	}

	public void actionPerformed(ActionEvent ae)
	{
		String actionCommand = ae.getActionCommand();
		debugOut("Received action: "+ actionCommand);

		if (actionCommand.equals(APPLY_FIELDS_COMMAND))
		{
			// If no edit component has been set, both buttons do nothing.
			if (objMedEditComponent != null) objMedEditComponent.applyFields();
		}
		else if (actionCommand.equals(CANCEL_COMMAND))
		{
			if (objMedEditComponent != null) objMedEditComponent.cancelChangeFields();
		}
	}

	protected void loadFieldSelectionBoxPanel()
	{
		// The panel and the box list are cleared together so index i means the same box in both.
		fieldSelectionBoxPanel.removeAll();
		fieldSelectionBoxes.clear();
		for (int i=0; i<OBJECT_RECORD_FIELDS; i++)
		{
			JComboBox box = createFieldSelectionBox(i);
			fieldSelectionBoxes.add(box);
			fieldSelectionBoxPanel.add(box);
		}
	}

	protected JComboBox createFieldSelectionBox(int index)
	{
		JComboBox box = new JComboBox();
		for (int i=0; i<fields.size(); i++)
		{
			box.addItem(fields.get(i));
		}
		// Box i defaults to field i, so the boxes start on different fields. JComboBox throws if
		// the list is shorter than index + 1.
		box.setSelectedIndex(index);
		box.doLayout();	// layout manager is not responsible for doLayout on combo boxes. ProswingNonsense
		box.setSize(box.getPreferredSize());
		return box;
	}

	protected int getFieldIndex(Field field)
	{
		int index = -1;
		// Returns -1 for a null field, a null list or no matching fieldID.
		for (int i=0; (field != null) && (fields != null) && (i < fields.size()); i++)
		{
			if (((Field)fields.get(i)).fieldID == field.fieldID)
			{
				index = i;
				break;
			}
		}
		return index;
	}

	protected JButton createButton(String text, String command)
	{
		JButton button = new JButton(text);
		button.setSize(button.getPreferredSize());
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	protected JLabel createLabel(String text)
	{
		JLabel label = new JLabel(text);
		label.setSize(label.getPreferredSize());
		label.setVerticalAlignment(label.CENTER);
		return label;
	}

} // end class CcObjectRecordFieldsSelector
