/*
 * Fetches remote settings over HTTP as one step of an interceptor chain and writes them into the
 * Config taken from that chain. intercept gathers the Config, request, SSL socket factory and
 * hostname verifier from the chain's call and makes one synchronous HttpClient request. On a
 * transport exception, an error response, a failed status or a body that does not parse, it
 * returns the Config as it was. A parsed body goes to ConfigUpdater, whose execute copies the
 * first module's fields into that same Config, so every return path hands back the instance taken
 * from the chain.
 */
package com.vivo.httpdns.interceptor.config;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.task.HttpTask;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.DnsTask;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.interceptor.HttpDnsInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.AesCrypto;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程获取配置并自动更新的拦截器
 */
public class ConfigFetcher extends HttpDnsInterceptor<Config> {
    private static final String TAG = null;

    /**
     * Passes a fixed name, decoded here, to the base interceptor.
     */
    public ConfigFetcher() {
        super(StringDecoder.decryptString(new byte[]{}, 83));
    }

    /**
     * Task that holds one parsed response and the Config it updates, both set once in the
     * constructor; execute checks the response code, reads only the first module, stores lists as
     * JSON text, overwrites scalar settings and decrypts the server credentials.
     */
    public static class ConfigUpdater extends DnsTask {
        private static final String KEY_WHITE_LIST = null;
        private static final String KEY_GUARANTEED_DOMAIN_IPS = null;
        private static final String KEY_BACK_DOMAINS = null;
        private static final String KEY_PRE_PARSE_DOMAINS = null;
        private static final String KEY_HTTP_SERVER_IPS = null;
        private static final String KEY_HTTPS_SERVER_IPS = null;
        private static final String KEY_CODE = null;
        /**
         * These two codes are the only ones accepted; any other code returns before Config is
         * touched or marked successful.
         */
        private static final int CODE_SUCCESS = 0;
        private static final int CODE_SUCCESS_ALT = 30000;
        /**
         * An integer flag counts as on only when it equals exactly 1, so a missing flag, read as 0
         * by optInt, is off.
         */
        private static final int SWITCH_ON = 1;
        /**
         * Adding 1 to twice the back-off makes the random range reach +backOff as well as
         * -backOff.
         */
        private static final int JITTER_INCLUSIVE = 1;
        private static final String KEY_ALLOW_HTTP_ONLY = null;
        private static final String KEY_ACCOUNT_ID = null;
        private static final String KEY_MODULES = null;
        private static final String KEY_DATA_VERSION = null;
        private static final String KEY_MONITOR_SWITCH = null;
        private static final String ACCOUNT_ID_KEY = null;
        private static final String KEY_TOKEN = null;
        private static final String KEY_FORBIDDEN = null;
        private static final String KEY_PRE_PARSE_SWITCH = null;
        private static final String KEY_ERROR_IPS = null;
        private static final String KEY_BACK_OFF = null;
        private static final String KEY_SAMPLE_RATIO = null;
        private static final String KEY_EXPIRE_TIME = null;
        private static final String KEY_SECRET = null;
        private static final String KEY_SERVER = null;
        private static final String KEY_PROVIDER = null;
        private static final String KEY_STRATEGY = null;
        private static final String KEY_CACHE_TIME = null;
        private static final String KEY_SCHEME = null;

        public final JSONObject json;
        public final Config config;

        /**
         * Gives DnsTask a decoded task name and an empty argument array.
         */
        public ConfigUpdater(JSONObject json, Config config) {
            super(StringDecoder2.decode(new byte[]{}, 4), new Object[0]);
            this.json = json;
            this.config = config;
        }

        @Override
        public void execute() {
            // A null or empty response leaves Config unchanged and never calls success.
            if(json == null || json.length() <= 0) {
                return;
            }

            // optInt yields 0 for a missing key, so a response with no code field is treated as
            // success code 0.
            final int code = json.optInt(StringDecoder2.decode(new byte[]{}, 205));
            if (code != CODE_SUCCESS && code != CODE_SUCCESS_ALT) {
                if (HttpDnsLogger.internalLogEnabled) {
                    String str = StringDecoder2.decode(new byte[]{}, 224);
                    HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 215), str + code);
                }
                return;
            }
            String dataVersion = json.optString(StringDecoder.decryptString(new byte[]{}, 47));
            JSONArray modules = json.optJSONArray(StringDecoder2.decode(new byte[]{}, 255));
            // With no modules the call still counts as a success, but no field and no update time
            // is written.
            if (modules == null || modules.length() == 0) {
                // 取不到 module 时直接返回成功
                if (HttpDnsLogger.internalLogEnabled) {
                    String str = StringDecoder2.decode(new byte[]{}, 184);
                    HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 213), str + code);
                }
                config.success();
                return;
            }

            // Only index 0 is read; any further modules are ignored.
            JSONObject obj = modules.optJSONObject(0);
            if (obj == null) {
                if (HttpDnsLogger.internalLogEnabled) {
                    String str = StringDecoder.decryptString(new byte[]{}, 241);
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 31), str + code);
                }
                config.success();
                return;
            }

            // Each list is stored as its JSON array text, and a missing array skips its setter, so
            // the earlier value stays.
            JSONArray downGrades = obj.optJSONArray(StringDecoder.decryptString(new byte[]{}, 67));
            if (downGrades != null) {
                config.setBackDomains(downGrades.toString());
            }

            JSONArray whiteList = obj.optJSONArray(StringDecoder2.decode(new byte[]{}, 247));
            if (whiteList != null) {
                config.setWhiteList(whiteList.toString());
            }

            JSONArray preParseDomains = obj.optJSONArray(StringDecoder.decryptString(new byte[]{}, 12));
            if (preParseDomains != null) {
                config.setPreParseDomains(preParseDomains.toString());
            }

            JSONArray ipGuaranteedDomains = obj.optJSONArray(StringDecoder.decryptString(new byte[]{}, 57));
            if (ipGuaranteedDomains != null) {
                config.setGuaranteedDomainIps(ipGuaranteedDomains.toString());
            }

            // backOff bounds the random jitter; when absent it is 0, which makes both jitter and
            // delay 0.
            int backOff = obj.optInt(StringDecoder.decryptString(new byte[]{}, 122));
            boolean isLoggable = HttpDnsLogger.internalLogEnabled;
            if(isLoggable) {
                String str = StringDecoder2.decode(new byte[]{}, 182);
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 136), str + backOff);
            }
            int expireTime = obj.optInt(StringDecoder2.decode(new byte[]{}, 122));
            // (2b+1)*r - b lies in [-b, b+1), and the int cast truncates toward zero, giving
            // -b..b; with backOff 10 and r 0.9 it is 18.9 - 10 = 8.9, so jitter is 8.
            int jitter = (int) ((backOff * 2 + JITTER_INCLUSIVE) * Math.random() - backOff);
            // The delay is the jitter's magnitude, so it falls between 0 and backOff.
            int delayTime = Math.abs(jitter);
            if(isLoggable) {
                String str = StringDecoder2.decode(new byte[]{}, 26);
                HttpDnsLogger.info( StringDecoder.decryptString(new byte[]{}, 74), str +delayTime);
            }
            // The signed jitter is applied only when expireTime exceeds backOff, which keeps the
            // result above zero; with 300 and 10, jitter -7 gives 293, while an expireTime of 10
            // or less is kept unchanged.
            if (expireTime > backOff) {
                expireTime += jitter;
            }

            // Unlike the lists, these scalar settings are always overwritten, so an absent key
            // resets its value to the optInt or optString default.
            int provider = obj.optInt(StringDecoder.decryptString(new byte[]{}, 169));
            int strategy = obj.optInt(StringDecoder.decryptString(new byte[]{}, 255));
            int cacheTime = obj.optInt(StringDecoder.decryptString(new byte[]{}, 172));
            int scheme = obj.optInt(StringDecoder2.decode(new byte[]{}, 249));
            int forbidden = obj.optInt(StringDecoder2.decode(new byte[]{}, 209));
            boolean monitorSwitch = obj.optInt(StringDecoder2.decode(new byte[]{}, 248)) == SWITCH_ON;
            boolean preParseSwitch = obj.optInt(StringDecoder2.decode(new byte[]{}, 119)) == SWITCH_ON;
            boolean gip = obj.optInt(StringDecoder.decryptString(new byte[]{}, 71)) == SWITCH_ON;
            boolean allowHttp = obj.optInt(StringDecoder.decryptString(new byte[]{}, 12)) == SWITCH_ON;
            String errorIpsStr = obj.optString(StringDecoder.decryptString(new byte[]{}, 184));
            String sampleRatio = obj.optString(StringDecoder.decryptString(new byte[]{}, 112));
            config.setDataVersion(dataVersion)
                    .setDelayTime(delayTime)
                    .setExpireTime(expireTime)
                    .setProvider(provider)
                    .setStrategy(strategy)
                    .setCacheTime(cacheTime)
                    .setScheme(scheme)
                    .setForbiden(forbidden)
                    .setErrorIpsStr(errorIpsStr)
                    .setMonitorSwitch(monitorSwitch)
                    .setPreParseSwitch(preParseSwitch)
                    .setIpGuaranteedEnable(gip)
                    .setAllowHttpOnly(allowHttp)
                    .setSampleRatio(sampleRatio);

            // The server block is optional; without it the server IPs and credentials keep their
            // earlier values.
            JSONObject server = obj.optJSONObject(StringDecoder.decryptString(new byte[]{}, 28));
            if (server != null) {
                String accountId = server.optString(StringDecoder.decryptString(new byte[]{}, 65));
                String secret = server.optString(StringDecoder.decryptString(new byte[]{}, 234));
                String token = server.optString(StringDecoder2.decode(new byte[]{}, 46));
                // Secret and token are masked in the log, but the account id is logged as
                // received, before decryption.
                if (isLoggable) {
                    String str = StringDecoder2.decode(new byte[]{}, 74);
                    String encodeLog = str + accountId
                            + StringDecoder.decryptString(new byte[]{}, 138) + "***"
                            + StringDecoder2.decode(new byte[]{}, 42) + "***";
                    HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 231), encodeLog);
                }
                String http = server.optString(StringDecoder.decryptString(new byte[]{}, 29));
                String https = server.optString(StringDecoder2.decode(new byte[]{}, 172));
                // The IP lists are stored before decryption, so they remain even if a decrypt call
                // below throws.
                config.setHttpServerIps(HttpDnsUtils.trimOrEmpty(http)).setHttpsServerIps(HttpDnsUtils.trimOrEmpty(https));

                // The setters are chained, so a failure in a later decrypt leaves the earlier
                // fields set and the rest unchanged; the exception is only printed, and the update
                // still counts as a success.
                try {
                    config.setAccountId(AesCrypto.decrypt(accountId, StringDecoder.decryptString(new byte[]{}, 47), StringDecoder.decryptString(new byte[]{}, 221)))
                            .setSecret(AesCrypto.decrypt(secret, StringDecoder2.decode(new byte[]{}, 235), StringDecoder.decryptString(new byte[]{}, 194)))
                            .setToken(AesCrypto.decrypt(token, StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decryptString(new byte[]{}, 59)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The update time is set only on this full-parse path, then the Config is marked
            // successful.
            config.setUpdateTime(System.currentTimeMillis());
            config.success();
            if(HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 22));
            }
        }
    }

    /**
     * 同步请求远程配置。
     */
    @Override
    public Config intercept(HttpTask.Chain<Config> chain) throws IOException {
        // 获取当前配置
        Config config = chain.call().getConfig();
        // 进行网络请求
        DnsRequest request = chain.call().getNetState();
        // The TLS socket factory and hostname verifier are passed to HttpClient as given.
        SSLSocketFactory factory = chain.call().getSslSocketFactory();
        HostnameVerifier verifier = chain.call().getHostnameVerifier();
        // 同步请求
        HttpClient httpClient = new HttpClient(request, config, factory, verifier);
        // Only HttpException is caught here; any other exception thrown by execute leaves the
        // method.
        HttpResponse response;
        try {
            response = httpClient.execute();
        } catch (HttpException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                String str = StringDecoder2.decode(new byte[]{}, 101);
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 166), str + e);
            }
            return config;
        }

        // An error on the response is checked before its status, and either one returns the Config
        // unchanged.
        if (response.hasError()) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 205), response.error);
            }
            return config;
        }
        if (!response.isSuccessful()) {
            if (HttpDnsLogger.internalLogEnabled){
                String str = StringDecoder2.decode(new byte[]{}, 11);
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 184), str + response.code);
            }
            return config;
        }
        // When internal logging is on, the whole response body is written to the log.
        if (HttpDnsLogger.internalLogEnabled) {
            String str = StringDecoder2.decode(new byte[]{}, 11);
            HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 230), str + response.body);
        }

        JSONObject json = null;
        // An empty body leaves json null, so no update runs; a parse failure is logged and
        // likewise skips the update.
        if (response.isSuccessful() && !TextUtils.isEmpty(response.body)) {
            try {
                json = new JSONObject(response.body);
            } catch (JSONException e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 44), e);
                }
            }
        }

        // run is called directly on the updater rather than being queued, and it works on the same
        // Config instance that this method returns.
        if (json != null) {
            ConfigUpdater configUpdater = new ConfigUpdater(json, config);
            configUpdater.run();
        }
        return config;
    }
}
