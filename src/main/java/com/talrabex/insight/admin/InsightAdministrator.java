/*
 * Builds and runs the administrator's main window and keeps its persistent configuration. The
 * constructor, run on the Swing event thread from main, registers itself as the static singleton
 * and sets the look and feel. It then loads the properties store, builds the frame, menus and
 * shared tree model, fills the three server branches from stored entries, and opens a first
 * control window. Menu items route commands through actionPerformed. Server and settings changes
 * go back into the store, which is rewritten after each change unless it could not be read at
 * startup.
 */
package com.talrabex.insight.admin;

import com.talrabex.insight.admin.adminmetal.AdminMetalTheme;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.admin.collserver.CollectionServersRootNode;
import com.talrabex.insight.admin.collserver.mediacreation.InsightAdminMediaCreationConfig;
import com.talrabex.insight.admin.lunaserver.EncryptionUtilityRootNode;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;
import com.talrabex.insight.admin.lunaserver.LunaServersRootNode;
import com.talrabex.insight.admin.userserver.UserServer;
import com.talrabex.insight.admin.userserver.UserServerNode;
import com.talrabex.insight.admin.userserver.UserServersRootNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The Insight Administrator: the main frame with its desktop, the control tree of registered
 * servers, the menus, and the store of registered servers and settings.
 */
public class InsightAdministrator implements ActionListener
{
	public static void debugOut(String debug)
	{
		// Delegates with level 2; the failure messages in this class pass level 1 instead.
		debugOut(debug, 2);
	}

	public static void debugOut(String debug, int debugLevel)
	{
		// Prefixes the class name so that lines from here can be told apart in the shared Debug
		// output.
		Debug.debugOut("InsightAdministrator: " + debug, debugLevel);
	}

	/** The file, in the working directory, that holds the registered servers and the settings. */
	public static final String STORE_FILENAME = "InsightAdministrator.properties";

	/** Kinds of registered server in the store; a server's keys are KIND.KEY.NAME. */
	protected static final String COLLECTION_SERVER = "CollectionServer";
	protected static final String USER_SERVER = "UserServer";
	protected static final String LUNA_SERVER = "LunaServer";

	/** Key of the last folder a file chooser showed. */
	protected static final String STORE_FC_DIRECTORY = "FileChooserDirectory";

	/** Keys of the media-generation settings. */
	protected static final String STORE_MEDIA_GENERATION = "MediaGenerationMethod";
	protected static final String STORE_MISC_FILE_EXTENSIONS = "MiscFileExtensions";
	protected static final String STORE_RESAMPLE_DURING_RESIZE = "ResampleDuringResize";
	protected static final String STORE_PROCESS_SOURCE_IMAGE = "ProcessSourceImage";

	public static final String FRAME_TITLE = "Insight Administrator";

	/** The help page opened by Help > Help. */
	public static String HELP_FILE = InsightAdministratorHelp.WEB_HELP;

	/** The last folder a file chooser showed. */
	public static String FC_DIRECTORY_PATH = null;

	/** Licence flag of the JPEG 2000 encoder. */
	public static boolean LICENSED_JP2K_ENCODER = false;

	/** Image shown for media that have no image of their own. */
	public static ImageIcon NO_IMAGE = new ImageIcon(new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB));

	/** Icon of tree nodes that have none of their own. */
	public static ImageIcon DEFAULT_NODE_ICON = IconMaker.createImage("images/insight-icon.gif");

	/**
	 * Set by the constructor; the static getExisting...ServerNames methods read through it, so
	 * they throw NullPointerException if called before an administrator has been built.
	 */
	protected static InsightAdministrator insightAdministrator = null;

	protected JFrame frame = null;
	protected JDesktopPane desktop = null;
	protected JMenu windowMenu = null;

	protected ControlPanelRootNode root = null;
	protected CollectionServersRootNode collectionServersRoot = null;
	protected UserServersRootNode userServersRoot = null;
	protected LunaServersRootNode lunaServersRoot = null;
	/**
	 * Passed to every ControlWindow this class opens, so all of them work on the same nodes and
	 * receive the same reload events.
	 */
	protected DefaultTreeModel treeModel = null;

	/**
	 * Each of these is null while closed; actionPerformed creates one only when the field is null,
	 * so at most one of each exists at a time, and the close methods reset the fields.
	 */
	protected InsightAdministratorAbout aboutWindow = null;
	protected InsightAdministratorEncryptionWindow encryptionWindow = null;
	protected EditDialog mediaGenerationConfigDialog = null;

	/** The registered servers and settings, as kept in STORE_FILENAME. */
	protected Properties store = new Properties();

	/** True when STORE_FILENAME exists but could not be read; it is then never overwritten. */
	protected boolean storeUnreadable = false;

	public static void main(String[] args)
	{
		// Builds the whole UI on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new InsightAdministrator();
			}
		});
	}

	public static InsightAdministrator getInsightAdministrator()
	{
		return insightAdministrator;
	}

	public InsightAdministrator()
	{
		// Published first, so the static getter already returns this instance while the rest of
		// the constructor runs.
		insightAdministrator = this;

		// The theme is set before the look and feel is installed, because MetalLookAndFeel takes
		// the current theme when it is installed.
		MetalLookAndFeel.setCurrentTheme(new AdminMetalTheme());
		try
		{
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}
		catch(Exception e)
		{
			// A failure only logs; the UI is still built with whatever look and feel is active.
			debugOut("Could not set the look and feel: " + e, 1);
		}

		// Loaded before any server node is built, because the loops below read their entries from
		// the store; this call also sets FC_DIRECTORY_PATH.
		readStore();

		frame = new JFrame(FRAME_TITLE);
		frame.setIconImage(IconMaker.createImage("images/insight-icon.gif").getImage());
		// Closing goes through exit() instead of closing the frame directly, so the file chooser
		// folder is saved first.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				exit();
			}
		});

		desktop = new JDesktopPane();
		frame.getContentPane().add(desktop, BorderLayout.CENTER);
		frame.setJMenuBar(createMenuBar());

		root = new ControlPanelRootNode(this, "Insight Administrator");
		collectionServersRoot = new CollectionServersRootNode(this, "Collection Managers");
		userServersRoot = new UserServersRootNode(this, "User Managers");
		lunaServersRoot = new LunaServersRootNode(this, "Luna Managers");
		root.add(collectionServersRoot);
		root.add(userServersRoot);
		root.add(lunaServersRoot);
		root.add(new EncryptionUtilityRootNode(this, "Password Encryption"));
		treeModel = new DefaultTreeModel(root);

		// The names come from a TreeSet, so each branch lists its servers in sorted name order.
		for(String name : getStoredServerNames(COLLECTION_SERVER, null))
		{
			CollectionServer server = new CollectionServer(name, this);
			server.setStoreValues(getStoredServerValues(COLLECTION_SERVER, name));
			collectionServersRoot.add(new CollectionServerNode(server));
		}
		for(String name : getStoredServerNames(USER_SERVER, null))
		{
			UserServer server = new UserServer(name, this);
			Properties values = getStoredServerValues(USER_SERVER, name);
			server.setStoreValues(values);
			// User servers carry one extra value, the image group file path, which is taken from
			// their stored fields here; registerNewUserServer puts it back into the fields.
			server.setImageGroupFilePath(values.getProperty(UserServerNode.STORE_USER_SERVER_IMAGE_GROUP_FILE_PATH));
			userServersRoot.add(new UserServerNode(server));
		}
		for(String name : getStoredServerNames(LUNA_SERVER, null))
		{
			LunaServer server = new LunaServer(name, this);
			server.setStoreValues(getStoredServerValues(LUNA_SERVER, name));
			lunaServersRoot.add(new LunaServerNode(server));
		}

		frame.setSize(new Dimension(900, 650));
		frame.setVisible(true);

		// The first control window gets closable false, while windows opened from the Window menu
		// get true.
		openControlWindow(false);
	}

	protected JMenuBar createMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();

		JMenu fileMenu = new JMenu("File");
		fileMenu.add(createMenuItem("Exit", "Exit Command"));
		menuBar.add(fileMenu);

		windowMenu = new JMenu("Window");
		// The menu is rebuilt each time it opens, so it lists the desktop's frames as they are at
		// that moment.
		windowMenu.addMenuListener(new MenuListener()
		{
			public void menuSelected(MenuEvent e)
			{
				rebuildWindowMenu();
			}
			public void menuDeselected(MenuEvent e) {}
			public void menuCanceled(MenuEvent e) {}
		});
		rebuildWindowMenu();
		menuBar.add(windowMenu);

		JMenu settingsMenu = new JMenu("Settings");
		settingsMenu.add(createMenuItem("Media Generation...", "Media Generation Command"));
		menuBar.add(settingsMenu);

		JMenu helpMenu = new JMenu("Help");
		helpMenu.add(createMenuItem("Help", "Help Command"));
		helpMenu.add(createMenuItem("Home page", "Home Command"));
		helpMenu.add(createMenuItem("About", "About Command"));
		menuBar.add(helpMenu);

		return menuBar;
	}

	protected JMenuItem createMenuItem(String text, String command)
	{
		JMenuItem item = new JMenuItem(text);
		item.setActionCommand(command);
		item.addActionListener(this);
		return item;
	}

	/**
	 * Lists "New Control Panel" and then one item per open frame of the desktop.
	 */
	protected void rebuildWindowMenu()
	{
		windowMenu.removeAll();
		windowMenu.add(createMenuItem("New Control Panel", "New Control Panel Command"));
		// Guards the case where the menu is built before the desktop exists; the menu then holds
		// only the New Control Panel item.
		JInternalFrame[] frames = desktop == null ? new JInternalFrame[0] : desktop.getAllFrames();
		if(frames.length > 0)
			windowMenu.addSeparator();
		for(int i = 0; i < frames.length; i++)
		{
			// Numbering starts at 1, so the third frame in getAllFrames order gets number 3.
			windowMenu.add(new WindowJMenuItem(frames[i], frames[i].getTitle(), i + 1, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setSelectedFrame((JInternalFrame) ((WindowJMenuItem) e.getSource()).getTargetWindow());
				}
			}));
		}
	}

	protected ControlWindow openControlWindow(boolean closable)
	{
		// The new window is added to the desktop and then selected, so it appears in front of any
		// frame already open.
		ControlWindow cw = new ControlWindow(this, treeModel, closable);
		desktop.add(cw);
		setSelectedFrame(cw);
		return cw;
	}

	public void actionPerformed(ActionEvent evt)
	{
		String command = evt.getActionCommand();

		// Each new-server command creates a server with an empty name and puts its node into the
		// tree before the edit dialog opens.
		if(command.equals("New Collection Server Command"))
		{
			CollectionServer server = new CollectionServer("", this);
			addNewServerNode(collectionServersRoot, new CollectionServerNode(server));
			server.edit();
		}
		else if(command.equals("New User Server Command"))
		{
			UserServer server = new UserServer("", this);
			addNewServerNode(userServersRoot, new UserServerNode(server));
			server.edit();
		}
		else if(command.equals("New Luna Server Command"))
		{
			LunaServer server = new LunaServer("", this);
			addNewServerNode(lunaServersRoot, new LunaServerNode(server));
			server.edit();
		}
		else if(command.equals("New Encryption"))
		{
			if(encryptionWindow == null)
			{
				encryptionWindow = new InsightAdministratorEncryptionWindow(this);
				encryptionWindow.show();
			}
			setSelectedFrame(encryptionWindow);
		}
		else if(command.equals("New Control Panel Command"))
		{
			openControlWindow(true);
		}
		else if(command.equals("Media Generation Command"))
		{
			if(mediaGenerationConfigDialog == null)
			{
				// Built from the stored method value. closeMediaGenerationConfigDialog must reset
				// the field, or the next command only brings the old dialog to the front.
				mediaGenerationConfigDialog = new EditDialog(frame, true,
					new InsightAdminMediaCreationConfig(this, readMediaGenerationConfigurationValue()));
				mediaGenerationConfigDialog.show();
			}
			setSelectedFrame(mediaGenerationConfigDialog);
		}
		else if(command.equals("About Command"))
		{
			if(aboutWindow == null)
			{
				aboutWindow = new InsightAdministratorAbout(this);
				aboutWindow.show();
			}
			setSelectedFrame(aboutWindow);
		}
		else if(command.equals("Help Command"))
		{
			new InsightAdministratorHelp().launchHelp();
		}
		else if(command.equals("Home Command"))
		{
			new InsightAdministratorHelp().launchLunaHome();
		}
		else if(command.equals("Exit Command"))
		{
			exit();
		}
	}

	protected void addNewServerNode(ControlPanelNode rootNode, AdministeredServerNode node)
	{
		rootNode.add(node);
		reloadTreeModel(rootNode);
	}

	protected void exit()
	{
		// The folder is written only when a chooser has set one; the other settings are written as
		// they change.
		if(FC_DIRECTORY_PATH != null)
		{
			store.setProperty(STORE_FC_DIRECTORY, FC_DIRECTORY_PATH);
			writeStore();
		}
		System.exit(0);
	}

	//******************************************************
	// Windows and dialogs
	//******************************************************

	public JFrame getFrame()
	{
		return frame;
	}

	public JDesktopPane getDesktop()
	{
		return desktop;
	}

	public DefaultTreeModel getTreeModel()
	{
		return treeModel;
	}

	/**
	 * Brings a frame of the desktop to the front and selects it.
	 */
	public void setSelectedFrame(JInternalFrame f)
	{
		try
		{
			// An iconified frame is restored first, because selecting it alone would leave it
			// minimized.
			if(f.isIcon())
				f.setIcon(false);
			f.setSelected(true);
		}
		catch(Exception e) {}	//ignore a veto
		// toFront runs even when the selection was vetoed, so the frame still comes forward.
		f.toFront();
	}

	/**
	 * Returns the control window in front of the others, or null when none is open.
	 */
	public ControlWindow getTopmostControlWindow()
	{
		// Prefers the selected frame; otherwise returns the first control window in getAllFrames
		// order.
		if(desktop.getSelectedFrame() instanceof ControlWindow)
			return (ControlWindow) desktop.getSelectedFrame();
		JInternalFrame[] frames = desktop.getAllFrames();
		for(int i = 0; i < frames.length; i++)
		{
			if(frames[i] instanceof ControlWindow)
				return (ControlWindow) frames[i];
		}
		return null;
	}

	public void closeAboutWindow()
	{
		// Only valid while the window is open, because the field is dereferenced without a null
		// check.
		aboutWindow.closeDialog();
		aboutWindow = null;
	}

	public void closeEncryptionWindow()
	{
		encryptionWindow.closeDialog();
		encryptionWindow = null;
	}

	public void closeMediaGenerationConfigDialog()
	{
		// Only clears the reference, so the next Media Generation command builds a fresh dialog.
		mediaGenerationConfigDialog = null;
	}

	//******************************************************
	// Media-generation settings
	//******************************************************

	/** 0 = JAI and ImageMagick, 1 = ImageJ (the default), 2 = mbconvert. */
	public int readMediaGenerationConfigurationValue()
	{
		// A missing key gives 1; a stored value that is not a number makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(store.getProperty(STORE_MEDIA_GENERATION, "1"));
	}

	public void writeMediaGenerationConfigurationValue(int method)
	{
		store.setProperty(STORE_MEDIA_GENERATION, String.valueOf(method));
		writeStore();
	}

	/** Extensions of further non-image media, a comma-separated list in the store. */
	public String[] readMiscFileExtensionList()
	{
		String list = store.getProperty(STORE_MISC_FILE_EXTENSIONS, "").trim();
		// Splits on commas and drops the spaces around them, so " tif , psd,raw " gives [tif, psd,
		// raw]; an absent or blank value gives an empty array instead of an array holding one
		// empty string.
		return list.length() == 0 ? new String[0] : list.split("\\s*,\\s*");
	}

	public boolean readResampleDuringResize()
	{
		// Any value other than exactly "1" reads as false; a missing key counts as true here but
		// as false for ProcessSourceImage.
		return "1".equals(store.getProperty(STORE_RESAMPLE_DURING_RESIZE, "1"));
	}

	public boolean readProcessSourceImage()
	{
		return "1".equals(store.getProperty(STORE_PROCESS_SOURCE_IMAGE, "0"));
	}

	public void reloadTreeModel(TreeNode node)
	{
		treeModel.reload(node);
	}

	public void treeModelStructureChanged(TreeNode node)
	{
		treeModel.nodeStructureChanged(node);
	}

	public void showWaitCursor(boolean wait)
	{
		frame.setCursor(Cursor.getPredefinedCursor(wait ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	public boolean showYesNoConfirmDialog(String message, String title)
	{
		// Closing the dialog without choosing counts as No.
		return JOptionPane.showConfirmDialog(frame, message, title, JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	public void showWarningDialog(String message, String title)
	{
		showWarningDialog(frame, message, title);
	}

	public static void showWarningDialog(Component parent, String message, String title)
	{
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
	}

	//******************************************************
	// The store
	//******************************************************

	public void registerNewCollectionServer(CollectionServer server)
	{
		storeServer(COLLECTION_SERVER, server, server.getStoreValues());
	}

	public void removeCollectionServerFromStore(String name)
	{
		removeServerFromStore(COLLECTION_SERVER, name);
	}

	public void registerNewUserServer(UserServer server)
	{
		Properties values = server.getStoreValues();
		// The image group path is added only when it is set, so a server without one stores no
		// such field.
		if(server.getImageGroupFilePath() != null)
			values.setProperty(UserServerNode.STORE_USER_SERVER_IMAGE_GROUP_FILE_PATH, server.getImageGroupFilePath());
		storeServer(USER_SERVER, server, values);
	}

	public void removeUserServerFromStore(String name)
	{
		removeServerFromStore(USER_SERVER, name);
	}

	public void registerNewLunaServer(LunaServer server)
	{
		storeServer(LUNA_SERVER, server, server.getStoreValues());
	}

	public void removeLunaServerFromStore(String name)
	{
		removeServerFromStore(LUNA_SERVER, name);
	}

	/** The names of the registered collection servers but the given one. */
	public static Vector getExistingCollectionServerNames(String exceptName)
	{
		// Copies the sorted names into a Vector, so callers get them in name order and can change
		// the Vector without touching the store.
		return new Vector(insightAdministrator.getStoredServerNames(COLLECTION_SERVER, exceptName));
	}

	/** The names of the registered user servers but the given one. */
	public static Vector getExistingUserServerNames(String exceptName)
	{
		return new Vector(insightAdministrator.getStoredServerNames(USER_SERVER, exceptName));
	}

	/** The names of the registered Luna servers but the given one. */
	public static Vector getExistingLunaServerNames(String exceptName)
	{
		return new Vector(insightAdministrator.getStoredServerNames(LUNA_SERVER, exceptName));
	}

	protected TreeSet<String> getStoredServerNames(String kind, String exceptName)
	{
		TreeSet<String> names = new TreeSet<String>();
		// A server is registered by its KIND.Name.NAME key, for example UserServer.Name.Alpha.
		// exceptName leaves one name out; null leaves none out, because no name equals null.
		String prefix = kind + ".Name.";
		for(Enumeration e = store.propertyNames(); e.hasMoreElements(); )
		{
			String key = (String) e.nextElement();
			if(key.startsWith(prefix) && !key.substring(prefix.length()).equals(exceptName))
				names.add(key.substring(prefix.length()));
		}
		return names;
	}

	protected Properties getStoredServerValues(String kind, String name)
	{
		Properties values = new Properties();
		for(Enumeration e = store.propertyNames(); e.hasMoreElements(); )
		{
			String key = (String) e.nextElement();
			String field = storedServerField(key, kind, name);
			if(field != null)
				values.setProperty(field, store.getProperty(key));
		}
		return values;
	}

	/** The field of a key KIND.FIELD.NAME of the given server, or null for another key. */
	protected String storedServerField(String key, String kind, String name)
	{
		if(!key.startsWith(kind + ".") || !key.endsWith("." + name))
			return null;
		// For kind UserServer and name Alpha, the key UserServer.Port.Alpha gives the field Port,
		// and UserServer.Name.Alpha gives Name, so the name entry also counts as a field.
		String field = key.substring(kind.length() + 1, key.length() - name.length() - 1);
		// Rejects fields that contain a dot. With name Alpha, the key UserServer.Port.X.Alpha
		// yields Port.X and is rejected, so Alpha never claims the keys of a server named X.Alpha.
		return field.length() > 0 && field.indexOf('.') < 0 ? field : null;
	}

	protected void storeServer(String kind, AdministeredServer server, Properties values)
	{
		// Old entries are dropped first, so fields missing from the new values do not stay behind
		// in the store.
		removeServerFromStore(kind, server.getName());
		store.setProperty(kind + ".Name." + server.getName(), server.getName());
		for(Enumeration e = values.propertyNames(); e.hasMoreElements(); )
		{
			String field = (String) e.nextElement();
			store.setProperty(kind + "." + field + "." + server.getName(), values.getProperty(field));
		}
		writeStore();
	}

	protected void removeServerFromStore(String kind, String name)
	{
		// Iterates over a copy of the keys, because removing entries while walking the store's own
		// key set would break the iteration.
		for(Object key : new Vector(store.keySet()))
		{
			if(storedServerField((String) key, kind, name) != null)
				store.remove(key);
		}
		writeStore();
	}

	protected void readStore()
	{
		File f = new File(STORE_FILENAME);
		if(f.exists())
		{
			try
			{
				FileInputStream in = new FileInputStream(f);
				store.load(in);
				in.close();
			}
			catch(Exception e)
			{
				debugOut("Could not read " + STORE_FILENAME + ": " + e, 1);
				// Keeps writeStore from replacing a file it could not read with whatever the
				// in-memory store holds.
				storeUnreadable = true;
				showWarningDialog(null, "Could not read " + STORE_FILENAME + ".\nChanges to servers and settings will not be saved.", FRAME_TITLE);
			}
		}
		// Read whether or not loading worked; without a stored key the path stays null.
		FC_DIRECTORY_PATH = store.getProperty(STORE_FC_DIRECTORY);
	}

	protected void writeStore()
	{
		if(storeUnreadable)
		{
			debugOut("Not writing " + STORE_FILENAME + ": it could not be read", 1);
			return;
		}
		try
		{
			FileOutputStream out = new FileOutputStream(STORE_FILENAME);
			store.store(out, "Insight Administrator");
			out.close();
		}
		catch(Exception e)
		{
			// A failed write only logs; the in-memory store keeps the change for this session.
			debugOut("Could not write " + STORE_FILENAME + ": " + e, 1);
		}
	}
}
