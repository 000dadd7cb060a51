package com.evnomex.newfunction;

/**
 * Which notice levels NoticeManager accepts.
 */
public class FunctionSwitches
{
	public static boolean playerNoticeOn = true;
	public static boolean systemNoticeOn = true;
	public static boolean level3NoticeOn = true;
}
