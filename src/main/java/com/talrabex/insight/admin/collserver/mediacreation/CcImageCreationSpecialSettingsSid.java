package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

/**
 * Special settings available when creating sid files.
 */
public class CcImageCreationSpecialSettingsSid extends EditableDataObject
                                               implements IndexedObject,
                                                          DatabaseRecord
{
    // constants/defaults
    public static final int DEFAULT_COMPRESSION_RATIO = 20;
    /**
     * The edit component writes these defaults into a field when its check box is cleared, so they
     * must stay inside that field's verifier range.
     */
    public static final int DEFAULT_ZOOM_LEVELS = 5;
    public static final int DEFAULT_GAMMA = 2;
    public static final int DEFAULT_WEIGHT = 4;
    
    // data members
    /** A reference to the parent resolution. */
    protected CcBatchProfileResolution ccBatchProfileResolution; // set in constructor, not to change
    
    /** Target compression ratio for sid files. */
    protected int sidCompressionRatio = DEFAULT_COMPRESSION_RATIO;
    
    /** Number of zoom levels for sid files. */
    protected int sidZoomLevels = DEFAULT_ZOOM_LEVELS;
    
    /** Gamma for sid files. */
    protected int sidGamma = DEFAULT_GAMMA;
    
    /** Weight for sid files. */
    protected int sidWeight = DEFAULT_WEIGHT;
    
    /** Se if this ccid used a non default value for <code>sidCompressionRatio</code>. */
    protected boolean nonDefaultSidCompressionRatio = false;
    
    /** Se if this ccid used a non default value for <code>sidZoomLevels</code>. */
    protected boolean nonDefaultSidZoomLevels = false;
    
    /** Se if this ccid used a non default value for <code>sidGamma</code>. */
    protected boolean nonDefaultSidGamma = false;
    
    /** Se if this ccid used a non default value for <code>sidWeight</code>. */
    protected boolean nonDefaultSidWeight = false;
    
    /** Reference to hold onto our component while we are being edited. */
    protected CcImageCreationSpecialSettingsSidEditComponent editComponent = null;
    
    
    //*************************************************************************
    // constructors
    //*************************************************************************
    /**
     * Create special sid settings with default values for a resolution.
     * @param  ccBatchProfileResolution  <code>CcBatchProfileResolution</code> for this special sid settings.
    */
    public CcImageCreationSpecialSettingsSid(CcBatchProfileResolution ccBatchProfileResolution)
    {
        // Only the parent is set, so all four values keep their defaults and all four non-default
        // flags stay false.
        this.ccBatchProfileResolution = ccBatchProfileResolution;
    }
    
    
    /**
     * Creates a special settings object to be ready to be added to the sever and resolution ccid.
     * All settings are marked as non default.
     * @param ccBatchProfileResolution  Cc Id to which this sid is being added.
     */
    public CcImageCreationSpecialSettingsSid(CcBatchProfileResolution ccBatchProfileResolution,
    										  int sidCompressionRatio,
											  int sidZoomLevels,
											  int sidGamma,
											  int sidWeight)
    {
    	// Every flag is passed as true, so all four given values count as overrides.
    	this(ccBatchProfileResolution,
    		 true, sidCompressionRatio,
    		 true, sidZoomLevels,
    		 true, sidGamma,
    		 true, sidWeight);
    }
 
    /**
     * Creates a special settings object with all the settings that need to be overridden or saved.
     * @param ccBatchProfileResolution  Cc Id to which this sid is being added.
     *
     * @param nonDefaultSidCompressionRatio  Does this override the <code>sidCompressionRatio</code> parameter from the default.
     * @param sidCompressionRatio            Store if this ccid had a different value for <code>sidCompressionRatio</code>.
     *
     * @param nonDefaultSidZoomLevels        Does this override the <code>sidZoomLevels</code> parameter from the default.
     * @param sidZoomLevels                  Store if this ccid had a different value for <code>sidZoomLevels</code>.
     *
     * @param nonDefaultSidGamma            Does this override the <code>sidGamma</code> parameter from the default.
     * @param sidGamma                      Store if this ccid had a different value for <code>sidGamma</code>.
     *
     * @param nonDefaultSidWeight            Does this override the <code>sidWeight</code> parameter from the default.
     * @param sidWeight                      Store if this ccid had a different value for <code>sidWeight</code>.
     */
    public CcImageCreationSpecialSettingsSid(CcBatchProfileResolution ccBatchProfileResolution,
    								 		  boolean nonDefaultSidCompressionRatio,
											  int sidCompressionRatio,
											  boolean nonDefaultSidZoomLevels,
											  int sidZoomLevels,
											  boolean nonDefaultSidGamma,
											  int sidGamma,
											  boolean nonDefaultSidWeight,
											  int sidWeight)
    {
        // Values are stored as given, with no range check; only the edit component's verifiers
        // limit typed input.
        this.ccBatchProfileResolution = ccBatchProfileResolution;
        this.nonDefaultSidCompressionRatio = nonDefaultSidCompressionRatio;
        this.sidCompressionRatio = sidCompressionRatio;
        this.nonDefaultSidZoomLevels = nonDefaultSidZoomLevels;
        this.sidZoomLevels = sidZoomLevels;
        this.nonDefaultSidGamma = nonDefaultSidGamma;
        this.sidGamma = sidGamma;
        this.nonDefaultSidWeight = nonDefaultSidWeight;
        this.sidWeight = sidWeight;
    }


    //*************************************************************************
    // Overriden methods from EditableDataObject
    //*************************************************************************
    /**
     * String representation of this object.
     *
     * @return  The String name of this object.
     * <p>
     * This object only returns an emppty string because this object gets its String
     * descriptions from their parent ccBatchProfileResolution.
    */
    public String toString()
    {
        // Always empty, so any label for these settings has to come from the parent resolution.
        return "";
    }
    
    
    /**
     * String representation of this object.
     *
     * @return  The String name of this object.
     * <p>
     * This object only returns an emppty string because this object gets its String
     * descriptions from their parent ccBatchProfileResolution.
    */
    public String getName()
    {
        return "";
    }


    //*************************************************************************
    // Implemented methods from IndexedObject
    //*************************************************************************
    /**
     * Method to return the index of this object.
     *
     * @return  The index of this object.
     * <p>
     * <hr>
     * <p><i>Notes:</i><ul>
     * <li>this object only returns 0
     * </ul><hr>
    */
    public int getIndex()
    {
        // Always 0, whatever the parent.
        return 0;
    }


    /**
     * Method to return the unique String id of this object, that is, the unique Database record String.
     * It is the parent resolution's id followed by "-SS".
     *
     * @return  The unique String id of this object.
    */
    public String getUniqueIdentifier()
    {
        // The id is derived from the parent, so two settings objects on the same resolution share
        // one id, e.g. parent "R1" gives "R1-SS".
        if (ccBatchProfileResolution != null) {
            return ccBatchProfileResolution.getUniqueIdentifier() + "-SS";
        }
        else {    
            // With no parent there is no id to derive, so an empty string is returned.
            return "";
        }
    }



    //*************************************************************************
    // Implemented methods from CcItem
    //*************************************************************************
    /**
     * Get an EditComponent for use in the resolution EditWindow.
     *
     * @return  The Component to display in the edit dialog "work" area.
    */
    public EditComponent getEditComponent()
    {
        // create a component that has a mirror of this panel's attributes
        editComponent =
                       new CcImageCreationSpecialSettingsSidEditComponent(this);

        // make sure the editable components have our values
        editComponent.getSidCompressionRatioField().setText(sidCompressionRatio + "");
        // The fields get the stored values even when their override is off, so a disabled field
        // shows the last saved value, not the default.
        editComponent.getSidZoomLevelsField().setText(sidZoomLevels + "");
        editComponent.getSidGammaField().setText(sidGamma + "");
        editComponent.getSidWeightField().setText(sidWeight + "");
        
        // tell the component if we are using a non default value.
        editComponent.getSidCompressionCheckBox().setSelected(nonDefaultSidCompressionRatio);
        // JCheckBox.setSelected fires no ActionEvent, so the edit component's handlers that reset
        // text to defaults do not run here.
        editComponent.getSidCompressionRatioField().setEnabled(nonDefaultSidCompressionRatio);
        editComponent.getSidZoomLevelsCheckBox().setSelected(nonDefaultSidZoomLevels);
        editComponent.getSidZoomLevelsField().setEnabled(nonDefaultSidZoomLevels);
        editComponent.getSidGammaCheckBox().setSelected(nonDefaultSidGamma);
        editComponent.getSidGammaField().setEnabled(nonDefaultSidGamma);
        editComponent.getSidWeightCheckBox().setSelected(nonDefaultSidWeight);
        editComponent.getSidWeightField().setEnabled(nonDefaultSidWeight);

        editComponent.getSidCompressionRatioField().requestFocus();
        return editComponent;
    }


    /**
     * Method to save the changes made to this object.
    */
    public void save()
    {
        debugOut("Save...", 3);

        // Cleared before the fields are read, so it is already false even if a parse below fails.
        requiresCommit = false;

        // now update this object's attributes with
        // any changes that have occured

        try {
            // Each field is parsed in its own try so one bad entry leaves only that value
            // unchanged and the others still save.
            if (hasChanged(sidCompressionRatio, Integer.parseInt(editComponent.getSidCompressionRatioField().getText()))) {
                sidCompressionRatio = Integer.parseInt(editComponent.getSidCompressionRatioField().getText());
            }
        }
        // on bad input leave this data unchanged
        catch (Exception e) {}

        try {
            if (hasChanged(sidZoomLevels, Integer.parseInt(editComponent.getSidZoomLevelsField().getText()))) {
                sidZoomLevels = Integer.parseInt(editComponent.getSidZoomLevelsField().getText());
            }
        }
        // on bad input leave this data unchanged
        catch (Exception e) {}

        try {
            if (hasChanged(sidGamma, Integer.parseInt(editComponent.getSidGammaField().getText()))) {
                sidGamma = Integer.parseInt(editComponent.getSidGammaField().getText());
            }
        }
        // on bad input leave this data unchanged
        catch (Exception e) {}

        try {
            if (hasChanged(sidWeight, Integer.parseInt(editComponent.getSidWeightField().getText()))) {
                sidWeight = Integer.parseInt(editComponent.getSidWeightField().getText());
            }
        }
        // on bad input leave this data unchanged
        catch (Exception e) {}

        // Flags are read after the values; a cleared box has already had its field reset to the
        // default, so the default value is saved as well.
        if (hasChanged(nonDefaultSidCompressionRatio, editComponent.getSidCompressionCheckBox().isSelected())) {
            nonDefaultSidCompressionRatio = editComponent.getSidCompressionCheckBox().isSelected();
        }

        if (hasChanged(nonDefaultSidZoomLevels, editComponent.getSidZoomLevelsCheckBox().isSelected())) {
            nonDefaultSidZoomLevels = editComponent.getSidZoomLevelsCheckBox().isSelected();
        }

        if (hasChanged(nonDefaultSidGamma, editComponent.getSidGammaCheckBox().isSelected())) {
            nonDefaultSidGamma = editComponent.getSidGammaCheckBox().isSelected();
        }

        if (hasChanged(nonDefaultSidWeight, editComponent.getSidWeightCheckBox().isSelected())) {
            nonDefaultSidWeight = editComponent.getSidWeightCheckBox().isSelected();
        }

        // Set even when some fields failed to parse and were left unchanged.
        creationCompleted = true;

        // let the parent drop its special settings edit dialog
        ccBatchProfileResolution.clearSpecialSettingsEditDialog();
    }


    /**
     * Method used when an edit dialogs canel button is pressed.
    */
    public void cancel()
    {
        debugOut("Cancel...", 3);

        // nothing to save, just drop the edit component

        editComponent = null;

        // Save and cancel both end by letting the parent drop its edit dialog.
        ccBatchProfileResolution.clearSpecialSettingsEditDialog();
    }


    /**
     * Method to return the Title of these settings in their EditWindow.
     *
     * @return  The EditWindow title.
    */
    public String getEditWindowTitle()
    {
        // A missing parent leaves the number out, e.g. "Resolution : Sid Special Settings";
        // resolution 3 gives "Resolution 3: Sid Special Settings".
        String resolutionNumber = ccBatchProfileResolution != null ? ccBatchProfileResolution.getResolutionNumber() + "" : "";
        return "Resolution "+resolutionNumber+": Sid Special Settings";
    }


    /**
     * Method to return the icon for the EditWindow of these settings.
     *
     * @return  The icon displayed in the EditWindow.
    */
    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/collection-server-field-groups-node-icon.gif");
    }

    
    //*************************************************************************
    // Special getter/setters
    //*************************************************************************
    /**
     * Overrides EditableDataObject's implementation.  Tests for equality of parent batch profile and resolution.
     * @param o  a <code>CcImageCreationSid to test against</code>.
     *
     * @return  True if the two special Settings are for the same sid in the same Cc Id.
     */
    public boolean equals(Object o)
    {
        // cast the param to the data type of obj
        if (o instanceof CcImageCreationSpecialSettingsSid) {
            // Only the parents are compared, so two settings on the same resolution are equal even
            // with different values.
            CcImageCreationSpecialSettingsSid ccImageCreationSpecialSettingsSid = (CcImageCreationSpecialSettingsSid)o;

            // compare parents
            return ccBatchProfileResolution.equals(ccImageCreationSpecialSettingsSid.ccBatchProfileResolution);
        }
        else {
            // Objects of any other type fall back to the superclass comparison.
            return super.equals(o);
        }
    }

    /**
     * This method is so that if two instances of this class have the same values.  Override of default DatabaseRecord implementation.
     * @param databaseRecord  the object to compare this one to
     *
     * @return  true if they are equivalent
    */
    public boolean equalsRecord(DatabaseRecord databaseRecord)
    {
        // cast the param to the data type of obj
        if (databaseRecord instanceof CcImageCreationSpecialSettingsSid) {
            // Unlike equals, this compares only the four values, ignoring both the parent and the
            // non-default flags.
            CcImageCreationSpecialSettingsSid ccImageCreationSpecialSettingsSid = (CcImageCreationSpecialSettingsSid)databaseRecord;

            // compare the values, ignoring the non default flags
            if (this.sidCompressionRatio != ccImageCreationSpecialSettingsSid.sidCompressionRatio)
                return false;
            if (this.sidZoomLevels != ccImageCreationSpecialSettingsSid.sidZoomLevels)
                return false;
            if (this.sidGamma!= ccImageCreationSpecialSettingsSid.sidGamma)
                return false;
            if (this.sidWeight!= ccImageCreationSpecialSettingsSid.sidWeight)
                return false;

            return true;
        }
        else {
            // Null or any other record type is never equivalent.
            return false;
        }
    }


    //*************************************************************************
    // debugging
    //*************************************************************************
    /**
     * Prints the String objects in the argument to the standard output. This method would be called with
     * an argument like <CODE>foo + " "  +  bar + " " + blah + " " + blah</CODE>.
     *
     * @param s  the string to print
    */
    public static void debugOut(String s)
    {
        // Messages without a level print at level 2.
        debugOut(s, 2);
    }


    /**
     * Prints the String objects in the argument to the standard output. This method would be called with
     * an argument like <CODE>foo + " "  +  bar + " " + blah + " " + blah</CODE>.
     *
     * @param s  the string to print
     * @param debugLevel  the level at which to display this string
    */
    public static void debugOut(String s, int debugLevel)
    {
        Debug.debugOut("CcImageCreationSettingsSid: " + s, debugLevel);
    }


}
