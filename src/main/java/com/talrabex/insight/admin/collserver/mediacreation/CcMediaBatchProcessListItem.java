package com.talrabex.insight.admin.collserver.mediacreation;

import java.io.File;

/**
 * <p>Title: CcMediaBatchProcessListItem</p>
 * <p>Description: An object used in the CcMediaBatchProcessList. It is a wrapper class
 * that simply holds the source file name, the object link/tag name, and the destination location
 * and the file names for the resulting file.</p>
 */

public class CcMediaBatchProcessListItem {
	///////////////
	// Class Variables
	//////////////
	// Standard file name placeholders for destination file names
	protected static String SPS_PLACEHOLDER = "<SPS-DIRECTORY>\\";
	/**
	 * getDestinationFilename appends these three placeholders literally, in resolution, sequence,
	 * extension order. For example, batch ID 42 gives "0042RSSS.EXT".
	 */
	protected static String FILE_EXT_PLACEHOLDER = ".EXT";
	protected static String FILE_RESOLUTION_CODE_PLACEHOLDER = "R";
	protected static String FILE_SEQUENCE_CODE_PLACEHOLDER = "SSS";
	protected static String DISPLAY_FIELD_SEPARATOR = ",   ";

	///////////////
	// Instance Variables
	//////////////
	protected CcMediaBatch batch = null;
	protected CcMediaBatchElement batchElement = null;
	protected CcMediaBatchObjectLinkItem objectLinkItem = null;
	protected CcMediaBatchSourceFileItem sourceFileItem = null;

	/**
	 * "--" shows in toString only until a setter runs. The setters store "" for null, not "--".
	 */
	protected String destinationPath = "--";
	protected String destinationFilename = "--";

	
	/**
	 * Constructs a new CcMediaBatchProcessListItem.
	 *
	 * @param batch - the parent batch.
	 * @param objectLinkItem - the CcMediaBatchObjectLinkItem associated with this item.
	 * @param sourceFileItem - the CcMediaBatchSourceFileItem associated with this item.
	 */
	public CcMediaBatchProcessListItem(CcMediaBatch batch, CcMediaBatchObjectLinkItem objectLinkItem, 
										CcMediaBatchSourceFileItem sourceFileItem) {
		this.batch = batch;
		this.objectLinkItem = objectLinkItem;
		this.sourceFileItem = sourceFileItem;
	}


	/**
	 * Constructs a new CcMediaBatchProcessListItem with the elements from the supplied CcMediaBatchElement
	 *
	 * @param batchElement - the CcMediaBatchElement to wrap.
	 */
	public CcMediaBatchProcessListItem(CcMediaBatchElement batchElement) {
		// A null element leaves batch, element, link and file all null. The getters then return 0,
		// -1 or "", and toString shows " -- " for the missing parts.
		if (batchElement != null){
			batch = batchElement.getBatch();
			this.batchElement = batchElement;
			// The source file name becomes the link's file name and the element's object key
			// becomes its object link. This is the same order the mapping file loader uses for key
			// and value.
			objectLinkItem = new CcMediaBatchObjectLinkItem(batchElement.getSrcFilename(), batchElement.getObjectKey());
			// The file is rebuilt from the element's stored directory and file name.
			sourceFileItem = new CcMediaBatchSourceFileItem(new File(batchElement.getSrcFilepath(), batchElement.getSrcFilename()));
		}
	}


	/**
	 * Gets the CcMediaBatchObjectLinkItem associated with this item.
	 *
	 * @return - CcMediaBatchObjectLinkItem.
	 */
	public CcMediaBatchObjectLinkItem getObjectLinkItem() { return objectLinkItem; }


	/**
	 * Gets the CcMediaBatchSourceFileItem associated with this item.
	 *
	 * @return - the sourceFileItem.
	 */
	public CcMediaBatchSourceFileItem getSourceFileItem() { return sourceFileItem; }


	/**
	 * Gets the CcMediaBatch associated with this item.
	 *
	 * @return - the batch.
	 */
	public CcMediaBatch getBatch(){ return batch; }


	/**
	 * Gets the batch element ID associated with this item. If this item is not
	 * wrapping an element return 0.
	 *
	 * @return - the batchElementID or 0 if this item is not wrapping an element.
	 */
	public long getBatchElementID(){
		// The 0 returned here matches the unprocessed status, so an item built from a link and
		// file pair always counts as unprocessed.
		if (batchElement != null) return batchElement.getBatchElementID();
		else return 0;
	}


	/**
	 * Gets the batch element status associated with this item. If this item is not
	 * wrapping an element return 0.
	 *
	 * @return - the batchElement status or 0 if this item is not wrapping an element.
	 */
	public int getBatchElementStatus(){
		if (batchElement != null) return batchElement.getStatus();
		else return CcMediaBatchElement.NOT_PROCESSED;
	}


	/**
	 * Gets the destMediaID associated with this item. If this item is not
	 * wrapping an element return -1.
	 *
	 * @return - the batchElement destMediaID or -1 if this item is not wrapping an element.
	 */
	public long getDestMediaID(){
		// This fallback is -1, unlike the 0 returned by the ID and status getters.
		if (batchElement != null) return batchElement.getDestMediaID();
		else return -1;
	}


	/**
	 * Gets the processedTimestamp associated with this item. If this item is not
	 * wrapping an element return an empty String.
	 *
	 * @return - the batchElement processedTimestamp or an empty String if this item is not wrapping an element.
	 */
	public String getProcessedTimestamp(){
		if (batchElement != null) return batchElement.getProcessedTimestamp();
		else return "";
	}


	/**
	 * Gets the lastPublishedTimestamp associated with this item. If this item is not
	 * wrapping an element return an empty String.
	 *
	 * @return - the batchElement lastPublishedTimestamp or an empty String if this item is not wrapping an element.
	 */
	public String getLastPublishedTimestamp(){
		if (batchElement != null) return batchElement.getLastPublishedTimestamp();
		else return "";
	}


	/**
	 * Sets the destination path for ths item.
	 *
	 * @param path - the destination path.
	 */
	public void setDestinationPath(String path) {
		destinationPath = path != null ? path : "";
	}


	/**
	 * Sets the destination filename for ths item.
	 *
	 * @param filename - the destination filename.
	 */
	public void setDestinationFilename(String filename) {
		destinationFilename = filename != null ? filename : "";
	}


	/**
	 * Gets a String representation of this object for the list.
	 *
	 * @return - String.
	 */
	public String toString(){
		StringBuffer tempString = new StringBuffer();

		tempString.append(CcMediaBatchElement.getStatusToString(getBatchElementStatus())+" - ");

		// The parent directory and the name are appended separately with File.separator between
		// them. A missing file item gives " -- " for each.
		tempString.append(sourceFileItem != null ? sourceFileItem.getFileParent() : " -- ");
		tempString.append(sourceFileItem != null ? File.separator+sourceFileItem.getFileName() : " -- ");

		// Append the destination path, filename and object link
		tempString.append(DISPLAY_FIELD_SEPARATOR+destinationPath);
		tempString.append(DISPLAY_FIELD_SEPARATOR+destinationFilename);
		tempString.append(DISPLAY_FIELD_SEPARATOR+(objectLinkItem != null ? objectLinkItem.getObjectLink() : " -- "));

		return tempString.toString();
	}


	/**
	 * Gets the Destination file name for ths item. Unless filenames are
	 * preserved, it is built from the batch ID (padded to four digits)
	 * followed by the resolution, sequence and extension placeholders.
	 * If preserveFilenames is passed true, reutrn the source filename for ths file.
	 *
	 * @param preserveFilenames - the bollean passed in from the profile.
	 * @return - String representing the destination file name.
	 */
	 public String getDestinationFilename(boolean preserveFilenames){
		 if (preserveFilenames){
			// This needs a source file item. The real extension is replaced by the extension
			// placeholder, so "page_001.tif" becomes "page_001.EXT".
			return sourceFileItem.getFileNameWithoutExtension()+FILE_EXT_PLACEHOLDER;
		 }
		 else {
			// This needs a batch. The ID is left-padded with zeros to four digits but never cut: 7
			// becomes "0007" and 12345 stays "12345".
			StringBuffer sb = new StringBuffer(""+batch.getBatchID());
			while (sb.length() < 4) sb.insert(0, '0');

			return sb.toString() +FILE_RESOLUTION_CODE_PLACEHOLDER + FILE_SEQUENCE_CODE_PLACEHOLDER +FILE_EXT_PLACEHOLDER;
		 }
	 }

}
