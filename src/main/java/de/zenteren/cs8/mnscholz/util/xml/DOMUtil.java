/*
 * Static helpers that load DOM documents, evaluate XPath expressions against a node, and turn
 * matches into arrays of elements, strings or numbers. They also build an XPath locator for an
 * element or attribute and walk ancestor chains. The array and first-match helpers all go through
 * nodes or firstNode, which wrap evaluation failures in XMLException. The loaders instead return
 * null on any failure.
 */
package de.zenteren.cs8.mnscholz.util.xml;

import de.zenteren.cs8.mnscholz.util.ArraysUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DOMUtil
{
	private DOMUtil()
	{
	}
	
	/**
	 * Created once at class load and shared by every evaluation helper below.
	 */
	private static final XPath xpathEvaluator = XPathFactory.newInstance().newXPath();
	
	/**
	 * Returns null instead of throwing when parsing fails, so callers must check the result.
	 */
	public final static Document stringAsDoc(String xml)
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().
				parse(new InputSource(new StringReader(xml)));
		} catch(Exception e)
		{
			return null;
		}
	}

	public final static Document fileAsDoc(File file)
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().
				parse(new FileInputStream(file));
		} catch(Exception e)
		{
			return null;
		}
	}
	
	public final static Document fileAsDoc(String filename)
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().
				parse(new FileInputStream(filename));
		} catch(Exception e)
		{
			return null;
		}
	}

	
	/**
	 * Sorts by document position: compareDocumentPosition reports where o2 lies relative to o1, so
	 * FOLLOWING puts o1 first (-1). An ancestor also gets FOLLOWING for its descendants, so it
	 * sorts before them; 0 only when neither flag is set. TextDOMMapping uses this as its TreeMap
	 * order.
	 */
	public final static Comparator<Node> nodeLeftRightComparator = new Comparator<Node>()
	{
		@Override
		public int compare(Node o1, Node o2) {
			if(o1 == null || o2 == null)
				throw new NullPointerException();
			short c = o1.compareDocumentPosition(o2);
			if((c & Node.DOCUMENT_POSITION_FOLLOWING) != 0)
				return -1;
			else if((c & Node.DOCUMENT_POSITION_PRECEDING) != 0)
				return 1;
			
			return 0;
		}
	};
	
	/**
	 * CDATA sections count as text as well as plain text nodes.
	 */
	public final static boolean isTextNode(Node node)
	{
		if(node.getNodeType() != Node.CDATA_SECTION_NODE
		&& node.getNodeType() != Node.TEXT_NODE)
			return false;
		
		return true;
	}

	/**
	 * Returns null for any node that is not an element or attribute, such as text or the document
	 * itself.
	 */
	public static String xpath(Node node)
	{
		if(node.getNodeType() == Node.ELEMENT_NODE)
			return xpath((Element)node);
		else if(node.getNodeType() == Node.ATTRIBUTE_NODE)
			return xpath((Attr)node);
		return null;
	}
	
	/**
	 * @param attr
	 * @return an XPath expression for the given Attr node
	 */
	public static String xpath(Attr attr)
	{
		return xpath(attr.getOwnerElement()) + "/@" + attr.getName();
	}

	/**
	 * @param elem
	 * @return an XPath expression for the given Element node
	 */
	public static String xpath(Element elem)
	{
		// Example: the second of three b children under root a gives "/a/b[position()=2]", while
		// an only b child gives "/a/b". A detached element gives its bare name with no slash.
		Node p = elem.getParentNode();
		if(p == null)
			return elem.getNodeName();
		
		if(p instanceof Document || p instanceof DocumentFragment)
			return "/" + elem.getNodeName();
				
		Element e = (Element)p;
		int i = 0, n = 0;
		// Counts siblings with the same name and records elem's 1-based position among them.
		for(Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
			if(c.getNodeType() == Node.ELEMENT_NODE && c.getNodeName().equals(elem.getNodeName()))
			{
				n++;
				if(c.isSameNode(elem))
					i = n;
			}
		if(n == 1)
			return xpath(e) + "/" + elem.getNodeName();

		// XPath positions are 1-based
		return xpath(p) + "/" + elem.getNodeName() + "[position()=" + i + "]";
	}

	/**
	 * Non-element matches such as attributes or text nodes are dropped.
	 */
	public static Element[] allElements(Node node, String xpath) throws XMLException
	{
		Node[] nodes = allNodes(node, xpath);
		ArrayList<Element> l = new ArrayList<Element>();
		for(Node n : nodes)
			if(n.getNodeType() == Node.ELEMENT_NODE)
				l.add((Element)n);
		return l.toArray(new Element[l.size()]);
	}
	

	/**
	 * Returns the first element in the node list, skipping earlier non-elements, or null if none
	 * matches.
	 */
	public static Element firstElement(Node node, String xpath) throws XMLException
	{
		Node[] nodes = allNodes(node, xpath);
		
		for(Node n : nodes)
			if(n.getNodeType() == Node.ELEMENT_NODE)
				return (Element) n;
		
		return null;
	}
	
	public static NodeList nodes(Node node, String xpath) throws XMLException
	{
		try
		{
			return (NodeList)xpathEvaluator.evaluate(xpath, node, XPathConstants.NODESET);
		} catch(Exception e)
		{
			throw new XMLException(e);
		}
	}	
	
	/**
	 * Joins the expressions into one XPath union, e.g. {"a","b"} becomes "a|b"; with an empty
	 * array substring(1) throws StringIndexOutOfBoundsException.
	 */
	public static NodeList nodes(Node node, String[] xpaths) throws XMLException
	{
		StringBuffer buf = new StringBuffer();
		for(String s : xpaths)
			buf.append("|").append(s);
		return nodes(node, buf.substring(1));
	}

	public static Node firstNode(Node node, String xpath) throws XMLException
	{
		try
		{
			// NODE yields the first matching node, or null when nothing matches.
			return (Node)xpathEvaluator.evaluate(xpath, node, XPathConstants.NODE);
		} catch(Exception e)
		{
			throw new XMLException(e);
		}
	}
	
	public static Node firstNode(Node node, String[] xpaths) throws XMLException
	{
		StringBuffer buf = new StringBuffer();
		for(String s : xpaths)
			buf.append("|").append(s);
		return firstNode(node, buf.substring(1));
	}
	
	public static Node[] allNodes(Node node, String xpath) throws XMLException
	{
		NodeList l = nodes(node, xpath);
		Node[] a = new Node[l.getLength()];
		for(int i = 0; i < l.getLength(); i++)
			a[i] = l.item(i);
		
		return a;
	}
	
	public static Node[] allNodes(Node node, String[] xpaths) throws XMLException
	{
		NodeList l = nodes(node, xpaths);
		Node[] a = new Node[l.getLength()];
		for(int i = 0; i < l.getLength(); i++)
			a[i] = l.item(i);
		
		return a;
	}
	
	/**
	 * Matches whose text is not a number are skipped, so the result can be shorter than the match
	 * count; e.g. texts "1.5", "x", "2" give {1.5, 2.0}. a1 is filled densely and then trimmed to
	 * j entries.
	 */
	public static double[] allDoubles(Node node, String xpath)
	{
		Node[] n = allNodes(node, xpath);
		if(n.length == 0)
			return new double[0];
		
		double[] a1 = new double[n.length], a2;
		int j = 0;
		for(int i = 0; i < a1.length; i++)
			try
			{
				double k = Double.parseDouble(n[i].getTextContent());
				a1[j++] = k; 
			} catch(NumberFormatException e)
			{	continue;
			}
		
		a2 = new double[j];
		System.arraycopy(a1, 0, a2, 0, j);
		return a2;
	}
	
	/**
	 * Same trimming as allDoubles, but parsing uses Long.parseLong, so text like "3.0" is dropped.
	 */
	public static long[] allLongs(Node node, String xpath)
	{
		Node[] n = allNodes(node, xpath);
		if(n.length == 0)
			return new long[0];
		
		long[] a1 = new long[n.length], a2;
		int j = 0;
		for(int i = 0; i < a1.length; i++)
			try
			{
				long k = Long.parseLong(n[i].getTextContent());
				a1[j++] = k; 
			} catch(NumberFormatException e)
			{	continue;
			}
		
		a2 = new long[j];
		System.arraycopy(a1, 0, a2, 0, j);
		return a2;
	}

	
	/**
	 * Returns null when nothing matches; otherwise the node's text content, which for an element
	 * includes all descendant text.
	 */
	public static String firstString(Node node, String xpath)
	{
		Node n = firstNode(node, xpath);
		if(n == null)
			return null;
		return n.getTextContent();
	}	

	public static String[] allStrings(Node node, String xpath)
	{
		Node[] n = allNodes(node, xpath);
		if(n.length == 0)
			return new String[0];
		
		String[] s = new String[n.length];
		for(int i = 0; i < s.length; i++)
			s[i] = n[i].getTextContent();
		
		return ArraysUtil.copyOmitNull(s);
	}
	
	/**
	 * Walks n2 upward and at each step checks it against n1 and n1's ancestors, so the first hit
	 * is the deepest shared node. If n1 is itself an ancestor of n2, n1 is returned. Returns null
	 * for null input or nodes from different documents.
	 */
	public static Node firstCommonAncestor(Node n1, Node n2)
	{
		if(n1 == null || n2 == null)
			return null;
		if(!n1.getOwnerDocument().isSameNode(n2.getOwnerDocument()))
			return null;
		
		Node[] ancs = ancestors(n1);
		
		while(n2 != null)
		{
			if(n1.isSameNode(n2))
				return n1;
			for(Node n : ancs)
				if(n.isSameNode(n2))
					return n;
			n2 = n2.getParentNode();
		}
		
		return null;
	}
	
	/**
	 * Ordered from the parent up to the root, excluding n itself; null gives an empty array.
	 */
	public static Node[] ancestors(Node n)
	{
		if(n == null)
			return new Node[0];
		ArrayList<Node> l = new ArrayList<Node>();
		while((n = n.getParentNode()) != null)
			l.add(n);
		return l.toArray(new Node[l.size()]);
	}
}
