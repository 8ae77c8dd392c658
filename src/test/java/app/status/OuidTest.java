package app.status;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import idsdk.core.internal.state.holder.SdkState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.core.SdkEntry;

@RunWith(RobolectricTestRunner.class)
public class OuidTest {
    @Test
    public void theOuidLookupAnswersWithoutWaitingOutItsTimeout() {
        Context context = RuntimeEnvironment.getApplication();
        SdkState.initialized = false;
        assertThrows(RuntimeException.class, () -> SdkEntry.getOuid(context));

        SdkEntry.init(context);
        assertTrue(SdkEntry.isInitialized());
        long start = System.nanoTime();
        // No open-id provider is installed here, so the lookup answers "none".
        assertNull(SdkEntry.getOuid(context));
        assertTrue((System.nanoTime() - start) / 1_000_000 < 2000);
    }
}
