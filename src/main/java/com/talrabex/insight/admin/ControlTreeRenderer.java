package com.talrabex.insight.admin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.tree.TreeCellRenderer;

/***************************************************
 *
 * <p>Title: ControlTreeRenderer</p>
 * <p>Description: A specialized (and simplified) version of a renderer for the Insight Admin
 * Main frame tree.  Instead of subclassing JLabel, we subclass JPanel and add
 * two JLabels -- one for icon and one for text, so that the text can keep
 * its own background color.
 *
 ***************************************************/

public class ControlTreeRenderer extends JPanel implements TreeCellRenderer
{

	// ivars for painting --------------------------

	// this is the default icon to use in a node.  This is a settable
	// property on a node, which can override the default.
	ImageIcon mDefaultIcon;

	// displays the node text
	JLabel mLabelText;

	// displays the node icon
	JLabel mLabelIcon;

	Color mTextColor;

	Color mTextHighlightBackground;

	Color mTextHighlightForeground;

	// border for highlighted nodes
	Border mSelectedBorder;

	// border for non-selected nodes
	Border mUnselectedBorder;

	/**
	 * One renderer instance paints every cell, so each property that varies per node must be set
	 * on every call.
	 */
	public ControlTreeRenderer()
	{
		super();
		this.setLayout(new BorderLayout());

		// default icon, used until a node supplies its own
		mDefaultIcon = InsightAdministrator.DEFAULT_NODE_ICON;

		mLabelIcon = new JLabel();
		// The icon label is opaque and is given the tree background below, so it never takes on
		// the text's highlight or node color.
		mLabelIcon.setOpaque(true);
		mLabelIcon.setIcon(mDefaultIcon);
		this.add(mLabelIcon, BorderLayout.WEST);

		mLabelText = new JLabel();
		mLabelText.setText("empty");
		mLabelText.setOpaque(true);

		// grab a Tree font since this is a tree renderer :)
		mLabelText.setFont(UIManager.getFont("Tree.font"));
		this.add(mLabelText, BorderLayout.CENTER);

		// The look-and-feel text color is read once here. A later look-and-feel change is not
		// picked up.
		mTextColor = UIManager.getColor("Tree.textForeground");

		mTextHighlightBackground = SystemColor.textHighlight;
		mTextHighlightForeground = SystemColor.textHighlightText;

		// highlight-colored border for selected items.
		mSelectedBorder = new MatteBorder(0, 5, 0, 5, mTextHighlightBackground);


		// Empty border of the same size for unselected items.
		mUnselectedBorder = new EmptyBorder(0, 5, 0, 5);

	}

	public Component getTreeCellRendererComponent(JTree tree,
		Object value, boolean isSelected, boolean isExpanded,
		boolean isLeaf, int row, boolean hasFocus)
	{

		// The panel and the icon label use the tree background, and only the text label carries
		// the node or selection color.
		mLabelIcon.setBackground(tree.getBackground());

		Color textCol = mTextColor;
		Color bkgCol = tree.getBackground();

		// A node's own colors replace the defaults only when they are non-null.
		if(value instanceof ControlTreeRenderable) {
			ControlTreeRenderable ctr = (ControlTreeRenderable)value;
			mLabelIcon.setIcon(ctr.getIcon());
			mLabelText.setText(ctr.getText());

			Color col = ctr.getTextColor();
			if(col != null) textCol = col;

			col = ctr.getBackgroundColor();
			if(col != null) bkgCol = col;
		}
		else {

			// allow building of fancy trees with regular nodes
			mLabelText.setText(value.toString());
		}

		setEnabled(tree.isEnabled());
		setBackground(tree.getBackground());

		// Selection overrides the node's own text and background colors. The 5-pixel matte border
		// matches the empty border's size, so text does not shift when selected.
		if(isSelected) {
			mLabelText.setForeground(mTextHighlightForeground);
			mLabelText.setBackground(mTextHighlightBackground);
			mLabelText.setBorder(mSelectedBorder);
		}
		else {
			mLabelText.setForeground(textCol);
			mLabelText.setBackground(bkgCol);
			mLabelText.setBorder(mUnselectedBorder);
		}


		return this;
	}

}
