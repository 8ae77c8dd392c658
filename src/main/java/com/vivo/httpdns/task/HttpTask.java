package com.vivo.httpdns.task;

import com.vivo.httpdns.dispatch.RequestCall;
import com.vivo.httpdns.response.DnsResponse;

import java.io.IOException;

/** One step of a lookup's chain: it answers itself or hands on to the rest of the chain. */
public interface HttpTask<T> {
    String getName();

    T intercept(Chain<T> chain) throws IOException;

    /** The rest of the chain, as the step that runs now sees it. */
    interface Chain<T> {
        /** Runs the next step and gives its answer; throws when there is none. */
        T proceed() throws IOException;

        /** The lookup this chain runs for. */
        RequestCall<T> call();

        /** The step that {@link #proceed()} would run, or null at the end of the chain. */
        HttpTask<T> nextInterceptor();

        /** The last unsuccessful answer a step of this chain gave, or null. */
        DnsResponse getLastFailure();
    }
}
