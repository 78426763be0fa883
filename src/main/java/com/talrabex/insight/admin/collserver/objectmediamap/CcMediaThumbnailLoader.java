/*
 * A polling thread that loads thumbnail images for a shared load manager. Every THREAD_TIMEOUT
 * milliseconds it takes the first queued thumbnail not yet started, claims it through
 * startLoading, fetches an ImageIcon from its URL and hands that to the thumbnail before telling
 * the manager to drop it.
 */
package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.InsightUtilities;

/**
 * <pre>
 * <b>Description:</b>
 *		Loads the image thumbnails.
 * </pre>
 */

public class CcMediaThumbnailLoader
	extends Thread
{

	/**
	 * Prints a debugging statement at the default level
	 */
	public static void debugOut(String s)
	{
		debugOut(s, 2);
	}

	/**
	 * Prints a debugging statement
	 */
	public static void debugOut(String s, int level)
	{
		Debug.debugOut("CcMediaThumbnailLoader: " + s, level);
	}


	/**
	 * Returns null when the URL is empty or the ImageIcon constructor throws.
	 */
	public static javax.swing.ImageIcon getImage(String imageUrl)
	{
		javax.swing.ImageIcon icon = null;

		if ( (null != imageUrl) && (imageUrl.length() > 0 ))
		{
			java.net.URL imgUrl = InsightUtilities.getUrl(imageUrl);
			if (imgUrl == null)
			{
				debugOut("Malformed URL: " + imageUrl);
			}
			try
			{
				icon = new javax.swing.ImageIcon(imgUrl);
			}
			catch (Exception e)
			{
				debugOut("Exception creating image at " + imageUrl + ": " + InsightUtilities.getStackTrace(e));
			}
		}
		else
		{
			debugOut("Image URL is not defined.");
		}

		return icon;
	}


	protected CcMediaThumbnailLoadManager loadManager = null;
	protected boolean stillNeeded = true;


	public CcMediaThumbnailLoader(CcMediaThumbnailLoadManager loadManager)
	{
		this.loadManager = loadManager;
	}


	public void setStillNeeded(boolean stillNeeded)
	{
		this.stillNeeded = stillNeeded;
	}


	public void run()
	{
		// The flag is reread each pass, so clearing it ends the thread after the current load and
		// sleep.
		while (stillNeeded)
		{
			try
			{
				if (loadManager.getThumbnailsToLoadCount() > 0)
				{
					// Another loader may claim or remove the thumbnail first; a null result is
					// ignored.
					loadThumbnail(loadManager.getNextThumbToLoad());
				}
				sleep(CcMediaThumbnailLoadManager.THREAD_TIMEOUT);
			}
			catch (Exception e)
			{
				debugOut("Exception in run():\n" + InsightUtilities.getStackTrace(e));
			}
		}
	}

	protected void loadThumbnail(CcMediaRecordThumbnail thumb)
	{
		// startLoading is synchronized on the thumbnail, so only one of several loaders picking it
		// proceeds.
		if (thumb != null && thumb.startLoading())
		{
			javax.swing.ImageIcon icon = null;

			String imUrl = thumb.getImageUrl();

			if (stillNeeded)
			{
				if ((imUrl != null) && (imUrl.length() > 0))
				{
					icon = getImage(imUrl);
				}
				else
				{
					debugOut("Image URL is not defined for thumbnail image ID: " + thumb.getImageID());
				}
			}

			// Rechecked after the fetch; if cleared, the thumbnail stays queued but marked
			// started, so it is never retried.
			if (stillNeeded)
			{
				// A null or zero-sized icon leaves the filename text in place.
				thumb.setThumbnailImage(icon);
				loadManager.thumbnailLoadComplete(thumb);
			}
		}
	}

}
