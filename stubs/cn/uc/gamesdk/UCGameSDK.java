// Stand-in for the UC game SDK: init and login succeed with a session id made here; pay always ends unpaid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

public final class UCGameSDK {
    private static final int NOT_INITIALIZED = -10;
    private static final int PAY_EXITED = -500;
    private static final UCGameSDK SDK = new UCGameSDK();

    private UCOrientation orientation = UCOrientation.LANDSCAPE;
    private boolean initialized;
    private String sid;

    private UCGameSDK() {
    }

    public static UCGameSDK defaultSDK() {
        return SDK;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public void initSDK(Context context, UCLogLevel level, boolean debugMode, GameParamInfo params,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        initialized = true;
        Log.d("UCGameSDK", "init " + params + ", " + orientation + ", log " + level + (debugMode ? ", debug" : ""));
        listener.callback(UCGameSDKStatusCode.SUCCESS, "init ok");
    }

    /**
     * Unlike the real SDK, this shows no login screen, and the first session id made is kept for
     * all later logins.
     */
    public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        if (!initialized) {
            listener.callback(NOT_INITIALIZED, "not initialized");
            return;
        }
        if (sid == null) {
            sid = UUID.randomUUID().toString();
        }
        listener.callback(UCGameSDKStatusCode.SUCCESS, "login ok");
    }

    public String getSid() {
        return sid;
    }

    /**
     * Unlike the real SDK's pay, this opens no payment screen, and the order passed back is always
     * null.
     */
    public void pay(Context context, PaymentInfo payment, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        Log.d("UCGameSDK", "pay " + payment + ": not paid");
        listener.callback(initialized ? PAY_EXITED : NOT_INITIALIZED, null);
    }
}
