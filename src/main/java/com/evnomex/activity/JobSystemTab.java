package com.evnomex.activity;

/**
 * Which task list is showing. Each tab listener sets it as its last step.
 */
public enum JobSystemTab {
	F_OnLevel, // 主线
	F_OnDaily, // 日常
	F_OnHidden; // 支线
}
