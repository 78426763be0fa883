/*
 * Base for objects edited in a dialog: subclasses supply the form, title, icon and the save and
 * cancel actions. The hasChanged overloads all go through one private helper that latches
 * requiresCommit to true on the first difference. Button texts, whether the save button shows, and
 * the cache key have defaults that subclasses may override.
 */
package com.talrabex.insight.admin;

import javax.swing.ImageIcon;

/**
 * An object that can be edited in an <code>EditDialog</code>. The dialog shows the object's
 * <code>EditComponent</code> and calls <code>save()</code> or <code>cancel()</code> when it
 * closes. A subclass's save() compares each field with <code>hasChanged</code>, which records
 * in <code>requiresCommit</code> whether anything has to be written back.
 */
public abstract class EditableDataObject
{
	/**
	 * Set by <code>hasChanged</code> when a value differs. The EditDialog clears it when it is
	 * built, and save() clears it again before comparing.
	 */
	public boolean requiresCommit = false;

	/** Set by save() once the edit has been completed, whether or not anything changed. */
	protected boolean creationCompleted = false;

	public abstract EditComponent getEditComponent();

	public abstract void save();

	public abstract void cancel();

	public abstract String getEditWindowTitle();

	public abstract ImageIcon getEditWindowIcon();

	public String getSaveButtonText()
	{
		return "Save";
	}

	public String getCancelButtonText()
	{
		return "Cancel";
	}

	/**
	 * Whether the edit window offers a save button; when false it only has the cancel button.
	 */
	public boolean getShowSaveButton()
	{
		return true;
	}

	/**
	 * The key under which the server caches this object's open edit dialog. Objects that are
	 * never cached (such as a login form) need none and return null.
	 */
	public String getUniqueIdentifier()
	{
		return null;
	}

	/**
	 * The key this object had when it was loaded. It differs from getUniqueIdentifier() only in
	 * objects whose key fields can be edited; those override it.
	 */
	public String getOriginalUniqueIdentifier()
	{
		return getUniqueIdentifier();
	}

	/**
	 * Compares two strings, either of which may be null. Two nulls are equal; null and ""
	 * are not.
	 */
	public static boolean stringsAreEqual(String a, String b)
	{
		if (a == null)
		{
			return (b == null);
		}

		// With b null, equals returns false, so stringsAreEqual("x", null) is false, matching the
		// null-first branch above.
		return a.equals(b);
	}

	/**
	 * Returns true, and sets requiresCommit, when the old and new values differ.
	 */
	public boolean hasChanged(int oldValue, int newValue)
	{
		return changed(oldValue != newValue);
	}

	public boolean hasChanged(long oldValue, long newValue)
	{
		return changed(oldValue != newValue);
	}

	public boolean hasChanged(boolean oldValue, boolean newValue)
	{
		return changed(oldValue != newValue);
	}

	/**
	 * Compares with equals(); either value may be null, and two nulls are equal.
	 */
	public boolean hasChanged(Object oldValue, Object newValue)
	{
		// A null old value counts as changed only when the new value is non-null; otherwise the
		// old value's equals decides, so a non-null old value against a null new one counts as
		// changed.
		if (oldValue == null)
		{
			return changed(newValue != null);
		}

		return changed(!oldValue.equals(newValue));
	}

	/**
	 * Only ever sets the flag and never clears it, so after comparing three fields of which only
	 * the first differed, requiresCommit stays true whatever the later results are.
	 */
	private boolean changed(boolean changed)
	{
		if (changed)
		{
			requiresCommit = true;
		}

		return changed;
	}
}
