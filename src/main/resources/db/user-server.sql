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

-- user server
CREATE TABLE COLLECTIONS (
  ServerID INT NOT NULL PRIMARY KEY,
  InstitutionID VARCHAR(255),
  CollectionID VARCHAR(64),
  CollectionUniqueID VARCHAR(255),
  CollectionName VARCHAR(255),
  ServerAddress VARCHAR(255),
  ServerPort INT,
  MedeEnabled INT NOT NULL DEFAULT 0,
  IsVirtualCollection INT NOT NULL DEFAULT 0,
  VCID VARCHAR(255),
  LanguageCode VARCHAR(16),
  CountryCode VARCHAR(16),
  Type INT NOT NULL DEFAULT 0
);

CREATE TABLE VIRTUALCOLLECTIONMAP (
  VirtualCollectionServerID INT NOT NULL,
  CollectionServerID INT NOT NULL
);

CREATE TABLE USERLIST (
  UserID INT NOT NULL PRIMARY KEY,
  UserName VARCHAR(255),
  Password VARCHAR(255),
  Organization VARCHAR(255),
  Email VARCHAR(255),
  Phone VARCHAR(255),
  Address VARCHAR(255),
  City VARCHAR(255),
  State VARCHAR(255),
  PostalCode VARCHAR(255),
  Country VARCHAR(255),
  FirstName VARCHAR(255),
  LastName VARCHAR(255),
  CreatedTimestamp VARCHAR(64)
);

CREATE TABLE USERGROUPS (
  GroupID INT NOT NULL PRIMARY KEY,
  GroupName VARCHAR(255),
  GroupCodeKey VARCHAR(255),
  DisplayName VARCHAR(255),
  CreatedTimestamp VARCHAR(64),
  ModifiedTimestamp VARCHAR(64)
);

CREATE TABLE USERGROUPMAP (
  UserID INT NOT NULL,
  GroupID INT NOT NULL
);

CREATE TABLE USERGROUPSERVERMAP (
  ServerID INT NOT NULL,
  GroupID INT NOT NULL
);

CREATE TABLE USERSHARES (
  ShareID INT NOT NULL PRIMARY KEY,
  ShareName VARCHAR(255),
  LegacyCodeKey VARCHAR(255),
  OwnerID INT,
  CreatedTimestamp VARCHAR(64),
  ModifiedTimestamp VARCHAR(64)
);

CREATE TABLE USERSHAREMAP (
  UserID INT NOT NULL,
  ShareID INT NOT NULL,
  WritePriv INT NOT NULL DEFAULT 0,
  DeletePriv INT NOT NULL DEFAULT 0,
  CreateFolderPriv INT NOT NULL DEFAULT 0
);

-- The two profile tables are spelled in mixed case by the code (UserServerConnector).
CREATE TABLE UserGroupProfiles (
  UserGroupProfileID INT NOT NULL,
  UserGroupID INT NOT NULL,
  SavePriv INT NOT NULL DEFAULT 0,
  DeletePriv INT NOT NULL DEFAULT 0,
  UserGroupProfileName VARCHAR(255)
);

CREATE TABLE UserGroupProfileMap (
  UserID INT NOT NULL,
  UserGroupProfileID INT NOT NULL,
  UserGroupLoginID INT
);

-- The rows a server needs before it can be administered.
INSERT INTO IAADMINISTRATIONACCOUNTS (AdminID, Username, Password, ServerAdminPermissions, AccountAdminPermissions, CreatedTimestamp)
  VALUES (1, 'admin', 'admin', 255, 15, NULL);
