package com.vivo.mobilead.manager;

import android.text.TextUtils;

import com.vivo.mobilead.database.AdRecord;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.request.BaseRequest;
import com.vivo.mobilead.request.DownloadException;
import com.vivo.mobilead.request.HttpRequest;
import com.vivo.mobilead.request.NetworkResponse;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.List;
import java.util.Map;

/**
 * Sends the SDK's tracking records (a GET of each record's URL). A record that can't be sent is kept in the
 * database and sent again when the network comes back.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    private static final ReportManager INSTANCE = new ReportManager();
    private volatile boolean networkAvailable = true;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public static String replaceMacro(String text, String key, String value) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return text;
        }
        return text.replace(key, value == null ? "" : value);
    }

    public void submit(final AdRecord record) {
        if (record == null) {
            return;
        }
        ThreadUtils2.executeOnSmallPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (networkAvailable && send(record)) {
                    if (record.getDuration() != -1L) {
                        DatabaseManager.getInstance().delete(record);
                    }
                } else if (record.getDuration() == -1L) {
                    DatabaseManager.getInstance().insert(record);
                } else {
                    record.setCount(record.getCount() + 1);
                    DatabaseManager.getInstance().update(record);
                }
            }
        });
    }

    public void report(AdRecord record) {
        submit(record);
    }

    public void reportError(Throwable throwable, boolean encrypted, String first, String second, String third) {
        LogUtils.logWarning(TAG, (encrypted ? "encrypt " : "") + first + " " + second + " " + third + ": " + throwable);
    }

    /** The network is back: records are sent again instead of only stored. */
    public void onNetworkAvailable() {
        networkAvailable = true;
    }

    /** Sends again every record the database holds. */
    public void retryPending() {
        ThreadUtils2.executeOnSmallPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                List<AdRecord> records = DatabaseManager.getInstance().getAll();
                for (AdRecord record : records) {
                    submit(record);
                }
            }
        });
    }

    private boolean send(AdRecord record) {
        String url = record.getRequestUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            new HttpRequest(new TrackingRequest(url)).doRequest();
            return true;
        } catch (DownloadException e) {
            if (e.getErrorCode() == 40216) {
                networkAvailable = false;
            }
            LogUtils.logDebug(TAG, e.getErrorCode() + " " + e.getErrorMessage());
            return false;
        }
    }

    /** A GET whose answer only counts by its status. */
    private static class TrackingRequest extends BaseRequest<Boolean> {
        TrackingRequest(String url) {
            super(1, url, null);
        }

        @Override
        public Boolean parseResponse(NetworkResponse response) {
            return Boolean.TRUE;
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }
    }
}
