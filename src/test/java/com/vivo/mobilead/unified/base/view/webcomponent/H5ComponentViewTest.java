package com.vivo.mobilead.unified.base.view.webcomponent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.base.callback.ComponentListener;
import com.vivo.mobilead.web.H5WebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An ad's H5 component: its web view gets the ad's client once an ad is loaded, and its JS bridge once it has a listener. */
@RunWith(RobolectricTestRunner.class)
public class H5ComponentViewTest {

    @Test
    public void loadedAdGetsItsClientAndTheListenerItsBridge() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5ComponentView view = new H5ComponentView(activity);
        view.loadAd(new AdInfo(new JSONObject().put("", 1)), "req-1");
        assertTrue(shadowOf(view).getWebViewClient() instanceof H5WebViewClient);
        assertTrue(view.getSettings().getJavaScriptEnabled());
        view.setLightComponentsListener(new ComponentListener() {
        });
        // The bridge's name is a stripped string (""): it is added under that name.
        assertNotNull(shadowOf(view).getJavascriptInterface(""));
    }
}
