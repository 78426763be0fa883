package com.talrabex.insight.admin.collserver;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUser;

/**
 * A read-only user record from a collection server. It cannot be edited, saved or cancelled.
 */
public class CollectionServerUser extends UserServerUser
{
	public CollectionServerUser(int userID, String userName, String org, String title, String email,
		String phone, String url, String addressLine, String city, String stateProvince,
		String postalCode, String countryName, String description)
	{
		// The first and fourth superclass arguments are always null for these users.
		super(
			null, userID, userName, null,
			org, title, email, phone, url, addressLine, city, stateProvince, postalCode,
			countryName, description);
	}
	
	/**
	* Does nothing.
	*/
	public void cancel() { }

	/**
	* Collection Server users have no edit component.
	*
	* @return null
	*/
	public EditComponent getEditComponent()
	{
		return null;
	}

	/**
	* Does nothing.
	*/
	public void save() { }

	/**
	* Never considers the given record equal to this one.
	* @param dbRecord, the object to compare against this one
	*
	* @return always false
	*/
	public boolean equalsRecord(DatabaseRecord dbRecord)
	{
		// With this always false, no other record ever counts as a duplicate of this one.
		return false;
	}
}
