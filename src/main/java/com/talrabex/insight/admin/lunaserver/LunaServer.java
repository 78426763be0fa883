package com.talrabex.insight.admin.lunaserver;

import com.talrabex.insight.admin.AdministeredServer;
import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.AdministeredServerEditComponent;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.SaveCancelDialog;
import com.talrabex.insight.admin.lunaserver.applicationconfiguration.LunaServerApplicationConfiguration;
import com.talrabex.insight.admin.lunaserver.config.LunaServerConfigurationFileProperties;
import com.talrabex.insight.admin.lunaserver.credential.LunaServerCredential;
import com.talrabex.insight.admin.lunaserver.extendedcollectionproperties.LunaServerExtendedCollectionProperties;
import com.talrabex.insight.admin.lunaserver.fieldstd.LunaServerFieldStandardsManager;
import com.talrabex.insight.admin.lunaserver.fieldstd.LunaServerStandardFieldMappingEditComponent;
import com.talrabex.insight.admin.lunaserver.ipranges.LunaServerIPRanges;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerCredentialCollectionMap;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerMediaCollection;
import com.talrabex.insight.admin.lunaserver.mediagroup.LunaServerMediaGroup;
import com.talrabex.insight.admin.lunaserver.presentation.LunaServerPresentation;
import com.talrabex.insight.admin.lunaserver.user.LunaServerUser;
import com.talrabex.insight.admin.verifier.NonDuplicateJTextComponentVerifier;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * <code>LunaServer</code> is an {@link AdministeredServer} representing a Luna Manager
 * whose data objects are administered through a {@link LunaServerConnector}.
 */
public class LunaServer extends AdministeredServer
{
    /** Used to hold LunaServerApplicationConfiguration objects for editing and caching purposes */
    private Hashtable applicationConfigurationsTable = new Hashtable();

    /** Used to hold LunaServerMediaCollection objects for editing and caching purposes */
    private Hashtable collectionsTable = new Hashtable();

    /** Used to hold LunaServerUser objects for editing and caching purposes */
    private Hashtable usersTable = new Hashtable();

    /** Used to hold LunaServerMediaGroup objects for editing and caching purposes */
    private Hashtable mediaGroupsTable = new Hashtable();

    /** Used to hold LunaServerPresentation objects for editing and caching purposes */
    private Hashtable presentationsTable = new Hashtable();

    /** Used to hold LunaServerCredential objects for editing and caching purposes */
    private Hashtable credentialsTable = new Hashtable();

    /** Used to hold LunaServerCredentialCollectionMap objects for editing and caching purposes */
    private Hashtable credentialCollectionMapsTable = new Hashtable();

    /** Used to hold LunaServerExtendedCollectionProperties objects for editing and caching purposes */
    private Hashtable extendedCollectionPropertiesTable = new Hashtable();

    /** Used to hold LunaServerIPRanges objects for editing and caching purposes */
    private Hashtable ipRangesTable = new Hashtable();

    /** Our connect string */
    public static String LUNA_CONNECT_STRING_KEY = "DatabaseConnect"; // Default for Luna Connect String
    /**
     * Returns our connect string key
     * @return The connect string key
     */

    public String getConnectStringKey()
    {
        // The field is static and not final, so reassigning it changes the key for every
        // LunaServer, including the key used in getLunaServerConnector.
        return LUNA_CONNECT_STRING_KEY;
    }

    protected SaveCancelDialog stdFieldMappingDialog = null;


    /**
     * Constructs a LunaServer object with the given name and a reference
     * to the {@link InsightAdministrator}.
     *
     * @param name The name of the {@link AdministeredServer}.
     * @param insightAdministrator The reference to {@link InsightAdministrator}
     */
    public LunaServer(String name, InsightAdministrator insightAdministrator)
    {
        super(name, insightAdministrator);
    }


    /**
     * Sets the node reference for this Server
     *
     * @param lunaServerNode INTERNAL ONLY
     */
    public void setNode(LunaServerNode lunaServerNode)
    {
        // commitEdit and updateParentNode use this node. updateParentNode casts it to
        // LunaServerNode, so it must be set before an edit is saved.
        parentNode = lunaServerNode;
    }


    /**
     * Shows an <code>EditDialog</code> for this server.  If one is already
     * displayed, then it is selected. INTERNAL ONLY
     */
    public void edit()
    {
        // Only one edit dialog per server is shown. While editDialog is non-null, a repeat call
        // just brings the existing one to the front.
        if(editDialog == null) {
            // The name is captured before the user can change it, so commitEdit can drop the
            // stored entry under the previous name after a rename.
            oldName = getName();

            editDialog = new EditDialog(insightAdministrator.getFrame(),
                                        true,
                                        this);
            editDialog.show();
        }
        else {
            insightAdministrator.setSelectedFrame(editDialog);
        }
    }


    /**
     * <code>commitEdit</code> is called when the user has attempted to save
     * any changes made to this {@link AdministeredServer}.
     * If creation is completed, then in memory storage is updated and the
     * tree is refreshed.
     */
    public void commitEdit()
    {
        if(creationCompleted){
            // Remove first, then register. If the name did not change, registering first and then
            // removing would delete the entry just stored.
            insightAdministrator.removeLunaServerFromStore(oldName);
            insightAdministrator.registerNewLunaServer(this);
            // The tree is refreshed so a new or renamed server appears under its current name.
            parentNode.refreshData();
        }
    }


    /**
     * This method is used to get the {@link AdministeredServerConnector} for this server,
     * which is the connector returned by {@link #getLunaServerConnector}.
     * @return The {@link AdministeredServerConnector} for this {@link LunaServer}
     */
    public AdministeredServerConnector getServerConnector()
    {
        return getLunaServerConnector();
    }


    /**
     * This method saves the administrated server state. INTERNAL ONLY.
     */
    public void saveToDisk()
    {
        // The entry is replaced under the current name, not oldName, so a pending rename is not
        // handled here.
        if(creationCompleted) {
            insightAdministrator.removeLunaServerFromStore(getName());
        }
        if(creationCompleted) {// this may have changed because of the above line
            insightAdministrator.registerNewLunaServer(this);
        }
    }

    /**
     * Gets the <code>LunaServerConnector</code> that handles
     * the querying of the remote server associated with
     * an <code>LunaServer</code> object. The connector is
     * either initialized or left as is if it's already been created.
     *
     * @return The <code>LunaServerConnector</code>.
     */
    public LunaServerConnector getLunaServerConnector()
    {
        // The connector is built only once, from the field values at that moment. Later changes to
        // the username, password, driver, prefix or connect string are not seen while
        // serverConnector stays non-null.
        if(serverConnector == null) {
            Properties connectInfo = new Properties();

            // Properties.setProperty rejects null values with a NullPointerException, so every
            // field passed here must be non-null on the first call.
            connectInfo.setProperty("DefaultUsername",
                                    databaseUsername);

            connectInfo.setProperty("DefaultPassword",
                                    databasePassword);

            connectInfo.setProperty("DatabaseConnector",
                                    databaseConnector);

            connectInfo.setProperty("JDBCDriverName",
                                    jdbcDriverName);

            connectInfo.setProperty("JDBCUrlPrefix",
                                    jdbcUrlPrefix);

            // The key comes from getConnectStringKey, so an override there changes which property
            // carries the connect string.
            connectInfo.setProperty(getConnectStringKey(),
                                     connectString);

            serverConnector = new LunaServerConnector(this, connectInfo);
        }

        // The cast holds only if any connector assigned outside this method is also a
        // LunaServerConnector.
        return (LunaServerConnector)serverConnector;
    }

    /**
     * Gets the <code>EditComponent</code> to be used within an
     * <code>EditDialog</code> for editing this server.
     *
     * @return The EditComponent instance to be edited in an
     *         <code>EditDialog</code>.
     */
    public EditComponent getEditComponent()
    {
        debugOut("in getEditComponent");

        // A fresh component is built on every call and replaces the previous editComponent.
        editComponent = new AdministeredServerEditComponent(this);

        editComponent.getNameLabel().setText("Luna Manager Name:");

        //We need to verify these
        editComponent.getNameField().setInputVerifier(
            new NonDuplicateJTextComponentVerifier(InsightAdministrator.getExistingLunaServerNames(name)));

        editComponent.getNameField().setText(getName());

        // Null or empty values leave the field at whatever the component starts with.
        if(getConnectString() != null && getConnectString().length() > 0) {
            editComponent.getConnectStringField().setText(getConnectString());
        }
        if(databaseUsername != null && databaseUsername.length() > 0) {
            editComponent.getDatabaseUsernameField().setText(databaseUsername);
        }
        if(databasePassword != null && databasePassword.length() > 0) {
            editComponent.getDatabasePasswordField().setText(databasePassword);
        }
        if(databaseConnector != null && databaseConnector.length() > 0) {
            editComponent.getDatabaseConnectorComboBox().setSelectedItem(databaseConnector);
        }
        if(globalEscapeDelimiter != null && globalEscapeDelimiter.length() > 0) {
            editComponent.getGlobalEscapeDelimiterField().setText(globalEscapeDelimiter);
        }
        if(unicodeFieldPrefix != null && unicodeFieldPrefix.length() > 0) {
            editComponent.getUnicodeFieldPrefixField().setText(unicodeFieldPrefix);
        }
        if(jdbcDriverName != null && jdbcDriverName.length() > 0) {
            editComponent.getJdbcDriverNameField().setText(jdbcDriverName);
        }
        if(jdbcUrlPrefix != null && jdbcUrlPrefix.length() > 0) {
            editComponent.getJdbcUrlPrefixField().setText(jdbcUrlPrefix);
        }
        if(configFilePath != null && configFilePath.length() > 0) {
            editComponent.getConfigFileNameField().setText(configFilePath);
        }

        editComponent.setJdbcFieldsAppropriately();

        editComponent.getNameField().selectAll();
        // Moving the caret to the start keeps the beginning of a long config path visible.
        editComponent.getConfigFileNameField().setCaretPosition(0);

        return editComponent;
    }

    /**
     * Gets the string to be used for the save button of the
     * <code>EditDialog</code> window.
     *
     * @return The text String used as the save button text.
     */
    public String getSaveButtonText()
    {
        if(isNew()) {
            return "Save";
        }
        else {
            return "Save";
        }
    }


    /**
     * Test whether a data object is a new one.
     *
     * @return true if the object is new, otherwise false.
     */
    public boolean isNew()
    {
        // A server counts as new only while its name is exactly the empty string. A null name is
        // treated as existing.
        return "".equals(getName());
    }


    /**
     * Gets the title to be used for the <code>EditDialog</code> window.
     *
     * @return The text String used as the title of the
     * <code>EditDialog</code> window
     */
    public String getEditWindowTitle()
    {
        if(isNew()) {
            return "Register New Luna Manager";
        }
        else {
            return "Edit Luna Manager - " + getName();
        }
    }


    /**
     * Gets the icon to be used for the window in the <code>EditDialog</code> window.
     *
     * @return The ImageIcon used as the <code>EditDialog</code> window icon.
     */
    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/user-server-node-icon.gif");
    }


    /**
     * Gets the cache type where the provided editObj should be stored and/or cached.
     * Implementing subclass should override this method if there are specific cached items.
     *
     * @return The hashtable used used for caching the provided data object.
     */
    protected Hashtable getEditDialogCache(EditableDataObject editObj)
    {
        // A null object yields null without consulting the superclass. Checks run in order and the
        // first match wins. Types not listed fall through to the superclass cache.
        if(editObj != null) {
            if(editObj instanceof LunaServerApplicationConfiguration) {
                return applicationConfigurationsTable;
            }

            if(editObj instanceof LunaServerMediaCollection) {
                return collectionsTable;
            }

            if(editObj instanceof LunaServerUser) {
                return usersTable;
            }

            if(editObj instanceof LunaServerMediaGroup) {
                return mediaGroupsTable;
            }

            if(editObj instanceof LunaServerPresentation) {
                return presentationsTable;
            }

            if(editObj instanceof LunaServerCredential) {
                return credentialsTable;
            }

            if(editObj instanceof LunaServerCredentialCollectionMap) {
                return credentialCollectionMapsTable;
            }

            if(editObj instanceof LunaServerExtendedCollectionProperties) {
                return extendedCollectionPropertiesTable;
            }

            if (editObj instanceof LunaServerIPRanges) {
                return ipRangesTable;
            }

            return super.getEditDialogCache(editObj);
        }

        return null;
    }


    /**
     * Updates the information display of the child node of the parent
     * LunaServerNode that matches the type of the given Luna data object.
     *
     * @param editObj The EditableDataObject whose node's information needs updating.
     */
    public void updateParentNode(EditableDataObject editObj)
    {
        // A null object is ignored. Every branch below casts parentNode to LunaServerNode, so
        // setNode must have been given one.
        if(editObj != null) {
            if(editObj instanceof LunaServerApplicationConfiguration) {
                ((LunaServerNode)parentNode).appConfigsNode.updateInformationDisplay();
            }
            else if(editObj instanceof LunaServerMediaCollection) {
                ((LunaServerNode)parentNode).collectionsNode.updateInformationDisplay();
            }
            else if(editObj instanceof LunaServerUser) {
                ((LunaServerNode)parentNode).usersNode.updateInformationDisplay();
            }
            else if(editObj instanceof LunaServerMediaGroup) {
                ((LunaServerNode)parentNode).mediaGroupsNode.updateInformationDisplay();
            }
            else if(editObj instanceof LunaServerPresentation) {
                ((LunaServerNode)parentNode).presentationsNode.updateInformationDisplay();
            }
            else if(editObj instanceof LunaServerCredential) {
                ((LunaServerNode)parentNode).credentialsNode.updateInformationDisplay();
            }
            else if(editObj instanceof LunaServerCredentialCollectionMap) {
                ((LunaServerNode)parentNode).credentialCollectionMapsNode.updateInformationDisplay();
            }
            else if(editObj instanceof LunaServerExtendedCollectionProperties) {
                ((LunaServerNode)parentNode).extendedCollectionPropertiesNode.updateInformationDisplay();
            }
            else if (editObj instanceof LunaServerIPRanges) {
                ((LunaServerNode)parentNode).ipRangesNode.updateInformationDisplay();
            }
            else {
                super.updateParentNode(editObj);
            }
        }
    }

    /**
     * Returns a Vector containing all application configurations associated
     * with this <code>LunaServer</code> object.
     *
     * @return A Vector containing all application configurations associated
     * with this <code>LunaServer</code> object.
     */
    public Vector getApplicationConfigurations()
    {
        // Without read permission the result is an empty Vector, never null, so callers can
        // iterate either way. They cannot tell a refusal from a server with no records. The same
        // pattern is used by the other record getters below.
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            Vector result = getLunaServerConnector().getApplicationConfigurationRecords();

            insightAdministrator.showWaitCursor(false);

            return result;
        }
        else {
            return new Vector();
        }
    }


    /**
     * Returns a Vector containing all media collections associated
     * with this <code>LunaServer</code> object.
     *
     * @return A Vector containing all media collections associated
     * with this <code>LunaServer</code> object.
     */
    public Vector getMediaCollections()
    {
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            Vector result = getLunaServerConnector().getMediaCollectionRecords();

            insightAdministrator.showWaitCursor(false);

            return result;
        }
        else {
            return new Vector();
        }
    }

    /**
     * Returns a Vector containing all shared media collections associated
     * with this <code>LunaServer</code> object.
     *
     * @return A Vector containing all shared media collections associated
     * with this <code>LunaServer</code> object.
     */
    public Vector getSharedMediaCollections()
    {
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            Vector result = getLunaServerConnector().getSharedMediaCollectionRecords();

            insightAdministrator.showWaitCursor(false);

            return result;
        }
        else {
            return new Vector();
        }
    }


    /**
     * Returns a Vector containing all users associated
     * with this <code>LunaServer</code> object.
     *
     * @return A Vector containing all users associated
     * with this <code>LunaServer</code> object.
     */
    public Vector getUsers()
    {
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            Vector result = getLunaServerConnector().getUserRecords();

            insightAdministrator.showWaitCursor(false);

            return result;
        }
        else {
            return new Vector();
        }
    }


    /**
     * Returns a Vector containing all credentials associated
     * with this <code>LunaServer</code> object.
     *
     * @return A Vector containing all credentials associated
     * with this <code>LunaServer</code> object.
     */
    public Vector getCredentials()
    {
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            Vector result = getLunaServerConnector().getCredentialRecords();

            insightAdministrator.showWaitCursor(false);

            return result;
        }
        else {
            return new Vector();
        }
    }

    /**
     * Returns a Vector containing all extended collection properties associated
     * with this <code>LunaServer</code> object.
     *
     * @return A Vector containing all extended collection properties associated
     * with this <code>LunaServer</code> object.
     */
    public Vector getExtendedCollectionProperties()
    {
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            Vector result = getLunaServerConnector().getExtendedCollectionPropertiesRecords();

            insightAdministrator.showWaitCursor(false);

            return result;
        }
        else {
            return new Vector();
        }
    }


    /**
     * Returns a Vector containing all media groups associated
     * with this <code>LunaServer</code> object.
     *
     * @return A Vector containing all media groups associated
     * with this <code>LunaServer</code> object.
     */
    public Vector getMediaGroups()
    {
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            Vector result = getLunaServerConnector().getMediaGroupRecords();

            insightAdministrator.showWaitCursor(false);

            return result;
        }
        else {
            return new Vector();
        }
    }


    /**
     * Returns a Vector containing all presentations associated
     * with this <code>LunaServer</code> object.
     *
     * @return A Vector containing all presentations associated
     * with this <code>LunaServer</code> object.
     */
    public Vector getPresentations()
    {
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            Vector result = getLunaServerConnector().getPresentationRecords();

            insightAdministrator.showWaitCursor(false);

            return result;
        }
        else {
            return new Vector();
        }
    }


    /**
     * Returns a Vector containing all IP ranges associated
     * with this <code>LunaServer</code> object.
     *
     * @return A Vector containing all IP ranges associated
     * with this <code>LunaServer</code> object.
     */
    public Vector getIpRanges()
    {
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            Vector result = getLunaServerConnector().getIpRangeRecords();

            insightAdministrator.showWaitCursor(false);

            return result;
        }
        else {
            return new Vector();
        }
    }


    /**
     * Returns a Vector containing all credential collection maps associated
     * with this <code>LunaServer</code> object.
     *
     * @return A Vector containing all credential collection maps associated
     * with this <code>LunaServer</code> object.
     */
    public Vector getCredentialCollectionMaps()
    {
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            Vector result = getLunaServerConnector().getCredentialCollectionMapRecords();

            insightAdministrator.showWaitCursor(false);

            return result;
        }
        else {
            return new Vector();
        }
    }


    /**
     * Returns a Vector containing all media fields associated
     * with this <code>LunaServer</code> object.
     *
     * @return A Vector containing all media fields associated
     * with this <code>LunaServer</code> object.
     */
    public Vector getMediaFields()
    {
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            Vector result = getLunaServerConnector().getMediaFieldRecords();

            insightAdministrator.showWaitCursor(false);

            return result;
        }
        else {
            return new Vector();
        }
    }

    /**
     * Returns a Vector containing media fields for the given collection
     * @return A Vector containing the media field records for the given collection
     */
   public Vector getMediaFields(String colName)
   {
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            // The collection name is passed to the connector unchanged.
            Vector result = getLunaServerConnector().getMediaFieldRecords(colName);

            insightAdministrator.showWaitCursor(false);

        return result;
        }
        else {
            return new Vector();
        }
   }

   /**
     * Shows the Manage Standard Field Mapping dialog, if it's not already shown.
     */
    public void manageStandardFieldMappings()
    {
        if(hasServerEditPermission(true)) {
            // Only one mapping dialog is kept. cancelEditStandardFieldMappings must clear the
            // reference, or later calls keep focusing the old dialog.
            if(stdFieldMappingDialog == null) {
                // The manager is fetched once per dialog, and the edit component works on that
                // instance.
                LunaServerFieldStandardsManager manager = getLunaServerConnector().getFieldStandardsManager();

                stdFieldMappingDialog =
                    new SaveCancelDialog(
                                 insightAdministrator.getFrame(),
                                 true,
                                 new LunaServerStandardFieldMappingEditComponent(manager));
                stdFieldMappingDialog.show();
            }
            else {
                insightAdministrator.setSelectedFrame(stdFieldMappingDialog);
            }
        }
    }


    /**
     * Getter for property maintenanceGuid.
     * @return The MaintenanceGuid String for this server;
     *         null if it could not be retrieved.
     */
    public String getMaintenanceGuid()
    {
        // Without read permission this returns null rather than querying the connector.
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            String maintenanceGuid = getLunaServerConnector().getMaintenanceGuid();

            insightAdministrator.showWaitCursor(false);

            return maintenanceGuid;
        }
        else {
            return null;
        }
    }

    /**
     * Getter for the Luna Server address.
     * @return The Luna Server address as a String for this Luna Server
     *         null if it could not be retrieved.
     */
    public String getLunaServerAddress()
    {
        // Without read permission this returns null rather than querying the connector.
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            String lunaServerAddress = getLunaServerConnector().getLunaServerAddress();

            insightAdministrator.showWaitCursor(false);

            return lunaServerAddress;
        }
        else {
            return null;
        }
    }

    /**
     * Getter for the Luna Server port.
     * @return The Luna Server port as a String for this Luna Server
     *         null if it could not be retrieved.
     */
    public String getLunaServerPort()
    {
        // The port is returned as a String. Without read permission this returns null.
        if(hasServerReadPermission(true)) {
            insightAdministrator.showWaitCursor(true);

            String lunaServerPort = getLunaServerConnector().getLunaServerPort();

            insightAdministrator.showWaitCursor(false);

            return lunaServerPort;
        }
        else {
            return null;
        }
    }

    /**
     * Refreshes the <code>ConfigurationFileProperties</code> information for this
     * <code>LunaServer</code> object by retrieving the
     * <code>ConfigurationFileProperties</code> for this Server again.
     */
    public void refreshConfigurationFileProperties()
    {
        debugOut("in refreshConfigurationInformation()...");

        // The previous properties object is always discarded and rebuilt from the current
        // configFilePath, so a changed path takes effect here.
        insightAdministrator.showWaitCursor(true);

        // re-retrieve the configuration properties in any case
        configFileProperties = new LunaServerConfigurationFileProperties(this, configFilePath);
        configFileProperties.refresh();

        insightAdministrator.showWaitCursor(false);
    }


    /**
     * This method is used to cancel the edit of the standard field mappings
     * by dropping the reference to the Manage Standard Field Mapping dialog.
     */
    public void cancelEditStandardFieldMappings()
    {
        // Clearing the reference lets the next manageStandardFieldMappings call build a new dialog
        // with a freshly fetched manager.
        stdFieldMappingDialog = null;
    }


    /**
    * Prints a log message.
    *
    * @param msg The message to print.
    */
    public static void debugOut(String msg)
    {
        // Messages without a level are logged at level 2.
        debugOut(msg, 2);
    }


    /**
    * Prints a log message with an associated log level.
    *
    * @param msg The message to print.
    * @param logLevel The level of this message.
    */
    public static void debugOut(String msg, int logLevel)
    {
        Debug.debugOut("LunaServer: " + msg, logLevel);
    }

}
