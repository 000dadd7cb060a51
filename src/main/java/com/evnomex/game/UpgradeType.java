/*
 * Which of three kinds of object an UpgradeTask upgrades.
 */
package com.evnomex.game;

public enum UpgradeType {
	UPTYPE_BUILDING,
	UPTYPE_TECH,
	UPTYPE_BATTLEARRAY
}
