package com.vivo.httpdns.chain;

import com.vivo.httpdns.dispatch.RequestCall;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.task.HttpTask;

import java.io.IOException;
import java.util.List;

/** Runs a lookup's steps in order: each step gets the chain of the steps after it. */
public class InterceptorChain<T> implements HttpTask.Chain<T> {
    private final List<HttpTask<T>> tasks;
    private final int index;
    private final RequestCall<T> call;
    private final DnsResponse[] lastFailure;

    public InterceptorChain(List<HttpTask<T>> tasks, int index, RequestCall<T> call) {
        this(tasks, index, call, new DnsResponse[1]);
    }

    private InterceptorChain(List<HttpTask<T>> tasks, int index, RequestCall<T> call, DnsResponse[] lastFailure) {
        this.tasks = tasks;
        this.index = index;
        this.call = call;
        this.lastFailure = lastFailure;
    }

    @Override
    public T proceed() throws IOException {
        if (index >= tasks.size()) {
            throw new IOException("no step after " + tasks.get(tasks.size() - 1).getName());
        }
        HttpTask<T> task = tasks.get(index);
        InterceptorChain<T> next = new InterceptorChain<>(tasks, index + 1, call, lastFailure);
        TaskObserver<T> observer = call.getCallback();
        if (observer != null) {
            observer.onTaskStart(next, task);
        }
        try {
            T result = task.intercept(next);
            if (observer != null) {
                observer.onTaskResult(next, task, result);
            }
            return result;
        } finally {
            if (observer != null) {
                observer.onTaskEnd(next, task);
            }
        }
    }

    @Override
    public RequestCall<T> call() {
        return call;
    }

    @Override
    public HttpTask<T> nextInterceptor() {
        return index < tasks.size() ? tasks.get(index) : null;
    }

    @Override
    public DnsResponse getLastFailure() {
        return lastFailure[0];
    }

    /** Kept by each unsuccessful answer built for this chain. */
    public void setLastFailure(DnsResponse response) {
        lastFailure[0] = response;
    }
}
