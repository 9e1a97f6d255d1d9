package de.zenteren.cs8.mnscholz.util.xml.xttm;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A piece of markup
 */
public abstract class XMLMarkup {
  /**
   * Simple markup hierachy heuristic, based on nesting of markup
   */
  public final static Comparator<XMLMarkup> HIERARCHY_COMP =
    new Comparator<XMLMarkup>() {
      @Override
      public int compare(XMLMarkup o1, XMLMarkup o2) {
        XMLMarkup m;
        for(m=o1;(m=m.parent)!=null;){
          if(m == o2) return -1;
        }
        for(m=o2;(m=m.parent)!=null;){
          if(m == o1) return 1;
        }
        return 0;
      }
  };
  
  /**
   * XML namespace URI
   */
  public String uri; 
  
  /**
   * XML local name
   */
  public String name;
  
  /**
   * XML attributes
   */
  public Map<String, String> atts;
  
  public int start;
  
  public int end;
  
  /**
   * Enclosing XML markup
   */
  public XMLMarkup parent;

  /**
   * XML prefix mappings declared for this element
   */
  public Map<String, String> prefixes; 
  
  public XMLMarkup(String uri, String name, Map<String, String> atts, int start,
      int end, XMLMarkup parent, Map<String, String> prefixes) {
    this.uri = uri;
    this.name = name;
    this.atts = atts;
    this.start = start;
    this.end = end;
    this.parent = parent;
    this.prefixes = prefixes;
  }
  
  /**
   * Returns recursive union of XML prefixes
   * @return prefix map
   */
  public Map<String, String> getAllPrefixes() {
    if(parent==null) return prefixes;
    Map<String, String> pp = parent.getAllPrefixes();
    HashMap<String, String> m = pp==null ? new HashMap<String, String>() : new HashMap<String, String>(pp);
      if(prefixes!=null) m.putAll(prefixes);
      return m;
  }
  
  /**
   * Text covered
   * @return string
   */
  public abstract String getText();
  
  /**
   * Returns start/end offset into containing text string.
   * If the document is still loading, the end
   * position is the length of the document text
   * @return offset
   */
  public int start() {return start;}
  public int end() {return end;}
}
