/*
 * Runs a MiniServer on a free local port with a greeting worker, checking its replies and that
 * start and shutdown each work only once.
 */
package de.zenteren.cs8.mnscholz.util.conn;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class MiniServerTest {
	/**
	 * Sends one UTF-8 message and reads until the server closes; the 5 second timeout keeps a
	 * silent server from hanging the test.
	 */
	static String send(int port, String message) throws IOException {
		try (Socket c = new Socket("localhost", port)) {
			c.setSoTimeout(5000);
			c.getOutputStream().write(message.getBytes(StandardCharsets.UTF_8));
			c.shutdownOutput();
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void answersEachClientWithTheWorkersReply() throws Exception {
		int port;
		// Port 0 lets the system choose a free port; closing the socket frees it for MiniServer.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		MiniServer s = new MiniServer(port, (server, from, m) -> {
			if (m.equals("boom"))
				throw new IllegalStateException(m);
			return m.equals("nil") ? null : "Hallo " + m;
		});
		s.start();
		assertTrue(s.isActive());
		assertThrows(IllegalStateException.class, s::start);
		assertEquals("Hallo Grüße", send(port, "Grüße"));
		assertEquals("Hallo b", send(port, "b"));
		// A null reply from the worker arrives as an empty response.
		assertEquals("", send(port, "nil"));
		// a failing worker still ends the connection
		assertEquals("", send(port, "boom"));
		s.shutdown();
		assertFalse(s.isActive());
		assertThrows(IllegalStateException.class, s::shutdown);
	}
}
