/*
 * Open starts the writer thread, which connects, starts the reader and then polls the send queue
 * every 100 ms. Each write records its command and a deadline in pending; dispatch removes the
 * entry when the answer arrives, and checkAnswers or lost expire the rest as 61446. Every failure
 * path goes through release, which marks the connection CLOSED and drops it from the hub, while
 * close also sets closing, which silences all later posts.
 */
package com.evnomex.socket;

import android.os.Message;
import android.util.Log;

import com.evnomex.net.MessageHub;
import com.evnomex.net.PacketProcessor;
import com.evnomex.net.SendTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One TCP connection under a socket id: its writer thread connects, then writes the queued
 * SendTasks and watches for answers that do not come; its reader thread feeds what arrives to the
 * socket's PacketProcessor. Results reach the hub as 61440 (connect, arg2 0 or -1), 61449 (connect
 * timed out), 61441 (send failed, arg1 = command) and 61446 (no answer in time, arg1 = command).
 */
public class Connection {
	/**
	 * READY is reached only from CONNECTED through onSocketReady; every failure and close sets
	 * CLOSED.
	 */
	private static final int CLOSED = 0;
	private static final int CONNECTING = 1;
	private static final int CONNECTED = 2;
	private static final int READY = 3;

	private final String socketId;
	private final String host;
	private final int port;
	private final PacketProcessor processor;
	private final int connectTimeoutMs;
	private final int answerTimeoutMs;
	private final LinkedBlockingQueue<SendTask> queue = new LinkedBlockingQueue<SendTask>();
	// {command, deadline in ms} of each request written and not yet answered
	private final ArrayList<long[]> pending = new ArrayList<long[]>();
	/**
	 * Starting as CONNECTING lets send queue tasks before the socket is up; the writer writes them
	 * once connected.
	 */
	private volatile int status = CONNECTING;
	/**
	 * Set only by close; it stops posts and the writer loop even after a failure path has already
	 * set status.
	 */
	private volatile boolean closing = false;
	private Socket socket = null;
	private Thread writer = null;

	public Connection(String socketId, String host, int port, PacketProcessor processor,
			int connectTimeoutMs, int answerTimeoutMs) {
		this.socketId = socketId;
		this.host = host;
		this.port = port;
		this.processor = processor;
		this.connectTimeoutMs = connectTimeoutMs;
		this.answerTimeoutMs = answerTimeoutMs;
	}

	public String getSocketId() {
		return socketId;
	}

	public boolean isTo(String host, int port) {
		return Objects.equals(this.host, host) && this.port == port;
	}

	public int getStatus() {
		return status;
	}

	public void onSocketReady() {
		if (status == CONNECTED) {
			status = READY;
		}
	}

	public void open() {
		writer = new Thread(new Runnable() {
			public void run() {
				runWriter();
			}
		}, "net-writer-" + socketId);
		writer.setDaemon(true);
		writer.start();
	}

	/**
	 * Returns false only once closed; an accepted task can still fail later, reported as 61441.
	 */
	public boolean send(SendTask task) {
		if (status == CLOSED) {
			return false;
		}
		queue.offer(task);
		return true;
	}

	/**
	 * Removes only the oldest entry with this command, so two outstanding requests with the same
	 * command need two answers.
	 */
	public void dispatch(int cmd) {
		synchronized (pending) {
			for (int i = 0; i < pending.size(); i++) {
				if (pending.get(i)[0] == cmd) {
					pending.remove(i);
					break;
				}
			}
		}
	}

	public void clearPending() {
		queue.clear();
		synchronized (pending) {
			pending.clear();
		}
	}

	/**
	 * SocketHub removes its entry before calling this; interrupting the writer ends its poll wait
	 * at once.
	 */
	public void close() {
		closing = true;
		status = CLOSED;
		queue.clear();
		synchronized (pending) {
			pending.clear();
		}
		closeSocket();
		if (writer != null) {
			writer.interrupt();
		}
	}

	private synchronized void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Every hub message carries the socket id in obj.
	 */
	private void post(int what, int arg1, int arg2) {
		if (closing) {
			return;
		}
		MessageHub hub = MessageHub.getInstance();
		Message msg = hub.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = socketId;
		hub.sendMessage(msg);
	}

	private void runWriter() {
		Socket s = new Socket();
		// The handover under this lock means a close either finds the socket to close or the
		// writer sees closing and never connects.
		synchronized (this) {
			if (closing) {
				return;
			}
			socket = s;
		}
		try {
			// A connectTimeoutMs of 0 waits without limit, as Socket.connect does.
			s.connect(new InetSocketAddress(MessageHub.resolveHost(host), port), connectTimeoutMs);
			s.setTcpNoDelay(true);
		} catch (SocketTimeoutException e) {
			Log.i("netlog", "connect timeout " + socketId + " " + host + ":" + port);
			release();
			// release runs before the post, so the hub no longer lists this connection when 61449
			// or 61440 arrives.
			post(61449, 0, 0);
			return;
		} catch (IOException | IllegalArgumentException e) {
			Log.i("netlog", "connect failed " + socketId + " " + host + ":" + port + ": " + e);
			release();
			post(61440, 0, -1);
			return;
		}

		OutputStream out;
		final InputStream in;
		try {
			out = s.getOutputStream();
			in = s.getInputStream();
		} catch (IOException e) {
			release();
			post(61440, 0, -1);
			return;
		}
		// A close that raced the connect keeps status CLOSED, and post then drops the success
		// message.
		if (!closing) {
			status = CONNECTED;
		}
		post(61440, 0, 0);
		Thread reader = new Thread(new Runnable() {
			public void run() {
				runReader(in);
			}
		}, "net-reader-" + socketId);
		reader.setDaemon(true);
		reader.start();

		while (!closing && status != CLOSED) {
			SendTask task = null;
			try {
				// The 100 ms wait bounds how late checkAnswers sees an expired deadline while
				// nothing is sent.
				task = queue.poll(100, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				break;
			}
			if (task != null) {
				// Reading through a duplicate leaves the task's buffer position unchanged.
				byte[] frame = new byte[task.buffer.remaining()];
				task.buffer.duplicate().get(frame);
				// The entry is stored before the write, so an answer read right after it still
				// finds it; with answerTimeoutMs 5000, a write at 1000 ms expires at 6000.
				long[] entry = new long[] { task.cmd, now() + answerTimeoutMs };
				synchronized (pending) {
					pending.add(entry);
				}
				try {
					out.write(frame);
					out.flush();
				} catch (IOException e) {
					synchronized (pending) {
						// Removed by identity, since arrays compare by reference and another entry
						// may hold the same numbers.
						pending.remove(entry);
					}
					Log.i("netlog", "send failed " + socketId + " cmd " + task.cmd + ": " + e);
					post(61441, task.cmd, -1);
					lost();
					break;
				}
			}
			checkAnswers();
		}
	}

	private void runReader(InputStream in) {
		byte[] data = new byte[8192];
		try {
			int n;
			// Ends at end of stream; a bad frame length from process throws IOException and ends
			// reading like a broken socket.
			while ((n = in.read(data)) > 0) {
				processor.process(data, 0, n);
			}
		} catch (IOException e) {
			Log.i("netlog", "read ended " + socketId + ": " + e);
		}
		// After close, the closed socket makes read throw; closing keeps that from counting as a
		// loss.
		if (!closing) {
			lost();
		}
	}

	private void checkAnswers() {
		long t = now();
		ArrayList<long[]> late = new ArrayList<long[]>();
		synchronized (pending) {
			for (int i = 0; i < pending.size(); i++) {
				if (pending.get(i)[1] <= t) {
					// i-- keeps the scan on the element that shifted into the removed slot; posts
					// run after the lock is released.
					late.add(pending.remove(i));
					i--;
				}
			}
		}
		for (long[] p : late) {
			post(61446, (int) p[0], 0);
		}
	}

	/**
	 * The peer closed the connection or it broke: requests still waiting for an answer time out
	 * at once and queued sends fail.
	 */
	private synchronized void lost() {
		// Reader and writer can both detect a loss; the first sets CLOSED through release, so the
		// second returns here.
		if (status == CLOSED) {
			return;
		}
		release();
		ArrayList<long[]> late;
		synchronized (pending) {
			late = new ArrayList<long[]>(pending);
			pending.clear();
		}
		for (long[] p : late) {
			post(61446, (int) p[0], 0);
		}
		SendTask task;
		while ((task = queue.poll()) != null) {
			post(61441, task.cmd, -1);
		}
	}

	private void release() {
		status = CLOSED;
		closeSocket();
		MessageHub.getInstance().getSocketHub().remove(this);
	}

	/**
	 * nanoTime is used because it ignores wall-clock changes, so deadlines cannot jump.
	 */
	private static long now() {
		return System.nanoTime() / 1000000L;
	}
}
