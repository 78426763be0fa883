/*
 * Checks which comma-separated lists of IPv4 addresses and low-high ranges
 * isValidIPAddressRangeList accepts; one bad entry fails the whole list.
 */
package com.talrabex.insight.server.usergroup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IPAddressCollectionTest
{
	@Test
	void acceptsAddressesAndRangesSeparatedByCommas()
	{
		// Spaces are allowed around both commas and dashes, and one range may span every address.
		assertTrue(IPAddressCollection.isValidIPAddressRangeList("128.2.0.1, 0.0.0.0-255.255.255.255,10.0.0.1 - 10.0.0.9"));
	}

	@Test
	void rejectsBadEntries()
	{
		assertFalse(IPAddressCollection.isValidIPAddressRangeList("10.0.0.9-10.0.0.1"));	// reversed range
		assertFalse(IPAddressCollection.isValidIPAddressRangeList("10.0.0.256"));
		assertFalse(IPAddressCollection.isValidIPAddressRangeList("10.0.0"));
		// An empty entry between two commas is rejected, not skipped.
		assertFalse(IPAddressCollection.isValidIPAddressRangeList("10.0.0.1,,10.0.0.2"));
		assertFalse(IPAddressCollection.isValidIPAddressRangeList("10.0.0.1-10.0.0.2-10.0.0.3"));
	}
}
