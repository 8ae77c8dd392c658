/*
 * Shows a one-button message dialog built from TipDialog. showTip2 fills in the given title and
 * content and sizes the window to 80% of the display width. It also raises the window by 15% of
 * the display height. The confirm button calls the confirm listener, if one is set, and then
 * dismisses the dialog. The setters return this, so a listener can be set in the same expression
 * that creates the helper.
 */
package com.galdavik.views;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdavik.utils.ResourceLookup;

import app.strings.StringDecoder2;

public class TipHelper {
    private Context act;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;

    public TipHelper(Context context) {
        this.act = context;
    }


    public void showTip(String title,String content) {
    }
    /**
     * Shows a dialog with the given title and content
     */
    public void showTip2(String title, String content) {
        final TipDialog tipDialog = new TipDialog(act);
        TextView tipTitle = (TextView) tipDialog.findViewById(ResourceLookup.getId(act.getApplicationContext(),
                StringDecoder2.decode(new byte[0], 58)));
        TextView tipContent = (TextView) tipDialog.findViewById(ResourceLookup.getId(act.getApplicationContext(),
                StringDecoder2.decode(new byte[0], 225)));

        TextView confirmBtn = (TextView) tipDialog.findViewById(ResourceLookup.getId(act.getApplicationContext(),
                StringDecoder2.decode(new byte[0], 198)));

        // The text views were found before show because TipDialog's constructor already set the
        // content view; the window attributes are applied after show.
        tipDialog.show();
        tipTitle.setText(title);
        tipContent.setHighlightColor(0);
        tipContent.setMovementMethod(LinkMovementMethod.getInstance());
        tipContent.setText(content);
        WindowManager manager = (WindowManager) act.getSystemService(StringDecoder2.decode(new byte[0], 194));
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = tipDialog.getWindow().getAttributes();
        // For example, a display 720 px wide and 1600 px tall gives a width of 576 and a y offset
        // of -240.
        lp.width = (int) (display.getWidth() * 0.8); // Width set to 80% of the display
        lp.y = -(int) (display.getHeight() * 0.15); // Shift up by 15% of the display height
        tipDialog.getWindow().setAttributes(lp);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog as showing.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                tipDialog.dismiss();
            }
        });
    }


    public TipHelper setCancelClickListener(OnSweetClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }


    public TipHelper setConfirmClickListener(OnSweetClickListener listener) {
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
