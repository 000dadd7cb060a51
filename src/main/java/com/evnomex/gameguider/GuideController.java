package com.evnomex.gameguider;

import com.evnomex.platform.platformLogin;

/**
 * Holds the guide that is running and opens guide windows for the steps the game reports.
 */
public class GuideController
{
    private static GuideController instance = null;

    private int guideType = 0;
    private GuideParam guideParam = null;

    public static GuideController getInstance()
    {
        if(instance == null)
        {
            instance = new GuideController();
        }
        return instance;
    }

    public void setGuideType(int type)
    {
        guideType = type;
    }

    public void setGuideParam(GuideParam param)
    {
        guideParam = param;
    }

    /**
     * The login screen reports TOTAL_STEP when an account has no actor yet: a new player starts
     * with the opening drama, guide type 24, opened by the login screen.
     */
    public void sendMessage(int what, int arg1, int arg2, Object obj)
    {
        if(platformLogin.TOTAL_STEP == what)
        {
            platformLogin.instance.postMessage(65537, 24, 0, new GuideParam());
        }
    }

    public void shutdown()
    {
        guideType = 0;
        guideParam = null;
    }
}
