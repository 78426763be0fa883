/*
 * Shows an operation's progress as a single bar and lets the user stop it. Each progress callback
 * first checks the flag set by cancel() and, when it is set, throws so that the reporting
 * operation unwinds. Otherwise the callback updates the bar and lays out the panel again. The
 * panel has no layout manager, so doLayout places the bar itself.
 */
package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.admin.ProgressListener;
import com.talrabex.insight.server.Debug;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Description : This is a simple panel which displays the progress of an operation
 *               in a progress bar.
 *
 */
public class CcObjectMediaMappingProgessPanel extends JPanel
    implements ProgressListener
{
    public static void debugOut(String s) { debugOut(s, 2); }

    public static void debugOut(String s, int debugLevel) { Debug.debugOut("CcObjectMediaMappingProgessPanel: " + s, debugLevel); }

    protected boolean cancelled = false;
    protected boolean showProgress = true;

    protected static final int PROGRESS_BAR_HEIGHT = 10;
    protected static final int VERTICAL_SPACE = 0;

    protected JLabel messageLabel;
    protected JProgressBar progressBar;

    public CcObjectMediaMappingProgessPanel()
    {
        // With a null layout manager, the BorderLayout constraint used when adding the bar has no
        // effect, and doLayout sets its bounds.
        super(null);

        messageLabel = new JLabel("");
        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);

        add(progressBar, BorderLayout.CENTER);
    }

    public void doLayout()
    {
        Insets insets = getInsets();

        int x1 = insets.left;
        int y1 = insets.top;
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;

        if (showProgress)
        {
            // The bar fills the area inside the insets.
            progressBar.setBounds(x1, y1, width, height);
        }
        else
        {
            // When hidden, the bar is moved off-screen with zero size instead of being removed.
            progressBar.setBounds(-100, -100, 0, 0);
        }
    }

    public void cancel()
    {
        cancelled = true;
    }

    /**
     * Throws an exception to abort the running operation once cancelled.
     */
    protected void handleCancellation()
    {
        if (cancelled)
        {
            // Calling a method on null raises a NullPointerException, which propagates out of the
            // progress callback into the operation that called it.
            Object o = null;
            o.equals(o);
        }
    }

    public void setMessage(String message)
    {
        handleCancellation();

        showProgress = true;
        messageLabel.setText(message);
        // The message is painted inside the bar, and the value is reset to 0 for the new phase.
        progressBar.setString(message);
        progressBar.setValue(0);

        // doLayout is called directly so a change in visibility takes effect at once.
        doLayout();
    }

    public void setProgress(int min, int max, int current)
    {
        handleCancellation();

        showProgress = true;

        progressBar.setMinimum(min);
        progressBar.setMaximum(max);

        progressBar.setValue(current);

        doLayout();
    }

    public void progressComplete()
    {
        // Cancellation is checked even at completion, so a cancelled run still throws here.
        handleCancellation();
        showProgress = false;
        messageLabel.setText("");
        doLayout();
        repaint();
    }
}
