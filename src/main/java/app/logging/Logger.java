/*
 * Process-wide logging entry point: a lazily created singleton that hands each message to an
 * optional custom printer and to a built-in logcat printer. The custom printer receives the whole
 * message, even an empty one. The logcat printer skips empty messages and receives long ones in
 * pieces.
 */
package app.logging;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Logger {
    public static volatile Logger instance = null;
    /**
     * Null unless set from outside; while it is null, output goes only to logcat.
     */
    public LogPrinter printer;
    public LogcatPrinter logcatPrinter = new LogcatPrinter();
    public static ReentrantLock lock = new ReentrantLock();


    /**
     * Double-checked creation: the volatile field lets later calls skip the lock, and the second
     * check under the lock stops two threads from each creating an instance.
     */
    public static Logger getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger();
            }
            lock.unlock();
        }
        return instance;
    }


    public void setEnabled(boolean enabled) {
        if (this.logcatPrinter != null) {
            this.logcatPrinter.setEnabled(enabled);
        }
    }


    public void println2(int priority, String tag, String msg, Throwable tr) {
        if (this.printer != null) {
            this.printer.println(priority, tag, msg, tr);
        }

        LogPrinter logcatPrinter = this.logcatPrinter;
        if (logcatPrinter != null && !TextUtils.isEmpty(msg)) {
            // Long messages are split into 3000-char chunks; the last chunk takes the remainder.
            int maxLen = 3000;
            int i = msg.length() / maxLen;
            // Example: a 7000-char message gives i = 2, so chunk 0 holds chars 0 to 2999 and chunk
            // 1 holds the remaining 4000; the throwable is passed with every chunk.
            if (i >= 1) {
                for (int k = 0; k < i; k++) {
                    if (k == i - 1) {
                        String str = msg.substring(k * maxLen);
                        logcatPrinter.println(priority, tag, str, tr);
                    } else {
                        String str = msg.substring(k * maxLen, (k + 1) * maxLen);
                        logcatPrinter.println(priority, tag, str, tr);
                    }
                }
                return;
            }
            // Messages shorter than 3000 chars go out in a single call.
            logcatPrinter.println(priority, tag, msg, tr);
        }
    }


    /**
     * Tags go into the static whitelist shared by all LogcatPrinter instances.
     */
    public void addFilterTags(List<String> list) {
        LogcatPrinter.addTags(list);
    }
}
