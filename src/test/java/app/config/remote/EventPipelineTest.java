package app.config.remote;

import static org.junit.Assert.assertEquals;

import app.asset.crypto.KvStore;
import app.cdkey.HubTestBase;
import app.db.helper.EventCache;
import app.net.client2.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EventPipelineTest extends HubTestBase {
    @Test
    public void aGzippedEventBatchReachesTheUploadServerWhateverItAnswers() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(503));
        server.start();
        try {
            start();
            // The upload address is a setting in the KvStore; its key is stripped, so it reads as "".
            KvStore.putString("", server.url("/events").toString());
            JSONArray events = new JSONArray().put(new JSONObject().put("stage", 3));
            String batch = new JSONObject().put("events", events).toString();
            EventCache cache = EventCache.getInstance();

            for (int i = 0; i < 2; i++) {
                cache.uploadState = 1;
                cache.sendBatch(ConfigManager.getInstance().gzip(batch), events);
                RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
                assertEquals("/events", request.getPath());
                assertEquals(batch, new String(new GZIPInputStream(request.getBody().inputStream()).readAllBytes(), "UTF-8"));
                // Sent or kept for later, the upload is no longer in progress.
                assertEquals(0, cache.uploadState);
            }
        } finally {
            server.shutdown();
        }
    }
}
