/*
 * Looks up IP addresses for host names through request tasks built by an HttpRequester, either
 * blocking the caller or reporting through callbacks. init records options and context, moves the
 * state to initializing and runs InitTask on the executor, which builds the config manager,
 * parameter source, requester, collector hookup, network watcher and cache before marking the
 * manager ready. Every query path checks the ready state, refreshes an expired config, rejects
 * invalid, IPv4 or degraded hosts, then applies the white-list and HTTP-only rules before running
 * the request. Tasks passed to enqueue run under a cap of 16 at once, and scheduleNext promotes
 * waiting ones.
 */
package com.vivo.httpdns.core;

import android.content.Context;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.chain.ResultCallback;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.db.HostStore;
import com.vivo.httpdns.dispatch.BaseRequestTask;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.http.HttpRequester;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.network.NetworkChangeWatcher;
import com.vivo.httpdns.params.ParamsBuilder;
import com.vivo.httpdns.params.ParamsSource;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.trace.collector.TraceCollector;
import com.vivo.httpdns.util.AppInfo;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.NetworkState;
import com.vivo.httpdns.util.ProcessInfo;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Implements AppSettings so request tasks and other components can reach the shared config
 * manager, requester, cache, collector and task queue through the getters and enqueue/scheduleNext
 * below.
 */
public class HttpDnsManager implements AppSettings {
    /**
     * Stays null until InitTask runs; queries only use it after the state reaches STATE_READY.
     */
    private HttpRequester httpRequester;
    private ApiInterface apiInterface;
    /**
     * Built in InitTask from the context, app key and config, then handed to the requester and to
     * the collector's init.
     */
    private ParamsSource ipStore;
    private BaseCollector collector;
    private DegradationFilter degradationFilter;
    /**
     * Volatile because InitTask writes it on an executor thread while query methods read it on
     * callers' threads; it is written last in InitTask, so a reader that sees STATE_READY also
     * sees the fields set before it.
     */
    private volatile int state = StateCode.STATE_IDLE;
    private Context context;
    private ConfigOptions options;
    private HostStore dnsCache;
    /**
     * Upper bound on tasks in runningQueue; enqueue and scheduleNext both compare against it.
     */
    private int maxConcurrency = 16;
    /**
     * Both queues are read and changed only inside synchronized(this) blocks; tasks wait here in
     * FIFO order when runningQueue is full.
     */
    private final Deque<DnsTask> waitingQueue = new ArrayDeque<>();
    private final Deque<DnsTask> runningQueue = new ArrayDeque<>();
    /**
     * Runs both queued DnsTasks and InitTask; InitTask is executed directly and never counts
     * against maxConcurrency.
     */
    private final ExecutorService executor = ExecutorUtils.newCachedThreadPool();
    /**
     * Created with a reference back to this manager, but only initialised with the context and app
     * key inside InitTask.
     */
    private final ConfigManager configManager = new ConfigManager(this);
    private String appKey;
    /**
     * Created in init before InitTask is submitted, so it is set even while the state is still
     * STATE_INITIALIZING.
     */
    private ProcessInfo connectivityHelper;

    public HttpDnsManager() {
    }

    /**
     * Uses flags 14, which has the bit tested by (flags & 2) set, so a host outside the white-list
     * is still queried rather than rejected.
     */
    public String[] queryIps(String host) {
        DnsResponse dnsResponse = this.doQuery(host, 14, false, (String[]) null);
        // Any failure, including a null response when the manager is not ready, becomes an empty
        // array, so callers cannot tell failure from an empty answer.
        return dnsResponse != null && dnsResponse.getResult() != null && !dnsResponse.getResult().isEmpty() ? dnsResponse.getResult().getIps() : new String[0];
    }

    public DnsResult queryResult(String host) {
        // Same query as queryIps, but the result carries a code and message so callers can tell
        // why it failed.
        DnsResponse dnsResponse = this.doQuery(host, 14, false, (String[]) null);
        DnsResult dnsResult;
        // A null response (not ready, blocked host, rejected rule or IOException) yields
        // DnsResult.empty; a response with no IPs keeps the server's code and message; a non-empty
        // result always gets code 0.
        if (dnsResponse != null) {
            if (dnsResponse.getResult() != null && !dnsResponse.getResult().isEmpty()) {
                dnsResult = new DnsResult(dnsResponse.getResult());
                dnsResult.setCode(0).setMsg(StringDecoder.decryptString(new byte[]{}, 162));
            } else {
                dnsResult = new DnsResult(host, new String[0]);
                dnsResult.setCode(dnsResponse.getCode()).setMsg(dnsResponse.getMsg());
            }

            return dnsResult;
        } else {
            return DnsResult.empty(host);
        }
    }

    @Override
    public ConfigManager getConfigManager() {
        return this.configManager;
    }

    @Override
    public ProcessInfo getConnectivityHelper() {
        return this.connectivityHelper;
    }

    @Override
    public void enqueue(DnsTask task) {
        synchronized(this) {
            if (this.runningQueue.size() < this.maxConcurrency) {
                this.runningQueue.add(task);
                this.executor.execute(task);
            } else {
                this.waitingQueue.add(task);
            }

        }
    }

    /**
     * Called with a finished task: it drops that task from runningQueue and then moves waiting
     * tasks into execution in FIFO order until the cap is reached. For example, with 16 running
     * and 3 waiting, one finishing leaves 15, one waiting task starts, and the loop stops at 16
     * with 2 still waiting.
     */
    @Override
    public void scheduleNext(DnsTask dnsTask) {
        synchronized(this) {
            this.runningQueue.remove(dnsTask);
            // A task that was not in runningQueue leaves the count unchanged, so nothing new
            // starts if the queue is still full.
            if (this.runningQueue.size() >= this.maxConcurrency) {
                return;
            }

            if (this.waitingQueue.isEmpty()) {
                return;
            }

            // The iterator removes each task before it is added to runningQueue, so a task is
            // never in both queues.
            Iterator<DnsTask> iterator = this.waitingQueue.iterator();

            while(iterator.hasNext()) {
                DnsTask task = (DnsTask)iterator.next();
                iterator.remove();
                this.runningQueue.add(task);
                this.executor.execute(task);
                if (this.runningQueue.size() >= this.maxConcurrency) {
                    return;
                }
            }

        }
    }

    /**
     * Returns false only for a null context; in that case the options and collector have already
     * been stored. A second call while initializing or ready logs and returns true without
     * starting another InitTask.
     */
    public boolean init(Context context, ConfigOptions options) {
        if (options == null) {
            // With no options a default set is built, and appKey is left as it was, which is null
            // on a first call.
            options = (new ConfigOptions.Builder()).setSensitiveFlag(0).build();
            this.options = options;
            this.collector = options.getCollector();
        } else {
            this.options = options;
            this.appKey = options.getAppKey();
            this.collector = options.getCollector();
        }

        if (context == null) {
            HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 131), StringDecoder.decryptString(new byte[]{}, 70));
            return false;
        } else {
            // Prefers the application context so the manager does not hold on to a shorter-lived
            // context passed in by the caller.
            if (context.getApplicationContext() != null) {
                this.context = context.getApplicationContext();
            } else {
                this.context = context;
            }

            // This check and the state change below are not under a lock, so the guard only covers
            // calls made one after another.
            if (this.state != StateCode.STATE_IDLE) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 129), StringDecoder.decryptString(new byte[]{}, 248));
                }

                return true;
            } else {
                // Marks initialization as started before the task is submitted, so any later init
                // call returns early.
                this.state = StateCode.STATE_INITIALIZING;
                HttpDnsLogger.init(this.context, false);
                this.connectivityHelper = new ProcessInfo(this.context);
                // Initialization runs on the executor, so init returns before the manager is ready
                // and queries made in between return null or fail with code 0.
                this.executor.execute(new InitTask(StringDecoder2.decode(new byte[]{}, 38), new Object[0], context));
                return true;
            }
        }
    }

    @Override
    public BaseCollector getCollector() {
        return this.collector;
    }

    @Override
    public HttpRequester getHttpRequester() {
        return this.httpRequester;
    }

    @Override
    public HostStore getDnsCache() {
        return this.dnsCache;
    }

    /**
     * Checks in order: an invalid hostname and an IPv4 literal both fail with code 3, and a host
     * the degradation filter marks fails with code 4. The callback is notified only when one is
     * given, so the blocking paths pass null and rely on the return value.
     */
    private boolean isBlocked(String host, Callback callback) {
        if (!HttpDnsUtils.isValidHostname(host)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 106) + host);
            }

            if (callback != null) {
                callback.failed(3, StringDecoder.decryptString(new byte[]{}, 216));
            }

            return true;
        } else if (HttpDnsUtils.isIpv4(host)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 55), StringDecoder.decryptString(new byte[]{}, 33) + host);
            }

            if (callback != null) {
                callback.failed(3, StringDecoder2.decode(new byte[]{}, 199));
            }

            return true;
        } else if (this.degradationFilter != null && this.degradationFilter.shouldDegradeHttpDNS(host)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 233) + host);
            }

            if (callback != null) {
                callback.failed(4, StringDecoder2.decode(new byte[]{}, 166));
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * The caller's type is passed straight through as flags, so a value without the bit tested by
     * (flags & 2) fails for hosts outside the white-list, and exactly 4 selects the HTTP-only path
     * in doQuery.
     */
    public String[] queryIpsWithType(String host, int type) {
        DnsResponse dnsResponse = this.doQuery(host, type, false, (String[]) null);
        return dnsResponse != null && dnsResponse.getResult() != null && !dnsResponse.getResult().isEmpty() ? dnsResponse.getResult().getIps() : new String[0];
    }

    /**
     * Same as queryResult, but the request is marked for filtering and carries the caller's local
     * IP list.
     */
    public DnsResult queryResultFiltered(String host, String[] localIpArray) {
        DnsResponse dnsResponse = this.doQuery(host, 14, true, localIpArray);
        DnsResult dnsResult;
        if (dnsResponse != null) {
            if (dnsResponse.getResult() != null && !dnsResponse.getResult().isEmpty()) {
                dnsResult = new DnsResult(dnsResponse.getResult());
                dnsResult.setCode(0).setMsg(StringDecoder2.decode(new byte[]{}, 197));
            } else {
                dnsResult = new DnsResult(host, new String[0]);
                dnsResult.setCode(dnsResponse.getCode()).setMsg(dnsResponse.getMsg());
            }

            return dnsResult;
        } else {
            return DnsResult.empty(host);
        }
    }

    private DnsResponse doQuery(String host, int flags, boolean needFilter, String[] localIpArray) {
        // Blocking query used by the public synchronous methods. It returns null when the manager
        // is not ready, the host is blocked, the host is outside the white-list and flags lack the
        // bit tested by (flags & 2), HTTP-only is requested but not allowed, or the request throws
        // IOException.
        if (this.state != StateCode.STATE_READY) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 64), StringDecoder.decryptString(new byte[]{}, 241) + host + StringDecoder2.decode(new byte[]{}, 169));
            }

            return null;
        } else {
            // Config is read before the expiry check, so this query uses the object obtained
            // before any refresh call.
            Config config = this.configManager.getConfig();
            if (this.apiInterface != null) {
                this.apiInterface.doRequestIpsByHostSync(config);
            }

            // An expired config triggers refresh here, on the query's own thread, before the host
            // is checked.
            if (this.configManager.isExpired()) {
                this.configManager.refresh();
            }

            // isBlocked gets a null callback here, so its failure code is dropped and only null
            // reaches the caller.
            if (this.isBlocked(host, (Callback)null)) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 248), StringDecoder.decryptString(new byte[]{}, 217) + host + StringDecoder2.decode(new byte[]{}, 109));
                }

                return null;
            } else {
                HttpDnsRequest dnsRequest = (HttpDnsRequest)this.httpRequester.createRequest(host);
                // The filter list is attached only for the filtered variants; other callers pass
                // null and leave filtering off.
                if (needFilter) {
                    dnsRequest.setFilterEnabled(true);
                    dnsRequest.setFilterIps(localIpArray);
                }

                // Outside the white-list the request is still built and flagged; whether it
                // proceeds depends on the flags. With flags 14, 14 & 2 = 2, so it continues; with
                // flags 4, 4 & 2 = 0, so null is returned.
                if (!this.isInWhiteList(host, config)) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 151), StringDecoder.decryptString(new byte[]{}, 74) + host + StringDecoder.decryptString(new byte[]{}, 39));
                    }

                    dnsRequest.setNotWhiteListed(true);
                    if ((flags & 2) == 0) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 242), StringDecoder.decryptString(new byte[]{}, 218));
                        }

                        return null;
                    }
                }

                // Exact equality: only flags equal to 4 take this path, so 6 or 14 never mark the
                // request HTTP-only.
                if (flags == 4) {
                    if (!config.isAllowHttpOnly()) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 250));
                        }

                        return null;
                    }

                    dnsRequest.setHttpOnly(true);
                    if (config.getProvider() == 1) {
                        dnsRequest.addParam(StringDecoder.decryptString(new byte[]{}, 57), StringDecoder.decryptString(new byte[]{}, 226));
                    }
                }

                // Masking with 14 keeps only the bits worth 2, 4 and 8; for example 15 becomes 14
                // and 1 becomes 0.
                dnsRequest.setFlags(flags & 14);

                try {
                    // execute runs the request on the calling thread, so this method blocks until
                    // a response or IOException arrives.
                    DnsResponse response = (DnsResponse)this.httpRequester.newRequestTask(this, dnsRequest, new TraceCollector(this.collector)).execute();
                    if (HttpDnsLogger.internalLogEnabled) {
                        if (response != null && response.getResult() != null) {
                            if (!response.getResult().isEmpty()) {
                                HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 22) + host + StringDecoder.decryptString(new byte[]{}, 21));
                            } else {
                                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 121) + host + StringDecoder2.decode(new byte[]{}, 81));
                            }
                        } else {
                            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 71), StringDecoder.decryptString(new byte[]{}, 191) + host + StringDecoder2.decode(new byte[]{}, 211));
                        }
                    }

                    return response;
                } catch (IOException e) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 193) + host + StringDecoder2.decode(new byte[]{}, 49) + e.toString());
                    }

                    return null;
                }
            }
        }
    }

    /**
     * Reports code 6 when the task succeeds with a null response and code 5 when the result has no
     * IPs; failures before or during the request are reported by doQueryAsync itself.
     */
    public void queryIpsAsync(final String host, final Callback callback) {
        this.doQueryAsync(host, 14, false, (String[])null, callback, new ResultListener<DnsResponse>() {
            @Override
            public void onResult(DnsResponse dnsResponse) {
                // The listener is invoked only from the request's success path, so a null here is
                // a null response rather than a transport failure.
                if (dnsResponse == null) {
                    callback.failed(6, StringDecoder2.decode(new byte[]{}, 39) + host);
                } else if (dnsResponse.getResult() != null && !dnsResponse.getResult().isEmpty()) {
                    String[] ips = dnsResponse.getResult().getIps();
                    callback.succeed(ips);
                } else {
                    callback.failed(5, StringDecoder.decryptString(new byte[]{}, 128) + host);
                }

            }
        });
    }

    /**
     * Like queryIpsAsync, but flags come from type, so the white-list and HTTP-only rules in
     * doQueryAsync apply to that value.
     */
    public void queryIpsAsyncWithType(final String host, int type, final Callback callback) {
        this.doQueryAsync(host, type, false, (String[])null, callback, new ResultListener<DnsResponse>() {
            @Override
            public void onResult(DnsResponse dnsResponse) {
                if (dnsResponse == null) {
                    callback.failed(6, StringDecoder.decryptString(new byte[]{}, 13) + host);
                } else if (dnsResponse.getResult() != null && !dnsResponse.getResult().isEmpty()) {
                    String[] ips = dnsResponse.getResult().getIps();
                    callback.succeed(ips);
                } else {
                    callback.failed(5, StringDecoder.decryptString(new byte[]{}, 137) + host);
                }

            }
        });
    }

    /**
     * On success wraps the result with code 0; an empty result passes on the server's own code and
     * message instead of a fixed code.
     */
    public void queryResultAsync(final String host, final DnsCallback<DnsResult> callback) {
        this.doQueryAsync(host, 14, false, (String[])null, callback, new ResultListener<DnsResponse>() {
            @Override
            public void onResult(DnsResponse dnsResponse) {
                if (dnsResponse == null) {
                    callback.failed(6, StringDecoder.decryptString(new byte[]{}, 59) + host);
                } else if (dnsResponse.getResult() != null && !dnsResponse.getResult().isEmpty()) {
                    DnsResult dnsResponseResult = new DnsResult(dnsResponse.getResult());
                    dnsResponseResult.setCode(0).setMsg(StringDecoder2.decode(new byte[]{}, 58));
                    callback.succeed(dnsResponseResult);
                } else {
                    // Unlike the IP-array callbacks, this keeps the response's code and message
                    // for an empty result.
                    callback.failed(dnsResponse.getCode(), dnsResponse.getMsg());
                }

            }
        });
    }

    /**
     * Filtered form of queryResultAsync: the request is marked for filtering with the caller's
     * local IP list and the outcome is mapped the same way.
     */
    public void queryResultAsyncFiltered(final String host, String[] localIpArray, final DnsCallback<DnsResult> callback) {
        this.doQueryAsync(host, 14, true, localIpArray, callback, new ResultListener<DnsResponse>() {
            @Override
            public void onResult(final DnsResponse dnsResponse) {
                if (dnsResponse == null) {
                    callback.failed(6, StringDecoder.decryptString(new byte[]{}, 44) + host);
                } else if (dnsResponse.getResult() != null && !dnsResponse.getResult().isEmpty()) {
                    DnsResult dnsResponseResult = new DnsResult(dnsResponse.getResult());
                    dnsResponseResult.setCode(0).setMsg(StringDecoder.decryptString(new byte[]{}, 171));
                    callback.succeed(dnsResponseResult);
                } else {
                    callback.failed(dnsResponse.getCode(), dnsResponse.getMsg());
                }

            }
        });
    }

    /**
     * Asynchronous counterpart of doQuery with the same checks in the same order, but each refusal
     * is reported through callback.failed: code 0 when not ready, codes 3 or 4 from isBlocked,
     * code 7 for the white-list and HTTP-only rules, and code 6 for a failed request. Success goes
     * to the listener, which turns the response into the caller's result.
     */
    private void doQueryAsync(String host, int flags, boolean needFilter, String[] localIpArray, final Callback callback, final ResultListener<DnsResponse> listener) {
        // Without a callback nothing could be reported, so the query is dropped after logging and
        // no request is made.
        if (callback == null) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 69) + host + StringDecoder2.decode(new byte[]{}, 99));
            }

        } else if (this.state != StateCode.STATE_READY) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 27) + host + StringDecoder.decryptString(new byte[]{}, 43));
            }

            // Unlike doQuery, a query before initialization finishes is reported to the caller
            // with code 0.
            callback.failed(0, StringDecoder2.decode(new byte[]{}, 184) + host);
        } else {
            Config config = this.configManager.getConfig();
            if (this.apiInterface != null) {
                this.apiInterface.doRequestIpsByHostAsync(config);
            }

            if (this.configManager.isExpired()) {
                this.configManager.refresh();
            } else if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 172), StringDecoder.decryptString(new byte[]{}, 144));
            }

            // The caller's callback is passed in, so isBlocked has already reported the failure
            // and this branch only logs.
            if (this.isBlocked(host, callback)) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 136), StringDecoder.decryptString(new byte[]{}, 149) + host + StringDecoder2.decode(new byte[]{}, 79));
                }

            } else {
                HttpDnsRequest dnsRequest = (HttpDnsRequest)this.httpRequester.createRequest(host);
                if (needFilter) {
                    dnsRequest.setFilterEnabled(true);
                    dnsRequest.setFilterIps(localIpArray);
                }

                if (!this.isInWhiteList(host, config)) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 252) + host + StringDecoder.decryptString(new byte[]{}, 25));
                    }

                    dnsRequest.setNotWhiteListed(true);
                    if ((flags & 2) == 0) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 155), StringDecoder.decryptString(new byte[]{}, 5));
                        }

                        // Code 7 marks a host outside the white-list whose flags lack the bit
                        // tested by (flags & 2); for flags 14 this branch is not reached.
                        callback.failed(7, StringDecoder.decryptString(new byte[]{}, 211));
                        return;
                    }
                }

                if (flags == 4) {
                    if (!config.isAllowHttpOnly()) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 83));
                        }

                        callback.failed(7, StringDecoder2.decode(new byte[]{}, 72));
                        return;
                    }

                    dnsRequest.setHttpOnly(true);
                    if (config.getProvider() == 1) {
                        dnsRequest.addParam(StringDecoder.decryptString(new byte[]{}, 116), StringDecoder.decryptString(new byte[]{}, 57));
                    }
                }

                dnsRequest.setFlags(flags & 14);
                // submit returns without waiting; succeed or failed runs later on whatever thread
                // the task uses, so callbacks must not assume the caller's thread.
                this.httpRequester.newRequestTask(this, dnsRequest, new TraceCollector(this.collector)).submit(new ResultCallback<DnsResponse>() {
                    @Override
                    public void succeed(DnsResponse dnsResponse) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            if (dnsResponse == null) {
                                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 141) + host + StringDecoder.decryptString(new byte[]{}, 95));
                            } else if (dnsResponse.getResult() != null && !dnsResponse.getResult().isEmpty()) {
                                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 56), StringDecoder.decryptString(new byte[]{}, 167) + host + StringDecoder.decryptString(new byte[]{}, 68));
                            } else {
                                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 131), StringDecoder.decryptString(new byte[]{}, 48) + host + StringDecoder2.decode(new byte[]{}, 122));
                            }
                        }

                        if (listener != null) {
                            listener.onResult(dnsResponse);
                        }

                    }

                    @Override
                    public void failed(int errorCode, String errorMessage) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 176) + host + StringDecoder.decryptString(new byte[]{}, 9) + errorCode + StringDecoder.decryptString(new byte[]{}, 18) + errorMessage);
                        }

                        // The task's own error code and message reach the log only; the caller
                        // always sees code 6 with the host appended.
                        callback.failed(6, StringDecoder2.decode(new byte[]{}, 19) + host);
                    }
                });
            }
        }
    }

    /**
     * Takes effect from the next isBlocked call; null turns degradation checks off.
     */
    public void setDegradationFilter(DegradationFilter degradationFilter) {
        this.degradationFilter = degradationFilter;
    }

    /**
     * Stores the options and updates network details with the current context, which is still null
     * before init has run.
     */
    public void setOptions(ConfigOptions options) {
        this.options = options;
        NetworkState.updateNetworkDetail(this.context, options.getNetworkDetail());
    }

    /**
     * The collector is always stored, but it is only initialised here once a context exists; if
     * set before init, InitTask later initialises it because getCollector is non-null.
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        // Before init there is no context, so initialisation is left to InitTask.
        if (this.context == null) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 190), StringDecoder.decryptString(new byte[]{}, 62));
            }

        } else if (collector == null) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 29), StringDecoder.decryptString(new byte[]{}, 64));
            }

        } else {
            collector.init(this.context, this.configManager.getConfig(), this.ipStore);
        }
    }

    /**
     * Fires one blocking request for the host on the calling thread and discards the response
     * apart from logging. Unlike the query paths it does not refresh the config, and a host
     * outside the white-list is still requested, only flagged.
     */
    @Override
    public void preResolve(String host) {
        if (this.state != StateCode.STATE_READY) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 100) + host + StringDecoder2.decode(new byte[]{}, 80));
            }
            return;
        }

        if (TextUtils.isEmpty(host)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 66), StringDecoder.decryptString(new byte[]{}, 169));
            }

        } else if (this.isBlocked(host, (Callback)null)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 139), StringDecoder.decryptString(new byte[]{}, 188) + host);
            }

        } else {
            DnsRequest httpDnsRequest = this.httpRequester.createRequest(host);
            // No flags check follows, so the request proceeds whatever the white-list says.
            if (!this.isInWhiteList(host, this.configManager.getConfig())) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 144) + host + StringDecoder2.decode(new byte[]{}, 253));
                }

                httpDnsRequest.setNotWhiteListed(true);
            }

            try {
                // The response is not returned; any effect on later queries comes from the request
                // task itself.
                DnsResponse response = (DnsResponse)this.httpRequester.newRequestTask(this, httpDnsRequest, new TraceCollector(this.collector)).execute();
                if (HttpDnsLogger.internalLogEnabled) {
                    if (response != null && response.getResult() != null) {
                        if (response.getResult().isEmpty()) {
                            HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 187), StringDecoder.decryptString(new byte[]{}, 169) + host);
                        } else {
                            HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 49) + host);
                        }
                    } else {
                        HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 23) + host);
                    }
                }
            } catch (IOException e) {
                // This error is logged whether or not internal logging is enabled, unlike the
                // other messages here.
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decryptString(new byte[]{}, 86) + host + StringDecoder2.decode(new byte[]{}, 204) + e.toString());
            }

        }
    }

    /**
     * The interface is stored only while internal logging is enabled; once stored, both query
     * paths call it with the current config before every request.
     */
    public void setApiInterface(ApiInterface apiInterface) {
        if (HttpDnsLogger.internalLogEnabled) {
            this.apiInterface = apiInterface;
        }
    }

    // Matches the host against each white-list entry, either literally or as a regular expression.
    private boolean isInWhiteList(String host, Config config) {
        // An empty list means no host is white-listed, so every host takes the not-white-listed
        // path.
        List<String> whiteList = config.getWhiteList();
        if (whiteList.isEmpty()) {
            return false;
        } else {
            for (String white : whiteList) {
                // Blank entries are skipped rather than treated as patterns.
                if (TextUtils.isEmpty(white)) {
                    continue;
                }

                // Entries beginning with the tested prefix get another prefix added before
                // matching, so both the literal and pattern comparisons see the longer entry.
                if (white.startsWith(StringDecoder2.decode(new byte[]{}, 192))) {
                    white = StringDecoder2.decode(new byte[]{}, 73) + white;
                }

                // The literal comparison trims the entry but the pattern check does not;
                // String.matches requires the whole host to match, so a bare host pattern does not
                // match its subdomains.
                if (white.trim().equals(host) || host.matches(white)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Task events are ignored here; nothing is recorded or rescheduled.
     */
    @Override
    public void onEvent(BaseRequestTask task) {
    }

    /**
     * One-off startup job run on the executor by init. The order of its steps matters: the config
     * manager must be initialised before the parameter source and requester read its config, and
     * the state becomes ready only after every component exists.
     */
    public class InitTask extends DnsTask {
        private Context context;
        private final HttpDnsManager manager;

        public InitTask(String enclosingMethod, Object[] arguments, Context context) {
            super(enclosingMethod, arguments);
            this.manager = HttpDnsManager.this;
            this.context = context;
        }

        @Override
        public void run() {
            // Uses the manager's application context and app key; the context field of this task
            // is used only for the package name logged at the end.
            this.manager.getConfigManager().init(this.manager.context, this.manager.appKey);
            // The parameter source is shared by the requester and the collector, so it is built
            // before both.
            this.manager.ipStore = new ParamsBuilder(this.manager.context, this.manager.appKey, this.manager.getConfigManager().getConfig());
            this.manager.httpRequester = new HttpRequester(this.manager.getConfigManager().getConfig(), this.manager.ipStore);
            if (this.manager.getCollector() != null) {
                this.manager.getCollector().init(this.manager.context, this.manager.getConfigManager().getConfig(), this.manager.ipStore);
            }

            // The listener is given this task; network change handling lives in
            // NetworkStateListener.
            NetworkChangeWatcher changeWatcher = new NetworkChangeWatcher(this.manager.context);
            changeWatcher.startListening(new NetworkStateListener(this));
            // The cache is created after the requester, and takes the manager so it can reach the
            // other shared components.
            this.manager.dnsCache = new HostStore(this.manager.context, this.manager.appKey, this.manager);
            this.manager.getConfigManager().start();
            // Written last so any thread that sees STATE_READY also finds httpRequester, ipStore
            // and dnsCache set.
            this.manager.state = StateCode.STATE_READY;
            String pkgName = StringDecoder.decryptString(new byte[]{}, 126) + AppInfo.getPackageOrDefault(this.context, this.manager.appKey);
            HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 240), pkgName);
        }
    }

    /**
     * States move from IDLE to INITIALIZING in init and to READY at the end of InitTask; nothing
     * here moves them back.
     */
    public interface StateCode {
        int STATE_IDLE = 0;
        int STATE_INITIALIZING = 1;
        int STATE_READY = 2;
    }
}
