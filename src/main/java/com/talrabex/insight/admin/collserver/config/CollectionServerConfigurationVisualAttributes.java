/*
 * Holds the visual layout settings of one collection server configuration and lets an
 * administrator edit them in a form with a separate color chooser. Values start from the client
 * defaults, or come from the constructor arguments or from a table in setVisualAttributes.
 * getEditComponent copies them into a new form. save reads the form back and then commits the
 * record, or cancels the edit if nothing changed. The background color picked in the chooser is
 * held in candidate fields until save copies it into the stored color. getEditComponent must
 * therefore run before save or setNewColor, which both use the form it created.
 */
package com.talrabex.insight.admin.collserver.config;

import com.talrabex.insight.admin.ColorChooser;
import com.talrabex.insight.admin.ColorChooserParent;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.client.DefaultCollectionConfiguration;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;

public class CollectionServerConfigurationVisualAttributes extends EditableDataObject implements IndexedObject, DatabaseRecord, ColorChooserParent
{
	/**
	 * Parent configuration; it supplies the name, index, unique identifier and equality of this
	 * record, and its collection's server receives commits and cancels.
	 */
	public CollectionServerConfiguration collectionServerConfiguration;

	//Vis props
	protected int verticalBarX = DefaultCollectionConfiguration.VERTICAL_BAR_X;
	protected int horizontalBarY = DefaultCollectionConfiguration.HORIZONTAL_BAR_Y;
	protected int backgroundColorR  = DefaultCollectionConfiguration.BACKGROUND_COLOR.getRed();
	protected int backgroundColorG = DefaultCollectionConfiguration.BACKGROUND_COLOR.getGreen();
	protected int backgroundColorB = DefaultCollectionConfiguration.BACKGROUND_COLOR.getBlue();
	protected int defaultViewResolution = DefaultCollectionConfiguration.DEFAULT_VIEW_RESOLUTION;
	protected int groupTopInset = DefaultCollectionConfiguration.GROUP_TOP_INSET;
	protected int groupLeftInset = DefaultCollectionConfiguration.GROUP_LEFT_INSET;
	protected int groupSpacingH = DefaultCollectionConfiguration.GROUP_SPACING_H;
	protected int groupSpacingV = DefaultCollectionConfiguration.GROUP_SPACING_V;
	protected int menuXPosition = DefaultCollectionConfiguration.MENU_X_POSITION;
	protected int maximumWindows = DefaultCollectionConfiguration.MAXIMUM_WINDOWS;
	protected int interWindowSpacing = DefaultCollectionConfiguration.INTERWINDOW_SPACING;
	protected int minImageWindowSizeWidth = DefaultCollectionConfiguration.MINIMUM_IMAGE_WINDOW_SIZE.width;
	protected int minImageWindowSizeHeight = DefaultCollectionConfiguration.MINIMUM_IMAGE_WINDOW_SIZE.height;
	protected int macWidthAdjustment = DefaultCollectionConfiguration.MACINTOSH_WIDTH_ADJUSTMENT;
	protected String bgUrl = DefaultCollectionConfiguration.BACKGROUND_IMAGE;

	/**
	 * Java runs field initializers in textual order, so these read the background components
	 * already set above and start equal to the default color.
	 */
	protected int candidateBackgroundColorR = backgroundColorR;
	protected int candidateBackgroundColorG = backgroundColorG;
	protected int candidateBackgroundColorB = backgroundColorB;

	/**
	 * Replaced on each getEditComponent call and cleared by cancel; save and setNewColor read and
	 * write the form held here.
	 */
	protected CollectionServerConfigurationVisualEditComponent editComponent = null;
	/**
	 * At most one chooser dialog is kept; non-null while one is open, so chooseBgColor raises it
	 * instead of opening another.
	 */
	protected EditDialog colorChooserEditDialog = null;

	//*****
	//**
	//** Constructors
	//**
	//*****

	//Constructor for when we only know what collection we belong to
	public CollectionServerConfigurationVisualAttributes(CollectionServerConfiguration collectionServerConfiguration)
	{
		// Every visual value keeps the client default set by its field initializer.
		this.collectionServerConfiguration = collectionServerConfiguration;
	}

	//Constructor that is passed all the visual attribute values
	public CollectionServerConfigurationVisualAttributes(CollectionServerConfiguration collectionServerConfiguration,
														int verticalBarX, int horizontalBarY,
														int backgroundColorR, int backgroundColorG, int backgroundColorB,
														int defaultViewResolution, int groupTopInset, int groupLeftInset,
														int groupSpacingH, int groupSpacingV, int menuXPosition,
														int maximumWindows, int interWindowSpacing,
														int minImageWindowSizeWidth, int minImageWindowSizeHeight,
														int macWidthAdjustment, String bgUrl)
	{
		this.collectionServerConfiguration = collectionServerConfiguration;
		this.verticalBarX = verticalBarX;
		this.horizontalBarY = horizontalBarY;
		this.backgroundColorR = backgroundColorR;
		this.backgroundColorG = backgroundColorG;
		this.backgroundColorB = backgroundColorB;
		// The candidate color starts equal to the stored one, so an untouched chooser leaves the
		// color unchanged on save.
		this.candidateBackgroundColorR = backgroundColorR;
		this.candidateBackgroundColorG = backgroundColorG;
		this.candidateBackgroundColorB = backgroundColorB;
		this.defaultViewResolution = defaultViewResolution;
		this.groupTopInset = groupTopInset;
		this.groupLeftInset = groupLeftInset;
		this.groupSpacingH = groupSpacingH;
		this.groupSpacingV = groupSpacingV;
		this.menuXPosition = menuXPosition;
		this.maximumWindows = maximumWindows;
		this.interWindowSpacing = interWindowSpacing;
		this.minImageWindowSizeWidth = minImageWindowSizeWidth;
		this.minImageWindowSizeHeight = minImageWindowSizeHeight;
		this.macWidthAdjustment = macWidthAdjustment;
		this.bgUrl = bgUrl;
	}

	//Sets the visual attributes from a table; missing entries become 0 or ""
	public void setVisualAttributes(Hashtable visualAttributes)
	{
		//Do the visual attribs
		verticalBarX = (visualAttributes.get("verticalBarX") != null ? ((Integer)visualAttributes.get("verticalBarX")).intValue() : 0);
		horizontalBarY = (visualAttributes.get("horizontalBarY") != null ? ((Integer)visualAttributes.get("horizontalBarY")).intValue() : 0);
		backgroundColorR = (visualAttributes.get("backgroundColorR") != null ? ((Integer)visualAttributes.get("backgroundColorR")).intValue() : 0);
		backgroundColorG = (visualAttributes.get("backgroundColorG") != null ? ((Integer)visualAttributes.get("backgroundColorG")).intValue() : 0);
		backgroundColorB = (visualAttributes.get("backgroundColorB") != null ? ((Integer)visualAttributes.get("backgroundColorB")).intValue() : 0);
		// Resetting the candidate here drops any color picked but not saved before the reload.
		candidateBackgroundColorR = backgroundColorR;
		candidateBackgroundColorG = backgroundColorG;
		candidateBackgroundColorB = backgroundColorB;
		defaultViewResolution = (visualAttributes.get("defaultViewResolution") != null ? ((Integer)visualAttributes.get("defaultViewResolution")).intValue() : 0);
		groupTopInset = (visualAttributes.get("groupTopInset") != null ? ((Integer)visualAttributes.get("groupTopInset")).intValue() : 0);
		groupLeftInset = (visualAttributes.get("groupLeftInset") != null ? ((Integer)visualAttributes.get("groupLeftInset")).intValue() : 0);
		groupSpacingH = (visualAttributes.get("groupSpacingH") != null ? ((Integer)visualAttributes.get("groupSpacingH")).intValue() : 0);
		groupSpacingV = (visualAttributes.get("groupSpacingV") != null ? ((Integer)visualAttributes.get("groupSpacingV")).intValue() : 0);
		menuXPosition = (visualAttributes.get("menuXPosition") != null ? ((Integer)visualAttributes.get("menuXPosition")).intValue() : 0);
		maximumWindows = (visualAttributes.get("maximumWindows") != null ? ((Integer)visualAttributes.get("maximumWindows")).intValue() : 0);
		interWindowSpacing = (visualAttributes.get("interWindowSpacing") != null ? ((Integer)visualAttributes.get("interWindowSpacing")).intValue() : 0);
		minImageWindowSizeWidth = (visualAttributes.get("minImageWindowSizeWidth") != null ? ((Integer)visualAttributes.get("minImageWindowSizeWidth")).intValue() : 0);
		minImageWindowSizeHeight = (visualAttributes.get("minImageWindowSizeHeight") != null ? ((Integer)visualAttributes.get("minImageWindowSizeHeight")).intValue() : 0);
		macWidthAdjustment = (visualAttributes.get("macWidthAdjustment") != null ? ((Integer)visualAttributes.get("macWidthAdjustment")).intValue() : 0);
		// A value stored under any key must have the cast type (Integer, or String for bgUrl), or
		// a ClassCastException ends the load part way, with earlier fields already changed; a
		// missing key gives 0 or "", not the client defaults.
		bgUrl = (visualAttributes.get("bgUrl") != null ? (String)visualAttributes.get("bgUrl") : "");
	}


	//*****
	//**
	//** Data Object Functions
	//**
	//*****

	public String toString()
	{
		// Yields the institution ID of the parent, not the collection name, and "" when there is
		// no parent.
		return (collectionServerConfiguration != null ?
				collectionServerConfiguration.institutionID :
				"");
	}

	public String getName()
	{
		// Yields "" when there is no parent configuration.
		return (collectionServerConfiguration != null ?
				collectionServerConfiguration.collectionName :
				"");
	}

	public int getIndex()
	{
		// Any failure gives 0: a missing parent, a null ID, or an ID such as "A7" that is not a
		// decimal integer, while "12" gives 12.
		int i = 0;

		try
		{
			i = Integer.parseInt(collectionServerConfiguration.collectionID);
		}
		catch(Exception ex) {}

		return i;
	}

	public String getUniqueIdentifier()
	{
		if(collectionServerConfiguration != null)
		{
			// For institution "5", collection "12" and vcID "3" this gives "5-12-3-V".
			return collectionServerConfiguration.institutionID + "-" + collectionServerConfiguration.collectionID + "-" + collectionServerConfiguration.vcID + "-V";
		}
		else
		{
			return "";
		}
	}

	public EditComponent getEditComponent()
	{
		// Built anew on each call, so only the latest form is read by save and updated by
		// setNewColor.
		editComponent = new CollectionServerConfigurationVisualEditComponent();

		//Set the values
		//And put them into the respective text fields
		editComponent.getBgColorDisplayPanel().setBackground(new Color(backgroundColorR, backgroundColorG, backgroundColorB));
		editComponent.getBgColorRGBLabel().setText("[" + backgroundColorR + ", " + backgroundColorG + ", " + backgroundColorB + "]");
		editComponent.getBgColorRGBLabel().setForeground(new Color(50, 50, 50));
		editComponent.getBgImageUrlField().setText(bgUrl);
		editComponent.getVerticalBarXField().setText(verticalBarX + "");
		editComponent.getHorizontalBarY().setText(horizontalBarY + "");
		editComponent.getDefaultViewResolution().setText(defaultViewResolution + "");
		editComponent.getGroupInsetsTopField().setText(groupTopInset + "");
		editComponent.getGroupInsetsLeftField().setText(groupLeftInset + "");
		editComponent.getGroupSpacingHField().setText(groupSpacingH + "");
		editComponent.getGroupSpacingVField().setText(groupSpacingV + "");
		editComponent.getInterWindowSpacingField().setText(interWindowSpacing + "");
		editComponent.getMaxWindowsField().setText(maximumWindows + "");
		editComponent.getMinImageWindowWidthField().setText(minImageWindowSizeWidth + "");
		editComponent.getMinImageWindowHeightField().setText(minImageWindowSizeHeight + "");
		editComponent.getMenuPositionXField().setText(menuXPosition + "");
		editComponent.getMacWidthAdjustmentField().setText(macWidthAdjustment + "");

		// The color button opens the chooser dialog, or brings it to the front if one is already
		// open.
		editComponent.getBgColorButton().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chooseBgColor();
			}
		});

		return editComponent;
	}

	public void save()
	{
		debugOut("Save...", 3);
		// Cleared before the comparisons; its value after them decides whether the record is
		// committed or the edit cancelled.
		requiresCommit = false;

		// The Color constructor rejects components outside 0 to 255 with an
		// IllegalArgumentException, which this method does not catch.
		Color newColor = new Color(candidateBackgroundColorR, candidateBackgroundColorG, candidateBackgroundColorB);

		if(hasChanged(backgroundColorR, newColor.getRed()))
		{
			backgroundColorR = newColor.getRed();
		}
		if(hasChanged(backgroundColorG, newColor.getGreen()))
		{
			backgroundColorG = newColor.getGreen();
		}
		if(hasChanged(backgroundColorB, newColor.getBlue()))
		{
			backgroundColorB = newColor.getBlue();
		}
		if(hasChanged(bgUrl, editComponent.getBgImageUrlField().getText()))
		{
			bgUrl = editComponent.getBgImageUrlField().getText();
		}

		// Numbers are compared as text, so a field holding "10" matches a stored 10 and leaves it
		// alone.
		if(hasChanged(verticalBarX + "", editComponent.getVerticalBarXField().getText()))
		{
			try
			{
				// Text that does not parse, such as "" or "12px", throws NumberFormatException;
				// the catch keeps the old value and moves on to the next field.
				verticalBarX = Integer.parseInt(editComponent.getVerticalBarXField().getText());
			}
			catch(Exception ex) {}
		}
		if(hasChanged(horizontalBarY + "", editComponent.getHorizontalBarY().getText()))
		{
			try
			{
				horizontalBarY = Integer.parseInt(editComponent.getHorizontalBarY().getText());
			}
			catch(Exception ex) {}
		}
		if(hasChanged(defaultViewResolution + "", editComponent.getDefaultViewResolution().getText()))
		{
			try
			{
				defaultViewResolution = Integer.parseInt(editComponent.getDefaultViewResolution().getText());
			}
			catch(Exception ex) {}
		}
		if(hasChanged(groupTopInset + "", editComponent.getGroupInsetsTopField().getText()))
		{
			try
			{
				groupTopInset = Integer.parseInt(editComponent.getGroupInsetsTopField().getText());
			}
			catch(Exception ex) {}
		}
		if(hasChanged(groupLeftInset + "", editComponent.getGroupInsetsLeftField().getText()))
		{
			try
			{
				groupLeftInset = Integer.parseInt(editComponent.getGroupInsetsLeftField().getText());
			}
			catch(Exception ex) {}
		}
		if(hasChanged(groupSpacingH + "", editComponent.getGroupSpacingHField().getText()))
		{
			try
			{
				groupSpacingH = Integer.parseInt(editComponent.getGroupSpacingHField().getText());
			}
			catch(Exception ex) {}
		}
		if(hasChanged(groupSpacingV + "", editComponent.getGroupSpacingVField().getText()))
		{
			try
			{
				groupSpacingV = Integer.parseInt(editComponent.getGroupSpacingVField().getText());
			}
			catch(Exception ex) {}
		}
		if(hasChanged(interWindowSpacing + "", editComponent.getInterWindowSpacingField().getText()))
		{
			try
			{
				interWindowSpacing = Integer.parseInt(editComponent.getInterWindowSpacingField().getText());
			}
			catch(Exception ex) {}
		}
		if(hasChanged(maximumWindows + "", editComponent.getMaxWindowsField().getText()))
		{
			try
			{
				maximumWindows = Integer.parseInt(editComponent.getMaxWindowsField().getText());
			}
			catch(Exception ex) {}
		}
		if(hasChanged(minImageWindowSizeWidth + "", editComponent.getMinImageWindowWidthField().getText()))
		{
			try
			{
				minImageWindowSizeWidth = Integer.parseInt(editComponent.getMinImageWindowWidthField().getText());
			}
			catch(Exception ex) {}
		}
		if(hasChanged(minImageWindowSizeHeight + "", editComponent.getMinImageWindowHeightField().getText()))
		{
			try
			{
				minImageWindowSizeHeight = Integer.parseInt(editComponent.getMinImageWindowHeightField().getText());
			}
			catch(Exception ex) {}
		}
		if(hasChanged(menuXPosition + "", editComponent.getMenuPositionXField().getText()))
		{
			try
			{
				menuXPosition = Integer.parseInt(editComponent.getMenuPositionXField().getText());
			}
			catch(Exception ex) {}
		}
		if(hasChanged(macWidthAdjustment + "", editComponent.getMacWidthAdjustmentField().getText()))
		{
			try
			{
				macWidthAdjustment = Integer.parseInt(editComponent.getMacWidthAdjustmentField().getText());
			}
			catch(Exception ex) {}
		}

		// Set before the commit or cancel below, whichever path is taken.
		creationCompleted = true;

		//commit
		if(requiresCommit == true)
		{
			// The server commits only when requiresCommit was set again during the comparisons
			// above; otherwise it is told the edit was cancelled.
			collectionServerConfiguration.getCollection().getServer().commitDataObject(this);
		}
		else
		{
			collectionServerConfiguration.getCollection().getServer().cancelEdit(this);
		}

		// Saving also closes an open color chooser, so it cannot push a color into the form after
		// the edit has ended.
		if(colorChooserEditDialog != null)
		{
			colorChooserEditDialog.cancel();
		}
	}

	public void cancel()
	{
		debugOut("Cancel...", 3);
		// Discards the form without copying any of its values, so the stored attributes stay as
		// they were before the edit.
		editComponent = null;

		collectionServerConfiguration.getCollection().getServer().cancelEdit(this);

		if(colorChooserEditDialog != null)
		{
			// The chooser would otherwise stay open after the edit has ended.
			colorChooserEditDialog.cancel();
		}
	}

	public String getEditWindowTitle()
	{
		// For a collection named "Main" this gives "Main - Visual Attributes", or " - Visual
		// Attributes" without a parent.
		return (collectionServerConfiguration != null ?
				collectionServerConfiguration.collectionName :
				"") + " - Visual Attributes";
	}

	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/collection-server-configurations-node-icon.gif");
	}


	public boolean equals(Object o)
	{
		boolean isEqual = false;

		if(o instanceof CollectionServerConfigurationVisualAttributes)
		{
			CollectionServerConfigurationVisualAttributes otherAttrib = (CollectionServerConfigurationVisualAttributes)o;

			// Two attribute objects are equal when their parent configurations are equal, whatever
			// their visual values; this needs a non-null parent on this side.
			isEqual = collectionServerConfiguration.equals(otherAttrib.collectionServerConfiguration);
		}
		else
		{
			isEqual = super.equals(o);
		}

		return isEqual;
	}

	//This compares all the fields of this object with the one employed by another
	//instance of this class and returns whether all the fields are the same
	public boolean equalsRecord(DatabaseRecord dbRecord)
	{
		// Unlike equals, this compares only the stored visual values, not the candidate color and
		// not the parent configuration.
		if(dbRecord instanceof CollectionServerConfigurationVisualAttributes)
		{
			CollectionServerConfigurationVisualAttributes otherAttributes = (CollectionServerConfigurationVisualAttributes)dbRecord;

			// bgUrl goes through stringsAreEqual; every other field is an int compared with ==.
			return (backgroundColorR == otherAttributes.backgroundColorR && backgroundColorG == otherAttributes.backgroundColorG &&
					backgroundColorB == otherAttributes.backgroundColorB &&	verticalBarX == otherAttributes.verticalBarX &&
					horizontalBarY == otherAttributes.horizontalBarY && stringsAreEqual(bgUrl, otherAttributes.bgUrl) &&
					menuXPosition == otherAttributes.menuXPosition && maximumWindows == otherAttributes.maximumWindows &&
					interWindowSpacing == otherAttributes.interWindowSpacing &&
					minImageWindowSizeWidth == otherAttributes.minImageWindowSizeWidth &&
					minImageWindowSizeHeight == otherAttributes.minImageWindowSizeHeight &&
					macWidthAdjustment == otherAttributes.macWidthAdjustment &&
					defaultViewResolution == otherAttributes.defaultViewResolution &&
					groupTopInset == otherAttributes.groupTopInset && groupLeftInset == otherAttributes.groupLeftInset &&
					groupSpacingH == otherAttributes.groupSpacingH && groupSpacingV == otherAttributes.groupSpacingV);
		}
		else
		{
			return false;
		}

	}


	//*****
	//**
	//** Color Chooser Event methods
	//**
	//*****

	public void chooseBgColor()
	{
		// A second click while the dialog exists brings it to the front rather than opening
		// another chooser.
		if(colorChooserEditDialog == null)
		{
			String parentTitle = "";

			if(collectionServerConfiguration != null)
			{
				// For a collection named "Main" the title becomes "Main - Background Color";
				// without a parent it is "Background Color".
				parentTitle = collectionServerConfiguration.collectionName + " - ";
			}

			parentTitle += "Background Color";

			// The chooser calls back into this object through the ColorChooserParent methods
			// below.
			colorChooserEditDialog = new EditDialog(null, false,
										new ColorChooser(this, parentTitle, ""));

			//Show the dialog which displays it
			colorChooserEditDialog.show();
		}
		else	//If it exists, bring it to front
		{
			// The existing dialog is brought to the front through the administrator's frame
			// selection.
			InsightAdministrator.getInsightAdministrator().setSelectedFrame(colorChooserEditDialog);
		}
	}

	//*****
	//**
	//** ColorChooserParent Methods
	//**
	//*****

	public Color getColor(ColorChooser source)
	{
		// Seeds the chooser with the candidate color, so reopening it shows the last color picked
		// rather than the stored one.
		Color newColor = null;

		try
		{
			// Candidate values loaded from a table are not range-checked; any component outside 0
			// to 255 makes the constructor throw.
			newColor = new Color(candidateBackgroundColorR, candidateBackgroundColorG, candidateBackgroundColorB);
		}
		catch(IllegalArgumentException ex)
		{
			// Black is used in place of a color that cannot be built.
			newColor = Color.black;
		}

		return newColor;
	}


	/**
	 * Changes only the candidate color and the form preview; the stored color changes when save
	 * runs.
	 */
	public void setNewColor(ColorChooser source, Color newColor)
	{
		// A null color is ignored, leaving the candidate and the preview unchanged.
		if(newColor != null)
		{
			candidateBackgroundColorR = newColor.getRed();
			candidateBackgroundColorG = newColor.getGreen();
			candidateBackgroundColorB = newColor.getBlue();

			// Needs a form from getEditComponent, because editComponent is dereferenced without a
			// null check.
			editComponent.getBgColorDisplayPanel().setBackground(newColor);

			// The label uses the same "[r, g, b]" text as getEditComponent, e.g. "[255, 128, 0]".
			String rgbString = "[" + newColor.getRed() + ", " + newColor.getGreen() + ", " + newColor.getBlue() + "]";

			editComponent.getBgColorRGBLabel().setText(rgbString);
		}
	}

	public void cancelColorChooserEdit(ColorChooser source)
	{
		// Clearing the reference lets the next chooseBgColor open a new dialog instead of raising
		// the closed one.
		colorChooserEditDialog = null;
	}

	//*****
	//**
	//** Coding Conveniences
	//**
	//*****

	public static void debugOut(String message)
	{
		// Messages logged without a level are sent at level 2.
		debugOut(message, 2);
	}

	public static void debugOut(String message, int logLevel)
	{
		// Each message is prefixed with the class name before Debug.debugOut writes it.
		Debug.debugOut("CollectionServerConfigurationVisualAttributes: " + message, logLevel);
	}
}
