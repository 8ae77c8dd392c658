package app.cdkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.asset.crypto.KvStore;

import com.ralvoza.GameActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest extends HubTestBase {
    private final MockWebServer server = new MockWebServer();
    private final LinkedBlockingQueue<MessageArgs> events = new LinkedBlockingQueue<>();
    private GameActivity game;

    @Subscribe
    public void onMessage(MessageArgs msg) {
        events.add(msg);
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        game = start();
        KvStore.putString(AppState.REDEEM_URL, server.url("/redeem").toString());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    @Test
    public void aRedeemedCodeReachesTheGameAsMessage14() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"message\":\"ok\",\"data\":\"gold:100\"}"));
        game.sdkManager.redeem("ABC-123");

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getBody().readUtf8().contains("\"cdkey\":\"ABC-123\""));
        MessageArgs msg = events.poll(5, TimeUnit.SECONDS);
        assertEquals(14, msg.getMessageId());
        assertEquals("0", msg.getArgs()[0]);
        assertEquals("ok", msg.getArgs()[1]);
        assertEquals("gold:100", msg.getArgs()[2]);

        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        assertTrue(seen.toString(), seen.toString().contains("game <- CDKeyCallBack: 0okgold:100"));
    }

    @Test
    public void aFailedRequestAndABadReplyReportTheirCodes() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        game.sdkManager.redeem("X");
        assertEquals("500", events.poll(5, TimeUnit.SECONDS).getArgs()[0]);

        server.enqueue(new MockResponse().setBody("not json"));
        game.sdkManager.redeem("X");
        assertEquals("-1", events.poll(5, TimeUnit.SECONDS).getArgs()[0]);

        KvStore.putString(AppState.REDEEM_URL, "");
        game.sdkManager.redeem("X");
        assertEquals("-1", events.poll(5, TimeUnit.SECONDS).getArgs()[0]);
    }

    @Test
    public void redeemIsOffUntilItsSwitchIsSet() {
        assertFalse(game.redeemEnable());
        assertNull(game.sdkManager.openCdKeyDialog());
        KvStore.putBoolean(AppState.REDEEM_ENABLE, true);
        assertTrue(game.redeemEnable());
    }
}
