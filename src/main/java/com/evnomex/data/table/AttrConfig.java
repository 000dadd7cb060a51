/*
 * Plain record that pairs a quality with its bonus per level.
 */
package com.evnomex.data.table;

public class AttrConfig
{
	public int quality;
	public int bonusPerLevel;
}
