/*
 * Checks that a value passes a joined filter only when both filters pass it, with null rejected
 * without an exception, and that inverseFilter flips the verdict.
 */
package de.zenteren.cs8.mnscholz.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FilterTest {
	@Test
	void joinsAndInvertsFilters() {
		Filter<Object> notNull = o -> o != null;
		Filter<String> isShort = s -> s.length() < 3;
		Filter<String> both = Filter.Util.join(notNull, isShort);
		assertTrue(both.passes("ab"));
		assertFalse(both.passes("abc"));
		assertFalse(both.passes(null));
		assertTrue(Filter.Util.inverseFilter(both).passes("abc"));
	}
}
