/*
 * Handles a tap on a lumbermill building row: it finds the row's entry by the view's id tag, shows
 * a toast once count has reached cost, and otherwise saves the scroll position and opens the
 * upgrade screen for that id.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evnomex.uc.R;

public class LumbermillBuildingClickListener implements View.OnClickListener {

    final LumbermillActivity activity;

    public LumbermillBuildingClickListener(LumbermillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold a Long; a null tag fails on unboxing and any other type throws
        // ClassCastException.
        long id = (Long) v.getTag();
        LumbermillViewHolder lumbermillInfo = activity.findItemById(id);

        // Equal counts as reached, so count 5 with cost 5 shows the tip.
        if (lumbermillInfo.count >= lumbermillInfo.cost) {
            Toast.makeText(activity, activity.getString(R.string.BuildingUptoTopTip),
                           Toast.LENGTH_SHORT)
                 .show();
        } else {
            activity.pendingCount = activity.scrollView.getScrollY();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            activity.unusedTime = id;
            bundle.putLong(activity.subBuildingIdKey, activity.unusedTime);
            intent.putExtras(bundle);
            intent.setClass(activity, BuildingUpgradeActivity.class);
            activity.startActivityForResult(intent, 1);
        }
    }
}
