/*
 * Leaves the military action screen with result code 0. Before finishing, it cancels the scheduled
 * "militaryaction" job and removes the activity as a RequestSender observer.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;

class CloseActivityClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    CloseActivityClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(0, null);
        GameContext.getInstance().getScheduler().cancel("militaryaction");
        RequestSender.removeObserver(activity);
        activity.finish();
    }
}
