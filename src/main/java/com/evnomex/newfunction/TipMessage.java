/*
 * One notice's text and level, level 3 unless set.
 */
package com.evnomex.newfunction;

public class TipMessage
{
	public String text = "";
	public TipType type = TipType.P_Level_3;
}
