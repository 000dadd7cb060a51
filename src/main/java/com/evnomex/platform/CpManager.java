/*
 * Holds channel constants; CHANNEL is sent with charge orders and SDK payments.
 */
package com.evnomex.platform;

public class CpManager {
	public static final String CP_CHANNEL = "";
	// 渠道ID
	public static final String CHANNEL = "201215";
}
