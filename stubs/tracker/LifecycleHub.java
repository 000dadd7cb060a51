// Stand-in for the analytics SDK's lifecycle hook: it writes what the app reports to the log instead of sending it.
package tracker;

import android.util.Log;

public final class LifecycleHub {
    private static final String TAG = "LifecycleHub";

    private LifecycleHub() {
    }

    public static void register(Object owner) {
        Log.d(TAG, "register " + owner);
    }

    public static void pause(Object owner) {
        Log.d(TAG, "pause " + owner);
    }

    public static void resume(Object owner) {
        Log.d(TAG, "resume " + owner);
    }

    public static void post(Object owner) {
        Log.d(TAG, "post " + owner);
    }
}
