package com.szcfkz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import ads.card.view.NativePopupAd;
import app.ads.core2.AdItemView;
import app.ads.manager.AdBridge;
import app.ads.manager.AdManager3;
import app.ads.manager.AdRequest;
import app.cdkey.CouponInfo;

import com.ralvoza.GameActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPopupActivityTest {
    private final List<CouponInfo> posted = new ArrayList<>();

    @Subscribe
    public void onCoupon(CouponInfo info) {
        posted.add(info);
    }

    @Test
    public void thePopupShowsItsAdAndClosesWithIt() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        EventBus.getDefault().register(this);
        try {
            AdManager3 ads = AdManager3.sharedInstance();
            ads.registerAd("{\"id\":\"9\",\"\":\"9\",\"plugin\":\"vivo\",\"adKey\":\"lv9\",\"adType\":\"popup\"}");
            shadowOf(Looper.getMainLooper()).idle();
            AdRequest request = ads.getAdInfoById(9);
            AdItemView ad = new AdItemView(game.get(), request);
            ad.setImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            AdBridge.getInstance().putNativeData(9, ad);

            // the native ad manager starts the screen with the ad's id under its (hidden, so "") extra
            Intent intent = new Intent(game.get(), AdPopupActivity.class).putExtra("", 9);
            ActivityController<AdPopupActivity> screen = Robolectric.buildActivity(AdPopupActivity.class, intent).setup();
            ViewGroup root = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(root.getChildAt(0) instanceof NativePopupAd);

            ((NativePopupAd) root.getChildAt(0)).destroy();
            assertTrue(screen.get().isFinishing());
            assertEquals(3, posted.get(posted.size() - 1).getValue());
            assertEquals("lv9", posted.get(posted.size() - 1).getCode());
        } finally {
            EventBus.getDefault().unregister(this);
            game.pause().stop().destroy();
        }
    }

    @Test
    public void withoutItsAdTheScreenCloses() {
        Intent intent = new Intent().putExtra("", 404);
        assertTrue(Robolectric.buildActivity(AdPopupActivity.class, intent).setup().get().isFinishing());
    }
}
