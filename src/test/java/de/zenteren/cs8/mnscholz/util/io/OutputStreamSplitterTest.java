/*
 * Checks that OutputStreamSplitter copies each byte to all its streams and that
 * DynamicOutputStreamSplitter lets streams join and leave between writes.
 */
package de.zenteren.cs8.mnscholz.util.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class OutputStreamSplitterTest {
	@Test
	void writesToEveryStream() throws IOException {
		ByteArrayOutputStream a = new ByteArrayOutputStream(), b = new ByteArrayOutputStream();
		// The null stream is dropped, leaving two targets.
		OutputStreamSplitter s = new OutputStreamSplitter(a, null, b);
		s.write('x');
		assertEquals(2, s.getOutputStreams().length);
		ByteArrayOutputStream c = new ByteArrayOutputStream();
		OutputStreamSplitter f = new OutputStreamSplitter(new BufferedOutputStream(c));
		f.write('f');
		// flush must reach the buffered stream, else c would still be empty.
		f.flush();
		assertEquals("f", c.toString());
		s.close();
		assertThrows(IOException.class, () -> s.write('y'));

		DynamicOutputStreamSplitter d = new DynamicOutputStreamSplitter(a);
		d.write('1');
		d.addOutputStream(b);
		d.write('2');
		d.removeOutputStream(a);
		d.write('3');
		// a got x, 1, 2 and b got x, 2, 3: each stream receives only bytes written while it is
		// attached.
		assertEquals("x12", a.toString());
		assertEquals("x23", b.toString());
		d.addOutputStream(new BufferedOutputStream(c));
		d.write('g');
		d.flush();
		assertEquals("fg", c.toString());
		d.close();
		assertThrows(IOException.class, () -> d.write('4'));
	}
}
