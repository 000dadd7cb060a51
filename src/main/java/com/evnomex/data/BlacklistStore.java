/*
 * Keeps a list of blacklisted names, one per row from the first cell, and answers whether a name
 * is on it by scanning the list.
 */
package com.evnomex.data;

import com.evnomex.data.table.CsvTableLoader;
import com.evnomex.data.table.RowSink;
import com.evnomex.game.BlacklistEntry;

import java.util.ArrayList;

public class BlacklistStore extends CsvTableLoader
{
    private ArrayList entries = new ArrayList();

    public int getCount()
    {
        return entries.size();
    }

    public BlacklistEntry getEntry(int index)
    {
        return (BlacklistEntry) entries.get(index);
    }

    public void removeEntry(int index)
    {
        entries.remove(index);
    }

    public boolean isBlocked(String name)
    {
        // A linear scan with case-sensitive equals, so the cost grows with the list and "Bob" does
        // not match "bob".
        for (int i = 0; i < entries.size(); i++)
        {
            if (getEntry(i).name.equals(name))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void clearRows()
    {
        entries.clear();
    }

    @Override
    protected void onRow(int row, String[] each)
    {
        // Every row is taken, row 0 included, unlike the tables that skip it; cells after the
        // first are ignored.
        BlacklistEntry entry = new BlacklistEntry();
        entry.name = each[0];
        entries.add(entry);
    }

    @Override
    protected void onRowWithContext(int row, String[] each, RowSink context)
    {
    }
}
