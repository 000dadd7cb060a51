package com.evnomex.resource;

import android.util.Log;

import engine.util.Task;

import com.evnomex.activity.BaseActivity;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.SyncManager;
import com.evnomex.game.TimerCallback;
import com.evnomex.net.RequestSender;
import com.evnomex.platform.platformLogin;
import com.evnomex.uc.R;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the game's tasks by name on one background thread, so no two of them ever run at once.
 * start() puts up the resident ones: the resource generator "generateres" (every 5 s, matching
 * its five seconds of income per run), the request queue "syncnetdata", the "heartbeat" watch,
 * the main loop GameTickTask, which idles until the login screen exists because the music player
 * it asks reads that screen, and "refreshtimer", which once a second lets the task managers
 * notice finished timers. Screens add their own timers under their own names.
 */
public class Scheduler implements TimerCallback {
	private static final String TAG = "Scheduler";

	private final HashMap<String, Task> tasks = new HashMap<String, Task>();
	private final HashMap<String, ScheduledFuture<?>> timers = new HashMap<String, ScheduledFuture<?>>();
	private ScheduledExecutorService executor = null;
	private boolean started = false;

	/**
	 * Puts up the resident tasks; a second call while they run changes nothing.
	 */
	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		schedule("generateres", new ResourceSyncThread(), 5000L, 5000L);
		schedule("syncnetdata", new NetRequestQueue(), 100L, 100L);
		schedule("heartbeat", new HeartbeatTask(), 1000L, 1000L);
		final GameTickTask tick = new GameTickTask();
		schedule("gametick", new Task() {
			@Override
			public void run() {
				if (platformLogin.instance != null) {
					tick.run();
				}
			}
		}, 100L, 100L);
		schedule("refreshtimer", new CityTimerTask(this), 1000L, 1000L);
	}

	/**
	 * The task scheduled under key, or null.
	 */
	public synchronized Object get(String key) {
		return tasks.get(key);
	}

	/**
	 * Runs task after delayMs and then every periodMs until cancelled. A task already under key
	 * is cancelled and replaced.
	 */
	public synchronized void schedule(String key, final Task task, long delayMs, long periodMs) {
		cancel(key);
		if (executor == null) {
			executor = new ScheduledThreadPoolExecutor(1);
		}
		final String name = key;
		Runnable guarded = new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} catch (RuntimeException e) {
					Log.e(TAG, "task " + name + " failed", e);
				}
			}
		};
		tasks.put(key, task);
		timers.put(key, executor.scheduleAtFixedRate(guarded, delayMs, periodMs, TimeUnit.MILLISECONDS));
	}

	/**
	 * Stops the task under key and forgets it. An unknown key changes nothing.
	 */
	public synchronized void cancel(String key) {
		ScheduledFuture<?> timer = timers.remove(key);
		if (timer != null) {
			timer.cancel(false);
		}
		tasks.remove(key);
	}

	/**
	 * Stops every task, the resident ones too, and the thread that ran them.
	 */
	public synchronized void cancelAll() {
		for (ScheduledFuture<?> timer : timers.values()) {
			timer.cancel(false);
		}
		timers.clear();
		tasks.clear();
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		started = false;
	}

	/**
	 * After a send failed: signs in again on the login server and joins the game again (the chain
	 * of flag 2734); activity, when given, shows the waiting dialog until the connection answers.
	 */
	public void reconnect(BaseActivity activity) {
		if (activity != null) {
			activity.showNetDialog(activity.getString(R.string.netReconnect));
		}
		GameConfig.enableFeature(2734);
		RequestSender.closeSocket("SOCKETID_GAMEWORLD");
		RequestSender.sendRaw("SOCKETID_LOGIN", "login.server.example", 9800);
	}

	/**
	 * Each second: the player's and the alliance's timed records send their sync requests once
	 * they have run out.
	 */
	@Override
	public void timerCall() {
		GameContext context = GameContext.getInstance();
		MilitaryTaskManager military = context.getMilitaryTaskManager();
		long cityId = context.getCity().cityId;
		military.refreshUpgrades();
		military.refreshBuildQueue(cityId);
		military.refreshMilitaryActions();
		military.refreshMilitaryTasks();
		military.refreshSyncTimers();
		military.refreshTimerA();
		military.refreshTimerB();
		SyncManager events = context.getSyncManager();
		events.checkRequestTimeouts();
		events.checkSubscriptionTimeouts();
		events.checkGroupTimeouts();
		events.checkVarTimeouts();
	}
}
