/*
 * The click first stores the barracks guide's scroll position. It then starts the speedup guide
 * for result with request code 1, speedup id 4, the guide param and the barracks building id.
 */
package com.evnomex.gameguider;

import android.content.Intent;
import android.view.View;

/**
 * Opens the speedup guide (type 4) for the barracks upgrade.
 */
class UpgradeSpeedupListener implements View.OnClickListener
{
    final BarracksGuider guider;

    UpgradeSpeedupListener(BarracksGuider barracksguider)
    {
        guider = barracksguider;
    }

    @Override
    public void onClick(View view)
    {
        guider.scrollY = guider.scrollView.getScrollY();
        Intent intent = new Intent();
        intent.setClass(guider, SpeedupGuider.class);
        intent.putExtra("StartGuideParam", guider.guideParam);
        intent.putExtra("speedupID", 4);
        intent.putExtra("speedupBuildingID", guider.buildingId);
        guider.startActivityForResult(intent, 1);
    }
}
