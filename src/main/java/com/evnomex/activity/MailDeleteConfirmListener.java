/*
 * When the delete dialog is confirmed, empties the whole mailbox for the activity's current
 * mailType and has the list adapter redraw.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.data.CityActionSet;
import com.evnomex.game.GameContext;

class MailDeleteConfirmListener implements DialogInterface.OnClickListener {
    final MailActivity activity;

    MailDeleteConfirmListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        CityActionSet mailbox;

        // Types 0, 1 and 2 pick their own lists; any other value falls to getSystemMailbox.
        if (activity.mailType == 0) {
            mailbox = GameContext.getInstance().getBattleReportMailbox();
        } else if (1 == activity.mailType) {
            mailbox = GameContext.getInstance().getTradeMailbox();
        } else if (2 == activity.mailType) {
            mailbox = GameContext.getInstance().getPlayerMailbox();
        } else {
            mailbox = GameContext.getInstance().getSystemMailbox();
        }
        // clear removes every entry of that mailbox, not just one; the notify call makes the
        // adapter re-query its count and rows after the clear.
        mailbox.clear();
        activity.mailAdapter.notifyDataSetChanged();
    }
}
