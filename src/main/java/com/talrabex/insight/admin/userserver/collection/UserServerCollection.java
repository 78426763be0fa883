/*
 * Holds one collection record of a user server in memory and moves it to and from a Swing form.
 * The full constructor maps null strings to empty ones, and the short constructor starts an empty
 * record with the en_US locale. getEditComponent builds a fresh UserServerCollectionEditComponent,
 * fills it, and keeps it together with a member selector. save then reads both back, copies
 * changed values into the fields, and hands the object to the owning UserServer to commit or
 * cancel, so getEditComponent must run before save. equals compares only serverID, while
 * equalsRecord compares the record's properties field by field.
 */
package com.talrabex.insight.admin.userserver.collection;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.ListItemSelector;
import com.talrabex.insight.admin.userserver.UserServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.CollectionKey;
import com.talrabex.insight.server.CollectionKeyWrapper;
import com.talrabex.insight.server.Debug;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;

/**
 * The virtual representation of a Collection
 */

public class UserServerCollection extends EditableDataObject
    implements IndexedObject, DatabaseRecord, CollectionKey
{
    /**
     * Record type names in the order they are added to the type combo box, so recordType 0, 1 and
     * 2 map to these three constants. The editor's listener matches the selected item against
     * RECORD_TYPE_COLLECTION by string equality.
     */
    public static final String RECORD_TYPE_COLLECTION =        "Collection";
    public static final String RECORD_TYPE_PC_SERVER =        "Personal Collection Server";
    public static final String RECORD_TYPE_MASTER_SERVER =    "Master Server";

    // various properties of the collection
    protected int serverID;
    protected String collectionName = "";
    protected String collectionID = null;
    /**
     * Keeps the collectionID passed to the full constructor before null is mapped to "", so it can
     * be null while collectionID is "". save never changes it.
     */
    protected String initialCollectionID = null;
    protected String collectionUniqueID = null;
    protected String institutionID = null;
    protected String address = null;
    /**
     * Default used by the short constructor; the full constructor overwrites it.
     */
    protected int port = 2450;
    protected boolean medeEnabled = true;
    protected boolean virtual = false;
    /**
     * "NA" marks no virtual collection. save resets to it when virtual is off, and getVCID maps
     * null or empty to it.
     */
    protected String vcID = "NA";
    protected String languageCode = null;
    protected String countryCode = null;
    /**
     * Stays null when the full constructor gets a null language or country code, because the
     * Locale constructor throws and the exception is swallowed.
     */
    protected Locale locale = null;
    /**
     * Integer indices of member collections. addVirtualCollectionIndex keeps them free of
     * duplicates, and save replaces them with the selector's chosen indices.
     */
    protected Vector virtualCollections = new Vector();
    /**
     * Index into the three RECORD_TYPE constants: 0 collection, 1 collection server, 2 master
     * server. It must stay in 0..2 because getEditComponent uses it directly as a combo box index.
     */
    protected int recordType = 0;

    // parent objects
    protected UserServer userServer;

    // edit components
    protected UserServerCollectionEditComponent editComponent = null;
    /**
     * Created by getEditComponent and read by save; null until the editor has been built.
     */
    protected ListItemSelector itemSelector = null;

    /**
     * Snapshot of the user server's locale list, taken when the editor is built. The locale combo
     * box entries sit at the same positions, which save relies on to turn the selected index back
     * into a Locale.
     */
    protected Vector availableLocales = null;
    /**
     * Set of Integer indices, so adding the same index twice stores it once.
     */
    protected Set userGroups = new HashSet();

    public UserServerCollection(
        UserServer userServer,
        int serverID,
        String institutionID,
        String collectionID,
        String collectionUniqueID,
        String collectionName,
        String address,
        int port,
        boolean medeEnabled,
        boolean virtual,
        String vcID,
        String languageCode,
        String countryCode,
        int recordType
    )
    {
        this.userServer = userServer;
        this.serverID = serverID;
        this.institutionID =
        (
            institutionID == null
            ? ""
            : institutionID
        );
        this.collectionID =
        (
            collectionID == null
            ? ""
            : collectionID
        );
        this.initialCollectionID = collectionID;
        this.collectionUniqueID =
        (
            collectionUniqueID == null
            ? ""
            : collectionUniqueID
        );
        this.collectionName =
        (
            collectionName == null
            ? ""
            : collectionName
        );
        this.address =
        (
            address == null
            ? ""
            : address
        );
        this.port = port;
        this.medeEnabled = medeEnabled;
        this.virtual = virtual;
        this.vcID =
        (
            vcID == null
            ? ""
            : vcID
        );
        this.languageCode =
        (
            languageCode == null
            ? ""
            : languageCode
        );
        this.countryCode =
        (
            countryCode == null
            ? ""
            : countryCode
        );
        this.recordType = recordType;
        try
        {
            // Built from the raw parameters rather than the normalized fields. A null language or
            // country code therefore lands in the catch and leaves locale null, e.g. ("en", null)
            // gives a null locale while countryCode becomes "".
            this.locale = new Locale(languageCode, countryCode);
        } catch (NullPointerException npe)
        {
            // eat it for now
        }
    }

    /**
     * Creates an empty collection with the en_US locale.
     */
    public UserServerCollection(int serverID, UserServer userServer)
    {
        this.serverID = serverID;
        this.userServer = userServer;
        try
        {
            this.locale = new Locale("en", "US");
        } catch (NullPointerException npe)
        {
            // eat it for now
        }
    }

    public void addVirtualCollectionIndex(int index)
    {
        // Wrapped in Integer so contains compares by value; calling with 3 twice leaves one entry.
        Integer ind = new Integer(index);
        if(!virtualCollections.contains(ind))
            virtualCollections.addElement(ind);
    }

    public void addUserGroupIndex(int index)
    {
        // The HashSet drops repeats, so no contains check is needed here.
        userGroups.add(new Integer(index));
    }

    public String toString()
    {
        return getName();
    }

    public String getName()
    {
        return collectionName;
    }

    public int getIndex()
    {
        return serverID;
    }

    /**
     * Builds a new editor on each call and replaces the stored one, so save always reads the
     * editor built most recently.
     */
    public EditComponent getEditComponent()
    {
        editComponent = new UserServerCollectionEditComponent();

        editComponent.getCollectionNameField().setText(collectionName);
        editComponent.getCollectionIdField().setText(collectionID);
        editComponent.getCollectionUniqueIdField().setText(collectionUniqueID);
        editComponent.getInstitutionIdField().setText(institutionID);
        editComponent.getAddressField().setText(address);
        editComponent.getPortField().setText(""+port);
        availableLocales = userServer.getAvailableLocales();
        Vector tempLocValues = new Vector();
        for(int i = 0; i < availableLocales.size(); i++)
        {
            Locale tempLocale = (Locale)availableLocales.elementAt(i);
            // Entries read like "en_US - English United States", one per available locale, at the
            // same positions as availableLocales.
            tempLocValues.addElement(tempLocale + " - " + tempLocale.getDisplayLanguage() + " " + tempLocale.getDisplayCountry());
        }
        editComponent.getLocaleComboBox().setModel(new DefaultComboBoxModel(tempLocValues));
        // indexOf returns -1 when the current locale is missing from the list or null, which
        // leaves no selection; save then falls back to the old locale.
        editComponent.getLocaleComboBox().setSelectedIndex(availableLocales.indexOf(locale));

        // collections records can be of three types, collections, collection servers, or master servers
        // check the record type to figure out which object this is
        Vector comboValues = new Vector();
        comboValues.add(RECORD_TYPE_COLLECTION);
        comboValues.add(RECORD_TYPE_PC_SERVER);
        comboValues.add(RECORD_TYPE_MASTER_SERVER);

        editComponent.getRecordTypeComboBox().setModel(new DefaultComboBoxModel(comboValues));
        // recordType doubles as the combo index, which is why the three constants are added in a
        // fixed order.
        editComponent.getRecordTypeComboBox().setSelectedIndex(recordType);
        editComponent.getCollectionNameField().selectAll();

        editComponent.getVirtualCollectionIDField().setText(vcID);
        // The selector offers the user server's collections and starts with the current member
        // indices as chosen.
        itemSelector = new ListItemSelector("Available Virtual Collection Constituents:", "Virtual Collection Constituents:", userServer.getCollections(false), virtualCollections);

        // Added to the member panel before setVirtual below, so setVirtual's enable or disable
        // loop reaches the selector.
        editComponent.getVirtualCollectionMemberSelectionPanel().add(itemSelector);

        editComponent.setMedeEnabled(medeEnabled);
        editComponent.setVirtual(virtual);

        return editComponent;
    }

    public void save()
    {
        debugOut("Save...", 3);

        // Cleared first so the commit test at the end depends only on what the hasChanged checks
        // in this call detect.
        requiresCommit = false;

        if(hasChanged(collectionName, editComponent.getCollectionNameField().getText()))
            collectionName = editComponent.getCollectionNameField().getText();

        // The collection ID is taken from the form only when the type is Collection (index 0). For
        // server types the editor disables the field and the old ID is kept.
        if(editComponent.getRecordTypeComboBox().getSelectedIndex() == 0)
        {
            if(hasChanged(collectionID, editComponent.getCollectionIdField().getText()))
                collectionID = editComponent.getCollectionIdField().getText();
        }

        if(hasChanged(collectionUniqueID, editComponent.getCollectionUniqueIdField().getText()))
            collectionUniqueID = editComponent.getCollectionUniqueIdField().getText();

        if(hasChanged(institutionID, editComponent.getInstitutionIdField().getText()))
            institutionID = editComponent.getInstitutionIdField().getText();

        if(hasChanged(address, editComponent.getAddressField().getText()))
            address = editComponent.getAddressField().getText();

        try
        {
            // Port text that does not parse, such as "abc", throws NumberFormatException, which is
            // swallowed and leaves port unchanged.
            if(hasChanged(port, Integer.parseInt(editComponent.getPortField().getText())))
                port = Integer.parseInt(editComponent.getPortField().getText());
        }catch (Exception e){}

        Locale chosenLocale = null;
        try
        {
            // A selected index of -1 makes elementAt throw, so the catch keeps the current locale.
            chosenLocale = (Locale)availableLocales.elementAt(editComponent.getLocaleComboBox().getSelectedIndex());
        }catch (Exception e)
        {
            chosenLocale = locale;
        }
        if(hasChanged(locale, chosenLocale))
            locale = chosenLocale;

        if(hasChanged(recordType, editComponent.getRecordTypeComboBox().getSelectedIndex()))
            recordType = editComponent.getRecordTypeComboBox().getSelectedIndex();

        if(editComponent.getRecordTypeComboBox().getSelectedIndex() == 0)
        {
            // For server types the editor forces this checkbox on and disables it; skipping the
            // read here keeps the stored flag unchanged in that case.
            if(hasChanged(medeEnabled, editComponent.getMedeEnabledCheckBox().isSelected()))
                medeEnabled = editComponent.getMedeEnabledCheckBox().isSelected();
        }

        if(hasChanged(virtual, editComponent.getVirtualCheckBox().isSelected()))
           virtual = editComponent.getVirtualCheckBox().isSelected();

        // Turning virtual off discards the member list and sets vcID to "NA" without going through
        // hasChanged.
        if(virtual)
        {
            // Compares the stored indices with the selector's choice; after the assignment, this
            // object holds the selector's vector itself.
            if(hasChanged(virtualCollections, itemSelector.getChosenItemIndices()))
                virtualCollections = itemSelector.getChosenItemIndices();
        }else
            virtualCollections = new Vector();

        if(virtual)
        {
            if(hasChanged(vcID, editComponent.getVirtualCollectionIDField().getText()))
                vcID = editComponent.getVirtualCollectionIDField().getText();
        }else
            vcID = "NA";

        creationCompleted = true;

        // commit only if something was changed, otherwise just end the edit
        if(requiresCommit)
            userServer.commitDataObject(this);
        else
            userServer.cancelEdit(this);
    }

    public void cancel()
    {
        debugOut("Cancel...", 3);
        // Drops the reference to the editor; the next getEditComponent builds a new one.
        editComponent = null;
        userServer.cancelEdit(this);
    }

    /**
     * Gets the title of the Edit Window; assumes an object of this class
     */
    public String getEditWindowTitle()
    {
        return "Edit Collection - " + collectionName;
    }

    /**
     * Gets the icon image of the Edit Window; assumes an object of this class
     */
    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/user-server-collections-node-icon.gif");
    }

    public String getUniqueIdentifier()
    {
        // serverID as decimal text, e.g. 42 gives "42".
        return ""+getIndex();
    }

    public boolean equals(Object obj)
    {
        // Identity is serverID alone, so two records with different names but the same serverID
        // are equal; use equalsRecord to compare contents.
        if(obj instanceof UserServerCollection)
            return serverID == ((UserServerCollection)obj).serverID;
        else
            return super.equals(obj);
    }

    public boolean equalsRecord(DatabaseRecord record)
    {
        if(record instanceof UserServerCollection)
        {
            UserServerCollection userColl = (UserServerCollection)record;

            // The locale part passes when both language and country codes match or, failing that,
            // when locale is non-null and equals the other record's locale. Member lists are
            // compared as sets by two containsAll calls, so [1, 2] matches [2, 1].
            // initialCollectionID and userGroups take no part.
            return
                serverID == userColl.serverID
                && stringsAreEqual(collectionName, userColl.collectionName)
                && stringsAreEqual(collectionID, userColl.collectionID)
                && stringsAreEqual(collectionUniqueID, userColl.collectionUniqueID)
                && stringsAreEqual(institutionID, userColl.institutionID)
                && stringsAreEqual(address, userColl.address)
                && port == userColl.port
                && virtual == userColl.virtual
                && recordType == userColl.recordType
                && medeEnabled == userColl.medeEnabled
                && stringsAreEqual(vcID, userColl.vcID)
                && (stringsAreEqual(languageCode, userColl.languageCode)&&stringsAreEqual(countryCode, userColl.countryCode)
                    || locale != null && locale.equals(userColl.locale))
                && virtualCollections.containsAll(userColl.virtualCollections)
                && userColl.virtualCollections.containsAll(virtualCollections);
        }else
            return false;
    }

    public String getLocaleLanguage()
    {
        try
        {
            // locale is null when the full constructor got a null code; the resulting exception is
            // caught and "" is returned.
            return this.locale.getLanguage();
        } catch (Exception e)
        {
            return "";
        }
    }

    public String getLocaleCountry()
    {
        try
        {
            // Same null handling as getLocaleLanguage.
            return this.locale.getCountry();
        } catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Returns the institution ID of this collection
     */
    public String getInstitutionID()
    {
        return institutionID;
    }

    /**
     * Returns the collection ID of this collection
     */
    public String getCollectionID()
    {
        return collectionID;
    }

    /**
     * Returns the unique collection ID of this collection
     */
    public String getCollectionUniqueID()
    {
        // collectionUniqueID is null only after the short constructor; the first call replaces it
        // with "" so this getter does not return null.
        if(collectionUniqueID==null)
            collectionUniqueID="";
        return collectionUniqueID;
    }

    /**
     * Returns the virtual collection ID, defaulting to "NA" when unset
     */
    public String getVCID()
    {
        // Maps both null and "" to "NA". The full constructor turns a null vcID into "", which
        // this getter then turns into "NA".
        if(vcID==null || vcID.length()==0)
            vcID="NA";
        return vcID;
    }

    /**
    * Returns this objects key values as a String.
    */
    public String toKeyString()
    {
        // Delegates to CollectionKeyWrapper, passing this object as the CollectionKey.
        return CollectionKeyWrapper.toKeyString(this);
    }

    public static void debugOut(String message)
    {
        // Default level 2; save and cancel log at level 3.
        debugOut(message, 2);
    }

    public static void debugOut(String message, int level)
    {
        // Prefixes each message with the class name before passing it to Debug.
        Debug.debugOut("UserServerCollection:" + " " + message, level);
    }
}
