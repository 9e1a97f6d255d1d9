/*
 * Checks that a subset of Options is a prefixed view whose reads and writes use the parent's keys
 * with the prefix added.
 */
package de.zenteren.cs8.mnscholz.util.options;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

class OptionsTest
{
	@Test
	void readsAndWritesThroughSubsets()
	{
		Options o = Options.create(Map.of("a", "1"));
		o.set("db.host", "h");
		Options db = o.subset("db.");
		assertEquals("h", db.get("host"));
		db.set("port", "5");
		assertEquals("5", o.get("db.port"));
		assertEquals("x", db.get("user", "x"));
		// Prefixes compose: "d" then "b." reaches the same keys as "db.".
		assertEquals("h", o.subset("d").subset("b.").get("host"));
		assertArrayEquals(new String[] { "a", "db.host", "db.port" }, o.getKeys());
		assertEquals("{host => h, port => 5}", db.toString());

		// Changes to a clone leave the original untouched.
		Options c = (Options) o.clone();
		c.set("a", "2");
		assertEquals("1", o.get("a"));
		assertFalse(Options.create().exists("a"));
	}
}
