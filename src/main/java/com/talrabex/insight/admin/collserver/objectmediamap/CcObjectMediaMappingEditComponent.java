/*
 * Builds and drives a two-sided editor that maps object data records on the west side to the media
 * records of one media group or batch on the east side, on top of the shared many-to-many map
 * editor. Each side keeps a PageContainer of result records: load methods replace its results,
 * move methods choose a page, refresh that side's paging controls and rebuild its thumbnails.
 * Thumbnail presses go through thumbnailPressed, which sets or clears the anchor, or maps or
 * unmaps it against a thumbnail on the other side, and then updateView reselects and lays out
 * again. Field changes reload the records on a worker thread that hands every UI step back to the
 * Swing event thread, and save or cancel end the task item, close the detail windows and tell the
 * server that editing is over.
 */
package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.VerticalStackResizeWidthLayout;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.admin.collserver.mediacreation.CcMediaBatch;
import com.talrabex.insight.admin.collserver.mediacreation.CsMediaGroup;
import com.talrabex.insight.admin.collserver.task.CcTaskItem;
import com.talrabex.insight.admin.manytomanymap.ManyToManyMapEditComponent;
import com.talrabex.insight.admin.manytomanymap.ManyToManyMapListener;
import com.talrabex.insight.admin.manytomanymap.MapRecord;
import com.talrabex.insight.admin.manytomanymap.MappedThumbnail;
import com.talrabex.insight.admin.manytomanymap.MappedThumbnailViewer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.client.layouts.DynamicGridLayout;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.Field;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * CcObjectMediaMappingEditComponent is the user interface component
 * used by CcObjectMediaMappingManager.
 */
public class CcObjectMediaMappingEditComponent extends ManyToManyMapEditComponent
    implements DocumentListener, KeyListener, ManyToManyMapListener
    {

    /**
     * Prints out a debugging message with the class name prepended to it.
     *
     * @param aMessage The message to output.
     */
    public static void debugOut (String aMessage) {

        // Uses debug level 2 by default; save and cancel pass level 3 explicitly for their own
        // messages.
        debugOut(aMessage, 2);
    }

    /**
     * Prints out a debugging message with the class name prepended to it.
     *
     * @param aMessage The message to output.
     * @param debugLevel The debug level of this message.
     */
    public static void debugOut (String aMessage, int debugLevel) {

        // The class-name prefix keeps these messages apart from others written through the shared
        // Debug output.
        Debug.debugOut("CcObjectMediaMappingEditComponent: " + aMessage ,
                       debugLevel );
    }

    // Size information
    protected static final Dimension DEFAULT_SIZE = new Dimension(800,600);
    /**
     * Starts at zero and is set once in initComponents from the object title label's preferred
     * height. calculateSideBounds and doLayout both read it, so a layout pass before
     * initComponents finishes would leave no room for the header row.
     */
    protected int HEADER_HEIGHT = 0;
    /**
     * Fixed height of each side's button panel. calculateSideBounds reserves it below each viewer
     * area. The panel's hand layout fits three rows into it: a 14-pixel paging row, the search row
     * and the show buttons, with 4-pixel gaps inside a 4-pixel border.
     */
    protected int BUTTON_PANEL_HEIGHT = 77;
    /**
     * Height of the bottom row that holds the change-fields button, the undo button and the
     * progress panel. calculateSideBounds also reserves this height.
     */
    protected int PROGRESS_PANEL_HEIGHT = 23;

    // Layouts
    protected static final LayoutManager OBJECT_THUMBNAIL_LAYOUT =
            new VerticalStackResizeWidthLayout();
    /**
     * Media thumbnails use a grid, while object thumbnails use the vertical stack layout above,
     * and getThumbnailLayout chooses between them by side. Both layout instances are static, so
     * every instance of this editor shares them.
     */
    protected static final LayoutManager MEDIA_THUMBNAIL_LAYOUT =
            new DynamicGridLayout(12, 12, 10, 10);

    // Icons
    protected static final ImageIcon PASSIVE_PREV_PAGE_ICON =
            IconMaker.createImage("images/passive-prev-page-icon.gif");
    /**
     * initComponents passes each rollover icon twice to createImageButton, so the same image
     * serves both of the last two icon slots.
     */
    protected static final ImageIcon ROLLOVER_PREV_PAGE_ICON =
            IconMaker.createImage("images/rollover-prev-page-icon.gif");
    protected static final ImageIcon PASSIVE_NEXT_PAGE_ICON =
            IconMaker.createImage("images/passive-next-page-icon.gif");
    protected static final ImageIcon ROLLOVER_NEXT_PAGE_ICON =
            IconMaker.createImage("images/rollover-next-page-icon.gif");

    // Action commands
    protected static final String GET_ORPHANED_OBJECTS_COMMAND = "get-orphaned-objects-command";
    /**
     * actionPerformed dispatches on these strings with equals, so each one must stay distinct from
     * the others and from the commands the superclass handles.
     */
    protected static final String GET_ALL_OBJECTS_COMMAND = "get-all-objects-command";
    protected static final String FIND_OBJECTS_COMMAND = "find-objects-command";
    protected static final String GET_ORPHANED_IMAGES_COMMAND = "get-orphaned-media-command";
    protected static final String GET_ALL_IMAGES_COMMAND = "get-all-media-command";
    protected static final String FIND_IMAGES_COMMAND = "find-media-command";
    protected static final String CHANGE_FIELDS_COMMAND = "change-fields-command";
    protected static final String UNDO_COMMAND = "undo-command";
    /**
     * actionPerformed handles the four paging commands directly, and each one steps its side's
     * page number by one.
     */
    protected static final String PREV_OBJ_PAGE_COMMAND = "prev-object-page-command";
    protected static final String NEXT_OBJ_PAGE_COMMAND = "next-object-page-command";
    protected static final String PREV_IMG_PAGE_COMMAND = "prev-media-page-command";
    protected static final String NEXT_IMG_PAGE_COMMAND = "next-media-page-command";

    // Toggling OFF the confirmation dialog if it gets marked
    protected static boolean CHANGE_CONFIRM_DIALOG_ACTIVE = true;

    // Component fields
    protected InsightAdministrator insightAdmin;
    protected CollectionServer server;
    protected CcObjectMediaMappingManager manager;
    /**
     * Holds the current object result list and the page of it that is showing. loadObjectPageSet
     * replaces the list, moveToObjectPage changes the page, and updateObjectPageControls reads its
     * page and range text.
     */
    protected PageContainer objectPageSet = new PageContainer("Object");
    /**
     * The media counterpart of objectPageSet. It is driven by loadImagePageSet, moveToImagePage
     * and updateImagePageControls.
     */
    protected PageContainer imagePageSet = new PageContainer("Image");
    /**
     * Supplies the selected record fields. The constructor gives it a back reference to this
     * editor, and the applyFields worker reads its selection.
     */
    protected CcObjectRecordFieldsSelector fieldSelectionPanel;
    /**
     * Non-null while the change-fields dialog is open. changeFields brings an existing dialog
     * forward instead of opening a second one, and cancelChangeFields closes the dialog and sets
     * this back to null.
     */
    protected CcObjectRecordFieldsSelectionDialog changeFieldsDialog;

    // Panels and labels
    protected JPanel objectsLineBorder;
    protected JPanel imagesLineBorder;
    protected JLabel objectRecordsLabel;
    protected JLabel imageRecordsLabel;
    protected JLabel objectRecCountLabel;
    protected JLabel imageRecCountLabel;
    protected JPanel objectButtonsPanel;
    protected JButton showOrphanObjButton;
    protected JButton showAllObjButton;
    protected JButton findObjButton;
    protected JComboBox findObjFieldBox;
    protected JTextField findObjTextField;
    protected JPanel imageButtonsPanel;
    protected JButton showOrphanImgButton;
    protected JButton showAllImgButton;
    protected JButton findImgButton;
    /**
     * Unlike findObjFieldBox, this is a fixed label reading "Medium ID", which matches findImages
     * searching by ID alone. The image button panel places it in the same slot the object panel
     * gives its combo box.
     */
    protected JLabel findImgFieldBox;
    protected JTextField findImgTextField;
    protected JButton prevObjPageButton;
    protected JButton nextObjPageButton;
    protected JLabel objRangeDataLabel;
    protected JLabel objPageDataLabel;
    protected JPanel objPagingButtonsPanel;
    protected JButton prevImgPageButton;
    protected JButton nextImgPageButton;
    protected JLabel imgRangeDataLabel;
    protected JLabel imgPageDataLabel;
    protected JPanel imgPagingButtonsPanel;
    /**
     * Registered with the manager as its progress listener in initComponents, and cancelled in
     * cancel.
     */
    protected CcObjectMediaMappingProgessPanel progressPanel;
    protected JButton changeFieldsButton;
    protected JButton undoButton;

    // Threads
    protected Thread applyFieldsThread;
    /**
     * Created and started in the constructor; cancel calls setStillNeeded(false) on it.
     */
    protected CcMediaThumbnailLoadManager loadManager;

    // Special
    protected boolean flushThumbnails = false;
    /**
     * Optional. When it is null, save and cancel skip completing or cancelling a task.
     */
    protected CcTaskItem objImgTaskItem = null;

    // Windows
    protected Map detailWindows = new TreeMap();


    /**
     * Constructor
     *
     * @param manager The CcObjectMediaMappingManager which manages this UI.
     * @param fieldSelectionPanel The field selection panel.
     */
    public CcObjectMediaMappingEditComponent (CcObjectMediaMappingManager manager,
                                              CcObjectRecordFieldsSelector fieldSelectionPanel)
        {

        // The superclass is built first, then server, manager and insightAdmin are set. They must
        // be in place before initComponents, because it reads the manager for the media title and
        // registers the progress panel with it.
        super(manager);
        this.server = manager.getServer();
        this.manager = manager;
        // insightAdmin comes from the server, so the server must be assigned first.
        this.insightAdmin = server.getInsightAdministrator();
        this.fieldSelectionPanel = fieldSelectionPanel;
        this.fieldSelectionPanel.setObjectMediaMappingEditComponent(this);

        // As a listener, this editor gets mapStateAltered on each map change, which keeps the undo
        // button in step with the manager's change history.
        manager.addManyToManyMapListener(this);
        initComponents();

        // Kick off populating the view.
        SwingUtilities.invokeLater(
            new Runnable () { public void run () {

                // invokeLater defers the start until events already queued, including the ones
                // from building this component, have run. The new thread then waits 500 ms before
                // the first applyFields, which starts its own worker to read the fields and load
                // the records.
                Runnable applyTask = new Runnable () { public void run () {
                    // An interrupted sleep is ignored, and the load still runs.
                    try{Thread.sleep(500);}catch(Exception e){}
                    applyFields();
                }};

                new Thread(applyTask).start();
            }});

        // The thumbnail loader is started here, after the initial load has been queued, and cancel
        // releases it.
        loadManager = new CcMediaThumbnailLoadManager();
        loadManager.start();
    }

    /**
     * Returns the CollectionServer managing this.
     *
     * @return The CollectionServer managing this.
     */
    public CollectionServer getServer () {

        return server;
    }

    /**
     * Returns the CollectionServerNode of the server managing this.
     *
     * @return The CollectionServerNode of the server managing this.
     */
    public CollectionServerNode getServerNode () {

        return server.getServerNode();
    }

    /**
     * Sets the CcTaskItem associated with this.
     *
     * @param objImgTaskItem the CcTaskItem associated with this.
     */
    public void setTaskItem (CcTaskItem objImgTaskItem) {

        this.objImgTaskItem = objImgTaskItem;
    }

    /**
     * Returns the CcTaskItem associated with this.
     *
     * @return the CcTaskItem associated with this.
     */
    public CcTaskItem getTaskItem () {

        return objImgTaskItem;
    }

    public CcObjectRecordFieldsSelector getFieldsSelector () {

        return fieldSelectionPanel;
    }

    /**
     * Returns the CcMediaThumbnailLoadManager used by this.
     *
     * @return the CcMediaThumbnailLoadManager used by this.
     */
    public CcMediaThumbnailLoadManager getLoadManager () {

        return loadManager;
    }

    /**
     * Returns TRUE if thumbnails are to be flushed.
     *
     * @return TRUE if thumbnails are to be flushed.
     */
    public boolean flushThumbnails () {

        // Code in this class sets it to true just before each page reload and back to false right
        // after, so it reads true only while a side is being rebuilt.
        return flushThumbnails;
    }

    /**
     * Sets whether thumbnails are to be flushed.
     *
     * @param flush TRUE if thumbnails are to be flushed
     */
    public void setFlushThumbnails (boolean flush) {

        // Callers pair a true call with a false call around a reload; applyFields does both on the
        // event thread.
        flushThumbnails = flush;
    }

    /**
     * Returns the title text related to the media group/batch being edited.
     *
     * @return the title text related to the media group/batch being edited.
     */
    public String getMediaGroupTitle () {

        // Chooses the prefix by the media group's runtime type. A CsMediaGroup named X gives Group
        // "X", a CcMediaBatch gives Batch "X", and any other type or null gives the empty string.
        if (manager.getMediaGroup() instanceof CsMediaGroup) {

            return "Group \"" + ((CsMediaGroup) manager.getMediaGroup()).getName() + "\"";
        }
        else if (manager.getMediaGroup() instanceof CcMediaBatch) {

            return "Batch \"" + ((CcMediaBatch) manager.getMediaGroup()).getBatchName() + "\"";
        }

        // getWindowTitle checks for this empty string to decide whether to add its " - "
        // separator.
        return "";
    }

    /**
     * Returns the title text related to the media records with the media group/batch being edited.
     *
     * @return the title text related to the media records with the media group/batch being edited.
     */
    public String getMediaRecordsTitle () {

        // With no group or batch, this returns " Media Records" with a leading space, because the
        // prefix is empty.
        return getMediaGroupTitle() + " Media Records";
    }

    /**
     * Set up the GUI components and hook them into a (hopefully agreeable) layout.
     */
    protected void initComponents () {

        // Size and border are set before any child is added, so the insets that the layouts read
        // already include the 5-pixel padding.
        setSize(DEFAULT_SIZE);

        setBorder(new EmptyBorder(5,5,2,5)); // slight padding - there's a line border from the west and east panels

        objectRecordsLabel = createLabel("Object Data Records");
        objectRecordsLabel.setBorder(new EmptyBorder(2,4,0,0));
        imageRecordsLabel = createLabel(getMediaRecordsTitle());
        imageRecordsLabel.setBorder(new EmptyBorder(2,4,0,0));
        // createLabel has already sized the label to its preferred size, so this is the label's
        // preferred height, which becomes the header row height.
        HEADER_HEIGHT = objectRecordsLabel.getHeight();
        add(objectRecordsLabel);
        add(imageRecordsLabel);

        objectRecCountLabel = createLabel("");
        objectRecCountLabel.setBorder(new EmptyBorder(2,0,0,4));
        imageRecCountLabel = createLabel("");
        imageRecCountLabel.setBorder(new EmptyBorder(2,0,0,4));
        add(objectRecCountLabel);
        add(imageRecCountLabel);

        changeFieldsButton = createButton("Change data fields", CHANGE_FIELDS_COMMAND);
        add(changeFieldsButton);
        undoButton = createButton("Undo", UNDO_COMMAND);
        // Undo starts disabled. mapStateAltered and deleteImageRecord enable it once the manager
        // has change history.
        undoButton.setEnabled(false);
        add(undoButton);

        progressPanel = new CcObjectMediaMappingProgessPanel();
        add(progressPanel);
        // The manager reports load progress to this panel from here on.
        manager.setProgressListener(progressPanel);

        prevObjPageButton = createImageButton(PASSIVE_PREV_PAGE_ICON, ROLLOVER_PREV_PAGE_ICON, ROLLOVER_PREV_PAGE_ICON, PREV_OBJ_PAGE_COMMAND, this);
        nextObjPageButton = createImageButton(PASSIVE_NEXT_PAGE_ICON, ROLLOVER_NEXT_PAGE_ICON, ROLLOVER_NEXT_PAGE_ICON, NEXT_OBJ_PAGE_COMMAND, this);
        // Both paging labels start with the empty page set's text, and updateObjectPageControls
        // refreshes them at the end of initComponents.
        objRangeDataLabel = createLabel(objectPageSet.getRangeData());
        objPageDataLabel = createLabel("");

        // Null layout with a hand-written doLayout. The prev button sits at the left, the page
        // label follows at its preferred width, then the next button, and the range label takes
        // the rest of the width, with 4-pixel gaps. The buttons keep their current size, and the
        // labels get the prev button's height, clipped to the panel's inner height.
        objPagingButtonsPanel = new JPanel(null)
            {
            // For example, a 300-wide panel with no insets, 14-wide buttons and a 40-wide page
            // label puts the label at x=18, the next button at 62, and the range label at x=80
            // with width 220.
            public void doLayout () {Insets i=getInsets();  int x=i.left, y=i.top, h=Math.min(prevObjPageButton.getHeight(), getHeight()-i.top-i.bottom);  prevObjPageButton.setLocation(x, y);  x += prevObjPageButton.getWidth() + 4;  objPageDataLabel.setSize(objPageDataLabel.getPreferredSize());  objPageDataLabel.setBounds(x, y, objPageDataLabel.getWidth(), h);  objPageDataLabel.doLayout();
                x += objPageDataLabel.getWidth() + 4;  nextObjPageButton.setLocation(x, y);  x += nextObjPageButton.getWidth() + 4;  objRangeDataLabel.setBounds(x, y, (getWidth()-i.right)-x, h);  objRangeDataLabel.doLayout();}
            };
        objPagingButtonsPanel.add(prevObjPageButton);
        objPagingButtonsPanel.add(nextObjPageButton);
        objPagingButtonsPanel.add(objRangeDataLabel);
        objPagingButtonsPanel.add(objPageDataLabel);

        showOrphanObjButton = createButton("Show Orphans", GET_ORPHANED_OBJECTS_COMMAND);
        showAllObjButton = createButton("Show All", GET_ALL_OBJECTS_COMMAND);
        findObjButton = createButton("Find", FIND_OBJECTS_COMMAND);
        // Find starts disabled. insertUpdate and removeUpdate enable it only while the text field
        // holds text.
        findObjButton.setEnabled(false);
        // Starts empty. applyFields fills it with the selected fields on the event thread, and
        // findObjects searches by the selected Field.
        findObjFieldBox = new JComboBox();
        findObjTextField = createTextField();

        // Three rows inside the 4-pixel border. The paging panel comes first, 14 pixels high and
        // full inner width. Next, Find sits at the right edge at its current width, the field box
        // takes two thirds of the width left after Find and two 4-pixel gaps, and the text field
        // fills the space between them. Last, two show buttons split the inner width.
        objectButtonsPanel = new JPanel(null)
            {
            // For example, a 400-wide panel has an inner width of 392. With an 80-wide Find, w1 =
            // 2*(392-8-80)/3 = 202, Find sits at x=316, the text field runs from x=210 with width
            // 102, and each show button is (392-4)/2 = 194 wide.
            public void doLayout () {Insets i=getInsets();  int x=i.left, y=i.top, aw=getWidth()-i.left-i.right, w1=2*(aw-8-findObjButton.getWidth())/3, h1=Math.max(findObjFieldBox.getHeight(), findObjButton.getHeight());
                objPagingButtonsPanel.setBounds(x, y, aw, 14);  objPagingButtonsPanel.doLayout();
                y += objPagingButtonsPanel.getHeight() + 4;  findObjButton.setBounds(getWidth()-i.right-findObjButton.getWidth(), y, findObjButton.getWidth(), h1);  findObjFieldBox.setBounds(x, y, w1, h1);  findObjFieldBox.doLayout();  x += findObjFieldBox.getWidth()+4;  findObjTextField.setBounds(x, y, findObjButton.getX()-4-x, h1);
                x = i.left;  y += h1+4;  int w2=(aw-4)/2, h2=Math.max(showOrphanObjButton.getPreferredSize().height, showAllObjButton.getPreferredSize().height)-i.bottom;  showOrphanObjButton.setBounds(x, y, w2, h2);  x += showOrphanObjButton.getWidth()+4; showAllObjButton.setBounds(x, y, getWidth()-i.right-x, h2);}
            };
        // The empty border supplies the 4-pixel insets that the hand layout reads through
        // getInsets.
        objectButtonsPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
        // Non-opaque, so whatever lies behind the panel shows through around its buttons.
        objectButtonsPanel.setOpaque(false);
        objectButtonsPanel.add(objPagingButtonsPanel);
        objectButtonsPanel.add(showOrphanObjButton);
        objectButtonsPanel.add(showAllObjButton);
        objectButtonsPanel.add(findObjButton);
        objectButtonsPanel.add(findObjFieldBox);
        objectButtonsPanel.add(findObjTextField);

        // The media paging buttons mirror the object ones, but their commands go to the media page
        // set.
        prevImgPageButton = createImageButton(PASSIVE_PREV_PAGE_ICON, ROLLOVER_PREV_PAGE_ICON, ROLLOVER_PREV_PAGE_ICON, PREV_IMG_PAGE_COMMAND, this);
        nextImgPageButton = createImageButton(PASSIVE_NEXT_PAGE_ICON, ROLLOVER_NEXT_PAGE_ICON, ROLLOVER_NEXT_PAGE_ICON, NEXT_IMG_PAGE_COMMAND, this);
        imgRangeDataLabel = createLabel(imagePageSet.getRangeData());
        imgPageDataLabel = createLabel("");

        // The same arrangement as the object paging panel, applied to the media page controls.
        imgPagingButtonsPanel = new JPanel(null)
            {
            public void doLayout () {Insets i=getInsets();  int x=i.left, y=i.top, h=Math.min(prevImgPageButton.getHeight(), getHeight()-i.top-i.bottom);  prevImgPageButton.setLocation(x, y);  x += prevImgPageButton.getWidth() + 4;  imgPageDataLabel.setSize(imgPageDataLabel.getPreferredSize());  imgPageDataLabel.setBounds(x, y, imgPageDataLabel.getWidth(), h);  imgPageDataLabel.doLayout();
                x += imgPageDataLabel.getWidth() + 4;  nextImgPageButton.setLocation(x, y);  x += nextImgPageButton.getWidth() + 4;  imgRangeDataLabel.setBounds(x, y, (getWidth()-i.right)-x, h);  imgRangeDataLabel.doLayout();}
            };
        imgPagingButtonsPanel.add(prevImgPageButton);
        imgPagingButtonsPanel.add(nextImgPageButton);
        imgPagingButtonsPanel.add(imgRangeDataLabel);
        imgPagingButtonsPanel.add(imgPageDataLabel);

        showOrphanImgButton = createButton("Show Orphans", GET_ORPHANED_IMAGES_COMMAND);
        showAllImgButton = createButton("Show All", GET_ALL_IMAGES_COMMAND);
        findImgButton = createButton("Find", FIND_IMAGES_COMMAND);
        findImgButton.setEnabled(false);
        // The line border makes the label look like the bordered field box on the object side; the
        // inner 4-pixel pad indents its text.
        findImgFieldBox = createLabel("Medium ID");  findImgFieldBox.setBorder(new CompoundBorder(BorderFactory.createLineBorder(java.awt.Color.black), new EmptyBorder(0,4,0,0)));
        findImgTextField = createTextField();

        // The same three-row arrangement as objectButtonsPanel, with the "Medium ID" label in the
        // field-box slot. The label keeps its preferred height from createLabel, so h1 is the
        // larger of that height and Find's height.
        imageButtonsPanel = new JPanel(null)
            {
            public void doLayout () {Insets i=getInsets();  int x=i.left, y=i.top, aw=getWidth()-i.left-i.right, w1=2*(aw-8-findImgButton.getWidth())/3, h1=Math.max(findImgFieldBox.getHeight(), findImgButton.getHeight());
                imgPagingButtonsPanel.setBounds(x, y, aw, 14);  imgPagingButtonsPanel.doLayout();
                y += imgPagingButtonsPanel.getHeight() + 4;  findImgButton.setBounds(getWidth()-i.right-findImgButton.getWidth(), y, findImgButton.getWidth(), h1);  findImgFieldBox.setBounds(x, y, w1, h1);  findImgFieldBox.doLayout();
                x += findImgFieldBox.getWidth()+4;  findImgTextField.setBounds(x, y, findImgButton.getX()-4-x, h1);  x = i.left;  y += h1+4;  int w2=(aw-4)/2, h2=Math.max(showOrphanImgButton.getPreferredSize().height, showAllImgButton.getPreferredSize().height)-i.bottom;  showOrphanImgButton.setBounds(x, y, w2, h2);
                x += showOrphanImgButton.getWidth()+4;  showAllImgButton.setBounds(x, y, getWidth()-i.right-x, h2);}
            };
        imageButtonsPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
        imageButtonsPanel.setOpaque(false);
        imageButtonsPanel.add(imgPagingButtonsPanel);
        imageButtonsPanel.add(showOrphanImgButton);
        imageButtonsPanel.add(showAllImgButton);
        imageButtonsPanel.add(findImgButton);
        imageButtonsPanel.add(findImgFieldBox);
        imageButtonsPanel.add(findImgTextField);

        // Content panels are added before the line-border panels, so the borders sit beneath them
        // in Swing's child order.
        add(objectButtonsPanel);
        add(imageButtonsPanel);

        // Panels that draw the line borders around the object and media areas.
        objectsLineBorder = new JPanel();  objectsLineBorder.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
        imagesLineBorder = new JPanel();  imagesLineBorder.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
        add(objectsLineBorder);
        add(imagesLineBorder);

        // Sets the paging labels and enables or disables prev and next for the still-empty page
        // sets before any records arrive.
        updateObjectPageControls();
        updateImagePageControls();
    }

    /**
     * Calculate the bounds of the object and media panels (west side and east side respectively).
     */
    public void calculateSideBounds () {

        // Splits the inner width into two halves with a 10-pixel gutter. The height leaves room
        // for the header, the button panel, a 10-pixel gap and the progress row. For example, an
        // 800x600 editor with insets 5,5,2,5 and a 16-pixel header gives w=(800-10-10)/2=390 and
        // h=600-5-2-16-77-10-23=467.
        Insets insets = getInsets();
        int w = (getWidth() - insets.left - insets.right - 10) / 2;
        int h = getHeight() - insets.top - insets.bottom - HEADER_HEIGHT - BUTTON_PANEL_HEIGHT - 10 - PROGRESS_PANEL_HEIGHT;
        setWestSideBounds(new Rectangle(insets.left, insets.top+HEADER_HEIGHT, w, h));
        // The east side starts 10 pixels past the west side and takes its width from what remains
        // rather than reusing w. At 801 wide the west side is 390 and the east side 391, so the
        // odd pixel from the integer halving goes east.
        setEastSideBounds(new Rectangle(westSideBounds.x+westSideBounds.width+10, getWestSideBounds().y, getWidth()-insets.right-10-getWestSideBounds().x-getWestSideBounds().width, h));
    }

    /**
     * Layout this component hierarchy.
     */
    public void doLayout () {

        // The bounds below come from getWestSideBounds and getEastSideBounds after super.doLayout
        // has run, so they must be current by then.
        super.doLayout();

        Insets insets = getInsets();
        int x = insets.left;
        int y = insets.top;

        // The count labels keep their preferred size and sit against the right edge of each side.
        // The title labels get the header width left over, so a longer count text narrows the
        // title.
        objectRecCountLabel.setSize(objectRecCountLabel.getPreferredSize());
        objectRecCountLabel.setLocation(getWestSideBounds().x+getWestSideBounds().width-objectRecCountLabel.getWidth(), y);
        imageRecCountLabel.setSize(imageRecCountLabel.getPreferredSize());
        imageRecCountLabel.setLocation(getEastSideBounds().x+getEastSideBounds().width-imageRecCountLabel.getWidth(), y);
        objectRecordsLabel.setSize(objectRecordsLabel.getPreferredSize());
        objectRecordsLabel.setBounds(getWestSideBounds().x, y, getWestSideBounds().width-objectRecCountLabel.getWidth(), objectRecordsLabel.getHeight());
        imageRecordsLabel.setSize(imageRecordsLabel.getPreferredSize());
        imageRecordsLabel.setBounds(getEastSideBounds().x, y, getEastSideBounds().width-imageRecCountLabel.getWidth(), imageRecordsLabel.getHeight());

        // The button panels sit directly below each side's viewer area, at BUTTON_PANEL_HEIGHT.
        // Their null layouts are triggered here with an explicit doLayout call.
        objectButtonsPanel.setLocation(getWestSideBounds().x, getWestSideBounds().y+getWestSideBounds().height);
        objectButtonsPanel.setSize(getWestSideBounds().width, BUTTON_PANEL_HEIGHT);
        objectButtonsPanel.doLayout();
        imageButtonsPanel.setLocation(getEastSideBounds().x, getEastSideBounds().y+getEastSideBounds().height);
        imageButtonsPanel.setSize(getEastSideBounds().width, BUTTON_PANEL_HEIGHT);
        imageButtonsPanel.doLayout();

        // Each line-border panel starts at its title label and spans header, viewer and button
        // panel, so one frame encloses the whole side.
        objectsLineBorder.setBounds(objectRecordsLabel.getX(), objectRecordsLabel.getY(), getWestSideBounds().width, getWestSideBounds().height+HEADER_HEIGHT+BUTTON_PANEL_HEIGHT);
        imagesLineBorder.setBounds(imageRecordsLabel.getX(), imageRecordsLabel.getY(), getEastSideBounds().width, getEastSideBounds().height+HEADER_HEIGHT+BUTTON_PANEL_HEIGHT);

        // The bottom row starts 5 pixels below the west frame: the change-fields button, then
        // undo, then the progress panel stretching to the east side's right edge, with 10-pixel
        // gaps.
        x = getWestSideBounds().x;
        y = objectsLineBorder.getY() + objectsLineBorder.getHeight() + 5;
        // The button width is capped at both sides plus the gutter, so the button cannot run past
        // the east edge on a very narrow editor.
        changeFieldsButton.setSize(Math.min(changeFieldsButton.getPreferredSize().width, getWestSideBounds().width+10+getEastSideBounds().width), changeFieldsButton.getPreferredSize().height);
        changeFieldsButton.setLocation(x, y);
        x += changeFieldsButton.getWidth() + 10;
        undoButton.setSize(Math.min(undoButton.getPreferredSize().width, getWestSideBounds().width+10+getEastSideBounds().width), undoButton.getPreferredSize().height);
        undoButton.setLocation(x, y);
        x += undoButton.getWidth() + 10;
        progressPanel.setBounds(x, y, getEastSideBounds().x+getEastSideBounds().width-x, PROGRESS_PANEL_HEIGHT);
    }

    /**
     * New results always redraw page 1, even when page 1 is already showing, because force is
     * passed as true.
     */
    public void loadObjectPageSet (List list) {

        objectPageSet.setResults(list);
        moveToObjectPage(1, true);
    }

    public void moveToObjectPage (int page) {

        moveToObjectPage(page, false);
    }

    public void moveToObjectPage (int page, boolean force) {

        // Without force, a request for the page already showing does nothing. Callers that have
        // replaced the results pass force, so the same page number still redraws.
        if (force || objectPageSet.getPageNumber() != page) {

            objectPageSet.setPage(page);
            updateObjectPageControls();
            // Passes false, so this always builds new object thumbnails for the page.
            // moveToImagePage passes true and reuses existing media thumbnails.
            populateWestViewer(getObjectThumbnails(objectPageSet.getPage(), false));
        }
    }

    public void loadImagePageSet (List list) {

        loadImagePageSet(list, 1);
    }

    /**
     * Lets a reload stay on a given page. deleteImageRecord uses this to remain where the deleted
     * record was.
     */
    public void loadImagePageSet (List list, int page) {

        imagePageSet.setResults(list);
        moveToImagePage(page, true);
    }

    public void moveToImagePage (int page) {

        moveToImagePage(page, false);
    }

    public void moveToImagePage (int page, boolean force) {

        if (force || imagePageSet.getPageNumber() != page) {

            imagePageSet.setPage(page);
            updateImagePageControls();
            // Passes true, so media thumbnails already in the east viewer are reused for matching
            // records instead of being built again.
            populateEastViewer(getImageThumbnails(imagePageSet.getPage(), true));
        }
    }

    public void updateObjectPageControls () {

        objPageDataLabel.setText(objectPageSet.getPageData());
        objRangeDataLabel.setText(objectPageSet.getRangeData());
        // Prev is enabled only past page 1, and next only before the last page. With a single
        // page, both are disabled.
        prevObjPageButton.setEnabled(objectPageSet.getPageNumber() > 1);
        nextObjPageButton.setEnabled(objectPageSet.getPageNumber() < objectPageSet.getPageCount());
    }

    public void updateImagePageControls () {

        imgPageDataLabel.setText(imagePageSet.getPageData());
        imgRangeDataLabel.setText(imagePageSet.getRangeData());
        prevImgPageButton.setEnabled(imagePageSet.getPageNumber() > 1);
        nextImgPageButton.setEnabled(imagePageSet.getPageNumber() < imagePageSet.getPageCount());
    }

    /**
     * Updates the view(s) based on the current state and selections.
     */
    protected void updateView () {

        updateView(false);
    }

    /**
     * Updates the view(s) based on the current state and selections.
     */
    protected void updateView (boolean force) {

        // Clears the selection and both split viewers first, so each call rebuilds the split view
        // from scratch.
        deselectAllThumbnails();
        splitTopViewer.removeAllThumbnails();
        splitBottomViewer.removeAllThumbnails();

        // Mode 0 is the normal (non-split) mode.
        if (currentMode == 0 && lastMode != 0) {

            // On the way back from split mode, the west and east viewers are refilled from their
            // saved thumbnail lists.
            populateWestViewer(westThumbnails);
            populateEastViewer(eastThumbnails);
        }

        setTargets();

        if (anchorThumbnail != null && anchorViewer != null) {

            // The anchor is reselected and scrolled into view, then its current mappings are
            // looked up for the other side.
            anchorThumbnail.select(true, true);
            anchorThumbnail.getViewer().scrollToThumbnail(anchorThumbnail);
            List mappings = theMap.getMappingsList(anchorThumbnail.getMapObject());

            if (currentMode == 0) {

                // The opposite side moves to the page that holds the first mapped record only when
                // the anchor changed or force is set. Plain refreshes therefore leave the user's
                // page alone.
                if (force || anchorThumbnail != lastAnchorThumbnail) {
                    // The anchor thumb has changed between display.

                    if (mappings != null && mappings.size() > 0) {
                        // If there is a currently mapped record, go to the page that contains it.

                        Object obj = mappings.get(0);

                        // The record's class decides which page set to search: an object record
                        // moves the west side, and a media record moves the east side.
                        if (obj instanceof CcObjectRecord) {

                            moveToObjectPage(objectPageSet.getPageNumber(obj));
                        }
                        else if (obj instanceof CcMediaRecord) {

                            moveToImagePage(imagePageSet.getPageNumber(obj));
                        }
                    }
                }

                targetViewer.selectThumbnails(mappings, true, false, force || anchorThumbnail != lastAnchorThumbnail);
            }
            else {

                // In split mode, the target thumbnails form the base list, and any mapped records
                // not already among them are appended so every mapping shows in the viewers.
                List records = targetThumbnails;

                // Adding in any leftover mapped thumbnails...
                if (mappings != null && mappings.size() > 0) {

                    Object obj = mappings.get(0);
                    List mappedThumbs = null;

                    if (obj instanceof CcObjectRecord) {

                        // Reusing existing thumbnail instances for matching records lets the
                        // contains check below recognise the ones already in the list.
                        mappedThumbs = getObjectThumbnails(mappings, true);
                    }
                    else if (obj instanceof CcMediaRecord) {

                        mappedThumbs = getImageThumbnails(mappings, true);
                    }

                    boolean copied = false;

                    for (int i=0; mappedThumbs!=null && i<mappedThumbs.size(); i++) {

                        MappedThumbnail thumb = (MappedThumbnail) mappedThumbs.get(i);

                        if (!records.contains(thumb)) {

                            if (!copied) {

                                // The list is copied once, on the first addition, so
                                // targetThumbnails itself is never modified.
                                records = new Vector(records);
                                copied = true;
                            }

                            records.add(thumb);
                        }
                    }
                }

                // getThumbnails is called twice over the same list, with true for the top viewer
                // and false for the bottom one. Every top thumbnail is then selected, and the top
                // count feeds the "mapped" label.
                splitTopViewer.populate(getThumbnails(records, mappings, true));
                splitTopViewer.selectAllThumbnails(true, false);
                splitBottomViewer.populate(getThumbnails(records, mappings, false));
                selectionCntLabel.setText(getSelectionCountText(splitTopViewer.getThumbnailCount(), targetSide));

                // Side 0 is the west (object) side.
                if (targetSide == 0) {

                    // The available count is the side's total records minus those shown in the top
                    // viewer. For example, 120 objects with 3 mapped reads "117 objects
                    // available."
                    availableCntLabel.setText(getAvailableCountText(manager.getAllObjectRecords().size()-splitTopViewer.getThumbnailCount(), targetSide));
                }
                else {

                    availableCntLabel.setText(getAvailableCountText(manager.getAllImageRecords().size()-splitTopViewer.getThumbnailCount(), targetSide));
                }
            }

            // Remembered so the next call can tell whether the anchor changed.
            lastAnchorThumbnail = anchorThumbnail;
        }

        doLayout();
    }


    public List getObjectThumbnails (List records) {

        return getObjectThumbnails(records, true);
    }

    /**
     * For each record in order, reuses the west viewer thumbnail whose map object equals it when
     * honorOldThumbnails is set, and otherwise builds a new thumbnail. The search is linear, so n
     * records against m old thumbnails cost up to n*m comparisons.
     */
    public List getObjectThumbnails (List records, boolean honorOldThumbnails) {

        List thumbnails = new Vector(records.size());
        List oldThumbnails = honorOldThumbnails ? getWestThumbnails() : null;
        CcObjectRecordThumbnail thumbnail = null;

        for (int i=0; i<records.size(); i++) {

            CcObjectRecord record = (CcObjectRecord) records.get(i);
            thumbnail = null;
            for (int x=0; oldThumbnails!=null && x<oldThumbnails.size(); x++) {

                CcObjectRecordThumbnail thumb = (CcObjectRecordThumbnail) oldThumbnails.get(x);

                if (thumb.mapObjectEquals(record)) {

                    thumbnail =  thumb;
                    break;
                }
            }

            if (thumbnail == null) {

                thumbnail = new CcObjectRecordThumbnail(this, record);
            }

            thumbnails.add(thumbnail);
        }

        return thumbnails;
    }

    public List getImageThumbnails (List records) {

        return getImageThumbnails(records, true);
    }

    /**
     * The media counterpart of getObjectThumbnails: it searches the east viewer's thumbnails and
     * builds CcMediaRecordThumbnail instances for records it cannot match.
     */
    public List getImageThumbnails (List records, boolean honorOldThumbnails) {

        List thumbnails = new Vector(records.size());
        List oldThumbnails = honorOldThumbnails ? getEastThumbnails() : null;
        CcMediaRecordThumbnail thumbnail = null;

        for (int i=0; i<records.size(); i++) {

            CcMediaRecord record = (CcMediaRecord) records.get(i);
            thumbnail = null;

            for (int x=0; oldThumbnails!=null && x<oldThumbnails.size(); x++) {

                CcMediaRecordThumbnail thumb = (CcMediaRecordThumbnail) oldThumbnails.get(x);

                if (thumb.mapObjectEquals(record)) {

                    thumbnail =  thumb;
                    break;
                }
            }

            if (thumbnail == null) {

                thumbnail = new CcMediaRecordThumbnail(this, record);
            }

            thumbnails.add(thumbnail);
        }

        return thumbnails;
    }

    /**
     * The key joins a type prefix to the ID, for example "Object-42" or "Medium-42", so an object
     * and a medium with the same ID get separate detail windows. Any other thumbnail type yields
     * null.
     */
    public String getMappedThumbnailKey (MappedThumbnail thumb) {

        if (thumb instanceof CcObjectRecordThumbnail) {

            return "Object-" + ((CcObjectRecordThumbnail) thumb).getObjectID();
        }
        else if (thumb instanceof CcMediaRecordThumbnail) {

            return "Medium-" + ((CcMediaRecordThumbnail) thumb).getImageID();
        }
        else {

            return null;
        }
    }

    /**
     * Keeps at most one detail window per key. A repeat request brings the existing window forward
     * instead of opening another.
     */
    public void showThumbnailDetails (MappedThumbnail thumb) {

        String key = getMappedThumbnailKey(thumb);
        CcThumbnailDetailWindow window = (CcThumbnailDetailWindow) detailWindows.get(key);

        if (window == null) {

            // The window is stored before it is shown and starts loading, so a repeat request
            // during loading finds it.
            window = new CcThumbnailDetailWindow(this, thumb);
            detailWindows.put(key, window);
            window.show();
            window.startLoading();
        }
        else {

            insightAdmin.setSelectedFrame(window);
        }
    }

    /**
     * Callback from a closing window. Removing its key lets a later request for the same record
     * open a fresh window.
     */
    public void windowClosed (CcThumbnailDetailWindow win) {

        detailWindows.remove(getMappedThumbnailKey(win.getThumbnail()));
    }

    public void closeDetailWindow (MappedThumbnail thumb) {

        String key = getMappedThumbnailKey(thumb);
        CcThumbnailDetailWindow window = (CcThumbnailDetailWindow) detailWindows.get(key);

        if (window != null) {

            window.close();
        }
    }

    public void closeAllDetailWindows () {

        // The values are copied to an array first, so the loop does not walk the map's live view
        // while the windows close.
        Object dialogs[] = detailWindows.values().toArray();

        for (int i=0; i<dialogs.length; i++) {

            ((CcThumbnailDetailWindow) dialogs[i]).close();
        }
    }

    /**
     * Runs only after confirmation. It removes the record on the server and then from the manager,
     * drops the anchor if this thumbnail held it, reloads the full media list, refreshes the view,
     * counts and undo button, and closes the record's detail window.
     */
    public void deleteImageRecord (CcMediaRecordThumbnail thumb) {

        if (isImageDeleteConfirmed(thumb)) {

            server.getCollectionServerConnector().removeImageRecord(manager.getUniqueCollectionID(), thumb.getImageRecord());
            manager.removeImageRecord(thumb.getImageRecord());

            if (thumb.isAnchor()) {

                anchorThumbnail = null;
            }

            setFlushThumbnails(true);
            // The arguments are evaluated before loadImagePageSet replaces the results, so
            // getPageNumber still searches the old list and finds the page where the deleted
            // record was.
            loadImagePageSet(manager.getAllImageRecords(), imagePageSet.getPageNumber(thumb.getImageRecord()));
            updateView(true);
            setFlushThumbnails(false);
            // Uses the singular for one record and the plural otherwise, for example "1 total
            // medium" or "5 total media".
            imageRecCountLabel.setText(manager.getAllImageRecords().size() + " total " + (manager.getAllImageRecords().size() == 1 ? "medium" : "media"));
            undoButton.setEnabled(manager.hasChangeHistory());

            // This refresh of the anchor and the east viewer runs only after the events already
            // queued, including those from the reload above.
            SwingUtilities.invokeLater(new Runnable () { public void run () {

                if (anchorThumbnail != null) {

                    anchorThumbnail.invalidate();
                    anchorThumbnail.validate();
                    anchorThumbnail.repaint();
                    anchorThumbnail.doLayout();
                }

                eastViewer.refreshLayout();
                eastViewer.repaint();
                setBounds(getBounds());
            }});

            closeDetailWindow(thumb);
        }
    }

    /**
     * Handle button action events.
     *
     * @param actionEvent The button's ActionEvent.
     */
    public void actionPerformed (ActionEvent actionEvent) {

        // Each command is compared in turn, and any command not matched here goes to the
        // superclass.
        String action = actionEvent.getActionCommand();
        debugOut("Received action: " + action);

        if (action.equals(CHANGE_FIELDS_COMMAND)) {

            changeFields();
        }
        else if (action.equals(UNDO_COMMAND)) {

            undo();
        }
        else if (action.equals(GET_ALL_OBJECTS_COMMAND)) {

            showAllObjects();
        }
        else if (action.equals(GET_ORPHANED_OBJECTS_COMMAND)) {

            showOrphanedObjects();
        }
        else if (action.equals(FIND_OBJECTS_COMMAND)) {

            findObjects();
        }
        else if (action.equals(GET_ALL_IMAGES_COMMAND)) {

            showAllImages();
        }
        else if (action.equals(GET_ORPHANED_IMAGES_COMMAND)) {

            showOrphanedImages();
        }
        else if (action.equals(FIND_IMAGES_COMMAND)) {

            findImages();
        }
        else if (action.equals(PREV_OBJ_PAGE_COMMAND)) {

            // Page moves are wrapped in flush true and false. If the paged side holds the anchor
            // (side 0 is west, 1 is east), the view is reset. Otherwise updateView reselects the
            // anchor's mappings on the new page.
            setFlushThumbnails(true);
            // updateObjectPageControls disables prev on page 1, so the button cannot ask for a
            // page below 1.
            moveToObjectPage(objectPageSet.getPageNumber() - 1);

            if (anchorSide == 0) {

                resetView();
            }
            else {

                updateView();
            }

            setFlushThumbnails(false);
        }
        else if (action.equals(NEXT_OBJ_PAGE_COMMAND)) {

            setFlushThumbnails(true);
            moveToObjectPage(objectPageSet.getPageNumber() + 1);

            if (anchorSide == 0) {

                resetView();
            }
            else {

                updateView();
            }

            setFlushThumbnails(false);
        }
        else if (action.equals(PREV_IMG_PAGE_COMMAND)) {

            setFlushThumbnails(true);
            moveToImagePage(imagePageSet.getPageNumber() - 1);

            if (anchorSide == 1) {

                resetView();
            }
            else {

                updateView();
            }

            setFlushThumbnails(false);
        }
        else if (action.equals(NEXT_IMG_PAGE_COMMAND)) {

            setFlushThumbnails(true);
            moveToImagePage(imagePageSet.getPageNumber() + 1);

            if (anchorSide == 1) {

                resetView();
            }
            else {

                updateView();
            }

            setFlushThumbnails(false);
        }
        else {

            super.actionPerformed(actionEvent);
        }
    }

    protected void undo () {

        // undoLastChange may return null. mapStateAltered still runs first, so the undo button
        // reflects the history either way.
        MapRecord record = manager.undoLastChange();
        mapStateAltered(record);

        if (record != null) {

            MappedThumbnail anchor = null;
            MappedThumbnailViewer affected = null;

            // Object A decides the anchor side. An object record puts the anchor on the west with
            // its partner on the east, and a media record does the reverse. Its page is shown
            // first so that its thumbnail exists in the viewer.
            if (record.getObjectA() instanceof CcObjectRecord) {

                moveToObjectPage(objectPageSet.getPageNumber((CcObjectRecord) record.getObjectA()));
                anchor = westViewer.getThumbnail((CcObjectRecord) record.getObjectA());
                affected = eastViewer;
            }
            else if (record.getObjectA() instanceof CcMediaRecord) {

                moveToImagePage(imagePageSet.getPageNumber((CcMediaRecord) record.getObjectA()));
                anchor = eastViewer.getThumbnail((CcMediaRecord) record.getObjectA());
                affected = westViewer;
            }

            if (anchor != null) {

                // Clearing the anchor first makes thumbnailPressed treat the press as choosing a
                // new anchor rather than as a map change.
                anchorThumbnail = null;
                thumbnailPressed(anchor, 1);

                MappedThumbnail target = affected.getThumbnail(record.getObjectB());

                if (target != null) {

                    final MappedThumbnail fTarget = target;
                    // Flips the target's selection now, after scrolling it into view, and restores
                    // it after the pending events run. This briefly shows which mapping was
                    // reverted.
                    boolean selected = target.isSelected();
                    target.select(!selected, false);
                    affected.scrollToThumbnail(target);
                    SwingUtilities.invokeLater(new Runnable () { public void run () {fTarget.select(selected, false);}});
                }
            }
        }
    }

    protected void changeFields () {

        // Only one change-fields dialog exists at a time; while one is open, the request just
        // brings it forward.
        if (changeFieldsDialog == null) {

            changeFieldsDialog = new CcObjectRecordFieldsSelectionDialog(insightAdmin.getFrame(), true, this);
            changeFieldsDialog.show();
        }
        else {

            insightAdmin.setSelectedFrame(changeFieldsDialog);
        }
    }

    /**
     * Closes the dialog if it is open and clears the reference either way, so the next
     * changeFields call opens a new dialog.
     */
    protected void cancelChangeFields () {

        if (changeFieldsDialog != null) {

            changeFieldsDialog.closeDialog();
        }

        changeFieldsDialog = null;
    }

    public synchronized void applyFields () {

        // Only one apply thread runs at a time. A call made while one is running returns without
        // doing anything, so that request is dropped rather than queued. The field is cleared once
        // the reload has finished, through clearApplyFieldsThread, which shares this lock.
        if (applyFieldsThread == null) {

            Runnable applyTask = new Runnable () { public void run () {

                // The selected fields are read on the worker thread. Every later Swing change is
                // posted to the event thread through invokeLater.
                Field fields[] = fieldSelectionPanel.getSelectedFields();

                // The combo box is refilled on the event thread in the selector's order, replacing
                // all earlier items.
                SwingUtilities.invokeLater(new Runnable () { public void run () {
                findObjFieldBox.removeAllItems();

                for (int i=0; i<fields.length; i++) {

                    findObjFieldBox.addItem(fields[i]);
                }
                findObjFieldBox.doLayout();
                findObjFieldBox.setSize(findObjFieldBox.getPreferredSize());
                }});

                // Read before setFields. The media list loads only when the manager was not yet
                // populated, while object records reload on every call.
                boolean wasPopulated = manager.isPopulated();
                manager.setFields(fields);
                SwingUtilities.invokeLater(new Runnable () { public void run () {
                objectRecCountLabel.setText(manager.getAllObjectRecords().size() + " total object" + (manager.getAllObjectRecords().size() == 1 ? "" : "s"));
                imageRecCountLabel.setText(manager.getAllImageRecords().size() + " total " + (manager.getAllImageRecords().size() == 1 ? "medium" : "media"));

                setFlushThumbnails(true);
                loadObjectPageSet(manager.getAllObjectRecords());

                if (!wasPopulated) {

                    loadImagePageSet(manager.getAllImageRecords());
                }

                // If the anchor is on the object side, its page has just been replaced, so the
                // view is reset. Otherwise updateView(true) reselects the anchor's mappings
                // against the new object list.
                if (anchorViewer == westViewer) {

                    resetView();
                }
                else {

                    updateView(true);
                }

                setFlushThumbnails(false);
                // Cleared as the last step on the event thread, so a new applyFields request is
                // accepted only after this reload's UI work has finished.
                clearApplyFieldsThread();
                }});
            }};

            applyFieldsThread = new Thread(applyTask);
            applyFieldsThread.start();
        }
    }

    public synchronized void clearApplyFieldsThread () {

        applyFieldsThread = null;
    }

    /**
     * Reloads all objects from page 1. If the anchor is on the west side the view is reset, and
     * otherwise its mappings are reselected against the fresh list.
     */
    public void showAllObjects () {

        setFlushThumbnails(true);
        loadObjectPageSet(manager.getAllObjectRecords());

        if (anchorViewer != westViewer) {

            updateView(true);
        }
        else {

            resetView();
        }
        setFlushThumbnails(false);
    }

    /**
     * The same as showAllObjects, but it loads the object records the manager reports as orphaned.
     */
    public void showOrphanedObjects () {

        setFlushThumbnails(true);
        loadObjectPageSet(manager.getOrphanedObjectRecords());

        if (anchorViewer != westViewer) {

            updateView(true);
        }
        else {

            resetView();
        }
        setFlushThumbnails(false);
    }

    public void findObjects () {

        setFlushThumbnails(true);

        String matchValue = findObjTextField.getText();
        Field field = (Field) findObjFieldBox.getSelectedItem();

        // The search needs non-empty text and a selected field. Otherwise nothing reloads, though
        // the flush flag is still set and then cleared.
        if (matchValue != null && matchValue.length() > 0 && field != null) {

           loadObjectPageSet(manager.getMatchingObjectRecords(field, matchValue));

            if (anchorViewer != westViewer) {

                updateView(true);
            }
            else {

                resetView();
            }
        }
        setFlushThumbnails(false);
    }

    /**
     * The media counterpart of showAllObjects. It resets the view when the anchor is in the east
     * viewer.
     */
    public void showAllImages () {

        setFlushThumbnails(true);
        loadImagePageSet(manager.getAllImageRecords());

        if (anchorViewer != eastViewer) {

            updateView(true);
        }
        else {

            resetView();
        }
        setFlushThumbnails(false);
    }

    public void showOrphanedImages() {

        setFlushThumbnails(true);
        loadImagePageSet(manager.getOrphanedImageRecords());

        if (anchorViewer != eastViewer) {

            updateView(true);
        }
        else {

            resetView();
        }
        setFlushThumbnails(false);
    }

    public void findImages () {

        setFlushThumbnails(true);
        try {

            // The text must parse as a long. "1204" searches for medium 1204, while " 1204" or
            // "abc" throws NumberFormatException, which is logged and leaves the list unchanged.
            long imageID = Long.parseLong(findImgTextField.getText());
            loadImagePageSet(manager.getMatchingImageRecords(imageID));

            if (anchorViewer != eastViewer) {

                updateView(true);
            }
            else {

                resetView();
            }
        }
        catch (NumberFormatException error) {

            debugOut("Unable to convert '" + findImgTextField.getText() + "' into a media ID.");
        }

        setFlushThumbnails(false);
    }

    /**
     * Attribute changes do not alter the text length, so the Find buttons need no update here.
     */
    public void changedUpdate (DocumentEvent evt) {
    }

    /**
     * Inserts and removes both recompute Find's enabled state from the text length, so Find is
     * enabled exactly while its field holds text.
     */
    public void insertUpdate (DocumentEvent evt) {

        if (evt.getDocument() == findObjTextField.getDocument()) {

            findObjButton.setEnabled(findObjTextField.getText().length() > 0);
        }
        else if (evt.getDocument() == findImgTextField.getDocument()) {

            findImgButton.setEnabled(findImgTextField.getText().length() > 0);
        }
    }

    public void removeUpdate (DocumentEvent evt) {

        if (evt.getDocument() == findObjTextField.getDocument()) {

            findObjButton.setEnabled(findObjTextField.getText().length() > 0);
        }
        else if (evt.getDocument() == findImgTextField.getDocument()) {

            findImgButton.setEnabled(findImgTextField.getText().length() > 0);
        }
    }

    public void keyPressed (KeyEvent evt) {
    }

    public void keyTyped (KeyEvent evt) {
    }

    /**
     * Enter, on key release, clicks the Find button of the field it was typed in, and the event is
     * consumed.
     */
    public void keyReleased (KeyEvent evt) {

        if (evt.getSource() == findObjTextField) {

            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

                findObjButton.doClick();
                evt.consume();
            }
        }
        else if (evt.getSource() == findImgTextField) {

            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

                findImgButton.doClick();
                evt.consume();
            }
        }
    }

    // ManyToManyMapListener interface methods.
    public void mapStateAltered (MapRecord rec) {

        // After any map change, the undo button follows the manager's change history.
        undoButton.setEnabled(manager.hasChangeHistory());
    }

    /**
     * A double click forces mode 1. With no anchor, the pressed thumbnail becomes the anchor. In
     * the anchor's own viewer, a single click on the anchor clears it and returns to mode 0, while
     * any other thumbnail becomes the new anchor. In the other viewer, after confirmation, a
     * selected thumbnail is unmapped from the anchor and an unselected one is mapped.
     */
    public void thumbnailPressed (MappedThumbnail thumb, int clickCount) {

        int mode = currentMode;

        if (clickCount >= 2) {

            mode = 1;
        }

        if (anchorThumbnail == null) {

            anchorThumbnail = thumb;
            anchorViewer = thumb.getViewer();
        }
        else {

            if (thumb.getViewer() == anchorViewer) {

                // A double click on the anchor keeps it, so it enters split mode instead of being
                // dismissed.
                if (thumb == anchorThumbnail && clickCount == 1) {
                    // Dismiss the anchor if you click on it, too.

                    anchorThumbnail = null;
                    anchorViewer = null;
                    lastAnchorThumbnail = null;
                    mode = 0;
                }
                else {

                    anchorThumbnail = thumb;
                }
            }
            else if (isMapChangeConfirmed(anchorThumbnail, thumb, thumb.isSelected())) {

                // A selected thumbnail in the other viewer marks an existing mapping, so pressing
                // it severs that mapping.
                if (thumb.isSelected()) {

                    theMap.unmap(anchorThumbnail.getMapObject(), thumb.getMapObject());
                }
                else {

                    theMap.map(anchorThumbnail.getMapObject(), thumb.getMapObject());
                }
            }
        }

        // The mode switch and view refresh run on every press, including a press whose
        // confirmation was declined.
        switchMode(mode);
        updateView();
    }

    /**
     * Side 0 counts objects and any other side counts images. For example, 1 gives "1 object
     * mapped." and 3 on the media side gives "3 images mapped."
     */
    public String getSelectionCountText (int count, int targetSide) {

        if (targetSide == 0) {

            return "" + count + " object" + (count == 1 ? "" : "s") + " mapped.";
        }
        else {

            return "" + count + " image" + (count == 1 ? "" : "s") + " mapped.";
        }
    }

    /**
     * Uses the same plural rule as getSelectionCountText, but media use "medium" and "media", for
     * example "1 medium available." and "2 media available."
     */
    public String getAvailableCountText (int count, int targetSide) {

        if (targetSide == 0) {

            return "" + count + " object" + (count == 1 ? "" : "s") + " available.";
        }
        else {

            return "" + count + " " + (count == 1 ? "medium" : "media") + " available.";
        }
    }

    /**
     * Returns an instance of the layout to use when building a viewer.
     *
     * @return an instance of the layout to use when building a viewer.
     */
    public LayoutManager getThumbnailLayout (int targetSide) {

        if (targetSide == 0) {

            return OBJECT_THUMBNAIL_LAYOUT;
        }
        else {

            return MEDIA_THUMBNAIL_LAYOUT;
        }
    }

    /**
     * Saves any changes, completes the task item and closes this editor.
     */
    public void save () {

        debugOut("Save.", 3);
        debugOut("Changes detected? " + manager.hasChanged());

        // Mappings go to the server only when the manager reports changes, while the task item, if
        // there is one, is completed either way.
        if (manager.hasChanged()) {

            server.getCollectionServerConnector().saveObjectImageMappings(manager);
        }

        if (objImgTaskItem != null) {

            objImgTaskItem.setTaskItemComplete();
        }

        // cancel(false) does the shared teardown without marking the task as cancelled.
        cancel(false);
    }

    /**
     * Dismisses this Editor without saving anything.
     */
    public void cancel () {

        cancel(true);
    }

    /**
     * Teardown in order: close the change-fields dialog, cancel progress, release the thumbnail
     * loader, mark the task cancelled when asked, close every detail window, and tell the server
     * the mapping edit has ended.
     */
    public void cancel (boolean setTaskItemCancelled) {

        debugOut("Cancel.", 3);
        cancelChangeFields();
        progressPanel.cancel();

        if (loadManager != null) {

            loadManager.setStillNeeded(false);
        }

        if (setTaskItemCancelled && objImgTaskItem != null) {

            objImgTaskItem.setTaskItemCancelled();
        }

        closeAllDetailWindows();
        server.cancelEditObjectImageMappings(manager.getUniqueCollectionID(), manager.getMediaGroup());
    }

    /**
     * Get the title for frames dealing with this dialog.
     *
     * @return The title of this dialog.
     */
    public String getWindowTitle () {

        // For example, a group named X gives Group "X" - Manage Objects-to-Media Mappings, and
        // with no group or batch only the fixed text remains.
        String title = getMediaGroupTitle();

        if (title.length() > 0) {

            title = title + " - ";
        }

        title = title + "Manage Objects-to-Media Mappings";

        return title;
    }

    /**
     * Get the icon for frames dealing with this dialog.
     *
     * @return The icon of this dialog.
     */
    public ImageIcon getWindowIcon () {

        return IconMaker.createImage("images/collection-creation-object-image-mapping-icon.gif");
    }

    /**
     * While confirmation is active, returns true only when the user confirms, and returns false
     * when they decline. When confirmation is off, it returns true without asking.
     */
    protected boolean isMapChangeConfirmed (MappedThumbnail one, MappedThumbnail two, boolean isUnmapping) {

        if (CHANGE_CONFIRM_DIALOG_ACTIVE) {

            String message = "You are about to " + (isUnmapping ? "sever the mapping between" : "map") + " \"" + one.toString() + "\" and \"" + two.toString() + "\".\nDo you wish to proceed?";
            String title = (isUnmapping ? "Sever " : "") + "Mapping Confirmation";
            ConfirmDialog dialog = new ConfirmDialog(this, title, message);

            if (dialog.isConfirmed()) {

                // The dialog's keepDialog answer becomes the static flag. Because the flag is
                // static, turning confirmation off applies to every instance of this editor.
                CHANGE_CONFIRM_DIALOG_ACTIVE = dialog.keepDialog();
                return true;
            }
        }
        else {

            return true;
        }

        return false;
    }

    /**
     * Delete confirmation is shown regardless of CHANGE_CONFIRM_DIALOG_ACTIVE, and it names the
     * medium ID in its message.
     */
    protected boolean isImageDeleteConfirmed (CcMediaRecordThumbnail thumb) {

        String message = "You are about to delete medium " + thumb.getImageID() + ".\nNOTE: This operation cannot be undone.\nDo you wish to proceed?";
        ConfirmDialog dialog = new ConfirmDialog(this, "Delete Media Confirmation", message, false);

        return dialog.isConfirmed();
    }

    /**
     * Helper method to create a text field
     *
     * @return The new text field
     */
    protected JTextField createTextField () {

        // Each text field reports document and key events to this editor, which drive Find
        // enabling and Enter handling. Gaining focus selects all the text, so typing replaces the
        // previous search.
        JTextField aTextField = new JTextField();
        aTextField.setBorder(new CompoundBorder(BorderFactory.createLineBorder(java.awt.Color.black), new EmptyBorder(0,2,0,0)));
        aTextField.getDocument().addDocumentListener(this);
        aTextField.addKeyListener(this);
        aTextField.addFocusListener(new FocusListener() {
            public void focusGained (FocusEvent e) {aTextField.selectAll();}
            public void focusLost (FocusEvent e) {}
        });

        return aTextField;
    }

    /**
     * Helper method to create a button.
     *
     * @param aLabel The label for the button
     * @param actionCommand The command identifier for the button
     *
     * @return The new button
     */
    protected JButton createButton (String aLabel, String actionCommand) {

        // Sized to its preferred size at creation, because the hand layouts read getWidth and
        // getHeight from the buttons.
        JButton aButton = new JButton(aLabel);
        aButton.setSize(aButton.getPreferredSize());
        aButton.setActionCommand(actionCommand);
        aButton.addActionListener(this);

        return aButton;
    }

    /**
     * Helper method to create a label.
     *
     * @param aLabel The label string.
     *
     * @return The new Label
     */
    protected JLabel createLabel (String aLabel) {

        // The preferred size is applied at once, so HEADER_HEIGHT and the null layouts can read a
        // real width and height before any layout pass.
        JLabel label = new JLabel(aLabel);
        label.setSize(label.getPreferredSize());
        label.setVerticalAlignment(SwingConstants.CENTER);

        return label;
    }
}
