/*
 * Checks two things before asking the server to move the capital: no pending military work, and at
 * least requiredGold in gold. If either check fails, a short toast is shown and nothing is sent.
 * Otherwise the target tile goes out as an absolute position with the current city's id. The
 * waiting dialog shown then is cancelled by MoveCityActivity when the answer arrives.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class MoveCityConfirmClickListener implements View.OnClickListener {
    final MoveCityActivity activity;

    MoveCityConfirmClickListener(MoveCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (GameContext.getInstance().getMilitaryTaskManager().hasPendingWork()) {
            Toast.makeText(activity, activity.getString(R.string.tsCannotMigrateCity), Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.requiredGold > activity.currentGold()) {
            Toast.makeText(activity, activity.getString(R.string.accountLackTip), Toast.LENGTH_SHORT).show();
            return;
        }
        ProtoPlayer.Position.Builder builder = ProtoPlayer.Position.newBuilder();
        builder.setX((int) activity.tileInfo.position.x);
        builder.setY((int) activity.tileInfo.position.y);
        builder.setIsRelative(false);
        RequestSender.sendMoveCapital(GameContext.getInstance().getCity().cityId, builder.build());
        activity.showNetDialog(activity.getString(R.string.dataRequesting));
    }
}
