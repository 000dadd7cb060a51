package com.evnomex.gameguider;

/**
 * Counts for one guide: how often it was shown, how many server replies its requests got, how
 * many of them succeeded and failed, and the last error code.
 */
public class Statistic
{
    final String name;
    int startCount = 0;
    int replyCount = 0;
    int errorCount = 0;
    int lastError = 0;
    private int count = 0;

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
    }
}
