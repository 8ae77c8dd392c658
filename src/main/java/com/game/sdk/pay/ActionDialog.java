/*
 * Dialog subclass whose content is built by the native initViews, which the constructor calls, and
 * whose public fields hold its views, sizes and three click listeners. The listeners start null,
 * and the static access methods return whatever listener is stored at the moment of the call.
 */
package com.game.sdk.pay;

import android.app.Dialog;
import android.content.Context;
import android.support.util.xotWCLDi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 弹框（图标、标题、内容、按钮的样式）
 */
public class ActionDialog extends Dialog {

    public View.OnClickListener cancelListener = null;// 取消事件监听器
    public View.OnClickListener confirmListener = null;// 确定事件监听器
    public View.OnClickListener extraListener = null;// 其他事件监听器
    public View dividerView;
    public View contentView;
    public ImageView iconView;
    public ImageView closeIcon;
    public LinearLayout buttonLayout;
    public LinearLayout bodyLayout;
    public LinearLayout titleLayout;
    public int iconSize;
    public int dialogHeight;
    public int dialogWidth;

    static {
        // Runs once when the class is initialized, so it completes before the constructor or any
        // static access method of this class runs.
        xotWCLDi.classes2Init0(701);
    }

    /**
     * 初始化显示的View
     *
     * @param context 上下文
     */
    public ActionDialog(Context context) {
        // super(context) must be the first statement of a constructor, so the Dialog is set up
        // with its context before initViews is called with the same context.
        super(context);
        initViews(context);
    }

    public static View.OnClickListener accessConfirmListener(ActionDialog dialog) {
        return dialog.confirmListener;
    }

    public static View.OnClickListener accessExtraListener(ActionDialog dialog) {
        return dialog.extraListener;
    }

    public static View.OnClickListener accessCancelListener(ActionDialog dialog) {
        return dialog.cancelListener;
    }

    public native void initViews(Context context);

    /**
     * 设置确定事件监听器
     *
     * @param listener View.OnClickListener
     */
    public native void setConfirmListener(View.OnClickListener listener);

    /**
     * 设置取消事件监听器
     *
     * @param listener View.OnClickListener
     */
    public native void setCancelListener(View.OnClickListener listener);

    /**
     * 设置其他事件监听器
     *
     * @param listener View.OnClickListener
     */
    public native void setExtraListener(View.OnClickListener listener);

}
