/*
 * Holds one shared Android Context in a static field; it stays null until something sets it.
 */
package com.evnomex.device;

import android.content.Context;

public class AppContext {

    public static Context context;
}
