/*
 * Sends the player from the academy screen to the speedup screen, passing the speedup type 2 and
 * the tapped view's id as the speedup id, and expects a result back under request code 1.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class AcademyTechSpeedupClickListener implements View.OnClickListener {

	final AcademyActivity activity;
	
	public AcademyTechSpeedupClickListener(AcademyActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void onClick(View v) {

        // The current scroll offset is stored on the activity before it is left.
        activity.scrollY = activity.scrollView.getScrollY();
        Intent intent = new Intent();
        intent.setClass(activity, SpeedupActivity.class);
        Bundle data = new Bundle();
        data.putInt(activity.speedupTypeKey, 2);
        int spId = v.getId();
        data.putInt(activity.speedupIdKey, spId);
        intent.putExtras(data);
        activity.startActivityForResult(intent,1);
        
	}

}
