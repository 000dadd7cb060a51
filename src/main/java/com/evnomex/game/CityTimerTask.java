/*
 * Runs the given TimerCallback's timerCall when the task executes; a null callback makes run do
 * nothing.
 */
package com.evnomex.game;

import engine.util.Task;

public class CityTimerTask extends Task {
    private TimerCallback callback = null;
    public CityTimerTask(TimerCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        if (callback != null) {
            callback.timerCall();
        }
    }
}
