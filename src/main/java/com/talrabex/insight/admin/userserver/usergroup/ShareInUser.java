/*
 * Holds one share a user can reach, by share ID, with write, delete and create privilege flags
 * that setters can change later. Equality and ordering look only at the share ID, so
 * UserServerUser's duplicate check keeps one entry per share.
 */
package com.talrabex.insight.admin.userserver.usergroup;

public class ShareInUser implements Comparable
{
	protected int shareID;
	protected boolean writePriv;
	protected boolean deletePriv;
	protected boolean createPriv;

	public ShareInUser(int shareID, boolean writePriv, boolean deletePriv, boolean createPriv)
	{
		this.shareID = shareID;
		this.writePriv = writePriv;
		this.deletePriv = deletePriv;
		this.createPriv = createPriv;
	}

	public boolean equals(Object otherObject)
	{
		if (otherObject == null) return false;
		// Privilege flags are ignored, so two entries for the same share with different rights
		// count as equal.
		return shareID == ((ShareInUser)otherObject).shareID;
	}

	public int compareTo(Object otherObject)
	{
		ShareInUser other = (ShareInUser)otherObject;
		// The comparison is on text, not numbers: share 10 gives "ShareInUser-10", which sorts
		// before "ShareInUser-9".
		return getComparableValue().compareTo(other.getComparableValue());
	}

	public String getComparableValue()
	{
		return "ShareInUser-" + getShareID();
	}

	public boolean isCreatePriv()
	{
		return createPriv;
	}

	public void setCreatePriv(boolean createPriv)
	{
		this.createPriv = createPriv;
	}

	public boolean isDeletePriv()
	{
		return deletePriv;
	}

	public void setDeletePriv(boolean deletePriv)
	{
		this.deletePriv = deletePriv;
	}

	public boolean isWritePriv()
	{
		return writePriv;
	}

	public void setWritePriv(boolean writePriv)
	{
		this.writePriv = writePriv;
	}

	public int getShareID()
	{
		return shareID;
	}

	public String toString()
	{
		return getShareID() + "";
	}
}
