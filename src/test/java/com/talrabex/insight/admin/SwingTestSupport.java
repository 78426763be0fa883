package com.talrabex.insight.admin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JDialog;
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
	/** Starts a new InsightAdministrator with an empty store in the working directory. */
	public static InsightAdministrator startAdministrator()
	{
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
		Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for(Component k : kids)
		{
			if(k instanceof Container)
				found.addAll(findAll((Container) k, type, test));
			else if(type.isInstance(k) && test.test(type.cast(k)))
				found.add(type.cast(k));
		}
		return found;
	}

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
				m.doClick(0);
				m.setPopupMenuVisible(false);
				return find(m, JMenuItem.class, mi -> item.equals(mi.getText()));
			}
		}
		throw new AssertionError("no menu " + menu);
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
							SwingUtilities.invokeLater(() -> { pane.setValue(option); w.dispose(); });
							message.set(String.valueOf(pane.getMessage()));
						}
					}
				}
				try { Thread.sleep(50); } catch(InterruptedException e) { return; }
			}
		});
		t.start();
		return () -> { t.join(); return message.get(); };
	}
}
