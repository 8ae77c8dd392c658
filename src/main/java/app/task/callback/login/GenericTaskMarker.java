/*
 * Generic interface with no methods, so it only marks implementing classes by type.
 */
package app.task.callback.login;

public interface GenericTaskMarker<T> {
}
