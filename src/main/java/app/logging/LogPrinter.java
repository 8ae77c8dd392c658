/*
 * Receives each log line from Logger as a priority, tag, message and optional throwable.
 */
package app.logging;

public interface LogPrinter {
    void println(int priority, String tag, String msg, Throwable tr);
}
