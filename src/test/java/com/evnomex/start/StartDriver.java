package com.evnomex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.uc.gamesdk.UCGameSDK;

import engine.ActivityHolder;
import engine.scene.ui.SpriteGroup;
import engine.scene.ui.sprite.TextSprite;

import com.evnomex.GameFixture;
import com.evnomex.TaskRunner;
import com.evnomex.activity.BattleNewResultActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.activity.RolesSelectActivity;
import com.evnomex.battle.ScoutScreen;
import com.evnomex.data.ConfigManager;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.gameguider.BuildGuider;
import com.evnomex.gameguider.GuideController;
import com.evnomex.net.RequestSender;
import com.evnomex.platform.platformLogin;
import com.evnomex.platform.platformLogo;
import com.evnomex.uc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Plays the host for the start chain: builds the launcher, then each Activity it starts, and does
 * what the user must (picks the first server, names a new role) until the city view is up.
 */
final class StartDriver {
    /** The Activities in the order they were opened, and each change of what the screen showed. */
    final List<String> screens = new ArrayList<String>();
    /**
     * Each distinct screen description that report printed, in order; a repeat of the previous one
     * is not added.
     */
    final List<String> seen = new ArrayList<String>();
    /**
     * Where progress lines go: screen texts, clicks and saved pictures.
     */
    private final PrintStream out;
    /**
     * Folder for PNG pictures of each new view; when null, report saves none.
     */
    private final File shots;
    /**
     * Name typed into the role screen; when null, act never creates a role.
     */
    private final String roleName;
    /**
     * The Activity on top. report and act read from it, so it must be non-null before either runs,
     * which launch ensures through show.
     */
    private Activity current;
    /** The open Activities, the top last: a new one pauses the top, a finished top resumes the one below. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();
    /** Each screen started for a result while it is open: the screen that asked, and its request code. */
    private final Map<Activity, Activity> askers = new HashMap<Activity, Activity>();
    /**
     * Request code per started screen, keyed like askers; the two maps always gain and lose the
     * same key together.
     */
    private final Map<Activity, Integer> requests = new HashMap<Activity, Integer>();
    /**
     * Launch time, used to print the elapsed seconds beside each view.
     */
    private long started;
    /**
     * Last printed view string; resetting it to empty makes the next report print and save even if
     * nothing changed.
     */
    private String lastView = "";
    /**
     * Set after the first server button is clicked, so later dialogs with such a button are left
     * alone.
     */
    private boolean pickedServer;
    private boolean createdRole;
    /**
     * Running picture number, which keeps file names unique when the screen count has not changed.
     */
    private int shot;

    StartDriver(PrintStream out, File shots, String roleName) {
        this.out = out;
        this.shots = shots;
        this.roleName = roleName;
    }

    /**
     * Retries only on BindException, for example while a port from a previous run is still held:
     * up to 61 attempts one second apart, then the last exception is rethrown. Heartbeat 0 is
     * passed to the server, and the chosen host is published as evnomex.server.host once the
     * server has started.
     */
    static StandInServer startServers() throws IOException, InterruptedException {
        String host = System.getProperty("standin.host", "127.0.0.1");
        Properties p = new Properties();
        p.setProperty("heartbeat", "0");
        p.setProperty("host", host);
        StandInServer server = new StandInServer(p);
        for (int tries = 0; ; tries++) {
            try {
                server.start();
                break;
            } catch (BindException e) {
                // Stopping before the retry lets start run again on the same object.
                server.stop();
                if (tries == 60) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        System.setProperty("evnomex.server.host", host);
        return server;
    }

    /**
     * Forgets the client's state, as a new process would, so that the next run starts afresh; the
     * sign-in SDK keeps its session id, the device's account, but must be initialised again.
     */
    static void restart() throws ReflectiveOperationException {
        // The SDK's initialized flag is private, so reflection clears it; without that the next
        // launch would skip the SDK's initialisation.
        Field sdk = UCGameSDK.class.getDeclaredField("initialized");
        sdk.setAccessible(true);
        sdk.setBoolean(UCGameSDK.defaultSDK(), false);
        RequestSender.startSockets();
        RequestSender.shutdown();
        GameContext.getInstance().release();
        TaskRunner.getInstance().clearInstance();
        ActivityHolder.activity = null;
        AppState.initialized = false;
        RequestSender.initialized = false;
        ConfigManager.configReady = false;
        ConfigManager.resourceDir = "gmres";
        GuideController.getInstance().shutdown();
        platformLogin.instance = null;
        platformLogo.instance = null;
        // Drains intents left from the last run, so the first step of the next run opens nothing
        // stale.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        // Dialog and toast shadows remember their latest instance; resetting them keeps act and
        // report from seeing the previous run's dialog or toast.
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    /** As restart, on another device: the SDK has no session id yet, so the next sign-in is a new account. */
    static void newDevice() throws ReflectiveOperationException {
        restart();
        // Clearing the session id after restart makes the next sign-in create a new account.
        sid().set(UCGameSDK.defaultSDK(), null);
    }

    /** The SDK's session id, which stands for the device's account. */
    static Field sid() throws NoSuchFieldException {
        Field sid = UCGameSDK.class.getDeclaredField("sid");
        sid.setAccessible(true);
        return sid;
    }

    /**
     * Runs from the launcher to the city view, and for a player whose guide isn't finished on to
     * the first guide it opens; returns the MainActivity, or null past the deadline.
     */
    MainActivity run(long timeoutMs) throws Exception {
        launch();
        // The deadline is counted from after launch, so building the first Activity does not use
        // up the time budget.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (step()) {
                // ActivityHolder.activity is cast, not current. The return is a MainActivity only
                // when step succeeded through the city view, not through BuildGuider.
                return (MainActivity) ActivityHolder.activity;
            }
        }
        return null;
    }

    void launch() {
        // Starts the clock for report's elapsed time before the first screen is shown.
        started = System.currentTimeMillis();
        GameFixture.allowTabbedScreens();
        // The platform logo Activity is the launcher and the root of the stack.
        show(Robolectric.buildActivity(platformLogo.class));
    }

    /** One turn of the host: runs what is due, then opens a started Activity or does the user's part. */
    boolean step() throws Exception {
        // Advances Robolectric's looper clock by 200 ms; the short real sleep after it gives
        // background threads such as network replies time to post their work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(20);
        // Results are delivered before the next start is looked at, so the asking screen reacts to
        // the result within this same step. The key set is copied because entries are removed
        // while iterating.
        for (Activity done : new ArrayList<Activity>(askers.keySet())) {
            if (done.isFinishing()) {
                shadowOf(askers.remove(done)).callOnActivityResult(requests.remove(done), shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            }
        }
        // The started intent is taken before close runs, because a finishing Activity may have
        // started the next one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        boolean topClosed = close();
        if (next != null && next.getComponent() != null) {
            // The intent counts as a start for result only when it is the same object as the
            // current screen's pending for-result intent; otherwise the request is -1 and no
            // result is routed back.
            ShadowActivity.IntentForResult asked = shadowOf(current).peekNextStartedActivityForResult();
            int request = asked != null && asked.intent == next ? shadowOf(current).getNextStartedActivityForResult().requestCode : -1;
            // The asker is captured before show replaces current with the new screen.
            Activity asker = current;
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // The fake task list is updated before the build, so code that asks the
            // ActivityManager for the top Activity already sees the new one.
            onTop(next.getComponent());
            show(Robolectric.buildActivity(cls, next));
            if (request >= 0) {
                askers.put(current, asker);
                requests.put(current, request);
            }
            // The step ends here so that the new screen is idled and reported first in the next
            // step.
            return false;
        }
        if (topClosed && !opened.isEmpty()) {
            // The screen below the closed top was paused by show, so it is resumed, made current
            // and given one frame if it is the city.
            current = opened.get(opened.size() - 1).resume().get();
            onTop(current.getComponentName());
            out.println("   back to " + current.getClass().getSimpleName());
            if (current instanceof MainActivity) {
                ((MainActivity) current).step(0.04f);
            }
            lastView = "";
        }
        report();
        act();
        // Since && binds tighter than ||, this reads as (city view with a ScoutScreen and a
        // finished guide) or (any BuildGuider on top).
        return current instanceof MainActivity && TaskRunner.getInstance().getCurrentScreen() instanceof ScoutScreen
                && GameContext.getInstance().getPlayerInfo().guideFinished || current instanceof BuildGuider;
    }

    Activity current() {
        return current;
    }

    /** Taps the city's gate on the right, as the user opens the world map, and reports the map once its tiles are in. */
    void openWorldMap(MainActivity city) throws Exception {
        // current is set so that report describes the city.
        current = city;
        android.util.DisplayMetrics dm = city.getResources().getDisplayMetrics();
        // The gate sits at the right edge, halfway down the landscape screen; for an 800×480
        // display, x = 798 and y = 240, whichever side the metrics report as the width.
        int x = Math.max(dm.widthPixels, dm.heightPixels) - 2;
        int y = Math.min(dm.widthPixels, dm.heightPixels) / 2;
        out.println("   tap worldmap");
        ActivityHolder.host.touchDown(x, y, 0, 0);
        ActivityHolder.host.touchUp(x, y, 0, 0);
        // Ten rounds of 200 ms looper time, a 50 ms real wait and a 0.04 s frame give the map's
        // tiles time to load before the single report.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            city.step(0.04f);
        }
        report();
    }

    /** Destroys the finished Activities; true when the top was one of them. */
    private boolean close() {
        boolean top = false;
        int last = opened.size() - 1;
        // Walks from the top down, so removing index i never shifts an entry that has not been
        // visited yet.
        for (int i = last; i >= 0; i--) {
            ActivityController<? extends Activity> c = opened.get(i);
            if (c.get().isFinishing()) {
                // Only the top is paused here; the ones below it were already paused when show
                // covered them.
                if (i == last) {
                    c.pause();
                    top = true;
                }
                // stop and destroy follow pause, matching the lifecycle order Android uses for a
                // finishing Activity.
                c.stop().destroy();
                opened.remove(i);
            }
        }
        return top;
    }

    private static void onTop(ComponentName component) {
        // The single task reports only its topActivity, and the whole task list is replaced each
        // time.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = component;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
    }

    private void show(ActivityController<? extends Activity> opening) {
        // step() has closed the finished ones, so the top is still on screen
        if (!opened.isEmpty()) {
            opened.get(opened.size() - 1).pause();
        }
        opened.add(opening);
        // setup drives the new Activity through create, start and resume; then one 0.04 s frame is
        // stepped when it is the city, so the first report sees a drawn screen.
        Activity a = opening.setup().get();
        current = a;
        if (a instanceof MainActivity) {
            ((MainActivity) a).step(0.04f);
        }
        screens.add(a.getClass().getSimpleName());
        lastView = "";
        report();
    }

    private void act() {
        // Any showing dialog is checked, not just one owned by the current screen. findViewById
        // returns the first btn_server in the tree, which is the first server in the list.
        Dialog d = ShadowDialog.getLatestDialog();
        if (!pickedServer && d != null && d.isShowing()) {
            View first = d.getWindow().getDecorView().findViewById(R.id.btn_server);
            if (first != null) {
                pickedServer = true;
                out.println("   click " + ((TextView) first).getText());
                first.performClick();
            }
        }
        // The battle result screen is closed on every step until it is finishing.
        if (current instanceof BattleNewResultActivity && !current.isFinishing()) {
            out.println("   click " + ((TextView) current.findViewById(R.id.btn_close)).getText());
            current.findViewById(R.id.btn_close).performClick();
        }
        // Runs at most once per driver. For the role name "Gil", the monarch is named "Gil" and
        // the city "Gilburg".
        if (!createdRole && current instanceof RolesSelectActivity && roleName != null) {
            createdRole = true;
            ((EditText) current.findViewById(R.id.edit_monarchname)).setText(roleName);
            ((EditText) current.findViewById(R.id.edit_cityname)).setText(roleName + "burg");
            TextView create = (TextView) current.findViewById(R.id.btn_selectok);
            out.println("   type " + roleName + ", click " + create.getText());
            create.performClick();
        }
    }

    /** Prints the visible texts of the current screen and its dialog when they changed, and saves a picture. */
    private void report() {
        List<String> texts = new ArrayList<String>();
        texts(current.getWindow().getDecorView(), texts);
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog counts only if its context unwraps to the current Activity, so a dialog left
        // open over a screen below is not printed as this screen's.
        boolean dialog = d != null && d.isShowing() && owner(d.getContext()) == current;
        if (dialog) {
            texts.add("[dialog]");
            texts(d.getWindow().getDecorView(), texts);
        }
        // The latest toast stays in every later view until ShadowToast is reset by restart.
        if (ShadowToast.getLatestToast() != null) {
            texts.add("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        if (current instanceof MainActivity) {
            Object screen = TaskRunner.getInstance().getCurrentScreen();
            texts.add("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
            if (screen instanceof ScoutScreen) {
                // On the city's scout screen, the city name and resource text sprites are added,
                // so a change in resources prints a new line.
                SpriteGroup top = ((ScoutScreen) screen).textSprites;
                texts.add(((TextSprite) top.findSprite("cityname")).getText());
                texts.add(((TextSprite) top.findSprite("resources")).getText());
            }
        }
        String view = current.getClass().getSimpleName() + " " + texts;
        if (view.equals(lastView)) {
            return;
        }
        lastView = view;
        seen.add(view);
        // Example line: "03 MainActivity: Gil | [screen] ScoutScreen  [12.4s]". The leading number
        // is the count of screens opened so far, not the position in seen.
        out.println(String.format("%02d %s: %s  [%.1fs]", screens.size(), current.getClass().getSimpleName(),
                texts.isEmpty() ? "(no text)" : String.join(" | ", texts),
                (System.currentTimeMillis() - started) / 1000.0));
        if (shots != null) {
            save(dialog ? d : null);
        }
    }

    private static Context owner(Context c) {
        // Unwraps ContextWrappers until an Activity or a context that is not a wrapper is reached;
        // the loop stops at the first Activity even though Activity is itself a wrapper.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private static void texts(View v, List<String> into) {
        // A view that is not VISIBLE hides its whole subtree, because its children are never
        // visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Text is trimmed, blank text is skipped, and line breaks become spaces, so each text
            // stays one item of the printed list.
            if (t != null && t.toString().trim().length() > 0) {
                into.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), into);
            }
        }
    }

    private void save(Dialog d) {
        View root = current.getWindow().getDecorView();
        // A view not yet laid out has size 0, and createBitmap rejects a zero width or height, so
        // the minimum is 1.
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLACK);
        root.draw(c);
        if (d != null) {
            View top = d.getWindow().getDecorView();
            c.save();
            // The dialog is drawn centred over the screen; an 800-wide screen and a 400-wide
            // dialog give a shift of 200.
            c.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(c);
            c.restore();
        }
        shots.mkdirs();
        File f = new File(shots,
                String.format("%02d-%s-%d.png", screens.size(), current.getClass().getSimpleName(), ++shot));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (IOException e) {
            // A failed write is printed and skipped, so a picture never stops the run.
            out.println("   no picture: " + e);
            return;
        }
        out.println("   saved " + f.getPath());
    }
}
