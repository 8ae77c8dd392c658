/*
 * Shared base for a resolution call: it holds the executor, request, config, TLS socket factory,
 * hostname verifier and observer, and leaves resolve() to subclasses. execute() runs resolve() on
 * the calling thread and then reports to the executor with syncFinished. submit() wraps resolve()
 * in a ResolveRunnable and queues it on the executor; that runnable hands the result or error to a
 * listener and then calls asyncFinished.
 */
package com.vivo.httpdns.dispatch;

import app.strings.StringDecoder;

import androidx.annotation.NonNull;

import com.vivo.httpdns.db.HostStore;
import com.vivo.httpdns.chain.ResultCallback;
import com.vivo.httpdns.chain.TaskObserver;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.AppSettings;
import com.vivo.httpdns.core.DnsTask;
import com.vivo.httpdns.http.DnsRequest;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

/**
 * 服务请求的抽象实现类，为子类保持一个基础公共实现
 *
 */
public abstract class BaseRequestTask<T> implements RequestCall<T> {
    public final AppSettings executor;
    public final DnsRequest netState;
    private HostStore dnsCache;
    public Config config;
    private SSLSocketFactory sslSocketFactory;
    private javax.net.ssl.HostnameVerifier hostnameVerifier;
    private TaskObserver<T> callback;

    public BaseRequestTask(@NonNull AppSettings executor, @NonNull DnsRequest netState, @NonNull Config config,
                           SSLSocketFactory sslSocketFactory, javax.net.ssl.HostnameVerifier hostnameVerifier, TaskObserver<T> callback) {
        this.executor = executor;
        this.netState = netState;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
        // The cache is read from the executor once, here; getDnsCache() returns this stored
        // reference rather than asking the executor again.
        this.dnsCache = executor.getDnsCache();
        this.callback = callback;
    }

    /**
     * Returns at once; resolution happens when the executor runs the queued task, and the listener
     * is called from there.
     */
    public void submit(ResultCallback<T> listener) {
        this.executor.enqueue(new ResolveRunnable(listener));
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    @Override
    public TaskObserver<T> getCallback() {
        return this.callback;
    }

    @Override
    public Config getConfig() {
        return this.config;
    }

    @Override
    public DnsRequest getNetState() {
        return this.netState;
    }

    @Override
    public javax.net.ssl.HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * 同步调用
     */
    public T execute() throws IOException {
        T result = resolve();
        // Reached only when resolve() returns normally; an IOException goes to the caller without
        // this call being made.
        executor.syncFinished(this);
        return result;
    }

    public abstract T resolve() throws IOException;

    @Override
    public HostStore getDnsCache() {
        return this.dnsCache;
    }

    public final class ResolveRunnable extends DnsTask {
        private final ResultCallback<T> listener;

        public ResolveRunnable(ResultCallback<T> listener) {
            super(StringDecoder.decryptString(new byte[]{}, 250), new Object[]{""});
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                T result = resolve();
                listener.succeed(result);
            } catch (IOException e) {
                // Any IOException becomes failure code 500 with the exception's text; other
                // exception types are not caught here.
                listener.failed(500, e.toString());
            }
            // Runs after either listener callback, so the executor hears that the queued task
            // ended whether it succeeded or failed with an IOException.
            executor.asyncFinished(this);
        }
    }
}
