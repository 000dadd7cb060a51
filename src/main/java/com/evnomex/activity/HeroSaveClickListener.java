/*
 * Guards saving attribute points: if none of the four attributes has a pending increase it shows a
 * toast, otherwise it asks for confirmation through the retry dialog.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.uc.R;

public class HeroSaveClickListener implements View.OnClickListener {

	final HeroActivity activity;

	public HeroSaveClickListener(HeroActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.pendingAttack < 1 && activity.pendingDefense < 1 && activity.pendingLuck < 1 && activity.pendingSpeed < 1) {		
			Toast.makeText(activity, activity.getString(R.string.tsYourAttributeNoChange), Toast.LENGTH_SHORT).show();
			return;
		}else{
			activity.showRetryDialog(activity.getString(R.string.saveAttributesTip));
		}
	}

}
