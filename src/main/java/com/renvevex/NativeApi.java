/*
 * Keeps one static response listener and forwards responses to it, alongside a set of native
 * methods declared here. setListener stores or replaces the callback. dispatchResponse hands its
 * integer code and two strings to that callback unchanged, or writes an error log entry when none
 * is registered. Nothing in this class calls the native methods, so they act as separate entry
 * points.
 */
package com.renvevex;

import app.strings.StringDecoder2;

import android.util.Log;

public class NativeApi {

    // 当前监听器
    private static ApiResponseListener listener;

    // 响应回调接口
    public interface ApiResponseListener {
        /**
         * dispatchResponse passes code, status and response into errorCode, statusCode and
         * retryCount, in that order.
         */
        void onResponse(int errorCode, String statusCode, String retryCount);
    }

    /**
     * 设置响应回调
     */
    public static void setListener(ApiResponseListener callback) {
        // Replaces any earlier listener, and null sends later dispatches to the logging branch.
        listener = callback;
    }


    public static void dispatchResponse(int code, String status, String response) {

        // The callback runs on the dispatching thread. Without a listener, the values are
        // discarded after the log entry is written.
        if (listener != null) {

            listener.onResponse(code,status, response);

        } else {

            Log.e(
                    StringDecoder2.decode(new byte[]{},0xC4),
                    StringDecoder2.decode(new byte[]{}, 0xB8)
            );

        }

    }

    public static native void LvWjZh();

    public static native void MiZJHCN();

    public static native void VgRA();

    public static native void sRzhOW(int level);

    public static native void DtweoB(String params, String headers, float timeout);

    public static native void OetSY(String secret, String appId, String payload, String signature);

    public static native void diynAumYV(String optionString, float optionFloat2);

    public static native void OGuvWsdt(String optionName, String optionText);

    public static native void DtAcbzqCcFmHxdZgA(int index, String label, int value);

    public static native void JFlLtcHuPJPeRI(String optionName, String optionText, float optionFloat);

    public static native void hyJqpX(String secret, String appId, String payload, String signature);

    public static native void RQQGVrVHvyIwQoWRAzW(String secretKey, int timestamp, float amount);

    public static native void TEpkkHxpveNF(String secretKey);

    public static native void lXwitFKGGTsilieVq(String secretKey);

    public static native void WXyoirdQLIBEhVFvQCO(String secretKey, int timestamp, float amount);

    public static native void XTIUQHMzNBWk(String secretKey, int data, float amount);

    public static native void gSAsOH();

    public static native void hgiOxhlGMR();

    public static native void jUfdUCWpZTKYGzAbcG();
}
