package com.evnomex.gameguider;

import android.app.Activity;
import android.content.Intent;

import engine.ActivityHolder;

import com.evnomex.game.BuildingInfo;
import com.evnomex.game.City;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.Tile;
import com.evnomex.net.RequestSender;
import com.evnomex.platform.platformLogin;
import com.evnomex.protocol.ProtoBasis;

/**
 * Holds the guide that is running and opens guide windows for the steps the game reports: the
 * opening drama for an account without actor, then, from the city view, the guides of CHAIN in
 * turn, each as its own guide ends.
 */
public class GuideController
{
    /**
     * The guides after the drama, in order; each opens the guides of its own steps (Speedup,
     * TechUp, TrainCorps, SeeJob). HeroGuider, whose step spends a free attribute point on
     * attack, comes last: those points come with the quest rewards SeeJobGuider hands out.
     */
    static final Class[] CHAIN = { BuildGuider.class, DepotUpGuider.class, CollegeGuider.class, BarracksGuider.class,
            ExploreGuider.class, MiliActionGuider.class, JobSystemGuider.class, HeroGuider.class };

    private static GuideController instance = null;

    /** 24 while the drama runs, then the place (from 1) in CHAIN of the guide opened last; 0 none. */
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

    /**
     * The city view is up: a player whose guide isn't finished is led from the first guide, unless
     * one of the chain already runs.
     */
    public void openFirstGuide()
    {
        if(!GameContext.getInstance().getPlayerInfo().guideFinished && (guideType == 0 || guideType == 24))
        {
            open(0);
        }
    }

    /**
     * A guide has ended: one of the chain hands on to the next; the others hand on to none.
     */
    void guideEnded(String name)
    {
        for(int i = 0; i < CHAIN.length; i++)
        {
            if(CHAIN[i].getSimpleName().equals(name))
            {
                open(i + 1);
            }
        }
    }

    /**
     * Opens the guide at this place of the chain over the city with the extras it reads; past the
     * last one the guide is finished, and the server is told so, so that it isn't shown again.
     */
    private void open(int place)
    {
        guideType = place + 1;
        if(place == CHAIN.length)
        {
            GameContext.getInstance().getPlayerInfo().guideFinished = true;
            RequestSender.sendNewcomerGuide(true, place);
            return;
        }
        City city = GameContext.getInstance().getCity();
        Intent intent = new Intent((Activity) ActivityHolder.activity, CHAIN[place]);
        intent.putExtra("StartGuideParam", guideParam != null ? guideParam : new GuideParam());
        if(CHAIN[place] == BuildGuider.class)
        {
            // The depot that DepotUpGuider then upgrades, on the first empty site.
            BuildingInfo site = new BuildingInfo();
            site.buildableTypes.add(ProtoBasis.eBuildingType.DEPOT.getNumber());
            for(int i = 0; i < city.buildings.size(); i++)
            {
                if(((BuildingInfo) city.buildings.get(i)).posX == site.posX)
                {
                    site.posX++;
                    i = -1;
                }
            }
            intent.putExtra("buildindinfo", site);
        } else
        if(CHAIN[place] == DepotUpGuider.class)
        {
            intent.putExtra("buildingid", CityBuildingIds.depotBuildingId);
        } else
        if(CHAIN[place] == BarracksGuider.class)
        {
            intent.putExtra("buildingID", CityBuildingIds.barracksId);
        } else
        if(CHAIN[place] == ExploreGuider.class)
        {
            // The plain beside the city.
            Tile tile = new Tile();
            tile.type = ProtoBasis.eTileType.PLAIN.getNumber();
            tile.position.set(city.position.x + 1, city.position.y);
            intent.putExtra("tileinfo", tile);
        }
        ((Activity) ActivityHolder.activity).startActivity(intent);
    }

    public void shutdown()
    {
        guideType = 0;
        guideParam = null;
    }
}
