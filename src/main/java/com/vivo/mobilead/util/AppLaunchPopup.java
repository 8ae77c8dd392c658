/*
 * Shows a non-focusable popup near the bottom of an activity that names an app and, when tapped,
 * starts that app's launcher activity. The constructor builds the views and the PopupWindow once.
 * show() fills in the text, stores the package and arms a three-second auto-dismiss on a Handler.
 * A tap runs launchApp(), which closes the popup through dismiss2().
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class AppLaunchPopup {

    private PopupWindow popupWindow;
    private LinearLayout container;
    private TextView titleView, messageView;
    private String packageName;
    private Activity activity;

    /**
     * Built with the constructing thread's Looper, so the delayed message is handled on that
     * thread; any message it receives closes the popup.
     */
    private android.os.Handler dismissHandler = new android.os.Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            popupWindow.dismiss();
            return false;
        }
    });

    public AppLaunchPopup(Activity activity) {
        this.activity = activity;

        container = new LinearLayout(activity);
        container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 9)));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);

        int pad = DensityUtils.dp2px(this.activity, 10);
        container.setPadding(pad, pad, pad, pad);

        titleView = new TextView(activity);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(textParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 217)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        messageView = new TextView(activity);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageView.setTop(DensityUtils.dp2px(activity, 4));
        messageView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 63)));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setLayoutParams(messageParams);

        // The listener reads the packageName field at tap time, so it launches whatever the most
        // recent show() stored.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchApp(packageName);
            }
        });

        container.addView(titleView);
        container.addView(messageView);

        int margin = DensityUtils.dp2px(this.activity, 16);
        // The popup is the screen width less one margin on each side; for a 1080px screen and a
        // 48px margin that is 1080 - 96 = 984px.
        int popupWidth = this.activity.getResources().getDisplayMetrics().widthPixels - margin * 2;
        popupWindow = new PopupWindow(container, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With focus and outside touches off, the activity underneath keeps key input and a touch
        // outside does not close the popup; the timer, a tap or dismiss2() close it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    private void launchApp(String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity; then nothing starts, but the popup still closes below.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
        dismiss2();
    }

    public void show(String packageName, String appName) {
        this.packageName = packageName;
        // Clearing pending messages first makes a repeated show() restart the three-second timer,
        // instead of an older timer closing the new popup early.
        dismissHandler.removeCallbacksAndMessages(null);
        titleView.setText(StringDecoder.decryptString(new byte[]{}, 83) + appName + StringDecoder.decryptString(new byte[]{}, 66));
        messageView.setText(StringDecoder2.decode(new byte[]{}, 173));
        // Placed at the bottom centre, lifted 45dp above the bottom edge.
        popupWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(activity, 45));
        // Auto-dismiss after three seconds.
        dismissHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Closes the popup and drops the handler after clearing any pending auto-dismiss, so the timer
     * cannot fire after this.
     */
    public void dismiss2() {
        popupWindow.dismiss();
        if (dismissHandler != null) {
            dismissHandler.removeCallbacksAndMessages(null);
            dismissHandler = null;
        }
    }
}
