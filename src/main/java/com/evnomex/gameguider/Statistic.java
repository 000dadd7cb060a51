package com.evnomex.gameguider;

import android.app.Activity;
import android.app.AlertDialog;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ConfigItem;
import com.evnomex.uc.R;

/**
 * Counts for one guide: how often it was shown, how many server replies its requests got, how
 * many of them succeeded and failed, and the last error code. A failed request of a guide on
 * screen ends the game: the guide shows the error, and its button leaves.
 */
public class Statistic
{
    final String name;
    int startCount = 0;
    int replyCount = 0;
    int errorCount = 0;
    int lastError = 0;
    private int count = 0;
    Activity guider = null;

    Statistic(String name)
    {
        this.name = name;
    }

    /**
     * Counts a reply to the guide's request.
     */
    public void begin()
    {
        replyCount++;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void recordError(int errorCode)
    {
        errorCount++;
        lastError = errorCode;
        if(guider != null)
        {
            ConfigItem error = ConfigManager.getInstance().getErrorConfig(false).getItem(errorCode);
            AlertDialog.Builder builder = new AlertDialog.Builder(guider);
            builder.setTitle(R.string.tips);
            builder.setMessage(error != null ? error.value : guider.getString(R.string.netfailed));
            builder.setPositiveButton(R.string.ok, new LogoutDialogListener(this));
            builder.setCancelable(false);
            builder.show();
        }
    }
}
