package com.talrabex.insight.admin.collserver.field;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.catalog.CatalogTemplateNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.Field;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Displays Collection Server Fields information.
 *
 */
public class CollectionServerFieldNode extends TableDisplayControlPanelNode {
    protected CatalogTemplateNode catalogTemplateNode = null;
    protected JPopupMenu tablePopup = null;

    /*-=================================================================-*/
    /*                              METHODS                              */
    /*-=================================================================-*/

    public CollectionServerFieldNode(CatalogTemplateNode catalogTemplateNode) {
        super(catalogTemplateNode.getCollectionServerNode().getCollectionServer().getInsightAdministrator(), "Fields", false);
        this.catalogTemplateNode = catalogTemplateNode;

        // There are 19 columns. getTableData writes indexes 0 to 18 in this exact order, so adding
        // or moving a column means changing both.
        columnNames = new Object[] { "Field Name", "Display Name", "FieldGroupName", "Display Order", "Tables", "Joined Tables", "Delimiter Type", "String Type", "Field Type", "Hierarchy Mode", "Hierarchy",
                                     "Grouping TableID", "Grouping Field Name", "Preferred Field",
                                     "Keyword Searchable", "Displayed In Data", "Data Field Searchable", "Search Pick Field (browser)", "Fuzzy Date Field" };
    }


    /**
     * Sets up the table display panel with the fields of the
     * current template.
     */
    public void updateInformationDisplay() {
        Integer templateID = catalogTemplateNode.getTemplate().getTemplateID();
        tableModel.setDataVector(getTableData(catalogTemplateNode.getCollectionServerNode().getCollectionServer().getFields(templateID)), columnNames);

        // The vocabularies node is refreshed after the field table reloads. Any exception is
        // swallowed so the field table stays shown.
        try {
            catalogTemplateNode.getCollectionServerNode().vocabulariesNode.refreshChildNodes();
        } catch (Exception ex) {
        }
    }

    /**
     * Gets the information from the CollectionServer for the fields information.
     *
     * @param fields information from CollectionServer for the fields information.
     *
     * @return table data containing the fields information.
     */
    private Object[][] getTableData(Vector fields) {
        // An empty fields vector gives a zero-row table.
        Object[][] tableData = new Object[fields.size()][columnNames.length];

        for (int x = 0; x < fields.size(); x++) {
            CollectionServerField record = (CollectionServerField) fields.elementAt(x);

            //parse out the field data from the server into the spreadsheet
            tableData[x][0] = (record.getFieldName() != null ? record.getFieldName() : "");
            // Column 1 holds the field object itself, so a row's data can be cast back to
            // CollectionServerField for editing.
            tableData[x][1] = record;
            // "Null" is shown when none of the record's group entries has the field's group ID.
            String fieldGroupName = "Null";
            // find the name of the field's group
            for (Enumeration el = record.getFieldGroupNames().elements() ; el.hasMoreElements() ;) {
                CollectionServerFieldTableInfo fieldTableInfo = (CollectionServerFieldTableInfo) el.nextElement();
                if(fieldTableInfo.getTableId() == record.getFieldGroupId()){
                    fieldGroupName = fieldTableInfo.getName();
                    break;
                }

            }
            tableData[x][2] = fieldGroupName;
            tableData[x][3] = new Integer(record.getDisplayOrder());

            //get the table names for the field
            String tableName="Null";
            // Column 4 searches the record's table list by the field's table ID.
            Vector tableNames = record.getTableNames();
            // find the name of the field's table
            for (Enumeration el = tableNames.elements() ; el.hasMoreElements() ;) {
                CollectionServerFieldTableInfo fieldTableInfo = (CollectionServerFieldTableInfo) el.nextElement();
                if(fieldTableInfo.getTableId() == record.getTableId()){
                    tableName = fieldTableInfo.getName();
                    break;
                }

            }
            tableData[x][4] = tableName;

            //get the join name for the field
            String joinName="Primary Objects Table";
            for (Enumeration el = record.getJoinNames().elements() ; el.hasMoreElements() ;) {
                CollectionServerFieldTableInfo fieldTableInfo = (CollectionServerFieldTableInfo) el.nextElement();
                if(fieldTableInfo.getTableId() == record.getJoinId()){
                    joinName = fieldTableInfo.getName();
                    break;
                }
            }
            tableData[x][5] = joinName;
            tableData[x][6] = convertDelimiterType(record.getDelimiterType());
            tableData[x][7] = convertStringType(record.getStringType());
            tableData[x][8] = convertFieldType(record.getFieldType());
            tableData[x][9] = convertHierarchyMode(record.getHierarchyMode());
            // "None" is shown when no hierarchy entry matches the field's hierarchy ID.
            String hierarchyName = "None";
            // find the name of the field's hierarchy
            for (Enumeration el = record.getHierarchyValues().elements() ; el.hasMoreElements() ;) {
                CollectionServerFieldTableInfo fieldTableInfo = (CollectionServerFieldTableInfo) el.nextElement();
                if(fieldTableInfo.getTableId() == record.getHierarchyId()){
                    hierarchyName = fieldTableInfo.getName();
                    break;
                }

            }
            tableData[x][10] = hierarchyName;

            //get the table names and set to grouping tables if TableID matches groupingTableID
            String groupingTable = "";
            tableNames = record.getTableNames();
            for (Enumeration el = tableNames.elements() ; el.hasMoreElements() ;) {
                CollectionServerFieldTableInfo fieldTableInfo = (CollectionServerFieldTableInfo) el.nextElement();
                if(fieldTableInfo.getTableId() == record.getGroupingTableId()){
                    groupingTable = fieldTableInfo.getName();
                    break;
                }

            }
            tableData[x][11] = groupingTable;
            tableData[x][12] = record.getGroupingFieldName();
            tableData[x][13] = record.getPreferredFieldName();
            // Boolean flags are stored as Boolean objects because the table holds only objects.
            tableData[x][14] = new Boolean(record.getSearchable());
            tableData[x][15] = new Boolean(record.getDisplayedInData());
            tableData[x][16] = new Boolean(record.getDataFieldSearchable());
            tableData[x][17] = new Boolean(record.getSearchPick());
            tableData[x][18] = new Boolean(record.getIsDate());
        }

        return tableData;
    }

    public JPopupMenu getPopup() {
        JPopupMenu pop = new JPopupMenu();
        pop.add(catalogTemplateNode.getCollectionServerNode().getAdminAccount().createPermittedServerMenuItem("New...", "New Field Command", catalogTemplateNode));
        return pop;
    }

    /**
     * Does the node's account has permission to view serverside information.
     *
     * @return true the node's account do have read permission, false it does not.
     */
    public boolean hasReadPermission() {
        return catalogTemplateNode.getCollectionServerNode().getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
    }

    /**
     * Gets the icon associated with this node.
     *
     * @return icon for this node.
     */
    public ImageIcon getIcon() {
        if (treeIcon == null) {
            treeIcon = IconMaker.createImage("images/collection-server-fields-node-icon.gif");
        }

        return treeIcon;
    }

    public JPopupMenu getDisplayPopupMenu(ActionListener actionListener, int selectedRowCount) {
        return AdministeredServerNode.createServerNodePopupMenu(actionListener, selectedRowCount, catalogTemplateNode.getCollectionServerNode().getAdminAccount(), "New Field Command", "Edit Field Command", "Delete Field Command");
    }

    /**
     * Responds to the actions taken on this node
     *
     * @param command - the action that was preformed on the node.
     * @param selectedObjects - the currently selected fields.
     */
    public void actionPerformed(String command, Vector selectedObjects) {
        if (command.equals("New Field Command")) {
            catalogTemplateNode.getCollectionServerNode().createNewField(catalogTemplateNode.getTemplate().getTemplateID());
        }
        else if (command.equals("Delete Field Command")) {
            if (selectedObjects != null && selectedObjects.size() > 0) {
                // The whole selection is passed in one call.
                catalogTemplateNode.getCollectionServerNode().removeField(selectedObjects);
            }
        }
        else if (command.equals("Edit Field Command")) {
            if (selectedObjects != null && selectedObjects.size() == 1) {
                catalogTemplateNode.getCollectionServerNode().editField((CollectionServerField) selectedObjects.firstElement());
            }
        }
    }

    /**
     * Opens the selected field for editing.
     *
     * @param ob data associated with the selected row.
     */
    public void defaultItemAction(Object ob) {
        if (ob != null) {
           catalogTemplateNode.getCollectionServerNode().editField((CollectionServerField)ob);
        }
    }


    /**
     * Converts the field delimiter type number into the string representation
     *
     * @param type the number of the delimiter type
     *
     * @return the string representation of the delimiter type
     */
    private String convertDelimiterType(int type){
        // Codes 1 to 4 are recognized. Any other value gives an empty string.
        String str = "";
        if (type == 1)
            str = "Multi-field Name";
        if (type == 2)
            str = "Single-field Name";
        if (type == 3)
            str = "Comma";
        if (type == 4)
            str = "Semicolon";
        return str;
    }

    /**
     * Converts the field string type number into the string representation
     *
     * @param type the number of the string type
     *
     * @return the string representation of the string type
     */
    private String convertStringType(int type){
        // Codes 0 to 2 are recognized. Any other value gives an empty string.
        String str = "";
        if (type == 0)
            str = "Expandable Short String";
        else if (type == 1)
            str = "Long String";
        else if (type == 2)
            str = "Nonexpandable Short String";
        return str;
    }

    /**
     * Converts the field hierarchical mode number into the string representation
     *
     * @param mode the number of the hierarchical mode
     *
     * @return the string representation of the hierarchical mode
     */
    private String convertHierarchyMode(int mode){
        String str = "";
        // Values are compared against Field's hierarchy mode constants. Any other value gives an
        // empty string.
        if (mode == Field.HIERARCHY_MODE_NONE)
            str = "None";
        else if (mode == Field.HIERARCHY_MODE_CURRENT_ONLY)
            str = "Current Node Only";
        else if (mode == Field.HIERARCHY_MODE_INCLUDE_CHILDREN)
            str = "Include Children of Current Node";
        else if (mode == Field.HIERARCHY_MODE_INSCRIBE_ONLY)
            str = "Inscribe Access Only";
        return str;
    }

    /**
     * Converts the field type number into the string representation
     *
     * @param type the number of the field type
     *
     * @return the string representation of the field type
     */
    private String convertFieldType(int type){
        // Codes 0 to 3 are recognized. Any other value gives an empty string.
        String str = "";
        if (type == 0)
            str = "Unsearchable";
        if (type == 1)
            str = "String";
        if (type == 2)
            str = "Integer";
        if (type == 3)
            str = "Date";
        return str;
    }

    /*-=================================================================-*/
    /*                   Miscellaneous support methods                   */
    /*-=================================================================-*/

    /**
     * Prints debugging information.<p>
     *
     * @param message   the message to log to the log file and/or console
     */
    public static void debugOut(String message) {
        // Messages without a level are logged at level 2.
        debugOut(message, 2);
    }

    /**
     * Prints debugging information.<p>
     *
     * @param message   the message to log to the log file and/or console
     * @param level     what level this message is
     */
    public static void debugOut(String message, int level) {
        Debug.debugOut("CollectionServerFieldNode: " + message, level);
    }

} //end of class
