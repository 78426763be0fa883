package com.talrabex.insight.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 *	This is the parent class for <code>InsightAdministrator</code> edit windows.
 *	It is not instantiated directly; subclasses supply the cancel behaviour,
 *	the window icon and the components.
 */
public abstract class DisplayDialog extends JInternalFrame
{
	protected JScrollPane fieldPane = null;
	protected JPanel fieldsPanel = null;
	protected JPanel buttonPanel = null;
	protected JButton cancelButton = null;

	/** Creates a new instance of DisplayDialog */
	public DisplayDialog(Frame parent, String whatToEdit, boolean modal)
	{
		super(	whatToEdit	//title
				, true		// resizeable
				, true		// closeable
				, true		// maximizeable
				, true);	// minimizeable

		// Closing from the title bar goes through cancel(), the same as the Cancel button.
		this.addInternalFrameListener(new InternalFrameAdapter()
			{ public void internalFrameClosing(InternalFrameEvent e) { cancel(); } });

		// This abstract method runs while the superclass is still being constructed. A subclass
		// override must not rely on its own fields, which are not yet initialized.
		ImageIcon editWindowIcon = getEditWindowIcon();
		if (editWindowIcon != null)
			{ setFrameIcon(editWindowIcon); }

		// Set up dialog layout
		getContentPane().setLayout(new BorderLayout());

		// Content container
		fieldPane = new JScrollPane();

		// Button container
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());

		// Cancel button
		Dimension buttonSize = new Dimension(100, 29);

		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener()	{ public void actionPerformed(ActionEvent evt) {cancel();} });
		cancelButton.setPreferredSize(buttonSize);

		// Main dialog container holding form fields
		fieldsPanel = new JPanel();

		// Place elements in layout
		fieldPane.setViewportView(fieldsPanel);
		buttonPanel.add(cancelButton);

		getContentPane().add(fieldPane,	BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Setup the border for the fieldPane.
		ColorUIResource matteBorderColor = MetalLookAndFeel.getControlDarkShadow();
		if(UIManager.getLookAndFeel() instanceof MetalLookAndFeel)
		{
			matteBorderColor = MetalLookAndFeel.getControlDarkShadow();
		}

		// Draws a 1-pixel line along the bottom edge only, separating the fields from the button
		// row.
		fieldPane.setBorder(BorderFactory.createMatteBorder(0,0,1,0,matteBorderColor));
	}

	/** overwriting show() method so that we can add the new frame to the desktop first! */
	public void show()
	{
		// The frame must belong to the desktop before super.show() can display it.
		InsightAdministrator.getInsightAdministrator().getDesktop().add(this);
		super.show();
	}



	public abstract void cancel();
	public abstract ImageIcon getEditWindowIcon();
	public abstract void initComponents();

	protected void closeDialog(WindowEvent e)
	{
		// Hides the frame before releasing it, so it leaves the desktop at once.
		this.setVisible(false);
		this.dispose();
	}
}
