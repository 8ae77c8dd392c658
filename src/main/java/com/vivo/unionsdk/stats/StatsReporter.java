/*
 * Sends statistics events and pay-order uploads. A status report becomes an event through
 * reportEvent, which puts the event ID and numbered values into a map. reportWithDefaults adds the
 * host package, its registry entry and app type, and every package variant hands off to
 * DeviceIdProvider.report. reportPayOrder separately builds a map of device IDs, product name,
 * order and channel fields, posts it to MessageText.STATS_URL, and feeds the outcome back in as a
 * status report.
 */
package com.vivo.unionsdk.stats;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.MessageText;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataRequester;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {
   /**
    * Reports one outcome, with descrip as a free-text detail.
    */
   public static void reportStatus(Context context, boolean success, String descrip) {
      reportStatusWithNetwork(context, success, descrip);
   }

   public static void clearCookies(Context context) {
      DeviceIdProvider.clearDeviceIds(context);
   }

   private static void reportStatusWithNetwork(Context context, boolean success, String descrip) {
	   // The event ID and both status strings are decoded on each call.
	   String name=StringDecoder.decryptString(new byte[] { 14, 74, -3, 105, 12, 96, -10, 115, 24, 97, -15, 98, 25, 127, 51, 96, 52, 66, 105, 83, }, 69);String succeeded=StringDecoder.decryptString(new byte[] { -71, -86, -34, Byte.MIN_VALUE, }, 105);String failed=StringDecoder.decryptString(new byte[] { 62, 72, -109, 56, 6, 119, -114, 120, }, 116);
      // Any exception, including one from a null context, is caught and dropped, so a reporting
      // error does not reach the caller.
      try {
         Context appContext = context;
         String eventId = name;
         String versionName = Helpers.getAppVersionName(context,context.getPackageName());
         String networkType = NetworkUnit.getConnectionType(context);
         String status = success ? succeeded : failed;
         // The four values become numbered fields 1 to 4 in this order: app version, status,
         // description, network type.
         reportEvent(appContext, eventId, versionName, status, descrip, networkType);
      } catch (Exception e) {
         // 上报失败时忽略
      }
   }

   public static void reportEvent(Context context, String eventId, String... values) {
      // Does nothing when the event ID is empty or the context is null.
      if (!TextUtils.isEmpty(eventId) && context != null) {
    	  String idKey=StringDecoder.decryptString(new byte[] { 18, 71, 0, 118, 2, 20, }, 11);String keyPrefix=StringDecoder.decryptString(new byte[] { -42, -82, -13, Byte.MIN_VALUE, 107, -6, -32, -39, -50, 76, 88, -93, 103, 60, -112, -75, 98, -25, -65, -15, 88, 75, -85, -46, 0, -65, -92, -53, 93, -32, -58, -55, 71, 94, -24, -50, 8, -21, -86, -59, }, 190);
         HashMap<String, String> headers = new HashMap<>();
         headers.put(idKey, eventId);

         // Numbering starts at 1, so values ("v", "ok") become keyPrefix+"1" = "v" and
         // keyPrefix+"2" = "ok"; a null value is stored as null.
         for(int i = 1; i <= values.length; ++i) {
            headers.put(keyPrefix+ i, values[i - 1]);
         }

         reportWithDefaults(headers, context);
      }

   }

   public static void reportWithDefaults(HashMap<String, String> headers, Context context) {
      // Needs a non-null context. When the registry has no entry for the package, the source ID
      // and app ID stay null.
      String pkg = context.getPackageName();
      String sourceId = null;
      String appId = null;
      ReportEntry entry = PluginRegistry.getInstance().findEntry(pkg);
      if (entry != null) {
         sourceId = entry.getSourceOrPkg();
         appId = entry.getAppId();
      }

      // The app type for the package is looked up and passed along, with the ID flag set to true.
      int md = UnionSdkManager.queryAppType(context, pkg);
      reportWithPackageFull(headers, context, md, pkg, sourceId, appId, true);
   }

   public static void reportWithPackage(HashMap<String, String> headers, Context context, int md, String packageName, String afterChannel) {
      // Passes no app ID.
      reportWithPackageFlag(headers, context, md, packageName, afterChannel, true);
   }

   public static void reportWithPackageExtra(HashMap<String, String> headers, Context context, int md, String packageName, String afterChannel, String AppId) {
      reportWithPackageFull(headers, context, md, packageName, afterChannel, AppId, true);
   }

   public static void reportNoOp(Context context, String reportUrl) {
   }

   public static void reportWithPackageFull(HashMap<String, String> headers, Context context, int md, String packageName, String afterChannel, String AppId, boolean reportIds) {
      // The afterChannel argument is forwarded in the source ID position that reportWithDefaults
      // fills from the registry entry.
      DeviceIdProvider.report(headers, context, md, packageName, afterChannel, AppId, reportIds);
   }

   public static void reportWithPackageFlag(HashMap<String, String> headers, Context context, int md, String packageName, String afterChannel, boolean reportIds) {
      DeviceIdProvider.report(headers, context, md, packageName, afterChannel, null, reportIds);
   }

   public static void reportPayOrder(final Context context, VivoPayInfo payInfo) {
      HashMap<String, String> uploadParams = new HashMap<>();
      // DeviceIdProvider fills the ID entries into the same map that the product, order and
      // channel fields are then added to.
      DeviceIdProvider.addDeviceIds(uploadParams, context);
      String productName = Device.getProductName();
      uploadParams.put(StringDecoder2.decode(new byte[] { 57, 122, 28, 106, 117, 6, 20, 68, }, 157), productName);
      uploadParams.put(StringDecoder.decryptString(new byte[] { 70, 11, -127, Byte.MIN_VALUE, 8, 76, -118, 70, -48, 62, -60, 60, -113, 87, -4, 49, -10, 49, -40, 72, }, 191), StringDecoder2.decode(new byte[] { -20, 47, 23, 102, 18, 59, -126, 76, 25, -8, 77, 17, -25, -2, 79, -93, 43, -63, -52, -117, -59, 84, 65, -78, -48, 63, -46, }, 216));
      // payInfo must be non-null, since its app ID is read without a check and stored even when
      // empty.
      String appId = payInfo.getAppId();
      uploadParams.put(StringDecoder2.decode(new byte[] { -75, 71, 5, -127, -20, -86, 97, -15, }, 123), appId);

      // The order and CP order numbers are sent only when non-empty, so the key is missing rather
      // than empty.
      if (!TextUtils.isEmpty(payInfo.getTransNo())) {
         String orderNo = payInfo.getTransNo();
         uploadParams.put(StringDecoder.decryptString(new byte[] { 8, -105, 23, 94, 76, -79, 4, -46, }, 189), orderNo);
      }

      if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
         String cp = payInfo.getCpOrderNo();
         uploadParams.put(StringDecoder2.decode(new byte[] { -4, 16, 43, -21, -12, 76, 8, 43, }, 83), cp);
      }

      String channel = ChannelInfoManager.getInstance().getChannelParams();
      uploadParams.put(StringDecoder2.decode(new byte[] { -124, 42, -28, 96, 33, -21, -39, -124, }, 28), channel);
      uploadParams.put(StringDecoder2.decode(new byte[] { 123, -47, 18, -31, 125, -101, -60, 120, 87, -79, }, 68), StringDecoder2.decode(new byte[] { 76, -121, 120, -104, -15, -114, 110, -84, 78, -66, 64, -3, -58, -69, 67, -52, 46, -126, 21, -68, 54, -29, 40, -54, 75, -115, 120, -75, -119, -102, 89, -29, 103, -123, 13, -81, }, 86));
      DataRequester.request(MessageText.STATS_URL, uploadParams, new DataLoadListener() {
         @Override
         public void onDataLoadSucceeded(DataResult response) {
            // Success means a parsed result with code 200, and the channel parameters are then
            // reported as the detail.
            if (response != null && response.getCode() == 200) {
               StatsReporter.reportStatus(context, true, ChannelInfoManager.getInstance().getChannelParams());
            } else {
               // A null result, which the parser returns for a null JSON object, is reported as a
               // failure with an empty detail. Otherwise the response data is cast to String and
               // sent.
               StatsReporter.reportStatus(context, false, response == null ? "" : (String)response.getData());
            }

         }

         @Override
         public void onDataLoadFailed(LoadError error) {
            // Network or load errors are reported as a failure with the error's message.
            StatsReporter.reportStatus(context, false, error.getMessage());
         }
      }, new DataParser() {
         @Override
         public DataResult parseData(JSONObject jsonObject) throws JSONException {
            // A null object yields null, which the listener treats as a failure. Fields are copied
            // only when the object holds their keys, and anything absent keeps the value the new
            // DataResult starts with.
            if (jsonObject == null) {
               return null;
            } else {
               DataResult result = new DataResult();
               if (jsonObject.has(StringDecoder.decryptString(new byte[] { -5, -123, 18, -115, -110, -8, 11, -83, }, 208))) {
                  result.setData(jsonObject.getString(StringDecoder.decryptString(new byte[] { -44, -53, -30, 71, 45, -52, -11, -94, 126, -33, 86, 5, -114, -47, -119, -53, }, 128)));
               }

               if (jsonObject.has(StringDecoder2.decode(new byte[] { 103, 26, -88, 86, 120, -70, -82, -40, -15, -28, -100, -16, -114, 39, -51, 49, -78, 17, -77, -73, 57, 27, 85, -45, -121, -128, -103, 83, 100, 61, -51, 110, -52, 70, -108, 12, -102, 56, -6, 119, -49, 40, }, 17))) {
                  result.setCode(jsonObject.getInt(StringDecoder2.decode(new byte[] { -61, 110, -7, 55, 72, -68, -59, -43, -108, -24, 69, 109, 63, -2, -12, -90, -43, -10, 10, -10, 102, 40, -61, 92, -2, 63, 67, -101, 1, 6, -44, -68, -73, 19, -93, 19, }, 47)));
               }

               return result;
            }
         }
      });
   }
}
