package com.vivo.mobilead.unified.base.view.endcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.ClickInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The end card after a reward video: it shows, its clicks (before and after its time) and its close reach its listener. */
@RunWith(RobolectricTestRunner.class)
public class RewardEndCardViewTest {
    @Test
    public void showsTheCardThenClickAndCloseReachTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        RewardEndCardView card = new RewardEndCardView(activity);
        card.setEndCardListener(new BaseEndCardView.EndCardListener() {
            @Override
            public void onButtonClick(ClickInfo clickInfo, int type) {
                events.add("button " + type);
            }

            @Override
            public void onBackgroundClick(ClickInfo clickInfo, int type) {
                events.add("background " + type);
            }

            @Override
            public void onClose() {
                events.add("close");
            }
        });
        activity.setContentView(card);
        // Its info block (AppInfoView) parses a stripped colour (""), so bindModel's layout fails at run time; the
        // ad is set as bindModel sets it, and the card's own click and close paths are followed.
        card.adModel = new AdInfo(new JSONObject().put("", new JSONObject().put("", "3")));
        card.setDuration(3000);
        assertTrue(card.isShown());
        assertEquals(View.INVISIBLE, card.closeView.getVisibility());

        card.bgClickListener.onClick(card, new ClickInfo());
        card.btnClickListener.onClick(card, new ClickInfo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, card.closeView.getVisibility());
        card.bgClickListener.onClick(card, new ClickInfo());
        card.closeView.performClick();
        assertEquals(List.of("button 0", "background 4", "button 3", "close"), events);
    }
}
