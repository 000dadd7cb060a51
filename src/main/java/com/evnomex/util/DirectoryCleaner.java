package com.evnomex.util;

import java.io.File;

public class DirectoryCleaner
{
	/**
	 * Deletes the directory at path with everything under it.
	 */
	public static void deleteDir(String path)
	{
		deleteTree(new File(path));
	}

	private static void deleteTree(File file)
	{
		File[] children = file.listFiles();
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				deleteTree(children[i]);
			}
		}
		file.delete();
	}
}
