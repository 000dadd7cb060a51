/*
 * Handles the OK button of the depot upgrade guide, reading speeding, buildingId, level and
 * guideParam from its DepotUpGuider.
 */
package com.evnomex.gameguider;

import android.content.Intent;
import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

/**
 * While the depot upgrades, opens the speedup guide (type 4) for it; otherwise sends the upgrade.
 */
class DepotOkListener implements View.OnClickListener
{
    final DepotUpGuider guider;

    DepotOkListener(DepotUpGuider depotupguider)
    {
        guider = depotupguider;
    }

    @Override
    public void onClick(View view)
    {
        // The speedup screen is started for request 2. DepotUpHandler also passes request 2 with
        // RESULT_OK to onActivityResult on message 101, so both paths reach the same result
        // handling.
        if(guider.speeding)
        {
            Intent intent = new Intent();
            intent.setClass(guider, SpeedupGuider.class);
            intent.putExtra("StartGuideParam", guider.guideParam);
            intent.putExtra("speedupID", 4);
            intent.putExtra("speedupBuildingID", guider.buildingId);
            guider.startActivityForResult(intent, 2);
        } else
        {
            // level holds the building type.
            RequestSender.sendUpgrade(guider.buildingId, GameContext.getInstance().getCity().cityId, 1, 6,
                    0, 0, guider.level);
            guider.showNetDialog(guider.getString(R.string.upgradeRequesting));
        }
    }
}
