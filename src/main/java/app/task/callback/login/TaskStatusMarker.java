package app.task.callback.login;

/**
 * A marker interface.
 */
public interface TaskStatusMarker {
}
