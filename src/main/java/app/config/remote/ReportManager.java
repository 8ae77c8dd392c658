/*
 * Collects app events, adds shared parameters to them, and sends each one to a tiered background
 * queue, a pre-init holding area or the event cache; it also times activity sessions. A singleton
 * holds the context, the session start and last-active timestamps, and an initialized flag that
 * init sets only after all of its startup steps finish without throwing. report first calls
 * checkBeforeReport, which can drop an event or divert it. It then trims the name and adds timing
 * and common parameters. Before init the map goes to the config manager's cache; after init the
 * event is buffered, recorded or cached, and an upload starts once the cache count reaches 30.
 * onActivityCreate and recordActiveTime set the session start time, and onActivityPause uses it
 * and clears it.
 */
package app.config.remote;

import app.asset.crypto.LogUtils;
import app.asset.crypto.KvStore;
import app.asset.crypto.TimeSyncHelper;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.db.helper.EventCache;
import app.net.client2.ConfigManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.base.IBase;

import device.identity.DeviceIdProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ReportManager {

    public static ReportManager instance;
    public Context context;
    /**
     * Zero means no session is being timed. onActivityCreate and recordActiveTime set it only
     * while it is zero, and onActivityPause resets it to zero.
     */
    public long activityStartTime = 0;
    public long lastActiveTime = 0;
    public boolean initialized = false;

    /**
     * Creates the shared instance on the first call, and every later call returns that same
     * object.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void flushEvents() {
        AdCallback.getInstance().flush();
    }

    public void trackEvent(String event, HashMap<String, String> params) {
        ConfigManager.getInstance().reportEvent(event, params);
    }

    public void saveFirstLaunchTime() {
        long firstTime = KvStore.getLong(StringDecoder2.decode(new byte[]{}, 199), 0);
        // The current server time is stored only when the value read back is still 0.
        if (firstTime == 0) {
            KvStore.putLong(StringDecoder2.decode(new byte[]{}, 61), TimeSyncHelper.getInstance().getServerTime().getTime());
        }
    }

    /**
     * Adds the event name, the server timestamp, a new random UUID and two counters to the map.
     * Each counter goes up by one on every call, so every event carries different values. It also
     * adds the sync flag as 1 or 0, a stored string that defaults to empty, and the elapsed
     * realtime.
     */
    public void fillCommonParams(String event, Map<String, Object> map) {
        map.put(StringDecoder2.decode(new byte[]{}, 118), event);
        map.put(StringDecoder.decryptString(new byte[]{}, 77), TimeSyncHelper.getInstance().getServerTime().getTime());
        map.put(StringDecoder.decryptString(new byte[]{}, 157), UUID.randomUUID().toString());
        int launchCount = ConfigManager.getInstance().incrementCounter(StringDecoder2.decode(new byte[]{}, 145), 1);
        map.put(StringDecoder.decryptString(new byte[]{}, 121), launchCount);
        int activityCount = ConfigManager.getInstance().incrementCounter(StringDecoder2.decode(new byte[]{}, 55), 1);
        map.put(StringDecoder.decryptString(new byte[]{}, 195), activityCount);
        map.put(StringDecoder.decryptString(new byte[]{}, 174), TimeSyncHelper.getInstance().synced ? 1 : 0);
        map.put(StringDecoder.decryptString(new byte[]{}, 207), KvStore.getString(StringDecoder.decryptString(new byte[]{}, 123), ""));
        map.put(StringDecoder2.decode(new byte[]{}, 123), TimeSyncHelper.getInstance().getElapsedRealtime());

        // 附加用户配置的参数
        Map<String, Object> extra = ConfigManager.getInstance().userConfig;
        // User config is merged last, so its keys overwrite any common parameter that has the same
        // key.
        if (extra != null && extra.size() > 0) {
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 71), StringDecoder.decryptString(new byte[]{}, 57) + extra);
            map.putAll(extra);
        }
    }

    public void initWithApplication(Application application) {
        BackgroundExecutor.getInstance().start();
        ConfigManager.getInstance().loadPendingEvents();
    }

    /**
     * Returns true only when the executor allows the event and it has been recorded. A false
     * result means nothing was stored.
     */
    public final boolean sendIfAllowed(String event, Map<String, Object> map) {
        if (BackgroundExecutor.getInstance().isAllowed(event)) {
            EventCache.getInstance().recordEvent(event, map);
            return true;
        }
        return false;
    }

    public void reportAndFlush(String event, HashMap<String, Object> map) {
        // The map is turned into a JSON string before it is inserted, and a backup upload is
        // started right away.
        EventCache.getInstance().insertEvent(event, new JSONObject(map).toString());
        EventCache.getInstance().uploadBackup();
    }

    public void onActivityCreate(Activity activity) {
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 245) + activity.getLocalClassName());
        // Only activities that implement IBase start the timing. An existing start time is kept,
        // so repeated creates keep the earliest one.
        if (activity instanceof IBase) {
            if (activityStartTime == 0) {
                activityStartTime = TimeSyncHelper.getInstance().getServerTime().getTime();
            }
        }
    }

    public void sendEvent(String event, HashMap<String, Object> map) {
        EventCache.getInstance().recordEvent(event, map);
    }

    public synchronized void report(String event, Map<String, Object> map) {
        try {
            // A true result means the event was dropped or handed off, so no parameters are added
            // and nothing is cached.
            if (checkBeforeReport(event, map)) {
                return;
            }
            String mEvent = trimValue(event);
            if (map == null) {
                map = new HashMap<>();
            }
            // Timing parameters go in before the common parameters, so any common key with the
            // same name overwrites them.
            if (StringDecoder.decryptString(new byte[]{}, 205).equals(mEvent) || StringDecoder2.decode(new byte[]{}, 65).equals(mEvent)) {
                Map<String, Object> timingParams = ConfigManager.getInstance().buildTimingParams(mEvent, 0);
                map.putAll(timingParams);
            }
            fillCommonParams(mEvent, map);

            // 未初始化时先缓存，初始化后再处理
            if (!initialized) {
                // Returning here keeps the event out of the buffer and the upload path until init
                // has set the flag.
                ConfigManager.getInstance().cacheEvent(mEvent, map);
                return;
            }
            EventBuffer.getInstance().add(mEvent, map);
            // Allowed events are recorded as maps. All other events are turned into JSON strings
            // and kept in the cache.
            if (BackgroundExecutor.getInstance().isAllowed(mEvent)) {
                EventCache.getInstance().recordEvent(mEvent, map);
            } else {
                String params = new JSONObject(map).toString();
                EventCache.getInstance().putCache(mEvent, params);
            }
            int count = EventCache.getInstance().getCount();
            // With 29 cached events nothing happens; the report that brings the count to 30 starts
            // an upload.
            if (count >= 30) {
                EventCache.getInstance().uploadEvents();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 207) + e);
        }
    }

    public void saveUserIdParams(String userIdParams) {
        KvStore.putString(StringDecoder.decryptString(new byte[]{}, 191), userIdParams);
    }

    public void refreshConfig() {
        ConfigManager.getInstance().loadUserConfig();
    }

    public void onActivityPause(Activity activity) {
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 93), StringDecoder.decryptString(new byte[]{}, 57) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 247) + activityStartTime);
            synchronized (this) {
                int duration = 0;
                if (activityStartTime > 0) {
                    // The duration is in milliseconds. For example, a start of 1,000,000 and a
                    // current time of 1,004,500 give 4500. Resetting the start to zero means a
                    // second pause without a new start records nothing.
                    duration = (int) (TimeSyncHelper.getInstance().getServerTime().getTime() - activityStartTime);
                    activityStartTime = 0;
                }
                // A duration that is zero or negative is not recorded.
                if (duration > 0) {
                    EventBuffer.getInstance().recordDuration(duration);
                }
            }
            // An upload starts on every pause of an IBase activity, even when no duration was
            // recorded.
            EventCache.getInstance().uploadEvents();
        }
    }

    /**
     * Returns true when report should stop. This happens when the launch count is 0, when the
     * stored value equals a fixed marker and the executor rejects the event, or when the event
     * belongs to a tier. In that last case the raw map, without common parameters, is queued.
     * report calls this before trimming, so tier lookup uses the untrimmed name.
     */
    public boolean checkBeforeReport(String event, Map<String, Object> map) {
        if (ConfigManager.getInstance().getLaunchCount() == 0) {
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decryptString(new byte[]{}, 254));
            return true;
        }

        String forbiddenEvents = KvStore.getString(StringDecoder.decryptString(new byte[]{}, 214), "");
        if (StringDecoder2.decode(new byte[]{}, 43).equals(forbiddenEvents) && !BackgroundExecutor.getInstance().isValidEvent(event)) {
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 182), event + StringDecoder2.decode(new byte[]{}, 108) + forbiddenEvents + StringDecoder2.decode(new byte[]{}, 66));
            return true;
        }

        // 命中分级队列的事件交给后台执行器处理
        int index = BackgroundExecutor.getInstance().indexOfTier(event);
        if (index != -1) {
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 24) + event + StringDecoder2.decode(new byte[]{}, 141) + map);
            BackgroundExecutor.getInstance().enqueue(index, event, map);
            return true;
        }
        return false;
    }

    public void reportWithParams(int enumEvent, String start, String end) {
        HashMap<String, Object> params = EventBuffer.getInstance().buildParams(enumEvent, start, end);
        // Builds the parameters from the buffer and sends them through the full report path under
        // one fixed event name.
        report(StringDecoder2.decode(new byte[]{}, 57), params);
    }

    public void updateParams(Map<String, Object> params) {
        ConfigManager.getInstance().updateUserConfig(params);
    }

    public String getUserType() {
        long time = KvStore.getLong(StringDecoder.decryptString(new byte[]{}, 227), 0);
        // 超过一天
        if (TimeSyncHelper.getInstance().getServerTime().getTime() - time >= 86400000L) {
            return StringDecoder2.decode(new byte[]{}, 188);
        }
        return StringDecoder2.decode(new byte[]{}, 219);
    }

    public void setTag(String jsonString) {
        ConfigManager.getInstance().applyConfigJson(jsonString);
    }

    /**
     * 每次有交互时都刷新活跃时间，页面开始时间为 0 时一并记录开始时间
     */
    public void recordActiveTime() {
        lastActiveTime = TimeSyncHelper.getInstance().getServerTime().getTime();
        if (activityStartTime == 0) {
            activityStartTime = TimeSyncHelper.getInstance().getServerTime().getTime();
        }
    }

    /**
     * Non-empty names lose leading and trailing whitespace, so "  open " becomes "open". Null or
     * empty names come back unchanged.
     */
    public final String trimValue(String event) {
        String mEvent = event;
        try {
            if (!TextUtils.isEmpty(event)) {
                mEvent = event.trim();
                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 24) + mEvent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mEvent;
    }

    public void init(Context context) {
        // The flag is set only at the end of the try block, so after a failed init a later call
        // runs all the steps again.
        if (initialized) {
            return;
        }
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 61));
        // The context is stored even if a later step throws.
        this.context = context;
        try {
            refreshConfig();
            ConfigManager.getInstance().saveInt(StringDecoder.decryptString(new byte[]{}, 218), 0);
            BackgroundExecutor.getInstance().prepare();
            TimeSyncHelper.getInstance().syncTime();
            // The event databases are set up with the context before the identity is resolved and
            // before the pending-event flush and the backup upload.
            EventCache.getInstance().initDatabases(context);
            DeviceIdProvider.getInstance().resolveIdentity();
            EventBuffer.getInstance().startFlushing();
            AdCallback.getInstance().start();
            ConfigManager.getInstance().loadConfig();
            ConfigManager.getInstance().flushEvents();

            EventCache.getInstance().uploadBackup();

            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 6), StringDecoder.decryptString(new byte[]{}, 151) + e);
        }
    }
}
