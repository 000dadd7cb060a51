package com.evnomex.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SeekBar;

import cn.uc.gamesdk.UCGameSDK;

import engine.ActivityHolder;

import com.evnomex.activity.BarracksActivity;
import com.evnomex.activity.BarracksTrainActivity;
import com.evnomex.activity.BuildActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.activity.SpeedupActivity;
import com.evnomex.activity.UnionActivity;
import com.evnomex.activity.UnionCreateActivity;
import com.evnomex.activity.UnionNoJoinActivity;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;

import standin.StandInServer;

/** The stand-in servers around each test, and the host's steps the tests take through the screens. */
abstract class OnStandIn {
    final ByteArrayOutputStream log = new ByteArrayOutputStream();
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StartDriver.startServers();
    }

    @After
    public void tearDown() throws Exception {
        StartDriver.restart();
        server.stop();
        System.clearProperty("evnomex.server.host");
    }

    StartDriver driver(String roleName) {
        return new StartDriver(new PrintStream(log, true), null, roleName);
    }

    static boolean saw(StartDriver d, String text) {
        for (String view : d.seen) {
            if (view.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A player created on this device and then back as a returning player, on the city view with the guide left. */
    StartDriver returning(String name) throws Exception {
        assertNotNull(log.toString(), driver(name).run(60000));
        StartDriver d = comeBack();
        d.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(d.current().isFinishing());
        return d;
    }

    /** The client started again on this device, as its returning player, up to the city view. */
    StartDriver comeBack() throws Exception {
        StartDriver.restart();
        StartDriver d = driver(null);
        assertNotNull(log.toString(), d.run(30000));
        return d;
    }

    /** Signs in again on an earlier device, as its returning player. */
    StartDriver backTo(Object device) throws Exception {
        StartDriver.restart();
        StartDriver.sid().set(UCGameSDK.defaultSDK(), device);
        StartDriver d = driver(null);
        assertNotNull(log.toString(), d.run(30000));
        return d;
    }

    /** Runs the host until the screen that opened last is up (or finished), for at most n turns. */
    static Activity await(StartDriver d, Class<? extends Activity> screen, int n) throws Exception {
        for (int i = 0; i < n && !screen.isInstance(d.current()); i++) {
            d.step();
        }
        assertTrue(d.screens.toString(), screen.isInstance(d.current()));
        return d.current();
    }

    /** Runs the host until the screen is up, then clicks the view with this id on it, as the guide asks. */
    static Activity tap(StartDriver d, Class<? extends Activity> screen, int id) throws Exception {
        Activity a = await(d, screen, 30);
        a.findViewById(id).performClick();
        return a;
    }

    static void steps(StartDriver d, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            d.step();
        }
    }

    /** What the city holds now, as the resource generator counts it. */
    static ResourceAmount held() {
        ResourceAmount have = new ResourceAmount();
        ((ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres")).readCurrent(have);
        return have;
    }

    /** Builds a resource building of this type on site 2 + type (for 100 of each resource, copper too); returns its id. */
    static long build(StartDriver d, int type) throws Exception {
        BuildingInfo site = new BuildingInfo();
        site.posX = 2 + type;
        site.buildableTypes.add(type);
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 1, 0, site, null);
        await(d, BuildActivity.class, 10).findViewById(type).performClick();
        steps(d, 5);
        City city = GameContext.getInstance().getCity();
        long id = 0;
        for (int i = 0; i < city.buildings.size(); i++) {
            BuildingInfo b = (BuildingInfo) city.buildings.get(i);
            id = b.type == type && b.subBuildings.size() > 0 ? b.id : id;
        }
        return id;
    }

    /** Trains 250 footmen at the city's barracks and speeds the training up; returns the city view. */
    static MainActivity train(StartDriver d) throws Exception {
        MainActivity main = (MainActivity) ActivityHolder.activity;
        City city = GameContext.getInstance().getCity();
        Bundle barracks = new Bundle();
        for (int i = 0; i < city.buildings.size(); i++) {
            BuildingInfo b = (BuildingInfo) city.buildings.get(i);
            if (b.type == 13) {
                barracks.putLong("buildingID", b.id);
            }
        }
        main.sendCommand(1, 7, 0, null, barracks);
        await(d, BarracksActivity.class, 10).findViewById(0).performClick();
        Activity train = await(d, BarracksTrainActivity.class, 10);
        ((SeekBar) train.findViewById(R.id.soldierSeekBar)).setProgress(250);
        train.findViewById(R.id.trainConfirm).performClick();
        steps(d, 5);
        main.sendCommand(1, 7, 0, null, barracks);
        await(d, BarracksActivity.class, 10).findViewById(0).performClick();
        await(d, SpeedupActivity.class, 10).findViewById(0).performClick();
        steps(d, 10);
        return main;
    }

    /** Founds an alliance through the screens and returns its screen. */
    static Activity allianceOf(StartDriver d, String name) throws Exception {
        ((MainActivity) ActivityHolder.activity).sendCommand(1, 41, 0, null, null);
        await(d, UnionNoJoinActivity.class, 10).findViewById(R.id.btn_createUnion).performClick();
        Activity create = await(d, UnionCreateActivity.class, 10);
        ((EditText) create.findViewById(R.id.et_inputUnionName)).setText(name);
        ((EditText) create.findViewById(R.id.et_inputUnionIntro)).setText(name);
        create.findViewById(R.id.btn_create).performClick();
        Activity union = await(d, UnionActivity.class, 10);
        steps(d, 5);
        return union;
    }
}
