/*
 * Exit-alliance button handler: blocks the player whose allyAuth is 3 with a toast, and shows the
 * activity's quit dialog for everyone else.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.uc.R;

public class ExitUnionListener implements View.OnClickListener {
    final UnionActivity activity;

    public ExitUnionListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    // 点击 退出联盟 按钮
    public void onClick(View v) {
        // 盟主不能退出
        if (activity.gameContext.getPlayerInfo().allyAuth == 3) {
            Toast.makeText(activity,
                    activity.getString(R.string.unionLeaderCanotExit),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Every other allyAuth value, including 2, goes straight to the quit confirmation.
            activity.showQuitDialog();
        }
    }

}
