/*
 * Describes one activity or receiver component by its class name, theme resource and intent
 * filters. ComponentScanner creates one entry for each parsed component, sets the theme and then
 * appends the filters one at a time.
 */
package com.vivo.unionsdk.manifest;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.IntentFilter;

import java.util.ArrayList;

public class ActivityEntry extends ComponentInfo {

    /**
     * The getter returns this list itself, so a caller that changes it changes the entry. Filters
     * keep the order they were added in.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
    private int theme;

    public ActivityEntry(String clazzName) {
        super(clazzName);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decryptString(new byte[]{}, 62)).append(getClassName())
                .append(StringDecoder.decryptString(new byte[]{}, 117)).append(intentFilters)
                .append(StringDecoder2.decode(new byte[]{}, 172));
        return sb.toString();
    }

    public void addIntentFilter(IntentFilter intent) {
        // Null filters are dropped, so the list that toString prints contains only real filters.
        if (null == intent) {
            return;
        }
        intentFilters.add(intent);
    }
}
