package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.core.AppSettings;
import com.vivo.httpdns.core.HttpDnsManager;
import com.vivo.httpdns.core.DnsTask;
import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.db.HostStore;
import com.vivo.httpdns.dispatch.BaseRequestTask;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpRequester;
import com.vivo.httpdns.params.ParamsBuilder;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.server.LocalDnsServer;
import com.vivo.httpdns.trace.collector.TraceCollector;
import com.vivo.httpdns.util.ProcessInfo;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

/**
 * The lookup chain as the client runs it. The client's own start (HttpDnsManager.init) cannot run here: the logger's
 * package separator is a stripped string (see the README), so the chain gets its client parts from {@link Client}.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalDnsServer localServer;
    private MockWebServer failingServer;

    /** The client parts a lookup uses, made as HttpDnsManager's start makes them. */
    static class Client implements AppSettings {
        final ConfigManager configManager = new ConfigManager(this);
        final ProcessInfo processInfo;
        final HttpRequester requester;
        final HostStore hostStore;

        Client(Application app) {
            configManager.init(app, null);
            processInfo = new ProcessInfo(app);
            requester = new HttpRequester(configManager.getConfig(), new ParamsBuilder(app, null, configManager.getConfig()));
            hostStore = new HostStore(app, null, this);
        }

        DnsResponse lookup(String host) throws IOException {
            DnsRequest request = requester.createRequest(host);
            return requester.newRequestTask(this, request, new TraceCollector(null)).execute();
        }

        @Override public ConfigManager getConfigManager() { return configManager; }
        @Override public ProcessInfo getConnectivityHelper() { return processInfo; }
        @Override public void enqueue(DnsTask task) { task.run(); }
        @Override public void scheduleNext(DnsTask task) { }
        @Override public BaseCollector getCollector() { return null; }
        @Override public HttpRequester getHttpRequester() { return requester; }
        @Override public HostStore getDnsCache() { return hostStore; }
        @Override public void preResolve(String host) { }
        @Override public void onEvent(BaseRequestTask task) { }
    }

    @After
    public void tearDown() throws IOException {
        if (localServer != null) {
            localServer.stop();
        }
        if (failingServer != null) {
            failingServer.shutdown();
        }
        System.clearProperty(Config.SERVERS_SETTING);
    }

    private void startFailingServer() throws IOException {
        failingServer = new MockWebServer();
        failingServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(503);
            }
        });
        failingServer.start(InetAddress.getLoopbackAddress(), 0);
        System.setProperty(Config.SERVERS_SETTING, "127.0.0.1:" + failingServer.getPort());
    }

    @Test
    public void hostResolvesThroughTheLocalServiceAndIsCached() throws Exception {
        localServer = LocalDnsServer.start();
        Client client = new Client(app);

        DnsResponse response = client.lookup("localhost");

        assertArrayEquals(new String[]{"127.0.0.1"}, response.getRecord().getIps());
        assertTrue(localServer.getRequestCount() > 0);
        CacheRecord cached = client.hostStore.getEntry(client.requester.createRequest("localhost").getCacheKey());
        assertArrayEquals(new String[]{"127.0.0.1"}, cached.getIps());
        int asked = localServer.getRequestCount();
        assertEquals(10, client.lookup("localhost").getCode());
        assertEquals(asked, localServer.getRequestCount());
    }

    /** The service fails and the host has no address: the configured guaranteed IPs answer, and are not cached. */
    @Test
    public void failedLookupFallsBackToGuaranteedIps() throws Exception {
        startFailingServer();
        Client client = new Client(app);
        String host = "no-such-host.invalid";
        client.configManager.getConfig().setGuaranteedDomainIps("[{\"" + host + "\":\"192.0.2.7,192.0.2.8\"}]");

        DnsResponse response = client.lookup(host);

        assertEquals(30, response.getCode());
        assertArrayEquals(new String[]{"192.0.2.7", "192.0.2.8"}, response.getRecord().getIps());
        assertTrue(failingServer.getRequestCount() > 0);
        assertNull(client.hostStore.getEntry(client.requester.createRequest(host).getCacheKey()));
    }

    @Test
    public void lookupFailsWhenNothingAnswers() throws Exception {
        startFailingServer();
        Client client = new Client(app);
        client.configManager.getConfig().setIpGuaranteedEnable(false);

        DnsResponse response = client.lookup("no-such-host.invalid");

        assertEquals(-33, response.getCode());
        assertNull(response.getRecord());
    }

    @Test
    public void forbiddenConfigKeepsTheServiceUnasked() throws Exception {
        startFailingServer();
        Client client = new Client(app);
        client.configManager.getConfig().setForbiden(1);

        DnsResponse response = client.lookup("localhost");

        assertArrayEquals(new String[]{"127.0.0.1"}, response.getRecord().getIps());
        assertEquals(0, failingServer.getRequestCount());
    }

    /** A config server that fails makes the client ask the next one; the one that answers ends the fetch. */
    @Test
    public void configFetchMovesToTheNextServerUntilOneAnswers() throws Exception {
        startFailingServer();
        MockWebServer answering = new MockWebServer();
        answering.enqueue(new MockResponse().setBody("{\"modules\":[]}"));
        answering.start(InetAddress.getLoopbackAddress(), 0);
        System.setProperty(Config.SERVERS_SETTING, "127.0.0.1:" + failingServer.getPort() + ",127.0.0.1:" + answering.getPort());
        try {
            Client client = new Client(app);

            client.configManager.start();

            assertNotNull(answering.takeRequest(10, TimeUnit.SECONDS));
            assertEquals(1, failingServer.getRequestCount());
            long end = System.currentTimeMillis() + 5000;
            while (client.configManager.getConfig().shouldShiftServer() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertFalse(client.configManager.getConfig().shouldShiftServer());
            assertFalse(client.configManager.isExpired());
        } finally {
            answering.shutdown();
        }
    }

    /** Until the client has started, a lookup fails at once: the caller connects as usual. */
    @Test
    public void lookupBeforeTheClientIsReadyFails() {
        HttpDnsManager manager = new HttpDnsManager();
        final int[] failure = {-1};
        manager.queryIpsAsync("localhost", new Callback() {
            @Override public void succeed(String[] ips) { }
            @Override public void failed(int code, String msg) { failure[0] = code; }
        });

        assertEquals(0, failure[0]);
        assertArrayEquals(new String[0], manager.queryIps("localhost"));
    }
}
