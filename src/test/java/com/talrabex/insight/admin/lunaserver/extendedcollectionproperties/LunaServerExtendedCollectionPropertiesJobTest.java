/*
 * Edits the extended properties of one collection through its table and form, then checks the
 * stored rows. The table lists the collection IDs. The form for the second collection gets a new
 * theme and default group, is refused while the header graphic URL is empty, and saves once the
 * URL is given.
 */
package com.talrabex.insight.admin.lunaserver.extendedcollectionproperties;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerJobSupport;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The extended properties of a collection of a connected Luna manager are edited; an empty header
 * graphic URL is refused.
 */
public class LunaServerExtendedCollectionPropertiesJobTest extends LunaServerJobSupport
{
	@Test
	public void propertiesAreEdited() throws Exception
	{
		sql(DB, "INSERT INTO MEDIACOLLECTIONS (ID, CollectionName) VALUES ('INST~1~100', 'Alpha'), ('INST~2~200', 'Beta')",
			"INSERT INTO MEDIAGROUPS (ID, DisplayName) VALUES (7, 'Maps'), (8, 'Prints')",
			"INSERT INTO EXTENDEDCOLLECTIONPROPERTIES (CollectionID, DefaultGroupID, Theme, IntroductionText) VALUES "
				+ "('INST~1~100', 7, 'dark', 'Hello'), ('INST~2~200', 0, 'light', 'Welcome')");
		LunaServerNode node = startConnected();
		TableDisplayControlPanelNode properties = child(node, "Extended Collection Properties");
		// The first column holds the CollectionID, not the collection name.
		assertEquals(List.of("INST~1~100", "INST~2~200"), shown(properties));

		command(properties, select(properties, "INST~2~200"), "Edit...");
		EditDialog dialog = onEdt(() -> editDialog(ia));
		LunaServerExtendedCollectionPropertiesEditComponent form = (LunaServerExtendedCollectionPropertiesEditComponent) dialog.getEditComponent();
		onEdt(() -> {
			form.getThemeField().setText("blue");
			// Group entries are chosen by their text, which joins the group ID and display name
			// with a dash, so 8 - Prints sets DefaultGroupID to 8.
			form.getMediaGroupComboBox().setSelectedItem("8 - Prints");
		});
		// Theme and group alone are not enough: an empty header graphic URL is refused, and the
		// dialog stays open with those changes.
		assertEquals("This field must be given a value.", refused(dialog));
		onEdt(() -> {
			form.getHeaderGraphicUrlField().setText("http://example.org/header.png");
			click(dialog, "Save");
		});
		// The first collection is left as seeded, with no header URL stored, which shows the Save
		// changed only the edited row.
		assertEquals(List.of("INST~1~100|7|dark|null", "INST~2~200|8|blue|http://example.org/header.png"),
			rows(DB, "SELECT CollectionID, DefaultGroupID, Theme, HeaderGraphicUrl FROM EXTENDEDCOLLECTIONPROPERTIES ORDER BY CollectionID"));
	}
}
