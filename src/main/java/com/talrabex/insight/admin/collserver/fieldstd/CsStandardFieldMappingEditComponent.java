package com.talrabex.insight.admin.collserver.fieldstd;

import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.manytomanymap.ManyToManyMapEditComponent;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Editor for field-to-field relations. The west side shows the fields of any chosen standard, and
 * the east side shows the fields of the mapping standard, which is the only choice offered there.
 */
public class CsStandardFieldMappingEditComponent extends ManyToManyMapEditComponent implements ItemListener
{

////
// Constructors
////
/**
 *  Constructor for the CsStandardFieldMappingEditComponent object
 *
 * @param  manager  Description of the Parameter
 */
public CsStandardFieldMappingEditComponent(CsFieldStandardsManager manager)
{
    super(manager);
    server = manager.getServer();
    this.manager = manager;
    // Change recording is turned on before the viewers are filled, so save() can ask hasChanged()
    // whether anything needs sending.
    manager.setRecordChanges(true);

    initComponents();
    // Both selections are still null here, so this first call fills both viewers.
    applyFieldStandardSelections();
}

////
// Initialization
////

/**
 *  Description of the Method
 */
protected void initComponents()
{
    setSize(DEFAULT_SIZE);
    setBorder(new EmptyBorder(10, 10, 10, 10));

    standard1Label = new JLabel("Select field standard 1:");
    standard1Label.setSize(standard1Label.getPreferredSize());
    standard2Label = new JLabel("Field standard 2:");
    standard2Label.setSize(standard2Label.getPreferredSize());

    standard1Selector = new JComboBox();
    standard2Selector = new JComboBox();

    // add field standards to the selectors
    CsFieldStandard fieldStandard = null;
    Iterator fsIt = manager.getFieldStandards().iterator();
    while(fsIt != null && fsIt.hasNext())
    {
        fieldStandard = (CsFieldStandard)fsIt.next();
        standard1Selector.addItem(fieldStandard);
    }
    // The second selector only ever holds the mapping standard, so side 2 cannot be switched to
    // another standard.
    standard2Selector.addItem(manager.getMappingFieldStandard());

    standard1Selector.setSelectedItem(manager.getCollectionStandard());

    standard1Selector.doLayout();
    standard1Selector.setSize(standard1Selector.getPreferredSize());
    standard2Selector.doLayout();
    standard2Selector.setSize(standard2Selector.getPreferredSize());

    add(standard1Label);
    add(standard2Label);
    add(standard1Selector);
    add(standard2Selector);

    // Listeners are attached only after the initial items and selection are set, so filling the
    // combos does not fire applyFieldStandardSelections. The constructor calls it once explicitly
    // instead.
    standard1Selector.addItemListener(this);
    standard2Selector.addItemListener(this);
}

/**
 *  Description of the Method
 */
public void calculateSideBounds()
{
    Insets ins = getInsets();
    // The viewers start below the label, a 5-pixel gap, the selector and a 10-pixel gap.
    int top = ins.top + standard1Label.getHeight() + 5 +
        standard1Selector.getHeight() + 10;
    int bottom = ins.bottom;

    // The two sides share the width minus a 10-pixel gutter. E.g. width 580 with 10-pixel insets
    // gives (580-20-10)/2 = 275 per side, with the east side at x = 295 and 275 wide.
    int sideWidth = (getWidth() - ins.left - ins.right - 10) / 2;
    int sideHeight = getHeight() - top - bottom;
    setWestSideBounds(new Rectangle(ins.left, top, sideWidth, sideHeight));
    setEastSideBounds(new Rectangle(westSideBounds.x + westSideBounds.width + 10, top,
        getWidth() - ins.right - 10 - westSideBounds.x - westSideBounds.width, sideHeight));
}

/**
 *  Description of the Method
 */
public void doLayout()
{
    super.doLayout();

    Insets ins = getInsets();
    int top = ins.top;

    // Each label and selector sits above its own side, aligned to that side's x position and as
    // wide as that side.
    standard1Label.setBounds(getWestSideBounds().x, top,
        getWestSideBounds().width, standard1Label.getHeight());
    standard1Selector.setBounds(getWestSideBounds().x,
        standard1Label.getY() + standard1Label.getHeight() + 5,
        getWestSideBounds().width,
        standard1Selector.getHeight());

    standard2Label.setBounds(getEastSideBounds().x, top,
        getEastSideBounds().width, standard2Label.getHeight());
    standard2Selector.setBounds(getEastSideBounds().x,
        standard2Label.getY() + standard2Label.getHeight() + 5,
        getEastSideBounds().width,
        standard2Selector.getHeight());
}

/**
 *  Description of the Method
 *
 * @param  fieldStandard  Description of the Parameter
 * @return                Description of the Return Value
 */
public List getCsStandardFieldThumbnails(CsFieldStandard fieldStandard)
{
    List thumbnails = new Vector();

    if(fieldStandard != null)
    {
        List fields = manager.getFieldList(fieldStandard);

        // sort fields
        Collections.sort(fields, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    int value = 0;

                    if((o1 instanceof CsFieldStandardField) &&
                        (o2 instanceof CsFieldStandardField))
                    {
                        CsFieldStandardField standardField1 = (CsFieldStandardField)o1;
                        CsFieldStandardField standardField2 = (CsFieldStandardField)o2;

                        value = standardField1.getFieldDisplayName().compareTo(standardField2.getFieldDisplayName());
                    }

                    return value;
                }
            });

        // Populate thumbnails list
        for(int i = 0; (fields != null) && (i < fields.size()); i++)
        {
            thumbnails.add(new CsStandardFieldThumbnail(this, (CsFieldStandardField)fields.get(i)));
        }
    }

    return thumbnails;
}


////
// Actions
////
/**
 *  Description of the Method
 */
public void applyFieldStandardSelections()
{
    boolean update1 = false;
    boolean update2 = false;

    // Choosing on one side the standard already shown on the other reverts the combo and returns,
    // leaving both viewers unchanged. The revert fires another selection event, which finds
    // nothing changed.
    if((selectedStandard1 == null) || !standard1Selector.getSelectedItem().equals(selectedStandard1))
    {
        // revert to old selection if chosen item is the same as other standard
        // and it's not the first selection
        if(standard1Selector.getSelectedItem().equals(selectedStandard2) &&
            (selectedStandard1 != null))
        {
            standard1Selector.setSelectedItem(selectedStandard1);
            return;
        }
        else
        {
            selectedStandard1 = (CsFieldStandard)standard1Selector.getSelectedItem();
            populateWestViewer(getCsStandardFieldThumbnails(selectedStandard1));
            update1 = true;
        }
    }
    if((selectedStandard2 == null) || !standard2Selector.getSelectedItem().equals(selectedStandard2))
    {
        // revert to old selection if chosen item is the same as other standard
        // and it's not the first selection
        if(standard2Selector.getSelectedItem().equals(selectedStandard1) &&
            (selectedStandard2 != null))
        {
            standard2Selector.setSelectedItem(selectedStandard2);
            return;
        }
        else
        {
            selectedStandard2 = (CsFieldStandard)standard2Selector.getSelectedItem();
            populateEastViewer(getCsStandardFieldThumbnails(selectedStandard2));
            update2 = true;
        }
    }

    // If only the anchor viewer's side was repopulated, its thumbnails were replaced, so the view
    // is reset instead of updated.
    if(update1 || update2)
    {
        if(update1 && (anchorViewer != westViewer))
        {
            updateView();
        }
        else if(update2 && (anchorViewer != eastViewer))
        {
            updateView();
        }
        else
        {
            resetView();
        }
    }
}

/**
 *  Description of the Method
 *
 * @param  e  Description of the Parameter
 */
public void itemStateChanged(ItemEvent e)
{
    // A combo fires DESELECTED for the old item and SELECTED for the new one. Reacting only to
    // SELECTED keeps one change from being applied twice.
    if(e.getStateChange() == e.SELECTED)
    {
        if(e.getItemSelectable() instanceof JComboBox)
        {
            JComboBox box = (JComboBox)e.getItemSelectable();
            if(box == standard1Selector || box == standard2Selector)
            {
                applyFieldStandardSelections();
            }
        }
    }
}


////
// Overrides for abstract methods/functionality
////
/**
 *  Gets the selectionCountText attribute of the CsStandardFieldMappingEditComponent object
 *
 * @param  mappedCount     Description of the Parameter
 * @param  availableCount  Description of the Parameter
 * @return                 The selectionCountText value
 */
public String getSelectionCountText(int mappedCount, int availableCount)
{
    // E.g. 1 gives "1 field mapped." and 0 gives "0 fields mapped.".
    return mappedCount + " field" + (mappedCount==1?"":"s") + " mapped.";
}

/**
 *  Gets the availableCountText attribute of the CsStandardFieldMappingEditComponent object
 *
 * @param  availableCount  Description of the Parameter
 * @param  mappedCount     Description of the Parameter
 * @return                 The availableCountText value
 */
public String getAvailableCountText(int availableCount, int mappedCount)
{
    return availableCount + " field" + (availableCount==1?"":"s") + " available.";
}

/**
 *  Description of the Method
 */
public void save()
{
    debugOut( "Save.", 3);
    debugOut( "Changes detected? " + manager.hasChanged());

    // Mappings are sent to the server only when recording saw a change. The editing session is
    // ended either way.
    if(manager.hasChanged())
    {
        server.getCollectionServerConnector().saveStandardFieldMappings(manager);
    }

    server.cancelEditStandardFieldMappings();
}

/**
 *  Description of the Method
 */
public void cancel()
{
    debugOut( "Cancel.", 3);
    // Ends the session without sending anything.
    server.cancelEditStandardFieldMappings();
}

/**
 *  Gets the windowTitle attribute of the CsStandardFieldMappingEditComponent object
 *
 * @return    The windowTitle value
 */
public String getWindowTitle()
{
    return "Manage Field Standard Relations";
}

/**
 *  Gets the windowIcon attribute of the CsStandardFieldMappingEditComponent object
 *
 * @return    The windowIcon value
 */
public ImageIcon getWindowIcon()
{
    return IconMaker.createImage("images/collection-server-field-standards-node-icon.gif");
}

////
// Member variables
////
    protected static final Dimension DEFAULT_SIZE = new Dimension(580, 390);

    protected CollectionServer server;
    protected CsFieldStandardsManager manager;

    protected JLabel standard1Label;
    protected JLabel standard2Label;

    protected JComboBox standard1Selector;
    protected JComboBox standard2Selector;

    protected CsFieldStandard selectedStandard1 = null;
    protected CsFieldStandard selectedStandard2 = null;


////
// Debug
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
        Debug.debugOut("CsStandardFieldMappingEditComponent: " + message, debugLevel);
    }



}
