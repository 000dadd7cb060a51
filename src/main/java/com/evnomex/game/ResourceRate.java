package com.evnomex.game;

import java.io.Serializable;

/**
 * Production or consumption per second of each resource kind.
 */
public class ResourceRate implements Serializable {
	public float copper = 0;
	public float wood = 0;
	public float stone = 0;
	public float food = 0;
	public float iron = 0;
	public float population = 0;

	/**
	 * Takes every rate of other in place of its own.
	 */
	public void add(ResourceRate other) {
		copper = other.copper;
		wood = other.wood;
		stone = other.stone;
		food = other.food;
		iron = other.iron;
		population = other.population;
	}
}
