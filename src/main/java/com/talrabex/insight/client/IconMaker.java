package com.talrabex.insight.client;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the application's icons from the classpath.
 */
public class IconMaker
{
	/**
	 * Returns the image at the classpath-relative path, or a blank 16x16 icon when there is none,
	 * so callers may use the result without a null check.
	 */
	public static ImageIcon createImage(String path)
	{
		URL url = IconMaker.class.getClassLoader().getResource(path);
		if(url == null)
			return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
		return new ImageIcon(url);
	}
}
