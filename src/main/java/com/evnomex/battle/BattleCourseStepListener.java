package com.evnomex.battle;

import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.Scheduler;

import engine.gfx.ui.Action;
import engine.gfx.ui.ActionListener;

public class BattleCourseStepListener implements ActionListener {

	final BattleScreen owner;

	public BattleCourseStepListener(BattleScreen screen)
	{
		this.owner = screen;
	}

	@Override
	public void onActionEnd(Action action) {

		// Runs when a step's animation ends. It moves to the next step that carries a military
		// operation.
		owner.courseIndex ++;
		ProtoPlayer.Report report = owner.getReport();

		// skip the steps without a military operation
		for(int i = owner.courseIndex;i < report.getBattleCourseCount();i ++)
		{
			if(report.getBattleCourse(i).getOp() != ProtoBasis.eMilitaryOperation.MO_NOP)
			{
				owner.courseIndex = i;
				break;
			}
			owner.courseIndex = i + 1;
		}

		// When the index passes the last step, the battle's own play-over task is cancelled and a
		// CityTimerTask then runs every 500 ms under the play-over key; the session's tasks stay.
		if(owner.courseIndex >= report.getBattleCourseCount())
		{
			Scheduler scheduler = GameContext.getInstance().getScheduler();
			scheduler.cancel(owner.playOverKey);

			CityTimerTask task = new CityTimerTask(owner);

			scheduler.schedule(owner.playOverKey, task, 500L, 500L);

			return;
		}

		owner.playCourse(owner.courseIndex);
	}

}
