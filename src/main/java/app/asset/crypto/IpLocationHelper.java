/*
 * Lazily created singleton that fills KvStore from a single asynchronous HTTP lookup of IP, city
 * and country. fetchIpCity returns early when a value is already stored under the key it checks;
 * otherwise it sends a GET whose callback parses the JSON body, stores the three fields and logs
 * them. getIp and getCity only read KvStore with a "" default and never trigger a request.
 */
package app.asset.crypto;

import android.text.TextUtils;

import org.json.JSONObject;

import app.http.ApiClient;
import app.http.HttpClientManager;
import app.http.HttpResponse;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class IpLocationHelper {

    public static IpLocationHelper instance;
    public static String TAG = "NetIpCityUtils";

    public static IpLocationHelper getInstance() {
        if (instance == null) {
            instance = new IpLocationHelper();
        }
        return instance;
    }

    public String getIp() {
        return KvStore.getString(StringDecoder.decryptString(new byte[]{}, 253), "");
    }

    public String getCity() {
        return KvStore.getString(StringDecoder.decryptString(new byte[]{}, 191), "");
    }

    public void fetchIpCity() {
        // A non-empty value under the checked key ends the call before any request is made.
        boolean ipFetched = !TextUtils.isEmpty(KvStore.getString(StringDecoder.decryptString(new byte[]{}, 148), ""));
        if (ipFetched) {
            return;
        }
        // 尚未缓存时异步请求接口，解析返回值并缓存
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        ApiClient.ResponseCallback responseCallback = new ApiClient.ResponseCallback() {
            @Override
            public void onResult(HttpResponse httpResponse) {
                // An empty body is only logged. A body that is not a JSON object throws in the
                // constructor and is logged, and nothing is stored. optString yields "" for absent
                // fields, so a valid object without them stores empty strings.
                if (!TextUtils.isEmpty(httpResponse.getBody())) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpResponse.getBody());
                        String ip = jsonObject.optString(StringDecoder.decryptString(new byte[]{}, 198));
                        String city = jsonObject.optString(StringDecoder.decryptString(new byte[]{}, 218));
                        String country = jsonObject.optString(StringDecoder2.decode(new byte[]{}, 46));
                        KvStore.putString(StringDecoder.decryptString(new byte[]{}, 130), city);
                        KvStore.putString(StringDecoder2.decode(new byte[]{}, 74), ip);
                        KvStore.putString(StringDecoder2.decode(new byte[]{}, 176), country);
                        LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 132) + city + StringDecoder.decryptString(new byte[]{}, 176) + ip + StringDecoder.decryptString(new byte[]{}, 31) + country);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 214) + e.getMessage());
                    }
                } else {
                    LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 150));
                }
            }
        };
        // The request is made asynchronously with the decoded URL, no parameters and the decoded
        // last argument; the callback runs later, after this method has returned.
        httpClientManager.getAsync(StringDecoder.decryptString(new byte[]{}, 0), null, responseCallback, StringDecoder2.decode(new byte[]{}, 105));
    }


}
