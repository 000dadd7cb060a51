package com.evnomex.activity;

import android.os.Bundle;

public class MainActivity extends BaseActivity implements engine.Application {
	public void sendCommand(int what, int arg1, int arg2, Object obj, Bundle extras) {}
	public void postRunnable(Runnable r) {}
	public void log(String a, String b) {}
	public engine.GameAppListener getAppListener() { return null; }
}
