/*
 * Loads an XML document by path, trying the app's private files first and then its assets, and
 * parses it with a pull parser into two shared collections. The trimmed text of top-level elements
 * goes into values, keyed by element name. The child texts of each item element are gathered into
 * one ConfigItem, which is added to items. parse must run before the lookup methods, which only
 * scan items. Nothing clears either collection, so repeated parse calls accumulate entries, and
 * xmlContent keeps the raw text of the last document read.
 */
package app.cache.net;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ConfigParser {
    /**
     * A later element with the same name replaces the earlier value.
     */
    public HashMap<String, String> values = new HashMap<String, String>();
    /**
     * Kept in document order; parse adds an item only if it got at least one text child, so parse
     * never adds a null entry.
     */
    public List<ConfigItem> items = new ArrayList<ConfigItem>();
    public String xmlContent = null;

    /**
     * One item block. Each field is filled from the text of a child element whose name matches a
     * decoded tag; a field with no matching child keeps its default of null name, zero count and
     * ratio, or empty value and url.
     */
    public static class ConfigItem {
        public String name;
        public int count;
        public String value = "";
        public String url = "";
        public float ratio = 0.0f;

        public String getValue() {
            return value;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String describe() {
            StringBuilder str = new StringBuilder();
            // Joins the fields in the order name, count, value, url, ratio, each preceded by a
            // decoded label, and ends with a decoded suffix.
            str.append(StringDecoder2.decode(new byte[]{}, 34)).append(this.name)
                    .append(StringDecoder.decryptString(new byte[]{}, 254))
                    .append(this.count).append(StringDecoder2.decode(new byte[]{}, 192))
                    .append(this.value)
                    .append(StringDecoder2.decode(new byte[]{}, 189))
                    .append(this.url)
                    .append(StringDecoder.decryptString(new byte[]{}, 49)).append(this.ratio)
                    .append(StringDecoder.decryptString(new byte[]{}, 124));
            return str.toString();
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    // reads from the app's private files first, then falls back to the assets
    public final String readFileText(Context pContext, String filePath) {
        try {
            FileInputStream fileInputStream = pContext.openFileInput(filePath);
            // The buffer is sized by available() and filled by one read, and the bytes are decoded
            // with the platform default charset.
            byte[] data = new byte[fileInputStream.available()];
            fileInputStream.read(data);
            fileInputStream.close();
            return new String(data);
        } catch (IOException ee1) {
            // Any IOException from the private file, a missing file included, sends control here
            // to try the same path among the assets.
            try {
                InputStream fileInputStream = pContext.getAssets().open(filePath);
                byte[] data = new byte[fileInputStream.available()];
                fileInputStream.read(data);
                fileInputStream.close();
                return new String(data);
            } catch (IOException ee2) {
                ee2.printStackTrace();
            }
        }
        return null;
    }

    public String getXmlContent() {
        return this.xmlContent;
    }

    /**
     * Returns the first item whose name equals aName; aName must not be null, and an item with no
     * name never matches.
     */
    public ConfigItem findByName(String aName) {
        for (ConfigItem aConfigItem : items) {
            if (null != aConfigItem
                    && aName.equals(aConfigItem.getName())) {
                return aConfigItem;
            }
        }
        return null;
    }

    public List<ConfigItem> getItems() {
        return this.items;
    }

    public void parse(Context context, String path) {
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            String xml = readFileText(context, path);
            if (null == xml) {
                return;
            }
            // Stored before parsing starts, so it keeps the text even when parsing later fails.
            this.xmlContent = xml;
            pullParser.setInput(new StringReader(xml));
            ConfigItem aConfigItem = null;
            // true while the children of an item element are being read
            boolean inItem = false;
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (!inItem) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String aName = pullParser.getName();
                            // The parser has already moved on here, so the loop re-examines the
                            // event that follows this start tag without calling next again.
                            eventType = pullParser.next();
                            // A start tag with this decoded name stores nothing, so this wrapper
                            // element never lands in values.
                            if (StringDecoder2.decode(new byte[]{}, 29).equals(aName)) {
                                break;
                            }
                            if (StringDecoder2.decode(new byte[]{}, 79).equals(aName)) {
                                // The item object is created only on its first text child, so an
                                // item block with no text children is dropped at its end tag.
                                aConfigItem = null;
                                inItem = true;
                            } else if (eventType == XmlPullParser.TEXT) {
                                String stringValue = pullParser.getText();
                                if (null != stringValue) {
                                    values.put(aName, stringValue.trim());
                                }
                            }
                            break;
                        default:
                            eventType = pullParser.next();
                            break;
                    }
                    continue;
                }
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String aName = pullParser.getName();
                        // The child's text is read here, and the next call at the bottom of the
                        // loop then skips the child's end tag; an empty child stores nothing.
                        if (pullParser.next() == XmlPullParser.TEXT) {
                            String stringValue = pullParser.getText();
                            if (null != stringValue) {
                                String trimStr = stringValue.trim();
                                if (null == aConfigItem) {
                                    aConfigItem = new ConfigItem();
                                }

                                if (StringDecoder.decryptString(new byte[]{}, 33).equals(aName)) {
                                    aConfigItem.setName(trimStr);
                                } else if (StringDecoder2.decode(new byte[]{}, 70).equals(aName)) {
                                    // A count or ratio that is not a number throws, and the outer
                                    // catch ends the whole parse; items already added stay, but
                                    // the current item is lost.
                                    aConfigItem.setCount(Integer.parseInt(trimStr));
                                } else if (StringDecoder.decryptString(new byte[]{}, 119).equals(aName)) {
                                    aConfigItem.setValue(trimStr);
                                } else if (StringDecoder.decryptString(new byte[]{}, 176).equals(aName)) {
                                    aConfigItem.setUrl(trimStr);
                                } else if (StringDecoder.decryptString(new byte[]{}, 157).equals(aName)) {
                                    aConfigItem.setRatio(Float.parseFloat(trimStr));
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only this decoded end tag closes an item; the end tags of its children
                        // fall through.
                        if (StringDecoder.decryptString(new byte[]{}, 93).equals(pullParser.getName())) {
                            if (null != aConfigItem) {
                                items.add(aConfigItem);
                            }
                            inItem = false;
                        }
                        break;
                    default:
                        break;
                }
                eventType = pullParser.next();
            }
        } catch (Exception ex) {
            Log.e(StringDecoder2.decode(new byte[]{}, 212), ex.toString());
        }
    }

    /**
     * Unlike findByName, this collects every match in item order, and it returns null, not an
     * empty list, when nothing matches.
     */
    public List<ConfigItem> findAllByName(String aName) {
        List<ConfigItem> tempList = null;
        ConfigItem aConfigItem;
        for (int i = 0; i < items.size(); i++) {
            aConfigItem = items.get(i);
            if (null != aConfigItem && aName.equals(aConfigItem.getName())) {
                if (null == tempList) {
                    tempList = new ArrayList<ConfigItem>();
                }
                tempList.add(aConfigItem);
            }
        }
        return tempList;
    }

    /**
     * Returns the first item matching both values, for example name "a" with count 2 even when an
     * earlier item has name "a" with count 1.
     */
    public ConfigItem findByNameAndCount(String aName, int count) {
        for (ConfigItem aConfigItem : items) {
            if (null != aConfigItem
                    && aName.equals(aConfigItem.getName())
                    && aConfigItem.getCount() == count) {
                return aConfigItem;
            }
        }
        return null;
    }

    public int getCount() {
        return items.size();
    }
}
