/*
 * Builds an internal frame that collects the settings of one indexing run and hands them out
 * through getters and a few parsing helpers. The constructor wraps the multi-page documents and
 * the optional fields in JLists before initComponents runs. initComponents configures those lists
 * and stacks the option, list and settings panels in a scrolling main panel above the start
 * button. show puts the frame on the administrator's desktop, and closing it cancels the task item
 * if setTaskItem was called first. Nothing is cached: each getter reads the controls at the moment
 * it is called.
 */
package com.talrabex.insight.admin.collserver.indexer;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.field.CollectionServerField;
import com.talrabex.insight.admin.collserver.task.CcTaskItem;
import com.talrabex.insight.client.IntegerDocument;
import com.talrabex.insight.client.layouts.NoResizeCenterLayout;
import com.talrabex.insight.server.indexer.TrinityIndexer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The indexer setup window of a collection: the indexing options, the multi-page documents to
 * generate, the fields to index (not in Inscribe mode, where the record indexer takes them all),
 * the thumbnail cache server and the optional files. The invoke-indexer node listens to its start
 * button and reads the settings from it.
 */
public class CsTasksInvokeIndexerDisplay extends JInternalFrame
{
	/**
	 * Only show uses it, to reach the desktop, so it must not be null when show is called.
	 */
	protected InsightAdministrator insightAdministrator = null;
	/** The task item this indexing run belongs to, or null when it runs outside a task. */
	protected CcTaskItem taskItem = null;

	protected JCheckBox valueIndexingCheckBox = new JCheckBox("Value Indexing", true);
	protected JCheckBox termIndexingCheckBox = new JCheckBox("Term Indexing", true);
	protected JCheckBox incrementalIndexingCheckBox = new JCheckBox("Incremental Indexing");
	protected JCheckBox bulkLoadingCheckBox = new JCheckBox("Bulk Loading");
	protected JCheckBox browserIndexingCheckBox = new JCheckBox("Browser Indexing");
	protected JCheckBox hierarchyIndexingCheckBox = new JCheckBox("Hierarchy Indexing");
	protected JCheckBox multipageDocumentGenerationCheckBox = new JCheckBox("Multi-page Document Generation");
	protected JCheckBox fuzzyDateIndexingCheckBox = new JCheckBox("Fuzzy Date Indexing");
	protected JCheckBox updateThumbnailCachesCheckBox = new JCheckBox("Update Thumbnail Caches");
	protected JCheckBox automaticallyPostChangesCheckBox = new JCheckBox("Automatically Post Changes");
	protected JCheckBox saveTemporaryTablesCheckBox = new JCheckBox("Save Temporary Tables");

	protected JTextField bulkFilePathnameField = new JTextField(25);
	protected JTextField maxCharsField = new JTextField(6);
	protected JTextField diacriticsFileTextField = new JTextField(25);
	protected JTextField serverHost = new JTextField(15);
	protected JTextField serverPort = new JTextField(6);

	/** Items are CsTableInfo of the collection's multi-page documents. */
	protected JList multipageDocumentsList = null;
	/** Items are CollectionServerField; null in Inscribe mode. */
	protected JList fieldsList = null;

	protected JButton startButton = new JButton("Start Indexing");

	/**
	 * Builds the window for the given multi-page documents (CsTableInfo) and fields
	 * (CollectionServerField). The fields are null when the collection server is indexed in
	 * Inscribe mode.
	 */
	public CsTasksInvokeIndexerDisplay(InsightAdministrator insightAdministrator, Vector mpds, Vector fields, boolean inscribeCompliant)
	{
		// The title names the mode: with inscribeCompliant true it reads "Invoke Indexer
		// (Inscribe/Insight)", otherwise "Invoke Indexer (Insight)".
		super("Invoke Indexer" + (inscribeCompliant ? " (Inscribe/Insight)" : " (Insight)"),
			true,  // resizable
			true,  // closeable
			true,  // maximizable
			true); // iconifiable

		this.insightAdministrator = insightAdministrator;

		// Both lists must exist before initComponents runs, because it sets their selection and
		// adds them to panels.
		multipageDocumentsList = new JList(mpds);
		// With null fields, fieldsList stays null, and every later use checks for that before
		// touching it.
		if (fields != null)
		{
			fieldsList = new JList(fields);
		}

		initComponents();

		// Closing the window instead of starting gives the task item up, which unlocks its task.
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosing(InternalFrameEvent e)
			{
				// With no task item set, closing just closes the frame.
				if (taskItem != null)
				{
					taskItem.setTaskItemCancelled();
				}
			}
		});
	}

	protected void initComponents()
	{
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		// One constraints object serves all panels: gridx is 0 and gridy keeps its RELATIVE
		// default, so each add goes below the previous one and the panels stack in add order.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.weightx = 1.0;
		// A weightx of 1.0 with fill BOTH lets each panel take the full width of the main panel.
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 2, 2, 2);

		// Zero rows and two columns let GridLayout add rows as needed; the eleven check boxes fill
		// six rows, with the last cell empty.
		JPanel optionsPanel = new JPanel(new GridLayout(0, 2));
		optionsPanel.setBorder(BorderFactory.createTitledBorder("Indexing Options"));
		optionsPanel.add(valueIndexingCheckBox);
		optionsPanel.add(termIndexingCheckBox);
		optionsPanel.add(incrementalIndexingCheckBox);
		optionsPanel.add(bulkLoadingCheckBox);
		optionsPanel.add(browserIndexingCheckBox);
		optionsPanel.add(hierarchyIndexingCheckBox);
		optionsPanel.add(multipageDocumentGenerationCheckBox);
		optionsPanel.add(fuzzyDateIndexingCheckBox);
		optionsPanel.add(updateThumbnailCachesCheckBox);
		optionsPanel.add(automaticallyPostChangesCheckBox);
		optionsPanel.add(saveTemporaryTablesCheckBox);
		mainPanel.add(optionsPanel, c);

		// The documents chosen here get their GenerateDocument flag set for this run.
		multipageDocumentsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Four rows set the preferred height of the list's scroll pane, so longer lists scroll.
		multipageDocumentsList.setVisibleRowCount(4);
		mainPanel.add(createListPanel("Multi-page Documents", multipageDocumentsList), c);

		if (fieldsList != null)
		{
			// Every field is indexed unless the user narrows the selection.
			fieldsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			fieldsList.setVisibleRowCount(6);
			// The size check skips selection for an empty list; with five fields the interval is 0
			// to 4, selecting all of them.
			if (fieldsList.getModel().getSize() > 0)
			{
				fieldsList.setSelectionInterval(0, fieldsList.getModel().getSize() - 1);
			}
			mainPanel.add(createListPanel("Fields to Index", fieldsList), c);
		}

		JPanel settingsPanel = new JPanel(new GridBagLayout());
		settingsPanel.setBorder(BorderFactory.createTitledBorder("Settings"));
		// Both numeric fields get an IntegerDocument before any text is set, since setDocument
		// replaces the document and would drop text set earlier; getMaxChars parses what this
		// document holds.
		maxCharsField.setDocument(new IntegerDocument());
		serverPort.setDocument(new IntegerDocument());
		// Host and port start at the TrinityIndexer defaults; the port number becomes text by
		// concatenation with an empty string.
		serverHost.setText(TrinityIndexer.DEFAULT_SERVER_ADDRESS);
		serverPort.setText("" + TrinityIndexer.DEFAULT_SERVER_PORT);
		// Settings rows are numbered explicitly, 0 to 4, unlike the panels of the main panel,
		// which stack in add order.
		addSetting(settingsPanel, "Bulk Load File:", bulkFilePathnameField, 0);
		addSetting(settingsPanel, "Maximum Characters:", maxCharsField, 1);
		addSetting(settingsPanel, "Diacritics File:", diacriticsFileTextField, 2);
		addSetting(settingsPanel, "Thumbnail Cache Server:", serverHost, 3);
		addSetting(settingsPanel, "Port:", serverPort, 4);
		mainPanel.add(settingsPanel, c);

		JPanel buttonPanel = new JPanel(new NoResizeCenterLayout());
		startButton.setSize(startButton.getPreferredSize());
		buttonPanel.add(startButton);

		getContentPane().setLayout(new BorderLayout());
		// Only the main panel scrolls; the start button sits in the south region outside it and
		// stays visible.
		getContentPane().add(new JScrollPane(mainPanel), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// pack comes last so the frame is sized to the preferred size of everything added above.
		pack();
	}

	private JPanel createListPanel(String title, JList list)
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.add(new JScrollPane(list), BorderLayout.CENTER);
		return panel;
	}

	private void addSetting(JPanel panel, String label, JComponent field, int row)
	{
		// A new constraints object for each row keeps the fill and weight set for one field from
		// leaking into the next label; the label takes column 0 because gridx is RELATIVE in an
		// empty row.
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.EAST;
		panel.add(new JLabel(label), c);

		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		// The field column gets all extra width, so the labels stay at their natural size.
		c.weightx = 1.0;
		panel.add(field, c);
	}

	public void show()
	{
		// The frame has to be on the administrator's desktop before super.show() for it to appear
		// there.
		insightAdministrator.getDesktop().add(this);
		super.show();
	}

	/**
	 * Sets the task item that starts this indexing run.
	 */
	public void setTaskItem(CcTaskItem taskItem)
	{
		this.taskItem = taskItem;
	}

	public JButton getStartButton()
	{
		// The invoke-indexer node listens to this button.
		return startButton;
	}

	public JTextField getDiacriticsFileTextField()
	{
		return diacriticsFileTextField;
	}

	public JTextField getServerHost()
	{
		return serverHost;
	}

	public JTextField getServerPort()
	{
		return serverPort;
	}

	public JList getMultipageDocumentsList()
	{
		return multipageDocumentsList;
	}

	/**
	 * The IDs (Integer) of the fields chosen for indexing; empty in Inscribe mode.
	 */
	public List getSelectedFieldIDs()
	{
		// A new list is built on each call; getSelectedValues returns items in increasing index
		// order, so selecting rows 0 and 2 whose field IDs are 7 and 9 gives [7, 9].
		List fieldIDs = new Vector();
		if (fieldsList != null)
		{
			Object[] selected = fieldsList.getSelectedValues();
			for (int i = 0; i < selected.length; i++)
			{
				// Each selected item is cast to CollectionServerField, so an item of another type
				// throws ClassCastException.
				fieldIDs.add(new Integer(((CollectionServerField)selected[i]).getFieldId()));
			}
		}
		return fieldIDs;
	}

	public JCheckBox getValueIndexingCheckBox()
	{
		return valueIndexingCheckBox;
	}

	public JCheckBox getTermIndexingCheckBox()
	{
		return termIndexingCheckBox;
	}

	public JCheckBox getIncrementalIndexingCheckBox()
	{
		return incrementalIndexingCheckBox;
	}

	public JCheckBox getBulkLoadingCheckBox()
	{
		return bulkLoadingCheckBox;
	}

	public JCheckBox getBrowserIndexingCheckBox()
	{
		return browserIndexingCheckBox;
	}

	public JCheckBox getHierarchyIndexingCheckBox()
	{
		return hierarchyIndexingCheckBox;
	}

	public JCheckBox getMultipageDocumentGenerationCheckBox()
	{
		return multipageDocumentGenerationCheckBox;
	}

	public JCheckBox getFuzzyDateIndexingCheckBox()
	{
		return fuzzyDateIndexingCheckBox;
	}

	public JCheckBox getUpdateThumbnailCachesCheckBox()
	{
		return updateThumbnailCachesCheckBox;
	}

	public JCheckBox getAutomaticallyPostChangesCheckBox()
	{
		return automaticallyPostChangesCheckBox;
	}

	public JCheckBox getSaveTemporaryTablesCheckBox()
	{
		return saveTemporaryTablesCheckBox;
	}

	public String getBulkFilePathname()
	{
		// Returns the raw text, neither trimmed nor checked, and an empty string when nothing is
		// entered.
		return bulkFilePathnameField.getText();
	}

	/**
	 * The maximum characters of a browser sort value; 0 when the field is empty.
	 */
	public int getMaxChars()
	{
		String text = maxCharsField.getText();
		// Empty text gives 0; otherwise the text is parsed, so "120" gives 120, and text that does
		// not fit an int throws NumberFormatException.
		return (text.length() == 0) ? 0 : Integer.parseInt(text);
	}

	/**
	 * The diacritics file, or null when none is given.
	 */
	public File getDiacriticsFile()
	{
		// The text is trimmed first, so text of only spaces also gives null and "
		// /data/diacritics.txt " gives a File for /data/diacritics.txt; whether the file exists is
		// not checked.
		String path = diacriticsFileTextField.getText().trim();
		return (path.length() == 0) ? null : new File(path);
	}
}
