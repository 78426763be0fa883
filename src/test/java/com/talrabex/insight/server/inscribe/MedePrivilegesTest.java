/*
 * Checks that MedePrivileges treats a privilege set as an int of bit flags: adding or removing one
 * bit keeps the others, and removing a bit that is absent changes nothing.
 */
package com.talrabex.insight.server.inscribe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MedePrivilegesTest
{
	@Test
	void addingAndRemovingOneBitLeavesTheOthers()
	{
		int privileges = MedePrivileges.addPrivileges(1, 128);
		assertTrue(MedePrivileges.hasMedePrivilege(privileges, 128));
		assertFalse(MedePrivileges.hasMedePrivilege(privileges, 256));

		// Adding 256 to 129 gives 385, and removing 128 from that gives 257.
		privileges = MedePrivileges.removePrivileges(MedePrivileges.addPrivileges(privileges, 256), 128);
		assertEquals(1 + 256, privileges);
		assertEquals(1 + 256, MedePrivileges.removePrivileges(privileges, 128));
	}
}
