/*
 * Keeps one process-wide response listener and declares several native entry points. A caller
 * registers a listener with setListener, and dispatchResponse then passes the status, code and
 * retry count straight to it. When no listener is set, dispatchResponse writes an error log entry
 * instead.
 */
package com.fenrovia;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.util.Log;

public class NativeBridge {

    // 当前监听器
    private static BridgeResponseListener listener;

    // 响应回调接口
    public interface BridgeResponseListener {
        void onResponse(String status, int errorCode, int retryCount);
    }

    /**
     * 设置响应回调
     */
    public static void setListener(BridgeResponseListener callback) {
        // A later call replaces the earlier listener. Passing null sends every later dispatch to
        // the logging branch.
        listener = callback;
    }

    public static native void RidsGKRLj();

    public static native void AkgcCmHYdKXDpkn(int level);

    public static native void PDVQmNyy(int start, int end);


    /**
     * The listener runs synchronously on the caller's thread, so a slow callback also blocks
     * whoever dispatched the response.
     */
    public static void dispatchResponse(String status, int code, int retry) {

        if (listener != null) {

            listener.onResponse(status, code, retry);

        } else {

            // With no listener the response values are dropped, and only this log entry remains.
            Log.e(
                    StringDecoder2.decode(new byte[]{}, 0xFF),
                    StringDecoder.decryptString(new byte[]{}, 0x92)
            );

        }

    }


    public static final int CODE_NONE = 0;

    public static final int CODE_ONE = 1;

    public static final int CODE_TWO = 2;

    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;


    public static native void SdgIuQTOf(String type, String text);

    public static native void tTDgDTyXtHAYWOTe(int trackingId, String category, String action, float value, int extra);



}
