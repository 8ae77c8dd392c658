/* Stand-in for a third-party crash SDK's callback type (not on Maven Central). */
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
