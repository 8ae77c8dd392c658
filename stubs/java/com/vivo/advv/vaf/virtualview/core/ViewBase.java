package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;

/**
 * Stand-in for the phone maker's template (virtual-view) engine, which this program does not have: a template view. It takes its attributes by number (the base knows none of them, so each returns false
 * for the subclass to handle) and is told when they are all parsed, with the template's scale.
 */
public abstract class ViewBase {
    /** Makes one kind of view. */
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    protected final VafContext mContext;
    protected final ViewCache mViewCache;
    protected int mGravity;
    protected float mScaleFactor = 1f;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setAttribute(int key, String value) {
        return false;
    }

    public boolean setPXAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    public void onParseValueFinished(float scale) {
        mScaleFactor = scale;
    }

    public void reset() {
    }

    /** The Android view that draws this one (none for a view that only lays others out). */
    public View getNativeView() {
        return null;
    }

    /** 0 visible, 1 invisible, 2 gone. */
    public void setVisibility(int visibility) {
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == 2 ? View.GONE : visibility == 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredHeight();
    }

    /** The view's action parameters (JSON): this stand-in reads no template, so a view has none. */
    public String getActionParam() {
        return null;
    }

    /** Whether a click on the view downloads the ad's app at once: none does without a template. */
    public boolean isAutoDL() {
        return false;
    }

    /** Whether the app is laid out right to left. */
    public boolean isRtl() {
        return mContext.forViewConstruction().getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    /** A template length in px (template lengths are in dp). */
    public int rp2px(int value) {
        return Utils.dp2px(value);
    }

    public int rp2px(float value) {
        return Utils.dp2px(value);
    }
}
