package app.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.asset.crypto.KvStore;
import app.cdkey.HubTestBase;

import com.ex.zqps.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends HubTestBase {
    private NoticeDialog notices;

    @Before
    public void fresh() {
        notices = NoticeDialog.getInstance();
        notices.dialog = null;
        notices.currentItem = null;
        notices.items.clear();
        notices.idList.clear();
        notices.taskIds = new Integer[0];
        notices.dataLoaded = true;
    }

    /** Offers one notice as the server's list would (loadItems): mode 1001 once, 1003 count times. */
    private void offer(String name, int order, int mode, int count) {
        SessionState notice = new SessionState();
        notice.setUserName(name);
        notice.setRegion("Title " + name);
        notice.setAccessToken("Text " + name);
        notice.setMaxSize(order);
        notice.setTimeout(mode);
        notice.setVersion(count);
        notice.setRetryCount(2);
        notices.items.put(name, notice);
        notices.taskIds = new Integer[]{order};
    }

    private Dialog showAfterItsDelay() {
        Dialog before = ShadowDialog.getLatestDialog();
        notices.handleResponse("{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == before ? null : latest;
    }

    @Test
    public void aOnceNoticeShowsOnlyOnce() {
        start();
        offer("n1", 5, 1001, 0);
        Dialog shown = showAfterItsDelay();
        assertTrue(shown.isShowing());
        assertEquals("Title n1", ((TextView) shown.findViewById(R.id.os2)).getText().toString());
        assertEquals("Text n1", ((TextView) shown.findViewById(R.id.ebx)).getText().toString());

        // Its button (kind 2) goes on to the next notice; there is none, and the dialog closes.
        shown.findViewById(R.id.vgv).performClick();
        assertFalse(shown.isShowing());

        offer("n1", 5, 1001, 0);
        assertEquals(null, showAfterItsDelay());
    }

    @Test
    public void aCountedNoticeShowsItsNumberOfTimes() {
        start();
        for (int i = 0; i < 2; i++) {
            offer("n3", 7, 1003, 2);
            assertTrue(showAfterItsDelay() != null);
        }
        offer("n3", 7, 1003, 2);
        assertEquals(null, showAfterItsDelay());
    }

    @Test
    public void aListWhoseFirstIdMatchesNoNoticeShowsNothing() {
        start();
        offer("n1", 5, 1001, 0);
        notices.taskIds = new Integer[]{6};
        assertEquals(null, showAfterItsDelay());
    }

    @Test
    public void theStartFetchesTheNoticesForTheDialog() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        try {
            notices.dataLoaded = false;
            startGameWith(() -> KvStore.putString("notice_url", server.url("/notices").toString()));
            assertEquals("/notices", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            for (int i = 0; i < 50 && !notices.dataLoaded; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(notices.dataLoaded);
        } finally {
            server.shutdown();
        }
    }
}
