/*
 * Two tests drive the media collection nodes of a connected manager through their edit dialogs and
 * then compare every stored column, so a save that rewrote other fields would fail. The first test
 * edits and deletes collections. The second edits one row of the credential-to-collection map,
 * after checking that a non-numeric value is refused.
 */
package com.talrabex.insight.admin.lunaserver.mediacollection;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerJobSupport;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The media collections of a connected Luna manager: the sort order is edited, a collection is
 * deleted; and a credential's setting for one of its collections is edited.
 */
public class LunaServerMediaCollectionJobTest extends LunaServerJobSupport
{
	@Test
	public void sortOrderIsEditedAndCollectionDeleted() throws Exception
	{
		// Each seeded ID joins INSTITUTIONID, ServerID and UNIQUECOLLECTIONID with "~", as in
		// INST~1~100.
		sql(DB, "INSERT INTO MEDIACOLLECTIONS (ID, ServerID, UNIQUECOLLECTIONID, INSTITUTIONID, CollectionName, COLLECTIONID, ServerPort, SortOrder, CollectionType) VALUES "
			+ "('INST~1~100', 1, '100', 'INST', 'Alpha', 1, 8080, 1, 'image'), ('INST~2~200', 2, '200', 'INST', 'Beta', 2, 8080, 2, 'image')");
		LunaServerNode node = startConnected();
		TableDisplayControlPanelNode collections = child(node, "Media Collections");
		assertEquals(List.of("Alpha", "Beta"), shown(collections));

		// Here Alpha is opened with open, not through an "Edit..." command as in the other tests.
		open(collections, "Alpha");
		EditDialog dialog = onEdt(() -> editDialog(ia));
		onEdt(() -> {
			((LunaServerMediaCollectionEditComponent) dialog.getEditComponent()).getSortOrderField().setText("5");
			click(dialog, "Save");
		});
		// Only Alpha's SortOrder moves from 1 to 5; Beta's row, read in the same query, must stay
		// exactly as seeded.
		assertEquals(List.of("INST~1~100|1|100|INST|Alpha|1|8080|5|image", "INST~2~200|2|200|INST|Beta|2|8080|2|image"),
			rows(DB, "SELECT ID, ServerID, UNIQUECOLLECTIONID, INSTITUTIONID, CollectionName, COLLECTIONID, ServerPort, SortOrder, CollectionType FROM MEDIACOLLECTIONS ORDER BY ID"));

		assertTrue(confirmed(collections, select(collections, "Beta"), "Delete").contains("delete the selected collections"));
		assertEquals(List.of("INST~1~100"), rows(DB, "SELECT ID FROM MEDIACOLLECTIONS"));
		assertEquals(List.of("Alpha"), shown(collections));
	}

	@Test
	public void credentialSettingIsEdited() throws Exception
	{
		sql(DB, "INSERT INTO MEDIACOLLECTIONS (ID, CollectionName) VALUES ('INST~1~100', 'Alpha'), ('INST~2~200', 'Beta')",
			"INSERT INTO CREDENTIALS (ID, Name) VALUES (1, 'Public')",
			"INSERT INTO CREDENTIALCOLLECTIONMAP (CredentialID, CollectionID, MaxResolution, MaxExportResolution, AnnotationEnabled) VALUES "
				+ "(1, 'INST~1~100', 2, 1, 0), (1, 'INST~2~200', 3, 3, 1)");
		LunaServerNode node = startConnected();
		TableDisplayControlPanelNode settings = child(node, "Credential Settings");
		// Each setting is listed as CredentialID-CollectionID, as in 1-INST~1~100.
		assertEquals(List.of("1-INST~1~100", "1-INST~2~200"), shown(settings));

		command(settings, select(settings, "1-INST~1~100"), "Edit...");
		EditDialog dialog = onEdt(() -> editDialog(ia));
		LunaServerCredentialCollectionMapEditComponent form = (LunaServerCredentialCollectionMapEditComponent) dialog.getEditComponent();
		// "four" is not an integer, so the dialog refuses to save it before the real value is
		// typed.
		onEdt(() -> form.getMaxResolutionField().setText("four"));
		assertEquals("This field must be given an integer value.", refused(dialog));
		onEdt(() -> {
			form.getMaxResolutionField().setText("4");
			form.getAnnotationEnabledCheckBox().setSelected(true);
			click(dialog, "Save");
		});
		// On the first row, MaxResolution goes from 2 to 4 and AnnotationEnabled from 0 to 1,
		// while MaxExportResolution stays 1; the second row is untouched.
		assertEquals(List.of("1|INST~1~100|4|1|1", "1|INST~2~200|3|3|1"),
			rows(DB, "SELECT CredentialID, CollectionID, MaxResolution, MaxExportResolution, AnnotationEnabled FROM CREDENTIALCOLLECTIONMAP ORDER BY CollectionID"));
	}
}
