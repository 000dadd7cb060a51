/*
 * Holds mailbox entries in arrival order, each a type, a read flag and a protobuf Information
 * message, and writes them to a file or reads them back. Every lookup, delete and markAudited goes
 * through find, which uses idOf to pick the id out of each message by kind. Lookups return the
 * first match, and deletes remove only that first match.
 */
package com.evnomex.data;

import com.evnomex.game.BattleEntry;
import com.evnomex.protocol.ProtoPlayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One mailbox. Battle reports are found by report id, explore and envoy reports by mail id, trade
 * and escape reports by their own ids, other mail by message id.
 */
public class CityActionSet
{
    /**
     * Kind codes used only by find and idOf; they are never written to the file and are separate
     * from entryType.
     */
    private static final int REPORT = 0;
    private static final int EXPLORE = 1;
    private static final int TRADE = 2;
    private static final int ESCAPE = 3;
    private static final int MESSAGE = 4;

    private ArrayList entries = new ArrayList();

    public void addEntry(BattleEntry entry)
    {
        entries.add(entry);
    }

    public int size()
    {
        return entries.size();
    }

    public BattleEntry get(int index)
    {
        return (BattleEntry) entries.get(index);
    }

    public BattleEntry findById(long reportId)
    {
        return find(reportId, REPORT, false);
    }

    public BattleEntry getExploreEntry(long mailId)
    {
        return find(mailId, EXPLORE, false);
    }

    public BattleEntry getTradeEntry(long id)
    {
        return find(id, TRADE, false);
    }

    public BattleEntry getEscapeEntry(long id)
    {
        return find(id, ESCAPE, false);
    }

    public BattleEntry getMailEntry(long id)
    {
        return find(id, MESSAGE, false);
    }

    public void deleteInboxMail(long reportId)
    {
        // Uses the REPORT kind: removes the first entry whose report id matches, and does nothing
        // when none does.
        find(reportId, REPORT, true);
    }

    public void deleteMailByType(long mailId)
    {
        // Uses the EXPLORE kind, so it matches on the explore report's mail id.
        find(mailId, EXPLORE, true);
    }

    public void deleteOutboxMail(long id)
    {
        find(id, TRADE, true);
    }

    public void deleteSystemMail(long id)
    {
        find(id, ESCAPE, true);
    }

    public void deleteMail(long id)
    {
        find(id, MESSAGE, true);
    }

    /**
     * Matches by the MESSAGE kind and sets readFlag to 1 on the first hit; an unknown id is
     * ignored, and the change stays in memory until save runs.
     */
    public void markAudited(long mailId)
    {
        BattleEntry entry = find(mailId, MESSAGE, false);
        if (entry != null)
        {
            entry.readFlag = 1;
        }
    }

    public void clear()
    {
        entries.clear();
    }

    /**
     * Each entry is its type, its read flag and its message, in that order.
     */
    public void save(String path)
    {
        try
        {
            // The file is truncated and rewritten from the start, so a failure partway leaves only
            // the entries written before it.
            DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
            try
            {
                for (int i = 0; i < entries.size(); i++)
                {
                    BattleEntry entry = get(i);
                    out.writeInt(entry.entryType);
                    out.writeInt(entry.readFlag);
                    // The message is length-prefixed, so load can tell where it ends and where the
                    // next entry's two ints begin.
                    entry.info.writeDelimitedTo(out);
                }
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void load(String path)
    {
        // The list is cleared first, so a missing file gives an empty mailbox rather than keeping
        // the old entries.
        entries.clear();
        if (!new File(path).exists())
        {
            return;
        }
        try
        {
            DataInputStream in = new DataInputStream(new FileInputStream(path));
            try
            {
                // The loop ends when readInt reaches end of file and throws EOFException, which
                // counts as normal; entries read before any other IOException stay in the list.
                while (true)
                {
                    BattleEntry entry = new BattleEntry();
                    entry.entryType = in.readInt();
                    entry.readFlag = in.readInt();
                    entry.info = ProtoPlayer.Information.parseDelimitedFrom(in);
                    entries.add(entry);
                }
            }
            catch (EOFException end)
            {
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private BattleEntry find(long id, int kind, boolean remove)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            BattleEntry entry = get(i);
            // Every entry is tested by the chosen kind's id, whatever its entryType.
            if (idOf(entry.info, kind) == id)
            {
                if (remove)
                {
                    // The method returns right after removing, so the index shift caused by remove
                    // cannot skip an entry.
                    entries.remove(i);
                }
                return entry;
            }
        }
        return null;
    }

    private static long idOf(ProtoPlayer.Information info, int kind)
    {
        switch (kind)
        {
        case REPORT:
            return info.getReport().getId();
        case EXPLORE:
            return info.getExploreReport().getMailId();
        case TRADE:
            return info.getTradeReport().getId();
        case ESCAPE:
            return info.getEscReport().getId();
        default:
            return info.getMyMsg().getId();
        }
    }
}
