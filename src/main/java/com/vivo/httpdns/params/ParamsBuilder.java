/*
 * Builds the string maps of parameters and headers for a DnsRequest from a snapshot of app and
 * device values plus the shared Config. The constructor creates one DeviceInfo, which fills its
 * ParamEntry fields and loads or generates a stored UUID. buildBaseParams and buildHeaders copy
 * those entries, and buildParams picks one of four per-provider builders from
 * Config.getProvider(). Every map write goes through ParamWriter, which drops any entry whose key
 * or value is empty, so unset values are left out rather than sent blank. The three signing
 * builders hash the host, the secret and an expiry two hours ahead into one extra entry.
 */
package com.vivo.httpdns.params;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.AppInfo;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state: each build call creates a new map, reading Config at call time and
 * the DeviceInfo entries set during construction.
 */
public class ParamsBuilder implements ParamsSource {

    private static final String TAG = null;

    private final DeviceInfo deviceInfo;

    private final Config config;

    /**
     * The DeviceInfo constructor reads SharedPreferences and may write a newly generated UUID, so
     * building this object touches storage on the calling thread.
     */
    public ParamsBuilder(Context context, String packageName, Config config) {
        this.deviceInfo = new DeviceInfo(context, packageName);
        this.config = config;
    }

    @Override
    public String getImei() {
        // Returns the value of the imei entry, which DeviceInfo fills from AppInfo.getVersionCode;
        // it is whatever that call returned, including null.
        return DeviceInfo.getImei(deviceInfo).value;
    }

    @Override
    public Map<String, String> buildHeaders() {
        // Starts from a fresh base map, so the header entries added below sit beside the eight
        // device entries; a later key equal to an earlier one overwrites it in the HashMap.
        Map<String, String> headers = buildBaseParams();


        ParamWriter writer = new ParamWriter();
        writer.addParam(headers, StringDecoder2.decode(new byte[]{}, 30), StringDecoder.decryptString(new byte[]{}, 52));

        // If getDataVersion returns null or an empty string, addParam skips it and the header is
        // absent.
        String dataVersion = config.getDataVersion();
        writer.addParam(headers, StringDecoder2.decode(new byte[]{}, 147), dataVersion);

        // The UUID was fixed when DeviceInfo was built, so every header map from this instance
        // carries the same value.
        String uuid = getUuid();
        writer.addParam(headers, StringDecoder2.decode(new byte[]{}, 33), uuid);
        writer.addParam(headers, StringDecoder.decryptString(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 75));

        return headers;
    }

    @Override
    public String getUuid() {
        return DeviceInfo.getUuid(deviceInfo).value;
    }

    @Override
    public String getAppKey() {
        return deviceInfo.appKey.value;
    }

    @Override
    public Map<String, String> buildBaseParams() {
        // Copies the current values of eight DeviceInfo entries into a new map. Entries whose
        // value is null or empty, such as carrier when getProductName returned empty, are skipped
        // by ParamWriter. Callers get their own map and may add to it.
        Map<String, String> map = new HashMap<>();
        ParamWriter builder = new ParamWriter();
        builder.addEntry(map, DeviceInfo.getOsVersion(deviceInfo));
        builder.addEntry(map, DeviceInfo.getImei(deviceInfo));
        builder.addEntry(map, DeviceInfo.getDeviceModel(deviceInfo));
        builder.addEntry(map, DeviceInfo.getCarrier(deviceInfo));
        builder.addEntry(map, DeviceInfo.getNetworkType(deviceInfo));
        builder.addEntry(map, deviceInfo.appKey);
        builder.addEntry(map, DeviceInfo.getSdkVersion(deviceInfo));
        builder.addEntry(map, DeviceInfo.getOperator(deviceInfo));
        return map;
    }

    @Override
    public String getSdkVersion() {
        return DeviceInfo.getSdkVersion(deviceInfo).value;
    }

    /**
     * Produces the account id, host, expiry and, when a secret is configured, an MD5 signature; an
     * empty account id or host is simply left out.
     */
    private Map<String, String> buildAccountParams(DnsRequest request) {
        Map<String, String> params = new HashMap<>();
        ParamWriter writer = new ParamWriter();
        String endUserId = config.getAccountId();
        writer.addEntry(params, new ParamEntry(StringDecoder2.decode(new byte[]{}, 179), endUserId));
        String req = request.getHost();
        writer.addEntry(params, new ParamEntry(StringDecoder.decryptString(new byte[]{}, 43), req));

        // expiry time in seconds, two hours from now
        long expiredTime = System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2);
        // Whole seconds, not milliseconds: with a clock of 1,000,000,000,123 ms this gives
        // 1,000,000,000 + 7,200 = 1,000,007,200.
        writer.addEntry(params, new ParamEntry(StringDecoder.decryptString(new byte[]{}, 30), String.valueOf(expiredTime)));

        String secret = config.getSecret();
        // With no secret, only an error is logged (when internal logging is on), and the map is
        // returned without a signature entry.
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 154));
            }
        } else {
            if (HttpDnsLogger.consoleLogEnabled) {
                String reqStr = StringDecoder2.decode(new byte[]{}, 47) + request.getHost();
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 72), reqStr);
            }
            if (HttpDnsLogger.consoleLogEnabled) {
                // The log line carries a decoded prefix followed by "***", so the secret value
                // itself never reaches the console log.
                String secretStr = StringDecoder2.decode(new byte[]{}, 75) + "***";
                HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 143), secretStr);
            }
            // The digest input is host, separator, secret, separator and expiry, in that order,
            // then MD5 via HttpDnsUtils, lowercased. The same local expiredTime feeds both this
            // digest and the expiry entry, so the two always agree.
            String blind = HttpDnsUtils.md5(request.getHost() + StringDecoder2.decode(new byte[]{}, 99) + config.getSecret() + StringDecoder2.decode(new byte[]{}, 35) + expiredTime).toLowerCase();
            ParamEntry entry = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 190), blind);
            if (HttpDnsLogger.consoleLogEnabled) {
                String blindReq = StringDecoder2.decode(new byte[]{}, 85) + blind;
                HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 156), blindReq);
            }
            writer.addEntry(params, entry);
        }
        return params;
    }

    /**
     * The host and token are added only when Config.isHttps() is true; the two fixed decoded pairs
     * after the if are added in every case. An empty token is dropped.
     */
    private Map<String, String> buildHttpsParams(DnsRequest request) throws Exception {
        Map<String, String> params = new HashMap<>();
        ParamWriter writer = new ParamWriter();

        if (config.isHttps()) {
            String req = request.getHost();
            writer.addEntry(params, new ParamEntry(StringDecoder.decryptString(new byte[]{}, 16), req));
            String token = config.getToken();
            writer.addEntry(params, new ParamEntry(StringDecoder2.decode(new byte[]{}, 90), token));
        }

        writer.addEntry(params, new ParamEntry(StringDecoder.decryptString(new byte[]{}, 66), StringDecoder.decryptString(new byte[]{}, 169)));
        writer.addEntry(params, new ParamEntry(StringDecoder.decryptString(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 173)));

        return params;
    }

    @Override
    public Map<String, String> buildParams(DnsRequest request) {
        // Providers 1 to 4 each have their own builder. Any other provider value returns this
        // empty map unchanged.
        Map<String, String> map = new HashMap<>();
        if (config.getProvider() == 3) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 3));
            }
            // buildHttpsParams declares Exception, so a failure is logged and the map stays the
            // empty one created above; a partly filled map is never returned.
            try {
                map = buildHttpsParams(request);
            } catch (Exception e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 60), e);
                }
            }
        } else if (config.getProvider() == 4) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 56));
            }
            map = buildAccountParams(request);
        } else if (config.getProvider() == 2) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 253), StringDecoder.decryptString(new byte[]{}, 170));
            }
            map = buildSignedParams(request);
        } else if (config.getProvider() == 1) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 57), StringDecoder.decryptString(new byte[]{}, 250));
            }
            map = buildFullParams(request);
        }
        return map;
    }

    /**
     * Same flow as buildAccountParams but without the account id: host, expiry in seconds two
     * hours ahead, and an MD5 signature only when the secret is non-empty.
     */
    private Map<String, String> buildSignedParams(DnsRequest request) {
        Map<String, String> params = new HashMap<>();
        ParamWriter writer = new ParamWriter();
        String req = request.getHost();
        writer.addEntry(params, new ParamEntry(StringDecoder2.decode(new byte[]{}, 224), req));

        long expiredTime = System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2);
        writer.addEntry(params, new ParamEntry(StringDecoder2.decode(new byte[]{}, 175), String.valueOf(expiredTime)));

        String secret = config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 87), StringDecoder.decryptString(new byte[]{}, 65));
            }
        } else {
            if (HttpDnsLogger.consoleLogEnabled) {
                String reqStr = StringDecoder.decryptString(new byte[]{}, 190) + request.getHost();
                HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 73), reqStr);
            }
            if (HttpDnsLogger.consoleLogEnabled) {
                String secretStr = StringDecoder.decryptString(new byte[]{}, 17) + "***";
                HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 45), secretStr);
            }
            // Order matters: host, separator, secret, separator, expiry. Changing any piece or its
            // order changes the digest that is sent.
            String blind = request.getHost() + StringDecoder.decryptString(new byte[]{}, 239) + config.getSecret() + StringDecoder.decryptString(new byte[]{}, 88) + expiredTime;
            String blindEncrypt = HttpDnsUtils.md5(blind).toLowerCase();
            ParamEntry entry = new ParamEntry(StringDecoder2.decode(new byte[]{}, 136), blindEncrypt);
            if (HttpDnsLogger.consoleLogEnabled) {
                String blindReq = StringDecoder.decryptString(new byte[]{}, 81) + blindEncrypt;
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 156), blindReq);
            }
            writer.addEntry(params, entry);
        }
        return params;
    }

    /**
     * The most complete builder: a mode-dependent entry, host, expiry, a SHA-1 signature, an
     * optional extra pair and the app key.
     */
    private Map<String, String> buildFullParams(DnsRequest request) {
        Map<String, String> params = new HashMap<>();
        ParamWriter writer = new ParamWriter();
        // Mode 0 adds the account id and mode 1 adds a fixed decoded pair; any other mode adds
        // neither. A mode cannot match both checks.
        if (request.getRequestMode() == 0) {
            String endUserId = config.getAccountId();
            writer.addEntry(params, new ParamEntry(StringDecoder.decryptString(new byte[]{}, 155), endUserId));
        }
        if (request.getRequestMode() == 1) {
            writer.addEntry(params, new ParamEntry(StringDecoder.decryptString(new byte[]{}, 2), StringDecoder.decryptString(new byte[]{}, 206)));
        }
        String req = request.getHost();
        writer.addEntry(params, new ParamEntry(StringDecoder.decryptString(new byte[]{}, 92), req));

        long expiredTime = System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2);
        writer.addEntry(params, new ParamEntry(StringDecoder2.decode(new byte[]{}, 5), String.valueOf(expiredTime)));

        String secret = config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 118));
            }
        } else {
            if (HttpDnsLogger.consoleLogEnabled) {
                String reqStr = StringDecoder.decryptString(new byte[]{}, 141) + request.getHost();
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 206), reqStr);
            }
            if (HttpDnsLogger.consoleLogEnabled) {
                String secretStr = StringDecoder2.decode(new byte[]{}, 43) + "***";
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 71), secretStr);
            }
            String blind = request.getHost() + StringDecoder2.decode(new byte[]{}, 71) + config.getSecret() + StringDecoder2.decode(new byte[]{}, 225) + expiredTime;
            // Uses SHA-1 here, whereas buildAccountParams and buildSignedParams use MD5 over input
            // built the same way.
            String blindEncrypt = HttpDnsUtils.sha1(blind).toLowerCase();
            ParamEntry entry = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 189), blindEncrypt);
            if (HttpDnsLogger.consoleLogEnabled) {
                String blindReq = StringDecoder.decryptString(new byte[]{}, 67) + blindEncrypt;
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 64), blindReq);
            }
            writer.addEntry(params, entry);
        }

        // The pair is added only when the request enables it; otherwise no key is written at all.
        if (request.isExtraParamEnabled()) {
            writer.addEntry(params, new ParamEntry(StringDecoder2.decode(new byte[]{}, 33), StringDecoder.decryptString(new byte[]{}, 36)));
        }

        // Reads the public appKey field directly. If it is empty, the entry is dropped like any
        // other empty value.
        writer.addEntry(params, new ParamEntry(StringDecoder2.decode(new byte[]{}, 70), deviceInfo.appKey.value));
        return params;
    }

    /**
     * A null map is ignored. An empty key or value is dropped, and an existing key is overwritten,
     * as HashMap.put does.
     */
    @Override
    public void putParam(Map<String, String> params, String key, String value) {
        if (params != null) {
            ParamWriter writer = new ParamWriter();
            writer.addEntry(params, new ParamEntry(key, value));
        }
    }

    /**
     * Nine ParamEntry fields whose keys come from decoded strings at field initialisation and
     * whose values are set in the constructor. The static getters return the live entry objects,
     * so setValue on a returned entry changes what later builds send.
     */
    public static final class DeviceInfo {

        /**
         * Public, unlike the other entries, and read directly by getAppKey, buildBaseParams and
         * buildFullParams.
         */
        public final ParamEntry appKey = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 83), null);

        private final ParamEntry imei = new ParamEntry(StringDecoder2.decode(new byte[]{}, 157), null);

        private final ParamEntry sdkVersion = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 63), null);

        private final ParamEntry deviceModel = new ParamEntry(StringDecoder2.decode(new byte[]{}, 104), null);

        private final ParamEntry osVersion = new ParamEntry(StringDecoder2.decode(new byte[]{}, 224), null);

        private final ParamEntry networkType = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 106), null);

        private final ParamEntry carrier = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 65), null);

        private final ParamEntry operator = new ParamEntry(StringDecoder.decryptString(new byte[]{}, 189), null);

        private final ParamEntry uuid = new ParamEntry(StringDecoder2.decode(new byte[]{}, 228), null);

        /**
         * Field initialisers run before this body, so every entry already has its key. computeUuid
         * reads appKey, operator, networkType and imei, which is why those are set first.
         */
        private DeviceInfo(Context context, String packageName) {
            this.appKey.setValue(AppInfo.getPackageOrDefault(context, packageName));
            imei.setValue(AppInfo.getVersionCode(context));
            // A constant, so every instance reports the same SDK value.
            sdkVersion.setValue(String.valueOf(1800));
            deviceModel.setValue(com.vivo.httpdns.util.DeviceInfo.getRomVersion());
            // Concatenating with "" turns a null RELEASE into the text "null", so this value is
            // never null; the same applies to networkType.
            osVersion.setValue("" + Build.VERSION.RELEASE);
            networkType.setValue("" + com.vivo.httpdns.util.DeviceInfo.getDeviceModel());

            // When getProductName returns null or empty, carrier keeps its null value and
            // buildBaseParams leaves it out; operator below works the same way.
            String carrierStr = com.vivo.httpdns.util.DeviceInfo.getProductName();
            if (!TextUtils.isEmpty(carrierStr)) {
                carrier.setValue(carrierStr);
            }

            String operatorStr = com.vivo.httpdns.util.DeviceInfo.getDeviceBrand();
            if (!TextUtils.isEmpty(operatorStr)) {
                operator.setValue(operatorStr);
            }

            // the uuid is generated once and then kept in shared preferences
            SharedPreferences preference = context.getSharedPreferences(StringDecoder.decryptString(new byte[]{}, 92), 0);
            // The default is "", so a missing key and an empty stored value both lead to
            // generating a new UUID.
            String uuidStr = preference.getString(StringDecoder.decryptString(new byte[]{}, 77), "");
            if (TextUtils.isEmpty(uuidStr)) {
                uuidStr = computeUuid();
                if (HttpDnsLogger.internalLogEnabled) {
                    String uuidMsg = StringDecoder2.decode(new byte[]{}, 94) + uuidStr;
                    HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 164), uuidMsg);
                }
                // apply() writes in the background and reports no result, so a failed write is not
                // noticed here.
                preference.edit().putString(StringDecoder2.decode(new byte[]{}, 101), uuidStr).apply();
            }
            // Reached on both paths, so the uuid entry always holds either the stored string or
            // the freshly generated one.
            uuid.setValue(uuidStr);
        }

        private String computeUuid() {
            // The random UUID and nanoTime make each call's input unique; any null device value is
            // concatenated as the text "null".
            String uuidStr = UUID.randomUUID() + StringDecoder2.decode(new byte[]{}, 67) + System.nanoTime() + StringDecoder2.decode(new byte[]{}, 106) + appKey.value + StringDecoder2.decode(new byte[]{}, 200) + operator.value + StringDecoder2.decode(new byte[]{}, 193) + networkType.value + StringDecoder2.decode(new byte[]{}, 108) + imei.value;
            // nameUUIDFromBytes derives a type-3 UUID from the MD5 of the bytes, returned as a
            // 36-character string; getBytes uses the platform default charset.
            return UUID.nameUUIDFromBytes(uuidStr.getBytes()).toString();
        }

        public static ParamEntry getImei(DeviceInfo deviceInfo) {
            return deviceInfo.imei;
        }

        public static ParamEntry getSdkVersion(DeviceInfo deviceInfo) {
            return deviceInfo.sdkVersion;
        }

        public static ParamEntry getUuid(DeviceInfo deviceInfo) {
            return deviceInfo.uuid;
        }

        public static ParamEntry getOsVersion(DeviceInfo deviceInfo) {
            return deviceInfo.osVersion;
        }

        public static ParamEntry getDeviceModel(DeviceInfo deviceInfo) {
            return deviceInfo.deviceModel;
        }

        public static ParamEntry getCarrier(DeviceInfo deviceInfo) {
            return deviceInfo.carrier;
        }

        public static ParamEntry getNetworkType(DeviceInfo deviceInfo) {
            return deviceInfo.networkType;
        }

        public static ParamEntry getOperator(DeviceInfo deviceInfo) {
            return deviceInfo.operator;
        }
    }

    /**
     * Stateless helper whose methods return this for chaining. Its private constructor means only
     * code in ParamBuilder can create one.
     */
    public static class ParamWriter {

        private ParamWriter() {
        }

        /**
         * A null map adds nothing. Each entry goes through putStringJson, so empty values never
         * reach the JSON.
         */
        public ParamWriter addAllJson(JSONObject json, Map<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    putEntryJson(json, entry);
                }
            }
            return this;
        }

        /**
         * A null entry is ignored; otherwise key and value go through the same emptiness check as
         * putStringJson.
         */
        public ParamWriter putEntryJson(JSONObject json, Map.Entry<String, String> entry) {
            if (entry != null) {
                putStringJson(json, entry.getKey(), entry.getValue());
            }
            return this;
        }

        /**
         * Null and empty strings are skipped, so the JSON never holds an empty string from this
         * path.
         */
        public ParamWriter putStringJson(JSONObject json, String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                putValueJson(json, key, value);
            }
            return this;
        }

        /**
         * An int boxes to a non-null value, so only an empty key stops the write; the long and
         * JSONObject variants behave the same, apart from a null JSONObject being skipped.
         */
        public ParamWriter putIntJson(JSONObject json, String key, int value) {
            putValueJson(json, key, value);
            return this;
        }

        public ParamWriter putLongJson(JSONObject json, String key, long value) {
            putValueJson(json, key, value);
            return this;
        }

        public ParamWriter putObjectJson(JSONObject json, String key, JSONObject value) {
            putValueJson(json, key, value);
            return this;
        }

        /**
         * Every JSON write ends here: an empty key or null value is skipped, and a JSONException
         * is logged at debug level and swallowed, so the caller just sees the key missing.
         */
        private ParamWriter putValueJson(JSONObject json, String key, Object value) {
            if (!TextUtils.isEmpty(key) && value != null) {
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.debug(StringDecoder.decryptString(new byte[]{}, 77), StringDecoder.decryptString(new byte[]{}, 239), e);
                    }
                }
            }
            return this;
        }

        /**
         * Passes an empty prefix, so the key is stored unchanged.
         */
        public ParamWriter addParam(Map<String, String> params, String key, String value) {
            addPrefixedParam(params, key, value, "");
            return this;
        }

        public ParamWriter addEntry(Map<String, String> params, Map.Entry<String, String> entry) {
            addEntryWithPrefix(params, entry, "");
            return this;
        }

        /**
         * A null source map adds nothing; each pair is checked and written one at a time, and
         * later keys overwrite earlier ones.
         */
        public ParamWriter addAll(Map<String, String> params, Map<String, String> newParams) {
            if (newParams != null) {
                for (Map.Entry<String, String> entry : newParams.entrySet()) {
                    addParam(params, entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * Null map or null entry is ignored before the key and value checks below.
         */
        public ParamWriter addEntryWithPrefix(Map<String, String> params, Map.Entry<String, String> entry, String prefix) {
            if (params != null && entry != null) {
                addPrefixedParam(params, entry.getKey(), entry.getValue(), prefix);
            }
            return this;
        }

        /**
         * Both key and value must be non-empty. The prefix is prepended to the key: prefix "x."
         * and key "a" store under "x.a".
         */
        public ParamWriter addPrefixedParam(Map<String, String> params, String key, String value, String prefix) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                params.put(prefix + key, value);
            }
            return this;
        }

        /**
         * A null map gives null rather than an empty object. Null values are replaced with a
         * decoded fallback string instead of being skipped, unlike putValueJson.
         */
        public JSONObject toJson(Map<String, String> params) {
            if (params == null) {
                return null;
            }

            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                value = value == null ? StringDecoder.decryptString(new byte[]{}, 158) : value;
                // A failing put is logged as a warning with the key and skipped, and the loop goes
                // on with the remaining entries.
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        String uuidMsg = StringDecoder.decryptString(new byte[]{}, 47) + key;
                        HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{}, 102), uuidMsg, e);
                    }
                }
            }
            return json;
        }
    }

    /**
     * A Map.Entry with a fixed key and a mutable public value. It serves both as DeviceInfo's
     * storage and as the argument to ParamWriter.addEntry.
     */
    public static class ParamEntry implements Map.Entry<String, String> {

        private final String key;
        public String value;

        public ParamEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getValue() {
            return value;
        }

        /**
         * Matches any Map.Entry, not just ParamEntry, when both key and value are equal, with
         * nulls compared safely; final so subclasses cannot change it.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Map.Entry) {
                Map.Entry<?, ?> that = (Map.Entry<?, ?>) o;
                if (equalsNullSafe(key, that.getKey())
                        && equalsNullSafe(value, that.getValue())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the previous value, as the Map.Entry contract requires; DeviceInfo ignores it.
         */
        @Override
        public String setValue(String newValue) {
            String oldValue = value;
            value = newValue;
            return oldValue;
        }

        /**
         * True when both are null or the same object, otherwise defers to a.equals(b).
         */
        private static boolean equalsNullSafe(Object a, Object b) {
            return (a==b) || (a!=null && a.equals(b));
        }
    }
}
