/*
 * Builds the Swing panel that edits one batch profile: its name, URL prefixes, two preserve
 * options and a scrollable list of per-image-type edit rows, with Copy, New, Delete, Add and
 * Remove buttons. The constructor stores the profile first, then lays out every widget in a
 * GridBagLayout, then records how many resolutions the profile already has. The button handlers
 * call back into the profile and its collection server to delete, copy, create, or add and remove
 * resolutions. The protected getters expose the widgets so that package and subclass code can fill
 * and read the form.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.NonDuplicateJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * CcBatchProfileEditComponent is used to edit, copy, create and delete CcBatchProfile objects. It has fields for the
 * profile name, the URL prefixes and the preserve options, plus a scrollable panel holding one edit component per
 * image type (resolution) with buttons to add and remove image types.
 */
public class CcBatchProfileEditComponent extends EditComponent
{
  /**
   * The profile being edited. The Copy, New, Add and Remove handlers and the name-list builder all
   * read it, and only the Delete handler checks it for null.
   */
  private CcBatchProfile ccBatchProfile = null;
  /**
   * Number of image-type rows this component counts. The Add and Remove handlers keep it between
   * zero and CcBatchProfile.MAXIMUM_RESOLUTIONS.
   */
  private int resolutionCount = 0;

  public CcBatchProfileEditComponent(CcBatchProfile ccBatchProfile)
  {
    // This must be assigned before initComponents runs, because building the name field's verifier
    // reads ccBatchProfile to collect the other profiles' names.
    this.ccBatchProfile = ccBatchProfile;
    initComponents();
    // With a null profile or a null resolutions list the count stays at 0, so Add may create up to
    // the full maximum.
    if (ccBatchProfile != null && ccBatchProfile.resolutions != null)
    {
      resolutionCount = ccBatchProfile.resolutions.size();
    }

  }

  /**
   * Initialize this class' GUI components
   */
  private void initComponents()
  {
    // Every widget is created before any layout step, because later steps wire listeners and
    // constraints to these fields.
    profileNameLabel = new JLabel();
    profileNameField = new JTextField();
    copyButton = new JButton();
    newButton = new JButton();
    urlPrefixLabel = new JLabel();
    urlPrefixField = new JTextField();

    sidUrlPrefixLabel = new JLabel();
    sidUrlPrefixField = new JTextField();

    imageTypesLabel = new JLabel();
    imageTypesScrollPane = new JScrollPane();
    imageTypesPanel = new JPanel();
    addImageTypeButton = new JButton();
    removeImageTypeButton = new JButton();
    deleteButton = new JButton();
    spacerLabel = new JLabel();

    preserveFilenamesCheckBox = new JCheckBox();
    preserveDirectoriesCheckBox = new JCheckBox();

    //======== this ========
    setLayout(new GridBagLayout());

    //---- profileNameLabel ----
    profileNameLabel.setText("Profile Name:");
    profileNameLabel.setPreferredSize(new Dimension(80, 18));
    // Grid plan: column 0 holds the labels and columns 1 to 5 the inputs. Rows are 0 name, 1
    // buttons, 2 URL prefix, 3 SID URL prefix, 4 checkboxes, 6 image types and 8 Add/Remove.
    // GridBagLayout gives the unused rows 5 and 7 no height.
    GridBagConstraints profileNameLabelConstraints = new GridBagConstraints();
    profileNameLabelConstraints.gridx = 0;
    profileNameLabelConstraints.gridy = 0;
    profileNameLabelConstraints.fill = GridBagConstraints.BOTH;
    profileNameLabelConstraints.insets = new Insets(3, 3, 3, 3);
    this.add(profileNameLabel, profileNameLabelConstraints);

    //---- profileNameField ----
    profileNameField.setPreferredSize(new Dimension(230, 22));
    // The verifier's list of names is gathered once, here, from the profiles the server returns at
    // construction time. Profiles created later are not in it. The profile's own name is left out,
    // so keeping the current name passes.
    profileNameField.setInputVerifier(
        new NonDuplicateJTextComponentVerifier(getOtherExistingProfileNames()));

    GridBagConstraints profileNameFieldConstraints = new GridBagConstraints();
    profileNameFieldConstraints.gridx = 1;
    profileNameFieldConstraints.gridy = 0;
    // A gridwidth of 5 makes the field span columns 1 through 5, under the buttons and the spacer
    // of row 1.
    profileNameFieldConstraints.gridwidth = 5;
    profileNameFieldConstraints.fill = GridBagConstraints.BOTH;
    profileNameFieldConstraints.insets = new Insets(3, 3, 3, 3);
    this.add(profileNameField, profileNameFieldConstraints);

    //---- copyButton ----
    copyButton.setText("Copy");
    // Each button listener only forwards the event to the matching private handler below, which
    // keeps the handler logic out of the layout code.
    copyButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        copyButtonActionPerformed(e);
      }
    });

    GridBagConstraints copyButtonConstraints = new GridBagConstraints();
    // Row 1 places Copy at column 2, New at 3, Delete at 4 and the spacer at 5. Column 1 of that
    // row stays empty, so the buttons start under the middle of the name field.
    copyButtonConstraints.gridx = 2;
    copyButtonConstraints.gridy = 1;
    copyButtonConstraints.insets = new Insets(0, 3, 0, 3);
    this.add(copyButton, copyButtonConstraints);

    //---- newButton ----
    newButton.setText("New");
    newButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        newButtonActionPerformed(e);
      }
    });

    GridBagConstraints newButtonConstraints = new GridBagConstraints();
    newButtonConstraints.gridx = 3;
    newButtonConstraints.gridy = 1;
    newButtonConstraints.insets = new Insets(0, 3, 0, 3);
    this.add(newButton, newButtonConstraints);

    //---- urlPrefixLabel ----
    urlPrefixLabel.setText("URL Prefix:");
    urlPrefixLabel.setPreferredSize(new Dimension(80, 18));
    GridBagConstraints urlPrefixLabelConstraints = new GridBagConstraints();
    urlPrefixLabelConstraints.gridx = 0;
    urlPrefixLabelConstraints.gridy = 2;
    urlPrefixLabelConstraints.fill = GridBagConstraints.BOTH;
    urlPrefixLabelConstraints.insets = new Insets(10, 3, 3, 3);
    add(urlPrefixLabel, urlPrefixLabelConstraints);

    //---- urlPrefixField ----
    urlPrefixField.setPreferredSize(new Dimension(230, 22));
    GridBagConstraints urlPrefixFieldConstraints = new GridBagConstraints();
    urlPrefixFieldConstraints.gridx = 1;
    urlPrefixFieldConstraints.gridy = 2;
    urlPrefixFieldConstraints.gridwidth = 5;
    urlPrefixFieldConstraints.fill = GridBagConstraints.BOTH;
    urlPrefixFieldConstraints.insets = new Insets(10, 3, 3, 3);
    add(urlPrefixField, urlPrefixFieldConstraints);

    //---- sidUrlPrefixLabel ----
    sidUrlPrefixLabel.setText("SID URL Prefix:");
    sidUrlPrefixLabel.setPreferredSize(new Dimension(90, 18));
    GridBagConstraints sidUrlPrefixLabelConstraints = new GridBagConstraints();
    sidUrlPrefixLabelConstraints.gridx = 0;
    sidUrlPrefixLabelConstraints.gridy = 3;
    sidUrlPrefixLabelConstraints.fill = GridBagConstraints.BOTH;
    sidUrlPrefixLabelConstraints.insets = new Insets(10, 3, 3, 3);
    add(sidUrlPrefixLabel, sidUrlPrefixLabelConstraints);

    //---- sidUrlPrefixField ----
    sidUrlPrefixField.setPreferredSize(new Dimension(230, 22));
    GridBagConstraints sidUrlPrefixFieldConstraints = new GridBagConstraints();
    sidUrlPrefixFieldConstraints.gridx = 1;
    sidUrlPrefixFieldConstraints.gridy = 3;
    sidUrlPrefixFieldConstraints.gridwidth = 5;
    sidUrlPrefixFieldConstraints.fill = GridBagConstraints.BOTH;
    sidUrlPrefixFieldConstraints.insets = new Insets(10, 3, 3, 3);
    add(sidUrlPrefixField, sidUrlPrefixFieldConstraints);

    //---- imageTypesLabel ----
    imageTypesLabel.setText("Image Types:");
    imageTypesLabel.setPreferredSize(new Dimension(75, 18));
    GridBagConstraints imageTypesLabelConstraints = new GridBagConstraints();
    imageTypesLabelConstraints.gridx = 0;
    imageTypesLabelConstraints.gridy = 6;
    imageTypesLabelConstraints.fill = GridBagConstraints.BOTH;

    // The 180-pixel bottom inset holds the label at the top of its row. The label needs 10+18+180
    // = 208 pixels and the scroll pane needs 10+200+3 = 213, so the row is 213 pixels high and the
    // label sits near its top edge.
    imageTypesLabelConstraints.insets = new Insets(10, 3, 180, 3);
    add(imageTypesLabel, imageTypesLabelConstraints);

    //---- imageTypesScrollPane ----
    imageTypesScrollPane.setPreferredSize(new Dimension(350, 200));

    //---- imageTypesPanel ----
    imageTypesPanel.setLayout(new BoxLayout(imageTypesPanel, BoxLayout.Y_AXIS));

    // BoxLayout on Y_AXIS stacks each added resolution edit component vertically inside the
    // viewport, and the scroll pane adds scrollbars once the stack exceeds 350x200.
    imageTypesScrollPane.setViewportView(imageTypesPanel);

    GridBagConstraints imageTypesScrollPaneConstraints = new GridBagConstraints();
    imageTypesScrollPaneConstraints.gridx = 1;
    imageTypesScrollPaneConstraints.gridy = 6;
    imageTypesScrollPaneConstraints.gridwidth = 5;
    imageTypesScrollPaneConstraints.fill = GridBagConstraints.BOTH;
    imageTypesScrollPaneConstraints.insets = new Insets(10, 3, 3, 10);
    add(imageTypesScrollPane, imageTypesScrollPaneConstraints);

    //---- addImageTypeButton ----
    addImageTypeButton.setText("   Add   ");
    addImageTypeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addImageTypeButtonActionPerformed(e);
      }
    });
    GridBagConstraints addImageTypeButtonConstraints = new GridBagConstraints();
    addImageTypeButtonConstraints.gridx = 1;
    addImageTypeButtonConstraints.gridy = 8;
    addImageTypeButtonConstraints.insets = new Insets(0, 10, 0, 0);
    // The WEST anchor, together with the 10-pixel left inset, pins Add to the left of column 1
    // rather than centering it in the cell.
    addImageTypeButtonConstraints.anchor = GridBagConstraints.WEST;
    add(addImageTypeButton, addImageTypeButtonConstraints);

    //---- removeImageTypeButton ----
    removeImageTypeButton.setText("Remove");
    removeImageTypeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        removeImageTypeButtonActionPerformed(e);
      }
    });
    GridBagConstraints removeImageTypeButtonConstraints = new GridBagConstraints();
    removeImageTypeButtonConstraints.gridx = 2;
    removeImageTypeButtonConstraints.gridy = 8;
    removeImageTypeButtonConstraints.insets = new Insets(0, 10, 0, 0);
    removeImageTypeButtonConstraints.anchor = GridBagConstraints.WEST;
    add(removeImageTypeButton, removeImageTypeButtonConstraints);

    //---- deleteButton ----
    deleteButton.setText("Delete");
    deleteButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        deleteButtonActionPerformed(e);
      }
    });

    GridBagConstraints deleteButtonConstraints = new GridBagConstraints();
    deleteButtonConstraints.gridx = 4;
    deleteButtonConstraints.gridy = 1;
    deleteButtonConstraints.insets = new Insets(0, 15, 0, 3);
    add(deleteButton, deleteButtonConstraints);

    // A spacer label
    spacerLabel.setText("                       ");
    // The run of spaces gives column 5 a visible width, so the buttons in row 1 do not stretch to
    // the right edge.
    spacerLabel.setPreferredSize(new Dimension(80, 18));
    GridBagConstraints spacerLabelConstraints = new GridBagConstraints();
    spacerLabelConstraints.gridx = 5;
    spacerLabelConstraints.gridy = 1;
    spacerLabelConstraints.fill = GridBagConstraints.BOTH;
    spacerLabelConstraints.insets = new Insets(3, 3, 3, 3);
    add(spacerLabel, spacerLabelConstraints);

    //---- preserveFilenamesCheckBox ----
    preserveFilenamesCheckBox.setText("Preserve Filenames");
    GridBagConstraints preserveFilenamesCheckBoxConstraints = new GridBagConstraints();
    preserveFilenamesCheckBoxConstraints.gridx = 1;
    preserveFilenamesCheckBoxConstraints.gridy = 4;
    // Both checkboxes share row 4. Preserve Filenames spans columns 1 and 2, and Preserve
    // Directory Structure spans columns 3 to 5.
    preserveFilenamesCheckBoxConstraints.gridwidth = 2;
    preserveFilenamesCheckBoxConstraints.insets = new Insets(10, 3, 3, 3);
    preserveFilenamesCheckBoxConstraints.anchor = GridBagConstraints.WEST;
    add(preserveFilenamesCheckBox, preserveFilenamesCheckBoxConstraints);

    //---- preserveDirectoriesCheckBox ----
    preserveDirectoriesCheckBox.setText("Preserve Directory Structure");
    GridBagConstraints preserveDirectoriesCheckBoxConstraints = new GridBagConstraints();
    preserveDirectoriesCheckBoxConstraints.gridx = 3;
    preserveDirectoriesCheckBoxConstraints.gridy = 4;
    preserveDirectoriesCheckBoxConstraints.gridwidth = 3;
    preserveDirectoriesCheckBoxConstraints.insets = new Insets(10, 3, 3, 3);
    preserveDirectoriesCheckBoxConstraints.anchor = GridBagConstraints.WEST;
    add(preserveDirectoriesCheckBox, preserveDirectoriesCheckBoxConstraints);
  }

  /**
   * Delete button handler.
   *
   * @param e an ActionEvent describing the triggering event
   */
  private void deleteButtonActionPerformed(ActionEvent e)
  {
    // Let the CcBatchProfile handle deleting itself
    if (ccBatchProfile != null)
    {
      // Without a profile the Delete button does nothing.
      ccBatchProfile.deleteProfile();
    }
  }

  /**
   * Copy button handler.
   *
   * @param e an ActionEvent describing the triggering event
   */
  private void copyButtonActionPerformed(ActionEvent e)
  {
    // Let the CollectionServerConnector create a new profile, then fill it from this one
    CcBatchProfile newProfile = ccBatchProfile.collectionServer
        .getCollectionServerConnector().createNewBatchProfile();
    // The new profile's name and URL prefix come from the current field text rather than the
    // stored profile, so unsaved edits carry over. For example, a field reading "Daily" gives
    // "Copy of Daily".
    newProfile.setProfileName("Copy of " + profileNameField.getText());
    newProfile.setUrlPrefix(urlPrefixField.getText());
    newProfile.setResolutions(
        ccBatchProfile.getUpdatedResolutionsFromEditComponent(), true);
    newProfile.setCurrentReferencingBatch(
        ccBatchProfile.getCurrentReferencingBatch());

    // Launch a edit dialog for the new profile
    ccBatchProfile.collectionServer.editDataObject(newProfile);

    // Finally, kill this profile's dialog
    ccBatchProfile.cancelEditDialogExplicit();
  }

  /**
   * New button handler.
   *
   * @param e an ActionEvent describing the triggering event
   */
  private void newButtonActionPerformed(ActionEvent e)
  {
    // Let the CollectionServerConnector handle creating a new profile
    CcBatchProfile newProfile = ccBatchProfile.collectionServer
        .getCollectionServerConnector().createNewBatchProfile();
    // Apart from the referencing batch, the new profile keeps whatever values
    // createNewBatchProfile gave it. Then, as with Copy, its dialog opens and this one closes.
    newProfile.setCurrentReferencingBatch(
        ccBatchProfile.getCurrentReferencingBatch());

    // Launch a edit dialog for the new profile
    ccBatchProfile.collectionServer.editDataObject(newProfile);

    // Finally, kill this profile's dialog
    ccBatchProfile.cancelEditDialogExplicit();
  }

  /**
   * Handles clicks on the Profile Edit dialog's Remove button.
   *
   * @param e  An ActionEvent describing the triggering event
   *
   */
  private void removeImageTypeButtonActionPerformed(ActionEvent e)
  {
    // The profile decides which resolution to remove. A null result, or a resolution without an
    // edit component, leaves the panel and the count unchanged.
    CcBatchProfileResolution resolutionToRemove = ccBatchProfile.getResolutionToRemove();
    if (resolutionToRemove != null)
    {
      CcBatchProfileResolutionEditComponent resolutionEditComponent = resolutionToRemove.editComponent;
      if (resolutionEditComponent != null)
      {
        imageTypesPanel.remove(resolutionEditComponent);
        
        // The panel's children changed, so the scroll pane is invalidated, validated, laid out and
        // repainted. This makes the viewport shrink and the row vanish at once, rather than on the
        // next resize.
        imageTypesScrollPane.invalidate();
        imageTypesScrollPane.validate();
        imageTypesScrollPane.doLayout();
        imageTypesScrollPane.repaint();
        
        // The guard keeps the count from going below zero.
        if (resolutionCount > 0)
        {
          resolutionCount--;
        }
      }
    }
  }

  /**
   * Handles clicks on the Profile Edit dialog's Add button.
   *
   * @param e  An ActionEvent describing the triggering event
   *
   */
  private void addImageTypeButtonActionPerformed(ActionEvent e)
  {
    // Once the count reaches MAXIMUM_RESOLUTIONS a click does nothing. For example, with the count
    // already equal to the maximum, no resolution is created.
    if (resolutionCount < CcBatchProfile.MAXIMUM_RESOLUTIONS)
    {
      CcBatchProfileResolution resolution = ccBatchProfile.createNewResolution();
      // getEditComponent returns the general type, so a cast is needed before the component can be
      // added to the panel.
      CcBatchProfileResolutionEditComponent resolutionEditComponent = (CcBatchProfileResolutionEditComponent)resolution.getEditComponent();
      if (resolutionEditComponent != null)
      {
        imageTypesPanel.add(resolutionEditComponent);
        imageTypesScrollPane.invalidate();
        imageTypesScrollPane.validate();
        imageTypesScrollPane.doLayout();
        imageTypesScrollPane.repaint();
      }

      // The count goes up for every resolution created, whether or not an edit component was added
      // to the panel.
      resolutionCount++;
    }
  }

  /**
   * Loads a Vector with the profile names of all of the profiles in the
   * collection catalog except for this profile. This is so we can do the
   * duplicate catches (when the user is editing this profile's name) in real
   * time.
   *
   * @return   a Vector containing the profile names
   */
  private Vector getOtherExistingProfileNames()
  {
    // The result starts empty, so any failure below still returns a usable, possibly partial, list
    // to the verifier.
    Vector existingProfileNames = new Vector();

    try
    {
      // Grab all of the profiles from the catalog
      Vector profiles = ccBatchProfile.collectionServer.getBatchProfiles();

      // Put the profile names into a Vector
      for (int i = 0; i < profiles.size(); i++)
      {
        CcBatchProfile oneProfile = (CcBatchProfile)profiles.elementAt(i);

        // we want all of the profile names that don't belong to us
        if (oneProfile.profileID != ccBatchProfile.profileID)
        {
          existingProfileNames.addElement(oneProfile.profileName);
        }
      }
    }
    catch (Exception e)
    {
      // Ignore all exceptions since this method is used for duplicate checking
      // and we shouldn't stop work simply because that fails
    }

    // Return the Vector
    return existingProfileNames;
  }

  /**
   * The protected getters give package and subclass code direct access to the widgets, so it can
   * fill the form from a profile and read the edited values back.
   */
  protected JTextField getProfileNameField()
  {
  	return profileNameField;
  }

  protected JButton getCopyButton()
  {
  	return copyButton;
  }

  protected JButton getNewButton()
  {
  	return newButton;
  }

  protected JButton getDeleteButton()
  {
  	return deleteButton;
  }

  protected JButton getAddImageTypeButton()
  {
  	return addImageTypeButton;
  }

  protected JButton getRemoveImageTypeButton()
  {
  	return removeImageTypeButton;
  }
  protected JTextField getUrlPrefixField()
  {
    return urlPrefixField;
  }
  protected JTextField getSidUrlPrefixField()
  {
    return sidUrlPrefixField;
  }
  protected JCheckBox getPreserveFilenamesCheckBox()
  {
    return preserveFilenamesCheckBox;
  }
  protected JCheckBox getPreserveDirectoriesCheckBox()
  {
    return preserveDirectoriesCheckBox;
  }
  protected JPanel getImageTypesPanel()
  {
    return imageTypesPanel;
  }
  /**
   * The widget fields are assigned only in initComponents, which the constructor calls, so they
   * are non-null once construction finishes.
   */
  private JLabel profileNameLabel;
  private JTextField profileNameField;
  private JButton copyButton;
  private JButton newButton;
  private JLabel urlPrefixLabel;
  private JTextField urlPrefixField;

  private JLabel sidUrlPrefixLabel;
  private JTextField sidUrlPrefixField;

  private JLabel imageTypesLabel;
  private JScrollPane imageTypesScrollPane;
  private JPanel imageTypesPanel;
  private JButton addImageTypeButton;
  private JButton removeImageTypeButton;
  private JButton deleteButton;
  private JLabel spacerLabel;
  private JCheckBox preserveFilenamesCheckBox;
  private JCheckBox preserveDirectoriesCheckBox;
}
