/*
 * Turns an ad-list JSON response into a List of AdInfo or throws DownloadException. The result
 * code picks the path. Code 1 with an ad array returns the list. Code 20240401 may disable the
 * exit float before failing. Any other code throws a CodeTable-mapped error. Null data, or code 1
 * without an array, throws 402121.
 */
package com.vivo.mobilead.response;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ad.model.AdInfo;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.request.DownloadException;
import com.vivo.mobilead.unified.base.codes.CodeTable;
import com.vivo.mobilead.unified.exitFloat.ExitFloatController;
import com.vivo.mobilead.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends ResponseParser {
    /**
     * adType and adSubType are used only to decide whether the exit float gets disabled.
     */
    private int adType;
    private int adSubType;

    public AdListParser(int adType, int adSubType) {
        this.adType = adType;
        this.adSubType = adSubType;
    }

    @Override
    public Object parseData(JSONObject data) throws DownloadException, JSONException {
        List<AdInfo> result;
        if (data != null) {
            int resultCode = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 119), data);
            String msg = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 142), data);
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 252) + resultCode + StringDecoder.decryptString(new byte[]{}, 203) + msg);
            switch (resultCode) {
                case 1:
                    result = new ArrayList<>();
                    JSONArray array = JsonParserUtil.getJSONArray(StringDecoder.decryptString(new byte[]{}, 196), data);
                    // An empty array still returns an empty list, while a null array breaks out of
                    // the switch to the 402121 exception.
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // An element that is not an object makes getJSONObject throw
                            // JSONException, which abandons the whole list.
                            JSONObject o = array.getJSONObject(i);
                            AdInfo ad = new AdInfo(o);
                            ad.setResultCode(resultCode);
                            result.add(ad);
                        }
                        return result;
                    }
                    break;
                case 20240401:
                    // The exit float is turned off only for type 5, subtype 43. The case then
                    // falls into default, so the response is still thrown as an error.
                    if (adType == 5 && adSubType == 43) {
                        ExitFloatController.getInstance().setEnabled(false);
                    }
                    // falls through to the error below
                default:
                    // CodeTable turns the raw code into the reported one and supplies a message,
                    // using the server's msg as the fallback.
                    throw new DownloadException(CodeTable.normalizeTypeD(resultCode), CodeTable.getMessageOrDefault(resultCode, msg));
            }
        }
        // no data, or a successful result without an ad list
        throw new DownloadException(402121, StringDecoder.decryptString(new byte[]{}, 83));
    }
}
