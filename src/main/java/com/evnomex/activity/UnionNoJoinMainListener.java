/*
 * On click, launches MainActivity with the extra screenid set to 103. It starts it for a result
 * with request code 0 from the no-join activity.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class UnionNoJoinMainListener implements View.OnClickListener {
	final UnionNoJoinActivity activity;

	public UnionNoJoinMainListener(UnionNoJoinActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();

		intent.putExtra("screenid", 103);
		intent.setClass(activity, MainActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
