package com.talrabex.insight.admin.collserver;

/**
 * The names of the Collection Server database tables, as the SQL of the Collection Server
 * connector and record handlers spells them.
 */
public interface CollectionServerTableNames
{
	public static final String CCMEDIABATCHELEMENTS = "CCMEDIABATCHELEMENTS";
	public static final String CCMEDIABATCHES = "CCMEDIABATCHES";
	public static final String DTVALUES = "DTVALUES";
	public static final String DTVALUETOENTITYMAP = "DTVALUETOENTITYMAP";
	public static final String DTVALUETOOBJECT = "DTVALUETOOBJECT";
	public static final String IRCOLLECTIONCONFIGURATIONINFO = "IRCOLLECTIONCONFIGURATIONINFO";
	public static final String IRCOLLECTIONMEDIAMAP = "IRCOLLECTIONMEDIAMAP";
	public static final String IRENTITYMEDIAMAP = "IRENTITYMEDIAMAP";
	public static final String IRFIELDS = "IRFIELDS";
	public static final String IRGROUPIMAGEMAP = "IRGROUPIMAGEMAP";
	public static final String IRIMAGEFILES = "IRIMAGEFILES";
	public static final String IRLPS = "IRLPS";
	public static final String IRMAXIDS = "IRMAXIDS";
	public static final String IROBJECTIMAGEMAP = "IROBJECTIMAGEMAP";
	public static final String IRRESERVEDMEDIAIDS = "IRRESERVEDMEDIAIDS";
	public static final String IRSPS = "IRSPS";
	public static final String IRTYPES = "IRTYPES";
	public static final String IRUSERS = "IRUSERS";
	public static final String IRVERSION = "IRVERSION";
	public static final String ISCOLLECTIONENTITYMAP = "ISCOLLECTIONENTITYMAP";
	public static final String ISENTITYTYPES = "ISENTITYTYPES";
	public static final String SLFIELDSTANDARDRELATION = "SLFIELDSTANDARDRELATION";
	public static final String SLSTANDARDFIELDS = "SLSTANDARDFIELDS";
	public static final String SLSTANDARDSLOOKUP = "SLSTANDARDSLOOKUP";
	public static final String SLSTANDARDSSTARTUP = "SLSTANDARDSSTARTUP";
}
