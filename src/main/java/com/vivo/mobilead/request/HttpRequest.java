/*
 * Sends one ad network request over HttpURLConnection and hands the parsed reply back to the
 * owning BaseRequest. requestWithRetry calls doRequest up to a given number of times. doRequest
 * checks that the device is online and the request is still live, then opens a connection, writes
 * a form body for type 2, and parses a 200 reply through the request. It can first resolve the
 * host to an IP through the HttpDns service, then opens the connection through openTlsConnection
 * with SNI and checks the certificate against the original host name. When that lookup gives no
 * IP, the four report fields are sent as an event off the calling thread.
 */
package com.vivo.mobilead.request;

import static app.strings.StringDecoder.decryptString;
import static app.strings.StringDecoder2.decode;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.NetworkTypeUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * HTTP请求类，用于网络请求处理
 */
public class HttpRequest extends BaseHttpUtil {

    /**
     * The category, action, label and value fields are used only in the event reported when the
     * HttpDns lookup gives no IP.
     */
    private String category;
    private String action;
    private String label;
    private String value;
    /**
     * Gives the URL, type, parameters and charset, and parses and receives the response.
     */
    private BaseRequest request;
    /**
     * Only when this is true are the remote switch and device check looked at for HttpDns
     * resolution.
     */
    private boolean useHttpDns = false;

    public HttpRequest(BaseRequest request) {
        this.request = request;
    }

    public HttpRequest(BaseRequest request, boolean useHttpDns, String category, String action, String label, String value){
        this.request = request;
        this.useHttpDns = useHttpDns;
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    /**
     * 带重试机制的数据获取方法
     * @param retryTime 重试次数
     * @return 响应结果对象
     * @throws DownloadException 下载异常
     */
    public Object requestWithRetry(int retryTime) throws DownloadException {
        // Each pass is a full new doRequest, and the first one that returns ends the loop. With
        // retryTime 3 there are at most three attempts, then the 40216 exception. With retryTime 0
        // or less, the method throws at once with no attempt.
        for (int i = 0; i < retryTime; i++) {
            LogUtils.logInfo(decode(new byte[]{}, 99), decode(new byte[]{}, 245) + i);
            try {
                return doRequest();
            } catch (DownloadException e) {
                LogUtils.logDebug(decode(new byte[]{}, 113), decryptString(new byte[]{}, 28));
            }
        }
        throw new DownloadException(40216, decryptString(new byte[]{}, 34));
    }

    /**
     * 执行HTTP请求的核心方法
     * @return 响应结果对象
     * @throws DownloadException 下载异常
     */
    public Object doRequest() throws DownloadException {
        // The offline check runs only when a context has been set. Without a context the request
        // goes ahead and fails later if the network is down.
        if (AdContextManager.getInstance().getContext() != null && NetworkTypeUtils.isOffline(AdContextManager.getInstance().getContext())) {
            throw new DownloadException(40216, decryptString(new byte[]{}, 68));
        }
        String url = request.getUrl();
        // A request that was cancelled but not yet finished fails with its own code, 402127, so
        // callers can tell it apart from network failures.
        if (request.isCancelled() && !request.isFinished()) {
            throw new DownloadException(402127, decode(new byte[]{}, 125));
        }
        LogUtils.logInfo(decryptString(new byte[]{}, 74), decode(new byte[]{}, 90) + url + decode(new byte[]{}, 242));
        int type = request.getType();
        Uri.Builder builder = new Uri.Builder();
        // For type 2, each entry of the request's header map becomes a form parameter. The encoded
        // query built from them is the body written below. For other types it stays empty and is
        // never sent.
        if (type == 2) {
            Map<String, String> headers = request.getHeaders();
            if (headers == null) {
                headers = new HashMap<>();
            }
            for (Map.Entry<String, String> iterator : headers.entrySet()) {
                builder.appendQueryParameter(iterator.getKey(), iterator.getValue());
            }
        }
        String query = builder.build().getEncodedQuery();
        LogUtils.logInfo(decode(new byte[]{}, 232), decryptString(new byte[]{}, 39) + url);
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        BufferedOutputStream bos = null;
        InputStream is = null;
        NetworkResponse response;
        Object result = null;
        try {
            URL urlObj = new URL(url);
            // All three conditions must hold for HttpDns to be tried: the flag passed to the
            // constructor, a remote switch value of exactly 1, and the device check in
            // SystemUtils.
            if(useHttpDns && AdConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()){
                String hostName = urlObj.getHost();
                String[] ipArray = HttpDnsSDKService.getIpsByHostSync(decryptString(new byte[]{}, 164), hostName);
                if(ipArray != null && ipArray.length > 0){
                    // The first occurrence of the host name in the URL string is replaced by the
                    // first resolved IP. The host name is still passed on so that SNI and
                    // certificate checks use the real name and not the IP.
                    connection = openTlsConnection(url.replaceFirst(hostName, ipArray[0]), true, hostName);
                    connection.setRequestProperty(decryptString(new byte[]{}, 44), hostName);
                }else {
                    // With no IP the request falls back to the normal host name. The report runs
                    // on the small thread pool so it does not delay this request.
                    connection = openConnection2(url);
                    // HttpDns 未返回 IP 时上报
                    ThreadUtils2.executeOnSmallPool(new SafeRunnable() {

                        @Override
                        public void safelyRun() {
                            AdReportUtil.reportEvent(category, action, label,value);
                        }
                    });
                }
            }else{
                connection = openConnection2(url);
            }
            // Connecting and reading each time out after 10,000 ms.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            if (type == 2) {
                connection.setDoOutput(true);
                // Fixed-length streaming mode has to be set before getOutputStream is called, so
                // the body is sent with a known length and is not buffered.
                connection.setFixedLengthStreamingMode(query.getBytes().length);
                connection.setRequestMethod(decryptString(new byte[]{}, 73));
                outputStream = connection.getOutputStream();
                bos = new BufferedOutputStream(outputStream);
                bos.write(query.getBytes(request.getContentType()));
                bos.flush();
                // Each stream is closed here and then set to null so that the catch and finally
                // blocks do not close it again.
                bos.close();
                bos = null;
                outputStream.close();
                outputStream = null;
            } else if (type == 1) {
                connection.setRequestMethod(decryptString(new byte[]{}, 51));
            }
            // Reading the header fields makes the connection send the request if it has not been
            // sent yet. The single-value map of these headers is passed to the parser with the
            // body.
            Map<String, String> headers = AdTextUtil.toSingleValueMap(connection.getHeaderFields());
            LogUtils.logInfo(decode(new byte[]{}, 77), decryptString(new byte[]{}, 248) + connection.getResponseCode());
            // Only HTTP 200 is parsed. Any other status is logged and falls through to the
            // DownloadException 40216 at the end.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                response = new NetworkResponse(is, headers);
                try {
                    result = request.parseResponse(response);
                    if (result != null) {
                        // A null parse result is still returned, but it is not delivered to the
                        // request.
                        request.deliverResult(result);
                    }
                } catch (DownloadException e) {
                    throw e;
                }
                try {
                    // A failure while closing the input stream is only logged, so it cannot
                    // replace a result that has already been delivered.
                    is.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(decode(new byte[]{}, 13), decode(new byte[]{}, 38) + ex);
                }
                is = null;
                return result;
            } else {
                LogUtils.logInfo(decryptString(new byte[]{}, 102), decode(new byte[]{}, 246) + false);
            }
        } catch (EOFException e) {
            // EOF, other IO failures and any other exception are logged and not rethrown. Each
            // handler closes the streams that are still open, and control then reaches the final
            // throw.
            LogUtils.logDebug(decryptString(new byte[]{}, 240), decode(new byte[]{}, 53), e);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(decode(new byte[]{}, 156), decryptString(new byte[]{}, 207) + ex);
                }
                bos = null;
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(decryptString(new byte[]{}, 201), decryptString(new byte[]{}, 237) + ex);
                }
                outputStream = null;
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(decryptString(new byte[]{}, 101), decryptString(new byte[]{}, 220) + ex);
                }
                is = null;
            }
        } catch (IOException e) {
            LogUtils.logDebug(decryptString(new byte[]{}, 24), decryptString(new byte[]{}, 169), e);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(decryptString(new byte[]{}, 189), decode(new byte[]{}, 62) + ex);
                }
                bos = null;
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(decode(new byte[]{}, 86), decode(new byte[]{}, 186) + ex);
                }
                outputStream = null;
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(decryptString(new byte[]{}, 40), decode(new byte[]{}, 239) + ex);
                }
                is = null;
            }
        } catch (Exception e) {
            LogUtils.logDebug(decryptString(new byte[]{}, 11), decryptString(new byte[]{}, 168), e);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(decode(new byte[]{}, 120), decode(new byte[]{}, 244) + ex);
                }
                bos = null;
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(decode(new byte[]{}, 63), decryptString(new byte[]{}, 16) + ex);
                }
                outputStream = null;
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(decryptString(new byte[]{}, 11), decryptString(new byte[]{}, 142) + ex);
                }
                is = null;
            }
        } finally {
            // Only streams that were not set to null earlier are closed here. The connection is
            // disconnected on every path, including the successful return.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtils.logDebug(decryptString(new byte[]{}, 243), decode(new byte[]{}, 111) + e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtils.logDebug(decryptString(new byte[]{}, 135), decryptString(new byte[]{}, 139) + e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.logDebug(decode(new byte[]{}, 12), decode(new byte[]{}, 201) + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached after a non-200 status or a swallowed exception, so callers see one failure code
        // for both.
        throw new DownloadException(40216, decode(new byte[]{}, 97));
    }

    /**
     * 打开不使用SNI的连接
     * @param url 请求地址
     * @return HttpURLConnection实例
     * @throws IOException IO异常
     */
    private HttpURLConnection openConnection2(String url) throws IOException {
        // With useSni false the empty host name is never read. HTTPS connections get the socket
        // factory from AdTextUtil instead.
        return openTlsConnection(url, false, "");
    }

    private HttpURLConnection openTlsConnection(String url, boolean useSni, String hostName) throws IOException {
        final URL urlObj = new URL(url);
        HttpURLConnection connection = (HttpURLConnection)urlObj.openConnection();
        // Plain HTTP connections are returned unchanged. Only HTTPS connections get a custom
        // socket factory or verifier.
        if(connection instanceof HttpsURLConnection){
            if(useSni){
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                // The SNI socket factory is built around this connection, so the TLS handshake can
                // present a server name even though the URL holds an IP.
                httpsConnection.setSSLSocketFactory(new TlsSniSocketFactory(httpsConnection));
                httpsConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                        // The incoming hostname, which would be the IP from the rewritten URL, is
                        // ignored. The default verifier checks the session against the original
                        // host name captured from the argument.
                        return hv.verify(hostName, session);

                    }
                });
            }else{
                AdTextUtil.applySslSocketFactory((HttpsURLConnection)connection);
            }
        }
        return connection;
    }

}
