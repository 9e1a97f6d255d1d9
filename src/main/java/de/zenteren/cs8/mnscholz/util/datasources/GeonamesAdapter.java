package de.zenteren.cs8.mnscholz.util.datasources;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Adapter class for wrapping around the free web service delivered by geonames.org
 * See that websites for further description the functions used.
 * 
 *
 */
public final class GeonamesAdapter {
	/**
	 * represents an API entry for a geoname.
	 *
	 */
	public static class ResultEntry {
		/**
		 * name column 
		 */
		public String prefName = null;
		/**
		 * geonameId column 
		 */
		public String geonameId = null;
		/**
		 * lng column 
		 */
		public String lng = null;
		/**
		 * lat column 
		 */
		public String lat = null;
		/**
		 * fcl column 
		 */
		public String fcl = null;
		/**
		 * map of language tag (ISO 639) -> list of (alternative) names (alternateName column)
		 * empty string (i.e. "") represents default behaviour (unspecified xml:lang/lang) 
		 */
		public Map<String, List<String> > names = null;
	}
	
	/**
	 * SAX handler that builds one ResultEntry per geoname element. cbuf holds the text seen since
	 * the most recent start tag.
	 */
	private static class ResultHandler extends DefaultHandler {

		StringBuilder cbuf = new StringBuilder();
		List<ResultEntry> entries = new ArrayList<ResultEntry>();
		ResultEntry e = null;
		String lang = null;
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			cbuf.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			// Uses the local name when the parser reports one, otherwise strips any prefix from
			// the qualified name, e.g. "gn:lat" becomes "lat".
			String n = ( (localName != null && localName.length() != 0) ? localName
					: (name.indexOf(':') > -1) ? name.substring(name.indexOf(':') + 1) : name);
			// Field values go to e, the entry opened by the latest geoname start tag.
			if("geonameId".equals(n)) {
				e.geonameId = cbuf.toString();
			} else if("alternateName".equals(n)) {
				if(e.names == null) 
					e.names = new HashMap<String, List<String> >();
				// A tagged name is stored under its language and also under "", so "" collects
				// every alternate name. For example, lang="de" with text Köln adds Köln to both
				// the "de" and "" lists.
				if(lang != null) {
					if(!e.names.containsKey(lang))
						e.names.put(lang, new ArrayList<String>());
					e.names.get(lang).add(cbuf.toString());
				}
				if(!e.names.containsKey("")) 
					e.names.put("", new ArrayList<String>());
				e.names.get("").add(cbuf.toString());
			} else if("lng".equals(n)) {
				e.lng = cbuf.toString();
			} else if("lat".equals(n)) {
				e.lat = cbuf.toString();
			} else if("fcl".equals(n)) {
				e.fcl = cbuf.toString();
			} else if("name".equals(n)) {
				e.prefName = cbuf.toString();
			} else if("geoname".equals(n) && e != null) {
				entries.add(e);
			} 
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			String n = ( (localName != null && localName.length() != 0) ? localName
					: (name.indexOf(':') > -1) ? name.substring(name.indexOf(':') + 1) : name);
			// Reset at every start tag, so for a leaf element cbuf ends up holding just that
			// element's text.
			cbuf.setLength(0);
			// Reset per element. If both are present, xml:lang wins over lang because it is
			// checked last.
			lang = null;
			if(attributes.getValue("lang") != null)
				lang = attributes.getValue("lang");
			if(attributes.getValue("xml:lang") != null)
				lang = attributes.getValue("xml:lang");
			if("geoname".equals(n)) {
				e = new ResultEntry();
			}
		}
		
		
	}
	
	private GeonamesAdapter() {
		
	}
	
	/**
	 * Placeholders are replaced with URL-encoded values. maxRows caps a search at 1000 entries.
	 */
	private final static String protoURLSearch = "http://ws.geonames.org/search?${mode}=${query}&style=${style}&type=${format}&lang=${lang}&maxRows=1000";
	private final static String protoURLGet = "http://ws.geonames.org/get?geonameId=${id}&style=${style}&lang=${lang}&type=${format}";

	/**
	 * ws/get function
	 * If parameters are unavailable or erroneous, a {@link RuntimeException}
	 * will be thrown.
	 * 
	 * @param geonameId
	 * @param style
	 * @param format
	 * @param defLang
	 * @return
	 */
	public static Reader ws_get(String geonameId, String style, String format, String defLang) {
		try {
			String us = protoURLGet;
			// Each value is URL-encoded as UTF-8. A null argument makes encode throw, which
			// surfaces as the RuntimeException below.
			us = us.replace("${id}", URLEncoder.encode(geonameId, "utf-8"));
			us = us.replace("${style}", URLEncoder.encode(style, "utf-8"));
			us = us.replace("${format}", URLEncoder.encode(format, "utf-8"));
			us = us.replace("${lang}", URLEncoder.encode(defLang, "utf-8"));
			URL u = new URL(us);
			HttpURLConnection c = (HttpURLConnection)u.openConnection();
			c.setRequestMethod("GET");
			// The caller owns the returned reader and must close it; parseXMLResultStream does so
			// for the internal callers.
			return new InputStreamReader(c.getInputStream(), "utf-8");
		} catch (Exception e){
			throw new RuntimeException("executing get on geonames.org: ", e);
		}
	}

	/**
	 * ws/search function
	 * If parameters are unavailable or erroneous, a {@link RuntimeException}
	 * will be thrown.
	 * 
	 * @param query
	 * @param mode
	 * @param style
	 * @param format
	 * @param defLang
	 * @return
	 */
	public static Reader ws_search(String query, String mode, String style, String format, String defLang) {
		try {
			String us = protoURLSearch;
			us = us.replace("${mode}", URLEncoder.encode(mode, "utf-8"));
			us = us.replace("${query}", URLEncoder.encode(query, "utf-8"));
			us = us.replace("${format}", URLEncoder.encode(format, "utf-8"));
			us = us.replace("${style}", URLEncoder.encode(style, "utf-8"));
			us = us.replace("${lang}", URLEncoder.encode(defLang, "utf-8"));
			URL u = new URL(us);
			HttpURLConnection c = (HttpURLConnection)u.openConnection();
			c.setRequestMethod("GET");
			return new InputStreamReader(c.getInputStream(), "utf-8");
		} catch (Exception e){
			throw new RuntimeException("executing get on geonames.org: ", e);
		}
	}
	
	/**
	 * returns a list of Entries matching given name.
	 * For more information regarding the parameters see the {@link GeonamesAdapter} webpage.
	 * If you desire a "event-driven" parsing, you should use the {@link #ws_search(String, String, String, String, String)}
	 * method.
	 * If the parameters are unavailable or erroneous, a {@link RuntimeException}
	 * will be thrown.
	 * 
	 * @param name
	 * @param style
	 * @param defLang
	 * @return
	 */
	public static List<ResultEntry> getInfosForName(String name, String style, String defLang) {
		return parseXMLResultStream(ws_search(name, "name", style, "xml", defLang));
	}
	
	/**
	 * returns a list of Entries exactly matching given name.
	 * For more information regarding the parameters see the {@link GeonamesAdapter} webpage.
	 * If you desire a "event-driven" parsing, you should use the {@link #ws_search(String, String, String, String, String)}
	 * method.
	 * If the parameters are unavailable or erroneous, a {@link RuntimeException}
	 * will be thrown.
	 * 
	 * @param name
	 * @param style
	 * @param defLang
	 * @return
	 */
	public static List<ResultEntry> getInfosForExactName(String name, String style, String defLang) {
		return parseXMLResultStream(ws_search(name, "name_equals", style, "xml", defLang));
	}

	/**
	 * returns an Entry matching given geonames ID.
	 * For more information regarding the parameters see the {@link GeonamesAdapter} webpage.
	 * If you desire a "event-driven" parsing, you should use the {@link #ws_search(String, String, String, String, String)}
	 * method.
	 * If the parameters are unavailable or erroneous, a {@link RuntimeException}
	 * will be thrown.
	 * 
	 * @param geonameId
	 * @param defLang
	 * @return
	 */
	public static ResultEntry getInfoForID(String geonameId, String defLang) {
		// If the response holds no geoname element, get(0) throws IndexOutOfBoundsException, which
		// is not wrapped.
		return parseXMLResultStream(ws_get(geonameId, "full", "xml", defLang)).get(0);
	}
	
	private static List<ResultEntry> parseXMLResultStream(Reader r) {
		// The try-with-resources closes the reader whether parsing succeeds or fails.
		try (r) {
			XMLReader xr = XMLReaderFactory.createXMLReader();
			// Turning off external entities stops the parser from loading outside resources named
			// in the response. If the parser refuses, parsing continues with its defaults.
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ex) {
				// parser does not allow switching off external entities
			}
			ResultHandler res = new ResultHandler();
			xr.setContentHandler(res);
			xr.parse(new InputSource(r));
			return res.entries;
		} catch (Exception e){
			// Any failure, including network errors while reading, is rethrown unchecked.
			throw new RuntimeException("parsing result stream: ", e);
		}
	}
	
}
