package com.talrabex.insight.admin;

import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.Color;

import javax.swing.ImageIcon;

/***************************************************
 *
 * <p>Title: ColorChooser</p>
 *
 ***************************************************/

public class ColorChooser extends EditableDataObject
{
    /** A reference to the object which gets the new color back when it has been changed. */
    protected ColorChooserParent colorChooserParent;

    /** The title for the edit window */
    protected String editWindowTitle = "";

    /** A unique identifier for this color chooser. */
    protected String uniqueIdentifier = "";

    /** The component which is returned from getEditComponent(). */
    protected ColorChooserEditComponent editComponent = null;


    //******************************************************
    // Constructor(s)
    //******************************************************

    /**
     * Creates a new ColorChooser object.
     */
    public ColorChooser(ColorChooserParent colorChooserParent, String editWindowTitle, String uniqueIdentifier)
    {
        this.colorChooserParent = colorChooserParent;
        this.editWindowTitle = editWindowTitle;
        this.uniqueIdentifier = uniqueIdentifier;
    }


    //******************************************************
    // Public methods
    //******************************************************

	public String getUniqueIdentifier()
	{
	    return uniqueIdentifier;
	}

    public EditComponent getEditComponent()
    {
        // A new edit component is built on every call, and save() reads the color from the most
        // recent one. Calling save() before this method, or after cancel(), dereferences a null
        // editComponent.
        editComponent = new ColorChooserEditComponent();

		// The chooser starts at the parent's current color, so save() passes nothing on unless the
		// user moves away from it.
		editComponent.getColorChooser().setColor(colorChooserParent.getColor(this));

        return editComponent;
	}

    /**
     * Passes the chosen color to the parent if it differs from the current one, then ends the edit.
     */
	public void save()
	{
        debugOut("Save...", 3);

		requiresCommit = false;

	    // The parent must return a non-null color here, since its components are read directly
	    // below.
	    Color oldColor = colorChooserParent.getColor(this);
	    Color newColor = editComponent.getColorChooser().getColor();

        // Alpha is not among the compared components, so a change in transparency alone never
        // reaches setNewColor.
        if ( hasChanged(oldColor.getRed(), newColor.getRed())     ||
             hasChanged(oldColor.getGreen(), newColor.getGreen()) ||
             hasChanged(oldColor.getBlue(), newColor.getBlue()) )
        {
            colorChooserParent.setNewColor(this, newColor);
        }

        // This is set before the parent is told to end the edit, so the parent sees a completed
        // creation when it handles that call.
        creationCompleted = true;

        // Save and cancel both finish through cancelColorChooserEdit, so the parent closes the
        // edit the same way on either path.
        colorChooserParent.cancelColorChooserEdit(this);
	}


    /**
     * Discards the edit component and ends the edit.
     */
    public void cancel()
    {
        debugOut("Cancel...", 3);

        // Dropping the component means a later save() needs a fresh getEditComponent() call first.
        editComponent = null;

        colorChooserParent.cancelColorChooserEdit(this);
    }


    //******************************************************
    // Public accessor/mutator methods
    //******************************************************

    public String getEditWindowTitle()
    {
        return editWindowTitle;
    }

    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/collection-server-configurations-node-icon.gif");
    }


    //******************************************************
    // Debugging methods
    //******************************************************

    /**
     * Generic debug output method which prepends the component code to the debug string.  This method
     * outputs at the default debug level.
     *
     * @param  debug  The value which has been coerced to an arrgegated string.
     */
    public static void debugOut(String debug)
    {
        debugOut(debug, 2);
    }

    /**
     * Generic debug output method which prepends the component code to the debug string.
     *
     * @param  debug  The value which has been coerced to an arrgegated string.
     * @param  debugLevel  The debug level at which the value should be displayed.
     */
    public static void debugOut(String debug, int debugLevel)
    {
        Debug.debugOut("ColorChooser: " + debug, debugLevel);
    }

}
