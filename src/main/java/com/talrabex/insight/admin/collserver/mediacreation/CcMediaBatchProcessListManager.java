package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.client.media.MediaFileMetadata;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.EnhancedProperties;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;

/**
 * <p>Title: CcMediaBatchProcessListManager</p>
 * <p>Description: A utility class used to manage the process lists in the batch edit component.</p>
 */

public class CcMediaBatchProcessListManager {
	/**
	 * Messages logged without an explicit status use level 2.
	 */
	public static void debugOut(String s) { debugOut(s, 2); }
	public static void debugOut(String s, int status) {
		Debug.debugOut("CcMediaBatchProcessListManager: "+s, status);
	}

	///////////////
	// Class Variables
	//////////////

	// Standard image formats
	protected static String[] imageFileExtensions = { "JPG","JPEG","TIF","TIFF" };

	///////////////
	// Instance Variables
	//////////////
	protected CcMediaBatch batch = null; // The currently selected batch
	protected CcMediaBatchEditComponent editComponent = null; // The edit dialog for the selected batch


	/**
	 * Constructs a new CcMediaBatchProcessListManager for the supplied CcMediaBatch.
	 *
	 * @param batch - the CcMediaBatch to work for.
	 */
	public CcMediaBatchProcessListManager(CcMediaBatch batch){
		this.batch = batch;
		// A null batch leaves editComponent null, and the methods that check it then return
		// without doing anything.
		if (batch != null) this.editComponent = batch.editComponent;
	}


	/**
	 * Gets the object links from the mapping file specified in the mapping file
	 * field in the edit component for this batch.
	 *
	 * After loading all object links it populates the object links list box in this batches
	 * edit component. (Previous list will be replaced)
	 */
	public void loadMappingFileIntoEditComponent(){
		if (editComponent == null) return;

		String mappingFile = editComponent.getMappingFileField().getText();
		Vector objectLinksInMappingFile = getObjectLinksInMappingFile(mappingFile);

		DefaultListModel dlm = new DefaultListModel();
		// A new model replaces the old one, so links loaded earlier are dropped, not merged.
		for (int i=0; i<objectLinksInMappingFile.size(); i++){
			dlm.addElement(objectLinksInMappingFile.elementAt(i));
		}

		editComponent.getObjectLinksList().setModel(dlm);
	}


	/**
	 * Adds the selected object link and selected source file to the process list as a match.
	 *
	 * We need to remove the link and the file from their respective list models.
	 */
	public void addMatchToProcessList(){
		if (editComponent == null) return;

		CcMediaBatchObjectLinkItem objectLinkItem =
						(CcMediaBatchObjectLinkItem)editComponent.getObjectLinksList().getSelectedValue();

		CcMediaBatchSourceFileItem sourceFileItem =
						(CcMediaBatchSourceFileItem)editComponent.getSourceFilesList().getSelectedValue();

		// Either selection may be null. The overload gives a missing link a blank one and ignores
		// a missing source file.
		addMatchToProcessList(objectLinkItem, sourceFileItem);
	}

	/**
	 * Adds the supplied object link and source file to the process list as a match.
	 *
	 * We need to remove the link and the file from their respective list models.
	 *
	 * @param objectLinkItem - objectlink item to match.
	 * @param sourceFileItem - source file item to match.
	 */
	private void addMatchToProcessList(CcMediaBatchObjectLinkItem objectLinkItem,
										CcMediaBatchSourceFileItem sourceFileItem){
		if (editComponent == null) return;

		// Make sure we have an object link item. This may be null if no
		// object link was selected.
		if (objectLinkItem == null) objectLinkItem = new CcMediaBatchObjectLinkItem("", "");

		// Nothing is matched without a source file. A missing link only yields a blank link.
		if (objectLinkItem == null || sourceFileItem == null) return;

		// The item gets its destination path and filename at this point, before the link and file
		// leave their lists.
		CcMediaBatchProcessListItem processListItem = new CcMediaBatchProcessListItem(batch, objectLinkItem, sourceFileItem);
		addItemToProcessList(processListItem);

		// Remove the matched link from its list.
		DefaultListModel dlm = (DefaultListModel)editComponent.getObjectLinksList().getModel();
		// A blank link made above is not in the links list, so this removal leaves the list
		// unchanged.
		dlm.removeElement(objectLinkItem);

		// Remove the matched file from its list
		dlm = (DefaultListModel)editComponent.getSourceFilesList().getModel();
		dlm.removeElement(sourceFileItem);
	}


	/**
	 * Adds the CcMediaBatchProcessListItem to the process list for this batch.
	 *
	 * Also sets the items destination path and filename base on information
	 * in this batch edit component.
	 *
	 * @param item - the CcMediaBatchProcessListItem to be added.
	 */
	protected void addItemToProcessList(CcMediaBatchProcessListItem item){
		if (editComponent == null) return;

		// The destination is worked out from the fields as they are when the item is added. Items
		// already in the list keep their values if the fields change later.
		String destinationPath = getDestinationPathForItems();
		String destinationFilename = getDestinationFilenameForItem(item);

		item.setDestinationPath(destinationPath);
		item.setDestinationFilename(destinationFilename);

		DefaultListModel dlm = (DefaultListModel)editComponent.getProcessList().getModel();
		dlm.addElement(item);
	}


	/**
	 * Removes the selected elements in the process list to the process lists for this batch.
	 * The selected elements must have a status of unprocessed.
	 *
	 * It also moves the object link and source file items from the removed process item back
	 * into their respective list models.
	 */
	public void removeFromProcessList(){
		if (editComponent == null) return;

		removeFromProcessList(editComponent.getProcessList().getSelectedValues());
	}


	/**
	 * Removes the supplied elements in the process list to the process lists for this batch.
	 * The selected elements must have a status of unprocessed.
	 *
	 * It also moves the object link and source file items from the removed process item back
	 * into their respective list models.
	 *
	 * @param objects - an array of Objects
	 */
	protected void removeFromProcessList(Object[] objects){
		if (editComponent == null) return;

		if (objects == null) return;

		CcMediaBatchProcessListItem item;

		for (int i=0; i<objects.length; i++){
			// Only items with status 0 are taken out. A blank link is not put back into the links
			// list, but the source file always goes back to its list.
			item = (CcMediaBatchProcessListItem)objects[i];

			// Only allow unprocessed items to be removed from the list.
			if (item.getBatchElementStatus() != CcMediaBatchElement.NOT_PROCESSED) continue;

			((DefaultListModel)editComponent.getProcessList().getModel()).removeElement(item);

			// Add the object link and source file item back into their respective list models
			if (item.getObjectLinkItem().getObjectLink() != null && item.getObjectLinkItem().getObjectLink().length() > 0) {
				((DefaultListModel)editComponent.getObjectLinksList().getModel()).addElement(item.getObjectLinkItem());
			}

			((DefaultListModel)editComponent.getSourceFilesList().getModel()).addElement(item.getSourceFileItem());
		}
	}


	/**
	 * Adds the supplied file (or the normal files contained in the supplied
	 * directory) to the end of the source list.
	 * Sub-directories of the supplied directory are not added.
	 */
	public void addSourceFiles(File file){
		if (file == null) return;

		// Files are added after the entries already there, and files already listed are not
		// checked for, so adding the same directory twice lists its files twice.
		DefaultListModel dlm = (DefaultListModel)editComponent.getSourceFilesList().getModel();
		if (dlm == null) dlm = new DefaultListModel();

		if (file.isDirectory()){
			// listFiles returns null if the path cannot be read as a directory, and then nothing
			// is added.
			File[] files = file.listFiles(new NormalFileFilter());

			if (files != null){
				for (int i=0; i<files.length; i++){
					dlm.addElement(new CcMediaBatchSourceFileItem(files[i]));
				}

				editComponent.getSourceFilesList().setModel(dlm);
			}
		}
		else {
			dlm.addElement(new CcMediaBatchSourceFileItem(file));
		}

	}


	/**
	 * Attempts to match each object link in the object list box with a file in the source list box
	 * If any files match the object link, remove them from the source files list and add them to the
	 * process list box.
	 *
	 * NOTE: a non-image match is preferred over an image match,
	 * e.g., we want page_000.ptd to match before page_000.jpg.
	 */
	public void matchObjectsAndMedia(){
		// Get our models for the object and sources list box
		DefaultListModel objectListModel = (DefaultListModel)editComponent.getObjectLinksList().getModel();
		DefaultListModel sourceListModel = (DefaultListModel)editComponent.getSourceFilesList().getModel();

		// Loop thru the object links looking for matching source files
		CcMediaBatchObjectLinkItem objectLinkItem;
		Enumeration objectListModelEnum = objectListModel.elements();
		while (objectListModelEnum.hasMoreElements()){
			objectLinkItem = (CcMediaBatchObjectLinkItem)objectListModelEnum.nextElement();
			// Links are matched on this name against each source file name without its extension,
			// ignoring case.
			String objectSourceFileName = objectLinkItem.sourceFileName;

			CcMediaBatchSourceFileItem sourceFileItem;
			String sourceFileName = null;
			String sourceExt = null;
			Enumeration sourceFilesEnum = sourceListModel.elements();
			CcMediaBatchSourceFileItem entryToRemove = null;

			while (sourceFilesEnum.hasMoreElements()){
				sourceFileItem = (CcMediaBatchSourceFileItem)sourceFilesEnum.nextElement();

				sourceFileName = sourceFileItem.getFileNameWithoutExtension();

				sourceExt = sourceFileItem.getFileExtension();

				// A non-image match ends the search at once. Otherwise the last matching file
				// found is kept, so page_000.ptd wins over page_000.jpg.
				if (sourceFileName.equalsIgnoreCase(objectSourceFileName)){
					entryToRemove = sourceFileItem;

					// A non-image match is good enough; otherwise keep looking for one
					if (MediaFileMetadata.NON_IMAGE_FILE_EXTS.contains(sourceExt)){
						break;
					}
				}
			}

			// The matched link has been removed from the model, so restarting the enumeration does
			// not visit it again. Links before it that found no match are checked again.
			if (entryToRemove != null){
				// Add the found match to the process list and remove it from its
				// respective list models.
				addMatchToProcessList(objectLinkItem, entryToRemove);

				// Since we removed items from list models this is now considered
				// concurrent modification and can cause exceptions if we continue
				// looping thru the list. So reset our list model enumerator
				objectListModelEnum = objectListModel.elements();
			}
		}
	}


	/**
	 * Gets a Vector of CcMediaBatchObjectLinkItems from the specified mapping file.
	 *
	 * @param mappingFilename - filename of mapping file to load.
	 * @return Vector of CcMediaBatchObjectLinkItems.
	 */
	public static Vector getObjectLinksInMappingFile(String mappingFilename){
		Vector objects = new Vector();
		// A null or blank name gives an empty Vector, not an exception.
		if (mappingFilename == null || mappingFilename.trim().length() <= 0) return objects;

		EnhancedProperties props = new EnhancedProperties();

		try {
			// Any failure to open or read the file is logged and gives an empty Vector.
			FileInputStream inStream = new FileInputStream(mappingFilename);
			props.load(inStream);
			inStream.close();
		}
		catch (Exception e){
			debugOut("Exception while loading mapping properties: "+e);
			return objects;
		}

		// Loop thru all our property entries
		Iterator it = props.keysInOrder();
		String key, line;
		while (it.hasNext()){
			key = (String)it.next();
			line = props.getProperty(key, "");

			// The key becomes the link's source file name and the value becomes its object link. A
			// key with no value gets "".
			objects.addElement(new CcMediaBatchObjectLinkItem(key, line));
		}

		return objects;
	}


	/**
	 * Gets an array of File objects for each image file in the specified
	 * directory string.
	 *
	 * @param directory - a directory string, e.g., "/home/user/myStuff" or "C:\My Stuff"
	 * @return File[] - an array of image files, null if the directory string is invalid,
	 * an empty array if the director string is valid but there are no
	 * image files in that directory (or the directory if empty)
	 */
	public static File[] getImageFilesInDirectory(String directory){
		if (directory == null) return null;

		File directoryFile = new File(directory);
		// Gives null when the path is not a readable directory, which callers such as
		// getImageFileItemsInDirectory treat as no files.
		File[] files = directoryFile.listFiles(new ImageFileFilter());

		return files;
	}


	/**
	 * Gets a Vector of CcMediaBatchSourceFileItem objects for each valid image file
	 * in the specified directory string.
	 *
	 * @param directory - a directory string, e.g., "/home/user/myStuff" or "C:\My Stuff"
	 * @return Vector of image filesItems
	 */
	public static Vector getImageFileItemsInDirectory(String directory){
		Vector sourceFiles = new Vector();
		File[] files = getImageFilesInDirectory(directory);

		if (files == null) return sourceFiles;

		for (int i=0; i<files.length; i++){
			sourceFiles.addElement(new CcMediaBatchSourceFileItem(files[i]));
		}

		return sourceFiles;
	}


	/**
	 * Gets the destination path (without the file name) that items in the process
	 * list box will be saved to. It is determined by examining the appropriate fields
	 * in this batches edit component, with the SPS directory placeholder in between.
	 *
	 * @return String - the destination path for items in the process list.
	 */
	protected String getDestinationPathForItems(){
		if (editComponent == null) return "";

		// Each part is given a trailing separator. On Windows, "D:\out" and "lps1" give
		// "D:\out\<SPS-DIRECTORY>\lps1\".
		return appendSeparatorIfNeeded(editComponent.getDestinationField().getText()) +
		appendSeparatorIfNeeded(CcMediaBatchProcessListItem.SPS_PLACEHOLDER) +
		appendSeparatorIfNeeded(editComponent.getLpsDirectoryField().getText());
	}


	/**
	 * Gets the destination filename that items in the process list box be saved to
	 * based on the supplied CcMediaBatchProcessListItem.
	 *
	 * @param item - CcMediaBatchProcessListItem.
	 * @return String - the destination file name for the supplied processListItem.
	 */
	protected String getDestinationFilenameForItem(CcMediaBatchProcessListItem item){
		if (editComponent == null) return "";

		// A profile must be selected in the combo box, since its preserveFilenames flag is read
		// directly.
		return item.getDestinationFilename(((CcBatchProfile)editComponent.getProfileComboBox().getSelectedItem()).preserveFilenames);
	}


	/**
	 * Adds a trailing separator (e.g.,/ \) to the end of this string is necessary.
	 *
	 * @param pathString - String.
	 * @return String - string with path separator if necessary.
	 */
	protected static String appendSeparatorIfNeeded(String pathString){
		// pathString must not be null. An empty string becomes just the separator.
		if (!pathString.endsWith(File.separator)){
			pathString = pathString + File.separator;
		}
		return pathString;
	}


	/**
	 * Determines whether or not the file is an image file or not.
	 * Finds the file extension and returns whether or not the file has
	 * one of the standard image file extensions.
	 *
	 * @param f - the File to check.
	 * @returns boolean
	 */
	public static boolean isImageFile(File f){
		try {
			// Directories are not image files
			if (f.isDirectory()) return false;

			String filename = f.getName();
			// A name with no dot gives lastIndexOf -1, so the whole name is compared. A name
			// ending in a dot gives "" and never matches.
			String ext = filename.substring(filename.lastIndexOf('.')+1);

			for (int i=0; i<imageFileExtensions.length; i++){
				if (ext.equalsIgnoreCase(imageFileExtensions[i])) return true;
			}

			return false;
		}
		catch (Exception e){
			// Any exception while checking the file, for example from the file system, makes it
			// count as not an image.
			debugOut("Exception in isImageFile(): "+e);
			return false;
		}
	}


	/**
	 * Class that is used to filter files to return only image files.
	 */
	public static class ImageFileFilter implements FileFilter {

		/**
		 * Returns true if the specified file has an image file extension.
		 */
		public boolean accept(File f){
			return isImageFile(f);
		}

	}


	/**
	 * Class that is used to filter files. Returns only normal files (no directories).
	 */
	public static class NormalFileFilter implements FileFilter {

		/**
		 * Returns true if the specified file is a normal file.
		 */
		public boolean accept(File f){
			// isFile also rejects entries that do not exist as well as directories.
			return f.isFile();
		}
	}

}
