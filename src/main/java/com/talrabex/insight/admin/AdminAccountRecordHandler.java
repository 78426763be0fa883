/*
 * Reads and writes admin-account rows in the admin accounts table, building SQL text and running
 * it through the DatabaseConnector that the base class provides. Each operation gets a connector,
 * sets the query, logs it at debug level 3, runs it and closes the connector. Any exception is
 * caught and only logged, so callers see an unchanged table, an empty Vector or null. getRecords
 * and getAdminAccount map each row to an AdminAccount with the same column-to-argument order, and
 * getNextValidIDQuery lists the IDs already taken.
 */
package com.talrabex.insight.admin;

import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 * Handle DB operations on admin accounts
 *
 * It also defines the logic for getting a likely valid admin account ID
 *
 */

public class AdminAccountRecordHandler extends DatabaseRecordHandler {

    /**
     * Create a new AdminAccountRecordHandler
     *
     * @param con - the core database conneciton to use
     */
    public AdminAccountRecordHandler(AdministeredServerConnector con) {
        super(con);
        // Set after super(con), so it replaces any value the base constructor assigned.
        this.COMPONENT_CODE = "AdminAccountRecordHandler";
    }

    /**
     * Insert the passed admin account into the database
     *
     * @param rec - the admin account to insert
     */
    public void doInsert(DatabaseRecord rec) {
        debugOut("in doInsert()");
        try {
            // A null record, or one that is not an AdminAccount, is skipped with nothing logged
            // beyond the entry message.
            if ((rec != null) && (rec instanceof AdminAccount)) {
                AdminAccount adminAccount = (AdminAccount)rec;
                DatabaseConnector conn = getDatabaseConnector();

                // create and run the query
                String insertAdminAccountQuery = "INSERT INTO " +
                        AdministeredServerConnector.TABLE_ADMIN_ACCOUNTS + " " +
                        "(AdminID, Username, Password, ServerAdminPermissions, " +
                        "AccountAdminPermissions, CreatedTimestamp) " +
                        "VALUES (" +
                        adminAccount.adminID + ", " +
                        prepForInsertQuery(adminAccount.username) + ", " +
                        prepForInsertQuery(adminAccount.password) + ", " +
                        adminAccount.serverAdminPermissions + ", " +
                        adminAccount.accountAdminPermissions + ", " +
                        prepForInsertQuery(adminAccount.createdTimestamp) + ")";

                conn.setQuery(insertAdminAccountQuery);
                debugOut("insertAdminAccountQuery query: \n" + conn.getQuery(), 3);
                conn.runUpdateQuery();
                conn.close();
            }
        } catch (Exception e) {
            // The exception is only logged, so the caller cannot tell a failed insert from a
            // successful one.
            debugOut("Exception in doInsert(): " + e);
        }
    }

    /**
     * Remove the passed admin account from the database
     *
     * @param rec - the admin account to remove
     */
    public void doDelete(DatabaseRecord rec) {
        debugOut("in doDelete()");
        try {
            // There is no type or null check here. A null rec throws when getIndex is called,
            // inside the try, and that error is logged like any other.
            DatabaseConnector conn = getDatabaseConnector();

            // create and run the query
            String deleteAdminAccountQuery = "DELETE FROM " +
                    AdministeredServerConnector.TABLE_ADMIN_ACCOUNTS + " " +
                    "WHERE AdminID = " + rec.getIndex();

            conn.setQuery(deleteAdminAccountQuery);
            debugOut("deleteAdminAccountQuery query: \n" + conn.getQuery(), 3);
            conn.runUpdateQuery();
            conn.close();

        } catch (Exception e) {
            debugOut("Exception in doDelete(): " + e);
        }
    }

    /**
     * Get a list of admin accounts
     * @returns a vector of AdminAccount objects
     */
    public Vector getRecords() {
        debugOut("in getRecords()");
        Vector adminAccounts = new Vector();

        try {
            DatabaseConnector conn = getDatabaseConnector();
            SqlQueryGenerator sqg = getQueryGenerator();
            // Selects every column, ordered by AdminID, so the Vector comes back in ascending ID
            // order.
            sqg.addTable(AdministeredServerConnector.TABLE_ADMIN_ACCOUNTS, null, "*");
            sqg.addOrderBy(AdministeredServerConnector.TABLE_ADMIN_ACCOUNTS, "AdminID");
            conn.setQuery(sqg.getQuery());

            debugOut("Admin Accounts query: \n" + conn.getQuery(), 3);

            conn.runQuery();
            if (conn.more()) {
                while (conn.more()) {
                    // Builds an account from the current row, then next() advances until more()
                    // reports no rows left.
                    AdminAccount adminAccount = new AdminAccount(serverConnector.getAdministeredServer(),
                            conn.getIntegerFieldByName("AdminID"),
                            conn.getFieldByName("Username"),
                            conn.getFieldByName("Password"),
                            conn.getIntegerFieldByName("ServerAdminPermissions"),
                            conn.getIntegerFieldByName("AccountAdminPermissions"),
                            conn.getFieldByName("CreatedTimestamp"));

                    adminAccounts.addElement(adminAccount);
                    conn.next();
                }
            }
            conn.close();
        } catch (Exception e) {
            debugOut("Exception in getRecords(): " + e);
        }
        // Empty rather than null when the table has no rows or the query fails early. Accounts
        // read before a mid-loop failure stay in the Vector.
        return adminAccounts;
    }

    /**
     * Get the specified admin account
     *
     * @param adminAccount - a record containing the admin account ID to look up
     * @returns AdminAccount - the admin account specified by the passed record
     */
    public DatabaseRecord getRecord(DatabaseRecord adminAccount) {
        // Only the index of the passed record is used; its other fields are ignored.
        return getAdminAccount(adminAccount.getIndex());
    }

    /**
     * Gets a specific AdminAccount
     *
     * @param adminID - the unique ID number of the given <code>AdminAccount</code>
     *
     * @returns the AdminAccount with the given ID
     */
    public DatabaseRecord getAdminAccount(int adminID) {
        debugOut("in getRecord()");
        AdminAccount adminAccount = null;
        try {
            DatabaseConnector conn = getDatabaseConnector();
            SqlQueryGenerator sqg = getQueryGenerator();
            sqg.addTable(AdministeredServerConnector.TABLE_ADMIN_ACCOUNTS, null, "*");
            sqg.addOrderBy(AdministeredServerConnector.TABLE_ADMIN_ACCOUNTS, "AdminID");
            // Filters on the requested ID. Only the first returned row is mapped below, so the
            // result is at most one account.
            sqg.appendToWhere("AdminID = " + adminID);
            conn.setQuery(sqg.getQuery());

            debugOut("Admin Account query: \n" + conn.getQuery(), 3);

            conn.runQuery();
            if (conn.more()) {

                adminAccount = new AdminAccount(serverConnector.getAdministeredServer(),
                        conn.getIntegerFieldByName("AdminID"),
                        conn.getFieldByName("Username"),
                        conn.getFieldByName("Password"),
                        conn.getIntegerFieldByName("ServerAdminPermissions"),
                        conn.getIntegerFieldByName("AccountAdminPermissions"),
                        conn.getFieldByName("CreatedTimestamp"));
            }
            conn.close();
        } catch (Exception e) {
            debugOut("Exception in getRecord(): " + e);
        }
        // null when no row matches or when the query fails.
        return adminAccount;
    }

    /**
     * The following code sets up the logic for getting the next (likely) valid admin account id
     *
     */
    public String getNextValidIDQuery() {
        // Returns only the query text. It yields every existing AdminID under the column alias
        // CANDIDATE_INDEX_NAME, in ascending order.
        return "SELECT AdminID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME + " FROM "
             + AdministeredServerConnector.TABLE_ADMIN_ACCOUNTS + " ORDER BY AdminID";
    }

    public void updateMaxIDValue(long newMaxAdminID) {
        // no-op
    }

}
