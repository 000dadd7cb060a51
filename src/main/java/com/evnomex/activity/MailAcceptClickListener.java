/*
 * Handles the accept tap on the mail view by deleting the open mail and closing the screen with
 * RESULT_OK. Two choices follow mailType: which mailbox holds the mail, overridden to the player
 * mailbox for forwarded mail, and which delete call removes it. RequestSender.removeObserver is
 * called with the activity before it finishes.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.data.CityActionSet;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;

public class MailAcceptClickListener implements View.OnClickListener {
	final MailviewActivity activity;

	public MailAcceptClickListener(MailviewActivity activity) {
		this.activity=activity;
	 }

	 @Override
	 public void onClick(View v) {
		CityActionSet set;
		
		// pick the mailbox that holds this mail type
		if (1 == activity.mailType
				|| 9 == activity.mailType) {
			set = GameContext.getInstance().getBattleReportMailbox();
		} else if (8 == activity.mailType) {
			set = GameContext.getInstance().getTradeMailbox();
		} else if (5 == activity.mailType) {
			set = GameContext.getInstance().getPlayerMailbox();
		} else {
			set = GameContext.getInstance().getSystemMailbox();
		}
		
		if (activity.isForwarded) {
			set = GameContext.getInstance().getPlayerMailbox();
		}

		// Type 19 falls to the system mailbox above yet uses deleteInboxMail here. Types matched
		// in neither chain go to the system mailbox and deleteMail.
		if (1 == activity.mailType
				|| 9 == activity.mailType
				|| 19 == activity.mailType) {
			set.deleteInboxMail(activity.mailId);
		} else if (6 == activity.mailType
				|| 7 == activity.mailType) {
			set.deleteMailByType(activity.mailId);
		} else if (8 == activity.mailType) {
			set.deleteOutboxMail(activity.mailId);
		} else if (12 == activity.mailType
				|| 15 == activity.mailType) {
			set.deleteSystemMail(activity.mailId);
		} else {
			set.deleteMail(activity.mailId);
		}

		RequestSender.removeObserver(activity);
		activity.setResult(Activity.RESULT_OK, null);
		activity.finish();
	}
}
