/*
 * Single-method callback with no arguments, signalling that work has finished.
 */
package app.task.callback;

public interface TaskFinishCallback {
    void onFinish();
}
