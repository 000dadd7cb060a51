package com.evnomex.gameview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that carries an Intent of extras describing what it shows.
 */
public class GmTextView extends TextView {

	private final Intent gmIntent = new Intent();

	public GmTextView(Context context) {
		super(context);
	}

	public GmTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Intent getGmIntent() {
		return gmIntent;
	}
}
