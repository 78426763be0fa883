/*
 * Wraps an editable data object's edit component in a resizable internal frame, with a scroll pane
 * in the centre and Save/Cancel buttons below. Save first asks the component to verify itself,
 * then saves the data object and closes the frame. Cancel, Escape and the close box all cancel the
 * data object and close the frame. The frame listens for focus on the whole edit component tree
 * and scrolls the focused field into view. Keys released on the buttons, the frame and the edit
 * component are turned into button clicks, so Enter and Escape follow the same save and cancel
 * path as the mouse.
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

/**
 *  Shows a dialog for editing components
 */
public class EditDialog
	extends JInternalFrame
	implements KeyListener, FocusListener
{
	protected JScrollPane fieldPane = null;

	// dialog objects
	protected JPanel buttonPanel = null;

	protected JButton saveButton = null;

	protected JButton cancelButton = null;

	protected EditableDataObject dataObject = null;

	protected EditComponent editComponent = null;

	/**
	 * The data object is dereferenced at once for its title, so it must not be null.
	 */
	public EditDialog(Frame parent, boolean noParentUsed, EditableDataObject dataObject)
	{
		this(parent, dataObject.getEditWindowTitle(), noParentUsed, dataObject);
	}

	public EditDialog(
		Frame parent,
		String title,
		boolean noParentUsed,
		EditableDataObject dataObject)
	{
		super(title, true, true, true, true); //title, resizable, closable, maximizable, iconifiable

		this.dataObject = dataObject;

		// Listener for the dialog close box.
		this.addInternalFrameListener(
			new InternalFrameAdapter()
			{
				// The close box goes through cancel(), so the data object is told to cancel before
				// the frame is hidden and disposed.
				public void internalFrameClosing(InternalFrameEvent e)
				{
					// Cancel the dialog.
					cancel();
				}
			});

		// Set the icon
		ImageIcon iicon = dataObject.getEditWindowIcon();
		if (iicon != null)
		{
			setFrameIcon(iicon);
		}

		getContentPane().setLayout(new BorderLayout());

		// Set up the scroll pane which will contain the component
		// -------------------------------------------------------
		fieldPane = new JScrollPane();

		// Set up the button panel
		// ------------------------
		buttonPanel = new JPanel();

		buttonPanel.setLayout(new FlowLayout());

		// Both buttons get the same fixed 100x29 preferred size, so they line up evenly in the
		// flow layout.
		Dimension buttonSize = new Dimension(100, 29);

		saveButton = new JButton(dataObject.getSaveButtonText());

		saveButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Save the object
					// ---------------
					EditDialog.this.save();
				}
			});
		saveButton.addKeyListener(
			new KeyListener()
			{
				public void keyPressed(KeyEvent e)
				{
				}

				public void keyTyped(KeyEvent e)
				{
				}

				public void keyReleased(KeyEvent e)
				{
					// Enter on the Save button saves and Escape cancels; the work is done by
					// clicking the button, so it reaches the same action listeners as a mouse
					// click.
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
					{
						saveButton.doClick();
					}
					else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					{
						cancelButton.doClick();
					}
				}

			});

		saveButton.setPreferredSize(buttonSize);

		cancelButton = new JButton(dataObject.getCancelButtonText());

		cancelButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Cancel the dialog
					// -----------------
					EditDialog.this.cancel();
				}
			});
		cancelButton.addKeyListener(
			new KeyListener()
			{
				public void keyPressed(KeyEvent e)
				{
				}

				public void keyTyped(KeyEvent e)
				{
				}

				// On the Cancel button, Enter cancels rather than saves, so Enter always does what
				// the focused button says.
				public void keyReleased(KeyEvent e)
				{
					// both enter and escape click the cancel button
					if ((e.getKeyCode() == KeyEvent.VK_ENTER)
						|| (e.getKeyCode() == KeyEvent.VK_ESCAPE))
					{
						cancelButton.doClick();
					}
				}

			});
		cancelButton.setPreferredSize(buttonSize);

		// The Save button is always created and wired, but it is only added when the data object
		// asks for it; keyReleased below checks the same flag, so Enter cannot reach a Save button
		// that is not shown.
		if (dataObject.getShowSaveButton())
		{
			buttonPanel.add(saveButton);
		}

		buttonPanel.add(cancelButton);

		this.addKeyListener(this);

		getContentPane().add(fieldPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		editComponent = dataObject.getEditComponent();
		// Focus listeners are attached to the whole edit component tree before it goes into the
		// viewport, so every nested field can trigger scrolling.
		addFocusListeners(editComponent);

		// The data object's requiresCommit flag is reset every time a dialog is built for it.
		dataObject.requiresCommit = false;
		fieldPane.setViewportView(editComponent);
		// The key listener is added only to the edit component itself; its child components get no
		// key listener here.
		editComponent.addKeyListener(this);

		ColorUIResource divColor = MetalLookAndFeel.getControlDarkShadow();
		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel)
		{
			divColor = MetalLookAndFeel.getControlDarkShadow();
		}
		// Only the bottom edge gets a one-pixel line, which separates the fields from the button
		// row.
		fieldPane.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, divColor));

		this.pack();

		// pack() has already sized the frame, so this enlarged preferred size applies on the next
		// layout. The extra room is the width of a default scroll bar, added to both width and
		// height, so a scroll bar that appears does not cover any content.
		Dimension pref = getPreferredSize();
		Dimension barDims = new JScrollBar().getPreferredSize();
		pref.width += barDims.width;
		pref.height += barDims.width;

		this.setPreferredSize(pref);

	}

	public EditComponent getEditComponent()
	{
		return editComponent;
	}

	/**
	 *  user focus has entered a particular component so we want to scroll the
	 *  fields viewport to display it
	 */
	public void focusGained(FocusEvent e)
	{
		Object source = e.getSource();
		if (source instanceof Component)
		{
			Component sourceComp = (Component) source;
			// scroll the component into view
			Rectangle oldBounds = sourceComp.getBounds();
			// getBounds is in the parent's coordinates, so the rectangle is mapped into viewport
			// coordinates before scrolling.
			Rectangle requestedView =
				SwingUtilities.convertRectangle(
					sourceComp.getParent(),
					oldBounds,
					fieldPane.getViewport());
			fieldPane.getViewport().scrollRectToVisible(requestedView);

		}
	}

	public void focusLost(FocusEvent e)
	{
		// unused .. but must be defined to conform to interface spec
	}

	/**
	 *  Recursively adds an editDialog as a FocusListener to container and all
	 *  child components of container which implement Container.
	 *
	 * @param  container  Container whose components get the focus listener
	 */
	public void addFocusListeners(Container container)
	{

		// Every Swing component is a Container, so the recursion reaches nearly every child, and
		// the else branch only sees plain AWT components. Each container gets the listener after
		// its children have.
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

	public void setSelected(boolean selected)
	{
		try
		{
			// A vetoed or failed selection is discarded, and focus is still requested.
			super.setSelected(selected);
		}
		catch (Exception e)
		{
		} // ignore

		requestFocus();
	}

	/**
	 *  Exit the dialog after canceling the transaction
	 */
	public void cancel()
	{
		dataObject.cancel();
		closeDialog(null);
	}

	public void save()
	{
		// If verification fails, nothing is saved and the dialog stays open so the user can
		// correct the input.
		if (!editComponent.verify())
		{
			return;
		}
		dataObject.save();
		closeDialog(null);
	}

	/**
	 *  Hides and disposes the dialog
	 */
	public void closeDialog(WindowEvent e)
	{
		// The frame is hidden before it is disposed, so it leaves the desktop before its resources
		// are released.
		setVisible(false);
		dispose();
	}

	public void keyPressed(KeyEvent evt)
	{
	}

	public void keyReleased(KeyEvent evt)
	{
		// Enter saves only when the Save button is shown; otherwise Enter does nothing here and
		// Escape still cancels.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER && dataObject.getShowSaveButton())
		{
			saveButton.doClick();
		}
		else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			cancelButton.doClick();
		}
	}

	public void keyTyped(KeyEvent evt) {}
}
