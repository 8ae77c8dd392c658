package com.vivo.unionsdk.manifest;

/** A component named in a manifest (or in the SDK's spec of one). */
public class ComponentInfo {
    private final String name;
    private int flags;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return name;
    }

    public int getFlags() {
        return flags;
    }
}
