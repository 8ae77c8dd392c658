/*
 * Builds an in-memory catalog from a JSON object: the constructor reads scalar totals, optional
 * range and group sections, and an array of items into fields that are then read directly or
 * through getters. Each item is stored twice, in insertion order in a list and in a map keyed by
 * its key string, so both collections share the same Item objects. Groups hold named entries, each
 * wrapping an Item parsed from the same JSON object. Parsing errors are caught and printed, so a
 * Catalog is always constructed, possibly with only part of its fields set.
 */
package app.catalog.model;

import app.asset.crypto.LogUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Catalog {

    /**
     * Used as the log tag when the constructor receives null.
     */
    public String tag = Catalog.class.getSimpleName();

    public int total;
    public int limit;
    public NamedItemList groups;
    public Range altRange;
    public Range range;
    public List<Item> items;
    /**
     * Holds the same Item objects as items; when two items share a key, only the later one remains
     * here while items keeps both.
     */
    public HashMap<String, Item> itemIndex;

    public int getTotal() {
        return total;
    }

    public int getLimit() {
        return limit;
    }

    public NamedItemList getGroups() {
        return groups;
    }

    public Range getAltRange() {
        return altRange;
    }

    public Range getRange() {
        return range;
    }

    /**
     * On null input it logs and returns early, leaving total and limit at 0 and items, itemIndex,
     * ranges and groups all null.
     */
    public Catalog(JSONObject json) {
        super();

        if (json == null) {
            LogUtils.debug(tag, StringDecoder.decryptString(new byte[]{}, 105));
            return;
        }

        // Any exception below ends parsing but not construction; fields assigned before the
        // failure keep their values.
        try {

            total = json.optInt(StringDecoder.decryptString(new byte[]{72,110,73,98,101,66,78,77,73,85,65,52,10}, 125));
            limit = json.optInt(StringDecoder.decryptString(new byte[]{}, 32));
            int offset = json.optInt(StringDecoder.decryptString(new byte[]{}, 153));
            int size = json.optInt(StringDecoder2.decode(new byte[]{}, 132));

            // range, altRange and groups are built only when their sections are present, and
            // otherwise stay null.
            if (json.optJSONObject(StringDecoder2.decode(new byte[]{}, 9)) != null) {
                range = new Range(json.optJSONObject(StringDecoder.decryptString(new byte[]{}, 93)));
            }

            if (json.optJSONObject(StringDecoder.decryptString(new byte[]{}, 21)) != null) {
                altRange = new Range(json.optJSONObject(StringDecoder2.decode(new byte[]{}, 143)));
            }

            if (json.optJSONArray(StringDecoder.decryptString(new byte[]{}, 69)) != null) {
                groups = new NamedItemList(json.optJSONArray(StringDecoder2.decode(new byte[]{}, 93)));
            }

            JSONArray itemsArr = json.optJSONArray(StringDecoder.decryptString(new byte[]{}, 40));
            // Created before the array check, so a missing or empty array still yields empty,
            // non-null collections.
            items = new ArrayList<>();
            itemIndex = new HashMap<>();

            if (itemsArr != null && itemsArr.length() > 0) {

                // getJSONObject throws for an element that is not an object; the outer catch then
                // stops the loop, keeping only the items parsed before it.
                for (int i = 0; i < itemsArr.length(); i++) {
                    JSONObject itemObj = itemsArr.getJSONObject(i);
                    Item item = new Item(itemObj);

                    // For keys "a", "b", "a", items gets three entries and itemIndex two, with "a"
                    // mapped to the third item.
                    itemIndex.put(Item.keyOf(item), item);
                    items.add(item);
                }

            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public class NamedItemList {
        public List<NamedItem> entries;
        public HashMap<String, NamedItem> entriesByName;
        /**
         * Entries that parse before an exception are kept; the exception is caught and printed.
         */
        public NamedItemList(JSONArray arr) {
            entries = new ArrayList<>();
            entriesByName = new HashMap<>();
            try {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    NamedItem namedItem = new NamedItem(obj);

                    entries.add(namedItem);
                    // A repeated name replaces the earlier entry in the map, while entries keeps
                    // every one.
                    entriesByName.put(namedItem.name, namedItem);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class NamedItem {
        public String name;
        public Item item;

        /**
         * The name and the wrapped Item are both read from the same JSON object.
         */
        public NamedItem(JSONObject json) {
            name = json.optString(StringDecoder2.decode(new byte[]{}, 132));
            item = new Item(json);
        }
    }

    public class Item {
        public String key;
        public int tier;
        public int level;
        public int minLevel; public int maxLevel;
        public int weight; public int cost; public int rank;
        public int slot; public int extra;
        public int bonus;
        public int count;
        public int flags;

        /**
         * Fields read with a default of -1 are -1 when the key is missing or not numeric, which
         * sets them apart from level, tier and flags, which default to 0; key defaults to an empty
         * string.
         */
        public Item(JSONObject json) {
            key = json.optString(StringDecoder.decryptString(new byte[]{}, 64));
            level = json.optInt(StringDecoder.decryptString(new byte[]{}, 108));
            minLevel = json.optInt(StringDecoder.decryptString(new byte[]{}, 114), -1);
            maxLevel = json.optInt(StringDecoder2.decode(new byte[]{}, 146), -1);
            weight = json.optInt(StringDecoder2.decode(new byte[]{}, 80), -1);
            cost = json.optInt(StringDecoder2.decode(new byte[]{}, 202), -1);
            rank = json.optInt(StringDecoder.decryptString(new byte[]{}, 114), -1);
            slot = json.optInt(StringDecoder2.decode(new byte[]{}, 79), -1);
            bonus = json.optInt(StringDecoder2.decode(new byte[]{}, 181), -1);
            extra = json.optInt(StringDecoder2.decode(new byte[]{}, 72), -1);
            count = json.optInt(StringDecoder.decryptString(new byte[]{}, 30), -1);
            tier = json.optInt(StringDecoder2.decode(new byte[]{}, 4));
            flags = json.optInt(StringDecoder2.decode(new byte[]{}, 1));

        }

        /**
         * Supplies the map key used by the catalog's itemIndex.
         */
        public static String keyOf(Item item) { return item.key; }

    }

    public class Range {
        public int offset;
        public int spread;
        public int min;
        public int mid;
        public int max;
        public int scale;
        public int step;

        /**
         * min, offset and scale default to 0 when absent, while max, step, mid and spread default
         * to -1.
         */
        public Range(JSONObject json) {
            min = json.optInt(StringDecoder.decryptString(new byte[]{}, 221));
            max = json.optInt(StringDecoder.decryptString(new byte[]{}, 125), -1);
            step = json.optInt(StringDecoder.decryptString(new byte[]{}, 111), -1);
            mid = json.optInt(StringDecoder2.decode(new byte[]{}, 31), -1);
            spread = json.optInt(StringDecoder2.decode(new byte[]{}, 0), -1);
            offset = json.optInt(StringDecoder.decryptString(new byte[]{}, 132));
            scale = json.optInt(StringDecoder2.decode(new byte[]{}, 252));
        }
    }

}
