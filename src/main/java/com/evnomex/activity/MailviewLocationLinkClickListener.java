/*
 * Handles a tap on a location link in a mail: it copies the link's coordinates and description
 * from the GmTextView's intent onto the activity, logs them, then opens the add-favorite dialog
 * for that spot.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.evnomex.gameview.GmTextView;

public class MailviewLocationLinkClickListener implements View.OnClickListener {

    final MailviewActivity activity;

    public MailviewLocationLinkClickListener(MailviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a GmTextView; missing addX or addY extras default to 0.
        GmTextView gm = (GmTextView) v;
        Intent intent = gm.getGmIntent();

        activity.posX = intent.getIntExtra("addX", 0);
        activity.posY = intent.getIntExtra("addY", 0);
        activity.favoriteDesc = intent.getStringExtra("addDesc");
        Log.e("devtag", "click attack text");
        Log.e("devtag", "x " + activity.posX);
        Log.e("devtag", "y " + activity.posY);
        Log.e("devtag", "name " + activity.favoriteDesc);
        activity.showAddFavoriteDialog();
    }

}
