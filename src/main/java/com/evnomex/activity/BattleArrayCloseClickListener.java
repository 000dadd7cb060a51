/*
 * Closes the battle array settings screen. It is removed from RequestSender's observers first, so
 * no server message reaches it after it returns RESULT_CANCELED.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

class BattleArrayCloseClickListener implements View.OnClickListener {
  final BattleArraySetActivity activity;

  BattleArrayCloseClickListener(BattleArraySetActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    RequestSender.removeObserver(activity);
    activity.setResult(BattleArraySetActivity.RESULT_CANCELED);
    activity.finish();
  }
}
