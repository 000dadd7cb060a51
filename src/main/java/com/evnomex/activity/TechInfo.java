package com.evnomex.activity;

import android.widget.TextView;

/**
 * One tech row of the academy: the tech type, its learned level and the level it stops at, and
 * the running upgrade task when there is one.
 */
public class TechInfo {

	public int type;

	public int level;

	public int maxLevel;

	public long taskId;

	public int remainSeconds;

	public TextView hourView;

	public TextView minuteView;

	public TextView secondView;
}
