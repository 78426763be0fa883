package com.talrabex.insight.admin.userserver;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

/** 
 * The UsImageGroupFilePath is the data class
 * for the UsImageGroupFilePathNode.
 */
public class UsImageGroupFilePath extends EditableDataObject {

    /** A reference to the UserServerNode parent of this node. **/
    protected UserServerNode serverNode;

    /** A reference to the UserServer object corresponding to this node. **/
    protected UserServer userServer;

    /** The path of the image group files used by the UserServer. **/
    protected String path = null;

    /** The edit component associated with this data object. **/
    protected UsImageGroupFilePathEditComponent editComponent = null;
   

   /** 
	* Creates a new UsImageGroupFilePath instance.
	* 
	* @param parent
	*		the UserServerNode parent of this node
	*/
	public UsImageGroupFilePath(UserServerNode parent) {
		serverNode = parent;
		userServer = serverNode.getUserServer();
		// Captured once at construction. A later change on the server is not picked up by this
		// instance.
		path = userServer.getImageGroupFilePath();
	}


    /** 
	 * Returns the image group file path
	 * 
	 * @return
	 *		the image group file path
	 */
	public String getPath() {
		return path;
	}


    public String toString() {
    	return getPath();
    }

    
    /**
     * Creates and returns the EditComponent for this EditableDataObject.
     *
     * @return  the newly created EditComponent
     */
    public EditComponent getEditComponent() {
		editComponent = new UsImageGroupFilePathEditComponent(this);
		editComponent.getPathField().setText(path);

		return editComponent;
    }


    /**
     * Closes the edit window and stores all the information 
     * for this EditableDataObject back into the server.
     */
    public void save() {
    	debugOut("Save...", 3);
		
    	// Within this method only hasChanged can set requiresCommit again, so the write below
    	// depends on it.
    	requiresCommit = false;
		
    	// Requires getEditComponent to have been called since the last cancel, since the path is
    	// read from that component.
    	if (hasChanged(path, editComponent.getPathField().getText())) {
			path = editComponent.getPathField().getText();
    	}
		// Marked complete whether or not the path changed.
		creationCompleted = true;
		if (requiresCommit) {		
			userServer.setImageGroupFilePath(path);
			// Persisted before the image group files node is expanded and refreshed.
			userServer.saveToDisk();
			
			serverNode.imageGroupFilesNode.expandNode();
			serverNode.imageGroupFilesNode.updateInformationDisplay();
			
			cancelEdit();

		}else {
			cancelEdit();
		}
    }


    /** 
     * Closes the edit window and discards any changes that may 
     * have been made to this EditableDataObject.
     */
    public void cancel() {
		debugOut("Cancel...", 3);
		editComponent = null; 
		cancelEdit();
    }
    
    
    private void cancelEdit() {
        userServer.cancelEdit(this);
    }
    

    /**
     * Returns a editWindowTitle as a String.
     * 
     * @return  as editWindowTitle as a String.
     */
    public String getEditWindowTitle() {
		return "Image Group File Path";
    }


    /**
     * Returns a editWindowIcon as a ImageIcon.
     * 
     * @return  ImageIcon
     */
    public ImageIcon getEditWindowIcon() {
		return IconMaker.createImage("images/collection-server-field-groups-node-icon.gif");
    }
    
    
	public String getUniqueIdentifier() { 
		// Built from the path, so the identifier changes after a saved edit.
		return userServer.getName() + "-" + getPath(); 
	}
	
	
	/**
	 * Compares the content of his UsImageGroupFilePath against the given object
     * @param o
     *
     * @return
     *         boolean value whether the UsImageGroupFilePath contents are equal.
     */    
    public boolean equals(Object o) {
    	// Equality rests on the path alone. Objects of other types fall back to the superclass
    	// comparison.
    	if (o instanceof UsImageGroupFilePath) { 
    		UsImageGroupFilePath other = (UsImageGroupFilePath)o; 
    		return this.path.equals(other.path);
		}
		
		return super.equals(o);
	}


    public static void debugOut(String out) {
        debugOut(out, 2);        
    }

    
    public static void debugOut(String out, int level) {
    	Debug.debugOut("UsImageGroupFilePath: " + out, level);
    }
            
}
