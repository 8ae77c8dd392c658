/*
 * Reports whether a URL answers with an HTTP status from 200 to 399, using 10-second connect and
 * read timeouts. Any exception or an offline state gives false. When HTTPDNS is enabled, the host
 * is resolved through HttpDnsSDKService and the URL's host is replaced by the first IP. The
 * original name is then sent in a request header, and TLS uses SNI with hostname verification
 * against that name. If resolution returns nothing, the plain connection is used and an event
 * built from the four report fields is sent on a background pool.
 */
package com.vivo.mobilead.request;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.DeviceInfoManager;
import com.vivo.mobilead.util.FileUtil;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkTypeUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 检测url的工具类
 */
public class UrlChecker extends BaseHttpUtil {

    private String reportUrl;
    private String reportTag;
    private String reportKey;
    private String reportValue;
    /**
     * Only a request: HTTPDNS also needs DNS mode 1 in the config and a passing device check.
     */
    private boolean useHttpDns = false;
    public UrlChecker(boolean useHttpDns, String reportUrl, String reportTag, String reportKey, String reportValue) {
        this.useHttpDns = useHttpDns;
        this.reportUrl = reportUrl;
        this.reportTag = reportTag;
        this.reportKey = reportKey;
        this.reportValue = reportValue;
    }

    public boolean checkUrl(String url){
        boolean result = false;
        HttpURLConnection connection = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        // The offline check runs only when a context exists; without one the request is still
        // attempted.
        if (AdContextManager.getInstance().getContext() != null) {
            if (NetworkTypeUtils.isOffline(AdContextManager.getInstance().getContext())) {
                return false;
            }
        }
        try {
            URL urlObj = new URL(url);
            if (useHttpDns && AdConfigManager.getInstance().getDnsMode() == 1 && SystemUtils.isVivoPhone()) {
                String host = urlObj.getHost();
                String[] httpDnsRes = HttpDnsSDKService.getIpsByHostSync(StringDecoder.decryptString(new byte[]{}, 91), host);
                if (httpDnsRes != null && httpDnsRes.length > 0) {
                    String ipAddr = httpDnsRes[0];
                    String rawUrl = url.replaceFirst(host, ipAddr);
                    connection = openConnection(new URL(rawUrl), true, host);
                    // The URL now holds an IP, so the original host name goes in this header.
                    connection.setRequestProperty(StringDecoder.decryptString(new byte[]{}, 5), host);
                } else {
                    connection = openConnection(urlObj);
                    // The report runs on the small pool so checkUrl does not wait for it.
                    ThreadUtils2.executeOnSmallPool(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportUtil.reportEvent(reportUrl, reportTag, reportKey, reportValue);
                        }
                    });
                }
            } else {
                connection = openConnection(urlObj);
            }

            //设置超时参数
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 62));
            connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 72), DeviceInfoManager.getInstance().getTypeTwelveInfo());

            // Reading the status makes the request; 2xx and 3xx count as reachable, so 302 gives
            // true and 404 gives false.
            int responseCode = connection.getResponseCode();
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 159) + responseCode);
            if (responseCode >= 200 && responseCode <= 399) {
                result = true;
            } else {
                result = false;
            }
        } catch (EOFException e) {
            // Each failure is only logged; result stays false.
            LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 54), e);
        } catch (IOException e) {
            LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 178), e);
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 111), StringDecoder.decryptString(new byte[]{}, 43), e);
        } finally {
            try {
                FileUtil.closeQuietly(bis);
                FileUtil.closeQuietly(bos);
                // Disconnects on every path, including after an exception.
                if (connection != null) connection.disconnect();
            } catch (Exception e) {
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 126), StringDecoder.decryptString(new byte[]{}, 210) + e);
            }
        }
        return result;
    }
    /**
     * Plain connection with no SNI handling.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        return openConnection(url, false, "");
    }

    private HttpURLConnection openConnection(URL url, boolean isSni, String host) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (isSni) {
                //如果需要sni
                HttpsURLConnection httpsUrlCon = (HttpsURLConnection) connection;
                // The URL host is an IP, so this factory supplies the server name during the TLS
                // handshake.
                httpsUrlCon.setSSLSocketFactory(new TlsSniSocketFactory(httpsUrlCon));
                httpsUrlCon.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession journal) {
                        // Ignores the IP-based name and checks the certificate against the
                        // original host.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, journal);
                    }
                });
            } else {
                // Non-SNI HTTPS connections get AdTextUtil's socket factory; plain HTTP
                // connections are returned untouched.
                AdTextUtil.applySslSocketFactory((HttpsURLConnection) connection);
            }
        }

        return connection;
    }
}
