package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ActivityEntry;
import com.vivo.unionsdk.manifest.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/** The game's real manifest as the package manager gives it (ComponentScanner fills it). */
public class AppManifest {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ActivityEntry> receivers = new HashMap<>();
    private final Map<String, ComponentInfo> components = new HashMap<>();
    private final Map<String, ComponentInfo> allComponents = new HashMap<>();
    private Bundle metaData;

    public void addActivity(ActivityEntry entry) {
        activities.put(entry.getName(), entry);
        allComponents.put(entry.getName(), entry);
    }

    public void addReceiver(ActivityEntry entry) {
        receivers.put(entry.getName(), entry);
        allComponents.put(entry.getName(), entry);
    }

    public void addService(ComponentInfo info) {
        allComponents.put(info.getName(), info);
    }

    public void addComponent(ComponentInfo info) {
        components.put(info.getName(), info);
        allComponents.put(info.getName(), info);
    }

    public void addMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    public Map<String, ActivityEntry> getReceivers() {
        return receivers;
    }

    public Map<String, ComponentInfo> getComponents() {
        return components;
    }

    public Map<String, ComponentInfo> getAllComponents() {
        return allComponents;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
