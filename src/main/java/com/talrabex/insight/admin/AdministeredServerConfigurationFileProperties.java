/*
 * Base class for an admin-console editor of one server's properties file. The static helpers write
 * values into an EnhancedProperties object. Required values are always written; optional ones are
 * written only when non-empty. The constructor stores the file name and owning server, then calls
 * the subclass's refresh. That refresh call runs before the subclass's own field initializers and
 * constructor body, so refresh must not rely on them. commit is the subclass's path back to the
 * file system.
 */
package com.talrabex.insight.admin;

import com.talrabex.insight.server.EnhancedProperties;

//
// Insight Administration
// AdministeredServerConfigurationFileProperties - wrapper for EnhancedProperties that can be edited in the admin console
//

public abstract class AdministeredServerConfigurationFileProperties extends EditableDataObject {

	/**
	 * Sets the given property to the given value, with no supplied comment.
	 */
	public static void setRequiredProperty(EnhancedProperties props, String key, String newValue) {
		// Passes a null comment through, so both overloads end in the same setProperty call.
		setRequiredProperty(props, key, newValue, null);
	} // setRequiredProperty()

	/**
	 * Sets the given property to the given value, with the given comment.
	 */
	public static void setRequiredProperty(EnhancedProperties props, String key, String newValue, String comments) {
		// Unlike setOptionalProperty, newValue is not checked here, so null or empty values reach
		// setProperty unchanged.
		props.setProperty(key, newValue, comments);
	} // setRequiredProperty()

	/**
	 * If the given value is not null or an empty string, sets the given property to it, with no supplied comment.
	 */
	public static void setOptionalProperty(EnhancedProperties props, String key, String newValue) {
		setOptionalProperty(props, key, newValue, null);
	} // setOptionalProperty()

	/**
	 * If the given value is not null or an empty string, sets the given property to it, with the given comment.
	 */
	public static void setOptionalProperty(EnhancedProperties props, String key, String newValue, String comments) {
		// A null or "" value leaves any existing entry untouched, while a single space has length
		// 1 and is still written.
		if (newValue != null && newValue.length() > 0)
			props.setProperty(key, newValue, comments);
	} // setOptionalProperty()



	/**
	 * Used only to build the edit window title in this class; subclasses use it to locate the
	 * file.
	 */
	protected String configFileName = "";
	protected AdministeredServer server = null;

	/**
	 * Creates a new instance of the handler, and reads in the EnhancedProperties file.
	 */
	public AdministeredServerConfigurationFileProperties(AdministeredServer server, String configFileName){
		// Both fields are assigned before refresh so the subclass's refresh can already read them.
		this.configFileName = configFileName;
		this.server = server;
		refresh();
	} // constructor

	/**
	 * Refreshes the properties from the file system (including updating graphic widgets)
	 */
	public abstract void refresh();

	/**
	 * Saves the state of the properties to the file system (processing input from graphic widgets)
	 */
	public abstract void commit();

	/**
	 * Returns the server owning these properties.
	 */
	public AdministeredServer getAdministeredServer() {
		return server;
	} // getAdministeredServer()

	/**
	 * Returns the title of the window that can be opened to edit these properties.
	 */
	public String getEditWindowTitle() {
		// For configFileName "server.props" this yields "Edit Props File - server.props"; with the
		// default empty name the title ends in "- ".
		return "Edit Props File - "+configFileName;
	} // getEditWindowTitle()


} // AdministeredServerConfigurationFileProperties
