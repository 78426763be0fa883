package com.talrabex.insight.admin.collserver.fieldstd;

import com.talrabex.insight.admin.manytomanymap.ManyToManyMapController;
import com.talrabex.insight.admin.manytomanymap.MappedThumbnail;
import com.talrabex.insight.server.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * Thumbnail showing one standard field's display name. It is drawn in one of three looks:
 * unselected, selected, or selected as anchor.
 */
public class CsStandardFieldThumbnail extends MappedThumbnail
{

////
// Member Variables and magic constants
////
    //unselected constants
    public static final Border UNSELECTED_BORDER = new MatteBorder(0, 0, 1, 0, Color.gray);
    public static final Color UNSELECTED_TEXT_COLOR = Color.black;
    /**
     * Not final. The shared fonts are derived once from the first label's default font and then
     * reused by all thumbnails.
     */
    public static Font UNSELECTED_FONT = null;

    //selected constants
    public static final Border SELECTED_BORDER = BorderFactory.createLineBorder(Color.white, 1);
    public static final Color SELECTED_BKG_COLOR = Color.blue;
    public static final Color SELECTED_TEXT_COLOR = Color.white;
    public static Font SELECTED_FONT = null;

    //anchor constants
    public static final Border ANCHOR_BORDER = BorderFactory.createLineBorder(Color.white, 1);
    public static final Color ANCHOR_BKG_COLOR = Color.red;
    public static final Color ANCHOR_TEXT_COLOR = Color.white;

    protected CsFieldStandardField standardField;

    //components and data
    protected JLabel nameLabel = null;
    protected boolean isSelected = false;
    protected boolean isAnchor = false;


////
// Constructor
////

    /**
     *  Constructor for the CsStandardFieldThumbnail object
     *
     * @param controller  Description of the Parameter
     * @param field       Description of the Parameter
     */
    public CsStandardFieldThumbnail(ManyToManyMapController controller, CsFieldStandardField field)
    {
        super(controller);
        standardField = field;

        setLayout(new BorderLayout(0, 0));

        // build core components
        nameLabel = new JLabel(field.getFieldDisplayName());
        nameLabel.setBorder(new EmptyBorder(2, 2, 2, 2));

        // assemble static eye candy
        if(UNSELECTED_FONT == null)
        {
            // The first thumbnail built fixes both fonts for every later one.
            UNSELECTED_FONT = nameLabel.getFont().deriveFont(Font.PLAIN);
        }
        if(SELECTED_FONT == null)
        {
            SELECTED_FONT = UNSELECTED_FONT.deriveFont(Font.BOLD);
        }

        // assemble the puzzle elements
        add(nameLabel, BorderLayout.CENTER);

        // The size is set from the label before the first draw so the thumbnail is never
        // zero-sized when placed.
        setSize(getPreferredSize());
        // Starts in the unselected look, since isSelected and isAnchor are both false.
        drawSelected();
    }

////
// MappedThumbnail Methods
////

// Selection State Interface

    /**
     *  Checks to see whether this thumbnail is selected or not.
     *
     * @return   <code>true</code> if selected; <code>false</code> otherwise.
     */
    public boolean isSelected()
    {
        return isSelected;
    }

    /**
     *  Select/deselect this thumbnail
     *
     * @param select  Thumbnail selection
     * @param anchor  tells whether this thumbnail is the anchor
     * @see MappedThumbnail#isSelected
     * @see MappedThumbnail#select
     */
    public void select(boolean select, boolean anchor)
    {
        isSelected = select;
        isAnchor = anchor;

        drawSelected();
    }

    /**
     *  returns the <code>CsFieldStandardField</code> object
     *
     * @return   The mapObject value
     */
    public Object getMapObject()
    {
        return standardField;
    }

    /**
     *  returns whether <code>standardField</code> equals the obj
     *  passed in
     *
     * @param obj  Description of the Parameter
     * @return     <code>true</code> if equals, <code>false</code> otherwise
     */
    public boolean mapObjectEquals(Object obj)
    {
        // Matching is decided by CsFieldStandardField.equals.
        return standardField.equals(obj);
    }


///////
// Miscellaneous methods
///////

    /**
     *  Applies the border, colors and font for the current selection state.
     */
    protected void drawSelected()
    {
        if(isSelected)
        {
            // The anchor flag only counts while selected. select(false, true) draws as unselected.
            if(isAnchor)
            {
                setBorder(ANCHOR_BORDER);
                setBackground(ANCHOR_BKG_COLOR);
                nameLabel.setForeground(ANCHOR_TEXT_COLOR);
                setOpaque(true);
            }
            else
            {
                setBorder(SELECTED_BORDER);
                setBackground(SELECTED_BKG_COLOR);
                nameLabel.setForeground(SELECTED_TEXT_COLOR);
                setOpaque(true);
            }
            nameLabel.setFont(SELECTED_FONT);
        }
        else
        {
            setBorder(UNSELECTED_BORDER);
            nameLabel.setForeground(UNSELECTED_TEXT_COLOR);
            nameLabel.setFont(UNSELECTED_FONT);
            // Unselected thumbnails are transparent, so a background left from an earlier
            // selection is not painted.
            setOpaque(false);
        }

        this.repaint();
    }


////
// Debugging
////

   /**
    *  Prints the message to the log at the default debug level (2).
    *
    * @param  message  The message to print to the log.
    */
    public static void debugOut(String message)
    {
        debugOut(message, 2);
    }

   /**
    *  Prints the message to the log at the specified debug level.
    *
    * @param  message  The message to print to the log.
    * @param  debugLevel The level at which this message should be printed.
    */
    public static void debugOut(String message, int debugLevel)
    {
        Debug.debugOut("CsStandardFieldThumbnail: " + message, debugLevel);
    }
}
