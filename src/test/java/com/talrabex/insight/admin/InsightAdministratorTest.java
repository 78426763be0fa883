/*
 * Starts the real administrator and checks what a user meets first: the four roots of the control
 * tree in their order, the numbered list of control panels in the Window menu, the About frame,
 * and the encryption window. One test writes a store file the start cannot read and checks that
 * the file keeps its exact text. Every UI step runs on the event thread through SwingTestSupport.
 */
package com.talrabex.insight.admin;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.collserver.CollectionServersRootNode;
import com.talrabex.insight.admin.lunaserver.EncryptionUtilityRootNode;
import com.talrabex.insight.admin.lunaserver.LunaServersRootNode;
import com.talrabex.insight.admin.userserver.UserServersRootNode;
import com.talrabex.insight.server.InsightVersion;

import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

public class InsightAdministratorTest
{
	@Test
	public void startShowsControlPanelWithServerRootsAndEncryptionNode()
	{
		InsightAdministrator ia = startAdministrator();
		onEdt(() -> {
			ControlWindow cw = ia.getTopmostControlWindow();
			assertNotNull(cw);
			assertTrue(cw.isShowing());
			TreeNode root = (TreeNode) cw.getControlTree().getModel().getRoot();
			// The root order is fixed: the other tests reach the user-server root as child 1 and
			// the encryption node as child 3.
			assertEquals(4, root.getChildCount());
			assertTrue(root.getChildAt(0) instanceof CollectionServersRootNode);
			assertTrue(root.getChildAt(1) instanceof UserServersRootNode);
			assertTrue(root.getChildAt(2) instanceof LunaServersRootNode);
			assertTrue(root.getChildAt(3) instanceof EncryptionUtilityRootNode);
			assertEquals("Collection Managers", ((ControlPanelNode) root.getChildAt(0)).getText());
		});
	}

	@Test
	public void newControlPanelIsListedInWindowMenu()
	{
		InsightAdministrator ia = startAdministrator();
		onEdt(() -> {
			// The start opens one control panel, so a second one gives 2 frames.
			menuItem(ia.getFrame().getJMenuBar(), "Window", "New Control Panel").doClick(0);
			long panels = Arrays.stream(ia.getDesktop().getAllFrames()).filter(f -> f instanceof ControlWindow).count();
			assertEquals(2, panels);
			// Window menu items are named by a position number, a blank and the frame's title.
			JMenuItem item = menuItem(ia.getFrame().getJMenuBar(), "Window", "1 " + ia.getDesktop().getAllFrames()[0].getTitle());
			assertTrue(item.getText().contains("Control Panel - Instance"));
			JInternalFrame other = ia.getDesktop().getAllFrames()[1];
			menuItem(ia.getFrame().getJMenuBar(), "Window", "2 " + other.getTitle()).doClick(0);
			// Choosing an entry in the Window menu must bring that frame to the front as the
			// selected frame.
			assertSame(other, ia.getDesktop().getSelectedFrame());
		});
	}

	@Test
	public void aStoreThatCannotBeReadIsReportedAndNotOverwritten() throws Exception
	{
		Path store = Path.of(InsightAdministrator.STORE_FILENAME);
		String unreadable = "MediaGenerationMethod=1\nbroken=\\u00G1\n";
		Files.writeString(store, unreadable);
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		InsightAdministrator ia = restartAdministrator();
		assertTrue(warning.call().startsWith("Could not read " + InsightAdministrator.STORE_FILENAME));
		// Writing a setting after the failed read must leave the file as it was, so that the
		// unreadable text is not lost.
		onEdt(() -> ia.writeMediaGenerationConfigurationValue(2));
		assertEquals(unreadable, Files.readString(store));
	}

	@Test
	public void aboutShowsReleaseName()
	{
		InsightAdministrator ia = startAdministrator();
		onEdt(() -> {
			menuItem(ia.getFrame().getJMenuBar(), "Help", "About").doClick(0);
			JInternalFrame about = ia.getDesktop().getSelectedFrame();
			assertTrue(about instanceof InsightAdministratorAbout);
			// find throws when no label carries the release name, so this line is itself the
			// assertion.
			find(about, JLabel.class, l -> InsightVersion.releaseName().equals(l.getText()));
		});
	}

	@Test
	public void encryptorEncryptsTypedTextAndBlankGivesEmpty()
	{
		InsightAdministrator ia = startAdministrator();
		onEdt(() -> {
			ControlPanelNode encryptionNode = (ControlPanelNode) ia.getTreeModel().getChild(ia.getTreeModel().getRoot(), 3);
			JMenuItem show = (JMenuItem) encryptionNode.getPopup().getComponent(0);
			show.doClick(0);
			// A second Show click must reuse the window that is open, not open another one.
			show.doClick(0);
			long windows = Arrays.stream(ia.getDesktop().getAllFrames()).filter(f -> f instanceof InsightAdministratorEncryptionWindow).count();
			assertEquals(1, windows);
			JInternalFrame w = ia.getDesktop().getSelectedFrame();
			JTextField input = find(w, JTextField.class, f -> true);
			JTextArea output = find(w, JTextArea.class, f -> true);
			JButton encrypt = find(w, JButton.class, b -> "Encrypt".equals(b.getText()));
			w.getContentPane().getComponent(0).doLayout();
			// Laying the window out twice must not add a second listener to the Encrypt button.
			w.getContentPane().getComponent(0).doLayout();
			assertEquals(1, encrypt.getActionListeners().length);
			input.setText("secret");
			encrypt.doClick(0);
			assertFalse(output.getText().isEmpty());
			assertNotEquals("secret", output.getText());
			// The output may hold only Base64 characters, and the check above makes sure it
			// differs from the input.
			assertTrue(output.getText().matches("[A-Za-z0-9+/=]+"));
			// The whole result is selected after encrypting.
			assertEquals(output.getText(), output.getSelectedText());
			input.setText("  ");
			encrypt.doClick(0);
			// Input that is only blank gives an empty output.
			assertEquals("", output.getText());
		});
	}
}
