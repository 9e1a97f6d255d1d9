package de.zenteren.cs8.mnscholz.util.xml;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class DOMUtilTest
{
	@Test
	void readsByXPathAndNamesNodes()
	{
		assertNull(DOMUtil.stringAsDoc("<r><a></r>"));
		Document d = DOMUtil.stringAsDoc("<r><a>1</a><a x='y'>2.5</a><b>no</b></r>");
		assertArrayEquals(new String[] { "1", "2.5", "no" }, DOMUtil.allStrings(d, "/r/*"));
		assertArrayEquals(new double[] { 1, 2.5 }, DOMUtil.allDoubles(d, "/r/*"));
		assertArrayEquals(new long[] { 1 }, DOMUtil.allLongs(d, "/r/*"));
		assertEquals("no", DOMUtil.firstString(d, "//b"));
		assertNull(DOMUtil.firstString(d, "//c"));

		Element a2 = DOMUtil.firstElement(d, "//a[@x]");
		assertEquals("/r/a[position()=2]", DOMUtil.xpath(a2));
		assertEquals("/r/a[position()=2]/@x", DOMUtil.xpath(a2.getAttributeNode("x")));
		assertSame(a2, DOMUtil.firstNode(d, DOMUtil.xpath(a2)));
		assertSame(d.getDocumentElement(), DOMUtil.firstCommonAncestor(a2.getFirstChild(), DOMUtil.firstElement(d, "//b")));
		assertThrows(XMLException.class, () -> DOMUtil.allStrings(d, "/r/["));
	}
}
