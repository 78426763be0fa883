package com.talrabex.insight.admin.lunaserver.maintenance;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.ImageIcon;

/**
 * Class for maintaining a Luna Server in maintenance mode
 *
 */

public class LunaServerMaintenance
    implements DatabaseRecord
{
    // Instance vars
    protected LunaServer lunaServer = null;
    protected String serverHost = "";
	protected String serverPort = "";
    protected String maintenanceGuid = "";


    /**
     *  Class constructor
     */
    public LunaServerMaintenance(LunaServer lunaServer, String serverHost, String serverPort)
    {
        this.lunaServer = lunaServer;

        // A null host becomes empty, and sendRequest then sends nothing.
        this.serverHost = serverHost == null ? "" : serverHost;
        // Only null gets the 8180 default. An empty port string from the text field is kept as it
        // is.
        this.serverPort = serverPort == null ? "8180" : serverPort;
        // The GUID is read once, here. lunaServer must not be null.
        this.maintenanceGuid = lunaServer.getMaintenanceGuid();
    }

    /**
	 * Required for DatabaseRecord
	 * @param  DatabaseRecord
	 * @return false
	 */
	public boolean equalsRecord(DatabaseRecord dbr)
	{
		// Never matches any record, itself included.
		return false;
	}

    /**
	 * Required for DatabaseRecord
	 * @return int
	 */
	public int getIndex()
	{
		// Always 0, so getUniqueIdentifier always returns "0".
		return 0;
	}

    /**
     *  Sends the request to the Luna Servlet to run the maintenance operation
     */
    public void sendRequest()
    {
        debugOut("Send...", 3);

        try
		{
            // Nothing is sent unless both the host and the GUID are non-empty. Skipping is silent.
            if(serverHost != null && maintenanceGuid != null &&
                serverHost.length() > 0 && maintenanceGuid.length() > 0)
            {
                // create the URL with Luna Server Maintenance GUID
                URL serverURL = new URL("http://" + serverHost + ":" + serverPort + "/luna/servlet?smguid="
                        + maintenanceGuid);
                // the GUID is kept out of the log
                debugOut("Opening: " + "http://" + serverHost + ":" + serverPort + "/luna/servlet");

                // create an open connection with the servlet
                URLConnection connection = serverURL.openConnection();
                // Asking URLConnection for its input stream is what connects and sends the GET.
                // The body is only drained and then discarded.
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String currentContent = null;

                // read the servlet's response to the end
                while((currentContent = in.readLine()) != null);

                // close the connection to the Servlet
                in.close();

            }
		}
		catch (Exception e)
		{
			// Failures are logged at level 2 and never reach the caller.
			debugOut("Exception in sendRequest():" + e);
		}
	}

    /**
	 * Gets the window title of the LunaServerMaintenance edit window in WYSIWYG mode.
	 * @return the title
	 */
    public String getEditWindowTitle()
    {
        return "Server Maintenance Mode";
    }

    /**
	 * Gets the window icon of the LunaServerMaintenance edit window in WYSIWYG mode.
	 * @return the icon
	 */
    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/collection-creation-indexer-icon.gif");
    }

    /**
	 * Gets the unique index used to identify this LunaServerMaintenance.
	 * @return the index as a string
	 */
    public String getUniqueIdentifier()
    {
        return ""+ getIndex();
    }

    /**
     *  Prints output for debug purposes
     */
    public static void debugOut(String output)
    {
        // Messages without a level are logged at level 2.
        debugOut(output, 2);
    }

    public static void debugOut(String output, int level)
    {
        Debug.debugOut("LunaServerMaintenance: " + output, level);
    }
}
