/*
 * Builds a resizable, closable internal frame with a host field, a port field and a Send Request
 * button, and puts it on the administrator desktop when shown. The frame attaches no listeners of
 * its own: its actionPerformed and itemStateChanged bodies are empty, and the getters hand the
 * text fields and the button to other code, which fills in the fields and reacts to the button.
 * The fields live as long as the frame, so their text can be read after the button is pressed and
 * before the frame is disposed.
 */
package com.talrabex.insight.admin.lunaserver.maintenance;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.VerticalStackResizeWidthLayout;
import com.talrabex.insight.client.IntegerDocument;
import com.talrabex.insight.client.layouts.NoResizeCenterLayout;
import com.talrabex.insight.server.Debug;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * A window to control the maintenance mode on the server
 */

public class LunaServerMaintenanceDisplay
	extends JInternalFrame
{
	/**
	 * Writes debugging output
	 * @param output
	 */
	public static void debugOut(String output)
	{
        debugOut(output, 2);
	}

	public static void debugOut(String output, int level)
	{
        Debug.debugOut("LunaServerMaintenanceDisplay: " + output, level);
	}

	protected InsightAdministrator insightAdministrator = null;

    protected JLabel serverHostLabel = new JLabel("Server URL: ");
	protected JTextField serverHost = new JTextField(10);
    protected JLabel serverPortLabel = new JLabel("Port: ");
	protected JTextField serverPort = new JTextField(4);

    protected JButton startButton = new JButton("Send Request");

	public LunaServerMaintenanceDisplay(InsightAdministrator insightAdministrator)
	{
		super("Maintanence Mode",  // title
			true,  // resizable
			true,  // closeable
			true,  // maximizable
			true); // iconifiable

		this.insightAdministrator = insightAdministrator;

		// initComponents has to run before pack, since pack sizes the frame from the components
		// added there.
		initComponents();
		pack();
	}

	public void dispose()
	{
		super.dispose();
	}

    protected void initComponents()
	{
		// The panel starts with no layout manager, so children added before setLayout need their
		// size set by hand.
		JPanel mainPanel = new JPanel(null);
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		JPanel paramsPanel = new JPanel(new GridLayout(1,2));

        JPanel serverFieldsPanel = new JPanel();
        serverFieldsPanel.add(serverHostLabel);
		serverFieldsPanel.add(serverHost);
        serverFieldsPanel.add(serverPortLabel);
		serverFieldsPanel.add(serverPort);
		// Replacing the document makes the port field hold its text in an IntegerDocument instead
		// of the default document.
		serverPort.setDocument(new IntegerDocument());

        serverHost.setEnabled(true);
        serverPort.setEnabled(true);

		// Sized to its preferred size because it is added while mainPanel still has no layout
		// manager.
		serverFieldsPanel.setSize(serverFieldsPanel.getPreferredSize());
		mainPanel.add(serverFieldsPanel);

		mainPanel.setLayout(new VerticalStackResizeWidthLayout(3));

		// wrap the main panel in a scroll pane
		JScrollPane mainScrollPane = new JScrollPane(mainPanel);

		mainScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		mainScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);


		getContentPane().setLayout(new BorderLayout());

		// The button gets its preferred size before it is placed in the NoResizeCenterLayout
		// panel.
		startButton.setSize(startButton.getPreferredSize());
		JPanel buttonPanel = new JPanel(new NoResizeCenterLayout());
		buttonPanel.add(startButton);

		// The scrolling field area fills the center, and the button panel stays along the bottom
		// edge.
		getContentPane().add(mainScrollPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	public void show()
	{
		// The frame is added to the desktop of the administrator returned by the static
		// getInsightAdministrator, not the one stored in the field, and only then made visible.
		InsightAdministrator.getInsightAdministrator().getDesktop().add(this);
		super.show();
	}

	// JTextFields
	public JTextField getServerHost()
	{
		return serverHost;
	}

	public JTextField getServerPort()
	{
		return serverPort;
	}

	// JButtons
	public JButton getStartButton()
	{
		return startButton;
	}

	// Listener Delegates
	public void actionPerformed(ActionEvent event)
	{

	}

	public void itemStateChanged(ItemEvent event)
	{

	}

}
