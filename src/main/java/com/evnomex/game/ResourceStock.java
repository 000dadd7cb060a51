/*
 * Plain serializable fields, each starting at 0, with no time value or arithmetic, unlike
 * ResourceAmount.
 */
package com.evnomex.game;

import java.io.Serializable;

/**
 * A snapshot of the alliance's resources.
 */
public class ResourceStock implements Serializable {
	public float copper = 0;
	public float wood = 0;
	public float stone = 0;
	public float food = 0;
	public float iron = 0;
	public float gold = 0;
	public float population = 0;
}
