package com.vivo.mobilead.util.tracking;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The session ids of the mini programs the ads opened. */
public class SidTracker {
    private static final SidTracker INSTANCE = new SidTracker();
    private final Set<String> sids = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static SidTracker getInstance() {
        return INSTANCE;
    }

    public void add(String sid) {
        sids.add(sid);
    }

}
