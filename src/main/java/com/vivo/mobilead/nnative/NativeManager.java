package com.vivo.mobilead.nnative;

import android.view.View;

import com.ex.zqps.vivo.R;

/** Which part of an ad a clicked view is (its area) and how a click on it jumps, as tags on the view; -1 when unset. */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    public int getArea(View view) {
        return intTag(view, R.id.unified_click_area);
    }

    public int handlerJump(View view) {
        return intTag(view, R.id.unified_click_jump);
    }

    private static int intTag(View view, int key) {
        Object tag = view.getTag(key);
        return tag instanceof Integer ? (Integer) tag : -1;
    }
}
