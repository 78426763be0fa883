/*
 * Keeps a shared queue of thumbnails waiting for their images and a fixed pool of loader threads
 * that poll it. Thumbnails join the queue through addThumbnail and leave it through
 * removeThumbnail, either when they are taken off screen or when a loader reports completion.
 * start() must be called before anything loads, and setStillNeeded(false) tells every loader to
 * end its loop. Adds and removes hold lockObj, while the loaders read the size and scan for the
 * next thumbnail without it.
 */
package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.InsightUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <pre>
 * <b>Description:</b>
 *		Manages the threads that load the image thumbnails
 * </pre>
 */

public class CcMediaThumbnailLoadManager
{

	/**
	 * Number of loader threads each call to start() creates; each one polls the queue on its own.
	 */
	public static final int THUMB_LOADER_THREADS = 5;
	/**
	 * Pause in milliseconds that each loader sleeps between polls of the queue.
	 */
	public static final long THREAD_TIMEOUT = 100;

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
		Debug.debugOut("CcMediaThumbnailLoadManager: " + s, level);
	}


	/**
	 * A thumbnail stays listed while it loads; getNextThumbToLoad skips it once the thumbnail's
	 * own started flag is set.
	 */
	protected List thumbnailsToLoad = new ArrayList();
	protected List thumbnailLoaders = new Vector(THUMB_LOADER_THREADS);
	protected boolean stillNeeded = true;
	protected Object lockObj = new Object();


	public CcMediaThumbnailLoadManager() {}


	public void addThumbnail(CcMediaRecordThumbnail thumb)
	{
		synchronized (lockObj)
		{
			// only add thumbnails that haven't been started or added previously
			if (thumb != null && !thumb.isLoadStarted() && !containsThumbnail(thumb))
			{
				thumbnailsToLoad.add(thumb);
			}
		}
	}

	public boolean removeThumbnail(CcMediaRecordThumbnail thumb)
	{
		boolean wasRemoved = false;

		synchronized (lockObj)
		{
			if (thumb != null)
			{
				int index = getThumbnailIndex(thumb);
				if (index > -1)
				{
					thumbnailsToLoad.remove(index);
					wasRemoved = true;
				}
			}
		}

		return wasRemoved;
	}

	public void thumbnailLoadComplete(CcMediaRecordThumbnail thumb)
	{
		removeThumbnail(thumb);
	}

	public int getThumbnailsToLoadCount()
	{
		return thumbnailsToLoad.size();
	}

	/**
	 * Each call adds five more threads to thumbnailLoaders, so it is meant to run once.
	 */
	public void start()
	{
		for (int i = 0; i < THUMB_LOADER_THREADS; i++)
		{
			CcMediaThumbnailLoader thumbLoader =  new CcMediaThumbnailLoader(this);
			thumbLoader.start();
			thumbnailLoaders.add(thumbLoader);
		}
	}

	public void setStillNeeded(boolean stillNeeded)
	{
		this.stillNeeded = stillNeeded;
		// Only loaders already created by start() receive the flag.
		for (int i = 0; i < thumbnailLoaders.size(); i++)
		{
			((CcMediaThumbnailLoader)thumbnailLoaders.get(i)).setStillNeeded(stillNeeded);
		}
	}


	/**
	 * Returns the first thumbnail in the list whose loading hasn't started,
	 * or null if there is none.
	 */
	protected CcMediaRecordThumbnail getNextThumbToLoad()
	{
		CcMediaRecordThumbnail nextToLoad = null;

		// The scan runs without lockObj, so a concurrent remove can shift the list; any exception
		// is logged and null is returned.
		try
		{
			for (int i = 0; i < thumbnailsToLoad.size(); i++)
			{
				CcMediaRecordThumbnail thumb = (CcMediaRecordThumbnail)thumbnailsToLoad.get(i);

				if (!thumb.isLoadStarted())
				{
					nextToLoad = thumb;
					break;
				}
			}
		}
		catch (Exception e)
		{
			debugOut("Exception in getNextThumbToLoad():\n" + InsightUtilities.getStackTrace(e));
		}

		return nextToLoad;
	}

	protected boolean containsThumbnail(CcMediaRecordThumbnail thumb)
	{
		return (getThumbnailIndex(thumb) > -1);
	}

	protected int getThumbnailIndex(CcMediaRecordThumbnail thumb)
	{
		// Linear search by reference; -1 means not queued.
		int idx = -1;
		for (int i = 0; i < thumbnailsToLoad.size(); i++)
		{
			if (thumbnailsToLoad.get(i) == thumb)
			{
				idx = i;
				break;
			}
		}
		return idx;
	}

}
