/*
 * Declares one callback method, timerCall, taking no arguments and returning nothing.
 */
package com.evnomex.game;

public interface TimerCallback {
    void timerCall();
}
