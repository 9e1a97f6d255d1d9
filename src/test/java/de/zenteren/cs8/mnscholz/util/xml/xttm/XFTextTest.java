/*
 * Checks that XFText parses an XML fragment without a single root, from a Reader or from bytes in
 * a named charset, into plain text plus markup ranges.
 */
package de.zenteren.cs8.mnscholz.util.xml.xttm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class XFTextTest {
  /**
   * Shared checks for input shaped like "Hello <b>world</b>": the text is complete and offset 7
   * lies only in b, which spans 6 to 11.
   */
  static void check(XFText t, String text) {
    assertTrue(t.isDocumentStable());
    assertEquals(text, t.subSequence(0, t.length()).toString());
    List<XMLMarkup> at7 = t.markupAt(7);
    assertEquals(1, at7.size());
    assertEquals("b", at7.get(0).name);
    assertEquals(6, at7.get(0).start());
    assertEquals(11, at7.get(0).end());
  }

  /**
   * Feeds the same fragment as characters or as UTF-8 bytes, so each case runs through both
   * constructors.
   */
  static XFText parse(String fragment, boolean stream) throws Exception {
    return stream ? new XFText(new ByteArrayInputStream(fragment.getBytes("UTF-8")), "UTF-8")
        : new XFText(new StringReader(fragment));
  }

  @Test
  void parsesFragmentsFromReaderAndStream() throws Exception {
    check(new XFText(new StringReader("Hello <b>world</b>")), "Hello world");
    check(new XFText(new ByteArrayInputStream("Grüße <b>world</b>".getBytes("ISO-8859-1")), "ISO-8859-1"),
        "Grüße world");
    // the removed wrapper's xttm prefix goes with it; the fragment's own declarations stay
    for (boolean stream : new boolean[] {false, true}) {
      XFText t = parse("Hi <b>there</b> <c/>", stream);
      // Only the fragment's b and c elements count as markup.
      assertEquals(2, t.mus.size());
      for (XMLMarkup m : t.mus) assertNull(m.getAllPrefixes());
      assertEquals(Map.of("x", "urn:x"), parse("<x:b xmlns:x=\"urn:x\">w</x:b>", stream).mus.get(0).getAllPrefixes());
    }
  }
}
