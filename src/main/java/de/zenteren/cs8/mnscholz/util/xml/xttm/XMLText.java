package de.zenteren.cs8.mnscholz.util.xml.xttm;

import de.zenteren.cs8.mnscholz.util.xml.XMLException;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.EventListenerList;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Storage for XML-Annotated Text
 */
public class XMLText implements CharSequence {
  protected Logger log;
  
  /**
   * An XML Element
   */
  protected class MyMarkup extends XMLMarkup {
    
    public MyMarkup(String uri, String name, Map<String, String> atts, int start, int end,
        XMLMarkup parent, Map<String, String> prefixes) {
      super(uri, name, atts, start, end, parent, prefixes);
    }

    @Override
    public String getText() {
      // An end of -1 marks an element whose end tag has not been read yet, so its text grows with
      // the document until it is closed.
      if(end == -1) return txt.substring(start);
      else return txt.substring(start, end);
    }

    @Override
    public int end() {
      return end == -1 ? txt.length() : end;
    }
    
  }
  
  /**
   * Parse gathered data
   */
  protected class Handler extends DefaultHandler {
    /**
     * Stack of open elements
     */
    LinkedList<XMLMarkup> open = new LinkedList<XMLMarkup>();
    
    /**
     * XML Prefixes for next element
     */
    Map<String, String> prefixes = new HashMap<String, String>();
    
    @Override
    public void characters(char[] ch, int start, int length)
        throws SAXException {
      // The old length is taken before appending so listeners get the offset where the new text
      // starts.
      int l = txt.length();
      txt.append(ch, start, length);
      fireTextAppended(l, length);
      // Every still-open element spans the appended text, so each one reports a span change.
      for(XMLMarkup m : open){
        fireMarkupChangedSpan(l, m);
      }
    }

    @Override
    public void endDocument() throws SAXException {
      // Elements still open at the end of the document are closed at the final text length.
      for(XMLMarkup m : open){
        m.end = txt.length();
      }
      // This is set only here, so it stays false after a parse that throws.
      eod = true;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException {
      // SAX reports end tags innermost first, so the last open element is the one being closed.
      XMLMarkup m = open.pollLast();
      m.end = txt.length();
    }
    
    @Override
    public void startElement(String uri, String localName, String qName,
        Attributes attr) throws SAXException {
      Map<String, String> atts;
      // Elements without attributes or new prefix mappings get null maps, not empty ones.
      if(attr.getLength()!=0) {
        atts = new HashMap<String, String>();
        for(int i=attr.getLength()-1;i>=0;i--){
          atts.put(attr.getQName(i), attr.getValue(i));
        }
      }
      else atts = null;
      // Only the mappings declared just before this element are attached to it; clearing keeps
      // them from leaking onto later siblings.
      Map<String, String> p = prefixes.isEmpty() ? null : new HashMap<String, String>(prefixes);
      // The new element starts at the current text length, and its parent is the innermost open
      // element, or null for the root.
      XMLMarkup m = new MyMarkup(uri, localName, atts, txt.length(), -1, 
          open.isEmpty()?null:open.getLast(), p);
      mus.add(m);
      open.addLast(m);
      prefixes.clear();
      fireMarkupInserted(m);
    }

    @Override
    public void startPrefixMapping(String prefix, String uri)
        throws SAXException {
      prefixes.put(prefix, uri);
    }
    
    
  }

  /**
   * Document text
   */
  protected StringBuilder txt = new StringBuilder();

  /**
   * Markup
   */
  protected List<XMLMarkup> mus = new ArrayList<XMLMarkup>();

  /**
   * XML Entity map
   */
  protected Map<String, String> ents = new HashMap<String, String>();

  /**
   * Listener list
   */
  protected EventListenerList listeners = new EventListenerList();

  /**
   * Has the end of the document been reached?
   */
  protected boolean eod = false;
 
  /**
   * Document input source (for document not yet read)
   */
  protected InputSource is = null;
  
  protected XMLText(){
    log = Logger.getLogger(getClass().getCanonicalName());
  }
  
  public XMLText(InputSource is){
    // Parsing finishes inside the constructor, so listeners added afterwards get no events for
    // this document.
    this();
    parse(is);
  }

  /**
   * Returns all markup covering the character offset
   * @param i offset in document text
   * @return markup list
   */
  public List<XMLMarkup> markupAt(int i) {
    List<XMLMarkup> ret = new ArrayList<XMLMarkup>();
    // Spans are half-open: markup from 2 to 5 covers offsets 2, 3 and 4 but not 5.
    for (XMLMarkup m : mus)
      if (m.start() <= i && m.end() > i)
        ret.add(m);
    return ret;
  }

  /**
   * Returned markup shall cover at least one character in [start,end[
   * @param start inclusive start of offset range
   * @param end exclusive end of offset range
   * @return markup list
   */
  public List<XMLMarkup> markupOverlaps(int start, int end) {
    List<XMLMarkup> ret = new ArrayList<XMLMarkup>();
    // Zero-length markup lying inside the range is included by the last test, even though it
    // covers no character.
    for (XMLMarkup m : mus)
      if ((m.start() <= start && m.end() > end)
          || (m.start() <= start && m.end() > start)
          || (m.start() < end && m.end() > end)
          || (m.start() >= start && m.end() <= end))
        ret.add(m);
    return ret;
  }
  
  protected synchronized void parse(InputSource is, Handler h){
    SAXParserFactory f = SAXParserFactory.newInstance();
    // Namespace awareness is needed so that startPrefixMapping fires and the uri and local name
    // arguments are filled in.
    f.setNamespaceAware(true);
    try {
      SAXParser p =  f.newSAXParser();
      p.parse(is, h);
    }
    catch (Exception e) {
      // Text and markup read before the failure stay in the document.
      log.log(Level.SEVERE, "parsing xml chunk", e);
      throw new XMLException("parsing xml chunk", e);
    }
  }
  
  protected synchronized void parse(InputStream is, Handler h){
    parse(new InputSource(is), h);
  }
  
  protected synchronized void parse(Reader r, Handler h){
    parse(new InputSource(r), h);
  }

  /**
   * Start parsing a document, feeding stream data to listeners
   * @param is XML document input source
   * @throws IllegalStateException if the document is already being parsed
   */
  public synchronized void parse(InputSource is){
    if(is==null) throw new NullPointerException();
    if(this.is!=null) throw new IllegalStateException("parsing already");
    parse(is, new Handler());
  }

  /**
   * Start parsing a document, feeding stream data to listeners
   * @param is XML document input source
   * @throws IllegalStateException if the document is already being parsed
   */
  public synchronized void parse(InputStream is) {
    if(is==null) throw new NullPointerException();
    if(this.is!=null) throw new IllegalStateException("parsing already");
    parse(new InputSource(is), new Handler());
  }
  
  /**
   * Start parsing a document, feeding data to listeners
   * @param r increment Reader of document
   * @throws IllegalStateException if the document is already being parsed
   */
  public synchronized void parse(Reader r) {
    if(r==null) throw new NullPointerException();
    if(is!=null) throw new IllegalStateException("parsing already");
    parse(new InputSource(r), new Handler());
  }
  
  protected void fireTextAppended(int start, int len) {
    for (TextListener l : listeners.getListeners(TextListener.class)) {
      l.textAppended(txt.subSequence(start, start + len), start, len);
    }
  }

  protected void fireMarkupInserted(XMLMarkup m) {
    for (TextListener l : listeners.getListeners(TextListener.class)) {
      l.markupInserted(m);
    }
  }

  protected void fireMarkupChangedSpan(int len, XMLMarkup m) {
    // For an open element this runs up to the current end of the text.
    CharSequence cs = txt.subSequence(m.start(), m.end());
    for (TextListener l : listeners.getListeners(TextListener.class)) {
      l.markupChanged(m, TextListener.MarkupChange.SPAN, cs);
    }
  }

  protected void fireMarkupToBeRemoved(XMLMarkup m) {
    for (TextListener l : listeners.getListeners(TextListener.class)) {
      l.markupToBeRemoved(m);
    }
  }

  public void addTextListener(TextListener l) {
    listeners.add(TextListener.class, l);
  }

  public void removeTextListener(TextListener l) {
    listeners.remove(TextListener.class, l);
  }

  /**
   * Is document loading finished?
   * @return true if loading is finished, false otherwise
   */
  public boolean isDocumentStable() {
    return eod;
  }

//CharSequence Implementation
  @Override
  public char charAt(int index) {
    return txt.charAt(index);
  }

  @Override
  public int length() {
    return txt.length();
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    return txt.subSequence(start, end);
  }
}
