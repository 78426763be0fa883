/*
 * Builds the Swing form for a multi-page document template: a collection-group combo, a
 * document-ID-field combo, one row per level with a number, a name text field and a field combo, a
 * minimum-page-count field and a remove-and-recreate checkbox. The constructor stores the lists
 * first and then calls initComponents, which reads them, so the lists must be set before the form
 * is laid out. The getters hand out the live widgets, and the owning template fills them, attaches
 * document listeners and reads the user's choices back from them on save.
 */
package com.talrabex.insight.admin.collserver.mpd;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.collserver.table.CsTableInfo;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CsMpdtEditComponent
    extends EditComponent
{

    private boolean newMpdt = false;

    // Set some object variables before the initComponents method so they can
    // get initialized properly
    private JLabel levelNumberLabel = new JLabel("Level Number");
    private JLabel levelNameLabel = new JLabel("Level Name");
    private JLabel levelFieldLabel = new JLabel("Level Field");

    private JLabel collectionGroupLabel = new JLabel("Collection: ");
    private JComboBox collectionGroup = null;
    private JLabel identityFieldLabel = new JLabel("Document ID Field: ");
    private JComboBox identityField = null;

    private JLabel minLabel = new JLabel("Minimum Page Count: ");
    private JTextField minValue = new JTextField();
    private JLabel DefaultMinLabel = new JLabel("(Default : 10 )");
    private JCheckBox createOption = new JCheckBox("  Remove all existing entries and create " +
                                                   "new documents");

    // members to hold passed in info
    private Vector levelInfo = new Vector();
    private JTextField[] levelTextFields = null;
    private JComboBox[] levelComboBoxes = null;

    private Vector fieldList = null;
    private Vector levelfieldList = null;
    private Vector groupList = null;

    /**
     * Group id whose entry is shown as selected in the collection combo when the form is first
     * built.
     */
    private int targetGroupId = 0;
    /**
     * Written into the minimum-page-count field as its starting text.
     */
    private int defaultcount = 10;

    /**
     * Makes a CsMpdtEditComponent for the given field, group and level lists
     */
    public CsMpdtEditComponent(Vector fieldList, Vector levelfieldList, Vector groupList, Vector levelInfo, int targetGroupId)
    {
        this.fieldList = fieldList;
        this.levelfieldList = levelfieldList;
        this.groupList = groupList;

        this.levelInfo = levelInfo;
        this.targetGroupId = targetGroupId;

        // Sized from levelInfo so that index i of both arrays is the same level row.
        levelTextFields = new JTextField[levelInfo.size()];
        levelComboBoxes = new JComboBox[levelInfo.size()];

        initComponents();
    }

    /**
     * default no arg constructor
     */
    public CsMpdtEditComponent()
    {
        initComponents();
    }

    /**
     * Initializes the gui elements of this edit component
     * @return void
     */
    private void initComponents()
    {
        setLayout(new BorderLayout());

        JPanel gui = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        gui.setLayout(gridbag);
        gui.setBorder(BorderFactory.createTitledBorder("Multi-Page Document Template"));

        int gridy = 0;
        c.fill = GridBagConstraints.NONE;
        c.gridx = 0;
        c.gridy = gridy++;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        gui.add(collectionGroupLabel, c);

        c.gridx = 2;
        collectionGroup = new JComboBox(groupList);
        // matchGroupIdToGroupList falls back to the first group, so if no group has id
        // targetGroupId (for example 0 on a template not yet saved), the first group is shown
        // selected.
        collectionGroup.setSelectedItem(matchGroupIdToGroupList(targetGroupId));
        gui.add(collectionGroup, c);

        c.gridx = 0;
        c.gridy = gridy++;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.NONE;
        gui.add(identityFieldLabel, c);

        c.gridx = 2;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        // No item is chosen here; the owning template selects the entry matching its stored
        // identity field id after construction.
        identityField = new JComboBox(fieldList);
        gui.add(identityField, c);

        // These insets stay on the constraints and apply to the header row and to later components
        // until they are reassigned.
        c.insets = new Insets(12, 0, 4, 15);
        c.gridx = 0;
        c.gridy = gridy++;
        c.gridwidth = 1;
        gui.add(levelNumberLabel, c);

        c.gridx = 2;
        c.gridwidth = 1;
        gui.add(levelNameLabel, c);

        c.gridx = 3;
        c.gridwidth = 2;
        gui.add(levelFieldLabel, c);

        // Each levelInfo entry gets one grid row below the header. With three entries, the rows
        // use gridy 3, 4 and 5 (collection row 0, identity row 1, header row 2) and are labelled
        // 1, 2 and 3.
        for (int i = 0; i < levelInfo.size(); i++)
        {
            c.gridx = 0;
            c.gridy = gridy++;
            c.gridwidth = 2;
            c.insets = new Insets(0, 0, 2, 12);
            c.anchor = GridBagConstraints.CENTER;
            c.fill = GridBagConstraints.NONE;
            gui.add(new JLabel((i + 1) + ""), c);

            c.gridx = 2;
            c.gridwidth = 1;
            c.anchor = GridBagConstraints.EAST;
            c.fill = GridBagConstraints.HORIZONTAL;

            levelTextFields[i] = new JTextField();
            // A null entry in levelInfo throws on getName, and the catch leaves that level's name
            // blank instead of failing the whole form.
            try
            {
                levelTextFields[i].setText(((CsTableInfo) levelInfo.elementAt(i)).getName());
            }
            catch (NullPointerException e)
            {
                levelTextFields[i].setText("");
            }
            gui.add(levelTextFields[i], c);

            c.gridx = 3;
            // Level combos are built from levelfieldList, while the identity combo uses fieldList.
            levelComboBoxes[i] = new JComboBox(levelfieldList);
            gui.add(levelComboBoxes[i], c);
        }
        c.gridx = 0;
        c.gridy = gridy++;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.NONE;


        c.gridx = 2;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(8, 0, 2, 12);

        c.gridx = 0;
        c.gridy = gridy++;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        gui.add(minLabel, c);

        c.gridx = 2;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        gui.add(minValue, c);
        // The owning template replaces this default with its stored minimum when it sets up the
        // form.
        minValue.setText(defaultcount + "");

        c.gridx = 3;
        gui.add(DefaultMinLabel, c);

        c.gridx = 0;
        c.gridy = gridy++;
        c.gridwidth = 4;
        c.fill = GridBagConstraints.NONE;

        // add the create new documents check box
        gui.add(createOption, c);

        add(gui, BorderLayout.CENTER);

    }

    /**
     * Linear search of fieldList by table id that falls back to the first entry when nothing
     * matches; on an empty list elementAt(0) throws ArrayIndexOutOfBoundsException.
     */
    public CsTableInfo matchFieldIdWithTableId(int id)
    {

        for (int i = 0; i < fieldList.size(); i++)
        {
            if (((CsTableInfo) fieldList.elementAt(i)).getTableId() == id)
            {
                return (CsTableInfo) fieldList.elementAt(i);
            }
        }

        return (CsTableInfo) fieldList.elementAt(0);

    }

    /**
     * Same lookup over groupList, with the same fallback to the first entry and the same exception
     * on an empty list.
     */
    public CsTableInfo matchGroupIdToGroupList(int id)
    {

        for (int i = 0; i < groupList.size(); i++)
        {

            if (((CsTableInfo) groupList.elementAt(i)).getTableId() == id)
            {
                return (CsTableInfo) groupList.elementAt(i);
            }

        }
        return (CsTableInfo) groupList.elementAt(0);

    }

    public boolean isNewMpdt()
    {
        return newMpdt;
    }

    /**
     * Returns the live array, so callers read and change the actual text fields shown on the form.
     */
    public JTextField[] getLevelTextFields()
    {
        return levelTextFields;
    }

    public JComboBox[] getLevelComboBoxes()
    {
        return levelComboBoxes;
    }

    public JComboBox getCollectionGroup()
    {
        return collectionGroup;
    }

    public JComboBox getIdentityField()
    {
        return identityField;
    }

    public JTextField getminValue()
    {
        return minValue;
    }

    public Vector getLevelInfo()
    {
        return levelInfo;
    }

    public Vector getFieldList()
    {
        return fieldList;
    }

    public Vector getGroupList()
    {
        return groupList;
    }

    public int getTargetGroupId()
    {
        return targetGroupId;
    }

    /**
     * The owning template reads isSelected on this box to decide whether existing documents and
     * image mappings are deleted before new documents are generated.
     */
    public JCheckBox getWriteOption()
    {
        return createOption;
    }
}
