/*
 * Closes the add-favorite dialog when its button is tapped; the null check makes a tap after the
 * reference is cleared do nothing.
 */
package com.evnomex.activity;

import android.view.View;

class MailviewDismissClickListener implements View.OnClickListener {
    final MailviewActivity activity;

    MailviewDismissClickListener(MailviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.addFavoriteDialog != null) {
            activity.addFavoriteDialog.dismiss();
        }
    }
}
