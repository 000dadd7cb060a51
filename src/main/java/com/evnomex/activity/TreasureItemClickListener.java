/*
 * Opens the detail screen for a tapped item in the treasure list. The item id comes from the
 * view's tag and is used to look up its entry on the activity. The entry's type picks the target
 * screen. The id is passed under activity.treasureIdKey, along with a KEY_GOTO value that tells
 * the target where it was opened from.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnomex.game.IntentKeys;

public class TreasureItemClickListener implements View.OnClickListener {
    final TreasureActivity activity;
    
    public TreasureItemClickListener(TreasureActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        // The view's tag must hold the item's id as a Long, and the activity must have an entry
        // with that id.
        long id = (Long)v.getTag();
        TreasureEntry e = activity.findTreasureById(id);
        int type = e.type;
        
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        
        // Types 1 to 5 share the equipment screen, 6 opens the chest screen, and any other value,
        // including 0, opens the generic item screen.
        if (type == 1
                || type == 3
                || type == 2
                || type == 5
                || type == 4) {                    
            intent.setClass(activity, EquipmentsActivity.class);
            extras.putLong(activity.treasureIdKey, id);
            
            extras.putString(IntentKeys.KEY_GOTO,
                                     IntentKeys.GOTO_EQUIPMENTS);
        } else if (type == 6) {
            intent.setClass(activity, TreasureChestActivity.class);            
            extras.putLong(activity.treasureIdKey, id);
            
            extras.putString(IntentKeys.KEY_GOTO,
                                     IntentKeys.FROM_BAG);
        } else {
            intent.setClass(activity, GenericPropActivity.class);
            extras.putLong(activity.treasureIdKey, id);
            
            extras.putString(IntentKeys.KEY_GOTO,
                                     IntentKeys.fromStorage);
        }
        
        intent.putExtras(extras);
        // All three targets are started with request code 0, so the treasure activity's
        // onActivityResult cannot tell them apart by code.
        activity.startActivityForResult(intent, 0);
    }
}
