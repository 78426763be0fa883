/*
 * Builds a form for editing a shared media collection as a two-column GridBagLayout, with labels
 * in column 0 and inputs in column 1, rows 0 to 10, and a member selection panel across both
 * columns at the bottom. Every component is created before any listener is attached, because the
 * listeners reach across fields. Choosing a record type other than the media collection constant
 * disables the collection id input and forces collection management on. The collection management
 * and virtual checkboxes are kept mutually exclusive by the two click handlers, which call
 * setMedeEnabled and setVirtual. Owners in the same package fill and read the inputs through the
 * protected getters; LunaServerSharedMediaCollection.getEditComponent, for example, fills only the
 * id and name fields.
 */
package com.talrabex.insight.admin.lunaserver.sharedmediacollection;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.InetAddressJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * EditComponent for editing a shared media collection
 */
public class LunaServerSharedMediaCollectionEditComponent extends EditComponent
{

    // UI components
    private JLabel collectionNameLabel;
    private JTextField collectionNameField;
    private JLabel collectionIdLabel;
    private JTextField collectionIdField;
    private JLabel collectionUniqueIdLabel;
    private JTextField collectionUniqueIdField;
    private JLabel institutionIdLabel;
    private JTextField institutionIdField;
    private JLabel addressLabel;
    private JTextField addressField;
    private JLabel portLabel;
    private JTextField portField;
    private JLabel localeLabel;
    private JComboBox localeComboBox;
    /**
     * Its selected item is compared with
     * LunaServerSharedMediaCollection.RECORD_TYPE_MEDIACOLLECTION to decide which inputs are
     * usable; nothing in this class adds items to it.
     */
    private JComboBox recordTypeComboBox;
    private JLabel recordTypeLabel;
    /**
     * Kept mutually exclusive with virtualCheckBox, and forced on and disabled for any record type
     * other than a media collection.
     */
    private JCheckBox medeEnabledCheckBox;
    private JCheckBox virtualCheckBox;
    /**
     * Only the direct children of this panel are enabled or disabled by setVirtual; nothing in
     * this class adds children, so they come from callers using the getter.
     */
    private JPanel virtualCollectionMemberSelectionPanel;
    private JTextField virtualCollectionIDField;


    /**
     * Creates a shared media collection edit component
     */
    public LunaServerSharedMediaCollectionEditComponent()
    {
        super();
        // All components are built before the constructor returns, so the getters never return
        // null to a caller such as getEditComponent.
        initComponents();
    }



    /**
     * Initializes this edit component
     */
    private void initComponents()
    {
        // Each field is created before any layout or listener code runs, because the record type
        // listener below touches collectionIdField, collectionIdLabel and medeEnabledCheckBox.
        collectionNameLabel = new JLabel();
        collectionNameField = new JTextField();
        collectionIdLabel = new JLabel();
        collectionIdField = new JTextField();
        collectionUniqueIdLabel = new JLabel();
        collectionUniqueIdField = new JTextField();
        institutionIdLabel = new JLabel();
        institutionIdField = new JTextField();
        addressLabel = new JLabel();
        addressField = new JTextField();
        portLabel = new JLabel();
        portField = new JTextField();
        localeLabel = new JLabel();
        localeComboBox = new JComboBox();
        recordTypeLabel = new JLabel();
        recordTypeComboBox = new JComboBox();
        medeEnabledCheckBox = new JCheckBox();
        virtualCheckBox = new JCheckBox();
        virtualCollectionMemberSelectionPanel = new JPanel();
        virtualCollectionIDField = new JTextField();

        // Every component below gets 3-pixel insets; labels anchor EAST so they sit against their
        // inputs, and inputs fill HORIZONTAL so column 1 is filled edge to edge.
        setLayout(new GridBagLayout());


        // collectionNameLabel
        collectionNameLabel.setText("Collection Name:");
        // gridx and gridy are left at RELATIVE here, so as the first component the label lands at
        // column 0, row 0, and the name field added next goes just to its right in the same row;
        // rows 1 and later give explicit coordinates instead.
        GridBagConstraints collectionNameLabelGBC = new GridBagConstraints();
        collectionNameLabelGBC.insets = new Insets(3, 3, 3, 3);
        collectionNameLabelGBC.anchor = GridBagConstraints.EAST;
        this.add(collectionNameLabel, collectionNameLabelGBC);


        // collectionNameField
        collectionNameField.setPreferredSize(new Dimension(100, 22));
        // Swing consults an input verifier when focus tries to leave the field, and keeps focus in
        // the field if verification fails.
        collectionNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
        GridBagConstraints collectionNameFieldGBC = new GridBagConstraints();
        collectionNameFieldGBC.fill = GridBagConstraints.HORIZONTAL;
        collectionNameFieldGBC.insets = new Insets(3, 3, 3, 3);
        this.add(collectionNameField, collectionNameFieldGBC);


        // collectionIdLabel
        collectionIdLabel.setText("Collection ID:");
        GridBagConstraints collectionIdLabelGBC = new GridBagConstraints();
        collectionIdLabelGBC.gridx = 0;
        collectionIdLabelGBC.gridy = 1;
        collectionIdLabelGBC.insets = new Insets(3, 3, 3, 3);
        collectionIdLabelGBC.anchor = GridBagConstraints.EAST;
        this.add(collectionIdLabel, collectionIdLabelGBC);


        // collectionIdField
        collectionIdField.setInputVerifier(new NonEmptyJTextComponentVerifier());
        GridBagConstraints collectionIdFieldGBC = new GridBagConstraints();
        collectionIdFieldGBC.gridx = 1;
        collectionIdFieldGBC.gridy = 1;
        collectionIdFieldGBC.fill = GridBagConstraints.HORIZONTAL;
        collectionIdFieldGBC.insets = new Insets(3, 3, 3, 3);
        this.add(collectionIdField, collectionIdFieldGBC);


        // collectionUniqueIdLabel
        collectionUniqueIdLabel.setText("Browser Unique CID:");
        GridBagConstraints collectionUniqueIdLabelGBC = new GridBagConstraints();
        collectionUniqueIdLabelGBC.gridx = 0;
        collectionUniqueIdLabelGBC.gridy = 2;
        collectionUniqueIdLabelGBC.insets = new Insets(3, 3, 3, 3);
        collectionUniqueIdLabelGBC.anchor = GridBagConstraints.EAST;
        this.add(collectionUniqueIdLabel, collectionUniqueIdLabelGBC);


        // collectionUniqueIdField
        GridBagConstraints collectionUniqueIdFieldGBC = new GridBagConstraints();
        collectionUniqueIdFieldGBC.gridx = 1;
        collectionUniqueIdFieldGBC.gridy = 2;
        collectionUniqueIdFieldGBC.fill = GridBagConstraints.HORIZONTAL;
        collectionUniqueIdFieldGBC.insets = new Insets(3, 3, 3, 3);
        this.add(collectionUniqueIdField, collectionUniqueIdFieldGBC);


        // institutionIdLabel
        institutionIdLabel.setText("Institution ID:");
        GridBagConstraints institutionIdLabelGBC = new GridBagConstraints();
        institutionIdLabelGBC.gridx = 0;
        institutionIdLabelGBC.gridy = 3;
        institutionIdLabelGBC.insets = new Insets(3, 3, 3, 3);
        institutionIdLabelGBC.anchor = GridBagConstraints.EAST;
        this.add(institutionIdLabel, institutionIdLabelGBC);


        // institutionIdField
        institutionIdField.setInputVerifier(new NonEmptyJTextComponentVerifier());
        GridBagConstraints institutionIdFieldGBC = new GridBagConstraints();
        institutionIdFieldGBC.gridx = 1;
        institutionIdFieldGBC.gridy = 3;
        institutionIdFieldGBC.fill = GridBagConstraints.HORIZONTAL;
        institutionIdFieldGBC.insets = new Insets(3, 3, 3, 3);
        this.add(institutionIdField, institutionIdFieldGBC);


        // addressLabel
        addressLabel.setText("Address:");
        GridBagConstraints addressLabelGBC = new GridBagConstraints();
        addressLabelGBC.gridx = 0;
        addressLabelGBC.gridy = 4;
        addressLabelGBC.insets = new Insets(3, 3, 3, 3);
        addressLabelGBC.anchor = GridBagConstraints.EAST;
        this.add(addressLabel, addressLabelGBC);


        // addressField
        addressField.setInputVerifier(new InetAddressJTextComponentVerifier());
        GridBagConstraints addressFieldGBC = new GridBagConstraints();
        addressFieldGBC.gridx = 1;
        addressFieldGBC.gridy = 4;
        addressFieldGBC.fill = GridBagConstraints.HORIZONTAL;
        addressFieldGBC.insets = new Insets(3, 3, 3, 3);
        this.add(addressField, addressFieldGBC);


        // portLabel
        portLabel.setText("Port:");
        GridBagConstraints portLabelGBC = new GridBagConstraints();
        portLabelGBC.gridx = 0;
        portLabelGBC.gridy = 5;
        portLabelGBC.insets = new Insets(3, 3, 3, 3);
        portLabelGBC.anchor = GridBagConstraints.EAST;
        this.add(portLabel, portLabelGBC);


        // portField
        portField.setInputVerifier(new IntegerJTextComponentVerifier());
        GridBagConstraints portFieldGBC = new GridBagConstraints();
        portFieldGBC.gridx = 1;
        portFieldGBC.gridy = 5;
        portFieldGBC.fill = GridBagConstraints.HORIZONTAL;
        portFieldGBC.insets = new Insets(3, 3, 3, 3);
        this.add(portField, portFieldGBC);


        // localeLabel
        localeLabel.setText("Locale:");
        GridBagConstraints localeLabelGBC = new GridBagConstraints();
        localeLabelGBC.gridx = 0;
        localeLabelGBC.gridy = 6;
        localeLabelGBC.insets = new Insets(3, 3, 3, 3);
        localeLabelGBC.anchor = GridBagConstraints.EAST;
        this.add(localeLabel, localeLabelGBC);


        // localeComboBox
        GridBagConstraints certLocaleCBGBC = new GridBagConstraints();
        certLocaleCBGBC.gridx = 1;
        certLocaleCBGBC.gridy = 6;
        certLocaleCBGBC.fill = GridBagConstraints.HORIZONTAL;
        certLocaleCBGBC.insets = new Insets(3, 3, 3, 3);
        this.add(localeComboBox, certLocaleCBGBC);


        // recordTypeLabel
        recordTypeLabel.setText("Type:");
        GridBagConstraints recordTypeLabelGBC = new GridBagConstraints();
        recordTypeLabelGBC.gridx = 0;
        recordTypeLabelGBC.gridy = 7;
        recordTypeLabelGBC.insets = new Insets(3, 3, 3, 3);
        recordTypeLabelGBC.anchor = GridBagConstraints.EAST;
        this.add(recordTypeLabel, recordTypeLabelGBC);


        // recordTypeComboBox
        GridBagConstraints recordTypeComboBoxGBC = new GridBagConstraints();
        recordTypeComboBoxGBC.gridx = 1;
        recordTypeComboBoxGBC.gridy = 7;
        recordTypeComboBoxGBC.fill = GridBagConstraints.HORIZONTAL;
        recordTypeComboBoxGBC.insets = new Insets(3, 3, 3, 3);
        this.add(recordTypeComboBox, recordTypeComboBoxGBC);

        // add action listener for recordTypeComboBox so that when types other than
        // "Media Collection" are selected, some fields are filled/disabled automatically
        recordTypeComboBox.addActionListener(new ActionListener()
        {
            // A JComboBox fires this on user selection and also on setSelectedItem, so filling or
            // selecting through getRecordTypeComboBox runs it too; with nothing selected, the
            // constant's equals call receives null and takes the else branch.
            public void actionPerformed(ActionEvent e)
            {
                // if the recordtype is not a "Media Collection" it needs certain fields
                // to be set.
                if (LunaServerSharedMediaCollection.RECORD_TYPE_MEDIACOLLECTION.equals(recordTypeComboBox.getSelectedItem()))
                {
                    // this record type is a media collection.  Allow the collection id field
                    // and the collection management checkbox.
                    collectionIdField.setEnabled(true);
                    collectionIdLabel.setEnabled(true);
                    medeEnabledCheckBox.setEnabled(true);

                }
                else
                {
                    // this record type is not a media collection.  Disable the collection id
                    // field and force the collection management checkbox on.
                    collectionIdField.setEnabled(false);
                    // Example: choosing any type other than the media collection constant greys
                    // out the id field and its label, ticks the management box and locks it.
                    // setSelected fires no ActionEvent, so medeEnabledCheckBoxActionPerformed does
                    // not run and the virtual checkbox keeps its state. Switching back re-enables
                    // the box but leaves it ticked.
                    collectionIdLabel.setEnabled(false);
                    medeEnabledCheckBox.setSelected(true);
                    medeEnabledCheckBox.setEnabled(false);
                }
            }
        });

        // medeEnabledCheckBox
        medeEnabledCheckBox.setText("Enable Collection Management");
        medeEnabledCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Runs only on real clicks or doClick; the programmatic setSelected calls in this
                // class do not reach it.
                medeEnabledCheckBoxActionPerformed(e);
            }
        });
        // No gridwidth is set, so the checkbox occupies column 0 of row 8 only and column 1 of
        // that row stays empty.
        GridBagConstraints medeEnabledCheckBoxGBC = new GridBagConstraints();
        medeEnabledCheckBoxGBC.gridx = 0;
        medeEnabledCheckBoxGBC.gridy = 8;
        medeEnabledCheckBoxGBC.fill = GridBagConstraints.HORIZONTAL;
        medeEnabledCheckBoxGBC.insets = new Insets(3, 3, 3, 3);
        this.add(medeEnabledCheckBox, medeEnabledCheckBoxGBC);


        // virtualCheckBox
        virtualCheckBox.setText("Virtual - Virtual Collection ID:");
        virtualCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                virtualCheckBoxActionPerformed(e);
            }
        });
        // Row 9 is shared with virtualCollectionIDField in column 1, so the checkbox text serves
        // as that field's label.
        GridBagConstraints virtualCheckBoxGBC = new GridBagConstraints();
        virtualCheckBoxGBC.gridx = 0;
        virtualCheckBoxGBC.gridy = 9;
        virtualCheckBoxGBC.fill = GridBagConstraints.HORIZONTAL;
        virtualCheckBoxGBC.insets = new Insets(3, 3, 3, 3);
        this.add(virtualCheckBox, virtualCheckBoxGBC);


        // virtualCollectionIDField
        GridBagConstraints virtualCollectionIDFieldGBC = new GridBagConstraints();
        virtualCollectionIDFieldGBC.gridx = 1;
        virtualCollectionIDFieldGBC.gridy = 9;
        virtualCollectionIDFieldGBC.fill = GridBagConstraints.BOTH;
        virtualCollectionIDFieldGBC.insets = new Insets(3, 3, 3, 3);
        this.add(virtualCollectionIDField, virtualCollectionIDFieldGBC);


        // virtualCollectionMemberSelectionPanel
        GridBagConstraints virtualCollectionMemberSelectionPanelGBC = new GridBagConstraints();
        // gridwidth 2 with fill BOTH stretches the panel under both columns, below every other
        // row.
        virtualCollectionMemberSelectionPanelGBC.gridx = 0;
        virtualCollectionMemberSelectionPanelGBC.gridy = 10;
        virtualCollectionMemberSelectionPanelGBC.gridwidth = 2;
        virtualCollectionMemberSelectionPanelGBC.fill = GridBagConstraints.BOTH;
        virtualCollectionMemberSelectionPanelGBC.insets = new Insets(3, 3, 3, 3);
        this.add(virtualCollectionMemberSelectionPanel, virtualCollectionMemberSelectionPanelGBC);


    }


    /**
     * Respond to clicking of the Collection Management Checkbox
     * @param e Event
     */
    private void medeEnabledCheckBoxActionPerformed(ActionEvent e)
    {
        // setMedeEnabled only restores the box to the state the click already gave it. If the box
        // is now ticked, setVirtual(false) also clears the virtual box and disables the virtual
        // inputs. Unticking leaves the virtual box as it is.
        setMedeEnabled(medeEnabledCheckBox.isSelected());
        if (medeEnabledCheckBox.isSelected())
        {
            // automatically uncheck the virtual checkbox so member types can't be added.
            setVirtual(false);
        }

    }



    /**
     * Respond to clicking of Virtual Checkbox
     * @param e Event
     */
    private void virtualCheckBoxActionPerformed(ActionEvent e)
    {
        // setVirtual here also enables or disables the virtual id field and the panel's children
        // to match the box. Example: ticking it enables both and then unticks collection
        // management, while unticking only disables the virtual inputs.
        setVirtual(virtualCheckBox.isSelected());
        if (virtualCheckBox.isSelected())
        {
            // automatically uncheck the medeEnableCheckBox so we can't have two item types
            setMedeEnabled(false);
        }
    }


    /**
     * set whether collection management is enabled with this collection
     *
     * @param enabled true if so, false otherwise
     */
    protected void setMedeEnabled(boolean enabled)
    {
        // Only the selection changes, with no ActionEvent, so the two handlers cannot trigger each
        // other in a loop.
        medeEnabledCheckBox.setSelected(enabled);
    }


    /**
     * set whether this collection is virtual or not
     *
     * @param enabled true if so, false otherwise
     */
    protected void setVirtual(boolean enabled)
    {
        // The checkbox state is set before the dependent inputs, so callers such as
        // medeEnabledCheckBoxActionPerformed get the box and its dependents in step from a single
        // call.
        virtualCheckBox.setSelected(enabled);

        // now set the state of other sub-items (Virtual Collection ID's field and
        // leaf Collection member seletion panel)
        virtualCollectionIDField.setEnabled(enabled);

        // getComponents returns only the panel's direct children, and setEnabled on a container
        // does not reach its children, so components nested inside a child container keep their
        // state; the panel itself is never disabled.
        Component [] virtualBitsToChange = virtualCollectionMemberSelectionPanel.getComponents();

        // now set the enabled state of all the components that relate to the leaf Collection
        // member selection panel
        for (int i = 0; i < virtualBitsToChange.length; i++)
        {   
            virtualBitsToChange[i].setEnabled(enabled);
        }
    }


    /**
     * Returns this edit componet's collection name field
     */
    protected JTextField getCollectionNameField()
    {
        // Each getter returns the live component, not a copy of its value, so text set through it
        // appears in the form and the current text is read back the same way.
        return collectionNameField;
    }


    /**
     * Returns this edit componet's collection id field
     */
    protected JTextField getCollectionIdField()
    {
        return collectionIdField;
    }


    /**
     * Returns this edit componet's browser unique id field
     */
    protected JTextField getCollectionUniqueIdField()
    {
        return collectionUniqueIdField;
    }


    /**
     * Returns this edit componet's institution id field
     */
    protected JTextField getInstitutionIdField()
    {
        return institutionIdField;
    }


    /**
     * Returns this edit componet's address field
     */
    protected JTextField getAddressField()
    {
        return addressField;
    }


    /**
     * Returns this edit componet's port field
     */
    protected JTextField getPortField()
    {
        return portField;
    }


    /**
     * Returns this edit componet's locale combo box
     */
    protected JComboBox getLocaleComboBox()
    {
        // The locale combo box starts empty; any locales must be added by the caller through this
        // reference.
        return localeComboBox;
    }


    /**
     * Returns this edit componet's record type combo box
     */
    protected JComboBox getRecordTypeComboBox()
    {
        // Adding or selecting items through this reference fires the record type listener, so the
        // id field and management checkbox update to match.
        return recordTypeComboBox;
    }


    /**
     * Returns this edit componet's collection management checkbox
     */
    protected JCheckBox getMedeEnabledCheckBox()
    {
        // Calling setSelected on this reference skips medeEnabledCheckBoxActionPerformed, so the
        // virtual checkbox is not cleared; use setMedeEnabled and setVirtual together to keep them
        // exclusive.
        return medeEnabledCheckBox;
    }


    /**
     * Returns this edit componet's virtual checkbox
     */
    protected JCheckBox getVirtualCheckBox()
    {
        return virtualCheckBox;
    }


    /**
     * Returns this edit componet's Virtual Collection ID field
     */
    protected JTextField getVirtualCollectionIDField()
    {
        return virtualCollectionIDField;
    }


    /**
     * Returns this edit componet's Virtual Collection Members selection panel
     */
    protected JPanel getVirtualCollectionMemberSelectionPanel()
    {
        // Components added to this panel are the ones setVirtual enables and disables, so they
        // should be direct children of it.
        return virtualCollectionMemberSelectionPanel;
    }


}
