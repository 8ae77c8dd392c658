/*
 * Stand-in for the phone maker's download library (com.vivo.ic.dm), which is not to be had: only the member that the
 * project's code calls. Nothing in the program starts the library, so it reports itself not initialised.
 */
package com.vivo.ic.dm;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return false;
    }
}
