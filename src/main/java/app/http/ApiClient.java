/*
 * Thin facade over the shared HttpClientManager: constructing it builds a throwaway HttpConfig and
 * calls warmUp, which forces the manager singleton into existence, and each request method
 * delegates to that singleton. Posts funnel through postBody, which logs the url and body before
 * sending; gets funnel through getWithParams.
 */
package app.http;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ApiClient {

    public ApiClient() {
        final HttpConfig config = new HttpConfig();

        warmUp();
    }

    public final void warmUp() {
        final HttpClientManager manager = HttpClientManager.getInstance();
    }

    /**
     * Logs the request at info level, then sends it on the calling thread; a failed call comes
     * back as the manager's default HttpResponse rather than as an exception.
     */
    public final HttpResponse postBody(String url, RequestBody body) {
        final String rawRequest = StringDecoder2.decode(new byte[]{}, 80) + url + StringDecoder.decryptString(new byte[]{}, 24) + body.toString();
        Log.i(StringDecoder.decryptString(new byte[]{}, 225), rawRequest);

        final HttpClientManager manager = HttpClientManager.getInstance();

        return manager.postForString(url, body);
    }

    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    public HttpResponse postString(String url, String body) {
        final RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decryptString(new byte[]{}, 37)), body);
        return postBody(url, requestBody);
    }

    /**
     * Any exception while obtaining the manager or sending is swallowed and a fresh HttpResponse
     * (code 500, empty body) is returned, so callers must check the code rather than catch.
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        try {
            final HttpClientManager manager = HttpClientManager.getInstance();
            return manager.getForResponse(url, params);
        } catch (Exception e) {
        }
        return new HttpResponse();
    }

    public interface ResponseCallback {
        void onResult(HttpResponse result);
    }
}
