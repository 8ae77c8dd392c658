/*
 * Shows a prompt that can only be left by ending the app process. onCreate reads a message from
 * the launch parameters and shows ForceExitDialog on the hosting activity. The dialog uses a
 * fallback text when the message is empty, has one button that kills the current process, and
 * ignores the back key.
 */
package com.vivo.sdkplugin.dialog;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/**
 * 强制退出提示弹窗
 */
public class ForceExitPrompt extends BaseActivityDelegate {

    public ForceExitPrompt(Activity context, Map<String, String> data) {
        super(context, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder2.decode(new byte[]{}, 87), StringDecoder.decryptString(new byte[]{}, 239));
    }

    public static class ForceExitDialog extends TemplateDialog {

        public String message;

        /**
         * By this point the base constructor has already run initContentView and bound the views,
         * so setupViews must run here, after message is stored.
         */
        public ForceExitDialog(Context context, String message) {
            super(context);
            this.message = message;
            setupViews();
        }

        @Override
        public void initContentView() {
            // Must still assign this.layout, because the base constructor binds the title, content
            // and button views from it right after this call; hostContext is already set at that
            // point.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogLayout layout = new DialogLayout(hostContext, DialogLayout.Style.SINGLE_BUTTON);
            setContentView(layout, layout.getDefaultLayoutParams());
            this.layout = layout;
        }

        public void setupViews() {
            setTitleHtml(StringDecoder.decryptString(new byte[]{}, 166));

            // Covers both null and empty, so the content view is never blank.
            if (TextUtils.isEmpty(message)) {
                message = StringDecoder2.decode(new byte[]{}, 236);
            }

            setContentHtml(message);

            View contentView = getContentView();
            if (contentView instanceof TextView) {
                TextView tv = (TextView) contentView;
                // Converts 16 dip to pixels with the host's display metrics, e.g. 32 px at density
                // 2.0; top, right and bottom padding are reset to 0.
                int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, hostContext.getResources().getDisplayMetrics());
                tv.setPadding(paddingLeft, 0, 0, 0);
            }

            setRightButtonText(StringDecoder.decryptString(new byte[]{}, 190))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The process ends directly and the dialog is never dismissed first.
                            Helpers.killCurrentProcess();
                        }
                    });
        }

        @Override
        public void onBackPressed() {
            // disable default back pressed close event
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If the key is absent this is null, and the dialog falls back to its default text.
        String message = params.get(StringDecoder.decryptString(new byte[]{}, 205));
        (new ForceExitDialog(activity, message)).show();
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 167));
        // Returns true without calling super, unlike PaymentDialogs, which defers to the base
        // class.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getPageType() {
        return 1;
    }
}
