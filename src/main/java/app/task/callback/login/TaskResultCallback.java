package app.task.callback.login;

/**
 * Callback for a success, or a failure with code and message.
 */
public interface TaskResultCallback {

    void onSuccess();

    void onFailure(int errorCode, String errorMessage);
}
