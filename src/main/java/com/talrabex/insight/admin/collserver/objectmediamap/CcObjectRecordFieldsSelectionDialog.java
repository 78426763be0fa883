/*
 * Presents, as an internal frame on the administrator desktop, the field selector owned by an
 * object-media mapping edit component inside a scroll pane. Closing the frame through its title
 * bar tells the edit component to cancel the pending field change. As a focus listener, the frame
 * scrolls whichever registered component gains focus into view, and addFocusListeners registers it
 * across a component tree. show() puts the frame on the desktop before making it visible.
 */
package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.admin.InsightAdministrator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class CcObjectRecordFieldsSelectionDialog extends JInternalFrame
    implements KeyListener, FocusListener
{
    protected JScrollPane fieldPane = null;
    protected CcObjectMediaMappingEditComponent objImgEditComponent;


    public CcObjectRecordFieldsSelectionDialog(Frame                frame,
                                               boolean              findNext,
                                               CcObjectMediaMappingEditComponent objImgEditComponent)
    {
        // The four true arguments make the frame resizable, closable, maximizable and iconifiable.
        super("Object Data Records Fields", true, true, true, true);

        this.objImgEditComponent = objImgEditComponent;

        addInternalFrameListener(new InternalFrameAdapter()
        {
            public void internalFrameClosing(InternalFrameEvent e)
            {
                // Closing through the frame control is treated as cancelling, so the edit
                // component can drop the field choice in progress.
                CcObjectRecordFieldsSelectionDialog.this.objImgEditComponent.cancelChangeFields();
            }
        });
        ImageIcon windowIcon = objImgEditComponent.getWindowIcon();
        if (windowIcon != null)
        {
            setFrameIcon(windowIcon);
        }

        getContentPane().setLayout(new BorderLayout());

        fieldPane = new JScrollPane();
        this.addKeyListener(this);
        getContentPane().add(fieldPane, BorderLayout.CENTER);

        // The selector instance belongs to the edit component, and this frame only displays it in
        // its viewport.
        CcObjectRecordFieldsSelector fieldsSelector = objImgEditComponent.getFieldsSelector();
        fieldPane.setViewportView(fieldsSelector);

        ColorUIResource separatorColor = MetalLookAndFeel.getControlDarkShadow();
        if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel)
        {
            MetalLookAndFeel laf = (MetalLookAndFeel) (UIManager.getLookAndFeel());
            separatorColor = MetalLookAndFeel.getControlDarkShadow();
        }
        // A one-pixel bottom border in the control dark shadow colour separates the scroll pane
        // from whatever lies below it.
        fieldPane.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, separatorColor));

        // pack sizes the frame to the preferred size of the selector.
        pack();
    }

    public void focusGained(FocusEvent e)
    {
        Object source = e.getSource();
        if (source instanceof Component)
        {
            Component c = (Component) source;
            Rectangle rect = c.getBounds();
            // The component's bounds are in its parent's coordinates, so they are converted to the
            // viewport's coordinates before scrolling.
            rect = SwingUtilities.convertRectangle(c.getParent(), rect,
                                                   fieldPane.getViewport());
            fieldPane.getViewport().scrollRectToVisible(rect);
        }
    }

    public void focusLost(FocusEvent e) { }


    protected void addFocusListeners(Container container)
    {
        // Containers are recursed into, and only components that are not containers get the
        // listener directly in this loop.
        for (int i = 0; i < container.getComponentCount(); i++)
        {
            Component c = container.getComponent(i);

            if (c instanceof Container)
            {
                addFocusListeners((Container) c);
            }
            else if (c != null)
            {
                c.addFocusListener(this);
            }
        }

        // Each container visited also registers the listener at the end of its call, so nested
        // containers are covered through the recursion.
        if (container != null) container.addFocusListener(this);
    }


    /**
     * Shows the dialog. When this method is invoked the dialog
     * is added as an Internal Frame in the InsightAdministrator desktop and
     * then the superclass show() is called to show the dialog.
     */
    public void show()
    {
        // The frame must be added to the desktop before it is shown, since an internal frame is
        // only displayed inside a parent container.
        InsightAdministrator.getInsightAdministrator().getDesktop().add(this);

        super.show();
    }

    /**
     * Try to set the JInternalFrame to selected.
     *
     * @param flag  whether the dialog is selected
     */
    public void setSelected(boolean flag)
    {
        // If the selection change is vetoed, the exception is ignored and focus is still
        // requested.
        try
        {
            super.setSelected(flag);
        }
        catch (Exception ex) {}

        requestFocus();
    }

    public void closeDialog()
    {
        closeDialog(null);
    }

    /**
     * The event argument is not read, and both overloads hide and dispose the frame in the same
     * way.
     */
    protected void closeDialog(WindowEvent e)
    {
        setVisible(false);
        dispose();
    }

//----------------------------------------------------------------------------------
// Event interface methods
//----------------------------------------------------------------------------------

    /**
     * Event interface method.
     */
    public void keyPressed(KeyEvent e) { }

    /**
     * Event interface method.
     */
    public void keyReleased(KeyEvent e) { }

    /**
     * Event interface method.
     */
    public void keyTyped(KeyEvent e) {}

}
