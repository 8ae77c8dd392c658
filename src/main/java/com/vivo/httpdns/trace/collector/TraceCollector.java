/*
 * Tracks one DNS resolution chain by observing task start, result and end callbacks and turning
 * the tasks whose names are in a fixed list into RequestRecord entries. Start pushes every task on
 * one stack and pushes each traced task's new record on a second stack and into a list. A result
 * fills in the record on top of that second stack. End pops it and sets its timings. When no task
 * remains open, and unless the last fallback-mode start came from a CacheResolveInterceptor, the
 * accumulated list goes to the collector as one report. Starts and ends must nest in reverse
 * order, because results always go to the innermost open record.
 */
package com.vivo.httpdns.trace.collector;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.collector.DnsReport;
import com.vivo.httpdns.collector.RequestRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.interceptor2.CacheResolveInterceptor;
import com.vivo.httpdns.interceptor.HttpFetchInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.task.HttpTask;
import com.vivo.httpdns.chain.TaskObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class TraceCollector implements TaskObserver<DnsResponse> {

    private static final String TAG = null;
    /**
     * Only tasks whose names match an entry here get a record; every other task is still pushed on
     * taskStack, so it still delays the report.
     */
    private final List<String> tracedTaskNames;

    private final BaseCollector collector;
    private final List<RequestRecord> records;

    /**
     * Mirrors the nesting of open traced tasks: the top is the innermost one still running.
     */
    private final Stack<RequestRecord> recordStack;

    /**
     * Number of traced tasks currently open; raised in onTaskStart and lowered in onTaskEnd.
     */
    private int depth = 0;
    private final Stack<HttpTask<DnsResponse>> taskStack;
    /**
     * Most recently ended traced record; its wait time is subtracted from the duration of the next
     * record that ends.
     */
    private RequestRecord lastRecord;

    /**
     * Decides whether an emptied task stack triggers report; it changes only when a request is in
     * fallback mode.
     */
    private boolean topLevel = true;

    public TraceCollector(BaseCollector collector) {
        records = new ArrayList<>();
        recordStack = new Stack<>();
        taskStack = new Stack<>();
        this.collector = collector;
        tracedTaskNames = new ArrayList<>();
        tracedTaskNames.add(StringDecoder2.decode(new byte[]{}, 165));
        tracedTaskNames.add(StringDecoder2.decode(new byte[]{}, 31));
        tracedTaskNames.add(StringDecoder.decryptString(new byte[]{}, 228));
        tracedTaskNames.add(StringDecoder2.decode(new byte[]{}, 61));
    }

    @Override
    public void onTaskStart(HttpTask.Chain<DnsResponse> chain, HttpTask<DnsResponse> task) {
        if (HttpDnsLogger.consoleLogEnabled) {
            HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 179), StringDecoder.decryptString(new byte[]{}, 15) + task.getName());
        }
        taskStack.add(task);
        if (tracedTaskNames.contains(task.getName())) {
            // The constructor gets the depth before the increment, and setSequence below replaces
            // it with the incremented value: with depth 0 the record ends with sequence 1.
            RequestRecord record = new RequestRecord(depth++, task.getName());
            // The chain's net state must be an HttpDnsRequest, or the cast throws
            // ClassCastException.
            HttpDnsRequest request = ((HttpDnsRequest) chain.call().getNetState());
            Config config = chain.call().getConfig();
            record.setIp(request.getIp())
                    .setDomain(task.getName())
                    .setServerIp(config.isHttps() ? StringDecoder2.decode(new byte[]{}, 224) : StringDecoder.decryptString(new byte[]{}, 52))
                    .setReachable(request.isReachable())
                    .setFallback(request.isFallback())
                    .setSequence(depth);
            if (request.isRetried()) {
                record.setRetried(true);
            }
            // The kind of task that starts in fallback mode decides topLevel: a
            // CacheResolveInterceptor suppresses the final report and any other task re-enables
            // it.
            if (request.isFallbackMode()) {
                record.setFallback(true);
                if (task instanceof CacheResolveInterceptor) {
                    topLevel = false;
                } else {
                    topLevel = true;
                }
            }
            // The same instance goes on the stack and into the list, so later changes made through
            // the stack appear in the report.
            recordStack.add(record);
            records.add(record);
        }
    }

    @Override
    public void onTaskResult(HttpTask.Chain<DnsResponse> chain, HttpTask<DnsResponse> task, DnsResponse dnsResponse) {
        // A result that arrives while no traced task is open is logged as a warning and dropped.
        if (recordStack.isEmpty()) {
            HttpDnsLogger.warn(StringDecoder.decryptString(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 207));
            return;
        }
        // Peeks instead of popping: if the current task is not traced, its result is written onto
        // the enclosing traced task's record.
        RequestRecord record = recordStack.peek();
        if (dnsResponse != null && record != null) {
            record.setNetType(dnsResponse.getNetType());
            record.setStatusCode(dnsResponse.getStatusCode());
            // Only fetch-stage tasks mark the record traced and take the response duration;
            // onTaskEnd later replaces this duration with its own measurement.
            if (task instanceof HttpFetchInterceptor) {
                record.setTraced(true);
                record.setDuration(dnsResponse.getDuration());
            }
            CacheRecord dbRecord = dnsResponse.getRecord();
            // With no cache record the provider stays empty and the error code is not copied.
            String provider = "";
            if (dbRecord != null) {
                provider = Arrays.toString(dbRecord.getProviders());
                record.setProvider(provider).setErrorCode(dnsResponse.getErrorCode());
            }

            String name = StringDecoder.decryptString(new byte[]{}, 247);
            if (task != null) {
                name = task.getName();
            }

            if (HttpDnsLogger.consoleLogEnabled) {
                String taskName = StringDecoder.decryptString(new byte[]{}, 75) + name + StringDecoder.decryptString(new byte[]{}, 86) + dnsResponse.getErrorCode()
                        + StringDecoder.decryptString(new byte[]{}, 43) + dnsResponse.getStatusCode() + StringDecoder.decryptString(new byte[]{}, 118) + dnsResponse.getDuration() + StringDecoder2.decode(new byte[]{}, 10) + dnsResponse.getNetType() + StringDecoder2.decode(new byte[]{}, 244) + provider;

                HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 187), taskName);
            }
        }
    }

    @Override
    public void onTaskEnd(HttpTask.Chain<DnsResponse> chain, HttpTask<DnsResponse> task) {
        boolean logEnabled = HttpDnsLogger.consoleLogEnabled;
        if (logEnabled) {
            HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 233), StringDecoder.decryptString(new byte[]{}, 1) + task.getName());
        }
        // Removes by equality rather than popping, so a task ending out of order still leaves the
        // stack.
        taskStack.remove(task);
        if (tracedTaskNames.contains(task.getName())) {
            // Pops without checking: an end for a traced name with no matching start throws
            // EmptyStackException.
            RequestRecord record = recordStack.pop();
            if (record != null) {
                long currTime = System.currentTimeMillis();
                record.setWaitTime(currTime - record.getStartTime());
                long lastWait = 0L;
                if (lastRecord != null) {
                    lastWait = lastRecord.getWaitTime();
                }
                // Subtracts the previous record's wait. If an inner record ends 30 ms after it was
                // created and its outer record ends 50 ms after its own creation, the outer
                // duration is 50 - 30 = 20 ms.
                record.setDuration(currTime - record.getStartTime() - lastWait);
                if (logEnabled) {
                    HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 209), StringDecoder.decryptString(new byte[]{}, 182) + task.getName() + StringDecoder2.decode(new byte[]{}, 118) + record.getDuration());
                }
            }
            lastRecord = record;
            --depth;
        }

        // The report fires only once the outermost task has ended.
        if (taskStack.isEmpty()) {
            if (topLevel) {
                report();
            }
        }

    }

    /**
     * Sends the whole accumulated list as one report; nothing is sent when no collector was given.
     */
    private void report() {
        if (collector != null) {
            DnsReport dnsReport = DnsReport.create(StringDecoder2.decode(new byte[]{}, 210), records);
            collector.dealEvent(dnsReport);
        }
    }

}
