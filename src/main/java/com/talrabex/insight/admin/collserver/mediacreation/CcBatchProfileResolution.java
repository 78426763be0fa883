package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.client.media.MediaFileMetadata;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.mediacreation.IMediaBatchProfileResolution;
import com.talrabex.insight.server.mediacreation.MediaBatchProfileResolution;

import java.io.File;
import java.security.InvalidParameterException;

import javax.swing.ImageIcon;

/**
 * <code>CcBatchProfileResolution</code> represents a single resolution within an image creation profile
 * for a particular media type.
 */


public class CcBatchProfileResolution extends EditableDataObject implements DatabaseRecord
{
	/**
	 * The image size values in pixels for the different image resolution levels.
	 */
	public static final int[] PIXEL_SIZES = IMediaBatchProfileResolution.PIXEL_SIZES;

	private int resolutionNumber;
	private int mediaType = 1;
	private int format = 0;
	private int pixelSize = -1;

	protected CcBatchProfile ccBatchProfile = null;
	protected CollectionServer collectionServer = null;
	protected CcBatchProfileResolutionEditComponent editComponent = null;
	protected CcImageCreationSpecialSettingsSid sidSettings = new CcImageCreationSpecialSettingsSid(this);
	protected CcImageCreationSpecialSettingsJpeg jpegSettings = new CcImageCreationSpecialSettingsJpeg(this);
	protected EditDialog specialSettingsEditDialog = null;

	/**
	 * Default resolution formats for new batch profiles when the JP2K encoder is not licensed.
	 */
	public static final int[] DEFAULT_RESOLUTION_TYPES_JP2_UNLICENSED = {
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Default resolution formats for new batch profiles using JP2K.
	 */
	public static final int[] DEFAULT_RESOLUTION_TYPES_JP2 = {
		0,
		0,
		0,
		0,
		0,
		13,
		13,
		13,
		13
	};
	
	/**
	 * Default resolution formats for new batch profiles using SID.
	 */
	public static final int[] DEFAULT_RESOLUTION_TYPES_SID = {
		0,
		0,
		0,
		0,
		0,
		1,
		1,
		1,
		1
	};


	/**
	 * Creates a <code>CcBatchProfileResolution</code> with the specified resolution and image format.
	 *
	 * @param collectionServer The owning collection server.
	 * @param format The image format (0 = JPEG, 1 = SID, 13 = JP2K; 100 and 200 are mapped to JPEG and SID).
	 * @param resolutionNumber The non-negative resolution level.
	 */
	public CcBatchProfileResolution(CollectionServer collectionServer, int format, int resolutionNumber)
		throws InvalidParameterException
	{
		// A null server is kept here and replaced by the parent's server when
		// setBatchProfileParent is given a non-null profile.
		this.collectionServer = collectionServer;

		//Map format codes 100 and 200 to JPEG and SID:
		if (format == 100)
		{
			format = 0;
		}
		else if (format == 200)
		{
			format = 1;
		}

		// The format is checked before the resolution number, so input that is wrong in both ways
		// reports the format.
		if ((format != 0)
			&& (format != 1)
			&& (format != 13))
		{
			throw new InvalidParameterException("ImageType parm must be a valid image type.");
		}
		else
		{
			this.format = format;
		}

		// Only negative values are rejected here. A number past the end of PIXEL_SIZES still
		// constructs, but the pixel-size getters then throw ArrayIndexOutOfBoundsException.
		if (resolutionNumber >= 0)
		{
			this.resolutionNumber = resolutionNumber;
			jpegSettings = new CcImageCreationSpecialSettingsJpeg(this);
		}
		else
		{
			throw new InvalidParameterException("Resolution number must be non-negative.");
		}
	}
	
	/**
	 * Makes and returns a copy of this object.
	 *
	 */
	 
	public CcBatchProfileResolution getCopy()
	{
		// The clone shares this object's parent, edit component and settings objects rather than
		// copying them, so settings edits made through either object show in both.
		CcBatchProfileResolution ccbpClone =
			new CcBatchProfileResolution(collectionServer, format, resolutionNumber);
		ccbpClone.pixelSize = pixelSize;
		ccbpClone.setBatchProfileParent(ccBatchProfile);
		ccbpClone.editComponent = editComponent;
		ccbpClone.setJpegSettings(jpegSettings);
		ccbpClone.setSidSettings(sidSettings);
		return ccbpClone;
	}
	
	public void setJpegSettings(CcImageCreationSpecialSettingsJpeg settings)
	{
		jpegSettings = settings;
	}
	
	public void setSidSettings(CcImageCreationSpecialSettingsSid settings)
	{
		sidSettings = settings;
	}

	public CcImageCreationSpecialSettingsJpeg getJpegSettings()
	{
		if(jpegSettings == null)
		{
			jpegSettings = new CcImageCreationSpecialSettingsJpeg(this);
		}
		return jpegSettings;
	}

	public CcImageCreationSpecialSettingsSid getSidSettings()
	{
		if(sidSettings == null)
		{
			sidSettings = new CcImageCreationSpecialSettingsSid(this);
		}
		return sidSettings;
	}

	/**
	 * Returns the resolution number of this <code>CcBatchProfileResolution</code>.
	 */
	public int getResolutionNumber()
	{
		return resolutionNumber;
	}

	/**
     * Returns the mediaType of this <code>CcBatchProfileResolution</code>.
     */
    public int getMediaType()
    {
		return mediaType;
	}

	/**
	 * Returns the image type of this <code>CcBatchProfileResolution</code>.
	 */
	public int getFormat()
	{
		return format;
	}

	/**
	* Returns the profileID parent <code>CcBatchProfile</code>.
	*/
	public int getProfileID()
	{
		// Without a parent profile the ID is 0.
		int returnValue = 0;

		if(ccBatchProfile != null)
		{
			returnValue = ccBatchProfile.profileID;
		}

		return returnValue;
	}

	/**
	 * Returns the resolution of this <code>CcBatchProfileResolution</code>
	 */
	public int getResolutionPixels()
	{
		// A pixelSize of -1 means no override, so the level's default from PIXEL_SIZES is used.
		// Passing -1 to setNonDefaultPixelSize restores the default.
		if(pixelSize != -1)
		{
			return pixelSize;
		}
		else
		{
			return PIXEL_SIZES[resolutionNumber];
		}
	}

	/**
	 * Get the default resolution pixels for this <code>ccBatchProfileResolution</code> object
	 */
	 public int getDefaultResolutionPixels()
	 {
		 return PIXEL_SIZES[resolutionNumber];
	 }

	/**
	  * Returns the minimum pixel size this <code>CcBatchProfileResolution</code>
	  */
	public int getMinimumPixelSize()
	{
		// Each level starts one pixel above the previous level's default size. For example, if
		// PIXEL_SIZES[1] is N, level 2's minimum is N + 1. Level 0 has no lower level and starts
		// at 0.
		if (this.resolutionNumber == 0)
		{
			 return 0;
		}
		else
		{
			return PIXEL_SIZES[this.resolutionNumber-1] + 1;
		}
	}

	/**
	  * Given a size, this will determine what resolutionNumber
	  * that size is associated with.
	  */

	public static int determineResolutionForSize(int size)
	{
		 return MediaBatchProfileResolution.determineResolutionForSize( size);
		
	}

	/**
	 * Returns the media type directory that contains this resolution's files,
	 * relative to the asset's media type directory.
	 */
	public String getRelativeDirectoryPath()
	{
		return getRelativeDirectoryPath(mediaType);
	}

	/**
	 * Returns the media type directory that contains this resolution's files for the passed in media type,
	 * relative to the asset's media type directory.
	 */
	public String getRelativeDirectoryPath(int mediaType)
	{
		return getRelativeDirectoryPath(mediaType, this.resolutionNumber, this.format);
	}

	/**
	 * Returns the media type directory for the given media type, resolution and format.
	 */
	public static String getRelativeDirectoryPath(int mediaType, int resolutionNumber, int format)
	{
		// For media type 1, JP2K and SID files share a single directory for all levels. Only JPEG
		// uses one directory per level, for example resolution 2 gives "Size2".
		if(mediaType == 1)
		{
            if(format == 13)
            {
                return "JP2K";
            }
            else if(format == 1)
            {
                return "SIDS";
            }
            else
            {
    			//Image Preview files are kept in the Size0, Size1, ... directories
    			return "Size" + resolutionNumber;
            }
		}
		else
		{
			// For other media types, level 3 lives directly in the media type directory, and every
			// other level lives in a Size<n> subdirectory beneath it.
			if(resolutionNumber == 3)
			{
				return MediaFileMetadata.getMediaTypeName(mediaType);
			}
			else
			{
				return MediaFileMetadata.getMediaTypeName(mediaType)
					+ File.separator + "Size" + resolutionNumber;
			}
		}
	}

	/**
	 * Returns the unique String identifier for this <code>CcBatchProfileResolution</code>
	 */
	public String getUniqueIdentifier()
	{
		if (ccBatchProfile != null)
		{
			// The identifier has the form <profile identifier>-Res<n>, for example "-Res4" for
			// level 4. Without a parent it is the empty string.
			return ccBatchProfile.getUniqueIdentifier() + "-Res" + resolutionNumber;
		}
		return "";
	}

	// (Non Javadoc) See com.talrabex.insight.admin.EditableDataObject for description
	public EditComponent getEditComponent()
	{
		// A fresh component replaces any earlier one on every call, and the radio buttons are set
		// from the current format.
		editComponent = new CcBatchProfileResolutionEditComponent(this);
		editComponent.getResolutionNumberLabel().setText(resolutionNumber + "");

		// JP2K has no special-settings dialog, so the Settings button is disabled for it whether
		// or not the encoder is licensed.
		if(format == 13 && InsightAdministrator.LICENSED_JP2K_ENCODER)
		{
			editComponent.getJp2RadioButton().setSelected(true);
			editComponent.getSettingsButton().setEnabled(false);
		}
		else if(format == 13 && !InsightAdministrator.LICENSED_JP2K_ENCODER)
		{
			editComponent.getJp2RadioButton().setSelected(true);
			editComponent.getSettingsButton().setEnabled(false);
		}
		else if(format == 1)
		{
			editComponent.getSidRadioButton().setSelected(true);
			editComponent.getSettingsButton().setEnabled(true);
		}
		else
		{
			editComponent.getJpegRadioButton().setSelected(true);
			editComponent.getSettingsButton().setEnabled(true);
		}
		editComponent.getJp2RadioButton().setEnabled(InsightAdministrator.LICENSED_JP2K_ENCODER);

		return editComponent;
	}

	// (Non Javadoc) See com.talrabex.insight.admin.EditableDataObject for description
	public void save()
	{
		// This only updates the edit flags; no data is written from this method.
		requiresCommit = false;
		creationCompleted = true;
	}

	/**
	 * Discards the current edit component.
	 */
	public void cancel()
	{
		editComponent = null;
	}

	// (Non Javadoc) See com.talrabex.insight.admin.DatabaseObject for description
	public String getEditWindowTitle()
	{
		return "Image Creation Profile";
	}

	// (Non Javadoc) See com.talrabex.insight.admin.DatabaseObject for description
	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/collection-server-field-groups-node-icon.gif");
	}

	/**
	 * Returns the resolution number, used for tree display.
	 */
	public int getIndex()
	{
		return resolutionNumber;
	}

   /**
	* Returns whether the passed record is equivalent to this <code>DatabaseRecord</code>
	*/
	public boolean equalsRecord(DatabaseRecord record)
	{
		boolean result = false;
		if (record instanceof CcBatchProfileResolution)
		{
			CcBatchProfileResolution ccbpr = (CcBatchProfileResolution )record;
			// Special settings are compared only for the format in use. JP2K records match on
			// level, media type and format alone.
			result = ((this.getResolutionNumber() == ccbpr.getResolutionNumber())
					  && (this.getMediaType() == ccbpr.getMediaType())
					  && (this.getFormat() == ccbpr.getFormat())
					  && ((this.getFormat() == 0 && jpegSettings.equalsRecord(ccbpr.getJpegSettings()))
					  || (this.getFormat() == 1 && sidSettings.equalsRecord(ccbpr.getSidSettings()))
					  || (this.getFormat() == 13)));
		}

		return result;
	}

	public void setNonDefaultPixelSize(int size)
	{
		pixelSize = size;
	}	
	
	public void editJpegSettings()
	{
		// Only one special-settings dialog is open at a time. While one is open, it is brought to
		// the front instead. clearSpecialSettingsEditDialog must reset this field, or no new
		// dialog will ever open.
		if (specialSettingsEditDialog == null)
		{
			if (jpegSettings != null)
			{
				specialSettingsEditDialog = new EditDialog(
					InsightAdministrator.getInsightAdministrator().getFrame(),
					true, jpegSettings);
				specialSettingsEditDialog.show();
			}
		}
		else InsightAdministrator.getInsightAdministrator().setSelectedFrame(specialSettingsEditDialog);
	}
	
	public void editSidSettings()
	{
		if (specialSettingsEditDialog == null)
		{
			if (sidSettings != null)
			{
				specialSettingsEditDialog = new EditDialog(
					InsightAdministrator.getInsightAdministrator().getFrame(),
					true, sidSettings);
				specialSettingsEditDialog.show();
			}
		}
		else InsightAdministrator.getInsightAdministrator().setSelectedFrame(specialSettingsEditDialog);
	}
	
	public void clearSpecialSettingsEditDialog()
	{
		specialSettingsEditDialog = null;
	}

	public void updateFromEditComponent()
	{
		// Without a component, one is built from the current format, so the format is left
		// unchanged.
		if (editComponent == null)
		{
			editComponent = (CcBatchProfileResolutionEditComponent )getEditComponent();
		}
		if (editComponent.getJp2RadioButton().isSelected())
		{
			format = 13;
		}
		else if (editComponent.getSidRadioButton().isSelected())
		{
			format = 1;
		}
		else
		{
			format = 0;
		}
	}

	public String toString()
	{
		return "[CcBatchProfileResolution: resolution=" + resolutionNumber + ", format=" + format + "]";
	}

	public void setBatchProfileParent(CcBatchProfile profile)
	{
		ccBatchProfile = profile;
		// A null profile detaches the parent but keeps the current collection server.
		if(ccBatchProfile != null)
		{
			collectionServer = ccBatchProfile.collectionServer;
		}
	}

	/**
	 * Prints the passed message out to the debug console, using the default severity.
	 */
	public static void debugOut(String message)
	{
		// Severity 2 is the default for this class.
		debugOut(message, 2);
	}

	/**
	 * Prints the passed message out to the debug console, using the specified severity
	 */
	public static void debugOut(String message, int severity)
	{
		Debug.debugOut("CcBatchProfileResolution: " + message, severity);
	}
}
