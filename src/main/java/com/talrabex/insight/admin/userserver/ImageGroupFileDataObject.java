/*
 * Editable data object for one image group file found on a user server share under a user group
 * node. It loads the ImageGroupFile lazily from the server node by share name, code key and file
 * name. getEditComponent fills a fresh edit form with the group name, creator, modified time,
 * image count, presentations and collection names, turning collection keys into names where a
 * collection agrees. save renames the group through the user server when the name field changed,
 * warns if that fails, refreshes the display and then ends the edit through cancel.
 */
package com.talrabex.insight.admin.userserver;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.userserver.collection.UserServerCollection;
import com.talrabex.insight.admin.userserver.share.UserServerShare;
import com.talrabex.insight.admin.userserver.usergroup.UsUserGroupNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.CollectionKey;
import com.talrabex.insight.server.CollectionKeyDistributor;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.ImageGroupFile;
import com.talrabex.insight.server.ImageInGroup;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;

public class ImageGroupFileDataObject extends EditableDataObject {

	protected UserServerShare userShare;
	protected UserServerNode serverNode;
	protected UsUserGroupNode userGroupNode;
	protected File igfFile;
	protected ImageGroupFile igf;
	protected ImageGroupFileEditComponent editComponent;


    public static void debugOut(String out) {
        debugOut(out, 2);
    }


    public static void debugOut(String out, int level) {
        Debug.debugOut("ImageGroupFileDataObject: " + out, level);
    }

    
    public ImageGroupFileDataObject(UsUserGroupNode node, UserServerShare share, File file) {
		userGroupNode = node;
		serverNode = userGroupNode.getServerNode();
		userShare = share;
		igfFile = file;
	}
   
    
    public String getName() {
		// Lowercased, so names that differ only in case give the same name and the same unique
		// identifier.
		return igfFile.getName().toLowerCase();
	}
    
    
    public String getLastModified() {
		// Short date with medium time in the default locale; File.lastModified returns 0 for a
		// missing file, which formats as the epoch.
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM)
							 .format(new Date(igfFile.lastModified()));
	}
    
    
    public String toString() {
		return getName();
	}

	
	public ImageGroupFile getImageGroupFile() {
		// Fetched once and cached; a null result is not cached, so the server is asked again on
		// the next call.
		if (igf == null) {
			igf = serverNode.getImageGroupFile(userShare.getName(), userShare.getCodeKey(), igfFile.getName());
		}  

		return igf;	
	}
	

	public void updateInformationDisplay() {
		userGroupNode.updateInformationDisplay();
	}	
	
	
	protected Vector getCollections() {
		Vector collections = new Vector();
				
		if (getImageGroupFile() != null) {
			Vector collectionKeys = igf.getImagesInGroup();
			Vector allCollections = serverNode.getUserServer().getCollections(false);
			
			// Each image is turned into a collection name and duplicates are skipped, so three
			// images from one collection give a single entry, in first-seen order.
			for (int i = 0; (collectionKeys != null && i < collectionKeys.size()); i++) {
				String key = getCollectionName(allCollections, (ImageInGroup)collectionKeys.get(i));
				
				if (!collections.contains(key))
					collections.add(key);
			}
		}
		
		return collections;
	}
	

	protected String getCollectionName(Vector collections, CollectionKey key) {
		// Falls back to the key's own string when no collection agrees with it; the first agreeing
		// collection wins.
		String displayValue = key.toKeyString();
		UserServerCollection usc;		
		
		for (int i = 0; (collections != null && i < collections.size()); i++) {
			usc = (UserServerCollection)collections.get(i);
			if (CollectionKeyDistributor.keysAgree(usc, key)) {
				displayValue = usc.getName();
				break;
			}
		}
		
		return displayValue;
	}
	
	
	public String getUniqueIdentifier() {
		return userShare.getName() + "-" + userShare.getCodeKey() + "-" + getName();
	}
	
	
	public EditComponent  getEditComponent() {
		// A new component is built on each call and replaces the one save reads; when the file
		// cannot be loaded, its fields stay blank.
		editComponent = new ImageGroupFileEditComponent();		
		
		if (getImageGroupFile() != null) {
			editComponent.getIgfNameField().setText(igf.getGroupName());
			editComponent.getAuthorField().setText(igf.getCreatorName());					
			editComponent.getLastModifiedField().setText(getLastModified());
			editComponent.getImageCountField().setText(igf.getImagesInGroup() == null ? "0" : igf.getImagesInGroup().size() + "");
			
			Vector igfPresentations = igf.getImageSerieses();
			
			if (igfPresentations != null) {
				// Singular only for exactly one entry: 1 gives "Presentation:", while 0 or 2 give
				// "Presentations:".
				editComponent.getPresentationsLabel().setText("Presentation" + 
					(igfPresentations.size() == 1 ? "" : "s") + ":");
				editComponent.getPresentationsList().setListData(igfPresentations);
			}
			
			Vector collections = getCollections();
			editComponent.getCollectionsLabel().setText("Collection" + 
				(collections.size() == 1 ? "" : "s") + ":");
			editComponent.getCollectionsList().setListData(collections);								
		}

		return editComponent;
	}
	

	public void save() {
		debugOut("Save " + toString() + "."); 
		
		requiresCommit = false;
		
		// A rename is tried only after getEditComponent loaded the file and before cancel cleared
		// the component, and only when the name field differs from the group name.
		if ((igf != null) && (editComponent != null) && 
			hasChanged(igf.getGroupName(), editComponent.getIgfNameField().getText())) {
			debugOut("Changes? true");
			requiresCommit = true;
									
			if (!serverNode.getUserServer().renameImageGroupFile(userShare.getName(), userShare.getCodeKey(), 
								igf, editComponent.getIgfNameField().getText())) {
				// A failed rename only warns; the display is still refreshed and the edit still
				// ends.
				InsightAdministrator.showWarningDialog(editComponent, "Could not rename '" + igf.getGroupName() +
					"' to '" + editComponent.getIgfNameField().getText() + "'.", "Image Group File Rename Error"); 
			}
			
			updateInformationDisplay();
		}
		cancel();     
	}


	public void cancel() {
		// Dropping the component makes any later save skip the rename check.
		editComponent = null;
		serverNode.getUserServer().cancelEdit(this);
	}
	
	
	public String getEditWindowTitle() {
		return "View/Rename - " + getName();	
	}


	public ImageIcon getEditWindowIcon() {
		return IconMaker.createImage("images/us-image-group-file-node-icon.gif");
	}

}
