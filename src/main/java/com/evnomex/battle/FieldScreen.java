package com.evnomex.battle;

public abstract class FieldScreen implements engine.GameScreen, Runnable {
}
