package com.evnomex.activity;

/**
 * One treasure row of TreasureActivity. The constructor starts every field at zero, null or false.
 */
class TreasureEntry {
    final TreasureActivity activity;
    
    long id;
    int type;
    String cfgNo;
    int level;
    int rank;
    long expireTime;
    String name;
    public boolean selected;
    public int state;
    
    TreasureEntry(TreasureActivity act) {
        activity = act;
        
        id = 0L;
        type = 0;
        cfgNo = null;
        level = 0;
        rank = 0;
        expireTime = 0L;
        name = null;
        selected = false;
        state = 0;
    }
}
