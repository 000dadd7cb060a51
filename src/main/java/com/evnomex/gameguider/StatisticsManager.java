package com.evnomex.gameguider;

import android.app.Activity;

import java.util.HashMap;

/**
 * The step driver of the guides: each guide screen starts its guide once its target is on screen
 * and ends it when it closes, which hands on to the next guide (GuideController). By guide name it
 * keeps how often each was shown and how its requests were answered.
 */
public class StatisticsManager
{
    private static StatisticsManager instance = null;

    private HashMap<String, Statistic> statistics = new HashMap<String, Statistic>();

    public static StatisticsManager getInstance()
    {
        if(instance == null)
        {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * A guide's statistic is created on first use, so a reply that comes before the guide was
     * shown is still counted.
     */
    public Statistic getStatistic(String name)
    {
        Statistic statistic = statistics.get(name);
        if(statistic == null)
        {
            statistic = new Statistic(name);
            statistics.put(name, statistic);
        }
        return statistic;
    }

    /**
     * Called when a guide screen is shown to the player.
     */
    public void startGuide(Activity guider, GuideParam param, String name)
    {
        Statistic statistic = getStatistic(name);
        statistic.startCount++;
        statistic.guider = guider;
    }

    public void end(String name)
    {
        Statistic statistic = statistics.get(name);
        if(statistic != null)
        {
            statistic.guider = null;
        }
        GuideController.getInstance().guideEnded(name);
    }
}
