/*
 * Seeds two credentials and two users, then drives the Users node. Its New command must open
 * nothing, Edit switches ann's credential, and Delete removes bob after a confirmation. The
 * database is read after each step, so the test checks what was stored as well as what is shown.
 */
package com.talrabex.insight.admin.lunaserver.user;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.ControlPanelTable;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerJobSupport;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The users of a connected Luna manager: a user's credential is changed and a user deleted; "new"
 * opens nothing, since users are not created here.
 */
public class LunaServerUsersJobTest extends LunaServerJobSupport
{
	@Test
	public void credentialIsChangedAndUserDeleted() throws Exception
	{
		sql(DB, "INSERT INTO CREDENTIALS (ID, Name) VALUES (1, 'Public'), (2, 'Staff')",
			"INSERT INTO USERS (ID, CredentialsID, UserName, FirstName, Enabled, AuthenticatorType) VALUES "
				+ "(10, 1, 'ann', 'Ann', 1, 'auth.LocalAuthenticator'), (11, 1, 'bob', 'Bob', 0, '')");
		LunaServerNode node = startConnected();
		TableDisplayControlPanelNode users = child(node, "Users");
		assertEquals(List.of("10", "11"), shown(users));
		ControlPanelTable ann = select(users, "10");
		// Column 7 shows the seeded 'auth.LocalAuthenticator' as "LocalAuthenticator", without its
		// "auth." prefix.
		assertEquals("LocalAuthenticator", onEdt(() -> ann.getValueAt(ann.getSelectedRow(), 7)));

		// Counting the desktop's internal frames before and after the command is how the test
		// proves that "New..." opened no dialog.
		int frames = onEdt(() -> ia.getDesktop().getAllFrames().length);
		command(users, select(users), "New...");
		assertEquals(frames, (int) onEdt(() -> ia.getDesktop().getAllFrames().length));

		command(users, select(users, "10"), "Edit...");
		EditDialog dialog = onEdt(() -> editDialog(ia));
		LunaServerUserEditComponent form = (LunaServerUserEditComponent) dialog.getEditComponent();
		onEdt(() -> {
			assertEquals("1 - Public", form.getCredentialComboBox().getSelectedItem());
			form.getCredentialComboBox().setSelectedItem("2 - Staff");
			click(dialog, "Save");
		});
		// Only ann's CredentialsID changes, from 1 to 2; bob's row and ann's other columns stay as
		// seeded.
		assertEquals(List.of("10|2|ann|Ann|1", "11|1|bob|Bob|0"),
			rows(DB, "SELECT ID, CredentialsID, UserName, FirstName, Enabled FROM USERS ORDER BY ID"));

		// The confirmation text for deleting a user must mention "orphan".
		assertTrue(confirmed(users, select(users, "11"), "Delete").contains("orphan"));
		assertEquals(List.of("10"), rows(DB, "SELECT ID FROM USERS"));
		assertEquals(List.of("10"), shown(users));
	}
}
