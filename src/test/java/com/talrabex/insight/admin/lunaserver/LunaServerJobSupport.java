/*
 * Gives every Luna manager job test the same starting point and the same ways of working the
 * control window. Before each test, emptyLunaTables clears the insight_luna tables. A test then
 * calls startConnected, which stores the running program in ia for later calls such as
 * editDialog(ia). child finds a record node under the server node, and select and shown read its
 * table. open, command, confirmed and refused drive the table, its popup and the edit forms. Swing
 * work runs through onEdt, while option pane answers are armed outside it and collected after the
 * click.
 */
package com.talrabex.insight.admin.lunaserver;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.ControlPanelTable;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;

/**
 * The steps the Luna manager job tests share: a Luna manager registered on insight_luna and
 * logged in to through the program's own dialogs, and its record tables worked as the control
 * window shows them.
 */
public abstract class LunaServerJobSupport
{
	/**
	 * The database every helper and subclass seeds, clears and reads.
	 */
	protected static final String DB = "insight_luna";

	/**
	 * Set by startConnected and read by subclasses, for example through editDialog(ia), so it is
	 * null until that call.
	 */
	protected InsightAdministrator ia;

	@BeforeEach
	public void emptyLunaTables()
	{
		// Clears every table the tests seed or check, so rows left by one test never reach the
		// next. Subclasses' own @BeforeEach methods run after this one and seed the empty tables.
		sql(DB, "DELETE FROM APPLICATIONCONFIGURATION", "DELETE FROM USERS", "DELETE FROM CREDENTIALS",
			"DELETE FROM MEDIAGROUPS", "DELETE FROM PRESENTATIONS", "DELETE FROM MEDIACOLLECTIONS",
			"DELETE FROM SHAREDMEDIACOLLECTIONS", "DELETE FROM CREDENTIALCOLLECTIONMAP",
			"DELETE FROM EXTENDEDCOLLECTIONPROPERTIES", "DELETE FROM IPRANGES", "DELETE FROM MEDIAFIELDS",
			"DELETE FROM MEDIAFIELDSTANDARDS", "DELETE FROM MEDIASTANDARDFIELDS", "DELETE FROM MEDIAFIELDRELATIONS");
	}

	/** Starts the program, registers the Luna manager "Luna Test" and logs in as admin. */
	protected LunaServerNode startConnected()
	{
		ia = startAdministrator();
		// The 2 given here is the same tree-root child index the registration test reads after a
		// restart.
		LunaServerNode node = onEdt(() -> (LunaServerNode) register(ia, 2, "Luna Test", DB));
		onEdt(() -> login(ia, node, "admin", "admin"));
		// Fails the test at once if the login dialogs did not leave the manager connected.
		assertTrue(node.getLunaServer().isConnected());
		return node;
	}

	/** The child of the server node with the given label. */
	protected TableDisplayControlPanelNode child(LunaServerNode node, String label)
	{
		// Each child's text is compared exactly with the label; the first match wins, and a
		// missing label fails the test with its name.
		return onEdt(() -> {
			for(int i = 0; i < node.getChildCount(); i++)
				if(label.equals(((ControlPanelNode) node.getChildAt(i)).getText()))
					return (TableDisplayControlPanelNode) node.getChildAt(i);
			throw new AssertionError("no node " + label);
		});
	}

	/** The node's table as the control window shows it, with the rows of the given first-column texts selected. */
	protected ControlPanelTable select(TableDisplayControlPanelNode node, String... texts)
	{
		return onEdt(() -> {
			ControlPanelTable t = table(node);
			// Rows are only added to the selection, never cleared, so the count check below also
			// fails if a row was already selected or two rows share a text. With no texts nothing
			// is selected, which is how the New... commands are reached.
			for(int r = 0; r < t.getRowCount(); r++)
				if(Arrays.asList(texts).contains(String.valueOf(t.getValueAt(r, 0))))
					t.addRowSelectionInterval(r, r);
			assertEquals(texts.length, t.getSelectedRowCount());
			return t;
		});
	}

	/** The first-column texts of the node's table, sorted. */
	protected List<String> shown(TableDisplayControlPanelNode node)
	{
		return onEdt(() -> {
			ControlPanelTable t = table(node);
			List<String> texts = new ArrayList<>();
			for(int r = 0; r < t.getRowCount(); r++)
				texts.add(String.valueOf(t.getValueAt(r, 0)));
			// Sorted so a test can compare against a fixed list whatever order the table shows its
			// rows in.
			Collections.sort(texts);
			return texts;
		});
	}

	/** Double-clicks the row of the given first-column text, which opens its record. */
	protected void open(TableDisplayControlPanelNode node, String text)
	{
		// Selects the row first, so the double click acts on it. The event goes straight to
		// mouseClicked with a click count of 2 at point 0,0.
		ControlPanelTable t = select(node, text);
		onEdt(() -> t.mouseClicked(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 2, false)));
	}

	/** Clicks an item of the table popup of the selected rows. */
	protected void command(TableDisplayControlPanelNode node, ControlPanelTable t, String item)
	{
		onEdt(() -> tableCommand(node, t, item));
	}

	/** Clicks an item of the table popup, answers the confirmation Yes and returns its text. */
	protected String confirmed(TableDisplayControlPanelNode node, ControlPanelTable t, String item) throws Exception
	{
		// Armed before the click, because the click is what shows the confirmation; call then
		// gives the pane's text once it has been answered.
		Callable<String> answer = answerNextOptionPane(JOptionPane.YES_OPTION);
		command(node, t, item);
		return answer.call();
	}

	/** Clicks Save on a form that refuses its input; returns the warning shown. The dialog stays open. */
	protected String refused(EditDialog dialog) throws Exception
	{
		Callable<String> answer = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> click(dialog, "Save"));
		String warning = answer.call();
		// A refused Save must leave the form open with its input, so the test can correct a field
		// and save again.
		assertTrue(dialog.isVisible());
		return warning;
	}
}
