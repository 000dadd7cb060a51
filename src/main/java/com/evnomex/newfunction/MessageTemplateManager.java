/*
 * Keeps one shared, lazily filled id-to-template map, filled through the CSV loader's row
 * callbacks.
 */
package com.evnomex.newfunction;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.CsvTableLoader;
import com.evnomex.data.table.RowSink;

import java.util.HashMap;

/**
 * The message templates by id, read from MessageTemplate.csv (id, text) on first use. A missing
 * file leaves the table empty.
 */
public class MessageTemplateManager extends CsvTableLoader
{
	private static MessageTemplateManager instance = null;

	private HashMap<Integer, MessageTemplate> templates = new HashMap<Integer, MessageTemplate>();
	private boolean loaded = false;

	public static MessageTemplateManager getInstance()
	{
		if( instance == null )
		{
			instance = new MessageTemplateManager();
		}
		return instance;
	}

	public HashMap<Integer, MessageTemplate> getTemplates( boolean reload )
	{
		// The same map object is returned on every call, and a reload refills that object rather
		// than replacing it.
		if( !loaded || reload )
		{
			loadStream( ConfigManager.resourceDir + "/MessageTemplate.csv", null );
			loaded = true;
		}
		return templates;
	}

	@Override
	protected void clearRows()
	{
		templates.clear();
	}

	/**
	 * Does nothing; this table is filled only in onRowWithContext.
	 */
	@Override
	protected void onRow( int row, String[] each )
	{
	}

	@Override
	protected void onRowWithContext( int row, String[] each, RowSink context )
	{
		// Row 0 is the header line and is skipped; a repeated id later in the file overwrites the
		// earlier template.
		if( row > 0 )
		{
			MessageTemplate mt = new MessageTemplate();
			// A non-numeric id throws NumberFormatException, and a row with fewer than two columns
			// throws ArrayIndexOutOfBoundsException.
			mt.id = Integer.parseInt( each[0] );
			mt.text = each[1];
			templates.put( mt.id, mt );
		}
	}
}
