/*
 * Exercises FSUtil on feature structures: alter builds or updates one from name/value pairs, typed
 * getters read branches back, and gulp turns a structure into text so whole structures can be
 * compared as strings.
 */
package de.zenteren.cs8.mnscholz.util;

import static org.junit.jupiter.api.Assertions.*;

import de.zenteren.cs.jill.feature.FeatureSequence;
import de.zenteren.cs.jill.feature.FeatureStructure;

import java.io.StringWriter;
import java.time.Duration;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;

class FSUtilTest {
	/**
	 * Collects the gulp text in a StringWriter and returns it.
	 */
	static String gulp(FeatureStructure fs) throws Exception {
		StringWriter w = new StringWriter();
		FSUtil.toGulp(fs, w);
		return w.toString();
	}

	@Test
	void altersReadsAndWritesGulp() throws Exception {
		FeatureStructure a = FSUtil.alter(null, "name", "O'Neil", "n", 3);
		// alter on a yields a new structure b, while a keeps n=3 and gains no sub, as the next
		// asserts show.
		FeatureStructure b = FSUtil.alter(a, "n", 2.5, "sub", FSUtil.alter(null, "x", 1));
		assertEquals(3, FSUtil.getLong(a, "n"));
		assertEquals(2.5, FSUtil.getDouble(b, "n"));
		assertEquals(2.5, FSUtil.getNumber(b, "n"));
		assertFalse(FSUtil.has(a, "sub"));
		assertEquals("O'Neil", FSUtil.getString(b, "name"));
		assertNull(FSUtil.getString(b, "n"));
		assertEquals(Set.of("name", "n", "sub"), FSUtil.getKeys(b));
		// Branches are joined by two dots, strings are single-quoted with the apostrophe escaped,
		// and a nested structure is wrapped in parentheses.
		assertEquals("name:'O\\'Neil'..n:2.5..sub:(x:1)", gulp(b));
		// A repeated name, or a name left without a value, is rejected.
		assertThrows(IllegalArgumentException.class, () -> FSUtil.alter(a, "n", 1, "n", 2));
		assertThrows(IllegalArgumentException.class, () -> FSUtil.alter(a, "n"));

		// Appending to a branch that holds one value turns it into a sequence: 3, then 'x', then
		// 4.
		FeatureStructure c = FSUtil.append(FSUtil.append(a, "n", "x"), "n", 4);
		assertEquals("name:'O\\'Neil'..n:[3, 'x', 4]", gulp(c));
		assertEquals(3, ((FeatureSequence) FSUtil.get(c, "n")).size());
		assertEquals("name:'O\\'Neil'", gulp(FSUtil.remove(a, "n")));
		assertEquals("name:'O\\'Neil'..n:7", gulp(FSUtil.addAll(a, FSUtil.alter(null, "n", 7))));
		assertEquals(2, FSUtil.createSequence("a", FSUtil.emptyFS()).size());
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> FSUtil.insertIntoDOM(a,
				DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()));
	}
}
