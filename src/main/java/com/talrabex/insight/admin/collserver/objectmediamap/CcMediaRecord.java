package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.collserver.mediacreation.CcMediaBatch;
import com.talrabex.insight.server.Debug;

/**
 * <pre>
 * <b>Description:</b>
 *		Holds an imageID for the mapping table (editing only the mapping table)
 *		used to house image thumbnails in a many-to-many image mapping control.
 * </pre>
 */

public class CcMediaRecord
	implements DatabaseRecord, Comparable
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
		Debug.debugOut("CcMediaRecord: " + s, level);
	}

	/**
	 * Defaults to 1. Only type 1 enables "View larger image" in the thumbnail's context menu.
	 */
	protected long imageID = 0;
	protected int mediaType = 1;
	protected String imageUrl = "";
	protected String imageFilename = "";

	protected CcMediaBatch mediaBatch = null;


	/**
	 * Creates a new CcMediaRecord.
	 */
	public CcMediaRecord(long imageID)
	{
		this.imageID = imageID;
	}


	public long getImageID()
	{
		return imageID;
	}

	public int getMediaType()
	{
		return mediaType;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getImageFilename()
	{
		return imageFilename;
	}

	public CcMediaBatch getMediaBatch()
	{
		return mediaBatch;
	}

	/**
	 * Complete only when both URL and filename are non-null and non-empty.
	 */
	public boolean isRecordComplete()
	{
		return ((imageUrl != null) && (imageUrl.length() > 0)
				&& (imageFilename != null) && (imageFilename.length() > 0));
	}


	public void setMediaType(int mediaType)
	{
		this.mediaType = mediaType;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setImageFilename(String imageFilename)
	{
		this.imageFilename = imageFilename;
	}

	public void setMediaBatch(CcMediaBatch mediaBatch)
	{
		this.mediaBatch = mediaBatch;
	}


	/**
	 * Any two CcMediaRecords with the same image ID are equal. Other DatabaseRecord types never
	 * match, and non-records fall back to identity.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof DatabaseRecord)
		{
			return equalsRecord((DatabaseRecord)obj);
		}
		else
		{
			return super.equals(obj);
		}
	}

	/**
	 * Hashes by image ID, consistent with equals.
	 */
	public int hashCode()
	{
		return (int)(imageID ^ (imageID >>> 32));
	}

	/**
	 * Compares two such image records by image ID
	 */
	public int compareTo(Object obj)
	{
		// Order is by string, so it is lexical. "ImageRecord-10" sorts before "ImageRecord-9". Any
		// argument that is not a CcMediaRecord is cast to CcObjectRecord.
		if (obj instanceof CcMediaRecord)
		{
			return getComparableValue().compareTo(((CcMediaRecord)obj).getComparableValue());
		}
		else
		{
			return getComparableValue().compareTo(((CcObjectRecord)obj).getComparableValue());
		}
	}

	public String getComparableValue()
	{
		return "ImageRecord-" + getImageID();
	}

	public int getIndex()
	{
		// Narrows the long ID to int. IDs above Integer.MAX_VALUE wrap.
		return (int)imageID;
	}

	public boolean equalsRecord(DatabaseRecord dbRec)
	{
		if (dbRec instanceof CcMediaRecord)
		{
			CcMediaRecord ir = (CcMediaRecord)dbRec;
			return (getImageID() == ir.getImageID());
		}
		else
		{
			return false;
		}
	}

}
