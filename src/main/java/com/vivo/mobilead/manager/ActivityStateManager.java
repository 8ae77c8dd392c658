package com.vivo.mobilead.manager;

/** Whether the host app is in the foreground, as the activity tracker sees it. */
public class ActivityStateManager {
    private static final ActivityStateManager INSTANCE = new ActivityStateManager();
    private volatile boolean foreground;
    private volatile long resumeTime;
    private volatile long pauseTime;

    public static ActivityStateManager getInstance() {
        return INSTANCE;
    }

    public void onAppResumed() {
        resumeTime = System.currentTimeMillis();
    }

    public void onAppPaused() {
        pauseTime = System.currentTimeMillis();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
