package de.zenteren.cs8.mnscholz.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * stream that allows appending additional input streams to the stream. Waits for
 * available data from threads that feed the appender(s). This stream is stable,
 * but may need as much memory as necessary to store queued {@link InputStream}s.
 * 
 *
 */
public class ConcatInputStream extends InputStream {

	private ArrayList<InputStream> ins = new ArrayList<InputStream>();
	
	private InputStream cur = null;

	/**
	 * Creates a new {@link InputStream} that allows appendable input streams.
	 * 
	 * @param ins
	 */
	public ConcatInputStream(InputStream...ins){
		if(ins == null)
			return;
		for(InputStream is : ins){
			this.ins.add(is);
		}
		// Invariant: while ins is non-empty, cur is ins.get(0).
		cur = this.ins.isEmpty() ? null : this.ins.get(0);
	}

	@Override
	public int available() throws IOException {
		// ins is null only after close.
		if(ins == null)
			throw new IOException("stream closed");
		if(cur == null)
			return 0;
		return cur.available();
	}

	/**
	 * Close stream. This means that addInputStream and skip will fail afterwards.
	 * @throws IllegalStateException when attempting closing already closed stream.
	 */
	@Override
	public void close() throws IOException {
		if(ins == null)
			throw new IllegalStateException();
		
		synchronized(this){
			for(InputStream is : ins)
				is.close();
			ins = null;
			this.notifyAll();
		}
	}

	/**
	 * Marking is not supported in this stream.
	 */
	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public synchronized int read() throws IOException {
		if(ins == null)
			throw new IOException("stream closed");
		while(true){
			if(cur != null){
				int i = cur.read();
				if(i > -1)
					return i;
				cur.close();
				// Removing the finished head shifts the next stream to the front, keeping cur
				// equal to ins.get(0).
				ins.remove(0);
				cur = ins.isEmpty() ? null : ins.get(0);
			} else {
				synchronized(this){
					try {
						// Woken by addInputStream or close; after close, this returns -1.
						this.wait();
					} catch (Exception e){
					}
					if(ins == null)
						return -1;
				}
			}
		}
	}

	@Override
	public long skip(long n) throws IOException {
		return skip(n, false);
	}
	/**
	 * skip method. As this method waits for values forever (when stopAtEOS
	 * option is not set to true), it's not advisable to call with
	 * <code>false</code> value.
	 * 
	 * @param n
	 *            to skip
	 * @param stopAtEOS
	 *            wheather to stop current stream (can lead to eternal waiting
	 *            for new data)
	 * @return skipped bytes
	 * @throws IOException
	 */
	public synchronized long skip(long n, boolean stopAtEOS) throws IOException {
		long l;
		if(ins == null)
			throw new IOException("stream closed");
		// Skips by reading single bytes, so the count is exact. For example, skip(3) over streams
		// of 2 and 5 bytes consumes 2 then 1.
		for(l=0; l < n; ){
			while(cur == null){
				if(stopAtEOS)
					return l;
				synchronized(this){
					try {
						this.wait();
					} catch (Exception e){}
					if(ins == null)
						throw new IOException("stream closed");
				}
			}			
			int i = cur.read();
			if(i > -1){
				l++;
				continue;
			}
			cur.close();
			ins.remove(0);
			cur = ins.isEmpty() ? null : ins.get(0);
			// With stopAtEOS, returns at the end of the current stream even if fewer than n bytes
			// were skipped.
			if(stopAtEOS)
				return l;
		}
		return l;
	}
	
	/**
	 * add additional input stream to the read process.
	 * @param is
	 */
	public synchronized void addInputStream(InputStream is) throws IOException  {
		if(ins == null)
			throw new IOException("stream closed");
		
		synchronized(this){
			ins.add(is);
			// The first stream added to an empty queue becomes current and wakes waiting readers.
			if(cur == null)
				cur = ins.get(0);
			this.notifyAll();
		}
	}

}
