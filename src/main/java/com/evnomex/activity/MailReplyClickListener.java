/*
 * Handles the reply button of the mail view, with the action chosen by mailType. Battle report
 * types 1 and 9 look up the report (in the player mailbox when forwarded) and reopen MainActivity
 * on it. Type 5 opens MailreplyActivity prefilled with sender and subject, type 11 sends an
 * alliance join application, and type 16 opens RequestFriendsActivity. Any other type does
 * nothing.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnomex.data.CityActionSet;
import com.evnomex.game.BattleEntry;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

public class MailReplyClickListener implements View.OnClickListener  {

	final MailviewActivity activity;
	
	public MailReplyClickListener(MailviewActivity activity) {
		super();

		this.activity=activity;
	 }

	@Override
	public void onClick(View v) {
		if (1 == activity.mailType
				|| 9 == activity.mailType) {
			CityActionSet set = GameContext.getInstance().getBattleReportMailbox();
			if (activity.isForwarded) {
				set = GameContext.getInstance().getPlayerMailbox();
			}
			
			BattleEntry entry = set.findById(activity.mailId);
			// If the mail id is not in the chosen mailbox, nothing opens and no message is shown.
			if (entry != null) {
				ProtoPlayer.Report report = entry.info.getReport();
				Intent intent = new Intent();
				intent.putExtra("arg1", report.getId());
				intent.putExtra("arg2", report.getDestType().getNumber());
				intent.putExtra("isforward", activity.isForwarded);
				// Screen 104 is the default. Reports whose concernment is FC_PLAYER switch to 102,
				// the same screen id BattleCountdownHandler uses for a current battle.
				int screenId = 104;
				if (report.getConcernment() == ProtoBasis.eFlagConcernment.FC_PLAYER) {
					screenId = 102;
				}

				intent.putExtra("screenid", screenId);
				intent.setClass(activity, MainActivity.class);
				activity.startActivityForResult(intent, 0);
			}
		} else if (5 == activity.mailType) {
			Intent intent = new Intent();
			intent.setClass(activity, MailreplyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("mailtype", 5);
			bundle.putString("name", activity.fromName);
			bundle.putString("title", activity.subject);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);

		} else if (11 == activity.mailType) {
			// agree
			ProtoAlliance.ApplyToJoin.Builder builder = ProtoAlliance.ApplyToJoin
					.newBuilder();
			// contentDetail is sent as the alliance name, so for this mail type it must hold that
			// name.
			builder.setAllianceName(activity.contentDetail);

			ProtoBasis.Instruction.Builder instBuilder = ProtoBasis.Instruction
					.newBuilder();
			instBuilder.setCmd(ProtoBasis.eCommand.AL_APPLY_TO_JOIN);

			builder.setCmd(instBuilder);

			RequestSender.sendApplyToJoin(builder.build());

			activity.showNetDialog(activity.getString(R.string.dataRequesting));

		} else if (16 == activity.mailType) {

			// accept application
			Intent intent = new Intent();
			intent.setClass(activity, RequestFriendsActivity.class);

			activity.startActivityForResult(intent, 0);

		}
	}

}
