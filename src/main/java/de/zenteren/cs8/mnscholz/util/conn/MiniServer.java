package de.zenteren.cs8.mnscholz.util.conn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * little helper class for creating a minimal server able to deal a number of
 * concurrent transactions with requests.
 * 
 * 
 */
public class MiniServer {
	
	/**
	 * represents the worker part of this server (i.e. how to deal with
	 * incoming messages).
	 * 
	 * 
	 */
	public static interface ServerWorker {
		/**
		 * do the server work (i.e. what to return when a incoming message is
		 * passed. null is returned for no answer.
		 * @param s a reference to the server
		 * @param remoteAddress
		 * @param message
		 * @return
		 */
		String work(MiniServer s, SocketAddress remoteAddress, String message);
	}

	int port;

	volatile ServerSocket sock = null;

	ServerWorker worker;

	ExecutorService tpool;

	Logger log = Logger.getLogger(getClass().getCanonicalName());

	/**
	 * ctor
	 * 
	 * @param port
	 *            port to listen on
	 * @param worker
	 *            handles the incoming messages
	 */
	public MiniServer(int port, ServerWorker worker) {
		this.port = port;
		this.worker = worker;
	}

	/**
	 * start listening on given port. Server requests are handled in a separate
	 * thread.
	 * 
	 * @throws IOException
	 */
	public synchronized void start() throws IOException {
		if (sock != null)
			throw new IllegalStateException("already active");
		sock = new ServerSocket(port);
		// Cached pool: one thread for this listener plus one per accepted connection, with no
		// upper bound.
		tpool = Executors.newCachedThreadPool();
		log.info("start listening on port " + port);

		final Runnable listen = new Runnable() {
			@Override
			public void run() {
				// Runs until shutdown sets sock to null. Closing the socket makes a blocked accept
				// throw; the exception is logged and the loop then sees null and ends.
				while (sock != null) {
					Socket s;
					try {
						s = sock.accept();
					} catch (IOException e) {
						log
								.log(Level.WARNING,
										"IO exception while accepting connection",
										e);
						continue;
					}
					Runnable r = new Runnable() {
						@Override
						public void run() {
							StringBuilder buf = new StringBuilder();
							try {
								// read in everything from socket
								Reader r = new BufferedReader(
										new InputStreamReader(s
												.getInputStream(), "utf-8"));
								char b[] = new char[1000];
								int l;
								// Reads until the client closes or half-closes its output. The
								// whole request is buffered before work is called, so a client
								// must signal end of input before it can get an answer.
								while ((l = r.read(b)) != -1) {
									buf.append(b, 0, l);
								}
								// pass it to server object, get the return,
								// pass this back to client and close socket
								log.info("processing message '" + buf
										+ "' from "
										+ s.getRemoteSocketAddress().toString());
								String ret = worker.work(MiniServer.this, s
										.getRemoteSocketAddress(), buf
										.toString());
								log.info("returning message '" + ret + "' to "
										+ s.getRemoteSocketAddress().toString());
								// A null answer sends nothing, but the socket is still flushed and
								// closed.
								if (ret != null)
									s.getOutputStream().write(
											ret.getBytes("utf-8"));
								s.getOutputStream().flush();
								s.close();
							} catch (Exception e) {
								log
										.log(
												Level.WARNING,
												"processing '"
														+ buf
														+ "' from "
														+ s
																.getRemoteSocketAddress()
																.toString()
														+ " terminated with exception",
												e);
								// Close on the error path too; a failure here is ignored because
								// the exchange has already failed.
								try {
									s.close();
								} catch (IOException e1) {
								}
							}
						}
					};
					tpool.submit(r);
				}
			}
		};
		tpool.submit(listen);
	}

	/**
	 * shutdown this server. Note that processing requests won't be stopped.
	 */
	public synchronized void shutdown() {
		if (sock == null)
			throw new IllegalStateException("already shutdown");
		try {
			sock.close();
		} catch (IOException e) {
			log.log(Level.WARNING, "exception on closing server socket", e);
		}
		// Clearing the field lets isActive report false, lets start be called again, and stops the
		// listener loop at its next check.
		sock = null;
		// Lets already submitted handlers run to completion; it does not interrupt them.
		tpool.shutdown();
	}

	/**
	 * checks whether server is active (and listening) or not
	 * @return
	 */
	public synchronized boolean isActive(){
		if(sock!=null)
			return true;
		return false;
	}
}
