/*
 * A Swing form for editing one collection server field: it lays out label and control pairs in a
 * two-column grid, rows 0 to 18, and ends with check boxes that sit side by side without labels.
 * The combo boxes start empty, and the getters return the live controls, so items, selections and
 * text are set and read through them. Selection changes in the hierarchy mode box switch the
 * hierarchy box on or off. verify() rejects a chosen hierarchy mode that has no hierarchy before
 * it runs the superclass checks.
 */
package com.talrabex.insight.admin.collserver.field;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.InsightAdministrator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Holds no field values of its own; every value lives in the Swing controls below until a caller
 * reads them through the getters.
 */
public class CollectionServerFieldEditComponent extends EditComponent
{

    private JCheckBox searchable = new JCheckBox("Keyword Searchable");
    private JCheckBox displayedInData = new JCheckBox("Displayed in Data");
    private JCheckBox searchPick = new JCheckBox("Search Pick Field (browser)");
    private JLabel fieldDisplayNameLabel = new JLabel("Field Display Name:");
    private JTextField fieldDisplayName = new JTextField(15);
    private JLabel fieldNameLabel = new JLabel("Field Name:");
    private JTextField fieldName = new JTextField(15);
    private JLabel delimiterTypeLabel = new JLabel("Delimiter Type:");
    /**
     * The combo boxes are built empty here and this class never adds items to them, so their
     * contents come only from callers through the getters.
     */
    private JComboBox delimiterType = new JComboBox();
    private JLabel stringTypeLabel = new JLabel("String Type:");
    private JComboBox stringType = new JComboBox();
    private JLabel hierarchyModeLabel = new JLabel("Hierarchy Mode:");
    private JComboBox hierarchyMode = new JComboBox();
    private JLabel hierarchyLabel = new JLabel("Hierarchy:");
    private JComboBox hierarchy = new JComboBox();
    private JLabel tableNameLabel = new JLabel("Table Name:");
    private JComboBox tableName = new JComboBox();
    private JLabel joinNameLabel = new JLabel("Joined Tables:");
    private JComboBox joinName = new JComboBox();
    private JCheckBox dataFieldSearchable = new JCheckBox("Data Field Searchable (browser)");
    private JCheckBox isDate = new JCheckBox("Fuzzy Date Field");
    private JLabel fieldTypeLabel = new JLabel("Field Type:");
    private JComboBox fieldType = new JComboBox();
    private JLabel fieldGroupNameLabel = new JLabel("Field Group Name:");
    private JComboBox fieldGroupName = new JComboBox();
    private JLabel entityTypeNameLabel = new JLabel("Record Type Name:");
    private JComboBox entityTypeName = new JComboBox();
    private JLabel preferredFieldNameLabel = new JLabel("Preferred Field (Optional)");
    private JTextField preferredFieldName = new JTextField(15);
    private JLabel displayOrderLabel = new JLabel("Display Order");
    private JTextField displayOrder = new JTextField(5);
    private JLabel selectListLabel = new JLabel("Select List (browser)");
    private JComboBox selectListComboBox = new JComboBox();
    private JLabel groupingTableIdLabel = new JLabel("Grouping Table");
    private JComboBox groupingTableId = new JComboBox();
    private JLabel groupingFieldNameLabel = new JLabel("Grouping Field Name");
    private JTextField groupingFieldName = new JTextField(15);

    public CollectionServerFieldEditComponent()
    {
        // The whole layout and the hierarchy mode listener are in place once construction returns.
        initComponents();
    }

    private void initComponents()
    {
        // The listener is attached while hierarchyMode is still empty, so every later selection
        // change reaches the handler. This includes the automatic selection a JComboBox makes when
        // its first item is added. Until such an event fires, the hierarchy box stays enabled.
        hierarchyMode.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                // Runs for both the DESELECTED and SELECTED events of a change; the handler reads
                // the current selected index, so both calls reach the same enabled state.
                typeComboBoxItemStateChanged(evt);
            }
        });

        // One constraints object is reused for every add(); GridBagLayout takes its own copy at
        // each add, so changing gridx or gridy afterwards does not move components already placed.
        GridBagLayout formLayout = new GridBagLayout();
        GridBagConstraints formConstraints = new GridBagConstraints();

        // Form
        setLayout(formLayout);

        // Field Name
        formConstraints.gridx= 0;
        formConstraints.gridy = 0;
        // weightx is never reset, so every cell gets 4. Since all weights match, extra width is
        // shared evenly between the label column and the control column.
        formConstraints.weightx = 4;
        formConstraints.anchor = GridBagConstraints.WEST;
        formConstraints.gridx= 0;
        add(fieldNameLabel, formConstraints);

        formConstraints.gridx= 1;
        // fill is set once and never cleared, so every later component stretches across its cell's
        // width. That includes the column 0 labels and the check boxes.
        formConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(fieldName, formConstraints);

        // Field Display Name
        formConstraints.gridx= 0;
        formConstraints.gridy = 1;
        add(fieldDisplayNameLabel, formConstraints);

        formConstraints.gridx= 1;
        add(fieldDisplayName, formConstraints);

        //Collection Server Field Group
        formConstraints.gridx= 0;
        formConstraints.gridy = 2;
        add(fieldGroupNameLabel, formConstraints);

        formConstraints.gridx= 1;
        add(fieldGroupName, formConstraints);

        //EntityType Name
        formConstraints.gridx= 0;
        formConstraints.gridy = 3;
        add(entityTypeNameLabel, formConstraints);

        formConstraints.gridx= 1;
        add(entityTypeName, formConstraints);

        //Table Name
        formConstraints.gridx= 0;
        formConstraints.gridy = 4;
        add(tableNameLabel, formConstraints);

        formConstraints.gridx= 1;
        add(tableName, formConstraints);

        //Join Name
        formConstraints.gridx= 0;
        formConstraints.gridy = 5;
        add(joinNameLabel, formConstraints);

        formConstraints.gridx= 1;
        add(joinName, formConstraints);

        //delimiter type
        formConstraints.gridx= 0;
        formConstraints.gridy = 6;
        add(delimiterTypeLabel, formConstraints);

        formConstraints.gridx= 1;
        add(delimiterType, formConstraints);

        // String type
        formConstraints.gridx= 0;
        formConstraints.gridy = 7;
        add(stringTypeLabel, formConstraints);

        formConstraints.gridx= 1;
        add(stringType, formConstraints);

        // Field type
        formConstraints.gridx= 0;
        formConstraints.gridy = 8;
        add(fieldTypeLabel, formConstraints);

        formConstraints.gridx= 1;
        add(fieldType, formConstraints);

        //hierarchyMode
        formConstraints.gridx= 0;
        formConstraints.gridy = 9;
        add(hierarchyModeLabel, formConstraints);

        formConstraints.gridx= 1;
        add(hierarchyMode, formConstraints);

        //hierarchy
        formConstraints.gridx= 0;
        formConstraints.gridy = 10;
        add(hierarchyLabel, formConstraints);

        formConstraints.gridx= 1;
        add(hierarchy, formConstraints);

        // Grouping Table Id
        formConstraints.gridy = 11;
        formConstraints.gridx= 0;
        add(groupingTableIdLabel, formConstraints);

        formConstraints.gridx= 1;
        add(groupingTableId, formConstraints);

        // Grouping Field Name
        formConstraints.gridy = 12;
        formConstraints.gridx= 0;
        add(groupingFieldNameLabel, formConstraints);

        formConstraints.gridx= 1;
        add(groupingFieldName, formConstraints);

         //Preferred Field Name
        formConstraints.gridy = 13;
        formConstraints.gridx= 0;
        add(preferredFieldNameLabel, formConstraints);

        formConstraints.gridx= 1;
        add(preferredFieldName, formConstraints);

        // Display Order
        formConstraints.gridy = 14;
        formConstraints.gridx= 0;
        add(displayOrderLabel, formConstraints);

        formConstraints.gridx= 1;
        add(displayOrder, formConstraints);

        // Select List Combo Box
        formConstraints.gridy = 15;
        formConstraints.gridx= 0;
        add(selectListLabel, formConstraints);

        formConstraints.gridx= 1;
        add(selectListComboBox, formConstraints);

        //IsSearchable
        formConstraints.gridy = 16;
        formConstraints.gridx= 0;
        add(searchable, formConstraints);

        // Search Pick
        formConstraints.gridx= 1;
        add(searchPick, formConstraints);

        //Displayed In Data
        formConstraints.gridy = 17;
        formConstraints.gridx= 0;
        add(displayedInData, formConstraints);

        // Data Field Searchable
        formConstraints.gridx= 1;
        add(dataFieldSearchable, formConstraints);

        //Is Date
        formConstraints.gridy = 18;
        formConstraints.gridx= 0;
        // The fuzzy date check box is alone in the last row, in column 0, with the right-hand cell
        // left empty.
        add(isDate, formConstraints);
    }

    /**
     *@return    JCheckBox
     */
    public JCheckBox getSearchable()
    {
        // Each getter returns the component itself, not a snapshot. A caller that sets text or
        // items on it changes what this form shows.
        return searchable;
    }

    /**
     *@return    JCheckBox
     */
    public JCheckBox getDisplayedInData()
    {
        return displayedInData;
    }

    /**
     *@return    JCheckBox
     */
    public JCheckBox getSearchPick()
    {
        return searchPick;
    }

    /**
     *@return    JTextField
     */
    public JTextField getFieldDisplayName()
    {
        return fieldDisplayName;
    }

    /**
     *@return    JTextField
     */
    public JTextField getFieldName()
    {
        return fieldName;
    }

    /**
     *@return    JComboBox
     */
    public JComboBox getDelimiterType()
    {
        return delimiterType;
    }

    /**
     *@return    JComboBox
     */
    public JComboBox getStringType()
    {
        return stringType;
    }

    /**
     *@return    JComboBox of hierarchy modes
     */
    public JComboBox getHierarchyMode()
    {
        return hierarchyMode;
    }

    /**
     *@return    JComboBox of hierarchies
     */
    public JComboBox getHierarchy()
    {
        return hierarchy;
    }

    /**
     *@return    JComboBox of table names
     */
    public JComboBox getTableName()
    {
        return tableName;
    }

    /**
     *@return    JComboBox of join names
     */
    public JComboBox getJoinName()
    {
        return joinName;
    }

    /**
     *@return    JCheckBox
     */
    public JCheckBox getIsDate()
    {
        return isDate;
    }

    /**
     *@return    JCheckBox
     */
    public JCheckBox getDataFieldSearchable()
    {
        return dataFieldSearchable;
    }

    /**
     *@return    JComboBox of  field types
     */
    public JComboBox getFieldType()
    {
        return fieldType;
    }

    /**
     *@return    JComboBox field group names
     */
    public JComboBox getFieldGroupName()
    {
        return fieldGroupName;
    }

    /**
     *@return    JComboBox record type names
     */
    public JComboBox getEntityTypeName()
    {
        return entityTypeName;
    }

    /**
     *@return    JTextField for preferred field name
     */
    public JTextField getPreferredFieldName()
    {
        return  preferredFieldName;
    }

    /**
     *@return    JTextField for display order int
     */
    public JTextField getDisplayOrder()
    {
        return displayOrder;
    }

    public JComboBox getSelectListComboBox()
    {
        return this.selectListComboBox;
    }

    public JComboBox getGroupingTableId()
    {
    	return this.groupingTableId;
    }

    public JTextField getGroupingFieldName()
    {
    	return groupingFieldName;
    }

    /**
     *@param  visible  boolean
     */
    public void setEntityTypeVisible(boolean visible)
    {
        // The label and its combo box are hidden together, so the row never shows a caption
        // without a control. The combo box keeps its items and selection while hidden.
        entityTypeName.setVisible(visible);
        entityTypeNameLabel.setVisible(visible);
    }

    /**
     *@param  event  ItemEvent
     */
    private void typeComboBoxItemStateChanged(ItemEvent event)
    {
        // Only events from hierarchyMode act here, so this method has no effect if attached to
        // another combo box.
        if (event.getSource().equals(hierarchyMode))
        {
            // The first entry disables the hierarchy box, and any other entry enables it. For
            // example, index 0 gives false and index 2 gives true. An empty box reports -1, which
            // also enables it.
            hierarchy.setEnabled(hierarchyMode.getSelectedIndex() != 0);
        }
    }

    public void removeSelectListFields()
    {
        // Both references are set at declaration and never reassigned, so these checks always
        // pass. Container.remove does nothing for a component that is not a child, so a second
        // call is harmless.
        if (selectListLabel != null)
        {
            remove(selectListLabel);
        }

        if (selectListComboBox != null)
        {
            remove(selectListComboBox);
        }
    }

    public boolean verify()
    {
       // A hierarchy mode other than the first entry requires a hierarchy other than the first
       // entry. For example, mode index 1 with hierarchy index 0 shows the warning and returns
       // false. With mode index 0, any hierarchy passes. An empty hierarchy box (index -1) also
       // passes this check.
       if(hierarchy.getSelectedIndex() == 0 && hierarchyMode.getSelectedIndex() != 0)
       {
           InsightAdministrator.showWarningDialog(this, "Please choose a Hierarchy.", "Form Validation Warning");
           return false;
       }
       // The superclass checks run only after the hierarchy check succeeds, so the warning above
       // is shown before any of theirs.
       return super.verify();
    }
}
