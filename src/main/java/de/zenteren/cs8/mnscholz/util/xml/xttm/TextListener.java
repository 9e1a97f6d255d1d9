package de.zenteren.cs8.mnscholz.util.xml.xttm;

import java.util.EventListener;

/**
 * Listener for events concerning the document text.
 */
public interface TextListener extends EventListener {
  /**
   * Text was appended
   * @param a The appended text, at least <i>len</i> characters long
   * @param off Offset of the appended text (for isntance <code>String.indexOf()</code>)
   * @param len Length of the appended text
   */
  public void textAppended(CharSequence a, int off, int len);
  
  /**
   * Some fragment of markup has been inserted into document
   * @param m Markup that was inserted
   */
  public void markupInserted(XMLMarkup m);
  
  /**
   * Markup change types
   */
  public enum MarkupChange { 
    /**
     * URI of markup changed
     */
    URI, 
    
    /**
     * Local name of markup changed
     */
    NAME, 
    
    /**
     * Span of markup changed
     */
    SPAN, 
    
    /**
     * Attributes of markup changed
     */
    ATTRIBUTES, 
    
    /**
     * XML Prefixes of markup changed
     */
    PREFIXES };
  
  /**
   * Some aspect of markup changed
   * @param m Markup that changed
   * @param t Apect of markup that changed
   * @param n New value
   */
  public void markupChanged(XMLMarkup m, MarkupChange t, Object n);
  
  /**
   * Markup is to be removed
   * @param m Markup to be removed
   */
  public void markupToBeRemoved(XMLMarkup m);
}
