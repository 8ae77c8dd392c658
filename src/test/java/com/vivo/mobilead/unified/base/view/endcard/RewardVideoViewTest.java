package com.vivo.mobilead.unified.base.view.endcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The reward video screen: its countdown earns the reward, and a close reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private RewardVideoView2 view;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiskCache.getInstance().initCaches(activity.getApplicationContext());
        // The template file the ad names. The ad's keys are stripped (all ""), so its one value "3" is the template's
        // url, the seconds to the reward and the seconds before the close button.
        assertTrue(DiskCache.getInstance().putFile("3", new ByteArrayInputStream(new byte[]{1})));
        AdInfo ad = new AdInfo(new JSONObject().put("", new JSONObject().put("", "3")));
        view = new RewardVideoView2(activity);
        activity.setContentView(view);
        view.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onRewardVerify() {
                events.add("reward");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        });
        view.bindModel(ad, null, "src", 1, 1);
        view.getViewTreeObserver().dispatchOnPreDraw();
    }

    private RewardControlView controls() {
        return (RewardControlView) view.getChildAt(view.getChildCount() - 1);
    }

    @Test
    public void countdownEarnsTheRewardThenCloseEnds() {
        TextView countdown = (TextView) controls().getChildAt(0);
        // The template's load answer, then one second of playing.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Reward in 2 s", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(List.of("show", "reward"), events);
        assertEquals("Reward earned", countdown.getText().toString());

        controls().getChildAt(2).performClick();
        assertEquals(List.of("show", "reward", "close"), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingBeforeTheRewardAsksToKeepWatching() {
        controls().getChildAt(2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "close"), events);
    }
}
