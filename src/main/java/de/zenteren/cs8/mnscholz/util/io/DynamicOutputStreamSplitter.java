package de.zenteren.cs8.mnscholz.util.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * This stream splits the incoming data to multiple streams. The source stream
 * is not closed by this stream.
 * 
 * 
 */
public class DynamicOutputStreamSplitter extends OutputStreamSplitter {

	private ArrayList<OutputStream> outs = new ArrayList<OutputStream>();

	public DynamicOutputStreamSplitter(OutputStream... outs) {
		super();
		if (outs == null)
			return;
		for (OutputStream os : outs) {
			this.outs.add(os);
		}
	}

	@Override
	public synchronized void write(int b) throws IOException {
		if (outs == null)
			throw new IOException("stream closed");
		for (OutputStream os : outs) {
			os.write(b);
		}
	}
	
	@Override
	public synchronized OutputStream[] getOutputStreams() throws IOException {
		if (outs == null)
			throw new IOException("stream closed");
		return outs.toArray(new OutputStream[outs.size()]);
	}	

	public synchronized void addOutputStream(OutputStream os)
			throws IOException {
		if (outs == null)
			throw new IOException("stream closed");
		outs.add(os);
	}

	public synchronized void removeOutputStream(OutputStream os)
			throws IOException {
		if (outs == null)
			throw new IOException("stream closed");
		outs.remove(os);
	}

	/**
	 * closes splitter. No more OutputStreams can be added to it.
	 */
	@Override
	public synchronized void close() {
		outs = null;
	}

}
