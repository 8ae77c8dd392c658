/*
 * Fans out analytics and lifecycle calls to plugin objects that are found at run time.
 * applicationAttachBaseContext parses XML asset files named by a configured key and takes a class
 * name from each. It then creates an instance of every named class that extends AnalyticsBase, and
 * the shared plugins list receives each later call in load order. Some event and level calls also
 * pass a key and an optional value map to PluginManager through sendBehaviorEvent, which checks
 * only once whether that class can be obtained. Calls made before the plugins are loaded reach no
 * plugin.
 */
package com.evtelin.hub;

import analytics.api.PluginManager;
import app.asset.crypto.AssetLoader;
import app.asset.crypto.KvStore;
import app.asset.crypto.StoreInitializer;
import app.config.ConfigManager;
import app.singleton.Singleton;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import adapter.analytics.AnalyticsBase;

import com.deviceinfo.DeviceInfoHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 统计管理类
 *
 */
public class AnalyticsManager extends Singleton {

    /**
     * Filled only by loadPlugins. Every forwarding method walks it in load order, so a plugin
     * loaded earlier always sees a call first.
     */
    private final List<AnalyticsBase> plugins = new ArrayList<AnalyticsBase>();
    // -1: executor not checked yet, 0: executor unavailable, 1: executor available
    private int initState = -1;
    /**
     * Set by the first init call even when no plugins are loaded yet, so plugins loaded after that
     * never get init from this class.
     */
    private boolean initialized = false;

    /**
     * Collects class names from the XML assets without duplicates, then passes each name to
     * loadPlugin in the order it was first seen.
     */
    private void loadPlugins(Context context) {
        List<String> pluginIds = new ArrayList<String>();
        try {
            // Gets the text of the asset files picked by a configured key. A null or empty result
            // ends the method before any plugin is loaded.
            List<String> fileContents = AssetLoader.loadFiles(context, ConfigManager
                    .instance().getString(StringDecoder2.decode(
                            new byte[]{}, 50)));
            if (fileContents == null || fileContents.size() == 0) {
                return;
            }

            for (String content : fileContents) {

                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                // Do not resolve external entities; parsers lacking these features are left as they are
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder
                        .parse(new ByteArrayInputStream(content.getBytes()));
                Element element = document.getDocumentElement();
                if (element == null) {
                    continue;
                }
                // Only the first matching element in each file counts, and its text is used as a
                // class name. A name already collected is skipped, so two files naming the same
                // class load it only once.
                NodeList pluginTagList = element
                        .getElementsByTagName(StringDecoder2.decode(
                                new byte[]{}, 11));
                Element pluginTag = (Element) pluginTagList.item(0);
                if (pluginTag != null && !pluginIds.contains(pluginTag
                        .getTextContent())) {
                    pluginIds.add(pluginTag.getTextContent());
                }
            }

        } catch (IOException e) {
            // A read or parse failure stops the scan at that file, but the names gathered from
            // earlier files are still loaded below.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String pluginId : pluginIds) {
            loadPlugin(pluginId, context);
        }
    }

    /**
     * Adds one plugin instance for a class name, using the class loader of this class.
     */
    private void loadPlugin(String pluginId, Context context) {
        if (pluginId == null) {
            return;
        }

        ClassLoader loader = this.getClass().getClassLoader();
        try {
            Class<AnalyticsBase> superClass = AnalyticsBase.class;
            // Any Exception from loading or creating the class is swallowed without a log, so a
            // bad name just leaves that plugin out. Errors are not caught here.
            Class clazz = loader.loadClass(pluginId);
            // Classes that do not extend AnalyticsBase are ignored. A matching class needs an
            // accessible no-argument constructor for newInstance to succeed.
            if (superClass.isAssignableFrom(clazz)) {
                AnalyticsBase plugin = (AnalyticsBase) clazz.newInstance();
                plugins.add(plugin);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the one shared instance kept by Singleton, cast to this type.
     */
    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) Singleton
                .getInstance(AnalyticsManager.class);
    }

    /**
     * Sends a key and an optional map to PluginManager, but only after a one-time probe shows that
     * PluginManager.getInstance can be called.
     */
    public void sendBehaviorEvent(String key,
                                  HashMap<String, String> values) {

        if (initState == -1) {
            // Set to 0 before the probe, so a Throwable such as a missing-class error leaves it at
            // 0. The probe is then never tried again.
            initState = 0;
            try {
                PluginManager.getInstance();
                initState = 1;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        if (initState == 1) {
            PluginManager.getInstance().keyBehaviorEvent(key,
                    values);
        }
    }

    public void activityOnActivityResult(final Activity activity,
                                         final int requestCode, final int resultCode,
                                         final Intent data) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(final Activity activity) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(final Activity activity) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(final Activity activity) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(final Activity activity) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    /**
     * Loads the plugins before forwarding, so this has to run before any other method for plugins
     * to receive calls. The base context is not used, and plugins get the application itself.
     */
    public void applicationAttachBaseContext(final Application application,
                                             Context base) {
        loadPlugins(application);

        for (AnalyticsBase plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(final Application application) {
        for (AnalyticsBase plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    public void bonus(final double v, final int i) {
        for (AnalyticsBase plugin : plugins) {
            plugin.bonus(v, i);
        }
    }

    public void bonus(final String s, final int i, final double v, final int i1) {
        for (AnalyticsBase plugin : plugins) {
            plugin.bonus(s, i, v, i1);
        }
    }

    public void buy(final String s, final int i, final double v) {
        for (AnalyticsBase plugin : plugins) {
            plugin.buy(s, i, v);
        }
    }

    public void crashUpload(final String s,
                            final HashMap<String, Object> map) {
        // One Throwable catch wraps the whole loop. A plugin that throws stops the plugins after
        // it from getting the call, and the caller sees no exception.
        try {
            for (AnalyticsBase plugin : plugins) {
                plugin.crashUpload(s, map);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void event(final Context context, final String s) {
        // Keys with a certain prefix are turned into map events that carry the stored level. All
        // other keys go to the plugins' two-argument event and to a behavior event with no values.
        if (!TextUtils.isEmpty(s)
                && s.startsWith(StringDecoder2
                .decode(new byte[]{}, 29))) {
            HashMap<String, String> keyValue = new HashMap<String, String>();
            int level = StoreInitializer.getInstance().getLevel();
            // Levels above 40 are reported as 40 under one key, together with a fixed extra pair.
            // Lower levels go in as they are under a different key.
            if (level > 40) {
                int assistLevel = 40;
                keyValue.put(StringDecoder2.decode(
                        new byte[]{}, 207),
                        assistLevel + "");
                keyValue.put(StringDecoder.decryptString(
                        new byte[]{}, 119),
                        StringDecoder2.decode(new byte[]{}, 121));
            } else {
                keyValue.put(StringDecoder.decryptString(
                        new byte[]{}, 172),
                        level + "");
            }

            // The uncapped level is always added under this third key. With level 55 the map holds
            // "40" above and "55" here. With level 12, both the key above and this one hold "12".
            keyValue.put(StringDecoder2.decode(
                    new byte[]{}, 68),
                    level + "");
            event(context, s, keyValue);
        } else {
            for (AnalyticsBase plugin : plugins) {
                plugin.event(context, s);
            }

            sendBehaviorEvent(s, null);
        }

    }

    public void event(final Context context, final String s, final String s1) {
        // A null value falls back to the two-argument event, so plugins never get a null second
        // string.
        if (s1 == null) {
            event(context, s);
            return;
        }

        for (AnalyticsBase plugin : plugins) {
            plugin.event(context, s, s1);
        }

        HashMap<String, String> values = new HashMap<String, String>(1);
        // The behavior map uses the event key itself as its only key, for example s mapped to s1.
        values.put(s, s1);

        sendBehaviorEvent(s, values);
    }

    public void event(final Context context, final String s, final HashMap<String, String> map) {
        try {
            // Copying a null map throws, and the Throwable catch below swallows it, so nothing is
            // forwarded in that case.
            HashMap<String, String> mapClone = new HashMap<String, String>(map);

            for (AnalyticsBase plugin : plugins) {
                // Each plugin gets its own copy, so changes one plugin makes to its map do not
                // reach the other plugins or the behavior event. A throwing plugin still stops the
                // rest and skips sendBehaviorEvent.
                plugin.event(context, s,
                        new HashMap<String, String>(mapClone));
            }

            sendBehaviorEvent(s, new HashMap<String, String>(
                    mapClone));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void eventValue(final Context context, final String s, final HashMap<String, String> map, final int i) {
        for (AnalyticsBase plugin : plugins) {
            // Unlike event, every plugin gets the caller's own map and no behavior event is sent.
            plugin.eventValue(context, s, map, i);
        }
    }

    public void failLevel(String level, String failType) {
        for (AnalyticsBase plugin : plugins) {
            plugin.failLevel(level, failType);
        }

        // The behavior key is a fixed prefix followed by the level text, so level "3" gives the
        // prefix plus "3".
        sendBehaviorEvent(StringDecoder.decryptString(new byte[]{}, 116) + level, null);
    }

    public void finishLevel(String level, String dissipationKey) {
        for (AnalyticsBase plugin : plugins) {
            plugin.finishLevel(level, dissipationKey);
        }

        sendBehaviorEvent(StringDecoder2.decode(new byte[]{}, 27) + level, null);
    }

    /**
     * Runs its body only once. Plugins first get init, then one or two events are fired through
     * event(context, s).
     */
    public void init(final Context context) {
        if (!initialized) {
            initialized = true;

            for (AnalyticsBase plugin : plugins) {
                plugin.init(context);
            }

            // A missing entry reads as 0. In that case 1 is written under a key and an extra event
            // is fired before the event that is fired on every first init.
            int nGameDay = KvStore.getInt(
                    StringDecoder2.decode(new byte[]{}, 126), 0);
            if (nGameDay == 0) {
                KvStore.putInt(StringDecoder2.decode(
                        new byte[]{}, 234), 1);
                event(context, StringDecoder
                        .decryptString(new byte[]{}, 220));
            }

            event(context, StringDecoder
                    .decryptString(new byte[]{}, 133));
        }
    }

    /**
     * Adds device readings to the map and forwards it only to the plugins, with no behavior event.
     */
    public void limitedEvent(final Context context, final String s, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }

        String wifiConnect = DeviceInfoHelper.getWifiSsid();
        // Writes into the caller's map in place, so the four added entries remain in the map after
        // the call. Values that already exist under those keys are replaced.
        map.put(StringDecoder.decryptString(
                new byte[]{}, 28),
                wifiConnect);

        // The volume, charge type and battery values are turned into strings by appending an empty
        // string.
        String phoneVolume = DeviceInfoHelper.getMusicVolume()
                + "";
        map.put(StringDecoder.decryptString(
                new byte[]{}, 34),
                phoneVolume);

        String charge = DeviceInfoHelper.getChargePlugType()
                + "";
        map.put(StringDecoder.decryptString(
                new byte[]{}, 188), charge);

        String battery = DeviceInfoHelper.getBatteryLevel()
                + "";
        map.put(StringDecoder2.decode(new byte[]{}, 171),
                battery);

        for (AnalyticsBase plugin : plugins) {
            // Every plugin gets the same map object, so a change made by one plugin is seen by the
            // plugins after it.
            plugin.event(context, s, map);
        }
    }

    public void onPageEnd(final String s) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onPageEnd(s);
        }
    }

    public void onPageStart(final String s) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onPageStart(s);
        }
    }

    public void pay(final double v, final double v1, final int i) {
        for (AnalyticsBase plugin : plugins) {
            plugin.pay(v, v1, i);
        }
    }

    public void pay(final double v, final String s, final int i, final double v1, final int i1) {
        for (AnalyticsBase plugin : plugins) {
            plugin.pay(v, s, i, v1, i1);
        }
    }

    public void profileSignIn(final String s) {
        for (AnalyticsBase plugin : plugins) {
            plugin.profileSignIn(s);
        }
    }

    public void profileSignIn(final String s, final String s1) {
        for (AnalyticsBase plugin : plugins) {
            plugin.profileSignIn(s, s1);
        }
    }

    public void profileSignOff() {
        for (AnalyticsBase plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    public void realTimeUpload(final String s,
                               final HashMap<String, Object> map) {
        try {
            for (AnalyticsBase plugin : plugins) {
                // Same as crashUpload: the first plugin that throws ends the loop, and the error
                // is only printed.
                plugin.realTimeUpload(s, map);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setAccountId(final String s) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setAccountId(s);
        }
    }

    public void setFirstLaunchEvent(final Context context,
                                    final List<String> list) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(final GL10 gl10) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setOpenGLContext(gl10);
        }
    }

    public void setPlayerLevel(final int i) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setPlayerLevel(i);
        }

        // Joins a fixed prefix and the number, so level 7 becomes the prefix followed by "7".
        sendBehaviorEvent(StringDecoder2.decode(new byte[]{}, 120) + i, null);
    }

    public void startLevel(final String s) {
        for (AnalyticsBase plugin : plugins) {
            plugin.startLevel(s);
        }

        // Builds the behavior key the same way, joining a prefix and the level name.
        sendBehaviorEvent(StringDecoder2.decode(new byte[]{}, 24) + s, null);
    }

    public void trackCommonParameter(final Map<String, Object> map) {
        for (AnalyticsBase plugin : plugins) {
            // The same map object is passed to every plugin, without a copy.
            plugin.trackCommonParameter(map);
        }
    }

    public void trackCustomParameter(final String s) {
        for (AnalyticsBase plugin : plugins) {
            plugin.trackCustomParameter(s);
        }
    }

    public void use(final String s, final int i, final double v) {
        for (AnalyticsBase plugin : plugins) {
            plugin.use(s, i, v);
        }
    }

}
