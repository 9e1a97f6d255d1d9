/*
 * Parses a small document with XMLText while logging every listener call, then checks the plain
 * text, markup by offset and range, and namespace prefixes.
 */
package de.zenteren.cs8.mnscholz.util.xml.xttm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class XMLTextTest {
  @Test
  void parsesTextAndMarkupAndTellsListeners() {
    StringBuilder log = new StringBuilder();
    XMLText t = new XMLText();
    t.addTextListener(new TextListener() {
      public void textAppended(CharSequence a, int off, int len) { log.append("[" + off + "," + len + ":" + a + "]"); }
      public void markupInserted(XMLMarkup m) { log.append("+" + m.name); }
      public void markupChanged(XMLMarkup m, MarkupChange c, Object n) { log.append(" " + m.name + " " + c + "=" + n + ";"); }
      public void markupToBeRemoved(XMLMarkup m) { log.append("-" + m.name); }
    });
    t.parse(new InputSource(new StringReader("<doc xmlns:x='urn:x'>Hello <x:b>world</x:b> and more</doc>")));

    assertTrue(t.isDocumentStable());
    assertEquals("Hello world and more", t.subSequence(0, t.length()).toString());
    // The log shows the order: a markup is inserted at its start tag, each text chunk is appended
    // with offset and length, then every open ancestor's SPAN grows to cover it, outer before
    // inner.
    assertEquals("+doc[0,6:Hello ] doc SPAN=Hello ;+b[6,5:world] doc SPAN=Hello world; b SPAN=world;"
        + "[11,9: and more] doc SPAN=Hello world and more;", log.toString());
    XMLMarkup doc = t.markupAt(0).get(0);
    List<XMLMarkup> at7 = t.markupAt(7);
    XMLMarkup b = at7.get(1);
    assertEquals(List.of(doc, b), at7);
    assertEquals(0, doc.start());
    assertEquals(20, doc.end());
    assertEquals("world", b.getText());
    assertEquals(List.of(doc), t.markupOverlaps(0, 6));
    // The range end is exclusive: 0 to 6 stops where b starts and misses it, while 0 to 11 takes
    // it in.
    assertEquals(List.of(doc, b), t.markupOverlaps(0, 11));
    assertEquals(Map.of("x", "urn:x"), b.getAllPrefixes());
    // HIERARCHY_COMP ranks the nested b below its container, the reverse of markupAt's outer-first
    // list.
    assertEquals(-1, XMLMarkup.HIERARCHY_COMP.compare(b, doc));
  }
}
