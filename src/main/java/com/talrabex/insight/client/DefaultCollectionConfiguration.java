/*
 * Gathers the starting values of a new collection configuration as public constants in three
 * groups: general, images and windows, and screen layout. The class has no methods or instances
 * and is only read.
 */
package com.talrabex.insight.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

/**
 * The default settings of a new collection configuration (what a collection shows its users
 * until the administrator changes them).
 */
public class DefaultCollectionConfiguration
{
	// General
	public static final String COLLECTION_NAME = "New Collection";
	/** 0 none, 1 search menu. */
	public static final int INITIAL_ACTIVITY = 0;
	/**
	 * The String, int and boolean constants are compile-time constants, so classes that use them
	 * get the values copied in when they are compiled and must be recompiled after a change here.
	 * The Dimension and Color fields are read at run time.
	 */
	public static final String INITIAL_GROUP_OPEN = "";
	public static final boolean INITIAL_GROUP_RONLY = false;
	public static final boolean DISPLAY_ARTIST_STORIES = false;
	public static final String HELP_GROUP = "";
	public static final String HELP_IMAGE = "";
	public static final String SHORT_DESCRIPTION = "";
	public static final String LONG_DESCRIPTION_URL = "";

	// Images and windows
	public static final int LARGE_THUMBNAIL_THRESHOLD = 0;
	public static final int DRAG_SPEED_COEFFICIENT = 1;
	public static final int SIMULTANEOUS_IW_LOADS = 2;
	public static final int SIMULTANEOUS_GW_LOADS = 2;
	/** A java.awt.Image scaling hint; 2 (SCALE_FAST) means fast scaling. */
	public static final int IMAGE_SCALE_MODE = Image.SCALE_SMOOTH;
	public static final int DEFAULT_VIEW_RESOLUTION = 2;
	public static final int MAXIMUM_WINDOWS = 10;
	public static final int INTERWINDOW_SPACING = 20;
	public static final Dimension MINIMUM_IMAGE_WINDOW_SIZE = new Dimension(200, 200);

	// Screen layout
	public static final int VERTICAL_BAR_X = 200;
	public static final int HORIZONTAL_BAR_Y = 150;
	public static final Color BACKGROUND_COLOR = Color.black;
	public static final String BACKGROUND_IMAGE = "";
	public static final int GROUP_TOP_INSET = 10;
	public static final int GROUP_LEFT_INSET = 10;
	public static final int GROUP_SPACING_H = 10;
	public static final int GROUP_SPACING_V = 10;
	public static final int MENU_X_POSITION = 0;
	public static final int MACINTOSH_WIDTH_ADJUSTMENT = 0;
}
