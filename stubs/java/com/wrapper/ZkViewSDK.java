package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for a third-party dynamic-view SDK that renders an ad's template file into a full view (not to be had).
 * It renders no template: loadFullView gives a plain frame and then (on the main thread) reports the load as done
 * when the template file exists, and as failed when it does not. Mute, pause, resume and release keep the frame's state.
 */
public class ZkViewSDK {
    private static final ZkViewSDK INSTANCE = new ZkViewSDK();

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    public View loadFullView(Activity activity, Context appContext, final String templatePath, boolean fullScreen,
                             final Map<String, Object> params, int flags, final Map<String, Object> extras, final ActionCallBack callback) {
        FrameLayout view = new FrameLayout(activity);
        final boolean found = templatePath != null && !templatePath.isEmpty() && new File(templatePath).isFile();
        // Like a loader, it answers after the view is handed back.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (found) {
                callback.onLoadSuccess(params, templatePath, 0, extras);
            } else {
                callback.onLoadFailed(params, templatePath, extras);
            }
        });
        return view;
    }

    public void setVideoMute(View view, boolean mute) {
        if (view != null) {
            view.setTag(mute);
        }
    }

    public void pause(View view) {
        if (view != null) {
            view.setKeepScreenOn(false);
        }
    }

    public void resume(View view) {
        if (view != null) {
            view.setKeepScreenOn(true);
        }
    }

    public void release(View view) {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A user action inside the rendered template. */
    public static class Event {
    }

    /** What the rendered template reports. */
    public interface ActionCallBack {
        void preLoadInfo(Map map, Map map1);

        void onLoadSuccess(Map map, String s, int i, Map map1);

        void onLoadFailed(Map map, String s, Map map1);

        void onVideoStart(Map map, String s, int i, int i1, Map map1);

        void onVideoProgress(Map map, String s, int i, int i1, int i2, Map map1);

        void onVideoPause(Map map, String s, int i, int i1, int i2, Map map1);

        void onVideoPlayEnd(Map map, String s, int i, int i1, int i2, Map map1);

        void onSceneExpose(Map map, String s, String s1, int i, Map map1);

        void doAdClick(Map map, String s, Event event, int i, String s1, int i1, Map map1);

        void doAction(Map map, String s, Event event, String s1, int i, Map map1);

        void doOtherAction(Map map, String s, Event event, int i, Map map1);
    }
}
