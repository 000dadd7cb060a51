/*
 * Login and game version numbers for one platform name, as read by VersionConfig.
 */
package com.evnomex.data.table;

public class ResourceVersion
{
	public String platform;
	public int loginVersion;
	public int gameVersion;
}
