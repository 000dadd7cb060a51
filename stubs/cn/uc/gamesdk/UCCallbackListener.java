// Stand-in for the UC game SDK's result callback: the SDK calls it with a status code and a result.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
