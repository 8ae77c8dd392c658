/*
 * Fetches config through the rest of the chain, moving to another server and retrying while the
 * returned config asks for it. The call's request is treated as a ConfigRequest, whose
 * shiftServer() is called as the loop's second condition; the loop ends when the config stops
 * asking or shiftServer() returns false. Failures are logged and swallowed, so the result is the
 * last config obtained, or the call's starting config if none was.
 */
package com.vivo.httpdns.interceptor.config;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.ConfigRequest;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.interceptor.HttpDnsInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.task.HttpTask;

import java.io.IOException;

public class ServerShiftInterceptor extends HttpDnsInterceptor<Config> {

    private static final String logTag = null;

    public ServerShiftInterceptor() {
        super(StringDecoder2.decode(new byte[]{}, 13));
    }

    @Override
    public Config intercept(HttpTask.Chain<Config> chain) {
        // The starting config is the fallback if the first proceed throws, and the loop below then
        // tests that config's shift flag.
        Config result = chain.call().getConfig();
        // The cast requires the call's request to be a ConfigRequest; any other kind throws
        // ClassCastException.
        DnsRequest reqInterface = (ConfigRequest) chain.call().getNetState();
        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 224), StringDecoder.decryptString(new byte[]{}, 52) + reqInterface.getServerUrl());
        }
        try {
            result = chain.proceed();
        } catch (IOException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 0) + reqInterface.getDescription(), e);
            }
        }
        // Retry against the next server for as long as the config asks for a shift and one is left
        while (result.shouldShiftServer() && reqInterface.shiftServer()) {
            try {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 91) + reqInterface.getServerUrl());
                }
                // A failed retry leaves result unchanged, so if that config still asks for a
                // shift, the loop moves on to the next server.
                result = chain.proceed();
            } catch (Exception e2) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 49) + reqInterface.getDescription(), e2);
                }
            }
        }
        return result;
    }

}
