package com.evnomex.gameview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button that carries an Intent of extras describing its current choice.
 */
public class GmButton extends Button {

	private final Intent gmIntent = new Intent();

	public GmButton(Context context) {
		super(context);
	}

	public GmButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Intent getGmIntent() {
		return gmIntent;
	}
}
