/*
 * Opens UnionManageActivity from the alliance screen, but only for a player whose allyAuth is 3 or
 * 2.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

import com.evnomex.game.PlayerInfo;

public class OpenUnionManageListener implements View.OnClickListener {
    final UnionActivity activity;

    public OpenUnionManageListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    // 限制条件: 当前玩家头衔为盟主，副盟主
    public void onClick(View v) {
        PlayerInfo l_playerInfo = activity.gameContext.getPlayerInfo();
        // Any other allyAuth value makes the click do nothing, with no message shown.
        if (l_playerInfo.allyAuth == 3 || l_playerInfo.allyAuth == 2) {
            Intent intent = new Intent();
            intent.setClass(activity, UnionManageActivity.class);
            // Started for a result with request code 0.
            activity.startActivityForResult(intent, 0);
        }
    }

}
