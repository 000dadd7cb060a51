/*
 * Closes the mail viewer: it sets result code 0, leaves the battle screen first if it is
 * TaskRunner's current screen, then finishes the activity and removes it from RequestSender's
 * observers.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.TaskRunner;
import com.evnomex.battle.BattleScreen;
import com.evnomex.net.RequestSender;

class MailviewCloseClickListener implements View.OnClickListener {
    final MailviewActivity activity;

    MailviewCloseClickListener(MailviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(0, null);
        if (TaskRunner.getInstance().getCurrentScreen() instanceof BattleScreen) {
            TaskRunner.getInstance().exitScreen();
        }
        activity.finish();
        RequestSender.removeObserver(activity);
        // 返回游戏
    }
}
