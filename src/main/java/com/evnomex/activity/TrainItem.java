package com.evnomex.activity;

import android.app.Activity;
import android.widget.TextView;

/**
 * One soldier type on the barracks screen. state 241 = training, 242 = idle; remainingSeconds is in
 * seconds; the three views show the training countdown and are set only for a slot that was
 * training when the screen was built.
 */
public class TrainItem
{
    final Activity owner;

    public int typeIndex;
    public String name;
    public int state;
    public int remainingSeconds;
    public int soldierCount;
    public int trainingCount;
    public long cmdId;
    public TextView hourView;
    public TextView minuteView;
    public TextView secondView;

    public TrainItem(Activity owner)
    {
        this.owner = owner;
    }
}
