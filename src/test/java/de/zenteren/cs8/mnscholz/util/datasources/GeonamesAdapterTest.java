/*
 * Runs GeonamesAdapter's name search, exact-name search and id lookup against a local HTTP server
 * from GeonamesServer, reached by pointing the JVM-wide HTTP proxy properties at its port.
 */
package de.zenteren.cs8.mnscholz.util.datasources;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import de.zenteren.cs8.mnscholz.util.datasources.GeonamesAdapter.ResultEntry;

import geonames.GeonamesServer;

import java.util.List;

import org.junit.jupiter.api.Test;

class GeonamesAdapterTest {
	@Test
	void searchesAndGetsPlacesThroughTheStandIn() throws Exception {
		HttpServer s = GeonamesServer.start(0);
		// Java's built-in HTTP handling reads these system properties, so requests for http URLs
		// go to the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + s.getAddress().getPort());
		try {
			List<ResultEntry> f = GeonamesAdapter.getInfosForName("frankfurt", "FULL", "de");
			assertEquals(List.of("Frankfurt am Main", "Frankfurt (Oder)"), f.stream().map(e -> e.prefName).toList());
			ResultEntry m = f.get(0);
			assertEquals(List.of("2925533", "50.11552", "8.68417", "P"), List.of(m.geonameId, m.lat, m.lng, m.fcl));
			assertEquals(List.of("Frankfurt am Main"), m.names.get("de"));
			assertEquals(3, m.names.get("").size());

			List<ResultEntry> k = GeonamesAdapter.getInfosForExactName("Köln", "FULL", "de");
			assertEquals(1, k.size());
			// An id taken from the exact-name search resolves to full info, including the English
			// name.
			assertEquals("Cologne", GeonamesAdapter.getInfoForID(k.get(0).geonameId, "de").names.get("en").get(0));
			assertThrows(RuntimeException.class, () -> GeonamesAdapter.getInfoForID("1", "de"));
		} finally {
			// Clearing the proxy properties and stopping the server in finally keeps later tests
			// from routing through a dead proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			s.stop(0);
		}
	}
}
