/*
 * Tracks payment orders that the server reports as missed and reports back on them.
 * queryMissOrders posts device, package and account details to a query endpoint. Its parser passes
 * the returned array to handleOrderJson, which builds OrderResultInfo objects, stores their
 * transaction numbers in transNos, emits a stats event and hands the list to the registered
 * MissOrderEventHandler. containsAnyTransNo later checks incoming numbers against that stored
 * batch. sendCompleteOrder and reportOrderResult send joined numbers over the command channel or
 * to a report endpoint. transNos is the only state these calls share, and each saved batch
 * replaces it wholesale.
 */
package com.vivo.sdkplugin.order;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.MessageText;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataRequester;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.stats.DeviceIdProvider;
import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderHandler {
    /**
     * Transaction numbers from the most recent saved batch; saveTransNos replaces the whole list
     * and containsAnyTransNo reads it.
     */
    private final List<String> transNos = new ArrayList();
    private Context context;
    /**
     * Receives each parsed batch of orders; when null, handleOrderJson does nothing at all.
     */
    private MissOrderEventHandler handler;

    public MissOrderHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        this.context = context;
        this.handler = missOrderEventHandler;
    }

    /**
     * Joins at most the first 100 entries with a separator string, skipping null or empty ones. It
     * returns null for a null or empty list, and an empty string when all of the first 100 entries
     * are empty, so callers check the result with TextUtils.isEmpty.
     */
    private String joinTransNos(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int size = list.size();
        if (size > 100) {
            size = 100;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                // The separator goes in only before a kept entry that follows another, so ["a",
                // "", "b"] yields a, separator, b with no doubled separator.
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(StringDecoder.decryptString(new byte[]{}, 135));
                }
                stringBuffer.append(list.get(i));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * True only when at least one element of list also appears in the stored batch; a null or
     * empty list, or no stored batch, gives false without comparing.
     */
    public boolean containsAnyTransNo(List<String> list) {
        if (transNos.size() == 0 || list == null || list.size() == 0) {
            return false;
        }
        try {
            if (!Collections.disjoint(list, transNos)) {
                return true;
            }
            return false;
        } catch (Exception e2) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 9), e2);
            return false;
        }
    }

    /**
     * Sends the joined numbers through CommandClient under the host package name; nothing is sent
     * when the join yields null or an empty string.
     */
    public void sendCompleteOrder(List<String> list) {
        String a = joinTransNos(list);
        if (!TextUtils.isEmpty(a)) {
            SendCompleteOrderCommand sendCompleteOrderCommand = new SendCompleteOrderCommand();
            sendCompleteOrderCommand.setParams(a);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), sendCompleteOrderCommand);
        }
    }

    /**
     * A null list leaves the stored batch untouched, while an empty non-null list clears it.
     */
    public void saveTransNos(List<String> list) {
        if (list != null) {
            try {
                transNos.clear();
                transNos.addAll(list);
            } catch (Exception e2) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 28), e2);
            }
        }
    }

    /**
     * Posts device ids, app version, package, product name, the joined numbers, an optional cookie
     * source and the result text str to the report URL. The response is discarded, because the
     * parser returns an empty DataResult and both listener callbacks only log.
     */
    public void reportOrderResult(List<String> list, String str) {
        String joinTransNos = joinTransNos(list);
        if (!TextUtils.isEmpty(joinTransNos)) {
            HashMap<String, String> hashMap = new HashMap<>();
            DeviceIdProvider.addDeviceIds(hashMap, this.context);
            String formatPackageVersion = Helpers.formatPackageVersion(this.context);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 162), formatPackageVersion);
            hashMap.put(StringDecoder.decryptString(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 196));
            String packageName = this.context.getPackageName();
            hashMap.put(StringDecoder.decryptString(new byte[]{}, 78), packageName);
            // The IMEI is added only below API level 29 (Android 10), which restricts reading it.
            if (Build.VERSION.SDK_INT < 29) {
                String imei = Device.getImei(this.context);
                hashMap.put(StringDecoder.decryptString(new byte[]{}, 118), imei);
            }
            String productName = Device.getProductName();
            hashMap.put(StringDecoder.decryptString(new byte[]{}, 87), productName);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 68), joinTransNos);
            // The source field is included only when a user can be parsed from the cookie.
            ReportEntry parseUserFromCookie = CookieHelper.parseUserFromCookie(MessageText.COOKIE_HOST);
            if (parseUserFromCookie != null) {
                String sourceOrPkg = parseUserFromCookie.getSourceOrPkg();
                hashMap.put(StringDecoder2.decode(new byte[]{}, 0), sourceOrPkg);
            }
            hashMap.put(StringDecoder.decryptString(new byte[]{}, 208), str);
            DataRequester.requestData(MessageText.REPORT_ORDER_URL, hashMap, new DataLoadListener() {

                @Override
                public void onDataLoadFailed(LoadError loadError) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 192));
                }

                @Override
                public void onDataLoadSucceeded(DataResult dataResult) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 4));
                }
            }, new DataParser() {

                @Override
                public DataResult parseData(JSONObject jSONObject) {
                    return new DataResult();
                }
            });
        }
    }

    /**
     * Asks for orders over the command channel rather than over HTTP.
     */
    public void queryOrders() {
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new QueryOrderCommand());
    }

    /**
     * Builds the same device and package parameters as reportOrderResult, but takes the source
     * from the current login result and ends with str2. Orders found in the response flow on to
     * handleOrderJson through the parser.
     */
    public void queryMissOrders(final String str, String str2) {
        HashMap<String, String> hashMap = new HashMap<>();
        DeviceIdProvider.addDeviceIds(hashMap, this.context);
        String formatPackageVersion = Helpers.formatPackageVersion(this.context);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 146), formatPackageVersion);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decryptString(new byte[]{}, 131));
        String packageName = this.context.getPackageName();
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 199), packageName);
        if (Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(this.context);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 194), imei);
        }
        String productName = Device.getProductName();
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 40), productName);
        ReportEntry loginResult = AccountManager.getInstance().getLoginResult();
        if (loginResult != null) {
            String sourceOrPkg = loginResult.getSourceOrPkg();
            hashMap.put(StringDecoder2.decode(new byte[]{}, 139), sourceOrPkg);
        }
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 248), str2);
        DataRequester.requestData(MessageText.QUERY_MISS_ORDER_URL, hashMap, new DataLoadListener() {

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.d(StringDecoder.decryptString(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 190));
            }

            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                LOG.d(StringDecoder.decryptString(new byte[]{}, 64), StringDecoder.decryptString(new byte[]{}, 44));
            }
        }, new DataParser() {

            // getJSONArray throws JSONException when the field is missing or is not an array. A
            // present array is serialised back to text and given to handleOrderJson. Either way,
            // null is returned.
            @Override
            public DataResult parseData(JSONObject jSONObject) throws JSONException {
                JSONArray jSONArray = jSONObject.getJSONArray(StringDecoder.decryptString(new byte[]{}, 80));
                if (jSONArray != null) {
                    MissOrderHandler.this.handleOrderJson(jSONArray.toString());
                    return null;
                }
                LOG.e(StringDecoder2.decode(new byte[]{}, 188), StringDecoder.decryptString(new byte[]{}, 34));
                return null;
            }
        });
    }

    /**
     * Parses a JSON array of order objects. Each object must carry an order number, a transaction
     * number and a third field used only for the stats text. A JSONException on any element aborts
     * the whole batch, so nothing is reported, saved or delivered. Empty text, a null handler or
     * an empty array leaves transNos unchanged.
     */
    public void handleOrderJson(String str) {
        if (!TextUtils.isEmpty(str) && this.handler != null) {
            try {
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                JSONArray jSONArray = new JSONArray(str);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                    OrderResultInfo build = new OrderResultInfo.Builder().cpOrderNumber(jSONObject.getString(StringDecoder2.decode(new byte[]{}, 186))).transNo(jSONObject.getString(StringDecoder.decryptString(new byte[]{}, 161))).build();
                    arrayList.add(build);
                    arrayList2.add(build.getTransNo());
                    sb.append(jSONObject.getString(StringDecoder.decryptString(new byte[]{}, 206)));
                    // A separator goes between elements only, so three orders give three values
                    // and two separators.
                    if (i < jSONArray.length() - 1) {
                        sb.append(StringDecoder.decryptString(new byte[]{}, 70));
                    }
                }
                // Stats are sent first, then the numbers are saved before process runs, so
                // containsAnyTransNo calls made while the handler works already see this batch.
                if (!arrayList.isEmpty()) {
                    StatsReporter.reportEvent(this.context, StringDecoder.decryptString(new byte[]{}, 137), new String[]{sb.toString()});
                    saveTransNos(arrayList2);
                    this.handler.process(arrayList);
                }
            } catch (JSONException e2) {
                String message = e2.getMessage();
                LOG.e(StringDecoder2.decode(new byte[]{}, 167), message);
            }
        }
    }
}
