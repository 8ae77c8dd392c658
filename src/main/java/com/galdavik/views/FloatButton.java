/*
 * Shows a draggable image in a window added directly to the WindowManager, above other content,
 * and turns short taps into click callbacks. The constructor inflates the given layout and makes
 * this object the image's touch listener. show must run before any drag or hide: drags update the
 * layout params that show attached, and hide removes the view that show added. The DOWN, MOVE and
 * UP branches share the last-position and moved fields to tell a drag from a click.
 */
package com.galdavik.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.strings.StringDecoder2;
import app.strings.StringDecoder2;

import app.asset.crypto.LogUtils;

public class FloatButton implements View.OnTouchListener {
    private String TAG = StringDecoder2.decode(new byte[0], 168);
    
    private WindowManager mWindowManager;
    private Context mContext;
    private View mFloatView;

    private ImageView mImageView;
    /**
     * Receives taps; it must be set before the first tap ends, because the UP branch calls it
     * directly.
     */
    private View.OnClickListener mClickListener;
    // Last touch position
    private float mLastX;
    /**
     * Set only on DOWN, so the 10 px drag threshold is measured from where the finger first
     * touched, not from the previous MOVE.
     */
    private float mLastY;
    // Status bar height and drag state
    private int mStatusBarHeight;
    /**
     * Reset on DOWN, set once any MOVE passes the threshold, and read on UP to suppress the click
     * after a drag.
     */
    private boolean isMove;

    public FloatButton(Context context, int layoutId, int viewId) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(StringDecoder2.decode(new byte[0], 139));
        // Computed once here; getStatusBarHeight reads mContext, so it must come after that
        // assignment.
        mStatusBarHeight = getStatusBarHeight();
        mFloatView = LayoutInflater.from(mContext).inflate(layoutId, null);
        mImageView = (ImageView) mFloatView.findViewById(viewId);
        mImageView.setOnTouchListener(this);
    }

    /**
     * Finds a dimension resource by name, type and package (all decoded strings) and returns its
     * pixel size, or 0 when getIdentifier finds no match.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // get status bar height
        int resourceId = mContext.getResources().getIdentifier(StringDecoder2.decode(new byte[0], 106),
                StringDecoder2.decode(new byte[0], 232), StringDecoder2.decode(new byte[0], 233));
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private void updateViewPosition(int x, int y) {
        // Reuses the params object given to addView in show; before show the view has no params
        // and this call throws.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mFloatView.getLayoutParams();
        layoutParams.x = x;
        layoutParams.y = y;
        mWindowManager.updateViewLayout(mFloatView, layoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mImageView.setAlpha(0.5f);
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The window's top-left corner follows the finger's raw position, with Y lowered
                // by the status bar height; for example, raw (300, 500) with a 63 px bar gives
                // (300, 437).
                int x = (int) event.getRawX();
                int y = (int) event.getRawY() - mStatusBarHeight;
                // A drag starts only when either axis moves more than 10 px; for example, DOWN at
                // (100, 200) and MOVE to (105, 215) counts, because dy is 15.
                boolean isMoved = (Math.abs(event.getRawX() - mLastX) > 10 || Math.abs(event.getRawY() - mLastY) > 10);
                if (isMoved) {
                    updateViewPosition(x, y);
                    isMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mImageView.setAlpha(1f);
                // A touch with no MOVE past the threshold counts as a click.
                if(!isMove){
                    mClickListener.onClick(v);
                }
                break;
        }
        // Consuming every event keeps the image's own click handling from running, so taps arrive
        // only through mClickListener.
        return true;
    }

    public void show(int x, int y) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        String model = Build.MODEL;
        LogUtils.printDebug(TAG, StringDecoder2.decode(new byte[0], 138) + model);
        // API 26 and above, or one specific device model named by the decoded string, use
        // TYPE_APPLICATION_OVERLAY; other cases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || model.equalsIgnoreCase(StringDecoder2.decode(new byte[0], 201))) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // The overlay takes no key focus, so keyboard and back input still go to the window
        // beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, x and y here and in updateViewPosition are offsets from the
        // top-left corner.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowManager.addView(mFloatView, layoutParams);
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    /**
     * Valid only after show has added the view; removeView on a view that was never added throws.
     */
    public void hide() {
        mWindowManager.removeView(mFloatView);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

}
