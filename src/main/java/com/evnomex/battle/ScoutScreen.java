package com.evnomex.battle;

public abstract class ScoutScreen implements engine.GameScreen, Runnable {
}
