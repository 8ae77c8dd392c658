package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.ralmevio.dialog.ProtocolDialogActivity;

import java.lang.ref.WeakReference;

public class OverlayPermission {
    public static OverlayPermission instance;
    public WeakReference<Context> contextRef;
    public Callback2 callback;

    public OverlayPermission(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static OverlayPermission getInstance(Context context) {
        if (instance == null) {
            instance = new OverlayPermission(context);
        }
        return instance;
    }

    public static void request(@NonNull final Activity activity, final int requestCode,
                               @NonNull final Callback2 resultCallback) {
        if (getInstance(activity).isGranted()) {
            resultCallback.onGranted();
        } else {
            getInstance(activity).callback = resultCallback;
            Intent intent = new Intent(activity, ProtocolDialogActivity.class);
            String str = StringDecoder2.decode(new byte[]{}, 144);
            intent.putExtra(str, requestCode);
            activity.startActivity(intent);
        }
    }

    public boolean isGranted() {
        if (contextRef.get() != null) {
            SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences(StringDecoder2.decode(new byte[]{}, 80), 0);
            String str2 = StringDecoder2.decode(new byte[]{}, 74);
            return sharedPreferences.getBoolean(str2, false);
        }
        return false;
    }

    public void markGranted() {
        if (contextRef.get() != null) {
            SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences(StringDecoder.decryptString(new byte[]{}, 191), 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String str2 = StringDecoder2.decode(new byte[]{}, 143);
            editor.putBoolean(str2, true);
            editor.commit();
        }
    }

    public void clearGranted() {
        if (contextRef.get() != null) {
            SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences(StringDecoder.decryptString(new byte[]{}, 92), 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String str2 = StringDecoder.decryptString(new byte[]{}, 231);
            editor.putBoolean(str2, false);
            editor.commit();
        }
    }
}
