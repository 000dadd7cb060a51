/*
 * Keeps saved map locations as x, y and a description. onRow reads them from rows and refresh
 * writes them back, so both use the same three-cell layout.
 */
package com.evnomex.data;

import com.evnomex.data.table.CsvTableLoader;
import com.evnomex.data.table.RowSink;
import com.evnomex.game.LocationEntry;

import java.util.ArrayList;

public class FavoriteStore extends CsvTableLoader
{
    private ArrayList entries = new ArrayList();

    public void add(LocationEntry entry)
    {
        entries.add(entry);
    }

    public void remove(int index)
    {
        entries.remove(index);
    }

    public int count()
    {
        return entries.size();
    }

    public LocationEntry get(int index)
    {
        return (LocationEntry) entries.get(index);
    }

    /**
     * Writes every entry to the file as one "x,y,desc" row.
     */
    public void refresh(String path)
    {
        // One row per entry, in list order.
        String[][] rows = new String[entries.size()][];
        for (int i = 0; i < rows.length; i++)
        {
            LocationEntry entry = get(i);
            rows[i] = new String[] { Integer.toString(entry.x), Integer.toString(entry.y), entry.desc };
        }
        saveCsv(path, rows);
    }

    @Override
    protected void clearRows()
    {
        entries.clear();
    }

    @Override
    protected void onRow(int row, String[] each)
    {
        LocationEntry entry = new LocationEntry();
        // Every row is parsed, row 0 included. A non-numeric x or y throws NumberFormatException,
        // and a row with fewer than three cells throws an index error.
        entry.x = Integer.parseInt(each[0]);
        entry.y = Integer.parseInt(each[1]);
        entry.desc = each[2];
        entries.add(entry);
    }

    @Override
    protected void onRowWithContext(int row, String[] each, RowSink context)
    {
    }
}
