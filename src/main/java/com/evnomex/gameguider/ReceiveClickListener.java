/*
 * A click claims the guide's job by putting up the waiting dialog and then sending a finish-job
 * request for the guide's job id in the current city.
 */
package com.evnomex.gameguider;

import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

/**
 * Claims the rewards of the guide's job.
 */
class ReceiveClickListener implements View.OnClickListener
{
    final SeeJobGuider guider;

    ReceiveClickListener(SeeJobGuider seejobguider)
    {
        guider = seejobguider;
    }

    @Override
    public void onClick(View view)
    {
        guider.showNetDialog(guider.getString(R.string.dataRequesting));
        RequestSender.sendFinishJobById(guider.getJobId(), GameContext.getInstance().getCity().cityId);
    }
}
