/*
 * Builds a two-column GridBagLayout form for one image group file, with labels in column 0 and
 * values in column 1. Its rows hold the name, author, last modified time, image count, collections
 * and presentations. Only the name field stays enabled, and it carries a verifier with a message
 * asking for a name. The getters hand the widgets to the data object, which fills them and later
 * reads the name field back.
 */
package com.talrabex.insight.admin.userserver;

import com.talrabex.insight.admin.EditComponent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ImageGroupFileEditComponent extends EditComponent {

	/**
	 * The only editable value; ImageGroupFileDataObject compares its text with the group name on
	 * save.
	 */
	private JTextField igfNameField;
	private JTextField authorField;
	private JTextField lastModifiedField;
	private JTextField imageCountField;
	/**
	 * Wraps collectionsList so a long list can scroll inside its cell.
	 */
	private JScrollPane collectionsScroller;
	private JList collectionsList;
	private JScrollPane presentationsScroller;
	private JList presentationsList;
	
	private JLabel igfNameLabel;
	private JLabel authorLabel;
	private JLabel lastModifiedLabel;
	private JLabel imageCountLabel;
	private JLabel presentationsLabel;
	private JLabel collectionsLabel;

	
   /**
    * Creates a new ImageGroupFileEditComponent.
    */
	public ImageGroupFileEditComponent() {
		super();
		// Must run here, since every getter returns a widget that initComponents creates.
		initComponents();
	}

	
	/** This method is called from within the constructor to
	 * initialize the form. */
	private void initComponents() {
		igfNameField = new javax.swing.JTextField();
		authorField = new javax.swing.JTextField();
		lastModifiedField = new javax.swing.JTextField();
		imageCountField = new javax.swing.JTextField();
		collectionsScroller = new javax.swing.JScrollPane();
		collectionsList = new javax.swing.JList();
		presentationsScroller = new javax.swing.JScrollPane();
		presentationsList = new javax.swing.JList();
		igfNameLabel = new javax.swing.JLabel();
		authorLabel = new javax.swing.JLabel();
		lastModifiedLabel = new javax.swing.JLabel();
		imageCountLabel = new javax.swing.JLabel();
		presentationsLabel = new javax.swing.JLabel();
		collectionsLabel = new javax.swing.JLabel();		
		// A new constraints object is created for each component, so settings from one cell never
		// carry over to the next.
		java.awt.GridBagConstraints gridBagConstraints;

		setLayout(new java.awt.GridBagLayout());

		// An anonymous subclass supplies the verify message for the name field.
		igfNameField.setInputVerifier(new com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier()
			{
				public String getVerifyMessage()
				{
					return "Please name the image group file.";
				}
			});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// All value cells share BOTH fill with 3 pixel insets on every side; no weights are set,
		// so the grid keeps its preferred size and no cell is given extra space.
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(igfNameField, gridBagConstraints);

		// Disabled fields show the values the data object fills in, but the user cannot edit them.
		authorField.setEnabled(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(authorField, gridBagConstraints);

		lastModifiedField.setEnabled(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(lastModifiedField, gridBagConstraints);

		imageCountField.setEnabled(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(imageCountField, gridBagConstraints);

		// The list becomes the scroller's view, and the scroller, not the list, goes into the
		// grid.
		collectionsScroller.setViewportView(collectionsList);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(collectionsScroller, gridBagConstraints);

		presentationsScroller.setViewportView(presentationsList);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		// No anchor is set here, but with BOTH fill the scroller spans its whole cell, so an
		// anchor would not move it.
		add(presentationsScroller, gridBagConstraints);

		igfNameLabel.setText("Image Group Name:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		// Column 0 holds the labels; each label's gridy matches the row of the value it describes.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(igfNameLabel, gridBagConstraints);

		authorLabel.setText("Author:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(authorLabel, gridBagConstraints);

		lastModifiedLabel.setText("Created/Modified:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(lastModifiedLabel, gridBagConstraints);

		imageCountLabel.setText("Image count:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(imageCountLabel, gridBagConstraints);

		presentationsLabel.setText("Presentations:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		// The labels beside the two lists fill only horizontally and sit at NORTHWEST, so they
		// stay at the top of the taller list rows.
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(presentationsLabel, gridBagConstraints);

		collectionsLabel.setText("Collections:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// The row comes from gridy, not from the order of add calls, so collections sit above
		// presentations even though their label is added last.
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(collectionsLabel, gridBagConstraints);
	} 
	
	
	/**
	 * The getters return the widgets themselves, so text set through them shows in the form
	 * directly.
	 */
	public JTextField getIgfNameField() {
		return igfNameField;
	}
	
	
	public JTextField getAuthorField() {
		return authorField;
	}
	
	
	public JTextField getLastModifiedField() {
		return lastModifiedField;
	}
	
	
	public JTextField getImageCountField() {
		return imageCountField;
	}
	
	
	public JLabel getCollectionsLabel() {
		return collectionsLabel;
	}
	
	
	public JLabel getPresentationsLabel() {
		return presentationsLabel;
	}
	
	
	/**
	 * The data object passes a Vector to setListData on this list and on the presentations list.
	 */
	public JList getCollectionsList() {
		return collectionsList;
	}
	
	
	public JList getPresentationsList() {
		return presentationsList;
	}

}
