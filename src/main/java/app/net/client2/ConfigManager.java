/*
 * Keeps an app's remote configuration, user configuration and pending analytics events in three
 * in-memory maps, and mirrors each map to KvStore as JSON text. The load methods merge stored JSON
 * into a map, and the save methods write a map back. Events are added by cacheEvent, reloaded by
 * loadPendingEvents and handed to EventCache by flushEvents. Reading a setting goes through
 * KvStore with a fallback default. The class also gzips and gunzips bytes, decrypts a gzipped AES
 * asset with a caller's key, builds timing parameters for reports, and turns event parameters into
 * ReportManager calls.
 */
package app.net.client2;

import app.asset.crypto.LogUtils;
import sdk.core.base.common.util.AssetUtils;
import app.asset.crypto.KvStore;
import app.asset.crypto.TimeSyncHelper;
import app.asset.crypto.ConfigReader;
import app.asset.crypto.AesCipher;
import app.adsdk.bridge.AdSdkCore;
import app.adsdk.bridge.Analytics;
import app.config.remote.ReportManager;
import app.asset.crypto.StringConstants;
import app.db.helper.EventCache;
import app.state.SessionState;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.shell.ShellValues;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * 配置管理器
 * 管理配置信息，包括远程配置、用户配置、事件缓存等
 */
public class ConfigManager {

    /**
     * Set by the first getInstance call and shared by every caller after that. The field is public
     * and static, so other code can also read or replace it directly.
     */
    public static ConfigManager instance;
    
    // 远程配置存储
    public HashMap<String, Object> configMap = new HashMap<>();
    // 用户自定义配置
    public HashMap<String, Object> userConfig = new HashMap<>();
    // 待发送的事件缓存
    public HashMap<String, Map<String, Object>> pendingEvents = new HashMap<>();

    /**
     * 获取单例实例
     * 
     * @return ConfigManager实例
     */
    public static ConfigManager getInstance() {
        // There is no lock around this check. Once the field is set, later calls return the same
        // object unless something reassigns instance.
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * 获取应用程序密钥
     * 如果本地未存储，则返回默认值
     * 
     * @return 应用程序密钥
     */
    public String getAppKey() {
        String value = KvStore.getString(StringDecoder.decryptString(new byte[]{}, 192), "");
        // A missing key and a stored empty string are treated the same, and both fall back to the
        // ShellValues default.
        return TextUtils.isEmpty(value) ? ShellValues.getDefaultValue(StringDecoder.decryptString(new byte[]{}, 24), StringDecoder.decryptString(new byte[]{}, 47)) : value;
    }

    /**
     * 获取本地保存的计数，默认为1
     * 
     * @return 计数
     */
    public int getLaunchCount() {
        // Returns 1, not 0, when nothing has been stored.
        return KvStore.getInt(StringDecoder2.decode(new byte[]{}, 33), 1);
    }

    /**
     * 获取Umeng设备ID
     * 如果本地未存储，则通过API获取并存储
     * 
     * @param context 上下文对象
     * @return Umeng设备ID
     */
    public String getUmengDeviceId(Context context) {
        String value = KvStore.getString(StringDecoder2.decode(new byte[]{}, 82), "");
        try {
            // The API is queried only when the stored id is empty. After one successful non-empty
            // store, later calls are answered from KvStore.
            if (TextUtils.isEmpty(value)) {
                value = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(value)) {
                    // An empty id from the API is not stored, so the next call asks the API again.
                    return "";
                }
                KvStore.putString(StringDecoder.decryptString(new byte[]{}, 248), value);
            }
        } catch (Throwable e) {
            // If the API call throws, value still holds the empty stored string and that is
            // returned. If only the store throws, the fetched id is returned without being
            // persisted.
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 检查网络是否可用
     * 出错时视为可用
     * 
     * @param context 上下文对象
     * @return 网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        // The result starts as true and becomes false only when there is no active network or that
        // network reports itself unavailable.
        boolean z = true;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder2.decode(new byte[]{}, 33));
            if (connectivity == null) {
                // A null service yields false, whereas an exception anywhere in the block yields
                // true.
                return false;
            }
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                z = false;
            }
            return z;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 3) + e);
            return true;
        }
    }

    /**
     * 获取缓存值标识
     * 
     * @return 缓存值标识
     */
    public String getCachedValue() {
        // Returns an empty string when nothing is stored.
        return KvStore.getString(StringDecoder.decryptString(new byte[]{}, 134), "");
    }

    /**
     * 获取基础URL
     * 如果本地未存储，则返回默认URL
     * 
     * @return 基础URL
     */
    public String getBaseUrl() {
        String url = KvStore.getString(StringDecoder.decryptString(new byte[]{}, 49), "");
        // An empty or missing stored URL falls back to StringConstants.decoded.
        return TextUtils.isEmpty(url) ? StringConstants.decoded : url;
    }

    /**
     * 保存整数值到本地存储
     * 
     * @param key 键
     * @param value 值
     */
    public void saveInt(String key, int value) {
        // Writes straight through to KvStore. It does not take the lock used by incrementCounter.
        KvStore.putInt(key, value);
    }

    /**
     * 增加计数器
     * 
     * @param key 计数器键
     * @param delta 增加值
     * @return 增加后的计数器值
     */
    public synchronized int incrementCounter(String key, int delta) {
        // A missing key counts as 0, so the first call with delta 1 returns 1. With 4 stored and
        // delta 3, the method stores and returns 7. The synchronized keyword only keeps callers of
        // this method on the same instance from interleaving their read and write.
        int currentValue = KvStore.getInt(key, 0);
        int newValue = currentValue + delta;
        KvStore.putInt(key, newValue);
        return newValue;
    }

    /**
     * 应用远程配置JSON
     * 
     * @param json 远程配置JSON字符串
     */
    public void applyConfigJson(String json) {
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 45), StringDecoder.decryptString(new byte[]{}, 211) + json);
        try {
            // Keys from the JSON overwrite matching keys in configMap. Keys not present in the
            // JSON keep their old values, because the map is never cleared.
            if (!TextUtils.isEmpty(json)) {
                // The JSONObject constructor parses the whole text before any key is copied.
                // Malformed input therefore changes nothing and skips saveConfig.
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keyIterator = jsonObject.keys();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    Object value = jsonObject.get(key);
                    configMap.put(key, value);
                    LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 201) + key + StringDecoder2.decode(new byte[]{}, 69) + value);
                }
            }
            // Runs even when json is empty, which re-persists whatever configMap already holds.
            saveConfig();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decryptString(new byte[]{}, 203) + e);
        }
    }

    /**
     * 缓存事件
     * 
     * @param content 事件键前缀（会追加当前时间戳）
     * @param params 事件参数
     */
    public void cacheEvent(String content, Map<String, Object> params) {
        try {
            // A null or empty params map adds nothing, but the debug log below still runs.
            if (params != null && params.size() > 0) {
                if (pendingEvents != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // For example, prefix evt at millisecond 1234 gives the key evt1234. Two calls
                    // with the same prefix in the same millisecond overwrite each other.
                    pendingEvents.put(content + currentTimeMillis, params);
                    // The whole map, including earlier entries, is re-serialized and rewrites the
                    // stored text on every call.
                    JSONObject jSONObject = new JSONObject(pendingEvents);
                    KvStore.putString(StringDecoder2.decode(new byte[]{}, 80), jSONObject.toString());
                }
            }
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 10) + content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载待发送的事件
     */
    public void loadPendingEvents() {
        try {
            String string = KvStore.getString(StringDecoder.decryptString(new byte[]{}, 15), "");
            // Stored entries are merged into pendingEvents, and an entry with the same key as an
            // in-memory one replaces it.
            if (!TextUtils.isEmpty(string)) {
                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 88), StringDecoder.decryptString(new byte[]{}, 239) + string);
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String type = keys.next();
                    // The value's toString yields JSON text that parseJsonToMap reads back as a
                    // flat map. A value that is not a JSON object becomes an empty map, because
                    // the parse error is caught there.
                    HashMap<String, Object> eventMap = parseJsonToMap(jSONObject.get(type).toString());
                    if (pendingEvents != null) {
                        pendingEvents.put(type, eventMap);
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 149) + th);
        }
    }

    /**
     * 将本地存储的事件转交给事件缓存，然后清空本地存储
     */
    public void flushEvents() {
        try {
            String jSONObject = KvStore.getString(StringDecoder2.decode(new byte[]{}, 35), "");
            // Each stored entry is parsed into a map and handed to EventCache. The stored text is
            // cleared only after every entry has been handed over, so an exception partway through
            // leaves it in place.
            if (!TextUtils.isEmpty(jSONObject)) {
                JSONObject object = new JSONObject(jSONObject);
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    HashMap<String, Object> map = parseJsonToMap(object.get(key).toString());
                    // String.valueOf turns a missing field into the text null, and that text is
                    // then used as the cache key.
                    String sobj = String.valueOf(map.get(StringDecoder2.decode(new byte[]{}, 145)));
                    // Entries that share a cache key are all passed to putCache in turn. The
                    // in-memory pendingEvents map is not touched here.
                    EventCache.getInstance().putCache(sobj, new JSONObject(map).toString());
                }
                KvStore.putString(StringDecoder2.decode(new byte[]{}, 45), "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地存储加载远程配置
     */
    public void loadConfig() {
        try {
            String string = KvStore.getString(StringDecoder.decryptString(new byte[]{}, 148), "");
            // Merges into configMap without clearing it first. In-memory keys that are absent from
            // storage survive the load.
            if (!TextUtils.isEmpty(string)) {
                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 88) + string);
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object obj = jSONObject.get(key);
                    configMap.put(key, obj);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 136) + e);
        }
    }

    /**
     * 保存配置到本地存储
     */
    public void saveConfig() {
        // An empty map skips the write, so emptying configMap never erases the stored copy.
        if (configMap != null && configMap.size() > 0) {
            JSONObject jSONObject = new JSONObject(configMap);
            KvStore.putString(StringDecoder.decryptString(new byte[]{}, 87), jSONObject.toString());
        }
    }

    /**
     * 加载用户配置
     */
    public void loadUserConfig() {
        try {
            String jSONObject = KvStore.getString(StringDecoder2.decode(new byte[]{}, 165), "");
            // Merges into userConfig in the same way loadConfig merges into configMap, and parse
            // failures are only logged.
            if (!TextUtils.isEmpty(jSONObject)) {
                LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 36), StringDecoder.decryptString(new byte[]{}, 121) + jSONObject);
                JSONObject jSONObject2 = new JSONObject(jSONObject);
                Iterator<String> keys = jSONObject2.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object obj = jSONObject2.get(key);
                    userConfig.put(key, obj);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 197), StringDecoder.decryptString(new byte[]{}, 237) + e);
        }
    }

    /**
     * 保存用户配置
     */
    public void saveUserConfig() {
        // As with saveConfig, an empty userConfig leaves the stored copy untouched.
        if (userConfig != null && userConfig.size() > 0) {
            JSONObject jSONObject = new JSONObject(userConfig);
            KvStore.putString(StringDecoder.decryptString(new byte[]{}, 246), jSONObject.toString());
        }
    }

    /**
     * 更新用户配置
     * 
     * @param params 要更新的配置参数
     */
    public void updateUserConfig(Map<String, Object> params) {
        try {
            // A null or empty params map leaves the current user config as it is.
            if (params != null && params.size() > 0) {
                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 223) + params);
                if (userConfig != null) {
                    // Replaces rather than merges: any key absent from params is dropped from
                    // userConfig and from the saved copy.
                    userConfig.clear();
                    userConfig.putAll(params);
                    saveUserConfig();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 56) + e);
        }
    }

    /**
     * 将JSON字符串解析为Map
     * 
     * @param jsonStr JSON字符串
     * @return 解析后的Map
     */
    public final HashMap<String, Object> parseJsonToMap(String jsonStr) {
        // Copies only the top level of the object; nested values stay as JSONObject or JSONArray.
        // Invalid or null input throws inside the try, and the caller gets an empty map.
        HashMap<String, Object> result = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                result.put(key, jsonObject.get(key));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return result;
    }

    /**
     * 从资产文件中读取字节数据
     * 
     * @param fileName 文件名
     * @param context 上下文对象
     * @return 文件字节数据
     */
    public byte[] readAssetBytes(String fileName, Context context) {
        byte[] buffer = null;
        // Returns null when the asset does not exist or opening or reading it throws an
        // IOException.
        if (AssetUtils.assetExists(fileName, context)) {
            try {
                InputStream inputStream = context.getAssets().open(fileName);
                // Sizes the buffer from available() and fills it with a single read call.
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * GZIP解压缩
     * 
     * @param data 压缩数据
     * @return 解压缩后的数据
     */
    public static byte[] gunzip(byte[] data) {
        ByteArrayInputStream inputStream = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream outputStream = null;
        byte[] bArr = null;
        try {
            // Decompresses in 1024-byte chunks until read returns -1. For example, 2500
            // decompressed bytes are written as 1024, 1024 and 452.
            inputStream = new ByteArrayInputStream(data);
            gzipInputStream = new GZIPInputStream(inputStream);
            byte[] buffer = new byte[1024];
            outputStream = new ByteArrayOutputStream();
            while (true) {
                int read = gzipInputStream.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            bArr = outputStream.toByteArray();
            outputStream.flush();
        } catch (Throwable e) {
            // On failure the method logs, closes whichever streams were created, and returns bArr,
            // which stays null unless toByteArray had already run. The inner handler closes the
            // streams and rethrows only when logging itself throws.
            try {
                e.printStackTrace();
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 115) + e);
            } catch (Throwable th) {
                // 日志本身出错时，仍然关闭流再抛出
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (gzipInputStream != null) {
                        gzipInputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Throwable th2) {
                    th2.printStackTrace();
                    LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 6), StringDecoder.decryptString(new byte[]{}, 237) + th2);
                }
                throw th;
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (gzipInputStream != null) {
                    gzipInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 202) + th2);
            }
            return bArr;
        }
        // The success path closes all three streams. A close failure is logged and does not
        // discard the result.
        try {
            outputStream.close();
            gzipInputStream.close();
            inputStream.close();
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 143), StringDecoder.decryptString(new byte[]{}, 50) + th);
        }
        return bArr;
    }

    /**
     * 解密资产值
     * 
     * @param key 解密密钥
     * @return 解密后的字符串
     */
    public String decryptAssetValue(String key) {
        // Reads the configured asset, gunzips it, builds a String with the platform default
        // charset, and AES-decrypts that text with the given key.
        String assetPath = ConfigReader.resolveAssetName(ShellValues.getAssetKey());
        String decryptedString = "";
        try {
            byte[] data = readAssetBytes(assetPath, AdSdkCore.sharedInstance().getDisplayContext());
            // A missing asset leaves the result as an empty string. A null from gunzip makes new
            // String throw, which the catch also turns into an empty string.
            if (data != null) {
                byte[] decompressedData = gunzip(data);
                decryptedString = AesCipher.decryptToString(new String(decompressedData), key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 242) + e);
        }
        return decryptedString;
    }

    /**
     * GZIP压缩
     * 
     * @param input 输入字符串
     * @return 压缩后的数据
     */
    public byte[] gzip(String input) {
        byte[] result = null;
        // input.getBytes() uses the platform default charset. A null input throws
        // NullPointerException here, before the try, because the catch below handles only
        // IOException.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(input.getBytes().length);
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(input.getBytes());
            // Closing the gzip stream writes its trailer into the byte buffer, so it must happen
            // before toByteArray or the output would be incomplete.
            gzipOutputStream.close();
            result = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 标记上次活动时间
     * 设置为当前系统时间
     */
    public void markLastActive() {
        // Stores the local device clock in milliseconds, whereas buildTimingParams measures
        // against TimeSyncHelper's server time.
        SessionState.getInstance().counter = System.currentTimeMillis();
    }

    /**
     * 将事件参数转换后上报
     * 
     * @param key 事件键
     * @param params 事件参数
     */
    public void reportEvent(String key, HashMap<String, String> params) {
        HashMap<String, Object> extraParams = new HashMap<>();
        String paramKey = "";
        // Only six specific keys get a non-empty paramKey. The hash case narrows the candidates
        // and equals confirms the match, so any other key, including one with a colliding hash,
        // leaves paramKey empty.
        switch (key.hashCode()) {
            case -1434360120:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 134))) {
                    paramKey = StringDecoder.decryptString(new byte[]{}, 12);
                    break;
                }
                break;
            case -1274241265:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 197))) {
                    paramKey = StringDecoder.decryptString(new byte[]{}, 79);
                    break;
                }
                break;
            case 207125154:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 230))) {
                    paramKey = StringDecoder.decryptString(new byte[]{}, 28);
                    break;
                }
                break;
            case 264576131:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 187))) {
                    paramKey = StringDecoder.decryptString(new byte[]{}, 211);
                    break;
                }
                break;
            case 270055497:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 63))) {
                    paramKey = StringDecoder.decryptString(new byte[]{}, 138);
                    break;
                }
                break;
            case 1818829815:
                if (key.equals(StringDecoder.decryptString(new byte[]{}, 240))) {
                    paramKey = StringDecoder.decryptString(new byte[]{}, 52);
                    break;
                }
                break;
        }
        String eventSuffix = paramKey;

        for (String key2 : params.keySet()) {
            // One parameter name is skipped entirely and never reaches extraParams.
            if (StringDecoder.decryptString(new byte[]{}, 228).equals(key2)) {
                continue;
            }
            String value = (String) params.get(key2);
            // Names containing a certain substring with a non-empty value are converted with
            // Integer.valueOf. For example, 12 becomes the Integer 12, while 1.5, abc or a number
            // beyond the int range throws and is kept as the original string.
            if (key2.contains(StringDecoder.decryptString(new byte[]{}, 202)) && !TextUtils.isEmpty(value)) {
                try {
                    extraParams.put(key2, Integer.valueOf(value));
                } catch (Exception e) {
                    extraParams.put(key2, value);
                }
            } else {
                extraParams.put(key2, value);
            }
        }

        // A mapped key produces a composite event name that ends with the suffix. An unmapped key
        // is reported unchanged with the same converted parameters.
        if (eventSuffix.length() > 0) {
            // For three particular keys, an additional report is sent before the composite one, so
            // ReportManager receives two reports for one call.
            if (key.equals(StringDecoder2.decode(new byte[]{}, 255)) || key.equals(StringDecoder2.decode(new byte[]{}, 137)) || key.equals(StringDecoder2.decode(new byte[]{}, 201))) {
                // A parameter that is missing from params concatenates as the text null inside the
                // event name.
                ReportManager.getInstance().report(StringDecoder2.decode(new byte[]{}, 48) + ((String) params.get(StringDecoder.decryptString(new byte[]{}, 217))) + StringDecoder2.decode(new byte[]{}, 197) + eventSuffix, extraParams);
            }
            String eventValue = (String) params.get(StringDecoder2.decode(new byte[]{}, 168));
            // When the suffix contains a certain substring, the looked-up parameter value is
            // replaced by a fixed string before the name is built.
            if (eventSuffix.contains(StringDecoder2.decode(new byte[]{}, 35))) {
                eventValue = StringDecoder2.decode(new byte[]{}, 208);
            }
            String eventKey = StringDecoder.decryptString(new byte[]{}, 107) + ((String) params.get(StringDecoder.decryptString(new byte[]{}, 229))) + StringDecoder.decryptString(new byte[]{}, 188) + eventValue + StringDecoder.decryptString(new byte[]{}, 213) + eventSuffix;
            ReportManager.getInstance().report(eventKey, extraParams);
        } else {
            ReportManager.getInstance().report(key, extraParams);
        }
    }

    /**
     * 获取刷新间隔，默认值为60
     * 
     * @return 刷新间隔
     */
    public int getRefreshInterval() {
        // Returns 60 when nothing has been stored. The unit is not set here.
        return KvStore.getInt(StringDecoder2.decode(new byte[]{}, 18), 60);
    }

    /**
     * 获取上传间隔，默认值为30
     * 
     * @return 上传间隔
     */
    public int getUploadInterval() {
        // Returns 30 when nothing has been stored.
        return KvStore.getInt(StringDecoder.decryptString(new byte[]{}, 56), 30);
    }

    /**
     * 构建定时上报参数
     * 包含距上次活动的时间差和停留时长（最多40秒）
     * 
     * @param stage 当前阶段
     * @param time 停留时长（秒），为0时按启动时间计算
     * @return 定时参数映射
     */
    public HashMap<String, Object> buildTimingParams(String stage, int time) {
        long currentTime = TimeSyncHelper.getInstance().getServerTime().getTime();
        // Measured against ReportManager's last active time and clamped to 0 when negative. For
        // example, a current time of 10000 and a last active time of 7500 give 2500.
        int inactiveTime = (int) (currentTime - ReportManager.getInstance().lastActiveTime);
        if (inactiveTime < 0) {
            inactiveTime = 0;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decryptString(new byte[]{}, 144), inactiveTime);
        
        if (time == 0) {
            long startTime = Analytics.getStartTime();
            // The cast applies to the whole difference before dividing by 1000, so a difference of
            // 25300 becomes 25. A caller's non-zero time is used as given.
            time = (int) (TimeSyncHelper.getInstance().getServerTime().getTime() - startTime) / 1000;
        }
        
        // Values above 40 are capped: two entries get 40 and a third entry gets a fixed marker
        // value. For example, time 55 reports 40 with the marker, while time 40 goes to the else
        // branch and reports 40 without it.
        if (time > 40) {
            params.put(StringDecoder2.decode(new byte[]{}, 163), 40);
            params.put(StringDecoder2.decode(new byte[]{}, 105), 40);
            params.put(StringDecoder2.decode(new byte[]{}, 83), StringDecoder.decryptString(new byte[]{}, 42));
        } else {
            // These entries use different key arguments from the capped branch, so the set of keys
            // in the result depends on which branch runs.
            params.put(StringDecoder2.decode(new byte[]{}, 160), time);
            params.put(StringDecoder2.decode(new byte[]{}, 162), time);
        }
        
        return params;
    }

    /**
     * 检查特定标志是否已设置
     * 
     * @return 标志是否已设置
     */
    public boolean isFlagSet() {
        // Returns false when the flag has never been stored.
        return KvStore.getBoolean(StringDecoder2.decode(new byte[]{}, 129), false);
    }
}
