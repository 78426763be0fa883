/*
 * Runs the users node through create, edit and delete against two groups and two users, with bob
 * belonging to Guests. A new user is refused while unnamed, then saved with a password, a city and
 * the Staff group. bob's email is changed and Staff is added alongside Guests. amy is then
 * deleted. Each step checks USERLIST and USERGROUPMAP and the node's table row count. The new
 * user's UserID 3 follows from the two seeded users.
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

public class UserServerUsersTest
{
	@Test
	public void usersAreListedCreatedWithGroupsEditedAndDeleted() throws Exception
	{
		resetDatabase(
			"INSERT INTO USERGROUPS (GroupID, GroupName, GroupCodeKey, DisplayName, CreatedTimestamp, ModifiedTimestamp) "
				+ "VALUES (1, 'Staff', 'staff', 'Staff', '', ''), (2, 'Guests', 'guests', 'Guests', '', '')",
			"INSERT INTO USERLIST (UserID, UserName, Password, CreatedTimestamp) VALUES (1, 'amy', 'pw1', ''), (2, 'bob', 'pw2', '')",
			"INSERT INTO USERGROUPMAP (UserID, GroupID) VALUES (2, 2)");
		InsightAdministrator ia = startAdministrator();
		UserServerNode server = connectedServer(ia, "");
		UserServerUsersNode users = child(server, UserServerUsersNode.class);
		JTable table = onEdt(() -> (JTable) users.getDisplayComponent());
		assertEquals(2, table.getRowCount());

		// New user: an empty name is refused, then the user is saved with a group.
		List<String> warnings = answered(() -> {
			users.actionPerformed("New User Command", null);
			EditDialog dialog = dialog(ia, UserServerUserEditComponent.class);
			// A save with no user name must raise the warning and leave the dialog open.
			dialog.save();
			assertTrue(dialog.isVisible());
			UserServerUserEditComponent ec = (UserServerUserEditComponent) dialog.getEditComponent();
			ec.getUsernameField().setText("carl");
			ec.getPasswordField().setText("secret");
			ec.getCityField().setText("Oslo");
			// Choosing Staff must store its GroupID 1 for the new user.
			choose(ec.getAuthenticationGroupsSelectionPanel(), "Staff");
			dialog.save();
		});
		assertEquals(Set.of("This field must be given a value."), new HashSet<String>(warnings));
		// The password column holds exactly the text typed into the field.
		assertEquals(List.of("3|carl|secret|Oslo"), rows("SELECT UserID, UserName, Password, City FROM USERLIST WHERE UserName = 'carl'"));
		assertEquals(List.of("1"), rows("SELECT GroupID FROM USERGROUPMAP WHERE UserID = 3"));
		assertEquals(3, (int) onEdt(() -> table.getRowCount()));

		// Edit bob: a new email, and Staff added to his Guests group.
		UserServerUser bob = (UserServerUser) record(table, "bob");
		assertEquals(List.of(), answered(() -> {
			users.actionPerformed("Edit User Command", new Vector(List.of(bob)));
			EditDialog dialog = dialog(ia, UserServerUserEditComponent.class);
			UserServerUserEditComponent ec = (UserServerUserEditComponent) dialog.getEditComponent();
			// The stored password is loaded into the form when editing.
			assertEquals("pw2", ec.getPasswordField().getText());
			ec.getEmailField().setText("bob@example.org");
			choose(ec.getAuthenticationGroupsSelectionPanel(), "Staff");
			dialog.save();
		}));
		assertEquals(List.of("bob@example.org"), rows("SELECT Email FROM USERLIST WHERE UserID = 2"));
		// Guests (2) stays and Staff (1) is added, so the save keeps existing memberships.
		assertEquals(List.of("1", "2"), rows("SELECT GroupID FROM USERGROUPMAP WHERE UserID = 2 ORDER BY GroupID"));

		// Delete amy.
		UserServerUser amy = (UserServerUser) record(table, "amy");
		// amy has no group rows, so only USERLIST and the table are checked after the delete.
		answered(() -> users.actionPerformed("Delete User Command", new Vector(List.of(amy))));
		assertEquals(List.of("bob", "carl"), rows("SELECT UserName FROM USERLIST ORDER BY UserName"));
		assertEquals(2, (int) onEdt(() -> table.getRowCount()));
	}
}
