/*
 * Runs the user groups node through create, edit and delete against two collections, two groups,
 * one group-to-collection mapping and one member. The new group is refused while unnamed, then
 * saved with a code key, a display name and the Beta collection. Staff then gets Beta added, and
 * Guests is deleted. Each step checks USERGROUPS, USERGROUPSERVERMAP or USERGROUPMAP and the
 * node's table row count. Later checks depend on the ids earlier steps produced, such as GroupID 3
 * for the new group.
 */
package com.talrabex.insight.admin.userserver.usergroup;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static com.talrabex.insight.admin.userserver.UserServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.userserver.UserServerNode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

public class UserServerUserGroupsTest
{
	@Test
	public void groupsAreListedCreatedWithCollectionsEditedAndDeleted() throws Exception
	{
		// Staff (1) is mapped to Alpha (ServerID 1) and has amy as its only member. The edit step
		// must keep both while adding Beta.
		resetDatabase(
			"INSERT INTO COLLECTIONS (ServerID, InstitutionID, CollectionID, CollectionName, ServerAddress, ServerPort, Type) "
				+ "VALUES (1, 'inst', '10', 'Alpha', 'localhost', 2450, 0), (2, 'inst', '11', 'Beta', 'localhost', 2450, 0)",
			"INSERT INTO USERGROUPS (GroupID, GroupName, GroupCodeKey, DisplayName, CreatedTimestamp, ModifiedTimestamp) "
				+ "VALUES (1, 'Staff', 'staff', 'Staff', '', ''), (2, 'Guests', 'guests', 'Guests', '', '')",
			"INSERT INTO USERGROUPSERVERMAP (ServerID, GroupID) VALUES (1, 1)",
			"INSERT INTO USERLIST (UserID, UserName, CreatedTimestamp) VALUES (1, 'amy', '')",
			"INSERT INTO USERGROUPMAP (UserID, GroupID) VALUES (1, 1)");
		InsightAdministrator ia = startAdministrator();
		UserServerNode server = connectedServer(ia, "");
		UserServerUserGroupsNode groups = child(server, UserServerUserGroupsNode.class);
		JTable table = onEdt(() -> (JTable) groups.getDisplayComponent());
		assertEquals(2, table.getRowCount());

		// New group: an empty name is refused, then it is saved with a collection.
		List<String> warnings = answered(() -> {
			groups.actionPerformed("New User Group Command", null);
			EditDialog dialog = dialog(ia, UserServerUserGroupEditComponent.class);
			// A save with no group name must raise the warning and keep the dialog open.
			dialog.save();
			assertTrue(dialog.isVisible());
			UserServerUserGroupEditComponent ec = (UserServerUserGroupEditComponent) dialog.getEditComponent();
			ec.getGroupNameField().setText("Editors");
			ec.getGroupCodeKeyField().setText("ed");
			ec.getGroupDisplayNameField().setText("The Editors");
			// Picking Beta by name must store its ServerID 2 in the new group's collection map.
			choose(ec.getServerSelectionPanel(), "Beta");
			dialog.save();
		});
		assertEquals(Set.of("This field must be given a value."), new HashSet<String>(warnings));
		assertEquals(List.of("3|Editors|ed|The Editors"), rows("SELECT GroupID, GroupName, GroupCodeKey, DisplayName FROM USERGROUPS WHERE GroupID = 3"));
		assertEquals(List.of("2"), rows("SELECT ServerID FROM USERGROUPSERVERMAP WHERE GroupID = 3"));
		assertEquals(3, (int) onEdt(() -> table.getRowCount()));

		// Edit Staff: Beta added to its collections; its member stays.
		UserServerUserGroup staff = (UserServerUserGroup) record(table, "Staff");
		assertEquals(List.of(), answered(() -> {
			groups.actionPerformed("Edit User Group Command", new Vector(List.of(staff)));
			EditDialog dialog = dialog(ia, UserServerUserGroupEditComponent.class);
			UserServerUserGroupEditComponent ec = (UserServerUserGroupEditComponent) dialog.getEditComponent();
			// The form is loaded with the stored code key before anything is changed.
			assertEquals("staff", ec.getGroupCodeKeyField().getText());
			choose(ec.getServerSelectionPanel(), "Beta");
			dialog.save();
		}));
		// Alpha stays mapped and Beta (2) is added, so the stored mapping ends up holding both
		// collections, not only the one just chosen.
		assertEquals(List.of("1", "2"), rows("SELECT ServerID FROM USERGROUPSERVERMAP WHERE GroupID = 1 ORDER BY ServerID"));
		// Changing the group's collections must leave its user membership untouched.
		assertEquals(List.of("1"), rows("SELECT UserID FROM USERGROUPMAP WHERE GroupID = 1"));

		// Delete Guests.
		UserServerUserGroup guests = (UserServerUserGroup) record(table, "Guests");
		// Guests has no members or mappings, so only its USERGROUPS row and the table are checked
		// here.
		answered(() -> groups.actionPerformed("Delete User Group Command", new Vector(List.of(guests))));
		assertEquals(List.of("Editors", "Staff"), rows("SELECT GroupName FROM USERGROUPS ORDER BY GroupName"));
		assertEquals(2, (int) onEdt(() -> table.getRowCount()));
	}
}
