/*
 * Lays out the media batch editor on one GridBagLayout: eight label and field rows with their
 * Browse, Edit, New and Load buttons, then two wide panels, one with the object-link and
 * source-file lists and their match buttons, the other with the process list and its Remove and
 * Process buttons. Nearly every button hands straight off to the CcMediaBatch given to the
 * constructor, or to that batch's server. The component itself keeps only the widgets and the
 * batch reference, and the lists start with empty DefaultListModels. The file choosers share the
 * static InsightAdministrator.FC_DIRECTORY_PATH, which every approved choice updates.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The EditComponent of a media batch. Besides the batch's fields it holds the three lists of the
 * batch editor: the object links of the mapping file, the source files, and the process list of
 * matched link and file pairs. Its buttons hand the work to the batch (CcMediaBatch), which passes
 * the list work on to its process list manager.
 */
public class CcMediaBatchEditComponent extends EditComponent
{
	/**
	 * The batch that the buttons forward to, fixed by the constructor; the listeners read it only
	 * when they are clicked.
	 */
	private CcMediaBatch batch = null;

	public CcMediaBatchEditComponent(CcMediaBatch batch)
	{
		this.batch = batch;
		initComponents();
	}

	private void initComponents()
	{
		batchNameField = new JTextField();
		destinationField = new JTextField();
		lpsDirectoryField = new JTextField();
		logFileField = new JTextField();
		startingMediaIdField = new JTextField();
		profileComboBox = new JComboBox();
		mappingFileField = new JTextField();
		fieldComboBox = new JComboBox();
		// Each list starts empty, with a mutable DefaultListModel behind it.
		objectLinksList = new JList(new DefaultListModel());
		sourceFilesList = new JList(new DefaultListModel());
		processList = new JList(new DefaultListModel());
		lpsDirStructureButton = new JButton("LPS Directory Structure...");

		setLayout(new GridBagLayout());

		// A blank batch name makes verify() fail, and the Process button checks verify() before it
		// starts.
		batchNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		addRow(0, "Batch Name:", batchNameField, null, null);

		addRow(1, "Destination Directory:", destinationField,
			createButton("Browse", new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					chooseFile(destinationField, JFileChooser.DIRECTORIES_ONLY);
				}
			}), null);

		// The LPS directory can be worked out from a directory structure; the button is shown only
		// for profiles that preserve the directory structure.
		lpsDirStructureButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Opens the batch's LPS directory structure object in the server's edit dialog.
				batch.getServer().editDataObject(batch.getLpsDirStructure());
			}
		});
		addRow(2, "LPS Directory:", lpsDirectoryField, lpsDirStructureButton, null);

		addRow(3, "Log File:", logFileField,
			createButton("Browse", new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					chooseFile(logFileField, JFileChooser.FILES_ONLY);
				}
			}), null);

		addRow(4, "Starting Media ID:", startingMediaIdField, null, null);

		// JComboBox fires this on every selection change, including ones made in code, so the
		// button's visibility always follows the selected profile. A profile with
		// preserveDirStructure false, or an empty combo box returning null, hides it.
		profileComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				CcBatchProfile profile = (CcBatchProfile)profileComboBox.getSelectedItem();
				lpsDirStructureButton.setVisible((profile != null) && profile.preserveDirStructure);
			}
		});
		addRow(5, "Profile:", profileComboBox,
			createButton("Edit...", new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					CcBatchProfile profile = (CcBatchProfile)profileComboBox.getSelectedItem();
					// An empty combo box gives a null selection, and Edit then does nothing.
					if (profile != null)
					{
						editProfile(profile);
					}
				}
			}),
			createButton("New...", new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// The new profile comes from the server's collection-server connector and goes
					// through the same editProfile path as an existing one.
					editProfile(batch.getServer().getCollectionServerConnector().createNewBatchProfile());
				}
			}));

		addRow(6, "Mapping File:", mappingFileField,
			createButton("Browse", new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Browse only sets the path text; reading the file is left entirely to the
					// batch's loadMappingFileIntoEditComponent through the Load button.
					chooseFile(mappingFileField, JFileChooser.FILES_ONLY);
				}
			}),
			createButton("Load", new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					batch.loadMappingFileIntoEditComponent();
				}
			}));

		addRow(7, "Mapping Field:", fieldComboBox, null, null);

		// The object links and the source files side by side, with the buttons that fill the
		// source list and match links to files.
		JPanel matchPanel = new JPanel(new GridBagLayout());
		// Both lists sit in row 1 of matchPanel at 220 by 150 pixels, in columns 0 and 1; their
		// labels take row 0, and the button panel below spans both columns.
		addList(matchPanel, 0, "Object Links:", objectLinksList, new Dimension(220, 150));
		addList(matchPanel, 1, "Source Files:", sourceFilesList, new Dimension(220, 150));

		JPanel matchButtonPanel = new JPanel();
		matchButtonPanel.add(createButton("Add Files...", new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				addSourceFiles();
			}
		}));
		matchButtonPanel.add(createButton("Match All", new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				batch.matchObjectsAndMedia();
			}
		}));
		matchButtonPanel.add(createButton("Add Match", new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				batch.addMatchToProcessList();
			}
		}));
		GridBagConstraints matchButtonConstraints = new GridBagConstraints();
		matchButtonConstraints.gridx = 0;
		matchButtonConstraints.gridy = 2;
		matchButtonConstraints.gridwidth = 2;
		matchPanel.add(matchButtonPanel, matchButtonConstraints);
		// Rows 8 and 9 span all four columns of the main grid: label, field and two button
		// columns.
		addWide(8, matchPanel);

		JPanel processPanel = new JPanel(new GridBagLayout());
		addList(processPanel, 0, "Process List:", processList, new Dimension(450, 150));
		JPanel processButtonPanel = new JPanel();
		processButtonPanel.add(createButton("Remove", new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				batch.removeFromProcessList();
			}
		}));
		processButtonPanel.add(createButton("Process", new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Processing saves the batch first, so the form must be valid.
				if (verify())
				{
					batch.startBatchProcessing();
				}
			}
		}));
		GridBagConstraints processButtonConstraints = new GridBagConstraints();
		processButtonConstraints.gridx = 0;
		processButtonConstraints.gridy = 2;
		// The process panel has a single column, so its buttons need no gridwidth.
		processPanel.add(processButtonPanel, processButtonConstraints);
		addWide(9, processPanel);
	}

	/**
	 * Opens the profile's edit dialog; saving or deleting it there updates this editor's profile
	 * list.
	 */
	private void editProfile(CcBatchProfile profile)
	{
		// This call comes before editDataObject, so the profile already knows which batch's list
		// to update when the dialog saves or deletes it.
		profile.setCurrentReferencingBatch(batch);
		batch.getServer().editDataObject(profile);
	}

	/**
	 * Adds the chosen files, and the files of the chosen directories, to the source files.
	 */
	private void addSourceFiles()
	{
		// Starts in the last directory used by any chooser of the administrator, not at a field's
		// path.
		JFileChooser fc = new JFileChooser(InsightAdministrator.FC_DIRECTORY_PATH);
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fc.setMultiSelectionEnabled(true);

		// Cancelling changes nothing, not even the shared directory.
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			InsightAdministrator.FC_DIRECTORY_PATH = fc.getCurrentDirectory().getAbsolutePath();
			// Passes the raw selection, files and directories alike; the batch deals with what a
			// directory holds.
			batch.addSourceFiles(fc.getSelectedFiles());
		}
	}

	/**
	 * Lets the user choose a file or directory and puts its path into the field.
	 */
	private void chooseFile(JTextField field, int selectionMode)
	{
		// Opens at the field's current text when it has any, for example an earlier chosen
		// destination, and otherwise at the shared last directory.
		JFileChooser fc = new JFileChooser((field.getText().length() > 0) ?
			field.getText() : InsightAdministrator.FC_DIRECTORY_PATH);
		fc.setFileSelectionMode(selectionMode);

		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			InsightAdministrator.FC_DIRECTORY_PATH = fc.getCurrentDirectory().getAbsolutePath();
			File selectedFile = fc.getSelectedFile();
			// Guards against an approved dialog that returns no selected file; the field then
			// keeps its old text.
			if (selectedFile != null)
			{
				field.setText(selectedFile.getAbsolutePath());
			}
		}
	}

	private JButton createButton(String text, ActionListener listener)
	{
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Adds a row of label, field and up to two buttons.
	 */
	private void addRow(int row, String label, JComponent field, JButton button1, JButton button2)
	{
		// The label goes right-aligned into column 0 and the field, stretched horizontally at a
		// preferred 300 by 22, into column 1. Buttons go to columns 2 and 3, and a null button
		// leaves its cell empty. For example, row 6 passes Browse and Load and fills columns 0 to
		// 3, while row 0 passes two nulls and fills only columns 0 and 1.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = row;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(3, 3, 3, 3);
		add(new JLabel(label), constraints);

		field.setPreferredSize(new Dimension(300, 22));
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = row;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 3, 3, 3);
		add(field, constraints);

		// Columns follow the argument order, so button2 always lands in column 3, even when
		// button1 is null.
		JButton[] buttons = { button1, button2 };
		for (int i = 0; i < buttons.length; i++)
		{
			if (buttons[i] != null)
			{
				constraints = new GridBagConstraints();
				constraints.gridx = 2 + i;
				constraints.gridy = row;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(3, 3, 3, 3);
				add(buttons[i], constraints);
			}
		}
	}

	/**
	 * Adds a labelled list in a scroll pane to a column of the panel.
	 */
	private void addList(JPanel panel, int column, String label, JList list, Dimension size)
	{
		// The label goes in row 0 and the scrolled list in row 1 of the given column; the scroll
		// pane, not the list, carries the preferred size, so a long list scrolls inside it.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(3, 3, 0, 3);
		panel.add(new JLabel(label), constraints);

		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(size);
		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 3, 3, 3);
		panel.add(scrollPane, constraints);
	}

	/**
	 * Adds a panel across all columns of this component.
	 */
	private void addWide(int row, JPanel panel)
	{
		// A gridwidth of 4 matches the four columns that addRow uses.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = row;
		constraints.gridwidth = 4;
		constraints.insets = new Insets(6, 3, 3, 3);
		add(panel, constraints);
	}

	/**
	 * Protected getters give same-package code, which includes CcMediaBatch, access to the
	 * widgets.
	 */
	protected JTextField getBatchNameField() { return batchNameField; }
	protected JTextField getDestinationField() { return destinationField; }
	protected JTextField getLpsDirectoryField() { return lpsDirectoryField; }
	protected JTextField getLogFileField() { return logFileField; }
	protected JTextField getStartingMediaIdField() { return startingMediaIdField; }
	protected JTextField getMappingFileField() { return mappingFileField; }
	protected JButton getLpsDirStructureButton() { return lpsDirStructureButton; }
	protected JComboBox getProfileComboBox() { return profileComboBox; }
	protected JComboBox getFieldComboBox() { return fieldComboBox; }
	protected JList getObjectLinksList() { return objectLinksList; }
	protected JList getSourceFilesList() { return sourceFilesList; }
	protected JList getProcessList() { return processList; }

	/**
	 * These widget fields are declared last, but initComponents assigns them all at its start,
	 * before any of them is used.
	 */
	private JTextField batchNameField;
	private JTextField destinationField;
	private JTextField lpsDirectoryField;
	private JTextField logFileField;
	private JTextField startingMediaIdField;
	private JTextField mappingFileField;
	private JButton lpsDirStructureButton;
	private JComboBox profileComboBox;
	private JComboBox fieldComboBox;
	private JList objectLinksList;
	private JList sourceFilesList;
	private JList processList;
}
