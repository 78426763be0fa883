-- Schema of a collection server database (MariaDB): the tables and columns the Insight Administrator reads and writes.
-- Load with: mariadb -u root DBNAME < collection-server.sql

CREATE TABLE IAADMINISTRATIONACCOUNTS (
  AdminID INT NOT NULL PRIMARY KEY,
  Username VARCHAR(255),
  Password VARCHAR(255),
  ServerAdminPermissions INT NOT NULL DEFAULT 0,
  AccountAdminPermissions INT NOT NULL DEFAULT 0,
  CreatedTimestamp VARCHAR(64)
);

CREATE TABLE IRVERSION (
  Version VARCHAR(32),
  IsInscribeCompliant INT NOT NULL DEFAULT 0
);

-- Collection server catalogs: fields, field groups, tables, joins, vocabularies, stop list, LPS, SPS
CREATE TABLE IRFIELDS (
  FieldID INT NOT NULL PRIMARY KEY,
  FieldGroupID INT NOT NULL DEFAULT 0,
  DisplayName VARCHAR(255),
  PreferredFieldName VARCHAR(255) NOT NULL DEFAULT '',
  FieldType INT NOT NULL DEFAULT 0,
  FieldName VARCHAR(255),
  TableID INT NOT NULL DEFAULT 0,
  JoinPath INT NOT NULL DEFAULT 0,
  GroupingTableID INT NOT NULL DEFAULT 0,
  GroupingFieldName VARCHAR(255) NOT NULL DEFAULT '',
  DelimiterType INT NOT NULL DEFAULT 0,
  DisplayOrder INT NOT NULL DEFAULT 0,
  DataFieldSearchable INT NOT NULL DEFAULT 0,
  KeywordSearchable INT NOT NULL DEFAULT 0,
  DisplayedInData INT NOT NULL DEFAULT 0,
  SearchPick INT NOT NULL DEFAULT 0,
  LongString INT NOT NULL DEFAULT 0,
  IsDate INT NOT NULL DEFAULT 0,
  HierarchyMode INT NOT NULL DEFAULT 0,
  HierarchyID INT NOT NULL DEFAULT 0,
  SelectListBehavior INT NOT NULL DEFAULT 0,
  VocabField INT NOT NULL DEFAULT 0,
  MultiValue INT NOT NULL DEFAULT 0
);

CREATE TABLE IRFIELDGROUPS (
  FieldGroupID INT NOT NULL PRIMARY KEY,
  DisplayName VARCHAR(255),
  FieldGroupType INT NOT NULL DEFAULT 1,
  DisplayOrder INT NOT NULL DEFAULT 0
);

-- UniqueCollectionID NULL: a table shared by every collection of the template.
CREATE TABLE ISTABLES (
  TableID INT NOT NULL,
  TableName VARCHAR(255),
  Hierarchy INT NOT NULL DEFAULT 0,
  ParentChild INT NOT NULL DEFAULT 0,
  IsPrimaryObjectTable INT NOT NULL DEFAULT 0,
  PrimaryObjectKey VARCHAR(255),
  UniqueCollectionID INT
);

CREATE TABLE ISENTITYTYPES (
  EntityTypeID INT NOT NULL PRIMARY KEY,
  EntityTypeName VARCHAR(255),
  EntityTypeDisplayName VARCHAR(255),
  EntityTableID INT,
  EntityIDColumnName VARCHAR(255),
  RestrictionLevel INT NOT NULL DEFAULT 0,
  IsVocabulary INT NOT NULL DEFAULT 0,
  IsDependent INT NOT NULL DEFAULT 0,
  IsDupeCheckEnabled INT NOT NULL DEFAULT 0,
  IsRefCheckEnabled INT NOT NULL DEFAULT 0,
  EntityTypeDisplayOrder INT NOT NULL DEFAULT 0,
  IsPreferredEntity INT NOT NULL DEFAULT 0
);

CREATE TABLE ISTEMPLATEENTITYTYPEMAP (
  TemplateID INT NOT NULL,
  EntityTypeID INT NOT NULL
);

CREATE TABLE ISENTITYFIELDS (
  EntityTypeID INT NOT NULL,
  FieldID INT NOT NULL,
  FieldTableID INT,
  JoinID INT NOT NULL DEFAULT 0
);

CREATE TABLE ISHIERARCHIES (
  HierarchyID INT NOT NULL PRIMARY KEY,
  HierarchyName VARCHAR(255)
);

-- JoinType 1: field joins, 2: record joins. NextJoin 0 ends a chain.
CREATE TABLE ISJOINS (
  JoinID INT NOT NULL,
  StartTableID INT,
  StartFieldName VARCHAR(255),
  EndTableID INT,
  EndFieldName VARCHAR(255),
  NextJoin INT NOT NULL DEFAULT 0,
  JoinType INT NOT NULL,
  UniqueCollectionID INT NOT NULL,
  PRIMARY KEY (JoinID, UniqueCollectionID)
);

CREATE TABLE IRVOCABULARIES (
  FieldID INT NOT NULL,
  VocabValueID INT NOT NULL,
  VocabValue VARCHAR(255),
  PRIMARY KEY (FieldID, VocabValueID)
);

-- The older vocabulary table, rewritten from IRVOCABULARIES on each change.
CREATE TABLE IRVOCABULARY (
  VocabularyID INT NOT NULL PRIMARY KEY,
  FieldName VARCHAR(255),
  TableName VARCHAR(255),
  VocabValue VARCHAR(255)
);

CREATE TABLE ISSTOPLIST (
  StopWordID INT NOT NULL PRIMARY KEY,
  Term VARCHAR(255)
);

CREATE TABLE IRLPS (
  LPSid INT NOT NULL PRIMARY KEY,
  LPS VARCHAR(255)
);

CREATE TABLE IRSPS (
  SPSNum INT NOT NULL,
  ResolutionSize INT NOT NULL,
  CollectionId INT NOT NULL,
  MediaType INT NOT NULL,
  Format VARCHAR(32) NOT NULL,
  URL VARCHAR(255),
  PRIMARY KEY (SPSNum, ResolutionSize, CollectionId, MediaType, Format)
);

-- One row; a MaxXxxID of 0 is never raised by the record handlers.
CREATE TABLE IRMAXIDS (
  MaxFieldID INT NOT NULL DEFAULT 0,
  MaxEntityTypeID INT NOT NULL DEFAULT 0,
  MAXTABLEID INT NOT NULL DEFAULT 0,
  MaxLpsID INT NOT NULL DEFAULT 0
);

-- The rows a server needs before it can be administered.
INSERT INTO IAADMINISTRATIONACCOUNTS (AdminID, Username, Password, ServerAdminPermissions, AccountAdminPermissions, CreatedTimestamp)
  VALUES (1, 'admin', 'admin', 255, 15, NULL);
INSERT INTO IRVERSION (Version, IsInscribeCompliant) VALUES ('6.35', 1);
