/*
 * Stops the repeating specialtask started by a long press once the finger lifts or the gesture is
 * cancelled; returning false leaves the touch for the view's other handling.
 */
package com.evnomex.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class HeroKeyTouchListener implements View.OnTouchListener {
	final HeroActivity activity;
	public HeroKeyTouchListener(HeroActivity heroActivity) {
		activity=heroActivity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == (MotionEvent.ACTION_UP) || event.getAction() == MotionEvent.ACTION_CANCEL) {
			activity.resourceManager.cancel("specialtask");
			Log.e("", "the key is up !");
		}
		return false;
	}
}
