/*
 * Builds a full-screen, transparent dialog from a layout found by name at runtime, then sizes its
 * content area, banner image and close button for landscape or portrait. The constructor runs
 * initViews once. initViews resolves every view and id through Resources.getIdentifier with names
 * from StringDecoder and StringDecoder2, reads layoutMode from ConfigStore, sets layout params and
 * installs click handlers. The handlers read the listener fields at click time, so the
 * set*Listener methods take effect whenever they are called after construction. The positive and
 * negative setters also show or hide their button.
 */
package app.cache.net;

import app.asset.crypto.ConfigStore;
import app.asset.crypto.LogUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.toast.DensityUtil2;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PopupDialog extends Dialog {

    /**
     * Read from ConfigStore with a default of 0. The value 0 or 1 picks which button row initViews
     * repositions; any other value leaves both rows as the layout defines them.
     */
    public int layoutMode;
    /**
     * Resource ids resolved by name. initViews uses them both to look up the button rows and as
     * anchors for RelativeLayout.BELOW rules.
     */
    public int primaryButtonId;
    public int secondaryButtonId;

    /**
     * All null until set. The click handlers skip a null listener, so a click then does nothing,
     * except that the close button still dismisses.
     */
    public View.OnClickListener closeListener = null;
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;

    public ImageView closeButton;
    public View positiveButton;
    public View negativeButton;
    public LinearLayout primaryButtons;
    public LinearLayout secondaryButtons;
    public LinearLayout contentLayout;
    public ImageView bannerImage;

    public PopupDialog(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(final Context context) {

        Resources resources = context.getResources();
        String pkNmae = context.getPackageName();
        // The layout is looked up by name in the app's own package rather than through a compiled
        // R id. ConfigStore is read before the early return, so layoutMode is set even when
        // nothing is inflated.
        int layout_id = resources.getIdentifier(StringDecoder.decryptString(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 96), pkNmae);
        layoutMode = ConfigStore.getInt(StringDecoder.decryptString(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 90), 0);
        if (layout_id == -1) return;
        // Inflated with no parent, so the root's own layout params are not applied; setContentView
        // below gives it MATCH_PARENT params instead.
        RelativeLayout layoutView = (RelativeLayout) LayoutInflater.from(context).inflate(layout_id, null);

        int layout_content_id = resources.getIdentifier(StringDecoder.decryptString(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 252), pkNmae);
        int close_id = resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decryptString(new byte[]{}, 22), pkNmae);

        contentLayout = layoutView.findViewById(layout_content_id);

        // bannerImage is the view found by close_id. The landscape branch later anchors
        // closeButton to the right of this same id.
        bannerImage = layoutView.findViewById(close_id);
        int button_positive_id = resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 195), pkNmae);
        positiveButton = layoutView.findViewById(button_positive_id);

        int btn_negative = resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 136), pkNmae);
        negativeButton = layoutView.findViewById(btn_negative);

        int close_id2 = resources.getIdentifier(StringDecoder.decryptString(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 229), pkNmae);
        closeButton = layoutView.findViewById(close_id2);

        primaryButtonId = getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 101), StringDecoder.decryptString(new byte[]{}, 182), getContext().getPackageName());
        secondaryButtonId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 146), StringDecoder.decryptString(new byte[]{}, 45), getContext().getPackageName());

        // secondaryButtons holds the view with id primaryButtonId, and primaryButtons holds the
        // view with id secondaryButtonId. The layoutMode rules below depend on this pairing.
        secondaryButtons = layoutView.findViewById(primaryButtonId);
        primaryButtons = layoutView.findViewById(secondaryButtonId);

        RelativeLayout.LayoutParams layoutLp;
        // Mode 0 makes primaryButtons full width and places it 20dp below the view whose id is
        // primaryButtonId. Mode 1 does the same for secondaryButtons below secondaryButtonId. New
        // params replace any rules the inflated layout gave that row.
        if (layoutMode == 0) {
            layoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutLp.addRule(RelativeLayout.BELOW, primaryButtonId);
            layoutLp.topMargin = DensityUtil2.dip2px(context, 20);
            primaryButtons.setLayoutParams(layoutLp);
        } else if (layoutMode == 1) {
            layoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutLp.addRule(RelativeLayout.BELOW, secondaryButtonId);
            layoutLp.topMargin = DensityUtil2.dip2px(context, 20);
            secondaryButtons.setLayoutParams(layoutLp);
        }

        //设置监听事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alpha animation runs on the clicked view, and dismiss follows at once, so
                // the close callback runs while the dialog is still showing. The dialog is
                // dismissed whether or not a close listener is set.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                alpha.setDuration(300);
                alpha.start();
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                dismiss();
            }
        });

        // These wrappers read the listener field on each click instead of capturing it, so a
        // listener set later still takes effect. Neither wrapper dismisses the dialog.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        // Screen size comes from the default display in pixels. Only a width strictly greater than
        // the height counts as landscape, so a square screen takes the portrait branch.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;

        // Base sizes in pixels: 60dp for the banner strip and 340dp for the content height.
        // widthBanner is reassigned later for other sizes.
        int widthBanner = DensityUtil2.dip2px(context, 60);
        int height = DensityUtil2.dip2px(context, 340);
        String a1 = StringDecoder.decryptString(new byte[]{}, 211) + height + StringDecoder2.decode(new byte[]{}, 36) + screenW + StringDecoder.decryptString(new byte[]{}, 59) + screenH;

        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 14), a1);
        if (screenW > screenH) {//横屏
            // Height is capped to the screen height; for example, a 1020px target on a 720px-tall
            // screen becomes 720. In dp and before capping, the content is then 340 − 60 = 280
            // wide and 280 − 10 = 270 tall.
            if (height > screenH) {
                height = screenH;
            }
            layoutLp = new RelativeLayout.LayoutParams(height - widthBanner, height - widthBanner - (DensityUtil2.dip2px(context, 10)));
            layoutLp.bottomMargin = -1 * widthBanner;
            layoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(layoutLp);
            String a2 = StringDecoder2.decode(new byte[]{}, 175) + height;
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 238), a2);
            String a3 = StringDecoder.decryptString(new byte[]{}, 11) + widthBanner;
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 62), a3);
            int widthButtons = DensityUtil2.dip2px(context, 70);
            // Banner width is the content height less two 70dp widths, giving 340 − 140 = 200dp
            // when uncapped, and it is 60dp tall. It sits above the content, and its −34dp bottom
            // margin makes it overlap the content.
            layoutLp = new RelativeLayout.LayoutParams(height - widthButtons * 2, widthBanner);
            layoutLp.bottomMargin = DensityUtil2.dip2px(context, -34);
            layoutLp.topMargin = DensityUtil2.dip2px(context, 10);
            layoutLp.addRule(RelativeLayout.ABOVE, layout_content_id);
            layoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerImage.setLayoutParams(layoutLp);

            // The close button is a 40dp square placed right of the banner view (close_id), offset
            // 10dp left and 18dp down.
            widthBanner = DensityUtil2.dip2px(context, 40);
            layoutLp = new RelativeLayout.LayoutParams(widthBanner, widthBanner);
            layoutLp.addRule(RelativeLayout.RIGHT_OF, close_id);
            layoutLp.leftMargin = DensityUtil2.dip2px(context, 10);
            layoutLp.topMargin = DensityUtil2.dip2px(context, 18);
            closeButton.setLayoutParams(layoutLp);
        } else {
            // In portrait the height is not capped. The content spans the width minus 30dp on each
            // side at the full 340dp height, centred. The banner is 60dp tall, inset 70dp from
            // each side, and overlaps the top of the content by 22dp.
            widthBanner = DensityUtil2.dip2px(context, 30);
            layoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            layoutLp.leftMargin = widthBanner;
            layoutLp.rightMargin = widthBanner;
            layoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(layoutLp);
            widthBanner = DensityUtil2.dip2px(context, 70);

            layoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(context, 60));

            layoutLp.leftMargin = widthBanner;
            layoutLp.rightMargin = widthBanner;
            layoutLp.bottomMargin = DensityUtil2.dip2px(context, -22);
            layoutLp.addRule(RelativeLayout.ABOVE, layout_content_id);
            layoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerImage.setLayoutParams(layoutLp);
        }

        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        // Removing dim, padding and background and setting MATCH_PARENT makes the window fill the
        // screen with nothing of its own drawn, so the inflated layout's views form the whole
        // popup.
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0f); // 设置全局背景的透明度
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;//listener为空时则隐藏该控件
        // Visibility is updated on every call, so passing a listener after null makes the button
        // visible again.
        positiveButton.setVisibility(visibility);
        this.positiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        negativeButton.setVisibility(visibility);
        this.negativeListener = listener;
    }
}
