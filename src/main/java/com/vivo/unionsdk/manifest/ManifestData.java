package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/** What the SDK's spec asks of the game's manifest and resources (ManifestParser reads it). */
public class ManifestData {
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityEntry> additionReceivers = new ArrayList<>();
    private final ArrayList<ActivityEntry> unexpectedReceivers = new ArrayList<>();
    private final ArrayList<ComponentInfo> forbiddenComponents = new ArrayList<>();
    private final ArrayList<ComponentInfo> requiredComponents = new ArrayList<>();
    private final ArrayList<MetaDataEntry> metaData = new ArrayList<>();
    private final ArrayList<String> layouts = new ArrayList<>();
    private final ArrayList<String> styles = new ArrayList<>();
    private final ArrayList<String> drawables = new ArrayList<>();

    public void addExportedActivity(ActivityEntry entry) {
        activities.add(entry);
    }

    public void addNonExportedActivity(ActivityEntry entry) {
        additionReceivers.add(entry);
    }

    public void addNonExportedEntry(ActivityEntry entry) {
        unexpectedReceivers.add(entry);
    }

    public void addNonExportedComponent(ComponentInfo info) {
        forbiddenComponents.add(info);
    }

    public void addComponent(ComponentInfo info) {
        requiredComponents.add(info);
    }

    public void addMetaData(MetaDataEntry entry) {
        metaData.add(entry);
    }

    public void addName(String layout) {
        layouts.add(layout);
    }

    public void addValue(String style) {
        styles.add(style);
    }

    public void addItem(String drawable) {
        drawables.add(drawable);
    }

    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityEntry> getAdditionReceivers() {
        return additionReceivers;
    }

    public ArrayList<ActivityEntry> getUnexpectedReceivers() {
        return unexpectedReceivers;
    }

    public ArrayList<ComponentInfo> getForbiddenComponents() {
        return forbiddenComponents;
    }

    public ArrayList<ComponentInfo> getRequiredComponents() {
        return requiredComponents;
    }

    public ArrayList<MetaDataEntry> getMetaData() {
        return metaData;
    }

    public ArrayList<String> getLayouts() {
        return layouts;
    }

    public ArrayList<String> getStyles() {
        return styles;
    }

    public ArrayList<String> getDrawables() {
        return drawables;
    }
}
