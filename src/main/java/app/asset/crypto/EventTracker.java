package app.asset.crypto;

import android.content.Context;

import java.util.HashMap;

public class EventTracker {
    public static void report(Context context, String event, HashMap<String, String> data) {
        AdReporter.reportX2Data(context, event, data);
    }
}
