package com.evnomex.newfunction;

import au.com.bytecode.opencsv.CSVReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * A notice table: load names the file, parse reads its CSV rows. A missing or unreadable file
 * leaves the table empty.
 */
public class NoticeConfig
{
	public ArrayList<String[]> rows = new ArrayList<String[]>();

	private String path = "";

	public void load( String path )
	{
		this.path = path;
	}

	public void parse()
	{
		rows.clear();
		try
		{
			CSVReader reader = new CSVReader( new InputStreamReader( new FileInputStream( path ), "utf-8" ) );
			String[] row;
			while( ( row = reader.readNext() ) != null )
			{
				rows.add( row );
			}
			reader.close();
		} catch( IOException e )
		{
			e.printStackTrace();
		}
	}
}
