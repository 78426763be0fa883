package com.talrabex.insight.admin.collserver.usergroup;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

/**
 * One row of the IRCONNECTIONPOOLS table as edited in the administrator tool. Identity for
 * equals() is connectionPoolID alone, while equalsRecord() compares every stored field.
 */
public class CollectionServerConnectionPool extends EditableDataObject implements IndexedObject, DatabaseRecord
{
	protected int connectionPoolID;
	protected String poolName = "";
	protected int maxConnections = 50;
	protected CollectionServer collectionServer;	
	protected CollectionServerConnectionPoolEditComponent editComponent = null;
    
    /**
     * A null pool name is stored as "", so getName(), toString() and the edit window title never
     * return or show null.
     */
    public CollectionServerConnectionPool(CollectionServer collectionServer, int connectionPoolID, String poolName, int maxConnections)
	{
        this.collectionServer = collectionServer;
		this.connectionPoolID = connectionPoolID;
        // Stored as "" rather than null, which lets equalsRecord and the edit field compare and
        // display plain strings.
        this.poolName = (poolName == null ? "" : poolName);
		this.maxConnections = maxConnections;
    }
	
    /**
     * Leaves poolName at "" and maxConnections at 50. This form is for a new pool whose details
     * are filled in through the edit component.
     */
    public CollectionServerConnectionPool(int connPoolID, CollectionServer server)
    {
        connectionPoolID = connPoolID;
		collectionServer = server;
    }
    
    /**
     * To make JList display this object with a readable String
     * 
     * @return	String
     */
    public String toString()
    {
    	return(getName());
    }
    
    /**
     * Get the name of the Connection Pool; required by IndexedObject interface
     * 
     * @return	String name of Connection Pool
     */
    public String getName()
    {
    	return(poolName);
    }
	
	/**
     * Get the index of the Connection Pool; required by IndexedObject interface
     * 
     * @return	int index of Connection Pool
     */
    public int getIndex()
    {
    	return(connectionPoolID);
    }

	/**
	 * Retrieve an EditComponent appropriate for editing this EditableDataObject
	 * 
	 * @return	EditComponent
	 */
	public EditComponent getEditComponent()
	{
		// Each call builds a new component and keeps it in editComponent. save() reads its fields
		// from there, so getEditComponent() must run before save().
		editComponent = new CollectionServerConnectionPoolEditComponent();
		editComponent.getPoolNameField().setText(poolName);
		editComponent.getMaxConnectionsField().setText("" + maxConnections);
		editComponent.getPoolNameField().selectAll();
		editComponent.getPoolNameField().requestFocus();
		return(editComponent);
	}	
	
	/** Takes the values entered in the edit component and commits any changes
	 *  to the Collection Server.
	 */
	public void save()
	{
		debugOut("Save...", 3);
		// Cleared first, so the commit-or-cancel choice at the end reflects only the comparisons
		// made during this save.
		requiresCommit = false;
		if (hasChanged(poolName, editComponent.getPoolNameField().getText()))
		{
			poolName = editComponent.getPoolNameField().getText();			
		}
		
		try
		{
			// Blank or non-numeric text, such as "abc", throws and keeps the old limit. Any int
			// that parses, including 0 or a negative number, is taken as typed.
			if (hasChanged(maxConnections, Integer.parseInt(editComponent.getMaxConnectionsField().getText())))
			{
				maxConnections = Integer.parseInt(editComponent.getMaxConnectionsField().getText());
			}
		}
		catch (Exception e)
		{
			// Do nothing and leave the maximum connections value at what it
			// already was if the input cannot be parsed as an integer
		}		
		// Set on both paths, whether the edit ends in a commit or a cancel.
		creationCompleted = true;
		// When nothing differs from the stored values, the server is told to cancel the edit
		// rather than write an unchanged row.
		if (requiresCommit)
		{
			collectionServer.commitDataObject(this);
		}
		else
		{
			collectionServer.cancelEdit(this);
		}
	}

	/**
	 * Attempts to release any resources allocated to enable editing of this Collection
	 * Server Connection Pool.
	 */
	public void cancel()
	{
		debugOut("Cancel...", 3);
		// Dropped here, so a later save() needs a fresh getEditComponent() first.
		editComponent = null;
		collectionServer.cancelEdit(this);
	}	
	
	/**
	 * @return	name of the Dialog window built/output by our edit component
	 */
	public String getEditWindowTitle()
	{
		return("Edit Connection Pool - " + poolName);
	}

	/**
	 * @return	icon for the Dialog window built/output by our edit component
	 */
	public ImageIcon getEditWindowIcon()
	{
		return(IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif"));
	}	

    /**
     * The ID as text, so pool 7 gives "7".
     */
    public String getUniqueIdentifier()
    {
        return ("" + getIndex());
    }

    /**
     * Two pools with the same ID are equal even if their names or limits differ.
     */
    public boolean equals(Object otherObj)
    {
        if (otherObj instanceof CollectionServerConnectionPool)
        {
            CollectionServerConnectionPool other = (CollectionServerConnectionPool)otherObj;
            return (connectionPoolID == other.connectionPoolID);
        }
        else
        {
            return (super.equals(otherObj));
        }
    }

    /**
     * Check whether this object is the same as another DatabaseRecord object
     *
     * @return  boolean, true if the objects have the same info (not just the same index)
    **/
    public boolean equalsRecord(DatabaseRecord record)
    {
        if (record instanceof CollectionServerConnectionPool)
        {
            CollectionServerConnectionPool other = (CollectionServerConnectionPool)record;
            return ((connectionPoolID == other.connectionPoolID) &&
                     stringsAreEqual(poolName, other.poolName) &&
                     (maxConnections == other.maxConnections));
        }
        else
        {
            return (false);
        }
    }

    public static void debugOut(String outStr)
    {
        debugOut(outStr, 2);
    }

    /**
     * Every message is prefixed with the class name. The one-argument form logs at level 2.
     */
    public static void debugOut(String outStr, int debugLevel)
    {
            Debug.debugOut("CollectionServerConnectionPool: " + outStr, debugLevel);
    }       
}
