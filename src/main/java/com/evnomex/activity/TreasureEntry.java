/*
 * Plain holder for one item in TreasureActivity's treasure list; the constructor sets every field
 * to zero, false or null.
 */
package com.evnomex.activity;

class TreasureEntry {
    final TreasureActivity activity;
    
    long id;
    /**
     * TreasureItemClickListener reads this value to choose which detail screen to open.
     */
    int type;
    int cfgNo;
    int level;
    int quality;
    long expireTime;
    String name;
    public boolean stackable;
    public int count;
    
    TreasureEntry(TreasureActivity act) {
        activity = act;
        
        id = 0L;
        type = 0;
        cfgNo = 0;
        level = 0;
        quality = 0;
        expireTime = 0L;
        name = null;
        stackable = false;
        count = 0;
    }
}
