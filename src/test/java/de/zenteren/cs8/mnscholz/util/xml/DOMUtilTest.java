/*
 * Checks DOMUtil's parsing, XPath reads and building of a node's XPath, including position
 * predicates among same-named siblings.
 */
package de.zenteren.cs8.mnscholz.util.xml;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class DOMUtilTest
{
	/**
	 * Builds n's XPath and asserts it selects exactly n first, so every path checked here also
	 * round-trips.
	 */
	static String path(Document d, Node n)
	{
		String p = DOMUtil.xpath(n);
		assertSame(n, DOMUtil.firstNode(d, p));
		return p;
	}

	@Test
	void readsByXPathAndNamesNodes()
	{
		// Malformed XML gives null rather than throwing.
		assertNull(DOMUtil.stringAsDoc("<r><a></r>"));
		Document d = DOMUtil.stringAsDoc("<r><a>1</a><a x='y'>2.5</a><b>no</b></r>");
		assertArrayEquals(new String[] { "1", "2.5", "no" }, DOMUtil.allStrings(d, "/r/*"));
		// Only values that parse as numbers are kept: allDoubles drops "no", and allLongs also
		// drops "2.5".
		assertArrayEquals(new double[] { 1, 2.5 }, DOMUtil.allDoubles(d, "/r/*"));
		assertArrayEquals(new long[] { 1 }, DOMUtil.allLongs(d, "/r/*"));
		assertEquals("no", DOMUtil.firstString(d, "//b"));
		assertNull(DOMUtil.firstString(d, "//c"));

		Element a2 = DOMUtil.firstElement(d, "//a[@x]");
		// A position predicate appears only when same-named siblings exist and counts among them
		// from 1.
		assertEquals("/r/a[position()=2]", path(d, a2));
		assertEquals("/r/a[position()=2]/@x", DOMUtil.xpath(a2.getAttributeNode("x")));
		// same-named elements below a sibling or below the element itself are not its siblings
		Document n = DOMUtil.stringAsDoc("<r><b><a>inner</a></b><a>outer</a></r>");
		assertEquals("/r/a", path(n, n.getDocumentElement().getLastChild()));
		Document m = DOMUtil.stringAsDoc("<r><a><a/></a><a>x</a></r>");
		assertEquals("/r/a[position()=2]", path(m, m.getDocumentElement().getLastChild()));
		assertEquals("/r/a[position()=1]/a", path(m, m.getDocumentElement().getFirstChild().getFirstChild()));
		// The closest ancestor shared by the second a's text and b is the root; for a node and its
		// own child it is that node.
		assertSame(d.getDocumentElement(), DOMUtil.firstCommonAncestor(a2.getFirstChild(), DOMUtil.firstElement(d, "//b")));
		assertSame(a2, DOMUtil.firstCommonAncestor(a2, a2.getFirstChild()));
		assertThrows(XMLException.class, () -> DOMUtil.allStrings(d, "/r/["));
	}
}
