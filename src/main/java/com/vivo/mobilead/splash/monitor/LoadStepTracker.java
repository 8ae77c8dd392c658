package com.vivo.mobilead.splash.monitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The steps each ad slot's load has passed, in order, for diagnosing a slow or failed load. */
public class LoadStepTracker {
    private static final LoadStepTracker INSTANCE = new LoadStepTracker();
    private final Map<String, List<String>> steps = new ConcurrentHashMap<>();

    public static LoadStepTracker getInstance() {
        return INSTANCE;
    }

    public void record(String slotId, String step) {
        String key = slotId == null ? "" : slotId;
        List<String> list = steps.get(key);
        if (list == null) {
            list = new ArrayList<>();
            steps.put(key, list);
        }
        synchronized (list) {
            list.add(step);
        }
    }

}
