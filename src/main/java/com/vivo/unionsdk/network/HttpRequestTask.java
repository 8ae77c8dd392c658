/*
 * Sends one HTTP request and reports its outcome to a DataLoadListener. doTask signs the
 * parameters and writes them as a form-encoded or JSON body. On a 200 reply with a parser, it
 * reads the body into a JSONObject for the parser, while a DownloadListener2 is instead handed the
 * raw response stream. Failures become LoadError callbacks, and the stream and connection are
 * closed after the callbacks return.
 */
package com.vivo.unionsdk.network;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求的task类
 */
public class HttpRequestTask extends SafetyTask {
    private static final Charset CHARSET = StandardCharsets.UTF_8;

    private DataParser parser;
    private String url;
    private DataLoadListener listener;
    /**
     * Stored by reference and extended with the signature pair in doTask, so the caller's map is
     * changed too.
     */
    private HashMap<String, String> params;
    private int requestType = 0;
    private boolean useJsonBody = false;

    public HttpRequestTask(HashMap<String, String> params, int requestType, String url, DataLoadListener loadListener, DataParser parser) {
        this.params = params;
        this.url = url;
        this.listener = loadListener;
        this.parser = parser;
        this.requestType = requestType;
    }

    /**
     * Produces key=value pairs, each followed by '&', so the result ends in '&'; for example {a:
     * "x y"} gives "a=x+y&". A null value becomes an empty value, and an encoding failure discards
     * everything and returns an empty string.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), CHARSET.name()));
                encodedParams.append('=');
                String value = entry.getValue();
                encodedParams.append(value == null ? "" : URLEncoder.encode(value, CHARSET.name()));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void doTask() {
        // Returns without calling the listener at all when the SDK is disabled.
        if (!SdkInitializer.getInstance().isEnabled()) {
            return;
        }

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        boolean requestFailed = false;

        try {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                if (requestType == 1) {
                    connection.setRequestMethod(StringDecoder.decryptString(new byte[]{}, 10));
                } else {
                    connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 162));
                }

                // Only the connect timeout is set; reading waits as long as the connection's
                // default allows.
                connection.setConnectTimeout(5 * 1000);
                connection.setDoInput(true);
                connection.setInstanceFollowRedirects(true);

                if (useJsonBody) {
                    connection.setRequestProperty(StringDecoder.decryptString(new byte[]{}, 243), StringDecoder.decryptString(new byte[]{}, 173));
                }

                // With null params no body is written and the signature step is skipped.
                if (params != null) {
                    // The signature pair is added only when the helper returns at least two
                    // elements and both are non-empty; it then replaces any existing value under
                    // that key.
                    String[] requestParams = UrlHelpers.getSignParamForPostRequest(params);
                    String key = null;
                    String value = null;
                    if (requestParams.length > 1) {
                        key = requestParams[0];
                        value = requestParams[1];
                    }

                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        params.put(key, value);
                    }

                    PrintWriter printWriter = new PrintWriter(connection.getOutputStream());
                    if (useJsonBody) {
                        printWriter.write(new JSONObject(params).toString());
                    } else {
                        printWriter.write(encodeParams(params));
                    }

                    printWriter.flush();
                    printWriter.close();
                }

                // Without a parser, even a 200 reply falls through to the branches below.
                if (connection.getResponseCode() == 200 && parser != null) {
                    inputStream = connection.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, CHARSET));
                    String line = null;
                    StringBuilder dataString = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        // A separator is appended after every line, since readLine strips line
                        // endings.
                        dataString.append(line).append(StringDecoder2.decode(new byte[]{}, 238));
                    }
                    try {
                        DataResult result = parser.parseData(new JSONObject(dataString.toString()));
                        if (listener != null) {
                            listener.onDataLoadSucceeded(result);
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onDataLoadFailed(new LoadError(1));
                        }
                        LOG.e(StringDecoder2.decode(new byte[]{}, 189), StringDecoder.decryptString(new byte[]{}, 181), e);
                    }
                } else if (listener instanceof DownloadListener2) {
                    inputStream = connection.getInputStream();
                    if (inputStream == null) {
                        listener.onDataLoadFailed(new LoadError(2));
                    } else {
                        ((DownloadListener2) listener).onStreamReceived(inputStream);
                    }
                } else if (listener != null) {
                    // A non-200 reply with a plain listener reports LoadError(2).
                    listener.onDataLoadFailed(new LoadError(2));
                }
            } catch (Exception e) {
                // Any exception from connecting, writing or reading lands here as LoadError(0);
                // requestFailed only picks the log message if closing the stream later fails.
                if (listener != null) {
                    listener.onDataLoadFailed(new LoadError(0));
                }
                LOG.e(StringDecoder2.decode(new byte[]{}, 155), StringDecoder.decryptString(new byte[]{}, 201), e);
                requestFailed = true;
            }
        } catch (Throwable t) {
            // Reached only by Errors or by exceptions thrown from the inner catch itself, such as
            // a failing onDataLoadFailed; resources are released and the throwable is rethrown.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 24), e);
                if (listener != null) {
                    listener.onDataLoadFailed(null);
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
            throw t;
        }

        try {
            // A close failure calls onDataLoadFailed with null, possibly after the listener
            // already received a success or failure.
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            if (requestFailed) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 101), e);
            } else {
                LOG.e(StringDecoder2.decode(new byte[]{}, 26), StringDecoder.decryptString(new byte[]{}, 117), e);
            }
            if (listener != null) {
                listener.onDataLoadFailed(null);
            }
        }

        if (connection != null) {
            connection.disconnect();
        }
    }
}
