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

-- media
-- Media batches and their elements (ElementStatus 0 pending, 1 processed, 2 error, 3 published).
CREATE TABLE CCMEDIABATCHES (
  UniqueCollectionID INT NOT NULL,
  BatchID INT NOT NULL PRIMARY KEY,
  BatchName VARCHAR(255),
  BatchStatus INT NOT NULL DEFAULT 0,
  ResolutionProfileID INT NOT NULL DEFAULT 0,
  DestDir VARCHAR(1024),
  LPSDir VARCHAR(1024),
  LogFilepath VARCHAR(1024),
  MappingFilepath VARCHAR(1024),
  MappingFieldID INT NOT NULL DEFAULT 0,
  StartingMediaID BIGINT NOT NULL DEFAULT -1,
  BookBatch INT NOT NULL DEFAULT 0
);

CREATE TABLE CCMEDIABATCHELEMENTS (
  BatchElementID BIGINT NOT NULL,
  BatchID INT NOT NULL,
  ElementStatus INT NOT NULL DEFAULT 0,
  SrcFilepath VARCHAR(1024),
  SrcFilename VARCHAR(255),
  DestMediaID BIGINT NOT NULL DEFAULT -1,
  ObjectKeyFieldID INT NOT NULL DEFAULT -1,
  ObjectKey VARCHAR(255),
  ProcessedTimestamp VARCHAR(64),
  LastPublishedTimestamp VARCHAR(64),
  PRIMARY KEY (BatchID, BatchElementID)
);

-- Batch profiles and their resolutions (ResolutionSetID = ProfileID, ResolutionSize = resolution
-- number, MediaType = format: 0 JPEG, 1 SID, 13 JPEG 2000). The Jpeg columns are written for JPEG
-- rows only, the Sid columns for SID rows only.
CREATE TABLE CCMEDIABATCHPROFILES (
  ProfileID INT NOT NULL PRIMARY KEY,
  ProfileName VARCHAR(255),
  URLPrefix VARCHAR(1024),
  SidUrlPrefix VARCHAR(1024),
  PreserveFilenames INT NOT NULL DEFAULT 0,
  PreserveDirStructure INT NOT NULL DEFAULT 0
);

CREATE TABLE CCIMAGECREATIONRESOLUTIONS (
  ResolutionSetID INT NOT NULL,
  ResolutionSize INT NOT NULL,
  MediaType INT NOT NULL DEFAULT 0,
  ResolutionPixelsIndex INT,
  DirectoryName VARCHAR(255),
  JpegCompression INT,
  JpegBrightnessEnabled INT,
  JpegEdgeTrimEnabled INT,
  JpegForceUpsize INT,
  JpegBrightness INT,
  JpegEdgeTrim INT,
  SidCompressionEnabled INT,
  SidCompression INT,
  SidZoomLevelsEnabled INT,
  SidZoomLevels INT,
  SidGammaEnabled INT,
  SidGamma INT,
  SidWeightEnabled INT,
  SidWeight INT,
  PRIMARY KEY (ResolutionSetID, ResolutionSize)
);

-- Media files (one row per media ID and resolution size), the collection a medium belongs to, and
-- media IDs reserved for media still to be created.
CREATE TABLE IRIMAGEFILES (
  ImageID BIGINT NOT NULL,
  ResolutionSize INT NOT NULL,
  Format VARCHAR(32),
  MediaType INT NOT NULL DEFAULT 1,
  LPSid INT,
  Filename VARCHAR(255),
  Width INT,
  Height INT
);

CREATE TABLE IRCOLLECTIONMEDIAMAP (
  UniqueCollectionID INT NOT NULL,
  MediaID BIGINT NOT NULL
);

CREATE TABLE IRRESERVEDMEDIAIDS (
  ReservedMediaID BIGINT NOT NULL
);

-- Media groups (GroupType 1 collection, 2 permanent, 3 temporary) and the media in them.
CREATE TABLE IRGROUPS (
  UniqueCollectionID INT NOT NULL,
  GroupID INT NOT NULL,
  Name VARCHAR(255),
  Base INT NOT NULL DEFAULT 0,
  GroupType INT NOT NULL DEFAULT 1,
  VCID VARCHAR(64) NOT NULL DEFAULT 'NA',
  CreatedTimestamp VARCHAR(64),
  LastModifiedTimestamp VARCHAR(64),
  PRIMARY KEY (GroupID, VCID)
);

CREATE TABLE IRGROUPIMAGEMAP (
  GroupID INT NOT NULL,
  ImageID BIGINT NOT NULL,
  MviSeries INT NOT NULL DEFAULT 0,
  MpdSeries INT NOT NULL DEFAULT 0,
  ObjectID BIGINT NOT NULL DEFAULT 0,
  AbsoluteOrder INT NOT NULL DEFAULT 0
);

-- Objects (entities) mapped to media.
CREATE TABLE IROBJECTIMAGEMAP (
  ObjectID BIGINT NOT NULL,
  ImageID BIGINT NOT NULL
);

CREATE TABLE IRENTITYMEDIAMAP (
  EntityTypeID INT NOT NULL,
  EntityID BIGINT NOT NULL,
  MediaID BIGINT NOT NULL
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

-- Collection servers: configurations, user groups, connection pools, profiles, users
ALTER TABLE IRVERSION ADD COLUMN IF NOT EXISTS IsPersonalCollectionServer INT NOT NULL DEFAULT 0;

-- One row per configuration; VCID 'NA' is a collection's own configuration, other VCIDs are its
-- virtual collections. The visual and browser attributes are columns of the same row.
CREATE TABLE IRCOLLECTIONCONFIGURATIONINFO (
  UniqueCollectionID INT NOT NULL,
  InstitutionID VARCHAR(255) NOT NULL DEFAULT '',
  CollectionID INT NOT NULL,
  VCID VARCHAR(64) NOT NULL DEFAULT 'NA',
  CollectionName VARCHAR(255),
  UserCollection INT NOT NULL DEFAULT 0,
  NativeStandardID INT NOT NULL DEFAULT 0,
  IsPersonalCollection INT NOT NULL DEFAULT 0,
  InitialActivity INT NOT NULL DEFAULT 0,
  InitialGroupOpen VARCHAR(255),
  DisplayArtistStories INT NOT NULL DEFAULT 0,
  LargeThumbnailThreshold INT NOT NULL DEFAULT 0,
  DragSpeedCoefficient INT NOT NULL DEFAULT 0,
  InitialGroupROnly INT NOT NULL DEFAULT 0,
  HelpGroup VARCHAR(255),
  HelpImage VARCHAR(255),
  SimultaneousIWLoads INT NOT NULL DEFAULT 0,
  SimultaneousGWLoads INT NOT NULL DEFAULT 0,
  RemoteLaunchBaseURL VARCHAR(1024),
  RemoteLaunchHyperlinkTemplate TEXT,
  FastScaling INT NOT NULL DEFAULT 0,
  ShortDescription VARCHAR(1024),
  LongDescriptionURL VARCHAR(1024),
  ThumbCacheProfileID INT NOT NULL DEFAULT 0,
  LanguageCode VARCHAR(16),
  CountryCode VARCHAR(16),
  CopyrightStatement TEXT,
  ForceCollectionNameDisplay INT NOT NULL DEFAULT 0,
  PcOwnerID INT NOT NULL DEFAULT 0,
  PcOwnerUserGroupID INT NOT NULL DEFAULT 0,
  PcUserGroupMemberPrivs INT NOT NULL DEFAULT 0,
  PcNonUserGroupMemberPrivs INT NOT NULL DEFAULT 0,
  CreatedTimestamp VARCHAR(64),
  VerticalBarX INT NOT NULL DEFAULT 0,
  HorizontalBarY INT NOT NULL DEFAULT 0,
  BackgroundColorR INT NOT NULL DEFAULT 0,
  BackgroundColorG INT NOT NULL DEFAULT 0,
  BackgroundColorB INT NOT NULL DEFAULT 0,
  DefaultViewResolution INT NOT NULL DEFAULT 0,
  GroupTopInset INT NOT NULL DEFAULT 0,
  GroupLeftInset INT NOT NULL DEFAULT 0,
  GroupSpacingH INT NOT NULL DEFAULT 0,
  GroupSpacingV INT NOT NULL DEFAULT 0,
  MenuXPosition INT NOT NULL DEFAULT 0,
  MaximumWindows INT NOT NULL DEFAULT 0,
  InterWindowSpacing INT NOT NULL DEFAULT 0,
  MinImageWindowSizeWidth INT NOT NULL DEFAULT 0,
  MinImageWindowSizeHeight INT NOT NULL DEFAULT 0,
  MacWidthAdjustment INT NOT NULL DEFAULT 0,
  BgUrl VARCHAR(255),
  Sort1FieldID INT NOT NULL DEFAULT 0,
  Sort2FieldID INT NOT NULL DEFAULT 0,
  Sort3FieldID INT NOT NULL DEFAULT 0,
  Sort4FieldID INT NOT NULL DEFAULT 0,
  Thumbnail1FieldID INT NOT NULL DEFAULT 0,
  Thumbnail2FieldID INT NOT NULL DEFAULT 0,
  Thumbnail3FieldID INT NOT NULL DEFAULT 0,
  Thumbnail4FieldID INT NOT NULL DEFAULT 0,
  RtlUrl VARCHAR(255),
  RtlImage VARCHAR(255),
  BgLoading VARCHAR(255),
  BgMenu VARCHAR(255),
  BgProgressOn VARCHAR(255),
  BgProgressOff VARCHAR(255),
  BgGroupLeft VARCHAR(255),
  BgGroupLeftNS VARCHAR(255),
  BgGroupRight VARCHAR(255),
  BgGWBottom VARCHAR(255),
  BgGWTop VARCHAR(255),
  BgGroupLeftHtml VARCHAR(255),
  BrowserSecurity INT NOT NULL DEFAULT 0,
  PRIMARY KEY (UniqueCollectionID, InstitutionID, CollectionID, VCID)
);

-- UniqueCollectionID -1: a personal collection user group.
CREATE TABLE IRUSERGROUPS (
  UniqueCollectionID INT NOT NULL,
  GroupID INT NOT NULL PRIMARY KEY,
  GroupName VARCHAR(255),
  GroupCodeKey VARCHAR(255),
  ProfileID INT NOT NULL DEFAULT 0,
  ConnectionPoolID INT NOT NULL DEFAULT 0,
  ConnectionReserve INT NOT NULL DEFAULT 0,
  IPAddressRanges TEXT,
  BrowserIPAddressRanges TEXT,
  CreatedTimestamp VARCHAR(64)
);

CREATE TABLE IRCONNECTIONPOOLS (
  ConnectionPoolID INT NOT NULL PRIMARY KEY,
  PoolName VARCHAR(255),
  MaximumConnections INT NOT NULL DEFAULT 0
);

-- CollectionID is a configuration's user collection; 0: the profiles of the personal collections.
-- The size privileges are indexes into the admin's size lists; MEDEPermissions holds bit flags.
CREATE TABLE IRPROFILE (
  ProfileID INT NOT NULL,
  CollectionID INT NOT NULL,
  SPSNum INT NOT NULL DEFAULT 0,
  ExportPriv INT NOT NULL DEFAULT 0,
  ExportPresentationPriv INT NOT NULL DEFAULT 0,
  EditPriv INT NOT NULL DEFAULT 0,
  EditVocabPriv INT NOT NULL DEFAULT 0,
  MaxViewableSize INT NOT NULL DEFAULT 0,
  HTMLExport INT NOT NULL DEFAULT 0,
  SaveGroups INT NOT NULL DEFAULT 0,
  DeleteGroups INT NOT NULL DEFAULT 0,
  EditLinkPriv INT NOT NULL DEFAULT 0,
  EditMVIPriv INT NOT NULL DEFAULT 0,
  EditMpdPriv INT NOT NULL DEFAULT 0,
  ApprovalLevel INT NOT NULL DEFAULT 0,
  MEDEPermissions INT NOT NULL DEFAULT 0,
  DisplayName VARCHAR(255),
  EditPersonalCollections INT NOT NULL DEFAULT 0,
  PRIMARY KEY (ProfileID, CollectionID)
);

-- The accounts of a personal collection server, offered as owners of personal collections.
CREATE TABLE IRUSERS (
  UserID INT NOT NULL PRIMARY KEY,
  LoginName VARCHAR(255),
  Organization VARCHAR(255),
  Email VARCHAR(255),
  Phone VARCHAR(64),
  Address VARCHAR(255),
  City VARCHAR(255),
  State VARCHAR(255),
  PostalCode VARCHAR(64),
  Country VARCHAR(255),
  FirstName VARCHAR(255),
  LastName VARCHAR(255),
  CreatedTimestamp VARCHAR(64)
);

-- object-media mapping
-- Field types (IRFIELDS.FieldType = TypeID), the collection data values and the records (entities,
-- objects) they belong to.
CREATE TABLE IRTYPES (
  TypeID INT NOT NULL PRIMARY KEY,
  TypeCode VARCHAR(32)
);

CREATE TABLE DTVALUES (
  ValueID BIGINT NOT NULL PRIMARY KEY,
  FieldID INT NOT NULL,
  ValueText VARCHAR(255),
  ValueNumber DOUBLE,
  UniqueCollectionID INT NOT NULL
);

CREATE TABLE DTVALUETOENTITYMAP (
  EntityID BIGINT NOT NULL,
  EntityTypeID INT NOT NULL,
  ValueID BIGINT NOT NULL,
  UniqueCollectionID INT NOT NULL
);

CREATE TABLE DTVALUETOOBJECT (
  ValueID BIGINT NOT NULL,
  ObjectID BIGINT NOT NULL
);

CREATE TABLE ISCOLLECTIONENTITYMAP (
  EntityID BIGINT NOT NULL,
  UniqueCollectionID INT NOT NULL
);

-- The rows a server needs before it can be administered.
INSERT INTO IAADMINISTRATIONACCOUNTS (AdminID, Username, Password, ServerAdminPermissions, AccountAdminPermissions, CreatedTimestamp)
  VALUES (1, 'admin', 'admin', 255, 15, NULL);
INSERT INTO IRVERSION (Version, IsInscribeCompliant) VALUES ('6.35', 1);
-- One IRMAXIDS row: the next-ID queries (MaxBatchID, MaxMediaID ...) update it and store nothing without it.
INSERT INTO IRMAXIDS () VALUES ();
