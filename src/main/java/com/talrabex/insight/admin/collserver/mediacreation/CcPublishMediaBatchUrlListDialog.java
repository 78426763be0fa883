/*
 * Shows a closable internal frame that tells the user to copy generated media from one folder to a
 * list of media server locations. The constructor builds every widget through initComponents, then
 * adds a bottom border to the outer scroll pane and packs the frame. Callers fill the texts
 * through the protected getters and then call show. The publish-batch dialog puts the batch's
 * destination directory in the location label and the list from constructSpsList in the text area.
 * OK hides and disposes the frame and returns nothing to the caller.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.client.IconMaker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class CcPublishMediaBatchUrlListDialog extends JInternalFrame
{
	/** Creates the dialog listing the media server locations to copy to. */
	public CcPublishMediaBatchUrlListDialog(InsightAdministrator parent)
	{
		// The flags make the frame closable only; it cannot be resized, maximized or iconified.
		super("Copy Images To Web Server", false, true, false, false);

		ImageIcon icon = IconMaker.createImage("images/insight-icon.gif");
		// The icon is set only when the image loaded, so a failed load keeps the default frame
		// icon.
		if (icon != null)
			setFrameIcon(icon);

		// This must run before the border step below, because fieldPane is only created inside
		// initComponents.
		initComponents();

		ColorUIResource borderColor = MetalLookAndFeel.getControlDarkShadow();
		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel)
		{
			MetalLookAndFeel mlaf = (MetalLookAndFeel)UIManager.getLookAndFeel();
			borderColor = MetalLookAndFeel.getControlDarkShadow();
		}
		// The matte border draws one line along the bottom edge only.
		fieldPane.setBorder(
			BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor)
		);

		pack();
    }

	public void show()
	{
		// The frame is added to the administrator's desktop before super.show, so it has a desktop
		// to appear on when it becomes visible.
		InsightAdministrator.getInsightAdministrator().getDesktop().add(this);
		super.show();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        fieldPane = new JScrollPane();
        publishPanel = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        currentLocationLabel = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        urlListScrollPane = new JScrollPane();
        urlListTextArea = new JTextArea();
        okButton = new JButton();

        // The content pane holds a single child with default constraints, so fieldPane sits
        // centered at its preferred size.
        getContentPane().setLayout(new GridBagLayout());

        publishPanel.setLayout(new GridBagLayout());

        // Rows used are 0, 4, 6, 7, 8 and 10; GridBagLayout gives rows with no component zero
        // height, so the gaps in numbering add no space.
        jLabel1.setText("Finish publishing the generated media by copying the media files");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(20, 20, 0, 20);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        publishPanel.add(jLabel1, gridBagConstraints);

        jLabel2.setText("from  ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        publishPanel.add(jLabel2, gridBagConstraints);

        // The fixed preferred size reserves 300 pixels for the location, because its text is set
        // by the caller after pack has already sized the frame.
        currentLocationLabel.setPreferredSize(new Dimension(300, 17));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(0, 0, 0, 20);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        publishPanel.add(currentLocationLabel, gridBagConstraints);

        jLabel4.setText("to the corresponding media server locations listed below.");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        publishPanel.add(jLabel4, gridBagConstraints);

        // This blank label only serves as a spacer row between the instructions and the URL list.
        jLabel5.setText("                      ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        publishPanel.add(jLabel5, gridBagConstraints);

        // The scroll pane shows a 370 by 200 window, while the text area asks for 320 by 8500. The
        // vertical scroll range therefore follows that fixed height and not the number of URL
        // lines.
        urlListScrollPane.setPreferredSize(new Dimension(370, 200));
        urlListTextArea.setLineWrap(true);
        urlListTextArea.setEditable(false);
        urlListTextArea.setColumns(20);
        urlListTextArea.setRows(250);
        // Style 1 is Font.BOLD.
        urlListTextArea.setFont(new Font("Dialog", 1, 12));
        urlListTextArea.setBackground(new Color(204, 204, 204));
        urlListTextArea.setPreferredSize(new Dimension(320, 8500));
        urlListScrollPane.setViewportView(urlListTextArea);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(3, 20, 3, 20);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        publishPanel.add(urlListScrollPane, gridBagConstraints);

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(20, 0, 20, 0);
        publishPanel.add(okButton, gridBagConstraints);

        fieldPane.setViewportView(publishPanel);

        gridBagConstraints = new GridBagConstraints();
        getContentPane().add(fieldPane, gridBagConstraints);

        pack();
    }

	/**
	 * Hiding and then disposing removes the internal frame and releases its resources.
	 */
	private void okButtonActionPerformed(ActionEvent evt)
	{
		//Hide and dispose to close the internal frame.
		setVisible(false);
		dispose();
	}


	private JScrollPane fieldPane;
	private JPanel publishPanel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel currentLocationLabel;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JScrollPane urlListScrollPane;
	private JTextArea urlListTextArea;
	private JButton okButton;

	/**
	 * The getters are protected, so only code in this package or a subclass can fill the dialog
	 * before showing it.
	 */
	protected JLabel getCurrentLocationLabel() { return currentLocationLabel; }

	protected JScrollPane getUrlListScrollPane() { return urlListScrollPane; }

	protected JTextArea getUrlListTextArea() { return urlListTextArea; }
}
