/*
 * Tests the user profiles node. One profile spans several UserGroupProfiles rows, one per group,
 * each with its own save and delete flags, and UserGroupProfileMap records the login group under
 * UserID -1. A new profile is refused until a login group is picked, then saved with Staff and
 * Guests. Basic gets Guests added. Full, which has a row for each group, is deleted along with all
 * its rows. Group rows in the open form are located by the group name each row component shows.
 */
package com.talrabex.insight.admin.userserver.usergroup;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static com.talrabex.insight.admin.userserver.UserServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.userserver.UserServerNode;

import java.util.List;
import java.util.Vector;

import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

public class UserServerUserProfilesTest
{
	/** The row of the given group in the open profile form. */
	private static UserServerUserProfileGroupEditComponent group(UserServerUserProfileEditComponent ec, String name)
	{
		// Returns the first row component of the form whose group name field shows this exact
		// name.
		return find(ec, UserServerUserProfileGroupEditComponent.class, g -> name.equals(g.getGroupNameField().getText()));
	}

	@Test
	public void profilesAreListedCreatedWithGroupsEditedAndDeleted() throws Exception
	{
		resetDatabase(
			"INSERT INTO USERGROUPS (GroupID, GroupName, GroupCodeKey, DisplayName, CreatedTimestamp, ModifiedTimestamp) "
				+ "VALUES (1, 'Staff', 'staff', 'Staff', '', ''), (2, 'Guests', 'guests', 'Guests', '', '')",
			"INSERT INTO UserGroupProfiles (UserGroupProfileID, UserGroupID, SavePriv, DeletePriv, UserGroupProfileName) "
				+ "VALUES (1, 1, 1, 0, 'Basic'), (2, 1, 1, 1, 'Full'), (2, 2, 1, 1, 'Full')",
			"INSERT INTO UserGroupProfileMap (UserID, UserGroupProfileID, UserGroupLoginID) VALUES (-1, 1, 1), (-1, 2, 2)");
		InsightAdministrator ia = startAdministrator();
		UserServerNode server = connectedServer(ia, "");
		UserServerUserProfilesNode profiles = child(server, UserServerUserProfilesNode.class);
		JTable table = onEdt(() -> (JTable) profiles.getDisplayComponent());
		assertEquals(2, table.getRowCount());
		assertEquals("2", onEdt(() -> table.getValueAt(table.getRowCount() - 1, 1)));

		// New profile: without a login group it is refused, then saved with Guests as login group.
		List<String> warnings = answered(() -> {
			profiles.actionPerformed("New User Profile Command", null);
			EditDialog dialog = dialog(ia, UserServerUserProfileEditComponent.class);
			UserServerUserProfileEditComponent ec = (UserServerUserProfileEditComponent) dialog.getEditComponent();
			ec.getProfileNameField().setText("Readers");
			// A save with a name but no groups and no login group must be refused, leaving the
			// dialog open.
			dialog.save();
			assertTrue(dialog.isVisible());
			choose(ec.getGroupSelectionPanel(), "Staff", "Guests");
			// The radio button in the Guests row makes Guests the login group.
			find(group(ec, "Guests"), JRadioButton.class, b -> true).doClick(0);
			group(ec, "Guests").getSavePrivCheckBox().setSelected(true);
			dialog.save();
		});
		assertEquals(List.of("Please choose a group to be used as the login group for this profile."), warnings);
		// Each chosen group gets its own row under the new profile id 3: Staff (1) with no flags
		// set, and Guests (2) with save only.
		assertEquals(List.of("1|0|0|Readers", "2|1|0|Readers"),
			rows("SELECT UserGroupID, SavePriv, DeletePriv, UserGroupProfileName FROM UserGroupProfiles WHERE UserGroupProfileID = 3 ORDER BY UserGroupID"));
		// Guests (2) is recorded as the new profile's login group.
		assertEquals(List.of("2"), rows("SELECT UserGroupLoginID FROM UserGroupProfileMap WHERE UserID = -1 AND UserGroupProfileID = 3"));
		assertEquals(3, (int) onEdt(() -> table.getRowCount()));

		// Edit Basic: Guests added with the delete privilege; the login group stays Staff.
		UserServerUserProfile basic = (UserServerUserProfile) record(table, "Basic");
		assertEquals(List.of(), answered(() -> {
			profiles.actionPerformed("Edit User Profile Command", new Vector(List.of(basic)));
			EditDialog dialog = dialog(ia, UserServerUserProfileEditComponent.class);
			UserServerUserProfileEditComponent ec = (UserServerUserProfileEditComponent) dialog.getEditComponent();
			// Basic's stored SavePriv 1 for Staff must show as ticked.
			assertTrue(group(ec, "Staff").getSavePrivCheckBox().isSelected());
			choose(ec.getGroupSelectionPanel(), "Guests");
			group(ec, "Guests").getDeletePrivCheckBox().setSelected(true);
			dialog.save();
		}));
		// Staff keeps save 1 and delete 0, and Guests is added with delete only.
		assertEquals(List.of("1|1|0", "2|0|1"),
			rows("SELECT UserGroupID, SavePriv, DeletePriv FROM UserGroupProfiles WHERE UserGroupProfileID = 1 ORDER BY UserGroupID"));
		// No radio button was pressed during the edit, so the login group stays Staff (1).
		assertEquals(List.of("1"), rows("SELECT UserGroupLoginID FROM UserGroupProfileMap WHERE UserID = -1 AND UserGroupProfileID = 1"));

		// Delete Full.
		UserServerUserProfile full = (UserServerUserProfile) record(table, "Full");
		answered(() -> profiles.actionPerformed("Delete User Profile Command", new Vector(List.of(full))));
		// Every UserGroupProfiles row of Full goes, not just one of its two.
		assertEquals(List.of(), rows("SELECT * FROM UserGroupProfiles WHERE UserGroupProfileID = 2"));
		// Its login-group row in the map is removed too.
		assertEquals(List.of(), rows("SELECT * FROM UserGroupProfileMap WHERE UserGroupProfileID = 2"));
		assertEquals(2, (int) onEdt(() -> table.getRowCount()));
	}
}
