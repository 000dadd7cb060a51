/*
 * Opens JibdoorArrayActivity for the clicked slot. It first saves the scroll position in tick,
 * then passes the view's id under speedupTypeKey with request code 1, as JibdoorArrayOpenListener
 * does.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class JibdoorSlotListener implements OnClickListener {

	final JibdoorActivity activity;

	public JibdoorSlotListener(JibdoorActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.tick = activity.scrollView.getScrollY(); // 记住滚动条位置
		Intent intent = new Intent();
		intent.setClass(activity, JibdoorArrayActivity.class);
		Bundle bundle = new Bundle();
		// The view id doubles as the slot type, so slot views need matching ids.
		int slotType = v.getId();
		bundle.putInt(activity.speedupTypeKey, slotType);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}

}
