/*
 * Exercises the indexer setup screen, its background run and indexer task items against a seeded
 * database. Each test seeds rows with sql, connects, and acts on Swing components inside onEdt
 * blocks. It then checks tables, using waitFor to poll rows or the progress window until a run is
 * over. The helpers task, frame and progressButtonOnScreen find the task record, open internal
 * frame and progress button that the tests act on. frame skips closed frames, so a setup screen
 * closed earlier is never matched.
 */
package com.talrabex.insight.admin.collserver;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static com.talrabex.insight.admin.collserver.CsStdTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.indexer.CsTasksIndexerDisplayDialog;
import com.talrabex.insight.admin.collserver.indexer.CsTasksInvokeIndexerDisplay;
import com.talrabex.insight.admin.collserver.indexer.CsTasksInvokeIndexerNode;
import com.talrabex.insight.admin.collserver.task.CcTaskOpenEditComponent;
import com.talrabex.insight.admin.collserver.task.CcTaskRecord;
import com.talrabex.insight.admin.collserver.task.CcTaskRecordEditComponent;

import java.sql.Connection;
import java.sql.DriverManager;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * From the program's start on insight_cs: the invoke-indexer screen and its run, and an
 * indexer task item started from its opened task. No node lists the tasks, so the task tests take
 * them from the connector's task list and edit, open and delete them as the server does.
 */
public class TasksIndexerTest
{
	@BeforeEach
	public void seedData()
	{
		clear();
		seed();
		// Every test gets one document, Sketchbook, with GenerateDocument 1. An indexer run resets
		// that flag to 0, and the tests wait for that change.
		sql(DB, "INSERT INTO ISDOCUMENTS (DocumentID, DocumentName, TargetGroupID, GenerateDocument) VALUES (1, 'Sketchbook', 5, 1)");
	}

	@AfterEach
	public void clearData()
	{
		clear();
	}

	@Test
	public void indexerSetupOpensFromRunChecksItsServerAndRunsToItsEnd() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));

		// Armed before the block whose Start, with an empty host, raises the warning.
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			item(node(server, CsTasksInvokeIndexerNode.class).getPopup(), "Run").doClick(0);
			CsTasksInvokeIndexerDisplay display = frame(ia, CsTasksInvokeIndexerDisplay.class);
			assertEquals("Sketchbook", String.valueOf(display.getMultipageDocumentsList().getModel().getElementAt(0)));
			display.getUpdateThumbnailCachesCheckBox().setSelected(true);
			// An empty host makes Start refuse; the setup frame stays open for the next block.
			display.getServerHost().setText("");
			display.getStartButton().doClick(0);
			assertFalse(display.isClosed());
		});
		assertEquals("Host name and port number must be specified.", warning.call());

		onEdt(() -> {
			CsTasksInvokeIndexerDisplay display = frame(ia, CsTasksInvokeIndexerDisplay.class);
			display.getUpdateThumbnailCachesCheckBox().setSelected(false);
			display.getMultipageDocumentsList().setSelectedIndex(0);
			display.getStartButton().doClick(0);
			// A valid start closes the setup frame, and the run goes on in the progress window.
			assertTrue(display.isClosed());
		});
		// The Close button on screen marks the run's end. The Swing lookup is wrapped in onEdt
		// while waitFor polls from the test thread.
		waitFor(() -> onEdt(() -> progressButtonOnScreen(ia, "Close")));
		// The generate flag of the chosen document is reset once indexing ends.
		waitFor(() -> rows(DB, "SELECT GenerateDocument FROM ISDOCUMENTS").equals(List.of("0")));
	}

	@Test
	public void indexerTaskItemLocksItsTaskOpensTheIndexerAndIsCompletedByIt() throws Exception
	{
		// The task is unlocked (owner 0) and assigned to account 1. Its single item of type 1 is
		// the kind the edit form shows as Invoke Indexer.
		sql(DB, "INSERT INTO CCTASKS (TaskID, TaskName, Description, StartTime, EndTime, LockOwnerAccountID) VALUES (1, 'Weekly', 'Index the art', '0', '0', 0)",
			"INSERT INTO CCTASKITEMS (TaskItemID, ItemName, ItemType, StartTime, EndTime, CompletedByAccountID) VALUES (1, '', 1, '0', '0', 0)",
			"INSERT INTO CCTASKITEMMAP (TaskID, TaskItemID) VALUES (1, 1)",
			"INSERT INTO CCTASKACCOUNTMAP (TaskID, AccountID) VALUES (1, 1)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		CcTaskOpenEditComponent open = onEdt(() -> {
			CollectionServer cs = server.getCollectionServer();
			CcTaskRecord task = (CcTaskRecord) cs.getCollectionServerConnector().getTaskRecords().get(0);
			// With the opening flag set, editDataObject shows the open-task form; without it, the
			// next test gets the edit form.
			task.setIsOpeningTask(true);
			cs.editDataObject(task);
			CcTaskOpenEditComponent form = form(ia, CcTaskOpenEditComponent.class);
			assertEquals("admin\n", form.getAssignedToTextArea().getText());
			assertEquals("Not started", form.getStartedField().getText());
			// Start locks the task to account 1 and stamps the item's start time, as the two
			// checks below show.
			click(form, "Start");
			return form;
		});
		assertEquals(List.of("1"), rows(DB, "SELECT LockOwnerAccountID FROM CCTASKS"));
		assertNotEquals(List.of("0"), rows(DB, "SELECT StartTime FROM CCTASKITEMS"));

		onEdt(() -> frame(ia, CsTasksInvokeIndexerDisplay.class).getStartButton().doClick(0));
		// Polls the item's EndTime until the indexer run writes it.
		waitFor(() -> !rows(DB, "SELECT EndTime FROM CCTASKITEMS").equals(List.of("0")));
		// On completion the item is credited to account 1, the task is unlocked, the task's end
		// time is set, and the open form shows a "[completed]" label.
		assertEquals(List.of("1"), rows(DB, "SELECT CompletedByAccountID FROM CCTASKITEMS"));
		assertEquals(List.of("0"), rows(DB, "SELECT LockOwnerAccountID FROM CCTASKS"));
		assertNotEquals(List.of("0"), rows(DB, "SELECT EndTime FROM CCTASKS"));
		assertFalse(onEdt(() -> findAll(open, JLabel.class, l -> "[completed]".equals(l.getText())).isEmpty()));
	}

	@Test
	public void taskIsEditedWithTheAccountsChosenAndDeleted() throws Exception
	{
		// These inserts give no column lists, so they rely on the column order named in the
		// previous test. Task 2 is assigned to cy, and task 1 only to account 1.
		sql(DB, "INSERT INTO IAADMINISTRATIONACCOUNTS (AdminID, Username, Password, ServerAdminPermissions) VALUES (2, 'bob', 'bob', 1), (3, 'cy', 'cy', 1)",
			"INSERT INTO CCTASKS VALUES (1, 'Weekly', 'Index the art', '0', '0', 0), (2, 'Monthly', 'Make images', '0', '0', 0)",
			"INSERT INTO CCTASKITEMS VALUES (1, '', 1, '0', '0', 0)",
			"INSERT INTO CCTASKITEMMAP VALUES (1, 1)",
			"INSERT INTO CCTASKACCOUNTMAP VALUES (1, 1), (2, 3)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));

		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			server.getCollectionServer().editDataObject(task(server, "Weekly"));
			CcTaskRecordEditComponent form = form(ia, CcTaskRecordEditComponent.class);
			// The task's type-1 item shows as the Invoke Indexer box already checked.
			assertTrue(form.getInvokeIndexerCheckBox().isSelected());
			form.getNameField().setText("");
			click(editDialog(ia), "Save");
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("This field must be given a value.", warning.call());
		onEdt(() -> {
			CcTaskRecordEditComponent form = form(ia, CcTaskRecordEditComponent.class);
			form.getNameField().setText("Weekly run");
			// Checking Create images adds a second item to the task, which appears as item type 2
			// below.
			form.getCreateImagesCheckBox().setSelected(true);
			// The accounts not assigned yet are bob and cy: bob is moved across.
			find(form, JList.class, l -> true).setSelectedIndex(0);
			click(form, ">");
			click(editDialog(ia), "Save");
		});
		// An unlocked task is written with lock owner -1.
		assertEquals(List.of("1|Weekly run|Index the art|-1", "2|Monthly|Make images|0"), rows(DB, "SELECT TaskID, TaskName, Description, LockOwnerAccountID FROM CCTASKS ORDER BY TaskID"));
		// bob (2) joins account 1 on task 1, and task 2's mapping to cy is left as it was.
		assertEquals(List.of("1|1", "1|2", "2|3"), rows(DB, "SELECT TaskID, AccountID FROM CCTASKACCOUNTMAP ORDER BY TaskID, AccountID"));
		assertEquals(List.of("1|1", "1|2"), rows(DB, "SELECT m.TaskID, i.ItemType FROM CCTASKITEMMAP m JOIN CCTASKITEMS i ON i.TaskItemID = m.TaskItemID ORDER BY i.ItemType"));

		// The task is looked up by its new name, since the save renamed it.
		onEdt(() -> server.getCollectionServer().removeDataObject(task(server, "Weekly run")));
		assertEquals(List.of("2"), rows(DB, "SELECT TaskID FROM CCTASKS"));
		assertEquals(List.of("2|3"), rows(DB, "SELECT TaskID, AccountID FROM CCTASKACCOUNTMAP"));
		// Task 1's items and their map rows go with it. Task 2 had none, so both tables end up
		// empty.
		assertEquals(0, rows(DB, "SELECT * FROM CCTASKITEMS").size());
		assertEquals(0, rows(DB, "SELECT * FROM CCTASKITEMMAP").size());
	}

	@Test
	public void taskItemWaitsForTheLockAndAClosedSetupOrCancelledRunUnlocksItsTask() throws Exception
	{
		// Lock owner 2 is bob, so the task starts locked by another account.
		sql(DB, "INSERT INTO IAADMINISTRATIONACCOUNTS (AdminID, Username, Password, ServerAdminPermissions) VALUES (2, 'bob', 'bob', 1)",
			"INSERT INTO CCTASKS VALUES (1, 'Weekly', 'Index the art', '0', '0', 2)",
			"INSERT INTO CCTASKITEMS VALUES (1, '', 1, '0', '0', 0)",
			"INSERT INTO CCTASKITEMMAP VALUES (1, 1)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		CcTaskOpenEditComponent open = onEdt(() -> {
			CcTaskRecord task = task(server, "Weekly");
			task.setIsOpeningTask(true);
			server.getCollectionServer().editDataObject(task);
			return form(ia, CcTaskOpenEditComponent.class);
		});

		// bob holds the lock: the item does not start.
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> click(open, "Start"));
		assertEquals("Task \"Weekly\" is currently locked by user bob.", warning.call());
		// The refused start changes nothing: StartTime stays '0' and bob keeps the lock.
		assertEquals(List.of("0|2"), rows(DB, "SELECT StartTime, LockOwnerAccountID FROM CCTASKS"));
		assertNull(onEdt(() -> frame(ia, CsTasksInvokeIndexerDisplay.class)));

		// Once free, the item locks the task; closing the setup screen unlocks it.
		sql(DB, "UPDATE CCTASKS SET LockOwnerAccountID = 0");
		onEdt(() -> click(open, "Start"));
		assertEquals(List.of("1"), rows(DB, "SELECT LockOwnerAccountID FROM CCTASKS"));
		// doDefaultCloseAction closes the setup frame as its window control would, and that alone
		// releases the lock.
		onEdt(() -> frame(ia, CsTasksInvokeIndexerDisplay.class).doDefaultCloseAction());
		assertEquals(List.of("0"), rows(DB, "SELECT LockOwnerAccountID FROM CCTASKS"));

		// The indexer is held at its first read until its run is cancelled.
		try (Connection hold = DriverManager.getConnection("jdbc:mariadb://localhost:3306/" + DB + DB_SUFFIX, "root", ""))
		{
			hold.createStatement().execute("LOCK TABLES DTVALUES WRITE, DTVALUETOENTITYMAP WRITE");
			onEdt(() -> {
				click(open, "Start");
				frame(ia, CsTasksInvokeIndexerDisplay.class).getMultipageDocumentsList().setSelectedIndex(0);
				frame(ia, CsTasksInvokeIndexerDisplay.class).getStartButton().doClick(0);
			});
			// Joining the two one-row tables gives one line: the task is locked by account 1 and
			// Sketchbook is still flagged.
			assertEquals(List.of("1|1"), rows(DB, "SELECT LockOwnerAccountID, GenerateDocument FROM CCTASKS, ISDOCUMENTS"));
			waitFor(() -> onEdt(() -> progressButtonOnScreen(ia, "Cancel")));
			onEdt(() -> find(frame(ia, CsTasksIndexerDisplayDialog.class), JButton.class, b -> "Cancel".equals(b.getText())).doClick(0));
			// Cancel closes the progress window, so frame finds none.
			assertNull(onEdt(() -> frame(ia, CsTasksIndexerDisplayDialog.class)));
		}
		// Only once hold is closed can the stalled run go on; the test waits for the flag's reset
		// to 0.
		waitFor(() -> rows(DB, "SELECT GenerateDocument FROM ISDOCUMENTS").equals(List.of("0")));
		// A cancelled run unlocks the task but gives neither the task nor the item an end time,
		// and the form shows no completed label.
		assertEquals(List.of("0|0"), rows(DB, "SELECT LockOwnerAccountID, EndTime FROM CCTASKS"));
		assertEquals(List.of("0"), rows(DB, "SELECT EndTime FROM CCTASKITEMS"));
		assertTrue(onEdt(() -> findAll(open, JLabel.class, l -> "[completed]".equals(l.getText())).isEmpty()));
	}

	/** The task of the given name, as the connector lists the server's tasks. */
	private static CcTaskRecord task(CollectionServerNode server, String name)
	{
		// Matching is on toString, and the first match wins; no match fails the test with the
		// name.
		for (Object t : server.getCollectionServer().getCollectionServerConnector().getTaskRecords())
			if (name.equals(t.toString()))
				return (CcTaskRecord) t;
		throw new AssertionError("no task " + name);
	}

	/** The open frame of the given class on the desktop, or null. */
	private static <T extends JInternalFrame> T frame(InsightAdministrator ia, Class<T> type)
	{
		for (JInternalFrame f : ia.getDesktop().getAllFrames())
			if (type.isInstance(f) && !f.isClosed())
				return type.cast(f);
		return null;
	}

	/** Whether the indexer's progress window is open and its button of the given text is on screen. */
	private static boolean progressButtonOnScreen(InsightAdministrator ia, String text)
	{
		CsTasksIndexerDisplayDialog progress = frame(ia, CsTasksIndexerDisplayDialog.class);
		// False when no progress window is open. The button must also be on screen, not merely
		// present in the window.
		return progress != null && !findAll(progress, JButton.class, b -> text.equals(b.getText()) && onScreen(b)).isEmpty();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// The deadline is 20 seconds from the first call.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			// The deadline is checked only after a false result, so a condition that is already
			// true returns at once. A run that ends after 3 s passes after about 30 polls of 100
			// ms.
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(100);
		}
	}
}
