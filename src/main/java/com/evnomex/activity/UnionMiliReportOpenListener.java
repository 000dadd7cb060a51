/*
 * Opens a battle report for a tapped row. The tag's Long value minus one is the id looked up in
 * the battle report mailbox. The report's id and destination type number are passed to
 * MainActivity as arg1 and arg2, with screenid 104, and MainActivity is started for a result.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.protocol.ProtoPlayer;

/** 战斗报告开启
 */  
public class UnionMiliReportOpenListener implements View.OnClickListener{          
    	final UnionMiliActionActivity activity;    	
    	public UnionMiliReportOpenListener(UnionMiliActionActivity activity){this.activity=activity;}
    	
   		public void onClick(View v) {
   			// The tag is stored one higher than the report id, so a tag of 7L looks up report 6.
   			long taskId = ((Long)(v.getTag()))-1;
			ProtoPlayer.Report rpt = GameContext.getInstance().getBattleReportMailbox().findById(taskId).info
					.getReport();
			// 询问战报详情
			Intent intent = new Intent();
			intent.putExtra("screenid", 104);
			intent.putExtra("arg1", rpt.getId());
			intent.putExtra("arg2", rpt.getDestType().getNumber());
			intent.setClass(activity, MainActivity.class);
			activity.startActivityForResult(intent, 0);
   		}
}
