package com.evnomex.battle;

public abstract class ResultTask implements engine.GameScreen, Runnable {
}
