/*
 * Shows a queue of notices, read from a JSON payload, as modal dialogs over the top activity. The
 * payload is parsed once into SessionState entries and a list of ids sorted from largest to
 * smallest. Each handleResponse call pops the largest id and picks the entry whose max size equals
 * it. On the main thread it then uses the entry's timeout code and values kept in ConfigStore to
 * either show the entry after a one-second delay or move straight on to the next id. The dialog's
 * button either exits the app or continues the queue, and each shown notice is reported to the
 * analytics service.
 */
package app.notice.dialog;

import app.registry.analytics.AnalyticsService;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;
import app.asset.crypto.ConfigStore;
import app.adsdk.bridge.AdSdkCore;
import app.remoteconfig.SplashManager;
import app.registry.ServiceLocator;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.zqps.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {
    /**
     * Remaining ids, sorted largest first by loadItems; handleResponse drops the head on each step
     * and rebuilds this array from what is left.
     */
    public Integer[] taskIds;
    /**
     * Unsorted snapshot of idList taken when the payload is parsed; it is only used for logging
     * its length.
     */
    public Object[] rawIds;
    /**
     * Filled in payload order by loadItems, then replaced by handleResponse with a copy of the
     * sorted taskIds before the head is removed.
     */
    public List<Integer> idList = new ArrayList<>();
    public Dialog dialog;
    /**
     * Entry chosen by the latest handleResponse step; the delayed showDialog runnables and the
     * main-thread switch read it rather than a captured copy.
     */
    public SessionState currentItem;
    /**
     * Set after the first loadItems call even when parsing fails or the string is empty, so later
     * payloads are never parsed.
     */
    public boolean dataLoaded;
    /**
     * Parsed entries keyed by a string field of each JSON object; hasValidItems treats an empty
     * map as nothing to show.
     */
    public HashMap<String, SessionState> items = new HashMap<>();
    /**
     * Shared instance created lazily by getInstance.
     */
    public static NoticeDialog instance;
    public static String logTag = StringDecoder.decryptString(new byte[]{}, 53);
    public TextView messageView;
    public TextView titleView;
    public Button confirmButton;

    public static SessionState getCurrentItem(NoticeDialog noticeDialog) {
        return noticeDialog.currentItem;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static void callExitApp(NoticeDialog noticeDialog) {
        noticeDialog.exitApp();
    }

    public static Dialog getDialog(NoticeDialog noticeDialog) {
        return noticeDialog.dialog;
    }

    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    /**
     * Builds and shows a non-cancelable dialog for one entry, with the message taken from the
     * access token and the title from the region. It returns without showing anything if there is
     * no top activity, the API level is below 17 (isDestroyed needs it), or the activity is
     * finishing or destroyed.
     */
    public void showDialog(SessionState state, String json) {
        Activity activity = AdSdkCore.sharedInstance().getTopActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The analytics event carries the entry's user name plus one fixed key/value pair.
        HashMap<String, String> extra = new HashMap<>();
        extra.put(((StringDecoder2) null).decode(new byte[]{}, 20), state.getUserName());
        String keyDetail = ((StringDecoder) null).decryptString(new byte[]{}, 232);
        String valDetail = ((StringDecoder) null).decryptString(new byte[]{}, 42);
        extra.put(keyDetail, valDetail);
        reportEvent(activity, extra);
        SplashManager.getInstance().hideSystemUi(activity);
        dialog = new Dialog(activity, R.style.s5t);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        RelativeLayout rl_root = null;

        // Orientation value 0 selects one layout and any other value selects the alternate layout;
        // both must contain the same view ids.
        if (SplashManager.getInstance().getScreenOrientation() == 0) {
            rl_root = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.nqq, null);
        } else {
            rl_root = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.zk9, null);
        }

        this.messageView = (TextView) rl_root.findViewById(R.id.ebx);
        this.titleView = (TextView) rl_root.findViewById(R.id.os2);
        this.confirmButton = (Button) rl_root.findViewById(R.id.vgv);
        this.messageView.setText(state.getAccessToken());
        this.titleView.setText(state.getRegion());
        this.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Retry count 1 or 2 picks the button label; any other value keeps the layout's default
        // text, and clicking then does nothing but close the dialog.
        if (state.getRetryCount() == 1) {
            this.confirmButton.setText(R.string.l4c);
        } else if (state.getRetryCount() == 2) {
            this.confirmButton.setText(R.string.nt6);
        }

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Count 1 ends the app; count 2 advances the queue with the same JSON. The cancel
                // below still closes the dialog that was clicked, because the next dialog is only
                // created after a 1000 ms delay.
                if (state.getRetryCount() == 1) {
                    NoticeDialog.this.exitApp();
                } else if (state.getRetryCount() == 2) {
                    NoticeDialog.this.handleResponse(json);
                }
                NoticeDialog.this.dialog.cancel();
            }
        });
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the root fills the dialog window and the
        // container wraps its content and is centered.
        this.dialog.setContentView(rl_root, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout ll_container = (LinearLayout) rl_root.findViewById(R.id.ll_container);
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        layoutParams.height = -2;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_container.setLayoutParams(layoutParams);
        this.dialog.show();
    }

    /**
     * Parses the payload once into items, idList, rawIds and taskIds. Entries accumulate across
     * calls only in principle, since dataLoaded blocks any second parse.
     */
    public final void loadItems(String str) {
        if (!this.dataLoaded) {
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String json = jsonObject.toString();
                    byte[] key11 = new byte[]{68, 71, 77, 69, 98, 81, 78, 78, 73, 108, 89, 47, 88, 68, 107, 61, 10};
                    String key1 = StringDecoder.decryptString(key11, 96);
                    // The array is read only when the serialized JSON contains this marker string;
                    // otherwise the collections stay empty and hasValidItems later fails.
                    if (json.contains(key1)) {
                        JSONArray jsonArray = jsonObject.optJSONObject(((StringDecoder2) null).decode(new byte[]{}, 134)).optJSONArray(((StringDecoder2) null).decode(new byte[]{}, 21));
                        String key2 = ((StringDecoder2) null).decode(new byte[]{}, 205);
                        LogUtils.printDebug(logTag, key2 + jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SessionState session = new SessionState();
                            JSONObject obj = jsonArray.optJSONObject(i);

                            String key3 = ((StringDecoder2) null).decode(new byte[]{}, 201);
                            String k11 = StringDecoder.decryptString(new byte[]{}, 65);
                            session.setUserName(obj.optString(key3, k11));

                            String key5 = ((StringDecoder2) null).decode(new byte[]{}, 68);
                            session.setAccessToken(obj.optString(key5, ""));
                            String key6 = ((StringDecoder2) null).decode(new byte[]{}, 160);
                            String k22 = StringDecoder.decryptString(new byte[]{}, 77);
                            session.setRegion(obj.optString(key6, k22));

                            String key8 = StringDecoder.decryptString(new byte[]{}, 228);
                            String k33 = StringDecoder.decryptString(new byte[]{}, 213);
                            // Fields are read as strings and parsed to int, so a non-numeric value
                            // throws NumberFormatException, which the catch below absorbs. Entries
                            // parsed before the bad one are kept.
                            session.setMaxSize(Integer.parseInt(obj.optString(key8, k33)));

                            String key9 = StringDecoder.decryptString(new byte[]{}, 71);
                            String k44 = StringDecoder.decryptString(new byte[]{}, 211);
                            int timeout = Integer.parseInt(obj.optString(key9, k44));
                            session.setTimeout(timeout);
                            // Only timeout code 1003 reads a version, which later caps how many
                            // times that entry is shown.
                            if (timeout == 1003) {
                                String key10 = StringDecoder.decryptString(new byte[]{}, 61);
                                String k55 = StringDecoder.decryptString(new byte[]{}, 189);
                                session.setVersion(Integer.parseInt(obj.optString(key10, k55)));
                            }
                            String key12 = StringDecoder.decryptString(new byte[]{}, 1);
                            String k66 = StringDecoder.decryptString(new byte[]{}, 78);
                            session.setRetryCount(Integer.parseInt(obj.optString(key12, k66)));

                            String key13 = ((StringDecoder2) null).decode(new byte[]{}, 112);
                            String k77 = ((StringDecoder2) null).decode(new byte[]{}, 105);
                            // The map key comes from its own JSON field with a default; two
                            // entries with the same key keep only the later one.
                            this.items.put(obj.optString(key13, k77), session);

                            String key14 = StringDecoder.decryptString(new byte[]{}, 194);
                            String k88 = StringDecoder.decryptString(new byte[]{}, 230);
                            // This id is what the queue sorts on, and handleResponse matches it
                            // against each entry's max size.
                            this.idList.add(Integer.parseInt(obj.optString(key14, k88)));
                        }
                        Object[] array = this.idList.toArray();
                        this.rawIds = array;
                        this.taskIds = toIntegerArray(array);

                        String key15 = StringDecoder.decryptString(new byte[]{}, 231);
                        LogUtils.printDebug(logTag, key15 + this.rawIds.length + StringDecoder.decryptString(new byte[]{}, 74) + this.taskIds.length);

                        // sort descending
                        for (int i2 = 0; i2 < this.taskIds.length; i2++) {
                            for (int i3 = i2 + 1; i3 < this.taskIds.length; i3++) {
                                if (this.taskIds[i2].intValue() < this.taskIds[i3].intValue()) {
                                    Integer tmp = this.taskIds[i2];
                                    this.taskIds[i2] = this.taskIds[i3];
                                    this.taskIds[i3] = tmp;
                                }
                            }
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            this.dataLoaded = true;
        }
    }

    /**
     * Copies element by element; any element that is not an Integer throws ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] src) {
        Integer[] dest = new Integer[src.length];
        for (int i = 0; i < src.length; i++) {
            dest[i] = (Integer) src[i];
        }
        return dest;
    }

    /**
     * Advances the notice queue by one step. It may be called from the button, or again from the
     * main-thread switch to skip an entry, so each call consumes exactly one id. Example: with
     * taskIds [9, 5, 2] it selects the entry whose max size is 9, leaves [5, 2], and the next call
     * selects 5.
     */
    public void handleResponse(final String json) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            // Closes any dialog still shown before the next one may be scheduled.
            dialog.dismiss();
        }
        // After the first call this does nothing, so later steps work on the collections already
        // left by earlier steps.
        loadItems(json);
        if (hasValidItems(json) && this.taskIds.length > 0) {
            this.idList = new ArrayList<>(Arrays.asList(this.taskIds));
            this.currentItem = null;
            // Scans every entry; if several share the head id as max size, the last one iterated
            // wins, and HashMap order is not defined.
            for (Map.Entry<String, SessionState> entry : this.items.entrySet()) {
                if (entry.getValue().getMaxSize() == this.idList.get(0).intValue()) {
                    this.currentItem = entry.getValue();
                }
            }
            String key = ((StringDecoder) null).decryptString(new byte[]{}, 168);
            LogUtils.printDebug(logTag, key + this.idList);
            this.idList.remove(0);
            if (this.currentItem != null) {
                this.items.remove(this.currentItem.getUserName());
            }
            this.taskIds = toIntegerArray(this.idList.toArray());
            String key2 = ((StringDecoder) null).decryptString(new byte[]{}, 12);
            LogUtils.printDebug(logTag, key2 + this.taskIds);
            SessionState sessionState = this.currentItem;
            if (sessionState != null) {
                String name = sessionState.getUserName();
                String key3 = ((StringDecoder2) null).decode(new byte[]{}, 227);
                String tmp = ((StringDecoder2) null).decode(new byte[]{}, 180);
                LogUtils.printDebug(logTag, key3 + name + tmp + this.currentItem.getTimeout());
                // The decision and the dialog both run on the main thread; each showing path
                // delays showDialog by 1000 ms and returns.
                MainHandler.runOnMainThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        switch (NoticeDialog.this.currentItem.getTimeout()) {
                            // Code 1001: a stored flag tied to the user name decides whether to
                            // skip to the next id or to write a flag and show the entry.
                            case 1001:
                                if (ConfigStore.getBoolean(NoticeDialog.logTag, ((StringDecoder2) null).decode(new byte[]{}, 19) + NoticeDialog.this.currentItem.getUserName(), false)) {
                                    NoticeDialog.this.handleResponse(json);
                                } else {
                                    ConfigStore.putBoolean(NoticeDialog.logTag, ((StringDecoder2) null).decode(new byte[]{}, 251) + NoticeDialog.this.currentItem.getUserName(), true);
                                    MainHandler.postDelayed2(new Runnable() {
                                        @Override // java.lang.Runnable
                                        public void run() {
                                            NoticeDialog.this.showDialog(NoticeDialog.this.currentItem, json);
                                        }
                                    }, 1000L);
                                    return;
                                }
                                return;
                            // Code 1002: Calendar field 6 is DAY_OF_YEAR. A stored day equal to
                            // today skips the entry; otherwise today's day number is stored and
                            // the entry is shown. Example: a stored 45 on day 45 skips, and on day
                            // 46 it shows.
                            case 1002:
                                int lastDisplayDay = ConfigStore.getInt(NoticeDialog.logTag, ((StringDecoder2) null).decode(new byte[]{}, 57) + NoticeDialog.this.currentItem.getUserName(), -1);
                                int currentDay = Calendar.getInstance().get(6);
                                if (lastDisplayDay != -1 && lastDisplayDay == currentDay) {
                                    NoticeDialog.this.handleResponse(json);
                                } else {
                                    ConfigStore.putInt(NoticeDialog.logTag, ((StringDecoder) null).decryptString(new byte[]{}, 211) + NoticeDialog.this.currentItem.getUserName(), currentDay);
                                    LogUtils.printDebug(NoticeDialog.logTag, ((StringDecoder2) null).decode(new byte[]{}, 146) + ConfigStore.getInt(NoticeDialog.logTag, ((StringDecoder2) null).decode(new byte[]{}, 135), 0));
                                    MainHandler.postDelayed2(new Runnable() {
                                        @Override // java.lang.Runnable
                                        public void run() {
                                            NoticeDialog.this.showDialog(NoticeDialog.this.currentItem, json);
                                        }
                                    }, 1000L);
                                    return;
                                }
                                return;
                            // Code 1003: a stored count tied to the user name is compared with the
                            // entry's version. While it is lower, count plus one is written and
                            // the entry shown; once it is not lower, the entry is skipped.
                            case 1003:
                                int currentValue = ConfigStore.getInt(NoticeDialog.logTag, ((StringDecoder2) null).decode(new byte[]{}, 219) + NoticeDialog.this.currentItem.getUserName(), 0);
                                if (currentValue < NoticeDialog.this.currentItem.getVersion()) {
                                    ConfigStore.putInt(NoticeDialog.logTag, ((StringDecoder2) null).decode(new byte[]{}, 107) + NoticeDialog.this.currentItem.getUserName(), currentValue + 1);
                                    LogUtils.printDebug(NoticeDialog.logTag, ((StringDecoder2) null).decode(new byte[]{}, 167) + ConfigStore.getInt(NoticeDialog.logTag, ((StringDecoder) null).decryptString(new byte[]{}, 78) + NoticeDialog.this.currentItem.getUserName(), 0));
                                    MainHandler.postDelayed2(new Runnable() {
                                        @Override // java.lang.Runnable
                                        public void run() {
                                            NoticeDialog.this.showDialog(NoticeDialog.this.currentItem, json);
                                        }
                                    }, 1000L);
                                    return;
                                }
                                NoticeDialog.this.handleResponse(json);
                                return;
                            // Any other code neither shows nor skips, so the queue stops at this
                            // entry.
                            default:
                                return;
                        }
                    }
                });
            }
        }
    }

    /**
     * True only for a non-empty string that parses as JSON and contains the marker text, and only
     * when items is non-empty. A parse error is logged and yields false.
     */
    public boolean hasValidItems(String str) {
        if (TextUtils.isEmpty(str)) {
            LogUtils.debug(logTag, ((StringDecoder) null).decryptString(new byte[]{}, 179));
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            String key83 = ((StringDecoder2) null).decode(new byte[]{}, 49);
            if (jsonObject.toString().contains(key83)) {
                return !this.items.isEmpty();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Ends the app fully. On API 21 and above every app task is finished and removed, then the top
     * activity is finished if it is not already finishing, and System.exit(0) ends the process.
     */
    public final void exitApp() {
        Activity activity = AdSdkCore.sharedInstance().getTopActivity();
        ActivityManager manager = (ActivityManager) activity.getSystemService(((StringDecoder2) null).decode(new byte[]{}, 10));
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> tasks = manager.getAppTasks();
            if (tasks != null) {
                for (ActivityManager.AppTask task : tasks) {
                    LogUtils.printDebug(logTag, ((StringDecoder) null).decryptString(new byte[]{}, 36) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * Does nothing when no analytics service is registered; otherwise it sends one fixed event
     * name with the given parameters.
     */
    public static void reportEvent(Context context, HashMap<String, String> params) {
        AnalyticsService tracker = ServiceLocator.analyticsService;
        if (tracker != null) {
            String key27 = ((StringDecoder) null).decryptString(new byte[]{}, 192);
            tracker.trackEvent(context, key27, params);
        }
    }
}
