/* Stand-in for a third-party crash SDK's client callback interface (not on Maven Central). */
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onAddCrashStats(String processName, int key, int count);

    void onClientProcessLogGenerated(String processName, File logFile, String logType);

    void onCrashRestarting(boolean isJava);

    File onBeforeUploadLog(File logFile);

    String onGetCallbackInfo(String category, boolean isJava);

    void onLogGenerated(File logFile, String logType);
}
