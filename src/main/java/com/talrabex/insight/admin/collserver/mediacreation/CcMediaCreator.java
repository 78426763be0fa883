package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfiguration;
import com.talrabex.insight.admin.collserver.lps.CcLpsData;
import com.talrabex.insight.admin.collserver.sps.CcSpsData;
import com.talrabex.insight.admin.collserver.task.CcTaskItem;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.ImageFile;
import com.talrabex.insight.server.InsightUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.security.InvalidParameterException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Internal frame that runs one media batch on a worker thread. It shows progress, offers pause and
 * close, and reports the outcome to an optional task item.
 */
public class CcMediaCreator extends JInternalFrame
{
	/** the SAMPLE_URL */
	public static final String SAMPLE_URL = "http://<insert url here>/";
	/** the A_BUNCH_OF_ZEROS */
	public static final String A_BUNCH_OF_ZEROS = "000000000000000000000000000000";

	/** The BATCH_PREFIX */
	public static final String BATCH_PREFIX = "Batch";

	/** The BATCH_NUM_LENGTH */
	public static int BATCH_NUM_LENGTH = 4;
	/** The SEQ_NUM_LENGTH */
	public static int SEQ_NUM_LENGTH = 3;

	/** The server */
	protected CollectionServer server;
	/** The batch */
	protected CcMediaBatch batch;
	/** The batchElements */
	protected List batchElements;
	/** The resolutions */
	protected List resolutions;


	/**
	 * Print a debug message.
	 * @param debugText the message to print
	 */
	public static void debugOut(String debugText)
	{
		// Messages logged without an importance go out at level 2.
		debugOut(debugText, 2);
	}

	/**
	 * Print a debug message.
	 * @param debugText the message to print
	 * @param importance the importance level of the message
	 */
	public static void debugOut(String debugText, int importance)
	{
		Debug.debugOut("CcMediaCreator: " + debugText, importance);
	}

	/** Whether to resample during a resize */
	protected boolean resampleDuringResize = true;

	/** Whether to process source image */
	protected boolean processSourceImage = false;

	/** The progressIndex */
	protected int progressIndex = 0;

	/** The completedImages */
	protected int completedImages = 0;

	/** Whether we are paused */
	protected volatile boolean paused = false;

	/** If we are stopped */
	protected volatile boolean stopped = false;

	/** The displayPane */
	protected JScrollPane displayPane = null;

	/** The buttonPanel */
	protected JPanel buttonPanel = null;

	/** The pauseButton */
	protected JButton pauseButton = null;

	/** The cancelButton */
	protected JButton cancelButton = null;

	/** The imageCreationThread */
	protected Thread imageCreationThread;

	/** The mediaProgress */
	protected CcMediaCreationProgressDisplay mediaProgress = null;


	/** The imageCreationTaskItem */
	protected CcTaskItem imageCreationTaskItem = null;


	/**
	 * Constructor for the CcMediaCreator object
	 * @param serverValue the serverValue
	 * @param batchValue the batchValue
	 */
	public CcMediaCreator(CollectionServer serverValue, CcMediaBatch batchValue)
	{
		super("Media Creation", true, true, true, true);

		server = serverValue;
		batch = batchValue;

		// The resolution list is read once here, and every later step uses this snapshot.
		resolutions = batch.getResolutions();

		// Closing the frame by any route runs cancel(), so the worker thread sees stopped and
		// quits at the next element.
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent e) {
				cancel();
			}
		});

		ImageIcon icon_image = IconMaker.createImage("images/collection-creation-image-creation-icon.gif");
		if (icon_image != null){
			setFrameIcon(icon_image);
		}

		// set the layout of the content pane
		Container pane = (Container) getContentPane();
		pane.setLayout(new BorderLayout());

		// create the display panels
		displayPane = new JScrollPane();
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());

		Dimension buttonDimension = new Dimension(100, 29);

		// create button and set action listeners on them
		pauseButton = new JButton("Pause");
		pauseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pause();
			}
		});
		pauseButton.setPreferredSize(buttonDimension);

		// create button and set action listeners on them
		cancelButton = new JButton("Close");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		cancelButton.setPreferredSize(buttonDimension);

		// add the buttons to the panel
		buttonPanel.add(pauseButton);
		buttonPanel.add(cancelButton);

		// add panels to the content pane
		pane.add(displayPane, BorderLayout.CENTER);
		pane.add(buttonPanel, BorderLayout.SOUTH);

		mediaProgress = new CcMediaCreationProgressDisplay(this);
		displayPane.setViewportView(mediaProgress);

		// create border color for above display panels
		ColorUIResource borderColor = MetalLookAndFeel.getControlDarkShadow();
		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel)
		{
			borderColor = MetalLookAndFeel.getControlDarkShadow();
		}

		displayPane.setBorder( BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor) );

		// size the frame, leaving room for scroll bars
		pack();

		// Both dimensions grow by one scroll bar width, so the display fits even when scroll bars
		// appear.
		Dimension dim = getPreferredSize();
		int width = ( new JScrollBar() ).getPreferredSize().width;

		setPreferredSize(new Dimension(dim.width + width, dim.height + width));
	}


	/**
	 * Sets the taskItem attribute of the CcMediaCreator object
	 * @param ti the new taskItem value
	 */
	public void setTaskItem(CcTaskItem ti)
	{
		imageCreationTaskItem = ti;
	}


	/** Start the creation of the image */
	public void start()
	{
		debugOut("in start()");

		if (pauseButton != null)
		{
			pauseButton.setEnabled(true);
		}

		// A second worker is started only if none is running, so calling start() again, as show()
		// does, never runs the batch twice.
		if (imageCreationThread == null || !imageCreationThread.isAlive())
		{
			Runnable runnable = new Runnable()
							{
								public void run()
								{

									// Only these two failures get a warning dialog and close the
									// frame; any other exception ends the worker thread without
									// calling done().
									try
									{
										createDerivativeImages();
									}
									catch (InvalidParameterException ipe)
									{
										InsightAdministrator.getInsightAdministrator().showWarningDialog(
													ipe.getMessage(), "Image Creation Failure");
										cancel();
									}
									catch (ImageRecordCommitFailedException irfe)
									{
										InsightAdministrator.getInsightAdministrator().showWarningDialog(
													irfe.getWarningMessage(), irfe.getWarningTitle());
										cancel();
									}
								}
							};

			imageCreationThread = new Thread(runnable);
			imageCreationThread.start();
		}
	}


	/** Pause the image creation */
	public void pause()
	{
		debugOut("in pause()");
		// This toggles, so one button both pauses and resumes; the worker polls this flag between
		// elements.
		paused = !paused;
	}


	/** Cancel the image creation */
	public void cancel()
	{
		debugOut("in cancel()");

		// Set stopped to be true so that creation thread will exit
		stopped = true;
		closeDialog(null);

		if (imageCreationTaskItem != null)
		{
			imageCreationTaskItem.setTaskItemCancelled();
		}
	}


	/** Image creation is complete */
	public void done()
	{
		if (mediaProgress != null)
		{
			mediaProgress.batchProcessComplete();
		}

		if (pauseButton != null)
		{
			pauseButton.setEnabled(false);
		}

		if (imageCreationTaskItem != null)
		{
			imageCreationTaskItem.setTaskItemComplete();
		}
	}


	/** @return The progressMin */
	public int getProgressMin()
	{
		return 0;
	}


	/**
	 * Get the maximum progress.
	 * @return The progressMax
	 */
	public int getProgressMax()
	{
		if (batchElements != null)
		{
			return batchElements.size();
		}

		return 0;
	}


	/**
	 * Get the current progress.
	 * @return The progressCurrent
	 */
	public int getProgressCurrent()
	{
		return progressIndex;
	}


	/**
	 * Get the CompletedImageCount
	 * @return The CompletedImageCount
	 */
	public int getCompletedImageCount()
	{
		return completedImages;
	}


	/**
	 * Get the RemainingImageCount
	 * @return The RemainingImageCount
	 */
	public int getRemainingImageCount()
	{
		if (batchElements != null)
		{
			// Elements skipped as already processed count as completed, so this reaches zero once
			// every element has been visited.
			return batchElements.size() - getCompletedImageCount();
		}

		return 0;
	}


	/** Show the image creation dialog */
	public void show()
	{
		try
		{
			// If the desktop is not reachable, the failure is only logged; the frame is still
			// shown and creation still starts.
			InsightAdministrator.getInsightAdministrator().getDesktop().add(this);
		}
		catch (Exception e)
		{
			debugOut("Exception while adding to desktop pane.  We must not have a valid reference.");
		}

		super.show();
		start();
	}


	/**
	 * Closes the dialog
	 * @param e the windowEvent
	 */
	protected void closeDialog(WindowEvent e)
	{
		setVisible(false);
		dispose();
	}


	/** @return The nextMediaID */
	protected long getNextMediaID()
	{
		return server.getCollectionServerConnector().getNextMediaID();
	}


	/**
	 * Gets the NextAvailableMediaID attribute of the CcMediaCreator object
	 * @param nextAvailableMediaID the nextAvailableMediaID
	 * @return The NextAvailableMediaID value
	 */
	protected long getNextAvailableMediaID(long nextAvailableMediaID)
	{
		return server.getCollectionServerConnector().getNextAvailableMediaID(nextAvailableMediaID);
	}


	/**
	 * Create the lps entry for the created images
	 * @param batchId the Id of batch
	 * @param lpsFolder the folder
	 * @return The lps creation status
	 */
	private boolean createLpsEntry(int batchId, String lpsFolder)
	{
		CcLpsData lpsData = new CcLpsData(server, batchId, lpsFolder);
		return server.commitLpsRecord(lpsData);
	}


	/**
	 * Collects the SPS records that match the batch resolutions
	 * @param listOfSpsRecords the list Of SpsRecords
	 * @return The MatchingSpsRecords objects, or an empty vector if any record does not match
	 */
	private Vector findMatchingSpsRecords(Vector listOfSpsRecords)
	{
		Vector records = new Vector();

		try
		{
			// Each record's resolutionSize is used as an index into the batch resolutions. Records
			// whose index is out of range are ignored.
			Iterator spsRecordIterator = listOfSpsRecords.iterator();

			while(spsRecordIterator.hasNext())
			{
				CcSpsData currentSps = (CcSpsData) spsRecordIterator.next();

				// records outside the batch resolution range are skipped
				if (currentSps.resolutionSize >= 0 && currentSps.resolutionSize < resolutions.size())
				{
					// All or nothing: one in-range record that differs in media type, format or
					// URL makes the whole group return an empty vector.
					CcBatchProfileResolution profileResolution = (CcBatchProfileResolution) resolutions.get(currentSps.resolutionSize);

					// check to make sure SPS record is at the same level
					if (profileResolution != null && currentSps.mediaType == 1 &&
							profileResolution.getFormat() == currentSps.getFormat() &&
							currentSps.url.equalsIgnoreCase(getBaseUrl(profileResolution)))
					{
						records.addElement(currentSps);
					}

					else return new Vector();
				}
			}

		}

		catch (Exception ex)
		{
			// On an exception, the records gathered before it are returned as a partial match.
			debugOut("Exception in findMatchingSpsRecords():\n" + InsightUtilities.getStackTrace(ex));
		}

		return records;
	}


	/**
	 * Create the sps entries for the created images
	 * @return The sps creation status
	 */
	private boolean createSpsEntries()
	{
		Iterator spsIterator;
		int currentSpsNumber;

		// SPS records grouped by SPS number
		Vector commonSpsRecordsByNumber = server.getSpsDataBySpsNum();

		// Only one set of matching SPS records is used: the largest one found,
		// the later one on a tie.
		Vector matchingSpsVector = new Vector();

		////////////////////////////////////////////////////////////
		// check for a matching set of SPS records, one for each
		// media resolution
		spsIterator = commonSpsRecordsByNumber.iterator();

		while (spsIterator.hasNext())
		{
			Vector spsVector = findMatchingSpsRecords((Vector) spsIterator.next());

			// if another list is larger...we want it instead
			if (spsVector.size() > 0 && spsVector.size() >= matchingSpsVector.size())
			{
				matchingSpsVector = spsVector;
			}
		}

		// If there are matching records, we pull the SPS number from the first one
		// and proceed to add SPS entries up to the current set of resolutions
		// in the batch
		if (matchingSpsVector == null || matchingSpsVector.size() == 0)
		{
			// No usable group exists, so a new SPS number is taken and one record is made per
			// batch resolution.
			currentSpsNumber = server.getCollectionServerConnector().getNextValidSpsDataID();
			
			int collectionId = -1;

			try
			{
				Vector configurations = server.getConfigurations(batch.getUniqueCollectionID(), false);
				// If the configuration lookup fails or returns no entries, collectionId stays -1
				// and the records are still committed.
				collectionId = Integer.parseInt(((CollectionServerConfiguration) configurations.firstElement()).getCollectionID());
			}
			catch (Exception e)
			{
				debugOut("Exception while retreiving a valid collection ID:\n" + InsightUtilities.getStackTrace(e));
			}

			Vector spsEntries = new Vector();

			// Step through batch resolutions and build corresponding SPS entries
			for (int i = 0; i < resolutions.size(); i++)
			{
				CcBatchProfileResolution resolution = (CcBatchProfileResolution)resolutions.get(i);

				// Here the record's resolution is the list index i, as in the partial branch below.
				spsEntries.addElement(new CcSpsData(server, currentSpsNumber, i, collectionId, resolution.getMediaType(),
						ImageFile.getFormatTypeToString(resolution.getFormat()), getBaseUrl(resolution)));
			}

			return server.commitSpsRecords(spsEntries);
		}

		else if (matchingSpsVector.size() < resolutions.size())
		{
			// A partial match reuses the SPS number and collection ID of its first record and adds
			// only the resolutions it lacks.
			CcSpsData first = (CcSpsData) matchingSpsVector.firstElement();
			int spsNumber = first.spsNumber;
			int collectionID = first.collectionID;

			Vector spsEntries = new Vector();

			for (int i = 0; i < resolutions.size(); i++)
			{
				CcBatchProfileResolution resolution = (CcBatchProfileResolution)resolutions.get(i);

				boolean found = false;
				for (int j = 0; j < matchingSpsVector.size(); j++)
				{
					if (((CcSpsData)matchingSpsVector.elementAt(j)).resolutionSize == i)
					{
						found = true;
						break;
					}
				}

				if (!found)
				{
					spsEntries.addElement(new CcSpsData(server, spsNumber, i, collectionID,
							resolution.getMediaType(), ImageFile.getFormatTypeToString((resolution.getFormat())),
							getBaseUrl(resolution)));
				}
			}

			return server.commitSpsRecords(spsEntries);
		}

		// Reached when the best group already covers every resolution, so nothing is written.
		return true;
	}


	/**
	 * Get the baseUrl
	 * @param resolution the resolution
	 * @return The baseUrl
	 */
	protected String getBaseUrl(CcBatchProfileResolution resolution)
	{
		// Only media type 1 gets a URL. Format 1 uses the SID prefix alone, and other formats
		// append the resolution's relative directory. Every other media type yields an empty
		// string.
		if (resolution.getMediaType() == 1)
		{
			if (resolution.getFormat() == 1)
			{
				return batch.getUltimateSidUrlPrefix();
			}
			else
			{
				return InsightUtilities.concatUrl(batch.getUltimateUrlPrefix(), resolution.getRelativeDirectoryPath());
			}
		}

		return "";
	}


	/**
	 * Generate batch code
	 * @param batchValue the batchValue
	 * @return The batchCode
	 */
	private String generateBatchCode(int batchValue)
	{
		// flip the number so it can be padded with leading zeros
		StringBuffer revInt = (new StringBuffer(batchValue+"")).reverse();

		// The width is static and shared, so a longer number widens every later code. For example,
		// 12345 sets the width to 5, and 42 then becomes "00042" rather than "0042".
		if (BATCH_NUM_LENGTH < revInt.length())
		{
			BATCH_NUM_LENGTH = revInt.length();
		}

		// Zeros are appended to the reversed digits, then the string is reversed again, so 42
		// gives "24", then "2400", then "0042". The padding needed must not exceed the 30 zeros
		// available.
		revInt.append(A_BUNCH_OF_ZEROS.toCharArray(), 0, BATCH_NUM_LENGTH - revInt.length());

		// and return it...
		return (revInt.reverse()).toString();
	}


	/**
	 * Generate the sequence code
	 * @param sequenceValue the sequenceValue
	 * @return The sequenceCode
	 */
	private String generateSequenceCode(int sequenceValue)
	{
		// flip the number so it can be padded with leading zeros
		StringBuffer revInt = (new StringBuffer(sequenceValue+"")).reverse();

		if (SEQ_NUM_LENGTH < revInt.length())
		{
			SEQ_NUM_LENGTH = revInt.length();
		}

		// This pads the same way to SEQ_NUM_LENGTH: with width 3, 7 becomes "007", and 1234 widens
		// all later codes to four digits.
		revInt.append(A_BUNCH_OF_ZEROS.toCharArray(), 0, SEQ_NUM_LENGTH - revInt.length());

		// and return it...
		return (revInt.reverse()).toString();
	}


	/** Update object image mapping */
	private void updateObjectImageMappings()
	{
		server.getCollectionServerConnector().updateObjectImageMappings(batch);
	}


	/**
	 * Create the images
	 * @exception InvalidParameterException the invalidParameterException
	 * @exception ImageRecordCommitFailedException the failedException
	 */
	public void createDerivativeImages() throws InvalidParameterException, ImageRecordCommitFailedException
	{
		if (batch != null)
		{
			String batchCode = generateBatchCode(batch.getBatchID());

			batchElements = batch.getBatchElements();

			if (batch.getDestDir() != null && resolutions != null && resolutions.size() > 0
					&& batchElements != null && batchElements.size() > 0)
			{
				// SPS records are created only when both URL prefixes are set;
				// they are created before the LPS record
				if (batch.getUltimateUrlPrefix() != null && !batch.getUltimateUrlPrefix().trim().equals("")
						&& batch.getUltimateSidUrlPrefix() != null && !batch.getUltimateSidUrlPrefix().trim().equals(""))
				{
					// The SPS records must commit before the LPS record. A failed commit aborts
					// the batch before any media is generated.
					if (!createSpsEntries())
					{
						throw new InvalidParameterException("Could not create SPS entry.  " +
								"Check to make sure you have write permission to the database.");
					}
				}

				// create lps records
				if (!createLpsEntry(batch.getBatchID(), batch.getLpsDir()))
				{
					throw new InvalidParameterException("Could not create LPS entry.  " +
							"Check to make sure you have write permission to the database.");
				}

				Vector modifiedImages = new Vector();

				for (int i = 0; (batchElements != null) && (i < batchElements.size()); i++)
				{
					// A stop ends the run right away, with no verification, no mapping update and
					// no call to done().
					if (stopped)
					{
						return;
					}

					// While paused, the worker polls every 500 ms and holds the current element
					// unprocessed.
					while (paused && !stopped)
					{
						try
						{
							Thread.sleep(500);
						}
						catch (Exception e) { debugOut("Interrupted while trying to sleep: " + e); }
					}

					if (stopped)
					{
						return;
					}

					CcMediaSourceRecord mediaRecord = (CcMediaSourceRecord)batchElements.get(i);

					mediaProgress.setCurrentMedia(mediaRecord);
					mediaRecord.setMediaProgressListener(mediaProgress);

					mediaProgress.setStatusMessage("Processing...");

					// Only media that has not been processed yet is generated
					if (mediaRecord.getStatus() == CcMediaBatchElement.NOT_PROCESSED)
					{
						// With a positive starting ID, each element asks for the next free ID from
						// that value onward. Otherwise it takes the connector's next ID.
						if (batch.getStartingMediaID() > 0)
						{
							long nextMediaID = getNextAvailableMediaID(batch.getStartingMediaID());
							mediaRecord.setDestMediaID(nextMediaID);
						}

						else
						{
							long nextMediaID = getNextMediaID();
							mediaRecord.setDestMediaID(nextMediaID);
						}

						mediaRecord.setResolutions(resolutions);
						mediaRecord.setBatchCode(batchCode);
						mediaRecord.setPreserveFilenames(batch.getBatchProfile().preserveFilenames);
						// The sequence code comes from the list position, so skipped elements
						// still use up their numbers. Element 7 always gets "007".
						mediaRecord.setSequenceCode(generateSequenceCode(i));
						mediaRecord.setResampleDuringResize(resampleDuringResize);
						mediaRecord.setProcessSourceImage(processSourceImage);

						mediaRecord.generateMedia();
						// Only newly generated records are collected, so verification never
						// rechecks elements that were already processed.
						modifiedImages.add(mediaRecord);
					}

					else
					{
						mediaProgress.setStatusMessage("Media already processed.");
					}

					// Both counters advance for skipped elements too, which keeps the progress bar
					// in step with the list position.
					progressIndex++;
					completedImages++;
					mediaProgress.updateProgress();
				}

				mediaProgress.setStatusMessage("Verifying database records...");
				// Verification runs before the object mappings are updated. A failed check throws,
				// so no mappings are written and done() is never called.
				boolean imageTableComplete = verifyBatchDatabaseEntries(modifiedImages);
	
				// Throw exception if we couldn't create something to image table
				if (!imageTableComplete)
				{
					throw new ImageRecordCommitFailedException("Could not create all media records in database.");
				}

				updateObjectImageMappings();
				done();

				// request garbage collection
				System.gc();
			}
			else
			{
				// A batch with a destination and resolutions but a null or empty element list
				// reaches here without a throw. It returns quietly and never calls done().
				if (batch.getDestDir() == null)
				{ 
					throw new InvalidParameterException( "Destination directory was not specified for batch " + batch.toString() );
				}
				else if (resolutions == null || resolutions.size() == 0)
				{ 
					throw new InvalidParameterException( "No resolutions were specified for batch " + batch.toString() );
				}
			}
		}

		else
		{
			throw new InvalidParameterException("The image batch was not defined." + " batch: " + batch);
		}
	}


	/**
	 * Verify the DatabaseEntries
	 * @param lstPossibleMsos  the possible Mso
	 * @return The verify status
	 */
	protected boolean verifyBatchDatabaseEntries(List lstPossibleMsos)
	{
		return server.verifyBatchDatabaseEntries(lstPossibleMsos);
	}


	/**
	 * Sets the ResampleDuringResize attribute of the CcMediaCreator object
	 * @param resampleValue the resample value
	 */
	public void setResampleDuringResize(boolean resampleValue)
	{
		resampleDuringResize = resampleValue;
	}


	/**
	 * Set the ProcessSourceImage
	 * @param processSourceValue the processSource value
	 */
	public void setProcessSourceImage(boolean processSourceValue)
	{
		processSourceImage = processSourceValue;
	}


	/**
	 * The main program for the CcMediaCreator class
	 * @param args The command line arguments
	 */
	public static void main(String[] args)
	{

	}
}
