package com.talrabex.insight.admin.manytomanymap;

/**
 * Receives the presses on MappedThumbnails.
 */
public interface ManyToManyMapController
{

	/**
	 * @param thumb       the thumbnail pressed
	 * @param clickCount  1 for a single press, 2 or more for a double press
	 */
	public void thumbnailPressed(MappedThumbnail thumb, int clickCount);

}
