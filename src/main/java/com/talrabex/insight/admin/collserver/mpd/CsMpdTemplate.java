package com.talrabex.insight.admin.collserver.mpd;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.admin.collserver.table.CsTableInfo;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A class to deal with the data and view control for the template that generates multi page documents (CsMpd).
 */
public class CsMpdTemplate
    extends EditableDataObject
    implements DatabaseRecord,
    DocumentListener
{

    // Fields
    /** reference to the Collection this data group belongs to */
    private Collection collection = null;

    /** reference to the AdministeredServerConnector */
    private AdministeredServerConnector serverConnector = null;

    /** collection ID associated with the data object */
    private Integer uniqueCollectionID = null;

    /** ID of the next document to be generated */
    private int documentId = 0;

    /** the id of the collection group which the images are to be from */
    private int targetGroupId = 0;

    /** the id of the identity field for the mpdt */
    private int identityFieldId = 0;

    /** the minimum number of pages each document must contain */
    private String minValue = "10";

    /** the names of the levels of the multi page document */
    private String[] levelNames = null;
    /**
     * Parallel to levelNames: entry i holds the table id of the field chosen for level i+1. Both
     * arrays are sized from levelInfo in the constructor.
     */
    private int[] levelFieldIds = null;

    /** the drop down lists for the mpdt edit component */
    private Vector levelInfo = new Vector();
    private Vector groupList = new Vector();
    private Vector fieldList = new Vector();
    private Vector levelfieldList = new Vector();

    /** The vector to hold the documents from ISDOCUMENTS table */
    private Vector mpdocs = new Vector();
    /**
     * Set by getDocuments to a fresh HashMap for each ISDOCUMENTS row, keyed by the column names
     * read there.
     */
    private Map docmap;

    /** The string to hold the Value of Identity Field */
    private String IdValues = null;

    /** The EditComponent associated with the editing of this mpdt */
    private CsMpdtEditComponent editComponent = null;

    /**
     * Creates a new instance of CsMpdTemplate
     */
    public CsMpdTemplate(Integer uniqueCollectionID, int documentId, Collection collection, Vector levelInfo, Vector groupList, Vector fieldList, Vector levelfieldList)
    {
        // set the collection
        this.uniqueCollectionID = uniqueCollectionID;
        this.collection = collection;

        // set the document ID
        this.documentId = documentId;
        this.levelInfo = levelInfo;

        // get the drop down lists for the Edit Component
        this.groupList = groupList;
        this.fieldList = fieldList;
        this.levelfieldList = levelfieldList;

        // One slot per level, and the size never changes. A levelNames entry stays null until save
        // reads a non-blank name for it.
        levelNames = new String[levelInfo.size()];
        levelFieldIds = new int[levelInfo.size()];
    }

    /**
     * Gets the Collection's id that the document is associated with.
     *
     * @return	Integer - The Collection's id that the document belongs to.
     */
    public Integer getUniqueCollectionID()
    {
        return uniqueCollectionID;
    }

    public Collection getCollection()
    {
        return collection;
    }

    /**
     * This sets up and gets the EditComponent associated with this mpdt
     * @return an EditComponent for editing this template
     */
    public EditComponent getEditComponent()
    {
        // A new edit component is built on every call, so the stored values below are pushed into
        // the fresh widgets and this object is registered again as their document listener.
        editComponent = new CsMpdtEditComponent(fieldList, levelfieldList, groupList, levelInfo, targetGroupId);

        JTextField[] levelTextFields = editComponent.getLevelTextFields();
        JComboBox[] levelComboBoxes = editComponent.getLevelComboBoxes();

        if (levelNames != null)
        {
            for (int i = 0; i < levelNames.length; i++)
            {
                if (levelNames.equals("null"))
                    levelTextFields[i].setText(new String(""));
                else
                    levelTextFields[i].setText(levelNames[i]);
            }
        }

        if (levelFieldIds != null)
        {
            int fieldId;

            // Selects the combo entry whose table id equals the stored id. An id with no match
            // leaves the box at its default selection.
            for (int i = 0; i < levelFieldIds.length; i++)
            {
                fieldId = levelFieldIds[i];

                for (int j = 0; j < fieldList.size(); j++)
                {
                    if (((CsTableInfo) fieldList.elementAt(j)).getTableId() == fieldId)
                    {
                        levelComboBoxes[i].setSelectedItem(fieldList.elementAt(j));
                        break;
                    }
                }
            }
        }

        JComboBox collectionGroup = editComponent.getCollectionGroup();
        for (int i = 0; i < groupList.size(); i++)
        {
            if (((CsTableInfo) groupList.elementAt(i)).getTableId() == targetGroupId)
            {
                collectionGroup.setSelectedItem(groupList.elementAt(i));
                break;
            }
        }

        JComboBox identityField = editComponent.getIdentityField();
        for (int i = 0; i < fieldList.size(); i++)
        {
            if (((CsTableInfo) fieldList.elementAt(i)).getTableId() == identityFieldId)
            {
                identityField.setSelectedItem(fieldList.elementAt(i));
                break;
            }
        }

        // minValue keeps the text as typed. It is only parsed to a number in
        // processTemplateDocument.
        editComponent.getminValue().setText(minValue);

        JTextField[] textFields = editComponent.getLevelTextFields();
        for (int i = 0; i < textFields.length; i++)
        {
            textFields[i].getDocument().addDocumentListener(this);
        }

        // A level's field box is usable only while its name field has text. insertUpdate and
        // removeUpdate keep this in step as the user types.
        for (int i = 0; i < levelComboBoxes.length; i++)
            levelComboBoxes[i].setEnabled(levelTextFields[i].getText().length() > 0);

        return editComponent;
    }

    /**
     *	Saves all the data to the database.  The
     *	changes made to this mpdt are validated first before committing.  If the mpdt
     *	FAILS to validate, the changes are not committed and the user is notified with a
     *	dialog.
     */
    public void save()
    {

        /*this portion checks the level names for correctness*/
        boolean levelNamesMissing = true;
        boolean proceed = true;

        // set the values in the data object
        requiresCommit = false;
        // Both boxes must have a selected item here, since getTableId is called on it directly.
        targetGroupId = ((CsTableInfo) editComponent.getCollectionGroup().getSelectedItem()).getTableId();
        identityFieldId = ((CsTableInfo) editComponent.getIdentityField().getSelectedItem()).getTableId();
        minValue = editComponent.getminValue().getText();
        JTextField[] levelTextFields = editComponent.getLevelTextFields();
        JComboBox[] levelComboBoxes = editComponent.getLevelComboBoxes();

        //fill the level field id array with the selected options
        if (levelFieldIds != null)
        {
            for (int j = 0; j < levelComboBoxes.length; j++)
            {

                // A disabled box belongs to an unnamed level, which a document stores without a
                // field (0), so findExistingDocument compares like with like.
                levelFieldIds[j] = levelComboBoxes[j].isEnabled() ? ((CsTableInfo) levelComboBoxes[j].getSelectedItem()).getTableId() : 0;

            }
        }

        if (levelNames != null)
        {
            for (int i = 0; i < levelNames.length; i++)
            {
                // A blank field clears levelNames[i], so a name stored earlier is removed.
                String text = levelTextFields[i].getText().trim();

                if ((text != null) && (text.length() > 0))
                {
                    levelNames[i] = text;
                    levelNamesMissing = false;
                }
                else
                {
                    levelNames[i] = null;
                }

            }
        }

        //validate that there exists at least one level name for the mpdt
        if (levelNamesMissing)
        {
            JOptionPane.showMessageDialog(null, "At least one level definition is required.\n" +
                                          "Level definition should start from Level 1",
                                          "Template Validation Warning",
                                          JOptionPane.ERROR_MESSAGE);
            proceed = false;
        }

        /* to check the existence of Level 1 */
        if (levelNamesMissing == false)
        {
            // levelNames[0] is null when Level 1 currently has no name. Names on later
            // levels alone do not pass.
            if (levelNames[0] == null)
            {
                JOptionPane.showMessageDialog(null, "Level definition should start from Level 1",
                                              "Template Validation Warning",
                                              JOptionPane.ERROR_MESSAGE);
                proceed = false;
            }
        }
        /********************************************************************************/

        if (proceed == true)
        {

            // Returns -1 for an unparsable minimum, or when no identity value reaches it. The edit
            // is then cancelled.
            int returnValue = processTemplateDocument();

            if (returnValue < 0)
            {
                JOptionPane.showMessageDialog(null, "No match for the specified criteria.\nNo documents were " +
                                              "generated.", "Template Validation Warning",
                                              JOptionPane.ERROR_MESSAGE);
                collection.getServer().cancelEdit(this);
                return;
            }
        }
        else
        {
            collection.getServer().cancelEdit(this);
        }

    }

    /**
     * CsMpdt get canceled
     */
    public void cancel()
    {
        editComponent = null;
        collection.getServer().cancelEdit(this);
    }

    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/collection-server-mpd-node-icon.gif");
    }

    public int getIndex()
    {
        return documentId;
    }

    public boolean equalsRecord(DatabaseRecord record)
    {
        boolean equal = record instanceof CsMpdTemplate;

        if (record instanceof CsMpdTemplate)
        {

            CsMpdTemplate template = (CsMpdTemplate) record;

            // check for equal identity field values, group ids and min values
            if (targetGroupId != template.getTargetGroupId())
                equal = false;

            if (identityFieldId != template.getIdentityFieldId())
                equal = false;

            if (!stringsAreEqual(minValue, template.getminValue()))
                equal = false;

            // make sure the level names match up
            String[] levelNames = template.getLevelNames();
            String[] levelNames2 = levelNames;

            // Names count as different only when both sides are non-null and unequal. A null on
            // either side is treated as a match.
            for (int i = 0; i < this.levelNames.length; i++)
            {
                if ((this.levelNames[i] != null) && (levelNames2[i] != null) && !(this.levelNames[i].equals(levelNames2[i])))
                    equal = false;
            }

            // make sure the level field ids match up
            int[] levelFieldIds = template.getLevelFieldIds();
            int[] levelFieldIds2 = levelFieldIds;

            for (int i = 0; i < this.levelFieldIds.length; i++)
            {
                if (this.levelFieldIds[i] != levelFieldIds2[i])
                    equal = false;
            }
        }

        return equal;
    }

    public String getEditWindowTitle()
    {
        return new String("Multi-Page Template");
    }

    public String getUniqueIdentifier()
    {
        return "" + getIndex();
    }

    public void changedUpdate(DocumentEvent e)
    {
    } // not going to use this


    public void insertUpdate(DocumentEvent e)
    {
        JTextField[] levelTextFields = editComponent.getLevelTextFields();
        JComboBox[] levelComboBoxes = editComponent.getLevelComboBoxes();

        if (editComponent != null)
        {
            // Only the box in the same row as the edited field is toggled, found by comparing
            // Document instances.
            for (int i = 0; i < levelTextFields.length; i++)
            {
                if (e.getDocument() == levelTextFields[i].getDocument())
                    levelComboBoxes[i].setEnabled(levelTextFields[i].getText().length() > 0);
            }
        }

    }

    public void removeUpdate(DocumentEvent e)
    {
        JTextField[] levelTextFields = editComponent.getLevelTextFields();
        JComboBox[] levelComboBoxes = editComponent.getLevelComboBoxes();

        if (editComponent != null)
        {
            for (int i = 0; i < levelTextFields.length; i++)
            {
                if (e.getDocument() == levelTextFields[i].getDocument())
                    levelComboBoxes[i].setEnabled(levelTextFields[i].getText().length() > 0);
            }
        }

    }

    public int getDocumentId()
    {
        return documentId;
    }

    public int getTargetGroupId()
    {
        return targetGroupId;
    }

    public int getIdentityFieldId()
    {
        return identityFieldId;
    }

    public String[] getLevelNames()
    {
        return levelNames;
    }

    public int[] getLevelFieldIds()
    {
        return levelFieldIds;
    }

    public Vector getLevelInfo()
    {
        return levelInfo;
    }

    public Vector getGroupList()
    {
        return groupList;
    }


    public Vector getFieldList()
    {
        return fieldList;
    }

    public boolean getSelectedOption()
    {
        return (editComponent.getWriteOption()).isSelected();
    }

    public String getminValue()
    {
        return minValue;
    }


    public String getIdValue()
    {
        return IdValues;
    }


    protected void debugOut(String out, int level)
    {
        Debug.debugOut("CsMpdTemplate: " + out, level);
    }

    protected void debugOut(String out)
    {
        Debug.debugOut("CsMpdTemplate: " + out, 3);
    }

    private int processTemplateDocument()
    {
        // Existing documents are read before any deletion. In the remove-all branch the list only
        // supplies the DocumentIDs to delete.
        mpdocs = getDocuments();

        // the minimum page count goes into the query, so only a number is accepted
        int minPageCount;
        try
        {
            minPageCount = Integer.parseInt(getminValue().trim());
        }
        catch (NumberFormatException e)
        {
            debugOut("Invalid minimum page count: " + getminValue());
            return -1;
        }

        // if clicked for removing existing values
        if (getSelectedOption())
        {
            DatabaseConnector databaseConnector = getDatabaseConnector();

            for (int i = 0; i < mpdocs.size(); i++)
            {
                Map docmap = (Map) mpdocs.get(i);

                databaseConnector.setQuery("DELETE FROM ISDOCUMENTS WHERE DocumentID = " + docmap.get("DocumentID") + "");
                databaseConnector.runUpdateQuery();
            }

            databaseConnector.setQuery("DELETE FROM IRGROUPIMAGEMAP WHERE MpdSeries = 1");
            databaseConnector.runUpdateQuery();

            databaseConnector.setQuery("DELETE FROM IRIMAGETODOCUMENTMAP");
            databaseConnector.runUpdateQuery();

            databaseConnector.close();
        }

        DatabaseConnector resultConnector = getDatabaseConnector();
        SqlQueryGenerator queryhelper = getQueryGenerator();

        queryhelper.addTable("DTVALUES", null, "ValueText");

        // The outer query selects the ValueText of DTVALUES rows for the chosen identity field.
        // The correlated subquery below keeps only values that reach the minimum count.
        queryhelper.appendToWhere("(DTVALUES.FieldID" + "= " + getIdentityFieldId() + ")");

        // Counts the target group's images that are linked through IROBJECTIMAGEMAP to objects
        // carrying this DTVALUES value. This count is what the minimum page count is compared
        // with.
        String level = "SELECT COUNT(*) FROM ";
        String dtvalueTable = "DTVALUETOOBJECT";
        level += dtvalueTable;
        level += ", ";
        level += "IROBJECTIMAGEMAP";
        level += ", ";
        level += "IRGROUPIMAGEMAP";
        level += " WHERE DTVALUES." + "ValueID = " + dtvalueTable + ".ValueID" +
            " AND " + "IRGROUPIMAGEMAP.GroupID = " + getTargetGroupId() +
            " AND " + "IROBJECTIMAGEMAP" + ".ImageID = " +
                "IRGROUPIMAGEMAP" + ".ImageID" +
            " AND " + dtvalueTable + ".ObjectID = " + "IROBJECTIMAGEMAP" + ".ObjectID";

        // With minValue "10" this adds (10 <= (SELECT COUNT(*) ...)), so a value tied to 9 images
        // is skipped and one tied to 10 is kept.
        queryhelper.appendToWhere("(" + minPageCount + " <= (" + level + "))");

        resultConnector.setQuery(queryhelper.getQuery());
        try
        {
            resultConnector.runQuery();
            if (resultConnector.more())
            {
                while (resultConnector.more())
                {
                    // IdValues is updated before each commit, so while the commit runs it holds
                    // this row's identity value.
                    IdValues = resultConnector.getFieldByName("ValueText");

                    // if clicked for removing existing values, then create new documents
                    if (getSelectedOption())
                    {
                        collection.getServer().commitDataObject(this);
                        // documentId advances after each commit, so the next document takes the
                        // next id. getIndex and getUniqueIdentifier follow it.
                        this.documentId++;
                    }
                    // else create documents if there are no similar entries
                    else if (false == findExistingDocument(getIdentityFieldId(), levelNames, levelFieldIds,
                                                           mpdocs, resultConnector.getFieldByName("ValueText")))
                    {
                        // Without remove-all, a value already covered by a document with the same
                        // identity field, identity value and first two level fields is skipped.
                        collection.getServer().commitDataObject(this);
                        this.documentId++;
                    }

                    resultConnector.next();
                }

                resultConnector.close();
            }
            else
            {
                resultConnector.close();
                // -1 makes save show the no-match dialog and cancel the edit.
                return -1;
            }

        }
        catch (Exception e)
        {
            debugOut("Exception in mpdt doInsert()");
            e.printStackTrace();
            // A failing query is reported to the user here and still returns 1.
            JOptionPane.showMessageDialog(null, "Document generation did not complete.\n" + e.getMessage(),
                                          "Template Error", JOptionPane.ERROR_MESSAGE);
            return 1;
        }
        finally
        {
            // Runs on every path, after the explicit closes above.
            resultConnector.close();
        }

        return 1;
    }

    private Vector getDocuments()
    {
        Vector docs = new Vector();
        DatabaseConnector databaseConnector = getDatabaseConnector();
        SqlQueryGenerator queryhelper = getQueryGenerator();

        queryhelper.addTable("ISDOCUMENTS",
                             null,
                             new String[]
                             {
                                 "DocumentID",
                                 "DocumentName",
                                 "IdentityFieldID",
                                 "IdentityValue",
                                 "LevelFieldID1",
                                 "LevelFieldID2"
        });
        queryhelper.addOrderBy("ISDOCUMENTS", "DocumentID");

        databaseConnector.setQuery(queryhelper.getQuery());
        databaseConnector.runQuery();

        try
        {
            if (databaseConnector.more())
            {

                while (databaseConnector.more())
                {
                    // A new map per row keeps each list entry a separate object.
                    docmap = new HashMap();

                    docmap.put("DocumentID", new Integer(databaseConnector.getIntegerFieldByName("DocumentID")));
                    docmap.put("DocumentName", databaseConnector.getFieldByName("DocumentName"));
                    docmap.put("IdentityFieldID", new Integer(databaseConnector.getIntegerFieldByName("IdentityFieldID")));
                    docmap.put("IdentityValue", databaseConnector.getFieldByName("IdentityValue"));
                    docmap.put("LevelFieldID1", new Integer(databaseConnector.getIntegerFieldByName("LevelFieldID1")));
                    docmap.put("LevelFieldID2", new Integer(databaseConnector.getIntegerFieldByName("LevelFieldID2")));
                    docs.addElement(docmap);
                    databaseConnector.next();
                }
            }
            databaseConnector.close();
        }
        catch (Exception e)
        {
            System.out.println("Exception in getDocuments()");
            e.printStackTrace();
            return docs;
        }
        finally
        {
            databaseConnector.close();
        }
        return docs;
    }

    private boolean findExistingDocument(int identityField, String[] levelnames, int[] levelfieldids, Vector docs, String identityValue)
    {
        boolean match = false;

        // Only the first two level field ids are compared, matching the two LevelFieldID columns
        // read in getDocuments, so levelfieldids needs at least two entries. The identity value is
        // compared ignoring case.
        for (int i = 0; i < docs.size(); i++)
        {
            Map docmap = (Map) docs.get(i);
            String IdentityValue = (String) docmap.get("IdentityValue");
            int IdentityFieldID = (Integer) docmap.get("IdentityFieldID");
            int LevelFieldID1 = (Integer) docmap.get("LevelFieldID1");
            int LevelFieldID2 = (Integer) docmap.get("LevelFieldID2");

            if ((identityField == IdentityFieldID) && (true == identityValue.equalsIgnoreCase(IdentityValue)) && (levelfieldids[0] == LevelFieldID1) && (levelfieldids[1] == LevelFieldID2))
            {
                match = true;
                break;
            }
        }
        return match;
    }

    public DatabaseConnector getDatabaseConnector()
    {
        // The connector is looked up from the collection's server on every call, not kept between
        // calls.
        serverConnector = collection.getServer().getCollectionServerConnector();

        return serverConnector.getDatabaseConnector();
    }

    public SqlQueryGenerator getQueryGenerator()
    {
        serverConnector = collection.getServer().getCollectionServerConnector();

        return serverConnector.getQueryGenerator();
    }

}
