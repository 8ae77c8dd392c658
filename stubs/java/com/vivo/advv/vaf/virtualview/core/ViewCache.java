package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the phone maker's template (virtual-view) engine, which this program does not have: the attributes of a template's views whose values are expressions, kept to be bound to data later. */
public class ViewCache {
    public static class Item {
        public final ViewBase view;
        public final int key;
        public final String value;
        public final int valueType;

        Item(ViewBase view, int key, String value, int valueType) {
            this.view = view;
            this.key = key;
            this.value = value;
            this.valueType = valueType;
        }
    }

    private final List<Item> items = new ArrayList<>();

    public void put(ViewBase view, int key, String value, int valueType) {
        items.add(new Item(view, key, value, valueType));
    }

    public List<Item> getItems() {
        return items;
    }
}
