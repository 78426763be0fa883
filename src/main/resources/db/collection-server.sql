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

-- field standards
CREATE TABLE SLSTANDARDSLOOKUP (
  StandardID INT NOT NULL PRIMARY KEY,
  StandardName VARCHAR(255),
  Standard_Type INT NOT NULL DEFAULT 0,
  Version VARCHAR(255),
  Version_Info VARCHAR(255),
  Standards_Order INT NULL,
  StandardDescriptionURL VARCHAR(1024),
  IsMappingStandard INT NOT NULL DEFAULT 0,
  ParentStandardID INT NULL,
  StandardCreatorID INT NULL,
  IsTemplate INT NOT NULL DEFAULT 0,
  IsPCTemplate INT NOT NULL DEFAULT 0,
  IsPublishedTemplate INT NOT NULL DEFAULT 0,
  CreatedTimestamp VARCHAR(64)
);

CREATE TABLE SLSTANDARDSSTARTUP (
  StandardID INT NOT NULL PRIMARY KEY,
  CreateThumbCache INT NOT NULL DEFAULT 0,
  Thumbnail1FieldID INT NOT NULL DEFAULT 0,
  Thumbnail2FieldID INT NOT NULL DEFAULT 0,
  Thumbnail3FieldID INT NOT NULL DEFAULT 0,
  Thumbnail4FieldID INT NOT NULL DEFAULT 0,
  Sort1FieldID INT NOT NULL DEFAULT 0,
  Sort2FieldID INT NOT NULL DEFAULT 0,
  Sort3FieldID INT NOT NULL DEFAULT 0,
  Sort4FieldID INT NOT NULL DEFAULT 0
);

CREATE TABLE SLSTANDARDFIELDS (
  StandardID INT NOT NULL,
  StandardName VARCHAR(255),
  StandardFieldID INT NOT NULL,
  StandardFieldDisplayOrder INT NOT NULL DEFAULT 0,
  StandardFieldName VARCHAR(255),
  StandardFieldDisplayName VARCHAR(255),
  StandardFieldType INT NOT NULL DEFAULT 0,
  StandardPickedField INT NOT NULL DEFAULT 0,
  IsDate INT NOT NULL DEFAULT 0,
  LongString INT NOT NULL DEFAULT 0,
  FieldDescriptionURL VARCHAR(1024),
  DataFieldSearchable INT NOT NULL DEFAULT 1,
  DisplayedInThumbnail INT NOT NULL DEFAULT 1,
  Sortable INT NOT NULL DEFAULT 1,
  SelectListBehavior INT NOT NULL DEFAULT 0,
  PRIMARY KEY (StandardID, StandardFieldID)
);

CREATE TABLE SLFIELDSTANDARDRELATION (
  StandardID INT NOT NULL,
  StandardName VARCHAR(255),
  StandardFieldID INT NOT NULL,
  MappingStandardName VARCHAR(255),
  MappingStandardFieldID INT NOT NULL
);

-- maximum IDs (one row)
CREATE TABLE IRMAXIDS (
  MaxGroupID INT NOT NULL DEFAULT 0,
  MaxBatchID INT NOT NULL DEFAULT 0,
  MaxMediaID INT NOT NULL DEFAULT 0,
  MaxUserID INT NOT NULL DEFAULT 0,
  MaxChangeID INT NOT NULL DEFAULT 0,
  MaxSearchQueryID INT NOT NULL DEFAULT 0,
  MaxLpsID INT NOT NULL DEFAULT 0,
  MaxCollectionID INT NOT NULL DEFAULT 0,
  MaxUniqueCollectionID INT NOT NULL DEFAULT 0,
  MaxStandardID INT NOT NULL DEFAULT 0,
  MaxEntityTypeID INT NOT NULL DEFAULT 0,
  MaxEntityID INT NOT NULL DEFAULT 0,
  MaxFieldID INT NOT NULL DEFAULT 0,
  MaxTableID INT NOT NULL DEFAULT 0
);

-- measurement tool settings (one row per collection)
CREATE TABLE IROBJECTDIMENSION (
  UniqueCollectionID INT NOT NULL PRIMARY KEY,
  WidthFieldID INT NOT NULL DEFAULT 0,
  WidthQualifierFieldID INT NOT NULL DEFAULT 0,
  WidthQualifierValue VARCHAR(255),
  WidthMetricFieldID INT NOT NULL DEFAULT 0,
  HeightFieldID INT NOT NULL DEFAULT 0,
  HeightQualifierFieldID INT NOT NULL DEFAULT 0,
  HeightQualifierValue VARCHAR(255),
  HeightMetricFieldID INT NOT NULL DEFAULT 0,
  Metric INT NOT NULL DEFAULT 0,
  MetricNameMap VARCHAR(1024)
);

-- multi-page documents (the number of levels is the number of LevelName columns)
CREATE TABLE ISDOCUMENTS (
  DocumentID INT NOT NULL PRIMARY KEY,
  DocumentName VARCHAR(255),
  LinkVisibilityMode INT NOT NULL DEFAULT 0,
  GenerateDocument INT NOT NULL DEFAULT 0,
  TargetGroupID INT NOT NULL DEFAULT 0,
  IdentityFieldID INT NOT NULL DEFAULT 0,
  IdentityValue VARCHAR(255),
  LevelName1 VARCHAR(255) NULL,
  LevelName2 VARCHAR(255) NULL,
  LevelName3 VARCHAR(255) NULL,
  LevelFieldID1 INT NULL,
  LevelFieldID2 INT NULL,
  LevelFieldID3 INT NULL,
  MaxLevelCount INT NOT NULL DEFAULT 0
);

CREATE TABLE IRIMAGETODOCUMENTMAP (
  ImageID INT NOT NULL,
  DocumentID INT NOT NULL
);

-- Inscribe
CREATE TABLE IRAPPROVALLEVELS (
  UniqueCollectionID INT NOT NULL,
  ApprovalLevel INT NOT NULL,
  CommitToInvertedData INT NOT NULL DEFAULT 0,
  CommitToSourceData INT NOT NULL DEFAULT 0
);

CREATE TABLE ISENTITYTYPES (
  EntityTypeID INT NOT NULL PRIMARY KEY,
  EntityTypeName VARCHAR(255),
  EntityTypeDisplayName VARCHAR(255),
  EntityTableID INT NULL,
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
  JoinID INT NOT NULL DEFAULT 0,
  FieldTableID INT NULL,
  FieldValueColumnName VARCHAR(255),
  PreferredValueColumnName VARCHAR(255),
  RestrictionLevel INT NOT NULL DEFAULT 0,
  IsRequired INT NOT NULL DEFAULT 0,
  IntegerRange VARCHAR(64),
  IsValueListAllowed INT NOT NULL DEFAULT 0,
  MinApprovalToAddNewValue INT NOT NULL DEFAULT 0,
  RepeatValuesAllowed INT NOT NULL DEFAULT 0,
  DisplayInRelatedEntities INT NOT NULL DEFAULT 1,
  AlwaysValidateNewValues INT NOT NULL DEFAULT 0,
  HierarchyIDColumnName VARCHAR(255),
  HierarchyNodeIDColumnName VARCHAR(255),
  PRIMARY KEY (EntityTypeID, FieldID)
);

CREATE TABLE ISENTITYRELATIONSHIPS (
  EntityTypeID INT NOT NULL,
  RelEntityTypeID INT NOT NULL,
  JoinID INT NOT NULL DEFAULT 0,
  SourceMapTableID INT NOT NULL DEFAULT 0,
  RelatedEntitiesAllowed INT NOT NULL DEFAULT 0,
  PublishRelatedMedia INT NOT NULL DEFAULT 0,
  PRIMARY KEY (EntityTypeID, RelEntityTypeID)
);

-- tasks (times are millisecond counts written as text)
CREATE TABLE CCTASKS (
  TaskID INT NOT NULL PRIMARY KEY,
  TaskName VARCHAR(255),
  Description VARCHAR(4000),
  StartTime VARCHAR(64),
  EndTime VARCHAR(64),
  LockOwnerAccountID INT NOT NULL DEFAULT 0
);

CREATE TABLE CCTASKACCOUNTMAP (
  TaskID INT NOT NULL,
  AccountID INT NOT NULL
);

CREATE TABLE CCTASKITEMS (
  TaskItemID INT NOT NULL PRIMARY KEY,
  ItemName VARCHAR(255),
  ItemType INT NOT NULL DEFAULT 0,
  StartTime VARCHAR(64),
  EndTime VARCHAR(64),
  CompletedByAccountID INT NOT NULL DEFAULT 0
);

CREATE TABLE CCTASKITEMMAP (
  TaskID INT NOT NULL,
  TaskItemID INT NOT NULL
);

-- The rows a server needs before it can be administered.
INSERT INTO IAADMINISTRATIONACCOUNTS (AdminID, Username, Password, ServerAdminPermissions, AccountAdminPermissions, CreatedTimestamp)
  VALUES (1, 'admin', 'admin', 255, 15, NULL);
INSERT INTO IRVERSION (Version, IsInscribeCompliant) VALUES ('6.35', 1);
