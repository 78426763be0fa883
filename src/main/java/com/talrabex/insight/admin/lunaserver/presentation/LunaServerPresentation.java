package com.talrabex.insight.admin.lunaserver.presentation;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

/**
 * LunaServerPresentation represents a Presentation that is available
 * through a LunaServer.
 */

public class LunaServerPresentation extends EditableDataObject implements IndexedObject, DatabaseRecord, Comparable
{
    protected int id = 0;
    protected int userId = 0;
    protected LunaServer lunaServer = null;
    protected String displayName = "";
    protected String password = "";
    protected String description = "";
    protected int folderId = 0;
    protected boolean isPubliclyViewable = false;
    protected int width = 0;
    protected int height = 0;

    protected LunaServerPresentationEditComponent editComponent = null;

	/**
	 * Creates a new instance of LunaServerPresentation with the
	 * specified data.
	 */
    public LunaServerPresentation(LunaServer theServer, int theId, int theUserId, String theName,
		String thePassword, String theDescription, int theFolderId, boolean isPublicView,
		int theWidth, int theHeight)
    {
		lunaServer = theServer;
		id = theId;
		userId = theUserId;
		// Null text becomes an empty string, so getName, compareTo and equalsRecord never see null
		// here.
		displayName = theName == null ? "" : theName;
		password = thePassword == null ? "" : thePassword;
		description = theDescription == null ? "" : theDescription;
		folderId = theFolderId;
		isPubliclyViewable = isPublicView;
		width = theWidth;
		height = theHeight;
    }


    /**
	 *  Creates a presentation with only an ID and its server.
	 */
	public LunaServerPresentation(int theId, LunaServer theLunaServer)
    {
		id = theId;
		lunaServer = theLunaServer;
	}


    /**
	 * Returns the display name of this presentation.
	 */

	public String toString()
    {
		return getName();
    }


    /**
	 * Returns the name of this presentation.
	 */

	public String getName()
    {
		return displayName;
	}


    /**
	 * Returns the unique ID of this presentation.
	 * This is an implementation of the getIndex() method
	 * from the IndexedObject interface.
	 */

	public int getIndex()
    {
		return id;
	}

    /**
	 * Returns the unique ID of this presentation.
	 */
	public int getPresentationId() { return id; }


    /**
	 * Returns an LunaServerPresentationEditComponent that can be
	 * used in editing the presentation.
	 */
	public EditComponent getEditComponent()
    {
		// A new component is built on every call and kept in the field; save() reads the user ID
		// from whichever one was built last.
		editComponent = new LunaServerPresentationEditComponent();

		editComponent.getUserIdField().setText(Integer.toString(userId));

		return editComponent;
	}


    /**
	 * Extracts the edit information from the LunaServerPresentationEditComponent.
	 */
	public void save()
    {
		debugOut("Save...", 3);

		// Reset before the comparison so that only a change found in this call leads to a commit
		// instead of cancelEdit.
		requiresCommit = false;

    	String 	userIdStr 	= editComponent.getUserIdField().getText();

		// Only the user ID is editable. Empty or non-numeric text makes parseInt throw before
		// either commit or cancel is reached.
		if(hasChanged(userId, Integer.parseInt(userIdStr)))
			userId = Integer.parseInt(userIdStr);

		creationCompleted = true;

		if(requiresCommit)
			lunaServer.commitDataObject(this);
		else
			lunaServer.cancelEdit(this);
	}


	public void cancel()
    {
		debugOut("Cancel...", 3);
		editComponent = null;
		lunaServer.cancelEdit(this);
	}


    /**
	 * Gets the title of a window used to edit this presentation.
	 */
	public String getEditWindowTitle()
    {
		return "Edit Presentation - " + displayName;
	}


    /**
	 * Gets the icon used to reference an edit window for this presentation.
	 */

	public ImageIcon getEditWindowIcon()
    {
		return IconMaker.createImage("images/user-server-users-node-icon.gif");
	}


	/**
	 * The ID as text, for example ID 42 gives "42".
	 */
	public String getUniqueIdentifier()
    {
	    return "" + getIndex();
	}


    /**
	 * Returns if the specified object is equal to this one.
	 * Two LunaServerPresentations are equal if they have the same ID.
	 */

	public boolean equals(Object o)
    {
		// Identity is the ID alone; equalsRecord is the field-by-field comparison.
		if(o instanceof LunaServerPresentation)
        {
            LunaServerPresentation lup = (LunaServerPresentation)o;

            return this.id == lup.id;
        }

		return super.equals(o);
    }


	/**
	 * Used to check a committed row against the edited one, so every stored column, password and
	 * size included, has to match.
	 */
	public boolean equalsRecord(DatabaseRecord targetRecord)
    {
		if(targetRecord instanceof LunaServerPresentation)
        {
            LunaServerPresentation presentation = (LunaServerPresentation)targetRecord;

		    return (this.id == presentation.id
                && this.userId == presentation.userId
                && stringsAreEqual(this.displayName, presentation.displayName)
                && stringsAreEqual(this.password, presentation.password)
                && stringsAreEqual(this.description, presentation.description)
                && this.folderId == presentation.folderId
                && this.isPubliclyViewable == presentation.isPubliclyViewable
                && this.width == presentation.width
                && this.height == presentation.height);
        }

		return false;
	}

	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}
	public static void debugOut(String message, int level)
	{
		Debug.debugOut("LunaServerPresentation: " + message, level);
	}

	/**
	 * Orders by display name using case-sensitive String order, so "Zeta" comes before "alpha". A
	 * non-presentation argument throws ClassCastException.
	 */
	public int compareTo(Object obj)
	{
		return displayName.compareTo(((LunaServerPresentation)obj).displayName);
	}
}
