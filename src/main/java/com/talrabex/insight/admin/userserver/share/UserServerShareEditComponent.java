/*
 * Builds a Swing panel for editing one share: a name field and an owner combo box, each with a
 * non-empty input verifier, and a four-column list of the share's users showing their Write,
 * Delete and Create Folders flags. Add, Set User Privileges and Remove actions act on that list.
 * The add dialog offers server users whose ID is not yet listed, and the privileges dialog writes
 * its check boxes into the selected entries. Removal moves entries into a map keyed by user ID, so
 * re-adding a user restores that entry with its flags. The share passed to the constructor is only
 * read, by the dialogs, for its server and name.
 */
package com.talrabex.insight.admin.userserver.share;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUser;
import com.talrabex.insight.admin.verifier.NonEmptyJComboBoxVerifier;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserServerShareEditComponent extends EditComponent implements ListSelectionListener
{
	/**
	 * Share being edited; this panel only reads it (its userServer, that server's user list and
	 * shareName for dialog titles) and never writes to it.
	 */
	private UserServerShare userShare;
	
	private JLabel shareNameLabel;
	private JTextField shareNameField;
	private JLabel shareOwnerLabel;
	private JComboBox shareOwnerComboBox;
	private JLabel shareUsersLabel;
	/**
	 * Holds UserInShare entries in a DefaultListModel; addSelectedUsers swaps in a new model, so
	 * code here always calls getModel() again rather than keeping a model reference.
	 */
	private JList shareUsersList;
	
	/**
	 * Assigned in initComponents; removeUserAction's handler refers to editUserAction, which works
	 * because handlers only run after initComponents has assigned all three actions.
	 */
	Action addUserAction;
	Action editUserAction;
	Action removeUserAction;
	
	// keeps track of the users removed from the share, keyed by user ID
	private Map usersRemoved;

	public UserServerShareEditComponent(UserServerShare aUserShare)
	{
		super();

		// Created before initComponents so the map exists before any action can fire; removal puts
		// entries in and addSelectedUsers takes them back out.
		usersRemoved = new HashMap();

		// initComponents runs before userShare is set; this order works because nothing in
		// initComponents reads userShare, only the dialogs created later by the actions do.
		initComponents();

		userShare = aUserShare;
	}

	public UserServerShare getUserServerShare()
	{
		return userShare;
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * component.
	 */
	private void initComponents()
	{
		// Lays the panel out in GridBag rows: row 0 share name, row 1 owner, row 2 column headers,
		// row 3 the scrolling users list, row 4 the three buttons.
		shareNameLabel = new JLabel();
		shareNameField = new JTextField();
		shareOwnerLabel = new JLabel();
		shareOwnerComboBox = new JComboBox();
		shareUsersLabel = new JLabel();
		shareUsersList = new JList(new DefaultListModel());

		setLayout(new GridBagLayout());

		shareNameLabel.setText("Share Name:");
		shareNameLabel.setPreferredSize(new java.awt.Dimension(100, 18));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
		this.add(shareNameLabel, gridBagConstraints1);

		shareNameField.setPreferredSize(new java.awt.Dimension(224, 22));
		// Swing consults an InputVerifier when focus tries to leave the component; what counts as
		// acceptable is decided by NonEmptyJTextComponentVerifier.
		shareNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		gridBagConstraints2.insets = new Insets(3, 3, 3, 3);
		this.add(shareNameField, gridBagConstraints2);

		shareOwnerLabel.setText("Share Owner:");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.insets = new Insets(3, 3, 3, 3);
		this.add(shareOwnerLabel, gridBagConstraints3);

		shareOwnerComboBox.setInputVerifier(new NonEmptyJComboBoxVerifier());
		shareOwnerComboBox.setPreferredSize(new java.awt.Dimension(224, 22));
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.weightx = 1.0;
		// This is the only nonzero weighty in the panel's layout, so any extra height given to the
		// panel goes to the owner row.
		gridBagConstraints4.weighty = 1.0;
		gridBagConstraints4.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints4.anchor = GridBagConstraints.EAST;
		gridBagConstraints4.insets = new Insets(3, 3, 3, 3);
		this.add(shareOwnerComboBox, gridBagConstraints4);

		// Header panel

		JPanel headerPanel = new JPanel(new GridLayout());
		// The header is a single-row GridLayout with one equal cell per label, so its four columns
		// line up with the four-column GridLayout rows drawn by ShareUsersCellRenderer.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER; // spans rest of container
		c.insets = new Insets(3, 3, 0, 3);
		this.add(headerPanel, c);

		JLabel userNameLabel = new JLabel("User Name");
		userNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 6));
		headerPanel.add(userNameLabel);
		headerPanel.add(new JLabel("Write"));

		JLabel deleteLabel = new JLabel("Delete");
		deleteLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 3));
		headerPanel.add(deleteLabel, c);

		JLabel createFoldersLabel = new JLabel("Create Folders");
		createFoldersLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 3));
		headerPanel.add(createFoldersLabel, c);

		// end Header panel

		// share users list
		JScrollPane usersListScrollPane = new JScrollPane(shareUsersList);
		shareUsersList.addListSelectionListener(this);
		shareUsersList.setCellRenderer(new ShareUsersCellRenderer());
		// With a prototype value the list sizes every row from one renderer pass over this long
		// dummy entry instead of measuring each entry; the renderer truncates such a long name.
		shareUsersList.setPrototypeCellValue(new UserInShare(0, "xxxxxxxxxxxxxxxxxxxxx",
				false, false, false));
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER; // spans rest of container
		c.insets = new Insets(0, 3, 3, 3);
		this.add(usersListScrollPane, c);
		// end share users list

		addUserAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The dialog is modal (the true passed to JDialog), so show blocks until the
				// dialog is disposed; by then the share list may hold a new model.
				AddUserDialog addUserDialog = new AddUserDialog();
				addUserDialog.pack();
				addUserDialog.setResizable(false);
				addUserDialog.show();
			}
		};
		addUserAction.setEnabled(true);
		addUserAction.putValue(Action.NAME, "Add User...");
		addUserAction.putValue(Action.SHORT_DESCRIPTION, "Add a user to this share");

		removeUserAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// getSelectedValues returns the selected entries in index order; the action is
				// disabled while nothing is selected, so this array is normally non-empty.
				Object[] objects = shareUsersList.getSelectedValues();
				// Only a multi-row removal asks first; a single selected user is removed at once.
				// Removal stops only on NO, so any other result of the confirm dialog, such as
				// closing it, goes ahead.
				if (objects.length > 1)
				{
					int confirmation = JOptionPane.showConfirmDialog(null,
							"Remove these users from the share?",
							"Confirm Remove Users", 
							JOptionPane.YES_NO_OPTION);
					if (confirmation == JOptionPane.NO_OPTION)
					{
						return;
					}
				}
				for (int i = 0; i < objects.length; i++)
				{
					// removeElement deletes the first entry equal to this one, and the entry is
					// then stored under its userID so addSelectedUsers can restore it with its
					// flags; removing the same ID again overwrites the stored entry.
					UserInShare userInShare = (UserInShare) objects[i];

					((DefaultListModel) shareUsersList.getModel()).removeElement(userInShare);

					// keep track of the user removed
					usersRemoved.put(new Integer(userInShare.userID), userInShare);
				}

				// Edit's enabled state is set from how many entries remain, not from whether any
				// are still selected.
				if (((DefaultListModel) shareUsersList.getModel()).size() > 0)
				{
					editUserAction.setEnabled(true);
				}
				else
				{
					editUserAction.setEnabled(false);
				}
			}
		};
		// Remove and edit start disabled because the list starts with no selection; valueChanged
		// enables them once rows are selected.
		removeUserAction.setEnabled(false);
		removeUserAction.putValue(Action.NAME, "Remove User");
		removeUserAction.putValue(Action.SHORT_DESCRIPTION,
				"Remove the selected user from this share");

		editUserAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Modal like the add dialog; the edit dialog reads the list's current selection
				// when it is built and again when Apply is pressed.
				EditUserDialog editUserDialog = new EditUserDialog();
				editUserDialog.pack();
				editUserDialog.setResizable(false);
				editUserDialog.show();
			}
		};
		editUserAction.setEnabled(false);
		editUserAction.putValue(Action.NAME, "Set User Privileges...");
		editUserAction.putValue(Action.SHORT_DESCRIPTION,
				"Modify the selected user's rights in this share");

		// add user button
		JButton addUserButton = new JButton(addUserAction);
		// The three buttons share row 4, in columns 0, 1 and 2, anchored west, center and east.
		GridBagConstraints addUserButtonC = new GridBagConstraints();
		addUserButtonC.gridx = 0;
		addUserButtonC.gridy = 4;
		addUserButtonC.anchor = GridBagConstraints.WEST;
		addUserButtonC.insets = new Insets(3, 3, 3, 3);
		this.add(addUserButton, addUserButtonC);
		// end add user button
		
		// edit user button
		JButton editUserButton = new JButton(editUserAction);
		GridBagConstraints editUserButtonC = new GridBagConstraints();
		editUserButtonC.gridx = 1;
		editUserButtonC.gridy = 4;
		editUserButtonC.anchor = GridBagConstraints.CENTER;
		editUserButtonC.insets = new Insets(3, 3, 3, 3);
		this.add(editUserButton, editUserButtonC);
		// end edit user button

		// remove user button
		JButton removeUserButton = new JButton(removeUserAction);
		GridBagConstraints removeUserButtonC = new GridBagConstraints();
		removeUserButtonC.gridx = 2;
		removeUserButtonC.gridy = 4;
		removeUserButtonC.anchor = GridBagConstraints.EAST;
		removeUserButtonC.insets = new Insets(3, 3, 3, 3);
		this.add(removeUserButton, removeUserButtonC);
		// end remove user button

	}

	/**
	 * These getters expose the widgets to code outside this panel; nothing here loads the share's
	 * name, owner or users into them or reads them back.
	 */
	public JTextField getShareNameField()
	{
		return shareNameField;
	}

	public JComboBox getShareOwnerComboBox()
	{
		return shareOwnerComboBox;
	}

	public JList getShareUsersList()
	{
		return shareUsersList;
	}

	//	methods of ListSelectionListener

	// detects selection changes on the shareUserList
	public void valueChanged(ListSelectionEvent evt)
	{
		// Events with getValueIsAdjusting true, sent while a selection is being dragged, are
		// skipped so the actions update once on the final selection; both follow whether any row
		// is selected.
		if (evt.getSource() == shareUsersList && !evt.getValueIsAdjusting())
		{
			if (shareUsersList.getSelectedIndices().length == 0)
			{
				removeUserAction.setEnabled(false);
				editUserAction.setEnabled(false);
			}
			else
			{
				removeUserAction.setEnabled(true);
				editUserAction.setEnabled(true);
			}
		}
	}

	//	classes

	// Dialog used to add additional users to the share
	private class AddUserDialog extends JDialog implements ListSelectionListener
	{
		private JLabel usersLabel;
		private JList usersList;

		Action addUsers;
		Action cancel;

		/**
		 * Parented on the administrator frame, titled with the share name and modal;
		 * initComponents loads the available users before the caller packs, so pack sizes the
		 * dialog around the loaded list.
		 */
		public AddUserDialog()
		{
			super(userShare
					.userServer
					.getInsightAdministrator()
					.getFrame(), "Add Users To Share "
					+ UserServerShareEditComponent.this.userShare.shareName, true);

			initComponents();

			// Centers the dialog over the edit panel rather than the frame.
			setLocationRelativeTo(UserServerShareEditComponent.this);
		}

		private void initComponents()
		{
			usersLabel = new JLabel();
			usersList = new JList(new DefaultListModel());

			getContentPane().setLayout(new GridBagLayout());
			JPanel contentPanel = new JPanel();
			contentPanel.setLayout(new GridBagLayout());
			GridBagConstraints contentPanelC = new GridBagConstraints();
			contentPanelC.gridx = 0;
			contentPanelC.gridy = 0;
			contentPanelC.fill = GridBagConstraints.BOTH;
			contentPanelC.insets = new Insets(3, 3, 3, 3);
			getContentPane().add(contentPanel, contentPanelC);

			// users label
			usersLabel.setText("Available Users:");
			GridBagConstraints usersLabelC = new GridBagConstraints();
			usersLabelC.gridx = 0;
			usersLabelC.gridy = 0;
			usersLabelC.fill = GridBagConstraints.HORIZONTAL;
			usersLabelC.insets = new Insets(3, 3, 3, 3);
			contentPanel.add(usersLabel, usersLabelC);
			// end users label

			// users list
			JScrollPane usersListScrollPane = new JScrollPane(usersList);
			// The list is filled once, as the dialog is built, from the share list as it stands at
			// that moment.
			populateUserListModel();
			usersList.addListSelectionListener(this);
			GridBagConstraints usersListC = new GridBagConstraints();
			usersListC.gridx = 0;
			usersListC.gridy = 1;
			usersListC.fill = GridBagConstraints.HORIZONTAL;
			usersListC.insets = new Insets(3, 3, 3, 3);
			contentPanel.add(usersListScrollPane, usersListC);
			// end users list

			addUsers = new AbstractAction()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Copies the picks into the share list before the dialog closes; the button is
					// enabled only while at least one row is selected, per valueChanged below.
					addSelectedUsers();
					AddUserDialog.this.dispose();
				}
			};
			addUsers.setEnabled(false);
			addUsers.putValue(Action.NAME, "ADD USERS");
			addUsers.putValue(Action.SHORT_DESCRIPTION,
					"Add the selected users to this share");

			cancel = new AbstractAction()
			{
				public void actionPerformed(ActionEvent evt)
				{
					AddUserDialog.this.dispose();
				}
			};
			cancel.setEnabled(true);
			cancel.putValue(Action.NAME, "CANCEL");
			cancel.putValue(Action.SHORT_DESCRIPTION, "Cancel without adding users");

			// button panel
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			GridBagConstraints buttonPanelC = new GridBagConstraints();
			// Column 1, row 1 puts the button panel beside the users list, to its right, rather
			// than below it.
			buttonPanelC.gridx = 1;
			buttonPanelC.gridy = 1;
			buttonPanelC.fill = GridBagConstraints.HORIZONTAL;
			buttonPanelC.insets = new Insets(3, 3, 3, 3);
			contentPanel.add(buttonPanel, buttonPanelC);

			// add users button
			JButton addUsersButton = new JButton(addUsers);
			GridBagConstraints addUsersButtonC = new GridBagConstraints();
			addUsersButtonC.gridx = 0;
			addUsersButtonC.gridy = 0;
			addUsersButtonC.fill = GridBagConstraints.HORIZONTAL;
			addUsersButtonC.insets = new Insets(3, 3, 3, 3);
			buttonPanel.add(addUsersButton, addUsersButtonC);
			// end add users button

			// cancel button
			JButton cancelButton = new JButton(cancel);
			GridBagConstraints cancelButtonC = new GridBagConstraints();
			cancelButtonC.gridx = 0;
			cancelButtonC.gridy = 1;
			cancelButtonC.fill = GridBagConstraints.HORIZONTAL;
			cancelButtonC.insets = new Insets(3, 3, 3, 3);
			buttonPanel.add(cancelButton, cancelButtonC);
			// end button panel
		}

		/**
		 * Retrieves the list of users from the user server, then populates
		 * the usersList displayed in the AddUserDialog with the users not
		 * yet in the share
		 */
		private void populateUserListModel()
		{
			// get a list of users in the share
			Object[] usersInShare = ((DefaultListModel) shareUsersList.getModel()).toArray();

			// Membership is tested by ID: each share entry's userID is a map key, and a server
			// user is listed only if its getIndex() is not a key. Example: share holds IDs 3 and
			// 7, server has 3, 5 and 7, so only user 5 is offered.
			List usersInServer = userShare.userServer.getUsers();

			// copy the list of users in the share to a map
			Map shareUsers = new HashMap();
			for (int i = 0; i < usersInShare.length; i++)
			{
				UserInShare shareUser = (UserInShare) usersInShare[i];
				shareUsers.put(new Integer(shareUser.userID), shareUser);
			}

			// copy the list of usersInServer who are not in the share to the list
			// to be displayed
			List usersAvail = new ArrayList();

			Iterator iter = usersInServer.iterator();
			while (iter.hasNext())
			{
				UserServerUser userInServer = (UserServerUser) iter.next();

				if (!shareUsers.containsKey(new Integer(userInServer.getIndex())))
				{
					usersAvail.add(userInServer);
				}
			}
			// Sorting uses the natural order of UserServerUser, so that type must implement
			// Comparable or sort throws ClassCastException.
			Collections.sort(usersAvail);
			Iterator iterator = usersAvail.iterator();
			while (iterator.hasNext())
			{
				((DefaultListModel) usersList.getModel()).addElement(iterator.next());
			}
		}

		/**
		 * Helper method which takes any selected users in the usersList and
		 * adds them to the shareUsersList
		 */
		private void addSelectedUsers()
		{
			// add the selected users to the share users list

			Object[] selectedUsers = usersList.getSelectedValues();

			List usersToAdd = new ArrayList();

			// add new users to a list
			for (int i = 0; i < selectedUsers.length; i++)
			{
				// convert the selected user to a UserInShare object
				UserServerUser availUser = (UserServerUser) selectedUsers[i];
				// Each pick becomes a new entry with all three privileges off, unless usersRemoved
				// holds an entry for that ID; in that case the earlier entry, with its old flags,
				// is reused and taken out of the map.
				UserInShare newShareUser = new UserInShare(availUser.getIndex(), availUser
						.getName(), false, false, false);

				// remove the user from the list of users removed if present in the list
				Object removedUser = usersRemoved.remove(new Integer(newShareUser.userID));
				if (removedUser != null)
				{
					usersToAdd.add(removedUser);
				}
				else
				{
					usersToAdd.add(newShareUser);
				}
			}
			// end add new users to a list

			if (usersToAdd.size() > 0)
			{
				// Current entries and the additions are merged into one Vector and sorted by
				// UserInShare's natural order; selecting nothing leaves the share list untouched.
				Object[] shareUsers = ((DefaultListModel) shareUsersList.getModel())
						.toArray();
				Vector combinedList = new Vector(Arrays.asList(shareUsers));

				// load the user to add to the list so it can be sorted
				Iterator users = usersToAdd.iterator();
				while (users.hasNext())
				{
					combinedList.add(users.next());
				}

				// sort the new list
				Collections.sort(combinedList);

				// reset the share users list
				DefaultListModel newShareUsersListModel = new DefaultListModel();

				// copy the sorted list to the new shareUsersList
				Iterator iterator = combinedList.iterator();
				while (iterator.hasNext())
				{
					newShareUsersListModel.addElement(iterator.next());
					shareUsersList.setModel(newShareUsersListModel);
				}
			}
		}

		// methods of ListSelectionListener

		//	enables/disables the addUsers action based on the selection of the usersList
		public void valueChanged(ListSelectionEvent evt)
		{
			// getSelectedIndex is -1 when nothing is selected, so ADD USERS is enabled exactly
			// while one or more rows are selected; adjusting events are skipped as in the panel's
			// own listener.
			if (evt.getSource() == usersList && !evt.getValueIsAdjusting())
			{
				if (usersList.getSelectedIndex() != -1)
				{
					addUsers.setEnabled(true);
				}
				else
				{
					addUsers.setEnabled(false);
				}
			}
		}

		// end - methods of ListSelectionListener
	}
	// end - Dialog used to add additional users to the share

	// Dialog used to edit user privileges
	private class EditUserDialog extends JDialog
	{
		private JLabel label;
		private JCheckBox writePrivCheckBox;
		private JCheckBox deletePrivCheckBox;
		private JCheckBox createPrivCheckBox;

		private Action applyAction;
		private Action cancelAction;

		/**
		 * Parented on the administrator frame and modal, titled with the share name; the selection
		 * it works on is the one in the share list when it opens.
		 */
		public EditUserDialog()
		{
			super(userShare
					.userServer
					.getInsightAdministrator()
					.getFrame(), "Set Share Rights - "
					+ UserServerShareEditComponent.this.userShare.shareName, true);

			initComponents();
			setLocationRelativeTo(UserServerShareEditComponent.this);
		}

		/**
		 * This method is called from within the constructor to initialize the
		 * dialog.
		 */
		private void initComponents()
		{

			UserInShare editUser = null;
			// Check boxes are preset only when exactly one user is selected; with several selected
			// they start unchecked. Example: two users selected, one with Write on; pressing Apply
			// without ticking anything turns Write off for both.
			if (shareUsersList.getSelectedIndices().length == 1)
			{
				editUser = (UserInShare) ((DefaultListModel) shareUsersList.getModel())
						.get(shareUsersList.getSelectedIndices()[0]);
			}

			label = new JLabel();
			label.setText("Set share rights for selected users:");
			writePrivCheckBox = new JCheckBox();
			deletePrivCheckBox = new JCheckBox();
			createPrivCheckBox = new JCheckBox();

			if (editUser != null)
			{
				writePrivCheckBox.setSelected(editUser.writePriv);
				deletePrivCheckBox.setSelected(editUser.deletePriv);
				createPrivCheckBox.setSelected(editUser.createPriv);
			}

			getContentPane().setLayout(new GridBagLayout());

			JPanel contentPanel = new JPanel();
			contentPanel.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(3, 3, 3, 3);
			getContentPane().add(contentPanel, c);

			// users label
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(3, 3, 3, 3);
			contentPanel.add(label, c);
			// end users label

			// write check box
			writePrivCheckBox.setText("Write");
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(3, 3, 3, 3);
			contentPanel.add(writePrivCheckBox, c);
			// end write check box

			// delete check box
			deletePrivCheckBox.setText("Delete");
			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(3, 3, 3, 3);
			contentPanel.add(deletePrivCheckBox, c);
			// end delete check box

			// create check box
			createPrivCheckBox.setText("Create Folders");
			c = new GridBagConstraints();
			c.gridx = 2;
			c.gridy = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(3, 3, 3, 3);
			contentPanel.add(createPrivCheckBox, c);
			// end create check box

			applyAction = new AbstractAction()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Apply gives every selected entry all three check box values; set writes the
					// same object back so DefaultListModel fires a contents change and the rows
					// repaint with the new marks.
					int[] selectedIndices = shareUsersList.getSelectedIndices();
					for (int i = 0; i < selectedIndices.length; i++)
					{
						UserInShare uis = (UserInShare) ((DefaultListModel) shareUsersList
								.getModel()).get(selectedIndices[i]);
						uis.setWritePriv(writePrivCheckBox.isSelected());
						uis.setDeletePriv(deletePrivCheckBox.isSelected());
						uis.setCreatePriv(createPrivCheckBox.isSelected());
						((DefaultListModel) shareUsersList.getModel()).set(selectedIndices[i],
								uis);
					}
					// The dialog closes after applying; Cancel closes it without touching any
					// entry.
					EditUserDialog.this.dispose();
				}
			};
			applyAction.setEnabled(true);
			applyAction.putValue(Action.NAME, "Apply");
			applyAction.putValue(Action.SHORT_DESCRIPTION,
					"Apply these privileges to the selected users");

			cancelAction = new AbstractAction()
			{
				public void actionPerformed(ActionEvent evt)
				{
					EditUserDialog.this.dispose();
				}
			};
			cancelAction.setEnabled(true);
			cancelAction.putValue(Action.NAME, "Cancel");
			cancelAction.putValue(Action.SHORT_DESCRIPTION, "Cancel without applying changes");

			// apply button
			JButton applyButton = new JButton(applyAction);
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 2;
			c.insets = new Insets(3, 3, 3, 3);
			contentPanel.add(applyButton, c);

			// cancel button
			JButton cancelButton = new JButton(cancelAction);
			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 2;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(3, 3, 3, 3);
			contentPanel.add(cancelButton, c);
		}
		
	}
	// end - Dialog used to edit user privileges

	private class ShareUsersCellRenderer extends JPanel implements ListCellRenderer
	{
		/**
		 * One panel and four labels serve every row: the list calls getListCellRendererComponent
		 * for each row it paints and uses the returned panel, so each call resets every label's
		 * text.
		 */
		JLabel userLabel = new JLabel();
		JLabel writeLabel = new JLabel();
		JLabel deleteLabel = new JLabel();
		JLabel createLabel = new JLabel();

		public ShareUsersCellRenderer()
		{
			// One row of four equal cells, matching the four-column header panel above the list.
			setLayout(new GridLayout(1, 4));
			userLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 6));
			deleteLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 3));
			createLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 3));
		}

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			// Selected rows take the list's selection colours; setOpaque(true) is needed for the
			// panel to paint that background at all.
			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setOpaque(true);

			UserInShare user = (UserInShare) value;

			String userName = user.loginName;
			// Names of 20 or more characters are cut to their first 19 characters plus "...".
			// Example: a 25-character name is shown as 22 characters, while a 19-character name is
			// shown unchanged.
			if (userName.length() >= 20)
			{
				userName = userName.substring(0, 19) + "...";
			}
			userLabel.setText(userName);
			// Adding a label already in this panel first removes it, so adding all four in the
			// same order on each call keeps the columns as user, write, delete, create.
			this.add(userLabel);

			if (user.writePriv)
			{
				// "x" marks a granted privilege and an empty label a withheld one; the same rule
				// is used for Delete and Create Folders below.
				writeLabel.setText("x");
			}
			else
			{
				writeLabel.setText("");
			}
			this.add(writeLabel);

			if (user.deletePriv)
			{
				deleteLabel.setText("x");
			}
			else
			{
				deleteLabel.setText("");
			}
			this.add(deleteLabel);

			if (user.createPriv)
			{
				createLabel.setText("x");
			}
			else
			{
				createLabel.setText("");
			}
			this.add(createLabel);

			// The same panel instance is returned for every row, filled with this row's values.
			return this;
		}
	}

}
