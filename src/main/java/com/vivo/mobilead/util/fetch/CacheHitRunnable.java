package com.vivo.mobilead.util.fetch;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** The resource is being fetched already: its listener joins the running fetch, or loads anew if that ended. */
public class CacheHitRunnable extends SafeRunnable {
    private final LoadRunnable load;

    public CacheHitRunnable(LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void safelyRun() {
        FetchTask running = (FetchTask) ResourceLoader.getTasks().get(load.url);
        if (running != null) {
            running.addListener(load.listener);
        } else {
            load.resourceLoader.load(load.url, load.listener);
        }
    }
}
