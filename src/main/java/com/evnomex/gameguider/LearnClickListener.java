/*
 * A click on the guide's learn control sends an upgrade request for the guide's tech in the
 * player's current city.
 */
package com.evnomex.gameguider;

import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

/**
 * Sends the upgrade of the guide's tech.
 */
class LearnClickListener implements View.OnClickListener
{
    final TechUpGuider guider;

    LearnClickListener(TechUpGuider techupguider)
    {
        guider = techupguider;
    }

    @Override
    public void onClick(View view)
    {
        RequestSender.sendUpgrade(0L, GameContext.getInstance().getCity().cityId, 2, guider.techId, 0, 0, 0);
        // The waiting dialog goes up only after the request has been handed to RequestSender.
        guider.showNetDialog(guider.getString(R.string.upgradeRequesting));
    }
}
