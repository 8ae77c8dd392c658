/*
 * Single-method callback that reports a failure as an integer code.
 */
package app.task.callback;

public interface TaskErrorCallback {
    void onError(int code);
}
