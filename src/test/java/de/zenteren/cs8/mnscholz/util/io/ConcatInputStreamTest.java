/*
 * Checks that ConcatInputStream reads its streams one after another, waits for more once all are
 * drained, and ends on close or fails on a broken part.
 */
package de.zenteren.cs8.mnscholz.util.io;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.Test;

class ConcatInputStreamTest {
	static ByteArrayInputStream in(String s) {
		return new ByteArrayInputStream(s.getBytes());
	}

	@Test
	void readsSkipsAndWaitsForStreams() throws Exception {
		ConcatInputStream c = new ConcatInputStream(in("abcdef"), in("gh"));
		assertEquals(2, c.skip(2));
		assertEquals('c', c.read());
		// This returns 3, exactly the rest "def" of the first stream, and leaves "gh" unread.
		assertEquals(3, c.skip(10, true));
		assertEquals(2, c.available());
		assertEquals('g', c.read());
		assertEquals('h', c.read());

		// Both streams are drained, so read blocks on another thread until addInputStream supplies
		// "i".
		FutureTask<Integer> f = new FutureTask<Integer>(c::read);
		new Thread(f).start();
		Thread.sleep(100);
		assertFalse(f.isDone());
		c.addInputStream(in("i"));
		assertEquals('i', f.get(5, SECONDS));

		FutureTask<Integer> g = new FutureTask<Integer>(c::read);
		new Thread(g).start();
		Thread.sleep(100);
		// Closing wakes the waiting reader with -1; afterwards read and addInputStream throw
		// IOException.
		c.close();
		assertEquals(-1, g.get(5, SECONDS));
		assertThrows(IOException.class, c::read);
		assertThrows(IOException.class, () -> c.addInputStream(in("j")));
	}

	@Test
	void reportsAFailingStream() throws Exception {
		InputStream broken = new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("broken");
			}
		};
		// The broken middle stream's failure reaches the caller instead of being passed over for
		// "b".
		ConcatInputStream c = new ConcatInputStream(in("a"), broken, in("b"));
		assertEquals('a', c.read());
		assertThrows(IOException.class, c::read);
	}
}
