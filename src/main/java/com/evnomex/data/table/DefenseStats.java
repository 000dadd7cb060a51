/*
 * Plain record of one level's attack, defense, life and range.
 */
package com.evnomex.data.table;

public class DefenseStats
{
	public int level;
	public int attack;
	public int defense;
	public int life;
	public int attackRange;
}
