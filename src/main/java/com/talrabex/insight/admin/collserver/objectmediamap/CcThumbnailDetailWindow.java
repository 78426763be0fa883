package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.mediacreation.CcBatchProfileResolution;
import com.talrabex.insight.admin.manytomanymap.MappedThumbnail;
import com.talrabex.insight.server.FieldValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
* <code>CcThumbnailDetailWindow</code> is a <code>JInternalFrame</code> that displays
* the expanded/larger view of thumbnails for CC object mapping.
*/

public class CcThumbnailDetailWindow extends JInternalFrame implements KeyListener, FocusListener
{
	/** Index of the large thumbnail resolution in CcBatchProfileResolution.PIXEL_SIZES. */
	public static final int LARGE_THUMBNAIL_RESOLUTION = 2;

	/** The CcObjectMediaMappingEditComponent that created this Window. */
	protected CcObjectMediaMappingEditComponent controller;

	/** The mapped object/media that this thumnail is representing. */
	protected MappedThumbnail thumb;

	/** The scroller for viewing object details. */
	protected JScrollPane scroller = null;

	/** An internalPanel that is inside the scroller. */
	protected JPanel internalPanel = null;

	/**
	* Creates a new CcThumbnailDetailWindow.
	* @param aController	the CcObjectMediaMappingEditComponent
	* @param thumb	the MappedThumbnail to show details for.
	*/
	 public CcThumbnailDetailWindow(CcObjectMediaMappingEditComponent aController, MappedThumbnail thumb)
	 {
		 // The four flags make the frame resizable, closable, maximizable and iconifiable; the
		 // title is replaced below once the thumbnail type is known.
		 super("Expanded View", true, true, true, true);

		 controller = aController;
		 this.thumb = thumb;

		 // The frame's own close button goes through close(), so the controller is told about
		 // every way the window can be closed.
		 addInternalFrameListener(new InternalFrameAdapter()
		 {
			 public void internalFrameClosing(InternalFrameEvent e)
			 {
			 	CcThumbnailDetailWindow.this.close();
			 }
		 });

		 ImageIcon icon = controller.getWindowIcon();
		 if (icon != null)
		 {
			 setFrameIcon(icon);
		 }

		 Container con = getContentPane();
		 con.setLayout(new BorderLayout());

		 //create the scrollpane
  		scroller = new JScrollPane();

	  	con.add(scroller, BorderLayout.CENTER);

		//build internal panels
		internalPanel = new JPanel(new BorderLayout(2, 2));

		JLabel msg = new JLabel();
		msg.setHorizontalAlignment(msg.CENTER);
		msg.setVerticalAlignment(msg.CENTER);

		// Anything that is not a CcObjectRecordThumbnail is cast to CcMediaRecordThumbnail, so
		// thumb must be one of these two types or the cast throws.
		if (thumb instanceof CcObjectRecordThumbnail)
		{
			setTitle("Expanded Object View - " + ((CcObjectRecordThumbnail)thumb).getObjectID());
			msg.setText("Loading object " + ((CcObjectRecordThumbnail)thumb).getObjectID() + " record data.");
		}
		else
		{
			setTitle("Expanded Image View - " + ((CcMediaRecordThumbnail)thumb).getImageID());
			msg.setText("Loading larger image.");
		}
		// This placeholder message stays visible until startLoading() replaces the panel contents.
		internalPanel.add(msg, BorderLayout.CENTER);

		scroller.getViewport().add(internalPanel);
		scroller.getViewport().doLayout();
		scroller.getVerticalScrollBar().setUnitIncrement(10);
		scroller.getHorizontalScrollBar().setUnitIncrement(10);
		ColorUIResource b = MetalLookAndFeel.getControlDarkShadow();

		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel)
		{
			MetalLookAndFeel met = (MetalLookAndFeel)UIManager.getLookAndFeel();
			b = met.getControlDarkShadow();
		}
	 	// One-pixel line along the bottom edge of the scroller only.
	 	scroller.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, b));

		pack();

		//size the window for the large thumbnail resolution plus 25 pixels and the scrollbars
		Dimension defDim = new Dimension(CcBatchProfileResolution.PIXEL_SIZES[LARGE_THUMBNAIL_RESOLUTION] + 25,
										 CcBatchProfileResolution.PIXEL_SIZES[LARGE_THUMBNAIL_RESOLUTION] + 25);

		int scrollWidth = new JScrollBar().getPreferredSize().width;

		setPreferredSize(new Dimension(defDim.width + scrollWidth, defDim.height + scrollWidth));

		 // The frame listens to itself so that Escape closes it; setSelected() requests focus so
		 // these key events arrive.
		 addKeyListener(this);
		 addFocusListener(this);
	 }//end CcThumbnailDetailWindow()

	 /**
	 *	Accessor for the thumbnail that is associated with this window, so that the window
	 * can be located based on this object.
	 */
	public MappedThumbnail getThumbnail()
	{
		return thumb;
	}

	/**
	* Adds this Window to the administrator's desktop and shows it.
	*/
	public void show()
	{
		// The frame is added to the desktop on every show() call, before it is made visible.
		InsightAdministrator.getInsightAdministrator().getDesktop().add(this);
		super.show();
	}

	 /**
	 * Loads the object data or the larger image on the
	 * event dispatch thread.
	 *
	 */
	public void startLoading()
	{
		// The load is queued so that it runs after the current event, leaving the frame and its
		// loading message to appear first. The fetch itself still runs on the event dispatch
		// thread and blocks the UI until it returns.
		SwingUtilities.invokeLater(new Runnable()
		{
 			public void run()
			{
				if (thumb instanceof CcObjectRecordThumbnail)
				{
					loadObjectData((CcObjectRecordThumbnail)thumb);
				}
				else if (thumb instanceof CcMediaRecordThumbnail)
				{
					loadImageData((CcMediaRecordThumbnail)thumb);
				}
			}
		});

	}//end startLoading()

	 /**
	 * Sets the selected status of this Window and requests
    * the focus so that key events are received.
	 *
	 */
	 public void setSelected(boolean sel)
	 {
		 // A veto of the selection change is ignored, and focus is requested either way.
		 try
		 {
			 super.setSelected(sel);
		 }
		 catch (Exception e) {}

		 requestFocus();
	 }//end setSelected()

	 /**
	 * Closes the detail window.
	 */
	 public void close()
	 {
		 // The window is hidden and disposed before the controller is notified, so the controller
		 // sees it already closed.
		 closeDialog(null);

		 controller.windowClosed(this);
	 }//end close()

	protected void closeDialog(WindowEvent evt)
	{
		 setVisible(false);
		 dispose();
	}//end closeDialog()

  /**
   * Load the Object Data from the given CcObjectRecordThumbnail.
   *
   * @param thumb the mapped thumbnail object you want loaded
   */
  protected void loadObjectData(CcObjectRecordThumbnail thumb)
  {
    CcObjectRecord cr = thumb.getObjectRecord();
    List record = controller.getServer().getCollectionServerConnector().getObjectData(cr);

    internalPanel.removeAll();
    boolean nodata = true;
    FieldValue fv = null;

    // One field with a non-empty value is enough to show the record; a null list or all-empty
    // values give the "No data" message.
    for (int i = 0; record != null && i < record.size(); i++)
    {
		  fv = (FieldValue)record.get(i);
		  if (fv.value != null && fv.value.length() > 0)
		  {
		  	nodata = false;
		  	break;
		  }
    }

	  // Height of a single-line label, used to size the message to two lines.
	  int lineHeight = new JLabel("BLAH").getPreferredSize().height;
	  if (nodata)
    {
      internalPanel.setLayout(new GridLayout(1, 1, 5, 5));
		  JLabel msg = new JLabel("No data for object " + cr.getObjectID() + ".");
		  msg.setSize(msg.getPreferredSize().width, lineHeight * 2);
		  msg.setBorder(new EmptyBorder(2, 2, 2, 2));
		  msg.setHorizontalAlignment(msg.LEFT);
		  msg.setVerticalAlignment(msg.CENTER);
		  internalPanel.add(msg);
    }
    else
    {
      internalPanel.setLayout(new BorderLayout(0, 0));
		  // There are two one-column grids with one row per field, so labels and values line up
		  // row by row. In this branch record is never null, because nodata stays true for a null
		  // list.
		  JPanel leftVals = new JPanel(new GridLayout((record == null ? 0 : record.size()), 1, 0, 5));
		  JPanel rightVals = new JPanel(new GridLayout((record == null ? 0 : record.size()), 1, 0, 5));
		  fv = null;
		  for (int i = 0; record != null && i < record.size(); i++)
		  {
		  	fv = (FieldValue)record.get(i);
		  	JLabel detail = new JLabel(fv.displayName + ":   ");
		  	JLabel value = new JLabel(fv.value);
		  	// The first and middle rows are underlined, and the last row is not. With a single
		  	// field the first-row style applies.
		  	if (i == 0)
		  	{
		  		 detail.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(
		  		 								0, 0, 1, 0, MetalLookAndFeel.getPrimaryControl()), new EmptyBorder(2, 2, 0, 2)));
		  	}
		  	else if (i == record.size() - 1)
		  	{
		  		detail.setBorder(new EmptyBorder(0, 2, 2, 2));
		  	}
		  	else
		  	{
		  		detail.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(
		  		 								0, 0, 1, 0, MetalLookAndFeel.getPrimaryControl()), new EmptyBorder(0, 2, 0, 2)));
		  	}

		  	// Each value shares its label's border, so both columns get the same padding and
		  	// underline.
		  	value.setBorder(detail.getBorder());
		  	leftVals.add(detail);
		  	rightVals.add(value);
		  }

		  internalPanel.add(leftVals, BorderLayout.WEST);
		  internalPanel.add(rightVals, BorderLayout.CENTER);
    }

	  refreshLayout();
  }//end loadObjectData()

  /**
   * Load the Image Data from the given CcMediaRecordThumbnail.
   *
   * @param thumb the mapped thumbnail object you want loaded
   */
  protected void loadImageData(CcMediaRecordThumbnail thumb)
  {
  	CcMediaRecord mr = thumb.getImageRecord();

  	ImageIcon icon = CcMediaThumbnailLoader.getImage(controller.getServer().getCollectionServerConnector().getImageFileUrl(mr, LARGE_THUMBNAIL_RESOLUTION));
  	JLabel label = new JLabel(icon);

  	internalPanel.removeAll();
  	internalPanel.setLayout(new BorderLayout(0, 0));
  	internalPanel.add(label, BorderLayout.CENTER);

	  refreshLayout();
  }//end loadImageData()

  /**
   * Update the control and pack/validate it.
   *
   *
   */
  protected void refreshLayout()
  {
	  // Called after the panel contents are replaced, so that the viewport and scrollbars reflect
	  // the new content size.
	  scroller.doLayout();
	  scroller.getViewport().doLayout();
	  internalPanel.doLayout();
	  scroller.getViewport().doLayout();
	  scroller.invalidate();
	  scroller.validate();
	  scroller.repaint();
	  scroller.getVerticalScrollBar().repaint();
	  scroller.getHorizontalScrollBar().repaint();
  }//end refreshLayout()

	/**
	*	Scrolls the viewport so that the focused component is in view.
	*/
	public void focusGained(FocusEvent fe)
	{
		Object o = fe.getSource();
		if (o instanceof Component)
		{
			Component b = (Component)o;
			Rectangle bounds = b.getBounds();
			// The bounds are in the parent's coordinates and must be converted into viewport
			// coordinates before scrolling.
			bounds = SwingUtilities.convertRectangle(b.getParent(), bounds, scroller.getViewport());
			scroller.getViewport().scrollRectToVisible(bounds);
		}
	}

	public void focusLost(FocusEvent fe)
	{
		// no op per interface contract
	}

	 //Key listener methods (only care about closing window right now)
	 public void keyPressed(KeyEvent key){}

	 public void keyReleased(KeyEvent key)
	 {
		 // Acts on key release, not press.
		 if (key.getKeyCode() == KeyEvent.VK_ESCAPE)
		 {
			 close();
		 }
	 }

	 public void keyTyped(KeyEvent key){}

}//end public class CcThumbnailDetailWindow()
