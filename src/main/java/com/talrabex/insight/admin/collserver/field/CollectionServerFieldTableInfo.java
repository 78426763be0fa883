/*
 * Pairs an id with a name for the field editor's choice lists. toString returns the name, which is
 * what a JComboBox shows, while getTableId supplies the id that is saved. equals and hashCode both
 * use only the id and the name, keeping them consistent for hashed collections. displayOrder plays
 * no part in equality and has no getter here.
 */
package com.talrabex.insight.admin.collserver.field;

/**
 * An id and name pair for the choice lists of the field editor: tables, joins, hierarchies, field
 * groups and record types. Two entries are equal when both id and name are equal, so a HashSet
 * drops repeated rows. The name is what a combo box shows.
 */
public class CollectionServerFieldTableInfo
{
    protected int tableId;
    protected String name;
    protected int displayOrder = 0;

    public CollectionServerFieldTableInfo(int id, String name)
    {
        this.tableId = id;
        this.name = name;
    }

    public int getTableId()
    {
        return tableId;
    }

    public String getName()
    {
        return name;
    }

    public void setDisplayOrder(int displayOrder)
    {
        this.displayOrder = displayOrder;
    }

    public String toString()
    {
        return name;
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof CollectionServerFieldTableInfo)
        {
            CollectionServerFieldTableInfo info = (CollectionServerFieldTableInfo)obj;
            // A null name equals only another null name, which avoids calling equals on null.
            return (tableId == info.tableId) &&
                (name == null ? info.name == null : name.equals(info.name));
        }
        return false;
    }

    public int hashCode()
    {
        // For example, (3, "Titles") hashes to 93 plus the name's hash. Integer overflow simply
        // wraps, and a null name adds 0.
        return tableId * 31 + (name == null ? 0 : name.hashCode());
    }
}
