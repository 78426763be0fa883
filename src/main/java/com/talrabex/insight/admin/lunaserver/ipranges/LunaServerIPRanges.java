/*
 * Holds one IP range of a Luna server (location, description, start and end address, credential id
 * and two flags) and moves it between its fields and a LunaServerIPRangesEditComponent.
 * getEditComponent builds a fresh form, fills it from the fields and lists the server's
 * credentials in a combo box. save then reads the form back, copies each value that differs, and
 * either commits the object to the server or cancels the edit; cancel drops the form and cancels.
 * getEditComponent must run before save, because save reads editComponent and the credential id
 * list that getEditComponent built. Equality and the index use the id alone, while sorting uses
 * the location.
 */
package com.talrabex.insight.admin.lunaserver.ipranges;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.ListItemSelector;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.admin.lunaserver.credential.LunaServerCredential;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;

public class LunaServerIPRanges extends EditableDataObject
										implements IndexedObject, DatabaseRecord, Comparable
{
	/**
	 * id identifies the range in equals, getIndex and getUniqueIdentifier; credentialId is the id
	 * of the LunaServerCredential chosen in the combo box.
	 */
	protected int id, credentialId;
	protected LunaServer lunaServer;
	protected String location="", description="", startIp="", endIp="";
	protected boolean setAsDefault = false, minimalClientSide = false;
	/**
	 * The server's credential Vector, read again on each getEditComponent call.
	 */
	private Vector credentials;
	/**
	 * Credential ids in the same order as the combo box entries, so save can map a combo index
	 * straight to an id.
	 */
	private List selectableCredentials=new ArrayList();

		protected LunaServerIPRangesEditComponent editComponent = null;
		protected ListItemSelector itemSelector = null;


	/**
	 * Each null string becomes an empty one, so getName, compareTo and the form fields never
	 * receive null.
	 */
	public LunaServerIPRanges(LunaServer lunaServer, int id, int credentialId, String location, String description, String startIp, String endIp, boolean setAsDefault, boolean minimalClientSide)
	{
		this.lunaServer = lunaServer;
		this.id = id;
		this.credentialId = credentialId;
		this.location = location==null?"":location;
		this.description = description==null?"":description;
		this.startIp = startIp==null?"":startIp;
		this.endIp = endIp==null?"":endIp;
		this.setAsDefault = setAsDefault;
		this.minimalClientSide = minimalClientSide;
	}

	/**
	 * Leaves credentialId at 0, both flags false and the four strings empty, as set by their
	 * initializers.
	 */
	public LunaServerIPRanges(int id, LunaServer lunaServer)
	{
		this.id = id;
		this.lunaServer = lunaServer;
	}


	public String toString()
	{
		return getName();
	}
	public String getName(){ return location; }
	public int getIndex(){ return id; }
	public int getIPRangeId() { return id; }

	public EditComponent getEditComponent()
	{
		// A new form is built on each call, so nothing typed into an earlier form is carried over.
		editComponent = new LunaServerIPRangesEditComponent();
		credentials = lunaServer.getCredentials();
		// Stays -1 when no credential has this range's credentialId, which leaves the combo box
		// with no selection.
		int defaultIndex = -1;
		editComponent.getLocationField().setText(location);
		editComponent.getDescriptionField().setText(description);
		editComponent.getStartIpField().setText(startIp);
		editComponent.getEndIpField().setText(endIp);
		editComponent.getSetAsDefaultCheckBox().setSelected(setAsDefault);
		editComponent.getMinimalClientSideCheckBox().setSelected(minimalClientSide);

		LunaServerCredential credential;
		Vector credentialNames=new Vector();
		// Cleared so that its positions line up only with the combo entries added below.
		selectableCredentials.clear();
		for (Enumeration e=credentials.elements();e.hasMoreElements();)
		{
			credential=(LunaServerCredential)e.nextElement();
			credentialNames.addElement(credential.getCredentialId() + " - " + credential.getName());
			selectableCredentials.add(new Integer(credential.getCredentialId()));
			// With credentials 4, 7 and 9 and credentialId 7, the entries read "4 - name", "7 -
			// name", "9 - name" and defaultIndex becomes 1; if an id appears twice, the later
			// entry wins.
			if (credential.getCredentialId()==credentialId)
			{
				defaultIndex=selectableCredentials.size()-1;
			}
		}
		
		editComponent.getCredentialComboBox().setModel(new DefaultComboBoxModel(credentialNames));
		editComponent.getCredentialComboBox().setSelectedIndex(defaultIndex);
		
		
		return editComponent;

	}
	public void save()
	{
		int tempint;
		debugOut("Save...", 3);
		// Cleared first so that the commit-or-cancel choice at the end reflects only the
		// comparisons made in this save.
		requiresCommit = false;

		try
		{
			// A selected index of -1 (nothing chosen) makes get throw, and the catch then keeps
			// the old credentialId.
			tempint=((Integer)selectableCredentials.get(editComponent.getCredentialComboBox().getSelectedIndex())).intValue();	
		}
		catch (Exception e)
		{
			tempint=credentialId;
		}
		if (hasChanged(credentialId, tempint)){	credentialId = tempint; }
		if (hasChanged(location, editComponent.getLocationField().getText())){ location = editComponent.getLocationField().getText(); }
		if (hasChanged(description, editComponent.getDescriptionField().getText())){ description = editComponent.getDescriptionField().getText(); }
		if (hasChanged(startIp, editComponent.getStartIpField().getText())){ startIp = editComponent.getStartIpField().getText(); }
		if (hasChanged(endIp, editComponent.getEndIpField().getText())){ endIp = editComponent.getEndIpField().getText(); }
		if (hasChanged(setAsDefault, editComponent.getSetAsDefaultCheckBox().isSelected())){ setAsDefault = editComponent.getSetAsDefaultCheckBox().isSelected(); }
		if (hasChanged(minimalClientSide, editComponent.getMinimalClientSideCheckBox().isSelected())){ minimalClientSide = editComponent.getMinimalClientSideCheckBox().isSelected(); }

		creationCompleted = true;

		// When no value differed, the edit is cancelled instead of committed.
		if (requiresCommit)
		{ lunaServer.commitDataObject(this); }
		else
		{ lunaServer.cancelEdit(this); }
	}
	public void cancel()
	{
		debugOut("Cancel...", 3);
		editComponent = null;

		lunaServer.cancelEdit(this);
	}

	public String getEditWindowTitle(){ return "Edit IP Range - " + location; }
	public ImageIcon getEditWindowIcon(){ return IconMaker.createImage("images/user-server-users-node-icon.gif"); }
	/**
	 * The id as text; for example, id 12 gives "12".
	 */
	public String getUniqueIdentifier() { return "" + getIndex(); }

	/**
	 * Two ranges are equal when their ids match, whatever their other fields hold.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof LunaServerIPRanges)
		{ return this.id == ((LunaServerIPRanges)obj).id; }
		else
		{ return super.equals(obj); }
	}
	/**
	 * Unlike equals, this also compares the stored values, using stringsAreEqual for the strings,
	 * so two objects with the same id but different text or credential count as different records.
	 */
	public boolean equalsRecord(DatabaseRecord rec)
	{
			if (rec instanceof LunaServerIPRanges)
			{
				LunaServerIPRanges other = (LunaServerIPRanges)rec;
				return (   this.id == other.id &&
										this.credentialId == other.credentialId &&
										this.setAsDefault == other.setAsDefault &&
										stringsAreEqual(this.location, other.location) &&
										stringsAreEqual(this.description, other.description) &&
										stringsAreEqual(this.startIp, other.startIp) &&
										stringsAreEqual(this.endIp, other.endIp) );
			}
			else { return false; }
	}

	//------- static methods for administration -------------//

	public static void debugOut(String message)
	{ debugOut(message, 2); }
	public static void debugOut(String message, int level)
	{ Debug.debugOut("LunaServerUser: " + message, level); }

	/**
	 * Orders ranges by location in String's lexicographic order; an argument that is not a range
	 * throws ClassCastException.
	 */
	public int compareTo(Object o)
	{
		return location.compareTo(((LunaServerIPRanges)o).location);
	}

}
