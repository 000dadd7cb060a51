package com.evnomex.gameguider;

import android.view.View;

import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

/**
 * Sends the build of the type in the clicked button's id on the guide's building site.
 */
class BuildClickListener implements View.OnClickListener
{
    final BuildGuider guider;

    BuildClickListener(BuildGuider buildguider)
    {
        guider = buildguider;
    }

    @Override
    public void onClick(View view)
    {
        City city = GameContext.getInstance().getCity();
        RequestSender.sendBuild(view.getId(), city.cityId, 0L, guider.buildingInfo.posX);
        guider.showNetDialog(guider.getString(R.string.createbuilding));
    }
}
