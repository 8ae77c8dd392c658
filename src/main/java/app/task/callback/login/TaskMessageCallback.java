package app.task.callback.login;

/**
 * Callback receiving a string result.
 */
public interface TaskMessageCallback {
    void onResult(String result);
}
