package app.net.callback;

public interface ErrorCallback {
    void onError(String event);
}
