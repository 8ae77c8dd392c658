package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.request.AdCallback;
import com.vivo.mobilead.request.AdListTask;
import com.vivo.mobilead.request.DownloadException;
import com.vivo.mobilead.response.AdListParser;
import com.vivo.mobilead.unified.exitFloat.ExitFloatController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    @Test
    public void failedAdListRequestReportsItsErrorToTheCallback() throws Exception {
        SdkInitTest.freshSdk();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        try {
            ApiUrls.adListUrl = server.url("/ads").toString();
            final int[] code = {0};
            AdCallback callback = new AdCallback() {
                @Override
                public void onSuccess(List<AdInfo> ads) {
                    fail("no ads expected");
                }

                @Override
                public void onFailure(int c, String message) {
                    code[0] = c;
                }
            };
            AdListTask task = new AdListTask("token", "", 5, 1, 1, 0, 1, "6151", null,
                    new HashMap<String, String>(), callback, 0, -1, "", "pos-1", 0, 0);
            assertNull(task.call());
            // The request never leaves: the SDK sees no network and its HTTP method names are stripped (see README).
            assertEquals(40216, code[0]);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void successCodeWithoutAdListIsAnError() throws Exception {
        try {
            new AdListParser(3, 0).parse(new JSONObject().put("", 1));
            fail();
        } catch (DownloadException e) {
            assertEquals(402121, e.getErrorCode());
        }
    }

    @Test
    public void exitFloatIsSwitchedOffByItsServerCode() throws Exception {
        ExitFloatController.getInstance().setEnabled(true);
        try {
            new AdListParser(5, 43).parse(new JSONObject().put("", 20240401));
            fail();
        } catch (DownloadException e) {
            assertEquals(20240401, e.getErrorCode());
        }
        assertFalse(ExitFloatController.getInstance().isEnabled());

        ExitFloatController.getInstance().setEnabled(true);
        try {
            new AdListParser(4, 43).parse(new JSONObject().put("", 20240401));
            fail();
        } catch (DownloadException e) {
            assertTrue(ExitFloatController.getInstance().isEnabled());
        }
    }
}
