package com.talrabex.insight.admin.collserver.field;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.ListItemSelector;
import com.talrabex.insight.admin.catalog.CatalogTemplate;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * A named group of fields on a catalog template. The group keeps its member fields as Integer
 * field IDs and is edited through a CollectionServerFieldGroupEditComponent.
 */
public class CollectionServerFieldGroup extends EditableDataObject
                                        implements IndexedObject,
                                                   DatabaseRecord
{

    /** The possible field group types. These will be displayed using fieldGroupTypeOptions
     */
    protected static final int fieldGroupTypeValues[] = {1, 2, 3, 4};

    /** The user friendly field group types. Indexes correspond with fieldGroupTypeValues.
     */
    protected static final String[] fieldGroupTypeOptions = {fieldGroupTypeValues[0] +
                                                                " - Single (Use Delimiter Type)",
                                                             fieldGroupTypeValues[1] +
                                                                " - Display Field Names",
                                                             fieldGroupTypeValues[2] +
                                                                " - Display Field Group Names",
                                                             fieldGroupTypeValues[3] +
                                                                " - Display Field and " +
                                                                "Field Group Names"};

    // The server index of this field group.
    protected int fieldGroupID;

    /** The related Collection server catalog template that this field group will appear on.
     */
    protected CatalogTemplate catalogTemplate;

    /** The name of this field group */
    protected String displayName = "";

    /** The type of this field group. Values come from fieldGroupTypeValues.
     */
    protected int fieldGroupType = fieldGroupTypeValues[0];

    /** Last 'saved' displayOrder of this field group. This order will determine how this field
     *  group is presented on the catalog templates in comparison to other field groups. Smaller
     *  values are found nearer the top, while larger are found nearer the bottom.
     */
    protected int displayOrder = 0;

    /** The list of fields that belong to this field group. This Vector contains Integers
     *  corresponding to the field IDs that are in this field group.
     */
    protected Vector fields = new Vector();

    /** The collection server field group edit component
     */
    protected CollectionServerFieldGroupEditComponent editComponent = null;

    /** ListItemSelector used to help set and get the field membership
     */
    protected ListItemSelector itemSelector = null;


    /**
     * @param template The template on which this field group belongs
     * @param id Index used by the server, also identifies this field group
     *
     * @param name Name of this field group
     * @param fieldGroupType The type of this field group. Values come from
     * fieldGroupTypeValues.
     * @param displayOrder The last 'saved' displayOrder of the field group.
     */
    public CollectionServerFieldGroup(CatalogTemplate template, int id,
                                      String name, int fieldGroupType, int displayOrder)
    {
        catalogTemplate = template;
        this.fieldGroupID = id;

        // A null name is stored as "", so getName and toString never return null.
        this.displayName = (name == null ? "" : name);
        this.fieldGroupType = fieldGroupType;
        this.displayOrder = displayOrder;
    }

    /** Creates a field group with the given index and default values. */
    public CollectionServerFieldGroup(int id, CatalogTemplate template)
    {
        // Uses the field defaults: type fieldGroupTypeValues[0] (1), display order 0, empty name
        // and no member fields.
        fieldGroupID = id;
        catalogTemplate = template;
    }

    /** Returns the related template to this field group.
      *
      * @return The related template to this field group.
      */
    public CatalogTemplate getTemplate()
    {
        return catalogTemplate;
    }

    /** Adds a field to this field group.
     *
     *@param fieldIndex The field ID that will be added to this field group.
     */
    public void addFieldIndex(int fieldIndex)
    {
        // Vector.contains compares Integer values, so adding the same field ID twice leaves one
        // entry.
        Integer val = new Integer(fieldIndex);

        if (!fields.contains(val))
        {
            fields.addElement(val);
        }
    }

    public String toString()
    {
        return getName();
    }

    public String getName()
    {
        return displayName;
    }

    /**
     *@return    int
     */
    public int getIndex()
    {
        return fieldGroupID;
    }

    /** Returns a CollectionServerFieldGroupEditComponent required to edit this field
     * group.
     *
     * @return CollectionServerFieldGroupEditComponent that is used to edit this field
     * group.
     */
    public EditComponent getEditComponent()
    {
        // A new component is built on every call. save reads from whichever one was built last, so
        // getEditComponent must run before save.
        editComponent = new CollectionServerFieldGroupEditComponent();
        editComponent.getDisplayNameField().setText(displayName);

        // Popluate field group type combo box.
        for (int i = 0; i < fieldGroupTypeOptions.length; i++)
        {
            editComponent.getFieldGroupTypeComboBox().addItem(fieldGroupTypeOptions[i]);
        }

        // Highlight correct selected option.
        if (fieldGroupType >= fieldGroupTypeValues[0] &&
            fieldGroupType <= fieldGroupTypeValues[fieldGroupTypeValues.length - 1])
        {
            // Option indexes assume the type values are contiguous from fieldGroupTypeValues[0],
            // e.g. type 3 selects fieldGroupTypeOptions[3 - 1]. An out-of-range type leaves the
            // first added option selected. save then reads that option back as type 1.
            editComponent.getFieldGroupTypeComboBox().setSelectedItem(
                fieldGroupTypeOptions[fieldGroupType - fieldGroupTypeValues[0]]);
        }

        editComponent.getDisplayOrderField().setText("" + displayOrder);

        editComponent.getDisplayNameField().selectAll();
        editComponent.getDisplayNameField().requestFocus();

        // Field Assignment Panel
        itemSelector = new ListItemSelector("Available Fields:",
                                            "Member Fields:",
                                            this.catalogTemplate.getServer().getFields(
                                                this.catalogTemplate.getTemplateID()),
                                            fields);

        editComponent.getFieldSelectionPanel().add(itemSelector);

        return editComponent;
    }

    /**
     * Copies the edited values and commits them if anything changed.
     */
    public void save()
    {
        debugOut("Save...", 3);
        // Cleared first so only changes found by the hasChanged calls below lead to a commit.
        requiresCommit = false;

        // Anything that's changed, copy to our member variables and let
        // the server know all about it!
        if (hasChanged(displayName, editComponent.getDisplayNameField().getText()))
        {
            displayName = editComponent.getDisplayNameField().getText();
        }

        // Field Group Type
        int tempFieldGroupType = fieldGroupType;
        String fieldGroupTypeString = (String)
            editComponent.getFieldGroupTypeComboBox().getSelectedItem();

        // Each option text starts with its value followed by a space, e.g. "3 - Display Field
        // Group Names" gives 3. On a null selection or text without a space, the exception is
        // swallowed and the old type is kept.
        try
        {
            // Grab string until the first space to get value.
            tempFieldGroupType = Integer.parseInt(fieldGroupTypeString.substring(
                0, fieldGroupTypeString.indexOf(' ')));
        }
        catch (Exception e)
        {
            // Ignored.
        }

        if (hasChanged(fieldGroupType, tempFieldGroupType))
        {
            fieldGroupType = tempFieldGroupType;
        }

        // Display Order
        try
        {
            // Text that is not an integer throws before any assignment, so the previous display
            // order is kept.
            if (hasChanged(displayOrder,
                Integer.parseInt(editComponent.getDisplayOrderField().getText())))
            {
                displayOrder = Integer.parseInt(editComponent.getDisplayOrderField().getText());
            }
        }
        catch (Exception e) {}

        // Field Selction
        if (hasChanged(fields, itemSelector.getChosenItemIndices()))
        {
            // The vector from the selector replaces the member list rather than merging into it.
            fields = itemSelector.getChosenItemIndices();
        }

        // Set whether or not anything changed, before deciding between commit and cancel.
        creationCompleted = true;

        // Unchanged records are handed to cancelEdit, so the server is only asked to commit real
        // edits.
        if (requiresCommit)
        {
            catalogTemplate.getServer().commitDataObject(this);
        }
        else
        {
            catalogTemplate.getServer().cancelEdit(this);
        }
    }

    public void cancel()
    {
        debugOut("Cancel...", 3);
        // Dropping the component means save cannot run again until getEditComponent is called.
        editComponent = null;
        catalogTemplate.getServer().cancelEdit(this);
    }

    /**
     * @return A description for what objects are being edited, in this case,
     * field group.
     */
    public String getEditWindowTitle()
    {
        return "Edit Field Group - " + displayName;
    }

    /**
     * @return the default window icon for a field group object.
     */
    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage(
            "images/collection-server-field-groups-node-icon.gif");
    }

    public String getUniqueIdentifier()
    {
        return "" + getIndex();
    }

    /** Returns true if the index of this field group matches the obj's index
     */
    public boolean equals(Object obj)
    {
        // Equality is by field group ID alone. Name, type, order and members are ignored.
        if (obj instanceof CollectionServerFieldGroup)
        {
            CollectionServerFieldGroup fieldGroup = (CollectionServerFieldGroup) obj;
            return (fieldGroupID == fieldGroup.fieldGroupID);
        }

        return super.equals(obj);
    }

    public boolean equalsRecord(DatabaseRecord record)
    {
        if (record instanceof CollectionServerFieldGroup)
        {
            CollectionServerFieldGroup fieldGroup = (CollectionServerFieldGroup) record;
            // Compares ID, name, type and display order. Member fields are not compared, so a
            // change only in membership still reports equal.
            return (fieldGroupID == fieldGroup.fieldGroupID &&
                stringsAreEqual(displayName, fieldGroup.displayName) &&
                fieldGroupType == fieldGroup.fieldGroupType &&
                displayOrder == fieldGroup.displayOrder);
        }

        return false;
    }

    /**
     *@param fieldGroupFieldIndices  The new fields value
     */
    public void setFields(Vector fieldGroupFieldIndices)
    {
        // A null argument becomes an empty vector, so fields is never null. A non-null vector is
        // stored as given, not copied.
        fields = fieldGroupFieldIndices != null ? fieldGroupFieldIndices : new Vector();
    }

    /** Sets the display order.
     * @param displayOrder The last 'saved' displayOrder of the field group.
     */
    public void setDisplayOrder(int displayOrder)
    {
        this.displayOrder = displayOrder;
    }

    public static void debugOut(String message)
    {
        debugOut(message, 2);
    }

    /**
     * Prefixes the class name so these lines can be told apart in the shared debug output.
     */
    public static void debugOut(String message, int level)
    {
        Debug.debugOut("CollectionServerFieldGroup: " + message , level);
    }
}
