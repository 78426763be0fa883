package com.talrabex.insight.admin;

import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.InsightVersion;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class InsightAdministratorAbout
    extends JInternalFrame
    implements KeyListener, FocusListener
{
	public static final String PRODUCT_NAME = "Insight Administrator Tools";

	protected InsightAdministrator insightAdmin;
	
	// dialog objects
	protected JScrollPane fieldPane = null;
	protected JPanel aboutPanel = null;
	protected JLabel productNameLabel;
	protected JLabel releaseNameLabel;


	
	
	/**
	 *  Constructor
	 */
	public InsightAdministratorAbout(InsightAdministrator iadmin)
    {
        // Fixed-size window: only the close box is enabled.
        super("About " + PRODUCT_NAME, false, true, false, false);	//title, resizable, closable, maximizable, iconifiable

		this.insightAdmin = iadmin;

		// Listener for the dialog close box.
		this.addInternalFrameListener(new InternalFrameAdapter()
        {
			// Closing is handed to the administrator instead of disposing here.
			public void internalFrameClosing(InternalFrameEvent e)
			{
				// Close the dialog.
				insightAdmin.closeAboutWindow();
			}
		});


		// Set the icon
		ImageIcon iicon = IconMaker.createImage("images/insight-icon.gif");
        if(iicon != null)
            setFrameIcon(iicon);
        

		// Set up the content pane
		// ------------------------
        getContentPane().setLayout(new BorderLayout());


		// Set up the scroll pane which will contain the component
		// -------------------------------------------------------
		fieldPane = new JScrollPane();

		this.addKeyListener(this);

        getContentPane().add(fieldPane, BorderLayout.CENTER);

        
        // Set up the about panel
        // -----------------------
        productNameLabel = new JLabel(PRODUCT_NAME);
        // With a null layout nothing sizes the labels, so each gets its preferred size here.
        // getPreferredSize and doLayout below read these sizes.
        productNameLabel.setSize(productNameLabel.getPreferredSize());
        
        releaseNameLabel = new JLabel(InsightVersion.releaseName());
        releaseNameLabel.setSize(releaseNameLabel.getPreferredSize());
        
        aboutPanel = new JPanel(null)
        {
            // The insets plus the wider label, and both heights with a 4-pixel gap. With the
            // 50-pixel border and labels of 180x16 and 120x16, this is 280x136.
            public Dimension getPreferredSize()
            {
                Insets insets = getInsets();
                return new Dimension(insets.left + insets.right + Math.max(productNameLabel.getWidth(), releaseNameLabel.getWidth()),
                                     insets.top + insets.bottom + productNameLabel.getHeight() + 4 + releaseNameLabel.getHeight());
            }
            
            // Centres the label block inside the insets and left-aligns both labels on one x. With
            // width 400, 50-pixel insets and a 180-wide label: 50 + (400 - 280)/2 = 110, so the
            // label spans 110 to 290 around the centre at 200. A panel smaller than preferred
            // pushes the labels up and left into the border.
            public void doLayout()
            {
                Insets insets = getInsets();
                int w = getWidth();
                int h = getHeight();
                
                Dimension kidsPreferred = getPreferredSize();

                int startX = insets.left + (w - kidsPreferred.width)/2;
                int startY = insets.top + (h - kidsPreferred.height)/2;
                
                productNameLabel.setLocation(startX, startY);
                
                // The 4-pixel gap must match the one counted in getPreferredSize.
                startY += productNameLabel.getHeight() + 4;
                releaseNameLabel.setLocation(startX, startY);
            }
            
        };
        // getPreferredSize and doLayout read these 50-pixel insets through getInsets.
        aboutPanel.setBorder(new EmptyBorder(50, 50, 50, 50));
        
        aboutPanel.add(productNameLabel);
        aboutPanel.add(releaseNameLabel);

		
		fieldPane.setViewportView(aboutPanel);

		ColorUIResource divColor = MetalLookAndFeel.getControlDarkShadow();
		if( UIManager.getLookAndFeel() instanceof MetalLookAndFeel )
		{
			divColor = MetalLookAndFeel.getControlDarkShadow();
		}
		// A one-pixel line along the bottom edge of the scroll pane only.
		fieldPane.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, divColor ) );

		this.pack();
	}
	

	/**
	 * user focus has entered a particular component so we want to scroll the
	 * fields viewport to display it
	 */
	public void focusGained(FocusEvent e)
	{
		Object source = e.getSource();
		if (source instanceof Component)
		{
			Component sourceComp = (Component) source;
			// scroll the component into view
			Rectangle oldBounds = sourceComp.getBounds();
			// Bounds are in the parent's coordinates, so they are converted to the viewport's
			// before scrolling.
			Rectangle requestedView = SwingUtilities.convertRectangle(
																	  sourceComp.getParent(), oldBounds,
																	  fieldPane.getViewport());
			fieldPane.getViewport().scrollRectToVisible(requestedView);

		}
	}

	public void focusLost(FocusEvent e)
	{
		// unused .. but must be defined to conform to interface spec 
	}

	
	/**
	 * Recursively adds an about window as a FocusListener to container and all
	 * child components of container which implement Container.
	 * 
	 * @param container
	 *            Container whose components get the focus listener
	 */
	protected void addFocusListeners(Container container)
	{

		// Every JComponent is a Container, so nearly all children recurse and register themselves
		// at the end of that call.
		for (int i = 0; i < container.getComponentCount(); i++)
		{

			Component component = container.getComponent(i);

			if (component instanceof Container)
			{
				addFocusListeners((Container) component);
			}
			else
			{
				if (component != null)
				{
					component.addFocusListener(this);
				}
			}
		}
		if (container != null)
		{
			container.addFocusListener(this);
		}

	}

	public void show()
	{
		// A component has one parent, so a repeated show moves the frame rather than duplicating
		// it.
		InsightAdministrator.getInsightAdministrator().getDesktop().add(this);

		super.show();
	}

	/**
	 * Selects the frame, ignoring a veto, and then requests the focus.
	 */
	public void setSelected(boolean selected)
	{
		try
		{
			// A veto is swallowed; focus is requested even when the selection did not change.
			super.setSelected(selected);
		}
		catch (Exception e)
		{
		} // ignore

		requestFocus();
	}

	/**
	 * Closes the dialog
	 */
	public void closeDialog()
	{ 
		closeDialog(null);
	}
    
    /**
     * The event is not read; the no-argument overload passes null.
     */
    protected void closeDialog(WindowEvent e)
    {
    	setVisible(false);
    	dispose();
    }


	// KeyListener interface methods

	public void keyPressed(KeyEvent evt)
	{
	}

	/**
	 * This window handles no keys.
	 */
	public void keyReleased(KeyEvent evt)
	{
	}

	public void keyTyped(KeyEvent evt)
	{
	}
}
