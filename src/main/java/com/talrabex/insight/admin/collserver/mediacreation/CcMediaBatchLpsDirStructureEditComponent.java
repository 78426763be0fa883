/*
 * Builds the Swing form for editing an LPS directory structure. It has a start-path field and an
 * end-path field, each with a Browse button that opens a chooser limited to directories, plus a
 * small hint label under the start label. The owning CcMediaBatchLpsDirStructure fills and reads
 * the two fields through the protected getters; the form holds no values beyond the fields' text.
 * Both choosers start at the field's own text when it has any, otherwise at the shared
 * InsightAdministrator.FC_DIRECTORY_PATH. They update that shared path after each approved
 * selection.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.verifier.ChildFilePathJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.NonWhitespaceJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CcMediaBatchLpsDirStructureEditComponent extends EditComponent
{
	/** Creates new form CcMediaBatchLpsDirStructureEditComponent */
	public CcMediaBatchLpsDirStructureEditComponent()
	{
		// All child components are created here, so the getters return non-null fields as soon as
		// construction finishes.
		initComponents();
	}

	//End public CcMediaBatchLpsDirStructureEditComponent

	protected JTextField getStartPathField()
	{
		// Returns the live component, so text written through it appears in the form, and the
		// owner reads the edited value back from it on save.
		return startPathField;
	}

	//End protected JTextField getStartPathField()

	protected JTextField getEndPathField()
	{
		return endPathField;
	}

	//End protected JTextField getEndPathField()

	private void initComponents()
	{//GEN-BEGIN:initComponents

		startPathLabel = new JLabel();
		startPathField = new JTextField();
		startPathButton = new JButton();
		endPathLabel = new JLabel();
		endPathField = new JTextField();
		endPathButton = new JButton();
		jLabel1 = new JLabel();

		// Labels go in column 0, text fields span columns 1 to 3 and Browse buttons sit in column
		// 5; rows 2 and 4 hold the two paths and row 3 holds the hint. GridBagLayout gives no
		// space to empty rows and columns, so the unused indexes leave no gaps.
		setLayout(new GridBagLayout());

		startPathLabel.setText("Default Directory:");
		startPathLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		startPathLabel.setPreferredSize(new Dimension(110, 18));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 3, 0, 3);
		add(startPathLabel, gridBagConstraints1);

		startPathField.setPreferredSize(new Dimension(250, 22));
		// Swing runs an InputVerifier when focus tries to leave the field, so this check applies
		// to typed text at that point.
		startPathField.setInputVerifier(new NonWhitespaceJTextComponentVerifier());
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.gridwidth = 3;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.insets = new Insets(5, 3, 0, 3);
		add(startPathField, gridBagConstraints4);

		startPathButton.setText("Browse");
		startPathButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				startPathButtonActionPerformed(evt);
			}

			//End public void actionPerformed()
		}
		);

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 5;
		gridBagConstraints5.gridy = 2;
		gridBagConstraints5.insets = new Insets(2, 3, 0, 10);
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		add(startPathButton, gridBagConstraints5);

		endPathLabel.setText("End LPS At:");
		endPathLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		endPathLabel.setPreferredSize(new Dimension(85, 18));
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 4;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.insets = new Insets(8, 3, 3, 3);
		add(endPathLabel, gridBagConstraints2);

		endPathField.setPreferredSize(new Dimension(250, 22));
		// The end-path verifier is built with startPathField, so its check can depend on the start
		// field's current text.
		endPathField.setInputVerifier(new ChildFilePathJTextComponentVerifier(startPathField));
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 4;
		gridBagConstraints3.gridwidth = 3;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.insets = new Insets(8, 3, 3, 3);
		add(endPathField, gridBagConstraints3);

		endPathButton.setText("Browse");
		endPathButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				endPathButtonActionPerformed(evt);
			}

			//End public void actionPerformed()
		}
		);

		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 5;
		gridBagConstraints6.gridy = 4;
		gridBagConstraints6.insets = new Insets(5, 3, 3, 10);
		gridBagConstraints6.anchor = GridBagConstraints.WEST;
		add(endPathButton, gridBagConstraints6);

		// The hint sits at row 3, directly under the start label, in a 10-point plain font and
		// anchored to the top of its cell.
		jLabel1.setVerticalAlignment(SwingConstants.TOP);
		jLabel1.setText("(LPS begins below this)");
		jLabel1.setFont(new Font("Dialog", Font.PLAIN, 10));
		jLabel1.setPreferredSize(new Dimension(110, 18));
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 3;
		gridBagConstraints7.fill = GridBagConstraints.BOTH;
		gridBagConstraints7.insets = new Insets(0, 3, 3, 3);
		gridBagConstraints7.anchor = GridBagConstraints.NORTH;
		add(jLabel1, gridBagConstraints7);

	}

	//End private void initComponents()

	private void endPathButtonActionPerformed(ActionEvent e)
	{
		// Opens at the field's current text when it is non-empty, otherwise at the shared
		// FC_DIRECTORY_PATH.
		JFileChooser fc = new JFileChooser(
				(endPathField.getText().length() > 0) ?
				endPathField.getText() :
				InsightAdministrator.FC_DIRECTORY_PATH);

		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int fcValue = fc.showOpenDialog(this);

		// Cancelling or closing the dialog leaves the field unchanged.
		if (fcValue == JFileChooser.APPROVE_OPTION)
		{
			// The folder the chooser was showing, not the selected folder, becomes the shared
			// starting folder for the next chooser in either handler.
			InsightAdministrator.FC_DIRECTORY_PATH = fc.getCurrentDirectory().getAbsolutePath();

			File selectedFile = fc.getSelectedFile();

			if (selectedFile != null)
			{
				String filePath = selectedFile.getAbsolutePath();

				// Text set in code is not checked by the field's InputVerifier until focus moves
				// off the field.
				endPathField.setText(filePath);
			}
		}
	}

	//End private void endPathButtonActionPerformed()

	private void startPathButtonActionPerformed(ActionEvent e)
	{
		// Follows the same flow as the end-path handler, but reads and writes startPathField.
		JFileChooser fc = new JFileChooser(
				(startPathField.getText().length() > 0) ?
				startPathField.getText() :
				InsightAdministrator.FC_DIRECTORY_PATH);

		// Make it so that only directories are selectable.
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int fcValue = fc.showOpenDialog(this);

		if (fcValue == JFileChooser.APPROVE_OPTION)
		{
			InsightAdministrator.FC_DIRECTORY_PATH = fc.getCurrentDirectory().getAbsolutePath();

			File selectedFile = fc.getSelectedFile();

			if (selectedFile != null)
			{
				String filePath = selectedFile.getAbsolutePath();

				startPathField.setText(filePath);
			}
		}
	}

	//End private void startPathButtonActionPerformed()

	private JLabel startPathLabel;
	/**
	 * Each component field is assigned only in initComponents.
	 */
	private JTextField startPathField;
	private JButton startPathButton;
	private JLabel endPathLabel;
	private JTextField endPathField;
	private JButton endPathButton;
	private JLabel jLabel1;
	//End of variables declaration//GEN-END:variables

}
