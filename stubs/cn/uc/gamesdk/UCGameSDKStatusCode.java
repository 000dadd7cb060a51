// Stand-in for the UC game SDK's status codes passed to UCCallbackListener.
package cn.uc.gamesdk;

public final class UCGameSDKStatusCode {
    public static final int SUCCESS = 0;

    private UCGameSDKStatusCode() {
    }
}
