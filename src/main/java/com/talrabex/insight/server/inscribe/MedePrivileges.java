/*
 * Pure functions on an int bit set that return the result and store nothing, so callers must keep
 * the value that add or remove gives back.
 */
package com.talrabex.insight.server.inscribe;

/**
 * Bit operations on the MEDE (Inscribe) privileges of a profile, an int of privilege bits
 * (for example 128 edit virtual collections, 256 export source media).
 */
public class MedePrivileges
{
	/**
	 * True when every bit of privilege is set in privileges.
	 */
	public static boolean hasMedePrivilege(int privileges, int privilege)
	{
		// Every bit must match: privileges 384 (128 | 256) has privilege 384, while privileges 128
		// does not; privilege 0 always passes.
		return (privileges & privilege) == privilege;
	}

	/**
	 * Returns privileges with the bits of privilege set.
	 */
	public static int addPrivileges(int privileges, int privilege)
	{
		return privileges | privilege;
	}

	/**
	 * Returns privileges with the bits of privilege cleared.
	 */
	public static int removePrivileges(int privileges, int privilege)
	{
		// Example: 384 with 128 removed gives 256; clearing a bit that is not set changes nothing.
		return privileges & ~privilege;
	}
}
