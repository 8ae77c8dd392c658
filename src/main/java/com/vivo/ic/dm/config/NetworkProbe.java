/*
 * Checks whether the network can reach a probe URL and keeps one result per instance. Type 1
 * probes only over a connected Wi‑Fi link, while type 2 probes on any network. startProbe marks
 * the instance as checking and runs probeNetwork, on a ThreadManager thread when called from the
 * main looper and inline otherwise. It then stores the outcome and the current network id under
 * lock and wakes any waiters. isAvailable reuses a failed result for the same network id;
 * otherwise it starts a probe and waits briefly. probeWithRetries loops over openConnection and
 * readProbeResponse, and handleRedirect feeds a new URL back into that loop by throwing
 * RedirectException.
 */
package com.vivo.ic.dm.config;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import android.util.Log;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.HttpConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * 探测网络是否可用
 * <p>
 * 1. type为2时直接探测；否则仅在wifi连接时探测，其他网络不执行探测直接返回不可用。
 * <p>
 * 2. 正在探测时不再重复执行探测。
 * <p>
 * 3. 超时最多重试3次，跟随重定向最多7次。
 */
public class NetworkProbe {

    public static final String PROBE_TAG = StringDecoder.decryptString(new byte[]{}, 177);
    private static final String PREF_KEY = StringDecoder.decryptString(new byte[]{}, 131);
    private static final String PROBE_CONFIG = StringDecoder2.decode(new byte[]{}, 154);
    private static final String[] CAPTIVE_PATTERNS = {};
    /**
     * STATE_IDLE and STATE_UNSET share the value 0, and a finished probe leaves the state at 2 or
     * 3, so probeIfIdle only starts a probe before the first one has begun.
     */
    public static final int STATE_IDLE = 0;
    private static final int STATE_UNSET = 0;
    private static final int STATE_CHECKING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    /**
     * Applied separately to connect and read, so one connection can block for up to 12 seconds.
     */
    private static final int TIMEOUT_MS = 6000;
    private static final int MAX_ATTEMPTS = 3;
    public static final int MAX_REDIRECTS = 7;
    private static final int MAX_SCAN_COUNT = 6;
    private static NetworkProbe sInstance;
    private static NetworkProbe sAltInstance;
    /**
     * Guards the write of state and ssid at the end of a probe, and is the monitor that
     * isAvailable waits on.
     */
    private final Object lock = new Object();
    /**
     * Volatile because isAvailable, probeIfIdle and startProbe read it without holding lock.
     */
    private volatile int state = STATE_UNSET;
    private int type;
    /**
     * Network id (SSID or operator digits) recorded when the last probe finished; isAvailable
     * compares it with the current id.
     */
    private String ssid = null;
    /**
     * Null means not yet resolved, so probeNetwork reads it from ConfigStore; an empty string
     * means it was resolved with no provider, and every later probe then fails at once.
     */
    public String probeUrl = null;

    /**
     * Sets probeUrl right away only when the system property differs from the given value;
     * otherwise it stays null and is resolved on the first probe.
     */
    private NetworkProbe(int type) {
        this.type = type;
        String system2 = getSystemProperty(StringDecoder.decryptString(new byte[]{}, 168),
                StringDecoder2.decode(new byte[]{}, 129));
        if (!system2.equals(StringDecoder2.decode(new byte[]{}, 178))) {
            probeUrl = StringDecoder.decryptString(new byte[]{}, 202);
        }
    }

    /**
     * Lazily created singleton of type 1, which probes only over Wi‑Fi.
     */
    public static NetworkProbe getInstance() {
        if (sInstance == null) {
            synchronized (NetworkProbe.class) {
                if (sInstance == null) {
                    sInstance = new NetworkProbe(1);
                }
            }
        }
        return sInstance;
    }

    /**
     * Lazily created singleton of type 2, which probes on any active network.
     */
    public static NetworkProbe getAltInstance() {
        if (sAltInstance == null) {
            synchronized (NetworkProbe.class) {
                if (sAltInstance == null) {
                    sAltInstance = new NetworkProbe(2);
                }
            }
        }
        return sAltInstance;
    }

    /**
     * 获取Wifi SSID
     *
     * @param context context
     * @return SSID
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }

        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(
                            StringDecoder.decryptString(new byte[]{}, 174));
            if (cm == null) {
                return null;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Reads the SSID only when the active network is Wi‑Fi; any other network, a missing
            // service or an exception gives null.
            if (null != networkInfo && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                WifiManager wifi =
                        (WifiManager) context.getApplicationContext().getSystemService(StringDecoder2.decode(new byte[]{}, 9));
                if (wifi == null) {
                    return null;
                }
                WifiInfo info = wifi.getConnectionInfo();
                if (info == null) {
                    return null;
                } else {
                    return info.getSSID();
                }

            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取SIM卡Operator code
     */
    private String getSimOperatorCode(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{111, 7, 104, 6, 99}, 31));
            if (telephonyManager == null) {
                return String.valueOf(0);
            }

            String operator = telephonyManager.getSimOperator();
            // An operator string shorter than 5 characters, or a missing TelephonyManager, gives
            // "0" rather than null.
            if (operator == null || operator.length() < 5) {
                return String.valueOf(0);
            }

            StringBuilder stringBuilder = new StringBuilder();
            try {
                // Scans at most the first 6 characters and keeps digits, stopping at the first
                // non-digit after a digit; for "ab460011" the characters a b 4 6 0 0 give "4600".
                int count = operator.length() > 6 ? 6 : operator.length();
                for (int i = 0; i < count; ++i) {
                    if (Character.isDigit(operator.charAt(i))) {
                        stringBuilder.append(operator.charAt(i));
                    } else if (stringBuilder.length() > 0) {
                        break;
                    }
                }

                return stringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only if the digit scan throws.
            return String.valueOf(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An outer failure returns null, unlike the "0" returned for a missing service or a short
        // operator.
        return null;
    }

    /**
     * 通过反射读取属性，失败或为空时返回默认值
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class sytem =
                    Class.forName(StringDecoder2.decode(new byte[]{}, 70));
            String getter =
                    StringDecoder.decryptString(new byte[]{}, 116);
            Class paraTypes[] = new Class[1];
            paraTypes[0] = String.class;
            // Looks up a public method by name that takes one String and invokes it with a null
            // receiver, so it must be static.
            Method method = sytem.getMethod(getter, paraTypes);
            Object obj[] = new Object[1];
            obj[0] = key;
            value = (String) method.invoke(null, obj);
        } catch (Throwable error) {
            error.printStackTrace();
        }

        // A null or empty result is replaced by defaultValue, the same as a reflection failure.
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * 如果当前处于等待探测状态，那么执行探测
     */
    public void probeIfIdle(Context context) {
        if (state == STATE_IDLE) {
            startProbe(context);
        }
    }

    /**
     * 是否可用，设置超时放弃等待并见探测失败处理
     */
    public boolean isAvailable(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String ssid_present = resolveNetworkId(context);
        // Skips a new probe only when the network id is unchanged and the last result was a
        // failure; a previous success is always checked again.
        if (ssid == null || !ssid.equals(ssid_present) || state != STATE_FAILED) {
            startProbe(context);

            synchronized (lock) {
                // If the probe ran inline on this thread, it has already finished, and no wait
                // happens.
                if (state != STATE_FAILED && state != STATE_SUCCEEDED) {
                    try {
                        // Waits at most 5 seconds, shorter than one connection timeout, so the
                        // caller can get false while the probe is still checking.
                        lock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Still being checked or failed both count as unavailable.
        return state == STATE_SUCCEEDED;
    }

    /**
     * Prefers the Wi‑Fi SSID and falls back to the SIM operator digits; the result can be null,
     * for example when context is null.
     */
    private String resolveNetworkId(Context context) {
        String ssid_present = getWifiSsid(context);
        if (TextUtils.isEmpty(ssid_present)) {
            ssid_present = getSimOperatorCode(context);
        }
        return ssid_present;
    }

    public void startProbe(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }

        // Stops a second probe from starting while one is running; the next caller gets whatever
        // result the running probe stores.
        if (state == STATE_CHECKING) {
            Log.i(StringDecoder2.decode(new byte[]{}, 5),
                    StringDecoder2.decode(new byte[]{}, 53) + type);
            return;
        }

        state = STATE_CHECKING;
        Runnable probe = new Runnable() {
            @Override
            public void run() {
                // Runs outside lock, so waiters in isAvailable are not blocked during network I/O.
                boolean probeSuccess = probeNetwork(context, NetworkProbe.this.type);

                synchronized (lock) {
                    String mSid;
                    state = probeSuccess ? STATE_SUCCEEDED : STATE_FAILED;
                    // Records the network id at completion, not at start, so a network change
                    // during the probe is tied to the new id.
                    mSid = ssid = resolveNetworkId(context);
                    Log.i(StringDecoder2.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 252) + mSid
                            + StringDecoder2.decode(new byte[]{}, 201) + state);
                    // Wakes every isAvailable caller waiting on lock.
                    lock.notifyAll();
                }
            }
        };

        Looper main = Looper.getMainLooper();
        // Network I/O is handed to ThreadManager on the main thread; on any other thread it runs
        // inline and blocks the caller until it finishes.
        if (Looper.myLooper() == main) {
            ThreadManager.getInstance().post(probe, StringDecoder2.decode(new byte[]{}, 24));
        } else {
            probe.run();
        }
    }

    private boolean probeNetwork(Context context, int type) {
        if (probeUrl == null) {
            String provider = ConfigStore.getInstance().getString(
                    StringDecoder2.decode(new byte[]{}, 164), null);
            // Without a configured provider the URL becomes "" rather than staying null, so
            // ConfigStore is not read again on later probes.
            if (provider == null) {
                probeUrl = "";
            } else {
                probeUrl = StringDecoder2.decode(new byte[]{}, 112) + provider + StringDecoder2.decode(new byte[]{}, 175);
            }
        }
        if (TextUtils.isEmpty(probeUrl)) {
            return false;
        } else if (type == 2) {
            return probeWithRetries(type);
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 205));
            NetworkInfo info = cm.getActiveNetworkInfo();

            // Mobile data, no active network, or a network that is not a connected Wi‑Fi link all
            // return false without any request.
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return false;
            } else if (!(info != null && info.getState() == NetworkInfo.State.CONNECTED
                    && info.getType() == ConnectivityManager.TYPE_WIFI
                    )) { // Network not ready
                return false;
            } else {
                return probeWithRetries(type);
            }
        }
    }

    /**
     * 最多循环10趟，超时最多重试MAX_ATTEMPTS次
     */
    private boolean probeWithRetries(int type) {
        boolean probeSuccess = false;
        int attempts = 0;
        boolean done = false;
        HttpURLConnection conn = null;

        try {
            ProbeRequest request = new ProbeRequest();
            request.originalUrl = request.currentUrl = probeUrl;

            // attempts counts redirects and timeouts together; for example, two redirects and then
            // one timeout bring it to 3, which reaches MAX_ATTEMPTS and ends the loop.
            while (!done && attempts < 10) {
                try {
                    conn = openConnection(request.currentUrl, type);
                    // A missing connection ends the probe as failed, with no retry.
                    if (conn == null) {
                        return false;
                    }
                    probeSuccess = readProbeResponse(request, conn);
                    // Any response that returns normally, including an unusable redirect, ends the
                    // loop.
                    done = true;
                } catch (RedirectException re) {
                    Log.i(StringDecoder.decryptString(new byte[]{}, 41),
                            StringDecoder.decryptString(new byte[]{}, 133) + attempts);
                    // handleRedirect has already stored the resolved URL in request.currentUrl, so
                    // the next pass opens that URL.
                    attempts++;
                } catch (SocketTimeoutException ste) {
                    Log.i(StringDecoder2.decode(new byte[]{}, 161),
                            StringDecoder2.decode(new byte[]{}, 123) + attempts);
                    // A timeout caught here uses up an attempt; at MAX_ATTEMPTS the probe stops as
                    // failed.
                    if (++attempts >= MAX_ATTEMPTS) {
                        probeSuccess = false;
                        done = true;
                    }
                } finally {
                    // Runs on every pass, so each redirect or retry opens a fresh connection.
                    if (null != conn) {
                        conn.disconnect();
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception ends the whole loop as a failure.
            probeSuccess = false;
            String msg = StringDecoder2.decode(new byte[]{}, 192) + e;
            Log.i(StringDecoder.decryptString(new byte[]{}, 49),
                    msg);
            e.printStackTrace();
        }
        String msg = StringDecoder2.decode(new byte[]{}, 241) + probeSuccess +
                StringDecoder.decryptString(new byte[]{}, 27) + this.type;
        Log.i(StringDecoder.decryptString(new byte[]{}, 161),
                msg);
        return probeSuccess;
    }

    private HttpURLConnection openConnection(String probeUrl, int type) throws IOException {
        HttpURLConnection urlConnection =
                (HttpURLConnection) HttpConnectionFactory.getInstance().openConnection(new URL(probeUrl), null, type);
        if (urlConnection == null) {
            return null;
        }

        // Sets timeouts and headers before the request is sent; setting them after getResponseCode
        // would have no effect.
        urlConnection.setConnectTimeout(TIMEOUT_MS);
        urlConnection.setReadTimeout(TIMEOUT_MS);
        urlConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 106),
                StringDecoder2.decode(new byte[]{}, 191));
        urlConnection.setRequestProperty(StringDecoder.decryptString(new byte[]{}, 32),
                StringDecoder.decryptString(new byte[]{}, 35));
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);

        return urlConnection;
    }

    private boolean readProbeResponse(ProbeRequest request, HttpURLConnection conn) throws RedirectException {
        InputStream is = null;
        BufferedReader bufferedReader = null;
        boolean result = false;
        try {
            int responseCode = conn.getResponseCode();
            Log.d(StringDecoder2.decode(new byte[]{}, 24),
                    StringDecoder.decryptString(new byte[]{}, 9) + responseCode);

            // 204 counts as available, 200 depends on the body, redirects may re-enter the loop,
            // and any other code counts as unavailable.
            switch (responseCode) {
                case HttpURLConnection.HTTP_NO_CONTENT: // 204: the network is open
                    result = true;
                    break;
                case HttpURLConnection.HTTP_OK:
                    is = conn.getInputStream();
                    // The body is joined without line breaks, so patterns cannot match across line
                    // boundaries.
                    bufferedReader = new BufferedReader(new InputStreamReader(is, StringDecoder.decryptString(new byte[]{}, 97)));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    String text = sb.toString();
                    Log.d(StringDecoder.decryptString(new byte[]{}, 95),
                            StringDecoder2.decode(new byte[]{}, 39) + text);
                    if (!TextUtils.isEmpty(text)) {
                        boolean matchedPattern = false;
                        for (String patternString : CAPTIVE_PATTERNS) {
                            // Each pattern is compiled case-insensitively and searched anywhere in
                            // the body; the first match wins.
                            Matcher m = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE).matcher(text);
                            if (m.find()) {
                                matchedPattern = true;
                                Log.d(StringDecoder2.decode(new byte[]{}, 226),
                                        StringDecoder.decryptString(new byte[]{}, 238) + m.group());
                                break;
                            }
                        }
                        // 只有命中其中一个模式才视为可用
                        if (matchedPattern) {
                            // Only a 200 body containing a pattern match counts as available.
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                    break;
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case 307:
                    // Throws RedirectException when a new URL can be used; falling through means
                    // no further hop.
                    handleRedirect(request, conn, responseCode);
                    result = false;
                    break;
                default:
                    result = false;
                    break;
            }
        } catch (SSLPeerUnverifiedException suve) {
            // An unverified TLS peer is still counted as available.
            Log.i(StringDecoder2.decode(new byte[]{}, 117),
                    StringDecoder2.decode(new byte[]{}, 192) + suve);
            // SSL校验失败时视为可用
            result = true;
        } catch (IOException ioe) {
            // Other I/O failures are logged and count as unavailable.
            Log.i(StringDecoder.decryptString(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 88) + ioe);
            ioe.printStackTrace();
            result = false;
        } finally {
            // Both the stream and the reader are closed separately, and a failure closing one does
            // not skip the other.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private void handleRedirect(ProbeRequest request, HttpURLConnection conn, int responseCode) throws RedirectException {
        Log.i(StringDecoder2.decode(new byte[]{}, 100),
                StringDecoder2.decode(new byte[]{}, 142) + responseCode);
        // After MAX_REDIRECTS (7) hops, further redirects are not followed and the response counts
        // as unavailable.
        if (request.redirectCount < MAX_REDIRECTS) {
            String newLocationStr = conn.getHeaderField(StringDecoder.decryptString(new byte[]{}, 21));
            if (!TextUtils.isEmpty(newLocationStr)) {
                Log.d(StringDecoder2.decode(new byte[]{}, 58),
                        StringDecoder.decryptString(new byte[]{}, 165)
                                + newLocationStr);
                try {
                    URI newLocUri = new URI(newLocationStr);
                    // Location is resolved against the original URL, not the current one, so a
                    // relative path on a later hop is taken from the first URL's base.
                    URI originUri = new URI(request.originalUrl);
                    URI newUri = originUri.resolve(newLocUri);
                    // The count and URL are updated before throwing, so the loop in
                    // probeWithRetries can pick them up.
                    request.redirectCount++;
                    request.currentUrl = newUri.toString();
                    throw new RedirectException();
                } catch (URISyntaxException se) {
                    // An unparsable Location or original URL is only logged; the method then
                    // returns normally and the probe counts as unavailable.
                    Log.d(StringDecoder.decryptString(new byte[]{}, 235),
                            StringDecoder2.decode(new byte[]{}, 75)
                                    + newLocationStr +
                                    StringDecoder.decryptString(new byte[]{}, 185) +
                                    request.originalUrl);
                }
            }
        }
    }

    /**
     * Carries one probe run's redirect state between readProbeResponse and the loop in
     * probeWithRetries.
     */
    public static class ProbeRequest {
        public int redirectCount;
        public String originalUrl;
        public String currentUrl;

        private ProbeRequest() {
        }
    }

    /**
     * Extends Throwable rather than Exception, so the IOException catches in readProbeResponse let
     * it through to the loop in probeWithRetries.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }
}
