package com.vivo.mobilead.lifecycle;

/** A package the tracker waits for: when it was opened, and whether its install broadcast came. */
public class CachedPage {
    private String packageName;
    private long time;
    private boolean received;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}
