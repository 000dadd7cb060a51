package com.evnomex.game;

import java.io.Serializable;

/**
 * An amount of each resource kind, plus the time a cost takes in seconds. Used for stock, limits,
 * costs and rewards.
 */
public class ResourceAmount implements Serializable {
	public float copper = 0;
	public float wood = 0;
	public float stone = 0;
	public float food = 0;
	public float iron = 0;
	public float gold = 0;
	public float population = 0;
	public float time = 0;

	public static ResourceAmount copyOf(ResourceAmount other) {
		ResourceAmount copy = new ResourceAmount();
		copy.add(other);
		copy.time = other.time;
		return copy;
	}

	/**
	 * Takes every resource kind of other in place of its own; time is left as it is.
	 */
	public void add(ResourceAmount other) {
		copper = other.copper;
		wood = other.wood;
		stone = other.stone;
		food = other.food;
		iron = other.iron;
		gold = other.gold;
		population = other.population;
	}

	/**
	 * Adds every resource kind; time is left as it is.
	 */
	public void gain(ResourceAmount other) {
		copper += other.copper;
		wood += other.wood;
		stone += other.stone;
		food += other.food;
		iron += other.iron;
		gold += other.gold;
		population += other.population;
	}

	/**
	 * Subtracts every resource kind without clamping, so a kind can go below zero.
	 */
	public void subtract(ResourceAmount other) {
		copper -= other.copper;
		wood -= other.wood;
		stone -= other.stone;
		food -= other.food;
		iron -= other.iron;
		gold -= other.gold;
		population -= other.population;
	}

	/**
	 * True when each resource kind covers the cost; the cost's time is not compared.
	 */
	public boolean isEnough(ResourceAmount cost) {
		return copper >= cost.copper
				&& wood >= cost.wood
				&& stone >= cost.stone
				&& food >= cost.food
				&& iron >= cost.iron
				&& gold >= cost.gold
				&& population >= cost.population;
	}

	public void setCopper(int value) {
		copper = value;
	}

	public void setWood(int value) {
		wood = value;
	}

	public void setStone(int value) {
		stone = value;
	}

	public void setFood(int value) {
		food = value;
	}

	public void setIron(int value) {
		iron = value;
	}

	public void setGold(int value) {
		gold = value;
	}
}
