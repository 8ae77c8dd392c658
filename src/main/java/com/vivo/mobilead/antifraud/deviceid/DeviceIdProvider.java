/*
 * Supplies a device identifier to callers and fetches a server-assigned one over the network.
 * triggerRefresh starts pollTask, which waits in one-second steps while the device is not ready,
 * up to the server config's retry limit, and then runs a ReportTask on the shared requestConfig.
 * That task asks this provider for the request body and app id and sends them, and responseHandler
 * parses the reply. On success parseDeviceIdResponse saves the id, may cache it in
 * ServerIdHolder.serverId and notifies the server-id callback, and getDeviceId prefers that cached
 * id over locally held ones.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.core.ConfigManager;
import com.vivo.mobilead.antifraud.core.ErrorFormatter;
import com.vivo.mobilead.antifraud.core.ServerConfig;
import com.vivo.mobilead.antifraud.core.ServerIdHolder;
import com.vivo.mobilead.antifraud.core.cache.FailedRequestStore;
import com.vivo.mobilead.antifraud.core.policy.PolicyManager;
import com.vivo.mobilead.antifraud.env.DeviceState;
import com.vivo.mobilead.antifraud.net.callback.RequestState;
import com.vivo.mobilead.antifraud.net.callback.ResponseCallback;
import com.vivo.mobilead.antifraud.thread.DispatchTask;
import com.vivo.mobilead.antifraud.thread.ThreadDispatcher;
import com.vivo.mobilead.antifraud.util.IoUtils;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * The single instance serves as both the body source and the app-id source for its own
 * RequestConfig.
 */
public class DeviceIdProvider implements DeviceIdProvider.RequestConfig.RequestParamsProvider,
        DeviceIdProvider.RequestConfig.AppIdProvider {
    /**
     * concatWithPrefix returns this null when given empty text.
     */
    private static final String DEFAULT_VALUE = null;
    private static final int CODE_DEFAULT = -1;
    private static final int CODE_TIMEOUT = -2;
    /**
     * Passed to the server-id callback when a success status arrives for a request marked stale.
     */
    private static final int CODE_SERVER_ERROR = -3;
    private static int CODE_FAILED = -4;
    private RequestConfig requestConfig;
    /**
     * Counts pollTask's delayed re-runs and is reset to 0 once the task goes on to send.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    private ResponseCallback<Object> responseHandler;
    private DispatchTask pollTask = new DispatchTask(true, 1) {
        @Override
        public final void run() {
            try {
                ServerConfig config = ConfigManager.getInstance().getConfig();
                // Retry later while the device is not ready and the server-given limit is not reached
                if (config != null &&
                        config.getRetryLimit() > 0 &&
                        !DeviceState.isReady()
                ) {
                    // Example with a retry limit of 3: runs 1 to 3 repost the task, and on run 4
                    // the count of 4 exceeds 3, so it falls through and sends after about three
                    // seconds.
                    int serverDrivenLimit = retryCount.incrementAndGet();
                    if (serverDrivenLimit <= config.getRetryLimit()) {
                        // Reposts this same task 1000 ms later and returns, so no request goes out
                        // yet.
                        ThreadDispatcher.getInstance().postDelayed(this, 1, 1000L, false);
                        return;
                    }
                }
                // Resetting gives the next triggerRefresh a fresh waiting budget.
                retryCount.set(0);
                RequestConfig rc = requestConfig;
                // With reporting disabled nothing is sent and no callback fires.
                if (VivoAntiFraud.option.isReportEnabled()) {
                    ReportTask task = new ReportTask(rc, rc.shouldRetry, rc.retryCount, false, 0L, false);
                    task.start();
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * responseHandler is built first because requestConfig keeps a reference to it.
     */
    private DeviceIdProvider() {
        responseHandler = new ResponseCallback<Object>(true, 2) {
            @Override
            public final void onResponse(String responseString) {
                try {
                    // A missing status key makes getInt throw, and the catch below drops the reply
                    // silently.
                    JSONObject resp = new JSONObject(responseString);
                    int status = resp.getInt(StringDecoder.decryptString(new byte[]{}, 9));
                    // 1100 is the only successful status
                    if (status != 1100) {
                        handleError("", status);
                        return;
                    }
                    // state comes from the ResponseCallback base class.
                    if (state.stale) {
                        VivoAntiFraud.getServerIdCallback().onError(CODE_SERVER_ERROR);
                        return;
                    }
                    // A success status with no usable id is routed to handleError with status
                    // 1100.
                    if (!parseDeviceIdResponse(resp)) {
                        handleError("", status);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public final boolean handleError(String msg, int code) {
                // For status 1902 the body is replaced by the current id, which uses only the
                // test-mode bit and not the 2 bit that getRequestParams may add.
                if (code == 1902) {
                    // Refresh the request body with the current id while attempts remain
                    if (state.attempt + 1 < state.maxAttempts) {
                        String id = DeviceIdCache.getInstance().getId(VivoAntiFraud.option.isTestMode() ? 1 : 0);
                        state.body = id.getBytes();
                    }
                }
                // The base class decides whether to retry. Only then is the body saved with its
                // URL and the callback told.
                boolean retry = super.handleError(msg, code);
                if (retry) {
                    FailedRequestStore.getInstance().save(new String(state.body), state.url);
                }
                if (retry) {
                    // Codes 0 and 1 map to -1, codes 2 and 3 map to -2, and any other code,
                    // including 1902 and 1100, maps to -3.
                    int errCode = -3;
                    if (code == 0) {
                        errCode = -1;
                    } else if (code == 1) {
                        errCode = -1;
                    } else if (code == 2) {
                        errCode = -2;
                    } else if (code == 3) {
                        errCode = -2;
                    }
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(errCode);
                    }
                }
                return retry;
            }
        };
        // The boolean and int passed here are not stored, because the constructor sets shouldRetry
        // and retryCount itself.
        requestConfig = new RequestConfig(this, this, true, 1, responseHandler, "");
    }

    /**
     * Lets InstanceHolder create the instance by delegating to the private constructor.
     */
    public DeviceIdProvider(byte b) {
        this();
    }

    /**
     * INSTANCE is built on first use, and JVM class initialisation runs that construction once.
     */
    public static DeviceIdProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static AtomicInteger getRetryCount(DeviceIdProvider provider) {
        return provider.retryCount;
    }

    public static RequestConfig getRequestConfig(DeviceIdProvider provider) {
        return provider.requestConfig;
    }

    /**
     * Both values default to -1, so PolicyManager is updated only when both keys are present and
     * non-negative, with version passed first.
     */
    private static void applyServerParams(JSONObject parent) {
        int baseUrl = parent.optInt(StringDecoder.decryptString(new byte[]{}, 150), -1);
        int version = parent.optInt(StringDecoder2.decode(new byte[]{}, 235), -1);
        if (baseUrl >= 0 && version >= 0) {
            PolicyManager.getInstance().update(version, baseUrl);
        }
    }

    /**
     * Empty text yields null, and an empty prefix is replaced by a decoded default. Text that
     * already starts with the marker from the next check is returned unchanged.
     */
    public static String concatWithPrefix(String prefix, String text, boolean decryptPrefix) {
        if (TextUtils.isEmpty(text)) {
            return DEFAULT_VALUE;
        }
        if (TextUtils.isEmpty(prefix)) {
            prefix = StringDecoder.decryptString(new byte[]{}, 7);
        }
        if (text.startsWith(StringDecoder.decryptString(new byte[]{}, 139))) {
            return text;
        }
        // A prefix that starts with this decoded marker is joined to the text with no leading
        // marker.
        if (prefix.startsWith(StringDecoder.decryptString(new byte[]{}, 253))) {
            return prefix + text;
        } else {
            // A prefix equal to the text is swapped for another decoded value.
            if (prefix.equals(text)) {
                prefix = StringDecoder.decryptString(new byte[]{}, 184);
            }
            // The true branch uses the same marker that the check on text tests, so feeding that
            // output back in returns it unchanged.
            StringBuilder sb = decryptPrefix ?
                    new StringBuilder(StringDecoder.decryptString(new byte[]{}, 139)) :
                    new StringBuilder(StringDecoder2.decode(new byte[]{}, 136));
            sb.append(prefix).append(text);
            return sb.toString();
        }
    }

    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean forceRefresh) {
        // Returns at once, and the work runs on a new thread for each call.
        new Thread(new DeviceIdProvider$2(this, forceRefresh, callback)).start();
    }

    /**
     * Returns false on a missing data object, bad JSON or an empty id. Once an id is found it
     * returns true even if saving or notifying throws.
     */
    public final boolean parseDeviceIdResponse(JSONObject response) {
        String deviceId;
        try {
            JSONObject data = response.getJSONObject(StringUtils.decodeString(StringDecoder2.decode(new byte[]{}, 50)));
            deviceId = data.optString(StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 209)));
            // The policy update runs before the id check, so it applies even when the reply has no
            // id.
            int first = data.optInt(StringDecoder2.decode(new byte[]{}, 87), -1);
            int second = data.optInt(StringDecoder.decryptString(new byte[]{}, 218), -1);
            if (first >= 0 && second >= 0) {
                PolicyManager.getInstance().update(second, first);
            }
            if (TextUtils.isEmpty(deviceId)) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        try {
            // The id is always persisted, but ServerIdHolder and onSuccess are set only when a
            // server-id callback is registered.
            DeviceIdManager.getInstance().saveValue(deviceId);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                ServerIdHolder.serverId = deviceId;
                VivoAntiFraud.getServerIdCallback().onSuccess(StringDecoder2.decode(new byte[]{}, 151) + deviceId);
            }
            // The dispatcher is shut down only after an id has been obtained.
            ThreadDispatcher.shutdown();
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Lookup order is ServerIdHolder, then DeviceIdManager's id, then the DeviceIdCache cached id,
     * then an encoded error or the mode id. Each branch prepends its own decoded prefix.
     */
    public final synchronized String getDeviceId() {
        if (!TextUtils.isEmpty(ServerIdHolder.serverId)) {
            return StringDecoder.decryptString(new byte[]{}, 185) + ServerIdHolder.serverId;
        }

        String stableId = DeviceIdManager.getInstance().getProviderId();

        if (!TextUtils.isEmpty(stableId)) {
            // Promotes the stored id so later calls return from the first branch.
            ServerIdHolder.serverId = stableId;
            return StringDecoder2.decode(new byte[]{}, 196) + ServerIdHolder.serverId;
        } else {
            String memoryId = DeviceIdCache.getInstance().getCachedId();

            if (!TextUtils.isEmpty(memoryId)) {
                return StringDecoder2.decode(new byte[]{}, 140) + memoryId;
            }
            // With no option set, the result carries an encoded IllegalAccessException report
            // instead of an id.
            if (VivoAntiFraud.option == null) {
                String error = StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 84));
                try {
                    return StringDecoder2.decode(new byte[]{}, 43) + IoUtils.encode(
                            ErrorFormatter.getInstance().format(new IllegalAccessException(error)).getBytes());
                } catch (Exception e) {
                    // Used when IoUtils.encode throws. Base64 flag 0 is DEFAULT, which breaks
                    // lines.
                    return StringDecoder2.decode(new byte[]{}, 253) + Base64.encodeToString(
                            (error + StringDecoder.decryptString(new byte[]{}, 17) + e).getBytes(), 0);
                }
            } else {
                // Bit 0 marks test mode, for example modeId 1 in test mode and 0 otherwise.
                int modeId = VivoAntiFraud.option.isTestMode() ? 1 : 0;
                String deviceId = DeviceIdCache.getInstance().getId(modeId);
                if (!TextUtils.isEmpty(deviceId)) {
                    try {
                        return StringDecoder2.decode(new byte[]{}, 14) + IoUtils.encode(deviceId.getBytes());
                    } catch (Exception e) {
                        try {
                            return StringDecoder.decryptString(new byte[]{}, 103) + IoUtils.encode(ErrorFormatter.getInstance().format(e).getBytes());
                        } catch (Exception e2) {
                            return StringDecoder.decryptString(new byte[]{}, 182) + Base64.encodeToString(e2.toString().getBytes(), 0);
                        }
                    }
                }
                // Reached when no id exists for this mode, and it reports an IllegalStateException
                // instead.
                try {
                    return StringDecoder.decryptString(new byte[]{}, 138) + IoUtils.encode(
                            ErrorFormatter.getInstance().format(new IllegalStateException()).getBytes());
                } catch (IOException e3) {
                    return StringDecoder.decryptString(new byte[]{}, 17) + Base64.encodeToString(e3.toString().getBytes(), 0);
                }
            }
        }
    }

    public final void triggerRefresh() {
        // Every call restarts the same pollTask object.
        pollTask.start();
    }

    @Override
    public String getAppId() {
        // ReportTask stores this value in pendingDeviceId.
        return VivoAntiFraud.option.getAppId();
    }

    @Override
    public String getRequestParams() {
        ServerConfig serverConfig = ConfigManager.getInstance().getConfig();
        // A null config counts as extended mode. Example: no config in test mode gives 2|1 = 3,
        // and a non-extended config outside test mode gives 0.
        boolean allowOnlyExternal = serverConfig == null || serverConfig.isExtendedMode();
        int modeId = (allowOnlyExternal ? 2 : 0) |
                (VivoAntiFraud.option.isTestMode() ? 1 : 0);

        String id = DeviceIdCache.getInstance().getId(modeId);

        return id;
    }

    /**
     * ReportTask fills resultDeviceId with the request body and pendingDeviceId with the app id
     * just before sending.
     */
    public static class RequestConfig {
        private static String packageName = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String versionName = "";
        private static int versionCode = -1;
        private static String channel = "";
        private static boolean initialized;
        private static boolean debug;
        private String resultDeviceId;
        private String pendingDeviceId;
        private AppIdProvider appIdProvider;
        public ResponseCallback<?> responseCallback;
        private RequestParamsProvider paramsProvider;
        public boolean shouldRetry;
        public int retryCount;
        private String label;

        public RequestConfig() {
        }

        public RequestConfig(RequestParamsProvider paramsProvider, AppIdProvider appIdProvider, boolean z, int i,
                ResponseCallback<?> responseCallback, String label) {
            resultDeviceId = null;
            pendingDeviceId = null;
            this.appIdProvider = null;
            this.responseCallback = null;
            this.paramsProvider = paramsProvider;
            this.appIdProvider = appIdProvider;
            // These are fixed to true and 1 whatever the boolean and int arguments hold.
            shouldRetry = true;
            retryCount = 1;
            this.responseCallback = responseCallback;
            this.label = label;
        }

        public static RequestParamsProvider getParamsProvider(RequestConfig config) {
            return config.paramsProvider;
        }

        /**
         * Returns the value just stored.
         */
        public static String setResultDeviceId(RequestConfig config, String resultDeviceId) {
            config.resultDeviceId = resultDeviceId;
            return resultDeviceId;
        }

        private void report(boolean retry) {
            if (VivoAntiFraud.option.isReportEnabled()) {
                // Uses the same ReportTask arguments as pollTask, with the retry flag chosen by
                // the caller.
                new ReportTask(this, retry, retryCount, false, 0L, false).start();
            }
        }

        public static String getPendingDeviceId(RequestConfig config) {
            return config.pendingDeviceId;
        }

        public static String getResultDeviceId(RequestConfig config) {
            return config.resultDeviceId;
        }

        public static AppIdProvider getAppIdProvider(RequestConfig config) {
            return config.appIdProvider;
        }

        /**
         * Returns the value just stored.
         */
        public static String setPendingDeviceId(RequestConfig config, String pendingDeviceId) {
            config.pendingDeviceId = pendingDeviceId;
            return pendingDeviceId;
        }

        public final void report() {
            // Reports using the stored shouldRetry.
            report(shouldRetry);
        }

        public interface AppIdProvider {
            String getAppId();
        }

        public interface RequestParamsProvider {
            String getRequestParams();
        }
    }

    private static final class InstanceHolder {
        /**
         * Uses the byte constructor because the no-argument one is private.
         */
        private static final DeviceIdProvider INSTANCE = new DeviceIdProvider((byte) 0);

        private InstanceHolder() {
        }

        public static DeviceIdProvider getInstance() {
            return INSTANCE;
        }
    }
}
