package com.evnomex.gameguider;

import android.app.Activity;

import java.util.HashMap;

/**
 * The statistics of the guides that are open, by guide name.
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
        statistics.remove(name);
    }
}
