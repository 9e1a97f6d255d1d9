/*
 * Sends SPARQL queries to an endpoint over HTTP GET and turns the XML result document into rows
 * that map each variable name to its binding. The constructor builds a URL template once from the
 * "url" option and every "args." option, leaving the literal ${query} placeholder in place.
 * selectQuery puts the encoded query into that template, reads the whole response into a string,
 * and parses it with a SAX handler that collects one Result per result element.
 */
package de.zenteren.cs8.mnscholz.util.sparql;

import de.zenteren.cs8.mnscholz.util.AbstractOptionedClass;
import de.zenteren.cs8.mnscholz.util.options.Options;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class SparQLEndpointAdapter extends AbstractOptionedClass
{
	/**
	 * URL template built by initURL; each ${query} in it is replaced on every selectQuery call.
	 */
	protected String url;
	
	/**
	 * One answer row keyed by variable name; a variable with no binding element in that row has no
	 * entry.
	 */
	public class Result extends HashMap<String, VarBinding>
	{
		public static final long serialVersionUID = 45L;
	}
	
	public class VarBinding
	{
		/**
		 * type is the local name of the element inside binding as recorded by QueryResult; lang
		 * and datatype are null when that element lacks the attribute.
		 */
		public final String name, value, type, lang, datatype;
		
		public VarBinding(String name, String value, String type, String lang, String datatype)
		{
			this.name = name;
			this.value = value;
			this.type = type;
			this.lang = lang;
			this.datatype = datatype;
		}
		
		@Override
		public String toString()
		{
			return "VarBinding(\"" + name + "\", \"" + value + "\", \"" + type + "\", \"" + lang + "\", \"" + datatype + "\")";
		}
	}
	
	/**
	 * Keeps state across SAX callbacks: bindings is the row being filled, inBinding is true from a
	 * binding start until its inner value element closes, and buf gathers that value's text.
	 */
	private class QueryResult extends DefaultHandler
	{
		private StringBuilder buf;
		private List<Result> results;
		private Result bindings;
		private boolean inBinding;
		private String var;
		private String dt = null, lang = null;
		
		QueryResult()
		{
			buf = new StringBuilder();
			results = new ArrayList<Result>();
		}
		
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException
		{
			buf.append(ch, start, length);
		}
		
		@Override
		public void endElement(String uri, String localName, String name) throws SAXException
		{
			// Falls back to the qualified name when the parser supplies no local name, so matching
			// works with or without namespace processing.
			String n = localName == null || localName.isEmpty() ? name : localName; 
			if("result".equals(n))
			{
				results.add(bindings);
			}
			else if(inBinding)
			{
				// The inner value element closes before its binding does; clearing inBinding here
				// makes the closing binding tag a no-op.
				bindings.put(var, new VarBinding(var, buf.toString(), n, lang, dt));
				inBinding = false;
			}
		}
		
		@Override
		public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
		{
			String n = localName == null || localName.isEmpty() ? name : localName; 
			if("result".equals(n))
				bindings = new Result();
			else if("binding".equals(n))
			{
				inBinding = true;
				var = attributes.getValue("name");
			}
			else if(inBinding)
			{
				// Clearing only when a value element opens discards whitespace collected between
				// tags, so buf holds just that value's text.
				buf.setLength(0);
				lang = attributes.getValue("xml:lang");
				dt = attributes.getValue("datatype");
			}
					
		}
	}
	
	public SparQLEndpointAdapter(Options o)
	{
		super(o);
		initURL();
	}
	
	private void initURL()
	{
		try
		{
			Options argOptions = options.subset("args.");
			url = options.get("url");
			
			String[] argKeys = argOptions.getKeys();
			for(int k = 0; k < argKeys.length; k++)
			{
				String v = argOptions.get(argKeys[k]);
				// The value is split on the literal placeholder with limit -1 so trailing empty
				// pieces survive; each piece is encoded but the placeholder stays raw so
				// selectQuery's replace still finds it.
				String[] parts = v.split(Pattern.quote("${query}"), -1);
				v = URLEncoder.encode(parts[0], "utf-8");
				for(int i = 1; i < parts.length; i++)
					v += "${query}" + URLEncoder.encode(parts[i], "utf-8");
				
				url += k == 0 ? "?" : "&";
				url += URLEncoder.encode(argKeys[k], "utf-8") + "=" + v;
			}
		}
		catch(Exception e)
		{
			throw new RuntimeException("generating proto URL", e);
		}
	}
	
	public Result[] selectQuery(String q)
	{
		if(q == null)
			throw new NullPointerException("query may not be null");
		
		URL u = null;
		try
		{
			// Every placeholder gets the UTF-8 URL-encoded query, e.g. "SELECT ?s" becomes
			// "SELECT+%3Fs".
			u = new URL(url.replace("${query}", URLEncoder.encode(q, "utf-8")));
			System.err.println("url length: " + u.toString().length());
			HttpURLConnection c = (HttpURLConnection)u.openConnection();
			c.setRequestMethod("GET");
			
			Reader r1 = new InputStreamReader(c.getInputStream());
			StringBuilder buf = new StringBuilder();
			char[] ch = new char[1];
			while(r1.read(ch) != -1)
				buf.append(ch);
			r1.close();
			
			XMLReader r = XMLReaderFactory.createXMLReader();
			// the endpoint's response must not pull in external entities
			r.setFeature("http://xml.org/sax/features/external-general-entities", false);
			r.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			QueryResult res = new QueryResult();
			r.setContentHandler(res);
			// Parsing runs on the fully buffered text, after the connection stream is closed.
			r.parse(new InputSource(new StringReader(buf.toString())));
			
			return res.results.toArray(new Result[res.results.size()]);
		} catch (Exception e)
		{
			// Wraps I/O errors, HTTP error responses raised by getInputStream, and parse errors;
			// the URL length reads "unknown" if building the URL failed.
			throw new RuntimeException("processing query \"" + q + "\", url length: " + (u == null ? "unknown" : u.toString().length()), e);
		}
	}
}
