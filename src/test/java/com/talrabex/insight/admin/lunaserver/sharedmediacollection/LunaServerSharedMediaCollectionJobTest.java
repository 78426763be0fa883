/*
 * Seeds two shared collections, then checks that the node lists them by ID and that the selected
 * row holds the collection name in its second column; no dialog or command is used.
 */
package com.talrabex.insight.admin.lunaserver.sharedmediacollection;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.ControlPanelTable;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerJobSupport;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The shared media collections of a connected Luna manager are listed.
 */
public class LunaServerSharedMediaCollectionJobTest extends LunaServerJobSupport
{
	@Test
	public void sharedCollectionsAreListed()
	{
		sql(DB, "INSERT INTO SHAREDMEDIACOLLECTIONS (ID, ServerID, CollectionName) VALUES ('S1', 1, 'Shared One'), ('S2', 2, 'Shared Two')");
		LunaServerNode node = startConnected();
		TableDisplayControlPanelNode shared = child(node, "Shared Media Collections");
		assertEquals(List.of("S1", "S2"), shown(shared));
		ControlPanelTable t = select(shared, "S2");
		// Column 1 of the row selected as S2 must hold its seeded name, "Shared Two".
		assertEquals("Shared Two", onEdt(() -> t.getValueAt(t.getSelectedRow(), 1)));
	}
}
