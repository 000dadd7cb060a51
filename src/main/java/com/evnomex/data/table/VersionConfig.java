/*
 * Reads rows of platform name, login version and game version into ResourceVersion records keyed
 * by the platform string. getByPlatform needs an exact, case-sensitive match and returns null
 * otherwise. A repeated platform keeps the last row.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class VersionConfig extends CsvTableLoader
{
	public HashMap versions = new HashMap();

	public ResourceVersion getByPlatform(String platform)
	{
		return (ResourceVersion) versions.get(platform);
	}

	@Override
	protected void clearRows()
	{
		versions.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			ResourceVersion rv = new ResourceVersion();
			rv.platform = each[0];
			rv.loginVersion = Integer.parseInt(each[1]);
			rv.gameVersion = Integer.parseInt(each[2]);
			versions.put(rv.platform, rv);
		}
	}
}
