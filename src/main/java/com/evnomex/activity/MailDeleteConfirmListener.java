package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.data.CityActionSet;
import com.evnomex.game.GameContext;

/**
 * Confirm action of the clear dialog: it empties the whole list of the current tab, not a single
 * mail.
 */
class MailDeleteConfirmListener implements DialogInterface.OnClickListener {
    final MailActivity activity;

    MailDeleteConfirmListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        CityActionSet strings;

        // Types 0, 1 and 2 pick their own lists; any other value falls to getStringsD.
        if (activity.mailType == 0) {
            strings = GameContext.getInstance().getStringsA();
        } else if (1 == activity.mailType) {
            strings = GameContext.getInstance().getStringsB();
        } else if (2 == activity.mailType) {
            strings = GameContext.getInstance().getStringsC();
        } else {
            strings = GameContext.getInstance().getStringsD();
        }
        strings.clear();
        // Without this call the list keeps showing the cleared rows.
        activity.mailAdapter.notifyDataSetChanged();
    }
}
