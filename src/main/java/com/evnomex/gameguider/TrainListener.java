/*
 * The barracks guide first stores its scroll position in scrollY. It then starts the training
 * guide for result with request code 1, passing the guide param, the building id, and the clicked
 * view's id as the soldier type.
 */
package com.evnomex.gameguider;

import android.content.Intent;
import android.view.View;

/**
 * Opens the training guide for the soldier type in the clicked button's id.
 */
class TrainListener implements View.OnClickListener
{
    final BarracksGuider guider;

    TrainListener(BarracksGuider barracksguider)
    {
        guider = barracksguider;
    }

    @Override
    public void onClick(View view)
    {
        guider.scrollY = guider.scrollView.getScrollY();
        Intent intent = new Intent();
        intent.setClass(guider, TrainCorpsGuider.class);
        intent.putExtra("StartGuideParam", guider.guideParam);
        intent.putExtra("buildingID", guider.buildingId);
        // The view id itself is sent as the type, so each train button's id must equal its soldier
        // type.
        intent.putExtra("forceType", view.getId());
        guider.startActivityForResult(intent, 1);
    }
}
