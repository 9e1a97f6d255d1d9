/*
 * Checks ArraysUtil's helpers on one array holding a null and a repeated "a": searching from an
 * offset, dropping nulls, joining arrays while skipping null ones, shifting, padding and quoted
 * printing.
 */
package de.zenteren.cs8.mnscholz.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ArraysUtilTest {
	@Test
	void searchesCopiesJoinsAndPrintsArrays() {
		String[] a = { "a", null, "b", "a" };
		String[] c = { "c" };
		assertEquals(3, ArraysUtil.indexOf(a, "a", 1));
		assertEquals(1, ArraysUtil.indexOf(a, null));
		// A start index equal to the length finds nothing and gives -1 instead of throwing.
		assertEquals(-1, ArraysUtil.indexOf(a, "a", 4));
		assertArrayEquals(new String[] { "a", "b", "a" }, ArraysUtil.copyOmitNull(a));
		assertArrayEquals(new String[] { "a", null, "b", "a", "c" }, ArraysUtil.concat(a, null, c));
		assertArrayEquals(new String[] { "a", "b", "a", "c" }, ArraysUtil.concatOmitNull(a, null, c));
		assertArrayEquals(new String[] { "b", "a" }, ArraysUtil.shift(a, 2));
		assertEquals(0, ArraysUtil.shift(a, 4).length);
		assertArrayEquals(new String[] { "c", "-", "-" }, ArraysUtil.addLength(c, 2, "-"));
		// The quote character inside an element comes out escaped with a backslash.
		assertEquals("['it\\'s', 'b']", ArraysUtil.toString(new String[] { "it's", "b" }, "[", "'", ", ", "]"));
	}
}
