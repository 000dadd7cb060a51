/*
 * Opens a troop report for a row. The view tag minus one (for example, tag 8 gives id 7) is looked
 * up in the battle report mailbox. MainActivity is then started with screen id 104, the report id
 * and the destination type number.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.protocol.ProtoPlayer.Report;

public class OpenTroopReportClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    public OpenTroopReportClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long taskId = (Long) view.getTag() - 1;
        Report report = GameContext.getInstance().getBattleReportMailbox().findById(taskId).info.getReport();
        Intent intent = new Intent();
        intent.putExtra("screenid", 104);
        intent.putExtra("arg1", report.getId());
        intent.putExtra("arg2", report.getDestType().getNumber());
        intent.setClass(activity, MainActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
