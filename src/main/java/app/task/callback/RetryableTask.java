/*
 * Declares no methods, so it only marks implementing classes by type.
 */
package app.task.callback;

public interface RetryableTask {}
