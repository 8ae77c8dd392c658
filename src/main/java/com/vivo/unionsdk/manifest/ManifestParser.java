/*
 * Builds a ManifestData from an XML stream by walking it with a pull parser and reacting only to
 * start tags, each matched against a tag name supplied by StringDecoder or StringDecoder2.
 * Component-style tags create an entry that becomes the current element. Intent-filter child tags
 * then fill the most recent filter, and that filter is attached only when the current element is
 * an ActivityEntry. Boolean attributes read through Helpers.stringToBoolean decide which
 * ManifestData list an entry joins. Parse failures are logged rather than thrown, so callers
 * receive whatever was collected up to the failure, and the stream is closed before returning.
 */
package com.vivo.unionsdk.manifest;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses an XML stream with XmlPullParser into ManifestData.
 */
public class ManifestParser {

    public static ManifestData parse(Context context, InputStream io) {

        // A null stream yields null, not an empty ManifestData, so callers must handle both
        // outcomes.
        if (io == null) {
            return null;
        }
        // Created before the try block so entries gathered before an exception are still returned.
        ManifestData md = new ManifestData();

        try {
            XmlPullParser parser = Xml.newPullParser();
            // The charset name passed to the parser comes from StringDecoder2.
            parser.setInput(io, StringDecoder2.decode(new byte[]{}, 39));
            int eventType = parser.getEventType();

            // Both values carry over between loop iterations and end tags are never handled, so
            // child tags always refer to the most recently opened element or filter, even after it
            // has closed.
            ComponentInfo curInfo = null;
            IntentFilter intentFilter = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName can be null for non-tag events; every comparison calls equals on the
                // decoded constant, so a null name simply matches nothing.
                String curName = parser.getName();
                String tmpStr;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (StringDecoder.decryptString(new byte[]{}, 224).equals(curName)) {
                            tmpStr = parser.getAttributeValue(null, StringDecoder.decryptString(new byte[]{}, 66));
                            if (!TextUtils.isEmpty(tmpStr)) {
                                // Every occurrence of the decoded token in the name is replaced by
                                // the app's own package name before the entry is built.
                                tmpStr = tmpStr.replace(
                                        StringDecoder.decryptString(new byte[]{}, 36),
                                        context.getPackageName());
                            }
                            curInfo = new ActivityEntry(tmpStr);
                            String exported = parser.getAttributeValue(null,
                                    StringDecoder2.decode(new byte[]{}, 232));
                            // With true as the default argument, the entry goes to the
                            // non-exported list only when the helper returns false; otherwise it
                            // is registered as exported and its theme is resolved.
                            if (!Helpers.stringToBoolean(exported, true)) {
                                md.addNonExportedActivity((ActivityEntry) curInfo);
                            } else {
                                md.addExportedActivity((ActivityEntry) curInfo);
                                tmpStr = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 6));
                                int tid = 0;
                                if (!TextUtils.isEmpty(tmpStr)) {
                                    // If the separator is absent, lastIndexOf returns -1, so the
                                    // start index is 0 and the whole value is used; if the value
                                    // ends with the separator, the result is empty and tid stays
                                    // 0.
                                    String tidName = tmpStr.substring(tmpStr.lastIndexOf(StringDecoder2.decode(new byte[]{}, 158)) + 1, tmpStr.length());
                                    if (!TextUtils.isEmpty(tidName)) {
                                        // getIdentifier returns 0 when no resource matches, which
                                        // leaves the theme at 0 just as when the attribute is
                                        // missing.
                                        tid = context.getResources().
                                                getIdentifier(tidName, StringDecoder2.decode(new byte[]{}, 55),
                                                StringDecoder2.decode(new byte[]{}, 11));
                                    }
                                }
                                ActivityEntry activityEntry = (ActivityEntry) curInfo;
                                activityEntry.setTheme(tid);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 211).equals(curName)) {
                            tmpStr = parser.getAttributeValue(null, StringDecoder.decryptString(new byte[]{}, 229));
                            // This entry becomes the current element even when it is not
                            // registered, so a following filter tag still attaches to it.
                            curInfo = new ActivityEntry(tmpStr);
                            tmpStr = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 188));
                            if (!Helpers.stringToBoolean(tmpStr, true)) {
                                md.addNonExportedEntry((ActivityEntry) curInfo);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 156).equals(curName)) {
                            tmpStr = parser.getAttributeValue(null, StringDecoder.decryptString(new byte[]{}, 46));
                            // A plain ComponentInfo is not an ActivityEntry, so a filter tag that
                            // follows it is created but not attached.
                            curInfo = new ComponentInfo(tmpStr);
                            tmpStr = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 196));
                            if (!Helpers.stringToBoolean(tmpStr, true)) {
                                md.addNonExportedComponent(curInfo);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 112).equals(curName)) {
                            // A fresh filter is made for each filter tag, so action, category and
                            // data tags after it go only to this filter.
                            intentFilter = new IntentFilter();
                            if (curInfo instanceof ActivityEntry) {
                                ((ActivityEntry) curInfo).addIntentFilter(intentFilter);
                            }
                        } else if (StringDecoder.decryptString(new byte[]{}, 219).equals(curName)) {
                            tmpStr = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 114));
                            // Adds to whichever filter was opened most recently and relies on a
                            // filter tag having come earlier in the stream.
                            intentFilter.addAction(tmpStr);
                        } else if (StringDecoder2.decode(new byte[]{}, 116).equals(curName)) {
                            tmpStr = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 134));
                            intentFilter.addCategory(tmpStr);
                        } else if (StringDecoder.decryptString(new byte[]{}, 147).equals(curName)) {
                            tmpStr = parser.getAttributeValue(null, StringDecoder.decryptString(new byte[]{}, 214));
                            if (!TextUtils.isEmpty(tmpStr)) {
                                // The scheme gets the same package-name substitution as activity
                                // names; each data attribute is added only when non-empty.
                                tmpStr = tmpStr.replace(
                                        StringDecoder.decryptString(new byte[]{}, 232),
                                        context.getPackageName());
                                intentFilter.addDataScheme(tmpStr);
                            }
                            tmpStr = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 211));
                            if (!TextUtils.isEmpty(tmpStr)) {
                                // A null port gives an authority that matches the host alone.
                                intentFilter.addDataAuthority(tmpStr, null);
                            }
                            tmpStr = parser.getAttributeValue(null, StringDecoder.decryptString(new byte[]{}, 181));
                            if (!TextUtils.isEmpty(tmpStr)) {
                                // PATTERN_LITERAL makes the path match only by exact equality,
                                // with no wildcards.
                                intentFilter.addDataPath(tmpStr, PatternMatcher.PATTERN_LITERAL);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 185).equals(curName)) {
                            String name = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 3));
                            curInfo = new ComponentInfo(name);
                            // Unlike the conditional branch above, this component is added to the
                            // data unconditionally.
                            md.addComponent(curInfo);
                        } else if (StringDecoder2.decode(new byte[]{}, 77).equals(curName)) {
                            String permission = parser.getAttributeValue(null, StringDecoder.decryptString(new byte[]{}, 187));
                            String protectionLevel = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 233));
                            // When the permission equals this constant, the protection level from
                            // the attribute is replaced by a fixed decoded value.
                            if (StringDecoder.decryptString(new byte[]{}, 94).equals(permission)) {
                                protectionLevel = StringDecoder2.decode(new byte[]{}, 93);
                            }
                            MetaDataEntry item = new MetaDataEntry(permission, protectionLevel);
                            md.addMetaData(item);
                            // The metadata entry becomes the current element, so later filter tags
                            // are judged against it.
                            curInfo = item;
                        } else if (StringDecoder2.decode(new byte[]{}, 119).equals(curName)) {
                            tmpStr = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 182));
                            if (!Helpers.stringToBoolean(tmpStr, true)) {
                                // Each of these three branches records a single attribute value
                                // only when the boolean helper returns false.
                                md.addName(parser.getAttributeValue(null,
                                        StringDecoder2.decode(new byte[]{}, 114)));
                            }
                        } else if (StringDecoder.decryptString(new byte[]{}, 49).equals(curName)) {
                            tmpStr = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 178));
                            if (!Helpers.stringToBoolean(tmpStr, true)) {
                                md.addValue(parser.getAttributeValue(null, StringDecoder.decryptString(new byte[]{}, 26)));
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 134).equals(curName)) {
                            tmpStr = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 147));
                            if (!Helpers.stringToBoolean(tmpStr, true)) {
                                md.addItem(parser.getAttributeValue(null, StringDecoder.decryptString(new byte[]{}, 71)));
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Any exception raised while advancing ends the loop and goes to the catch block.
                eventType = parser.next();
            }
        } catch(Exception e) {
            // Any exception is logged and not rethrown, so the method falls through and returns
            // the partly filled data.
            LOG.d(StringDecoder2.decode(new byte[]{}, 87), StringDecoder.decryptString(new byte[]{}, 232),
                    e);
        } finally {
            if (io != null) {
                try {
                    // A failure while closing is ignored and does not change the result.
                    io.close();
                } catch(IOException e) {
                    // ignore.
                }
            }
        }

        // The same object is returned whether parsing finished or stopped early.
        return md;
    }
}
