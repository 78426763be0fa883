/*
 * Shows a controller-supplied edit component in a scrolling internal frame on the administrator
 * desktop, with save and cancel buttons beneath it. Button clicks, Enter and Escape key releases,
 * and closing the frame all lead to save() or cancel(). Each of these tells the controller and
 * then hides and disposes the frame, but save does so only after the edit component's verify()
 * returns true. Components inside the edit component get focus listeners so the scroll pane
 * follows keyboard focus.
 */
package com.talrabex.insight.admin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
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
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class SaveCancelDialog extends JInternalFrame implements KeyListener, FocusListener 
{

	protected JScrollPane fieldPane = null;
	protected JPanel buttonPanel = null;
	protected JButton saveButton = null;
	protected JButton cancelButton = null;
	
	protected SaveCancelController controller = null;

	protected EditComponent editComponent = null;
	
	public SaveCancelDialog(Frame parent, boolean modal, SaveCancelController controller) {
		this(parent, controller.getWindowTitle(), modal, controller);
	}

	public SaveCancelDialog(Frame parent, String title, boolean modal, SaveCancelController controller)
	{
		// The four flags make the frame resizable, closable, maximizable and iconifiable.
		super(title, true, true, true, true);

		this.controller = controller;
		
		// Closing from the title bar runs cancel(), so the controller hears of it just as if
		// Cancel were pressed.
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent e) {
				cancel();
			}
		});
		
		ImageIcon windowIcon = controller.getWindowIcon();
		if (windowIcon != null) {
			setFrameIcon(windowIcon);
		}

		getContentPane().setLayout(new BorderLayout());

		fieldPane = new JScrollPane();
		buttonPanel = new JPanel();

		//Lay out the buttons from left to right.
		buttonPanel.setLayout(new FlowLayout());

		// Both buttons share this preferred size so they show at the same width.
		Dimension buttonDimension = new Dimension(100, 29);
		
		saveButton = new JButton(controller.getSaveButtonText());
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				save();
			}
		});
		saveButton.setPreferredSize(buttonDimension);

		cancelButton = new JButton(controller.getCancelButtonText());
		
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				cancel();
			}
		});
		
		cancelButton.setPreferredSize(buttonDimension);
		
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);
		
		// Listening on the frame and on the edit component lets Enter and Escape work while either
		// one holds focus.
		this.addKeyListener(this);
		
		getContentPane().add(fieldPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		editComponent = controller.getEditComponent();

		addFocusListeners(editComponent);

		fieldPane.setViewportView(editComponent);
		
		editComponent.addKeyListener(this);
		
		ColorUIResource borderColor = MetalLookAndFeel.getControlDarkShadow();

		if(UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
			borderColor = MetalLookAndFeel.getControlDarkShadow();
		}

		fieldPane.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor));

		pack();

        // After pack, the preferred size grows by one scrollbar width in each direction so that
        // scroll bars, if they appear, do not cover the content; a 400x300 size with a 15-pixel
        // bar becomes 415x315.
        Dimension size = getPreferredSize();
        JScrollBar tempSB = new JScrollBar();

        int scrollWidth = tempSB.getPreferredSize().width;

        setPreferredSize(new Dimension(size.width + scrollWidth, size.height + scrollWidth));
	}
	
	
	public void focusGained(FocusEvent e) {
		
		Object source = e.getSource();
		
		if (source instanceof Component) {
			Component c = (Component) source;
			Rectangle r = c.getBounds();
			Component parent = c.getParent();
			// The focused component's bounds are relative to its own parent, so they are converted
			// to viewport coordinates before scrolling.
			Rectangle newR = SwingUtilities.convertRectangle(parent, r, fieldPane.getViewport());
			fieldPane.getViewport().scrollRectToVisible(newR);
		}
	}

	public void focusLost(FocusEvent e) {}
	
	
	/**
	 * Recurses depth first: a child that is a Container is registered by its own recursive call
	 * after its children, while any other child gets the listener directly.
	 */
	protected void addFocusListeners(Container c) {
		
		for (int i = 0; i < c.getComponentCount(); i++) {
			
			Component child = c.getComponent(i);
			
			if (child instanceof Container) {
				addFocusListeners((Container) child);
			}
			else if (child != null) {
				child.addFocusListener(this);
			}
		}
		
		if (c != null) {
			c.addFocusListener(this);
		}
	}

	
	public void show() {
		// The frame adds itself to the administrator desktop before showing, since an internal
		// frame needs a parent container to appear.
		InsightAdministrator.getInsightAdministrator().getDesktop().add(this);

		super.show();
	}

	// any exception from super.setSelected is ignored
	public void setSelected(boolean select)
	{
		try
		{
			super.setSelected(select);
		}
		catch (Exception ex) {}
		
		requestFocus();
	}

	public void cancel() {
		controller.cancel();
		closeDialog(null);
	}

	public void save() {
		
		// make sure everything is good to save
		
		if (!editComponent.verify()) {
			// When verification fails the frame stays open and the controller's save is not
			// called.
			return;
		}

		controller.save();
		
		closeDialog(null);
	}

	protected void closeDialog(WindowEvent we) {
		setVisible(false);
		dispose();
	}
	

	public void keyPressed(KeyEvent ke) {
	}


	public void keyReleased(KeyEvent ke) {
		
		// enter
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			// doClick fires the button's action listener, so Enter goes through save() and its
			// verification, and Escape through cancel().
			saveButton.doClick();
		}
		// esc
		else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancelButton.doClick();
		}
	}


	public void keyTyped(KeyEvent ke) {
	}
}
