/*
 * Base dialog that the payment and force-exit prompts build on. The constructor runs
 * initContentView, then bindViews, then clearRootBackground, in that order. An override of
 * initContentView must set layout, or the view fields stay null. Subclasses then fill in the
 * title, content and button text, and read submitted as a guard against repeated clicks.
 */
package com.vivo.sdkplugin.dialog;

import app.strings.StringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class TemplateDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    public boolean submitted = false;
    public Context hostContext;
    public DialogLayout layout;

    public TemplateDialog(Context context) {
        super(context);
        this.hostContext = context;
        // Touches outside the dialog do not close it; only buttons or the back key do.
        setCanceledOnTouchOutside(false);
        // A subclass's initContentView runs here, before the subclass's own fields are set, so it
        // can rely only on hostContext.
        initContentView();
        bindViews();
        clearRootBackground();
    }

    public void initContentView() {
        // transparent window background
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogLayout layout = new DialogLayout(hostContext);
        setContentView(layout, layout.getDefaultLayoutParams());
        this.layout = layout;
    }

    private void bindViews() {
        if (layout != null) {
            titleView = layout.getTitleTextView();
            contentView = layout.getContentView();
            leftButton = layout.getLeftButton();
            rightButton = layout.getRightButton();
        }
    }

    private void clearRootBackground() {
        try {
            // getIdentifier is given a fully qualified name with null type and package. Any
            // exception from the lookup or from setting the colour is swallowed, so building the
            // dialog never fails here.
            int rootId = getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 254), null, null);
            View root = findViewById(rootId);
            root.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Called by PaymentDialogs.onResume so a guarded button works again.
     */
    public void resetSubmitted() {
        submitted = false;
    }

    public View getContentView() {
        return contentView;
    }

    public void setTitleHtml(String title) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(title));
        }
    }

    public void setContentHtml(String content) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(content));
        }
    }

    /**
     * Unlike the setters above, this has no null check: it needs a layout with a left button, and
     * it returns the button so callers can attach a click listener.
     */
    public TextView setLeftButtonText(String text) {
        leftButton.setText(text);
        return leftButton;
    }

    public TextView setRightButtonText(String text) {
        rightButton.setText(text);
        return rightButton;
    }

    public Context getHostContext() {
        return hostContext;
    }
}
