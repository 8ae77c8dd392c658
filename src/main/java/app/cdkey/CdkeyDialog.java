/*
 * Shows a dialog where the user types a code. onCreate builds the view, sizes it and lets a tap
 * outside cancel it. The submit button hands any non-empty text to the OnCDKeyListener, and the
 * close button dismisses the dialog. Empty input only shows a short toast and leaves the dialog
 * open.
 */
package app.cdkey;

import static app.strings.StringDecoder.decryptString;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ex.zqps.vivo.R;

/**
 * @Description: CDKEY 输入界面
 */
public class CdkeyDialog extends Dialog implements View.OnClickListener {
    public ImageView closeButton;
    public EditText codeInput;
    public ImageView submitButton;

    public LayoutInflater inflate;
    public OnCDKeyListener listener;

    public interface OnCDKeyListener {
        void startUseCDKey(String code);
    }

    public CdkeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initView() {
        // 引入视图
        Context context = getContext();
        context.getPackageName();

        // The inflater is fetched as a system service by a decoded name, and the layout is
        // inflated with no parent so that setContentView gives it the dialog window.
        inflate = (LayoutInflater) context.getSystemService(decryptString(new byte[]{}, 206));
        ViewGroup rootView = (ViewGroup) inflate.inflate(R.layout.jrv, null);
        closeButton = rootView.findViewById(R.id.o23);
        codeInput = rootView.findViewById(R.id.p9u);
        submitButton = rootView.findViewById(R.id.ap0);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(rootView);
        // 隐藏背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(OnCDKeyListener listener) {
        this.listener = listener;
    }

    // 设置 Dialog 的宽度
    public void setWidthRatio(float w) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Width is a fraction of the screen width, truncated to int: with 0.9 on a 1080-pixel-wide
        // screen, 1080 * 0.9 = 972 pixels, while the height follows the content.
        wl.width = (int) ((double) dm.widthPixels * w);
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    @Override
    public void onClick(View v) {
        // Every click fades the tapped view from transparent to opaque over 300 ms before the
        // button is handled.
        ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
        if (v.getId() == R.id.ap0) {
            String code = codeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(), decryptString(new byte[]{}, 5), Toast.LENGTH_SHORT).show();
                return;
            }
            // With no listener set, a non-empty code is silently ignored and the dialog stays
            // open.
            if (listener != null) {
                listener.startUseCDKey(code);
            }
        } else if (v.getId() == R.id.o23) {
            // 取消
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built only here, so the view fields stay null until the dialog is first
        // created.
        initView();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }
}
