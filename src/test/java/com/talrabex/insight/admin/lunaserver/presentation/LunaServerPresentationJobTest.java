/*
 * Seeds two presentations with different owners and changes Tour's owner from 11 to 10 through the
 * Edit dialog. It then checks the stored rows directly, not what the table shows.
 */
package com.talrabex.insight.admin.lunaserver.presentation;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerJobSupport;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Changing the owner of a presentation of a connected Luna manager.
 */
public class LunaServerPresentationJobTest extends LunaServerJobSupport
{
	@Test
	public void ownerIsChanged() throws Exception
	{
		sql(DB, "INSERT INTO PRESENTATIONS (ID, UserID, DisplayName, Width, Height) VALUES (1, 10, 'Lecture', 800, 600), (2, 11, 'Tour', 640, 480)");
		LunaServerNode node = startConnected();
		TableDisplayControlPanelNode presentations = child(node, "Presentations");

		command(presentations, select(presentations, "Tour"), "Edit...");
		EditDialog dialog = onEdt(() -> editDialog(ia));
		onEdt(() -> {
			((LunaServerPresentationEditComponent) dialog.getEditComponent()).getUserIdField().setText("10");
			click(dialog, "Save");
		});
		// Both rows now belong to user 10. Width and Height are read as well, so a save that
		// rewrote Tour's 640 by 480 size or touched Lecture would fail.
		assertEquals(List.of("1|10|800|600", "2|10|640|480"), rows(DB, "SELECT ID, UserID, Width, Height FROM PRESENTATIONS ORDER BY ID"));
	}
}
