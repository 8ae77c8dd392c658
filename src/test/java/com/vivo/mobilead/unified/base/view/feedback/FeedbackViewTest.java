package com.vivo.mobilead.unified.base.view.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.view.appinfo.AppInfoView;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.ClickInfo;

import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The feedback links open the app's details, and the app-info badge takes clicks. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A server ad with an app (its keys are stripped, so every value of the app is "x"). */
    private static AdInfo appAd() throws Exception {
        return new AdInfo(new JSONObject().put("", new JSONObject().put("", "x")));
    }

    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                out.add(((TextView) child).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void feedbackLinksOpenTheAppDetailsPage() throws Exception {
        AdInfo ad = appAd();
        AdFeedbackView bar = new AdFeedbackView(activity) {
        };
        bar.bind(ad, null);
        LinearLayout links = bar.createDislikeLinks(ad, true, "src", 100, 100, Color.BLACK, false);
        assertNotNull(links);
        activity.setContentView(links);
        // category | privacy | three links, with a divider after each but the last.
        assertEquals(9, links.getChildCount());
        links.getChildAt(8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ViewGroup page = (ViewGroup) dialog.findViewById(android.R.id.content);
        assertEquals(List.of("x"), texts((ViewGroup) page.getChildAt(0)));

        links.getChildAt(4).performClick();
        ViewGroup page0 = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(List.of("x", "x"), texts((ViewGroup) page0.getChildAt(0)));
    }

    @Test
    public void adWithoutAppHasNoFeedbackLinks() throws Exception {
        AdInfo ad = new AdInfo(new JSONObject().put("", 1));
        AdFeedbackView bar = new AdFeedbackView(activity) {
        };
        assertNull(bar.createDislikeLinks(ad, false, "src", 100, 100, Color.BLACK, false));
    }

    @Test
    public void appInfoBadgeTakesClicksAndHidesItsLabelOffTheMakersPhones() throws Exception {
        AppInfoView badge = new AppInfoView(activity);
        activity.setContentView(badge);
        final ClickInfo[] got = new ClickInfo[1];
        badge.setDownloadListener((v, info) -> got[0] = info);
        badge.bindAdInfo(appAd(), activity);
        assertEquals(View.GONE, badge.getChildAt(1).getVisibility());
        badge.performClick();
        assertNotNull(got[0]);
    }
}
