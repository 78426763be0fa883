/*
 * Checks typed IP address lists for user groups. isValidIPAddressRangeList splits the list into
 * entries and each entry into at most two addresses. It turns each address into a number through
 * toNumber, so that a range can be checked by comparing its two ends. A single address counts as a
 * range whose two ends are equal.
 */
package com.talrabex.insight.server.usergroup;

/**
 * IP address lists of user groups.
 */
public class IPAddressCollection
{
	/**
	 * True when the text is a comma-separated list of IPv4 addresses ("128.2.0.1") and address
	 * ranges ("128.2.0.0-128.2.255.255", the first address not above the second). Blanks around
	 * an entry are allowed; an empty entry is not.
	 */
	public static boolean isValidIPAddressRangeList(String list)
	{
		String[] entries = list.split(",", -1);

		for (int i = 0; i < entries.length; i++)
		{
			// An entry without a dash yields one element, so below the first and last address are
			// the same string.
			String[] addresses = entries[i].trim().split("-", -1);
			if (addresses.length > 2)
				return false;

			long first = toNumber(addresses[0].trim());
			long last = toNumber(addresses[addresses.length - 1].trim());
			// -1 marks an address that failed to parse; for a single address, first equals last
			// and the order check always passes.
			if (first < 0 || last < 0 || first > last)
				return false;
		}
		return true;
	}

	/**
	 * Returns the dotted IPv4 address as a number, or -1 when it is not one.
	 */
	protected static long toNumber(String address)
	{
		// The pattern ensures exactly four dot-separated parts of one to three digits each, so
		// parseInt below cannot fail; only values above 255 remain to reject.
		if (!address.matches("\\d{1,3}(\\.\\d{1,3}){3}"))
			return -1;

		long number = 0;
		String[] parts = address.split("\\.");
		for (int i = 0; i < parts.length; i++)
		{
			int part = Integer.parseInt(parts[i]);
			if (part > 255)
				return -1;
			number = number * 256 + part;
		}
		return number;
	}
}
