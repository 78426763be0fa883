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

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Issue 12 from the program's start on insight_cs: the invoke-indexer screen and its run, and an
 * indexer task item started from its opened task.
 */
public class TasksIndexerTest
{
	@BeforeEach
	public void seedData()
	{
		clear();
		seed();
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

		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			item(node(server, CsTasksInvokeIndexerNode.class).getPopup(), "Run").doClick(0);
			CsTasksInvokeIndexerDisplay display = frame(ia, CsTasksInvokeIndexerDisplay.class);
			assertEquals("Sketchbook", String.valueOf(display.getMultipageDocumentsList().getModel().getElementAt(0)));
			display.getUpdateThumbnailCachesCheckBox().setSelected(true);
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
			assertTrue(display.isClosed());
		});
		waitFor(() -> onEdt(() -> {
			CsTasksIndexerDisplayDialog progress = frame(ia, CsTasksIndexerDisplayDialog.class);
			return progress != null && !findAll(progress, JButton.class, b -> "Close".equals(b.getText())).isEmpty();
		}));
		// The generate flag of the chosen document is reset once indexing ends.
		waitFor(() -> rows(DB, "SELECT GenerateDocument FROM ISDOCUMENTS").equals(List.of("0")));
	}

	@Test
	public void indexerTaskItemLocksItsTaskOpensTheIndexerAndIsCompletedByIt() throws Exception
	{
		sql(DB, "INSERT INTO CCTASKS (TaskID, TaskName, Description, StartTime, EndTime, LockOwnerAccountID) VALUES (1, 'Weekly', 'Index the art', '0', '0', 0)",
			"INSERT INTO CCTASKITEMS (TaskItemID, ItemName, ItemType, StartTime, EndTime, CompletedByAccountID) VALUES (1, '', 1, '0', '0', 0)",
			"INSERT INTO CCTASKITEMMAP (TaskID, TaskItemID) VALUES (1, 1)",
			"INSERT INTO CCTASKACCOUNTMAP (TaskID, AccountID) VALUES (1, 1)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		CcTaskOpenEditComponent open = onEdt(() -> {
			CollectionServer cs = server.getCollectionServer();
			CcTaskRecord task = (CcTaskRecord) cs.getCollectionServerConnector().getTaskRecords().get(0);
			task.setIsOpeningTask(true);
			cs.editDataObject(task);
			CcTaskOpenEditComponent form = form(ia, CcTaskOpenEditComponent.class);
			assertEquals("admin\n", form.getAssignedToTextArea().getText());
			assertEquals("Not started", form.getStartedField().getText());
			click(form, "Start");
			return form;
		});
		assertEquals(List.of("1"), rows(DB, "SELECT LockOwnerAccountID FROM CCTASKS"));
		assertNotEquals(List.of("0"), rows(DB, "SELECT StartTime FROM CCTASKITEMS"));

		onEdt(() -> frame(ia, CsTasksInvokeIndexerDisplay.class).getStartButton().doClick(0));
		waitFor(() -> !rows(DB, "SELECT EndTime FROM CCTASKITEMS").equals(List.of("0")));
		assertEquals(List.of("0"), rows(DB, "SELECT LockOwnerAccountID FROM CCTASKS"));
		assertNotEquals(List.of("0"), rows(DB, "SELECT EndTime FROM CCTASKS"));
		assertFalse(onEdt(() -> findAll(open, JLabel.class, l -> "[completed]".equals(l.getText())).isEmpty()));
	}

	/** The open frame of the given class on the desktop, or null. */
	private static <T extends JInternalFrame> T frame(InsightAdministrator ia, Class<T> type)
	{
		for (JInternalFrame f : ia.getDesktop().getAllFrames())
			if (type.isInstance(f) && !f.isClosed())
				return type.cast(f);
		return null;
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(100);
		}
	}
}
