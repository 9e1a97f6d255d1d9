/*
 * Checks that AppendableReader serves its initial text and then an underlying Reader, blocks in
 * read until more text is appended, and gives -1 after appendEOF.
 */
package de.zenteren.cs8.mnscholz.util.io;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.time.Duration;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.Test;

class AppendableReaderTest {
	@Test
	void readsAppendedTextUntilEOF() throws Exception {
		AppendableReader r = new AppendableReader("ab", new StringReader("cd"));
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 4; i++)
			s.append((char) r.read());
		assertEquals("abcd", s.toString());

		// All four chars are consumed, so this read runs on another thread and must still wait
		// after 100 ms until append supplies "e".
		FutureTask<Integer> f = new FutureTask<Integer>(r::read);
		new Thread(f).start();
		Thread.sleep(100);
		assertFalse(f.isDone());
		r.append("e");
		assertEquals('e', f.get(5, SECONDS));

		assertTrue(r.canAppend());
		r.appendEOF();
		assertFalse(r.canAppend());
		assertEquals(-1, r.read());
		// Appending after EOF throws IOException, for readers built with or without an underlying
		// Reader.
		assertThrows(IOException.class, () -> r.append("more"));
		AppendableReader q = new AppendableReader("x");
		q.appendEOF();
		assertThrows(IOException.class, () -> q.append("more"));
		// Once closed, both appendEOF and a second close throw IOException.
		r.close();
		assertThrows(IOException.class, r::appendEOF);
		assertThrows(IOException.class, r::close);
	}

	@Test
	void reportsAFailingReader() throws Exception {
		AppendableReader r = new AppendableReader(new Reader() {
			@Override
			public int read(char[] cbuf, int off, int len) throws IOException {
				throw new IOException("broken");
			}

			@Override
			public void close() {
			}
		});
		// A failing underlying Reader must surface as IOException from read rather than a block;
		// the preemptive 5 second timeout turns a hang into a failure.
		assertThrows(IOException.class, () -> assertTimeoutPreemptively(Duration.ofSeconds(5), () -> r.read()));
	}
}
