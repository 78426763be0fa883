/*
 * Builds an ImageIcon from a resource found through this class's class loader, so the path is read
 * from the classpath root.
 */
package com.talrabex.insight.client;

import javax.swing.ImageIcon;

/**
 * Loads the application's icons from the classpath.
 */
public class IconMaker
{
	/**
	 * Returns the image at the classpath-relative path.
	 */
	public static ImageIcon createImage(String path)
	{
		return new ImageIcon(IconMaker.class.getClassLoader().getResource(path));
	}
}
