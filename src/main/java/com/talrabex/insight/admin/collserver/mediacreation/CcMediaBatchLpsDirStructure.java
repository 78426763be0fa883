package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Edits a start path and an end path; the batch's LPS directory is the end path taken relative to
 * the start path.
 */
public class CcMediaBatchLpsDirStructure extends EditableDataObject
{
	protected CollectionServer collectionServer = null;
	protected CcMediaBatch batch = null;
	protected CcMediaBatchLpsDirStructureEditComponent editComponent = null;

	protected String startPath = "";
	protected String endPath = "";

	public CcMediaBatchLpsDirStructure(CollectionServer collectionServer,
									   CcMediaBatch batch,
									   String startPath,
									   String endPath)
	{
		super();

		this.collectionServer = collectionServer;
		this.batch = batch;
		// Nulls become "" so that subtractFilePaths and the edit fields never see null.
		this.startPath = (startPath == null) ? "" : startPath;
		this.endPath = (endPath == null) ? "" : endPath;
	}

	//End public CcMediaBatchLpsDirStructure()

	public String toString()
	{
		return subtractFilePaths(startPath, endPath);
	}

	//End public String toString()

	public String getStartPath()
	{
		return startPath;
	}

	//End public String getStartPath()

	public String getEndPath()
	{
		return endPath;
	}

	//End public String getEndPath()

	public static String subtractFilePaths(String startPath, String startingPelidomicPath)
	{
		// If the second path does not begin with the first (ignoring case), it is returned as
		// given, with no trimming and no slash conversion. Example on Windows: "C:\media" and
		// "C:\Media\a\b\" give "a/b"; equal paths give "".
		String retVal = startingPelidomicPath;

		if (!startingPelidomicPath.toUpperCase().startsWith(startPath.toUpperCase()))
		{
			return retVal;
		}

		try
		{
			retVal = startingPelidomicPath.substring(startPath.length());
		}

		catch (Exception e)
		{}

		// The length check keeps a lone separator, so a remainder of just "\" comes back as "/".
		while (retVal.startsWith(File.separator + "") && (retVal.length() > 1))
		{
			retVal = retVal.substring(1);
		}

		while (retVal.endsWith(File.separator + "") && (retVal.length() > 1))
		{
			retVal = retVal.substring(0, retVal.length() - 1);
		}

		return retVal.replace(File.separatorChar, '/');
	}

	//End public String subtractFilePaths()

	public EditComponent getEditComponent()
	{
		// A new component is built on every call and replaces the earlier one; save and cancel act
		// on the latest.
		editComponent = new CcMediaBatchLpsDirStructureEditComponent();

		//populate with existing paths
		editComponent.getStartPathField().setText(startPath.replace('/', File.separatorChar));
		editComponent.getEndPathField().setText(endPath.replace('/', File.separatorChar));

		editComponent.getStartPathField().selectAll();
		editComponent.getStartPathField().requestFocus();

		return editComponent;
	}

	//End public EditComponent getEditComponent()

	/** Stores the edited paths and updates the batch's LPS directory if they changed. */
	public void save()
	{
		// Requires getEditComponent since the last cancel, because cancel sets editComponent to
		// null.
		debugOut("Save...", 3);

		//assume the best.
		requiresCommit = false;

		//commit any changes to values and set requiresCommit flag.
		if (hasChanged(startPath, editComponent.getStartPathField().getText()))
		{
			// The raw field text is stored with platform separators; only toString converts them
			// to '/'.
			startPath = editComponent.getStartPathField().getText();
		}

		if (hasChanged(endPath, editComponent.getEndPathField().getText()))
		{
			endPath = editComponent.getEndPathField().getText();
		}

		creationCompleted = true;

		//If there were actual committed changes, update the batch.
		if (requiresCommit)
		{
			// The batch receives the relative, slash-separated form, not either raw path.
			batch.lpsDir = toString();
			batch.updateEditComponentLpsDir();
		}

		// A save also ends the edit, through the same cancelEdit call that cancel uses.
		collectionServer.cancelEdit(this);
	}

	//End public void save()

	/** Discards the edit component and closes the edit. */
	public void cancel()
	{
		debugOut("Cancel...", 3);

		editComponent = null;

		collectionServer.cancelEdit(this);
	}

	//End public void cancel()

	/** getEditWindowTitle()
	 *
	 *  @return the String message that should be the editWindow's title.
	 */
	public String getEditWindowTitle()
	{
		return "LPS Directory Structure";
	}

	//End public String getEditWindowTitle()

	/** getEditWindowIcon()
	 *
	 *  @return the ImageIcon that should be the editWindow's title icon.
	 */
	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif");
	}

	//End public ImageIcon getEditWindowIcon()

	/** getUniqueIdentifier()
	 *
	 *  @return the String used by the editWindow as a means of singling out this object.
	 */
	public String getUniqueIdentifier()
	{
		// The identifier is derived from the batch, so each batch has its own LPS directory edit.
		return batch.getUniqueIdentifier() + "-LPSDIR";
	}

	//End public String getUniqueIdentifier()

	public static void debugOut(String msg)
	{
		debugOut(msg, 2);
	}

	//End public static void debugOut()

	public static void debugOut(String msg, int debugLevel)
	{
		Debug.debugOut("CcMediaBatchLpsDirStructure: " + msg, debugLevel);
	}

	//End public static void debugOut()
}
