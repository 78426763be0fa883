package com.talrabex.insight.admin.collserver.mpd;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.collserver.table.CsTableInfo;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * Purpose: A class to handle the gui elements associated with editing and creating MPDs.
 */
public class CsMpdEditComponent extends EditComponent
{

	// Variables for the constructor tables and table editor creation etc
	private boolean newMpd = false;

	private JLabel documentNameLabel = new JLabel("Document Name: ");
	private JTextField documentName = new JTextField(20);
	private JLabel levelNumberLabel = new JLabel("Level Number");
	private JLabel levelNameLabel = new JLabel("Level Name");
	private JLabel levelFieldLabel = new JLabel("Level Field");
	private JLabel collectionGroupLabel = new JLabel("Collection: ");
	private JComboBox collectionGroup = null;
	private JLabel identityFieldLabel = new JLabel("Document ID Field: ");
	private JComboBox identityField = null;
	private JLabel identityValueLabel = new JLabel("Document ID Value: ");
	private JTextField identityValue = new JTextField();
	private JPanel spacer1 = new JPanel();
	private JPanel spacer2 = new JPanel();
	private JPanel spacer3 = new JPanel();
	// Vector of MPD levels.
	private Vector levelInfo = new Vector();
	// Array of TextFields in which to store level names.
	private JTextField levels[] = null;
	// Array of ComboBoxes to store possible fieldNames for a particular level.
	private JComboBox levelFieldName[] = null;
	// Vector of fields to display in comboboxes.
	private Vector fieldList = null;
	// Vector of available fields for MPD Levels.
	private Vector levelfieldList = null;
	// Vector containing possible Group IDs and their respective names.
	private Vector groupList = null;
	// The GroupId of the MPD we are to edit.
	private int targetGroupId = 0;


	/**
	 * Constructs the component with the given field, group and level lists.
	 *
	 */
	public CsMpdEditComponent(Vector MPD_FieldList, Vector levelfieldList, Vector GroupList, Vector levelList, int targetGroupId)
	{
		// The lists are stored as passed; levelList's size fixes how many level rows are built.
		this.fieldList = MPD_FieldList;
		this.levelfieldList = levelfieldList;
		this.groupList = GroupList;
		this.levelInfo = levelList;
		this.targetGroupId = targetGroupId;

		// Both arrays must be sized before initComponents runs, because it fills one slot per
		// level.
		levels = new JTextField[levelList.size()];
		levelFieldName = new JComboBox[levelList.size()];

		initComponents();
	}


	/**
	 * Constructs the component without field, group or level lists.
	 *
	 */
	public CsMpdEditComponent()
	{
		// levelInfo keeps its empty default, so the level loop adds no rows.
		initComponents();
	}


	/**
	 * Initializes <code>GUI</code>.
	 */
	private void initComponents()
	{
		// The main GUI for the Document Info panel.
		this.setLayout(new BorderLayout());

		// The main GUI for the add/edit Mpd panel within Document Info.
		JPanel mpdPanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		// One constraints object is reused for every add, so each setting carries over to later
		// components until it is set again.
		GridBagConstraints c = new GridBagConstraints();

		mpdPanel.setLayout(layout);

		// Sets the title of the Mpd add/edit form.
		mpdPanel.setBorder(BorderFactory.createTitledBorder("Multi-Page Document Creation"));

		// j is the next free grid row; each j++ claims a row, so adding or removing a row shifts
		// every row below it.
		int j = 0;

		c.gridx = 0;
		c.gridy = j++;
		// Labels span columns 0 and 1; input components start at column 2.
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.WEST;
		mpdPanel.add(documentNameLabel, c);

		c.gridx = 2;
		mpdPanel.add(documentName, c);

		// Place a spacer first.
		c.gridx = 0;
		c.gridy = j++;
		mpdPanel.add(spacer1, c);
		c.gridy = j++;
		// This NONE carries over to the header labels below and is still in effect when the level
		// loop starts.
		c.fill = GridBagConstraints.NONE;
		mpdPanel.add(spacer2, c);

		// Add a JLabel indicating that this is the section for Mpd levels.
		c.gridx = 0;
		c.gridy = j++;
		c.gridwidth = 1;
		mpdPanel.add(levelNumberLabel, c);

		// Add a JLabel indicating that this is the section for Mpd level names.
		c.gridx = 2;
		c.gridwidth = 1;
		mpdPanel.add(levelNameLabel, c);

		// Add a JLabel indicating that this is the section for Mpd level fields.
		c.gridx = 3;
		c.gridwidth = 2;
		mpdPanel.add(levelFieldLabel, c);

		// Sets the values and relative locations of the Mpd Level input forms.
		for (int i = 0; i < levelInfo.size(); i++)
		{
			// Add a JLabel indicating level number to the panel.
			c.gridx = 0;
			c.gridy = j++;
			c.gridwidth = 2;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.NONE;
			// The level number shown starts at 1; array indexes start at 0.
			mpdPanel.add(new JLabel("" + (i + 1)), c);

			// Add a JTextField for the name of the level itself.
			c.gridx = 2;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.EAST;
			c.fill = GridBagConstraints.HORIZONTAL;
			levels[i] = new JTextField();

			// Sets the text of the level to the value specified by levelInfo.
			try
			{
				// A null element in levelInfo gives an empty name instead of an exception.
				// Elements must be CsTableInfo, or the cast throws.
				levels[i].setText(((CsTableInfo) levelInfo.elementAt(i)).getName());
			}
			catch (NullPointerException nExc)
			{
				levels[i].setText("");
			}
			mpdPanel.add(levels[i], c);

			// Add a JComboBox for each level to store its field name.
			c.gridx = 3;
			// Each level gets its own combo box built from levelfieldList; no selection is set
			// here.
			levelFieldName[i] = new JComboBox(levelfieldList);
			mpdPanel.add(levelFieldName[i], c);
		}

		// place a spacer last.
		c.gridx = 0;
		c.gridy = j++;
		mpdPanel.add(spacer3, c);

		// Add a JLabel referencing the JComboBox holding the group name and ID.
		c.gridx = 0;
		c.gridy = j++;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.NONE;
		mpdPanel.add(collectionGroupLabel, c);

		// Add a JComboBox that will contain the group names and ID's.
		c.gridx = 2;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		collectionGroup = new JComboBox(groupList);
		// Preselects the group whose id equals targetGroupId, or the first group if none matches.
		collectionGroup.setSelectedItem(matchGroupIdToGroupList(targetGroupId));
		mpdPanel.add(collectionGroup, c);

		// Add a JLabel referencing the JComboBox to store the DocumentID field name.
		c.gridx = 0;
		c.gridy = j++;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.NONE;
		mpdPanel.add(identityFieldLabel, c);

		// Add a JComboBox to store the DocumentID field name.
		c.gridx = 2;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		// The identity field combo box gets no preselection.
		identityField = new JComboBox(fieldList);
		mpdPanel.add(identityField, c);

		// Add a JLabel referencing the JTextField to store the DocumentID integer value.
		c.gridx = 0;
		c.gridy = j++;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.NONE;
		mpdPanel.add(identityValueLabel, c);

		// This JTextField holds the value of the identity field tied to the Mpd in question.
		c.gridx = 2;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		mpdPanel.add(identityValue, c);

		add(mpdPanel, BorderLayout.CENTER);
	}


	/**
	 * Searches through the fieldList Vector until it finds the appropriate value with the TableId we want.
	 *
	 */
	public CsTableInfo matchFieldIdWithTableId(int tableId)
	{
		for (int i = 0; i < fieldList.size(); i++)
		{
			// Matches on getTableId.
			if (((CsTableInfo) fieldList.elementAt(i)).getTableId() == tableId)
				return (CsTableInfo) fieldList.elementAt(i);
		}
		// With no match the first element is returned; an empty fieldList makes elementAt(0)
		// throw.
		return (CsTableInfo) fieldList.elementAt(0);
	}


	/**
	 * Searches through the groupList Vector until it finds the appropriate member
	 * with a GroupId that matches groupId passed to it.
	 *
	 */
	public CsTableInfo matchGroupIdToGroupList(int groupId)
	{
		for (int i = 0; i < groupList.size(); i++)
		{
			if (((CsTableInfo) groupList.elementAt(i)).getTableId() == groupId)
				return (CsTableInfo) groupList.elementAt(i);
		}
		// With no match the first group is returned; an empty groupList makes elementAt(0) throw.
		return (CsTableInfo) groupList.elementAt(0);
	}


	/**
	 * Returns whether this component is for a new MPD.
	 *
	 */
	public boolean isNewMpd()
	{
		return newMpd;
	}


	/**
	 * Returns the document name of the MPD this class is for.
	 */
	public JTextField getDocumentName()
	{
		return this.documentName;
	}


	/**
	 * Returns the level text fields of the MPD this class is for.
	 */
	public JTextField[] getLevelTextFields()
	{
		// Returns the array itself, so the caller reads the same text fields the user edits.
		return this.levels;
	}


	/**
	 * Returns the level field ComboBoxes of the MPD this class is for.
	 */
	public JComboBox[] getLevelComboBoxes()
	{
		return this.levelFieldName;
	}


	/**
	 * Returns the collectionGroup of the MPD this class is for.
	 */
	public JComboBox getCollectionGroup()
	{
		return this.collectionGroup;
	}


	/**
	 * Returns the identity field of the MPD this class is for.
	 */
	public JComboBox getIdentityField()
	{
		return this.identityField;
	}


	/**
	 * Returns the identityValue of the MPD this class is for.
	 */
	public JTextField getIdentityValue()
	{
		return this.identityValue;
	}


	/**
	 * Returns the levels of the MPD this class is for.
	 */
	public Vector getLevelInfo()
	{
		return this.levelInfo;
	}


	/**
	 * Returns the fieldList of the MPD this class is for.
	 */
	public Vector getFieldList()
	{
		return this.fieldList;
	}


	/**
	 * Returns the groupList of the MPD this class is for.
	 */
	public Vector getGroupList()
	{
		return this.groupList;
	}


	/**
	 * Returns the targetGroupId of the MPD this class is for.
	 */
	public int getTargetGroupId()
	{
		return this.targetGroupId;
	}


}
