/*
 * Parses XML markup that may lack a single root element by wrapping it in an xttm:f element and
 * handing the result to the inherited SAX parse. FHandler then drops that wrapper's start and end
 * events, so only the enclosed markup reaches the inherited handler. Both public constructors go
 * through parse(Reader, Handler); the stream constructor first decodes bytes with the given
 * encoding.
 */
package de.zenteren.cs8.mnscholz.util.xml.xttm;

import de.zenteren.cs8.mnscholz.util.io.AppendableReader;
import de.zenteren.cs8.mnscholz.util.xml.XMLException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XTTM fragment of XML markup
 * Enclosing markup elements are removed. 
 */
public class XFText extends XMLText {
  /**
   * Modified handler for XML fragment streams
   */
  protected class FHandler extends Handler {
    @Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException {
      // Returning before super keeps the wrapper's end tag out of the inherited handling.
      if(nsURI.equals(uri)&&lName.equals(localName)) return;
      super.endElement(uri, localName, qName);
    }

    @Override
    public void startElement(String uri, String localName, String qName,
        Attributes attributes) throws SAXException {
      // SAX reports prefix mappings before their start element, so clearing here drops the
      // wrapper's xttm declaration.
      if(nsURI.equals(uri)&&lName.equals(localName)) {
        prefixes.clear();
        return;
      }
      super.startElement(uri, localName, qName, attributes);
    }
  }
  
  private final static String nsURI = "http://xttm.example/xttm#";
  private final static String lName = "f";
  private final static String prefix = "xttm";

  /**
   * Parses nothing, leaving subclasses to call parse themselves.
   */
  protected XFText(){};
  
  /**
   * Creates an XFText
   * @param is Input stream
   * @param enc e.g. "UTF-8"
   * @throws UnsupportedEncodingException if encoding not supported
   */
  public XFText(InputStream is, String enc) throws UnsupportedEncodingException {
    parse(is, enc, new FHandler());
  }
  
  /**
   * Creates an XFText
   * @param r Reader
   */
  public XFText(Reader r) throws UnsupportedEncodingException {
    parse(r, new FHandler());
  }
  
  protected void parse(InputStream is, String enc, Handler h)
      throws UnsupportedEncodingException {
    parse(new InputStreamReader(is, enc), h);
  }

  @Override
  protected void parse(Reader r, Handler h) {
    try {
      // For input "<a/><b/>" the parser reads "<xttm:f xmlns:xttm="…"><a/><b/></xttm:f>", one
      // well-formed document.
      AppendableReader ar = new AppendableReader(
              new StringReader("<"+prefix+":"+lName+" xmlns:"+prefix+"=\""+
                  nsURI+"\">"),
              r,
              new StringReader("</"+prefix+":"+lName+">"));
      ar.appendEOF();
      super.parse(new InputSource(ar), h);
    }
    catch (Exception e) {
      // Every failure, checked or not, is rethrown as XMLException, which this method need not
      // declare.
      throw new XMLException("parsing xml fragment stream", e);
    }
  }
}
