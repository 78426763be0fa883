/*
 * Holds table name constants that the Collection Server SQL uses by name.
 */
package com.talrabex.insight.admin.collserver;

/**
 * The names of the Collection Server database tables, as the SQL of the Collection Server
 * connector and record handlers spells them.
 */
public interface CollectionServerTableNames
{
	public static final String IRVERSION = "IRVERSION";
}
