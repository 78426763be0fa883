/*
 * Shows one media field's display name as a labelled panel in a many-to-many mapping view, handing
 * the mapping controller to the superclass. select records whether the thumbnail is selected and
 * whether it is the anchor, then drawSelected restyles border, colors and font and repaints.
 * getMapObject and mapObjectEquals let the mapping code treat the thumbnail as the field it wraps.
 */
package com.talrabex.insight.admin.lunaserver.fieldstd;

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
 * A thumbnail showing a media field.  The thumbnail
 * has three states:  selected, anchored and unselected.
 * <p><br>
 * The graphical state of thumbnail changes based on selection state.  The basic graphical
 * changes include border highlights and color 
 *
 * @see MappedThumbnail
 */
public class LunaServerMediaFieldThumbnail extends MappedThumbnail
{
    public static void debugOut(String msg)
    {
        debugOut(msg, 2);
    }

    public static void debugOut(String msg, int level)
    {
        Debug.debugOut("LunaServerMediaFieldThumbnail: " + msg, level);
    }


    // GUI constant
    // text normal state
    public static final Border UNSELECTED_BORDER = new MatteBorder(0, 0, 1, 0, Color.gray);
    public static final Color UNSELECTED_TEXT_COLOR = Color.black;
    /**
     * Fonts start null and are derived from the first label built, then shared by every thumbnail;
     * later labels don't change them.
     */
    public static Font UNSELECTED_FONT = null;
    // text selected state
    public static final Border SELECTED_BORDER = BorderFactory.createLineBorder(Color.white, 1);
    public static final Color SELECTED_BKG_COLOR = Color.blue;
    public static final Color SELECTED_TEXT_COLOR = Color.white;
    public static Font SELECTED_FONT = null;
    // anchor selected state
    public static final Border ANCHOR_BORDER = BorderFactory.createLineBorder(Color.white, 1);
    public static final Color ANCHOR_BKG_COLOR = Color.red;
    public static final Color ANCHOR_TEXT_COLOR = Color.white;

    protected JLabel nameLabel = null;
    protected LunaServerMediaField standardField;
    protected boolean isSelected = false;
    protected boolean isAnchor = false;

    public LunaServerMediaFieldThumbnail(ManyToManyMapController linkMgr, LunaServerMediaField standardField)
    {
        super(linkMgr);

        // store the media field
        this.standardField = standardField;

        // setup the GUI
        setLayout(new BorderLayout(0,0));
        // The label text is read once here; changing the field's display name later won't update
        // it.
        nameLabel = new JLabel(standardField.getDisplayName());
        nameLabel.setBorder(new EmptyBorder(2,2,2,2));

        // The plain font comes from the label's default font and the bold one from that plain
        // font, so both keep the same family and size.
        if(UNSELECTED_FONT == null)
        { UNSELECTED_FONT = nameLabel.getFont().deriveFont(Font.PLAIN);}

        if(SELECTED_FONT == null)
        { SELECTED_FONT = UNSELECTED_FONT.deriveFont(Font.BOLD); }

        add(nameLabel, BorderLayout.CENTER);
        // The size is fixed once from the preferred size, before drawSelected applies any border.
        setSize(getPreferredSize());

        // Applies the unselected look, since both flags start false.
        drawSelected();
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    /**
     * isAnchor only matters when select is true; select(false, true) draws the unselected style
     * while isAnchor stays true.
     */
    public void select(boolean select, boolean isAnchor)
    {
        this.isSelected = select;
        this.isAnchor = isAnchor;

       drawSelected();
    }


    public Object getMapObject()
    {
        return standardField;
    }

    /**
     * Delegates to the field's equals, so a DatabaseRecord argument is compared column by column
     * through equalsRecord rather than by identity.
     */
    public boolean mapObjectEquals(Object object)
    {
        // call the LunaServerMediaField's equals()
        return standardField.equals(object);
    }

    /**
     *  Draws the LunaServerMediaFieldThumbnail with its select or unselected borders
     */
    protected void drawSelected()
    {
        // Anchor takes precedence over plain selection; both selected styles use the bold font.
        if(isSelected)
        {
            // selected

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
            // Turning opacity off stops the background being painted, so the blue or red fill left
            // by an earlier selection isn't shown even though setBackground isn't reset.
            setOpaque(false);
        }

        // Repaints so the style change shows at once.
        repaint();
    }

}
