package com.evnomex.util;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.CsvTableLoader;
import com.evnomex.data.table.RowSink;

import java.util.ArrayList;

/**
 * Sensitive-word filter for chat, mail and names. The words come from SensitiveWord.csv in the
 * config resource folder: one word in the first column of each row after the header.
 */
public class TextFilter extends CsvTableLoader
{
	private static TextFilter instance = null;

	private ArrayList<String> words = new ArrayList<String>();

	public static TextFilter getInstance()
	{
		if (instance == null)
		{
			instance = new TextFilter();
			instance.loadResource(ConfigManager.resourceDir + "/SensitiveWord.csv");
		}
		return instance;
	}

	/**
	 * Replaces every occurrence of a sensitive word with as many '*' as the word has characters.
	 */
	public String filter(String text)
	{
		String result = text;
		for (int i = 0; i < words.size(); i++)
		{
			String word = words.get(i);
			if (result.contains(word))
			{
				StringBuilder mask = new StringBuilder();
				for (int j = 0; j < word.length(); j++)
				{
					mask.append('*');
				}
				result = result.replace(word, mask.toString());
			}
		}
		return result;
	}

	public boolean containsSensitiveWord(String text)
	{
		for (int i = 0; i < words.size(); i++)
		{
			if (text.contains(words.get(i)))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	protected void clearRows()
	{
		words.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
		if (row > 0 && each.length > 0 && each[0].trim().length() > 0)
		{
			words.add(each[0].trim());
		}
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		onRow(row, each);
	}
}
