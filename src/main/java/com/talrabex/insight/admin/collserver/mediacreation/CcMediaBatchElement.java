/*
 * Abstract base for one batch element: a source file, the batch it belongs to, its destination
 * media ID, object key, processing status and timestamps. It is built either from stored column
 * values or from a process-list item on the batch edit form. Identity is the pair of element ID
 * and batch ID, used by equals, equalsRecord and hashCode; CcMediaBatch.haveBatchElementsChanged
 * relies on this pair when it calls contains. The four status codes are turned into display text
 * by getStatusToString.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.InsightUtilities;

import java.io.File;

/**
  * Abstract base for the elements of a media batch.
  */
public abstract class CcMediaBatchElement implements IndexedObject, DatabaseRecord
{
	/**
	 * Status codes stored in status; getStatusToString gives each its label and any other value
	 * the unknown-status text.
	 */
	public static final int NOT_PROCESSED = 0;
	public static final int PROCESSED_SUCCESS = 1;
	public static final int PROCESSED_ERROR = 2;
	public static final int PUBLISHED = 3;

	protected CcMediaBatch batch;
	/**
	 * -1 marks an element not yet given an ID, as destMediaID does for a media ID.
	 */
	protected long batchElementID = -1;
	protected int status = NOT_PROCESSED;
	protected String srcFilepath = "";
	protected String srcFilename = "";
	/**
	 * Null until getFullSrcFilepath computes and caches it.
	 */
	protected String fullSrcFilepath = null;
	protected long destMediaID = -1;
	protected String objectKey = "";
	protected int objectKeyFieldID = -1;
	protected String processedTimestamp = "";
	protected String lastPublishedTimestamp = "";


	/**
	 * Trailing slashes are trimmed from the path and leading slashes from the name, so joining
	 * them with one separator yields one slash; objectKey is stored as passed, null included.
	 */
	public CcMediaBatchElement(CcMediaBatch batch, long batchElementID, int status, String srcFilepath, String srcFilename, long destMediaID, int objectKeyFieldID, String objectKey, String processedTimestamp, String lastPublishedTimestamp)
	{
		this.batch = batch;
		this.batchElementID = batchElementID;
		this.status = status;
		this.srcFilepath = srcFilepath != null ? InsightUtilities.rightTrimSlashes(srcFilepath) : "";
		this.srcFilename = srcFilename != null ? InsightUtilities.leftTrimSlashes(srcFilename) : "";
		this.destMediaID = destMediaID;
		this.objectKeyFieldID = objectKeyFieldID;
		this.objectKey = objectKey;
		this.processedTimestamp = processedTimestamp != null ? processedTimestamp : "";
		this.lastPublishedTimestamp = lastPublishedTimestamp != null ? lastPublishedTimestamp : "";
	}


	/**
	 * A null item leaves every field at its default, including a null batch, which hashCode allows
	 * for but getBatchID does not.
	 */
	public CcMediaBatchElement(CcMediaBatchProcessListItem processListItem)
	{
		if (processListItem != null) {
			batch = processListItem.getBatch();
			batchElementID = processListItem.getBatchElementID();
			status = processListItem.getBatchElementStatus();
			srcFilepath = InsightUtilities.rightTrimSlashes(processListItem.getSourceFileItem().getFileParent());
			srcFilename = InsightUtilities.leftTrimSlashes(processListItem.getSourceFileItem().getFileName());
			destMediaID = processListItem.getDestMediaID();
			// The key field comes from the batch's current mapping field, not from the item.
			objectKeyFieldID = processListItem.getBatch().getMappingFieldID();
			objectKey = processListItem.getObjectLinkItem().getObjectLink();
			processedTimestamp = processListItem.getProcessedTimestamp();
			lastPublishedTimestamp = processListItem.getLastPublishedTimestamp();
		}
	}


	public static String getStatusToString(int statusID)
	{
		String returnStr = "STATUS UKNOWN";

		if (statusID == NOT_PROCESSED) {
			returnStr = "PENDING";
		} else if (statusID == PROCESSED_SUCCESS) {
			returnStr = "PROCESSED-SUCCESS";
		} else if (statusID == PROCESSED_ERROR) {
			returnStr = "PROCESSED-ERROR";
		} else if (statusID == PUBLISHED) {
			returnStr = "PUBLISHED";
		}

		return returnStr;
	}


	public void setBatchElementID(long batchElementID)
	{
		this.batchElementID = batchElementID;
	}


	public void setStatus(int status)
	{
		this.status = status;
	}


	/**
	 * Unlike the constructors, these setters do not trim slashes, and none of them clears an
	 * already cached full path.
	 */
	public void setSrcFilepath(String srcFilepath)
	{
		this.srcFilepath = srcFilepath;
	}


	public void setSrcFilename(String srcFilename)
	{
		this.srcFilename = srcFilename;
	}


	public void setDestMediaID(long destMediaID)
	{
		this.destMediaID = destMediaID;
	}


	public void setObjectKeyFieldID(int objectKeyFieldID)
	{
		this.objectKeyFieldID = objectKeyFieldID;
	}


	public void setObjectKey(String objectKey)
	{
		this.objectKey = objectKey;
	}


	public void setProcessedTimestamp(String processedTimestamp)
	{
		this.processedTimestamp = processedTimestamp;
	}


	public void setLastPublishedTimestamp(String lastPublishedTimestamp)
	{
		this.lastPublishedTimestamp = lastPublishedTimestamp;
	}


	public int getBatchID()
	{
		return batch.getBatchID();
	}


	public CcMediaBatch getBatch()
	{
		return batch;
	}


	public long getBatchElementID()
	{
		return batchElementID;
	}


	public int getStatus()
	{
		return status;
	}


	public String getSrcFilepath()
	{
		return srcFilepath;
	}


	public String getSrcFilename()
	{
		return srcFilename;
	}


	public long getDestMediaID()
	{
		return destMediaID;
	}


	public int getObjectKeyFieldID()
	{
		return objectKeyFieldID;
	}


	public String getObjectKey()
	{
		return objectKey;
	}


	public String getProcessedTimestamp()
	{
		return processedTimestamp;
	}


	public String getLastPublishedTimestamp()
	{
		return lastPublishedTimestamp;
	}


	/**
	 * Joins path, platform separator and name, e.g. "/data/in" and "a.tif" give "/data/in/a.tif"
	 * on Unix. The result is cached, and an empty cached value is rebuilt.
	 */
	public String getFullSrcFilepath()
	{
		if (fullSrcFilepath == null || fullSrcFilepath.length() == 0) {
			fullSrcFilepath = getSrcFilepath()	+ File.separator
				+ getSrcFilename();
		}
		return fullSrcFilepath;
	}


	public boolean equals(Object obj)
	{
		if (obj instanceof DatabaseRecord) {
			return equalsRecord((DatabaseRecord)obj);
		}

		return super.equals(obj);
	}

	/**
	 * Folds the 64-bit element ID into 32 bits by XOR-ing its halves, multiplies by 31 and adds
	 * the batch ID. For example, ID 5 in batch 7 gives 31 * 5 + 7 = 162; with no batch the batch
	 * part is 0.
	 */
	public int hashCode()
	{
		long id = getBatchElementID();
		return 31 * (int)(id ^ (id >>> 32)) + (batch != null ? getBatchID() : 0);
	}

	/**
	 * Narrows the long element ID to int, so IDs outside the int range wrap around.
	 */
	public int getIndex()
	{
		return (int)getBatchElementID();
	}


	/**
	 * Both the element ID and the batch ID must match, and records of other types are never equal.
	 */
	public boolean equalsRecord(DatabaseRecord rec)
	{
		if (rec instanceof CcMediaBatchElement) {
			return ((getBatchElementID() == ((CcMediaBatchElement)rec).getBatchElementID())
				&& (getBatchID() == ((CcMediaBatchElement)rec).getBatchID()));
		}

		return false;
	}


	public static void debugOut(String msg) { debugOut(msg, 2); }

	public static void debugOut(String msg, int debugLevel) {
		Debug.debugOut("CcMediaBatchElement: " + msg, debugLevel);
	}
}
