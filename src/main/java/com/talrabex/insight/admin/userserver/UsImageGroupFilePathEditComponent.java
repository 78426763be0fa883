package com.talrabex.insight.admin.userserver;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.InsightAdministrator;

import java.awt.Dimension;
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

/**
 * The EditComponent used to place a new path for the ImageGroupFiles on a user level in the InsightAdministrator.
 */
public class UsImageGroupFilePathEditComponent extends EditComponent
{
    private UsImageGroupFilePath usImageGroupFilePath = null;

    private JLabel pathLabel;
    private JTextField pathField;
    private JButton browseButton;

    /**
     * Construct a new UsImageGroupFilePathEditComponent with the ImageGroupFilePath data object to be edited.
     */
    public UsImageGroupFilePathEditComponent(UsImageGroupFilePath usImageGroupFilePath)
    {
        // Kept for the lifetime of the component; only the path field and browse button are built
        // here.
        this.usImageGroupFilePath = usImageGroupFilePath;
        initComponents();
    }

    /**
     * Initializes the interface components.
     */
    private void initComponents()
    {

        // JLabels
        pathLabel = new JLabel();

        // JTextFields
        pathField = new JTextField();

        // The browse button
        browseButton = new JButton();

        // Set the layout manager
        setLayout(new GridBagLayout());

        // File path label
        pathLabel.setText("Path:");
        pathLabel.setPreferredSize(new Dimension(30, 18));
        GridBagConstraints pathFileLabelGridBagConstraints = new GridBagConstraints();
        pathFileLabelGridBagConstraints.gridx = 0;
        pathFileLabelGridBagConstraints.gridy = 0;
        pathFileLabelGridBagConstraints.fill = GridBagConstraints.BOTH;
        pathFileLabelGridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(pathLabel, pathFileLabelGridBagConstraints);

        // UsImageGroupFilePathField
        pathField.setPreferredSize(new Dimension(300, 22));

        GridBagConstraints pathFieldGridBagConstraints = new GridBagConstraints();
        pathFieldGridBagConstraints.gridx = 1;
        pathFieldGridBagConstraints.gridy = 0;
        // Spans two grid columns and fills both directions, so it takes the width left beside the
        // label and the button.
        pathFieldGridBagConstraints.gridwidth = 2;
        pathFieldGridBagConstraints.fill = GridBagConstraints.BOTH;
        pathFieldGridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(pathField, pathFieldGridBagConstraints);

        // The Browse button
        browseButton.setText("Browse");
        browseButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                browseButtonActionPerformed(evt);
            }
        });

        GridBagConstraints browseButtonGridBagConstraints = new GridBagConstraints();
        // Column 3 because the path field spans columns 1 and 2. The button has no fill, so it
        // keeps its natural size, with a 10-pixel right margin.
        browseButtonGridBagConstraints.gridx = 3;
        browseButtonGridBagConstraints.gridy = 0;
        browseButtonGridBagConstraints.insets = new Insets(0, 0, 0, 10);
        add(browseButton, browseButtonGridBagConstraints);

    }

    /**
     * Action handler for the browseButton.
     */
    private void browseButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Starts in the path already typed, even if not yet saved, and otherwise in the directory
        // last used by any chooser in the administrator.
        JFileChooser fc = new JFileChooser(pathField.getText().length() > 0 ? // If they have already browsed, but not saved, get the path so far...
                                           pathField.getText() : InsightAdministrator.FC_DIRECTORY_PATH);
        // Only folders can be picked, so the field always receives a directory path when the
        // dialog is approved.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fc.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION)
        {
            // Stores the chooser's current directory, which is the parent of the picked folder, so
            // the next chooser opens beside it rather than inside it.
            InsightAdministrator.FC_DIRECTORY_PATH = fc.getCurrentDirectory().getAbsolutePath();

            File selectedFile = fc.getSelectedFile();
            if(selectedFile != null)
                pathField.setText(selectedFile.getAbsolutePath());
        }
    }

    /**
     * Get the pathField for this UsImageGroupFilePathEditComponent.
     */
    protected JTextField getPathField()
    {
       return pathField;
    }

    /**
     * Get the browseButton for this UsImageGroupFilePathEditComponent.
     */
    protected JButton getBrowseButton()
    {
       return browseButton;
    }

}
