package com.evnomex.gameguider;

import android.view.View;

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
        // Result 0 is RESULT_CANCELED; closing the barracks ends its guide, which stops reply
        // handling and the timer before leaving.
        barracks.setResult(0, null);
        barracks.release();
    }
}
