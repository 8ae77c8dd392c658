package com.vivo.unionsdk.network;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Runs the SDK's server requests (HttpRequestTask) on a worker thread. */
public class DataRequester {

    public static void requestData(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        request(url, params == null ? null : new HashMap<>(params), listener, parser);
    }

    public static void request(String url, HashMap<String, String> params, DataLoadListener listener, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(params, 0, url, listener, parser));
    }

    /** A request of the given type (1 a download, whose answer the listener takes as a stream). */
    public static void request(String url, int requestType, HashMap<String, String> params, DataLoadListener listener,
                               DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(params, requestType, url, listener, parser));
    }
}
