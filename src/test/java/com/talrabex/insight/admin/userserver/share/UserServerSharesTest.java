/*
 * Exercises the user shares node against a reset database of three users, two shares and one
 * share-user row. A new share is refused while unnamed. It is then named, given an owner, given
 * two members through the Add Users To Share modal and rights for one member through the Set Share
 * Rights modal, and saved. After that, Photos is renamed and Docs is deleted. The new-share dialog
 * stays open after the first answered block, and later onEdt and openModal calls work on it. This
 * lets the two nested modal dialogs open and close while the form is still on screen.
 */
package com.talrabex.insight.admin.userserver.share;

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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

public class UserServerSharesTest
{
	@Test
	public void sharesAreListedCreatedWithUsersAndRightsEditedAndDeleted() throws Exception
	{
		resetDatabase(
			"INSERT INTO USERLIST (UserID, UserName, CreatedTimestamp) VALUES (1, 'amy', ''), (2, 'bob', ''), (3, 'carl', '')",
			"INSERT INTO USERSHARES (ShareID, ShareName, OwnerID, CreatedTimestamp, ModifiedTimestamp) "
				+ "VALUES (1, 'Photos', 1, '', ''), (2, 'Docs', 2, '', '')",
			"INSERT INTO USERSHAREMAP (UserID, ShareID, WritePriv, DeletePriv, CreateFolderPriv) VALUES (2, 1, 1, 0, 0)");
		InsightAdministrator ia = startAdministrator();
		UserServerNode server = connectedServer(ia, "");
		UserServerSharesNode shares = child(server, UserServerSharesNode.class);
		JTable table = onEdt(() -> (JTable) shares.getDisplayComponent());
		assertEquals(2, table.getRowCount());

		// New share: an empty name is refused; then named, owned by bob, with bob and carl in it.
		List<String> warnings = answered(() -> {
			shares.actionPerformed("New User Share Command", null);
			EditDialog dialog = dialog(ia, UserServerShareEditComponent.class);
			dialog.save();
			// A save without a share name must leave the form open.
			assertTrue(dialog.isVisible());
			UserServerShareEditComponent ec = (UserServerShareEditComponent) dialog.getEditComponent();
			ec.getShareNameField().setText("Maps");
			// Index 1 of the owner combo must be bob, as the stored OwnerID 2 below confirms.
			ec.getShareOwnerComboBox().setSelectedIndex(1);
		});
		assertEquals(Set.of("This field must be given a value."), new HashSet<String>(warnings));
		// This is the same dialog the block above left open, fetched again on the event thread.
		UserServerShareEditComponent ec = onEdt(() -> (UserServerShareEditComponent) dialog(ia, UserServerShareEditComponent.class).getEditComponent());
		JDialog add = openModal(find(ec, JButton.class, b -> "Add User...".equals(b.getText())), "Add Users To Share");
		onEdt(() -> {
			// Indices 1 and 2 of the add list must be bob and carl, matching UserIDs 2 and 3 in
			// the saved map rows.
			find(add, JList.class, l -> true).setSelectedIndices(new int[] {1, 2});
			find(add, JButton.class, b -> "ADD USERS".equals(b.getText())).doClick(0);
		});
		// Index 0 of the share's user list is bob, so the rights applied next go to him and give
		// the 2|1|0|1 row. carl keeps 0|0|0.
		onEdt(() -> ec.getShareUsersList().setSelectedIndex(0));
		JDialog rights = openModal(find(ec, JButton.class, b -> "Set User Privileges...".equals(b.getText())), "Set Share Rights");
		onEdt(() -> {
			find(rights, JCheckBox.class, b -> "Write".equals(b.getText())).setSelected(true);
			find(rights, JCheckBox.class, b -> "Create Folders".equals(b.getText())).setSelected(true);
			find(rights, JButton.class, b -> "Apply".equals(b.getText())).doClick(0);
		});
		// The save runs in its own answered block so any warning it raised would be caught, and
		// none may appear.
		assertEquals(List.of(), answered(() -> dialog(ia, UserServerShareEditComponent.class).save()));
		assertEquals(List.of("3|Maps|2"), rows("SELECT ShareID, ShareName, OwnerID FROM USERSHARES WHERE ShareName = 'Maps'"));
		assertEquals(List.of("2|1|0|1", "3|0|0|0"),
			rows("SELECT UserID, WritePriv, DeletePriv, CreateFolderPriv FROM USERSHAREMAP WHERE ShareID = 3 ORDER BY UserID"));
		assertEquals(3, (int) onEdt(() -> table.getRowCount()));
		// A successful save must close the form.
		assertFalse(isOpen(ia, UserServerShareEditComponent.class));

		// Edit Photos: renamed; bob keeps his rights.
		UserServerShare photos = (UserServerShare) record(table, "Photos");
		assertEquals(List.of(), answered(() -> {
			shares.actionPerformed("Edit User Share Command", new Vector(List.of(photos)));
			EditDialog dialog = dialog(ia, UserServerShareEditComponent.class);
			((UserServerShareEditComponent) dialog.getEditComponent()).getShareNameField().setText("Pictures");
			dialog.save();
		}));
		assertEquals(List.of("Pictures|1"), rows("SELECT ShareName, OwnerID FROM USERSHARES WHERE ShareID = 1"));
		assertEquals(List.of("2|1"), rows("SELECT UserID, WritePriv FROM USERSHAREMAP WHERE ShareID = 1"));

		// Delete Docs.
		UserServerShare docs = (UserServerShare) record(table, "Docs");
		// Deleting asks for confirmation, and answered must return just that one question. Docs
		// being gone afterwards shows the answer given lets the delete go ahead.
		List<String> question = answered(() -> shares.actionPerformed("Delete User Share Command", new Vector(List.of(docs))));
		assertEquals(List.of("Are you sure you want to delete the selected shares?"), question);
		assertEquals(List.of("Maps", "Pictures"), rows("SELECT ShareName FROM USERSHARES ORDER BY ShareName"));
		assertEquals(2, (int) onEdt(() -> table.getRowCount()));
	}
}
