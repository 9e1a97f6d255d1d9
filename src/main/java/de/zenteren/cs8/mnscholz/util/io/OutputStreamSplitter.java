package de.zenteren.cs8.mnscholz.util.io;

import de.zenteren.cs8.mnscholz.util.ArraysUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * This stream splits the incoming data to multiple streams. The source stream
 * is not closed by this stream.
 * 
 * 
 */
public class OutputStreamSplitter extends OutputStream {

	private OutputStream outs[] = null;

	public OutputStreamSplitter(OutputStream... outs) {
		if (outs == null) {
			this.outs = new OutputStream[0];
		} else {
			// Null targets are dropped here, so writes need no null checks.
			this.outs = ArraysUtil.copyOmitNull(outs);
		}
	}

	@Override
	public void write(int b) throws IOException {
		if (outs == null)
			throw new IOException("stream closed");
		// Targets are written in array order; an exception from one skips the rest.
		for (OutputStream os : outs) {
			os.write(b);
		}
	}

	@Override
	public void flush() throws IOException {
		for (OutputStream os : getOutputStreams()) {
			os.flush();
		}
	}

	public OutputStream[] getOutputStreams() throws IOException {
		if (outs == null)
			throw new IOException("stream closed");
		// Returns a copy so callers cannot change the internal array.
		return Arrays.copyOf(outs, outs.length);
	}

	/**
	 * closes splitter. Writing to it fails afterwards.
	 */
	@Override
	public synchronized void close() {
		// Only drops the references; the target streams are neither flushed nor closed.
		outs = null;
	}

}
