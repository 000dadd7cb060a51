/*
 * Opens the battle report for a task row in the main screen. The view tag minus one is the id
 * looked up in the battle report mailbox. MainActivity receives screen id 102, the report id and
 * the report's destination type number.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.protocol.ProtoPlayer.Report;

public class OpenReportClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    public OpenReportClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long taskId = (Long) view.getTag() - 1;
        Report report = GameContext.getInstance().getBattleReportMailbox().findById(taskId).info.getReport();
        Intent intent = new Intent();
        intent.putExtra("screenid", 102);
        intent.putExtra("arg1", report.getId());
        intent.putExtra("arg2", report.getDestType().getNumber());
        intent.setClass(activity, MainActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
