/*
 * Checks that removing a registration lasts. The test registers and connects a manager, then
 * removes it through the server node's popup with the confirmation answered Yes. It then starts
 * the program again to see that the tree does not bring the manager back.
 */
package com.talrabex.insight.admin.lunaserver;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.InsightAdministrator;

import java.util.concurrent.Callable;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/**
 * Removing a Luna manager registration takes it out of the program's store as well as the tree.
 */
public class LunaServerRegistrationTest extends LunaServerJobSupport
{
	@Test
	public void removedRegistrationDoesNotComeBackAfterRestart() throws Exception
	{
		LunaServerNode node = startConnected();
		// getExistingLunaServerNames reads the program's store, so this checks that the
		// registration from startConnected was kept there, not just shown in the tree.
		assertEquals("[Luna Test]", InsightAdministrator.getExistingLunaServerNames(null).toString());

		// Armed before the Remove click, which shows the confirmation whose text is checked below.
		Callable<String> answer = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> item(node.getPopup(), "Remove").doClick(0));
		assertTrue(answer.call().contains("delete this LunaServer registration"));
		assertTrue(InsightAdministrator.getExistingLunaServerNames(null).isEmpty());

		InsightAdministrator again = restartAdministrator();
		// Child 2 of the tree root is the same index startConnected registered under; no children
		// there means no registration came back after the restart.
		onEdt(() -> assertEquals(0, ((ControlPanelNode) again.getTreeModel().getChild(again.getTreeModel().getRoot(), 2)).getChildCount()));
	}
}
