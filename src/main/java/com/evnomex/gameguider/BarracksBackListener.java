package com.evnomex.gameguider;

import android.view.View;

import com.evnomex.net.RequestSender;

class BarracksBackListener implements android.view.View.OnClickListener
{
    final BarracksGuider barracks;

    BarracksBackListener(BarracksGuider barracksgmguider)
    {
        barracks = barracksgmguider;
    }

    @Override
    public void onClick(View view)
    {
        // Stops reply handling before leaving; result 0 is RESULT_CANCELED.
        RequestSender.removeObserver(barracks);
        barracks.scheduler.cancel("barracksupgrading");
        barracks.setResult(0, null);
        barracks.finish();
    }
}
