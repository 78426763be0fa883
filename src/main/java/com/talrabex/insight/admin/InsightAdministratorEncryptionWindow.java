/*
 * Builds a small fixed-size internal frame that encrypts typed text for the administrator.
 * Clicking Encrypt reads the input field, runs it through the core crypto helper, and writes the
 * result into a text area with the whole result selected, so it is ready to copy or drag. The
 * controls are placed by hand in an absolute layout that is centred inside a fixed 350x175
 * preferred size. The close box hands control to the administrator's closeEncryptionWindow, and
 * show() adds the frame to the desktop before showing it.
 */
package com.talrabex.insight.admin;

import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.core.util.CryptoHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class InsightAdministratorEncryptionWindow
    extends JInternalFrame
    implements KeyListener, FocusListener, ActionListener
{
    
    public static final String VALUE_PROMPT = "Input value:";
    public static final String SECURE_PROMPT = "Encrypted value:";
	
	protected InsightAdministrator insightAdmin;
	

    protected JPanel dialogPanel;
    protected JLabel clearTextCaption;
    protected JTextField clearTextField;
    protected JLabel secureTextLabel;
    protected JTextArea secureTextDisplay;
    protected JButton calculateButton;

	/**
	 * Constructor
	 */
	public InsightAdministratorEncryptionWindow(InsightAdministrator iadmin)
	{
		// The frame can be closed, but it cannot be resized, maximised or iconified, so the
		// hand-placed layout only ever sees its packed size.
		super("Insight Administrator Password Encryptor", false, true, false, false);	//title, resizable, closable, maximizable, iconifiable
		
		this.insightAdmin = iadmin;
		
		// Listener for the dialog close box.
		this.addInternalFrameListener(new InternalFrameAdapter()
																{
			// The close request goes to the administrator, so the frame does not dispose of itself
			// here.
			public void internalFrameClosing(InternalFrameEvent e)
			{
				// Close the dialog.
				insightAdmin.closeEncryptionWindow();
			}
		});

		// Set the icon
		ImageIcon iicon = IconMaker.createImage("images/insight-icon.gif");
		if(iicon != null)
			setFrameIcon(iicon);


		// Set up the content pane
		// ------------------------
		getContentPane().setLayout(new BorderLayout());


		// register for keystrokes
		// ------------------------
		this.addKeyListener(this);

		
		// clear text input
        clearTextCaption = new JLabel(VALUE_PROMPT);
		clearTextCaption.setSize(clearTextCaption.getPreferredSize());
		// The preferred size set here is overridden by the absolute bounds set in doLayout.
		clearTextField = new JTextField(""); 
		clearTextField.setPreferredSize(new Dimension(120, 28));
        clearTextField.setFocusable(true);

		// encrypted output
		secureTextLabel = new JLabel(SECURE_PROMPT);
		secureTextLabel.setSize(secureTextLabel.getPreferredSize());
		secureTextDisplay = new JTextArea();
        // The output area stays editable and drag-enabled, so the encrypted text can be selected
        // and copied out.
        secureTextDisplay.setEditable(true);
        secureTextDisplay.setEnabled(true);
        secureTextDisplay.setPreferredSize(new Dimension(100, 75));
		secureTextDisplay.setSize(secureTextDisplay.getPreferredSize());
        secureTextDisplay.setWrapStyleWord(true);
        secureTextDisplay.setDragEnabled(true);

		calculateButton = new JButton("Encrypt");  
		// The frame itself handles the button click in actionPerformed.
		calculateButton.addActionListener(this);

		dialogPanel = new JPanel(null) 
		{
			public Dimension getPreferredSize()
			{
				// The fixed preferred size is what pack() uses, and doLayout centres against it.
				return new Dimension(350, 175);
			}

						
			public void doLayout()
			{
				Insets insets = getInsets();
				int w = getWidth();
				int h = getHeight();

				Dimension kidsPreferred = getPreferredSize();

				// At its 350x175 preferred size, with the 20/10/10/10 border set later, startX =
				// 10 + 0 = 10 and startY = 20 + 0 = 20.
				int startX = (insets.left + ( w - kidsPreferred.width) / 2);
				int startY = (insets.top + ( h - kidsPreferred.height) / 2);

				clearTextCaption.setBounds(startX, startY, 120, 24);
				clearTextField.setBounds(startX+130, startY, 200, 24);

				// The caption was given a height of 24 just above, so the second row starts at 20
				// + 24 + 4 = 48 in the example.
				int top = startY + clearTextCaption.getHeight() + 4;
				secureTextLabel.setBounds(startX, top, 120, 24);

				Dimension dims = secureTextDisplay.getPreferredSize();
				// The output area stretches to the right inset: 350 - (10 + 130 + 10) = 200 wide
				// in the example.
				int right = w - (startX+130+insets.right);
				secureTextDisplay.setBounds(startX + 130, top, right, dims.height );
				
				// The button is centred horizontally and sits on the bottom inset: x = 175 - 48 =
				// 127 and y = 175 - 10 - 24 = 141 in the example.
				calculateButton.setBounds(w / 2 - 48, h - insets.bottom - 24, 96, 24);
			}
		};            

		dialogPanel.setBorder(new EmptyBorder(50, 50, 50, 50));

        dialogPanel.add(clearTextCaption);
		dialogPanel.add(clearTextField);
		dialogPanel.add(secureTextLabel);
		dialogPanel.add(secureTextDisplay);
        dialogPanel.add(calculateButton);

        
		// Find the appropriate color for the dividing line
		// -------------------------------------------------
		ColorUIResource divColor = MetalLookAndFeel.getControlDarkShadow();
		if( UIManager.getLookAndFeel() instanceof MetalLookAndFeel )
		{
			divColor = MetalLookAndFeel.getControlDarkShadow();
		}

		// This empty border replaces the 50-pixel one set above, and its insets are the ones
		// doLayout reads.
		dialogPanel.setBorder( BorderFactory.createEmptyBorder( 20, 10, 10, 10 ) );		

		getContentPane().add(dialogPanel, BorderLayout.CENTER);

		pack();
	}

	
	/**
	 * user focus has entered a particular component; only its bounds are read
	 */
	public void focusGained(FocusEvent e)
	{
		Object source = e.getSource();
		if (source instanceof Component)
		{
			Component sourceComp = (Component) source;
			sourceComp.getBounds();
		}
	}

	public void focusLost(FocusEvent e)
	{
		// unused .. but must be defined to conform to interface spec 
	}


	/**
	 * Recursively adds an encryption window as a FocusListener 
     * to container and all child components of container 
     * which implement Container.
	 * 
	 * @param container
	 *            Container whose components get the focus listener
	 */
	protected void addFocusListeners(Container container)
	{
		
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
		InsightAdministrator.getInsightAdministrator().getDesktop().add(this);
		
		super.show();
	}

	/**
	 * Selects the frame, ignoring a veto, and then requests the focus.
	 */
	public void setSelected(boolean selected)
	{
		// A vetoed selection is ignored, so focus is still requested.
		try {super.setSelected(selected);}
		catch(Exception e) {}	//ignore
		
		requestFocus();
	}
	
	/**
	 * Closes the dialog
	 */
	public void closeDialog() { closeDialog(null); }
    
    protected void closeDialog(WindowEvent e)
    {
    	setVisible(false);
    	dispose();
    }
    

	// KeyListener interface methods
	
	public void keyPressed(KeyEvent evt) {}
	public void keyReleased(KeyEvent evt) {}
	public void keyTyped(KeyEvent evt) {}
    
    
    // Action performed method for the calc button
    // --------------------------------------------
    public void actionPerformed(ActionEvent e)
    {
        String clearText = clearTextField.getText();
        
        // Empty or all-whitespace input gives an empty output without calling encrypt; any other
        // input is encrypted untrimmed.
        String output = ( clearText == null || clearText.trim().equals("") ? 
                          "" : CryptoHelper.CORE_CRYPTO_HELPER.encrypt(clearTextField.getText()) );
		secureTextDisplay.setText( output );
		// The whole result is selected so the user can copy it at once.
		secureTextDisplay.setSelectionStart(0);
		secureTextDisplay.setSelectionEnd( output.length());
    }
}
