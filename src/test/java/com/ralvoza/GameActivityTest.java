package com.ralvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.cdkey.MessageArgs;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @org.junit.Before
    public void consentGiven() {
        app.permission.Consent.given();
    }

    private ActivityController<GameActivity> start() {
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    @Test
    public void startsWithTheEngineViewAndALiveLifecycle() {
        GameActivity game = start().get();
        assertTrue(((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(Lifecycle.State.RESUMED, game.getLifecycle().getCurrentState());
        assertTrue(game.sdkManager != null);
    }

    @Test
    public void keysComeBackOnlyAfterTheResumeDelay() {
        ActivityController<GameActivity> controller = start();
        GameActivity game = controller.get();
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The delay counts from a resume (the start's own steps move the test clock on after it).
        controller.pause().resume();
        assertFalse(game.sdkManager.getKeyEnable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(599));
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, key));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(game.sdkManager.getKeyEnable());
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, key));
        controller.pause();
        assertFalse(game.sdkManager.getKeyEnable());
        // A resume followed by a pause before the delay leaves the keys off.
        controller.resume().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(game.sdkManager.getKeyEnable());
    }

    @Test
    public void answersMusicVolumeAndWifiFromTheDevice() {
        GameActivity game = start().get();
        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        assertEquals(7, game.getMusicVolume());

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("", game.getWifiSSID());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("\"HomeNet\"", game.getWifiSSID());
    }

    @Test
    public void cutoutAndSafeRectFollowTheWindow() throws Exception {
        GameActivity game = start().get();
        assertFalse(GameActivity.hasCutout());
        android.graphics.Rect visible = new android.graphics.Rect();
        game.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        assertEquals(visible.flattenToString(), GameActivity.getScreenSafeRect2());
    }

    @Test
    public void resultsReachTheGameThroughItsNativeCallbacks() {
        GameActivity game = start().get();
        GameActivity.payList.clear();
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            EventBus.getDefault().post(new MessageArgs(0, true));
            EventBus.getDefault().post(new MessageArgs(11, "", 42, "order"));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        assertTrue(seen.toString(), seen.toString().contains("game <- LoginCallBack: "));
        assertTrue(seen.toString(), seen.toString().contains("game <- PayCheckCallBack: 42order"));
        assertEquals("42order", GameActivity.GetPayList());
    }

    @Test
    public void payListKeepsOrdersUntilTheGameClearsThem() {
        GameActivity.payList.clear();
        assertEquals("", GameActivity.GetPayList());
        GameActivity.payList.add("1001");
        GameActivity.payList.add("1002");
        assertEquals("10011002", GameActivity.GetPayList());
        GameActivity.ClearPayList(1001);
        assertEquals("1002", GameActivity.GetPayList());
        GameActivity.ClearPayList(5);
        assertEquals("1002", GameActivity.GetPayList());
    }
}
