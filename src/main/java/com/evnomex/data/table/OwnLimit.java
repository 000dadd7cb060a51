/*
 * Per-rank caps on sub cities, wild places and mountain forts.
 */
package com.evnomex.data.table;

public class OwnLimit
{
	public int rank;
	public int subCityLimit;
	public int wildPlaceLimit;
	public int mountainFortLimit;
}
