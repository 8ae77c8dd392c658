/*
 * Gates startup behind a consent dialog that is shown again whenever the app's version code
 * changes. check compares the stored version code and consent flag with the current version code,
 * then either calls the confirm listener at once or shows the dialog. The dialog's title gets two
 * coloured, enlarged keywords that open the user agreement and the privacy policy through
 * AgreementManager. The confirm button calls the confirm listener, dismisses the dialog and stores
 * the current version code and consent flag. The version and flag fields are static, so all
 * instances share them.
 */
package com.galdavik.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.OygjnXRTF.task.AgreementManager;
import com.galdavik.utils.DeviceUtils;
import com.galdavik.utils.SharedPrefsHelper;
import com.galdavik.utils.ResourceLookup;

import app.strings.StringDecoder2;
import app.strings.StringDecoder2;

import logging.AppLogger;

public class PrivicyHelper {
    /**
     * Set by check; if showPrivacy is called without a prior check, confirming stores whatever
     * value check last set, or 0 if check never ran.
     */
    private static long currentVersionCode = 0;
    private static long versionCode = 0;
    private static boolean isCheckPrivacy = false;
    /**
     * Preference keys under which the confirmed version code and consent flag are read and
     * written.
     */
    private static String SP_VERSION_CODE;
    private static String SP_PRIVACY;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;
    private Context act;

    public PrivicyHelper(Context context) {
        this.act = context;
    }

    /**
     * The confirm listener is the single continuation point: it runs here right away when consent
     * matches, or later from the dialog's confirm button.
     */
    public void check() {
        currentVersionCode = DeviceUtils.getAppVersionCode(act);
        versionCode = (long) SharedPrefsHelper.get(act, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SharedPrefsHelper.get(act, SP_PRIVACY, false);
        // Skips the dialog only when consent was stored for this exact version; stored 12 with the
        // flag set and current 12 skips it, while stored 12 and current 13, or a false flag, shows
        // it.
        if (isCheckPrivacy && versionCode == currentVersionCode) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick();
            }
        } else {
            showPrivacy();
        }
    }

    public void showPrivacy() {
        AppLogger.print(StringDecoder2.decode(new byte[0], 99), StringDecoder2.decode(new byte[0], 227));
        showPrivacy(true);
    }

    public void showPrivacy(boolean autoShow) {
        AppLogger.print(StringDecoder2.decode(new byte[0], 153), StringDecoder2.decode(new byte[0], 199));
        final PrivacyDialog privacyDialog = new PrivacyDialog(act);
        // The views exist before show because PrivacyDialog's constructor already set the content
        // view; the ids are found by name from decoded strings.
        TextView tipTitle = (TextView) privacyDialog.findViewById(ResourceLookup.getId(act.getApplicationContext(), StringDecoder2.decode(new byte[0], 58)));
        TextView cancelBtn = (TextView) privacyDialog.findViewById(ResourceLookup.getId(act.getApplicationContext(), StringDecoder2.decode(new byte[0], 156)));
        TextView confirmBtn = (TextView) privacyDialog.findViewById(ResourceLookup.getId(act.getApplicationContext(), StringDecoder2.decode(new byte[0], 51)));


        privacyDialog.show();

        String title = act.getResources().getString(ResourceLookup.getStringId(act.getApplicationContext(), StringDecoder2.decode(new byte[0], 235)));
        String agreementKeyword = act.getResources().getString(ResourceLookup.getStringId(act.getApplicationContext(), StringDecoder2.decode(new byte[0], 42)));
        String privacyKeyword = act.getResources().getString(ResourceLookup.getStringId(act.getApplicationContext(), StringDecoder2.decode(new byte[0], 218)));
        // Both keywords must appear in the title string, because indexOf returns -1 for a missing
        // keyword and setSpan then throws on the negative start.
        int start = title.indexOf(agreementKeyword);
        int end = title.indexOf(privacyKeyword);
        // Highlight both keywords and make them clickable
        SpannableString mSpannableString = new SpannableString(title);
        mSpannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceLookup.getColorId(act.getApplicationContext(), StringDecoder2.decode(new byte[0], 215)))), start, start + agreementKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceLookup.getColorId(act.getApplicationContext(), StringDecoder2.decode(new byte[0], 94)))), end, end + privacyKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Enlarges each keyword to 18 dip, since the second argument makes the size
        // density-independent.
        mSpannableString.setSpan(new AbsoluteSizeSpan(18, true), start, start + agreementKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableString.setSpan(new AbsoluteSizeSpan(18, true), end, end + privacyKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // updateDrawState drops the underline and does not call super, which also skips
        // ClickableSpan's default link colour, so the ForegroundColorSpan colour stays visible.
        mSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AgreementManager.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start, start + agreementKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AgreementManager.getInstance().openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, end, end + privacyKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight means tapping a keyword shows no coloured background.
        tipTitle.setHighlightColor(0);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tipTitle.setMovementMethod(LinkMovementMethod.getInstance());
        tipTitle.setText(mSpannableString);
        WindowManager manager = (WindowManager) act.getSystemService(StringDecoder2.decode(new byte[0], 167));
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = privacyDialog.getWindow().getAttributes();
        // On a display 1080 px wide and 2340 px tall, the width becomes 864 px and y becomes -351,
        // which moves the dialog up from its centred position.
        lp.width = (int) (display.getWidth() * 0.8); // Width set to 80% of the display
        lp.y = -(int) (display.getHeight() * 0.15); // Shift up by 15% of the display height
        privacyDialog.getWindow().setAttributes(lp);
        // The listener runs first, then the dialog closes, and only then is consent stored; the
        // next check with the same version code skips the dialog.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                privacyDialog.dismiss();
                SharedPrefsHelper.put(act, SP_VERSION_CODE, currentVersionCode);
                SharedPrefsHelper.put(act, SP_PRIVACY, true);
            }
        });
    }


    /**
     * Stores the cancel listener and returns this so setters can be chained.
     */
    public PrivicyHelper setCancelClickListener(OnSweetClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }


    /**
     * Stores the listener that check or the confirm button calls, and returns this for chaining.
     */
    public PrivicyHelper setConfirmClickListener(OnSweetClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }


    public interface OnSweetClickListener {
        /**
         * Click
         */
        void onClick();
    }
}
