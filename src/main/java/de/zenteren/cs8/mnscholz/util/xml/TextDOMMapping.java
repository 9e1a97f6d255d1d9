/*
 * Gives every text node and element under a root the half-open range of offsets its text covers in
 * the root's concatenated text, so positions in that flat text can be traced back to DOM nodes.
 * refresh rebuilds the map by a depth-first walk and must be rerun after the tree changes. Entries
 * are kept in document order by a TreeMap, so every query returns nodes in that order. Each query
 * scans all entries.
 */
package de.zenteren.cs8.mnscholz.util.xml;

import de.zenteren.cs8.mnscholz.util.Interval;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextDOMMapping
{
	private Node node;
	private Map<Node, Interval> node2int;
	
	public TextDOMMapping(Node node)
	{
		this.node = node;
		// With this comparator, keys are found by document position, not by equals.
		this.node2int = new TreeMap<Node, Interval>(DOMUtil.nodeLeftRightComparator);
		refresh();
	}
	
	public Node textNodeAt(int offset)
	{
		// Probes the one-character range [offset, offset+1) and returns the first overlapping text
		// node, or null.
		Node[] n = textNodesOverlappingWith(new Interval(offset, offset + 1, true, false));
		return n.length == 0 ? null : n[0];
	}
	
	public Node[] nodesAt(int offset)
	{
		return nodesOverlappingWith(new Interval(offset, offset + 1, true, false));
	}
	
	public Interval interval(Node node)
	{
		return node2int.get(node);
	}
	
	public Node[] nodesOverlappingWith(Interval itv)
	{
		ArrayList<Node> l = new ArrayList<Node>();
		for(Node n : node2int.keySet())
		{
			Interval i = node2int.get(n);
			if(itv.overlapsWith(i))
				l.add(n);
		}
		return l.toArray(new Node[l.size()]);
	}
	
	public Node[] textNodesOverlappingWith(Interval itv)
	{
		ArrayList<Node> l = new ArrayList<Node>();
		for(Node n : node2int.keySet())
			if(DOMUtil.isTextNode(n))
			{
				Interval i = node2int.get(n);
				if(itv.overlapsWith(i))
					l.add(n);
			}
		return l.toArray(new Node[l.size()]);
	}
	
	public Node[] nodesOverlappingWith(int start, int end)
	{
		return nodesOverlappingWith(new Interval(start, end, true, false));
	}
	
	public Node[] textNodesOverlappingWith(int start, int end)
	{
		return textNodesOverlappingWith(new Interval(start, end, true, false));
	}
	
	public void refresh()
	{
		node2int.clear();
		traverseTreeRecur(node, 0);
	}
	
	/**
	 * Returns the offset just past this node's text. Example: <p>ab<b>cd</b>e</p> maps "ab" to
	 * [0,2), "cd" and b to [2,4), "e" to [4,5) and p to [0,5). Other node types, such as comments,
	 * add no entry and no length.
	 */
	private int traverseTreeRecur(Node node, int pos)
	{
		if(DOMUtil.isTextNode(node))
		{
			Interval i = new Interval(pos, pos + node.getTextContent().length(), true, false);
			node2int.put(node, i);
			return i.end;
		}
		else if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			
			int oldpos = pos;
			NodeList l = node.getChildNodes();
			
			for(int i = 0; i < l.getLength(); i++)
				pos = traverseTreeRecur(l.item(i), pos);
			
			Interval i = new Interval(oldpos, pos, true, false);			
			node2int.put(node, i);
			return pos;
		}
		return pos;
	}
}
