/*
 * Holds a batch ID, a source file name and an object link; the constructors turn null strings into
 * empty ones, and toString shows only the link.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

public class CcMediaBatchObjectLinkItem
{
	protected int batchID = 0;
	protected String sourceFileName = "";
	protected String objectLink = "";

	public CcMediaBatchObjectLinkItem(String sourceFileName, String objectLink)
	{
		// Batch ID 0 is used when none is given.
		this(0, sourceFileName, objectLink);
	}

	//End public CcMediaBatchObjectLinkItem()

	public CcMediaBatchObjectLinkItem(int batchID, String sourceFileName, String objectLink)
	{
		this.batchID = batchID;
		this.sourceFileName = (sourceFileName == null) ? "" : sourceFileName;
		this.objectLink = (objectLink == null) ? "" : objectLink;
	}

	//End public CcMediaBatchObjectLinkItem()

	public String getObjectLink()
	{
		return objectLink;
	}

	//End String getObjectLink()

	public String toString()
	{
		return getObjectLink();
	}

	//End public String toString()
}
