/*
 * Shows a consent screen whose message text carries two or three clickable link spans, and reports
 * the user's choice through the OverlayPermission singleton. onCreate builds the layout and fills
 * the permission rows from SplashManager.getPermissions. It also tags the close, negative and
 * positive buttons with 1, 3 and 2, and sends every click to onClick, which dispatches by tag.
 * Accepting marks the grant and calls callback.onGranted before finishing. Declining either
 * finishes at once through closeDialog or, for some agreement codes, opens a confirmation dialog
 * from showCancelDialog while rootView is hidden.
 */
package com.ralmevio.dialog;

import static app.strings.StringDecoder2.decode;
import static app.strings.StringDecoder.decryptString;

import app.permission.OverlayPermission;
import app.permission.ui.SizedDialog;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MetaDataReader;
import app.adsdk.bridge.Analytics;
import app.net.signed.RemoteConfigManager;
import app.remoteconfig.SplashManager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.ex.zqps.vivo.R;

public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = decryptString(new byte[] {  }, 41);

    /**
     * Set from SplashManager.getCloseMode in onCreate; it picks the tips image and is passed to
     * buildPrivacyText when that image is clicked.
     */
    public int flag = 0;

    /**
     * Read from the intent extra in onCreate with default 0; the link spans read this field when
     * clicked, not when they are built.
     */
    public int companyIndex = 0;

    /**
     * Hidden while the confirmation dialog is open and made visible again by that dialog's
     * negative and close listeners, so it must be assigned in onCreate before showCancelDialog can
     * run.
     */
    private View rootView = null;

    private Button closeBtn;

    private Button nagativeBtn;

    private Button positiveBtn;

    private ImageView ageAppropriateTips;

    /**
     * Kept as a field because the listeners passed into createMyDialog are built before the dialog
     * exists and call cancelDialog.cancel() later through this reference.
     */
    private Dialog cancelDialog;

    /**
     * Denial path: the grant is cleared before onDenied is called, so the callback already sees
     * the revoked state, and then the activity finishes.
     */
    private void closeDialog()
    {
        OverlayPermission.getInstance(this).clearGranted();

        if (OverlayPermission.getInstance(this).callback != null)
        {
            OverlayPermission.getInstance(this).callback.onDenied();
        }

        ProtocolDialogActivity.this.finish();
    }

    private Dialog createMyDialog(final Context ctx, String title, String positiveTxt, String negativeTxt, View.OnClickListener positiveListener, View.OnClickListener negativeListener, View.OnClickListener cancelListener)
    {
        var dialog = new SizedDialog(ctx, 330f, -2.0F, R.layout.pzd, R.style.pzz);

        // The message view and buttons are looked up in this content layout, so the findViewById
        // calls below must come after it.
        dialog.setContentView(R.layout.pzd);

        TextView msg = (TextView) dialog.findViewById(R.id.rba);
        Button btnPositive = (Button) dialog.findViewById(R.id.btn_positive);
        Button btnNegative = (Button) dialog.findViewById(R.id.btn_negative);
        ImageView closeBtn = (AppCompatImageView) dialog.findViewById(R.id.s3n);

        // Without LinkMovementMethod the ClickableSpans would be drawn but taps on them would not
        // reach their onClick.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        // Mode 1 selects the shorter dialog strings and their smaller span offsets.
        msg.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        btnPositive.setText(positiveTxt);
        btnNegative.setText(negativeTxt);

        // A null listener leaves that button with no handler, so tapping it does nothing.
        if (positiveListener != null)
        {
            btnPositive.setOnClickListener(positiveListener);
        }

        if (negativeListener != null)
        {
            btnNegative.setOnClickListener(negativeListener);
        }

        if (cancelListener != null)
        {
            closeBtn.setOnClickListener(cancelListener);
        }

        return dialog;
    }

    /**
     * Builds the link text from a string resource chosen by mode and by whether SplashManager has
     * an image path, then places spans at fixed character offsets. In mode 0 the spans cover
     * [7,13), [14,20) and [21,29); in mode 1 they cover [2,6), [7,11) and [12,18). The offsets
     * must match the resource text, because setSpan throws IndexOutOfBoundsException when an end
     * passes the text length.
     */
    private SpannableStringBuilder createSpannableString(int mode)
    {
        // Despite its name, this holds the image path; only whether it is empty matters, as that
        // chooses between the two-link and the three-link variant.
        var closeBtn = SplashManager.getInstance().getImagePath();

        var len = TextUtils.isEmpty(closeBtn) ? getResources().getString(R.string.rt1) : getResources().getString(R.string.dt);

        int start1 = 7;
        int start2 = 14;

        int start3 = 21;

        int count1 = 6;
        int count2 = 6;
        int count3 = 8;

        if (1 == mode)
        {
            len = TextUtils.isEmpty(closeBtn) ? getResources().getString(R.string.d69) : getResources().getString(R.string.pjz);

            start1 = 2;
            start2 = 7;
            start3 = 12;

            count1 = 4;
            count2 = 4;
            count3 = 6;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(len);

        // An empty path gives only two coloured ranges, and the third range is left plain.
        if (TextUtils.isEmpty(closeBtn))
        {
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(decryptString(new byte[] {  }, 71))), start1, start1 + count1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(decode(new byte[] {  }, 140))), start2, start2 + count2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else
        {
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(decryptString(new byte[] {  }, 39))), start1, start1 + count1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(decryptString(new byte[] {  }, 102))), start2, start2 + count2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(decryptString(new byte[] {  }, 134))), start3, start3 + count3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // The first link reports an event and then opens the alt page for companyIndex. Its
        // updateDrawState sets its own colour and removes the default underline.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Analytics.reportEvent(decode(new byte[] {  }, 177));

                RemoteConfigManager.obtain().openAltPage(ProtocolDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(decryptString(new byte[] {  }, 156)));
                textPaint.setUnderlineText(false);
            }
        };

        // The clickable span covers the same range as the first colour span, so the tappable area
        // and the coloured area coincide.
        stringBuilder.setSpan(clickableSpan1, start1, start1 + count1, 0);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // This link opens its page before reporting, the reverse of the first link's
                // order.
                RemoteConfigManager.obtain().openAdPage(ProtocolDialogActivity.this, companyIndex);

                Analytics.reportEvent(decode(new byte[] {  }, 19));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(decryptString(new byte[] {  }, 25)));
                ds.setUnderlineText(false);
            }
        };

        stringBuilder.setSpan(clickableSpan2, start2, start2 + count2, 0);

        // The third link exists only in the variant that also coloured the third range, keeping
        // the links and colours in step.
        if (!TextUtils.isEmpty(closeBtn))
        {
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteConfigManager.obtain().openPageWithSource(ProtocolDialogActivity.this, companyIndex);

                    Analytics.reportEvent(decryptString(new byte[] {  }, 172));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(decryptString(new byte[] {  }, 67)));
                    ds.setUnderlineText(false);
                }
            };

            stringBuilder.setSpan(clickableSpan3, start3, start3 + count3, 0);
        }

        return stringBuilder;
    }

    /**
     * Example: a configured code of 4 is returned as 4, while -1 becomes 6. Code 6 shows the
     * negative button, sends both the close and negative buttons to the confirmation dialog, and
     * makes a second refusal there final.
     */
    private int getAgreementFlag()
    {
        int code = RemoteConfigManager.obtain().getCode();

        // -1 means no value is configured; fall back to 6
        if (code == -1)
            code = 6;

        return code;
    }

    /**
     * Opens the confirmation dialog after a first refusal. agreementFlag decides whether refusing
     * again denies and finishes, or only returns to the main view.
     */
    private void showCancelDialog(final int agreementFlag)
    {
        Analytics.reportEvent(decryptString(new byte[] {  }, 111));

        // The positive listener repeats the accept path of tag 2 in onClick: cancel, mark granted,
        // notify, finish.
        cancelDialog = createMyDialog(this,
                "",
                getString(R.string.ls8),
                getString(R.string.kk3), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportEvent(decryptString(new byte[] {  }, 159));

                cancelDialog.cancel();

                OverlayPermission.getInstance(ProtocolDialogActivity.this).markGranted();

                if (OverlayPermission.getInstance(ProtocolDialogActivity.this).callback != null)
                {
                    OverlayPermission.getInstance(ProtocolDialogActivity.this).callback.onGranted();
                }

                ProtocolDialogActivity.this.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportEvent(decode(new byte[] {  }, 37));

                // For codes 3 and 6 the second refusal is final; for codes 2 and 5 the dialog
                // closes and the main view is shown again.
                if (agreementFlag == 3 || agreementFlag == 6)
                {
                    closeDialog();

                    return;
                }

                cancelDialog.cancel();

                rootView.setVisibility(View.VISIBLE);
            }
        }, new View.OnClickListener() {
            // The close icon always returns to the main view, whatever the code.
            @Override
            public void onClick(View v) {
                Analytics.reportEvent(decode(new byte[] {  }, 104));

                cancelDialog.cancel();

                rootView.setVisibility(View.VISIBLE);
            }
        });

        // Back and outside taps cannot dismiss the dialog, so it closes only through one of the
        // three listeners, each of which restores rootView or finishes.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();

        // INVISIBLE rather than GONE keeps the main layout's size while only the confirmation
        // dialog is visible.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The tagged buttons are handled first; the untagged tips image is matched by its view id.
        if (v.getTag() != null)
        {
            // Tags were set from int literals in onCreate, so they unbox as Integer; a non-Integer
            // tag would throw ClassCastException here.
            switch ((Integer) v.getTag())
            {
                case 1:
                    Analytics.reportEvent(decode(new byte[] {  }, 120));

                    final int code1 = getAgreementFlag();

                    // From the close button, codes 2, 3, 5 and 6 get the confirmation step; any
                    // other code, for example 4 or 1, denies at once.
                    if (code1 == 2 || code1 == 3 || code1 == 5 || code1 == 6)
                    {
                        showCancelDialog(code1);
                    } else
                    {
                        closeDialog();
                    }

                    break;

                case 2:
                    Analytics.reportEvent(decode(new byte[] {  }, 162));

                    OverlayPermission.getInstance(this).markGranted();

                    if (OverlayPermission.getInstance(this).callback != null)
                    {
                        OverlayPermission.getInstance(this).callback.onGranted();
                    }

                    ProtocolDialogActivity.this.finish();

                    break;

                case 3:
                    Analytics.reportEvent(decode(new byte[] {  }, 148));

                    final int code00 = getAgreementFlag();

                    // The negative button is visible only for codes 4, 5 and 6, so here 5 and 6
                    // get the confirmation step and 4 denies immediately.
                    if (code00 == 5 || code00 == 6)
                    {
                        showCancelDialog(code00);
                    } else
                    {
                        closeDialog();
                    }

                    break;
            }
        } else if (v.getId() == R.id.vat)
        {
            // The tips image is only visible for flag values 1 to 3; an empty text result shows
            // nothing.
            var age = SplashManager.getInstance().buildPrivacyText(this, flag);

            if (!TextUtils.isEmpty(age))
            {
                SplashManager.getInstance().showPrivacyDialog(this, age);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 26 and 27 with targetSdkVersion 28 or higher, the orientation request is skipped
        // and only logged; all other combinations apply the SplashManager orientation.
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtils.logDebug(decode(new byte[] {  }, 178), decode(new byte[] {  }, 196));
        } else
        {
            setRequestedOrientation(SplashManager.getInstance().getScreenOrientation());
        }

        // Called before super.onCreate and setContentView, ahead of the window content being set.
        SplashManager.getInstance().applyFullScreen(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);

        rootView = findViewById(R.id.fu7);

        // Full width and wrapped height, centred.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView tv1 = (TextView) findViewById(R.id.yfd);
        TextView tv2 = (TextView) findViewById(R.id.tmo);
        TextView tv3 = (TextView) findViewById(R.id.kmi);
        // All three rows start hidden and are shown only when a permission string matches.
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);

        // Each permission string is tested for three substrings, so one string can reveal several
        // rows. A null or empty list falls back to showing only tv2.
        String[] tags = SplashManager.getInstance().getPermissions();
        if (tags != null && tags.length > 0) {

            for (int i = 0; i < SplashManager.getInstance().getPermissions().length; i++) {
                String  tag = SplashManager.getInstance().getPermissions()[i];
                if (tag.contains(decryptString(new byte[] {  }, 45))) {
                    tv2.setVisibility(View.VISIBLE);
                    tv2.setText(getResources().getString(R.string.trx) + getResources().getString(R.string.tc8));
                }
                if (tag.contains(decryptString(new byte[] {  }, 41))) {
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText(getResources().getString(R.string.gu6) + getResources().getString(R.string.efl));
                }
                if (tag.contains(decode(new byte[] {  }, 77))) {
                    tv3.setVisibility(View.VISIBLE);
                    tv3.setText(getResources().getString(R.string.rfd) + getResources().getString(R.string.cx));
                }

            }
        } else {
            tv2.setVisibility(View.VISIBLE);
            tv2.setText(getResources().getString(R.string.trx) + getResources().getString(R.string.tc8));
        }


        // Must be read before createSpannableString below so that the spans and the later dialog
        // use the same index.
        companyIndex = getIntent().getIntExtra(decryptString(new byte[] {  }, 209), 0);

        TextView msg = (TextView) findViewById(R.id.kfc);
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        msg.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        // The tags 1, 3 and 2 are the case labels in onClick; changing one here requires changing
        // the switch.
        closeBtn = ((Button) findViewById(R.id.cgd));
        closeBtn.setTag(1);
        nagativeBtn = ((Button) findViewById(R.id.yrn));
        nagativeBtn.setTag(3);
        positiveBtn = ((Button) findViewById(R.id.ei5));
        positiveBtn.setTag(2);

        ageAppropriateTips = (ImageView) findViewById(R.id.vat);

        LogUtils.logDebug(decryptString(new byte[] {  }, 188), decryptString(new byte[] {  }, 203) + SplashManager.getInstance().getCloseMode());

        // Values 1, 2 and 3 pick a tips image; 0 or any other value hides it, and a view that is
        // GONE receives no clicks.
        flag = SplashManager.getInstance().getCloseMode();

        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.yzs));

                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.lzw));

                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.yjj));

                break;
            case 0:
            default:
                ageAppropriateTips.setVisibility(View.GONE);

                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // The negative button appears only for codes 4, 5 and 6, including an unconfigured code,
        // which getAgreementFlag maps to 6.
        final int code2 = getAgreementFlag();

        if (code2 == 4 || code2 == 5 || code2 == 6)
        {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else
        {
            nagativeBtn.setVisibility(View.GONE);
        }

        // Runs after setContentView so that it applies to the window that now holds the content.
        MetaDataReader.hideSystemUi(this);

        Analytics.reportEvent(decode(new byte[] {  }, 253));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed so the dialog cannot be dismissed with it
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the event, so the default back handling that would finish
            // the activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false without calling super, so touches no view consumes are ignored here,
        // including the outside-touch finish that Activity.onTouchEvent would perform.
        return false;
    }
}
