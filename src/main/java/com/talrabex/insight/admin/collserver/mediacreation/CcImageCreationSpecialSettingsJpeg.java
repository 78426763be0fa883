/*
 * Holds the JPEG-specific image settings of one batch profile resolution and lets the user edit
 * them through a Swing edit component. getEditComponent creates a fresh component filled from the
 * current fields. save then copies the verified, changed values back, and cancel discards the
 * component. Both save and cancel tell the parent resolution to clear its special-settings dialog,
 * so save needs getEditComponent to have been called first. equals compares parent resolutions,
 * while equalsRecord compares the six setting values.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

public class CcImageCreationSpecialSettingsJpeg extends EditableDataObject implements IndexedObject, DatabaseRecord
{
	// Constants:
	public static final int[] DEFAULT_JPEG_COMPRESSIONS = { 5, 10, 15, 15, 15, 15, 15, 15, 15 }; // indexed by resolution number
	public static final int DEFAULT_JPEG_BRIGHTNESS = 0;
	public static final int DEFAULT_JPEG_EDGE_TRIMMING = 0;
	
	// Internal vars:
	protected CcBatchProfileResolution ccBatchProfileResolution = null;
	/**
	 * The compression is either taken from the record or defaulted by resolution number in the
	 * one-argument constructor.
	 */
	protected int jpegCompression = 0;
	protected boolean useBrightness = false;	
	protected boolean automaticTrimEdges = false;
	protected boolean forceUpsize = false;
	protected int brightness = 0;
	protected int edgeThreshold = 0;
	
	protected CcImageCreationSpecialSettingsJpegEditComponent editComponent = null;
	
	/**
	 * Creates default settings. A null parent leaves the compression at 0.
	 */
	public CcImageCreationSpecialSettingsJpeg(CcBatchProfileResolution ccBatchProfileResolution)
	{
		this.ccBatchProfileResolution = ccBatchProfileResolution;
		if (ccBatchProfileResolution != null)
		{
			// The nine defaults are indexed by resolution number, so numbers 0 to 8 are valid.
			// Resolution 1 gives 10, resolution 3 gives 15, and 9 or more throws
			// ArrayIndexOutOfBoundsException.
			this.jpegCompression = DEFAULT_JPEG_COMPRESSIONS[ccBatchProfileResolution.getResolutionNumber()];
		}
	}
	
	/**
	 * The record handler uses this constructor to rebuild settings from stored column values.
	 */
	public CcImageCreationSpecialSettingsJpeg(CcBatchProfileResolution ccBatchProfileResolution, int jpegCompression, boolean useBrightness,
											  boolean automaticTrimEdges, boolean forceUpsize, int brightness, int edgeThreshold)
	{
		this.ccBatchProfileResolution = ccBatchProfileResolution;
		this.jpegCompression = jpegCompression;
		this.useBrightness = useBrightness;	
		this.automaticTrimEdges = automaticTrimEdges;
		this.forceUpsize = forceUpsize;
		this.brightness = brightness;
		this.edgeThreshold = edgeThreshold;
	}
	
	/**
	 * Method toString
	 * @return String
	 */
	public String toString()
	{

		return "";
	}

	/**
	 * Method getName
	 * @return String
	 */
	public String getName()
	{

		return "";
	}

	/**
	 * Method getIndex
	 * @return int
	 */
	public int getIndex()
	{

		return 0;
	}

	/**
	 * Method getUniqueIdentifier
	 * @return String
	 */
	public String getUniqueIdentifier()
	{
		// The parent's identifier plus "-SS", so one settings object maps to one resolution.
		// Without a parent the result is empty.
		if (ccBatchProfileResolution != null)
			return ccBatchProfileResolution.getUniqueIdentifier() + "-SS";
			
		return "";
	}

	/**
	 * Method getEditComponent
	 * @return EditComponent
	 */
	public EditComponent getEditComponent()
	{
		// A new component replaces any earlier one on every call, so an edit always starts from
		// the saved field values.
		editComponent = new CcImageCreationSpecialSettingsJpegEditComponent();
		editComponent.getJpegCompressionField().setText(jpegCompression+"");
		editComponent.getUseBrightnessCheckBox().setSelected(useBrightness);
		editComponent.getBrightnessField().setText(brightness+"");
		editComponent.getTrimEdgesCheckBox().setSelected(automaticTrimEdges);
		editComponent.getEdgeThresholdField().setText(edgeThreshold+"");
		editComponent.getForceUpsizeCheckBox().setSelected(forceUpsize);

		return editComponent;
	}

	/**
	 * Method save
	 * @see com.talrabex.insight.admin.EditableDataObject#save()
	 */
	public void save()
	{
		debugOut("Save...", 3);
		// The flag is cleared before verification, so it stays false even when verify fails and
		// save returns early.
		requiresCommit = false;
		
		if (editComponent.verify() == false)
			return;
			
		try
		{
			// Unparseable text throws inside the try and is ignored, so the field keeps its old
			// value. Valid text is parsed twice.
			if (hasChanged(jpegCompression, Integer.parseInt(editComponent.getJpegCompressionField().getText())) == true)
				jpegCompression = Integer.parseInt(editComponent.getJpegCompressionField().getText());
		} catch (Exception e) {}
		
		if (hasChanged(useBrightness, editComponent.getUseBrightnessCheckBox().isSelected()) == true)
			useBrightness = editComponent.getUseBrightnessCheckBox().isSelected();
		
		try
		{
			if (hasChanged(brightness, Integer.parseInt(editComponent.getBrightnessField().getText())) == true)
				brightness = Integer.parseInt(editComponent.getBrightnessField().getText());
		} catch (Exception e) {}
		
		if (hasChanged(automaticTrimEdges, editComponent.getTrimEdgesCheckBox().isSelected()) == true)
			automaticTrimEdges = editComponent.getTrimEdgesCheckBox().isSelected();
			
		try
		{
			if (hasChanged(edgeThreshold, Integer.parseInt(editComponent.getEdgeThresholdField().getText())) == true)
				edgeThreshold = Integer.parseInt(editComponent.getEdgeThresholdField().getText());
		} catch (Exception e) {}
		
		if (hasChanged(forceUpsize, editComponent.getForceUpsizeCheckBox().isSelected()) == true)
			forceUpsize = editComponent.getForceUpsizeCheckBox().isSelected();

		// Set only when verification passed. The parent must be non-null at the next line.
		creationCompleted = true;
		ccBatchProfileResolution.clearSpecialSettingsEditDialog();
	}

	/**
	 * Method cancel
	 * @see com.talrabex.insight.admin.EditableDataObject#cancel()
	 */
	public void cancel()
	{
		debugOut("Cancel...", 3);
		// After cancel, save would need a new getEditComponent call, because save reads from
		// editComponent.
		editComponent = null;
		ccBatchProfileResolution.clearSpecialSettingsEditDialog();
	}
	
	/**
	 * Method getEditWindowTitle
	 * @see com.talrabex.insight.admin.EditableDataObject#getEditWindowTitle()
	 */
	public String getEditWindowTitle()
	{
		// With resolution 2 the title is "Resolution 2: JPEG Special Settings". Without a parent
		// the number is simply left out.
		String resNumber = ccBatchProfileResolution != null ? "" + ccBatchProfileResolution.getResolutionNumber() : "";
		return "Resolution " + resNumber + ": JPEG Special Settings"; 	
	}

	/**
	 * Method getEditWindowIcon
	 * @see com.talrabex.insight.admin.EditableDataObject#getEditWindowIcon()
	 * Note that this just uses the icon for Field Groups.
	 */
	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/collection-server-field-groups-node-icon.gif");
	}


	/**
	 * Method equals
	 * @param o 
	 * @return boolean
	 */
	public boolean equals(Object o)
	{
		// Objects of other types fall back to the superclass's equals. Two JPEG settings are equal
		// when their parents are equal, whatever their values, and this object's parent must be
		// non-null.
		if (!(o instanceof CcImageCreationSpecialSettingsJpeg))
			return super.equals(o);

		CcImageCreationSpecialSettingsJpeg jpegSettings = (CcImageCreationSpecialSettingsJpeg)o;
		return (this.ccBatchProfileResolution.equals(jpegSettings.ccBatchProfileResolution));
	}

	/**
	 * Method equalsRecord
	 * @param record 
	 * @return boolean
	 * @see com.talrabex.insight.admin.DatabaseRecord#equalsRecord(DatabaseRecord)
	 */
	public boolean equalsRecord(DatabaseRecord record)
	{
		// Unlike equals, this ignores the parent and compares only the six setting values. Any
		// other record type is never equal.
		if (!(record instanceof CcImageCreationSpecialSettingsJpeg))
			return false;
		CcImageCreationSpecialSettingsJpeg thatRecord = (CcImageCreationSpecialSettingsJpeg)record;
			// Check for changes to each property:
		return (this.jpegCompression == thatRecord.jpegCompression) &&
			   (this.useBrightness == thatRecord.useBrightness) &&
			   (this.automaticTrimEdges == thatRecord.automaticTrimEdges) &&
			   (this.forceUpsize == thatRecord.forceUpsize) &&
			   (this.brightness == thatRecord.brightness) &&
			   (this.edgeThreshold == thatRecord.edgeThreshold);
	}
	
	/**
	 * Prints out messages.
	 *
	 * @param message a String that is the debug message.
	 */
	public static void debugOut(String message)
	{
		// Messages without a level are logged at level 2.
		debugOut(message, 2);
	}

	/**
	 * Prints out messages.
	 *
	 * @param message a String that is the debug message.
	 * @param debugLevel an int the level of the debug message.
	 */
	public static void debugOut(String message, int debugLevel)
	{
		// Every message is prefixed with a fixed tag before it goes to the shared Debug output.
		Debug.debugOut("CcImageCreationSettingsJpeg: " + message, debugLevel);
	}
	
	
}
