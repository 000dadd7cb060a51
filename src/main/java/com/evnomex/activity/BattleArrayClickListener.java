/*
 * Tracks which battle-array image the player has picked on the corps selection screen. Each click
 * moves a highlight drawable onto the tapped image and clears it from the previous pick. It also
 * records the matching array enum on the activity, so the activity's imageView and
 * selectedBattleArray describe the same choice.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.ImageView;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

public class BattleArrayClickListener implements View.OnClickListener {
    final TranscriptSelectCorpsActivity activity;
    
    public BattleArrayClickListener(TranscriptSelectCorpsActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        // The cast assumes this listener is only attached to ImageViews.
        ImageView image = (ImageView)v;
        
        // Clicking the image that is already selected does nothing, so its highlight is not
        // redrawn.
        if (image != activity.imageView) {
            if (activity.imageView != null) {
                // Clearing the bitmap removes the old highlight; a null imageView means nothing
                // was picked before.
                activity.imageView.setImageBitmap(null);
            }
            
            image.setImageResource(R.drawable.zhenfaselect);
            activity.imageView = image;
            
            // An id outside this chain still gets the highlight but leaves selectedBattleArray at
            // its previous value.
            if (image.getId() == R.id.iv_bagua) {
                activity.selectedBattleArray = ProtoBasis.eBattleArray.BA_BAGUA;
            } else if (image.getId() == R.id.iv_yulin) {
                activity.selectedBattleArray = ProtoBasis.eBattleArray.BA_YULIN;
            } else if (image.getId() == R.id.iv_shifeng) {
                activity.selectedBattleArray = ProtoBasis.eBattleArray.BA_FENGSHI;
            } else if (image.getId() == R.id.iv_zhuixing) {
                activity.selectedBattleArray = ProtoBasis.eBattleArray.BA_ZHUIXING;
            } else if (image.getId() == R.id.iv_changshe) {
                activity.selectedBattleArray = ProtoBasis.eBattleArray.BA_CHANGSHE;
            }
        }
    }
}
