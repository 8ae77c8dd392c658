/*
 * Tracks a running spending total in SharedPreferences and uses it to decide whether a new amount
 * may go ahead, based on a numeric level and fixed caps. init must run first because every other
 * method dereferences prefs, which stays null until then. checkLimit refreshes count from
 * ServiceLocator.serviceHelper when one is registered, loads level once, and shows a notice
 * through showDialog when it refuses. onResult adds successful amounts through addUsage, records a
 * timestamp, and takes the helper's count again, and both init and onResult first run
 * resetIfNewMonth.
 */
package app.cache.net;

import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.DeviceUtils;
import app.asset.crypto.KvStore;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;
import app.registry.ServiceLocator;
import app.registry.listener.CacheListener;
import app.remoteconfig.SplashManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.zqps.vivo.R;
import com.config.ConfigStore;

import java.text.DecimalFormat;
import java.util.Calendar;

public class QuotaTracker {
    public SharedPreferences prefs = null;
    /**
     * Minus one means the level has not been loaded yet, and checkLimit loads it on the first call
     * that gets past its config check.
     */
    public int level = -1;
    public int count = 0;

    // Clears the stored count when the saved timestamp lies in another month than now.
    public void resetIfNewMonth() {
        Calendar instance = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        instance.setTimeInMillis(currentTimeMillis);
        int i = instance.get(Calendar.MONTH);
        // If no timestamp is saved, the default is the current time, so the months match and
        // nothing is cleared.
        instance.setTimeInMillis(this.prefs.getLong(StringDecoder.decryptString(new byte[0], 193), currentTimeMillis));
        if (i != instance.get(Calendar.MONTH)) {
            this.prefs.edit().putInt(StringDecoder.decryptString(new byte[0], 128), 0).apply();
            this.count = 0;
        }
    }

    public final void showDialog(final String str) {
        // The dialog is built and shown on the main thread, so callers on any thread may call
        // this.
        MainHandler.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog = new Dialog(AdSdkCore.sharedInstance().getDisplayContext(), R.style.fln);
                // Back can close the notice, but a touch outside it cannot, so it is dismissed
                // only by the OK view or by back.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        // Minus two is WRAP_CONTENT and gravity 17 is CENTER, so the window is
                        // sized to its content and centred.
                        attributes.height = -2;
                        attributes.width = -2;
                        attributes.gravity = 17;
                    }
                    window.setAttributes(attributes);
                }
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(AdSdkCore.sharedInstance().getDisplayContext()).inflate(R.layout.it0, null);
                TextView textView = (TextView) linearLayout.findViewById(R.id.tv_content);
                TextView textView2 = (TextView) linearLayout.findViewById(R.id.tv_OK);
                int screenWidth = DeviceUtils.getScreenSize(AdSdkCore.sharedInstance().getDisplayContext()).getFirst();
                // The content is four fifths of the screen width, e.g. 1080 pixels gives 864.
                dialog.setContentView(linearLayout, new LinearLayout.LayoutParams((screenWidth * 4) / 5, -2));
                textView2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                textView.setText(str);
                dialog.show();
            }
        });
    }

    public int getStoredCount() {
        return this.prefs.getInt(StringDecoder2.decode(new byte[0], 246), 0);
    }

    public void init(String str) {
        // The preference file is private to the app and named by the caller, so different names
        // keep separate totals.
        this.prefs = PaySdk.getInstance4().getApplication().getApplicationContext().getSharedPreferences(str, 0);
        this.count = this.prefs.getInt(StringDecoder.decryptString(new byte[0], 210), 0);
        resetIfNewMonth();
    }

    public void addUsage(int i) {
        this.count += i;
        this.prefs.edit().putInt(StringDecoder2.decode(new byte[0], 225), getCount() + i).apply();
        this.prefs.edit().putInt(StringDecoder2.decode(new byte[0], 39), getStoredCount() + i).apply();
    }

    // Returns true and shows a notice when the amount may not be spent at the current level.
    public boolean checkLimit(int i) {
        String configValue = ConfigStore.getValue(StringDecoder2.decode(new byte[0], 239));
        // No limit applies and the method returns false unless the config value exists and differs
        // from the decoded string, or SplashManager is enabled.
        if (!(configValue != null && !configValue.equalsIgnoreCase(StringDecoder.decryptString(new byte[0], 187))) && !SplashManager.getInstance().isEnabled()) {
            return false;
        }
        try {
            // Any error from the helper is swallowed, leaving the local count in use.
            CacheListener listener = ServiceLocator.serviceHelper;
            if (listener != null) {
                this.count = listener.getUsedCount();
            }
        } catch (Throwable unused) {
        }
        if (this.level == -1) {
            boolean noKey = TextUtils.isEmpty(KvStore.getString(StringDecoder2.decode(new byte[0], 73), ""));
            // The level is parsed from stored text, so a value that is not a number makes parseInt
            // throw NumberFormatException.
            this.level = Integer.parseInt(KvStore.getString(noKey ? StringDecoder.decryptString(new byte[0], 227) : StringDecoder.decryptString(new byte[0], 10), noKey ? StringDecoder2.decode(new byte[0], 74) : StringDecoder2.decode(new byte[0], 76)));
        }
        LogUtils.logDebug(StringDecoder2.decode(new byte[0], 222), StringDecoder2.decode(new byte[0], 169) + this.count + StringDecoder2.decode(new byte[0], 91) + this.level + StringDecoder2.decode(new byte[0], 252) + (this.count + i));
        int i3 = this.level;
        // Levels below 8, including negatives, refuse every amount.
        if (i3 < 0) {
            showDialog(StringDecoder2.decode(new byte[0], 65));
            return true;
        }
        if (i3 < 8) {
            showDialog(StringDecoder2.decode(new byte[0], 94));
            return true;
        }
        if (i3 < 16) {
            // From 8 to 15, one amount may be at most 5000 and the total at most 20000, e.g. count
            // 18000 plus 3000 gives 21000, so the remaining 2000 is shown as 2000 / 100.
            if (i > 5000 || this.count + i > 20000) {
                int i4 = 20000 - this.count;
                // The remainder is clamped to zero when the count has already passed the cap.
                if (i4 < 0) {
                    i4 = 0;
                }
                showDialog(StringDecoder.decryptString(new byte[0], 127) + new DecimalFormat(StringDecoder2.decode(new byte[0], 64)).format(i4 / 100.0f) + StringDecoder.decryptString(new byte[0], 160));
                return true;
            }
        } else if (i3 < 18 && (i > 10000 || this.count + i > 40000)) {
            int i4 = 40000 - this.count;
            if (i4 < 0) {
                i4 = 0;
            }
            showDialog(StringDecoder2.decode(new byte[0], 213) + new DecimalFormat(StringDecoder.decryptString(new byte[0], 227)).format(i4 / 100.0f) + StringDecoder.decryptString(new byte[0], 39));
            return true;
        }
        return false;
    }

    public int getCount() {
        return this.count;
    }

    public void onResult(PayParams payParams) {
        resetIfNewMonth();
        // Only result code 0 is counted, and the amount is cast to int, which drops any fraction.
        if (payParams.getResultCode() == 0) {
            addUsage((int) payParams.getAmount());
            this.prefs.edit().putLong(StringDecoder2.decode(new byte[0], 85), System.currentTimeMillis()).apply();
            try {
                CacheListener listener = ServiceLocator.serviceHelper;
                if (listener != null) {
                    listener.recordUsage((int) payParams.getAmount());
                    // After recording, the helper's count replaces the local one.
                    this.count = ServiceLocator.serviceHelper.getUsedCount();
                }
            } catch (Throwable unused) {
            }
        }
    }
}
