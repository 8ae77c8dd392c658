/*
 * Stores one reflective method with its argument array, so the same call can be replayed later on
 * whatever target is passed to invoke. Failures never reach the caller: any Throwable is logged
 * and, unless the method name equals one decoded string, sent to the proxy client's onCrash.
 */
package com.vivo.unionsdk.m.b.invoke;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

public class MethodInvoker {
    private Method method;
    private Object[] args;

    public MethodInvoker(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    /**
     * The same args array is used on every call, and the target is the only thing that changes
     * between calls.
     */
    public void invoke(Object target) {
        try {
            method.invoke(target, args);
            LOG.d(StringDecoder.decryptString(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 249) + method.getName());
        } catch (Throwable e1) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 254) + method.getName());
            String methodName = method.getName();
            // 特定方法的异常不上报
            if (!StringDecoder.decryptString(new byte[]{}, 95).equals(methodName)) {
                SdkManager.getInstance().getProxyClient().onCrash(e1);
            }
        }
    }
}
