/*
 * Checks GetOpt with a spec in which a letter followed by a colon takes a value.
 */
package de.zenteren.cs8.mnscholz.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GetOptTest {
	@Test
	void parsesFlagsValuesAndRest() {
		// -ac sets two flags at once, the repeated -b collects 1 and 2, and the first non-option
		// "x" ends parsing, so the later -a lands in the rest.
		GetOpt g = new GetOpt("ab:c", new String[] { "-ac", "-b", "1", "-b", "2", "x", "-a" });
		assertTrue(g.isSet('a') && g.isSet('c'));
		assertArrayEquals(new String[] { "1", "2" }, g.get('b'));
		assertArrayEquals(new String[] { "x", "-a" }, g.getRest());
		// "--" ends options, so the following -b is kept as plain rest.
		assertArrayEquals(new String[] { "-b", "y" }, new GetOpt("ab:", new String[] { "-a", "--", "-b", "y" }).getRest());
		assertThrows(GetOpt.GetOptException.class, () -> new GetOpt("a", new String[] { "-z" }));
		assertThrows(GetOpt.GetOptException.class, () -> new GetOpt("b:", new String[] { "-b" }));
	}
}
