/*
 * Dialog button handler: whichever button it is attached to, a click shuts down the
 * GuideController singleton first and then calls platformLogin.SystemExit.
 */
package com.evnomex.gameguider;

import android.content.DialogInterface;

import com.evnomex.platform.platformLogin;

class LogoutDialogListener implements android.content.DialogInterface.OnClickListener
{
    final Statistic statistic;

    LogoutDialogListener(Statistic statistic1)
    {
        statistic = statistic1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    	GuideController.getInstance().shutdown();
        platformLogin.SystemExit();
    }
}
