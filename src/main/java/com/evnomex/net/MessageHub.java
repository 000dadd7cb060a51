package com.evnomex.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import engine.ActivityHolder;
import engine.files.NoticeConfig;

import com.evnomex.socket.Connection;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Owns the sockets and delivers what they produce. Every Message sent through it is handled on
 * the main looper: first the listeners, then the observers, each list copied before the calls so
 * that a handler may remove itself; the first handler that returns true ends the delivery. A
 * screen that is finishing, or a tab of one, is no longer asked: it leaves the observers.
 * ConfigRequests go to the registered handlers on a worker thread as what 12289.
 */
public class MessageHub extends Handler {
	private static MessageHub instance = null;

	int connectTimeoutMs = 10000;
	int answerTimeoutMs = 30000;

	private final SocketHub socketHub = new SocketHub();
	private final ArrayList<MessageHandler> listeners = new ArrayList<MessageHandler>();
	private final ArrayList<MessageHandler> observers = new ArrayList<MessageHandler>();
	private final ArrayList<MessageHandler> handlers = new ArrayList<MessageHandler>();
	private final LinkedBlockingQueue<ConfigRequest> requests = new LinkedBlockingQueue<ConfigRequest>();
	private Thread requestWorker = null;

	public static synchronized MessageHub getInstance() {
		if (instance == null) {
			instance = new MessageHub();
		}
		return instance;
	}

	private MessageHub() {
		super(Looper.getMainLooper());
	}

	/**
	 * The one place the server host setting is read. Host names under server.example (the
	 * version, login and help servers, the sign-in check) are replaced by the address in the
	 * system property evnomex.server.host, or else in the same key of the asset
	 * server.properties; without either, names stay as they are.
	 */
	public static String resolveHost(String host) {
		if (host == null || !host.endsWith(".server.example")) {
			return host;
		}
		String address = System.getProperty("evnomex.server.host");
		if ((address == null || address.length() == 0) && ActivityHolder.files != null) {
			try {
				InputStream in = ActivityHolder.files.getFile("server.properties", NoticeConfig.Internal).openStream();
				Properties p = new Properties();
				p.load(in);
				in.close();
				address = p.getProperty("evnomex.server.host");
			} catch (Exception e) {
				address = null;
			}
		}
		return (address == null || address.length() == 0) ? host : address.trim();
	}

	@Override
	public void handleMessage(Message msg) {
		ArrayList<MessageHandler> targets;
		synchronized (this) {
			targets = new ArrayList<MessageHandler>(listeners);
			targets.addAll(observers);
		}
		for (MessageHandler h : targets) {
			if (h instanceof Activity && isLeaving((Activity) h)) {
				removeObserver(h);
			}
			if (!isRegistered(h)) {
				continue;
			}
			if (h.socketHandleMsg(msg)) {
				break;
			}
		}
	}

	/** A screen leaves once it, or the screen whose views hold it as a tab, is finishing. */
	private static boolean isLeaving(Activity screen) {
		View decor = screen.getWindow().peekDecorView();
		Object holder = decor == null ? null : decor.getParent();
		Object host = holder instanceof View ? ((View) holder).getContext() : null;
		return screen.isFinishing() || (host instanceof Activity && ((Activity) host).isFinishing());
	}

	private synchronized boolean isRegistered(MessageHandler h) {
		return listeners.contains(h) || observers.contains(h);
	}

	public synchronized void start() {
		if (requestWorker != null && requestWorker.isAlive()) {
			return;
		}
		requestWorker = new Thread(new Runnable() {
			public void run() {
				runRequests();
			}
		}, "net-requests");
		requestWorker.setDaemon(true);
		requestWorker.start();
	}

	private void runRequests() {
		while (!Thread.currentThread().isInterrupted()) {
			ConfigRequest request;
			try {
				request = requests.take();
			} catch (InterruptedException e) {
				break;
			}
			ArrayList<MessageHandler> targets;
			synchronized (this) {
				targets = new ArrayList<MessageHandler>(handlers);
			}
			Message msg = Message.obtain();
			msg.what = 12289;
			msg.obj = request;
			try {
				for (MessageHandler h : targets) {
					if (h.socketHandleMsg(msg)) {
						break;
					}
				}
			} catch (Exception e) {
				Log.e("netlog", "request failed: " + e);
			}
			msg.recycle();
		}
	}

	/**
	 * Forgets what is queued for sending and the requests still waiting for an answer.
	 */
	public void init() {
		for (Connection connection : socketHub.getSockets().values()) {
			connection.clearPending();
		}
	}

	public synchronized void stopAll() {
		if (requestWorker != null) {
			requestWorker.interrupt();
			requestWorker = null;
		}
		socketHub.closeAll();
	}

	public synchronized void releaseAll() {
		listeners.clear();
		observers.clear();
		handlers.clear();
		requests.clear();
	}

	public synchronized void addListener(MessageHandler listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized MessageHandler findListener(MessageHandler listener) {
		return listeners.contains(listener) ? listener : null;
	}

	public synchronized void addObserver(MessageHandler observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public synchronized void removeObserver(MessageHandler observer) {
		observers.remove(observer);
	}

	public synchronized void register(MessageHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public void enqueueRequest(ConfigRequest request) {
		requests.offer(request);
	}

	public void enqueue(SendTask task) {
		Connection connection = socketHub.getSocket(task.socketId);
		if (connection == null || !connection.send(task)) {
			Message msg = obtainMessage();
			msg.what = 61441;
			msg.arg1 = task.cmd;
			msg.arg2 = -1;
			msg.obj = task.socketId;
			sendMessage(msg);
		}
	}

	public boolean connect(String host, int port, PacketProcessor processor, String sid) {
		return socketHub.connect(host, port, processor, sid, connectTimeoutMs, answerTimeoutMs);
	}

	public void closeSocket(String sid) {
		socketHub.close(sid);
	}

	/**
	 * A registered handler talks to the game world; one that is not registered has no connection.
	 */
	public Connection getConnection(MessageHandler handler) {
		return (isRegistered(handler) || isHandler(handler)) ? socketHub.getSocket("SOCKETID_GAMEWORLD") : null;
	}

	private synchronized boolean isHandler(MessageHandler h) {
		return handlers.contains(h);
	}

	public SocketHub getSocketHub() {
		return socketHub;
	}

	public Map<String, Connection> getSockets() {
		return socketHub.getSockets();
	}
}
