/*
 * Holds one catalog field's column values, builds an editor form from them, and writes the edited
 * values back. getEditComponent must run before save. It builds a fresh form, fills each id/name
 * combo box so that the entry matching the stored id is selected, and keeps the form in
 * editComponent, where save reads it. save compares each widget's value with the stored one
 * through hasChanged, then passes the object to the template's server to either commit it or
 * cancel the edit. Combo positions map to stored codes in fixed ways: the delimiter is index plus
 * one, the string and field types use the index as is, and the hierarchy mode goes through
 * HIERARCHY_MODE_VALUES.
 */
package com.talrabex.insight.admin.collserver.field;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.NodeChildDeterminant;
import com.talrabex.insight.admin.catalog.CatalogTemplate;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardField;
import com.talrabex.insight.admin.collserver.fieldstd.TypeCodeConverter;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.Field;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

/**
 * One field (a row of IRFIELDS) of a catalog template. It is edited through a
 * CollectionServerFieldEditComponent, whose choice lists come from the table, hierarchy, join,
 * field group and record type lists handed to the constructor (elements are
 * CollectionServerFieldTableInfo).
 */
public class CollectionServerField extends EditableDataObject
                                   implements IndexedObject, DatabaseRecord, NodeChildDeterminant
{
    /** Removing the field also removes its ISENTITYFIELDS link. */
    public static final int DELETE_MODE_DELETE = 0;
    /** The delete of a commit (delete and insert) keeps the ISENTITYFIELDS link. */
    public static final int DELETE_MODE_EDIT = 1;

    /** Delimiter types 1 to 4, in that order. */
    protected static final String[] DELIMITER_TYPE_OPTIONS = {"Multi-field Name", "Single-field Name", "Comma", "Semicolon"};

    /** Hierarchy modes in the order of the hierarchy mode combo box; the first must be none. */
    protected static final int[] HIERARCHY_MODE_VALUES = {Field.HIERARCHY_MODE_NONE, Field.HIERARCHY_MODE_CURRENT_ONLY,
                                                          Field.HIERARCHY_MODE_INCLUDE_CHILDREN, Field.HIERARCHY_MODE_INSCRIBE_ONLY};
    /**
     * These labels run parallel to HIERARCHY_MODE_VALUES: the label at index i describes the value
     * at the same index. Reordering one array without the other would save a different mode than
     * the one displayed.
     */
    protected static final String[] HIERARCHY_MODE_OPTIONS = {TypeCodeConverter.HIERARCHY_MODE_NONE, TypeCodeConverter.HIERARCHY_MODE_CURRENT_ONLY,
                                                              TypeCodeConverter.HIERARCHY_MODE_INCLUDE_CHILDREN, TypeCodeConverter.HIERARCHY_MODE_INSCRIBE_ONLY};

    protected CatalogTemplate template;
    protected int fieldID;
    protected String fieldName = "";
    protected String displayName = "";
    protected String preferredFieldName = "";
    protected int fieldGroupID = 0;
    /**
     * The delimiter type starts at 1, so the default is the first option, "Multi-field Name". The
     * string and field types are stored directly as combo indices.
     */
    protected int delimiterType = 1;
    protected int stringType = 0;
    protected int tableID = 0;
    protected int joinID = 0;
    protected int hierarchyMode = Field.HIERARCHY_MODE_NONE;
    protected int hierarchyID = 0;
    /** Stored in the KeywordSearchable column. */
    protected boolean searchable = false;
    protected boolean displayedInData = false;
    protected boolean searchPick = false;
    protected int fieldType = 1;
    protected boolean dataFieldSearchable = false;
    protected boolean isDate = false;
    protected int displayOrder = 0;
    protected int groupingTableId = 0;
    protected String groupingFieldName = "";
    /** The record type a new field is linked to in ISENTITYFIELDS. */
    protected int entityTypeID = 0;

    /**
     * The choice lists are kept by reference. Their elements must be
     * CollectionServerFieldTableInfo, because fillComboBox casts each one.
     */
    protected Vector tableNames;
    protected Vector hierarchyValues;
    protected Vector joinNames;
    protected Vector fieldGroupNames;
    /**
     * Only the new-field constructor sets this list. For an existing field it stays null, which
     * fillComboBox treats as an empty list.
     */
    protected Vector entityTypeNames;

    /** True until the record handler has inserted the field's ISENTITYFIELDS link. */
    protected boolean isNewField = false;
    /** One of the CsFieldStandardField.SELECT_LIST_* values. */
    protected int selectListSetting = CsFieldStandardField.SELECT_LIST_NONE;
    /**
     * The default keeps the ISENTITYFIELDS link, so a real removal needs
     * setDeleteMode(DELETE_MODE_DELETE) first.
     */
    protected int deleteMode = DELETE_MODE_EDIT;

    protected CollectionServerFieldEditComponent editComponent = null;

    /**
     * An existing field as read from IRFIELDS. keywordSearchable is the KeywordSearchable column;
     * the searchable argument stands for no column and is not kept.
     */
    public CollectionServerField(CatalogTemplate template, int fieldID, String fieldName, String displayName, String preferredName,
                                 int fieldGroupID, int delimiterType, int isLongString, int tableID, int joinPath, int hierarchyMode,
                                 int hierarchyID, boolean keywordSearchable, boolean displayedInData, boolean searchPick, boolean searchable,
                                 int fieldType, boolean dataFieldSearchable, boolean isDate, int displayOrder, int groupingTableId,
                                 String groupingFieldName, Vector tableNames, Vector hierarchyValues, Vector joinNames, Vector fieldGroupNames)
    {
        this.template = template;
        this.fieldID = fieldID;
        this.fieldName = fieldName;
        this.displayName = displayName;
        // Null columns become "", so the text fields always receive a string and an untouched
        // empty field matches the stored value when save compares them.
        this.preferredFieldName = (preferredName == null ? "" : preferredName);
        this.fieldGroupID = fieldGroupID;
        this.delimiterType = delimiterType;
        this.stringType = isLongString;
        this.tableID = tableID;
        this.joinID = joinPath;
        this.hierarchyMode = hierarchyMode;
        this.hierarchyID = hierarchyID;
        this.searchable = keywordSearchable;
        this.displayedInData = displayedInData;
        this.searchPick = searchPick;
        this.fieldType = fieldType;
        this.dataFieldSearchable = dataFieldSearchable;
        this.isDate = isDate;
        this.displayOrder = displayOrder;
        this.groupingTableId = groupingTableId;
        this.groupingFieldName = (groupingFieldName == null ? "" : groupingFieldName);
        this.tableNames = tableNames;
        this.hierarchyValues = hierarchyValues;
        this.joinNames = joinNames;
        this.fieldGroupNames = fieldGroupNames;
        // Marks a field read from the database as complete. A new field only reaches this state in
        // save.
        creationCompleted = true;
    }

    /**
     * A new field with the given ID and default values; it is linked to the record type chosen in
     * the editor when it is first saved.
     */
    public CollectionServerField(CatalogTemplate template, int newFieldID, Vector tableNames, Vector hierarchyValues,
                                 Vector joinNames, Vector fieldGroupNames, Vector entityTypeNames)
    {
        this.template = template;
        this.fieldID = newFieldID;
        this.tableNames = tableNames;
        this.hierarchyValues = hierarchyValues;
        this.joinNames = joinNames;
        this.fieldGroupNames = fieldGroupNames;
        this.entityTypeNames = entityTypeNames;
        // The other values keep their declared defaults: empty names, delimiter 1, no hierarchy
        // and display order 0. The flag shows the record type choice and lets save read
        // entityTypeID.
        isNewField = true;
    }

    public int getFieldId() { return fieldID; }
    /**
     * The index used for ordering and lookup is the database field id, the same value that
     * getNodeChildIndex returns.
     */
    public int getIndex() { return fieldID; }
    public String getFieldName() { return fieldName; }
    public String getDisplayName() { return displayName; }
    public String getPreferredFieldName() { return preferredFieldName; }
    public int getFieldGroupId() { return fieldGroupID; }
    public int getDelimiterType() { return delimiterType; }
    public int getStringType() { return stringType; }
    public int getFieldType() { return fieldType; }
    public int getTableId() { return tableID; }
    public int getJoinId() { return joinID; }
    public int getHierarchyMode() { return hierarchyMode; }
    public int getHierarchyId() { return hierarchyID; }
    public int getDisplayOrder() { return displayOrder; }
    public int getGroupingTableId() { return groupingTableId; }
    public String getGroupingFieldName() { return groupingFieldName; }
    public int getEntityTypeId() { return entityTypeID; }
    public boolean getSearchable() { return searchable; }
    public boolean getDisplayedInData() { return displayedInData; }
    public boolean getSearchPick() { return searchPick; }
    public boolean getDataFieldSearchable() { return dataFieldSearchable; }
    public boolean getIsDate() { return isDate; }
    public Vector getTableNames() { return tableNames; }
    public Vector getHierarchyValues() { return hierarchyValues; }
    public Vector getJoinNames() { return joinNames; }
    public Vector getFieldGroupNames() { return fieldGroupNames; }
    public CatalogTemplate getTemplate() { return template; }
    public int getDeleteMode() { return deleteMode; }
    public void setDeleteMode(int deleteMode) { this.deleteMode = deleteMode; }
    /**
     * No getter is shown for this value. It is read back only when getEditComponent preselects the
     * combo and when equalsRecord compares records.
     */
    public void setSelectListSettings(int selectListSetting) { this.selectListSetting = selectListSetting; }

    /** The vocabularies node shows one child per field, named by the field name. */
    public String getNodeChildName() { return fieldName; }
    public int getNodeChildIndex() { return fieldID; }

    /** Shown in the fields table and in field combo boxes. */
    public String toString()
    {
        // A new field has an empty display name, so it shows blank until it is saved.
        return displayName;
    }

    public EditComponent getEditComponent()
    {
        // A new component is built on every call; save reads the one built last.
        editComponent = new CollectionServerFieldEditComponent();

        editComponent.getFieldName().setText(fieldName);
        editComponent.getFieldName().setInputVerifier(new NonEmptyJTextComponentVerifier());
        editComponent.getFieldDisplayName().setText(displayName);

        // The "None" entry, id 0, is added first and so stays selected unless a list entry's id
        // matches. For example, fieldGroupID 5 with an entry (5, "Authors") selects that entry,
        // and choosing "None" saves 0.
        fillComboBox(editComponent.getFieldGroupName(), new CollectionServerFieldTableInfo(0, "None"), fieldGroupNames, fieldGroupID);
        fillComboBox(editComponent.getEntityTypeName(), null, entityTypeNames, entityTypeID);
        // The record type is chosen only once, for a new field.
        editComponent.setEntityTypeVisible(isNewField);
        // There is no "None" entry for tables. If no id matches, such as tableID 0 for a new
        // field, the first table is selected and save stores that table's id.
        fillComboBox(editComponent.getTableName(), null, tableNames, tableID);
        fillComboBox(editComponent.getJoinName(), new CollectionServerFieldTableInfo(0, "Primary Objects Table"), joinNames, joinID);
        // The first hierarchy entry means none; the edit component's verify relies on it.
        fillComboBox(editComponent.getHierarchy(), new CollectionServerFieldTableInfo(0, "None"), hierarchyValues, hierarchyID);
        fillComboBox(editComponent.getGroupingTableId(), new CollectionServerFieldTableInfo(0, "None"), tableNames, groupingTableId);

        // Index i holds delimiter type i+1, so delimiterType 3 selects index 2, "Comma". Values
        // outside 1..4 leave the first entry selected.
        for (int i = 0; i < DELIMITER_TYPE_OPTIONS.length; i++)
            editComponent.getDelimiterType().addItem(DELIMITER_TYPE_OPTIONS[i]);
        if (delimiterType >= 1 && delimiterType <= DELIMITER_TYPE_OPTIONS.length)
            editComponent.getDelimiterType().setSelectedIndex(delimiterType - 1);

        // String types 0 to 2 are stored as their combo index, with labels from TypeCodeConverter.
        // A value out of range leaves index 0 selected.
        for (int i = 0; i < 3; i++)
            editComponent.getStringType().addItem(TypeCodeConverter.convertStringType(i));
        if (stringType >= 0 && stringType < 3)
            editComponent.getStringType().setSelectedIndex(stringType);

        // Field types 0 to 3 follow the same index-equals-code rule as the string types.
        for (int i = 0; i < 4; i++)
            editComponent.getFieldType().addItem(TypeCodeConverter.convertFieldType(i));
        if (fieldType >= 0 && fieldType < 4)
            editComponent.getFieldType().setSelectedIndex(fieldType);

        // Modes are matched by value, not by position. A stored mode that is not in
        // HIERARCHY_MODE_VALUES leaves the first item, none, selected, because the first item
        // added to an empty combo box becomes its selection.
        for (int i = 0; i < HIERARCHY_MODE_OPTIONS.length; i++)
        {
            editComponent.getHierarchyMode().addItem(HIERARCHY_MODE_OPTIONS[i]);
            if (HIERARCHY_MODE_VALUES[i] == hierarchyMode)
                editComponent.getHierarchyMode().setSelectedIndex(i);
        }

        // selectListSetting is itself the index into SELECT_LIST_OPTIONS, so it maps back one to
        // one in save.
        for (int i = 0; i < CsFieldStandardField.SELECT_LIST_OPTIONS.length; i++)
            editComponent.getSelectListComboBox().addItem(CsFieldStandardField.SELECT_LIST_OPTIONS[i]);
        if (selectListSetting >= 0 && selectListSetting < CsFieldStandardField.SELECT_LIST_OPTIONS.length)
            editComponent.getSelectListComboBox().setSelectedIndex(selectListSetting);

        editComponent.getPreferredFieldName().setText(preferredFieldName);
        editComponent.getDisplayOrder().setText("" + displayOrder);
        editComponent.getGroupingFieldName().setText(groupingFieldName);

        editComponent.getSearchable().setSelected(searchable);
        editComponent.getDisplayedInData().setSelected(displayedInData);
        editComponent.getSearchPick().setSelected(searchPick);
        editComponent.getDataFieldSearchable().setSelected(dataFieldSearchable);
        editComponent.getIsDate().setSelected(isDate);

        return editComponent;
    }

    /**
     * Copies the edited values and commits the field if anything changed.
     */
    public void save()
    {
        debugOut("Save...", 3);
        // Cleared first so that only the hasChanged checks below decide whether the object is
        // committed or the edit is cancelled.
        requiresCommit = false;

        if (hasChanged(fieldName, editComponent.getFieldName().getText()))
            fieldName = editComponent.getFieldName().getText();
        if (hasChanged(displayName, editComponent.getFieldDisplayName().getText()))
            displayName = editComponent.getFieldDisplayName().getText();
        if (hasChanged(preferredFieldName, editComponent.getPreferredFieldName().getText()))
            preferredFieldName = editComponent.getPreferredFieldName().getText();

        int id = getSelectedId(editComponent.getFieldGroupName());
        if (hasChanged(fieldGroupID, id))
            fieldGroupID = id;
        // The record type is read only for a new field. For an existing field the combo is hidden
        // and empty, and entityTypeID stays 0.
        if (isNewField)
        {
            id = getSelectedId(editComponent.getEntityTypeName());
            if (hasChanged(entityTypeID, id))
                entityTypeID = id;
        }
        id = getSelectedId(editComponent.getTableName());
        if (hasChanged(tableID, id))
            tableID = id;
        id = getSelectedId(editComponent.getJoinName());
        if (hasChanged(joinID, id))
            joinID = id;
        id = getSelectedId(editComponent.getHierarchy());
        if (hasChanged(hierarchyID, id))
            hierarchyID = id;
        id = getSelectedId(editComponent.getGroupingTableId());
        if (hasChanged(groupingTableId, id))
            groupingTableId = id;

        // The index is shifted back to the 1-based code: "Semicolon" at index 2 gives 3. With no
        // selection, -1 gives 0.
        if (hasChanged(delimiterType, editComponent.getDelimiterType().getSelectedIndex() + 1))
            delimiterType = editComponent.getDelimiterType().getSelectedIndex() + 1;
        if (hasChanged(stringType, editComponent.getStringType().getSelectedIndex()))
            stringType = editComponent.getStringType().getSelectedIndex();
        if (hasChanged(fieldType, editComponent.getFieldType().getSelectedIndex()))
            fieldType = editComponent.getFieldType().getSelectedIndex();
        int modeIndex = editComponent.getHierarchyMode().getSelectedIndex();
        // The guard matters because index -1, meaning no selection, would fall outside
        // HIERARCHY_MODE_VALUES.
        if (modeIndex >= 0 && hasChanged(hierarchyMode, HIERARCHY_MODE_VALUES[modeIndex]))
            hierarchyMode = HIERARCHY_MODE_VALUES[modeIndex];
        if (hasChanged(selectListSetting, editComponent.getSelectListComboBox().getSelectedIndex()))
            selectListSetting = editComponent.getSelectListComboBox().getSelectedIndex();

        // Text that is not a number keeps the old display order.
        try
        {
            int order = Integer.parseInt(editComponent.getDisplayOrder().getText());
            if (hasChanged(displayOrder, order))
                displayOrder = order;
        }
        catch (Exception e) {}

        if (hasChanged(groupingFieldName, editComponent.getGroupingFieldName().getText()))
            groupingFieldName = editComponent.getGroupingFieldName().getText();

        if (hasChanged(searchable, editComponent.getSearchable().isSelected()))
            searchable = editComponent.getSearchable().isSelected();
        if (hasChanged(displayedInData, editComponent.getDisplayedInData().isSelected()))
            displayedInData = editComponent.getDisplayedInData().isSelected();
        if (hasChanged(searchPick, editComponent.getSearchPick().isSelected()))
            searchPick = editComponent.getSearchPick().isSelected();
        if (hasChanged(dataFieldSearchable, editComponent.getDataFieldSearchable().isSelected()))
            dataFieldSearchable = editComponent.getDataFieldSearchable().isSelected();
        if (hasChanged(isDate, editComponent.getIsDate().isSelected()))
            isDate = editComponent.getIsDate().isSelected();

        // Set for new fields too, so after the first save the object counts as completed.
        creationCompleted = true;

        // If no widget differed from the stored values, the edit is cancelled instead of
        // committing identical data.
        if (requiresCommit)
            template.getServer().commitDataObject(this);
        else
            template.getServer().cancelEdit(this);
    }

    public void cancel()
    {
        debugOut("Cancel...", 3);
        // Dropping the form means save needs a fresh getEditComponent call after a cancel.
        editComponent = null;
        template.getServer().cancelEdit(this);
    }

    public String getEditWindowTitle()
    {
        // The title uses the stored name, so it shows the last saved name rather than unsaved
        // typing.
        return "Edit Field - " + fieldName;
    }

    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/collection-server-fields-node-icon.gif");
    }

    public String getUniqueIdentifier()
    {
        return "" + fieldID;
    }

    /**
     * Compares the columns that are always written back as they are. HierarchyID, the preferred
     * name and the grouping columns are written only under conditions, so they are left out.
     */
    public boolean equalsRecord(DatabaseRecord record)
    {
        if (!(record instanceof CollectionServerField))
            return false;

        CollectionServerField field = (CollectionServerField)record;
        // The field id is compared first, so records for different fields are unequal however
        // alike their other columns are.
        return (fieldID == field.fieldID &&
                stringsAreEqual(fieldName, field.fieldName) &&
                stringsAreEqual(displayName, field.displayName) &&
                fieldGroupID == field.fieldGroupID &&
                delimiterType == field.delimiterType &&
                stringType == field.stringType &&
                fieldType == field.fieldType &&
                tableID == field.tableID &&
                joinID == field.joinID &&
                hierarchyMode == field.hierarchyMode &&
                displayOrder == field.displayOrder &&
                searchable == field.searchable &&
                displayedInData == field.displayedInData &&
                searchPick == field.searchPick &&
                dataFieldSearchable == field.dataFieldSearchable &&
                isDate == field.isDate &&
                selectListSetting == field.selectListSetting);
    }

    /**
     * Adds the optional first entry and the given entries, and selects the entry with the given
     * id; with no match the first entry stays selected.
     */
    private static void fillComboBox(JComboBox comboBox, CollectionServerFieldTableInfo first, Vector infos, int selectedId)
    {
        if (first != null)
            comboBox.addItem(first);

        // A null list adds nothing beyond the optional first entry. An empty combo later reads as
        // id 0.
        for (int i = 0; (infos != null) && (i < infos.size()); i++)
        {
            CollectionServerFieldTableInfo info = (CollectionServerFieldTableInfo)infos.elementAt(i);
            comboBox.addItem(info);
            // Entries are matched by id alone. If several share the id, the last one matched stays
            // selected.
            if (info.getTableId() == selectedId)
                comboBox.setSelectedItem(info);
        }
    }

    /** The id of the selected entry, or 0 when the combo box is empty. */
    private static int getSelectedId(JComboBox comboBox)
    {
        Object item = comboBox.getSelectedItem();
        // Any item that is not a CollectionServerFieldTableInfo, including a null selection,
        // yields 0.
        return (item instanceof CollectionServerFieldTableInfo) ? ((CollectionServerFieldTableInfo)item).getTableId() : 0;
    }

    public static void debugOut(String message)
    {
        // Messages without a level use level 2. save and cancel log at level 3.
        debugOut(message, 2);
    }

    public static void debugOut(String message, int level)
    {
        Debug.debugOut("CollectionServerField: " + message, level);
    }
}
