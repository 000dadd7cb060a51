/*
 * Plain record of a peerage's name and its three limits.
 */
package com.evnomex.data.table;

public class BannerRank
{
	public int peerage;
	public String name;
	public int baseLimit;
	public int specialLimit;
	public int normalLimit;
}
