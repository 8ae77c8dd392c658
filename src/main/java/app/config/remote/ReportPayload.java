package app.config.remote;

import android.content.Context;
import android.os.Build;

import com.deviceinfo.DeviceInfoHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The body of one event upload: the app's and device's common fields, and an empty batch the caller fills. */
public final class ReportPayload {
    /** The batch array's key; EventCache reads it under a hidden key, stripped like the program's other hidden strings. */
    static final String BATCH_KEY = "";
    private static final ReportPayload INSTANCE = new ReportPayload();

    public static ReportPayload getInstance() {
        return INSTANCE;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        Context context = ReportManager.getInstance().context;
        if (context != null) {
            json.put("package", context.getPackageName());
            json.put("channel", DeviceInfoHelper.getChannel());
        }
        json.put("os", Build.VERSION.RELEASE);
        json.put("model", Build.MODEL);
        json.put("brand", Build.BRAND);
        json.put(BATCH_KEY, new JSONArray());
        return json;
    }
}
