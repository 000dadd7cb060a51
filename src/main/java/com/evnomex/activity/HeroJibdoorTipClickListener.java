/*
 * Shows a short toast with the gotoJibdoorLearnTip text when the view is tapped; it opens no
 * screen and sends nothing.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.uc.R;

public class HeroJibdoorTipClickListener implements View.OnClickListener {

	final HeroActivity activity;

	public HeroJibdoorTipClickListener(HeroActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		Toast.makeText(this.activity, activity.getString(R.string.gotoJibdoorLearnTip), Toast.LENGTH_SHORT).show();
	}
}
