/*
 * Keeps two lists of Notice entries for game servers. cachedServers is filled from a saved CSV
 * table through onRow and written back by saveToFile. listedServers is rebuilt from the login
 * server's GameServer messages. refreshCached reconciles the two by name: it updates cached
 * entries from their listed match and drops cached ones with no match, so against an empty
 * listedServers every cached entry goes. Selection is a flag of 1 on a cached entry, set by
 * setSelected and read by getSelected.
 */
package com.evnomex.game;

import com.evnomex.data.table.CsvTableLoader;
import com.evnomex.data.table.RowSink;
import com.evnomex.protocol.ProtoLogin;

import java.util.ArrayList;
import java.util.List;

public class GameServerList extends CsvTableLoader {
	// servers read from the saved table
	public ArrayList cachedServers;
	// servers received from the login server
	public ArrayList listedServers;
	
	public GameServerList() {
		this.cachedServers = new ArrayList();
		this.listedServers = new ArrayList();
	}
	
	public ArrayList getCachedServers() {
		return this.cachedServers;
	}
	
	public int getCachedCount() {
		return this.cachedServers.size();
	}
	
	public ArrayList getListedServers() {
		return this.listedServers;
	}
	
	public int getListedCount() {
		return this.listedServers.size();
	}
	
	public Notice findListedByName(final String aTitle) {
		for (int i = 0; i < this.listedServers.size(); ++i) {
			final Notice notice = (Notice)this.listedServers.get(i);
			if (notice.name.equals(aTitle)) {
				return notice;
			}
		}
		return null;
	}
	
	public Notice findCachedByName(String aTitle) {
        int index = 0;
        while (index < cachedServers.size()) {
            Notice notice = (Notice)cachedServers.get(index);
            if (notice.name.equals(aTitle)) {
                return notice;
            }
            ++index;
        }
        return null;
    }
	
	/**
	 * Stepping i back after a removal keeps the loop on the entry that slid into slot i. E.g. with
	 * cached [A, B] and only B listed, A is removed at i = 0, i becomes -1, and the next pass
	 * checks B at index 0. id and selected are not copied, so they keep their cached values.
	 */
	public void refreshCached() {
		for (int i = 0; i < this.cachedServers.size(); ++i) {
			final Notice cachedNotice = (Notice)this.cachedServers.get(i);
			final String title = cachedNotice.name;
			final Notice listedNotice = findListedByName(title);
			if (listedNotice != null) {
				cachedNotice.name = listedNotice.name;
				cachedNotice.ipv4 = listedNotice.ipv4;
				cachedNotice.domainName = listedNotice.domainName;
				cachedNotice.port = listedNotice.port;
				cachedNotice.isNew = listedNotice.isNew;
				cachedNotice.busyDegree = listedNotice.busyDegree;
				cachedNotice.url = listedNotice.url;
				cachedNotice.activityUrl = listedNotice.activityUrl;
			} else {
				this.removeCachedByName(title);
				--i;
			}
		}
	}
	
	public void removeCachedByName(final String aTitle) {
		for (int i = 0; i < this.cachedServers.size(); ++i) {
			final Notice cachedNotice = (Notice)this.cachedServers.get(i);
			final String title = cachedNotice.name;
			if (title.equals(aTitle)) {
				this.cachedServers.remove(i);
			}
		}
	}
	
	/**
	 * Returns the first cached entry whose flag is 1, or null; right after setSelected exactly one
	 * entry carries the flag.
	 */
	public Notice getSelected() {
        int index = 0;
        while (index < cachedServers.size()) {
            Notice notice = (Notice)cachedServers.get(index);
            if (1 == notice.selected) {
                return notice;
            }
            ++index;
        }
        return null;
    }
    
	/**
	 * Marks aNotice as the only selected entry and moves it to the end of cachedServers; the other
	 * cached servers stay.
	 */
	public void setSelected(final Notice notice) {
        // Every cached entry with the same id is taken out, with --i revisiting the shifted slot,
        // so after the append the list holds the passed notice once and no older copy of it.
        for (int i = 0; i < this.cachedServers.size(); ++i) {
            final Notice n = (Notice)this.cachedServers.get(i);
            if (notice.id == n.id) {
                n.selected = 1;
                this.cachedServers.remove(i);
                --i;
            }
            else {
                n.selected = 0;
            }
        }
        notice.selected = 1;
        this.cachedServers.add(notice);
    }
    
    /**
     * Rebuilds listedServers from scratch; every element of aServers is cast to
     * ProtoLogin.GameServer, so any other element type throws ClassCastException.
     */
    public void loadFromGameServers(final List aServers) {
        listedServers.clear();
        for (int i = 0; i < aServers.size(); ++i) {
            final Notice gameServer = new Notice();
            final ProtoLogin.GameServer protoServer = (ProtoLogin.GameServer)aServers.get(i);
            gameServer.id = protoServer.getId();
            gameServer.name = protoServer.getName();
            gameServer.ipv4 = protoServer.getIpv4();
            gameServer.domainName = protoServer.getDomainName();
            gameServer.port = protoServer.getPort();
            gameServer.isNew = protoServer.getIsNew();
            gameServer.busyDegree = protoServer.getBusyDegree();
            gameServer.url = protoServer.getUrl();
            gameServer.activityUrl = protoServer.getActivityUrl();
            listedServers.add(gameServer);
        }
    }
    
    /**
     * Writes six columns per cached server in the order onRow reads them: id, name, ipv4,
     * domainName, port and selected. isNew, busyDegree and the URLs are not saved, so a reloaded
     * entry lacks them until refreshCached copies them from the listing.
     */
    public void saveToFile(final String fileName) {
        final String[][] rows = new String[this.cachedServers.size()][];
        for (int i = 0; i < this.cachedServers.size(); ++i) {
            final Notice notice = (Notice)this.cachedServers.get(i);
            rows[i] = new String[6];
            rows[i][0] = String.valueOf(notice.id);
            rows[i][1] = notice.name;
            rows[i][2] = notice.ipv4;
            rows[i][3] = notice.domainName;
            rows[i][4] = String.valueOf(notice.port);
            rows[i][5] = String.valueOf(notice.selected);
        }
        this.saveCsv(fileName, rows);
    }

	@Override
	protected void onRow(int aCurIndex, String[] aRowData) {
		if (aRowData.length <= 0) {
			return;
		}
		final Notice notice = new Notice();
		String temp = aRowData[0];
		notice.id = Integer.parseInt(temp.trim());
		notice.name = aRowData[1];
		notice.ipv4 = aRowData[2];
		notice.domainName = aRowData[3];
		temp = aRowData[4];
		notice.port = Integer.parseInt(temp.trim());
		temp = aRowData[5];
		notice.selected = Integer.parseInt(temp.trim());
		this.cachedServers.add(notice);
	}

	/**
	 * It empties the whole cache.
	 */
	@Override
	protected void clearRows() {
		this.cachedServers.clear();
	}

	/**
	 * Does nothing; rows delivered through this path are not stored.
	 */
	@Override
	protected void onRowWithContext(int aCurIndex, String[] aRowData,
			RowSink aRowSink) {
	}
}
