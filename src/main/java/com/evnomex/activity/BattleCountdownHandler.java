/*
 * Drives a once-per-second countdown on a dialog. Each handled message lowers a shared one-element
 * counter, shows the matching animation frame and schedules the next tick. Once the counter drops
 * below zero, the dialog closes and, if a battle is current, the battle screen opens. The counter
 * and the frame table are arrays passed in by the caller, so the count lives outside the handler
 * and the caller sees every decrement.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import engine.ActivityHolder;
import com.evnomex.battle.ResultTask;
import com.evnomex.game.AppState;

class BattleCountdownHandler extends Handler {
        final MainActivity activity;
        final int[] time;
        final Dialog dialog;
        final ImageView image;
        final int[] frame;

        BattleCountdownHandler(MainActivity mainActivity, int[] time, Dialog dialog, ImageView imageView, int[] frame) {
                this.activity = mainActivity;
                this.time = time;
                this.dialog = dialog;
                this.image = imageView;
                this.frame = frame;
        }

        // ticks once per second; when the countdown runs out the battle screen is opened
        @Override
        public void handleMessage(Message msg) {
                int[] remaining = this.time;
                // The decrement comes before the check. Starting at 3, the ticks show frames 2, 1
                // and 0, and the fourth tick ends the countdown at -1.
                remaining[0] = remaining[0] - 1;
                if (this.time[0] < 0) {
                        Log.e("rowan", "time end");
                        this.dialog.dismiss();
                        // With no current battle, the countdown just closes the dialog and stops
                        // rescheduling.
                        if (AppState.currentBattle != null) {
                                Log.e("rowan", "entry battle");
                                Intent intent = new Intent();
                                intent.putExtra("arg1", AppState.currentBattle.getReport().getId());
                                intent.putExtra("arg2", AppState.currentBattle.getType().getNumber());
                                intent.putExtra("screenid", 102);
                                intent.setClass(this.activity, MainActivity.class);
                                this.activity.startActivityForResult(intent, 0);
                                // The current screen is cast to ResultTask right after the
                                // activity is started, then given task type 215 and posted to run.
                                ResultTask task = (ResultTask) this.activity.taskRunner.getCurrentScreen();
                                task.setTaskType(215);
                                ActivityHolder.activity.postRunnable(task);
                                return;
                        }
                        return;
                }
                // Here time[0] lies between 0 and its start value minus one and indexes the frame
                // table directly. That table therefore needs an entry for each of those values.
                sendMessageDelayed(new Message(), 1000L);
                this.image.setImageResource(this.frame[this.time[0]]);
        }
}
