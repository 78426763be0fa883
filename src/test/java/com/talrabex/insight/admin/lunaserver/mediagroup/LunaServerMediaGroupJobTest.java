/*
 * Seeds two media groups owned by user 10, changes the owner of Maps through its edit dialog, and
 * reads MEDIAGROUPS back to check that only that UserID changed.
 */
package com.talrabex.insight.admin.lunaserver.mediagroup;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerJobSupport;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Changing the owner of a media group of a connected Luna manager; a user ID that is no number is
 * refused.
 */
public class LunaServerMediaGroupJobTest extends LunaServerJobSupport
{
	@Test
	public void ownerIsChanged() throws Exception
	{
		sql(DB, "INSERT INTO MEDIAGROUPS (ID, UserID, DisplayName, Description, Name) VALUES "
			+ "(1, 10, 'Maps', 'old maps', 'maps'), (2, 10, 'Prints', '', 'prints')");
		LunaServerNode node = startConnected();
		TableDisplayControlPanelNode groups = child(node, "Media Groups");
		assertEquals(List.of("Maps", "Prints"), shown(groups));

		command(groups, select(groups, "Maps"), "Edit...");
		EditDialog dialog = onEdt(() -> editDialog(ia));
		LunaServerMediaGroupEditComponent form = (LunaServerMediaGroupEditComponent) dialog.getEditComponent();
		onEdt(() -> {
			// The form opens with the stored owner, 10, already filled in.
			assertEquals("10", form.getUserIdField().getText());
			form.getUserIdField().setText("eleven");
		});
		// "eleven" fails the integer check, so saving is refused with this message and the row
		// keeps 10 until "11" is typed.
		assertEquals("This field must be given an integer value.", refused(dialog));
		onEdt(() -> {
			form.getUserIdField().setText("11");
			click(dialog, "Save");
		});
		// Maps now belongs to user 11. Prints keeps owner 10 and its empty description, which
		// shows as nothing between two "|" separators.
		assertEquals(List.of("1|11|Maps|old maps|maps", "2|10|Prints||prints"),
			rows(DB, "SELECT ID, UserID, DisplayName, Description, Name FROM MEDIAGROUPS ORDER BY ID"));
	}
}
