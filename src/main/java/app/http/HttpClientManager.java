/*
 * Lazily created, process-wide holder of one OkHttpClient configured from HttpConfig timeouts with
 * proxies disabled, offering synchronous and callback-based GET and POST. Synchronous methods
 * build a Request, execute it on the calling thread and copy code, message and body (as text or
 * bytes) into a new HttpResponse, which keeps its defaults if the call throws. Asynchronous
 * methods enqueue the call and fill the HttpResponse inside OkHttp's callback before handing it to
 * an ApiClient.ResponseCallback. GET variants pass through buildUrl to append query parameters.
 */
package app.http;

import app.asset.crypto.LogUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientManager {

    /**
     * Left null if building throws in the constructor, because that exception is swallowed; the
     * request methods call newCall inside their try blocks, so a null client surfaces as caught
     * exceptions and default responses.
     */
    public OkHttpClient client;
    public HttpConfig config;

    public static HttpClientManager instance;
    public static ReentrantLock lock = new ReentrantLock();
    public static String TAG = "HttpClientManager";
    /**
     * Code stored in HttpResponse when an async call fails at the transport level, distinct from
     * the 500 default and from real HTTP statuses.
     */
    public static int errorCode = -1;

    public HttpClientManager() {
        try {
            config = new HttpConfig();

            // Each timeout is read from HttpConfig in seconds, so the defaults give 60 s for
            // connect, read and write; Proxy.NO_PROXY makes connections go direct without
            // consulting proxy settings.
            client = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        } catch (Exception e) {
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Double-checked lazy init: the unlocked check avoids taking the lock once the instance
     * exists, and the second check under the lock stops two threads that both saw null from each
     * creating a client.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public HttpResponse postStringSync(String url, String body) {
        final RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 39)), body);
        return postForString(url, requestBody);
    }

    // Appends the given parameters to the url as a query string.
    public final String buildUrl(String url, Map<String, String> params) {
        // A null map returns the url untouched; an empty map also returns it unchanged because the
        // loop body never runs.
        if(params == null){
            return url;
        }

        final StringBuilder sb = new StringBuilder(url);
        boolean isFirstParam = true;

        for(Map.Entry entry:params.entrySet()){
            // Only the first entry can take the first separator, and only when the url does not
            // already contain the string tested here; otherwise every entry, the first included,
            // gets the joining separator. Keys and values are appended as given, with no encoding.
            if(isFirstParam && !url.contains(StringDecoder2.decode(new byte[]{}, 243))) {
                isFirstParam = false;
                sb.append(StringDecoder2.decode(new byte[]{}, 40));
                sb.append(entry.getKey());
                sb.append(StringDecoder.decryptString(new byte[]{}, 90));
                sb.append(entry.getValue());
                continue;
            }
            sb.append(StringDecoder.decryptString(new byte[]{}, 76));
            sb.append(entry.getKey());
            sb.append(StringDecoder2.decode(new byte[]{}, 33));
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

    public HttpResponse postBytes(String url, byte[] bytes) {
        final RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 15)), bytes);
        return postForBytes(url, requestBody);
    }

    /**
     * Logs the request, then enqueues it; the result object is created here and filled on OkHttp's
     * callback thread, not the caller's. If building the request throws, for example on a
     * malformed url, the exception is swallowed and the callback is never invoked.
     */
    public final void postAsync(String url, RequestBody body, final ApiClient.ResponseCallback callback, String tag) {

        final StringDecoder decoder0 = null;
        LogUtils.printDebug(TAG, decoder0.decryptString(new byte[] {}, 214) + url + decoder0.decryptString(new byte[] {}, 84) + body.toString());

        try {
            final Request request = new Request.Builder().url(url).post(body).tag(tag).build();

            final HttpResponse result = new HttpResponse();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    final StringDecoder2 decoder1 = null;
                    LogUtils.printDebug(HttpClientManager.getTag(), decoder1.decode(new byte[] {}, 112) + e.toString());
                    // With a null callback the failure is only logged and the result is dropped.
                    if (callback != null) {
                        result.setCode(HttpClientManager.errorCode);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final StringDecoder decoder = null;
                    LogUtils.printDebug(HttpClientManager.getTag(), decoder.decryptString(new byte[] {}, 105) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        // Reading the body as a String consumes the response stream, so it can be
                        // read only once here.
                        result.setBody(response.body().string());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public HttpResponse getSync(String url) {
        return getForResponse(url, null);
    }

    public HttpResponse postRaw(String url, byte[] bytes) {
        final RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decryptString(new byte[]{}, 209)), bytes);
        return postForString(url, requestBody);
    }

    /**
     * Runs on the calling thread, so it cannot be used on Android's main thread. Exceptions are
     * logged and the partly filled result returned: a connect failure gives code 500 with empty
     * body, while a failure reading the body keeps the real code and message with an empty body.
     */
    public HttpResponse postForString(String url, RequestBody body) {
        LogUtils.printDebug(TAG, StringDecoder.decryptString(new byte[]{}, 193) + url + StringDecoder.decryptString(new byte[]{}, 13) + body.toString());
        final Request request = new Request.Builder().url(url).post(body).build();

        final HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            LogUtils.debug(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Same flow as postForString but stores the raw body bytes, which stay null when the call or
     * read fails.
     */
    public HttpResponse postForBytes(String url, RequestBody body) {
        LogUtils.printDebug(TAG, StringDecoder.decryptString(new byte[]{}, 65) + url + StringDecoder.decryptString(new byte[]{}, 119) + body.toString());
        final Request request = new Request.Builder().url(url).post(body).build();

        final HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBytes(response.body().bytes());
        } catch (Exception e) {
            LogUtils.debug(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Params become a query string via buildUrl; on an exception the stack trace is printed rather
     * than logged through LogUtils, and the default result is returned.
     */
    public HttpResponse getForResponse(String url, Map<String, String> params) {
        final Request request = new Request.Builder().url(buildUrl(url, params)).get().build();

        final HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Wraps the string in a RequestBody with the media type resolved here, then hands off to
     * postAsync, so logging and callback behaviour match it.
     */
    public void postStringAsync(String url, String body, final ApiClient.ResponseCallback callback, String tag) {
        final RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 71)), body);
        postAsync(url, requestBody, callback, tag);
    };

    /**
     * GET counterpart of postAsync with the same callback contract, except the request is not
     * logged before sending and build exceptions are printed.
     */
    public void getAsync(String url, Map<String, String> params, final ApiClient.ResponseCallback callback, String tag) {
        try {
            final Request request = new Request.Builder().url(buildUrl(url, params)).tag(tag).get().build();

            final HttpResponse result = new HttpResponse();

            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    final StringDecoder decoder = null;
                    LogUtils.printDebug(HttpClientManager.getTag(), decoder.decryptString(new byte[] {}, 75) + e.toString());
                    if (callback != null) {
                        // A transport failure reports errorCode (-1) with the exception message
                        // and leaves the body empty.
                        result.setCode(HttpClientManager.errorCode);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final StringDecoder2 decoder = null;
                    LogUtils.printDebug(HttpClientManager.getTag(), decoder.decode(new byte[] {}, 247) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
