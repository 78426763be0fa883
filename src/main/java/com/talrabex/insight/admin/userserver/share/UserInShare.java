/*
 * Holds one user's ID, login name and write, delete and create flags for a share, with equality,
 * hashing and ordering based only on the login name. A hash set therefore keeps at most one entry
 * per login, and sorting lists entries by login.
 */
package com.talrabex.insight.admin.userserver.share;

/**
 * A user's membership in a share, together with the user's privileges in it.
 * Instances are equal and ordered by login name.
 */
public class UserInShare implements Comparable {
    protected int userID;
    protected String loginName;
    /**
     * The flags can change after construction without affecting equality or hash, since neither
     * uses them.
     */
    protected boolean writePriv;
    protected boolean deletePriv;
    protected boolean createPriv;

    public UserInShare(int userID, String loginName, boolean writePriv, boolean deletePriv, boolean createPriv) {
        this.userID = userID;
        this.loginName = loginName;
        this.writePriv = writePriv;
        this.deletePriv = deletePriv;
        this.createPriv = createPriv;
    }

    @Override
    public int hashCode() {
        // Hashing the login name keeps hash-based sets consistent with equals.
        return loginName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean eq = false;
        if (obj != null) {
            // Privileges and userID are ignored, so entries for "ann" with and without write
            // rights are equal.
            eq = loginName.equals(((UserInShare)obj).loginName);
        }
        return eq;
    }

    public int compareTo(Object otherObj) {
        UserInShare tis = (UserInShare)otherObj;
        // String ordering is case-sensitive, so "Zed" sorts before "ann".
        return loginName.compareTo(tis.loginName);
    }

    public boolean isCreatePriv() {
        return createPriv;
    }

    public void setCreatePriv(boolean flag) {
        createPriv = flag;
    }

    public boolean isDeletePriv() {
        return deletePriv;
    }

    public void setDeletePriv(boolean flag) {
        deletePriv = flag;
    }

    public boolean isWritePriv() {
        return writePriv;
    }

    public void setWritePriv(boolean flag) {
        writePriv = flag;
    }

    public String getLoginName() {
        return loginName;
    }

    public int getUserID() {
        return userID;
    }

    @Override
    public String toString() {
        return loginName;
    }
}
