/*
 * Routes countdown tick messages to the speed-up screen. Only a message with what equal to 4 is
 * handled, and it refreshes the countdown; all other messages are ignored.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 倒计时消息处理器
 *
 */
public class SpeedUpHandler extends Handler {
    final UnionSpeedUpActivity activity;

    public SpeedUpHandler(UnionSpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                activity.refreshCountdown();
                break;
        }
    }
}
