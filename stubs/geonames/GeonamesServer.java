/*
 * Stand-in for the geonames.org web service (ws.geonames.org /search and /get),
 * which this machine can't reach: a small HTTP server that answers in
 * geonames' XML from the gazetteer beside it (gazetteer.tsv).
 * Start it with "java stubs/geonames/GeonamesServer.java PORT" from the project
 * root and run GeonamesAdapter with -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT, so that its requests reach this server.
 */
package geonames;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves geonames-style XML from the gazetteer file: /search matches a place when any of its names
 * contains the lowercased name parameter or equals name_equals, and /get looks up geonameId. Every
 * other query parameter is ignored. That includes username, which the real geonames service
 * requires on each request.
 */
public class GeonamesServer {
	/** a line of the gazetteer: geonameId, name, lat, lng, fcl, alternate names (lang:name|...) */
	private final List<String[]> places = new ArrayList<String[]>();

	private GeonamesServer(Path gazetteer) throws IOException {
		for (String l : Files.readAllLines(gazetteer, StandardCharsets.UTF_8))
			if (!l.startsWith("#") && !l.isBlank())
				places.add(l.split("\t"));
	}

	/**
	 * starts the stand-in on a port of the loopback address (0: any free port).
	 */
	public static HttpServer start(int port) throws IOException {
		GeonamesServer g = new GeonamesServer(Path.of("stubs", "geonames", "gazetteer.tsv"));
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.createContext("/search", g::search);
		s.createContext("/get", g::get);
		s.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		System.out.println("geonames stand-in on port " + start(Integer.parseInt(args[0])).getAddress().getPort());
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String p : raw.split("&")) {
				String[] kv = p.split("=", 2);
				q.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		return q;
	}

	private static List<String> names(String[] place) {
		List<String> n = new ArrayList<String>();
		n.add(place[1]);
		for (String a : place[5].split("\\|"))
			n.add(a.substring(a.indexOf(':') + 1));
		return n;
	}

	private void search(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		boolean exact = q.containsKey("name_equals");
		String name = exact ? q.get("name_equals") : q.getOrDefault("name", "").toLowerCase(Locale.ROOT);
		int max = Integer.parseInt(q.getOrDefault("maxRows", "100"));
		List<String[]> found = new ArrayList<String[]>();
		for (String[] p : places)
			for (String n : names(p))
				if (exact ? n.equals(name) : n.toLowerCase(Locale.ROOT).contains(name)) {
					found.add(p);
					break;
				}
		StringBuilder b = new StringBuilder("<geonames><totalResultsCount>" + found.size() + "</totalResultsCount>");
		for (String[] p : found.subList(0, Math.min(max, found.size())))
			geoname(b, p, "FULL".equalsIgnoreCase(q.get("style")));
		answer(ex, 200, b.append("</geonames>"));
	}

	private void get(HttpExchange ex) throws IOException {
		String id = query(ex).get("geonameId");
		for (String[] p : places)
			if (p[0].equals(id)) {
				answer(ex, 200, geoname(new StringBuilder(), p, true));
				return;
			}
		answer(ex, 404, new StringBuilder("<status message=\"no geoname with id " + escape(id) + "\"/>"));
	}

	private static StringBuilder geoname(StringBuilder b, String[] p, boolean full) {
		b.append("<geoname><name>").append(escape(p[1])).append("</name><lat>").append(p[2])
				.append("</lat><lng>").append(p[3]).append("</lng><geonameId>").append(p[0])
				.append("</geonameId><fcl>").append(p[4]).append("</fcl>");
		if (full)
			for (String a : p[5].split("\\|")) {
				int c = a.indexOf(':');
				b.append("<alternateName lang=\"").append(escape(a.substring(0, c))).append("\">")
						.append(escape(a.substring(c + 1))).append("</alternateName>");
			}
		return b.append("</geoname>");
	}

	private static String escape(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static void answer(HttpExchange ex, int status, CharSequence xml) throws IOException {
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}
}
