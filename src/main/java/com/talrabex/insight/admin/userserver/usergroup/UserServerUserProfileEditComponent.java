package com.talrabex.insight.admin.userserver.usergroup;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.InsightAdministrator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 *  UserServerUserProfileEditComponents are used to display the editable profile properties of a UserServerUserProfile.
 */
public class UserServerUserProfileEditComponent extends EditComponent implements ListDataListener, ActionListener
{
	/**
	 *  The list of user groups associated with this profile and their privs.
	 */
	protected ListModel groupsList = null;
	/**
	 * Keyed by Integer group ID, holding copies of the profile's groups; entries for groups
	 * dropped from the list stay here, marked removed.
	 */
	protected Hashtable memberList = null;
	/**
	 *  The user profile that this UserServerUserProfileEditComponent is a view for.
	 */
	protected UserServerUserProfile userProfile = null;
	private ButtonGroup loginGroupButtonGroup;
	private JLabel profileNameLabel;
	private JTextField profileNameField;
	private JScrollPane groupPermissionsScrollPane;
	private JPanel groupPermissionsPanel;
	private JPanel groupSelectionPanel;
	/**
	 * Group ID of the chosen login group, taken from the profile and then from the radio button
	 * actions.
	 */
	protected int loginGroupID = 0;

	/**
	 *  Constructor for the UserServerUserProfileEditComponent object
	 */
	public UserServerUserProfileEditComponent()
	{
		super();
		initComponents();
	}

	/**
	 *  Sets the login group ID from the action command of the selected login group radio button.
	 *
	 *@param  ae  the action event
	 */
	public void actionPerformed(ActionEvent ae)
	{
		try {
			// The action command is the group ID in decimal, set by the group edit component; a
			// command that does not parse leaves the current value unchanged.
			loginGroupID = Integer.parseInt(ae.getActionCommand());
		} catch (Exception e) {}
	}

	/**
	 *  Sets the groups list model and the profile groups shown by this UserServerUserProfileEditComponent
	 *
	 *@param  groupsList   the list of available user groups
	 *@param  groups       the profile groups of the user profile
	 *@param  userProfile  the user profile being edited
	 */
	public void setListenerListModel(ListModel groupsList, Hashtable groups, UserServerUserProfile userProfile)
	{
		this.groupsList = groupsList;
		this.userProfile = userProfile;

		// make a copy of the member list - a list of of the group profiles
		memberList = new Hashtable();
		// Must be set before the panel is built so the matching radio button can be selected
		// again.
		loginGroupID = userProfile.loginGroupID;
		Object temp = null;
		for(Enumeration e = groups.keys(); e.hasMoreElements();)
		{
			temp = e.nextElement();
			// Each group is copied so that marking and privilege changes made here do not alter
			// the objects in the caller's table.
			memberList.put(temp, new UserServerUserProfileGroup((UserServerUserProfileGroup)groups.get(temp)));
		}

		// add the individual group profiles to the panel, including the login group select radio buttons
		reloadGroupPermissionsPanel();

		// Registered after the first build, so each later change to the group list rebuilds the
		// panel.
		this.groupsList.addListDataListener(this);
	}

	/**
	 * This method is called when the contents of the groups list changes.
	 *
	 * @param lde a list data event.
	 */
	public void contentsChanged(ListDataEvent lde)
	{
		reloadGroupPermissionsPanel();
	}

	/**
	 * This method is called when new interval has been added to the groups list.
	 *
	 * @param lde a list data event.
	 */
	public void intervalAdded(ListDataEvent lde)
	{
		reloadGroupPermissionsPanel();
	}

	/**
	 * This method is called when an interval has been removed from the groups list.
	 *
	 * @param lde a list data event.
	 */
	public void intervalRemoved(ListDataEvent lde)
	{
		reloadGroupPermissionsPanel();
	}

	/**
	 * Goes throught the list of groups and makes the correct profile groups
	 */
	private void reloadGroupPermissionsPanel()
	{
		// mark all groups for removal
		for(Enumeration e = memberList.elements(); e.hasMoreElements();)
		{
			((UserServerUserProfileGroup)e.nextElement()).markRemoved();
		}

		Vector currentGroups = new Vector();
		Object currentGroup = null;
		for(int i = 0; i < groupsList.getSize(); i++)
		{
			currentGroups.addElement(groupsList.getElementAt(i));
		}

		for(int i = 0; i < currentGroups.size(); i++)
		{
			currentGroup = currentGroups.elementAt(i);
			// Existing entries are found only when their key is an Integer equal to the group's
			// index; any other group is added as new.
			UserServerUserProfileGroup profGroup = (UserServerUserProfileGroup)memberList.get(new Integer(((UserServerUserGroup)currentGroup).getIndex()));
			if(profGroup != null)
			{
				// mark the existing groups as not removed
				profGroup.markRemoved(false);
			}
			else
			{
				// add in the new ones
				memberList.put(new Integer(((UserServerUserGroup)currentGroup).getIndex()), new UserServerUserProfileGroup(userProfile, (UserServerUserGroup)currentGroup, false, false));
			}
		}

		JRadioButton loginRadioButton = null;
		// A new button group is needed because each rebuild creates new edit components and radio
		// buttons.
		loginGroupButtonGroup = new ButtonGroup();
		groupPermissionsPanel.removeAll();
		// go through and re-add the UserServerUserProfileGroups
		UserServerUserProfileGroup temp2 = null;
		for(Enumeration e = memberList.elements(); e.hasMoreElements();)
		{
			temp2 = (UserServerUserProfileGroup)e.nextElement();
			// Removed groups are left off the panel but kept in memberList.
			if(!temp2.isMarkedRemoved())
			{
				// Each call builds a new component from the stored privileges, so checkbox states
				// not yet saved into the group objects do not carry over a rebuild.
				UserServerUserProfileGroupEditComponent tempEC = (UserServerUserProfileGroupEditComponent)temp2.getEditComponent();
				JRadioButton tempRB = tempEC.getLoginGroupRadioButton(this);
				loginGroupButtonGroup.add(tempRB);
				if(loginGroupID == temp2.getIndex())
				{
					loginRadioButton = tempRB;
				}
				groupPermissionsPanel.add(tempEC);
			}
		}
		// re-select the login group
		if(loginRadioButton != null)
		{
			loginGroupButtonGroup.setSelected(loginRadioButton.getModel(), true);
		}

		// re-validate the panel
		groupPermissionsScrollPane.invalidate();
		// Children were removed and re-added, so the scroll pane must be laid out again to show
		// them.
		groupPermissionsScrollPane.validate();
		groupPermissionsScrollPane.doLayout();
		groupPermissionsScrollPane.repaint();
	}

	/**
	 * Verifies that a group has been chosen as the login group.
	 */
	public boolean verify()
	{
		// Checks the button selection, not loginGroupID, so a login group that is stale or
		// defaulted does not pass.
		if(loginGroupButtonGroup.getSelection() == null)
		{
			InsightAdministrator.showWarningDialog(this, "Please choose a group to be used as the login group for this profile.", "Form Validation Warning");
			return false;
		}
		return super.verify();
	}

	/**
	 *  This method is called from within the constructor to initialize the
	 *  form.
	 */
	private void initComponents()
	{
		loginGroupButtonGroup = new ButtonGroup();
		profileNameLabel = new JLabel();
		profileNameField = new JTextField();
		groupPermissionsScrollPane = new JScrollPane();
		groupPermissionsPanel = new JPanel();
		groupSelectionPanel = new JPanel();

		// Row 0 holds the name label and field, row 1 the group scroll pane and row 2 the
		// selection panel, both spanning two columns.
		setLayout(new GridBagLayout());

		profileNameLabel.setText("Profile Name:");
		profileNameLabel.setPreferredSize(new Dimension(100, 18));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
		this.add(profileNameLabel, gridBagConstraints1);

		profileNameField.setPreferredSize(new Dimension(100, 22));
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(3, 3, 3, 3);
		this.add(profileNameField, gridBagConstraints2);

		groupPermissionsScrollPane.setPreferredSize(new Dimension(350, 200));
		groupPermissionsPanel.setLayout(new BoxLayout(groupPermissionsPanel, BoxLayout.Y_AXIS));

		groupPermissionsScrollPane.setViewportView(groupPermissionsPanel);

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();

		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.gridwidth = 2;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.insets = new Insets(3, 3, 3, 3);
		this.add(groupPermissionsScrollPane, gridBagConstraints4);

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();

		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 2;
		gridBagConstraints5.gridwidth = 2;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.insets = new Insets(3, 3, 3, 3);
		this.add(groupSelectionPanel, gridBagConstraints5);

	}

	/**
	 *  Gets the profileNameField attribute of the UserServerUserProfileEditComponent object
	 *
	 *@return    The profileNameField value
	 */
	protected JTextField getProfileNameField()
	{
		return profileNameField;
	}

	/**
	 *  Gets the groupPermissionsPanel attribute of the UserServerUserProfileEditComponent object
	 *
	 *@return    The groupPermissionsPanel value
	 */
	protected JPanel getGroupPermissionsPanel()
	{
		return groupPermissionsPanel;
	}

	/**
	 *  Gets the groupSelectionPanel attribute of the UserServerUserProfileEditComponent object
	 *
	 *@return    The groupSelectionPanel value
	 */
	protected JPanel getGroupSelectionPanel()
	{
		return groupSelectionPanel;
	}

	/**
	 * Gets the loginGroupID attribute of the UserServerUserProfileEditComponent object
	 * @return The loginGroupID 
	 */
	protected int getLoginGroupID()
	{
		return loginGroupID;
	}

	/**
	 * Gets the profileGroups 
	 * @return The profileGroups
	 */
	protected Hashtable getProfileGroups()
	{
		// Returns the live table, which includes entries marked removed; callers must check
		// isMarkedRemoved.
		return memberList;
	}
}
