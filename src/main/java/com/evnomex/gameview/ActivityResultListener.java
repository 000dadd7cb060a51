package com.evnomex.gameview;

import android.content.Intent;

/**
 * Receives the choice made in a popup, in the form of an activity result.
 */
public interface ActivityResultListener {
	void onActivityResult(int requestCode, Intent data);
}
