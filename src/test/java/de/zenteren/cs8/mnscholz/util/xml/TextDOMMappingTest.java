/*
 * Maps offsets in the joined text "Hello big world" of a parsed paragraph to DOM nodes, each node
 * covering a half-open span.
 */
package de.zenteren.cs8.mnscholz.util.xml;

import static org.junit.jupiter.api.Assertions.*;

import de.zenteren.cs8.mnscholz.util.Span;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class TextDOMMappingTest
{
	@Test
	void mapsTextOffsetsToNodes()
	{
		Document d = DOMUtil.stringAsDoc("<p>Hello <b>big</b> world</p>");
		Node p = d.getDocumentElement(), b = p.getChildNodes().item(1), big = b.getFirstChild();
		TextDOMMapping m = new TextDOMMapping(p);
		assertSame(big, m.textNodeAt(6));
		assertEquals(new Span(6, 9), m.interval(b));
		assertEquals(new Span(0, 15), m.interval(p));
		// Offset 8 lies in "big", so every node containing it is listed from outermost to the text
		// node.
		assertEquals(List.of(p, b, big), List.of(m.nodesAt(8)));
		assertEquals(List.of(p.getFirstChild(), big), List.of(m.textNodesOverlappingWith(5, 7)));
	}
}
