package com.evnomex.gameguider;

import android.content.DialogInterface;

/**
 * Closing the rewards dialog ends the job guide.
 */
class DismissListener implements DialogInterface.OnDismissListener
{
    final SeeJobGuider guider;

    DismissListener(SeeJobGuider seejobguider)
    {
        guider = seejobguider;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        guider.closeGuide();
    }
}
