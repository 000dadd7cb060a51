/*
 * A single game host that shows one of several battle-related screens, picked by a step code, and
 * forwards pointer and key events to the screen currently shown. Callers set the step, the report
 * id and type, the extra arguments and the reload flag, then call create. create builds the chosen
 * screen, swaps it in for the current one (or sets it when there is none) and attaches this host
 * to ActivityHolder.host. goHome returns to the scout screen. clearInstance drops the shared
 * reference, so the next getInstance builds a new host.
 */
package com.evnomex;

import android.os.Bundle;

import com.evnomex.battle.AllianceAttackScreen;
import com.evnomex.battle.BattleScreen;
import com.evnomex.battle.AllianceBattleScreen;
import com.evnomex.battle.ResultTask;
import com.evnomex.battle.ScoutScreen;

import engine.ActivityHolder;
import engine.ScreenGame;
import engine.input.InputListener;

public class TaskRunner extends ScreenGame implements InputListener {
    
    private static TaskRunner instance;
    /**
     * create handles 100, 102, 103, 104 and 105. Any other value makes create do nothing. The
     * default of 100 opens the scout screen.
     */
    private int step = 100; // 要打开的界面类型
    private long taskId = 0; // 战报ID
    private int taskIndex = 0; // 战报类型
    /**
     * Read only for step 105, where it becomes the result screen's arguments.
     */
    private Bundle params = new Bundle();
    /**
     * Read only for step 102, where it is passed to openBattle.
     */
    private boolean reload = false;
    
    /**
     * Private, so getInstance is the only way to get a host.
     */
    private TaskRunner() {    
        super();
    }
    
    public static TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }
    
    public void setStep(int s) {
        this.step = s;
    }
    
    public void setTask(long tId, int tIndex) {
        this.taskId = tId;
        this.taskIndex = tIndex;
    }
    
    public void setParams(Bundle p) {
        this.params = p;
    }
    
    public void setReload(boolean r) {
        this.reload = r;
    }
    
    @Override
    public boolean onKeyTyped(char keyCode) {
        // Typed characters are never consumed.
        return false;
    }

    @Override
    public boolean onPointerDragged(int x, int y, int n) {
        if (screen != null) {
            return screen.touchDragged(x, y, n);
        }
        return false;
    }

    @Override
    public boolean onPointerDown(int x, int y, int n, int n2) {
        if (screen != null) {
            return screen.touchDown(x, y, n, n2);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if (screen != null) {
            // The screen's result is ignored here, so key-down always reports false, unlike the
            // other handlers.
            screen.keyDown(keyCode);
        }
        return false;
    }
    
    @Override
    public boolean onPointerUp(int x, int y, int n, int n2) {
        if (screen != null) {
            return screen.touchUp(x, y, n, n2);
        }
        return false;
    }
    
    
    @Override
    public boolean onKeyUp(int keyCode) {
        if (screen != null) {
            return screen.keyUp(keyCode);
        }
        return false;
    }
    
    @Override
    public void dispose() {
        super.dispose();
    }

    public void clearInstance() {
        // Clears only the static reference. This object is not disposed.
        instance = null;
    }
    
    @Override
    public void goHome() {
        // Resetting the step to 100 makes the create call below rebuild the scout screen over
        // whatever is showing.
        step = 100;
        create();
    }
    
    
    @Override
    public void create() {
        // Each branch prepares the new screen first, then calls switchScreen from the current
        // screen, or setScreen when there is none yet, and attaches only after that.
        if (step == 100) {
            ScoutScreen scout = new ScoutScreen();
            scout.init();
            if (screen != null) {
                switchScreen(screen, scout);
            } else {
                setScreen(scout);
            }
            ActivityHolder.host.attach(this);
        } else if (step == 102) {
            BattleScreen battle = new BattleScreen();
            // taskId serves as the report id and is passed again to openBattle with the reload
            // flag. taskIndex is the report type.
            battle.setReportId(taskId);
            battle.setReportType(taskIndex);
            battle.openBattle(taskId, reload);
            if (screen != null) {
                switchScreen(screen, battle);
            } else {
                setScreen(battle);
            }
            ActivityHolder.host.attach(this);
        } else if (step == 104) {
            AllianceBattleScreen battle2 = new AllianceBattleScreen();
            battle2.setReportId(taskId);
            // The alliance battle screen gets only the report id, not the report type.
            battle2.loadResources();
            if (screen != null) {
                switchScreen(screen, battle2);
            } else {
                setScreen(battle2);
            }
            ActivityHolder.host.attach(this);
        } else if (step == 103) {
            AllianceAttackScreen allianceAttack = new AllianceAttackScreen();
            allianceAttack.init();
            if (screen != null) {
                switchScreen(screen, allianceAttack);
            } else {
                setScreen(allianceAttack);
            }
            ActivityHolder.host.attach(this);
        } else if (step == 105) {
            ResultTask result = new ResultTask();
            result.setArguments(params);
            result.init();
            if (screen != null) {
                switchScreen(screen, result);
            } else {
                setScreen(result);
            }
            ActivityHolder.host.attach(this);
        }
        
    }

    
}
