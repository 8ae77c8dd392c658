package com.vivo.mobilead.util.fetch;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** A fetch ended: it is no longer running for its URL. */
public class FinishRunnable extends SafeRunnable {
    private final LoadRunnable load;

    public FinishRunnable(LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void safelyRun() {
        ResourceLoader.getTasks().remove(load.url);
    }
}
