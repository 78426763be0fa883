/*
 * Shows a progress dialog for an indexing run and keeps it current as the indexer reports in. The
 * phase flags passed to the constructor decide which groups of labels and progress bars
 * initComponents stacks into fieldsPanel. The indexer then drives those widgets through the public
 * setters and getters. A one-second Swing Timer refreshes the elapsed time. After reportTime has
 * received the start times of two fields, a weighted estimate of the total run time is computed
 * and a second timer counts down the remaining time. Pause and restart calls add up paused
 * milliseconds in totalPause, which both time displays take into account, and cancel or
 * indexerFailure flag both indexers as cancelled.
 */
package com.talrabex.insight.admin.collserver.indexer;

import com.talrabex.insight.admin.DisplayDialog;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.task.CcTaskItem;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.indexer.TrinityIndexer;
import com.talrabex.insight.server.indexer.TrinityIndexerProgressListener;
import com.talrabex.insight.server.inscribe.EntityIndexer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.Timer;

/**
*The CsTasksIndexerDisplayDialog class displays information to the user
*about indexes in progress. The dialog is non-interactive other than
*being able to cancel the operation. It tracks the time passed and,
*once the indexer has reported the start times of the first fields,
*estimates the amount of time left. Depending on which indexing phases
*are enabled, JProgressBars are displayed with the progress of the
*phase in question. Unused labels and progress bars are not displayed.
*/
public class CsTasksIndexerDisplayDialog extends DisplayDialog implements TrinityIndexerProgressListener,
              ActionListener {

		/**
		 * Owner frame, used as the parent of the yes/no confirmation dialog.
		 */
		private JFrame mainFrame = null;
		/**
		 * Task item for the collection being indexed; stays null until setTaskItem is called, and
		 * every use checks for null first.
		 */
		private CcTaskItem taskItem;

		/**
		 * Value indexing group: current field name, read and write bars per field, and a total bar
		 * whose maximum the indexer sets.
		 */
		private JLabel valueIndexingFieldLabel = new JLabel("Indexing Value Field: ");
		private JLabel valueIndexingField = new JLabel("Not Started");
		private JLabel valueReadProgressLabel = new JLabel("Read Progress: ");
		private JLabel valueWriteProgressLabel = new JLabel("Write Progress: ");
		private JLabel valueTotalValueLabel = new JLabel("Value Indexing Progress:");
		/**
		 * JProgressBar(orient, min, max): orientation 0 is horizontal, and the range is 0 to 100
		 * until a setter changes the maximum.
		 */
		private JProgressBar valuePb1 = new JProgressBar(0, 0, 100);
		private JProgressBar valuePb2 = new JProgressBar(0, 0, 100);
		private JProgressBar valuePb3 = new JProgressBar();
		private JLabel termIndexingFieldLabel = new JLabel("Indexing Term Field: ");
		private JLabel termIndexingField = new JLabel("Not Started");
		private JLabel termReadProgressLabel = new JLabel("Read Progress: ");
		private JLabel termWriteProgressLabel = new JLabel("Write Progress: ");
		private JLabel termTotalValueLabel = new JLabel("Term Indexing Progress: ");
		private JProgressBar termPb1 = new JProgressBar(0, 0, 100);
		private JProgressBar termPb2 = new JProgressBar(0, 0, 100);
		private JProgressBar termPb3 = new JProgressBar();

		/**
		 * Incremental indexing group: one status label and one progress bar.
		 */
		private JLabel incrementalIndexingStatusLabel = new JLabel("Incremental Indexing: ");
		private JLabel incrementalIndexingStatus = new JLabel("Not Started");
		private JLabel incrementalProgressLabel = new JLabel("Incremental Indexing Progress: ");
		private JProgressBar incrementalPb1 = new JProgressBar();

		/**
		 * Browser indexing group: a status label plus labels and bars for the record phases; each
		 * bar's maximum comes from the indexer.
		 */
		private JLabel browserLabel = new JLabel("Browser Indexing: ");
		private JLabel browserStatus = new JLabel("Not Started");
		private JLabel browserReadingObjectValues = new JLabel("Reading Object Values: ");
		private JLabel browserSortingRecords = new JLabel("Sorting Flat Object Records: ");
		private JLabel browserWritingRecords = new JLabel("Writing Flat Object Records: ");
		private JProgressBar browserPb1 = new JProgressBar();
		private JProgressBar browserPb2 = new JProgressBar();
		private JProgressBar browserPb3 = new JProgressBar();

		/**
		 * Hierarchy indexing group with three bars, which the indexer can also read back through
		 * getHierarchyPb2Value and getHierarchyPb3Value.
		 */
		private JLabel hierarchyLabel = new JLabel("Indexing Hierarchies: ");
		private JLabel hierarchyStatus = new JLabel("Not Started");
		private JLabel hierarchyLoadingNames = new JLabel("Loading Hierarchy Names: ");
		private JLabel hierarchyPopulatingTables = new JLabel("Populating Hierarchy Tables: ");
		private JLabel hierarchyCreatingMappings = new JLabel("Creating Hierarchy Mappings: ");
		private JProgressBar hierarchyPb1 = new JProgressBar();
		private JProgressBar hierarchyPb2 = new JProgressBar();
		private JProgressBar hierarchyPb3 = new JProgressBar();

		/**
		 * Destination table update group, laid out whenever value, term or incremental indexing is
		 * enabled.
		 */
		private JLabel destinationTablesLabel = new JLabel("Updating Destination Tables: ");
		private JLabel destinationTablesStatus = new JLabel("Not Started");
		private JLabel destinationIndexingStatus = new JLabel("Destination Update Progress: ");
		private JProgressBar destinationPb1 = new JProgressBar();

		/**
		 * Multi-page document group; its field label starts empty rather than "Not Started".
		 */
		private JLabel mpdIndexingLabel = new JLabel("Indexing Multi-page Document: ");
		private JLabel mpdIndexingField = new JLabel();
		private JLabel mpdProgressLabel = new JLabel("MPD Indexing Progress: ");
		private JProgressBar mpdPb1 = new JProgressBar();

		private JLabel fdIndexingLabel = new JLabel("Indexing Fuzzy Dates: ");
		private JLabel fdIndexingStatus = new JLabel("Not Started");
		private JLabel fdIndexingProgressLabel = new JLabel("Fuzzy Date Indexing Progress: ");
		private JProgressBar fdPb1 = new JProgressBar();

		/**
		 * Thumbnail cache update group, shown only when updateThumbnailCaches is true.
		 */
		private JLabel updateLabel = new JLabel("Update Thumbnail Caches: ");
		private JLabel updateStatusLabel = new JLabel("Update Progress: ");
		private JLabel updateStatus = new JLabel("Not Started");
		private JProgressBar utcPb1 = new JProgressBar();


		/**
		 * timer refreshes the elapsed time every second from construction on; remainingTimeTimer
		 * stays null until estimateTimeToCompletionRound1 creates it.
		 */
		private Timer timer = null;
		private Timer remainingTimeTimer = null;
		/**
		 * All values are milliseconds from System.currentTimeMillis; totalPause holds the sum of
		 * every pause recorded by pauseTimer and restartTimer, and startPause and endPause bound
		 * the latest one.
		 */
		private long timeSpent = 0, startTime = 0, startPause = 0, endPause = 0, totalPause = 0;
		private JLabel valueElapsedTimeLabel = new JLabel("Elapsed Time: ");
		private JLabel valueElapsedTime = new JLabel();
		private JLabel valueRemainingTimeLabel = new JLabel("Remaining Time: ");
		private JLabel valueRemainingTime = new JLabel();

		/**
		 * Spacer panels that give each enabled group a blank row below it.
		 */
		private JLabel spaceLabel1 = new JLabel("");
		private JPanel spacePanel1 = new JPanel();
		private JPanel spacePanel2 = new JPanel();
		private JPanel spacePanel3 = new JPanel();
		private JPanel spacePanel4 = new JPanel();
		private JPanel spacePanel5 = new JPanel();
		private JPanel spacePanel6 = new JPanel();
		private JPanel spacePanel7 = new JPanel();
		private JPanel spacePanel8 = new JPanel();
		private JPanel spacePanel9 = new JPanel();

		/**
		 * Indexers that cancel and indexerFailure flag as cancelled; either may be null, and that
		 * indexer is then skipped.
		 */
		private TrinityIndexer ti = null;
		private EntityIndexer mei = null;

		/**
		 * Phase flags read by initComponents to choose rows and by assignWeights to choose
		 * weights, so they must be set before either runs.
		 */
		private boolean
			valueIndexing = false,
			termIndexing = false,
			incrementalIndexing = false,
			browserIndexing = false;
		private int maxChars;

		private boolean
			hierarchyIndexing = false,
			multipageDocumentIndexing = false,
			fuzzyDateIndexing = false,
			updateThumbnailCaches = false;

		/**
		 * Set only by cancel; indexerFailure reads it to suppress the warning when the stop came
		 * from the user.
		 */
		private boolean cancelled = false;

/**
* Make a new CsTasksIndexerDisplayDialog.
*
* @param mainFrame  The invoking JFrame.
* @param maxChars  The longest value it is estimated the system will be indexing.
* @param ti  The actual TrinityIndexer object being used.
* @param mei  The EntityIndexer object being used.
*
*/
	public CsTasksIndexerDisplayDialog(JFrame mainFrame, boolean valueIndexing, boolean termIndexing,
										boolean incrementalIndexing, boolean browserIndexing, int maxChars,
										boolean hierarchyIndexing, boolean multipageDocumentIndexing,
										boolean fuzzyDateIndexing, boolean updateThumbnailCaches,
										TrinityIndexer ti, EntityIndexer mei) {
		// Builds the dialog with the same title that getDisplayWindowTitle returns; the third
		// argument requests a modal dialog from DisplayDialog.
		super(mainFrame, "Indexer Progress", true);

		this.mainFrame = mainFrame;
		this.valueIndexing = valueIndexing;
		this.termIndexing = termIndexing;
		this.incrementalIndexing = incrementalIndexing;
		this.browserIndexing = browserIndexing;
		this.maxChars = maxChars;

		this.hierarchyIndexing = hierarchyIndexing;
		this.multipageDocumentIndexing = multipageDocumentIndexing;
		this.fuzzyDateIndexing = fuzzyDateIndexing;
		this.updateThumbnailCaches = updateThumbnailCaches;

		if(incrementalIndexing) {
			int column = 0;
			int row = 0;
		}

		this.ti = ti;
		this.mei = mei;

		// Elapsed time is measured from here, so it includes layout and packing; totalPause is
		// reset so that earlier pauses are not subtracted.
		startTime = System.currentTimeMillis();
		totalPause = 0;
		// The dialog is its own listener; actionPerformed tells this timer apart from
		// remainingTimeTimer by the event source.
		timer = new Timer(1000, this);
		timer.start();

		spacePanel1.add(spaceLabel1);
		spacePanel2.add(spaceLabel1);
		spacePanel3.add(spaceLabel1);
		spacePanel4.add(spaceLabel1);
		spacePanel5.add(spaceLabel1);
		spacePanel6.add(spaceLabel1);
		spacePanel7.add(spaceLabel1);
		spacePanel8.add(spaceLabel1);

		// Must follow the flag assignments above, because initComponents reads them to decide
		// which rows exist.
		initComponents();

		// Adds the preferred width of a scroll bar to both dimensions, so the packed dialog has
		// that much extra space around the laid-out rows.
		Dimension preferredSize = getPreferredSize();
		int width = new JScrollBar().getPreferredSize().width;
		setPreferredSize(new Dimension(preferredSize.width+width,
									   preferredSize.height+width));
		pack();
		show();
	}

//--------------------------------------------------------------------------------------
	/*
	* Set the task item corresponding to the collection being indexed
	*/
	public void setTaskItem(CcTaskItem taskItem) {
		// Needed before cancel or setCancelButtonText can mark the task item as cancelled or
		// complete; without it those calls only update the dialog.
		this.taskItem = taskItem;
	}


//--------------------------------------------------------------------------------------
	/*
	* Cancel the indexing operation: flags the indexers as cancelled,
	* closes the dialog and marks the task item as cancelled.
	*/
	public void cancel() {
		// The flag is set first, so an indexerFailure caused by the cancellation shows no warning.
		// Both indexers are flagged, the dialog is closed, and only then is the task item marked.
		cancelled = true;
		if(mei != null)
			mei.setIndexCancelled(true);
		if(ti != null)
			ti.setIndexCancelled(true);
		closeDialog(null);
		if(taskItem != null)
			taskItem.setTaskItemCancelled();
	}


	protected void handleCancellation() {
		if(cancelled) {}
	}
//--------------------------------------------------------------------------------------
/**Pass a String message error report to the
*InsightAdministrator to display to the user. Treated like a failure
*this method also flags the indexer objects as cancelled.
*
* @param   message The error string to be reported.
*/

	public void indexerFailure(String message) {
	
			// if the user didn't cancel it, report the message
		if(cancelled == false) {
			( InsightAdministrator.getInsightAdministrator() ).showWarningDialog(message, "Indexer Failure");
		}

		// Even with no user cancel, a failure stops both indexers; the dialog itself stays open so
		// the user can still see the progress reached.
		if(mei != null)
			mei.setIndexCancelled(true);
		if(ti != null)
			ti.setIndexCancelled(true);
	}


//--------------------------------------------------------------------------------------
/**Get the title of this display in string form. This is an
*override of the base class method.
*
* @return   The window title.
*/

  public String getDisplayWindowTitle() {
    // Same text as the title passed to the superclass in the constructor.
    return(new String("Indexer Progress"));
  }

//--------------------------------------------------------------------------------------
/**Get the ImageIcon to place on this display. This is an override
*of the base class method.
*
* @return   The icon.
*/

  public ImageIcon getEditWindowIcon() {
    // Icon resource path, loaded through IconMaker.
    return(IconMaker.createImage("images/collection-creation-indexer-icon.gif"));
  }

//--------------------------------------------------------------------------------------
/**Build up the fieldsPanel portion of the dialog */

	public void initComponents() {
		// Starts with the border title "Starting Indexer"; setBorderTitle replaces it later.
		fieldsPanel.setBorder(BorderFactory.createTitledBorder("Starting Indexer"));
		GridBagLayout layout = new GridBagLayout();
		// One constraints object is reused for every add. GridBagLayout copies the constraints on
		// each add, but fields that are not reassigned, such as gridwidth, carry over to the next
		// component.
		GridBagConstraints constraints = new GridBagConstraints();
		fieldsPanel.setLayout(layout);

		// row advances once per laid-out line, so disabled groups leave no gaps. The fixed order
		// is value, term, incremental, browser, hierarchy, destination, thumbnails, fuzzy dates,
		// MPD, then time.
		int column = 0;
		int row = 0;
		// WEST anchoring left-aligns every label and bar within its cell.
		constraints.anchor = GridBagConstraints.WEST;

		// Five rows: field name, read bar, write bar, total bar and a spacer. Labels span columns
		// 0 and 1, and widgets start at column 2.
		if(valueIndexing) {
			constraints.gridx = column;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(valueIndexingFieldLabel, constraints);
			constraints.gridx = 2;
			constraints.gridwidth = 2;
			fieldsPanel.add(valueIndexingField, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(valueReadProgressLabel, constraints);
			constraints.gridx = 2;
			fieldsPanel.add(valuePb1, constraints);
		
			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(valueWriteProgressLabel, constraints);
			constraints.gridx = 2;
			fieldsPanel.add(valuePb2, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(valueTotalValueLabel,constraints);
			constraints.gridx = 2;
			fieldsPanel.add(valuePb3, constraints);

			// The spacer takes gridwidth 2, left over from the previous label.
			constraints.gridx = 0;
			constraints.gridy = row++;
			fieldsPanel.add(spacePanel1, constraints);
		} //endif valueindexing

		if(termIndexing) {
			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(termIndexingFieldLabel, constraints);
			constraints.gridx = 2;
			constraints.gridwidth = 2;
			fieldsPanel.add(termIndexingField, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(termReadProgressLabel, constraints);
			constraints.gridx = 2;
			fieldsPanel.add(termPb1, constraints);
		
			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(termWriteProgressLabel, constraints);
			constraints.gridx = 2;
			fieldsPanel.add(termPb2, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(termTotalValueLabel,constraints);
			constraints.gridx = 2;
			fieldsPanel.add(termPb3, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			fieldsPanel.add(spacePanel2, constraints);

		} //endif termindexing
		
		// Three rows: status, one progress bar and a spacer.
		if(incrementalIndexing) {
			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(incrementalIndexingStatusLabel, constraints);
			constraints.gridx = 2;
			fieldsPanel.add(incrementalIndexingStatus, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(incrementalProgressLabel, constraints);
			constraints.gridx = 2;
			fieldsPanel.add(incrementalPb1, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			fieldsPanel.add(spacePanel3, constraints);
		} //endif incrementalindexing

		// Four rows: status, reading bar, writing bar and a spacer; the spacer row uses
		// spacePanel9.
		if(browserIndexing) {
			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(browserLabel, constraints);
			constraints.gridx = 2;
			fieldsPanel.add(browserStatus, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(browserReadingObjectValues, constraints);
			constraints.gridx = 2;
			constraints.gridwidth = 2;
			fieldsPanel.add(browserPb1, constraints);
		
			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(browserWritingRecords, constraints);
			constraints.gridx = 2;
			fieldsPanel.add(browserPb3, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			fieldsPanel.add(spacePanel9, constraints);
		} //endif browserIndexing


		// Five rows like the value group: status, then the loading, populating and mapping bars,
		// then a spacer.
		if(hierarchyIndexing) {
			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(hierarchyLabel, constraints);
			constraints.gridx = 2;
			fieldsPanel.add(hierarchyStatus, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(hierarchyLoadingNames, constraints);
			constraints.gridx = 2;
			constraints.gridwidth = 2;
			fieldsPanel.add(hierarchyPb1, constraints);
		
			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(hierarchyPopulatingTables, constraints);
			constraints.gridx = 2;
			fieldsPanel.add(hierarchyPb2, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(hierarchyCreatingMappings,constraints);
			constraints.gridx = 2;
			fieldsPanel.add(hierarchyPb3, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			fieldsPanel.add(spacePanel4, constraints);
		} //endif hierarchyIndexing
		
		// Shown for value, term or incremental indexing, matching the phases that assignWeights
		// gives a destination weight when value or term is enabled.
		if(valueIndexing || termIndexing || incrementalIndexing) {
			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(destinationTablesLabel,constraints);
			constraints.gridx = 2;
			fieldsPanel.add(destinationTablesStatus,constraints);

			// This label keeps gridwidth 2, carried over from the status label added just before.
			constraints.gridx = 0;
			constraints.gridy = row++;
			fieldsPanel.add(destinationIndexingStatus,constraints);
			constraints.gridx = 2;
			fieldsPanel.add(destinationPb1,constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			fieldsPanel.add(spacePanel5, constraints);
		}  //endif destination tables
		
		// Three rows: status, one progress bar and a spacer.
		if(updateThumbnailCaches) {
			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(updateLabel, constraints);
			constraints.gridx = 2;
			constraints.gridwidth = 2;
			fieldsPanel.add(updateStatus, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(updateStatusLabel, constraints);
			constraints.gridx = 2;
			fieldsPanel.add(utcPb1, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			fieldsPanel.add(spacePanel8, constraints);
		} //endif updateThumbnailCaches
		
		// Three rows: status, one progress bar and a spacer.
		if(fuzzyDateIndexing) {
			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(fdIndexingLabel, constraints);
			constraints.gridx = 2;
			constraints.gridwidth = 2;
			fieldsPanel.add(fdIndexingStatus, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(fdIndexingProgressLabel, constraints);
			constraints.gridx = 2;
			fieldsPanel.add(fdPb1, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			fieldsPanel.add(spacePanel7, constraints);
		} //endif fuzzyDateIndexing
		
		// Three rows: current document, one progress bar and a spacer.
		if(multipageDocumentIndexing) {
			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(mpdIndexingLabel, constraints);
			constraints.gridx = 2;
			constraints.gridwidth = 2;
			fieldsPanel.add(mpdIndexingField, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 2;
			fieldsPanel.add(mpdProgressLabel, constraints);
			constraints.gridx = 2;
			fieldsPanel.add(mpdPb1, constraints);

			constraints.gridx = 0;
			constraints.gridy = row++;
			fieldsPanel.add(spacePanel6, constraints);
		} //endif multipageDocumentindexing


		// The time row is shown only for value or term indexing, the only phases whose field
		// timings feed the estimate. gridwidth 1 lets the two labels and two values fill columns 0
		// through 3.
		if(valueIndexing || termIndexing) {  //elapsed and remaining time
			constraints.gridx = 0;
			constraints.gridy = row++;
			constraints.gridwidth = 1;
			fieldsPanel.add(valueElapsedTimeLabel,constraints);
			constraints.gridx = 1;
			fieldsPanel.add(valueElapsedTime,constraints);
			constraints.gridx = 2;
			fieldsPanel.add(valueRemainingTimeLabel,constraints);
			constraints.gridx = 3;
			fieldsPanel.add(valueRemainingTime,constraints);
			constraints.gridx = 0;
			constraints.gridy = row++;
		} //endif time labels
	}


	/** get the fields panel from the dialog */
	public JPanel getFieldsPanel() {
		// Exposes the panel built by initComponents so callers can change it directly.
		return fieldsPanel;
	}
//--------------------------------------------------------------------------------------

	public void setBorderTitle(String title) {
		// Replaces the whole titled border, so the previous title is discarded.
		fieldsPanel.setBorder(BorderFactory.createTitledBorder(title));
	}

	/** Show a yes/no confirmation dialog over the main frame and
	*	return the option chosen.
	*/

	public int showJOptionPaneConfirmDialog(String message, String title) {
		// Returns JOptionPane.YES_OPTION or NO_OPTION, or CLOSED_OPTION if the user closes the
		// window without choosing.
		return   JOptionPane.showConfirmDialog(mainFrame, message, title, JOptionPane.YES_NO_OPTION,  JOptionPane.QUESTION_MESSAGE);
	}
//---------------------------------------------------------------------------------------
	
	public void setValueIndexingFieldText(String text) {
		// Each setter below passes one value straight to its label or bar. A bar's model keeps its
		// value within minimum and maximum, so a value above the current maximum shows as a full
		// bar.
		handleCancellation();
		valueIndexingField.setText(text);
	}
	
	/**
	 * Set the maximum before the values. With a maximum of 40 fields, a value of 10 fills a
	 * quarter of the bar.
	 */
	public void setValuePb3Maximum(int maximum) {
		handleCancellation();
		valuePb3.setMaximum(maximum);
	}

	public void setValuePb1Value(int value) {
		handleCancellation();
		valuePb1.setValue(value);
	}
	/**
	 * Replaces the default maximum of 100 given in the field declaration.
	 */
	public void setValuePb1Maximum(int maximum) {
		handleCancellation();
		valuePb1.setMaximum(maximum);
	}
	public void setValuePb2Value(int value) {
		handleCancellation();
		valuePb2.setValue(value);
	}
	public void setValuePb3Value(int value) {
		handleCancellation();
		valuePb3.setValue(value);
	}
	public void setTermIndexingFieldText(String text) {
		handleCancellation();
		termIndexingField.setText(text);
	}
	public void setTermPb3Maximum(int maximum) {
		handleCancellation();
		termPb3.setMaximum(maximum);
	}
	public void setTermPb1Value(int value) {
		handleCancellation();
		termPb1.setValue(value);
	}
	public void setTermPb2Value(int value) {
		handleCancellation();
		termPb2.setValue(value);
	}
	public void setTermPb3Value(int value) {
		handleCancellation();
		termPb3.setValue(value);
	}


	/**
	 * Destination group setters; the maximum should be set before the values for the fill to be
	 * proportional.
	 */
	public void setDestinationTablesStatusText(String text) {
		handleCancellation();
		destinationTablesStatus.setText(text);
	}
	public void setDestinationPb1Value(int value) {
		handleCancellation();
		destinationPb1.setValue(value);
	}
	public void setDestinationPb1Maximum(int maximum) {
		handleCancellation();
		destinationPb1.setMaximum(maximum);
	}

	
	/**
	 * Browser group setters.
	 */
	public void setBrowserStatusText(String text) {
		handleCancellation();
		browserStatus.setText(text);
	}
	public void setBrowserPb1Maximum(int maximum) {
		handleCancellation();
		browserPb1.setMaximum(maximum);
	}
	public void setBrowserPb2Maximum(int maximum) {
		handleCancellation();
		browserPb2.setMaximum(maximum);
	}
	public void setBrowserPb3Maximum(int maximum) {
		handleCancellation();
		browserPb3.setMaximum(maximum);
	}
	public void setBrowserPb1Value(int value) {
		handleCancellation();
		browserPb1.setValue(value);
	}
	public void setBrowserPb2Value(int value) {
		handleCancellation();
		browserPb2.setValue(value);
	}
	public void setBrowserPb3Value(int value) {
		handleCancellation();
		browserPb3.setValue(value);
	}
	
	/**
	 * Reads back the current status text, so the indexer can check what the dialog is showing.
	 */
	public String getBrowserStatusText() {
		handleCancellation();
		return(browserStatus.getText());
	}


	/**
	 * Hierarchy group setters.
	 */
	public void setHierarchyStatusText(String text) {
		handleCancellation();
		hierarchyStatus.setText(text);
	}
	
	public void setHierarchyPb1Maximum(int maximum) {
		handleCancellation();
		hierarchyPb1.setMaximum(maximum);
	}
	public void setHierarchyPb2Maximum(int maximum) {
		handleCancellation();
		hierarchyPb2.setMaximum(maximum);
	}
	public void setHierarchyPb3Maximum(int maximum) {
		handleCancellation();
		hierarchyPb3.setMaximum(maximum);
	}
	
	public void setHierarchyPb1Value(int value) {
		handleCancellation();
		hierarchyPb1.setValue(value);
	}
	public void setHierarchyPb2Value(int value) {
		handleCancellation();
		hierarchyPb2.setValue(value);
	}
	public void setHierarchyPb3Value(int value) {
		handleCancellation();
		hierarchyPb3.setValue(value);
	}
	
	public String getHierarchyStatusText() {
		handleCancellation();
		return(hierarchyStatus.getText());
	}
	
	/**
	 * Returns the bar's model value, which has already been kept within the bar's range.
	 */
	public int getHierarchyPb2Value() {
		handleCancellation();
		return(hierarchyPb2.getValue());
	}

	public int getHierarchyPb3Value() {
		handleCancellation();
		return(hierarchyPb3.getValue());
	}

	

	/**
	 * Multi-page document group setters.
	 */
	public void setMpdIndexingFieldText(String text) {
		handleCancellation();
		mpdIndexingField.setText(text);
	}
	public void setMpdPb1Maximum(int maximum) {
		handleCancellation();
		mpdPb1.setMaximum(maximum);
	}
	public void setMpdPb1Value(int value) {
		handleCancellation();
		mpdPb1.setValue(value);
	}

	
	/**
	 * Fuzzy date group setters.
	 */
	public void setFdIndexingStatusText(String text) {
		handleCancellation();
		fdIndexingStatus.setText(text);
	}
	public void setFdPb1Value(int value) {
		handleCancellation();
		fdPb1.setValue(value);
	}
	public void setFdPb1Maximum(int maximum) {
		handleCancellation();
		fdPb1.setMaximum(maximum);
	}


	/**
	 * Reads back the status label text.
	 */
	public String getFdIndexingStatusText() {
		handleCancellation();
		return(fdIndexingStatus.getText());
	}

	
	/**
	 * Thumbnail cache group setters.
	 */
	public void setUpdateStatusText(String text) {
		handleCancellation();
		updateStatus.setText(text);
	}
	public void setUtcPb1Maximum(int maximum) {
		handleCancellation();
		utcPb1.setMaximum(maximum);
	}
	public void setUtcPb1Value(int value) {
		handleCancellation();
		utcPb1.setValue(value);
	}


	/**
	 * Reads back the status label text.
	 */
	public String getUpdateStatusText() {
		handleCancellation();
		return(updateStatus.getText());
	}
//--------------------------------------
	public void setIncrementalIndexingText(String text) {
		handleCancellation();
		incrementalIndexingStatus.setText(text);
	}
	
	public void setIncrementalPb1Maximum(int maximum) {
		handleCancellation();
		incrementalPb1.setMaximum(maximum);
	}
	
	public void setIncrementalPb1Value(int value) {
		handleCancellation();
		incrementalPb1.setValue(value);
	}
	
//-----------------------------------------------------------------------

public void setCancelButtonText(String text) {
	// Changing the button text also marks the task item complete, so this call means the run has
	// finished successfully.
	handleCancellation();
	cancelButton.setText(text);
	if(taskItem != null)
		taskItem.setTaskItemComplete();
}

/**
 * Freezes the elapsed time at its last tick; only restartTimer starts it again.
 */
public void stopTimer() {
	handleCancellation();
	
	if(timer != null  &&  timer.isRunning())
		timer.stop();
}

/**
 * Stops the countdown; it does nothing before the first estimate exists.
 */
public void stopRemainingTimeTimer() {
	handleCancellation();
	
	if(remainingTimeTimer != null  &&  remainingTimeTimer.isRunning())
		remainingTimeTimer.stop();
}

public void pauseTimer() {
	handleCancellation();

	// Records when the pause began, for restartTimer to measure the pause length.
	startPause = System.currentTimeMillis();
	if(timer != null  &&  timer.isRunning())
		timer.stop();
}

public void restartTimer() {
	handleCancellation();

	// Must follow pauseTimer, because the pause length is taken from the startPause it recorded.
	// For example, a pause from 10,000 ms to 13,500 ms adds 3,500 ms to totalPause, which then
	// drops out of the elapsed time.
	endPause = System.currentTimeMillis();
	totalPause += (endPause - startPause);

	// The timer is started only if it is stopped, so a repeated restart does not reset it.
	if(timer != null  &&  timer.isRunning() == false)
		timer.start();
}

/**
 * Only stops the countdown ticks. Paused time reaches the remaining-time figure solely through
 * totalPause, which pauseTimer and restartTimer keep.
 */
public void pauseRemainingTimeTimer() {
	handleCancellation();

	if(remainingTimeTimer != null  &&  remainingTimeTimer.isRunning())
		remainingTimeTimer.stop();
}

public void restartRemainingTimeTimer() {
	handleCancellation();
	
	// Has no effect until reportTime's second call has created the countdown timer.
	if(remainingTimeTimer != null  &&  remainingTimeTimer.isRunning() == false)
		remainingTimeTimer.start();
}



//--------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent event) {
		// Example: startTime 0, now 125,000 ms and totalPause 5,000 ms give timeSpent 120,000 ms,
		// which is shown as 120 seconds.
		if(event.getSource().equals(timer)) {
			timeSpent = System.currentTimeMillis()-startTime-totalPause;
			valueElapsedTime.setText(elapsedTime(timeSpent));
		}
		// Paused time is added back, moving the projected finish later. Example: start 0, expected
		// 600,000, now 120,000 and pause 5,000 give 485,000 ms remaining.
		if(event.getSource().equals(remainingTimeTimer)) {
			timeRemaining=startTime+expectedTotalTime-System.currentTimeMillis()+totalPause;
			valueRemainingTime.setText(elapsedTime(timeRemaining));
		}
	}
//--------------------------------------------------------------------------------------
	private int reportTimeIncrement=0;
	private long field1StartTime = 0;
	private long field2StartTime = 0;
	private long field4StartTime = 0;
	private int numberOfFields = 0;
	/**
	 * Projected length of the whole run in milliseconds, set by estimateTimeToCompletionRound1.
	 */
	private long expectedTotalTime = 0;
	private long timeRemaining = 0;
	/**
	 * Percent shares of the total run time for each enabled phase, filled in by assignWeights.
	 */
	private int weightValue = 0, weightTerm = 0, weightDest = 0, weightBrowser = 0, weightHierarchy = 0,
										weightMpd = 0, weightFuzzyDate = 0, weightUtc = 0;
	
	public boolean isTimeRemainingEstimated() {
		// timeRemaining stays 0 until the first estimate, so false means no estimate has been made
		// yet.
		if(timeRemaining == 0) {
			return(false);
		} //endif not yet done
		else {
			return(true);
		} //end else we know how long...

	} //endmethod

	/**
	 * The parameter holds the start time of the field now being reported. The first call stores it
	 * as the first field's start, the second stores it as the second field's start and triggers
	 * the estimate, and later calls only update numberOfFields and the count.
	 */
	public void reportTime(long field1StartTime, int numberOfFields) {
		handleCancellation();
		
		this.numberOfFields = numberOfFields;
		if(reportTimeIncrement == 0) {
			this.field1StartTime = field1StartTime;
			reportTimeIncrement++;
		}
		else if(reportTimeIncrement == 1) {
			this.field2StartTime = field1StartTime;
			reportTimeIncrement++;
			estimateTimeToCompletionRound1();
		}
		else
			reportTimeIncrement++;
	}
	
	private void estimateTimeToCompletionRound1() {
		assignWeights();
		// The gap between the first two field starts is taken as the time per field and multiplied
		// by numberOfFields. For example, starts at 10,000 and 13,000 ms with 20 fields project
		// 60,000 ms.
		long fieldTimeSpan = (field2StartTime-field1StartTime)* numberOfFields;
		// The value phase's weight is used if it is enabled, and otherwise the term phase's, since
		// the field timings come from that phase.
		double weightFraction=0.0;
		if(valueIndexing)
			weightFraction=(double)weightValue/100.0;
		if(valueIndexing==false && termIndexing)
			weightFraction=(double)weightTerm/100.0;
		// Dividing the phase time by its share gives the whole run. With value, term and hierarchy
		// enabled, the value weight becomes 28, and 60,000 / 0.28 gives 214,285 ms after
		// truncation.
		expectedTotalTime=(int)(fieldTimeSpan/weightFraction);
		timeRemaining=startTime+expectedTotalTime-System.currentTimeMillis();
		// The countdown timer exists only from here on, so the remaining-time stop, pause and
		// restart methods act only after the second reportTime call.
		remainingTimeTimer=new Timer(1000,this);
		remainingTimeTimer.start();
	} //endmethod estimateTimeToCompletion
	
	/**
	 * Base weights: value, term and hierarchy 25; destination 10 when value or term is enabled;
	 * browser, MPD, fuzzy date and thumbnails 5. With every phase enabled the sum is 105, and no
	 * top-up occurs.
	 */
	private void assignWeights() {
		//Weights assigned simply by what phase of the indexer is enabled
		if(valueIndexing)
			weightValue=25;
		if(termIndexing)
			weightTerm=25;
		if(valueIndexing || termIndexing)
			weightDest=10;
		if(browserIndexing)
			weightBrowser=5;
		if(hierarchyIndexing)
			weightHierarchy=25;
		if(multipageDocumentIndexing)
			weightMpd=5;
		if(fuzzyDateIndexing)
			weightFuzzyDate=5;
		if(updateThumbnailCaches)
			weightUtc=5;
		if(sumOfWeights()<100)
			performWeightCalculation();
	} //endmethod assignWeights
	
	/**
	 * Sum of the weights assigned so far; a disabled phase contributes 0.
	 */
	private int sumOfWeights() {
		//Get the total possible weights assigned thus far
		return( weightValue + weightTerm + weightDest + weightBrowser + weightHierarchy +
							weightMpd + weightFuzzyDate + weightUtc);
	} //end sumOfWeights
	
	private void performWeightCalculation() {
		//Spread the weight still missing from 100 evenly over the phases that have a weight
		int totalWeights = 100-sumOfWeights();
		// fitThru counts the phases that already hold a nonzero weight, and the remaining share is
		// split evenly among them.
		int fitThru = ((weightValue==0)?0:1) + ((weightTerm==0)?0:1) + ((weightDest==0)?0:1) +
								((weightBrowser==0)?0:1) + ((weightHierarchy==0)?0:1) +
									((weightMpd==0)?0:1) + ((weightFuzzyDate==0)?0:1) + ((weightUtc==0)?0:1);
		// Each share uses integer division, so the total can end below 100. For value, term,
		// destination and hierarchy: 15 missing / 4 = 3 each, giving 28, 28, 13 and 28, which sum
		// to 97.
		if(valueIndexing) {
			weightValue+=(totalWeights/fitThru);
		}
		if(termIndexing) {
			weightTerm+=(totalWeights/fitThru);
		}
		weightDest+=(totalWeights/fitThru);
		if(browserIndexing) {
			weightBrowser+=(totalWeights/fitThru);
		}
		if(hierarchyIndexing) {
			weightHierarchy+=(totalWeights/fitThru);
		}
		if(multipageDocumentIndexing) {
			weightMpd+=(totalWeights/fitThru);
		}
		if(fuzzyDateIndexing) {
			weightFuzzyDate+=(totalWeights/fitThru);
		}
		if(updateThumbnailCaches) {
			weightUtc+=(totalWeights/fitThru);
		}
	} //endmethod performWeightcalculation
	
	
//--------------------------------------------------------------------------------------
	protected String elapsedTime(long millis) {
		// Converts milliseconds to whole seconds, dropping any fraction, and leaves the text
		// format to TrinityIndexer.formatTimeString.
		return TrinityIndexer.formatTimeString((int)(millis/1000) );
	}


	/**
	 * Uses a default debug threshold of 2.
	 */
	public static void debugOut(String output) {
		debugOut(output, 2);
	}


	public static void debugOut(String output, int threshhold) {
		// Prefixes the message with the class name so its source can be identified in the shared
		// Debug output.
		Debug.debugOut("CsTasksIndexerDisplayDialog: " + output, threshhold);
	}
}
