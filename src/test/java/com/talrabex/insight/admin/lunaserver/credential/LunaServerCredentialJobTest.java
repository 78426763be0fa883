/*
 * Creates, edits and deletes credentials through the Credentials table and its edit form. It
 * checks both the CREDENTIALS rows and the CREDENTIALCOLLECTIONMAP rows that link a credential to
 * media collections. The seed gives two collections and credential 1 already linked to the first,
 * so each step shows how the link rows follow the credential.
 */
package com.talrabex.insight.admin.lunaserver.credential;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerJobSupport;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

/**
 * The credentials of a connected Luna manager: new with chosen collections, edit, delete.
 */
public class LunaServerCredentialJobTest extends LunaServerJobSupport
{
	@Test
	public void credentialsAreCreatedEditedAndDeleted() throws Exception
	{
		sql(DB, "INSERT INTO MEDIACOLLECTIONS (ID, CollectionName) VALUES ('INST~1~100', 'Alpha'), ('INST~2~200', 'Beta')",
			"INSERT INTO CREDENTIALS (ID, Name, Description) VALUES (1, 'Public', 'everyone')",
			"INSERT INTO CREDENTIALCOLLECTIONMAP (CredentialID, CollectionID) VALUES (1, 'INST~1~100')");
		LunaServerNode node = startConnected();
		TableDisplayControlPanelNode credentials = child(node, "Credentials");
		// The table's first column is the credential ID, so the single seeded credential shows as
		// 1.
		assertEquals(List.of("1"), shown(credentials));

		command(credentials, select(credentials), "New...");
		EditDialog created = onEdt(() -> editDialog(ia));
		LunaServerCredentialEditComponent form = (LunaServerCredentialEditComponent) created.getEditComponent();
		onEdt(() -> {
			form.getCredentialField().setText("Staff");
			form.getDescriptionField().setText("members of staff");
			form.getExportAllowedCheckBox().setSelected(true);
			// The first list in the form is taken as the collections on offer. Both are selected,
			// and the > button moves them to the credential.
			JList available = find(created, JList.class, l -> true);
			available.setSelectedIndices(new int[] {0, 1});
			find(created, JButton.class, b -> ">".equals(b.getText())).doClick(0);
			click(created, "Save");
		});
		// The new credential gets ID 2 after the seeded 1, and its export checkbox is stored as 1
		// against the seeded 0.
		assertEquals(List.of("1|Public|0", "2|Staff|1"), rows(DB, "SELECT ID, Name, ExportAllowed FROM CREDENTIALS ORDER BY ID"));
		// Credential 2 is linked to both collections, while the link of credential 1 is untouched.
		assertEquals(List.of("1|INST~1~100", "2|INST~1~100", "2|INST~2~200"),
			rows(DB, "SELECT CredentialID, CollectionID FROM CREDENTIALCOLLECTIONMAP ORDER BY CredentialID, CollectionID"));

		command(credentials, select(credentials, "1"), "Edit...");
		EditDialog edited = onEdt(() -> editDialog(ia));
		onEdt(() -> {
			((LunaServerCredentialEditComponent) edited.getEditComponent()).getDescriptionField().setText("the public");
			click(edited, "Save");
		});
		assertEquals(List.of("1|Public|the public"), rows(DB, "SELECT ID, Name, Description FROM CREDENTIALS WHERE ID = 1"));
		// Editing only the description leaves the credential's collection link as it was.
		assertEquals(List.of("1|INST~1~100"), rows(DB, "SELECT CredentialID, CollectionID FROM CREDENTIALCOLLECTIONMAP WHERE CredentialID = 1"));

		assertTrue(confirmed(credentials, select(credentials, "2"), "Delete").contains("delete the selected credentials"));
		assertEquals(List.of("1"), rows(DB, "SELECT ID FROM CREDENTIALS"));
		// Deleting credential 2 also removes both of its link rows.
		assertEquals(List.of("1|INST~1~100"), rows(DB, "SELECT CredentialID, CollectionID FROM CREDENTIALCOLLECTIONMAP"));
	}
}
