/*
 * Holds MethodInvoker calls in a bounded queue until init supplies a client, then replays them on
 * the UI thread against that client. init stores the client, posts initSdk to the UI thread and
 * then starts draining; enqueue adds an entry and also tries to drain. Each drain task invokes at
 * most one entry and then calls dispatch again, so draining goes on one entry per posted task
 * until the queue is empty.
 */
package com.vivo.unionsdk.m.b.invoke;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * SDK 初始化队列
 */
public class SdkInitQueue {
    /**
     * The capacity is 100 and offer does not block, so when 100 invokers are already waiting,
     * offer returns false and the new invoker is not added.
     */
    private ArrayBlockingQueue<MethodInvoker> queue = new ArrayBlockingQueue<>(100);
    private ISdkClient sdkClient;

    /**
     * 初始化 SDK.
     */
    public void init(ISdkClient sdkClient, Context context, String appID, Map<String, String> map,
                     SdkInitCallback sdkInitCallback, InitCallback callback) {
        // The client has to be set before dispatch runs, because dispatch returns early while
        // sdkClient is null. initOnUiThread is called first, so the initSdk task reaches
        // ThreadUtils.runOnUiThread before any drain task does.
        this.sdkClient = sdkClient;
        initOnUiThread(context, appID, map, sdkInitCallback, callback);

        // 调 init 已经，可以消化队列中的所有数据了
        dispatch();
    }

    private void initOnUiThread(final Context context, final String appID, final Map<String, String> map,
                                final SdkInitCallback sdkInitCallback, final InitCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 48));
                    sdkClient.initSdk(context, appID, map, sdkInitCallback, callback);
                } catch (Throwable t) {
                    LOG.e(StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 99));
                    // A failing initSdk is reported to the proxy client and not rethrown, so the
                    // queue still drains afterwards.
                    SdkManager.getInstance().getProxyClient().onCrash(t);
                }
            }
        });
    }

    /**
     * 加入队列
     * @param invoker invoker
     */
    public void enqueue(MethodInvoker invoker) {
        queue.offer(invoker);
        dispatch();
    }

    private void dispatch() {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 161));

        // 如果 client 不存在 则一直等待
        if (queue.isEmpty() || sdkClient == null) {
            return;
        }

        LOG.d(StringDecoder.decryptString(new byte[]{}, 226), StringDecoder.decryptString(new byte[]{}, 195));
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // The empty check is repeated on the UI thread because another drain task posted
                // earlier may already have taken the last entry. The dispatch call that follows
                // stops the chain once the queue is empty.
                if (!queue.isEmpty()) {
                    queue.poll().invoke(sdkClient);
                }

                dispatch();
            }
        });
    }
}
