/*
 * Writes log lines to Android logcat under a prefixed tag, mapping the numeric priority to Log.v,
 * d, i, w or e. A message is dropped only when its tag is not whitelisted, printing is disabled,
 * and neither the global tag nor the message's own tag is loggable at that priority. When the
 * global tag is loggable, the message is prefixed with the class, method and line of its caller.
 */
package app.logging;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.List;

public class LogcatPrinter implements LogPrinter {
    /**
     * Static and shared by every instance; only the keys are used, so it works as a set of tags.
     */
    public static HashMap<String, String> tagWhitelist = new HashMap();
    public String tagPrefix = StringDecoder2.decode(new byte[]{}, 79);
    public String globalTag = StringDecoder2.decode(new byte[]{}, 206);
    /**
     * While this is true, every message with a non-empty tag is printed whatever the whitelist or
     * loggable settings say.
     */
    public boolean enabled = true;


    public static void addTags(List<String> list) {
        if (!(list == null || list.size() <= 0)) {
            for (int i = 0; i < list.size(); i++) {
                tagWhitelist.put(list.get(i), "");
            }
        }
    }


    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        // Messages with a null or empty tag are dropped without any output.
        if (!TextUtils.isEmpty(tag)) {
            // Older Android versions reject tags longer than 23 bytes.
            if (Build.VERSION.SDK_INT <= 25 && tag.getBytes().length > 23) {
                // The whitelist and loggable checks below then use this replacement tag.
                tag = StringDecoder.decryptString(new byte[]{}, 252);
            }
            boolean globalLoggable = Log.isLoggable(this.globalTag, priority);
            boolean loggable = Log.isLoggable(tag, priority);
            HashMap<String, String> hashMap = tagWhitelist;
            if (hashMap != null && !hashMap.containsKey(tag) && !this.enabled && !globalLoggable && !loggable) {
                return;
            }
            if (globalLoggable) {
                // Prefix the message with the calling class, method and line.
                StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[5];
                String className = stackTraceElement.getClassName();
                String methodName = stackTraceElement.getMethodName();
                int lineNumber = stackTraceElement.getLineNumber();
                // Only the simple class name after the last separator is kept.
                msg = className.substring(className.lastIndexOf(StringDecoder2.decode(new byte[]{}, 85)) + 1) + StringDecoder2.decode(new byte[]{}, 95) + methodName + StringDecoder.decryptString(new byte[]{}, 104) + lineNumber + StringDecoder2.decode(new byte[]{}, 209) + msg;
            }
            String str = this.tagPrefix + tag;
            if (priority == 2) {
                Log.v(str, msg, tr);
            } else if (priority == 3) {
                Log.d(str, msg, tr);
            } else if (priority == 4) {
                Log.i(str, msg, tr);
            } else if (priority == 5) {
                Log.w(str, msg, tr);
            } else if (priority != 6) {
                Log.i(str, msg);
            } else {
                Log.e(str, msg, tr);
            }
        }
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
