/*
 * Shows the progress of a media creation batch in a Swing panel that reads progress figures from a
 * CcMediaCreator and per-item details from the current CcMediaSourceRecord. All labels and the
 * progress bar are built once in initialize(). The panel has no layout manager, so its overridden
 * doLayout() places them by hand. setCurrentMedia and setStatusMessage both end in updateProgress,
 * which refills every value label and the bar. batchProcessComplete then fills the bar and shows
 * the final counts.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.VerticalStackResizeWidthLayout;
import com.talrabex.insight.server.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
* <p> Displays the progress of a media creation batch run by a CcMediaCreator. </p>
*/

public class CcMediaCreationProgressDisplay extends JPanel {
    //Constants
    protected static final Dimension DEFAULT_SIZE = new Dimension(340, 200);
    /**
     * Used only as the initial height of the progress bar in initialize().
     */
    protected static final int PROGRESS_BAR_HEIGHT = 25;


    /**
     * This method prints specified messages to the debug log at level 2. Debug output is
     * prepended with the class name and a colon.
     *
     * @param errorMessage  the message to write to the debug log
     */
    public static void debugOut(String errorMessage) {
        // Debug level 2 is the default for single-argument calls, including the one in
        // batchProcessComplete.
        debugOut(errorMessage, 2);
    }

    /**
     * This method prints specified messages to the debug log. Debug output is
     * prepended with the class name and a colon.
     *
     * @param errorMessage  the message to write to the debug log
     * @param debugLevel  the debug level of the message
     */
    public static void debugOut(String errorMessage, int debugLevel) {
        Debug.debugOut("CcMediaCreationProgressDisplay: " + errorMessage, debugLevel);
    }

    //Fields
    /** The <code>CcMediaCreator</code> whose progress is displayed */
    protected CcMediaCreator mediaCreator;

    /**
     * Stays null until setCurrentMedia is called; while it is null, updateProgress blanks the
     * thumbnail and all per-media value labels.
     */
    protected CcMediaSourceRecord currentMedia = null;

    /**
     * These initializers run after super() and before the constructor calls initialize(), so every
     * label exists when initialize() adds it to a panel.
     */
    protected JLabel thumbLabel = createLabel("");
    protected JLabel sourceFileLabel = createLabel("Source file:", SwingConstants.LEFT);
    protected JLabel sourceFileValueLabel = createLabel("", SwingConstants.LEFT);
    protected JLabel mediaIDLabel = createLabel("Media ID:", SwingConstants.LEFT);
    protected JLabel mediaIDValueLabel = createLabel("", SwingConstants.LEFT);
    /**
     * This text stays visible until setStatusMessage or batchProcessComplete replaces it.
     */
    protected JLabel messageLabel = createLabel("Preparing for media creation.", SwingConstants.LEFT);
    protected JLabel sizeLabel = createLabel("Resolution size:", SwingConstants.LEFT);
    protected JLabel sizeValueLabel = createLabel("", SwingConstants.LEFT);
    protected JLabel destFileLabel = createLabel("Output file:", SwingConstants.LEFT);
    protected JLabel destFileValueLabel = createLabel("", SwingConstants.LEFT);
    protected JLabel destWidthLabel = createLabel("Width:", SwingConstants.LEFT);
    protected JLabel destWidthValueLabel = createLabel("", SwingConstants.LEFT);
    protected JLabel destHeightLabel = createLabel("Height:", SwingConstants.LEFT);
    protected JLabel destHeightValueLabel = createLabel("", SwingConstants.LEFT);
    protected JLabel completedLabel = createLabel("Media completed:", SwingConstants.LEFT);
    protected JLabel completedValueLabel = createLabel("", SwingConstants.LEFT);
    protected JLabel remainingLabel = createLabel("Media remaining:", SwingConstants.LEFT);
    protected JLabel remainingValueLabel = createLabel("", SwingConstants.LEFT);

    /**
     * Stays null until initialize() creates the bar; updateProgress and batchProcessComplete need
     * it to be set.
     */
    protected JProgressBar progressBar = null;

    protected JPanel thumbnailPanel;
    protected JPanel sourcePanel;
    protected JPanel outputPanel;
    protected JPanel overallProgressPanel;



    public CcMediaCreationProgressDisplay(CcMediaCreator mediaCreator) {
        super();
        this.mediaCreator = mediaCreator;
        // updateProgress is not called here, so the value labels stay empty and the bar stays at 0
        // until the first update.
        initialize();
    }



    protected void initialize() {
        setSize(DEFAULT_SIZE);
        // With no layout manager, child bounds come only from the overridden doLayout below.
        setLayout(null);
        setBorder(new EmptyBorder(5, 5, 5, 5));

        // Create component insets
        Insets emptyInsets = new Insets(3, 3, 3, 3);

        // Create a compound border from an empty border and a line border
        CompoundBorder standardCompoundBorder = new CompoundBorder(
                BorderFactory.createLineBorder(MetalLookAndFeel.getPrimaryControl()),
                new EmptyBorder(emptyInsets));

        // Thumbnail display panel, dynamically sized
        thumbnailPanel = new JPanel(new BorderLayout(2, 2));
        // Draws only a top and left line, so the thumbnail area has no frame on its right or
        // bottom.
        thumbnailPanel.setBorder(new MatteBorder(1, 1, 0, 0, MetalLookAndFeel.getPrimaryControl()));
        thumbnailPanel.add(thumbLabel, BorderLayout.CENTER);
        add(thumbnailPanel);

        // Panel containing source file related display data
        sourcePanel = new JPanel(new GridLayout(2, 2, 5, 3));
        sourcePanel.setBorder(standardCompoundBorder);
        sourcePanel.add(sourceFileLabel);
        sourcePanel.add(sourceFileValueLabel);
        sourcePanel.add(mediaIDLabel);
        sourcePanel.add(mediaIDValueLabel);
        add(sourcePanel);

        // Status message and output file display
        messageLabel.setBorder(new CompoundBorder(
                new MatteBorder(1, 1, 0, 1, MetalLookAndFeel.getPrimaryControl()),
                new EmptyBorder(emptyInsets)));
        add(messageLabel);
        outputPanel = new JPanel(new GridLayout(4, 2, 5, 3));
        outputPanel.setBorder(new CompoundBorder(
                new MatteBorder(0, 1, 0, 1, MetalLookAndFeel.getPrimaryControl()),
                new EmptyBorder(emptyInsets)));
        outputPanel.add(sizeLabel);
        outputPanel.add(sizeValueLabel);
        outputPanel.add(destFileLabel);
        outputPanel.add(destFileValueLabel);
        outputPanel.add(destWidthLabel);
        outputPanel.add(destWidthValueLabel);
        outputPanel.add(destHeightLabel);
        outputPanel.add(destHeightValueLabel);
        add(outputPanel);

        JPanel labelPanel = new JPanel(new GridLayout(2, 2, 5, 3));
        labelPanel.add(completedLabel);
        labelPanel.add(completedValueLabel);
        labelPanel.add(remainingLabel);
        labelPanel.add(remainingValueLabel);

        // Fixes labelPanel at its preferred size before it is stacked above the progress bar.
        labelPanel.setSize(labelPanel.getPreferredSize());

        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        // Starting size of 5 by PROGRESS_BAR_HEIGHT pixels, before overallProgressPanel's layout
        // places it.
        progressBar.setSize(5, PROGRESS_BAR_HEIGHT);

        overallProgressPanel = new JPanel(new VerticalStackResizeWidthLayout(3));
        overallProgressPanel.setBorder(standardCompoundBorder);
        overallProgressPanel.add(labelPanel);
        overallProgressPanel.add(progressBar);
        // Index 0 makes this the first child; in Swing the lowest index is painted on top of its
        // siblings.
        add(overallProgressPanel, 0);
    }



    @Override
    public void doLayout() {
        // Example for the default 340x200 size with 5-pixel insets: pcw is 330.
        Insets pi = getInsets();
        int pcw = getWidth() - pi.left - pi.right;
        int pch = getHeight() - pi.top - pi.bottom;
        int x = pi.left;
        int y = pi.top;

        // The progress panel is pinned to the bottom at its preferred height. A preferred height
        // of 60 gives y = 200 - 5 - 60 = 135, so it spans 135 to 195.
        y = getHeight() - pi.bottom - overallProgressPanel.getPreferredSize().height;
        overallProgressPanel.setBounds(x, y, pcw, getHeight() - pi.bottom - y);
        overallProgressPanel.doLayout();
        y = pi.top;

        // The thumbnail column is one thumbnail pixel size plus 5 wide.
        int w = CcBatchProfileResolution.PIXEL_SIZES[0] + 5;
        // Height is the progress panel's top minus x. With equal left and top insets of 5 this is
        // 135 - 5 = 130, reaching from the top inset to the progress panel.
        thumbnailPanel.setBounds(x + (0), y, w, overallProgressPanel.getY() - 0 - x);
        thumbnailPanel.doLayout();
        int x2 = x + (thumbnailPanel.getWidth() + 0);

        // Everything right of the thumbnail uses the remaining width, which is 340 - 5 - x2.
        w = getWidth() - pi.right - x2;
        sourcePanel.setBounds(x2, pi.top, w, sourcePanel.getPreferredSize().height);
        sourcePanel.doLayout();

        // The message label sits directly above the progress panel at its preferred height.
        y = overallProgressPanel.getY() - 0 - messageLabel.getPreferredSize().height;
        messageLabel.setBounds(x2, y, w, messageLabel.getPreferredSize().height);
        messageLabel.doLayout();

        // The output panel fills whatever vertical gap is left between the source panel's bottom
        // and the message label's top.
        y = sourcePanel.getY() + sourcePanel.getHeight() + 0;
        outputPanel.setBounds(x2, y, w, messageLabel.getY() - 0 - y);
        outputPanel.doLayout();
    }



    public void setCurrentMedia(CcMediaSourceRecord mediaSource) {
        // The outgoing record's thumbnails are flushed before it is replaced. Passing null clears
        // the display.
        if(currentMedia != null)
            currentMedia.flushThumbnailImages();

        currentMedia = mediaSource;
        updateProgress();
    }



    /**
     * Besides the message, this refreshes all other labels and the bar from the current record and
     * creator.
     */
    public void setStatusMessage(String statusMessage) {
        messageLabel.setText(statusMessage);
        updateProgress();
    }



    public void updateProgress() {
        // Three cases: no media shows nothing, media without a thumbnail shows its source filename
        // as text, and otherwise the thumbnail icon is shown.
        if(currentMedia == null) {
            thumbLabel.setText(null);
            thumbLabel.setIcon(null);

        } else if(currentMedia.getThumbnailImage() == null) {
            thumbLabel.setText(currentMedia.getSrcFilename());
            thumbLabel.setIcon(null);

        } else {
            thumbLabel.setText(null);
            thumbLabel.setIcon(currentMedia.getThumbnailImage());
        }

        thumbLabel.repaint();
        sourceFileValueLabel.setText(currentMedia == null ? "" : currentMedia.getSrcFilename());
        mediaIDValueLabel.setText(currentMedia == null ? "" : currentMedia.getDestMediaID() + "");
        sizeValueLabel.setText(currentMedia == null ? "" : currentMedia.getResolutionSize() + "");
        destFileValueLabel.setText(currentMedia == null ? "" : currentMedia.getDestFilename());
        destWidthValueLabel.setText(currentMedia == null ? "" : currentMedia.getDestWidth() + "");
        destHeightValueLabel.setText(currentMedia == null ? "" : currentMedia.getDestHeight() + "");

        // A null string makes the bar paint its default percentage text, which undoes the
        // "COMPLETE" text set by batchProcessComplete.
        progressBar.setString(null);
        // The range is re-read on every update. The value is set last so it is checked against the
        // new minimum and maximum.
        progressBar.setMinimum(mediaCreator.getProgressMin());
        progressBar.setMaximum(mediaCreator.getProgressMax());
        progressBar.setValue(mediaCreator.getProgressCurrent());
        completedValueLabel.setText(mediaCreator.getCompletedImageCount() + "");
        remainingValueLabel.setText(mediaCreator.getRemainingImageCount() + "");

        repaint();
    }



    public void batchProcessComplete() {
        // This path does not call updateProgress, so the thumbnail and per-media labels keep their
        // last values.
        debugOut("in batchProcessComplete()");
        messageLabel.setText("Complete.");
        progressBar.setString("COMPLETE");
        progressBar.setMinimum(mediaCreator.getProgressMin());
        progressBar.setMaximum(mediaCreator.getProgressMax());
        // The bar is forced to its maximum whatever the creator's current progress is, and the
        // remaining count is shown as 0 without asking the creator.
        progressBar.setValue(mediaCreator.getProgressMax());
        completedValueLabel.setText("" + mediaCreator.getCompletedImageCount());
        remainingValueLabel.setText("0");

        repaint();
    }



    // Utility methods
    protected JLabel createLabel(String caption) {
        // With no alignment given, the label is centered on both axes.
        return createLabel(caption, JLabel.CENTER, JLabel.CENTER);
    }



    protected JLabel createLabel(String caption, int alignment) {
        return createLabel(caption, alignment, JLabel.CENTER);
    }



    protected JLabel createLabel(String caption, int alignmentX, int alignmentY) {
        JLabel result = new JLabel(caption);
        // The label is sized from its starting caption. A later setText does not change this size;
        // only the parent's layout does.
        result.setSize(result.getPreferredSize());
        result.setHorizontalAlignment(alignmentX);
        result.setVerticalAlignment(alignmentY);
        return result;
    }
}
