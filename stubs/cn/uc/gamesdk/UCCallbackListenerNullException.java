// Stand-in for the UC game SDK's error for a call made without a callback listener.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
    public UCCallbackListenerNullException() {
        super("callback listener is null");
    }
}
