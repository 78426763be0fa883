/*
 * Holds one multi-level document template of a collection: its name, target group, identity field
 * and value, and a name and field id for each level. getEditComponent builds a CsMpdEditComponent,
 * fills it from these values and registers this object as listener on the level name fields, so
 * insertUpdate and removeUpdate enable or disable each level's field combo box. save reads the
 * component back into the fields, checks that level 1 and at least one level are named, then
 * commits or cancels through the collection's server. save reads editComponent, so
 * getEditComponent must run before it.
 */
package com.talrabex.insight.admin.collserver.mpd;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.admin.collserver.table.CsTableInfo;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CsMpd extends EditableDataObject implements DatabaseRecord, DocumentListener
{
	private Integer uniqueCollectionID = null;
	private Collection collection = null;
	private String documentName = "";
	private int documentId = 0;
	private int targetGroupId = 0;
	private int identityFieldId = 0;
	private String identityValue = "";
	/**
	 * Indexed by level position, in step with the level text fields and combo boxes of the edit
	 * component.
	 */
	private String[] levelNames = null;
	private int[] levelFieldIds = null;

	private Vector levelInfo = new Vector();
	private Vector groupList = new Vector();
	private Vector fieldList = new Vector();
	private Vector levelfieldList = new Vector();

	private CsMpdEditComponent editComponent = null;

	/**
	 * Takes stored values of an existing template; levelfieldList is the full fieldList here.
	 */
	public CsMpd(Integer uniqueCollectionID, Collection collection, String name, int docId, int targetGroupId, 
		int keyId, String keyValue, String[] levelNames, int[] levelIds, Vector levelInfo, Vector groupList, Vector fieldList)
	{
		this.uniqueCollectionID = uniqueCollectionID;
		this.collection = collection;
		this.documentName = name;
		this.documentId = docId;
		this.targetGroupId = targetGroupId;
		this.identityFieldId = keyId;
		this.identityValue = keyValue;
		this.levelNames = levelNames;
		this.levelFieldIds = levelIds;
		this.levelInfo = levelInfo;
		this.groupList = groupList;
		this.fieldList = fieldList;
		// getEditComponent selects the level fields out of fieldList
		this.levelfieldList = fieldList;
	}


	/**
	 * Starts a template with no name or identity values; the level arrays are sized from
	 * levelInfo, so their entries begin as null names and 0 ids until save fills them.
	 */
	public CsMpd(Integer uniqueCollectionID, int docId, Collection collection, Vector levelInfo, Vector groupList, Vector fieldList, Vector levelfieldList)
	{
		this.uniqueCollectionID = uniqueCollectionID;
		this.collection = collection;
		this.documentId = docId;
		this.levelInfo = levelInfo;
		this.groupList = groupList;
		this.fieldList = fieldList;
		this.levelfieldList = levelfieldList;
		levelNames = new String[levelInfo.size()];
		levelFieldIds = new int[levelInfo.size()];
	}

	public Integer getUniqueCollectionID()
	{
		return uniqueCollectionID;
	}

	public Collection getCollection()
	{
		return collection;
	}

	/**
	 * A new component is built on each call and replaces editComponent, which the listener methods
	 * and save then use.
	 */
	public EditComponent getEditComponent()
	{
		// create the component and set its text
		editComponent = new CsMpdEditComponent(fieldList, levelfieldList, groupList, levelInfo, targetGroupId);
		editComponent.getDocumentName().setText(documentName);

		JTextField[] fields = editComponent.getLevelTextFields();
		JComboBox[] comps = editComponent.getLevelComboBoxes();

		// name-change visual input verifier
		editComponent.getDocumentName().setInputVerifier
			(new NonEmptyJTextComponentVerifier());

		// levels and their fields
		if(levelNames!=null)
		{
			// fields must have at least levelNames.length entries; the stored text "null" is shown
			// as an empty field.
			for (int i = 0; i < levelNames.length; i++)
			{
				if ("null".equals(levelNames[i])){
					fields[i].setText("");
				} else {
	                	fields[i].setText(levelNames[i]);
				}
			}
		}
		
		if(levelFieldIds!=null)
        {
	        for(int i = 0; i < levelFieldIds.length; i++)
			{
			int id = levelFieldIds[i];
				// Linear search by table id; when no entry matches, the combo box keeps whatever
				// selection the component gave it.
				for (int j = 0; j < fieldList.size(); j++)
				{
					if( ((CsTableInfo) fieldList.elementAt(j)).getTableId() == id )
					{
						comps[i].setSelectedItem(fieldList.elementAt(j));
						break;
					}
				}
			}
        }

		// target group
		JComboBox targetComp = editComponent.getCollectionGroup();
		// Same id lookup for the target group; an unmatched id leaves the default selection.
		for (int i = 0; i < groupList.size(); i++)
		{
			if( ((CsTableInfo) groupList.elementAt(i)).getTableId() == targetGroupId )
			{
				targetComp.setSelectedItem(groupList.elementAt(i));
				break;
			}
		}

		// key field
		JComboBox keyComp = editComponent.getIdentityField();
		for (int i = 0; i < fieldList.size(); i++)
		{
			if( ((CsTableInfo) fieldList.elementAt(i)).getTableId() == identityFieldId )
			{
				keyComp.setSelectedItem(fieldList.elementAt(i));
				break;
			}
		}

		// key field value
		editComponent.getIdentityValue().setText(identityValue);

		// listen for updates to the level name fields from here on
		fields = editComponent.getLevelTextFields();
		// Listeners are added only after all texts are set, so filling the form does not run
		// insertUpdate; the loop below sets the initial enabled state instead.
		for (int i = 0; i < fields.length; i++)
		{
			fields[i].getDocument().addDocumentListener(this);
		}

		// enable each level's field box only when the level has a name
		for (int i = 0; i < comps.length; i++)
		{
			// Indexes fields by the combo box index, so both arrays must be the same length.
			comps[i].setEnabled(fields[i].getText().length() > 0);
		}

		return editComponent;
	}

	public void save()
	{
		String levelName = null;
		boolean nullEntries = true;
		boolean validTemplate = true;

		debugOut("Save...", 3);
		requiresCommit = false;

		// document name
		if(hasChanged(documentName, editComponent.getDocumentName().getText()))
		{
			documentName = editComponent.getDocumentName().getText();
		}

		// target group
		CsTableInfo targetHold = (CsTableInfo) editComponent.getCollectionGroup().getSelectedItem();
		if(hasChanged(targetGroupId, targetHold.getTableId())) targetGroupId = targetHold.getTableId();

		// key field
		CsTableInfo keyHold = (CsTableInfo) editComponent.getIdentityField().getSelectedItem();
		if(hasChanged(identityFieldId, keyHold.getTableId())) identityFieldId =  keyHold.getTableId();

		// key value
		if(hasChanged(identityValue, editComponent.getIdentityValue().getText())) identityValue = editComponent.getIdentityValue().getText();

		// levels
		JTextField[] fields = editComponent.getLevelTextFields();
		JComboBox[] comps = editComponent.getLevelComboBoxes();

		// ids
		if(levelFieldIds!=null)
		{
			for (int i = 0; i < comps.length; i++)
			{
				// Loops over comps but writes levelFieldIds, so the array needs at least
				// comps.length entries.
				if(hasChanged(levelFieldIds[i], ((CsTableInfo) comps[i].getSelectedItem()).getTableId()))
					levelFieldIds[i] = ((CsTableInfo) comps[i].getSelectedItem()).getTableId();
			}
		}

		// names
		if(levelNames!=null)
		{
			// Only a name whose text differs from the stored one is written; a cleared field
			// stores null, so the level is removed.
			for (int i = 0; i < levelNames.length; i++) 
			{
				levelName = "";
				// Compares the raw text, then stores it trimmed; for example "  Page " is stored
				// as "Page", while "   " trims to empty and stores null.
				if(hasChanged(levelNames[i], fields[i].getText())) {
					levelName = fields[i].getText().trim();
					levelNames[i] = (levelName.length()>0) ? levelName : null;
				}
				// Any level with a non-empty name clears nullEntries; a null levelNames array
				// leaves it true and the template is rejected.
				if (levelNames[i]!=null && levelNames[i].length()>0) nullEntries=false;
			}
		}

		if (nullEntries) {

			JOptionPane.showMessageDialog(null, "At least one level definition is required.\nLevel definition should start from Level 1","Template Validation Warning", JOptionPane.ERROR_MESSAGE);
			validTemplate = false;
		}
	
		if (!nullEntries) {
			// Example: names {null, "Page"} pass the check above but fail here, because level 1 is
			// empty.
			if (levelNames[0]==null) {
				JOptionPane.showMessageDialog(null, "Level definition should start from Level 1","Template Validation Warning", JOptionPane.ERROR_MESSAGE);
				validTemplate = false;
			}
		}
		
		// The fields above are already updated before this check, so a rejected template still
		// keeps the edited values in memory while the server is told to cancel.
		if (validTemplate) {
			collection.getServer().commitDataObject(this);
		} else {
			collection.getServer().cancelEdit(this);	
		}
	}
	
	/**
	 * Dropping editComponent makes insertUpdate and removeUpdate do nothing for a form still on
	 * screen.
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

	/**
	 * The document id serves as the record index and, as text, as the unique identifier.
	 */
	public int getIndex()
	{
		return documentId;
	}

	/**
	 * Compares name, target group, identity field and identity value; level field ids are not
	 * compared, and a record that is not a CsMpd leaves sameRec true.
	 */
	public boolean equalsRecord(DatabaseRecord rec) 
	{
		boolean sameRec = true;
		CsMpd mpdRec;
		String[] levelNames;

		if (rec instanceof CsMpd) 
		{
			mpdRec = (CsMpd)rec;
			//compare document name
			if (!stringsAreEqual(documentName, mpdRec.getDocumentName())) { 
				sameRec = false;
			}
			//compare target group
			if (targetGroupId != mpdRec.getTargetGroupId()) { 
				sameRec = false;
			}
			//compare identity field
			if (identityFieldId != mpdRec.getIdentityFieldId()) { 
				sameRec = false;
			}
			//compare identity value
			if (!stringsAreEqual(identityValue, mpdRec.getIdentityValue())) { 
				sameRec = false;
			}
			//compare level names
			levelNames = mpdRec.getLevelNames();
			if (this.levelNames!=null && levelNames!=null){
			// Walks this object's level count over the other array too, and skips any position
			// where either name is null; for example {"A", null} and {"A", "B"} count as the same.
			for (int i=0; i < this.levelNames.length; i++) {
					if (this.levelNames[i]!=null && levelNames[i]!=null && (!this.levelNames[i].equals(levelNames[i]))) { 
						sameRec = false;
					}
				}
			}
		}
		return sameRec;
	}

	public String getEditWindowTitle()
	{
		return new String("Multi-Page Documents");
	}

	public String toString()
	{
		return documentName;
	}

	public String getUniqueIdentifier()
	{
		return ""+getIndex();
	}

	/**
	 * Attribute changes do not alter text length, so nothing needs updating.
	 */
	public void changedUpdate(DocumentEvent event)
	{
	}

	/** enables a level's field box only while its level name field has text */
	public void insertUpdate(DocumentEvent event)
	{
		// editComponent is null after cancel or before the first getEditComponent.
		if (editComponent!=null)
		{
			JTextField[] fields = editComponent.getLevelTextFields();
			JComboBox[] comps = editComponent.getLevelComboBoxes();

			for (int i = 0; i < fields.length; i++)
			{
				// The event's document is matched by identity to find which level's text changed.
				if (event.getDocument() == fields[i].getDocument()) {
					comps[i].setEnabled(fields[i].getText().length() > 0);
				}
			}
		}
	}

	/**
	 * Mirrors insertUpdate so that clearing a level name disables its field box again.
	 */
	public void removeUpdate(DocumentEvent event)
	{
		if (editComponent!=null)
		{
			JTextField[] fields = editComponent.getLevelTextFields();
			JComboBox[] comps = editComponent.getLevelComboBoxes();

			for (int i = 0; i < fields.length; i++)
			{
				if (event.getDocument() == fields[i].getDocument()) {
					{
							comps[i].setEnabled(fields[i].getText().length() > 0);
					}
				}
			}
		}
	}

	/** descriptive name of this multilevel parent-child template. */
	public String getDocumentName()
	{
		return documentName;
	}

	/** unique 'id' of this multilevel parent-child template. */
	public int getDocumentId()
	{
		return documentId;
	}

	/** database 'id' of the group which houses the parent-child template. */
	public int getTargetGroupId()
	{
		return targetGroupId;
	}

	/** id of the parent/child key field. */
	public int getIdentityFieldId()
	{
		return identityFieldId;
	}

	/** the value against which this multilevel section is differentiated from other sections. */
	public String getIdentityValue()
	{
		return identityValue;
	}

	/** level names.*/
	public String[] getLevelNames()
	{
		return levelNames;
	}

	/** level field ids. */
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

	/**
	 * Prefixes the class name so log lines can be told apart; threshold is passed through to
	 * Debug.
	 */
	protected void debugOut(String msg, int threshold)
	{
		Debug.debugOut("CsMpd: "+msg, threshold);
	}

	/**
	 * Uses threshold 3, the same level save logs at.
	 */
	protected void debugOut(String msg)
	{
		Debug.debugOut("CsMpd: "+msg, 3);
	}
}
