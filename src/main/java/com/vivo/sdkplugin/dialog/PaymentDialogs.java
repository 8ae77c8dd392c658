/*
 * Drives a payment flow through one of two dialogs, chosen in onCreate by a type parameter, and
 * reports each outcome through AuthenticManager. A failure code is used for each way out: 107 for
 * an unknown type, 101 for leaving the retry dialog, 106 for declining the confirm dialog, 105
 * when no pay info arrives, and the pay result code otherwise. Both dialogs end through cancel(),
 * and the cancel listener set in onCreate then finishes the host activity. The retry dialog's
 * submitted flag blocks repeated browser opens until onResume clears it.
 */
package com.vivo.sdkplugin.dialog;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.command.BridgeListener;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.ui.BaseActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/**
 * 支付弹窗
 */
public class PaymentDialogs extends BaseActivityDelegate {

    /**
     * Null until onCreate picks a known type; it stays null for an unknown type, and onResume
     * checks for that case.
     */
    private TemplateDialog currentDialog;

    public PaymentDialogs(Activity context, Map<String, String> data) {
        super(context, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        LOG.d(StringDecoder.decryptString(new byte[]{}, 254), StringDecoder.decryptString(new byte[]{}, 251));

        if (currentDialog != null) {
            // Re-enables the retry button once the user comes back, for example from the browser
            // opened by PaymentRetryDialog.
            currentDialog.resetSubmitted();
        }

        String scene = params.get(StringDecoder.decryptString(new byte[]{}, 139));
        // When the scene parameter matches this value, the activity closes and reports failure 102
        // on every resume.
        if (TextUtils.equals(scene, StringDecoder2.decode(new byte[]{}, 51))) {
            finish();
            AuthenticManager.getInstance().notifyFailed(102);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String type = params.get(StringDecoder.decryptString(new byte[]{}, 90));
        LOG.d(StringDecoder.decryptString(new byte[]{}, 81), StringDecoder.decryptString(new byte[]{}, 185) + type);
        // String.valueOf turns a missing type into the text "null", so the equals calls below
        // cannot throw.
        String dialogType = String.valueOf(type);
        if (dialogType.equals(StringDecoder2.decode(new byte[]{}, 77))) {
            StatsReporter.reportEvent(activity, StringDecoder2.decode(new byte[]{}, 131), new String[0]);
            currentDialog = new PaymentRetryDialog(activity);
        } else if (dialogType.equals(StringDecoder.decryptString(new byte[]{}, 105))) {
            StatsReporter.reportEvent(activity, StringDecoder.decryptString(new byte[]{}, 53), new String[0]);
            currentDialog = new PaymentConfirmDialog(activity);
        } else {
            finish();
            // For an unknown type no dialog is created, so the listener and show steps below are
            // skipped.
            AuthenticManager.getInstance().notifyFailed(107);
        }
        if (currentDialog != null) {
            // Every cancel() in the nested dialogs, including a back-key cancel, ends up here and
            // finishes the host activity.
            currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            currentDialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 116));
        return super.onBackPressed();
    }


    public static class PaymentRetryDialog extends TemplateDialog {


        public PaymentRetryDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleHtml(StringDecoder.decryptString(new byte[]{}, 44));
            setContentHtml(StringDecoder.decryptString(new byte[]{}, 91));

            setRightButtonText(StringDecoder.decryptString(new byte[]{}, 30))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Blocks double taps: only the first click opens the browser until
                            // onResume calls resetSubmitted.
                            if (submitted) {
                                return;
                            }
                            submitted = true;

                            trackEvent(getContext(), StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decryptString(new byte[]{}, 224));
                            // The cast requires the dialog to have been built with an Activity, as
                            // onCreate does.
                            Activity activity = (Activity) getHostContext();
                            Helpers.openByBrowser(activity, StringDecoder2.decode(new byte[]{}, 134));
                        }
                    });

            setLeftButtonText(StringDecoder2.decode(new byte[]{}, 58))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent(getContext(), StringDecoder.decryptString(new byte[]{}, 131), StringDecoder.decryptString(new byte[]{}, 46));
                            // The failure is reported before cancel() finishes the host.
                            AuthenticManager.getInstance().notifyFailed(101);
                            cancel();
                        }
                    });

            LOG.d(StringDecoder2.decode(new byte[]{}, 15), StringDecoder.decryptString(new byte[]{}, 222));
        }

        @Override
        public void onBackPressed() {
            // Dialog.onBackPressed cancels a cancelable dialog, which finishes the host through
            // the listener, and failure 101 is then reported as with the left button.
            super.onBackPressed();

            trackEvent(getContext(), StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 250));
            AuthenticManager.getInstance().notifyFailed(101);
        }

    }

    public static class PaymentConfirmDialog extends TemplateDialog {

        public PaymentConfirmDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleHtml(StringDecoder2.decode(new byte[]{}, 196));
            setContentHtml(StringDecoder2.decode(new byte[]{}, 68));

            setRightButtonText(StringDecoder2.decode(new byte[]{}, 39))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent(getContext(), StringDecoder.decryptString(new byte[]{}, 14), StringDecoder.decryptString(new byte[]{}, 54));
                            // Uses dismiss rather than cancel, so the host activity stays open
                            // while the pay info request is running.
                            dismiss();

                            PayRequest payRequest = new PayRequest();
                            // The request reuses the parameters already held by AuthenticManager.
                            payRequest.setParams(AuthenticManager.getInstance().getParams());
                            UnionSdkManager.getInstance().bindBridgeListener(payRequest,
                                    new BridgeListener() {
                                        @Override
                                        public void onPayInfo(final VivoPayInfo vivoPayInfo) {
                                            // Without pay info there is nothing to pay, so failure
                                            // 105 is reported and the host is closed.
                                            if (vivoPayInfo == null) {
                                                AuthenticManager.getInstance().notifyFailed(105);
                                                cancel();
                                                return;
                                            }

                                            Activity activity = (Activity) getHostContext();
                                            LOG.d(StringDecoder2.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 53));
                                            // Starts the payment on the host activity; the
                                            // callback below ends the flow.
                                            SdkManager.getInstance().getProxyClient().payV2(activity, vivoPayInfo, new VivoPayCallback() {
                                                @Override
                                                public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                                                    // A result code of 0 counts as success, and any
                                                    // other code is passed on unchanged as the failure
                                                    // code.
                                                    if (resultCode == 0) {
                                                        AuthenticManager.getInstance().notifySuccess();
                                                    } else {
                                                        AuthenticManager.getInstance().notifyFailed(resultCode);
                                                    }
                                                    // Calling cancel() after the earlier dismiss() still
                                                    // reaches the cancel listener, so the host activity
                                                    // is finished whatever the pay result.
                                                    cancel();
                                                }
                                            });

                                        }
                                    }, getContext().getPackageName());
                        }
                    });

            setLeftButtonText(StringDecoder.decryptString(new byte[]{}, 107))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent(getContext(), StringDecoder2.decode(new byte[]{}, 61), StringDecoder.decryptString(new byte[]{}, 84));
                            cancel();

                            AuthenticManager.getInstance().notifyFailed(106);
                        }
                    });

            LOG.d(StringDecoder2.decode(new byte[]{}, 130), StringDecoder.decryptString(new byte[]{}, 3));
        }

        @Override
        public void onBackPressed() {
            // As in the retry dialog, super cancels the dialog, and declining is reported as
            // failure 106.
            super.onBackPressed();

            trackEvent(getContext(), StringDecoder2.decode(new byte[]{}, 12), StringDecoder2.decode(new byte[]{}, 0));
            AuthenticManager.getInstance().notifyFailed(106);
        }
    }

    /**
     * Wraps the label in a one-element array, the extra-arguments form StatsReporter.reportEvent
     * takes.
     */
    public static void trackEvent(Context context, String action, String label) {
        StatsReporter.reportEvent(context, action, new String[]{label});
    }

    @Override
    public int getPageType() {
        return 1;
    }

}
