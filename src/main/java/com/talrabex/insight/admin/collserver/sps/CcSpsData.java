package com.talrabex.insight.admin.collserver.sps;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.ImageFile;

import javax.swing.ImageIcon;

/**
 * <code>CcSpsData</code> defines a single SPS Data object associated with 
 * a Collection Server.  Methods defined here provide the ability to edit 
 * the data object as well as render its information to the administrator 
 * display.  This class extends <code>EditableDataObject</code> 
 * to provide top-level support for interaction with the administration 
 * GUI components, specifically <code>TableDataNode</code>.
 * 
 * @see TableDataNode, EditableDataObject
 * @see com.talrabex.insight.admin.collserver.sps.CcSpsDataEditComponent
 * 
 */
public class CcSpsData 
	extends EditableDataObject 
	implements IndexedObject, DatabaseRecord
{
	/**
	 * An array of String values for possible media types.
	 */
	protected static final String[] MEDIA_TYPE_OPTIONS = ImageFile.getMediaTypeStrings();

	/**
	 * An array of String values for possible format types.
	 */
	protected static final String[] FORMAT_OPTIONS = ImageFile.getFormatTypeStrings();
	
	/**
	 * Debug method for all CcSpsData objects.
	 * Defaults to debug level 2.
	 * @param msg The String message to be output to the console.
	 */
	public static void debugOut(String msg)
	{
		// Uses level 2 as the default for messages that do not give their own level.
		debugOut(msg, 2);
	}
	
	/**
	 * Debug method for all CcSpsData objects.   
	 * @param msg The String message to be output to the console.
	 * @param debugLevel The debug level to put this message at.
	 */
	public static void debugOut(String msg, int debugLevel)
	{
		// The class-name prefix marks where each message in the shared debug output came from.
		Debug.debugOut("CcSpsData: " + msg, debugLevel);
	}	
	
	/**
	 * Reference to the associated <code>CollectionServer</code> object.
	 */
	public CollectionServer collectionServer;
	
	/**
	 * The SPS number.
	 */
	public int spsNumber = 0;
	
	/**
	 * ID for the resolution size of the image data object.
	 */
	public int resolutionSize = 0;
	
	/**
	 * ID of the data object's collection as defined by
	 * the Collections asset class.  
	 */
	public int collectionID = 0;

	/**
	 * ID of the data object's media type.
	 */	
	public int mediaType = 0;
	
	/**
	 * String description of the data object's format.
	 */	
	public String format = "";
	
	/**
	 * The original SPS number as it was before any editing took place.
	 */
	public int originalSpsNumber = 0;
	
	/**
	 * The original resolution size as it was before any editing took place.
	 */	
	public int originalResolutionSize = 0;
	
	/**
	 * The original collection ID as it was before any editing took place.
	 */	
	public int originalCollectionID = 0;

	/**
	 * The original media type as it was before any editing took place.
	 */	
	public int originalMediaType = 0;
	
	/**
	 * The original format as it was before any editing took place.
	 */	
	public String originalFormat = "";	
	
	/**
	 * The URL associated with this data.
	 */
	public String url = "";
	
	/**
	 * Reference to the <code>CcSpsDataEditComponent</code> that 
	 * provides editing support for a specific CcSpsData object.
	 * This data forms a straightforward relationship between 
	 * the GUI objects for editing and the underlying data for a 
	 * single SPS data item.   
	 */
	public CcSpsDataEditComponent editComponent = null;

	
	/**
	 * Creates a new <code>CcSpsData</code> object that is initialized
	 * with the given data.
	 * 
	 * @param cs			  The associated collection server.
	 * @param spsNum 		  The SPS number.
	 * @param resolutionSize  The resolution size.
	 * @param collectionID	  The collection ID.
	 * @param mediaType	      The id for the Media Type image field.
	 * @param format	      The format of the image.
	 * @param url			  The URL for the image.
	 */
	public CcSpsData(CollectionServer cs, int spsNum, int resolutionSize, int collectionID, int mediaType, 
	    String format, String url)
	{
		this.collectionServer = cs;
		this.spsNumber = spsNum;
		this.resolutionSize = resolutionSize;
		this.collectionID = collectionID;
		this.mediaType = mediaType;
		// A null format is stored as "" before it is copied to originalFormat, so neither field is
		// null. getEditComponent relies on this when it calls format.equalsIgnoreCase.
		this.format = (format == null ? "" : format);
		
		// The originals keep the key values as they were loaded. The record handler uses them to
		// find and delete the stored row after the current fields have been edited.
		originalSpsNumber = this.spsNumber;
		originalResolutionSize = this.resolutionSize;
		originalCollectionID = this.collectionID;
		originalMediaType = this.mediaType;
		originalFormat = this.format;
					
		this.url = (url == null ? "" : url);
	}

    	
	/**
	 * Creates a new <code>CcSpsData</code> object that is initialized
	 * with the given information for future editing via the administration
	 * application.
	 * 
	 * @param spsNum      The SPS number.
	 * @param cs          The parent collection server.
	 */
	public CcSpsData(int spsNum, CollectionServer cs)
	{
		// This constructor leaves every other field at its default: the original values are 0, and
		// format, originalFormat and url are "".
		this.spsNumber = spsNum;
		this.collectionServer = cs;
	}
	
	/**
	 * Returns the int value of the format string, as mapped by the
	 * ImageFile format types.
	 */	
	public int getFormat()
	{
		return ImageFile.getFormatTypeToInt(format);
	} // end getFormat()
	
	/**
	 * Renders the name of this data; in this case, it returns the
	 * SPS Number as a String value.
	 * 
	 * @return The string representation of this object's info.
	 */
	public String toString()
	{
		// The table's first column holds this object, so the SPS number shown there comes from
		// this string.
		return "" + getIndex();
	} // end toString()
	
	/**
	 * Returns the index value used to sort all objects of this type.
	 * In this case, the index value is based on the SPS Number.
	 * 
	 * @return The numeric index for the SPS Number.
	 */ 
	public int getIndex()
	{
		return spsNumber;
	} // end getIndex()
	
	/**
	 * Returns an editing component for editing this CcSpsData object.  
	 * <code>CcSpsDataEditComponent</code> contains four 
	 * textfields and two comboboxes for doing the distinct editing
	 * items.
	 * 
	 * @return The object for editing a <code>CcSpsData</code> object.
	 */
	public EditComponent getEditComponent() 
	{
		// Each call builds a fresh component and replaces the earlier one. save() always reads
		// from the component built most recently.
		editComponent = new CcSpsDataEditComponent();
		
		// set edit component's GUI fields for original property values
		// spsNumber
		editComponent.getSpsNumberField().setText("" + spsNumber);
		// resolutionSize
		editComponent.getResolutionSizeField().setText("" + resolutionSize);
		// collection id
		editComponent.getCollectionIDField().setText("" + collectionID);

		// media type
		int preselect = -1; 		
		for (int i = 0; i < MEDIA_TYPE_OPTIONS.length; i++) 
		{
			editComponent.getMediaTypeComboBox().addItem(MEDIA_TYPE_OPTIONS[i]);
			// Only the first option whose mapped id equals mediaType is preselected. If no option
			// matches, the combo box keeps its default selection.
			if (preselect == -1 && (mediaType == ImageFile.getMediaTypeToInt(MEDIA_TYPE_OPTIONS[i]))) 
			{
				preselect = i;
			}
		}
		if(preselect > -1)
		{
			editComponent.getMediaTypeComboBox().setSelectedIndex(preselect);
		}

		// format
		preselect = -1; 
		for (int i = 0; i < FORMAT_OPTIONS.length; i++) 
		{
			editComponent.getFormatComboBox().addItem(FORMAT_OPTIONS[i]);
			// The match ignores case, so a stored format that differs from an option only in case
			// still preselects that option.
			if(preselect == -1 && format.equalsIgnoreCase(FORMAT_OPTIONS[i])) 
			{
				preselect = i;
			}
		}
		
		if (preselect == -1)
		{
			// If the format matches none of the options, the general format string derived from it
			// is offered as the selection instead.
			editComponent.getFormatComboBox().setSelectedItem(ImageFile.getGeneralFormatString(format));	// default format
		}
		else if(preselect > -1) 
		{
			editComponent.getFormatComboBox().setSelectedIndex(preselect);
		}
		
		// url
		editComponent.getUrlField().setText(url);
		
		// set the initial focus and select the name for quick editing
		editComponent.getSpsNumberField().selectAll();
		// Focus goes to the SPS number field, and its text is selected so that typing replaces it.
		editComponent.getSpsNumberField().requestFocus();
	
		return editComponent;
	} // end getEditComponent()
	
	/**
	 * Saves the new property values for this <code>CcSpsData</code> object.  
	 * The property values are first validated.  If changed, the new values 
	 * are stored into this object.  The changes are committed to the database.
	 */
	public void save()
	{
		debugOut("Save...", 3);

		// The flag is cleared first, so only changes found by the hasChanged checks below can lead
		// to a commit.
		requiresCommit = false;
		
		// edit spsNumber
		try
		{
			// If the text is blank or not a number, parsing throws and the exception is ignored.
			// The field then keeps its previous value and no error is shown.
			if(hasChanged(spsNumber, Integer.parseInt(editComponent.getSpsNumberField().getText())))
			{
				spsNumber = Integer.parseInt(editComponent.getSpsNumberField().getText());
			}
		}
		catch (Exception e)
		{
		}
		// edit resolutionSize
		try
		{
			if(hasChanged(resolutionSize, Integer.parseInt(editComponent.getResolutionSizeField().getText())))
			{
				resolutionSize = Integer.parseInt(editComponent.getResolutionSizeField().getText());
			}
		}
		catch (Exception e)
		{
		}
		// edit collectionID
		try
		{
			if(hasChanged(collectionID, Integer.parseInt(editComponent.getCollectionIDField().getText())))
			{
				collectionID = Integer.parseInt(editComponent.getCollectionIDField().getText());
			}
		}
		catch (Exception e)
		{
		}		
		// edit mediaType
		int newMediaType = ImageFile.getMediaTypeToInt((String)editComponent.getMediaTypeComboBox().getSelectedItem());
		   
		// edit format
		String newFormat = (String)editComponent.getFormatComboBox().getSelectedItem();
		
		// Media type and format are read from the combo boxes, so they never fail to parse the way
		// the text fields can.
		if(hasChanged(mediaType, newMediaType)) 
		{
			mediaType = newMediaType;
		}
		if(hasChanged(format, newFormat))
		{
			format = newFormat;
		}						
	
		// edit url
		if(hasChanged(url, editComponent.getUrlField().getText()))
	    {
	    	url = editComponent.getUrlField().getText();
	    }
		
		// The object counts as completed even when nothing changed and the edit ends in
		// cancelEdit.
		creationCompleted = true;
		
		// Commit the changed property values to the database	
		if (requiresCommit)
		{
			// Commit only when at least one value differed. Otherwise the edit is closed as though
			// it had been cancelled.
			collectionServer.commitDataObject(this);
		}
		else
		{
			collectionServer.cancelEdit(this);
		}
	} // end save()
	
	/**
	 * Cancels the new property values for this <code>CcSpsData</code> object.  
	 * Any of the new or existing values for this object are not changed.  No changes
	 * are made to the database.
	 */
	public void cancel()
	{
		debugOut("Cancel...", 3);
		// Cancelling drops the edit component, unlike save(), which keeps it.
		editComponent = null;
		collectionServer.cancelEdit(this);
	} // end cancel()
	
	/**
	 * Returns a descriptive title indicating that this is the
	 * CcSpsData data object's editor window.
	 * 
	 * @return The title for the CcSpsData editor window.
	 */
	public String getEditWindowTitle() 
	{
		return "Edit SPS Data";
	} // end getEditWindowTitle
	
	/**
	 * Returns an icon to be used for the custom CcSpsData editor window.
	 * 
	 * @return The <code>ImageIcon</code> for the editor window.
	 */	
	public ImageIcon getEditWindowIcon() 
	{
		return IconMaker.createImage("images/collection-server-user-groups-node-icon.gif");
	} // end getEditWindowIcon()
    
    /**
     * Returns a unique identifier for this object.
     * 
     * @return A unique identifier for this object.
     */
    public String getUniqueIdentifier()
    {
    	// The URL is left out, so two objects that differ only in URL are equal under equals().
    	// For example, 12, 3, 7, 1 and format F give "12-3-7-1-F".
    	return "" + spsNumber + "-" + resolutionSize + "-" + collectionID + "-" + mediaType + "-" + format;
    } // end getUniqueIdentifier()

    /**
     * Returns a unique identifier for this object's original property values.
     * 
     * @return A unique identifier for this object's original property values.
     */
    public String getOriginalUniqueIdentifier()
    {
    	// Built from the values as loaded, so it still names the stored row after the current
    	// fields have been edited.
    	return "" + originalSpsNumber + "-" + originalResolutionSize + "-" + originalCollectionID + "-" +
    	    originalMediaType + "-" + originalFormat;
    } // end getOriginalUniqueIdentifier()
    
    /**
     * Determines if the given object is equal to this object.  This 
     * determination is made by comparing the unique identifications.  
     * 
     * @param obj The object to be compared with this one.
     * @return True if the given object has the same unique identifier.
     */
    public boolean equals(Object obj)
    {
    	// Objects of other types fall back to the superclass comparison.
    	if(obj instanceof CcSpsData)
    	{
        	return getUniqueIdentifier().equals(((CcSpsData)obj).getUniqueIdentifier());
    	}
    	else
    	{
    		return super.equals(obj);
    	}
    } // end equals()
    
    /**
     * Determines whether or not this record equals a given record.
     * 
     * @param record The record to compare to.
     * 
     * @return True if they are the same records.
     */
    public boolean equalsRecord(DatabaseRecord record)
    {
    	if (record instanceof CcSpsData)
    	{
	    	CcSpsData cd = (CcSpsData)record;
	    	// Unlike equals(), this compares the URL too, field by field on the current values.
	    	return ((spsNumber == cd.spsNumber) &&
	    			(resolutionSize == cd.resolutionSize) &&
	    			(collectionID == cd.collectionID) &&
	    			(mediaType == cd.mediaType) &&
	    			stringsAreEqual(format, cd.format) &&
	    			stringsAreEqual(url, cd.url));
    	}
    	// Any record that is not a CcSpsData is never equal to this one.
    	return false;
    } // end equalsRecord()

} // end class CcSpsData
