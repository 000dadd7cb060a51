/*
 * Switches the mail screen's tab: when a different tab is tapped, it stores the new mailType,
 * resets all four tab buttons to their unfocused images, highlights the chosen one and points the
 * adapter at that mailbox.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.uc.R;

public class MailTabClickListener implements View.OnClickListener {

    final MailActivity activity;

    public MailTabClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer tab type; values other than 0, 1 and 2 highlight the system
        // tab and show the system mailbox.
        int clickedType = (Integer) v.getTag();

        // Tapping the tab already shown does nothing, so the list is not rebuilt.
        if (clickedType != activity.mailType) {
            activity.mailType = clickedType;
            activity.battleReportButton.setBackgroundResource(R.drawable.mail_battle_uf);
            activity.tradeButton.setBackgroundResource(R.drawable.mail_trade_uf);
            activity.playerButton.setBackgroundResource(R.drawable.mail_player_uf);
            activity.systemButton.setBackgroundResource(R.drawable.mail_system_uf);
            if (activity.mailType == 0) {
                activity.battleReportButton.setBackgroundResource(R.drawable.mail_battle_f);
            } else if (1 == activity.mailType) {
                activity.tradeButton.setBackgroundResource(R.drawable.mail_trade_f);
            } else if (2 == activity.mailType) {
                activity.playerButton.setBackgroundResource(R.drawable.mail_player_f);
            } else {
                activity.systemButton.setBackgroundResource(R.drawable.mail_system_f);
            }
            activity.mailAdapter.setFilter(activity.mailType);
        }

    }

}
