/*
 * Logs lifecycle events at info level under the tag GameLog.
 */
package com.evnomex.net;

import android.util.Log;

public class GameLog {
	public static class LifecycleHub {
		public static void record(String event) {
			Log.i("GameLog", event);
		}
	}
}
