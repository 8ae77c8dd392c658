package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.util.AdClickUtil;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdClickTest {

    @Test
    public void clickOnALandingPageAdOpensTheSdkWebPage() throws Exception {
        Application app = SdkInitTest.freshSdk();
        // The ad JSON's keys are stripped (all ""), so its one value is every field: template type 1, a landing page.
        AdInfo ad = new AdInfo(new JSONObject().put("", 1));

        AdClickUtil.handleAdClick(app, ad, new ClickInfo());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VivoADSDKWebView.class.getName(), started.getComponent().getClassName());
        ActivityController<VivoADSDKWebView> controller = Robolectric.buildActivity(VivoADSDKWebView.class, started).setup();
        VivoADSDKWebView page = controller.get();
        assertTrue(page.findViewById(android.R.id.content) != null);
        assertTrue(((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0) instanceof WebView);
        controller.pause().stop().destroy();
    }
}
