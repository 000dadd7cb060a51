package com.evnomex.battle;

public abstract class AllianceAttackScreen implements engine.GameScreen, Runnable {
}
