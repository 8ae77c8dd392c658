package app.permission.ui;

import app.permission.OverlayPermission;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class SizedDialog extends Dialog {
    public SizedDialog(@NonNull Context context, float width, float height, int viewId, int themeResId) {
        super(context, themeResId);
        setContentView(viewId);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = OverlayPermission.dpToPx(context, width);
        if (height < 0) {
            params.height = (int) height;
        } else {
            params.height = OverlayPermission.dpToPx(context, height);
        }
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
