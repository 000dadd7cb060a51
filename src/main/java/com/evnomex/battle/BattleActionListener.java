package com.evnomex.battle;

import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.Scheduler;

import engine.gfx.ui.Action;
import engine.gfx.ui.ActionListener;

public class BattleActionListener implements ActionListener {

	final AllianceBattleScreen owner;

	public BattleActionListener(AllianceBattleScreen screen)
	{
		this.owner = screen;
	}

	@Override
	public void onActionEnd(Action action) {

		// Runs when a course's animation ends and plays the next course that is not MO_NOP.
		owner.battleCourseIndex ++;
		ProtoPlayer.Report report = GameContext.getInstance().getBattleReportMailbox().findById(owner.battleReportId).info.getReport();

		for(;owner.battleCourseIndex < report.getBattleCourseCount();owner.battleCourseIndex ++)
		{
			if(report.getBattleCourse(owner.battleCourseIndex).getOp() != ProtoBasis.eMilitaryOperation.MO_NOP)
			{
				break;
			}
		}

		// After the last course the screen's timerCall runs every 500 ms under the play-over key.
		if(owner.battleCourseIndex >= report.getBattleCourseCount())
		{
			Scheduler scheduler = GameContext.getInstance().getScheduler();
			scheduler.cancel(owner.animationPlayOverKey);

			CityTimerTask task = new CityTimerTask(owner);

			scheduler.schedule(owner.animationPlayOverKey, task, 500L, 500L);

			return;
		}

		owner.playCourse(owner.battleCourseIndex);
	}

}
