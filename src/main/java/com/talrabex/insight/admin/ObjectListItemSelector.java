/*
 * Lets the user split a set of objects into chosen and not chosen by moving them between two list
 * models. The constructor fills the "to" model from the chosen objects and the "from" model with
 * the rest, then lays out the titles, two scroll panes and a button column. Every button reports
 * to actionPerformed, which picks the direction and hands off to move. The two models are the
 * state all methods share: getChosenItems copies the "to" model and getToListModel exposes it to
 * change listeners.
 */
package com.talrabex.insight.admin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * Two lists side by side: the objects that can be chosen on the left ("from") and the chosen
 * ones on the right ("to"), with buttons between them that move the selected objects across.
 * The lists show each object's toString(). Buttons that move all objects at once are hidden
 * unless setMoveAllButtonsVisible(true) is called.
 */
public class ObjectListItemSelector extends JPanel implements ActionListener
{
	protected DefaultListModel fromListModel = new DefaultListModel();
	protected DefaultListModel toListModel = new DefaultListModel();

	protected JList fromList = new JList(fromListModel);
	protected JList toList = new JList(toListModel);

	protected JButton addButton = new JButton(">");
	protected JButton removeButton = new JButton("<");
	protected JButton addAllButton = new JButton(">>");
	protected JButton removeAllButton = new JButton("<<");

	/**
	 * @param  fromTitle  the title of the list of objects to choose from
	 * @param  toTitle    the title of the list of chosen objects
	 * @param  objects    the objects to choose from
	 * @param  chosen     the objects chosen at the start; they are left out of the "from" list
	 *                    (compared with equals())
	 */
	public ObjectListItemSelector(String fromTitle, String toTitle, Vector objects, Vector chosen)
	{
		// The "to" list is filled first so the contains test below can skip objects already
		// chosen; an object that is chosen but not among objects still shows as chosen.
		if (chosen != null)
		{
			for (int i = 0; i < chosen.size(); i++)
			{
				toListModel.addElement(chosen.elementAt(i));
			}
		}

		if (objects != null)
		{
			for (int i = 0; i < objects.size(); i++)
			{
				// Only the "to" list is checked, so an object that appears twice in objects is
				// added to the "from" list twice.
				if (!toListModel.contains(objects.elementAt(i)))
				{
					fromListModel.addElement(objects.elementAt(i));
				}
			}
		}

		setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(3, 3, 3, 3);
		c.gridx = 0;
		add(new JLabel(fromTitle), c);
		c.gridx = 2;
		add(new JLabel(toTitle), c);

		// Row 1 carries all the weight, so extra space goes to the two lists; both share one
		// preferred size and start equal.
		c.gridy = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		Dimension listSize = new Dimension(180, 150);
		JScrollPane fromScrollPane = new JScrollPane(fromList);
		fromScrollPane.setPreferredSize(listSize);
		c.gridx = 0;
		add(fromScrollPane, c);
		JScrollPane toScrollPane = new JScrollPane(toList);
		toScrollPane.setPreferredSize(listSize);
		c.gridx = 2;
		add(toScrollPane, c);

		JPanel buttonPanel = new JPanel(new GridBagLayout());
		GridBagConstraints b = new GridBagConstraints();
		b.gridx = 0;
		b.fill = GridBagConstraints.HORIZONTAL;
		b.insets = new Insets(2, 2, 2, 2);
		JButton[] buttons = {addButton, removeButton, addAllButton, removeAllButton};
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].addActionListener(this);
			buttonPanel.add(buttons[i], b);
		}
		// Runs after the loop, so the move-all buttons are on the panel but start hidden.
		setMoveAllButtonsVisible(false);

		c.gridx = 1;
		// The button column keeps its natural size and sits centred between the lists, taking no
		// horizontal weight.
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;
		c.weightx = 0.0;
		add(buttonPanel, c);
	}

	public void setMoveAllButtonsVisible(boolean visible)
	{
		addAllButton.setVisible(visible);
		removeAllButton.setVisible(visible);
	}

	/**
	 * Returns the objects now in the "to" list, in its order.
	 */
	public Vector getChosenItems()
	{
		Vector chosen = new Vector();
		for (int i = 0; i < toListModel.size(); i++)
		{
			chosen.addElement(toListModel.elementAt(i));
		}

		return chosen;
	}

	/**
	 * The model of the "to" list, whose listeners hear every change of the chosen objects.
	 */
	public ListModel getToListModel()
	{
		return toListModel;
	}

	/**
	 * Moves the selected (or, for the move-all buttons, all) objects to the end of the other list.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == addButton)
		{
			move(fromList, fromListModel, toListModel, false);
		}
		else if (source == removeButton)
		{
			move(toList, toListModel, fromListModel, false);
		}
		else if (source == addAllButton)
		{
			move(fromList, fromListModel, toListModel, true);
		}
		else if (source == removeAllButton)
		{
			move(toList, toListModel, fromListModel, true);
		}
	}

	private void move(JList list, DefaultListModel source, DefaultListModel target, boolean all)
	{
		if (all)
		{
			// Selecting the whole range lets the move-all buttons reuse the selected-items path
			// below.
			list.setSelectionInterval(0, source.size() - 1);
		}

		// getSelectedIndices is ascending, so objects reach the target in list order; selecting
		// indices 1 and 3 of [a,b,c,d] appends b then d and leaves [a,c].
		int[] selected = list.getSelectedIndices();
		for (int i = 0; i < selected.length; i++)
		{
			target.addElement(source.elementAt(selected[i]));
		}

		// Removed from the end so the remaining indices stay valid.
		for (int i = selected.length - 1; i >= 0; i--)
		{
			source.removeElementAt(selected[i]);
		}
	}
}
