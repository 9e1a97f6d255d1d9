package de.zenteren.cs8.mnscholz.util.io;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * {@link Reader} that allows appending additional {@link Reader}s to the
 * stream (and thus prolonging it). Waits for available data from threads that
 * feed the appender(s). This stream is stable, but may need as much memory as
 * necessary to store queued {@link Reader}s.
 * 
 * 
 */
public class AppendableReader extends Reader implements Appendable {

	/**
	 * CLOSED and EOF are sentinels compared by identity in cur. read returns -1 when it sees
	 * either, so their own read is never used.
	 */
	private static final Reader CLOSED = new Reader(){
		@Override
		public void close() throws IOException {
		}

		@Override
		public int read(char[] cbuf, int off, int len) throws IOException {
			return 0;
		}
	};
	
	private static final Reader EOF = new Reader(){
		@Override
		public void close() throws IOException {			
		}

		@Override
		public int read(char[] cbuf, int off, int len) throws IOException {
			return 0;
		}
	};
	
	private ArrayList<Reader> ins = new ArrayList<Reader>();
	
	/**
	 * null means no reader is available yet, and read blocks until one is appended.
	 */
	private Reader cur = null;

	/**
	 * Creates a new {@link Reader} that allows appendable readers.
	 * Each given {@link Reader} is read; any other object is appended as the
	 * text of its toString() value.
	 * 
	 * @param ins
	 */
	public AppendableReader(Object...ins) throws IOException {
		// Items are appended in the given order, so they are read in that order.
		if(ins != null){
			for(Object o : ins){
				append(o);
			}
		}
	}

	/**
	 * append EOF symbol. After this call, no other streams may be appended. If
	 * an EOF Symbols is already queued, the method returns without modifying
	 * anything. If already closed, {@link IOException} is thrown.
	 * 
	 * @throws IOException
	 */
	public void appendEOF() throws IOException {
		synchronized(lock){
			if(cur == CLOSED)
				throw new IOException("stream already closed");
			// EOF becomes current only when nothing is pending. Otherwise it is queued behind the
			// remaining readers, so earlier input is still read first.
			if(cur == null)
				cur = EOF;
			else if(cur != EOF && !ins.contains(EOF))
				ins.add(EOF);
			lock.notifyAll();
		}
	}
	
	/**
	 * checks whether this stream is closed or EOF is reached.
	 */
	public boolean canAppend() {
		synchronized (lock){
			return !(cur == CLOSED || cur == EOF || ins.contains(EOF));
		}
	}
	
	/**
	 * close stream. No more streams may be queued for reading.
	 * @throws IOException if stream has already been closed.
	 */
	@Override
	public void close() throws IOException {
		synchronized(lock){
			if(cur == CLOSED)
				throw new IOException("stream already closed");
			if(cur != null)
				cur.close();
			for(Reader r : ins)
				r.close();
			// After this, cur is CLOSED and every method checks that before touching ins.
			ins = null;
			cur = CLOSED;
			lock.notifyAll();
		}
	}
	
	/**
	 * marking is not supported in this stream.
	 */
	@Override
	public boolean markSupported() {
		return false;
	}

	/**
	 * append additional {@link Reader} as character source. A null source is ignored.
	 * @throws IOException when this stream is already closed or EOF has already been appended.
	 */
	public AppendableReader append(Reader r) throws IOException  {
		synchronized (lock) {
			if(cur == CLOSED)
				throw new IOException("stream closed");
			if(cur == EOF || ins.contains(EOF))
				throw new IOException("cannot append characters after EOF");
			if(r == null)
				return this;
			if(cur == null)
				cur = r;
			else
				ins.add(r);
			lock.notifyAll();
		}
		return this;
	}
	
	/**
	 * convenience method for integrating non {@link Reader} streams easily. This method will delegate to {@link #append(Reader)}.
	 */
	public AppendableReader append(Object o) throws IOException {
		if(o instanceof Reader)
			return this.append((Reader) o);
		return this.append(new StringReader(o.toString()));
	}
	
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		synchronized (lock) {
			while (true) {
				if (cur == null) {
					try {
						// Blocks until append, appendEOF or close notifies.
						lock.wait();
					} catch (Exception e) {
						continue;
					}
				}
				if (cur == CLOSED || cur == EOF) {
					return -1;
				}
				int i = cur.read(cbuf, off, len);
				// An exhausted reader is closed and the next queued one takes its place; with none
				// left, the loop waits again.
				if (i <= -1) {
					cur.close();
					cur = ins.isEmpty() ? null : ins.remove(0);
				} else
					return i;
			}
		}
	}

	/**
	 * convenience method for appending a {@link CharSequence}. This method will delegate to {@link #append(Reader)}.
	 */
	@Override
	public AppendableReader append(CharSequence csq) throws IOException {
		return this.append(new StringReader(csq.toString()));
	}


	/**
	 * convenience method for appending a single character. This method will delegate to {@link #append(Reader)}.
	 */
	@Override
	public AppendableReader append(char c) throws IOException {
		return append(new CharArrayReader(new char[]{c}));
	}
	
	/**
	 * convenience method for appending a {@link CharSequence}. This method will delegate to {@link #append(Reader)}.
	 */
	@Override
	public Appendable append(CharSequence csq, int start, int end)
			throws IOException {
		return this.append(new StringReader(csq.subSequence(start, end).toString()));
	}

}
