/*
 * Helps Swing tests drive the real InsightAdministrator on the event thread and check its local
 * MariaDB databases. onEdt runs a step through invokeAndWait and hands the step's failure back to
 * the test thread. find, menuItem and click locate components by type and text. register and login
 * fill the administrator's dialogs. answerNextOptionPane answers a modal pane from a second
 * thread. A daemon watchdog closes any pane that stays unanswered, so a forgotten answerer fails
 * the test instead of hanging it.
 */
package com.talrabex.insight.admin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for tests that drive the real InsightAdministrator on the event thread.
 */
public class SwingTestSupport
{
	/** Appended to the database names, so that separate checkouts can test side by side. */
	public static final String DB_SUFFIX = System.getProperty("insight.dbSuffix", "");

	static
	{
		// An option pane that no test answers within a few seconds would block the event thread
		// for good: close it, so the test fails instead of hanging.
		Thread watchdog = new Thread(() -> {
			// A WeakHashMap lets the entries of disposed windows be dropped without explicit
			// removal.
			java.util.Map<Window, Long> seen = new java.util.WeakHashMap<>();
			while(true)
			{
				for(Window w : Window.getWindows())
				{
					if(w instanceof JDialog && w.isShowing() && !findAll((JDialog) w, JOptionPane.class, p -> true).isEmpty())
					{
						seen.putIfAbsent(w, System.currentTimeMillis());
						// A pane has about 4000 ms before it is closed, while answerNextOptionPane
						// polls every 50 ms, so a pane that has an answerer is answered long
						// before then.
						if(System.currentTimeMillis() - seen.get(w) > 4000)
						{
							JOptionPane pane = findAll((JDialog) w, JOptionPane.class, p -> true).get(0);
							System.err.println("Unanswered option pane closed: " + pane.getMessage());
							// The pane is closed on the event thread, where Swing components must
							// be changed.
							SwingUtilities.invokeLater(() -> { pane.setValue(JOptionPane.CLOSED_OPTION); w.dispose(); });
							seen.remove(w);
						}
					}
				}
				try { Thread.sleep(200); } catch(InterruptedException e) { return; }
			}
		});
		// As a daemon thread, the endless loop does not keep the JVM alive after the tests finish.
		watchdog.setDaemon(true);
		watchdog.start();
	}

	/** Starts a new InsightAdministrator with an empty store in the working directory. */
	public static InsightAdministrator startAdministrator()
	{
		// Deleting the store first means no registration from an earlier test comes back.
		new File(InsightAdministrator.STORE_FILENAME).delete();
		return restartAdministrator();
	}

	/** Starts a new InsightAdministrator on the store left by an earlier one. */
	public static InsightAdministrator restartAdministrator()
	{
		return onEdt(() -> new InsightAdministrator());
	}

	public static <T> T onEdt(Callable<T> task)
	{
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		try
		{
			// An Exception thrown by the task is caught here and rethrown below, wrapped, on the
			// test thread. An AssertionError is not an Exception: it reaches invokeAndWait, which
			// throws InvocationTargetException, and that is wrapped at the catch below.
			SwingUtilities.invokeAndWait(() -> {
				try { result.set(task.call()); }
				catch(Exception e) { failure.set(e); }
			});
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		if(failure.get() != null)
			throw new RuntimeException(failure.get());
		return result.get();
	}

	/**
	 * Lambdas that return nothing use this overload, which forwards to the Callable form with a
	 * null result.
	 */
	public static void onEdt(Runnable task)
	{
		onEdt(() -> { task.run(); return null; });
	}

	/** All components below the container (itself included) of the given type that match. */
	public static <T extends Component> List<T> findAll(Container c, Class<T> type, Predicate<T> test)
	{
		List<T> found = new ArrayList<>();
		if(type.isInstance(c) && test.test(type.cast(c)))
			found.add(type.cast(c));
		// A JMenu keeps its items in its popup, so getMenuComponents is needed to reach them.
		Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for(Component k : kids)
		{
			// Containers are searched recursively, and that search tests the container itself as
			// well.
			if(k instanceof Container)
				found.addAll(findAll((Container) k, type, test));
			else if(type.isInstance(k) && test.test(type.cast(k)))
				found.add(type.cast(k));
		}
		return found;
	}

	/**
	 * A missing component fails the test with an AssertionError naming the type, rather than
	 * returning null.
	 */
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test)
	{
		List<T> found = findAll(c, type, test);
		if(found.isEmpty())
			throw new AssertionError("no " + type.getSimpleName() + " found");
		return found.get(0);
	}

	public static JMenuItem menuItem(JMenuBar bar, String menu, String item)
	{
		for(int i = 0; i < bar.getMenuCount(); i++)
		{
			JMenu m = bar.getMenu(i);
			if(m.getText().equals(menu))
			{
				// Selecting and then deselecting the menu fires its selection events, so any
				// listener that fills the menu on selection has run before the search.
				m.setSelected(true);
				m.setSelected(false);
				return find(m, JMenuItem.class, mi -> item.equals(mi.getText()));
			}
		}
		throw new AssertionError("no menu " + menu);
	}

	/** The front-most open EditDialog of the desktop. */
	public static EditDialog editDialog(InsightAdministrator ia)
	{
		// Returns the first visible EditDialog in getAllFrames order and fails if none is open.
		for(JInternalFrame f : ia.getDesktop().getAllFrames())
		{
			if(f instanceof EditDialog && f.isVisible())
				return (EditDialog) f;
		}
		throw new AssertionError("no edit dialog open");
	}

	/** Clicks the button with the given text inside the container. */
	public static void click(Container c, String text)
	{
		find(c, AbstractButton.class, b -> text.equals(b.getText())).doClick(0);
	}

	/** Whether the component shows with some of its area visible (its window has a size). */
	public static boolean onScreen(JComponent c)
	{
		// A component that is showing can still have an empty visible rectangle when its window
		// has no size.
		return c.isShowing() && !c.getVisibleRect().isEmpty();
	}

	/** The item with the given text of a popup menu. */
	public static JMenuItem item(JPopupMenu popup, String text)
	{
		return find(popup, JMenuItem.class, mi -> text.equals(mi.getText()));
	}

	/** Registers a server of the given root (0 collection, 1 user, 2 Luna) against a local MariaDB database. */
	public static AdministeredServerNode register(InsightAdministrator ia, int rootIndex, String name, String database)
	{
		ControlPanelNode root = (ControlPanelNode) ia.getTreeModel().getChild(ia.getTreeModel().getRoot(), rootIndex);
		// The new node is expected to be appended, which is why the last child is returned at the
		// end.
		item(root.getPopup(), "Register new...").doClick(0);
		EditDialog dialog = editDialog(ia);
		AdministeredServerEditComponent form = (AdministeredServerEditComponent) dialog.getEditComponent();
		form.getNameField().setText(name);
		// The suffix has to match the one rows() and sql() use, so the UI and the direct SQL reach
		// the same database.
		form.getConnectStringField().setText("localhost:3306/" + database + DB_SUFFIX);
		form.getDatabaseUsernameField().setText("root");
		form.getJdbcDriverNameField().setText("org.mariadb.jdbc.Driver");
		form.getJdbcUrlPrefixField().setText("jdbc:mariadb://");
		// The configuration file is made absolute against the working directory, named after the
		// server.
		form.getConfigFileNameField().setText(new File(name + ".properties").getAbsolutePath());
		click(dialog, "Save");
		return (AdministeredServerNode) root.getChildAt(root.getChildCount() - 1);
	}

	/** Logs in to a registered server through its node's popup and the login dialog. */
	public static void login(InsightAdministrator ia, AdministeredServerNode node, String user, String password)
	{
		item(node.getPopup(), "Connect...").doClick(0);
		EditDialog dialog = editDialog(ia);
		find(dialog, JTextField.class, f -> !(f instanceof JPasswordField)).setText(user);
		find(dialog, JPasswordField.class, f -> true).setText(password);
		click(dialog, "Login");
	}

	/** The node's record table, as the control window shows it, with the given rows selected. */
	public static ControlPanelTable table(ControlPanelNode node, int... rows)
	{
		// addRowSelectionInterval adds rows to the current selection without clearing it; row
		// numbers start at 0.
		ControlPanelTable t = (ControlPanelTable) node.getDisplayComponent();
		for(int r : rows)
			t.addRowSelectionInterval(r, r);
		return t;
	}

	/** Clicks an item of the table's popup, as a right click on the selected rows shows it. */
	public static void tableCommand(TableDisplayControlPanelNode node, ControlPanelTable t, String text)
	{
		// The popup is built for the number of rows selected, as a right click would show it.
		item(node.getDisplayPopupMenu(t, t.getSelectedRowCount()), text).doClick(0);
	}

	/** The rows of a query against a local MariaDB database, each row's columns joined by '|'. */
	public static List<String> rows(String database, String sql)
	{
		List<String> result = new ArrayList<>();
		// Each call opens its own connection as root with an empty password; try-with-resources
		// closes it, together with the result set.
		try(Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/" + database + DB_SUFFIX, "root", "");
			ResultSet rs = c.createStatement().executeQuery(sql))
		{
			int n = rs.getMetaData().getColumnCount();
			while(rs.next())
			{
				StringBuilder b = new StringBuilder();
				for(int i = 1; i <= n; i++)
					b.append(i > 1 ? "|" : "").append(rs.getString(i));
				result.add(b.toString());
			}
		}
		catch(SQLException e)
		{
			throw new RuntimeException(e);
		}
		return result;
	}

	/** Runs statements against a local MariaDB database. */
	public static void sql(String database, String... statements)
	{
		try(Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/" + database + DB_SUFFIX, "root", ""))
		{
			for(String s : statements)
				c.createStatement().execute(s);
		}
		catch(SQLException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Answers the next option pane that appears (a message, a confirmation) with the given
	 * option, from another thread, and returns the message it showed. Call it before the action
	 * that opens the pane, then get() the message after.
	 */
	public static Callable<String> answerNextOptionPane(int option)
	{
		AtomicReference<String> message = new AtomicReference<>();
		Thread t = new Thread(() -> {
			// The watcher gives up after 20000 ms; call() then returns null because no message was
			// recorded.
			long end = System.currentTimeMillis() + 20000;
			while(System.currentTimeMillis() < end && message.get() == null)
			{
				for(Window w : Window.getWindows())
				{
					if(w instanceof JDialog && w.isShowing())
					{
						List<JOptionPane> panes = findAll((JDialog) w, JOptionPane.class, p -> true);
						if(!panes.isEmpty())
						{
							JOptionPane pane = panes.get(0);
							// The answer and the dispose run on the event thread. While the modal
							// pane waits there, invokeLater work is still processed.
							SwingUtilities.invokeLater(() -> { pane.setValue(option); w.dispose(); });
							// Recording the message ends the polling loop and lets the join in
							// call() return.
							message.set(String.valueOf(pane.getMessage()));
						}
					}
				}
				try { Thread.sleep(50); } catch(InterruptedException e) { return; }
			}
		});
		t.start();
		// join blocks the test until the pane has been answered or the watcher has timed out.
		return () -> { t.join(); return message.get(); };
	}
}
