/*
 * Helpers shared by the user server tests. They reset the insight_us tables, register and log in
 * to a user server through the same dialogs a user would, and find dialogs, nodes and table
 * records by type or name. Swing work runs on the event thread through onEdt. answered adds a
 * background thread that clicks through option panes while the action runs. openModal queues its
 * click, so the caller stays free to wait for the modal dialog. A failed lookup throws
 * AssertionError naming the missing item.
 */
package com.talrabex.insight.admin.userserver;

import static com.talrabex.insight.admin.SwingTestSupport.*;

import com.talrabex.insight.admin.AdministeredServerEditComponent;
import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.SwingTestSupport;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

/**
 * Helpers for the user server tests: the insight_us database, a registered and connected user
 * server, and the dialogs the jobs open.
 */
public class UserServerTestSupport
{
	public static final String DATABASE = "insight_us" + DB_SUFFIX;

	/** The data tables of the user server (the admin account stays). */
	private static final String[] TABLES = {"COLLECTIONS", "VIRTUALCOLLECTIONMAP", "USERLIST", "USERGROUPS",
		"USERGROUPMAP", "USERGROUPSERVERMAP", "USERSHARES", "USERSHAREMAP", "UserGroupProfiles", "UserGroupProfileMap"};

	/** Empties the data tables, then runs the given statements. */
	public static void resetDatabase(String... statements)
	{
		// The tables are emptied in array order before any statement runs, so seed rows always go
		// into empty tables.
		for (String table : TABLES)
			sql("insight_us", "DELETE FROM " + table);
		sql("insight_us", statements);
	}

	/** The rows of the query, each as its columns' text joined by "|". */
	public static List<String> rows(String query)
	{
		return SwingTestSupport.rows("insight_us", query);
	}

	/**
	 * Registers a user server on insight_us the way the root node's "Register new" does, and
	 * logs in to it as admin. Each dialog is filled and saved in the same event-thread task that
	 * opens it, as a user would before focus moves on.
	 */
	public static UserServerNode connectedServer(InsightAdministrator ia, String configFilePath)
	{
		answered(() -> {
			ia.actionPerformed(new ActionEvent(ia, 0, "New User Server Command"));
			EditDialog dialog = dialog(ia, AdministeredServerEditComponent.class);
			AdministeredServerEditComponent ec = (AdministeredServerEditComponent) dialog.getEditComponent();
			ec.getNameField().setText("Test Users");
			ec.getConnectStringField().setText("localhost:3306/" + DATABASE);
			ec.getDatabaseUsernameField().setText("root");
			ec.getDatabasePasswordField().setText("");
			ec.getDatabaseConnectorComboBox().setSelectedItem("JDBC");
			ec.getJdbcDriverNameField().setText("org.mariadb.jdbc.Driver");
			ec.getJdbcUrlPrefixField().setText("jdbc:mariadb://");
			ec.getConfigFileNameField().setText(configFilePath);
			dialog.save();
		});
		// The new server is taken as the last child of the root's second child, so this relies on
		// "Register new" appending it there.
		UserServerNode node = onEdt(() -> {
			TreeNode usersRoot = ((TreeNode) ia.getTreeModel().getRoot()).getChildAt(1);
			return (UserServerNode) usersRoot.getChildAt(usersRoot.getChildCount() - 1);
		});
		answered(() -> {
			// Logging in as admin with password admin relies on the admin account that
			// resetDatabase leaves in place.
			node.actionPerformed(new ActionEvent(node, 0, "Connect Command"));
			EditDialog dialog = dialog(ia, UserServerConnectEditComponent.class);
			UserServerConnectEditComponent ec = (UserServerConnectEditComponent) dialog.getEditComponent();
			ec.getUsernameField().setText("admin");
			ec.getPasswordField().setText("admin");
			dialog.save();
		});
		return node;
	}

	/** The open edit dialog showing an edit component of the given class. */
	public static EditDialog dialog(InsightAdministrator ia, Class<? extends EditComponent> type)
	{
		for (JInternalFrame f : ia.getDesktop().getAllFrames())
		{
			// An invisible frame is skipped; when several frames match, the first in getAllFrames
			// order wins.
			if (f instanceof EditDialog && f.isVisible() && type.isInstance(((EditDialog) f).getEditComponent()))
				return (EditDialog) f;
		}
		throw new AssertionError("no open dialog with " + type.getSimpleName());
	}

	public static boolean isOpen(InsightAdministrator ia, Class<? extends EditComponent> type)
	{
		try
		{
			// The lookup's AssertionError becomes false, so a test can check that a dialog has
			// closed or never opened.
			dialog(ia, type);
			return true;
		}
		catch (AssertionError e)
		{
			return false;
		}
	}

	/** The record shown in the first column of the table under the given name. */
	public static Object record(JTable table, String name)
	{
		return onEdt(() -> {
			for (int i = 0; i < table.getRowCount(); i++)
			{
				// Rows are matched on the text of the first column, but the cell value itself is
				// returned, so callers get the record object rather than its name.
				if (name.equals(String.valueOf(table.getValueAt(i, 0))))
					return table.getValueAt(i, 0);
			}
			throw new AssertionError("no row " + name);
		});
	}

	/** The child node of the given class. */
	public static <T extends ControlPanelNode> T child(TreeNode node, Class<T> type)
	{
		for (int i = 0; i < node.getChildCount(); i++)
		{
			if (type.isInstance(node.getChildAt(i)))
				return type.cast(node.getChildAt(i));
		}
		throw new AssertionError("no child " + type.getSimpleName());
	}

	/**
	 * Runs the action on the event thread, answering every option pane it shows (form warnings,
	 * yes/no questions) with yes/OK; returns the panes' messages in order.
	 */
	public static List<String> answered(Runnable action)
	{
		// The list is synchronized because the answering thread adds to it while the action runs.
		List<String> messages = Collections.synchronizedList(new ArrayList<String>());
		// The identity set means a pane is answered once, even if it is still showing at the next
		// 50 ms poll before the queued dispose has run.
		Set<JOptionPane> seen = Collections.newSetFromMap(new IdentityHashMap<JOptionPane, Boolean>());
		AtomicBoolean done = new AtomicBoolean();
		Thread answerer = new Thread(() -> {
			while (!done.get())
			{
				for (Window w : Window.getWindows())
				{
					if (w instanceof JDialog && w.isShowing())
					{
						for (JOptionPane pane : findAll((JDialog) w, JOptionPane.class, p -> true))
						{
							if (seen.add(pane))
							{
								messages.add(String.valueOf(pane.getMessage()));
								// YES_OPTION and OK_OPTION are both 0, so one value answers both
								// yes/no questions and OK warnings. The task is queued because the
								// modal pane's own event loop is what runs it while the action
								// waits on the event thread.
								SwingUtilities.invokeLater(() -> { pane.setValue(JOptionPane.YES_OPTION); w.dispose(); });
							}
						}
					}
				}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		answerer.start();
		try
		{
			onEdt(action);
		}
		finally
		{
			// This is set even when the action throws, so the answering thread ends within one 50
			// ms sleep.
			done.set(true);
		}
		return messages;
	}

	/** Moves the items with the given names to the chosen list of the selector in the container. */
	public static void choose(Container container, String... names)
	{
		JList from = findAll(container, JList.class, l -> true).get(0);
		for (String name : names)
		{
			for (int i = 0; i < from.getModel().getSize(); i++)
			{
				// setSelectedIndex replaces the selection, so each click of ">" moves the item
				// picked for that name.
				if (name.equals(from.getModel().getElementAt(i).toString()))
					from.setSelectedIndex(i);
			}
			find(container, JButton.class, b -> ">".equals(b.getText())).doClick(0);
		}
	}

	/**
	 * Clicks the button (which opens a modal dialog) later on the event thread, and returns the
	 * dialog whose title starts with the given text once it shows.
	 */
	public static JDialog openModal(JButton button, String title) throws InterruptedException
	{
		// The click is queued so it runs on the event thread; the modal dialog then blocks only
		// that task, and this thread goes on polling for the window.
		SwingUtilities.invokeLater(() -> button.doClick(0));
		// The loop polls up to 400 times at 50 ms, about 20 seconds, before giving up.
		for (int i = 0; i < 400; i++)
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().startsWith(title))
					return (JDialog) w;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}
}
