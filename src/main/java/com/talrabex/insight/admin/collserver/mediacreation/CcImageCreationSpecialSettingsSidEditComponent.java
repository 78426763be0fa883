/*
 * Builds the Swing form that edits four integer sid settings (compression ratio, zoom levels,
 * gamma and weight), each as a text field paired with a check box. The owning
 * CcImageCreationSpecialSettingsSid creates this component, loads the field text and check box
 * states through the protected getters, and reads them back in its save method; this component
 * only reads the owner and never writes to it. Toggling a check box enables or disables its field
 * and reloads its text. An unchecked box loads the class default, and a checked box loads the
 * owner's stored value.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerRangeJTextComponentVerifier;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * The EditComponent for the special sid settings of a resolution.  Each setting has a check box
 * that enables a non default value for it.
*/
public class CcImageCreationSpecialSettingsSidEditComponent extends EditComponent
{
    /** Store a reference to our parent object */
    private CcImageCreationSpecialSettingsSid ccImageCreationSpecialSettingsSid = null;

    /** The sid settings panel and its components */
    private javax.swing.JPanel jPanel1;
    /**
     * Fields and check boxes are paired by setting, and the owner reaches into them directly, so
     * replacing or renaming one also requires changing the owner's getEditComponent and save.
     */
    private javax.swing.JTextField sidCompressionRatioField;
    /**
     * Label carrying the ": 1" suffix of the compression ratio; its constraints keep the default
     * relative grid position, so where it lands depends on being added right after the compression
     * field.
     */
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField sidZoomLevelsField;
    private javax.swing.JTextField sidGammaField;
    private javax.swing.JTextField sidWeightField;
    private javax.swing.JCheckBox sidCompressionCheckBox;
    private javax.swing.JCheckBox sidZoomLevelsCheckBox;
    private javax.swing.JCheckBox sidGammaCheckBox;
    private javax.swing.JCheckBox sidWeightCheckBox;


    /**
     * Creates a new instance of this class.
     **
     * @param ccImageCreationSpecialSettingsSid  the parent object for this component
    */
    public CcImageCreationSpecialSettingsSidEditComponent(CcImageCreationSpecialSettingsSid ccImageCreationSpecialSettingsSid)
    {
        // save a reference to our parent
        this.ccImageCreationSpecialSettingsSid = ccImageCreationSpecialSettingsSid;

        // create the Components and initialize the class
        initComponents();
    }



    /** Called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        // Every component is created here, before any layout work, so all getters return non-null
        // objects once the constructor has finished.
        jPanel1 = new javax.swing.JPanel();
        sidCompressionRatioField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        sidZoomLevelsField = new javax.swing.JTextField();
        sidGammaField = new javax.swing.JTextField();
        sidWeightField = new javax.swing.JTextField();
        sidCompressionCheckBox = new javax.swing.JCheckBox();
        sidZoomLevelsCheckBox = new javax.swing.JCheckBox();
        sidGammaCheckBox = new javax.swing.JCheckBox();
        sidWeightCheckBox = new javax.swing.JCheckBox();

        // The outer component holds only jPanel1; the real grid lives inside that panel.
        setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(new javax.swing.border.TitledBorder(" Sid File Settings"));
        jPanel1.setPreferredSize(new java.awt.Dimension(370, 150));
        sidCompressionRatioField.setPreferredSize(new java.awt.Dimension(50, 21));
        // The verifier only governs focus changes; the owner's save still parses the text itself
        // and silently keeps the old value if parsing throws.
        sidCompressionRatioField.setInputVerifier(new IntegerRangeJTextComponentVerifier(new Integer(0), new Integer(100)));
        sidCompressionRatioField.setMinimumSize(new java.awt.Dimension(50, 21));
        // Grid plan: check boxes sit in column 0 and fields in column 1, on rows 0, 2, 4 and 6;
        // the first row gets 10 pixels of top inset and the last row 10 pixels of bottom inset to
        // pad inside the titled border.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(10, 3, 3, 3);
        jPanel1.add(sidCompressionRatioField, gridBagConstraints1);

        jLabel2.setText(": 1");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.insets = new java.awt.Insets(10, 3, 3, 3);
        jPanel1.add(jLabel2, gridBagConstraints2);

        sidZoomLevelsField.setPreferredSize(new java.awt.Dimension(50, 21));
        // Zoom levels are bounded by 0 and 9, a narrower range than the 0 to 100 of the
        // compression ratio.
        sidZoomLevelsField.setInputVerifier(new IntegerRangeJTextComponentVerifier(new Integer(0), new Integer(9)));
        sidZoomLevelsField.setMinimumSize(new java.awt.Dimension(50, 21));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(sidZoomLevelsField, gridBagConstraints3);

        sidGammaField.setPreferredSize(new java.awt.Dimension(50, 21));
        // Gamma and weight share the same 0 to 8 bounds.
        sidGammaField.setInputVerifier(new IntegerRangeJTextComponentVerifier(new Integer(0), new Integer(8)));
        sidGammaField.setMinimumSize(new java.awt.Dimension(50, 21));
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 4;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel1.add(sidGammaField, gridBagConstraints4);

        sidWeightField.setPreferredSize(new java.awt.Dimension(50, 21));
        sidWeightField.setInputVerifier(new IntegerRangeJTextComponentVerifier(new Integer(0), new Integer(8)));
        sidWeightField.setMinimumSize(new java.awt.Dimension(50, 21));
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 6;
        gridBagConstraints5.insets = new java.awt.Insets(3, 3, 10, 3);
        jPanel1.add(sidWeightField, gridBagConstraints5);

        // Only user clicks reach this listener; the owner's setSelected calls in getEditComponent
        // fire no ActionEvent, which is why the owner also sets each field's enabled state itself.
        sidCompressionCheckBox.setText("Sid Target Compression Ratio:");
        sidCompressionCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                sidCompressionCheckBoxActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.insets = new java.awt.Insets(10, 3, 3, 3);
        // EAST anchoring right-aligns the check box labels against the field column.
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(sidCompressionCheckBox, gridBagConstraints6);

        sidZoomLevelsCheckBox.setText("Sid Zoom Levels:");
        sidZoomLevelsCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                sidZoomLevelsCheckBoxActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 3);
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(sidZoomLevelsCheckBox, gridBagConstraints7);

        sidGammaCheckBox.setText("Sid Gamma:");
        sidGammaCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                sidGammaCheckBoxActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 4;
        gridBagConstraints8.insets = new java.awt.Insets(3, 3, 3, 3);
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(sidGammaCheckBox, gridBagConstraints8);

        sidWeightCheckBox.setText("Sid Weight:");
        sidWeightCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                sidWeightCheckBoxActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 6;
        gridBagConstraints9.insets = new java.awt.Insets(3, 3, 10, 3);
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(sidWeightCheckBox, gridBagConstraints9);

        // The panel spans three columns at the top-left, anchored WEST so extra width stays to its
        // right.
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.gridwidth = 3;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        add(jPanel1, gridBagConstraints10);

    }

    /**
     * Handler for the weight check box. The field is editable only while the box is checked.
     * Unchecking writes DEFAULT_WEIGHT into the field, and the owner's save parses the field text
     * regardless of the box, so saving an unchecked weight stores 4. Re-checking restores the
     * owner's saved sidWeight rather than what the user had typed. Example: the owner holds 6 and
     * the user types 7, then unchecks, so the field shows 4 and is disabled; re-checking shows 6,
     * not 7.
     */
    private void sidWeightCheckBoxActionPerformed(java.awt.event.ActionEvent evt)
    {
        sidWeightField.setEnabled(sidWeightCheckBox.isSelected());
        if (!sidWeightCheckBox.isSelected())
            // defaults
            sidWeightField.setText(CcImageCreationSpecialSettingsSid.DEFAULT_WEIGHT+"");
        else
            sidWeightField.setText(ccImageCreationSpecialSettingsSid.sidWeight + "");
    }

    /**
     * Same behaviour for gamma: unchecking loads DEFAULT_GAMMA (2) and re-checking reloads the
     * owner's saved sidGamma.
     */
    private void sidGammaCheckBoxActionPerformed(java.awt.event.ActionEvent evt)
    {
        sidGammaField.setEnabled(sidGammaCheckBox.isSelected());
        if (!sidGammaCheckBox.isSelected())
            // defaults
            sidGammaField.setText(CcImageCreationSpecialSettingsSid.DEFAULT_GAMMA+"");
        else
            sidGammaField.setText(ccImageCreationSpecialSettingsSid.sidGamma + "");
    }

    /**
     * Same behaviour for zoom levels: unchecking loads DEFAULT_ZOOM_LEVELS (5) and re-checking
     * reloads the owner's saved sidZoomLevels.
     */
    private void sidZoomLevelsCheckBoxActionPerformed(java.awt.event.ActionEvent evt)
    {
        sidZoomLevelsField.setEnabled(sidZoomLevelsCheckBox.isSelected());
        if (!sidZoomLevelsCheckBox.isSelected())
            // defaults
            sidZoomLevelsField.setText(CcImageCreationSpecialSettingsSid.DEFAULT_ZOOM_LEVELS+"");
        else
            sidZoomLevelsField.setText(ccImageCreationSpecialSettingsSid.sidZoomLevels + "");
    }

    /**
     * Same behaviour for compression ratio: unchecking loads DEFAULT_COMPRESSION_RATIO (20) and
     * re-checking reloads the owner's saved sidCompressionRatio. The field is the one given focus
     * first by the owner.
     */
    private void sidCompressionCheckBoxActionPerformed(java.awt.event.ActionEvent evt)
    {
        sidCompressionRatioField.setEnabled(sidCompressionCheckBox.isSelected());
        if (!sidCompressionCheckBox.isSelected())
            // defaults
            sidCompressionRatioField.setText(CcImageCreationSpecialSettingsSid.DEFAULT_COMPRESSION_RATIO+"");
        else
            sidCompressionRatioField.setText(ccImageCreationSpecialSettingsSid.sidCompressionRatio + "");
    }


    //*************************************************************************
    // Special methods for interactively using this component
    // Filled with methods to access what we need.
    // They are protected so that modifications can not be made outside of this package
    //*************************************************************************

    protected JTextField getSidCompressionRatioField() { return sidCompressionRatioField; }
    /**
     * Protected access limits these getters to this package and subclasses; the owner in the same
     * package depends on all eight to load and save values.
     */
    protected  JTextField getSidZoomLevelsField() { return sidZoomLevelsField; }
    protected  JTextField getSidGammaField() { return sidGammaField; }
    protected  JTextField getSidWeightField() { return sidWeightField; }
    protected  JCheckBox getSidCompressionCheckBox() { return sidCompressionCheckBox; }
    protected  JCheckBox getSidZoomLevelsCheckBox() { return sidZoomLevelsCheckBox; }
    protected  JCheckBox getSidGammaCheckBox() { return sidGammaCheckBox; }
    protected  JCheckBox getSidWeightCheckBox() { return sidWeightCheckBox; }

}
