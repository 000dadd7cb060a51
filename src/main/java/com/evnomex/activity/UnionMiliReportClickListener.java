/*
 * Handles a tap on an action row whose tag holds the task id plus one. If the task is missing from
 * myActions or is in state 178, its battle report opens in MainActivity. If it is still running,
 * the recall dialog opens for it. In any other case the tap does nothing.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

import com.evnomex.game.BattleTask;
import com.evnomex.game.GameContext;
import com.evnomex.protocol.ProtoPlayer;

// 战斗报告按钮
public class UnionMiliReportClickListener implements View.OnClickListener {
	final UnionMiliActionActivity activity;
	public UnionMiliReportClickListener(UnionMiliActionActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		// The tag stores the id plus one, so a tag of 7L gives task id 6. The tag must be a Long
		// or the cast throws.
		long taskId = ((Long) (v.getTag())) - 1;
		// These are milliseconds from the monotonic nano clock, so a task's startTime must come
		// from the same clock for the elapsed check below to be meaningful.
		long curtime = System.nanoTime() / 1000000;
		BattleTask task = (BattleTask) (activity.myActions.get(taskId));
		if (task == null || task.state == 178) {
			ProtoPlayer.Report rpt = GameContext.getInstance().getBattleReportMailbox().findById(taskId).info
					.getReport();
			// 询问战报详情
			Intent intent = new Intent();
			intent.putExtra("screenid", 104);
			intent.putExtra("arg1", rpt.getId());
			intent.putExtra("arg2", rpt.getDestType().getNumber());
			intent.setClass(activity, MainActivity.class);
			activity.startActivityForResult(intent, 0);
		} else {
			// A task still runs while elapsed time is under its duration. For example, with start
			// 1000 and duration 500, a tap at 1400 (elapsed 400) opens the recall dialog, and a
			// tap at 1500 (elapsed 500) does nothing.
			if (curtime - task.startTime<task.duration) {
				activity.pendingTaskId = taskId;
				activity.showRecallDialog();
			}
		}
	}
}
