/*
 * Builds the Swing form used to edit one credential: text fields for name, description and upload
 * formats, four check boxes, a button that fills in default formats, and an empty panel into which
 * the caller places its media collection selector. initComponents creates every widget and places
 * it in a GridBagLayout grid; each listener goes through a small private handler, and the upload
 * and default boxes also show information dialogs. The form holds no credential data itself:
 * LunaServerCredential, in the same package, fills and reads the widgets through the protected
 * getters.
 */
package com.talrabex.insight.admin.lunaserver.credential;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LunaServerCredentialEditComponent extends EditComponent
{
    //*****************
    //Swing UI
    //*****************

    private JLabel credentialnameLabel;
    /**
     * Carries a NonEmptyJTextComponentVerifier, which Swing consults before letting focus leave
     * the field.
     */
    private JTextField credentialField;
    private JLabel descriptionLabel;
    private JTextField descriptionField;
    private JLabel uploadFormatsLabel;
    private JTextField uploadFormatsField;
    private JCheckBox exportAllowedCheckBox;
    private JCheckBox defaultCheckBox;
    private JCheckBox publicContentAllowedCheckBox;
    private JCheckBox uploadAllowedCheckBox;
    /**
     * Stays empty here; LunaServerCredential.getEditComponent adds its ListItemSelector to it.
     */
    private JPanel mediaCollectionsSelectionPanel;
    private JButton defaultFormatsLoadButton;


    //*****************
    //Constructors
    //*****************

    public LunaServerCredentialEditComponent()
    {
        // Every widget exists once construction ends, so the getters never return null.
        initComponents();
    }


    //*****************
    //Component Initialization
    //*****************

    private void initComponents()
    {
        credentialnameLabel = new JLabel();
        credentialField = new JTextField();
        descriptionLabel = new JLabel();
        descriptionField = new JTextField();
        exportAllowedCheckBox = new JCheckBox();
        defaultCheckBox = new JCheckBox();
        mediaCollectionsSelectionPanel = new JPanel();
        publicContentAllowedCheckBox = new JCheckBox();
        uploadAllowedCheckBox = new JCheckBox();
        uploadFormatsLabel = new JLabel();
        uploadFormatsField = new JTextField();
        defaultFormatsLoadButton = new JButton();

        // Column 0 holds the two labels and columns 1 to 3 the widgets, on rows 1, 2 and 5 to 10;
        // GridBagLayout gives unused rows 3 and 4 no height.
        setLayout(new GridBagLayout());


        credentialnameLabel.setText("Credential:");
        // Each widget gets its own constraints object with a 3 pixel inset on every side.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(credentialnameLabel, gridBagConstraints);

        credentialField.setInputVerifier(new NonEmptyJTextComponentVerifier());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // Spanning columns 1 to 3 makes the name field as wide as the formats label, field and
        // button of row 9 together.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(credentialField, gridBagConstraints);

        descriptionLabel.setText("Description:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(descriptionLabel, gridBagConstraints);

        descriptionField.setInputVerifier(new NonEmptyJTextComponentVerifier());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(descriptionField, gridBagConstraints);

        // The grid row, not the order of add calls, decides placement: this box sits in row 8,
        // below the default and public content boxes.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(uploadAllowedCheckBox, gridBagConstraints);
        uploadAllowedCheckBox.setText("My Uploads Allowed");
        uploadAllowedCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // The handler runs before the check below, which therefore sees the box's state
                // after the click.
                uploadAllowedCheckBoxActionPerformed(event);
                
                // Only ticking the box with an empty formats field shows the message; unticking
                // never does, and a field of only spaces has length above zero and passes.
                if (uploadFormatsField.getText().length() == 0 && uploadAllowedCheckBox.isSelected())
                {
                    // DEFAULT_OPTION gives a single OK button and the result is ignored, so the
                    // box stays ticked and the formats stay empty.
                    JOptionPane.showConfirmDialog(uploadAllowedCheckBox,
                            "You must specify at least 1 file type extension in the " +
                            "My Uploads Formats box or click on Load defaults.",
                            "No My Uploads Formats Specified",
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });

        // The export box's text and listener are set further down, before initComponents returns.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(exportAllowedCheckBox, gridBagConstraints);

        defaultCheckBox.setText("Set as default");
        defaultCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                defaultCheckBoxActionPerformed(event);

                // Shown on every click, ticking or unticking; nothing in this form clears the
                // default flag of any other credential.
                JOptionPane.showConfirmDialog(defaultCheckBox,
                        "Only 1 default credential is required.",
                        "Set as Default",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.INFORMATION_MESSAGE);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(defaultCheckBox, gridBagConstraints);

        publicContentAllowedCheckBox.setText("Public Content Allowed");
        publicContentAllowedCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                publicContentAllowedCheckBoxActionPerformed(event);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(publicContentAllowedCheckBox, gridBagConstraints);

        uploadFormatsLabel.setText("My Uploads Formats:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(uploadFormatsLabel, gridBagConstraints);
        
        // Sets the field's preferred width to about 20 character columns.
        uploadFormatsField.setColumns(20);
        gridBagConstraints = new GridBagConstraints();
        // Row 9 runs label in column 1, this field in column 2 and the load button in column 3.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(uploadFormatsField, gridBagConstraints);
        
        defaultFormatsLoadButton.setText("Load defaults");
        defaultFormatsLoadButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                defaultFormatsLoadButtonActionPerformed(event);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(defaultFormatsLoadButton, gridBagConstraints);
        
        exportAllowedCheckBox.setText("Export Allowed");
        exportAllowedCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                exportAllowedCheckBoxActionPerformed(event);
            }
        });

        // Spans all four columns and fills both directions, giving the collection selector the
        // full width of the form.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(mediaCollectionsSelectionPanel, gridBagConstraints);
    }

    private void exportAllowedCheckBoxActionPerformed(ActionEvent event)
    {
        updateExportAllowedCheckBox();
    }

    private void defaultCheckBoxActionPerformed(ActionEvent event)
    {
        updateDefaultCheckBox();
    }

    private void publicContentAllowedCheckBoxActionPerformed(ActionEvent event)
    {
        updatePublicContentAllowedCheckBox();
    }

    private void uploadAllowedCheckBoxActionPerformed(ActionEvent event)
    {
        updateUploadAllowedCheckBox();
    }
    
    private void defaultFormatsLoadButtonActionPerformed(ActionEvent event)
    {
        // Overwrites whatever the user typed with a semicolon-separated list of extensions.
        uploadFormatsField.setText("pdf;jpg;png;gif;tiff;tif;bmp;jpeg");
    }

    /**
     * Runs from the listener after Swing has already toggled the box; it selects only a box that
     * is already selected, so the box keeps the state the click gave it.
     */
    protected void updateExportAllowedCheckBox()
    {
        if(exportAllowedCheckBox.isSelected())
            exportAllowedCheckBox.setSelected(true);
    }

    /**
     * Same pattern as updateExportAllowedCheckBox: an already selected box is set selected again.
     */
    protected void updateDefaultCheckBox()
    {
        if(defaultCheckBox.isSelected())
            defaultCheckBox.setSelected(true);
    }

    /**
     * Same pattern again, for the public content box.
     */
    protected void updatePublicContentAllowedCheckBox()
    {
        if(publicContentAllowedCheckBox.isSelected())
            publicContentAllowedCheckBox.setSelected(true);
    }

    /**
     * Runs before the upload listener's empty-formats check and leaves the box's state unchanged.
     */
    protected void updateUploadAllowedCheckBox()
    {
        if(uploadAllowedCheckBox.isSelected())
            uploadAllowedCheckBox.setSelected(true);
    }

    /**
     * The protected getters are how LunaServerCredential, in this package, fills the form in
     * getEditComponent and reads it back in save.
     */
    protected JTextField getCredentialField()
    {
        return(credentialField);
    }

    protected JTextField getDescriptionField()
    {
        return(descriptionField);
    }

    protected JTextField getUploadFormatsField()
    {
        return(uploadFormatsField);
    }
    
    protected JCheckBox getExportAllowedCheckBox()
    {
        return(exportAllowedCheckBox);
    }

    protected JCheckBox getDefaultCheckBox()
    {
        return(defaultCheckBox);
    }

    protected JCheckBox getPublicContentAllowedCheckBox()
    {
        return(publicContentAllowedCheckBox);
    }

    protected JCheckBox getUploadAllowedCheckBox()
    {
        return(uploadAllowedCheckBox);
    }

    /**
     * The caller adds its own content to this panel; this class adds nothing to it.
     */
    protected JPanel getMediaCollectionsSelectionPanel()
    {
        return(mediaCollectionsSelectionPanel);
    }
}
