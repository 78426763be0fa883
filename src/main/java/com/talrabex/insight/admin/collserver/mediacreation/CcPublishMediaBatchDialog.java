package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.VerticalStackResizeWidthLayout;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.objectmediamap.ConfirmDialog;
import com.talrabex.insight.admin.collserver.sps.CcSpsData;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Internal frame that publishes one media batch to a collection group, either a new group named in
 * the text field or an existing group picked from the combo box. The frame is its own listener for
 * keys, focus, button actions and text changes.
 */
public class CcPublishMediaBatchDialog extends JInternalFrame implements KeyListener, FocusListener, ActionListener, DocumentListener
{
	//These two string keys are used to identify actions. They're keys, so they do not need to be internationalized.
	public static final String COMMAND_PUBLISH_TO_EXISTING = "command-publish-to-existing";
	public static final String COMMAND_PUBLISH_TO_NEW = "command-publish-to-new";

	protected CollectionServer server;
	protected CcMediaBatch batch;

	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	public static void debugOut(String message, int level)
	{
		Debug.debugOut("CcPublishMediaBatchDialog: " + message, level);
	}

	protected JScrollPane scroller = null;
	protected JPanel internalPanel = null;
	protected JButton pubToNewButton = null;
	protected JTextField groupTextField = null;
	protected JButton pubToExistingButton = null;
	protected JComboBox groupSelector = null;

	protected Vector mediaGroups;

	public CcPublishMediaBatchDialog(CollectionServer sourceServerNode, CcMediaBatch sourceMediaBatch)
	{
		// Title, then: not resizable, closable, not maximizable, iconifiable.
		super("Publish Batch \"" + sourceMediaBatch.getBatchName() + "\"" , false, true, false, true);

		//Hang on to the server and batch for future reference; we'll need them when querying
		//the database for existing media groups and when publishing the batch.
		server = sourceServerNode;
		batch = sourceMediaBatch;

		// Closing from the frame's close box goes through close(), so the server is notified as it
		// is for Escape or after publishing.
		addInternalFrameListener(
			new InternalFrameAdapter()
			{
				public void internalFrameClosing(InternalFrameEvent frameEvent)
				{
					close();
				}
			}
		);

		setFrameIcon(IconMaker.createImage("images/cc-publish-media-batch-icon.gif"));

		getContentPane().setLayout(new BorderLayout());
		scroller = new JScrollPane();
		getContentPane().add(scroller, BorderLayout.CENTER);

			// This creates internalPanel, so it must run before the panel is added to the viewport
			// below.
			populateInternalPanel();

		//This extra .doLayout() is there b/c, for some reason, if we don't do this,
		//the scroller never shows any vertical scrollbar, even when it should do.
		scroller.getViewport().add(internalPanel);
		scroller.getViewport().doLayout();

		//Set increment amount for the scrollbars.  Otherwise, they don't move.
		scroller.getVerticalScrollBar().setUnitIncrement(10);
		scroller.getHorizontalScrollBar().setUnitIncrement(10);

		ColorUIResource borderColor = MetalLookAndFeel.getControlDarkShadow();
		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel)
			borderColor = MetalLookAndFeel.getControlDarkShadow();

		scroller.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor));

		// pack() first, so the preferred size reflects the content. Then one scrollbar's width is
		// added to both dimensions so scrollbars do not cover it. Example: 400x150 with a 17-pixel
		// bar becomes 417x167.
		pack();

		Dimension prefSize = getPreferredSize();
		int scrollbarWidth = new JScrollBar().getPreferredSize().width;

		setPreferredSize(
			new Dimension(
				prefSize.width + scrollbarWidth,
				prefSize.height + scrollbarWidth
			)
		);

		//Listen for the escape key and for focus changes.
		addKeyListener(this);
		addFocusListener(this);
	}

	/**
	 * Builds the header and the "new group" row. The "existing group" row is built only when the
	 * server returns at least one group; otherwise groupSelector and pubToExistingButton stay
	 * null.
	 */
	protected void populateInternalPanel()
	{
		int labelSideInset = 5;
		int sectionHorizontalInset = 10;

		internalPanel = new JPanel(new VerticalStackResizeWidthLayout(5));
		internalPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		JLabel headerTextLabel = createLabel("Publish \"" + batch.getBatchName() + "\"");
		headerTextLabel.setBorder(new EmptyBorder(0, labelSideInset, 5, 0));
		internalPanel.add(headerTextLabel);

		JLabel batchNameLabel = createLabel("To new collection group");
		groupTextField = createTextField();
		pubToNewButton = createButton("Publish To New", COMMAND_PUBLISH_TO_NEW);
		// Enabled only while the text field holds text; see insertUpdate and removeUpdate.
		pubToNewButton.setEnabled(false);

		JPanel newBatchPanel = new JPanel(new GridLayout(1, 3, 5, 5));
		newBatchPanel.setBorder(new EmptyBorder(0, sectionHorizontalInset, 0, sectionHorizontalInset));

		newBatchPanel.add(batchNameLabel);
		newBatchPanel.add(groupTextField);
		newBatchPanel.add(pubToNewButton);
		newBatchPanel.setSize(newBatchPanel.getPreferredSize());

		internalPanel.add(newBatchPanel);

		// The returned list is kept in mediaGroups. getMediaGroup later searches it by name.
		mediaGroups = server.getCollectionServerConnector().getMediaGroupRecords(batch.getUniqueCollectionID(), 1);
		if ((mediaGroups != null) && (mediaGroups.size() > 0))
		{
			//Create a divider:
			JPanel existingBatchPanel = new JPanel(new GridLayout(1, 3, 5, 5));
			existingBatchPanel.setBorder(
				new CompoundBorder(
					BorderFactory.createMatteBorder(1, 0, 0, 0, MetalLookAndFeel.getPrimaryControl()),
					new EmptyBorder(6, sectionHorizontalInset, 0, sectionHorizontalInset)
				)
			);

			JLabel existingBatchLabel = createLabel("To existing collection group");
			// The combo items are the group records themselves; actionPerformed casts the
			// selection back to CsMediaGroup.
			groupSelector = new JComboBox(mediaGroups);
			groupSelector.doLayout();
			groupSelector.setSize(groupSelector.getPreferredSize());
			pubToExistingButton = createButton("Publish To Existing", COMMAND_PUBLISH_TO_EXISTING);

			existingBatchPanel.add(existingBatchLabel);
			existingBatchPanel.add(groupSelector);
			existingBatchPanel.add(pubToExistingButton);
			existingBatchPanel.setSize(existingBatchPanel.getPreferredSize());

			internalPanel.add(existingBatchPanel);
		}
	}

	public void show()
	{
		InsightAdministrator.getInsightAdministrator().getDesktop().add(this);
		super.show();
	}

	/**
	 * A refused selection is ignored. Focus is requested either way, so the key listener can still
	 * see Escape.
	 */
	public void setSelected(boolean isSelected)
	{
		try { super.setSelected(isSelected); }
		catch (Exception e) {}

		requestFocus();
	}

	/**
	 * Hide and dispose first, then tell the server the batch's dialog has closed.
	 */
	public void close()
	{
		closeDialog(null);
		server.publishMediaBatchDialogClosed(batch);
	}

	protected void closeDialog(WindowEvent windowEvent)
	{
		setVisible(false);
		dispose();
	}

	/**
	* This method attempts to find the specified Group name (groupName) among
	* the mediaGroups grabbed at the time this dialog was instantiated.
	*<br>The CsMediaGroup corresponding to groupName is returned if a
	* match is made, null is returned if no match can be found.
	*/
	protected CsMediaGroup getMediaGroup(String groupName)
	{
		CsMediaGroup retGroup = null;

		CsMediaGroup tmpGroup;
		for (int i = 0; (groupName != null) && (mediaGroups != null) && (i < mediaGroups.size()); i++)
		{
			tmpGroup = (CsMediaGroup)mediaGroups.get(i);

			// The match ignores case, so "Maps" finds an existing "maps" and no second group is
			// created. The first match wins.
			if ((tmpGroup.getName() != null) && (tmpGroup.getName().equalsIgnoreCase(groupName)))
			{
				retGroup = tmpGroup;
				break;
			}
		}

		return retGroup;
	}

	/**
	* Brings up a ConfirmDialog asking the user to confirm publishing to
	* the given group.  The return value is the result of the user's answer
	* to this ConfirmDialog; false if the group name is empty.
	*/
	protected boolean isBatchPublicationConfirmed(String groupName)
	{
		boolean isConfirmed = false;

		// A name that is empty after trimming is never confirmed, and no dialog is shown.
		if ((groupName != null) && (groupName.trim().length() > 0))
		{
			String confirmMessage =	"You are about to publish the media from batch \"" + batch.getBatchName() + "\"\n" +
									"to collection group \"" + groupName + "\".\nDo you wish to proceed?";

			ConfirmDialog confirmDialog = new ConfirmDialog(this, "Batch Publication Confirmation", confirmMessage, false);

			isConfirmed = confirmDialog.isConfirmed();
		}

		return isConfirmed;
	}

	/**
	 * The typed name is matched case-insensitively against the groups read when the dialog was
	 * built. A match reuses that group. Otherwise a new group is created and committed before the
	 * batch is published to it.
	 */
	protected void publishToGroup(String destGroupName)
	{
		CsMediaGroup destGroup = getMediaGroup(destGroupName);

		if (destGroup == null) //Successful match wasn't found. We'll have to create a new Group.
		{
			destGroup = new CsMediaGroup(server, batch.getUniqueCollectionID(), server.getCollectionServerConnector().getNextValidMediaGroupID(), destGroupName, 0, 1, "NA", null, null);
			server.commitDataObject(destGroup); //Commit the new media group.
		}
		publishToGroup(destGroup);
	}

	protected void publishToGroup(CsMediaGroup destGroup)
	{
		// Publishing comes first, then the copy instructions. close() runs last and tells the
		// server that this dialog is gone.
		server.getCollectionServerConnector().publishMediaBatch(batch, destGroup);

		showBatchPublishingInstructions();
		//We close this PublishBatch dialog, both for semantics and to cause publishMediaBatchDialogClosed()
		//to be called on our associated CollectionServer.
		close();
	}

	/**
	 * The batch's destination directory is shown as the place to copy from. The server locations
	 * are listed as the places to copy to.
	 */
	protected void showBatchPublishingInstructions()
	{
		Vector publishDialogSpsData = server.getCollectionServerConnector().getSpsDataRecordsForPublishDialog();
		StringBuffer urlList = constructSpsList(publishDialogSpsData);

		CcPublishMediaBatchUrlListDialog dlg = new CcPublishMediaBatchUrlListDialog(server.getInsightAdministrator());
		dlg.getCurrentLocationLabel().setText("\"" + batch.getDestDir() + "\"");
		dlg.getUrlListTextArea().setText(urlList.toString());
		dlg.show();
	}

	/**
	 * Builds the text listing the server locations, one URL per line, each behind a label column.
	 * A label is written only when the heading changes from the previous record, so records are
	 * expected to arrive grouped by media type, format and size. Null or empty input gives "[None
	 * specified]". Example: JPEG 256 "a", JPEG 256 "b", SID "c" gives "Size 256:   a", then 16
	 * spaces and "b", then "SIDS:    c".
	 */
	protected static StringBuffer constructSpsList(Vector spsData)
	{
		if ((spsData == null) || (spsData.size() == 0))
		{
			return new StringBuffer("[None specified]");
		}

		StringBuffer strBuf = new StringBuffer();
		// These starting values make the first record always print a heading, unless its media
		// type is itself -1.
		int oldMediaType = -1;
		String oldFormat = "";
		int oldResolutionSize = -1;
		CcSpsData tmpSpsData;
		for (int i = 0; i < spsData.size(); i++)
		{
			tmpSpsData = (CcSpsData)spsData.elementAt(i);

			if (tmpSpsData.mediaType != oldMediaType)
			{
				oldMediaType = tmpSpsData.mediaType;
				oldFormat = tmpSpsData.format;
				oldResolutionSize = tmpSpsData.resolutionSize;
				// Type 1 is labelled by format (JPEG, SID, JP2), and types 2, 3 and 4 are AUDIO,
				// VIDEO and QTVR. Any other type, or type 1 with another format, gets no label and
				// no padding, so its URL starts the line.
				if ((oldMediaType == 1) && (oldFormat.equals("JPEG")))
					strBuf.append("Size " + oldResolutionSize + ":   ");
				else if ((oldMediaType == 1) && (tmpSpsData.format.equals("SID"))) //SIDS
					strBuf.append("SIDS:    ");
				else if ((oldMediaType == 1) && (tmpSpsData.format.equals("JP2"))) //JP-2000
					strBuf.append("JP2K:    ");
				else if (oldMediaType == 2)
					strBuf.append("AUDIO:   ");
				else if (oldMediaType == 4)
					strBuf.append("QTVR:    ");
				else if (oldMediaType == 3)
					strBuf.append("VIDEO:   ");
			}
			else if (!tmpSpsData.format.equals(oldFormat) && (oldMediaType == 1))
			{
				// Only type 1 can change format under one media type. Any format other than SID or
				// JP2 is labelled by size, as for JPEG.
				oldFormat = tmpSpsData.format;
				oldResolutionSize = tmpSpsData.resolutionSize;
				if (oldFormat.equals("SID")) //SIDS
					strBuf.append("SIDS:    ");
				else if (oldFormat.equals("JP2")) //Jpeg 2000
					strBuf.append("JP2K:    ");
				else //JPEG
					strBuf.append("Size " + oldResolutionSize + ":   ");
			}
			else if ((tmpSpsData.resolutionSize != oldResolutionSize) && (oldMediaType == 1) &&
					 (tmpSpsData.format.equals("JPEG")))
			{
				// Within JPEG, each new resolution size starts its own "Size" heading.
				oldResolutionSize = tmpSpsData.resolutionSize;
				strBuf.append("Size " + oldResolutionSize + ":   ");
			}
			else //same heading as the previous entry; pad instead of repeating it
				strBuf.append("                ");

			strBuf.append(tmpSpsData.url + "\n");
		}
		return strBuf;
	}

	public void focusGained(FocusEvent focusEvent)
	{//When a component gains focus, this method scrolls the ScrollViewport to put
		//the component into full view.  This may result in shifting the view over
		//sideways, up or down. Really depends on where the component is within the
		//ScrollViewport's viewable space area.

		Object target = focusEvent.getSource();
		Rectangle rect;
		Component comp;

		if (target instanceof Component)
		{
			comp = (Component)target;
			rect = comp.getBounds();
			// Bounds are relative to the parent. They are converted into viewport coordinates
			// before asking the viewport to scroll.
			rect = SwingUtilities.convertRectangle(comp.getParent(), rect, scroller.getViewport());
			//This rect will tell the Scroller to make sure this component's bounds are exactly in view.
			scroller.getViewport().scrollRectToVisible(rect);
		}
	}

	public void focusLost(FocusEvent e) { }

	public void keyPressed(KeyEvent ev) { }

	/**
	 * Escape closes from any source. Enter in the text field acts as the Publish To New button. A
	 * disabled button ignores doClick, so Enter on an empty field does nothing.
	 */
	public void keyReleased(KeyEvent ev)
	{
		//Here we define behavior for escape and enter keys:

		if (ev.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			close();
		}
		else
		{
			if (ev.getSource() == groupTextField)
			{
				if (ev.getKeyCode() == KeyEvent.VK_ENTER)
				{
					//Duplicate action of clicking on the "New" button:
					pubToNewButton.doClick();

					//Stop the same key event from cycling through other components.
					ev.consume();
				}
			}
			else if (ev.getSource() == groupSelector)
			{
				if (ev.getKeyCode() == KeyEvent.VK_ENTER)
				{
					//Duplicate action of clicking on the "Existing" button:
					pubToExistingButton.doClick();

					//Stop the same key event from cycling through other components.
					ev.consume();
				}
			}
		}
	}

	public void keyTyped(KeyEvent e) { }

	public void actionPerformed(ActionEvent ev)
	{//Here we received action commands from the number of buttons we have

		String command = ev.getActionCommand();
		debugOut("Received command: " + command);

		if (command.equals(COMMAND_PUBLISH_TO_NEW))
		{
			// Trimmed, so outer spaces never become part of the group name.
			String typedGroup = groupTextField.getText().trim();
			boolean userOK = isBatchPublicationConfirmed(typedGroup);
			if (userOK)
				publishToGroup(typedGroup);
		}
		else if (command.equals(COMMAND_PUBLISH_TO_EXISTING))
		{
			// A selected group with a blank name fails confirmation, and nothing is published.
			CsMediaGroup selectedGroup = (CsMediaGroup)groupSelector.getSelectedItem();
			boolean userOK = isBatchPublicationConfirmed(selectedGroup.getName());
			if (userOK)
				publishToGroup(selectedGroup);
		}

	}

	/**
	* changedUpdate() gets called when the document watched for changes has been
	* changed via a non-textual event, such as a change in char attributes. No
	* changes for text change will be caught in here.
	*/
	public void changedUpdate(DocumentEvent docEvent) { }

	/**
	* insertUpdate() is invoked whenever a character is displayed in the watched
	* JTextField. All text insertions result in this method being executed.
	*/
	public void insertUpdate(DocumentEvent docEvent)
	{
		// This tests the untrimmed length, so spaces alone enable the button. The empty name is
		// then refused in isBatchPublicationConfirmed.
		if (docEvent.getDocument() == groupTextField.getDocument())
			pubToNewButton.setEnabled((groupTextField.getText().length() > 0));
	}

	/**
	* removeUpdate() is invoked whenever a character is deleted from the display
	* of the watched JTextField. All text deletions result in this method being
	* executed.
	*/
	public void removeUpdate(DocumentEvent docEvent)
	{
		if (docEvent.getDocument() == groupTextField.getDocument())
			pubToNewButton.setEnabled((groupTextField.getText().length() > 0));
	}

	/**
	 * Every button reports to this dialog's actionPerformed and is told apart by its action
	 * command.
	 */
	protected JButton createButton(String buttonName, String command)
	{
		JButton newButton = new JButton(buttonName);
		newButton.setSize(newButton.getPreferredSize());
		newButton.setActionCommand(command);
		newButton.addActionListener(this);
		return newButton;
	}

	protected JLabel createLabel(String labelText)
	{
		JLabel newLabel = new JLabel(labelText);
		newLabel.setSize(newLabel.getPreferredSize());
		newLabel.setVerticalAlignment(SwingConstants.CENTER);

		return newLabel;
	}

	protected JTextField createTextField()
	{
		final JTextField aTextField = new JTextField();

		aTextField.setBorder(
			new CompoundBorder(
				BorderFactory.createLineBorder(Color.black),
				new EmptyBorder(0, 2, 0, 0)
			)
		);

		//Create a focus listener that auto selects all text in
		//aTextField once aTextField gets focus.
		aTextField.getDocument().addDocumentListener(this);
		aTextField.addKeyListener(this);
		aTextField.addFocusListener(
			new FocusListener()
			{
				public void focusGained(FocusEvent focusEvent) { aTextField.selectAll(); }

				public void focusLost(FocusEvent focusEvent) { }
			}
		);

		return aTextField;
	}

	protected void refreshLayout()
	{
		scroller.doLayout();
		scroller.getViewport().doLayout();

		internalPanel.doLayout();
		scroller.getViewport().doLayout();

		scroller.invalidate();

		//The following 4 commands are necessary. Otherwise,
		//when section panel layout changes, such as as when a
		//fieldGroup is added/removed, the scrollPanes won't
		//recognize that their views have become larger/smaller,
		//so they won't display their scrollBars properly or
		//totally cover/clean up view fields on a section panel
		//layout resize.
		scroller.validate();
		scroller.repaint();
		scroller.getVerticalScrollBar().repaint();
		scroller.getHorizontalScrollBar().repaint();
	}
}
