/*
 * Swallows every touch event on the view it is attached to by reporting each one as handled.
 */
package com.evnomex.activity;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	
	final HeroActivity activity;
	
	ConsumeTouchListener(final HeroActivity activity){
		this.activity=activity;
	}

	@Override
	public boolean onTouch(final View v,final MotionEvent evt){
		return true;
	}
}
