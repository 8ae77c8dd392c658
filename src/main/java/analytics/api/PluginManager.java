/*
 * Routes an app's analytics work through one shared manager. XML asset files named by a config
 * entry list plugin class names, which are loaded by reflection as either retained providers or
 * one-shot initializers. readRemoteConfig fills two static name lists during applicationOnCreate,
 * which loads one list at once, while init() loads the other, so init() must follow
 * applicationOnCreate or it finds that list empty. Retained providers then receive activity
 * lifecycle callbacks, payments and events in the order they were added, and map events also reach
 * PageStatsManager and EventReporter. The application stored by the lifecycle hooks is handed to
 * each plugin's init.
 */
package analytics.api;

import app.asset.crypto.AssetLoader;
import app.asset.crypto.KvStore;
import app.asset.crypto.LogUtils;
import app.config.ConfigManager;
import app.remoteconfig.SplashManager;
import app.singleton.Singleton;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsaza.Analytics;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressWarnings("all")
public class PluginManager extends Singleton {
    /**
     * Fallback value returned by getActiveFlag only when reading the remote or stored value
     * throws; it stays 0 until setActiveFlag changes it.
     */
    private int activeFlag = 0;
    /**
     * Holds only providers whose init returned true; every fan-out method walks this list in
     * insertion order.
     */
    private final List<AnalyticsProvider> plugins = new ArrayList<AnalyticsProvider>();
    private boolean initialized = false;
    private Application application = null;

    /**
     * Static, so these lists are shared by all instances and persist between calls;
     * readRemoteConfig clears and refills both.
     */
    private final static List<String> eagerClassNames = new ArrayList<String>();
    private final static List<String> deferredClassNames = new ArrayList<String>();

    public int getActiveFlag() {
        try {
            // A non-empty remote value wins and is persisted. For example, "3" is parsed, saved
            // through saveLaunchCount and returned as 3, while an empty or null value falls
            // through to the stored int, which defaults to 0.
            String flag = SplashManager.getInstance().getString(StringDecoder2.decode(new byte[0], 81));
            if (!TextUtils.isEmpty(flag)) {
                int value = Integer.parseInt(flag);

                PageStatsManager.getStatsManager().saveLaunchCount(value);

                return value;
            }
            return KvStore.getInt(StringDecoder2.decode(new byte[0], 229), 0);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.logDebug(StringDecoder2.decode(new byte[0], 134), StringDecoder2.decode(new byte[0], 202) + throwable);
            return activeFlag;
        }
    }

    public Application getApplication() {
        return application;
    }

    public static PluginManager getInstance() {
        return (PluginManager) Singleton.getInstance(PluginManager.class);
    }

    /**
     * Returns true when the class was instantiated as either plugin type, even if a provider's
     * init returned false and it was not kept. Returns false for null, a class of neither type, or
     * an exception while loading, constructing or initializing.
     */
    private boolean loadPlugin(String className) {
        if (className == null) {
            return false;
        }
        LogUtils.logDebug(StringDecoder2.decode(new byte[0], 103), className);
        try {
            Class<?> clazz = Class.forName(className);
            // Checked before ApplicationInitializer, so a class implementing both is handled only
            // as a provider; newInstance needs an accessible no-argument constructor.
            if (AnalyticsProvider.class.isAssignableFrom(clazz)) {
                // AnalyticsProvider
                AnalyticsProvider provider = (AnalyticsProvider) clazz.newInstance();
                if (provider.init(application)) {
                    plugins.add(provider);
                }
                return true;
            } else if (ApplicationInitializer.class.isAssignableFrom(clazz)) {
                // ApplicationInitializer
                ApplicationInitializer initializer = (ApplicationInitializer) clazz.newInstance();
                // Initializers run once and are not retained, so they get no later lifecycle or
                // event calls.
                initializer.init(application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void init() {
        LogUtils.printDebug(StringDecoder.decryptString(new byte[0], 217), StringDecoder2.decode(new byte[0], 171));
        // The flag is set before the work below, so a second call returns at once even if the
        // first one threw partway.
        if (initialized) {
            return;
        }
        initialized = true;
        Analytics.initialize();
        // Uses the list that readRemoteConfig builds during applicationOnCreate; if called before
        // that, nothing is loaded.
        loadEagerPlugins();
        PageStatsManager.getStatsManager().init();
    }

    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
        PageStatsManager.getStatsManager().saveLaunchCount(this.activeFlag);
    }

    private void loadEagerPlugins() {
        for (String className : eagerClassNames) {
            loadPlugin(className);
        }
    }

    private void readRemoteConfig() {
        // Clearing first keeps repeated calls from piling up names; with no application set, both
        // lists stay empty.
        eagerClassNames.clear();
        deferredClassNames.clear();
        if (application == null) {
            return;
        }
        String configFileNames = null;
        try {
            configFileNames = ConfigManager.instance().getString(StringDecoder.decryptString(new byte[0], 128));
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        List<String> contents = null;
        try {
            LogUtils.printDebug(StringDecoder2.decode(new byte[0], 192), StringDecoder.decryptString(new byte[0], 52) + configFileNames);
            // Each returned string is treated as one XML document in the loop below.
            contents = AssetLoader.loadFiles(application, configFileNames);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        try {
            LogUtils.debug(StringDecoder.decryptString(new byte[0], 154), StringDecoder2.decode(new byte[0], 36) + contents.size());
            // The whole loop shares one try, so a parse error in one file skips every file after
            // it, while names already gathered are kept.
            for (int i = 0; i < contents.size(); i++) {
                String xml = contents.get(i);

                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                try {
                    // Turning off external entities keeps the parser from fetching outside
                    // resources named in the XML; a parser lacking these features carries on with
                    // its defaults.
                    docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // the platform parser does not support these features
                }
                DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                // getBytes turns the text back into bytes using the platform default charset.
                ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
                Document doc = docBuilder.parse(is);
                Element root = doc.getDocumentElement();
                if (root != null) {
                    // eager
                    Element eagerPlugin = (Element) root.getElementsByTagName(StringDecoder.decryptString(new byte[0], 34)).item(0);
                    if (eagerPlugin != null && !eagerClassNames.contains(eagerPlugin.getTextContent())) {
                        eagerClassNames.add(eagerPlugin.getTextContent());
                    }
                    // deferred
                    Element deferredPlugin = (Element) root.getElementsByTagName(StringDecoder2.decode(new byte[0], 144)).item(0);
                    if (deferredPlugin != null  && !deferredClassNames.contains(deferredPlugin.getTextContent())) {
                        deferredClassNames.add(deferredPlugin.getTextContent());
                    }
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //=====================================================LifecycleRoute Start

    public void applicationAttachBaseContext(Application application, Context baseContext) {
        // Stored this early so getApplication works before applicationOnCreate runs.
        this.application = application;
        LogUtils.printDebug(StringDecoder.decryptString(new byte[0], 189), StringDecoder2.decode(new byte[0], 89));
    }

    public void applicationOnCreate(Application application) {
        // readRemoteConfig needs this set, or it leaves both lists empty and no plugin loads.
        this.application = application;

        // 读取配置的插件
        readRemoteConfig();

        // 初始化配置的插件
        for (String className : deferredClassNames) {
            // loadPlugin's result is ignored, so a class that fails to load is skipped with only
            // its stack trace printed.
            loadPlugin(className);
        }

        LogUtils.printDebug(StringDecoder.decryptString(new byte[0], 47), StringDecoder.decryptString(new byte[0], 27) + deferredClassNames.size() + StringDecoder.decryptString(new byte[0], 171) + eagerClassNames.size());
    }

    public void activityOnCreate(Activity activity) {
        // Providers are called first and PageStatsManager after them; the other lifecycle hooks
        // keep the same order.
        for (AnalyticsProvider provider : plugins) {
            provider.onCreate(activity);
        }

        LogUtils.printDebug(StringDecoder.decryptString(new byte[0], 153), StringDecoder2.decode(new byte[0], 123));
        PageStatsManager.getStatsManager().destroyAll();
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsProvider provider : plugins) {
            provider.onDestroy(activity);
        }

        PageStatsManager.getStatsManager().onMainActivityStarted(activity);
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsProvider provider : plugins) {
            provider.onPause(activity);
        }

        LogUtils.printDebug(StringDecoder2.decode(new byte[0], 182), StringDecoder.decryptString(new byte[0], 191));
        PageStatsManager.getStatsManager().pauseAll();
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsProvider provider : plugins) {
            provider.onResume(activity);
        }

        LogUtils.printDebug(StringDecoder.decryptString(new byte[0], 109), StringDecoder.decryptString(new byte[0], 34));
        PageStatsManager.getStatsManager().resumeAll();
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsProvider provider : plugins) {
            provider.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    //=====================================================LifecycleRoute End

    public void setAppointEventListener(EventReporter.EventListener listener) {
        EventReporter.getInstance().setListener(listener);
    }

    public void pay(double price, double number, int payChannel) {
        for (AnalyticsProvider provider : plugins) {
            provider.pay(price, number, payChannel);
        }
    }

    public void pay(double price, String productName, int number, double pay, int payChannel) {
        for (AnalyticsProvider provider : plugins) {
            provider.pay(price, productName, number, pay, payChannel);
        }
    }

    public void event(String eventName, String label) {
        for (AnalyticsProvider provider : plugins) {
            // The label form passes the application as context and, unlike the map form, does not
            // reach PageStatsManager or EventReporter.
            provider.event(getApplication(), eventName, label);
        }
    }

    /**
     * @param eventName    事件名称
     * @param eventMapArgs 事件数据
     */
    public void event(String eventName, HashMap<String, String> eventMapArgs) {
        // A null map is replaced so providers and the calls below always get a non-null map.
        if (eventMapArgs == null) {
            eventMapArgs = new HashMap<String, String>();
        }
        LogUtils.printDebug(StringDecoder.decryptString(new byte[0], 155), StringDecoder.decryptString(new byte[0], 16) + eventName + StringDecoder2.decode(new byte[0], 190) + eventMapArgs.toString());
        HashMap<String, String> args = new HashMap<String, String>();

        try {
            if (eventMapArgs.size() > 0) {
                args.putAll(eventMapArgs);
            }

            for (AnalyticsProvider provider : plugins) {
                // Each provider gets its own copy, so changes one provider makes don't reach the
                // next provider or the args passed on below.
                provider.event(getApplication(), eventName, new HashMap<String, String>(args));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // These run outside the try, so they still happen when a provider throws, though providers
        // after the failing one are skipped.
        keyBehaviorEvent(eventName, args);
        EventReporter.getInstance().dispatchEvent(eventName, args);
    }

    //=====================================================KeyBehavior Start

    /**
     * 关键行为统计的事件
     *
     * @param eventName    事件
     * @param eventMapArgs 自定义属性
     */
    public void keyBehaviorEvent(String eventName, HashMap<String, String> eventMapArgs) {
        // A null map becomes an empty one before it is forwarded to PageStatsManager.
        if (eventMapArgs == null) {
            eventMapArgs = new HashMap<String, String>();
        }
        LogUtils.printDebug(StringDecoder2.decode(new byte[0], 56), StringDecoder.decryptString(new byte[0], 51) + eventName + StringDecoder.decryptString(new byte[0], 40) + eventMapArgs);
        PageStatsManager.getStatsManager().event(eventName, eventMapArgs);
    }

    //=====================================================KeyBehavior End

    //=====================================================Definition EventTrigger Start

    public void registerMonitorEvent(ArrayList<String> listeners) {
        // The list is passed as given to EventReporter's whitelist.
        EventReporter.getInstance().setEventWhitelist(listeners);
    }

    //=====================================================Definition EventTrigger End

    //=====================================================Key Quantity Statistics Start

    public int queryAdTypeDisPlayCount(String adtype) {
        // The query methods read straight from EventReporter; no plugin is involved.
        return EventReporter.getInstance().getCounter(adtype);
    }

    //=====================================================Key Quantity Statistics End

    //=====================================================Statistics ad space is not in certain pages Start

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adtype) {
        return EventReporter.getInstance().getIntPref(adtype);
    }

    //=====================================================Statistics ad space is not in certain pages End

    //=====================================================Trigger Interval Start

    public long queryEventTriggerNewTime(String evnetType) {
        return EventReporter.getInstance().getLongPref(evnetType);
    }

    public boolean isQueryEventTrigger(String evnetType) {
        return EventReporter.getInstance().getBooleanPref(evnetType);
    }

    //=====================================================Trigger Interval End

}
