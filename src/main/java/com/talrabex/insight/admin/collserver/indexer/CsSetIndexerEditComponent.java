/*
 * Shows a Swing form that switches a collection server between two indexer modes, offered as two
 * check boxes that the listeners keep in opposite states. getEditComponent loads the stored mode
 * from the server before display. verify asks for confirmation when the selection differs from
 * that mode. save writes the new flag through a database connector and updates the server's cached
 * flag, then calls cancel, which ends editing through the server.
 */
package com.talrabex.insight.admin.collserver.indexer;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.SaveCancelController;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.backend.DatabaseConnector;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class CsSetIndexerEditComponent extends EditComponent
	implements SaveCancelController
{
	/**
	 * Applied to the panel in initComponents as its size.
	 */
	protected final static Dimension DEFAULT_SIZE = new Dimension(580, 390);

	/**
	 * Owning server; supplies the stored mode flag, the database connector and the callback that
	 * ends editing.
	 */
	protected CollectionServer server;

	private javax.swing.JCheckBox insightIndexerCheckBox;
	private javax.swing.JCheckBox inscribeIndexerCheckBox;
	private javax.swing.JLabel insightIndexerLabel1;
	private javax.swing.JLabel inscribeIndexerLabel1;
	private javax.swing.JLabel insightIndexerLabel2;
	private javax.swing.JLabel inscribeIndexerLabel2;


	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	public static void debugOut(String message, int level)
	{
		Debug.debugOut("CsSetIndexerEditComponent: " + message, level);
	}


	public CsSetIndexerEditComponent(CollectionServer server)
	{
		super();
		this.server = server;
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	protected void initComponents()
	{
		insightIndexerCheckBox = new javax.swing.JCheckBox();
		inscribeIndexerCheckBox = new javax.swing.JCheckBox();
		insightIndexerLabel1 = new javax.swing.JLabel();
		inscribeIndexerLabel1 = new javax.swing.JLabel();
		insightIndexerLabel2 = new javax.swing.JLabel();
		inscribeIndexerLabel2 = new javax.swing.JLabel();
		setSize(DEFAULT_SIZE);
		setLayout(new java.awt.GridBagLayout());

		insightIndexerCheckBox.setText("Insight Indexer");
		insightIndexerCheckBox.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				insightIndexerCheckBoxActionPerformed(evt);
			}
		});

		// No gridx or gridy is set, so the default relative placement puts this first component at
		// row 0, column 0.
		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		// Fill value 2 is GridBagConstraints.HORIZONTAL, so the check box stretches to the column
		// width.
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
		add(insightIndexerCheckBox, gridBagConstraints1);

		insightIndexerLabel1.setText("    - Indexes the source data for use in Insight only.");
		java.awt.GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.insets = new java.awt.Insets(3, 3, 3, 3);
		// Anchor 17 is GridBagConstraints.WEST, which left-aligns the description text under its
		// check box.
		gridBagConstraints2.anchor = 17;
		add(insightIndexerLabel1, gridBagConstraints2);

		insightIndexerLabel2.setText("      Data will not be available in Inscribe for editing.");
		java.awt.GridBagConstraints gridBagConstraints5;
		gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 2;
		gridBagConstraints5.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints5.anchor = 17;
		add(insightIndexerLabel2, gridBagConstraints5);

		inscribeIndexerCheckBox.setText("Inscribe/Insight Indexer");
		inscribeIndexerCheckBox.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				inscribeIndexerCheckBoxActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		// Rows 3 and 4 hold no component, so GridBagLayout gives them no height and this option
		// follows the row 2 text.
		gridBagConstraints3.gridy = 5;
		gridBagConstraints3.fill = 2;
		gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
		add(inscribeIndexerCheckBox, gridBagConstraints3);

		inscribeIndexerLabel1.setText("    - Indexes the source data for use in Inscribe and Insight.");
		java.awt.GridBagConstraints gridBagConstraints4;
		gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 6;
		gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints4.anchor = 17;
		add(inscribeIndexerLabel1, gridBagConstraints4);

		inscribeIndexerLabel2.setText("      Inscribe Settings/ Record Types and Record Fields must be configured.");
		java.awt.GridBagConstraints gridBagConstraints6;
		gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 7;
		gridBagConstraints6.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints6.anchor = 17;
		add(inscribeIndexerLabel2, gridBagConstraints6);

	}

	private void insightIndexerCheckBoxActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Sets the other box to the opposite of this one, so unchecking this box selects the other
		// mode and one mode stays chosen.
		inscribeIndexerCheckBox.setSelected(!insightIndexerCheckBox.isSelected());
	}

	private void inscribeIndexerCheckBoxActionPerformed(java.awt.event.ActionEvent evt)
	{
		insightIndexerCheckBox.setSelected(!inscribeIndexerCheckBox.isSelected());
	}

	/**
	* Performs the logic for the save button.
	**/
	public void save()
	{
		debugOut("Save.", 3);

		// Only this box is read; the stored flag is true for Inscribe/Insight mode, and the
		// Insight-only box is kept as its inverse.
		boolean isInscribeCompliant = inscribeIndexerCheckBox.isSelected();
		// Only a real change touches the database; for example, a stored true with this box still
		// checked skips the update and just closes.
		if(isInscribeCompliant != server.getCollectionServerInscribeCompliant())
		{
			// Set Indexer Mode
			DatabaseConnector conn = server.getCollectionServerConnector().getDatabaseConnector();
			// The update has no WHERE clause, so every row of the IRVERSION table gets the new
			// flag, written as 1 or 0.
			conn.setQuery("UPDATE "
							+ server.getCollectionServerConnector().IRVERSION + " "
							+ "SET IsInscribeCompliant = " + ((isInscribeCompliant) ? "1" : "0")
							+ ";");
			debugOut("set Indexer query: \n" + conn.getQuery(), 3);
			conn.runUpdateQuery();
			conn.close();
			// The cached flag is updated after the write so later comparisons in verify and save
			// see the new mode.
			server.setCollectionServerInscribeCompliant(isInscribeCompliant);
		}
		// Closing goes through cancel so both buttons end editing the same way.
		cancel();
	}

	/**
	* Performs the logic for the cancel button.
	**/
	public void cancel()
	{
		debugOut("Cancel.", 3);
		server.cancelEditSetIndexer();
	}

	/**
	* Used to get the EditComponent that this object will display
	* @returns EditComponent that this object will display
	**/
	public EditComponent getEditComponent()
	{
		// Re-syncs both boxes from the server each time the form is requested, which discards any
		// unsaved clicks.
		inscribeIndexerCheckBox.setSelected(server.getCollectionServerInscribeCompliant());
		insightIndexerCheckBox.setSelected(!server.getCollectionServerInscribeCompliant());
		return this;
	}

	/**
	* Used to get the title that should appear in the window containing this object
	* @return the title to display
	**/
	public String getWindowTitle()
	{
		return "Set Indexer Mode";
	}

	/**
	* Used to get an image that is used for the Icon of the window containing this object
	* @return the icon's image
	**/
	public ImageIcon getWindowIcon()
	{
		return IconMaker.createImage("images/collection-creation-indexer-icon.gif");
	}

	/**
	* Used to get the text in the "Save" button
	* @returns text String in the "Save" button
	**/
	public String getSaveButtonText()
	{
		return "Save";
	}

	/**
	* Used to get the text in the "Cancel" button
	* @returns text String in the "Cancel" button
	**/
	public String getCancelButtonText()
	{
		return "Cancel";
	}

	public boolean verify()
	{
		// Uses the same comparison as save, so the dialog appears only when a save would write;
		// answering no returns false before the superclass check runs.
		if(inscribeIndexerCheckBox.isSelected() != server.getCollectionServerInscribeCompliant())
		{
			if(!InsightAdministrator.getInsightAdministrator().showYesNoConfirmDialog(
				  "IMPORTANT: Changing the indexer mode may compromise the\n" +
				  "integrity of the data stored in the Insight data tables.\n" +
				  "Would you still like to change the Indexer Mode Setting?",
				  "Indexer Mode Change Alert"))
			{
				return false;
			}
		}
		return super.verify();
	}
}
