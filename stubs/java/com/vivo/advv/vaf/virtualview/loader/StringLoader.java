package com.vivo.advv.vaf.virtualview.loader;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the phone maker's template (virtual-view) engine, which this program does not have: the table that gives each attribute name a number (a name's hash, kept once asked for). */
public class StringLoader {
    private final Map<String, Integer> ids = new HashMap<>();

    /** The name's id; a name not yet known gets one unless onlyKnown is set (then 0). */
    public int getStringId(String name, boolean onlyKnown) {
        Integer id = ids.get(name);
        if (id == null) {
            if (onlyKnown) {
                return 0;
            }
            id = name.hashCode();
            ids.put(name, id);
        }
        return id;
    }
}
