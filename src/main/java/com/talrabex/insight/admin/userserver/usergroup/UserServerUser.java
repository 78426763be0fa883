package com.talrabex.insight.admin.userserver.usergroup;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.ListItemSelector;
import com.talrabex.insight.admin.userserver.UserServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class represents a user for a user server. It contains all
 * of the user's information, and methods for accessing this information.
 */
public class UserServerUser extends EditableDataObject implements IndexedObject, DatabaseRecord, Comparable
{
	/** Database table id of this UserServerUser. */
	protected int userID;

	/** The UserServer that loaded this UserServerUser. */
	protected UserServer userServer;

	/** The username of this UserServerUser. */
	protected String username = "";

	/** The password of this UserServerUser. */
	protected String password = "";

	/** The organization of this UserServerUser. */
	protected String organization = "";

	/** The E-mail of this UserServerUser.*/
	protected String email = "";

	/** The phone of this UserServerUser. */
	protected String phone = "";

	/** The streetAddress of this UserServerUser. */
	protected String address = "";

	/** The city of this UserServerUser. */
	protected String city = "";

	/** The state of this UserServerUser. */
	protected String state = "";

	/** The postalCode of this UserServerUser. */
	protected String postalCode = "";

	/** The country of this UserServerUser. */
	protected String country = "";

	/** The first name of this UserServerUser. */
	protected String firstName = "";

	/** The last name of this UserServerUser. */
	protected String lastName = "";

	/** Server timestamp for when this UserServerUser was created. */
	protected String createdTimestamp = "";

	/** Vector of UserServerUserGroup indices for this UserServerUser. */
	protected Vector authGroups = new Vector();

	/** Vector of ShareInUser objects for this user server user. */
	protected Vector shares = new Vector();

	/** UserServerUserEditComponent which is displayed in the AdminEditWindow. */
	protected UserServerUserEditComponent editComponent = null;

	/** ListItemSelector which is displayed in the AdminEditWindow. */
	protected ListItemSelector itemSelector = null;


	/**
	 * Constructs a UserServerUser with the information passed in.
	 *
	 * @param userServer		the UserServer to which this UserServerUser belongs.
	 * @param userID 			the id of the UserServerUser database record.
	 * @param username			the user's username
	 * @param password			the user's password
	 * @param organization		the organization of this UserServerUser
	 * @param email				the E-mail of this UserServerUser
	 * @param phone				the phone of this UserServerUser
	 * @param address			the streetAddress of this UserServerUser
	 * @param city				the city of this UserServerUser
	 * @param state				the state of this UserServerUser
	 * @param postalCode		the postalCode of this UserServerUser
	 * @param country			the country of this UserServerUser
	 * @param firstName			the first name of this UserServerUser
	 * @param lastName			the last name of this UserServerUser
	 * @param createdTimestamp 	the time of creation for this UserServerUser record
	 */
	public UserServerUser(	UserServer userServer, int userID, String username, String password, String organization,
							String email, String phone, String address, String city, String state,
							String postalCode, String country, String firstName, String lastName,
							String createdTimestamp)
	{
		this.userServer = userServer;
		this.userID = userID;
		// Null values become empty strings, so later setText and comparison calls see "" rather
		// than null.
		this.username = username == null ? "" : username;
		this.password = password == null ? "" : password;
		this.organization = organization == null ? "" : organization;
		this.email = email == null ? "" : email;
		this.phone = phone == null ? "" : phone;
		this.address = address == null ? "" : address;
		this.city = city == null ? "" : city;
		this.state = state == null ? "" : state;
		this.postalCode = postalCode == null ? "" : postalCode;
		this.country = country == null ? "" : country;
		this.firstName = firstName == null ? "" : firstName;
		this.lastName = lastName == null ? "" : lastName;
		// A missing creation time defaults to the moment this object is built.
		this.createdTimestamp = createdTimestamp == null ? new SimpleDate().get() : createdTimestamp;
	}

	/**
	 * Constructs a UserServerUser with the specified database record id.
	 * This constructor assumes that the user is being created by the
	 * admin tool and is not yet part of the database.
	 *
	 * @param userID 		the id of the UserServerUser creation.
	 * @param userServer 	the UserServer to which the UserServerUser is added
	 */
	public UserServerUser(int userID, UserServer userServer)
	{
		// This constructor leaves every text field at its "" initialiser and both vectors empty.
		this.userID = userID;
		this.userServer = userServer;
		this.createdTimestamp = new SimpleDate().get();
	}

	/**
	 * Adds UserServerUserGroup indices to the UserServerUser.
	 * Avoids duplicate indices.
	 *
	 * @param index	the new UserServerUserGroup index.
	 */
	public void addAuthenticationGroupIndex(int index)
	{
		// The index is boxed so that Vector.contains compares by value. A repeated index is
		// dropped, and insertion order is kept.
		Integer i = new Integer(index);
		if (!authGroups.contains(i)) authGroups.add(i);
	}
	/**
	 * Adds a ShareInUser to the ShareInUser collection.
	 * Avoids duplicates.
	 *
	 * @param shareInUser	the new ShareInUser.
	 */
	public void addShareInUser(ShareInUser shareInUser) {
		// Duplicates are detected through ShareInUser.equals, which compares the share id only. A
		// later entry for the same share with different privileges is not added, and the first
		// entry's flags remain.
		if (!shares.contains(shareInUser)) shares.add(shareInUser);
	}

	/**
	 * Returns this UserServerUser's username.
	 *
	 * @return the UserServerUser's name.
	 */
	public String toString()
	{
		return getName();
	}

	/**
	 * The username, for creating sorted sets.
	 *
	 * @return the UserServerUser's name.
	 */
	public String getName()
	{
		return username;
	}

	/**
	 * The database table id, for creating ordered Maps.
	 *
	 * @return the id of this UserServerUser's database record.
	 */
	public int getIndex()
	{
		return userID;
	}

	/**
	 * Returns the database id of this UserServerUser.
	 *
	 * @return the UserServerUser's database id
	 */
	public int getUserId()
	{
		return userID;
	}

	/**
	 * Returns an EditComponent which contains fields used to create this UserServerUser.
	 * <BR>The fields:
	 * <UL>
	 *	<LI> Username -- JTextField
	 *	<LI> Password -- JPasswordField
	 *	<LI> Organization -- JTextField
	 *	<LI> Email -- JTextField
	 *	<LI> firstName -- JTextField
	 *	<LI> lastName -- JTextField
	 *	<LI> Phone -- JTextField
	 *	<LI> Address -- JTextField
	 *	<LI> City -- JTextField
	 *	<LI> State -- JTextField
	 *	<LI> Postal Code -- JTextField
	 *	<LI> Country -- JTextField
	 * </UL>
	 *
	 * @return the EditComponent which is used by the AdminEditWindow.
	 */
	public EditComponent getEditComponent()
	{
		// Every call builds a new edit component and item selector. These replace the ones that
		// save and cancel later read.
		editComponent = new UserServerUserEditComponent();
		editComponent.getUsernameField().setText(username);
		editComponent.getPasswordField().setText(password);
		editComponent.getOrganizationField().setText(organization);
		editComponent.getEmailField().setText(email);
		editComponent.getPhoneField().setText(phone);
		editComponent.getAddressField().setText(address);
		editComponent.getFirstNameField().setText(firstName);
		editComponent.getLastNameField().setText(lastName);
		editComponent.getCityField().setText(city);
		editComponent.getStateField().setText(state);
		editComponent.getPostalCodeField().setText(postalCode);
		editComponent.getCountryField().setText(country);
		// The username text starts selected, so typing replaces it.
		editComponent.getUsernameField().selectAll();

		//insert ListItemSelector
		itemSelector = new ListItemSelector("Available Authentication Groups", "Assigned Authentication Groups",
											userServer.getUserGroups(), authGroups);

		// The selector offers userServer.getUserGroups() and starts from the current authGroups.
		// save reads its chosen indices back.
		editComponent.getAuthenticationGroupsSelectionPanel().add(itemSelector);

		return editComponent;
	}

	/**
	 * Saves the UserServerUser edit component information associated with this
	 * UserServerUser into the UserServerUser. Requests that the UserServer to
	 * which this UserServerUser belongs either 1) update the changes to the
	 * UserServer or 2) do not update the changes to the UserServer.
	 *
	 * @see 	com.talrabex.insight.admin.userserver.UserServer#commitDataObject(EditableDataObject)
	 * @see		com.talrabex.insight.admin.AdminEditWindow
	 * @see		#getEditComponent()
	 * @see		com.talrabex.insight.admin.userserver.UserServer#cancelEdit(EditableDataObject)
	 */
	public void save()
	{
		debugOut("Save...", 3);

		// This is cleared before the comparisons below. The branch at the end commits only if it
		// is true by then.
		requiresCommit = false;

		// getEditComponent must run before save, and save must not follow cancel. Otherwise
		// editComponent or itemSelector is null here.
		if (hasChanged(username, editComponent.getUsernameField().getText()))
		{
			username = editComponent.getUsernameField().getText();
		}
		if (hasChanged(password, editComponent.getPasswordField().getText()))
		{
			password = editComponent.getPasswordField().getText();
		}
		if (hasChanged(organization, editComponent.getOrganizationField().getText()))
		{
			organization = editComponent.getOrganizationField().getText();
		}
		if (hasChanged(email, editComponent.getEmailField().getText()))
		{
			email = editComponent.getEmailField().getText();
		}
		if (hasChanged(phone, editComponent.getPhoneField().getText()))
		{
			phone = editComponent.getPhoneField().getText();
		}
		if (hasChanged(address, editComponent.getAddressField().getText()))
		{
			address = editComponent.getAddressField().getText();
		}
		if (hasChanged(firstName, editComponent.getFirstNameField().getText()))
		{
			firstName = editComponent.getFirstNameField().getText();
		}
		if (hasChanged(lastName, editComponent.getLastNameField().getText()))
		{
			lastName = editComponent.getLastNameField().getText();
		}
		if (hasChanged(city, editComponent.getCityField().getText()))
		{
			city = editComponent.getCityField().getText();
		}
		if (hasChanged(state, editComponent.getStateField().getText()))
		{
			state = editComponent.getStateField().getText();
		}
		if (hasChanged(postalCode, editComponent.getPostalCodeField().getText()))
		{
			postalCode = editComponent.getPostalCodeField().getText();
		}
		if (hasChanged(country, editComponent.getCountryField().getText()))
		{
			country = editComponent.getCountryField().getText();
		}
		// The index vector is replaced wholesale by the selector's result, not merged with the old
		// one.
		if (hasChanged(authGroups, itemSelector.getChosenItemIndices()))
		{
			authGroups = itemSelector.getChosenItemIndices();
		}

		// This is set whether or not any field changed.
		creationCompleted = true;

		// In both branches the UserServer is told that the edit has ended. Only a changed object
		// is committed.
		if (requiresCommit) userServer.commitDataObject(this);
		else userServer.cancelEdit(this);
	}

	/**
	 * Cancels changes to the UserServerUser information.
	 * Tells the UserServer to which this UserServerUser belongs
	 * that the edit window is complete.
	 *
	 * @see		com.talrabex.insight.admin.userserver.UserServer#cancelEdit(EditableDataObject)
	 * @see 	com.talrabex.insight.admin.AdminEditWindow
	 */
	public void cancel()
	{
		debugOut("Cancel...", 3);
		// Only the edit component is dropped; itemSelector keeps its last value.
		editComponent = null;
		userServer.cancelEdit(this);
	}

	/**
	 * Returns the title of the AdminEditWindow.
	 *
	 * @return the title of this EditableDataObject's AdminEditWindow.
	 */
	public String getEditWindowTitle()
	{
		return "Edit User - " + username;
	}

	/**
	 * Returns the icon of the AdminEditWindow.
	 *
	 * @return the icon of this EditableDataObject's AdminEditWindow.
	 */
	public ImageIcon getEditWindowIcon()
	{
		// A new icon is created on every call, with nothing cached here.
		return IconMaker.createImage("images/user-server-users-node-icon.gif");
	}

	/**
	 * Returns the unique identifier for this EditableDataObject, the database id.
	 * Used for determining if an EditWindow is open for this object.
	 *
	 * @return this EditableDataObject's unique identifier.
	 */
	public String getUniqueIdentifier()
	{
		// The database id as text; for example, user 42 gives "42".
		return "" + getIndex();
	}

	/**
	 * Compares this UserServerUser's id to another.
	 *
	 * @return true if the other object is a UserServerUser with the same id.
	 */
	public boolean equals(Object otherObject)
	{

		// Equality uses the database id only. Two objects with the same id are equal even if their
		// name or other fields differ.
		if (otherObject instanceof UserServerUser)
		{
			UserServerUser other = (UserServerUser)otherObject;
			return userID == other.userID;
		}
		else return super.equals(otherObject);
	}

	/**
	 * Two database records are equal if they contain the same information, which are
	 * all the fields that have been loaded from the database and the id.
	 *
	 * @return true if the object records are equal, false if not.
	 */
	public boolean equalsRecord(DatabaseRecord otherObject)
	{
		if (otherObject instanceof UserServerUser)
		{
			UserServerUser other = (UserServerUser)otherObject;
			// Group memberships are compared as sets in both directions, so order does not matter:
			// [1, 2] matches [2, 1]. The shares vector plays no part in this comparison.
			return 	(	userID == other.userID
						&& stringsAreEqual(username, other.username)
						&& stringsAreEqual(password, other.password)
						&& stringsAreEqual(organization, other.organization)
						&& stringsAreEqual(email, other.email)
						&& stringsAreEqual(phone, other.phone)
						&& stringsAreEqual(address, other.address)
						&& stringsAreEqual(firstName, other.firstName)
						&& stringsAreEqual(lastName, other.lastName)
						&& stringsAreEqual(city, other.city)
						&& stringsAreEqual(state, other.state)
						&& stringsAreEqual(postalCode, other.postalCode)
						&& stringsAreEqual(country, other.country)
						&& stringsAreEqual(createdTimestamp, other.createdTimestamp)
						&& authGroups.containsAll(other.authGroups)
						&& other.authGroups.containsAll(authGroups));
		}
		else return false;
	}

	/**
	 * Calls {@link #debugOut(String, int)} at level 2.
	 */
	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	/**
	 * All debug printing originating in this class should use this method.
	 */
	public static void debugOut(String message, int level)
	{
		Debug.debugOut("UserServerUser: "+message, level);
	}

	/**
	 * Compares this UserServerUser to another by name.
	 */
	public int compareTo(Object otherObject)
	{
		// Ordering uses the username while equals uses the id. Two users with the same name
		// compare as 0 without being equal. String.compareTo is case-sensitive, so "Zed" sorts
		// before "amy".
		return username.compareTo(((UserServerUser)otherObject).username);
	}
}
