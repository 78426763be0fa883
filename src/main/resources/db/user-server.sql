-- Schema of a user server database (MariaDB): the tables and columns the Insight Administrator reads and writes.
-- Load with: mariadb -u root DBNAME < user-server.sql

CREATE TABLE IAADMINISTRATIONACCOUNTS (
  AdminID INT NOT NULL PRIMARY KEY,
  Username VARCHAR(255),
  Password VARCHAR(255),
  ServerAdminPermissions INT NOT NULL DEFAULT 0,
  AccountAdminPermissions INT NOT NULL DEFAULT 0,
  CreatedTimestamp VARCHAR(64)
);

-- The rows a server needs before it can be administered.
INSERT INTO IAADMINISTRATIONACCOUNTS (AdminID, Username, Password, ServerAdminPermissions, AccountAdminPermissions, CreatedTimestamp)
  VALUES (1, 'admin', 'admin', 255, 15, NULL);
